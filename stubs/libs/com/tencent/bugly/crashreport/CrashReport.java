/*
 * Stand-in for Tencent Bugly's crash-report service (com.tencent.bugly:crashreport). The served library sends its
 * reports to the vendor's servers, which this build can't reach, so this stand-in does nothing: no crash is reported.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /** Would register the app with the crash-report service; the stand-in has no service to register with. */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
