package com.ixraro.mgp.sdk.rampage;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int rp_color_trans_parent = 2131099777;
        public static final int rp_color_white = 2131099778;

        private color() {
        }
    }

    public static final class dimen {
        public static final int rp_text_min = 2131165706;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int rp_bg_r_r_white_8 = 2131231040;
        public static final int rp_ic_close = 2131231041;
        public static final int rp_permission_description_popup_bg = 2131231042;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progressBar = 2131296822;
        public static final int rp_fl_container = 2131296842;
        public static final int rp_ib_close = 2131296843;
        public static final int rp_iv_error = 2131296844;
        public static final int rp_ll_error = 2131296845;
        public static final int rp_permission_sdk_cancel = 2131296846;
        public static final int rp_permission_sdk_message = 2131296847;
        public static final int rp_permission_sdk_settings = 2131296848;
        public static final int rp_permission_sdk_title = 2131296849;
        public static final int rp_tv_error = 2131296850;
        public static final int rp_web = 2131296851;
        public static final int tv_message = 2131297392;

        private id() {
        }
    }

    public static final class layout {
        public static final int rp_activity_webview = 2131492973;
        public static final int rp_dialog_custom_progress = 2131492974;
        public static final int rp_permission_custom_dialog = 2131492975;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_error = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int rp_common_permission_alert = 2131624167;
        public static final int rp_common_permission_all_file_access = 2131624168;
        public static final int rp_common_permission_background_default_option_label = 2131624169;
        public static final int rp_common_permission_camera = 2131624170;
        public static final int rp_common_permission_colon = 2131624171;
        public static final int rp_common_permission_denied = 2131624172;
        public static final int rp_common_permission_description_title = 2131624173;
        public static final int rp_common_permission_fail_assign_hint = 2131624174;
        public static final int rp_common_permission_fail_hint = 2131624175;
        public static final int rp_common_permission_goto_setting_page = 2131624176;
        public static final int rp_common_permission_granted = 2131624177;
        public static final int rp_common_permission_image_and_video = 2131624178;
        public static final int rp_common_permission_manual_assign_fail_hint = 2131624179;
        public static final int rp_common_permission_manual_fail_hint = 2131624180;
        public static final int rp_common_permission_microphone = 2131624181;
        public static final int rp_common_permission_music_and_audio = 2131624182;
        public static final int rp_common_permission_phone = 2131624183;
        public static final int rp_common_permission_storage = 2131624184;
        public static final int rp_common_permission_unknown = 2131624185;
        public static final int rp_loading = 2131624186;

        private string() {
        }
    }

    public static final class style {
        public static final int rp_activity_no_title_style = 2131689853;
        public static final int rp_loading_dialog = 2131689854;
        public static final int rp_permission_custom_dialog_tran = 2131689855;

        private style() {
        }
    }
}
