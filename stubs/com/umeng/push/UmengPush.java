/*
 * STAND-IN, not the real Umeng SDK: the push service. Registration answers, later on the main
 * looper, a device token made from the app key and the device, or a failure when the app key or
 * the push secret is missing. No message is ever pushed.
 */
package com.umeng.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.common.UmengLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class UmengPush {

    public interface RegisterCallback {
        void onSuccess(String deviceToken);

        void onFailure(String code, String message);
    }

    public static void register(Context context, String appKey, String pushSecret, RegisterCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (appKey == null || appKey.isEmpty() || pushSecret == null || pushSecret.isEmpty()) {
            main.post(() -> callback.onFailure("-1", "missing app key or push secret"));
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + Build.FINGERPRINT + "/" + context.getPackageName();
        String token = sha1(appKey + "|" + device);
        UmengLog.log("push registered: " + token);
        main.post(() -> callback.onSuccess(token));
    }

    public static void onAppStart(Context context) {
        UmengLog.log("push app start: " + context.getPackageName());
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
