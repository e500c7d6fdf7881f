package unnamed;

/**
 * Holds only int constants. Each one is a compile-time constant, so javac copies its value into
 * every class that reads it. Changing a number here leaves already-built callers using the old
 * value until they are recompiled as well.
 */
public final class ResourceIds2 {

    /**
     * Fields are ordered by name, not by value. For example, iv_base_mode_toggle (2131954917)
     * comes before iv_bg (2131954621), so code that needs the ids in numeric order must sort them
     * itself. Every value lies between 2131951729 (line1) and 2131956603 (masked). That range is
     * positive and well below Integer.MAX_VALUE (2147483647), so adding small offsets cannot
     * overflow. Because these are constant expressions, they can serve as switch case labels. A
     * switch that lists two fields sharing one value would fail to compile.
     */
    public static final class ViewIds {

        public static final int iv_base_mode_toggle = 2131954917;

        public static final int iv_bg = 2131954621;

        public static final int iv_biz_type = 2131954449;

        public static final int iv_blue_guide_down_arrow = 2131953461;

        public static final int iv_blue_guide_up_arrow = 2131953458;

        public static final int iv_blur_bg = 2131956132;

        public static final int iv_camerarotate = 2131956319;

        public static final int iv_center_start = 2131956487;

        public static final int iv_chat_not_success = 2131954800;

        /**
         * iv_close (2131954079) and iv_dialog_close (2131953463) are separate ids. Code looking
         * for one close button will not find a view tagged with the other.
         */
        public static final int iv_close = 2131954079;

        public static final int iv_comment = 2131955160;

        public static final int iv_company_arrow = 2131954725;

        public static final int iv_company_logo = 2131954723;

        public static final int iv_connection_circle = 2131954727;

        public static final int iv_cover = 2131953756;

        /**
         * iv_cover2 is its own id and is not derived from iv_cover. 2131953890 - 2131953756 = 134,
         * so adding 1 to one value never gives the other.
         */
        public static final int iv_cover2 = 2131953890;

        public static final int iv_dialog_close = 2131953463;

        public static final int iv_download_done = 2131954429;

        public static final int iv_dynamic_dot = 2131954418;

        public static final int iv_effect = 2131956081;

        public static final int iv_emotion = 2131954425;

        public static final int iv_emotion_search_empty = 2131955386;

        public static final int iv_emotion_search_error = 2131955389;

        public static final int iv_emotion_thumbnail = 2131954161;

        public static final int iv_enterprise = 2131953763;

        public static final int iv_fast_send_arrow = 2131955325;

        public static final int iv_file_default_content_icon = 2131955001;

        public static final int iv_file_flag = 2131954974;

        public static final int iv_file_icon = 2131954973;

        public static final int iv_file_preview_content = 2131954213;

        public static final int iv_full_edit_enter = 2131955258;

        public static final int iv_full_screen = 2131956486;

        public static final int iv_function_icon = 2131954651;

        public static final int iv_gis_cover = 2131953804;

        public static final int iv_group_qrcode_enterprise_icon = 2131953179;

        public static final int iv_group_tag = 2131954619;

        public static final int iv_guide = 2131956524;

        public static final int iv_header = 2131955820;

        public static final int iv_horizontal_split_left = 2131955468;

        public static final int iv_horizontal_split_right = 2131955472;

        public static final int iv_icon = 2131954448;

        /**
         * iv_image (2131954422) and iv_img (2131953472) are two different ids. Using the wrong
         * spelling still compiles but refers to another view.
         */
        public static final int iv_image = 2131954422;

        public static final int iv_img = 2131953472;

        public static final int iv_itempic = 2131955338;

        public static final int iv_large_thumb = 2131953900;

        public static final int iv_large_thumb_decor = 2131953901;

        public static final int iv_like_good = 2131955157;

        public static final int iv_logo = 2131953603;

        public static final int iv_manager_ads_view = 2131954641;

        public static final int iv_manager_right_arrow = 2131954640;

