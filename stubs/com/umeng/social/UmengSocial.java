/*
 * STAND-IN, not the real Umeng SDK: the WeChat sign-in and share service. Both need the WeChat
 * app: without package com.tencent.mm on the device (or without the WeChat app id) they answer an
 * error. With it a share succeeds, and a sign-in answers with the account that a test or run gave
 * through setWechatAccount (none given: an error). Answers come later, on
 * the main looper.
 */
package com.umeng.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.common.UmengLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class UmengSocial {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public interface AuthListener {
        void onComplete(Map<String, String> userInfo);

        void onError(String message);

        void onCancel();
    }

    public interface ShareListener {
        void onResult();

        void onError(String message);

        void onCancel();
    }

    private static String wechatAppId;
    private static Map<String, String> wechatAccount;

    public static void setWechat(String appId, String appSecret) {
        wechatAppId = appId;
        UmengLog.log("social WeChat app id " + appId + (appSecret == null || appSecret.isEmpty() ? ", no secret" : ""));
    }

    /** The stand-in's own call: the WeChat account that signs in from now on (null: none). */
    public static void setWechatAccount(Map<String, String> userInfo) {
        wechatAccount = userInfo == null ? null : new LinkedHashMap<>(userInfo);
    }

    public static void login(Context context, AuthListener listener) {
        String refused = refusal(context);
        Map<String, String> account = wechatAccount;
        Handler main = new Handler(Looper.getMainLooper());
        if (refused != null) main.post(() -> listener.onError(refused));
        else if (account == null) main.post(() -> listener.onError("WeChat sign-in failed: no account signed in"));
        else main.post(() -> listener.onComplete(new LinkedHashMap<>(account)));
    }

    public static void shareMiniProgram(Activity activity, String url, String title, String description,
                                        String thumbImagePath, ShareListener listener) {
        String refused = refusal(activity);
        UmengLog.log("social share " + url + " '" + title + "' '" + description + "' " + thumbImagePath);
        Handler main = new Handler(Looper.getMainLooper());
        if (refused != null) main.post(() -> listener.onError(refused));
        else main.post(listener::onResult);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UmengLog.log("social activity result " + requestCode + "/" + resultCode);
    }

    private static String refusal(Context context) {
        if (wechatAppId == null || wechatAppId.isEmpty()) return "WeChat app id not set";
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return "WeChat is not installed";
        }
    }
}
