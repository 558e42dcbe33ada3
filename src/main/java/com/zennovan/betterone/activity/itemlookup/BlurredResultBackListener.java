/*
 * Click listener for the back button that finishes the owning BlurredResultActivity through its
 * activity field, without setting a result.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.view.View;

class BlurredResultBackListener implements View.OnClickListener {
    final BlurredResultActivity activity;

    BlurredResultBackListener(BlurredResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
