/*
 * Integer resource ids for permission-dialog and support-library strings.
 */
package unnamed;

/**
 * Two groups: StringConstants holds literal ids, and string reads a handful of the same names from
 * the generated R class.
 */
public final class ResourceConstants {

    /**
     * 字符串资源 id
     */
    public static final class StringConstants {

        /**
         * These literals are compile-time constants, so code using them has the numbers inlined.
         * If the generated resource table changes, they must be updated by hand and the callers
         * recompiled.
         */
        public static final int dt_permission = 2131429589;

        public static final int dt_permission_goto_settings_failed = 2131429600;

        public static final int dt_permission_denied_message = 2131429597;

        public static final int dt_permission_never_ask_message = 2131429601;

        public static final int dt_permission_request_title = 2131429617;

        public static final int dt_permission_ration_message = 2131429603;

        public static final int dt_permission_request_message_read_phone_state = 2131429615;

        public static final int dt_permission_request_message_write_sd = 2131429616;

        public static final int dt_permission_read_phone_state = 2131429608;

        /**
         * Button labels for the allow and deny choices in permission dialogs. The string group
         * below declares these names again from R.
         */
        public static final int dt_permission_allow = 2131429593;

        public static final int dt_permission_deny = 2131429598;

        /**
         * Shared cancel and go-to-settings labels. Both names also appear in the string group,
         * where their values come from R instead.
         */
        public static final int dt_common_cancel = 2131427954;

        public static final int dt_common_go_setting = 2131429571;

        /**
         * Per-permission display names, one for each permission that the dialogs can name.
         */
        public static final int dt_permission_write_calendar = 2131429621;

        public static final int dt_permission_write_call_log = 2131429622;

        public static final int dt_permission_write_contacts = 2131429623;

        public static final int dt_permission_write_external_storage = 2131429624;

        public static final int dt_permission_write_settings = 2131429625;

        public static final int dt_permission_get_accounts = 2131429599;

        public static final int dt_permission_system_alert_window = 2131429619;

        public static final int dt_permission_request_install_packages = 2131429614;

        public static final int dt_permission_read_sms = 2131429609;

        public static final int dt_permission_receive_wap_push = 2131429612;

        public static final int dt_permission_receive_mms = 2131429610;

        public static final int dt_permission_access_coarse_location = 2131429590;

        public static final int dt_permission_access_fine_location = 2131429591;

        public static final int dt_permission_read_external_storage = 2131429607;

        public static final int dt_permission_read_calendar = 2131429604;

        public static final int dt_permission_record_audio = 2131429613;

        public static final int dt_permission_camera = 2131429596;

        public static final int dt_permission_read_contacts = 2131429606;

        public static final int dt_permission_add_voicemail = 2131429592;

        public static final int dt_permission_use_sip = 2131429620;

        public static final int dt_permission_read_call_log = 2131429605;

        public static final int dt_permission_send_sms = 2131429618;

        public static final int dt_permission_receive_sms = 2131429611;

        public static final int dt_permission_process_outgoing_calls = 2131429602;

        public static final int dt_permission_call_phone = 2131429595;

        public static final int dt_permission_body_sensors = 2131429594;

        /* abc start */

        public static final int abc_action_bar_home_description = 2131427328;

        public static final int abc_action_bar_up_description = 2131427329;

        public static final int abc_action_menu_overflow_description = 2131427330;

        public static final int abc_action_mode_done = 2131427331;

        public static final int abc_activity_chooser_view_see_all = 2131427332;

        public static final int abc_activitychooserview_choose_application = 2131427333;

        public static final int abc_capital_off = 2131427334;

        public static final int abc_capital_on = 2131427335;

        public static final int abc_searchview_description_query = 2131427348;

        public static final int abc_search_hint = 2131427346;

        public static final int abc_searchview_description_search = 2131427349;

        public static final int abc_searchview_description_clear = 2131427347;

        public static final int abc_searchview_description_submit = 2131427350;

        public static final int abc_searchview_description_voice = 2131427351;

        public static final int abc_shareactionprovider_share_with = 2131427352;

        public static final int abc_shareactionprovider_share_with_application = 2131427353;

        public static final int abc_toolbar_collapse_description = 2131427354;

        /**
         * Two more literal ids kept in the same run.
         */
        public static final int status_bar_notification_info_overflow = 2131427376;

        public static final int search_menu_title = 2131427375;


        /**
         * Font-family names for text styles, kept as further literal string ids.
         */
        public static final int abc_font_family_body_2_material = 2131433784;
        public static final int abc_font_family_button_material = 2131433785;
        public static final int abc_font_family_caption_material = 2131433786;
        public static final int abc_font_family_display_1_material = 2131433787;
        public static final int abc_font_family_display_2_material = 2131433788;
        public static final int abc_font_family_display_3_material = 2131433789;
        public static final int abc_font_family_display_4_material = 2131433790;
        public static final int abc_font_family_headline_material = 2131433791;
        public static final int abc_font_family_menu_material = 2131433792;
        public static final int abc_font_family_subhead_material = 2131433793;
        public static final int abc_font_family_title_material = 2131433794;
        /**
         * body_1 is listed last but has the lowest value in this group, so order in the file
         * carries no meaning.
         */
        public static final int abc_font_family_body_1_material = 2131433783;


    }

    /**
     * Values here are read from R.string at class initialisation rather than written as numbers,
     * so they follow the resources of the current build.
     */
    public static final class string {
        /**
         * Same name as the literal in StringConstants; callers get whichever value their chosen
         * group holds.
         */
        public static final int dt_common_cancel = R.string.dt_common_cancel;
        public static final int dt_common_go_setting = R.string.dt_common_go_setting;
        public static final int dt_permission_allow = R.string.dt_permission_allow;
        public static final int dt_permission_deny = R.string.dt_permission_deny;
        public static final int dt_permission_never_ask_message = R.string.dt_permission_never_ask_message;
    }

}
