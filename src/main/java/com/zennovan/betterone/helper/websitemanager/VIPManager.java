/*
 * Matches URLs containing "m.vip" and builds the product key for the base class's result cache
 * from the URL's last path segment. The key is the first digits-hyphen-digits run in that segment,
 * else the whole segment, or the base rule when there is no segment.
 */
package com.zennovan.betterone.helper.websitemanager;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VIPManager extends WebsiteManager {

    public VIPManager() {
        super();
        name = "vip.com";
        appName = null;
        appBannerNames = new String[]{"app-download-wrap", "index_banner", "ui-middle-banner", "ui-top-banner", "u-download-enter"};
    }

    @Override
    protected String getProductName(String url) {
        String lastSegment = Uri.parse(url).getLastPathSegment();
        // a page without a path (the shop's home page) has no last segment
        if (lastSegment == null) return super.getProductName(url);
        String re1=".*?";	// Non-greedy match on filler
        String re2="(\\d+)";	// Integer Number 1
        String re3="(-)";	// Hyphen
        String re4="(\\d+)";	// Integer Number 2

        // For example, "abc123-456.html" yields "123", "-" and "456", so the key is "123-456". The
        // groups are contiguous, so the key equals the matched digits.
        Pattern p = Pattern.compile(re1+re2+re3+re4, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(lastSegment);
        if (m.find()) {
            String int1 = m.group(1);
            String c1 = m.group(2);
            String int2 = m.group(3);
            return int1.toString()+c1.toString()+int2.toString();
        } else {
            return lastSegment;
        }
    }

    @Override
    public boolean isUrlFromWebsite(String url) {
        return url.contains("m.vip");
    }
}
