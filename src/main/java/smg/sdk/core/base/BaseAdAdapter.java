/*
 * Implements the engine's calls that need no ad network, and leaves startup, lifecycle, the
 * full-screen video and CPS reporting to abstract hooks. onApplicationCreate must come first: it
 * keeps the Application that the WeChat, login, register and upgrade paths use, then calls init.
 * WeChat pay and mini-program launches read the app id from SMGParams in the memory cache under
 * "SMG_PARAMS", so those params must be cached before either call. Ads the engine shows by itself
 * report only to a logging callback. Tracking URLs are fired as async GETs whose outcome is only
 * logged.
 */
package smg.sdk.core.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.cqadlib.common.ApkDownloader;
import com.lanrenia.cqadlib.common.ChannelUtil;
import com.lanrenia.cqadlib.common.DeviceIdHelper;
import com.lanrenia.cqadlib.ui.WebViewActivity;
import com.lanrenia.smsdk.api.R;
import com.lanrenia.smsdk.api.UmengAPI;
import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.callback.ShareCallback;
import com.lanrenia.smsdk.api.data.AppInfo;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.api.params.SMGParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zsrun.androidoaid.AndroidOAIDAPI;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.exit.adapter.AppListAdapter;
import app.network.HttpTasks;
import app.network.ResponseCallback;
import smg.sdk.core.engine.SmGameEngine;
import smg.sdk.core.report.CpsHelper;

/**
 * The engine's own behaviour: device and app helpers, tracking URLs, CPS login/register, the update
 * and exit dialogs, and the Umeng and WeChat calls. Startup, lifecycle, ads and CPS reports are the
 * hooks an adapter (SmgSdkAdapter) fills.
 */
public abstract class BaseAdAdapter extends SmGameEngine {
    /**
     * One log tag is shared by the engine's own lines and by LOG_CALLBACK.
     */
    private static final String TAG = "SMGameAPI";
    /** Logs the events of the ads the engine shows by itself (by tag, in the exit dialog). */
    private static final AdCallback LOG_CALLBACK = new AdCallback() {
        @Override
        public void onError(String adType, String adFormat, String code, String msg) {
            Log.e(TAG, adType + "/" + adFormat + " error " + code + " " + msg);
        }

        @Override
        public void onAdClose(String adType, String adFormat) {
            Log.i(TAG, adType + "/" + adFormat + " close");
        }

        @Override
        public void onAdClicked(String adType, String adFormat) {
            Log.i(TAG, adType + "/" + adFormat + " clicked");
        }

        @Override
        public void onAdShow(String adType, String adFormat) {
            Log.i(TAG, adType + "/" + adFormat + " show");
        }

        @Override
        public void onAdLoadSuccess(String adType, String adFormat) {
            Log.i(TAG, adType + "/" + adFormat + " loaded");
        }

        @Override
        public void onAdCompleted(String adType, String adFormat) {
            Log.i(TAG, adType + "/" + adFormat + " completed");
        }

        @Override
        public void onAdSkippedVideo(String adType, String adFormat) {
            Log.i(TAG, adType + "/" + adFormat + " skipped");
        }

        @Override
        public void onAdShowFailed(String adType, String adFormat) {
            Log.e(TAG, adType + "/" + adFormat + " show failed");
        }
    };
    /**
     * Null until onApplicationCreate runs; login, register, upgrade and sendToWechat all use it as
     * their context.
     */
    private Application application;

    /**
     * Called from onApplicationCreate after application is set, with the same params object.
     */
    public abstract void init(Application application, SMGParams params);

    public abstract void onResume(Activity context);

    public abstract void onPause(Activity context);

    public abstract void onStop(Activity context);

    public abstract void onDestroy(Activity context);

    /**
     * Backs both showFullScreenVideoAd and the FULLVIDEO tag of showAdWithTag.
     */
    public abstract void showFullScreenVideo(Activity context, CommonAdParams commonAdParams, AdCallback adCallback);

    /**
     * login and register call this with the app's current version name as appvn, siteId 0 and an
     * empty csj_adId.
     */
    public abstract void reportEvent(Context context, int eventType, String appvn, String fromId,
                                     int siteId, String csj_adId);

    /**
     * Shows the ad of the tag given (AdCallback.BANNER, FLOWAD, INTERSTITIAL, REWARDAD or FULLVIDEO).
     */
    public void showAdWithTag(Activity activity, CommonAdParams params, String tag) {
        // The tag must equal one of AdCallback's constants. A match calls that ad with
        // LOG_CALLBACK, so the caller gets no events back. Any other tag is only logged, and a
        // null tag throws NullPointerException from the String switch.
        switch (tag) {
            case AdCallback.BANNER: showBanner(activity, params, LOG_CALLBACK); break;
            case AdCallback.FLOWAD: showInformationFlowAd(activity, params, LOG_CALLBACK); break;
            case AdCallback.INTERSTITIAL: showInterstitial(activity, params, LOG_CALLBACK); break;
            case AdCallback.REWARDAD: showRewardedAd(activity, params, LOG_CALLBACK); break;
            case AdCallback.FULLVIDEO: showFullScreenVideo(activity, params, LOG_CALLBACK); break;
            default: Log.e(TAG, "unknown ad tag: " + tag);
        }
    }

