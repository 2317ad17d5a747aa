/*
 * Serializable description of one reward video ad: ids, video and cover URLs, download link and
 * display text, with defaults preset for id, star, download count and package name.
 */
package com.lanrenia.cqadlib.net.bean;

import java.io.Serializable;

/**
 * 激励视频广告数据类
 */

public class VideoInfoBean  implements Serializable{

    public String aid;
    public String platform;
    public String appId;
    public String codeId;
    public String cover;
    public String title;
    public String video_url = "";
    public String des;
    public String play_time;
    public String is_stop;
    public String download_link;
    public String down_type;
    public String link_url;
    public String video_id;
    public String id = "1";
    public String icon;
    public int star = 0;
    public String down_number = "10000";
    public String package_name = "";
    public String pic_path;
}