        public static final int iv_member_empty_img = 2131954489;

        public static final int iv_mini_app_tips = 2131954787;

        public static final int iv_more = 2131956482;

        public static final int iv_notice_recordlimit = 2131956320;

        public static final int iv_notify_cancel = 2131954450;

        public static final int iv_ok = 2131956327;

        public static final int iv_org_auth = 2131954919;

        public static final int iv_pc_guide = 2131952873;

        public static final int iv_pic = 2131955307;

        public static final int iv_pic_list = 2131954519;

        public static final int iv_pic_save = 2131954520;

        public static final int iv_project_cycle = 2131954823;

        public static final int iv_qrcode = 2131955109;

        public static final int iv_qrcode_avatar = 2131955106;

        public static final int iv_quick_celebrate = 2131955256;

        public static final int iv_quick_photo = 2131955453;

        public static final int iv_quick_praise = 2131955255;

        public static final int iv_quick_praise_big = 2131955302;

        public static final int iv_quote_img = 2131954797;

        /**
         * iv_red_dot (2131952694) and iv_reddot (2131953469) differ only by the underscore, yet
         * they are unrelated values. Swapping them compiles without error and targets a different
         * view.
         */
        public static final int iv_red_dot = 2131952694;

        public static final int iv_reddot = 2131953469;

        public static final int iv_remind = 2131953684;

        public static final int iv_remind_background = 2131953739;

        public static final int iv_restart_or_pause = 2131956483;

        public static final int iv_right_arrow = 2131953218;

        public static final int iv_right_space = 2131954980;

        public static final int iv_security_animation_icon = 2131954812;

        public static final int iv_security_animation_icon_container = 2131954811;

        public static final int iv_session_remind = 2131954807;

        public static final int iv_sort = 2131954984;

        public static final int iv_sub_title_guide_arrow = 2131955571;

        public static final int iv_tao_card_from = 2131953822;

        public static final int iv_taocard_image = 2131953818;

        public static final int iv_task = 2131954713;

        public static final int iv_task_icon = 2131954825;

        public static final int iv_theme_image = 2131955291;

        /**
         * iv_thumb (2131953958), iv_thumbnail (2131955762) and iv_video_thumb (2131956476) are
         * three distinct ids. None of them can stand in for another.
         */
        public static final int iv_thumb = 2131953958;

        public static final int iv_thumbnail = 2131955762;

        public static final int iv_tips = 2131953876;

        /**
         * iv_today_12 (2131954138) and iv_today_18 (2131954141) differ by 3. The numeric suffix in
         * the name has no arithmetic link to the value.
         */
        public static final int iv_today_12 = 2131954138;

        public static final int iv_today_18 = 2131954141;

        public static final int iv_toolbar_item_icon = 2131956402;

        public static final int iv_top_splitter = 2131954451;

        public static final int iv_up_arrow = 2131955098;

        public static final int iv_user_header = 2131953738;

        public static final int iv_user_status = 2131954862;

        public static final int iv_video_thumb = 2131956476;

        public static final int iv_water_mark = 2131953107;

        public static final int labelGroup = 2131956122;

        public static final int label_float = 2131952675;

        public static final int label_layout = 2131956491;

        public static final int label_level1 = 2131952665;

        public static final int label_view = 2131956580;

        public static final int labeled = 2131951864;

        public static final int large = 2131951829;

        public static final int largeLabel = 2131954085;

        public static final int lastest_mini_app_layout = 2131953394;

        public static final int layout_action = 2131952706;

        public static final int layout_auto_trans = 2131954682;

        public static final int layout_bill = 2131953854;

        public static final int layout_bottom = 2131953743;

        public static final int layout_box_guide = 2131955568;

        public static final int layout_bubble = 2131953685;

        public static final int layout_chat_mainborad = 2131955288;

        public static final int layout_clear = 2131954683;

        public static final int layout_close = 2131955357;

        public static final int layout_content = 2131952709;