    /** The push device token (from Umeng's registration) goes to upUmengRegisterInfo. */
    public void initChannel(Application application, String deviceToken, SMGParams params) {
        // The deviceToken is passed on in the channelId position of upUmengRegisterInfo.
        upUmengRegisterInfo(application, deviceToken, params);
    }

    @Override
    public void onApplicationCreate(Application context, SMGParams params) {
        // Stored before init, so the field is already set for anything init starts.
        application = context;
        init(context, params);
    }

    @Override
    public void onActivityPause(Activity context) {
        onPause(context);
    }

    @Override
    public void onActivityResume(Activity context) {
        onResume(context);
    }

    @Override
    public void onActivityStop(Activity context) {
        onStop(context);
    }

    @Override
    public void onActivityDestroy(Activity context) {
        onDestroy(context);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback adListener) {
        showFullScreenVideo(activity, params, adListener);
    }

    @Override
    public String getChannel(Activity context) {
        return ChannelUtil.getChannel(context);
    }

    /** The OAID when the device gave one, else DeviceIdHelper's id. */
    @Override
    public String getDeviceId(Context context) {
        // A null or empty OAID falls back to DeviceIdHelper.getUniqueId; any non-empty OAID wins.
        String oaid = AndroidOAIDAPI.getInstance().getOAID();
        return TextUtils.isEmpty(oaid) ? DeviceIdHelper.getUniqueId(context) : oaid;
    }

    @Override
    public int getDeviceWidthPx() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public int getDeviceHeightPx() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    public int getDeviceWidthDp() {
        // Pixels are divided by the density and truncated. For example, 1080 px at density 2.75
        // gives 392.7, which is cut to 392 dp.
        return (int) (getDeviceWidthPx() / ScreenUtils.getScreenDensity());
    }

    @Override
    public int getDeviceHeightDp() {
        return (int) (getDeviceHeightPx() / ScreenUtils.getScreenDensity());
    }

