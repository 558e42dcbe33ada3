/*
 * Serializable callback that reports either the blurred result the user picked or that the choice
 * was dismissed.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;

import java.io.Serializable;

public interface BlurredSelectionListener extends Serializable {
    public void selected(GetIdFromUrlResponse.Blurred blurred);
    public void dismissed();
}
