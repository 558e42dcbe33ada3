/*
 * Matches URLs containing "meilishuo" and names one page class as an app banner to hide. A null
 * URL never matches, and no app name is set.
 */
package com.zennovan.betterone.helper.websitemanager;

public class MeilishuoManager extends WebsiteManager {

    public MeilishuoManager() {
        super();
        name = "meilishuo.com";
        appName = null;
        appBannerNames = new String[]{"headApp"};
    }

    @Override
    public boolean isUrlFromWebsite(String url) {
        if (url != null) {
            return url.contains("meilishuo");
        } else {
            return false;
        }
    }
}
