package com.ralsario.updatelib;

public final class R {

    public static final class color {
        public static final int updatelib_dialog_btn_sel_bg = 2131493217;
        public static final int updatelib_dialog_btn_text = 2131493218;
        public static final int updatelib_dialog_content_text = 2131493219;
        public static final int updatelib_dialog_progress = 2131493220;
        public static final int updatelib_dialog_progress_text = 2131493221;
        public static final int updatelib_dialog_space_line = 2131493222;
        public static final int updatelib_dialog_title_text = 2131493223;
    }

    public static final class dimen {
        public static final int updatelib_activity_horizontal_margin = 2131296278;
        public static final int updatelib_activity_vertical_margin = 2131296514;
    }

    public static final class drawable {
        public static final int updatelib_dialog_bg = 2130838091;
        public static final int updatelib_dialog_progressbar_bg = 2130838092;
    }

    public static final class id {
        public static final int btn_cancel = 2131625123;
        public static final int btn_sure = 2131624688;
        public static final int layout_content = 2131624780;
        public static final int layout_parent = 2131625120;
        public static final int lineLay_cancel = 2131625122;
        public static final int pb_progressbar = 2131624545;
        public static final int tv_content = 2131625121;
        public static final int tv_download_info = 2131625125;
        public static final int tv_progress = 2131625124;
        public static final int tv_title = 2131624542;
    }

    public static final class layout {
        public static final int updatelib_layout_dialog_common = 2130903315;
        public static final int updatelib_layout_dialog_progress = 2130903316;
    }

    public static final class string {
        public static final int app_name = 2131230793;
        public static final int updatelib_app_name = 2131231396;
        public static final int updatelib_dialog_btn_cancel_later = 2131231397;
        public static final int updatelib_dialog_btn_cancel_normal = 2131231398;
        public static final int updatelib_dialog_btn_sure_know = 2131231399;
        public static final int updatelib_dialog_btn_sure_normal = 2131231400;
        public static final int updatelib_dialog_btn_sure_update = 2131231401;
        public static final int updatelib_dialog_choose_update_remind_content = 2131231402;
        public static final int updatelib_dialog_common_title = 2131231403;
        public static final int updatelib_dialog_download_failure = 2131231404;
        public static final int updatelib_dialog_has_apk_remind_content = 2131231405;
        public static final int updatelib_dialog_install_apk_alert_content = 2131231406;
        public static final int updatelib_dialog_network_nowifi_remind_content = 2131231407;
        public static final int updatelib_dialog_network_remind_title = 2131231408;
        public static final int updatelib_dialog_network_unsafe_remind_content = 2131231409;
        public static final int updatelib_dialog_no_network = 2131231410;
        public static final int updatelib_dialog_progress_title_default = 2131231411;
        public static final int updatelib_dialog_sdcard_remind_content = 2131231412;
        public static final int updatelib_dialog_sdcard_remind_title = 2131231413;
        public static final int updatelib_dialog_update_title = 2131231414;
    }

    public static final class style {
        public static final int updatelib_activity_them = 2131362201;
        public static final int updatelib_dialog_theme = 2131362202;
    }

    public static final class xml {
        public static final int file_paths = 2131099649;
    }
}
