/*
 * Request settings for a flow ad; these are the banner fields, but num starts at 1.
 */
package com.lanrenia.cqadlib.api.data;

import android.view.ViewGroup;

/**
 * 信息流数据调用字段
 */

public class FlowAdParams {

    public String appId;
    public String codeId;
    public ViewGroup container;
    public int expectWidthPx = 0;
    public int expectHeightPx = 0;
    public int num = 1;


    @Override
    public String toString() {
        // Prints only the ids and the expected size; container and num are left out.
        return "BannerParams{" +
                "appId='" + appId + '\'' +
                ", codeId='" + codeId + '\'' +
                ", expectWidthPx=" + expectWidthPx +
                ", expectHeightPx=" + expectHeightPx +
                '}';
    }
}
