package unnamed;

/**
 * Resource ids that callers read as {@code ResourceIds13.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ResourceIds13 {
    public static final class LayoutRes {
        public static final int obvivex_activity_lock = R.layout.obvivex_activity_lock;
    }

    public static final class StringRes2 {
        public static final int obvivex_alt_input_method_select = R.string.obvivex_alt_input_method_select;
        public static final int obvivex_app_download_app_exception = R.string.obvivex_app_download_app_exception;
        public static final int obvivex_btn_cancel = R.string.obvivex_btn_cancel;
        public static final int obvivex_btn_ok = R.string.obvivex_btn_ok;
        public static final int obvivex_btn_uninstall = R.string.obvivex_btn_uninstall;
        public static final int obvivex_china_mobile = R.string.obvivex_china_mobile;
        public static final int obvivex_china_telecom = R.string.obvivex_china_telecom;
        public static final int obvivex_china_unicom = R.string.obvivex_china_unicom;
        public static final int obvivex_device_removed = R.string.obvivex_device_removed;
        public static final int obvivex_disable_startup_app = R.string.obvivex_disable_startup_app;
        public static final int obvivex_emm_admin_notify = R.string.obvivex_emm_admin_notify;
        public static final int obvivex_geoFence_in_tips = R.string.obvivex_geoFence_in_tips;
        public static final int obvivex_geoFence_out_tips = R.string.obvivex_geoFence_out_tips;
        public static final int obvivex_log_upload_server_url_normal = R.string.obvivex_log_upload_server_url_normal;
        public static final int obvivex_mixFence_in_tips = R.string.obvivex_mixFence_in_tips;
        public static final int obvivex_zwdd_root_violation = R.string.obvivex_zwdd_root_violation;
        public static final int obvivex_switch_failed_note = R.string.obvivex_switch_failed_note;
        public static final int obvivex_time = R.string.obvivex_time;
        public static final int obvivex_geo = R.string.obvivex_geo;
        public static final int obvivex_mix = R.string.obvivex_mix;
        public static final int obvivex_common_app = R.string.obvivex_common_app;
        public static final int obvivex_enterprise_app = R.string.obvivex_enterprise_app;
        public static final int obvivex_app_filter_class_common = R.string.obvivex_app_filter_class_common;
        public static final int obvivex_app_filter_class_enterprise = R.string.obvivex_app_filter_class_enterprise;
        public static final int obvivex_mixFence_out_tips = R.string.obvivex_mixFence_out_tips;
        public static final int obvivex_prompt_camera = R.string.obvivex_prompt_camera;
        public static final int obvivex_prompt_location = R.string.obvivex_prompt_location;
        public static final int obvivex_symbol_colon = R.string.obvivex_symbol_colon;
        public static final int obvivex_timeFence_in_tips = R.string.obvivex_timeFence_in_tips;
        public static final int obvivex_timeFence_out_tips = R.string.obvivex_timeFence_out_tips;
        public static final int obvivex_tip_new_msg = R.string.obvivex_tip_new_msg;
        public static final int obvivex_update_app_dialog = R.string.obvivex_update_app_dialog;
        public static final int obvivex_update_app_uninstall_dialog = R.string.obvivex_update_app_uninstall_dialog;
        public static final int obvivex_web_tip_error = R.string.obvivex_web_tip_error;
    }

    public static final class drawable {
        public static final int obvivex_emm_select = R.drawable.obvivex_emm_select;
        public static final int obvivex_emm_unselect = R.drawable.obvivex_emm_unselect;
    }

    public static final class id {
        public static final int gridview = R.id.gridview;
        public static final int launcher_name = R.id.launcher_name;
        public static final int launcher_select = R.id.launcher_select;
    }

    public static final class layout {
        public static final int obvivex_activity_kiosk_mode = R.layout.obvivex_activity_kiosk_mode;
        public static final int obvivex_launcher_list_item = R.layout.obvivex_launcher_list_item;
    }

    public static final class string {
        public static final int obvivex_mam_server_url = R.string.obvivex_mam_server_url;
        public static final int obvivex_setting_update_server_url = R.string.obvivex_setting_update_server_url;
        public static final int obvivex_user_server_url = R.string.obvivex_user_server_url;
    }
}