        public static final int layout_create_new = 2131953164;

        public static final int layout_disband_group = 2131954687;

        /**
         * layout_empty (2131954497) is separate from ll_empty (2131952972) and list_emotion_empty
         * (2131954400). Each empty-state view must be looked up by its own name.
         */
        public static final int layout_empty = 2131954497;

        public static final int layout_festival = 2131953798;

        public static final int layout_file_tips = 2131954990;

        public static final int layout_gis = 2131953800;

        public static final int layout_image = 2131953687;

        public static final int layout_info = 2131953872;

        public static final int layout_job_action = 2131953868;

        public static final int layout_live_card = 2131953884;

        /**
         * layout_live_card2 (2131953887) is 3 above layout_live_card (2131953884), not 1. Reach
         * the second card through this field rather than by computing an offset from the first.
         */
        public static final int layout_live_card2 = 2131953887;

        public static final int layout_md_translate = 2131955279;

        public static final int layout_menu = 2131955282;

        public static final int layout_name = 2131954817;

        public static final int layout_owner_operation = 2131953038;

        public static final int layout_quit_group = 2131954684;

        public static final int layout_redpackets = 2131953761;

        public static final int layout_remind = 2131953737;

        public static final int layout_reply = 2131953720;

        public static final int layout_resume_action = 2131953940;

        public static final int layout_root = 2131956058;

        public static final int layout_select_image = 2131952966;

        public static final int layout_session_title = 2131954840;

        public static final int layout_subtitle_guide = 2131955569;

        public static final int layout_tips = 2131953875;

        public static final int layout_title = 2131952699;

        public static final int layout_video = 2131954798;

        public static final int left = 2131951795;

        public static final int leftSpacer = 2131954691;

        public static final int left_bottom = 2131951995;

        public static final int left_btn = 2131955342;

        public static final int left_item = 2131956332;

        public static final int left_to_right = 2131951972;

        public static final int left_top = 2131951996;

        public static final int letter_divider = 2131955035;

        public static final int letter_list = 2131954498;

        public static final int letter_members = 2131954747;

        public static final int light = 2131951994;

        public static final int light_poster_img = 2131956091;

        public static final int light_video_container = 2131956090;

        public static final int line = 2131952977;

        /**
         * line1 (2131951729) and line3 (2131951730) are consecutive values even though the names
         * skip 2. The digit in a name therefore says nothing about the value.
         */
        public static final int line1 = 2131951729;

        public static final int line3 = 2131951730;

        public static final int line_above_remind_type_selector = 2131953540;

        public static final int line_below_top_bar = 2131954130;

        public static final int line_dynamic_emotion = 2131954412;

        public static final int line_view_left = 2131953745;

        public static final int line_view_right = 2131953747;

        public static final int linear = 2131951989;

        public static final int list = 2131952891;

        public static final int listMode = 2131951835;

        /**
         * listView (2131955062), listview (2131955147) and list_view (2131952934) are three
         * separate ids. Only letter case distinguishes the first two. A lookup with the wrong
         * spelling compiles and returns a different view.
         */
        public static final int listView = 2131955062;

        public static final int list_business = 2131952904;

        public static final int list_container = 2131955289;

        public static final int list_content = 2131955293;

        public static final int list_emotion_drag_sort = 2131954423;

        public static final int list_emotion_empty = 2131954400;

        public static final int list_emotion_packages = 2131954401;

        public static final int list_empty_view = 2131953515;

        public static final int list_item = 2131952776;

        public static final int list_item_parent = 2131952652;

        public static final int list_shortcut_entry = 2131954809;

        /**
         * list_view is the only one of the three list-view spellings that uses an underscore. Its
         * value, 2131952934, is lower than both listView and listview.
         */
        public static final int list_view = 2131952934;

        public static final int listview = 2131955147;

        public static final int ll_169_landscape_tips = 2131951731;

        public static final int ll_add_new = 2131953373;

        public static final int ll_add_new_icon = 2131953374;

