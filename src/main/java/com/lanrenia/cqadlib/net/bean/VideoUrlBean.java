/*
 * Holds a single link URL for a video ad.
 */
package com.lanrenia.cqadlib.net.bean;

/**
 * 下载链接
 */

public class VideoUrlBean {

    public String link_url;
}
