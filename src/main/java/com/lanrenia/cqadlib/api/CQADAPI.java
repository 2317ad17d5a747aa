/*
 * Exposes one shared entry point that forwards every ad request to a single AdLoader, which is
 * created together with the singleton. Callers get the instance, call init with a Context, then
 * request reward video, banner, table-screen or flow ads. Each request carries its own parameter
 * object and reports its progress through an AdCallback.
 */
package com.lanrenia.cqadlib.api;

import android.content.Context;

import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.api.data.BannerParams;
import com.lanrenia.cqadlib.api.data.FlowAdParams;
import com.lanrenia.cqadlib.api.data.TableScreenParams;
import com.lanrenia.cqadlib.api.data.VideoParams;
import com.lanrenia.cqadlib.adloader.AdLoader;
import com.lanrenia.cqadlib.adloader.SdkAdLoader;

/**
 * SDK对外接口定义
 */

public class CQADAPI {

    /**
     * Set once under the class lock, and only after its loader has been attached.
     */
    static CQADAPI INSTANCE;
    private AdLoader sdk;

    public static CQADAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (CQADAPI.class) {
                // The second null check stops two threads that both passed the outer check from
                // each creating an instance.
                if (INSTANCE == null) {
                    CQADAPI instance = new CQADAPI();
                    // The loader is attached to the local object before it is stored in INSTANCE,
                    // so the shared field never holds an instance without a loader.
                    instance.sdk = new SdkAdLoader();
                    INSTANCE = instance;
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        // Forwards to the loader's own setup; the load methods below do not call it themselves.
        sdk.init(context);
    }

    /**
     * 展示广告
     *
     * @param activity
     * @param videoParams
     * @param callback
     */
    public void loadAndShowRewardAd(Context activity, VideoParams videoParams, AdCallback callback) {
        sdk.loadVideo(activity, videoParams, callback);
    }

    public void loadBannerAd(Context context, BannerParams adParams, AdCallback callback) {
        sdk.loadBanner(context, adParams, callback);
    }

    public void loadTableScreenAd(Context context, TableScreenParams adParams, AdCallback callback) {
        sdk.loadTableScreen(context, adParams, callback);
    }

    public void loadFlowAd(Context context, FlowAdParams adParams, AdCallback callback) {
        sdk.loadFlow(context, adParams, callback);
    }


}
