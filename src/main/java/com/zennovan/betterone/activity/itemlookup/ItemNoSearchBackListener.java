/*
 * Back button listener that passes the click to ItemNoSearchResultActivity.onBackPressed, so the
 * button and the back key take the same path.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.view.View;

class ItemNoSearchBackListener implements View.OnClickListener {
    final ItemNoSearchResultActivity activity;

    ItemNoSearchBackListener(ItemNoSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
