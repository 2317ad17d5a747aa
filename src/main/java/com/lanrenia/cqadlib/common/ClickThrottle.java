/*
 * Rate-limits calls app-wide through one static timestamp shared by every caller.
 */
package com.lanrenia.cqadlib.common;

import android.os.SystemClock;

/**
 * 防抖：INTERVAL_MS 内只放行一次。
 */
public class ClickThrottle {
    private static final long INTERVAL_MS = 1000;
    /**
     * Starting at -INTERVAL_MS lets the first call pass at any uptime: at 500 ms, 500 - (-1000) =
     * 1500 is not below 1000.
     */
    private static long lastTime = -INTERVAL_MS;

    public static synchronized boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < INTERVAL_MS) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
