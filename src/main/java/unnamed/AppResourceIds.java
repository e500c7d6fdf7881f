package unnamed;

/**
 * Hard-coded Android resource ids. Each value must equal the id the build generated for the same
 * name. Otherwise lookups resolve to a different resource or throw Resources.NotFoundException.
 */
public final class AppResourceIds {

    /**
     * 字符资源
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131427328;
        public static final int abc_action_bar_up_description = 2131427329;
        public static final int abc_action_menu_overflow_description = 2131427330;
        public static final int abc_action_mode_done = 2131427331;
        public static final int abc_activity_chooser_view_see_all = 2131427332;
        public static final int abc_activitychooserview_choose_application = 2131427333;
        public static final int abc_capital_off = 2131427334;
        public static final int abc_capital_on = 2131427335;
        public static final int abc_font_family_body_1_material = 2131433783;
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
        public static final int abc_menu_alt_shortcut_label = 2131427336;
        public static final int abc_menu_ctrl_shortcut_label = 2131427337;
        public static final int abc_menu_delete_shortcut_label = 2131427338;
        public static final int abc_menu_enter_shortcut_label = 2131427339;
        public static final int abc_menu_function_shortcut_label = 2131427340;
        public static final int abc_menu_meta_shortcut_label = 2131427341;
        public static final int abc_menu_shift_shortcut_label = 2131427342;
        public static final int abc_menu_space_shortcut_label = 2131427343;
        public static final int abc_menu_sym_shortcut_label = 2131427344;
        public static final int abc_prepend_shortcut_label = 2131427345;
        public static final int abc_search_hint = 2131427346;
        public static final int abc_searchview_description_clear = 2131427347;
        public static final int abc_searchview_description_query = 2131427348;
        public static final int abc_searchview_description_search = 2131427349;
        public static final int abc_searchview_description_submit = 2131427350;
        public static final int abc_searchview_description_voice = 2131427351;
        public static final int abc_shareactionprovider_share_with = 2131427352;
        public static final int abc_shareactionprovider_share_with_application = 2131427353;
        public static final int abc_toolbar_collapse_description = 2131427354;
        public static final int appbar_scrolling_view_behavior = 2131433824;
        public static final int bottom_sheet_behavior = 2131433850;
        public static final int character_counter_content_description = 2131433870;
        public static final int character_counter_pattern = 2131433871;
        /**
         * Fields assigned in the static block are blank finals, not compile-time constants. javac
         * does not inline them into other classes, and they cannot be used as case labels or
         * annotation values.
         */
        public static final int default_home_page_tag;
        /**
         * EnvConfigImpl reads this with a default of false. When true, the current env is used
         * even in non-debug builds.
         */
        public static final int env_changeable;
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        public static final int file_download_host_daily;
        public static final int file_download_host_online;
        public static final int file_upload_host_daily;
        public static final int file_upload_host_online;
        public static final int gateway_host_daily;
        public static final int gateway_host_online;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        /**
         * These two ids back both the login and the secondary login host lookups in EnvConfigImpl.
         */
        public static final int login_host_daily;
        public static final int login_host_online;
        public static final int long_link_host_daily;
        public static final int long_link_host_online;
        public static final int mtrl_chip_close_icon_content_description = 2131435367;
        public static final int password_toggle_content_description = 2131435446;
        public static final int path_password_eye = 2131435448;
        public static final int path_password_eye_mask_strike_through = 2131435449;
        public static final int path_password_eye_mask_visible = 2131435450;
        public static final int path_password_strike_through = 2131435451;
        public static final int search_menu_title = 2131427375;
        public static final int short_link_host_daily = 2131435550;
        public static final int short_link_host_online = 2131435551;
        public static final int status_bar_notification_info_overflow = 2131427376;

        static {
            // Each blank final above must be assigned exactly once here, or compilation fails. The
            // assignments run when StringIds is first initialised.
            default_home_page_tag = 2131433958;
            env_changeable = 2131434161;
            file_download_host_daily = 2131434167;
            file_download_host_online = 2131434168;
            file_upload_host_daily = 2131434175;
            file_upload_host_online = 2131434176;
            gateway_host_daily = 2131434198;
            gateway_host_online = 2131434199;
            login_host_daily = 2131435297;
            login_host_online = 2131435298;
            long_link_host_daily = 2131435303;
            long_link_host_online = 2131435304;
        }
    }

}
