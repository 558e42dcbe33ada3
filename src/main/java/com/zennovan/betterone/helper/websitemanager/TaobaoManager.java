/*
 * Matches URLs containing "taobao", opens them through the app named "taobao", shows the shopping
 * icon and hides one banner class.
 */
package com.zennovan.betterone.helper.websitemanager;

public class TaobaoManager extends WebsiteManager {

    public TaobaoManager() {
        super();
        name = "taobao.com";
        appName = "taobao";
        showShoppingIcon = true;
        appBannerNames = new String[]{"n17dsk"};
    }

    @Override
    public boolean isUrlFromWebsite(String url) {
        // The URL must not be null here, or contains throws.
        return url.contains("taobao");
    }
}
