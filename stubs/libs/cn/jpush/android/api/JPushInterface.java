// Stand-in for JPush's JPushInterface (a third-party push notification service that is not
// available here). There is no push service to connect to, so init does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
