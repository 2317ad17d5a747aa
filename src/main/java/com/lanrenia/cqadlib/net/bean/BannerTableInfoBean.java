/*
 * Serializable ad data for banners or table-screen ads: platform and placement ids, expected size,
 * and a list of creatives.
 */
package com.lanrenia.cqadlib.net.bean;

import java.io.Serializable;
import java.util.List;

public class BannerTableInfoBean implements Serializable{

    public String platform_name;
    public String appId = "";
    public String codeId = "";

    public  int expectWidthPx = 0;
    public  int expectHeightPx = 0;

    public List<Info> info;

    /**
     * Info is an inner, non-static class, so each Info keeps a reference to its enclosing bean and
     * is serialized along with it.
     */
    public class Info implements Serializable {
        public String aid;
        public String img_url = "";
        public int   jump_type = -1;
        public String desc = "";
        public String title = "";
        public String icon_url = "";
        public String h5_url = "";
        public String source = "";
        public String apk_url = "";
        public String weight;
        public int title_size = 15;
        public int desc_size = 13;
        public int    type;
        public String download_img;
        public String close_img;

        public boolean isApk(){
            // jump_type 1 marks an APK download; the default of -1 reads as not an APK.
            return 1 == jump_type;
        }
    }

}
