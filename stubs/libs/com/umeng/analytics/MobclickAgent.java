// Stand-in for Umeng's MobclickAgent (a third-party analytics service that is not available here).
// Nothing is collected or sent: there is no analytics service, so each call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
