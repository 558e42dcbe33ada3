/*
 * Serializable callback that is signalled when a task finishes.
 */
package com.zennovan.betterone.interfaces;

import java.io.Serializable;

public interface FinishListener extends Serializable {
    void finished();
}
