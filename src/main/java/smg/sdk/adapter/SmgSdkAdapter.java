/*
 * Connects one ad and analytics adapter interface to several SDKs. init checks an SMGParams
 * bundle, caches it in memory, and then starts analytics with push, device ID, CPS, crash
 * reporting and ad SDKs, in that order. The activity lifecycle methods pass each event on to those
 * SDKs. onActivityCreate reads the cached params back, so init must run first. Each of the four
 * supported show methods copies the fields for its format from CommonAdParams into a new AdParams,
 * and wraps the caller's AdCallback in an AdSenceCallback that passes every event on except the
 * load-start one.
 */
package smg.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanrenia.smsdk.api.AdSenceAPI;
import com.lanrenia.smsdk.api.UmengAPI;
import com.lanrenia.smsdk.api.bean.AdParams;
import com.lanrenia.smsdk.api.bean.InitParams;
import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.callback.AdSenceCallback;
import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.api.params.SMGParams;
import com.lanrenia.smsdk.api.params.UmengParams;
import com.zsrun.androidoaid.AndroidOAIDAPI;

import smg.sdk.core.base.BaseAdAdapter;
import smg.sdk.core.report.CpsHelper;
import com.lanrenia.cqadlib.common.ChannelUtil;
import smg.sdk.core.cps.CpsManager;

public class SmgSdkAdapter extends BaseAdAdapter {

    /**
     * Sets up every SDK for the app. It must run before onActivityCreate, which reads the params
     * cached here and dereferences them without a null check.
     */
    @Override
    public void init(Application application, SMGParams params) {
        // A null bundle returns before anything is cached or started, so no SDK is set up and the
        // cache key stays empty.
        if (params == null) {
            Log.e("SMGParams", "全局参数配置错误，检查!!!!!!!!!!!!!!!!!!!");
            return;
        } else {
            // The key must match the one read in onActivityCreate.
            CacheMemoryUtils.getInstance().put("SMG_PARAMS", params);
        }
        //初始化Utilscode工具类
        Utils.init(application);
        if (ChannelUtil.getChannel(application).equals("zsrun")) {
            LogUtils.getConfig().setGlobalTag("SMGameAPI");
            LogUtils.getConfig().setLogSwitch(true);
        } else {
            LogUtils.getConfig().setLogSwitch(false);
        }
        LogUtils.getConfig().setLogSwitch(true);
        LogUtils.getConfig().setGlobalTag("SMGameAPI");
        //初始化友盟
        UmengParams umengParams = new UmengParams();
        // From here on, params.commonAppInitParams must be non-null, and so must each string field
        // that isEmpty is called on, because the calls are made directly. An empty value only logs
        // an error and leaves the matching UmengParams field unset.
        umengParams.isSetLog = params.commonAppInitParams.isUmShowLog;
        if (params.commonAppInitParams.umengAppKey.isEmpty())
            Log.e("SMGParams", "缺少友盟appKey");
        else
            umengParams.umengAppKey = params.commonAppInitParams.umengAppKey;
        if (params.commonAppInitParams.umengPushSecret.isEmpty())
            Log.e("SMGParams", "缺少友盟PushSecret");
        else
            umengParams.pushSecret = params.commonAppInitParams.umengPushSecret;
        if (params.commonAppInitParams.wechatAppId.isEmpty())
            Log.e("SMGParams", "缺少微信AppId,无法进行微信相关操作！");
        else
            umengParams.umengWechatAppId = params.commonAppInitParams.wechatAppId;
        if (params.commonAppInitParams.wechatAppSecret.isEmpty())
            Log.e("SMGParams", "缺少微信AppSecret,无法进行微信相关操作！");
        else
            umengParams.umengWechatAppSecret = params.commonAppInitParams.wechatAppSecret;
        // The same channel string used to choose the log settings above is also passed to the
        // analytics SDK.
        umengParams.umengChannel = ChannelUtil.getChannel(application);
        UmengAPI.getInstance().init(application, umengParams, new UmengCallBack() {
            @Override
            public void onFailure(String code, String message) {
                Log.e("SMGParams", "友盟设备注册失败-->s-->" + code + "--s1-->" + message);
            }

            @Override
            public void onSuccess(String deviceToken) {
                // Channel setup waits until device registration succeeds and receives the device
                // token. On failure only a log line is written, so initChannel never runs on that
                // path.
                SmgSdkAdapter.this.initChannel(application, deviceToken, params);
            }
        });
        //初始化OAID
        AndroidOAIDAPI.getInstance().initApplication(application);
        //初始化CPS
        if (params.commonAppInitParams.cps_tg_key.isEmpty() || params.commonAppInitParams.cps_gid.isEmpty())
            Log.e("SMGParams", "检查cps游戏gid、cps tgkey(统计密钥)是否为空");
        else
            CpsManager.getInstance().init(application, params.commonAppInitParams);

        //初始化bugly
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
        // The ad SDK receives its own InitParams, built only from the csj, cq and gdt fields of
        // commonAppInitParams, and it is the last SDK started in init.
        InitParams adInitParams = new InitParams();
        adInitParams.csjAppId = params.commonAppInitParams.csjAppId;
        adInitParams.csjAppName = params.commonAppInitParams.csjAppName;
        adInitParams.isDebug = params.commonAppInitParams.isCsjDebug;
        adInitParams.cqAppId = params.commonAppInitParams.cqAppId;
        adInitParams.gdtAppId = params.commonAppInitParams.gdtAppId;
        AdSenceAPI.getInstance().init(application, adInitParams);
    }

