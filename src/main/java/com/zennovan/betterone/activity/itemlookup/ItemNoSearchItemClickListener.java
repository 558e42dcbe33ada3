/*
 * Turns a tap on a search result row into a lookup. The item at the tapped position in the
 * adapter's list supplies the item_id passed to the activity's
 * ScannerResultHelpers.searchByItemIdAuto.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.view.View;
import android.widget.AdapterView;

class ItemNoSearchItemClickListener implements AdapterView.OnItemClickListener {
    final ItemNoSearchResultActivity activity;

    ItemNoSearchItemClickListener(ItemNoSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // scannerHelpers is set at the end of onCreate, so this depends on onCreate having
        // finished before any tap.
        activity.scannerHelpers.searchByItemIdAuto(activity.adapter.items.get(position).item_id);
    }
}
