package com.lanrenia.cqadlib.adloader;

import android.content.Context;

import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.api.data.BannerParams;
import com.lanrenia.cqadlib.api.data.FlowAdParams;
import com.lanrenia.cqadlib.api.data.TableScreenParams;
import com.lanrenia.cqadlib.api.data.VideoParams;

/**
 * 广告加载类接口定义
 *
 */

public abstract class AdLoader {

    /**
     * 初始化SDK
     */
    public abstract void init(Context context);


    /**
     * 加载banner广告
     */
    public abstract void loadBanner(Context context, BannerParams bannerParams, AdCallback callback);


    /**
     * 加载信息流广告
     */
    public abstract void loadFlow(Context context, FlowAdParams flowAdParams, AdCallback callback);

    /**
     * 加载插屏广告
     */
    public abstract void loadTableScreen(Context context, TableScreenParams tableScreenParams, AdCallback callback);

    /**
     * 加载视频广告
     */
    public abstract void loadVideo(Context context, VideoParams videoParams, AdCallback callback);
}
