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
     * @param s
     * @param code
     * @param msg
     */
    void onError(String adType, String s, String code, String msg);

    /**
     * 广告关闭回调
     * @param adType
     * @param s
     */
    void onAdClose(String adType, String s);

    /**
     * 广告被点击回调
     * @param adType
     * @param s
     */
    void onAdClicked(String adType, String s);

    /**
     * 广告显示回调
     * @param adType
     * @param s
     */
    void onAdShow(String adType, String s);

    /**
     * 广告加载回调
     * @param adType
     * @param s
     */
    void onAdLoadSuccess(String adType, String s);

    /**
     * Unlike the other methods, this takes a code and a message rather than an adType.
     */
    void onAdLoad(String Code, String msg);

    /**
     * 广告播放完成回调
     * @param adType
     * @param s
     */
    void onAdCompleted(String adType, String s);

    void onAdShowFailed(String adType, String s);

}
