package unnamed;

/**
 * Holder of int constants only; it has no state or behaviour. Every field below is a static final
 * int set from a literal, so it is a compile-time constant. Java copies such constants into each
 * class that reads them when that class is compiled. Changing a value here therefore reaches
 * callers only after they are recompiled as well; stale class files keep the old number.
 */
public final class ResourceIds7 {
    /**
     * The values here fall into three disjoint runs: 2131820544–2131820549, 2131821212–2131821557
     * and 2131821996–2131822047. Inside each run the values rise in the same order as the field
     * names. The runs do not overlap, so no two fields here share a value. Sorting the fields by
     * name does not sort them by value, because entries from the three runs are interleaved
     * alphabetically.
     */
    public static final class Color2 {
        /**
         * First entry of the middle run. Neighbouring values usually differ by one, but not
         * always, so a value must be read from its field and never computed from a neighbour.
         */
        public static final int im_pay_bill_line_blue_color = 2131821212;

        public static final int im_pay_bill_line_red_color = 2131821213;

        public static final int im_recruitment_tips_color = 2131821214;

        public static final int im_red_packet_bg_color = 2131821215;

        public static final int im_redpackets_receiver_detail = 2131821216;

        public static final int im_remove_members_normal_color = 2131821217;

        public static final int im_robot_add_complete_icon_fill = 2131821218;

        public static final int im_robot_bg_color = 2131821219;

        public static final int im_robot_markdown_text_color = 2131821220;

        public static final int im_safe_bg = 2131821221;

        public static final int im_safe_icon_color = 2131821222;

        public static final int im_smart_load_border_color = 2131821223;

        public static final int im_smart_load_default_bg_color = 2131821224;

        public static final int im_sticky_to_top_tag_bg_color = 2131821225;

        public static final int im_video_bg_layer = 2131821226;

        public static final int im_voice_seekbar_bg = 2131821227;

        public static final int im_voice_seekbar_progress = 2131821228;

        public static final int imstrecorder_common_bg_white_color = 2131821229;

        public static final int imstrecorder_common_line_color = 2131821230;

        public static final int input_divider_color = 2131821231;

        public static final int input_divider_line = 2131821232;

        public static final int input_icon_likegood_text_color = 2131821233;

        public static final int input_icon_text_color_disable = 2131821234;

        public static final int input_icon_text_color_normal = 2131821235;

        public static final int input_icon_text_color_pressed = 2131821236;

        public static final int item_top_bg = 2131821237;

        public static final int lightapp_actionbar_bg = 2131821238;

        /**
         * The value jumps from 2131821238 to 2131821240 here. No field holds 2131821239, and later
         * entries skip numbers too (for example 2131821241–2131821242 and 2131821258–2131821268).
         */
        public static final int login_divider = 2131821240;

        public static final int mail_chooser_divider = 2131821243;

        public static final int mail_header_color = 2131821244;

        public static final int markdown_default_img_color = 2131821245;

        public static final int material_blue_grey_800 = 2131821246;

        public static final int material_blue_grey_900 = 2131821247;

        public static final int material_blue_grey_950 = 2131821248;

        public static final int material_deep_teal_200 = 2131821249;

        public static final int material_deep_teal_500 = 2131821250;

        public static final int material_grey_100 = 2131821251;

        public static final int material_grey_300 = 2131821252;

        public static final int material_grey_50 = 2131821253;

        public static final int material_grey_600 = 2131821254;

        public static final int material_grey_800 = 2131821255;

        public static final int material_grey_850 = 2131821256;

        public static final int material_grey_900 = 2131821257;

        public static final int member_container_bg = 2131821269;

        public static final int member_container_head = 2131821270;

        public static final int member_view_transparent = 2131821271;

        public static final int menu_input_diver_color = 2131821272;

        public static final int menu_item_color = 2131821273;

        /**
         * Start of the upper run at 2131821996. This field and the entries that follow take their
         * values from that run even though the neighbouring names are alphabetically close to
         * middle-run entries. Adding a field between two names does not mean its value lies
         * between theirs.
         */
        public static final int msg_screenshot_radio_selector = 2131821996;

        public static final int mtrl_bottom_nav_colored_item_tint = 2131821997;

        public static final int mtrl_bottom_nav_item_tint = 2131821998;

