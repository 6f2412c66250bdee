package com.ixraro.mgp.sdk.gameassistant.gs;

public final class R {
    private R() {}
    
    public static final class color {
        public static final int bgCustomDialog = 2131099681;
        public static final int colorBg = 2131099690;
        public static final int colorBlack = 2131099691;
        public static final int colorBlue = 2131099692;
        public static final int colorBlueGray = 2131099693;
        public static final int colorGray = 2131099694;
        public static final int colorLightBlue = 2131099695;
        public static final int colorLightGray = 2131099696;
        public static final int colorRed = 2131099697;
        public static final int colorTransParent = 2131099698;
        public static final int colorWhite = 2131099699;
        public static final int colorYellow = 2131099700;
        public static final int textGray = 2131099947;
        public static final int textPrimary = 2131099948;
        private color() {}
    }
    public static final class dimen {
        public static final int dia_corner_radius = 2131165274;
        public static final int divider_height = 2131165277;
        public static final int margin_padding = 2131165687;
        public static final int margin_padding_big = 2131165688;
        public static final int margin_padding_min = 2131165689;
        public static final int margin_padding_small = 2131165690;
        public static final int text_big = 2131165795;
        public static final int text_min = 2131165796;
        public static final int text_primary = 2131165797;
        public static final int text_small = 2131165798;
        private dimen() {}
    }
    public static final class drawable {
        public static final int gs_permission_description_popup_bg = 2131230951;
        public static final int ic_error = 2131230952;
        public static final int icon_back = 2131230953;
        public static final int icon_close = 2131230954;
        public static final int service_frame = 2131231045;
        public static final int service_land_frame = 2131231046;
        private drawable() {}
    }
    public static final class id {
        public static final int btn_back = 2131296336;
        public static final int btn_close = 2131296338;
        public static final int fl_container = 2131296525;
        public static final int gs_permission_sdk_cancel = 2131296535;
        public static final int gs_permission_sdk_message = 2131296536;
        public static final int gs_permission_sdk_settings = 2131296537;
        public static final int gs_permission_sdk_title = 2131296538;
        public static final int gs_tv_permission_description_message = 2131296539;
        public static final int iv_error = 2131296564;
        public static final int iv_frame = 2131296568;
        public static final int ll_error = 2131296602;
        public static final int plugin_gs_root = 2131296814;
        public static final int tv_error = 2131297384;
        public static final int tv_title = 2131297420;
        private id() {}
    }
    public static final class layout {
        public static final int gs_activity_webview = 2131492921;
        public static final int gs_activity_webview_land = 2131492922;
        public static final int gs_permission_custom_dialog = 2131492923;
        public static final int gs_permission_description_popup = 2131492924;
        private layout() {}
    }
    public static final class string {
        public static final int gs_common_permission_access_media_location = 2131624030;
        public static final int gs_common_permission_activity_recognition_api29 = 2131624031;
        public static final int gs_common_permission_activity_recognition_api30 = 2131624032;
        public static final int gs_common_permission_alarms_reminders = 2131624033;
        public static final int gs_common_permission_alert = 2131624034;
        public static final int gs_common_permission_all_file_access = 2131624035;
        public static final int gs_common_permission_allow_notifications = 2131624036;
        public static final int gs_common_permission_allow_notifications_access = 2131624037;
        public static final int gs_common_permission_apps_with_usage_access = 2131624038;
        public static final int gs_common_permission_background_default_option_label = 2131624039;
        public static final int gs_common_permission_background_location_fail_hint = 2131624040;
        public static final int gs_common_permission_background_sensors_fail_hint = 2131624041;
        public static final int gs_common_permission_body_sensors = 2131624042;
        public static final int gs_common_permission_body_sensors_background = 2131624043;
        public static final int gs_common_permission_calendar = 2131624044;
        public static final int gs_common_permission_call_logs = 2131624045;
        public static final int gs_common_permission_camera = 2131624046;
        public static final int gs_common_permission_colon = 2131624047;
        public static final int gs_common_permission_contacts = 2131624048;
        public static final int gs_common_permission_denied = 2131624049;
        public static final int gs_common_permission_description_title = 2131624050;
        public static final int gs_common_permission_display_over_other_apps = 2131624051;
        public static final int gs_common_permission_do_not_disturb_access = 2131624052;
        public static final int gs_common_permission_fail_assign_hint = 2131624053;
        public static final int gs_common_permission_fail_hint = 2131624054;
        public static final int gs_common_permission_get_installed_apps = 2131624055;
        public static final int gs_common_permission_goto_setting_page = 2131624056;
        public static final int gs_common_permission_granted = 2131624057;
        public static final int gs_common_permission_ignore_battery_optimize = 2131624058;
        public static final int gs_common_permission_image_and_video = 2131624059;
        public static final int gs_common_permission_install_unknown_apps = 2131624060;
        public static final int gs_common_permission_location = 2131624061;
        public static final int gs_common_permission_location_background = 2131624062;
        public static final int gs_common_permission_manual_assign_fail_background_location_hint = 2131624063;
        public static final int gs_common_permission_manual_assign_fail_background_sensors_hint = 2131624064;
        public static final int gs_common_permission_manual_assign_fail_hint = 2131624065;
        public static final int gs_common_permission_manual_fail_hint = 2131624066;
        public static final int gs_common_permission_media_location_hint_fail = 2131624067;
        public static final int gs_common_permission_microphone = 2131624068;
        public static final int gs_common_permission_modify_system_settings = 2131624069;
        public static final int gs_common_permission_music_and_audio = 2131624070;
        public static final int gs_common_permission_nearby_devices = 2131624071;
        public static final int gs_common_permission_phone = 2131624072;
        public static final int gs_common_permission_picture_in_picture = 2131624073;
        public static final int gs_common_permission_post_notifications = 2131624074;
        public static final int gs_common_permission_sms = 2131624075;
        public static final int gs_common_permission_storage = 2131624076;
        public static final int gs_common_permission_unknown = 2131624077;
        public static final int gs_common_permission_vpn = 2131624078;
        public static final int load_error = 2131624080;
        private string() {}
    }
    public static final class style {
        public static final int FloatActivity = 2131689636;
        public static final int gs_permission_custom_dialog_tran = 2131689842;
        private style() {}
    }
}
