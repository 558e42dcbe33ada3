/*
 * Declares an empty class with no fields or methods.
 */
package com.zennovan.betterone.helper;

public class CallDataRecorder {
}
