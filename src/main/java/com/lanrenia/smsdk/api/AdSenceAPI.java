/*
 * Process-wide singleton facade that hands app initialization, activity lifecycle events and
 * banner, flow, interstitial and reward ad requests to one AdSenceAdapter. Each method passes its
 * arguments unchanged to that adapter.
 */
package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.app.Application;

import com.lanrenia.smsdk.api.bean.AdParams;
import com.lanrenia.smsdk.api.bean.InitParams;
import com.lanrenia.smsdk.api.callback.AdSenceCallback;

import ad.sence.adapter.AdSenceAdapter;
import ad.sence.adapter.AdSenceBase;

public class AdSenceAPI {
    private volatile static AdSenceAPI INSTANCE;
    private AdSenceBase sence;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from each creating one.
     */
    public static AdSenceAPI getInstance(){
        if(INSTANCE==null){
            synchronized (AdSenceAPI.class){
                if(INSTANCE==null){
                    // Built in a local and given its adapter before being published, so no thread
                    // can read INSTANCE while sence is still null.
                    AdSenceAPI instance = new AdSenceAPI();
                    instance.sence = new AdSenceAdapter();
                    INSTANCE = instance;
                }
            }
        }
        return INSTANCE;
    }
    public void init(Application context, InitParams params){
        sence.init(context, params);
    }
    public void onActivityCreate(Activity activity){
        sence.onActivityCreate(activity);
    }
    public void onActivityDestroy(Activity activity){
        // Forwards to the adapter's onActivityDestroy for this activity.
        sence.onActivityDestroy(activity);
    }
    public void showBanner(Activity activity, AdParams params, AdSenceCallback callback){
        sence.showBanner(activity, params, callback);
    }
    public void showFlowAd(Activity activity, AdParams params, AdSenceCallback callback){
        sence.showFlowAd(activity, params, callback);
    }
    public void showInterstitial(Activity activity, AdParams params, AdSenceCallback callback){
        sence.showInterstitial(activity, params, callback);
    }
    public void showRewardAd(Activity activity, AdParams params, AdSenceCallback callback){
        // Reward requests go to the adapter's showRewardVideo.
        sence.showRewardVideo(activity, params, callback);
    }
}
