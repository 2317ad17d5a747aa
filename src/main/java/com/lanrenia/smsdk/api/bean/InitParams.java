/*
 * Holds per-network startup settings for AdSenceAPI.init; fields left unset stay null or false.
 */
package com.lanrenia.smsdk.api.bean;

public class InitParams {
    /**
     * 穿山甲init
     */
    public boolean isDebug;
    public String csjAppId;
    public String csjAppName;
    /**
     * 广点通init
     */
    public String gdtAppId;
    /**
     * cq init
     */
    public String cqAppId;
}