        public static final int ll_approval_body = 2131953564;

        public static final int ll_approval_title = 2131953560;

        public static final int ll_apps = 2131954672;

        public static final int ll_auto_search_result_title = 2131953103;

        public static final int ll_baobei_item = 2131951732;

        public static final int ll_bar_info = 2131956423;

        public static final int ll_biz_name_card = 2131954923;

        public static final int ll_bottom = 2131953757;

        public static final int ll_bottom_function = 2131956210;

        public static final int ll_bottom_items = 2131954032;

        public static final int ll_bottom_operation = 2131955786;

        public static final int ll_bottom_tips = 2131955110;

        public static final int ll_box_content = 2131953591;

        public static final int ll_btn_parent = 2131953892;

        public static final int ll_btns = 2131953787;

        public static final int ll_btns_horizontal = 2131953895;

        public static final int ll_business = 2131952908;

        public static final int ll_cancel = 2131953466;

        public static final int ll_category_container = 2131953404;

        public static final int ll_category_title = 2131953405;

        public static final int ll_chat_background = 2131953408;

        public static final int ll_chatting_top_tip_container = 2131955314;

        public static final int ll_choose_header = 2131953162;

        public static final int ll_clear_history = 2131953409;

        public static final int ll_clear_time = 2131954148;

        public static final int ll_code = 2131955187;

        public static final int ll_company_info = 2131954722;

        public static final int ll_completed = 2131956479;

        public static final int ll_confirm = 2131953769;

        public static final int ll_contain = 2131955563;

        public static final int ll_contain_child = 2131955564;

        public static final int ll_container = 2131952716;

        public static final int ll_content = 2131952870;

        public static final int ll_content_container = 2131954244;

        public static final int ll_content_footer_line = 2131954774;

        public static final int ll_content_member = 2131952996;

        public static final int ll_conversation_count = 2131952997;

        public static final int ll_conversation_groupid = 2131954653;

        public static final int ll_conversation_industry = 2131954656;

        public static final int ll_conversation_search_by_container = 2131953096;

        public static final int ll_conversation_title = 2131954644;

        public static final int ll_delete_btn_and_text = 2131956123;

        public static final int ll_ding = 2131953538;

        public static final int ll_edit_area_root = 2131955534;

        public static final int ll_emotion = 2131956556;

        public static final int ll_emotion_image_container = 2131956558;

        public static final int ll_empty = 2131952972;

        public static final int ll_empty_not_support = 2131952905;

        public static final int ll_encrypt_container = 2131953396;

        public static final int ll_end = 2131955374;

        public static final int ll_enterprise_container = 2131954657;

        public static final int ll_error = 2131956481;

        public static final int ll_expand_info = 2131954719;

        public static final int ll_file_preview_content = 2131954212;

        public static final int ll_file_preview_loading = 2131954209;

        public static final int ll_first_line = 2131956518;

        public static final int ll_floating_toolbar_container = 2131954465;

        public static final int ll_forward = 2131955145;

        public static final int ll_fragment_container = 2131952969;

        public static final int ll_function = 2131954762;

        /**
         * ll_function_row1 (2131954763) and ll_function_row2 (2131954764) happen to be consecutive
         * here. Refer to each by name, since no rule shown ties one value to the other.
         */
        public static final int ll_function_row1 = 2131954763;

        public static final int ll_function_row2 = 2131954764;

        public static final int ll_group_ring = 2131954679;

        public static final int ll_groupid_container = 2131954652;

        public static final int ll_header = 2131955326;

        public static final int ll_history = 2131953008;

        public static final int ll_horizontal_action = 2131954458;

        public static final int ll_icon = 2131956542;

        public static final int ll_industry_container = 2131954655;

        public static final int ll_invitation_container = 2131954775;

        public static final int ll_item_root = 2131954867;

        public static final int ll_keyboard = 2131955208;

        public static final int ll_left = 2131955466;

        public static final int ll_left_operation = 2131955242;