    @Override
    public String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean setClipboardData(Activity activity, String content) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed as "text". The method returns true whenever setPrimaryClip
        // returns without throwing.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
        return true;
    }

    /** "true" or "false". */
    @Override
    public String isExistsApps(String packageName) {
        return String.valueOf(AppUtils.isAppInstalled(packageName));
    }

    @Override
    public boolean openAppIfExist(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case nothing starts and false is returned.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        activity.startActivity(intent);
        return true;
    }

    @Override
    public void openUrlInAppBrowser(Activity context, String url) {
        // The URL travels as the "HOME_URL" extra of an explicit intent.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("HOME_URL", url));
    }

    @Override
    public void wechatLogin(Context context, LoginCallback callback) {
        UmengAPI.getInstance().wechatLogin(context, callback);
    }

    @Override
    public void wechatShareWithUmeng(Activity activity, String thumbImagePath, String title,
                                     String description, String miniProgramUrl, ShareCallback callback) {
        UmengAPI.getInstance().wechatShare(activity, thumbImagePath, title, description, miniProgramUrl, callback);
    }

    @Override
    public void umengEvent(Context context, String eventID) {
        UmengAPI.getInstance().event(context, eventID);
    }

    @Override
    public void umengCustomEventMap(Context context, String eventID, Map<String, Object> map) {
        UmengAPI.getInstance().eventMap(context, eventID, map);
    }

    @Override
    public void umengCustomEventJson(Context context, String eventID, String value) {
        UmengAPI.getInstance().eventJson(context, eventID, value);
    }

    @Override
    public void upUmengRegisterInfo(Context context, String channelId, SMGParams params) {
        UmengAPI.getInstance().upRegisterInfo(context, channelId, params);
    }

    /** i and from don't go into the request. */
    @Override
    public void pay(String partnerId, String prepayId, String packageValue, int nonceStr,
                    String timestamp, String sign, boolean i, int from) {
        // nonceStr arrives as an int and is sent as its decimal text. appId is taken from the
        // cached params, never from the caller.
        PayReq req = new PayReq();
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = String.valueOf(nonceStr);
        req.timeStamp = timestamp;
        req.sign = sign;
        req.appId = wechatAppId();
        sendToWechat(req, "pay");
    }

    /** The login code goes to the mini program as extData. */
    @Override
    public void openApplet(Activity activity, String loginCode, String userName, String path, int miniProgramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        req.extData = loginCode;
        sendToWechat(req, "openApplet");
    }

    /** From the params that init cached. */
    private String wechatAppId() {
        // Read again on every call, so whatever params were cached last under "SMG_PARAMS" decide
        // the app id.
        SMGParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        return params.commonAppInitParams.wechatAppId;
    }

    private void sendToWechat(BaseReq req, String what) {
        // A new IWXAPI is created for each request. sendReq's boolean only says whether the
        // request was handed over, not how the payment or launch ended.
        IWXAPI api = WXAPIFactory.createWXAPI(application, wechatAppId());
        if (api.sendReq(req)) Log.i(TAG, what + " sent to WeChat");
        else Log.e(TAG, what + " refused by WeChat (not installed or app not signed for it)");
    }

    /** One CPS login event. */
    @Override
    public void login(String fromId) {
        // The version name is read at call time, so it always matches the running build.
        reportEvent(application, CpsHelper.EVENT_LOGIN, AppUtils.getAppVersionName(), fromId, 0, "");
    }

    /** One CPS register event; flag is not part of the report. */
    @Override
    public void register(String fromId, boolean flag) {
        reportEvent(application, CpsHelper.EVENT_REGISTER, AppUtils.getAppVersionName(), fromId, 0, "");
    }

    @Override
    public void adShow(Context context, String url) {
        track("adShow", url);
    }

    @Override
    public void adClick(Context context, String url) {
        track("adClick", url);
    }

    @Override
    public void adClickSuccess(Context context, String url) {
        track("adClickSuccess", url);
    }

    /**
     * The URL is requested exactly as given. The response body is ignored and errors are only
     * logged, so adShow, adClick and adClickSuccess never return an outcome; their context
     * argument is unused.
     */
    private void track(String what, String url) {
        HttpTasks.getAsync(url, new ResponseCallback() {
            @Override
            public void onSuccess(String u, Object response) {
                Log.i(TAG, what + " reported: " + u);
            }

            @Override
            public void onError(String u, Throwable error) {
                Log.e(TAG, what + " failed: " + u + " " + error);
            }
        });
    }

    /**
     * When version is above the installed versionCode: a dialog with content whose confirm
     * downloads url. forceUpdate "1" or "true": it has no "later" and stays up.
     */
    @Override
    public void checkUpdate(Context context, int version, String forceUpdate, String content,
                            int ulistener, String url) {
        // Only a strictly higher version shows the dialog. With installed versionCode 12, version
        // 12 returns here, while 13 goes on.
        if (version <= AppUtils.getAppVersionCode()) return;
        // The literal is the receiver of equals, so a null forceUpdate means optional and does not
        // throw. "TRUE" also forces the update, because of equalsIgnoreCase.
        boolean forced = "1".equals(forceUpdate) || "true".equalsIgnoreCase(forceUpdate);
        // A forced dialog can't be cancelled by back or an outside tap. The confirm button gets a
        // null listener here, which is replaced after show.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.smg_update_title)
                .setMessage(content).setCancelable(!forced).setPositiveButton(R.string.smg_update_confirm, null);
        if (!forced) builder.setNegativeButton(R.string.smg_update_later, null);
        AlertDialog dialog = builder.show();
        // set after show, so that a forced dialog is not dismissed by its confirm
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on confirm calls download again with the same url.
                ApkDownloader.download(context, url, AppUtils.getAppName(), content);
                // A forced dialog stays on screen after the download starts, so the game behind it
                // cannot be reached.
                if (!forced) dialog.dismiss();
            }
        });
    }

    @Override
    public void upgrade(String url, int version) {
        // Uses the same version rule as checkUpdate, with no dialog. The download starts at once
        // with the kept application as context and an empty last argument.
        if (version > AppUtils.getAppVersionCode())
            ApkDownloader.download(application, url, AppUtils.getAppName(), "");
    }

    /**
     * The exit dialog: the recommended apps of exit (a JSON array of AppInfo), a flow ad with
     * params, and buttons to leave the game (finishes the activity) or stay.
     */
    @Override
    public void exit(Activity activity, CommonAdParams params, String exit) {
        // Inflated without a parent; setView on the dialog attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.smg_exit_dialog, null);
        List<AppInfo> apps = null;
        try {
            // Gson returns null for a null or empty string, so no list is added. Malformed JSON or
            // a type mismatch throws a JsonParseException subclass, which is caught and logged,
            // and the list is left out as well.
            apps = new Gson().fromJson(exit, new TypeToken<List<AppInfo>>() {}.getType());
        } catch (JsonParseException e) {
            Log.e(TAG, "exit: bad app list " + e);
        }
        if (apps != null) {
            RecyclerView list = new RecyclerView(activity);
            // Four apps per row.
            list.setLayoutManager(new GridLayoutManager(activity, 4));
            list.setAdapter(new AppListAdapter(activity, apps));
            ((ViewGroup) view.findViewById(R.id.smg_exit_apps)).addView(list);
        }
        // The dialog is shown before the listeners are set, so they can capture it. The leave and
        // stay buttons are views in the inflated layout, not the dialog's own buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.smg_exit_title).setView(view).show();
        view.findViewById(R.id.smg_exit_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the activity that was passed in, after the dialog is dismissed.
                activity.finish();
            }
        });
        view.findViewById(R.id.smg_exit_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Without params, no ad is shown. With params, their flowAdContainer is overwritten with
        // the dialog's smg_exit_flow view, and that change stays on the caller's object.
        if (params != null) {
            params.flowAdContainer = view.findViewById(R.id.smg_exit_flow);
            showInformationFlowAd(activity, params, LOG_CALLBACK);
        }
    }
}
