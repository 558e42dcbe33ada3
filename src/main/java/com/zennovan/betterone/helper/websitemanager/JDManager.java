/*
 * Recognises one site by the substring ".jd" in a URL, with a null URL never matching, and sets
 * its display name, http scheme and one banner class.
 */
package com.zennovan.betterone.helper.websitemanager;

public class JDManager extends WebsiteManager {

    public JDManager() {
        super();
        name = "JD.com";
        appName = null;
        scheme = "http";
        appBannerNames = new String[]{"tryme"};
    }

    @Override
    public boolean isUrlFromWebsite(String url) {
        if (url != null) {
            return url.contains(".jd");
        } else {
            return false;
        }
    }
}