        public static final int ll_link_and_copy = 2131953879;

        public static final int ll_link_card = 2131953870;

        public static final int ll_link_info_container = 2131953871;

        public static final int ll_list_guide = 2131955097;

        public static final int ll_loading = 2131956477;

        public static final int ll_location_item = 2131951733;

        public static final int ll_markdown_parent = 2131953811;

        public static final int ll_markdown_parent_auto_translate = 2131954781;

        public static final int ll_markdown_parent_menual_translate = 2131954783;

        public static final int ll_markdown_root = 2131953810;

        public static final int ll_md_core_content = 2131954779;

        public static final int ll_meber = 2131952995;

        public static final int ll_members_add = 2131953387;

        public static final int ll_middle = 2131955469;

        public static final int ll_middle_operation = 2131955243;

        public static final int ll_mini_app_layout_tips = 2131954786;

        public static final int ll_mini_apps_in_chat = 2131953391;

        public static final int ll_msg_status = 2131953706;

        public static final int ll_mute = 2131953322;

        public static final int ll_name = 2131953336;

        public static final int ll_next_monday_10 = 2131954145;

        public static final int ll_notice = 2131955057;

        public static final int ll_other_time = 2131954147;

        public static final int ll_oto_content = 2131954646;

        public static final int ll_owner_manager = 2131954638;

        public static final int ll_pc_guide = 2131952872;

        public static final int ll_pic_tips = 2131955306;

        public static final int ll_picker_file_manage = 2131955950;

        public static final int ll_preview_tags = 2131955535;

        public static final int ll_preview_tip = 2131954995;

        public static final int ll_progress = 2131952935;

        public static final int ll_publish_main = 2131956160;

        public static final int ll_pull = 2131955566;

        public static final int ll_qrcode_container = 2131954648;

        public static final int ll_quote_area = 2131954792;

        public static final int ll_recruitment_extra = 2131954843;

        public static final int ll_refresh_container = 2131955203;

        public static final int ll_reply = 2131956563;

        public static final int ll_reply_content = 2131954790;

        public static final int ll_reply_content_container = 2131954789;

        public static final int ll_reply_emotion = 2131953721;

        public static final int ll_report_container = 2131954681;

        public static final int ll_retry = 2131956316;

        public static final int ll_right = 2131955473;

        public static final int ll_right_menu = 2131955557;

        public static final int ll_right_operation = 2131955247;

        public static final int ll_robot_avatar = 2131953344;

        /**
         * ll_root_view (2131953521) and ll_rootview (2131953111) are distinct ids, and so is
         * layout_root (2131956058). Each names a different view.
         */
        public static final int ll_root_view = 2131953521;

        /**
         * ll_rootview is the lower of the two similarly spelled root ids, 410 below ll_root_view.
         */
        public static final int ll_rootview = 2131953111;

        public static final int ll_save_to_space = 2131955146;

        public static final int ll_search_detail = 2131953389;

        public static final int ll_search_filter_container = 2131953108;

        public static final int ll_search_fragment_container = 2131953249;

        public static final int ll_select_custom_date = 2131954149;

        public static final int ll_select_custom_time = 2131954155;

        public static final int ll_send_mail = 2131954671;

        public static final int ll_send_type = 2131953541;

        public static final int ll_setting_weather_robot = 2131953352;

        public static final int ll_setting_webhook = 2131953353;

        public static final int ll_share_content_root = 2131955968;

        public static final int ll_share_desc = 2131955973;

        public static final int ll_shift_speed = 2131956212;

        public static final int ll_start = 2131955371;

        public static final int ll_start_chat = 2131953465;

        public static final int ll_status = 2131955002;

        public static final int ll_style_picker = 2131956419;

        public static final int ll_sub_title_guide_container = 2131955572;

        public static final int ll_tab_container = 2131953160;

        public static final int ll_tab_title = 2131953161;

        public static final int ll_tag = 2131955562;

        public static final int ll_taopai_clip_local_video_clip_area_overlay = 2131956301;

