package com.zennovan.betterone.views;

/**
 * A mark on the ring of CircularProgressDrawableWithIndicators. The callers only pass empty lists
 * of them and the drawable draws none, so it has no members.
 */
public class Indicator {
}
