/*
 * Receives a new integer id when one is set.
 */
package com.zennovan.betterone.interfaces;

public interface IdChangeListener {
    public void newId(int id);
}