        public static final int ll_taopai_clip_local_video_key_frames_container = 2131956300;

        public static final int ll_taopai_goods_list_request_error = 2131956236;

        public static final int ll_taopai_share_group_tags_container = 2131956011;

        public static final int ll_task_title = 2131955366;

        public static final int ll_text = 2131955394;

        public static final int ll_time = 2131953784;

        public static final int ll_time_with_minute = 2131955420;

        public static final int ll_title = 2131953781;

        public static final int ll_title_root = 2131955939;

        public static final int ll_title_suffix_container = 2131955560;

        public static final int ll_to_task = 2131953144;

        /**
         * ll_today_12 (2131954137) sits one below iv_today_12 (2131954138). The two are still
         * independent constants, and neither is computed from the other.
         */
        public static final int ll_today_12 = 2131954137;

        public static final int ll_today_18 = 2131954140;

        /**
         * ll_tomorrow_18 (2131954143) is 3 above ll_today_18 (2131954140). Do not step between
         * these entries by adding a fixed amount.
         */
        public static final int ll_tomorrow_18 = 2131954143;

        public static final int ll_top = 2131953752;

        public static final int ll_topic_emotion_search = 2131955378;

        public static final int ll_touch = 2131953536;

        public static final int ll_translate_view = 2131955393;

        public static final int ll_unread_loading = 2131953434;

        public static final int ll_uploading_root = 2131956313;

        public static final int ll_user_name = 2131954716;

        public static final int ll_vertical_action = 2131954462;

        public static final int ll_weather_robot_setting_items = 2131952865;

        public static final int ll_weex_root = 2131956061;

        public static final int loading = 2131952717;

        public static final int loadingView = 2131955271;

        public static final int loading_indicator = 2131953379;

        public static final int locale_selected = 2131953474;

        public static final int locale_title = 2131953473;

        public static final int ls_record_mode = 2131951734;

        public static final int lucky_text = 2131955407;

        public static final int lucky_time_banner_root = 2131954705;

        public static final int lv_admin = 2131953157;

        public static final int lv_content = 2131954624;

        public static final int lv_folder_list = 2131954111;

        public static final int lv_groups = 2131953378;

        public static final int lv_recent_conversation = 2131953248;

        public static final int lv_recent_mail_conversation = 2131953262;

        public static final int ly_btn_side_entrance = 2131956250;

        public static final int ly_edit_topbar = 2131955431;

        public static final int ly_preview_topbar = 2131955428;

        public static final int ly_taopai_control_panel = 2131955426;

        public static final int ly_taopai_preview_overlay = 2131955424;

        public static final int ly_taopai_preview_overlay_container = 2131955422;

        public static final int ly_taopai_toolset = 2131955427;

        public static final int lyt_card_action = 2131953850;

        public static final int lyt_quick_photo = 2131955452;

        public static final int mail_action_blank = 2131954385;

        public static final int mail_logo_indicator = 2131955221;

        public static final int main_area = 2131956133;

        public static final int main_image = 2131953488;

        public static final int main_panel_container_ll = 2131954276;

        public static final int main_text = 2131954609;

        public static final int main_title_item = 2131956334;

        public static final int mark = 2131953633;

        public static final int masic_size_pick_box = 2131953503;

        public static final int masked = 2131956603;

        /**
         * match_parent is a view id whose value is 2131951881. It is not the -1 held by
         * ViewGroup.LayoutParams.MATCH_PARENT, so the two cannot be used in place of each other
         * when setting layout sizes.
         */
        public static final int match_parent = 2131951881;

        public static final int mcv_pager = 2131951735;

        public static final int media_actions = 2131955543;

        public static final int media_check = 2131956077;

        public static final int media_image = 2131956076;

        public static final int medium = 2131951929;

        public static final int menu_icon = 2131952835;

        public static final int menu_input = 2131955455;

        public static final int menu_input_view = 2131955298;

        public static final int menu_right_item_layout = 2131951737;

