package com.lanrenia.smsdk.ad.gdt.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.lanrenia.smsdk.api.callback.GDTCallback;

/**
 * 广点通广告
 */
public abstract class GdtAdProvider {
    /**
     * 初始化广点通
     *
     * @param application 传入你的application
     * @param appId       传入广点通appid
     */
    public abstract void init(Application application, String appId);

    /**
     * 广点通加载banner2广告
     *
     * @param activity 传入activity
     * @param posId    传入广点通广告id
     */
    public abstract void showBanner(Activity activity, String posId,
                                    ViewGroup container, int width, int refreshTime, GDTCallback gdtCallback);

    /**
     * 广点通加载loadFlowAd信息流广告
     *
     * @param activity 传入activity
     * @param posId    传入广点通广告id
     */
    public abstract void loadFlowAd(Activity activity, String posId,
                                    ViewGroup container, int width, int count, GDTCallback gdtCallback);

    /**
     * 广点通加载RewardVideo激励视频广告
     *
     * @param posId 传入广点通广告id
     */
    public abstract void showRewardVideo(Context activity, String posId, boolean volumeOn, GDTCallback gdtCallback);

    /**
     * 广点通预加载RewardVideo激励视频广告
     *
     * @param posId 传入广点通广告id
     */
    public abstract void loadRewardVideo(Context activity, String posId, boolean volumeOn, GDTCallback gdtCallback);

    /**
     * 广点通加载showInterstitialAd2插屏广告
     *
     * @param activity 传入activity
     * @param posId    传入广点通广告id
     */
    public abstract void showInterstitialAd(Activity activity, String posId, GDTCallback gdtCallback);

    /**
     * 广点通销毁广告
     *
     * @param activity 传入activity
     */
    public abstract void destroy(Activity activity);
}
