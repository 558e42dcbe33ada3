/*
 * The constructor turns on JavaScript and DOM storage. It then installs a WebViewClient and a
 * WebChromeClient whose overrides forward page events to the callbacks. The other methods pass
 * straight to the wrapped view. Installing another client on the same WebView later would stop
 * these callbacks. callbacks is used without null checks, so it must not be null.
 */
package com.zennovan.betterone.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennovan.betterone.interfaces.MyWebViewCallbacks;

/**
 * WebViewWrapper over the platform android.webkit.WebView. Page start, finish, load error and
 * title are passed on to the callbacks.
 */
public class NativeWebViewWrapper extends WebViewWrapper {
    /**
     * True while pages are shown by the platform web view; AdvertisingFragment then opens the
     * in-app donation screen instead of the donation web page.
     */
    public static boolean isNative = true;

    private final WebView webView;

    public NativeWebViewWrapper(Activity activity, WebView webView, final MyWebViewCallbacks callbacks) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage gives pages localStorage and sessionStorage, which are off by default.
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                callbacks.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callbacks.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // errorCode is one of WebViewClient's ERROR_ constants, passed on with the URL
                // that failed.
                callbacks.onPageStoppedError(failingUrl, errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is paired with the view's URL at the moment the title arrives.
                callbacks.onTitleObtained(view.getUrl(), title);
            }
        });
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavaScript(String script) {
        // evaluateJavascript, not loadUrl: it runs in the page without touching getUrl(); the
        // "javascript:" prefix reads as a label there
        webView.evaluateJavascript(script, null);
    }
}
