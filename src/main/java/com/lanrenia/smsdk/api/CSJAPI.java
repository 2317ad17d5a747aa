/*
 * Holds one AdLoader tied to the current activity and turns each show call into an AdRequest with
 * the given position id, count and pixel size. Every request gets a fresh Events listener carrying
 * its activity, container and callback, so concurrent requests report to their own CSJCallBack.
 * Calls run in order: init once, onActivityCreate before any show, and onDestroy when the activity
 * ends.
 */
package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.Ad;
import com.bytedance.sdk.openadsdk.AdListener;
import com.bytedance.sdk.openadsdk.AdLoader;
import com.bytedance.sdk.openadsdk.AdRequest;
import com.bytedance.sdk.openadsdk.AdSdk;
import com.lanrenia.smsdk.api.callback.CSJCallBack;

import java.util.List;

/**
 * CSJ ads: a facade over the CSJ SDK. Each show call requests its format with the values given
 * and maps the SDK's events onto the CSJCallBack; banner and flow ads go into the container, the
 * interstitial and the reward video open their own window.
 */
public class CSJAPI {

    private volatile static CSJAPI INSTANCE;
    /**
     * Replaced by each onActivityCreate and cleared by onDestroy; the show methods use it without
     * a null check, so they need onActivityCreate first.
     */
    private AdLoader loader;

    public static CSJAPI getInstance(){
        if(INSTANCE==null){
            synchronized (CSJAPI.class){
                if(INSTANCE==null){
                    INSTANCE = new CSJAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 请在Application中调用
     */
    public void init(Application application, String appId, String appName, boolean isDebug){
        AdSdk.init(application, appId, appName, isDebug);
    }

    /**
     * Ads load for this activity from now on; call after init.
     */
    public void onActivityCreate(Activity activity){
        loader = new AdLoader(activity);
    }

    /**
     * 销毁广告: every ad shown since onActivityCreate leaves the screen.
     */
    public void onDestroy(){
        // The null check lets onDestroy run twice, or before any onActivityCreate, without effect.
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }

    public void showBanner(Activity activity, ViewGroup container, String posId, int count, int carouselMs,
                           int widthPx, int heightPx, CSJCallBack callBack){
        // carouselMs is set only on banner requests; the other formats leave it unset.
        AdRequest request = new AdRequest(posId, count, widthPx, heightPx);
        request.carouselMs = carouselMs;
        loader.load(request, new Events(activity, container, callBack));
    }

    public void showInformationFlowAd(Activity activity, ViewGroup container, String posId, int widthPx, int heightPx,
                                      int count, CSJCallBack callBack){
        loader.load(new AdRequest(posId, count, widthPx, heightPx), new Events(activity, container, callBack));
    }

    public void showInterstitialAd(Activity activity, String posId, int count, int widthPx, int heightPx, CSJCallBack callBack){
        // A null container makes Events open the loaded ad with show(activity) instead of placing
        // it in a view.
        loader.load(new AdRequest(posId, count, widthPx, heightPx), new Events(activity, null, callBack));
    }

    /**
     * 加载并展示激励视频: full screen; completed means the reward is due.
     */
    public void loadAndShowRewardedAd(Activity activity, int count, String posId, String rewardName, int rewardNum,
                                      String userId, CSJCallBack callBack){
        // Width and height are 0 because the reward video fills the screen; the reward fields ride
        // on the same request.
        AdRequest request = new AdRequest(posId, count, 0, 0);
        request.rewardName = rewardName;
        request.rewardAmount = rewardNum;
        request.userId = userId;
        loader.load(request, new Events(activity, null, callBack));
    }

    /**
     * The first ad loaded goes into the container (which then holds only it), or, with no
     * container, opens its window.
     */
    private static class Events implements AdListener {
        private final Activity activity;
        private final ViewGroup container;
        private final CSJCallBack callBack;

        Events(Activity activity, ViewGroup container, CSJCallBack callBack) {
            this.activity = activity;
            this.container = container;
            this.callBack = callBack;
        }

        @Override
        public void onError(int code, String message) {
            // The int code becomes a string, e.g. 5 becomes "5", to fit CSJCallBack.onError.
            callBack.onError(code + "", message);
        }

        @Override
        public void onLoad(List<Ad> ads) {
            // onLoadSuccess fires before the ad is placed or shown; any ads after the first in the
            // list are not used.
            callBack.onLoadSuccess();
            if (container != null) {
                container.removeAllViews();
                container.addView(ads.get(0));
            } else {
                ads.get(0).show(activity);
            }
        }

        /**
         * Events forwards no show-failure or skipped-video event, so those CSJCallBack methods are
         * not called from here.
         */
        @Override
        public void onShow() {
            callBack.onAdShow();
        }

        @Override
        public void onClick() {
            callBack.onAdClicked();
        }

        @Override
        public void onComplete() {
            callBack.onAdCompleted();
        }

        @Override
        public void onClose() {
            callBack.onAdClose();
        }
    }
}
