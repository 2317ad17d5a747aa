package com.lanrenia.umenglibrary;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 0x7f040039;
        public static final int umeng_socialize_oauth_dialog = 0x7f040058;
        public static final int umeng_socialize_share = 0x7f040059;
        public static final int upush_bar_image_notification = 0x7f04005a;
        public static final int upush_notification = 0x7f04005b;

        private layout() {
        }

    }
    public static final class id {
        public static final int socialize_image_view = 0x7f0c00c8;
        public static final int socialize_text_view = 0x7f0c00c9;
        public static final int umeng_back = 0x7f0c013d;
        public static final int umeng_share_btn = 0x7f0c013e;
        public static final int umeng_socialize_follow = 0x7f0c013f;
        public static final int umeng_socialize_follow_check = 0x7f0c0140;
        public static final int root = 0x7f0c0143;
        public static final int progress_bar_parent = 0x7f0c0142;
        public static final int webView = 0x7f0c0141;
        public static final int umeng_socialize_titlebar = 0x7f0c013b;
        public static final int umeng_title = 0x7f0c013c;
        public static final int umeng_socialize_share_titlebar = 0x7f0c0144;
        public static final int umeng_socialize_share_edittext = 0x7f0c0145;
        public static final int umeng_socialize_share_word_num = 0x7f0c0146;
        public static final int umeng_socialize_share_bottom_area = 0x7f0c0147;
        public static final int umeng_image_edge = 0x7f0c0148;
        public static final int umeng_share_icon = 0x7f0c0149;
        public static final int umeng_web_title = 0x7f0c014a;
        public static final int umeng_del = 0x7f0c014b;
        public static final int notification_bar_image =0x7f0c014c;
        public static final int upush_notification1 = 0x7f0c014d;
        public static final int notification_large_icon1 = 0x7f0c014e;
        public static final int notification_title = 0x7f0c014f;
        public static final int notification_text = 0x7f0c0150;
        public static final int upush_notification2 = 0x7f0c0151;
        public static final int notification_large_icon2 = 0x7f0c0152;

        private id() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 0x7f090118;
        public static final int umeng_socialize_popup_dialog = 0x7f090173;

        private style() {
        }
    }
    public static final class string {
        public static final int umeng_socialize_sharetodouban = 0x7f070086;
        public static final int umeng_socialize_sharetolinkin = 0x7f070087;
        public static final int umeng_socialize_sharetorenren = 0x7f070088;
        public static final int umeng_socialize_sharetosina = 0x7f070089;
        public static final int umeng_socialize_sharetotencent = 0x7f07008a;
        public static final int umeng_socialize_sharetotwitter = 0x7f07008b;

        private string() {
        }
    }
    public static final class drawable {
        public static final int umeng_socialize_back_icon = 0x7f0200ea;
        public static final int umeng_socialize_btn_bg = 0x7f0200eb;
        public static final int umeng_socialize_copy = 0x7f0200ec;
        public static final int umeng_socialize_copyurl = 0x7f0200ed;
        public static final int umeng_socialize_delete = 0x7f0200ee;
        public static final int umeng_socialize_edit_bg = 0x7f0200ef;
        public static final int umeng_socialize_fav = 0x7f0200f0;
        public static final int umeng_socialize_menu_default = 0x7f0200f1;
        public static final int umeng_socialize_more = 0x7f0200f2;
        public static final int umeng_socialize_qq = 0x7f0200f3;
        public static final int umeng_socialize_qzone = 0x7f0200f4;
        public static final int umeng_socialize_share_music = 0x7f0200f5;
        public static final int umeng_socialize_share_video = 0x7f0200f6;
        public static final int umeng_socialize_share_web = 0x7f0200f7;
        public static final int umeng_socialize_wechat = 0x7f0200f8;
        public static final int umeng_socialize_wxcircle = 0x7f0200f9;

        private drawable() {
        }
    }
}
