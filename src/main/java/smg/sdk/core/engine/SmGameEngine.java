/*
 * Declares the full set of engine calls as abstract methods, with no state or behaviour of its
 * own. Per the class comment, SMGameAPI forwards to these, so one concrete engine answers every
 * call. onApplicationCreate is the call the others depend on, because BaseAdAdapter keeps the
 * Application there. Callbacks and URLs pass straight through to the subclass.
 */
package smg.sdk.core.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.callback.ShareCallback;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.api.params.SMGParams;

import java.util.Map;

/**
 * The calls SMGameAPI forwards, one for one. BaseAdAdapter implements them, but for the ads,
 * activity creation and activity results, which its adapter (SmgSdkAdapter) implements.
 */
public abstract class SmGameEngine {
    /**
     * Must run before the WeChat, CPS and upgrade calls, which use the Application kept here.
     */
    public abstract void onApplicationCreate(Application context, SMGParams params);

    /**
     * Not implemented by BaseAdAdapter; the concrete adapter decides what happens on each activity
     * creation.
     */
    public abstract void onActivityCreate(Activity context);

    public abstract void onActivityPause(Activity context);

    public abstract void onActivityResume(Activity context);

    public abstract void onActivityStop(Activity context);

    public abstract void onActivityDestroy(Activity context);

    /**
     * Also left to the concrete adapter.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract String getChannel(Activity context);

    /**
     * In BaseAdAdapter this returns the OAID or a fallback id; CpsHelper sends this value as
     * device_id.
     */
    public abstract String getDeviceId(Context context);

    public abstract int getDeviceWidthPx();

    public abstract int getDeviceHeightPx();

    public abstract int getDeviceWidthDp();

    public abstract int getDeviceHeightDp();

    public abstract String getSystemLanguage();

    public abstract String getSystemCountry();

    public abstract boolean setClipboardData(Activity activity, String content);

    /**
     * Returns the answer as the text "true" or "false", not a boolean.
     */
    public abstract String isExistsApps(String packageName);

    public abstract boolean openAppIfExist(Activity activity, String packageName);

    public abstract void openUrlInAppBrowser(Activity context, String url);

    public abstract void wechatLogin(Context context, LoginCallback callback);

    public abstract void wechatShareWithUmeng(Activity activity, String thumbImagePath, String title,
                                              String description, String miniProgramUrl, ShareCallback callback);

    public abstract void openApplet(Activity activity, String loginCode, String userName, String path, int miniProgramType);

    public abstract void pay(String partnerId, String prepayId, String packageValue, int nonceStr,
                             String timestamp, String sign, boolean i, int from);

    public abstract void umengEvent(Context context, String eventID);

    public abstract void umengCustomEventMap(Context context, String eventID, Map<String, Object> map);

    public abstract void umengCustomEventJson(Context context, String eventID, String value);

    public abstract void upUmengRegisterInfo(Context context, String channelId, SMGParams params);

    /**
     * Implemented as one CPS login report, with fromId as the only caller-given field.
     */
    public abstract void login(String fromId);

    public abstract void register(String fromId, boolean flag);

    public abstract void adShow(Context context, String url);

    public abstract void adClick(Context context, String url);

    public abstract void adClickSuccess(Context context, String url);

    /**
     * version is compared with the installed versionCode; only a higher value leads anywhere.
     */
    public abstract void checkUpdate(Context context, int version, String forceUpdate, String content, int ulistener, String url);

    public abstract void upgrade(String url, int version);

    /**
     * exit is a JSON array of app entries; a null or unreadable value only leaves the app list out
     * of the dialog.
     */
    public abstract void exit(Activity activity, CommonAdParams params, String exit);

    public abstract void showBanner(Activity activity, CommonAdParams params, AdCallback adListener);

    public abstract void showInformationFlowAd(Activity activity, CommonAdParams params, AdCallback adListener);

    public abstract void showInterstitial(Activity activity, CommonAdParams params, AdCallback adListener);

    public abstract void showRewardedAd(Activity activity, CommonAdParams params, AdCallback adListener);

    /**
     * Its name differs from BaseAdAdapter's abstract showFullScreenVideo, which is what this call
     * is routed to.
     */
    public abstract void showFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback adListener);
}
