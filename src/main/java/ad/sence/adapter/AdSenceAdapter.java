/*
 * Routes each ad request (banner, rewarded video, interstitial, flow) to one of three ad SDKs,
 * CQADAPI, GDTAPI or CSJAPI, by an integer that the shared StrategyExecutionHelper returns for
 * that format: 2 picks CQ, 3 picks GDT and any other value falls to CSJ. init is expected to run
 * first: it sets up logging, initialises the three SDKs and starts an asynchronous strategy load,
 * whose per-format strings parseStrategy turns into StrategyExecution objects stored in the
 * helper. Every SDK callback is translated into the one AdSenceCallback, tagged with a source name
 * ("cq", "gdt" or "csj") and a format name so the caller can tell which SDK served the ad.
 */
package ad.sence.adapter;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.lanrenia.cqadlib.api.CQADAPI;
import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.api.data.BannerParams;
import com.lanrenia.cqadlib.api.data.FlowAdParams;
import com.lanrenia.cqadlib.api.data.TableScreenParams;
import com.lanrenia.cqadlib.api.data.VideoParams;
import com.lanrenia.smsdk.api.CSJAPI;
import com.lanrenia.smsdk.api.GDTAPI;
import com.lanrenia.smsdk.api.bean.AdParams;
import com.lanrenia.smsdk.api.bean.InitParams;
import com.lanrenia.smsdk.api.callback.AdSenceCallback;
import com.lanrenia.smsdk.api.callback.CSJCallBack;
import com.lanrenia.smsdk.api.callback.GDTCallback;
import com.lanrenia.smsdk.data.StrategyExecution;
import com.lanrenia.smsdk.data.StrategyExecutionHelper;

import ad.sence.core.AdStrategyCallback;
import ad.sence.core.StrategyLoader;
import com.lanrenia.cqadlib.common.ChannelUtil;
import ad.sence.sdk.data.strategy.StrategyResponse;

/**
 * Holds no fields of its own, so all routing state lives in the StrategyExecutionHelper singleton.
 */
public class AdSenceAdapter extends AdSenceBase {

