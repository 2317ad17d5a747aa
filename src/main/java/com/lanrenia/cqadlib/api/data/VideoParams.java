/*
 * Request settings for a reward video ad, with ad_code preset.
 */
package com.lanrenia.cqadlib.api.data;

/**
 * 激励视频参数
 */

public class VideoParams {

    public int gid;
    public String event_type;
    public String codeId;
    public String appId;
    public String ad_code = "pyzw";
}
