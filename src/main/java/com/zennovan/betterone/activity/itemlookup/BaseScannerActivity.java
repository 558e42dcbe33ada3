package com.zennovan.betterone.activity.itemlookup;

import com.zennovan.betterone.activity.BaseActivity;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;

/**
 * Base of the screens that start scanner comparisons and show their results.
 */
public class BaseScannerActivity extends BaseActivity {

    /** The comparison this screen started last. */
    protected ComparisonHandler comparisonHandler;
}
