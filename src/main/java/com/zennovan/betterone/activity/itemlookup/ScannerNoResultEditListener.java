/*
 * Click listener for the error layout. It asks PersonRequestHelper's shared instance for the
 * activity's person by id, and ScannerNoResultEditCallback handles the reply.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.view.View;

import com.zennovan.betterone.app.PersonRequestHelper;

class ScannerNoResultEditListener implements View.OnClickListener {
    final ScannerNoResultActivity activity;

    ScannerNoResultEditListener(ScannerNoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new callback is built on each click, so repeated taps send repeated requests.
        PersonRequestHelper.getInstance().getPerson(activity.personId, new ScannerNoResultEditCallback(this));
    }
}