        public static final int message = 2131952817;

        public static final int message_item_text_view = 2131954830;

        public static final int message_more_menu_item_icon = 2131955461;

        public static final int message_more_menu_item_text = 2131955462;

        public static final int message_more_menu_pager = 2131955463;

        public static final int message_recipients_view = 2131954501;

        public static final int middle = 2131951937;

        public static final int min_capture_duration_spacer = 2131954241;

        public static final int mini = 2131951961;

        public static final int mini_app_in_chat = 2131953392;

        public static final int mini_app_red_dot_in_single_chat_setting = 2131953395;

        public static final int mini_app_right_arrow = 2131953393;

        public static final int mini_menu_bar = 2131955296;

        public static final int miov_file_operations = 2131954214;

        public static final int mode_common = 2131951909;

        public static final int mode_just_comment = 2131951910;

        public static final int mode_just_like = 2131951911;

        public static final int monday = 2131951883;

        public static final int month = 2131951867;

        public static final int more_item = 2131956337;

        public static final int more_layout = 2131951738;

        public static final int mosaic = 2131956028;

        public static final int msg_safe_icon = 2131953717;

        public static final int msg_status_tip = 2131953672;

        public static final int msg_tips = 2131953669;

        public static final int msg_tips_icon = 2131953670;

        public static final int msg_tips_text = 2131953671;

        public static final int mtrl_child_content_container = 2131951739;

        public static final int mtrl_internal_children_alpha_tag = 2131951740;

        public static final int multi = 2131951832;

        public static final int multiply = 2131951851;

        public static final int musicText = 2131956436;

        public static final int music_anchor = 2131956438;

        public static final int music_category = 2131956226;

        public static final int music_choose_btn = 2131956441;

        public static final int music_cover = 2131956432;

        public static final int music_duration = 2131956439;

        public static final int music_edit_btn = 2131956442;

        public static final int music_edit_layout = 2131956440;

        public static final int music_edit_seeklinelayout = 2131956044;

        public static final int music_like = 2131956435;

        public static final int music_name = 2131956437;

        public static final int music_page_recycleview = 2131956130;

        public static final int music_play = 2131956433;

        public static final int music_progressbar = 2131956434;

        public static final int music_tabs = 2131956227;

        public static final int music_type_tip = 2131956225;

        public static final int music_viewpager = 2131956228;

        public static final int my_select_dialog_listview = 2131954854;

        public static final int my_space_desc_tv = 2131953257;

        public static final int my_space_tv = 2131953256;

        /**
         * name (2131952895) is a short, general id, separate from name_card_name (2131954928) and
         * namecard_name (2131953813). The last two differ only by an underscore and a word break,
         * yet they hold different values.
         */
        public static final int name = 2131952895;

        public static final int name_card_address = 2131954938;

        public static final int name_card_certificate = 2131954932;

        public static final int name_card_company = 2131954931;

        public static final int name_card_email = 2131954937;

        public static final int name_card_iv_avatar = 2131954939;

        public static final int name_card_iv_logo = 2131954941;

        public static final int name_card_iv_status = 2131954940;

        public static final int name_card_ll_org = 2131954930;

        public static final int name_card_name = 2131954928;

        public static final int name_card_name_container = 2131954926;

        public static final int name_card_phone = 2131954936;

        public static final int name_card_position = 2131954934;

        public static final int name_card_shadow = 2131954925;

        /**
         * namecard_avatar (2131953812) and name_card_iv_avatar (2131954939) are separate ids. A
         * lookup must use the spelling that matches the view being searched for.
         */
        public static final int namecard_avatar = 2131953812;

        public static final int namecard_name = 2131953813;

        /**
         * native_menu_bar (2131955297) sits one above menu_input_view (2131955298)'s neighbour
         * mini_menu_bar (2131955296). Adjacent values still belong to unrelated views and must
         * each be referenced by name.
         */
        public static final int native_menu_bar = 2131955297;
    }

}
