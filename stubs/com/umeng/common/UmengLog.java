/*
 * STAND-IN, not the real Umeng SDK: the log switch shared by the Umeng analytics, push and
 * sign-in/share stand-ins of this package (the SDK can't be had here).
 */
package com.umeng.common;

import android.util.Log;

public class UmengLog {
    private static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Logs only when the switch is on. */
    public static void log(String what) {
        if (enabled) Log.d("UmengStandIn", what);
    }
}