        /**
         * Back in the middle run. Value 2131821274 follows menu_item_color at 2131821273, although
         * the fields just above it hold values near 2131822000. Each mtrl_ field belongs to one
         * run or the other, and its value cannot be told from the mtrl_ prefix.
         */
        public static final int mtrl_btn_bg_color_disabled = 2131821274;

        public static final int mtrl_btn_bg_color_selector = 2131821999;

        public static final int mtrl_btn_ripple_color = 2131822000;

        public static final int mtrl_btn_stroke_color_selector = 2131822001;

        public static final int mtrl_btn_text_btn_ripple_color = 2131822002;

        public static final int mtrl_btn_text_color_disabled = 2131821275;

        public static final int mtrl_btn_text_color_selector = 2131822003;

        public static final int mtrl_btn_transparent_bg_color = 2131821276;

        public static final int mtrl_chip_background_color = 2131822004;

        public static final int mtrl_chip_close_icon_tint = 2131822005;

        public static final int mtrl_chip_ripple_color = 2131822006;

        public static final int mtrl_chip_text_color = 2131822007;

        public static final int mtrl_fab_ripple_color = 2131822008;

        /**
         * Middle-run value next to upper-run neighbours. Names ending in _color occur in both
         * runs, so the suffix does not tell which run a field uses.
         */
        public static final int mtrl_scrim_color = 2131821277;

        public static final int mtrl_tabs_colored_ripple_color = 2131822009;

        public static final int mtrl_tabs_icon_color_selector = 2131822010;

        public static final int mtrl_tabs_icon_color_selector_colored = 2131822011;

        public static final int mtrl_tabs_legacy_text_color_selector = 2131822012;

        public static final int mtrl_tabs_ripple_color = 2131822013;

        public static final int mtrl_text_btn_text_color_selector = 2131822014;

        public static final int mtrl_textinput_default_box_stroke_color = 2131821278;

        public static final int mtrl_textinput_disabled_color = 2131821279;

        public static final int mtrl_textinput_filled_box_default_background_color = 2131821280;

        public static final int mtrl_textinput_hovered_box_stroke_color = 2131821281;

        public static final int obvivex_about_nqsky_manage_text = 2131821282;

        public static final int obvivex_about_version_text = 2131821283;

        public static final int obvivex_activation_activation_btn_disable_color = 2131821284;

        public static final int obvivex_activation_activation_btn_enable_color = 2131821285;

        public static final int obvivex_activation_bg_color = 2131821286;

        public static final int obvivex_activation_hint_text_color = 2131821287;

        public static final int obvivex_activation_scan_btn_color = 2131821288;

        public static final int obvivex_activation_text_color = 2131821289;

        public static final int obvivex_app_circle_progressbar_arc_color = 2131821290;

        public static final int obvivex_app_detail_add_btn_text = 2131821291;

        public static final int obvivex_app_detail_app_introduction_content_text = 2131821292;

        public static final int obvivex_app_detail_app_introduction_text = 2131821293;

        public static final int obvivex_app_detail_developers_text = 2131821294;

        public static final int obvivex_app_detail_download_progressbar_background_color = 2131821295;

        public static final int obvivex_app_detail_download_progressbar_progress_color = 2131821296;

        public static final int obvivex_app_detail_uninstall_default_text = 2131821297;

        public static final int obvivex_app_detail_uninstall_pressed_text = 2131821298;

        public static final int obvivex_app_filter_action_ok_bg = 2131821299;

        public static final int obvivex_app_filter_action_reset_bg = 2131821300;

        public static final int obvivex_app_filter_class_prompt = 2131821301;

        public static final int obvivex_app_filter_item_normal = 2131821302;

        public static final int obvivex_app_filter_item_selected = 2131821303;

        public static final int obvivex_app_filter_type_prompt = 2131821304;

        public static final int obvivex_app_info_app_name_text = 2131821305;

        public static final int obvivex_app_result_list_prompt = 2131821306;

        public static final int obvivex_app_search_prompt = 2131821307;

        public static final int obvivex_app_search_topbar_text = 2131821308;

        public static final int obvivex_appstore_list_footer_more = 2131821309;

        public static final int obvivex_appstore_list_footer_no_more = 2131821310;

        public static final int obvivex_appstore_list_item_action = 2131821311;

        public static final int obvivex_appstore_list_item_info_category = 2131821312;

        public static final int obvivex_appstore_list_item_info_name = 2131821313;

        public static final int obvivex_appstore_list_item_info_overview = 2131821314;

