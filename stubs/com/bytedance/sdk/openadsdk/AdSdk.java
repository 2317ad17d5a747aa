/* STAND-IN for the CSJ ad SDK (not served here): start-up. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class AdSdk {
    public static void init(Context context, String appId, String appName, boolean debug) {
        if (debug) Log.d("AdSdk", "init " + appId + " (" + appName + ")");
    }
}
