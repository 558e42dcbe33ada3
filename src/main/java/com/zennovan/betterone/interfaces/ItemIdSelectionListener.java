/*
 * Serializable callback for a chosen item id string or a dismissed choice.
 */
package com.zennovan.betterone.interfaces;

import java.io.Serializable;

public interface ItemIdSelectionListener extends Serializable {
    void selected(String itemId);
    void dismissed();
}