        public static final int obvivex_appstore_tab_header_bg = 2131821315;

        public static final int obvivex_appstore_tab_header_current = 2131821316;

        public static final int obvivex_appstore_tab_header_normal = 2131821317;

        public static final int obvivex_bg_main_color = 2131821318;

        public static final int obvivex_blank_page_prompt = 2131821319;

        public static final int obvivex_bnt_text_primary = 2131821320;

        /**
         * The only obvivex_ entry in the upper run. Every other obvivex_ field sits in the
         * consecutive middle-run values 2131821282–2131821403.
         */
        public static final int obvivex_button_text_selector_color = 2131822015;

        public static final int obvivex_check_app_version_text = 2131821321;

        public static final int obvivex_circle_progressbar_path_color = 2131821322;

        public static final int obvivex_dialog_btn_content = 2131821323;

        public static final int obvivex_dialog_btn_negative = 2131821324;

        public static final int obvivex_dialog_btn_positive = 2131821325;

        public static final int obvivex_dialog_btn_title = 2131821326;

        public static final int obvivex_down_pull_refresh = 2131821327;

        public static final int obvivex_green = 2131821328;

        public static final int obvivex_guide_background = 2131821329;

        public static final int obvivex_guide_header_btn_next_step_color = 2131821330;

        public static final int obvivex_guide_title_color = 2131821331;

        public static final int obvivex_list_split_line = 2131821332;

        public static final int obvivex_login_pwd_action = 2131821333;

        public static final int obvivex_login_pwd_configure_bg = 2131821334;

        public static final int obvivex_login_pwd_configure_success = 2131821335;

        public static final int obvivex_login_pwd_edit_cursor = 2131821336;

        public static final int obvivex_login_pwd_input_prompt_default = 2131821337;

        public static final int obvivex_login_pwd_input_prompt_warning = 2131821338;

        public static final int obvivex_login_pwd_modify_edit_done_bg = 2131821339;

        public static final int obvivex_login_pwd_modify_edit_hint = 2131821340;

        public static final int obvivex_login_pwd_modify_edit_hint_warning = 2131821341;

        public static final int obvivex_login_pwd_modify_success_prompt = 2131821342;

        public static final int obvivex_menu_app_version_color = 2131821343;

        public static final int obvivex_menu_bg_color = 2131821344;

        public static final int obvivex_menu_option_d = 2131821345;

        public static final int obvivex_menu_option_s = 2131821346;

        public static final int obvivex_message_clear_all_message_text = 2131821347;

        public static final int obvivex_message_clear_text = 2131821348;

        public static final int obvivex_message_clear_title_text = 2131821349;

        public static final int obvivex_message_delete_btn_bg = 2131821350;

        public static final int obvivex_message_detail_del_text = 2131821351;

        public static final int obvivex_message_detail_description_text = 2131821352;

        public static final int obvivex_message_detail_time_text = 2131821353;

        public static final int obvivex_message_detail_title_text = 2131821354;

        public static final int obvivex_message_item_content_text = 2131821355;

        public static final int obvivex_message_item_delete_text = 2131821356;

        public static final int obvivex_message_item_time_text = 2131821357;

        public static final int obvivex_message_item_title_text = 2131821358;

        public static final int obvivex_modify_unlock_pwd_set_pwd_text_color = 2131821359;

        public static final int obvivex_msg_none_text = 2131821360;

        public static final int obvivex_msg_title_clear_button = 2131821361;

        public static final int obvivex_option_click_feedback = 2131821362;

        public static final int obvivex_option_normal = 2131821363;

        public static final int obvivex_page_loading_prompt = 2131821364;

        public static final int obvivex_policy_list_item_title_txt = 2131821365;

        public static final int obvivex_setting_logout_btn_text = 2131821366;

        public static final int obvivex_setting_pwd_setting = 2131821367;

        public static final int obvivex_setting_split_line = 2131821368;

        public static final int obvivex_sound_dialog_line_color = 2131821369;

        public static final int obvivex_storage_circle_progressbar_arc_color = 2131821370;

        public static final int obvivex_tab_text_checked = 2131821371;

        public static final int obvivex_tab_text_unchecked = 2131821372;

        public static final int obvivex_text_blue = 2131821373;

        public static final int obvivex_text_primary = 2131821374;

        public static final int obvivex_tip_color = 2131821375;

        public static final int obvivex_title_bar_default_bg = 2131821376;

