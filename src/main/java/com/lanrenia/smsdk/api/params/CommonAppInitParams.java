package com.lanrenia.smsdk.api.params;

/**
 * Plain public holder of app-level startup settings: ids, names, keys, log or debug flags and
 * channel strings, grouped by field prefix. The first block of strings defaults to empty text,
 * with cps_default_channel set to "default" and cps_ad_type to "csj". Fields from toponAppId
 * onward have no initializer, so their strings start null and their flags false until assigned.
 */
public class CommonAppInitParams {
    public String cps_tg_key = "";
    public String cps_gid = "";
    public String cps_default_channel = "default";
    public String cps_ad_type = "csj";
    public boolean isUmShowLog = false;
    public String wechatAppId="";
    public String wechatAppSecret = "";
    public String csjAppId="";
    public String csjAppName = "";
    public boolean isCsjDebug = false;
    public String gdtAppId="";
    public String cqAppId = "";
    /**
     * toponappid
     */
    public String toponAppId;
    /**
     * toponappkey
     */
    public String toponAppKey;
    /**
     * topon banner 广告ID
     */
    public String toponBannerPlacementId;
    /**
     * topon 信息流广告ID
     */
    public String toponFlowPlacementId;
    /**
     * topon 插屏广告ID
     */
    public String toponInterstitialPlacementId;
    /**
     * topon 激励广告ID
     */
    public String toponRewardPlacementId;
    /**
     * topon 是否开启调试模式
     */
    public boolean toponIsDebug;
    public String KSAppId;
    public String KSAppName;
    public boolean KSShowLog;
    public String KSChannel;
    public String TTAppId;
    public boolean TTShowLog;
    public String TTChannel;
    /**
     *  友盟 appkey
     */
    public String umengAppKey;
    /**
     * 友盟 分channel
     */
    public String umengChannel;

    /**
     *  推送 app Secret
     */
    public String umengPushSecret;
}
