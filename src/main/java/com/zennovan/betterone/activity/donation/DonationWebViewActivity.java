/*
 * Shows a web page whose address arrives as the "adUrl" intent extra, set by operUrl. onCreate
 * binds the web view, enables JavaScript, zoom, DOM storage and caching, then loads the address.
 * The screen finishes as soon as it is paused, and the back key first walks back through the page
 * history.
 */
package com.zennovan.betterone.activity.donation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.ExtendedWebView;

public class DonationWebViewActivity extends ActionBarActivity {

    @Bind(R.id.webView_donation)
    ExtendedWebView webView;

    public static void operUrl(String url,Activity activity){
        activity.startActivity(new Intent(activity,DonationWebViewActivity.class).putExtra("adUrl",url));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_web_view);
        ButterKnife.bind(this);
        // A missing extra gives null here, which is passed to loadUrl unchanged.
        String url = getIntent().getStringExtra("adUrl");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and fetches from
        // the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means leaving the screen closes it, so returning later starts a
        // new activity and reloads the page.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // repeatCount 0 limits this to the first event of a press, so holding the key does not
        // skip back several pages. With no history left, the key falls through and closes the
        // activity.
        if (webView.canGoBack() && event.getKeyCode()== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
