/*
 * Request settings for a banner ad, including the container view that will hold it.
 */
package com.lanrenia.cqadlib.api.data;

import android.view.ViewGroup;

/**
 * 对外定义的广告加载参数类，重点包含 codeId
 */

public class BannerParams {

    public String appId;
    public String codeId;
    public ViewGroup container;
    /**
     * Both expected sizes start at 0 unless the caller sets them.
     */
    public int expectWidthPx = 0;
    public int expectHeightPx = 0;
    /**
     * Unlike FlowAdParams and TableScreenParams, num has no initializer, so it starts at 0.
     */
    public int num;

    @Override
    public String toString() {
        return "BannerParams{" +
                "appId='" + appId + '\'' +
                ", codeId='" + codeId + '\'' +
                ", expectWidthPx=" + expectWidthPx +
                ", expectHeightPx=" + expectHeightPx +
                '}';
    }
}
