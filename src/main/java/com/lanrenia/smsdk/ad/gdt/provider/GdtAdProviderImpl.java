/*
 * Implements the provider on the GDT ad SDK. Ad requests build an SDK ad object with a listener
 * that forwards SDK events to a GDTCallback, apply any video options, then call loadAD.
 * Interstitial, feed and banner requests reject an empty position id through onError. They keep
 * one live instance per kind in fields, replacing and destroying the previous one, and destroy
 * releases those. Reward videos share videoCached and rewardCallback between two paths.
 * showRewardVideo plays a cached preload or requests an ad that shows as soon as it loads,
 * loadRewardVideo only preloads, and every reward close starts a new preload.
 */
package com.lanrenia.smsdk.ad.gdt.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.lanrenia.smsdk.api.callback.GDTCallback;

import java.util.List;

/**
 * describe: 广点通广告实现类
 */
public class GdtAdProviderImpl extends GdtAdProvider {
    /**
     * Destroyed and replaced on each showInterstitialAd call. That call's listener reads this
     * field, not a captured local, when the ad arrives.
     */
    private UnifiedInterstitialAD interstitialAd; //插屏广告
    /**
     * Replaced on each showBanner call after the old view is destroyed. It is added to the
     * container only once an ad is received.
     */
    private UnifiedBannerView bannerView; //banner广告
    private NativeExpressAD nativeExpressAd; //信息流广告
    /**
     * The feed view currently placed in a container. It is destroyed when the next load delivers
     * views, or by destroy.
     */
    private NativeExpressADView nativeExpressAdView; //信息流广告
    /**
     * Whichever reward ad was created last, by requestRewardVideo or loadRewardVideo.
     * playCachedRewardVideo always acts on this instance.
     */
    private RewardVideoAD rewardVideoAd; //激励视频
    /**
     * Shared by both reward-video paths; set only by onVideoCached and cleared after a cached play
     * attempt or when a preload starts.
     */
    private boolean videoCached;
    /**
     * The callback of the last showRewardVideo or loadRewardVideo call; both reward listeners
     * report to it, so a preloaded ad's events reach the call that shows it.
     */
    private GDTCallback rewardCallback;

    //广点通初始化
    @Override
    public void init(Application application, String appId) {
        // Returns without waiting for the SDK. Success is only logged, and the caller gets no
        // signal either way.
        GDTAD.initSDK(application, appId, new GDTAD.InitListener() {
            @Override
            public void onSuccess() {
                Log.i("SDKGDT", "onSuccess: ");
            }
        });
    }

