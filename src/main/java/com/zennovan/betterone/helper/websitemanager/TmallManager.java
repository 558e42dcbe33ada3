/*
 * Matches URLs containing "tmall", routes them to the "taobao" app, and hides one class banner and
 * one id banner 3000 ms after removeAppbanners is called, through pauseTimeMilli.
 */
package com.zennovan.betterone.helper.websitemanager;

public class TmallManager extends WebsiteManager {

    public TmallManager() {
        super();
        pauseTimeMilli = 3000;
        name = "tmall.com";
        appName = "taobao";
        showShoppingIcon = true;
        appBannerNames = new String[]{"mui-bottom-smart-banner"};
        appIdBannerNames = new String[]{"detail-base-smart-banner"};
    }

    @Override
    public boolean isUrlFromWebsite(String url) {
        return url.contains("tmall");
    }
}
