/*
 * Back button listener that finishes ScannerNoResultActivity directly rather than going through
 * onBackPressed.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.view.View;

class ScannerNoResultBackListener implements View.OnClickListener {
    final ScannerNoResultActivity activity;

    ScannerNoResultBackListener(ScannerNoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
