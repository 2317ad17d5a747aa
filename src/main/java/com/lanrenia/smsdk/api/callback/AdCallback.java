package com.lanrenia.smsdk.api.callback;

/**
 * Constants usable for the adType argument. INTERSTITIAL is capitalised unlike the others, so
 * compare against the constant rather than a typed literal.
 */
public interface AdCallback {
    String TOPON = "topon";
    String CSJ = "csj";
    String GDT = "gdt";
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
     * 广告播放完成回调
     * @param adType
     * @param s
     */
    void onAdCompleted(String adType, String s);

    /**
     * 广告跳过回调
     * @param adType
     * @param s
     */
    void onAdSkippedVideo(String adType, String s);

    /**
     * Has no paired success call; it is separate from onError, which also carries a code and
     * message.
     */
    void onAdShowFailed(String adType, String s);

}
