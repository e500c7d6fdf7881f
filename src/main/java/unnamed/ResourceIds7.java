package unnamed;

/**
 * Holds only nested id tables. StringIds is a static nested class, so its constants are read as
 * ResourceIds7.StringIds.name without creating any instance.
 */
public final class ResourceIds7 {
    // String resource identifiers; the ones declared without a value are assigned elsewhere in the class.
    public static final class StringIds {
        /**
         * Every field given a literal here is a constant variable, so the Java compiler copies the
         * number into each class that references it. A new value reaches callers only after they
         * are recompiled as well; a caller compiled earlier keeps the old number.
         */
        public static final int UCSDKAppKey = 2131430030;
        /**
         * Within this listing no two names share a value, so a map from id back to name has
         * exactly one key per entry. Giving a new entry a number already used here would make two
         * names indistinguishable by id. The smallest literal is this one, 2131427328, and the
         * largest is 2131433889 (close_torch_tip). Both are positive and below Integer.MAX_VALUE
         * (2147483647), so they fit in int and compare correctly as signed values.
         */
        public static final int abc_action_bar_home_description = 2131427328;
        public static final int abc_action_bar_up_description = 2131427329;
        public static final int abc_action_menu_overflow_description = 2131427330;
        public static final int abc_action_mode_done = 2131427331;
        public static final int abc_activity_chooser_view_see_all = 2131427332;
        public static final int abc_activitychooserview_choose_application = 2131427333;
        public static final int abc_capital_off = 2131427334;
        public static final int abc_capital_on = 2131427335;
        /**
         * Values do not follow name order. The abc_font_family group jumps from 2131427335 to
         * 2131433783–2131433794, and the abc_menu labels drop back to 2131427336. An id cannot be
         * predicted by stepping from a neighbour's value.
         */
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
        /**
         * about_dingtalk and about_dingtalk_gov are consecutive (2131433796, 2131433797), and
         * accelerate_efficiency_score follows at 2131433798. Consecutive values here come only
         * from the literals as written and are not a rule that new entries must keep.
         */
        public static final int about_dingtalk = 2131433796;
        public static final int about_dingtalk_gov = 2131433797;
        public static final int accelerate_efficiency_score = 2131433798;
        public static final int accept_new_msg_notification = 2131433799;
        public static final int account = 2131433800;
        /**
         * Unlike the entries with a literal, this field has no constant initializer, so it is not
         * a compile-time constant. Callers read its value at run time rather than having a number
         * copied in, and it cannot appear as a case label in a switch.
         */
        public static final int account_change_phone;
        public static final int account_input_password_with_rule = 2131433802;
        public static final int account_login_activate_account = 2131433803;
        public static final int account_login_activate_hint = 2131433804;
        public static final int account_or_phone = 2131433805;
        public static final int account_safety_confirm_str = 2131433806;
        /**
         * A blank final like account_change_phone. It is read at run time and cannot be a case
         * label, so code that switches over string ids has to test it with an if instead.
         */
        public static final int account_security;
        public static final int act_browse_pic = 2131427417;
        public static final int act_choose_pic = 2131427418;
        public static final int act_choose_pic_and_video = 2131427419;
        public static final int act_create_conversation = 2131427420;
        public static final int act_forward_title = 2131427421;
        public static final int act_member = 2131427422;
        public static final int act_title_conference = 2131427423;
        public static final int act_unread_list = 2131427424;
        public static final int action_add = 2131427425;
        public static final int action_create = 2131427426;
        public static final int add_chat_member_operation = 2131427427;
        public static final int add_group_member_operation = 2131427428;
        public static final int add_member_failed = 2131427429;
        public static final int add_member_success = 2131427430;
        public static final int adding = 2131427431;
        public static final int admin_info = 2131433808;
        public static final int alipay_download_guide_content = 2131427432;
        public static final int alipay_download_guide_sure = 2131427433;
        public static final int alipay_download_guide_title = 2131427434;
        public static final int alipay_repackets_xpn_normal = 2131427435;
        public static final int all_message = 2131427436;
        public static final int alphaicon_wan = 2131433813;
        public static final int and_add_friend = 2131427439;
        public static final int and_alm_cmail_load_complete = 2131427440;
        public static final int and_alm_cmail_loading_error = 2131427441;
        public static final int and_alm_cmail_loading_from_server = 2131427442;
        public static final int and_alm_cmail_loading_mails = 2131427443;
        public static final int and_back_third_app = 2131427444;
        public static final int and_black_list_desc2 = 2131427445;
        public static final int and_calendar_festival_agong_birthday = 2131427446;
        public static final int and_calendar_festival_april_fools_day = 2131427447;
        public static final int and_calendar_festival_arbor_day = 2131427448;
        public static final int and_calendar_festival_arm_day = 2131427449;
        public static final int and_calendar_festival_awal_muharram_day = 2131427450;
        public static final int and_calendar_festival_buddha_purnima_day = 2131427451;
        public static final int and_calendar_festival_children_day = 2131427452;
        public static final int and_calendar_festival_chinese_valentine_day = 2131427453;
        public static final int and_calendar_festival_christmas_day = 2131427454;
        public static final int and_calendar_festival_consumer_rights_day = 2131427455;
        public static final int and_calendar_festival_deepavali_day = 2131427456;
        public static final int and_calendar_festival_double_ninth_day = 2131427457;
        public static final int and_calendar_festival_dragon_boat_festival_day = 2131427458;
        public static final int and_calendar_festival_eve_day = 2131427459;
        public static final int and_calendar_festival_father_day = 2131427460;
        public static final int and_calendar_festival_hari_raya_day = 2131427461;
        public static final int and_calendar_festival_idul_fitr_day = 2131427462;
        public static final int and_calendar_festival_independance_day = 2131427463;
        public static final int and_calendar_festival_indian_gubanger_day = 2131427464;
        public static final int and_calendar_festival_indian_national_day = 2131427465;
        public static final int and_calendar_festival_laba_festival_day = 2131427466;
        public static final int and_calendar_festival_labor_day = 2131427467;
        public static final int and_calendar_festival_lantern_festival_day = 2131427468;
        public static final int and_calendar_festival_lunar_year_day = 2131427469;
        public static final int and_calendar_festival_macao_reunification_day = 2131427470;
        public static final int and_calendar_festival_malaysia_day = 2131427471;
        public static final int and_calendar_festival_mid_autumn_festival_day = 2131427472;
        public static final int and_calendar_festival_muhammad_day = 2131427473;
        public static final int and_calendar_festival_national_day = 2131427474;
        public static final int and_calendar_festival_new_year_day = 2131427475;
        public static final int and_calendar_festival_nurses_day = 2131427476;
        public static final int and_calendar_festival_party_building_day = 2131427477;
        public static final int and_calendar_festival_persian_day = 2131427478;
        public static final int and_calendar_festival_ram_navami_day = 2131427479;
        public static final int and_calendar_festival_republic_day = 2131427480;
        public static final int and_calendar_festival_seniors_day = 2131427481;
        public static final int and_calendar_festival_spring_festival_day = 2131427482;
        public static final int and_calendar_festival_teacher_day = 2131427483;
        public static final int and_calendar_festival_united_nations_day = 2131427484;
        public static final int and_calendar_festival_valentine_day = 2131427485;
        public static final int and_calendar_festival_wesak_day = 2131427486;
        public static final int and_calendar_festival_women_day = 2131427487;
        public static final int and_calendar_festival_youth_day = 2131427488;
        public static final int and_calendar_friday = 2131427489;
        public static final int and_calendar_monday = 2131427490;
        /**
         * The and_calendar_num_* names hold the values 2131427491 through 2131427505 in
         * declaration order. Their numeric order is therefore the alphabetical order of the
         * suffixes (ba, chu, chushi, er, ...), not any counting order.
         */
        public static final int and_calendar_num_ba = 2131427491;
        public static final int and_calendar_num_chu = 2131427492;
        public static final int and_calendar_num_chushi = 2131427493;
        public static final int and_calendar_num_er = 2131427494;
        public static final int and_calendar_num_ershi = 2131427495;
        public static final int and_calendar_num_jiu = 2131427496;
        public static final int and_calendar_num_liu = 2131427497;
        public static final int and_calendar_num_nian = 2131427498;
        public static final int and_calendar_num_qi = 2131427499;
        public static final int and_calendar_num_san = 2131427500;
        public static final int and_calendar_num_sanshi = 2131427501;
        public static final int and_calendar_num_shi = 2131427502;
        public static final int and_calendar_num_si = 2131427503;
        public static final int and_calendar_num_wu = 2131427504;
        public static final int and_calendar_num_yi = 2131427505;
        public static final int and_calendar_saturday = 2131427506;
        /**
         * The and_calendar_solar_* entries run from 2131427507 to 2131427530, 24 names with 24
         * consecutive values in alphabetical order of the suffix. Inserting a name into this run
         * without renumbering is only possible by taking a value from outside the range.
         */
        public static final int and_calendar_solar_bailu_day = 2131427507;
        public static final int and_calendar_solar_chunfen_day = 2131427508;
        public static final int and_calendar_solar_chushu_day = 2131427509;
        public static final int and_calendar_solar_dahan_day = 2131427510;
        public static final int and_calendar_solar_dashu_day = 2131427511;
        public static final int and_calendar_solar_daxue_day = 2131427512;
        public static final int and_calendar_solar_dongzhi_day = 2131427513;
        public static final int and_calendar_solar_guyu_day = 2131427514;
        public static final int and_calendar_solar_hanlu_day = 2131427515;
        public static final int and_calendar_solar_jingzhe_day = 2131427516;
        public static final int and_calendar_solar_lichun_day = 2131427517;
        public static final int and_calendar_solar_lidong_day = 2131427518;
        public static final int and_calendar_solar_liqiu_day = 2131427519;
        public static final int and_calendar_solar_lixia_day = 2131427520;
        public static final int and_calendar_solar_mangzhong_day = 2131427521;
        public static final int and_calendar_solar_qingming_day = 2131427522;
        public static final int and_calendar_solar_qiufen_day = 2131427523;
        public static final int and_calendar_solar_shuangjiang_day = 2131427524;
        public static final int and_calendar_solar_xiaohan_day = 2131427525;
        public static final int and_calendar_solar_xiaoman_day = 2131427526;
        public static final int and_calendar_solar_xiaoshu_day = 2131427527;
        public static final int and_calendar_solar_xiaoxue_day = 2131427528;
        public static final int and_calendar_solar_xiazhi_day = 2131427529;
        public static final int and_calendar_solar_yushui_day = 2131427530;
        public static final int and_calendar_sunday = 2131427531;
        public static final int and_calendar_thursday = 2131427532;
        public static final int and_calendar_tuesday = 2131427533;
        public static final int and_calendar_wednesday = 2131427534;
        /**
         * and_chat_input_button_send (2131429538) and chat_input_button_send (2131427659) are
         * distinct ids despite the shared suffix, so swapping one name for the other changes which
         * entry is resolved. The same holds for and_check_all against check_all,
         * and_choose_picture_reach_max against choose_picture_reach_max, and the and_calendar_*
         * weekday names against the calendar_* ones.
         */
        public static final int and_chat_input_button_send = 2131429538;
        public static final int and_check_all = 2131427535;
        public static final int and_choose_pic_confirm_single = 2131427536;
        public static final int and_choose_picture_reach_max = 2131429539;
        public static final int and_choose_video_confirm_single = 2131429540;
        public static final int and_conf_txt_call_myself_prompt = 2131427537;
        public static final int and_conversation_only_owner_strict_modify_tips = 2131427538;
        public static final int and_conversation_only_owner_strict_modify_tips_with_robots = 2131427539;
        public static final int and_create_con_error = 2131427540;
        public static final int and_create_org_confirm_continue = 2131427541;
        public static final int and_create_org_group_title = 2131427542;
        public static final int and_cspace_capacity_limit = 2131427543;
        public static final int and_cspace_upload_fail = 2131427544;
        public static final int and_ding_close = 2131427545;
        public static final int and_ding_conversation_not_exist = 2131427546;
        public static final int and_ding_inform_confirm = 2131427547;
        public static final int and_ding_my_qrcode_hint = 2131427548;
        public static final int and_dynamic_video_so_loading = 2131427549;
        public static final int and_elapsed_time_above_one_day = 2131427550;
        public static final int and_elapsed_time_above_prefix = 2131427551;
        public static final int and_elapsed_time_short_format_h_mm = 2131427552;
        public static final int and_emotion_fav_too_large = 2131427553;
        public static final int and_feedback_fail = 2131427554;
        public static final int and_feedback_success = 2131427555;
        public static final int and_friend_request_default_tips = 2131427556;
        public static final int and_from_system_contact_default_name = 2131427557;
        public static final int and_im_emotion_fav_total_at_emotions = 2131427558;
        public static final int and_im_group_member_expand_normal_tip = 2131427559;
        public static final int and_im_group_member_expand_strict_tip = 2131427560;
        public static final int and_im_share_not_supported = 2131427561;
        public static final int and_im_share_some_not_supported = 2131427562;
        public static final int and_loading_tip = 2131427563;
        public static final int and_menu_to_accept = 2131427564;
        public static final int and_menu_to_black_list = 2131427565;
        public static final int and_message_source_from_pc = 2131427566;
        public static final int and_msg_send_confirm = 2131427567;
        public static final int and_network_no_connection = 2131427568;
        public static final int and_notification_chat = 2131427569;
        public static final int and_notification_content_detail_count = 2131427570;
        public static final int and_pay_goup_bill_create_tip = 2131427571;
        public static final int and_redpackets_checking_result = 2131427572;
        public static final int and_redpackets_conversation_alipay_success = 2131427573;
        public static final int and_repackets_alipay_failed = 2131427574;
        public static final int and_request_has_sent = 2131427575;
        public static final int and_robot_group_about = 2131427576;
        public static final int and_sendmsg = 2131427577;
        public static final int and_setting_notification_atme_msg = 2131427578;
        public static final int and_so_on = 2131427579;
        public static final int and_stay_ding = 2131427580;
        public static final int and_wukong_error_param_error = 2131427581;
        public static final int android_native_share_title = 2131427582;
        public static final int announce_group = 2131427583;
        public static final int announce_group_content_edit_exit_tip = 2131427584;
        public static final int announce_group_content_edit_help = 2131427585;
        public static final int announce_group_content_too_long = 2131427586;
        public static final int announce_group_create_tip = 2131427587;
        public static final int announce_group_delete_confirm = 2131427588;
        public static final int announce_group_edit = 2131427589;
        public static final int announce_group_edit_again = 2131427590;
        public static final int announce_group_info = 2131427591;
        public static final int announce_group_none = 2131427592;
        public static final int apk_path = 2131433814;
        public static final int app_login_activate_account_already = 2131433821;
        public static final int app_login_activate_new_account = 2131433823;
        public static final int app_name = 2131429949;
        public static final int appbar_scrolling_view_behavior = 2131433824;
        public static final int at = 2131433825;
        public static final int at_all_format = 2131427593;
        public static final int at_all_nick = 2131427594;
        public static final int at_enabled = 2131427595;
        public static final int at_not_enabled = 2131427596;
        public static final int atm_host = 2131433828;
        public static final int audio_duration = 2131427597;
        public static final int audio_file_not_exist = 2131427598;
        public static final int audio_in_focues = 2131427599;
        public static final int audio_play_failed = 2131427600;
        public static final int auto_trans_settings_title = 2131427601;
        public static final int avatar = 2131433830;
        public static final int avmeeting_default_title = 2131433832;
        /**
         * back, back_str and back_string hold three separate values (2131433839, 2131433840 and
         * 2131433841), not aliases. Replacing one with another is therefore a change of id, not a
         * rename.
         */
        public static final int back = 2131433839;
        public static final int back_str = 2131433840;
        public static final int back_string = 2131433841;
        public static final int ban_str = 2131433842;
        public static final int bind_user_operation = 2131433843;
        public static final int bool_true_str = 2131433849;
        public static final int bottom_sheet_behavior = 2131433850;
        public static final int box_title_approval_form = 2131427602;
        public static final int burn_chat_guide_more = 2131427603;
        public static final int burn_chat_list_empty_description = 2131427604;
        public static final int burn_chat_list_empty_title = 2131427605;
        public static final int burn_chat_tip = 2131427606;
        public static final int cacel_str = 2131433855;
        public static final int calendar_afternoon = 2131427607;
        public static final int calendar_day = 2131427608;
        public static final int calendar_friday = 2131427609;
        public static final int calendar_hour = 2131427610;
        public static final int calendar_just_now = 2131427611;
        public static final int calendar_midnight = 2131427612;
        public static final int calendar_min = 2131427613;
        public static final int calendar_monday = 2131427614;
        public static final int calendar_month = 2131427615;
        public static final int calendar_morning = 2131427616;
        public static final int calendar_night = 2131427617;
        public static final int calendar_noon = 2131427618;
        public static final int calendar_saturday = 2131427619;
        public static final int calendar_sunday = 2131427620;
        public static final int calendar_the_day_before_yesterday = 2131427621;
        public static final int calendar_thursday = 2131427622;
        public static final int calendar_today = 2131427623;
        public static final int calendar_tomorrow = 2131427624;
        public static final int calendar_tuesday = 2131427625;
        public static final int calendar_wednesday = 2131427626;
        public static final int calendar_year = 2131427627;
        public static final int calendar_yesterday = 2131427628;
        public static final int call_up = 2131433856;
        public static final int camera_no_permission = 2131433857;
        public static final int camera_open_confirm = 2131429974;
        public static final int camera_open_error = 2131433858;
        public static final int camera_take = 2131429541;
        public static final int can_str = 2131433860;
        /**
         * A blank final like account_security. A switch that handles cancel needs a separate
         * comparison for it, while neighbours such as cancel_sticky can be case labels.
         */
        public static final int cancel;
        public static final int cancel_sticky = 2131427630;
        public static final int cancel_update_exit = 2131427631;
        public static final int cannot_str = 2131433861;
        public static final int certify_white_paper = 2131433862;
        public static final int change_convert_enterprise_success = 2131427632;
        /**
         * A blank final: resolved at run time and not usable as a case label, unlike the
         * literal-valued entries around it.
         */
        public static final int change_password;
        public static final int change_phone = 2131433864;
        /**
         * The only member of the change_phone group without a literal. change_phone,
         * change_phone_code, change_phone_hint, change_phone_success and change_phone_tips are
         * constants, but this one is not.
         */
        public static final int change_phone_by_admin;
        public static final int change_phone_code = 2131433866;
        public static final int change_phone_hint = 2131433867;
        public static final int change_phone_success = 2131433868;
        public static final int change_phone_tips = 2131433869;
        public static final int character_counter_content_description = 2131433870;
        public static final int character_counter_pattern = 2131433871;
        public static final int chat_action_bar_title_burn_chat = 2131427634;
        public static final int chat_action_bar_title_file = 2131427635;
        /**
         * Declaration order and numeric order disagree here. chat_action_bar_title_pic is
         * 2131427633, one below chat_action_bar_title_burn_chat (2131427634), which is declared
         * above it. Iterating ids in numeric order visits pic first.
         */
        public static final int chat_action_bar_title_pic = 2131427633;
        public static final int chat_action_bar_title_pics = 2131427636;
        public static final int chat_action_bar_title_search = 2131427637;
        public static final int chat_action_bar_title_setting = 2131427638;
        public static final int chat_all_pics = 2131427639;
        public static final int chat_all_pics_and_videos = 2131429542;
        public static final int chat_all_videos = 2131429543;
        public static final int chat_app_title_album = 2131427640;
        public static final int chat_app_title_favorite = 2131427641;
        public static final int chat_app_title_file = 2131427642;
        public static final int chat_app_title_gis = 2131427643;
        public static final int chat_app_title_namecard = 2131427644;
        public static final int chat_app_title_photo = 2131427645;
        public static final int chat_app_title_redpackest = 2131427646;
        public static final int chat_app_title_video = 2131427647;
        public static final int chat_audio_to_text_tip = 2131427648;
        public static final int chat_auto_audio_to_text_tip = 2131427649;
        public static final int chat_copy_is_success = 2131427650;
        public static final int chat_details_content_title = 2131427651;
        public static final int chat_ding_guide = 2131427652;
        public static final int chat_float_dialog_send_title = 2131427653;
        public static final int chat_forward_dialog_title = 2131427654;
        public static final int chat_forward_group = 2131427655;
        public static final int chat_forward_no = 2131427656;
        public static final int chat_forward_yes = 2131427657;
        public static final int chat_initing = 2131427658;
        public static final int chat_input_button_send = 2131427659;
        public static final int chat_input_edit_hint = 2131427660;
        public static final int chat_item_all_read = 2131427661;
        public static final int chat_item_read_tips = 2131427662;
        public static final int chat_item_space_all_read = 2131427663;
        public static final int chat_item_space_read_tips = 2131427664;
        public static final int chat_item_space_unread_tips = 2131427665;
        public static final int chat_item_space_unreadcount_tips = 2131427666;
        public static final int chat_item_unread_tips = 2131427667;
        public static final int chat_item_unreadcount_tips = 2131427668;
        public static final int chat_menu_barcode_identity = 2131427669;
        public static final int chat_menu_copy = 2131427670;
        public static final int chat_menu_create_remind_forbidden = 2131427671;
        public static final int chat_menu_delete = 2131427672;
        public static final int chat_menu_ding = 2131427673;
        public static final int chat_menu_ding_forbidden = 2131427674;
        public static final int chat_menu_favorite = 2131427675;
        public static final int chat_menu_forward = 2131427676;
        public static final int chat_menu_forward_forbidden = 2131427677;
        public static final int chat_menu_recall = 2131427678;
        public static final int chat_menu_resend = 2131427679;
        public static final int chat_menu_space_save_forbidden = 2131427680;
        public static final int chat_menu_translate_doing = 2131427681;
        public static final int chat_menu_translate_hidden = 2131427682;
        public static final int chat_menu_translate_show = 2131427683;
        public static final int chat_message_resend_confirm = 2131427684;
        public static final int chat_new_message_below = 2131427685;
        public static final int chat_operation_delete_confirm = 2131427686;
        public static final int chat_pic_preview = 2131429544;
        public static final int chat_recent_conversation = 2131427687;
        public static final int chat_unread_member_tip = 2131427688;
        public static final int chat_unread_message_tip = 2131427689;
        public static final int chatting_item_jump = 2131427690;
        public static final int check_all = 2131427691;
        public static final int check_staff = 2131433875;
        public static final int checking_update = 2131427692;
        public static final int checking_upgrade = 2131433876;
        public static final int china_tel_part_str = 2131433877;
        public static final int choose_a_group = 2131433878;
        public static final int choose_at_least_one_mem = 2131427693;
        public static final int choose_country_area = 2131433880;
        public static final int choose_from_enterprise = 2131427695;
        public static final int choose_groups = 2131433882;
        public static final int choose_limit = 2131427696;
        public static final int choose_limit_tip = 2131433883;
        public static final int choose_other_verify_way = 2131429975;
        public static final int choose_picture_reach_max = 2131429545;
        public static final int clear_away = 2131433886;
        public static final int close = 2131433887;
        public static final int close_torch_tip = 2131433889;
        public static final int cmail_err_file_name_illegal = 2131427697;
        public static final int coming_soon = 2131427698;
        public static final int common_camera = 2131427699;
        /**
         * The common_google_play_services_* entries run from 2131427355 to 2131427367, directly
         * after abc_toolbar_collapse_description (2131427354). They are far from common_camera
         * (2131427699) just above, which again shows that alphabetical placement says nothing
         * about the value.
         */
        public static final int common_google_play_services_enable_button = 2131427355;
        public static final int common_google_play_services_enable_text = 2131427356;
        public static final int common_google_play_services_enable_title = 2131427357;
        public static final int common_google_play_services_install_button = 2131427358;
        public static final int common_google_play_services_install_text_phone = 2131427359;
        public static final int common_google_play_services_install_text_tablet = 2131427360;
        public static final int common_google_play_services_install_title = 2131427361;
        public static final int common_google_play_services_notification_ticker = 2131427362;
        public static final int common_google_play_services_unknown_issue = 2131427363;
        public static final int common_google_play_services_unsupported_text = 2131427364;
        public static final int common_google_play_services_unsupported_title = 2131427365;
        public static final int common_google_play_services_update_button = 2131427366;
        public static final int common_google_play_services_update_text = 2131427367;
    }
}
