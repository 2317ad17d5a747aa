/*
 * Declares the contract an ad adapter fulfils: init with the application, per-activity create and
 * destroy hooks, and four show methods that each take an Activity, shared AdParams and an
 * AdSenceCallback.
 */
package ad.sence.adapter;

import android.app.Activity;
import android.app.Application;

import com.lanrenia.smsdk.api.bean.AdParams;
import com.lanrenia.smsdk.api.bean.InitParams;
import com.lanrenia.smsdk.api.callback.AdSenceCallback;

public abstract class AdSenceBase {

    public abstract void onActivityCreate(Activity activity);

    public abstract void showBanner(Activity activity, AdParams bannerParams, AdSenceCallback adSceneListener);

    /**
     * Implementations set up their SDKs here before any show method runs.
     */
    public abstract void init(Application app, InitParams initParams);

    public abstract void showRewardVideo(Activity activity, AdParams rewardVideoAdParams, AdSenceCallback adSenceCallback);

    public abstract void showInterstitial(Activity activity, AdParams adParams, AdSenceCallback adLoadListener);

    public abstract void onActivityDestroy(Activity activity);

    public abstract void showFlowAd(Activity activity, AdParams adParams, AdSenceCallback adLoadListener);
}
