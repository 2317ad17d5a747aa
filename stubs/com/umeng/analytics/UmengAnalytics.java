/*
 * STAND-IN, not the real Umeng SDK: the analytics service. It keeps the app key and channel it is
 * configured with, opens and closes a session on resume and pause, and records each event it gets
 * with its attributes in `events` (nothing is sent anywhere).
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.common.UmengLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UmengAnalytics {

    /** One event received: its id and a copy of its attributes. */
    public static class Event {
        public final String id;
        public final Map<String, Object> attributes;

        Event(String id, Map<String, Object> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    /** Every event received, in order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private static String appKey;
    private static String channel;
    private static boolean inSession;

    public static void configure(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        UmengLog.log("analytics configured: appKey=" + key + " channel=" + channelName);
    }

    public static void onResume(Context context) {
        inSession = true;
        UmengLog.log("analytics session start: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        inSession = false;
        UmengLog.log("analytics session end: " + context.getClass().getName());
    }

    public static void event(Context context, String id, Map<String, Object> attributes) {
        events.add(new Event(id, Collections.unmodifiableMap(new LinkedHashMap<>(attributes))));
        UmengLog.log("analytics event " + id + " " + attributes + " (appKey=" + appKey
                + " channel=" + channel + " inSession=" + inSession + ")");
    }
}
