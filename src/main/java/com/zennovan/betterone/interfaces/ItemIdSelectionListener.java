package com.zennovan.betterone.interfaces;

public interface ItemIdSelectionListener {
    void selected(String itemId);
    void dismissed();
}
