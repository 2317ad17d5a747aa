/* STAND-IN for the CSJ ad SDK (not served here): start-up; an AdLoader can be made only after it. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class AdSdk {
    static String appId;

    public static void init(Context context, String appId, String appName, boolean debug) {
        AdSdk.appId = appId;
        if (debug) Log.d("AdSdk", "init " + appId + " (" + appName + ")");
    }
}
