package com.lanrenia.smsdk.api.callback;

/**
 * Constants for the adType and adFormat arguments. INTERSTITIAL is capitalised unlike the others, so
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
     * 广告播放完成回调
     * @param adType
     * @param adFormat
     */
    void onAdCompleted(String adType, String adFormat);

    /**
     * 广告跳过回调
     * @param adType
     * @param adFormat
     */
    void onAdSkippedVideo(String adType, String adFormat);

    /**
     * Has no paired success call; it is separate from onError, which also carries a code and
     * message.
     */
    void onAdShowFailed(String adType, String adFormat);

}
