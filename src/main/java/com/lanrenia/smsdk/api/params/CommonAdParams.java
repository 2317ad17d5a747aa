/*
 * Public, mutable holder of per-placement ad settings for banner, rewarded, interstitial,
 * full-screen video and flow ads. Each placement has a code id string per network prefix (csj,
 * gdt, cq, topon) that starts empty, plus a count and, for some, pixel sizes or a container.
 * Nothing here validates values: pixel ints start at 0, and the containers and cq_appId start null
 * until a caller assigns them.
 */
package com.lanrenia.smsdk.api.params;

import android.view.ViewGroup;

public class CommonAdParams {
    //-------------banner广告位参数
    public ViewGroup bannerContainer;
    /**
     * Banner width and height stay 0 unless set, as do the interstitial and flow sizes below.
     */
    public int bannerWidthPx;
    public int bannerHeightPx;
    //穿山甲
    public String csj_bannerCodeId = "";
    public String gdt_bannerCodeId = "";
    public String cq_bannerCodeId = "";
    public String topon_bannerCodeId = "";
    public int bannerCount = 1;
    public int bannerCarouselMS = 3000;
    //------------激励广告位参数
    //穿山甲
    public String csj_rewardedAdCodeId = "";
    public String gdt_rewardedAdCodeId = "";
    public String cq_rewardedAdCodeId = "";
    public String topon_rewardAdCodeId = "";
    public int  rewardCount = 1;
    public String csj_rewardedName = "";
    public int csj_rewardedNum = 1;
    public String csj_rewardedUid = "";
    public boolean gdt_rewardVoice = true;
    //-------------插屏广告位参数
    public String csj_interstitialAdCodeId = "";
    public String gdt_interstitialAdCodeId = "";
    public String cq_interstitialAdCodeId = "";
    public String topon_interstitialAdCodeId = "";
    public int interstitialAdCount = 1;
    public int interstitialAdWpx;
    public int interstitialAdHpx;
    //--------------全屏视频广告位参数
    public String csj_fullScreenVideoAdCodeId = "";
    /**
     * Only the csj network has full-screen video fields; the orientation value starts at 0.
     */
    public int csj_fullScreenOrientation = 0;
     //---------------信息流广告位
    public String csj_flowAdCodeId = "";
    public String gdt_flowAdCodeId = "";
    public String cq_flowAdCodeId = "";
    public String topon_flowAdCodeId = "";
    public int flowCount = 1;
    public int flowAdWPx;
    public int flowAdHPx;
    public ViewGroup flowAdContainer;
    //--------------------启动广告位
    public String cq_appId;
}