        public static final int obvivex_title_bar_default_text = 2131821377;

        public static final int obvivex_title_bar_text_color = 2131821378;

        public static final int obvivex_traffic_info_text_color = 2131821379;

        public static final int obvivex_transparent = 2131821380;

        public static final int obvivex_unlock_pwd_add_text_color = 2131821381;

        public static final int obvivex_unlock_pwd_bg_color = 2131821382;

        public static final int obvivex_unlock_pwd_set_failed_text_color = 2131821383;

        public static final int obvivex_unlock_pwd_set_pwd_text_color = 2131821384;

        public static final int obvivex_unlock_pwd_set_success_text_color = 2131821385;

        public static final int obvivex_update_app_dialog_sys_tips_text = 2131821386;

        public static final int obvivex_update_app_dialog_update_now_text = 2131821387;

        public static final int obvivex_vpn_list_item_content_desc = 2131821388;

        public static final int obvivex_vpn_list_item_content_title = 2131821389;

        public static final int obvivex_vpn_pwd_dialog_action_cancel = 2131821390;

        public static final int obvivex_vpn_pwd_dialog_action_ok = 2131821391;

        public static final int obvivex_vpn_pwd_dialog_action_ok_disabled = 2131821392;

        public static final int obvivex_vpn_pwd_dialog_input_prompt = 2131821393;

        public static final int obvivex_vpn_pwd_dialog_prompt = 2131821394;

        public static final int obvivex_vpn_pwd_dialog_title = 2131821395;

        public static final int obvivex_white = 2131821396;

        public static final int obvivex_wifi_text_color = 2131821397;

        public static final int obvivex_work_app_settings_bg_color = 2131821398;

        public static final int obvivex_workbench_app_page_empty_icon_text = 2131821399;

        public static final int obvivex_workbench_app_page_empty_open_app_market_bg = 2131821400;

        public static final int obvivex_workbench_app_page_empty_prompt = 2131821401;

        public static final int obvivex_workbench_background = 2131821402;

        public static final int obvivex_workbench_title_bg_color = 2131821403;

        /**
         * Lowest value in the class, 2131820544. It opens the lower run, which holds only six
         * fields: this one, taopai_colorAccent and the four taopai_custom_attr_ entries.
         */
        public static final int notification_action_color_filter = 2131820544;

        public static final int notification_icon_bg_color = 2131821404;

        public static final int notification_material_background_media_default_color = 2131821405;

        public static final int oa_entry_item_line = 2131821406;

        public static final int oa_entry_new_bg = 2131821407;

        public static final int oa_msg_body_text_color = 2131821408;

        /**
         * The hex-looking suffix is part of the field name only. Nothing in this class links those
         * characters to the int stored in the field. This applies to every name here that ends in
         * digits or hex letters, such as the taopai_template_color_ and taurusColor fields.
         */
        public static final int patternlock_color_1D2126 = 2131821409;

        public static final int patternlock_color_3296FA = 2131821410;

        public static final int patternlock_color_4D1D2126 = 2131821411;

        public static final int patternlock_locus_error_line = 2131821412;

        public static final int patternlock_locus_line = 2131821413;

        public static final int patternlock_text_primary = 2131821414;

        public static final int patternlock_text_secondary = 2131821415;

        public static final int patternlock_text_warning = 2131821416;

        public static final int patternlock_theme_color = 2131821417;

        public static final int photokit_photo_background = 2131821419;

        public static final int pic_choose_bottom = 2131821420;

        public static final int pressed_bg = 2131821430;

        public static final int primary_dark_material_dark = 2131821431;

        public static final int primary_dark_material_light = 2131821432;

        public static final int primary_material_dark = 2131821433;

        public static final int primary_material_light = 2131821434;

        public static final int primary_text_default_material_dark = 2131821435;

        public static final int primary_text_default_material_light = 2131821436;

        public static final int primary_text_disabled_material_dark = 2131821437;

        public static final int primary_text_disabled_material_light = 2131821438;

        public static final int pure_white = 2131821439;

        public static final int pure_white_alpha_60 = 2131821440;

        public static final int qmui_config_color_gray_9 = 2131821441;

        public static final int read_tv_color = 2131821445;

        public static final int red = 2131821446;

        public static final int remind_notification_background = 2131821447;

        public static final int remind_notification_divider = 2131821448;

        public static final int remind_notification_icon = 2131821449;

        public static final int rich_text_full_edit_icon_color = 2131821450;

