/*
 * Chooses a per-site manager for a URL and drives the activity's web view for it. loadUrl toggles
 * scanning and shows or clears a cached result keyed by a product name cut from the URL. The
 * removal methods inject scripts that hide banners and images. Subclasses set the fields in their
 * constructors. Managers are static singletons, and webViewActivity must be set before any method
 * that uses it.
 */
package com.zennovan.betterone.helper.websitemanager;

import android.app.Activity;
import android.os.Handler;

import com.zennovan.betterone.activity.WebViewActivity;
import com.zennovan.betterone.app.App;
import com.zennovan.betterone.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class WebsiteManager {

    /**
     * These are checked in order and the first match wins. Some matchers call contains without a
     * null check, so a null URL throws instead of reaching the default.
     */
    static WebsiteManager[] websiteManagers = new WebsiteManager[]{
            new JDManager(),
            new MeilishuoManager(),
            new MogujieManager(),
            new TaobaoManager(),
            new TmallManager(),
            new VIPManager()
    };

    static WebsiteManager defaultWebsiteManager = new WebsiteManager();

    public static WebsiteManager getManagerFromUrl(String url) {
        for (WebsiteManager websiteManager : websiteManagers) {
            if (websiteManager.isUrlFromWebsite(url)) return websiteManager;
        }
        return defaultWebsiteManager;
    }

    public WebViewActivity webViewActivity;

    public String name = "";
    public String appName = null;
    public String scheme = "http";
    public boolean showShoppingIcon = false;
    String[] appBannerNames = new String[]{};
    String[] appIdBannerNames = new String[]{};

    /**
     * Maps each product key to its results. ConcurrentHashMap rejects null keys and null values.
     */
    ConcurrentHashMap<String, ArrayList>productResultMap = new ConcurrentHashMap<>();

    protected long pauseTimeMilli = 0;

    public boolean isUrlFromWebsite(String url) {
        return true;
    }

    public void loadUrl(String url) {
        webViewActivity.setCanScan(canBeScan(url));
        showBlurredResults(getProductName(url));
    }

    protected String getProductName(String url) {
        try {
            String lastSegment = url.split("/")[url.split("/").length - 1];
            if (lastSegment != null) {
                return lastSegment;
            } else {
                return url;
            }

        } catch (Exception e) {
            return url;
        }
    }

    public void addBlurredResults(ArrayList blurred, String url) {
        productResultMap.put(getProductName(url), blurred);
        showBlurredResults(getProductName(url));
    }

    protected void showBlurredResults(String productName) {
        // A null page URL changes nothing. Otherwise the cached list is shown only while the page
        // URL contains the key; if not, the result is cleared with null.
        if (webViewActivity.webViewWrapper.getUrl() != null) {
            if (webViewActivity.webViewWrapper.getUrl().contains(productName)) {
                if (productResultMap.containsKey(productName))
                    webViewActivity.showBlurredResult(productResultMap.get(productName));
                else {
                    webViewActivity.showBlurredResult(null);
                }
            } else {
                webViewActivity.showBlurredResult(null);
            }
        }
    }

    public static void openUrl(String url, Activity context) {
        WebsiteManager manager = getManagerFromUrl(url);
        Utils.openUrl(url, manager.appName, context, manager.scheme);
    }

    protected boolean canBeScan(String url) {
        // Scanning is refused if any filter regex matches the URL. A null or empty policy allows
        // it.
        if (App.filterPolicyResponse != null && App.filterPolicyResponse.size() > 0 ) {
            for (String filter : App.filterPolicyResponse) {
                if (Utils.testRegex(filter, url)) return false;
            }
            return true;
        } else {
            return true;
        }
    }

    public void removeAppbanners() {
        // The Handler uses the calling thread's Looper, so call this from such a thread. Each
        // script hides the first element with a given class, or the element with a given id.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appBannerNames != null) {
                    for (String banner : appBannerNames) {
                        webViewActivity.webViewWrapper.evaluateJavaScript(classRemovalString(banner));
                    }
                }
                if (appIdBannerNames != null) {
                    for (String banner : appIdBannerNames) {
                        webViewActivity.webViewWrapper.evaluateJavaScript(idRemovalString(banner));
                    }
                }
            }
        },pauseTimeMilli);
    }

    public void removeImages() {
        // Each entry hides the image inside the element with id logo when that image's src
        // contains the entry.
        if (App.adblockString != null) {
            for (String img : App.adblockString) {
                webViewActivity.webViewWrapper.evaluateJavaScript(imageRemovalString(img));
            }
        }
    }

    protected static String imageRemovalString(String bannerName) {
        return "javascript:(function() {  var path = 'path/to/the/image/logo.png';\n" +
                "    var img = document.getElementById('logo').getElementsByTagName('img')[0];\n" +
                "    if (img && img.getAttribute('src').indexOf('" + bannerName + "') > -1) {\n" +
                "        img.style.visibility = 'hidden';\n" +
                "    } })()";
    }

    protected static String classRemovalString(String bannerName) {
        return "javascript:(function() { document.getElementsByClassName('" + bannerName + "')[0].style.display=\"none\"; })()";
    }

    protected static String idRemovalString(String bannerName) {
        return "javascript:(function() { document.getElementById('" + bannerName + "').style.display=\"none\"; })()";
    }
}
