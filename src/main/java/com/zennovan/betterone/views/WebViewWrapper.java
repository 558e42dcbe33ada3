/*
 * An abstract set of navigation, page-info and script calls, so callers depend on this type rather
 * than on one web view class. Each subclass forwards these methods to its engine.
 */
package com.zennovan.betterone.views;

/**
 * What the web view screen and the website managers need from a web view, whatever engine shows
 * the page.
 */
public abstract class WebViewWrapper {
    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract String getTitle();

    public abstract String getUrl();

    public abstract void loadUrl(String url);

    /**
     * Runs a "javascript:(function(){...})()" snippet in the current page.
     */
    public abstract void evaluateJavaScript(String script);
}
