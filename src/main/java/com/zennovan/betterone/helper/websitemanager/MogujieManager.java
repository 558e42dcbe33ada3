/*
 * Matches URLs containing "mogujie" and hides four app-banner classes. Its removeAppbanners waits
 * a fixed 1500 ms instead of pauseTimeMilli, and handles class names only, not id banners.
 */
package com.zennovan.betterone.helper.websitemanager;

import android.os.Handler;

public class MogujieManager extends WebsiteManager {

    public MogujieManager() {
        super();
        name = "mojujie.com";
        appName = null;
        appBannerNames = new String[]{"app-download-wrap","index_banner","ui-middle-banner","ui-top-banner"};
    }

    @Override
    public void removeAppbanners() {
        // The Handler uses the calling thread's Looper, so this must be called from a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (String banner : appBannerNames) {
                    webViewActivity.webViewWrapper.evaluateJavaScript(classRemovalString(banner));
                }
            }
        }, 1500);
    }

    @Override
    public boolean isUrlFromWebsite(String url) {
        if (url != null) {
            return url.contains("mogujie");
        } else {
            return false;
        }
    }
}
