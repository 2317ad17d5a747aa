package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.lanrenia.smsdk.ad.gdt.provider.GdtAdProvider;
import com.lanrenia.smsdk.ad.gdt.provider.GdtAdProviderImpl;
import com.lanrenia.smsdk.api.callback.GDTCallback;

/**
 * Facade over one GdtAdProvider. Every method forwards unchanged, so validation and threading are
 * the provider's concern.
 */
public class GDTAPI {

    private volatile static GDTAPI INSTANCE;
    private GdtAdProvider sdk;

    /**
     * Created lazily under the class lock. Later calls skip the lock once INSTANCE is set.
     */
    public static GDTAPI getInstance(){
        if(INSTANCE==null){
            synchronized (GDTAPI.class){
                if(INSTANCE==null){
                    GDTAPI instance = new GDTAPI();
                    instance.sdk = new GdtAdProviderImpl();
                    INSTANCE = instance;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * init gdt
     * 请在Application中调用
     * @param appId
     */
    public void onApplicationCreate(Application application, String appId){
        // The provider is constructed in getInstance without an appId; it receives one only
        // through this call.
        sdk.init(application,appId);
    }

    /**
     * 加载激励视频
     * @param activity
     * @param posId
     * @param volumeOn
     * @param callback
     */
    public void loadRewardAd(Context activity,String posId, boolean volumeOn, GDTCallback callback){
        // Calls only the provider's loadRewardVideo. Display happens through loadAndShowRewardAd,
        // which calls showRewardVideo instead.
        sdk.loadRewardVideo(activity, posId, volumeOn, callback);
    }

    /**
     * 加载并展示激励视频
     * @param activity
     * @param posId
     * @param volumeOn
     * @param callback
     */
    public void loadAndShowRewardAd(Context activity,String posId, boolean volumeOn,GDTCallback callback){
        sdk.showRewardVideo(activity, posId, volumeOn, callback);
    }

    /**
     * 展示信息流广告
     * @param activity
     * @param posId
     * @param container
     * @param expectWidth
     * @param count
     * @param callback
     */
    public void showFlowAd(Activity activity,String posId, ViewGroup container,
                           int expectWidth, int count, GDTCallback callback){
        // Despite the method name, this calls the provider's loadFlowAd. Width and count pass
        // through with no range check here.
        sdk.loadFlowAd(activity, posId, container, expectWidth, count, callback);
    }

    /**
     * 展示banner广告
     * @param activity
     * @param posId
     * @param container
     * @param expectWidth
     * @param refreshTime
     * @param callback
     */
    public void showBanner2(Activity activity,String posId, ViewGroup container,
                           int expectWidth, int refreshTime, GDTCallback callback){
        // The width and refresh time reach the provider as given; 0 is not replaced by any
        // default here.
        sdk.showBanner(activity, posId, container, expectWidth, refreshTime, callback);
    }

    /**
     * 展示插屏广告
     * @param activity
     * @param posId
     * @param callback
     */
    public void showInterstitialAd2(Activity activity,String posId,GDTCallback callback){
        sdk.showInterstitialAd(activity, posId, callback);
    }

    /**
     * 销毁广告，必须在对应的Activity的onDestroy中调用
     * @param activity
     */
    public void onActivityDestroy(Activity activity){
        sdk.destroy(activity);
    }

}
