/*
 * Adds no behaviour to WebView; the two constructors let it be made in code or inflated from
 * layout XML.
 */
package com.zennovan.betterone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView type in layouts; it is driven through NativeWebViewWrapper or directly.
 */
public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
