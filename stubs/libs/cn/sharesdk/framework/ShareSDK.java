// Stand-in for ShareSDK's entry class (cn.sharesdk, a third-party social sharing service that is
// not available here). The stand-in shares through the system share sheet (see OnekeyShare), which
// needs no set-up, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
