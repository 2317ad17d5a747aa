/*
 * Mutable set of per-request ad options, grouped by ad network, that callers fill in and pass to
 * the AdSenceAPI show methods.
 */
package com.lanrenia.smsdk.api.bean;

import android.view.ViewGroup;

public class AdParams {
    /**
     * 穿山甲相关广告需要定义
     */
    public String csjPosId = "";
    public String csjRewardName = "";
    public int csjRewardNum = 1;
    public String userId = "";

    /**
     * 广点通相关广告需要定义
     */
    public String gdtPosId = "";
    public boolean gdtVolumeOn = true;
    public int count = 1;//广告加载数量
    /**
     * These have no initializer, so both expected sizes are 0 when unset.
     */
    public int expectWidthPx;
    public int expectHeightPx;
    public int bannerCarouselMs = 3000;

    /***
     * cq广告相关参数
     */
    public String cqAppId;
    /**
     * The cq strings have no initializer and stay null, unlike the empty-string defaults of the
     * csj and gdt fields.
     */
    public String cqCodeId;
    public String cqAdCode;
    public int cqGid;
    /**
     * Container views for flow and banner ads; they stay null unless set.
     */
    public ViewGroup flowAdContainer;
    public ViewGroup bannerAdContainer;
    public String cqEventType;

    @Override
    public String toString() {
        // Lists every field except the two ViewGroup containers; unset cq strings print as null.
        return "AdParams{" +
                "csjPosId='" + csjPosId + '\'' +
                ", csjRewardName='" + csjRewardName + '\'' +
                ", csjRewardNum=" + csjRewardNum +
                ", userId='" + userId + '\'' +
                ", gdtPosId='" + gdtPosId + '\'' +
                ", gdtVolumeOn=" + gdtVolumeOn +
                ", count=" + count +
                ", expectWidthPx=" + expectWidthPx +
                ", expectHeightPx=" + expectHeightPx +
                ", bannerCarouselMs=" + bannerCarouselMs +
                ", cqAppId='" + cqAppId + '\'' +
                ", cqCodeId='" + cqCodeId + '\'' +
                ", cqAdCode='" + cqAdCode + '\'' +
                ", cqGid=" + cqGid +
                ", cqEventType='" + cqEventType + '\'' +
                '}';
    }
}
