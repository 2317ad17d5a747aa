package com.lanrenia.smsdk.api.callback;

/**
 * Adds CQ and drops TOPON compared with AdCallback. The two interfaces are unrelated types, so one
 * cannot be passed where the other is expected.
 */
public interface AdSenceCallback {

    String CSJ = "csj";
    String GDT = "gdt";
    String CQ = "cq";
    String BANNER = "banner";
    String FLOWAD = "flowAd";
    String FULLVIDEO = "fullVideo";
    String REWARDAD = "rewardAd";
    String INTERSTITIAL = "Interstitial";

    /**
     * 广告错误
     * @param adType
     * @param adFormat
     * @param code
     * @param msg
     */
    void onError(String adType, String adFormat, String code, String msg);

    /**
     * 广告关闭回调
     * @param adType
     * @param adFormat
     */
    void onAdClose(String adType, String adFormat);

    /**
     * 广告被点击回调
     * @param adType
     * @param adFormat
     */
    void onAdClicked(String adType, String adFormat);

    /**
     * 广告显示回调
     * @param adType
     * @param adFormat
     */
    void onAdShow(String adType, String adFormat);

    /**
     * 广告加载回调
     * @param adType
     * @param adFormat
     */
    void onAdLoadSuccess(String adType, String adFormat);

    /**
     * 广告开始加载回调
     * @param adType
     * @param adFormat
     */
    void onAdLoad(String adType, String adFormat);

    /**
     * 广告播放完成回调
     * @param adType
     * @param adFormat
     */
    void onAdCompleted(String adType, String adFormat);

    void onAdShowFailed(String adType, String adFormat);

}