        public static final int ripple_material_dark = 2131821451;

        public static final int ripple_material_light = 2131821452;

        public static final int robot_market_header_default_color = 2131821453;

        public static final int screenshot_back = 2131821454;

        public static final int scroll_text_black = 2131821455;

        public static final int scroll_text_gray = 2131821456;

        public static final int search_hint_color = 2131821457;

        public static final int secondary_text_default_material_dark = 2131821458;

        public static final int secondary_text_default_material_light = 2131821459;

        public static final int secondary_text_disabled_material_dark = 2131821460;

        public static final int secondary_text_disabled_material_light = 2131821461;

        public static final int security_bg_orange = 2131821462;

        /**
         * These two selector_ fields use upper-run values 2131822018 and 2131822019. The nearby
         * security_bg_orange and session_ fields use middle-run values.
         */
        public static final int selector_theme_album_text_color = 2131822018;

        public static final int selector_theme_text_color = 2131822019;

        public static final int session_ding = 2131821463;

        public static final int session_divider = 2131821464;

        public static final int session_draft = 2131821465;

        public static final int session_header_blue_bg_normal = 2131821466;

        public static final int session_header_blue_bg_pressed = 2131821467;

        public static final int session_header_color_hover = 2131821468;

        public static final int session_header_yellow_bg_normal = 2131821469;

        public static final int session_header_yellow_bg_pressed = 2131821470;

        public static final int session_header_yellow_icon = 2131821471;

        public static final int session_through_content = 2131821472;

        public static final int session_time = 2131821473;

        public static final int session_title = 2131821474;

        public static final int split_line = 2131821481;

        public static final int svc_grp_light_bulb_text_color = 2131822023;

        public static final int svc_grp_recommend_answer_divide_color = 2131821482;

        public static final int svc_grp_send_btn_text_color = 2131822024;

        public static final int swipe_refresh_color1 = 2131821483;

        public static final int swipe_refresh_color2 = 2131821484;

        public static final int switch_thumb_disabled_material_dark = 2131821485;

        public static final int switch_thumb_disabled_material_light = 2131821486;

        public static final int switch_thumb_material_dark = 2131822025;

        public static final int switch_thumb_material_light = 2131822026;

        public static final int switch_thumb_normal_material_dark = 2131821487;

        public static final int switch_thumb_normal_material_light = 2131821488;

        public static final int taopai_action_bar_color = 2131821489;

        public static final int taopai_album_preview_selector = 2131822028;

        public static final int taopai_android_404040 = 2131821490;

        public static final int taopai_android_FF80000 = 2131821491;

        public static final int taopai_black_20percent = 2131821492;

        public static final int taopai_black_30percent = 2131821493;

        public static final int taopai_black_35percent = 2131821494;

        public static final int taopai_black_43percent = 2131821495;

        public static final int taopai_black_60percent = 2131821496;

        public static final int taopai_black_80percent = 2131821497;

        public static final int taopai_blue_gradient_end = 2131821498;

        public static final int taopai_blue_gradient_start = 2131821499;

        public static final int taopai_blue_main = 2131821500;

        public static final int taopai_btn_recorder_record = 2131822029;

        /**
         * This field and taopai_color_accent two lines down have near-identical names but
         * different values: 2131820545 in the lower run and 2131821501 in the middle run. They are
         * separate entries and must not be merged or swapped.
         */
        public static final int taopai_colorAccent = 2131820545;

        public static final int taopai_color_accent = 2131821501;

        public static final int taopai_color_edit_tag_raido = 2131822030;

        public static final int taopai_color_radiobutton = 2131822031;

        public static final int taopai_crop_bg = 2131821502;

        public static final int taopai_crop_divider = 2131821503;

        public static final int taopai_crop_overlay = 2131821504;

        /**
         * The four taopai_custom_attr_ fields take the consecutive lower-run values
         * 2131820546–2131820549. They sit apart from the other taopai_ fields, which lie in the
         * middle and upper runs.
         */
        public static final int taopai_custom_attr_color = 2131820546;

        public static final int taopai_custom_attr_gradient_end = 2131820547;

        public static final int taopai_custom_attr_gradient_start = 2131820548;

        public static final int taopai_custom_attr_selected_color = 2131820549;

        public static final int taopai_dark_21232d = 2131821505;

        public static final int taopai_effect_graffiti = 2131821506;

        public static final int taopai_effect_jitter = 2131821507;