    /**
     * Only CSJ receives the activity-created hook; the CQ and GDT SDKs get no per-activity setup
     * here.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        CSJAPI.getInstance().onActivityCreate(activity);
    }

    /**
     * Picks the banner source from getBannerExe and loads into adParams.bannerAdContainer, which
     * all three branches use, so a missing container ends the call with only a logged error and
     * the listener is never called.
     */
    @Override
    public void showBanner(Activity activity, AdParams adParams, AdSenceCallback adLoadListener) {
        if (adParams.bannerAdContainer == null) {
            // The Throwable is created only so that Log.e prints a stack trace pointing at the
            // caller.
            Log.e("AdSence", "showBanner: ", new Throwable("Banner 广告容器是空的！,没有容器,广告难道要展示在你脑门上？"));
            return;
        }
        // Clearing the container first makes a repeated call replace the previous banner instead
        // of adding views next to it.
        adParams.bannerAdContainer.removeAllViews();

        // The source is read from the helper on every call rather than cached in this class.
        int banner = StrategyExecutionHelper.getInstance().getBannerExe();
        LogUtils.i("当前广告来源-->" + banner);
        LogUtils.d(adParams.toString());
        // Example: getBannerExe returning 2 takes this CQ branch, 3 takes the GDT branch, and 0, 1
        // or any other value takes the CSJ branch.
        if (2 == banner) {
            // CQ takes its settings as one BannerParams object, copied field by field from the
            // shared AdParams.
            BannerParams bannerParams = new BannerParams();
            bannerParams.appId = adParams.cqAppId;
            bannerParams.codeId = adParams.cqCodeId;
            bannerParams.num = adParams.count;
            bannerParams.expectWidthPx = adParams.expectWidthPx;
            bannerParams.expectHeightPx = adParams.expectHeightPx;
            bannerParams.container = adParams.bannerAdContainer;
            CQADAPI.getInstance().loadBannerAd(activity, bannerParams, new AdCallback() {
                @Override
                public void onAdClick() {
                    adLoadListener.onAdClicked("cq","banner");
                }

                @Override
                public void onAdClose() {
                    // A CQ close is forwarded as both onAdClose and then onAdCompleted, so a
                    // listener that waits for completion still finishes for this source.
                    adLoadListener.onAdClose("cq","banner");
                    adLoadListener.onAdCompleted("cq","banner");
                }

                // The SDK's own load start is forwarded, so for CQ the adapter does not raise
                // onAdLoad itself.
                @Override
                public void onAdLoad() {
                    adLoadListener.onAdLoad("cq","banner");
                }

                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("cq","banner");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("cq","banner");
                }

                @Override
                public void onError(String msg) {
                    // CQ errors carry only a message; the listener gets a show failure first and
                    // then an error with an empty error code.
                    adLoadListener.onAdShowFailed("cq","banner");
                    adLoadListener.onError("cq","banner","",msg);
                }
            });
        } else if (3 == banner) {

            // onAdLoad is sent by the adapter before the GDT call, since the GDTCallback here has
            // no load-start method to forward.
            adLoadListener.onAdLoad("gdt","banner");
            // The carousel interval is turned from milliseconds into whole seconds by integer
            // division, e.g. 30000 becomes 30 and 500 becomes 0; the CSJ branch passes the
            // milliseconds unchanged.
            GDTAPI.getInstance().showBanner2(activity, adParams.gdtPosId, adParams.bannerAdContainer, adParams.expectWidthPx, adParams.bannerCarouselMs / 1000, new GDTCallback() {
                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("gdt","banner");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("gdt","banner");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("gdt","banner");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("gdt","banner");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("gdt","banner");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("gdt","banner");
                }

                @Override
                public void onError(String errorCode, String msg) {
                    // GDT errors keep the SDK's own code and message.
                    adLoadListener.onError("gdt","banner",errorCode,msg);
                }
            });
        } else {
            // As with GDT, the load-start event is raised by the adapter itself before the CSJ
            // call.
            adLoadListener.onAdLoad("csj","banner");
            CSJAPI.getInstance().showBanner(activity,adParams.bannerAdContainer,adParams.csjPosId,adParams.count,
                    adParams.bannerCarouselMs,adParams.expectWidthPx,adParams.expectHeightPx,new CSJCallBack() {
                @Override
                public void onLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("csj","banner");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("csj","banner");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("csj","banner");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("csj","banner");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("csj","banner");
                }

                @Override
                public void onAdClicked() {
                     adLoadListener.onAdClicked("csj","banner");
                }

                // Skips are not forwarded; the listener receives no event for them.
                @Override
                public void onAdSkippedVideo() {
                }

                @Override
                public void onError(String errorCode, String msg) {
                    adLoadListener.onError("csj","banner",errorCode,msg);
                }
            });
        }
    }

    /**
     * Sets up logging and all three SDKs, then starts the strategy download; the show methods rely
     * on the SDKs initialised here and on the executions the strategy callback stores.
     */
    @Override
    public void init(Application application, InitParams initParams) {
        if ("zsrun".equals(ChannelUtil.getChannel(application))){
            LogUtils.getConfig().setGlobalTag("AdSence").setConsoleSwitch(true);
        }else {
            LogUtils.getConfig().setConsoleSwitch(false);
        }
        LogUtils.getConfig().setGlobalTag("AdSence").setConsoleSwitch(true);
        // Logs the whole InitParams as JSON, including each app id passed to the SDKs below.
        LogUtils.json(initParams);
        // CSJ, the fallback source in every show method, is initialised before the strategy
        // request starts.
        CSJAPI.getInstance().init(application,initParams.csjAppId,initParams.csjAppName,initParams.isDebug);

        // The load is asynchronous: this method returns without waiting, and show calls made
        // before onSuccess runs read whatever executions the helper already holds.
        StrategyLoader.getInstance().load(application,initParams.cqAppId,new AdStrategyCallback<StrategyResponse>() {
            @Override
            public void onSuccess(StrategyResponse response) {
                LogUtils.json(response);
                // Each format gets its own execution, built from the matching pair of data and
                // strategy strings.
                StrategyExecutionHelper.getInstance().setBanner(parseStrategy(response.data.banner, response.strategy.banner));
                StrategyExecutionHelper.getInstance().setVideo(parseStrategy(response.data.video, response.strategy.video));
                StrategyExecutionHelper.getInstance().setPlaque(parseStrategy(response.data.plaque, response.strategy.plaque));
                StrategyExecutionHelper.getInstance().setFlow(parseStrategy(response.data.flow, response.strategy.flow));
            }

            @Override
            public void onError(Exception e) {
                // A failed strategy load is only logged; none of the four executions is set by
                // this call.
                LogUtils.e("getStrategy-->" + e.getMessage());
            }
        });

        // CQ needs only the application here; its app and code ids travel with each request
        // through the show methods' params.
        CQADAPI.getInstance().init(application);

        // GDT gets its app id once here, while its placement id, gdtPosId, comes with each
        // request.
        GDTAPI.getInstance().onApplicationCreate(application,initParams.gdtAppId);


    }

    /**
     * Builds one format's StrategyExecution from a comma-separated data string and a
     * colon-separated strategy string. Whatever order the strategy names, csj always reads data
     * element 0, cq element 1 and gdt element 2; e.g. data "5,3,2" with strategy "gdt:csj" gives
     * csj 5, cq 3, gdt 2.
     */
    private StrategyExecution parseStrategy(String data, String strategy) {
        StrategyExecution execution = new StrategyExecution();
        try {
            // split keeps interior empty fields, so "5,,2" reaches parseInt with an empty string
            // and takes the catch path.
            String[] adArray = data.split(",");
            // A strategy with no colon splits into one element, so reading index 1 throws and
            // lands in the catch below.
            String[] adStrategyArray = strategy.split(":");
            if ("gdt".equals(adStrategyArray[0])) {
                if ("csj".equals(adStrategyArray[1])) {
                    execution.gdt = Integer.parseInt(adArray[2]);
                    execution.csj = Integer.parseInt(adArray[0]);
                    execution.cq = Integer.parseInt(adArray[1]);
                } else {
                    execution.gdt = Integer.parseInt(adArray[2]);
                    execution.cq = Integer.parseInt(adArray[1]);
                    execution.csj = Integer.parseInt(adArray[0]);
                }
            } else if ("csj".equals(adStrategyArray[0])) {
                if ("gdt".equals(adStrategyArray[1])) {
                    execution.csj = Integer.parseInt(adArray[0]);
                    execution.cq = Integer.parseInt(adArray[1]);
                    execution.gdt = Integer.parseInt(adArray[2]);
                } else {
                    execution.csj = Integer.parseInt(adArray[0]);
                    execution.cq = Integer.parseInt(adArray[1]);
                    execution.gdt = Integer.parseInt(adArray[2]);
                }
            } else if ("cq".equals(adStrategyArray[0])) {
                if ("gdt".equals(adStrategyArray[1])) {
                    execution.cq = Integer.parseInt(adArray[1]);
                    execution.gdt = Integer.parseInt(adArray[2]);
                    execution.csj = Integer.parseInt(adArray[0]);
                } else {
                    execution.cq = Integer.parseInt(adArray[1]);
                    execution.csj = Integer.parseInt(adArray[0]);
                    execution.gdt = Integer.parseInt(adArray[2]);
                }
            }
            // If the first token is none of gdt, csj or cq, no count is set, yet the strategy
            // string is still stored.
            execution.strategy = strategy;
        } catch (Exception e) {
            // Any failure, such as null data or strategy, too few elements or a non-numeric
            // element, resets all three sources to 1, overwriting any value parsed before the
            // failure; strategy is not assigned on this path.
            LogUtils.i("getStrategy: data-->" + data);
            execution.csj = 1;
            execution.cq = 1;
            execution.gdt = 1;
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * Same routing as showBanner, using getVideoExe; no container is taken from adParams for this
     * format.
     */
    @Override
    public void showRewardVideo(Activity activity, AdParams adParams, AdSenceCallback adLoadListener) {
        int video = StrategyExecutionHelper.getInstance().getVideoExe();
        LogUtils.i(adParams.toString());
        LogUtils.d("当前广告来源-->" + video);
        if (2 == video) {
            // Unlike the banner, the CQ rewarded request carries ad code, gid and event type, and
            // no size or count.
            VideoParams videoParams = new VideoParams();
            videoParams.ad_code = adParams.cqAdCode;
            videoParams.gid = adParams.cqGid;
            videoParams.event_type = adParams.cqEventType;
            videoParams.codeId = adParams.cqCodeId;
            videoParams.appId = adParams.cqAppId;
            CQADAPI.getInstance().loadAndShowRewardAd(activity, videoParams, new AdCallback() {
                @Override
                public void onAdClick() {
                    adLoadListener.onAdClicked("cq","rewardAd");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("cq","rewardAd");
                    // As for banners, a CQ close is also reported as a completion.
                    adLoadListener.onAdCompleted("cq","rewardAd");
                }
                @Override
                public void onAdLoad() {
                    adLoadListener.onAdLoad("cq","rewardAd");
                }

                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("cq","rewardAd");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("cq","rewardAd");
                }

                @Override
                public void onError(String msg) {
                    // The message is passed as both error code and message, and the error precedes
                    // the show failure, the reverse of the CQ banner order.
                    adLoadListener.onError("cq","rewardAd",msg,msg);
                    adLoadListener.onAdShowFailed("cq","rewardAd");
                }
            });
        } else if (3 == video) {
            adLoadListener.onAdLoad("gdt","rewardAd");
            // gdtVolumeOn is passed straight through; the GDT reward call takes no count, size or
            // user id.
            GDTAPI.getInstance().loadAndShowRewardAd(activity, adParams.gdtPosId, adParams.gdtVolumeOn, new GDTCallback() {
                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("gdt","rewardAd");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("gdt","rewardAd");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("gdt","rewardAd");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("gdt","rewardAd");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("gdt","rewardAd");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("gdt","rewardAd");
                }

                @Override
                public void onError(String errorCode, String msg) {
                    adLoadListener.onError("gdt","rewardAd",errorCode,msg);
                }
            });
        } else {
            adLoadListener.onAdLoad("csj","rewardAd");
            // Only the CSJ branch passes the reward name, reward amount and userId from adParams.
            CSJAPI.getInstance().loadAndShowRewardedAd(activity,adParams.count,adParams.csjPosId, adParams.csjRewardName, adParams.csjRewardNum, adParams.userId, new CSJCallBack() {
                @Override
                public void onLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("csj","rewardAd");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("csj","rewardAd");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("csj","rewardAd");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("csj","rewardAd");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("csj","rewardAd");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("csj","rewardAd");
                }

                // Skipped videos are swallowed, so the listener sees no event for a skip beyond
                // the close or completion CSJ reports.
                @Override
                public void onAdSkippedVideo() {


                }

                @Override
                public void onError(String errorCode, String msg) {
                    adLoadListener.onError("csj","rewardAd",errorCode,msg);
                }
            });

        }
    }

    /**
     * Routes by getPlaqueExe: CQ gets a TableScreenParams with ids and size, GDT only its
     * placement id, and CSJ its placement id, count and size.
     */
    @Override
    public void showInterstitial(Activity activity, AdParams adParams, AdSenceCallback adLoadListener) {
        int plaque = StrategyExecutionHelper.getInstance().getPlaqueExe();
        LogUtils.i("当前广告来源-->" + plaque);
        LogUtils.d(adParams.toString());
        if (2 == plaque) {
            TableScreenParams tableScreenParams = new TableScreenParams();
            tableScreenParams.appId = adParams.cqAppId;
            tableScreenParams.codeId = adParams.cqCodeId;
            tableScreenParams.expectWidthPx = adParams.expectWidthPx;
            tableScreenParams.expectHeightPx = adParams.expectHeightPx;
            CQADAPI.getInstance().loadTableScreenAd(activity, tableScreenParams, new AdCallback() {
                @Override
                public void onAdClick() {
                    adLoadListener.onAdClicked("cq","Interstitial");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("cq","Interstitial");
                    // Close is followed by completion here as in the CQ banner and rewarded video.
                    adLoadListener.onAdCompleted("cq","Interstitial");
                }

                @Override
                public void onAdLoad() {
                    adLoadListener.onAdLoad("cq","Interstitial");
                }

                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("cq","Interstitial");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("cq","Interstitial");
                }

                @Override
                public void onError(String msg) {
                    // As in the CQ rewarded video, the message doubles as the error code and is
                    // sent before the show failure.
                    adLoadListener.onError("cq","Interstitial",msg,msg);
                    adLoadListener.onAdShowFailed("cq","Interstitial");
                }
            });
        } else if (3 == plaque) {
            // Load start is raised by the adapter before the GDT call, as in the GDT banner and
            // rewarded video.
            adLoadListener.onAdLoad("gdt","Interstitial");
            GDTAPI.getInstance().showInterstitialAd2(activity, adParams.gdtPosId, new GDTCallback() {
                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("gdt","Interstitial");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("gdt","Interstitial");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("gdt","Interstitial");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("gdt","Interstitial");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("gdt","Interstitial");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("gdt","Interstitial");
                }

                @Override
                public void onError(String errorCode, String msg) {
                    adLoadListener.onError("gdt","Interstitial",errorCode,msg);
                }
            });
        } else {
            adLoadListener.onAdLoad("csj","Interstitial");
            CSJAPI.getInstance().showInterstitialAd(activity,adParams.csjPosId,adParams.count,adParams.expectWidthPx,adParams.expectHeightPx,new CSJCallBack() {
                @Override
                public void onLoadSuccess() {
                     adLoadListener.onAdLoadSuccess("csj","Interstitial");
                }

                @Override
                public void onAdShow() {
                     adLoadListener.onAdShow("csj","Interstitial");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("csj","Interstitial");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("csj","Interstitial");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("csj","Interstitial");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("csj","Interstitial");
                }

                // Skips are dropped here as in the other CSJ branches.
                @Override
                public void onAdSkippedVideo() {

                }

                @Override
                public void onError(String errorCode, String msg) {
                    adLoadListener.onError("csj","Interstitial",errorCode,msg);
                }
            });
        }
    }

    /**
     * CSJ and GDT each get a teardown call, CQ gets none; CSJ's onDestroy is called without the
     * activity.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        CSJAPI.getInstance().onDestroy();
        GDTAPI.getInstance().onActivityDestroy(activity);
    }

    /**
     * Flow ads render into adParams.flowAdContainer; this method neither checks it for null nor
     * clears it before loading.
     */
    @Override
    public void showFlowAd(Activity activity, AdParams adParams, AdSenceCallback adLoadListener) {
        int flowExe = StrategyExecutionHelper.getInstance().getFlowExe();
        LogUtils.i("当前广告来源-->" + flowExe);
        LogUtils.d(adParams.toString());
        if (2 == flowExe) {
            FlowAdParams flowAdParams = new FlowAdParams();
            flowAdParams.container = adParams.flowAdContainer;
            flowAdParams.appId = adParams.cqAppId;
            flowAdParams.codeId = adParams.cqCodeId;
            flowAdParams.expectHeightPx = adParams.expectHeightPx;
            flowAdParams.expectWidthPx = adParams.expectWidthPx;
            CQADAPI.getInstance().loadFlowAd(activity, flowAdParams, new AdCallback() {
                @Override
                public void onAdClick() {
                    adLoadListener.onAdClicked("cq","flowAd");
                }

                @Override
                public void onAdClose() {
                    // A CQ flow close is forwarded without the extra completion event that the
                    // other CQ formats send.
                    adLoadListener.onAdClose("cq","flowAd");
                }

                @Override
                public void onAdLoad() {
                    adLoadListener.onAdLoad("cq","flowAd");
                }

                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("cq","flowAd");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("cq","flowAd");
                }

                @Override
                public void onError(String msg) {
                    // A CQ flow error reaches the listener only as onError with an empty code; no
                    // show failure is sent.
                    adLoadListener.onError("cq","flowAd","",msg);
                }
            });
        } else if (3 == flowExe) {
            // No onAdLoad is raised before the GDT call, so the listener's first event for this
            // source comes from the SDK callback.
            GDTAPI.getInstance().showFlowAd(activity, adParams.gdtPosId, adParams.flowAdContainer, adParams.expectWidthPx, adParams.count, new GDTCallback() {
                @Override
                public void onAdLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("gdt","flowAd");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("gdt","flowAd");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("gdt","flowAd");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("gdt","flowAd");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("gdt","flowAd");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("gdt","flowAd");
                }

                @Override
                public void onError(String errorCode, String msg) {
                    adLoadListener.onError("gdt","flowAd",errorCode,msg);
                }
            });
        } else {
            // CSJ flow takes container, placement id, size and count; onAdLoad is likewise not
            // raised before this call.
            CSJAPI.getInstance().showInformationFlowAd(activity,adParams.flowAdContainer,adParams.csjPosId,adParams.expectWidthPx,adParams.expectHeightPx,adParams.count,new CSJCallBack() {
                @Override
                public void onLoadSuccess() {
                    adLoadListener.onAdLoadSuccess("csj","flowAd");
                }

                @Override
                public void onAdShow() {
                    adLoadListener.onAdShow("csj","flowAd");
                }

                @Override
                public void onAdShowFailed() {
                    adLoadListener.onAdShowFailed("csj","flowAd");
                }

                @Override
                public void onAdClose() {
                    adLoadListener.onAdClose("csj","flowAd");
                }

                @Override
                public void onAdCompleted() {
                    adLoadListener.onAdCompleted("csj","flowAd");
                }

                @Override
                public void onAdClicked() {
                    adLoadListener.onAdClicked("csj","flowAd");
                }

                // Skips are dropped, as in the other CSJ branches.
                @Override
                public void onAdSkippedVideo() {

                }

                @Override
                public void onError(String errorCode, String msg) {
                    // CSJ errors keep the SDK's own code and message.
                    adLoadListener.onError("csj","flowAd",errorCode,msg);
                }
            });
        }
    }

}