    @Override
    public void onResume(Activity context) {
        UmengAPI.getInstance().onActivityResume(context);
    }

    @Override
    public void onActivityCreate(Activity context) {
        // This is the params object cached by init. It is null if init returned early.
        SMGParams params = CacheMemoryUtils.getInstance().get("SMG_PARAMS");
        // The analytics call comes before the line below that reads params, so it still runs when
        // the cache is empty.
        UmengAPI.getInstance().onActivityCreate(context);
        // This is called even when init skipped CpsManager.init because cps_tg_key or cps_gid was
        // empty.
        CpsManager.getInstance().onActivityCreate(context, params.commonAppInitParams);
        // The ad SDK is told about the activity after the CPS call, so if that call throws on null
        // params, this line is never reached.
        AdSenceAPI.getInstance().onActivityCreate(context);
    }

    @Override
    public void onPause(Activity context) {
        UmengAPI.getInstance().onActivityPause(context);
    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {
        // Only the ad SDK gets a destroy hook; the analytics and CPS SDKs are not told here.
        AdSenceAPI.getInstance().onActivityDestroy(context);
    }

    @Override
    public void showRewardedAd(Activity context, CommonAdParams commonAdParams, AdCallback adCallback) {
        // The AdParams is built fresh on each call from the rewarded-ad fields of commonAdParams.
        // The user id, ad code, gid and event type are fixed values, not taken from the caller.
        AdParams adParams = new AdParams();
        adParams.gdtVolumeOn = commonAdParams.gdt_rewardVoice;
        adParams.gdtPosId = commonAdParams.gdt_rewardedAdCodeId;
        adParams.userId = "sample_user";
        adParams.cqAdCode = "pyzw";
        adParams.cqGid = 14;
        adParams.cqEventType = "7";
        adParams.cqCodeId = commonAdParams.cq_rewardedAdCodeId;
        adParams.cqAppId = commonAdParams.cq_appId;
        adParams.csjPosId = commonAdParams.csj_rewardedAdCodeId;
        AdSenceAPI.getInstance().showRewardAd(context, adParams, new AdSenceCallback() {
            // The load-start event is dropped, so callers first hear about a load through
            // onAdLoadSuccess or onError.
            @Override
            public void onAdLoad(String adType, String adFormat) {
            }

            @Override
            public void onAdLoadSuccess(String adType, String adFormat) {
                // The events that are passed on reach the caller's adCallback unchanged, with the
                // same adType and adFormat strings the ad SDK supplied.
                adCallback.onAdLoadSuccess(adType, adFormat);
            }

            @Override
            public void onAdShow(String adType, String adFormat) {
                adCallback.onAdShow(adType, adFormat);
            }

            @Override
            public void onAdClicked(String adType, String adFormat) {
                adCallback.onAdClicked(adType, adFormat);
            }

            @Override
            public void onAdClose(String adType, String adFormat) {
                adCallback.onAdClose(adType, adFormat);
            }

            @Override
            public void onError(String adType, String adFormat, String code, String msg) {
                adCallback.onError(adType, adFormat, code, msg);
            }

            @Override
            public void onAdShowFailed(String adType, String adFormat) {
                adCallback.onAdShowFailed(adType, adFormat);
            }

            @Override
            public void onAdCompleted(String adType, String adFormat) {
                adCallback.onAdCompleted(adType, adFormat);
            }
        });
    }

    @Override
    public void showInterstitial(Activity context, CommonAdParams commonAdParams, AdCallback adCallback) {
        // The interstitial request carries the expected width and height in pixels and a count,
        // all copied straight from commonAdParams.
        AdParams adParams = new AdParams();
        adParams.csjPosId = commonAdParams.csj_interstitialAdCodeId;
        adParams.gdtPosId = commonAdParams.gdt_interstitialAdCodeId;
        adParams.cqAppId = commonAdParams.cq_appId;
        adParams.cqCodeId = commonAdParams.cq_interstitialAdCodeId;
        adParams.expectWidthPx = commonAdParams.interstitialAdWpx;
        adParams.expectHeightPx = commonAdParams.interstitialAdHpx;
        adParams.count = commonAdParams.interstitialAdCount;
        AdSenceAPI.getInstance().showInterstitial(context, adParams, new AdSenceCallback() {
            // As in the other show methods, the load-start event is not passed on to the caller.
            @Override
            public void onAdLoad(String adType, String adFormat) {

            }

            @Override
            public void onAdLoadSuccess(String adType, String adFormat) {
                adCallback.onAdLoadSuccess(adType, adFormat);
            }

            @Override
            public void onAdShow(String adType, String adFormat) {
                adCallback.onAdShow(adType, adFormat);
            }

            @Override
            public void onAdClicked(String adType, String adFormat) {
                adCallback.onAdClicked(adType, adFormat);
            }

            @Override
            public void onAdClose(String adType, String adFormat) {
                adCallback.onAdClose(adType, adFormat);
            }

            @Override
            public void onError(String adType, String adFormat, String code, String msg) {
                adCallback.onError(adType, adFormat, code, msg);
            }

            @Override
            public void onAdShowFailed(String adType, String adFormat) {
                adCallback.onAdShowFailed(adType, adFormat);
            }

            @Override
            public void onAdCompleted(String adType, String adFormat) {
                adCallback.onAdCompleted(adType, adFormat);
            }
        });
    }

    @Override
    public void showInformationFlowAd(Activity context, CommonAdParams commonAdParams, AdCallback adCallback) {
        // The flow ad gets a container and an expected width but no height, unlike the
        // interstitial and banner requests.
        AdParams adParams = new AdParams();
        adParams.cqCodeId = commonAdParams.cq_flowAdCodeId;
        adParams.cqAppId = commonAdParams.cq_appId;
        adParams.flowAdContainer = commonAdParams.flowAdContainer;
        adParams.expectWidthPx = commonAdParams.flowAdWPx;
        adParams.csjPosId = commonAdParams.csj_flowAdCodeId;
        adParams.gdtPosId = commonAdParams.gdt_flowAdCodeId;
        AdSenceAPI.getInstance().showFlowAd(context, adParams, new AdSenceCallback() {
            // The load-start event is dropped here too; every other event goes to adCallback
            // unchanged.
            @Override
            public void onAdLoad(String adType, String adFormat) {

            }

            @Override
            public void onAdLoadSuccess(String adType, String adFormat) {
                adCallback.onAdLoadSuccess(adType, adFormat);
            }

            @Override
            public void onAdShow(String adType, String adFormat) {
                adCallback.onAdShow(adType, adFormat);
            }

            @Override
            public void onAdClicked(String adType, String adFormat) {
                adCallback.onAdClicked(adType, adFormat);
            }

            @Override
            public void onAdClose(String adType, String adFormat) {
                adCallback.onAdClose(adType, adFormat);
            }

            @Override
            public void onError(String adType, String adFormat, String code, String msg) {
                adCallback.onError(adType, adFormat, code, msg);
            }

            @Override
            public void onAdShowFailed(String adType, String adFormat) {
                adCallback.onAdShowFailed(adType, adFormat);
            }

            @Override
            public void onAdCompleted(String adType, String adFormat) {
                adCallback.onAdCompleted(adType, adFormat);
            }
        });
    }

    @Override
    public void showBanner(Activity context, CommonAdParams commonAdParams, AdCallback adCallback) {
        // The banner request adds a container and a carousel interval in milliseconds to the size,
        // count and per-network code ids.
        AdParams adParams = new AdParams();
        adParams.bannerAdContainer = commonAdParams.bannerContainer;
        adParams.bannerCarouselMs = commonAdParams.bannerCarouselMS;
        adParams.expectWidthPx = commonAdParams.bannerWidthPx;
        adParams.expectHeightPx = commonAdParams.bannerHeightPx;
        adParams.csjPosId = commonAdParams.csj_bannerCodeId;
        adParams.gdtPosId = commonAdParams.gdt_bannerCodeId;
        adParams.cqAppId = commonAdParams.cq_appId;
        adParams.cqCodeId = commonAdParams.cq_bannerCodeId;
        adParams.count = commonAdParams.bannerCount;
        AdSenceAPI.getInstance().showBanner(context, adParams, new AdSenceCallback() {
            // The load-start event is not passed on; the remaining seven events are relayed one
            // for one.
            @Override
            public void onAdLoad(String adType, String adFormat) {

            }

            @Override
            public void onAdLoadSuccess(String adType, String adFormat) {
                adCallback.onAdLoadSuccess(adType, adFormat);
            }

            @Override
            public void onAdShow(String adType, String adFormat) {
                adCallback.onAdShow(adType, adFormat);
            }

            @Override
            public void onAdClicked(String adType, String adFormat) {
                adCallback.onAdClicked(adType, adFormat);
            }

            @Override
            public void onAdClose(String adType, String adFormat) {
                adCallback.onAdClose(adType, adFormat);
            }

            @Override
            public void onError(String adType, String adFormat, String code, String msg) {
                adCallback.onError(adType, adFormat, code, msg);
            }

            @Override
            public void onAdShowFailed(String adType, String adFormat) {
                adCallback.onAdShowFailed(adType, adFormat);
            }

            @Override
            public void onAdCompleted(String adType, String adFormat) {
                adCallback.onAdCompleted(adType, adFormat);
            }
        });
    }

    @Override
    public void showFullScreenVideo(Activity context, CommonAdParams commonAdParams, AdCallback adCallback) {
        // No ad SDK is called. The caller gets an immediate onError whose adType, adFormat and
        // code are empty strings, with only the message filled in.
        adCallback.onError("", "", "", "融合暂无全屏视频广告");
    }

    @Override
    public void showAdWithTag(Activity activity, CommonAdParams commonAdParams, String tag) {
        // Tagged ads are left entirely to the base adapter's behaviour.
        super.showAdWithTag(activity, commonAdParams, tag);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Activity results go only to the analytics SDK.
        UmengAPI.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void reportEvent(Context context, int eventType, String appvn, String fromId, int siteId, String csj_adId) {
        // CpsHelper.report takes the arguments in a different order from this method. csj_adId
        // moves to third place ahead of context, fromId and siteId follow, and a fixed site string
        // is added last.
        CpsHelper.getInstance().report(eventType, appvn, csj_adId, context, fromId, siteId, "11558");
    }

}
