/*
 * Builds a screen of two bottom-anchored frames, one for banners and one for flow ads, and
 * forwards every lifecycle callback to SMGameAPI. Each public ad method builds fresh
 * CommonAdParams, sizes a container or the interstitial from the screen width, and passes a
 * JsAdCallback that echoes every ad event to the game's JS as a cc.game.emit script run on the GL
 * thread.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.params.CommonAdParams;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏的 Activity：把生命周期交给 SMGameAPI，持有底部的 banner 与信息流广告容器，
 * 并为 Advert 展示广告；广告结果以 cc.game.emit(广告, 事件, id, 广告源[, 错误码, 错误]) 回到游戏的 JS。
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    FrameLayout bannerContainer;
    FrameLayout flowContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        bannerContainer = new FrameLayout(this);
        flowContainer = new FrameLayout(this);
        content.addView(bannerContainer);
        content.addView(flowContainer);
        setContentView(content);
        // The activity is stored on GameApplication before SMGameAPI.onActivityCreate runs, so the
        // field is already set during that call.
        GameApplication.getInstance().gameActivity = this;
        SMGameAPI.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SMGameAPI.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SMGameAPI.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMGameAPI.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other hooks, SMGameAPI is called before super here.
        SMGameAPI.getInstance().onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SMGameAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /** 激励广告，结果带着 id 回到 JS */
    public void loadRewardVideoAd(int id) {
        // id travels only in the JsAdCallback, so the JS can match each emitted event to the call
        // that asked for it.
        SMGameAPI.getInstance().showRewardedAd(this, adParams(), new JsAdCallback("RewardAd", id));
    }

    /** type 0：信息流广告，bottomH 高；type 3：banner，bannerH 高，离底部 marginBottom；其他：插屏 */
    public void showCsjAd(int type, float rate, int bannerH, int marginBottom, float bottomH) {
        CommonAdParams params = adParams();
        // All sizes derive from the screen width in pixels; e.g. width 1080 and rate 0.5 give an
        // interstitial of 1080 x 540.
        int width = getResources().getDisplayMetrics().widthPixels;
        if (type == 0) {
            // bottomH is truncated, e.g. 250.9 becomes 250, for both the container height and
            // flowAdHPx.
            params.flowAdContainer = place(flowContainer, (int) bottomH, 0);
            params.flowAdWPx = width;
            params.flowAdHPx = (int) bottomH;
            SMGameAPI.getInstance().showInformationFlowAd(this, params, new JsAdCallback("FlowAd", type));
        } else if (type == 3) {
            params.bannerContainer = place(bannerContainer, bannerH, marginBottom);
            params.bannerWidthPx = width;
            params.bannerHeightPx = bannerH;
            SMGameAPI.getInstance().showBanner(this, params, new JsAdCallback("BannerAd", type));
        } else {
            // Any type but 0 and 3 falls here; in every branch the callback's id is the type
            // value, not a caller id.
            params.interstitialAdWpx = width;
            params.interstitialAdHpx = (int) (width * rate);
            SMGameAPI.getInstance().showInterstitial(this, params, new JsAdCallback("InterstitialAd", type));
        }
    }

    /** 收起 showCsjAd 放在容器里的广告（插屏由用户自己关闭） */
    public void closeCsjAd(int type) {
        ViewGroup container = type == 0 ? flowContainer : type == 3 ? bannerContainer : null;
        if (container == null) {
            Log.i(TAG, "closeCsjAd: no container for type " + type);
            return;
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /**
     * Pins the frame to the bottom at full width and the given height, clears any earlier ad and
     * shows the frame, undoing a GONE left by closeCsjAd; e.g. height 150 and marginBottom 40
     * leave a 150-pixel strip 40 pixels above the bottom edge.
     */
    private ViewGroup place(FrameLayout container, int height, int marginBottom) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        lp.bottomMargin = marginBottom;
        container.setLayoutParams(lp);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        return container;
    }

    /** 游戏的广告位：cq 的与后台数据一致，GDT、穿山甲的为游戏自己的位置ID */
    private CommonAdParams adParams() {
        // A fresh object per call keeps one format's container and size fields from carrying over
        // into the next request.
        CommonAdParams params = new CommonAdParams();
        params.cq_appId = GameApplication.CQ_APP_ID;
        params.cq_bannerCodeId = "banner_code";
        params.cq_flowAdCodeId = "flow_code";
        params.cq_interstitialAdCodeId = "table_code";
        params.cq_rewardedAdCodeId = "video_code";
        params.gdt_bannerCodeId = "gdt_banner";
        params.gdt_flowAdCodeId = "gdt_flow";
        params.gdt_interstitialAdCodeId = "gdt_interstitial";
        params.gdt_rewardedAdCodeId = "gdt_reward";
        params.csj_bannerCodeId = "csj_banner";
        params.csj_flowAdCodeId = "csj_flow";
        params.csj_interstitialAdCodeId = "csj_interstitial";
        params.csj_rewardedAdCodeId = "csj_reward";
        return params;
    }

    /** 把广告的每个事件交给游戏的 JS：cc.game.emit('RewardAd','complete',id,'cq') */
    private static class JsAdCallback implements AdCallback {
        private final String ad;
        private final int id;

        JsAdCallback(String ad, int id) {
            this.ad = ad;
            this.id = id;
        }

        private void emit(String event, String... values) {
            StringBuilder js = new StringBuilder("cc.game.emit('" + ad + "','" + event + "'," + id);
            for (String value : values) {
                // Backslashes are doubled before quotes are escaped; in the other order the
                // backslash added before each quote would be doubled too. null becomes an empty
                // quoted string.
                String text = value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
                js.append(",'").append(text).append("'");
            }
            // e.g. error from a reward call with id 7 and values cq, 5, a'b gives
            // cc.game.emit('RewardAd','error',7,'cq','5','a\'b');
            final String script = js.append(");").toString();
            // The script is handed to the GL thread, where Cocos2d-x runs its JS engine.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }

        @Override
        public void onError(String adType, String adFormat, String code, String msg) {
            // Every event drops adFormat; onError sends the ad source, code and message as three
            // strings.
            emit("error", adType, code, msg);
        }

        @Override
        public void onAdClose(String adType, String adFormat) {
            emit("close", adType);
        }

        @Override
        public void onAdClicked(String adType, String adFormat) {
            emit("click", adType);
        }

        @Override
        public void onAdShow(String adType, String adFormat) {
            emit("show", adType);
        }

        @Override
        public void onAdLoadSuccess(String adType, String adFormat) {
            emit("load", adType);
        }

        @Override
        public void onAdCompleted(String adType, String adFormat) {
            emit("complete", adType);
        }

        @Override
        public void onAdSkippedVideo(String adType, String adFormat) {
            emit("skip", adType);
        }

        @Override
        public void onAdShowFailed(String adType, String adFormat) {
            emit("showFailed", adType);
        }
    }
}
