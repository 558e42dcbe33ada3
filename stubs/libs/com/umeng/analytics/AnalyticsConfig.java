// Stand-in for Umeng's AnalyticsConfig (settings of a third-party analytics service that is not
// available here). The stand-in sends nothing, so there is nothing to encrypt.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
