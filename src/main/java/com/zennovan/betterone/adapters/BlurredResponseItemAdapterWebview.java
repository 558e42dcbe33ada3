/*
 * Only the row height and text size differ; the constructor sets them before any row is created,
 * so every row uses 20 dp and 12 sp.
 */
package com.zennovan.betterone.adapters;

import android.app.Activity;

import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredResponse;

import java.util.ArrayList;

/**
 * The blurred result rows for the sliding layer of the web view: 20 dp rows with small text, as
 * WebViewActivity sizes the list at 20 dp per row.
 */
public class BlurredResponseItemAdapterWebview extends BlurredResponseItemAdapter {
    public BlurredResponseItemAdapterWebview(ArrayList<BlurredResponse.BlurredResponseItem> items, Activity activity) {
        super(items, activity);
        rowHeightDp = 20;
        textSizeSp = 12;
    }
}