        public static final int taopai_effect_soulstuff = 2131821508;

        public static final int taopai_effect_text_color = 2131821509;

        public static final int taopai_gallary_ensure_selector = 2131822032;

        public static final int taopai_gohi_gradient_end = 2131821510;

        public static final int taopai_gohi_gradient_start = 2131821511;

        public static final int taopai_gohi_main = 2131821512;

        public static final int taopai_gray = 2131821513;

        public static final int taopai_gray_3 = 2131821514;

        public static final int taopai_gray_6 = 2131821515;

        public static final int taopai_gray_70pct = 2131821516;

        public static final int taopai_gray_9 = 2131821517;

        public static final int taopai_gray_a = 2131821518;

        public static final int taopai_gray_d = 2131821519;

        public static final int taopai_image_selector_photo_mask = 2131821520;

        public static final int taopai_music_cover_bg = 2131821521;

        public static final int taopai_music_edit_seekbar = 2131822033;

        public static final int taopai_orange_gradient_end = 2131821522;

        public static final int taopai_orange_gradient_start = 2131821523;

        public static final int taopai_orange_main = 2131821524;

        public static final int taopai_orange_tao = 2131821525;

        public static final int taopai_permission_textview = 2131822034;

        public static final int taopai_pissarro_black_30_opacity = 2131821526;

        public static final int taopai_pissarro_gray = 2131821527;

        public static final int taopai_pissarro_opacity_gray = 2131821528;

        public static final int taopai_pissarro_orange = 2131821529;

        public static final int taopai_pissarro_orange_end = 2131821530;

        public static final int taopai_pissarro_orange_end_opacity = 2131821531;

        public static final int taopai_pissarro_orange_opacity = 2131821532;

        public static final int taopai_qianniu_goods_item_button_tint = 2131822035;

        public static final int taopai_record_tag_selector = 2131822036;

        public static final int taopai_recorder_filter_mode_text = 2131822037;

        public static final int taopai_recorder_radio = 2131822038;

        public static final int taopai_recorder_timeself = 2131822039;

        public static final int taopai_red_c52323 = 2131821533;

        public static final int taopai_share_activatable = 2131822040;

        public static final int taopai_share_img_sel_local_file_cover_bg = 2131821534;

        public static final int taopai_share_shop_tag_item_text_color = 2131822041;

        public static final int taopai_sl_share_tag_item_text_color = 2131822042;

        public static final int taopai_social_template_segment_index = 2131822043;

        public static final int taopai_sticker_group_textcolor = 2131822044;

        public static final int taopai_tabbar_textview = 2131822045;

        public static final int taopai_tag_gray = 2131821535;

        public static final int taopai_template_color_363942 = 2131821536;

        public static final int taopai_template_color_999999 = 2131821537;

        public static final int taopai_template_color_fe640a = 2131821538;

        public static final int taopai_template_color_ff560a = 2131821539;

        public static final int taopai_template_color_ff9900 = 2131821540;

        public static final int taopai_text_state_enable_pure_color = 2131822046;

        public static final int taopai_text_state_selected_enable_pure_color = 2131822047;

        public static final int taopai_white_10percent = 2131821541;

        public static final int taopai_white_2percent = 2131821542;

        public static final int taopai_white_30percent = 2131821543;

        public static final int taopai_white_50percent = 2131821544;

        public static final int taopai_white_60percent = 2131821545;

        public static final int taopai_white_80percent = 2131821546;

        public static final int taopai_yellow_ffb200 = 2131821547;

        public static final int taopai_yellow_ffc700 = 2131821548;

        public static final int taorecorder_filter_theme_selected_bg = 2131821549;

        public static final int taorecorder_timeline_bg = 2131821550;

        public static final int taorecorder_timeline_start_color = 2131821551;

        /**
         * The taurusColor entries close the middle run. taurusColor3296FA holds 2131821557, the
         * largest middle-run value here. Its name shares the 3296FA suffix with
         * patternlock_color_3296FA, but the values differ: 2131821557 against 2131821410.
         */
        public static final int taurusColor00B853 = 2131821552;

        public static final int taurusColor171F1F1F = 2131821553;

        public static final int taurusColor1F1F1F = 2131821554;

        public static final int taurusColor2074D4 = 2131821555;

        public static final int taurusColor2B1F1F1F = 2131821556;

        public static final int taurusColor3296FA = 2131821557;

    }
}