    //广点通加载插屏广告
    @Override
    public void showInterstitialAd(Activity activity, String posId, GDTCallback gdtCallback) {
        // A null posId throws NullPointerException here instead of reaching onError. An empty one
        // is reported with an empty error code.
        if (posId.isEmpty()) {
            Log.e("SDKGDT", "showInterstitialAd2: ", new Throwable("广点通加载InterstitialAd2广告，posId 为空"));
            gdtCallback.onError("","广点通加载InterstitialAd2广告，posId 为空");
            return;
        }
        // Only one interstitial is kept, so the previous one is destroyed before the field is
        // overwritten.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        //设置插屏广告监听
        interstitialAd = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The popup is shown as soon as the ad arrives, right after load success is
                // reported. Any exception from the callback or the SDK is only printed, so onError
                // is not called for it.
                try {
                    gdtCallback.onAdLoadSuccess();
                    interstitialAd.showAsPopupWindow();
                    //如果是视频广告(类型 2)则设置视频监听
                    if (interstitialAd.getAdPatternType() == 2) {
                        // This media listener ignores every video event, so video progress never
                        // reaches the callback.
                        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {

                            @Override
                            public void onVideoInit() {
                            }

                            @Override
                            public void onVideoLoading() {
                            }

                            @Override
                            public void onVideoReady(long l) {
                            }

                            @Override
                            public void onVideoStart() {
                            }

                            @Override
                            public void onVideoPause() {
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                            }

                            @Override
                            public void onVideoPageOpen() {
                            }

                            @Override
                            public void onVideoPageClose() {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // SDK error codes are passed on as decimal strings, as in every other listener
                // here.
                gdtCallback.onError(adError.getErrorCode() + "", adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                gdtCallback.onAdShow();
            }

            @Override
            public void onADExposure() {
                // For interstitials, exposure rather than the end of any video is reported as
                // onAdCompleted.
                gdtCallback.onAdCompleted();
            }

            @Override
            public void onADClicked() {
                gdtCallback.onAdClicked();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                gdtCallback.onAdClose();
            }
        });
        // Options are set before loadAD so that they apply to this request.
        configureInterstitialVideo(interstitialAd);
        interstitialAd.loadAD();
    }

    /**
     * Autoplay is muted while the detail page stays audible. The value 1 is passed both as the
     * autoplay policy and as the play policy.
     */
    private void configureInterstitialVideo(UnifiedInterstitialAD ad) {
        // 视频配置
        ad.setVideoOption(new VideoOption.Builder()
                .setAutoPlayMuted(true) // 自动播放时为静音
                        .setAutoPlayPolicy(1)                                                                      // 自动播放策略
                        .setDetailPageMuted(false)                                                                 // 详情页不静音
                        .build());
        ad.setVideoPlayPolicy(1);
    }

    //广点通加载信息流广告
    @Override
    public void loadFlowAd(Activity activity, String posId, ViewGroup container, int width, int count, GDTCallback gdtCallback) {
        // As in showInterstitialAd, a null posId throws before this check can report anything.
        if (posId.isEmpty()) {
            Log.e("SDKGDT", "loadFlowAd: ", new Throwable("广点通加载loadFlowAd广告，posId 为空"));
            gdtCallback.onError("","广点通加载loadFlowAd广告，posId 为空");
            return;
        }
        // Checked before loading because onADLoaded adds the delivered view to this container.
        if (container == null) {
            Log.e("SDKGDT", "loadFlowAd: ", new Throwable("广点通加载loadFlowAd广告，adContainer is null"));
            gdtCallback.onError("","广点通加载loadFlowAd广告，adContainer is null");
            return;
        }
        // AUTO_HEIGHT lets the SDK choose the height for the given width.
        ADSize adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        nativeExpressAd = new NativeExpressAD(activity, adSize, posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Load success is reported before the list is read. Only the first view is used
                // even when count asks for more, and an empty list would make get(0) throw.
                gdtCallback.onAdLoadSuccess();
                // 释放前一个 NativeExpressADView 的资源
                if (nativeExpressAdView != null) {
                    nativeExpressAdView.destroy();
                }
                nativeExpressAdView = list.get(0);
                // 视频广告(类型 2)设置视频监听
                if (nativeExpressAdView.getBoundData().getAdPatternType() == 2) {
                    // Pattern type 2 gets a media listener, but it ignores every video event.
                    nativeExpressAdView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {

                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                        }
                    });
                }

                // The result of rendering arrives later in onRenderSuccess or onRenderFail, which
                // report onAdShow or onAdShowFailed.
                nativeExpressAdView.render();

                // Clears earlier content so the container holds only this view. The view is added
                // right after render is called, before the render result is known.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(nativeExpressAdView);

            }

            @Override
            public void onNoAD(AdError adError) {
                gdtCallback.onError("" + adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                gdtCallback.onAdClicked();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // Feed ads, like interstitials and banners, report exposure as onAdCompleted.
                gdtCallback.onAdCompleted();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                gdtCallback.onAdClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Only a successful render counts as shown. A loaded ad that fails to render
                // reports onAdShowFailed instead.
                gdtCallback.onAdShow();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                gdtCallback.onAdShowFailed();
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // 在 loadAD 之前设置视频播放相关的参数
        nativeExpressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // 设置本次拉取的视频广告的播放策略
        nativeExpressAd.setVideoPlayPolicy(1);
        // 加载广告
        nativeExpressAd.loadAD(count);
    }

    //广点通加载banner广告
    @Override
    public void showBanner(Activity activity, String posId, ViewGroup container,
                           int width, int refreshTime, GDTCallback gdtCallback) {
        // Unlike loadFlowAd, this method does not check container for null, so a null container
        // throws at removeAllViews.
        if (posId.isEmpty()) {
            Log.e("SDKGDT", "showBanner2: ", new Throwable("广点通加载Banner2广告，posId 为空"));
            gdtCallback.onError("","广点通加载Banner2广告，posId 为空");
            return;
        }
        // Cleared at once, so the old banner disappears even if the new request fails. It is
        // cleared again when an ad is received.
        container.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        //设置banner广告监听
        bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Each time onADReceive fires, the container is emptied and the banner re-added.
                // Exceptions here are only logged, and onError is not called.
                try {
                    gdtCallback.onAdLoadSuccess();
                    container.removeAllViews();
                    // The size comes from createBannerLayoutParams, which derives the height from
                    // the width.
                    container.addView(bannerView, createBannerLayoutParams(width));
                } catch (Exception e) {
                    Log.i("SDKGDT", "奇怪的错误？？");
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                gdtCallback.onError(adError.getErrorCode() + "", adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                gdtCallback.onAdCompleted();
            }

            @Override
            public void onADClicked() {
                gdtCallback.onAdClicked();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {
            }

            @Override
            public void onADClosed() {
                gdtCallback.onAdClose();
            }

        });
        // refreshTime is passed to the SDK unchanged, before loading starts.
        bannerView.setRefresh(refreshTime);
        bannerView.loadAD();
    }

    //创建banner布局参数对象
    private FrameLayout.LayoutParams createBannerLayoutParams(int width) {
        // Keeps a 6.4:1 width-to-height ratio. Width 640 gives 100, and width 1080 gives 168.75,
        // which rounds to 169.
        int height = Math.round(width / 6.4f);
        return new FrameLayout.LayoutParams(width, height);
    }

    //广点通加载视频广告
    @Override
    public void showRewardVideo(Context context, String posId, boolean volumeOn, GDTCallback gdtCallback) {
        // Stored before branching so that both reward listeners, including a preload's, report to
        // this call's callback.
        rewardCallback = gdtCallback;
        // The preloaded ad is played only once its video has finished caching. Otherwise a fresh
        // request is made, and it shows the ad when onADLoad fires.
        if (rewardVideoAd != null && videoCached) {
            //已有缓存好的视频广告，直接播放
            playCachedRewardVideo(context, posId, volumeOn, gdtCallback);
        } else {
            //视频广告未创建，尝试去创建视频广告
            requestRewardVideo(context, posId, volumeOn, gdtCallback);
        }
    }

    /**
     * Shows the cached ad once. If the SDK says it was already shown, a new ad is requested
     * instead. Either way videoCached is cleared so the same cache is not reused.
     */
    private void playCachedRewardVideo(Context context, String posId, boolean volumeOn, GDTCallback gdtCallback) {
        if (videoCached) {
            //视频素材加载状态才可以播放。
            if (!rewardVideoAd.hasShown()) {
                rewardVideoAd.showAD();
            } else {
                requestRewardVideo(context, posId, volumeOn, gdtCallback);
            }
            videoCached = false;
        }
    }

    /**
     * Creates an ad that shows itself as soon as onADLoad fires, without waiting for
     * onVideoCached. The new ad overwrites rewardVideoAd.
     */
    private void requestRewardVideo(Context context, String posId, boolean volumeOn, GDTCallback gdtCallback) {
        rewardVideoAd = new RewardVideoAD(context, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // showAD is called on the field, which is this ad unless a later reward call has
                // replaced it. Load success is reported after showing.
                rewardVideoAd.showAD();
                rewardCallback.onAdLoadSuccess();
            }
            @Override
            public void onVideoCached() {
                // A later showRewardVideo may then take the cached path. If this ad was already
                // shown, playCachedRewardVideo sees hasShown and requests a new ad instead.
                videoCached = true;
            }
            @Override
            public void onADShow() {
                rewardCallback.onAdShow();
            }

            @Override
            public void onADExpose() {
                Log.i("SDKGDT", "onADExpose: ");
            }

            // This path ignores the reward event. Completion is reported from onVideoComplete
            // instead, the opposite of the preload path.
            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
                rewardCallback.onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                rewardCallback.onAdCompleted();
                Log.i("SDKGDT", "onVideoComplete: ");
            }

            @Override
            public void onADClose() {
                // The preload below replaces rewardVideoAd and resets videoCached, so the next
                // showRewardVideo waits for the new ad's cache.
                rewardCallback.onAdClose();
                // 关闭后预加载下一个激励视频
                loadRewardVideo(context, posId, volumeOn, rewardCallback);
            }

            @Override
            public void onError(AdError adError) {
                rewardCallback.onError(adError.getErrorCode() + "", adError.getErrorMsg());
            }

        }, volumeOn);
        rewardVideoAd.loadAD();
    }

    @Override
    public void loadRewardVideo(Context context, String posId, boolean volumeOn, GDTCallback gdtCallback) {
        // Overwrites the callback for any reward ad still in flight, because both listener kinds
        // read this field.
        rewardCallback = gdtCallback;
        // Unlike requestRewardVideo's listener, this one never shows the ad on load.
        // showRewardVideo shows it later, once onVideoCached has set videoCached.
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                videoCached = true;
            }

            @Override
            public void onADShow() {
                rewardCallback.onAdShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                // For preloaded ads, the reward event rather than the end of the video is reported
                // as onAdCompleted.
                rewardCallback.onAdCompleted();
            }

            @Override
            public void onADClick() {
                rewardCallback.onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                Log.i("SDKGDT", "GDT 缓存 onVideoComplete: ");
            }

            @Override
            public void onADClose() {
                // The close is reported before the next preload replaces rewardVideoAd, which is
                // the ad just closed.
                rewardCallback.onAdClose();
                // Every close starts another preload with the same posId.
                loadRewardVideo(context, posId, volumeOn, rewardCallback);
            }

            @Override
            public void onError(AdError adError) {
                rewardCallback.onError(adError.getErrorCode() + "", adError.getErrorMsg());
            }
        };
        // Replaces any current reward ad, including one still loading from requestRewardVideo; its
        // video is not cached until this one's onVideoCached.
        videoCached = false;
        rewardVideoAd = new RewardVideoAD(context, posId, listener, volumeOn);
        // Only preloads; nothing is shown until showRewardVideo reaches playCachedRewardVideo.
        rewardVideoAd.loadAD();
    }

    //销毁广点通banner、插屏和信息流广告
    @Override
    public void destroy(Activity activity) {
        // Releases the banner, the interstitial and the current feed view, but leaves their fields
        // set. The reward ad is not touched here.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeExpressAdView != null) {
            nativeExpressAdView.destroy();
        }
    }
}
