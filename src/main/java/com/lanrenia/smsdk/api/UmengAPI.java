/*
 * Forwards the host's lifecycle, login, share and event calls to the Umeng analytics, push and
 * social classes, and posts the push registration to the backend. init configures logging,
 * analytics, the WeChat credentials and push once; the activity hooks and other calls then go
 * straight to the matching class. Results come back through small callback interfaces, each Umeng
 * listener method mapped to one callback method.
 */
package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrenia.cqadlib.common.ChannelUtil;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.callback.ShareCallback;
import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.params.CommonAppInitParams;
import com.lanrenia.smsdk.api.params.SMGParams;
import com.lanrenia.smsdk.api.params.UmengParams;
import com.umeng.analytics.UmengAnalytics;
import com.umeng.common.UmengLog;
import com.umeng.push.UmengPush;
import com.umeng.social.UmengSocial;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.network.HttpTasks;
import app.network.NetConfig;
import app.network.ResponseCallback;

/**
 * 友盟统计、推送、微信登录与分享
 */
public class UmengAPI {
    private static final String TAG = "UmengAPI";

    private volatile static UmengAPI INSTANCE;

    public static UmengAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (UmengAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UmengAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化友盟：日志、统计、微信分享配置、推送注册（注册结果回调 deviceToken）
     */
    public void init(Application application, UmengParams params, UmengCallBack callBack) {
        UmengLog.setEnabled(params.isSetLog);
        UmengAnalytics.configure(application, params.umengAppKey, params.umengChannel);
        UmengSocial.setWechat(params.umengWechatAppId, params.umengWechatAppSecret);
        // Push reuses umengAppKey with its own pushSecret; the deviceToken handed to callBack is
        // the value upRegisterInfo takes as deviceToken.
        UmengPush.register(application, params.umengAppKey, params.pushSecret, new UmengPush.RegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                callBack.onSuccess(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                callBack.onFailure(code, message);
            }
        });
    }

    public void onActivityCreate(Activity activity) {
        UmengPush.onAppStart(activity);
    }

    /**
     * Call from the activity's onResume, paired with onActivityPause from its onPause.
     */
    public void onActivityResume(Activity activity) {
        UmengAnalytics.onResume(activity);
    }

    public void onActivityPause(Activity activity) {
        UmengAnalytics.onPause(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UmengSocial.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 微信登录，成功时回调用户信息
     */
    public void wechatLogin(Context context, LoginCallback callback) {
        UmengSocial.login(context, new UmengSocial.AuthListener() {
            @Override
            public void onComplete(Map<String, String> userInfo) {
                callback.loginSuccess(userInfo);
            }

            @Override
            public void onError(String message) {
                callback.loginError(message);
            }

            @Override
            public void onCancel() {
                callback.loginCancel();
            }
        });
    }

    /**
     * 微信分享小程序链接
     */
    public void wechatShare(Activity activity, String thumbImagePath, String title, String description,
                            String miniProgramUrl, ShareCallback callback) {
        // shareMiniProgram takes the URL, title, description and thumbnail path in that order,
        // unlike this method's parameters, so any reordering here must keep that mapping.
        UmengSocial.shareMiniProgram(activity, miniProgramUrl, title, description, thumbImagePath,
                new UmengSocial.ShareListener() {
                    @Override
                    public void onResult() {
                        callback.onShareSuccess();
                    }

                    @Override
                    public void onError(String message) {
                        callback.onShareError(message);
                    }

                    @Override
                    public void onCancel() {
                        callback.onShareCancel();
                    }
                });
    }

    public void event(Context context, String eventId) {
        // No attributes: the event goes out with an empty map.
        UmengAnalytics.event(context, eventId, Collections.emptyMap());
    }

    public void eventMap(Context context, String eventId, Map<String, Object> map) {
        UmengAnalytics.event(context, eventId, map);
    }

    /**
     * value 为 JSON 对象，其键值作为事件属性；不是 JSON 对象时只记录错误，不上报
     */
    public void eventJson(Context context, String eventId, String value) {
        // Each top-level key becomes one attribute with its JSON-typed value, e.g.
        // {"level":3,"win":true} gives level=3 as an Integer and win=true as a Boolean; nested
        // objects or arrays stay JSONObject or JSONArray.
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(value);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // Text such as "abc" or a JSON array fails the parse and ends here, so a bad value
            // sends nothing rather than a partial map.
            Log.e(TAG, "eventJson: " + eventId + " bad JSON: " + value, e);
            return;
        }
        UmengAnalytics.event(context, eventId, map);
    }

    /**
     * 上报推送 deviceToken 与 CPS 参数到后台
     */
    public void upRegisterInfo(Context context, String deviceToken, SMGParams params) {
        // SMGParams starts commonAppInitParams as a fresh instance, so it is present unless the
        // caller replaced it with null.
        CommonAppInitParams p = params.commonAppInitParams;
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("device_token", deviceToken);
        form.put("cps_tg_key", p.cps_tg_key);
        form.put("cps_gid", p.cps_gid);
        // The channel comes from ChannelUtil, with cps_default_channel as the fallback.
        form.put("channel", ChannelUtil.getChannelOrDefault(context, p.cps_default_channel));
        form.put("cps_ad_type", p.cps_ad_type);
        form.put("device_id", SMGameAPI.getInstance().getDeviceId(context));
        // The result is only logged; neither outcome reaches the caller, and a failed post is not
        // retried here.
        HttpTasks.postFormAsync(NetConfig.backendUrl + "/push/register", form, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                Log.i(TAG, "upRegisterInfo: " + response);
            }

            @Override
            public void onError(String url, Throwable error) {
                Log.e(TAG, "upRegisterInfo failed: " + url, error);
            }
        });
    }
}
