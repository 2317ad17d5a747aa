/*
 * Plain holder; UmengAPI.init reads every field: isSetLog toggles logging, the rest configure
 * analytics, WeChat sharing and push.
 */
package com.lanrenia.smsdk.api.params;

/**
 * What UmengAPI.init needs, filled by the engine from CommonAppInitParams.
 */
public class UmengParams {
    public boolean isSetLog;
    public String umengAppKey;
    public String pushSecret;
    public String umengWechatAppId;
    public String umengWechatAppSecret;
    public String umengChannel;
}
