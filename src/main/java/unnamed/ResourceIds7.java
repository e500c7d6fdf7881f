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
        public static final int account_input_password_with_rule = 2131433802;
        public static final int account_login_activate_account = 2131433803;
        public static final int account_login_activate_hint = 2131433804;
        public static final int account_or_phone = 2131433805;
        public static final int account_safety_confirm_str = 2131433806;
        /**
         * A blank final like account_change_phone. It is read at run time and cannot be a case
         * label, so code that switches over string ids has to test it with an if instead.
         */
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
        public static final int cancel_sticky = 2131427630;
        public static final int cancel_update_exit = 2131427631;
        public static final int cannot_str = 2131433861;
        public static final int certify_white_paper = 2131433862;
        public static final int change_convert_enterprise_success = 2131427632;
        /**
         * A blank final: resolved at run time and not usable as a case label, unlike the
         * literal-valued entries around it.
         */
        public static final int change_phone = 2131433864;
        /**
         * The only member of the change_phone group without a literal. change_phone,
         * change_phone_code, change_phone_hint, change_phone_success and change_phone_tips are
         * constants, but this one is not.
         */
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


        /**
         * Each constant is a static final int with a literal initializer, so it is a compile-time
         * constant. javac copies the number into every class that reads it, and a changed value
         * only reaches those classes once they are recompiled as well. For the same reason these
         * names can serve as case labels in a switch. All values share the high half 0x7f0b. Apart
         * from six entries, they form one unbroken run: 0x0607 - 0x04cd = 0x13a = 314, giving 315
         * consecutive values, plus the six that make 321.
         */
        public static final int dt_im_emotion_mine_favorite = 0x7f0b04cd;
        public static final int dt_im_emotion_package_download = 0x7f0b04ce;
        public static final int dt_im_emotion_package_share = 0x7f0b04cf;
        public static final int dt_im_emotion_package_use = 0x7f0b04d0;
        public static final int dt_im_emotion_recent_use = 0x7f0b04d1;
        public static final int dt_im_emotion_remove = 0x7f0b04d2;
        public static final int dt_im_emotion_send_to_friend = 0x7f0b04d3;
        public static final int dt_im_emotion_share_emotion_package_message_hint = 0x7f0b04d4;
        public static final int dt_im_emotion_share_emotion_package_send = 0x7f0b04d5;
        public static final int dt_im_emotion_sort = 0x7f0b04d6;
        public static final int dt_im_emotion_sort_complete = 0x7f0b04d7;
        public static final int dt_im_encrypt_system_hint = 0x7f0b04d8;
        public static final int dt_im_encrypt_system_hint_know = 0x7f0b04d9;
        public static final int dt_im_encrypt_system_hint_more = 0x7f0b04da;
        public static final int dt_im_f2f_continue_location = 0x7f0b04db;
        public static final int dt_im_f2f_create_fail = 0x7f0b04dc;
        public static final int dt_im_f2f_location_fail = 0x7f0b04dd;
        public static final int dt_im_filter_by = 0x7f0b04de;
        public static final int dt_im_find_in_chat = 0x7f0b04df;
        public static final int dt_im_forward_combine_to_task_tip = 0x7f0b04e0;
        public static final int dt_im_forward_copy = 0x7f0b04e1;
        public static final int dt_im_forward_encrypt_file_msg = 0x7f0b04e2;
        public static final int dt_im_forward_encrypt_file_no = 0x7f0b04e3;
        public static final int dt_im_forward_encrypt_file_yes = 0x7f0b04e4;
        public static final int dt_im_forward_permission_check_error_none_result = 0x7f0b04e5;
        public static final int dt_im_forward_to_chat = 0x7f0b04e6;
        /**
         * The name is referenced exactly as spelled. Renaming it, like renaming any constant here,
         * breaks every reference by name, while the number itself stays the same.
         */
        public static final int dt_im_grouo_member_others = 0x7f0b04e7;
        public static final int dt_im_group_announce_ding_prefix = 0x7f0b04e8;
        public static final int dt_im_group_announce_edit_title = 0x7f0b04e9;
        public static final int dt_im_group_announce_first_create_tip = 0x7f0b04ea;
        public static final int dt_im_group_announce_publish = 0x7f0b04eb;
        public static final int dt_im_group_announce_publishing = 0x7f0b04ec;
        public static final int dt_im_group_chat_record_list = 0x7f0b04ed;
        public static final int dt_im_group_join_org_tip = 0x7f0b04ee;
        public static final int dt_im_group_member_view_org_member_AT = 0x7f0b04ef;
        public static final int dt_im_group_members_sort_default = 0x7f0b04f0;
        public static final int dt_im_group_members_sort_org = 0x7f0b04f1;
        public static final int dt_im_group_nick_not_set = 0x7f0b04f2;
        public static final int dt_im_group_nick_space_limit_tip = 0x7f0b04f3;
        public static final int dt_im_group_nick_too_long_tip = 0x7f0b04f4;
        public static final int dt_im_group_share_title = 0x7f0b04f5;
        public static final int dt_im_group_sound_customize = 0x7f0b04f6;
        public static final int dt_im_group_sound_default_option_desc = 0x7f0b04f7;
        public static final int dt_im_group_sound_default_option_title = 0x7f0b04f8;
        public static final int dt_im_group_sound_setting_role_desc = 0x7f0b04f9;
        public static final int dt_im_group_sound_title = 0x7f0b04fa;
        public static final int dt_im_group_type_dept_service = 0x7f0b04fb;
        public static final int dt_im_group_type_dept_service_desc = 0x7f0b04fc;
        public static final int dt_im_group_type_industry = 0x7f0b04fd;
        public static final int dt_im_group_type_internal_service = 0x7f0b04fe;
        public static final int dt_im_group_type_internal_service_desc = 0x7f0b04ff;
        /**
         * The run crosses from 0x7f0b04ff on the line above to 0x7f0b0500 here. The carry into the
         * next byte is still a step of one, and the run stays unbroken.
         */
        public static final int dt_im_group_vote = 0x7f0b0500;
        public static final int dt_im_grp_chat_app_mgr = 0x7f0b0501;
        public static final int dt_im_guide_business_sub_title = 0x7f0b0502;
        public static final int dt_im_guide_oa_sub_title = 0x7f0b0503;
        public static final int dt_im_guide_work_sub_title = 0x7f0b0504;
        public static final int dt_im_industry_group = 0x7f0b0505;
        public static final int dt_im_industry_group_cover = 0x7f0b0506;
        public static final int dt_im_inner_group_type = 0x7f0b0507;
        public static final int dt_im_inner_or_dept_service_group_tips_with_service_AT2 = 0x7f0b0508;
        public static final int dt_im_inner_or_dept_service_group_tips_with_service_AT4 = 0x7f0b0509;
        public static final int dt_im_inner_or_dept_service_group_tips_with_service_eveyday_AT4 = 0x7f0b050a;
        public static final int dt_im_inner_or_dept_service_group_tips_without_service_AT2 = 0x7f0b050b;
        public static final int dt_im_ios_batch_save_media_tips = 0x7f0b050c;
        public static final int dt_im_job_lst_msg_tips = 0x7f0b050d;
        public static final int dt_im_join_group_24_hour_tips = 0x7f0b050e;
        public static final int dt_im_join_group_apply_applied = 0x7f0b050f;
        public static final int dt_im_join_group_apply_apply = 0x7f0b0510;
        public static final int dt_im_join_group_apply_message_fmt = 0x7f0b0511;
        public static final int dt_im_join_group_apply_message_send = 0x7f0b0512;
        public static final int dt_im_join_group_apply_request_did_sent = 0x7f0b0513;
        public static final int dt_im_join_group_apply_subtitle = 0x7f0b0514;
        public static final int dt_im_join_group_apply_title = 0x7f0b0515;
        public static final int dt_im_join_org = 0x7f0b0516;
        public static final int dt_im_keep_secret = 0x7f0b0517;
        public static final int dt_im_later_added_alert_image = 0x7f0b0518;
        public static final int dt_im_later_added_alert_message = 0x7f0b0519;
        public static final int dt_im_link_convert_to_card_fail = 0x7f0b051a;
        public static final int dt_im_link_loading_content = 0x7f0b051b;
        public static final int dt_im_linkcard_attachment_shop_link = 0x7f0b051c;
        public static final int dt_im_linkcard_attachment_type_content = 0x7f0b051d;
        public static final int dt_im_linkcard_attachment_type_coupon = 0x7f0b051e;
        public static final int dt_im_linkcard_attachment_type_item = 0x7f0b051f;
        public static final int dt_im_linkcard_attachment_type_redenvelop = 0x7f0b0520;
        public static final int dt_im_login_phone_notify_close = 0x7f0b0521;
        public static final int dt_im_long_text = 0x7f0b0522;
        public static final int dt_im_lst_msg_live_card_record = 0x7f0b0523;
        public static final int dt_im_lst_msg_tip_common_video = 0x7f0b0524;
        public static final int dt_im_lst_msg_tip_interactive_card = 0x7f0b0525;
        public static final int dt_im_lst_msg_video = 0x7f0b0526;
        public static final int dt_im_lst_msg_voip = 0x7f0b0527;
        public static final int dt_im_luckytime_plan_item_tip = 0x7f0b0528;
        public static final int dt_im_luckytime_plan_item_title = 0x7f0b0529;
        public static final int dt_im_lukytime_redpacket_plan_content = 0x7f0b052a;
        public static final int dt_im_md_open_link_not_supported = 0x7f0b052b;
        public static final int dt_im_menu_copy_text = 0x7f0b052c;
        public static final int dt_im_menu_remind_item_title = 0x7f0b052d;
        public static final int dt_im_menu_send_pic_task = 0x7f0b052e;
        public static final int dt_im_message_action_ding = 0x7f0b052f;
        public static final int dt_im_message_batch_forward = 0x7f0b0530;
        public static final int dt_im_message_bubble_project = 0x7f0b0531;
        public static final int dt_im_message_card_resume_auth_allow = 0x7f0b0532;
        public static final int dt_im_message_card_resume_auth_refuse = 0x7f0b0533;
        public static final int dt_im_message_card_resume_auth_status_allowed = 0x7f0b0534;
        public static final int dt_im_message_card_resume_auth_status_expired = 0x7f0b0535;
        public static final int dt_im_message_card_resume_auth_status_not_allowed = 0x7f0b0536;
        public static final int dt_im_message_create_remind = 0x7f0b0537;
        public static final int dt_im_message_linkcard_nourl_error = 0x7f0b0538;
        public static final int dt_im_message_merge_forward = 0x7f0b0539;
        public static final int dt_im_message_not_found_tip = 0x7f0b053a;
        public static final int dt_im_message_quote = 0x7f0b053b;
        public static final int dt_im_message_recall_tip = 0x7f0b053c;
        public static final int dt_im_message_remind_guide_link_title = 0x7f0b053d;
        public static final int dt_im_message_remind_guide_tips = 0x7f0b053e;
        public static final int dt_im_message_reply_count = 0x7f0b053f;
        public static final int dt_im_message_taobao_textlength_beyond = 0x7f0b0540;
        public static final int dt_im_message_to_remind_cancel_tip = 0x7f0b0541;
        public static final int dt_im_message_to_remind_modify_tip = 0x7f0b0542;
        public static final int dt_im_message_to_remind_tip = 0x7f0b0543;
        public static final int dt_im_message_update_remind = 0x7f0b0544;
        public static final int dt_im_microapps_phone_item = 0x7f0b0545;
        public static final int dt_im_miniapp_lastmsg_name = 0x7f0b0546;
        public static final int dt_im_modify_group_nick_activity_title = 0x7f0b0547;
        public static final int dt_im_modify_group_nick_edit_hint = 0x7f0b0548;
        public static final int dt_im_modify_group_nick_save = 0x7f0b0549;
        public static final int dt_im_modify_group_nick_tip = 0x7f0b054a;
        public static final int dt_im_modifying_group_nick = 0x7f0b054b;
        public static final int dt_im_more_emotion = 0x7f0b054c;
        public static final int dt_im_msg_group_checking_count = 0x7f0b054d;
        public static final int dt_im_msg_group_listening = 0x7f0b054e;
        public static final int dt_im_msg_group_listening_count = 0x7f0b054f;
        public static final int dt_im_msg_group_not_checking_count = 0x7f0b0550;
        public static final int dt_im_msg_group_not_listening = 0x7f0b0551;
        public static final int dt_im_msg_group_not_listening_count = 0x7f0b0552;
        public static final int dt_im_msg_listening = 0x7f0b0553;
        public static final int dt_im_msg_not_listening = 0x7f0b0554;
        public static final int dt_im_msg_post_emoji = 0x7f0b0555;
        public static final int dt_im_msg_task = 0x7f0b0556;
        public static final int dt_im_msg_task_mine = 0x7f0b0557;
        public static final int dt_im_msg_type_announce = 0x7f0b0558;
        public static final int dt_im_new_friend_guide_chat_description = 0x7f0b0559;
        public static final int dt_im_newretail_blacklist_send_error = 0x7f0b055a;
        public static final int dt_im_newretail_chatlist_content = 0x7f0b055b;
        public static final int dt_im_newretail_chatlist_empty_detailtext = 0x7f0b055c;
        public static final int dt_im_newretail_chatlist_empty_title = 0x7f0b055d;
        public static final int dt_im_newretail_chatlist_setting_title = 0x7f0b055e;
        public static final int dt_im_newretail_chatlist_title = 0x7f0b055f;
        public static final int dt_im_newretail_dissolve_relationship_error = 0x7f0b0560;
        public static final int dt_im_newretail_dissolve_relationship_send_error = 0x7f0b0561;
        public static final int dt_im_no_network_exp = 0x7f0b0562;
        public static final int dt_im_no_org_sort_tip = 0x7f0b0563;
        public static final int dt_im_no_org_sort_title = 0x7f0b0564;
        /**
         * This value is out of sequence. It is 0x7f0b08cb, while the neighbour above is 0x7f0b0564
         * and the one below is 0x7f0b0565, so the main run continues around it without a gap. A
         * constant's place in this list therefore says nothing about its number. Code must not
         * reach the next constant by adding 1, or find a constant by its offset from the first
         * one.
         */
        public static final int dt_im_no_support_message_2_ding_default_content = 0x7f0b08cb;
        public static final int dt_im_notification_group_mute = 0x7f0b0565;
        public static final int dt_im_notification_group_other = 0x7f0b0566;
        public static final int dt_im_oa_all = 0x7f0b0567;
        public static final int dt_im_oa_no_todo_items = 0x7f0b0568;
        public static final int dt_im_oa_todo_items = 0x7f0b0569;
        public static final int dt_im_oa_todo_items_without_num = 0x7f0b056a;
        public static final int dt_im_one_box_guide_sub_title = 0x7f0b056b;
        public static final int dt_im_only_group_owner_and_admin_can_edit_announcement = 0x7f0b056c;
        public static final int dt_im_open_folder = 0x7f0b056d;
        public static final int dt_im_org_encrypt_system_hint_android = 0x7f0b056e;
        public static final int dt_im_org_trilateral_encrypt_system_hint_android = 0x7f0b056f;
        public static final int dt_im_other_app_request_audio_focus = 0x7f0b0570;
        public static final int dt_im_permission_setting = 0x7f0b0571;
        public static final int dt_im_personal_assistant_close_tips = 0x7f0b0572;
        public static final int dt_im_pic_compress_failed = 0x7f0b0573;
        public static final int dt_im_pic_encoding = 0x7f0b0574;
        public static final int dt_im_pick_cooprative_orgs_title = 0x7f0b0575;
        public static final int dt_im_popup_emoji_collapse = 0x7f0b0576;
        public static final int dt_im_popup_emoji_expand = 0x7f0b0577;
        public static final int dt_im_pull_down_fold_chats_after_AT = 0x7f0b0578;
        public static final int dt_im_pull_down_fold_chats_immediately = 0x7f0b0579;
        public static final int dt_im_quick_like_emotion_tips = 0x7f0b057a;
        public static final int dt_im_quick_reply_bat_new_text = 0x7f0b057b;
        public static final int dt_im_quick_reply_empty_hint_text = 0x7f0b057c;
        public static final int dt_im_quick_reply_item_text = 0x7f0b057d;
        public static final int dt_im_receiver_by_at = 0x7f0b057e;
        public static final int dt_im_receiver_other = 0x7f0b057f;
        public static final int dt_im_recruit_name_not_permitted_tips = 0x7f0b0580;
        public static final int dt_im_recruitment_chat_security_action = 0x7f0b0581;
        public static final int dt_im_recruitment_chat_security_tips = 0x7f0b0582;
        public static final int dt_im_recruitment_hr_publish_job = 0x7f0b0583;
        public static final int dt_im_recruitment_msg_mute_tips = 0x7f0b0584;
        public static final int dt_im_recruitment_no_hr_msg = 0x7f0b0585;
        public static final int dt_im_recruitment_no_students_msg = 0x7f0b0586;
        public static final int dt_im_recruitment_student_complete_resume = 0x7f0b0587;
        public static final int dt_im_recruitment_tele_dialog_btn_action = 0x7f0b0588;
        public static final int dt_im_recruitment_tele_dialog_message = 0x7f0b0589;
        public static final int dt_im_recruitment_tele_dialog_title = 0x7f0b058a;
        public static final int dt_im_release_up_fold_chats_after_AT = 0x7f0b058b;
        public static final int dt_im_release_up_fold_chats_immediately = 0x7f0b058c;
        public static final int dt_im_remind_later_actionsheet_cancel = 0x7f0b058d;
        public static final int dt_im_remind_later_actionsheet_modify = 0x7f0b058e;
        public static final int dt_im_remind_later_actionsheet_title_acquired = 0x7f0b058f;
        public static final int dt_im_remind_later_actionsheet_title_hour = 0x7f0b0590;
        public static final int dt_im_remind_later_actionsheet_title_hour_minute = 0x7f0b0591;
        public static final int dt_im_remind_later_actionsheet_title_minute = 0x7f0b0592;
        public static final int dt_im_remind_later_actionsheet_title_today = 0x7f0b0593;
        public static final int dt_im_remind_later_actionsheet_title_tomorrow = 0x7f0b0594;
        public static final int dt_im_remind_later_actionsheet_title_year = 0x7f0b0595;
        public static final int dt_im_remove_group_members_page_remove_all = 0x7f0b0596;
        public static final int dt_im_remove_group_members_page_title = 0x7f0b0597;
        public static final int dt_im_remove_oa_todo = 0x7f0b0598;
        public static final int dt_im_remove_oa_todo_title = 0x7f0b0599;
        public static final int dt_im_reply_text_too_long = 0x7f0b059a;
        public static final int dt_im_resume_auth_allow_hr_lst_tips = 0x7f0b059b;
        public static final int dt_im_resume_auth_allow_stu_lst_tips = 0x7f0b059c;
        public static final int dt_im_resume_auth_default_hr_lst_tips = 0x7f0b059d;
        public static final int dt_im_resume_auth_default_stu_lst_tips = 0x7f0b059e;
        public static final int dt_im_resume_auth_refuse_hr_lst_tips = 0x7f0b059f;
        public static final int dt_im_resume_auth_refuse_stu_lst_tips = 0x7f0b05a0;
        public static final int dt_im_resume_lst_msg_tips = 0x7f0b05a1;
        /**
         * This and the next line take 0x7f0b08cc and 0x7f0b08cd. They sit between 0x7f0b05a1 above
         * and 0x7f0b05a2 below. A range test built from the first and last values of the main run
         * (0x7f0b04cd to 0x7f0b0607) would reject both of them, even though they belong to this
         * class like any other entry.
         */
        public static final int dt_im_rich_card_draft = 0x7f0b08cc;
        public static final int dt_im_rich_card_more = 0x7f0b08cd;
        public static final int dt_im_robot_robotmark = 0x7f0b05a2;
        public static final int dt_im_save_photos_saving_succeed_tips = 0x7f0b05a3;
        public static final int dt_im_save_photos_saving_text = 0x7f0b05a4;
        public static final int dt_im_save_photos_saving_tips = 0x7f0b05a5;
        public static final int dt_im_say_hi = 0x7f0b05a6;
        public static final int dt_im_screenshot_foraward_msg = 0x7f0b05a7;
        public static final int dt_im_screenshot_forward_generating_tips = 0x7f0b05a8;
        public static final int dt_im_screenshot_height_oversize_tips = 0x7f0b05a9;
        public static final int dt_im_screenshot_hide_nick_name = 0x7f0b05aa;
        public static final int dt_im_screenshot_msg_preview = 0x7f0b05ab;
        public static final int dt_im_search_filter_at_msg = 0x7f0b05ac;
        public static final int dt_im_search_filter_date = 0x7f0b05ad;
        public static final int dt_im_search_filter_file = 0x7f0b05ae;
        public static final int dt_im_search_filter_journal = 0x7f0b05af;
        public static final int dt_im_search_filter_link = 0x7f0b05b0;
        public static final int dt_im_search_filter_pic_and_video = 0x7f0b05b1;
        public static final int dt_im_search_group_member = 0x7f0b05b2;
        public static final int dt_im_secret_chat_add_friends_tips = 0x7f0b05b3;
        public static final int dt_im_secret_chat_empty_desc = 0x7f0b05b4;
        public static final int dt_im_select_enterprise_for_service_group = 0x7f0b05b5;
        public static final int dt_im_select_picture = 0x7f0b05b6;
        public static final int dt_im_send_friend_request = 0x7f0b05b7;
        public static final int dt_im_service_group_message_button_tips = 0x7f0b05b8;
        public static final int dt_im_service_group_system_message_new_tips = 0x7f0b05b9;
        public static final int dt_im_service_group_system_message_tips = 0x7f0b05ba;
        public static final int dt_im_service_group_tips_with_service = 0x7f0b05bb;
        public static final int dt_im_service_group_tips_without_service = 0x7f0b05bc;
        public static final int dt_im_session_remove_first_tip = 0x7f0b05bd;
        public static final int dt_im_set_chat_background = 0x7f0b05be;
        public static final int dt_im_setting_contact = 0x7f0b05bf;
        public static final int dt_im_setting_quit_dep_group_tip = 0x7f0b05c0;
        public static final int dt_im_setting_quit_global_group_tip = 0x7f0b05c1;
        public static final int dt_im_settings_join_group_settings_summary = 0x7f0b05c2;
        public static final int dt_im_settings_join_group_settings_summary_v2 = 0x7f0b05c3;
        public static final int dt_im_settings_join_group_settings_title = 0x7f0b05c4;
        public static final int dt_im_share_link = 0x7f0b05c5;
        public static final int dt_im_shortcut = 0x7f0b05c6;
        public static final int dt_im_space_local_edit_title = 0x7f0b05c7;
        public static final int dt_im_space_online_edit_ads_tip = 0x7f0b05c8;
        public static final int dt_im_space_online_edit_all_fill = 0x7f0b05c9;
        public static final int dt_im_space_online_edit_fill = 0x7f0b05ca;
        public static final int dt_im_space_online_edit_invite_members = 0x7f0b05cb;
        public static final int dt_im_space_online_edit_modify_tips_at2 = 0x7f0b05cc;
        public static final int dt_im_space_online_edit_status_at = 0x7f0b05cd;
        public static final int dt_im_space_online_edit_title = 0x7f0b05ce;
        public static final int dt_im_space_online_edit_unedit_tip = 0x7f0b05cf;
        public static final int dt_im_space_online_edit_unfill = 0x7f0b05d0;
        public static final int dt_im_start_recognise_link = 0x7f0b05d1;
        public static final int dt_im_start_speech_recognition = 0x7f0b05d2;
        public static final int dt_im_streamline_mode_feature_1_desc = 0x7f0b05d3;
        public static final int dt_im_streamline_mode_feature_1_title = 0x7f0b05d4;
        public static final int dt_im_streamline_mode_feature_2_desc = 0x7f0b05d5;
        public static final int dt_im_streamline_mode_feature_2_title = 0x7f0b05d6;
        public static final int dt_im_streamline_mode_feature_3_desc = 0x7f0b05d7;
        public static final int dt_im_streamline_mode_feature_3_title = 0x7f0b05d8;
        public static final int dt_im_streamline_mode_only_at_msgs = 0x7f0b05d9;
        public static final int dt_im_streamline_mode_only_at_msgs_tips = 0x7f0b05da;
        public static final int dt_im_streamline_mode_quit_once_desc = 0x7f0b05db;
        public static final int dt_im_streamline_mode_try_now = 0x7f0b05dc;
        public static final int dt_im_streamline_pull_down_closed_desc = 0x7f0b05dd;
        public static final int dt_im_svc_grp_check_recommend_answer = 0x7f0b05de;
        public static final int dt_im_svc_grp_edit_comment = 0x7f0b05df;
        public static final int dt_im_svc_grp_has_doubt_answer = 0x7f0b05e0;
        public static final int dt_im_svc_grp_has_doubt_answer_can_to_group_task = 0x7f0b05e1;
        public static final int dt_im_svc_grp_name = 0x7f0b05e2;
        public static final int dt_im_svc_grp_recommend_answer = 0x7f0b05e3;
        public static final int dt_im_svc_grp_select_grp_hint = 0x7f0b05e4;
        public static final int dt_im_svc_grp_send_answer_directly = 0x7f0b05e5;
        public static final int dt_im_svc_grp_upgrade_success_tips = 0x7f0b05e6;
        public static final int dt_im_svg_official = 0x7f0b05e7;
        public static final int dt_im_task_AT_todo_num = 0x7f0b05e8;
        public static final int dt_im_tell_me_how_to_user = 0x7f0b05e9;
        public static final int dt_im_to_task_dialog_title = 0x7f0b05ea;
        public static final int dt_im_to_task_encrypt_file_msg = 0x7f0b05eb;
        public static final int dt_im_to_task_encrypt_file_no = 0x7f0b05ec;
        public static final int dt_im_to_task_encrypt_file_yes = 0x7f0b05ed;
        public static final int dt_im_todo_tasks_pannel_hasdata_title = 0x7f0b05ee;
        public static final int dt_im_todo_tasks_pannel_nodata_title = 0x7f0b05ef;
        public static final int dt_im_topic_center_guide_link = 0x7f0b05f0;
        public static final int dt_im_topic_center_guide_tips = 0x7f0b05f1;
        public static final int dt_im_topic_reply = 0x7f0b05f2;
        public static final int dt_im_topic_uid_ect_count = 0x7f0b05f3;
        public static final int dt_im_trans_multiple = 0x7f0b05f4;
        public static final int dt_im_trans_neglect_continue = 0x7f0b05f5;
        public static final int dt_im_trans_to_multiple = 0x7f0b05f6;
        public static final int dt_im_trans_to_multiple_action_send = 0x7f0b05f7;
        public static final int dt_im_trans_to_multiple_batch_messages_tip = 0x7f0b05f8;
        public static final int dt_im_trans_to_multiple_emotion = 0x7f0b05f9;
        public static final int dt_im_trans_to_multiple_emotion_package = 0x7f0b05fa;
        public static final int dt_im_trans_to_multiple_error_param_invalid = 0x7f0b05fb;
        public static final int dt_im_trans_to_multiple_error_target_invalid = 0x7f0b05fc;
        public static final int dt_im_trans_to_multiple_favorite_tip = 0x7f0b05fd;
        public static final int dt_im_trans_to_multiple_file_tip = 0x7f0b05fe;
        public static final int dt_im_trans_to_multiple_link_message_tip = 0x7f0b05ff;
        public static final int dt_im_trans_to_multiple_menu_multi_select = 0x7f0b0600;
        public static final int dt_im_trans_to_multiple_menu_single_select = 0x7f0b0601;
        public static final int dt_im_trans_to_multiple_messages_tip = 0x7f0b0602;
        public static final int dt_im_trans_to_multiple_namecard_tip = 0x7f0b0603;
        public static final int dt_im_trans_to_multiple_none_info_tip = 0x7f0b0604;
        public static final int dt_im_trans_to_multiple_pic_message_tip = 0x7f0b0605;
        public static final int dt_im_trans_to_multiple_recipients_exceed_tips = 0x7f0b08ce;
        public static final int dt_im_trans_to_multiple_select_leave_msg_tip = 0x7f0b0606;
        /**
         * 0x7f0b0607 is the highest value of the main run. Every higher value in this class
         * belongs to the six-entry block from 0x7f0b08cb to 0x7f0b08d0.
         */
        public static final int dt_im_trans_to_multiple_select_result_title = 0x7f0b0607;
        /**
         * These last two, 0x7f0b08cf and 0x7f0b08d0, close the second block, while the main run
         * ends one line earlier at 0x7f0b0607. Every one of the 321 values in this class is
         * distinct. A new entry has to be checked against both blocks, not just given the number
         * after the previous line. A duplicate would make two names indistinguishable at run time,
         * and any switch that lists both as case labels would fail to compile.
         */
        public static final int dt_im_trans_to_multiple_selected_groups = 0x7f0b08cf;
        public static final int dt_im_trans_to_multiple_selected_members = 0x7f0b08d0;

      /*
       * Every field below that has an initializer is a compile-time constant, so the compiler copies
       * its number into each class that reads it. A changed value reaches a caller only when that
       * caller is recompiled as well. The largest value here, 2131434436, still fits in an int with
       * 16049211 to spare below Integer.MAX_VALUE.
       */


    /**
     * Values climb with the field names only in short runs. This run counts up by one from
     * 2131429148 to 2131429170 at dt_save_video_fail_no_download. Refer to an id by its field and
     * never derive it from a neighbour's number plus an offset.
     */
    public static final int dt_robot_mid_setting = 2131429148;

    public static final int dt_robot_more_robot = 2131429149;

    public static final int dt_robot_not_added = 2131429150;

    public static final int dt_robot_only_manager_can_add = 2131429151;

    public static final int dt_robot_remove_robot = 2131429152;

    public static final int dt_robot_remove_robot_tips = 2131429153;

    public static final int dt_robot_reset_webhook = 2131429154;

    public static final int dt_robot_reset_webhook_tips = 2131429155;

    public static final int dt_robot_robot_msg_push = 2131429156;

    public static final int dt_robot_robot_setting_guide_title = 2131429157;

    public static final int dt_robot_setting_update_avatar = 2131429158;

    public static final int dt_robot_status_run = 2131429159;

    public static final int dt_robot_status_stop = 2131429160;

    public static final int dt_robot_tips_token_updated = 2131429161;

    public static final int dt_robot_weather_event_tips = 2131429162;

    public static final int dt_robot_weather_event_warning = 2131429163;

    public static final int dt_robot_weather_locate_city = 2131429164;

    public static final int dt_robot_weather_please_select = 2131429165;

    public static final int dt_robot_weather_push_time = 2131429166;

    public static final int dt_robot_weather_push_time_tips = 2131429167;

    public static final int dt_robot_webhook_copy = 2131429168;

    public static final int dt_save_failed = 2131429169;

    public static final int dt_save_video_fail_no_download = 2131429170;

    /**
     * The dt_schedule_* block uses its own range, 2131429657 to 2131429663, which is 487 above the
     * last value of the run it interrupts. Alphabetical placement says nothing about where a value
     * lies numerically.
     */
    public static final int dt_schedule_audio = 2131429657;

    public static final int dt_schedule_file = 2131429658;

    public static final int dt_schedule_link = 2131429659;

    public static final int dt_schedule_mail = 2131429660;

    public static final int dt_schedule_oa = 2131429661;

    public static final int dt_schedule_pic = 2131429662;

    public static final int dt_schedule_space_file = 2131429663;

    /**
     * The earlier run picks up again here at 2131429171, one past dt_save_video_fail_no_download,
     * as if the dt_schedule_* block were not there.
     */
    public static final int dt_seach_hint_global_msg = 2131429171;

    public static final int dt_search_category_sender = 2131429172;

    public static final int dt_search_message_narrow_lack_conditions = 2131429173;

    public static final int dt_search_narrow_group = 2131429174;

    public static final int dt_search_public_group_id_tip = 2131429175;

    public static final int dt_secretchat_tip_title_able_clear_both = 2131429176;

    public static final int dt_secretchat_tip_title_autodestory = 2131429177;

    public static final int dt_secretchat_tip_title_complete_destory = 2131429178;

    public static final int dt_secretchat_tip_title_nocopy = 2131429179;

    public static final int dt_secretchat_tip_title_nomark = 2131429180;

    public static final int dt_secretchat_tip_title_screenshot = 2131429181;

    public static final int dt_secretchat_tip_title_setlevel = 2131429182;

    public static final int dt_security_3th_encrypt_tip = 2131429183;

    public static final int dt_security_3th_encrypt_tip_at = 2131429184;

    public static final int dt_security_3th_safety = 2131429185;

    public static final int dt_security_3th_shield_safety = 2131429186;

    public static final int dt_security_3th_unencrypt_tip = 2131429187;

    public static final int dt_security_encrypt_unopened = 2131429188;

    public static final int dt_see_emotion_album = 2131429189;

    public static final int dt_select_contact_title = 2131429190;

    public static final int dt_self_conv_set_top_success = 2131429191;

    public static final int dt_self_conv_set_top_tips = 2131429192;

    public static final int dt_self_happy_sum = 2131429193;

    public static final int dt_send = 2131429194;

    public static final int dt_service_deployment_recording = 2131429195;

    public static final int dt_session_list_festival_red_packet_prefix = 2131429196;

    public static final int dt_session_load_fail = 2131429197;

    public static final int dt_session_msg_read = 2131429198;

    public static final int dt_session_msg_space_read = 2131429199;

    public static final int dt_session_msg_space_unread = 2131429200;

    public static final int dt_session_msg_unread = 2131429201;

    public static final int dt_setting_notification_ding_msg = 2131429202;

    public static final int dt_setting_notification_normal_msg = 2131429203;

    public static final int dt_setting_notification_redenvelop_msg = 2131429204;

    public static final int dt_setting_notification_sound_none = 2131429205;

    public static final int dt_setting_notification_special_msg = 2131429206;

    public static final int dt_share_ding_word_popup_view_content = 2131429207;

    public static final int dt_shield_unkown_contact_msg = 2131429208;

    public static final int dt_space_bubble_onlineedit_tips = 2131429209;

    public static final int dt_space_edit_failreason_enc = 2131429210;

    public static final int dt_space_online_doc_update = 2131429211;

    public static final int dt_space_syncdrive_guide_text = 2131429212;

    public static final int dt_space_upload_name_conflict_new = 2131429213;

    public static final int dt_space_upload_name_conflict_override = 2131429214;

    public static final int dt_space_upload_name_conflict_tip = 2131429215;

    public static final int dt_start_pick_remind_tips = 2131429216;

    public static final int dt_streamline_mode_pull_down_popup_btn1 = 2131429217;

    public static final int dt_streamline_mode_pull_down_popup_content = 2131429218;

    public static final int dt_streamline_mode_pull_down_popup_title = 2131429219;

    public static final int dt_system_alert_permission_apply = 2131429220;

    public static final int dt_system_alert_permission_ignore = 2131429221;

    public static final int dt_system_alert_permission_none_tip = 2131429222;

    public static final int dt_task_confirm_urge = 2131429223;

    public static final int dt_task_create_quicktime_six_title = 2131429224;

    public static final int dt_the_member_not_in_group = 2131429225;

    public static final int dt_third_safety_desc = 2131429226;

    public static final int dt_third_safety_desc_no_org = 2131429227;

    public static final int dt_title_must_not_empty = 2131429228;

    public static final int dt_title_select_to_at = 2131429229;

    public static final int dt_topic_emotiion_search_empty = 2131429230;

    public static final int dt_topic_emotion_like = 2131429231;

    public static final int dt_topic_emotion_nick_AT = 2131429232;

    public static final int dt_topic_emotion_recent_empty_tips = 2131429233;

    public static final int dt_topic_emotion_rectect_used = 2131429234;

    public static final int dt_topic_emotion_search_failed = 2131429235;

    public static final int dt_topic_emotion_search_loading = 2131429236;

    public static final int dt_topic_emotion_search_tips = 2131429237;

    public static final int dt_topic_emotion_source_tips = 2131429238;

    public static final int dt_translation_same_language_tip = 2131429239;

    public static final int dt_ui_datepikcer_after_one_hour = 2131429240;

    public static final int dt_ui_datepikcer_after_three_hour = 2131429241;

    public static final int dt_ui_datepikcer_after_two_hour = 2131429242;

    public static final int dt_update_msg_remind_success = 2131429243;

    public static final int dt_upgrade_dingtalk_app = 2131429244;

    public static final int dt_upgrade_to_service_group_from_normal = 2131429245;

    public static final int dt_user_report_user = 2131429246;

    /**
     * The dt_video_record_* fields jump to 2131429964 to 2131429967. dt_view_detail then returns
     * to 2131429247, one past dt_user_report_user at 2131429246.
     */
    public static final int dt_video_record_record_at_least = 2131429964;

    public static final int dt_video_record_record_delete = 2131429965;

    public static final int dt_video_record_record_hold = 2131429966;

    public static final int dt_video_record_record_send = 2131429967;

    public static final int dt_view_detail = 2131429247;

    public static final int dt_view_total_message = 2131429248;

    public static final int dt_work_agent_empty_tips_AT = 2131429249;

    public static final int dt_work_agent_empty_tips_for_ov_conv = 2131429250;

    public static final int dt_work_circle_entry = 2131429251;

    public static final int dt_work_connection_circle_entry = 2131429252;

    public static final int dt_work_message_go_service = 2131429253;

    public static final int dt_work_oa_message_filter_option_prefix = 2131429254;

    public static final int dt_work_oa_message_filter_title = 2131429255;

    public static final int dt_work_oa_tab_other_app = 2131429256;

    public static final int edt_conversation_title = 2131429257;

    /**
     * efficient_mode and emm_client_sdk_key move to 2131434157 and 2131434158, 4900 above
     * edt_conversation_title at 2131429257. From here down, fields from the 2131429xxx and
     * 2131434xxx ranges alternate, so sorting these fields by name does not sort them by value.
     */
    public static final int efficient_mode = 2131434157;

    public static final int emm_client_sdk_key = 2131434158;

    /**
     * This resumes the 2131429xxx run at 2131429258, one past edt_conversation_title, even though
     * two 2131434xxx fields sit between them.
     */
    public static final int empty_conversation_content = 2131429258;

    public static final int empty_conversation_desc = 2131429259;

    public static final int empty_search_content = 2131429260;


    public static final int encrypt_conv = 2131429261;

    public static final int ensure = 2131434160;

    public static final int enter_safe_chat_model_2 = 2131429262;

    public static final int enter_the_name_of_group = 2131429263;

    public static final int enterprise_conv_create_msg = 2131429264;

    public static final int enterprise_conv_create_title = 2131429265;

    public static final int env_label_string = 2131434162;


    public static final int exit_app = 2131429266;

    public static final int experience = 2131429267;

    public static final int extract_img_txt = 2131429268;

    public static final int fab_transformation_scrim_behavior = 2131434164;

    public static final int fab_transformation_sheet_behavior = 2131434165;

    public static final int file_count = 2131429269;

    public static final int file_download_host_daily = 2131434167;

    public static final int file_download_host_online = 2131434168;

    /**
     * The three file_upload_error_* values, 2131429270 to 2131429272, are followed by
     * fileshelper_assistant_description at 2131429278. No field in this class uses the numbers in
     * between, so consecutive names do not imply consecutive ids.
     */
    public static final int file_upload_error_not_found = 2131429270;

    public static final int file_upload_error_too_large = 2131429271;

    public static final int file_upload_error_type = 2131429272;

    /**
     * file_upload_host_daily and file_upload_host_online sit at 2131434175 and 2131434176, while
     * the file_download_host_* pair sits at 2131434167 and 2131434168. Paired daily/online names
     * get adjacent values, but there is a gap of seven between the two pairs.
     */
    public static final int file_upload_host_daily = 2131434175;

    public static final int file_upload_host_online = 2131434176;

    public static final int filedir_name_str = 2131434177;

    public static final int fileshelper_assistant_description = 2131429278;

    public static final int fileshelper_assistant_settings = 2131429279;

    public static final int fileshelper_logo_assistant = 2131429280;

    public static final int find_new_version = 2131434178;

    public static final int find_new_versions = 2131434179;



    public static final int finger_lock = 2131434182;

    /**
     * fingerprint_verify at 2131429986, gesture_verify at 2131429987 and go_login_page at
     * 2131429988 make a third run of consecutive values. That run is spread across unrelated names
     * among the 2131434xxx fields.
     */
    public static final int fingerprint_verify = 2131429986;

    public static final int finish = 2131434183;

    public static final int font_tip_1 = 2131434189;

    public static final int font_tip_2 = 2131434190;

    public static final int font_tip_3 = 2131434191;

    public static final int force_update = 2131429281;

    public static final int force_upgrade = 2131434193;

    public static final int forget_password = 2131434194;

    public static final int friday_shorthand = 2131429282;

    public static final int from_platform = 2131434196;

    public static final int gateway_host_daily = 2131434198;

    public static final int gateway_host_online = 2131434199;

    public static final int gesture_lock = 2131434200;

    public static final int gesture_verify = 2131429987;


    public static final int get_phone_fail_str = 2131434202;

    public static final int go_login_page = 2131429988;

    public static final int go_to_setting_page_str = 2131434207;

    public static final int grant_str = 2131434208;

    public static final int group_extension_apps = 2131429283;

    public static final int group_num = 2131434210;

    public static final int group_person_count = 2131434211;

    public static final int group_qrcode = 2131429284;

    public static final int group_qrcode_verify_failed = 2131429285;

    /**
     * guide_encrypt_chat_conv_tips appears before guide_enterprise_conv_tips in name order, yet
     * its value, 2131429290, is four higher than guide_enterprise_conv_tips at 2131429286.
     * guide_text_i_know_that then continues at 2131429291. Even within one run, field order and
     * value order can disagree.
     */
    public static final int guide_encrypt_chat_conv_tips = 2131429290;

    public static final int guide_enterprise_conv_tips = 2131429286;

    public static final int guide_enterprise_dept_tips = 2131429287;

    public static final int guide_more = 2131429288;

    public static final int guide_setting = 2131429289;

    public static final int guide_text_i_know_that = 2131429291;

    public static final int has_no_active_account = 2131434214;

    public static final int has_no_new_version = 2131434215;

    public static final int hello_world = 2131434217;

    public static final int hide = 2131434218;

    public static final int hide_bottom_view_on_scroll_behavior = 2131434219;

    public static final int hold_update = 2131429292;

    /**
     * home_banner_announcement through home_notification_tips take 2131434220 to 2131434226.
     * home_menu_create_conversation and home_menu_item_conference sit in the middle of them by
     * name, but they hold 2131429293 and 2131429294.
     */
    public static final int home_banner_announcement = 2131434220;

    public static final int home_banner_work_notification = 2131434221;

    public static final int home_header_widget_title = 2131434222;

    public static final int home_menu_create_av_meeting = 2131434223;

    public static final int home_menu_create_conv_tips = 2131434224;

    public static final int home_menu_create_conversation = 2131429293;

    /**
     * home_menu_join_av_meeting continues directly from home_menu_create_conv_tips at 2131434225.
     * The two 2131429xxx fields above it do not use up any number in this run.
     */
    public static final int home_menu_item_conference = 2131429294;

    public static final int home_menu_join_av_meeting = 2131434225;

    public static final int home_notification_tips = 2131434226;

    /**
     * From icn_flash on, the values rise by exactly one per field without a break, from 2131434229
     * to icon_clockcard at 2131434436, which is 208 fields in all. Inserting, removing or
     * reordering a field in this block would shift every value after it unless each number is set
     * by hand.
     */
    public static final int icn_flash = 2131434229;

    public static final int icon_2Dbarcode_pc = 2131434230;

    public static final int icon_Aa_fill = 2131434231;

    public static final int icon_C1_device = 2131434232;

    public static final int icon_C1_networking = 2131434233;

    public static final int icon_C1_networksuc = 2131434234;

    public static final int icon_C1_suc = 2131434235;

    public static final int icon_C1_unlink = 2131434236;

    public static final int icon_C1_wifi = 2131434237;

    public static final int icon_Eapp = 2131434238;

    public static final int icon_Eapp_line = 2131434239;

    public static final int icon_GPS = 2131434240;

    public static final int icon_HRM = 2131434241;

    public static final int icon_Hscreen_fill = 2131434242;

    public static final int icon_Mac = 2131434243;

    /**
     * Names in this block are case-sensitive identifiers used as written, such as icon_Mac,
     * icon_PC and icon_Y_eye beside lowercase forms. A field that differs from another only in
     * letter case would still compile as a separate constant with its own value.
     */
    public static final int icon_PC = 2131434244;

    public static final int icon_Photo_Camera_Bu = 2131434245;

    public static final int icon_QRcode = 2131434246;

    public static final int icon_SIMCard = 2131434247;

    public static final int icon_VIP = 2131434248;

    public static final int icon_VIP_five = 2131434249;

    public static final int icon_VIP_four = 2131434250;

    public static final int icon_VIP_one = 2131434251;

    public static final int icon_VIP_six = 2131434252;

    public static final int icon_VIP_three = 2131434253;

    public static final int icon_VIP_two = 2131434254;

    public static final int icon_Y_eye = 2131434255;

    public static final int icon_Y_eye_fill = 2131434256;

    public static final int icon_Y_focus = 2131434257;

    public static final int icon_Y_message = 2131434258;

    public static final int icon_Y_message_fill = 2131434259;

    public static final int icon_Y_my = 2131434260;

    public static final int icon_Y_news = 2131434261;

    public static final int icon_Y_news_fill = 2131434262;

    public static final int icon_Y_study = 2131434263;

    public static final int icon_Y_study_fill = 2131434264;

    public static final int icon_Y_subordinate = 2131434265;

    public static final int icon_Y_superior = 2131434266;

    public static final int icon_Y_video = 2131434267;

    public static final int icon_Y_video_fill = 2131434268;

    public static final int icon_Y_work = 2131434269;

    public static final int icon_Y_work_fill = 2131434270;

    public static final int icon_a_fill = 2131434271;

    public static final int icon_accept = 2131434272;

    public static final int icon_access = 2131434273;

    public static final int icon_act_close = 2131434274;

    public static final int icon_act_open = 2131434275;

    public static final int icon_activity_fill = 2131434276;

    public static final int icon_add = 2131434277;

    public static final int icon_add_big = 2131434278;

    public static final int icon_add_piazza = 2131434279;

    public static final int icon_addapp = 2131434280;

    public static final int icon_addcspace = 2131434281;

    public static final int icon_addnew_fill = 2131434282;

    public static final int icon_addpeople = 2131434283;

    public static final int icon_addperson = 2131434284;

    public static final int icon_addperson_fill = 2131434285;

    public static final int icon_addpost = 2131434286;

    public static final int icon_addressbook = 2131434287;

    public static final int icon_addressbook_fill = 2131434288;

    public static final int icon_addressbook_head_fill = 2131434289;

    public static final int icon_addresslist = 2131434290;

    public static final int icon_addresslist_fill = 2131434291;

    public static final int icon_administrator_line = 2131434292;

    public static final int icon_affiliations = 2131434293;

    public static final int icon_affiliations_line = 2131434294;

    public static final int icon_airplay = 2131434295;

    public static final int icon_alarmclock = 2131434296;

    public static final int icon_alarmclock_fill = 2131434297;

    public static final int icon_alifile = 2131434298;

    public static final int icon_alipay = 2131434299;

    public static final int icon_alipay_line = 2131434300;

    public static final int icon_alisheet = 2131434301;

    public static final int icon_allapp = 2131434302;

    public static final int icon_allapp_fill = 2131434303;

    public static final int icon_allmute_line = 2131434304;

    public static final int icon_allpicture = 2131434305;

    public static final int icon_annex = 2131434306;

    public static final int icon_anticlockwise = 2131434307;

    public static final int icon_app = 2131434308;

    public static final int icon_app_fill = 2131434309;

    public static final int icon_appcenter_add = 2131434310;

    public static final int icon_appcenter_add_two = 2131434311;

    public static final int icon_appcenter_setting = 2131434312;

    public static final int icon_appcenter_setting_two = 2131434313;

    public static final int icon_apply = 2131434314;

    public static final int icon_apply_fill = 2131434315;

    public static final int icon_approval_fill = 2131434316;

    public static final int icon_arrow_flat_down = 2131434317;

    public static final int icon_arrow_flat_up = 2131434318;

    public static final int icon_arrow_more = 2131434319;

    public static final int icon_arrow_up = 2131434320;

    public static final int icon_arrowhead = 2131434321;

    public static final int icon_asterisk = 2131434322;

    public static final int icon_asterisk_L = 2131434323;

    public static final int icon_at = 2131434324;

    public static final int icon_at_fill = 2131434325;

    public static final int icon_at_shortway_fill = 2131434326;

    public static final int icon_atention_fill = 2131434327;

    public static final int icon_attachment = 2131434328;

    public static final int icon_attestation = 2131434329;

    public static final int icon_attestation_two = 2131434330;

    public static final int icon_backarrow = 2131434331;

    public static final int icon_backarrow_right = 2131434332;

    public static final int icon_barcode_fill = 2131434333;

    public static final int icon_barrage_off = 2131434334;

    public static final int icon_barrage_on = 2131434335;

    public static final int icon_beacon = 2131434336;

    public static final int icon_beauty = 2131434337;

    public static final int icon_beauty_line = 2131434338;

    public static final int icon_bilibili = 2131434339;

    public static final int icon_bill = 2131434340;

    public static final int icon_bill_fill = 2131434341;

    public static final int icon_bizcall = 2131434342;

    public static final int icon_bizcall_fill = 2131434343;

    public static final int icon_bizcall_phone = 2131434344;

    public static final int icon_bizsdirectory = 2131434345;

    public static final int icon_blacklistI_fill = 2131434346;

    public static final int icon_bluetooth = 2131434347;

    public static final int icon_bluetooth_fail = 2131434348;

    public static final int icon_bluetooth_line = 2131434349;

    public static final int icon_bluetooth_succe = 2131434350;

    public static final int icon_board_fill = 2131434351;

    public static final int icon_bold = 2131434352;

    public static final int icon_boss = 2131434353;

    public static final int icon_boss_fill = 2131434354;

    public static final int icon_branch = 2131434355;

    public static final int icon_briefcase = 2131434356;

    public static final int icon_btn = 2131434357;

    public static final int icon_bubble = 2131434358;

    public static final int icon_bubble_smile = 2131434359;

    public static final int icon_bubble_smile_fi = 2131434360;

    public static final int icon_businesscard = 2131434361;

    public static final int icon_c_comment = 2131434362;

    public static final int icon_c_error = 2131434363;

    public static final int icon_c_like = 2131434364;

    public static final int icon_c_like_fill = 2131434365;

    public static final int icon_cal_afternoon = 2131434366;

    public static final int icon_cal_afternoon_arr = 2131434367;

    public static final int icon_cal_next = 2131434368;

    public static final int icon_cal_none = 2131434369;

    public static final int icon_cal_others = 2131434370;

    public static final int icon_cal_sun = 2131434371;

    public static final int icon_calendar = 2131434372;

    /**
     * Names with a double underscore, like icon_calendar__eighteen, are separate identifiers from
     * any single-underscore spelling. Lookups must use the exact field name, since a
     * single-underscore spelling is a different identifier.
     */
    public static final int icon_calendar__eighteen = 2131434373;

    public static final int icon_calendar__eleven = 2131434374;

    public static final int icon_calendar__fifteen = 2131434375;

    public static final int icon_calendar__fourteen = 2131434376;

    public static final int icon_calendar__twenty = 2131434377;

    public static final int icon_calendar_afternoon = 2131434378;

    public static final int icon_calendar_close = 2131434379;

    public static final int icon_calendar_eight = 2131434380;

    public static final int icon_calendar_fill = 2131434381;

    public static final int icon_calendar_five = 2131434382;

    public static final int icon_calendar_four = 2131434383;

    /**
     * This field's value, 2131434384, follows icon_calendar_four directly, like every field in
     * this block. The repeated "icon_calendar" inside its name has no effect on where its number
     * falls.
     */
    public static final int icon_calendar_icon_calendar_thrity_one = 2131434384;

    public static final int icon_calendar_morningsvg = 2131434385;

    public static final int icon_calendar_next = 2131434386;

    public static final int icon_calendar_nine = 2131434387;

    public static final int icon_calendar_nineteen = 2131434388;

    public static final int icon_calendar_one = 2131434389;

    public static final int icon_calendar_others = 2131434390;

    public static final int icon_calendar_seven = 2131434391;

    public static final int icon_calendar_seventeen = 2131434392;

    public static final int icon_calendar_six = 2131434393;

    public static final int icon_calendar_sixteen = 2131434394;

    public static final int icon_calendar_sun = 2131434395;

    public static final int icon_calendar_ten = 2131434396;

    public static final int icon_calendar_thirteen = 2131434397;

    public static final int icon_calendar_three = 2131434398;

    public static final int icon_calendar_thrity = 2131434399;

    public static final int icon_calendar_twelve = 2131434400;

    public static final int icon_calendar_twenty_eight = 2131434401;

    public static final int icon_calendar_twenty_five = 2131434402;

    public static final int icon_calendar_twenty_four = 2131434403;

    public static final int icon_calendar_twenty_nine = 2131434404;

    public static final int icon_calendar_twenty_one = 2131434405;

    public static final int icon_calendar_twenty_seven = 2131434406;

    public static final int icon_calendar_twenty_six = 2131434407;

    public static final int icon_calendar_twenty_three = 2131434408;

    public static final int icon_calendar_twenty_two = 2131434409;

    public static final int icon_calendar_two = 2131434410;

    public static final int icon_callrecord = 2131434411;

    public static final int icon_camera = 2131434412;

    public static final int icon_camera_fill = 2131434413;

    public static final int icon_cancel = 2131434414;

    public static final int icon_care_fill = 2131434415;

    public static final int icon_cc_fill = 2131434416;

    public static final int icon_cellectfile = 2131434417;

    public static final int icon_certificate_fill = 2131434418;

    public static final int icon_certification = 2131434419;

    public static final int icon_certification_f = 2131434420;

    public static final int icon_change_emoji = 2131434421;

    public static final int icon_chat_switch_to_keyboard = 2131434422;

    public static final int icon_chat_switch_to_menu = 2131434423;

    public static final int icon_check = 2131434424;

    public static final int icon_checkbox = 2131434425;

    public static final int icon_checkbox_fill = 2131434426;

    public static final int icon_checkbox_select = 2131434427;

    public static final int icon_checkbox_square = 2131434428;

    public static final int icon_checkbox_square_done = 2131434429;

    public static final int icon_circle = 2131434430;

    public static final int icon_circle_line = 2131434431;

    public static final int icon_class = 2131434432;

    public static final int icon_clock = 2131434433;

    public static final int icon_clock_fill = 2131434434;

    public static final int icon_clock_fill_two = 2131434435;

    /**
     * icon_clockcard is the last field and holds the highest value in the class. The next number
     * after it, 2131434437, is used by no field here, but nothing shown reserves it.
     */
    public static final int icon_clockcard = 2131434436;

      /*
       * Each field is a compile-time constant: a static final int with a literal initializer. Java
       * inlines such values into every class that reads them, so a changed number here takes effect in
       * a caller only after that caller is recompiled too.
       */

    /**
     * Fields are sorted by name, not by value, and the values are not one continuous run. Code
     * must look up the field it needs and must never work out an ID by adding an offset to a
     * neighbour's value. This first block happens to step by one: calendar is 2131429339 and ding
     * is 2131429340. That pattern does not hold further down.
     */
    public static final int lst_msg_tip_calendar = 2131429339;
    public static final int lst_msg_tip_ding = 2131429340;
    public static final int lst_msg_tip_draft = 2131429341;
    public static final int lst_msg_tip_enterprise_lucky_money = 2131429342;
    public static final int lst_msg_tip_file = 2131429343;
    public static final int lst_msg_tip_folder = 2131429344;
    public static final int lst_msg_tip_gis = 2131429345;
    public static final int lst_msg_tip_group_announce = 2131429346;
    public static final int lst_msg_tip_lucky_money = 2131429347;
    public static final int lst_msg_tip_mail = 2131429348;
    public static final int lst_msg_tip_namecard = 2131429349;
    public static final int lst_msg_tip_oa = 2131429350;
    public static final int lst_msg_tip_pic = 2131429351;
    public static final int lst_msg_tip_pub = 2131429352;
    public static final int lst_msg_tip_share = 2131429353;
    public static final int lst_msg_tip_special = 2131429354;
    public static final int lst_msg_tip_video = 2131429355;
    public static final int lst_msg_tip_voice = 2131429356;
    public static final int lwp_error_40001 = 2131429357;
    public static final int mail_header = 2131429358;
    /**
     * The value jumps here from the 2131429xxx run to 2131435307, then drops back to 2131429359 on
     * the next line. The file's order says nothing about how close two values are.
     */
    public static final int mdm_upgrad_tip_error = 2131435307;
    public static final int me = 2131429359;
    public static final int meaasge_voice_remaining = 2131429360;
    public static final int meaasge_voice_remaining_seconds = 2131429361;
    /**
     * This is another entry from the higher 2131435xxx run, placed among the lower ones. It sits
     * next to member_count by name only.
     */
    public static final int meeting_data_invalid = 2131435323;
    public static final int member_count = 2131429362;
    public static final int message1min_to_ding = 2131429363;
    public static final int message_auto_voice_to_text_remind = 2131429364;
    public static final int message_auto_voice_to_text_remind_v2 = 2131429365;
    public static final int message_low = 2131429366;
    public static final int message_more = 2131429367;
    public static final int message_more_delete = 2131429368;
    public static final int message_more_delete_confirmation = 2131429369;
    public static final int message_more_favorite = 2131429370;
    public static final int message_more_favorite_filter = 2131429371;
    public static final int message_more_forward = 2131429372;
    public static final int message_more_forward_failure = 2131429373;
    public static final int message_more_forward_nopermossion = 2131429374;
    public static final int message_more_mail = 2131429375;
    public static final int message_more_max = 2131429376;
    public static final int message_more_microapp_filter = 2131429377;
    public static final int message_more_to_task = 2131429378;
    public static final int message_more_to_task_filter = 2131429379;
    public static final int message_more_voice_translate_hide = 2131429380;
    public static final int message_more_voice_translate_show = 2131429381;
    public static final int message_multiple_choice = 2131429382;
    public static final int message_translate_score = 2131429383;
    public static final int message_voice_cancel = 2131429384;
    public static final int message_voice_globalswitch_remind = 2131429385;
    public static final int message_voice_hold = 2131429386;
    public static final int message_voice_release_cancle = 2131429387;
    public static final int message_voice_release_send = 2131429388;
    public static final int message_voice_short = 2131429389;
    public static final int message_voice_slide_cancle = 2131429390;
    public static final int messgae_voice_fullscreen_releaseandslide = 2131429391;
    /**
     * These three values, 2131435363 to 2131435365, continue the higher run. They are not adjacent
     * to message_voice_slide_cancle's 2131429390 even though the names sort together.
     */
    public static final int mine_message = 2131435363;
    public static final int mine_message_type_ba = 2131435364;
    public static final int mine_message_type_gao = 2131435365;
    public static final int monday_shorthand = 2131429392;
    public static final int more = 2131429393;
    /**
     * Name order and value order disagree in this group. msg_all_unread is 2131429402, but
     * msg_recall below it is 2131429394, which follows on from more's 2131429393. A loop over the
     * range "msg_all_unread to msg_unread_count" by value would therefore miss the msg_recall
     * entries.
     */
    public static final int msg_all_unread = 2131429402;
    public static final int msg_confirmer_all_confirmed = 2131429403;
    public static final int msg_confirmer_all_unconfirmed = 2131429404;
    public static final int msg_forward_failed = 2131429405;
    public static final int msg_forward_failed_recall = 2131429406;
    public static final int msg_forward_success = 2131429407;
    public static final int msg_notification_default_user = 2131429408;
    public static final int msg_notification_encrypt_group_default = 2131429409;
    public static final int msg_notification_group_default = 2131429410;
    public static final int msg_read_count = 2131429411;
    /**
     * This run, 2131429394 to 2131429401, numerically comes before the msg_all_unread to
     * msg_read_count run above, 2131429402 to 2131429411. Alphabetical sorting is what puts it
     * second.
     */
    public static final int msg_recall = 2131429394;
    public static final int msg_recall_default = 2131429395;
    public static final int msg_recall_failed = 2131429396;
    public static final int msg_recall_me = 2131429397;
    public static final int msg_recall_success = 2131429398;
    public static final int msg_recalling = 2131429399;
    public static final int msg_show_more = 2131429400;
    public static final int msg_space_uploading = 2131429401;
    /**
     * The numeric sequence picks up again from msg_read_count's 2131429411. These three continue
     * at 2131429412 to 2131429414.
     */
    public static final int msg_transform_audio_to_text_failed = 2131429412;
    public static final int msg_translate_power_by_ali = 2131429413;
    public static final int msg_unread_count = 2131429414;
    /**
     * From here on, entries alternate between the two value runs almost line by line. The
     * 2131435xxx run also has gaps, for example nothing at 2131435369 or 2131435373.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131435367;
    public static final int multi_choose = 2131435368;
    public static final int multi_upgrade = 2131435370;
    public static final int multiface_crop_help = 2131429415;
    public static final int my_bussiness_card = 2131435371;
    public static final int my_duty = 2131435372;
    /**
     * my_group_conversation, at 2131429416, is the last lower-run value before a jump to
     * 2131429682 at obvivex_Contacts. Any ID between those two is not declared in this table.
     */
    public static final int my_group_conversation = 2131429416;
    public static final int my_other_organization = 2131435374;
    public static final int my_profile = 2131435375;
    public static final int my_work_address = 2131435376;
    public static final int my_work_mail = 2131435377;
    public static final int my_work_phone = 2131435378;
    public static final int name = 2131435379;
    /**
     * Names in this block share a prefix, but their values are split between the 2131429xxx and
     * 2131435xxx runs. The prefix does not tell which run a value belongs to.
     */
    public static final int obvivex_Contacts = 2131429682;
    public static final int obvivex_DeviceManagerDisable_Notification_Msg = 2131429683;
    public static final int obvivex_Messages = 2131429684;
    public static final int obvivex_Phone = 2131429685;
    public static final int obvivex_activation_success_dialog_btn_ok = 2131429686;
    public static final int obvivex_active_device_admin_tip = 2131429687;
    public static final int obvivex_active_device_tip_title = 2131429688;
    public static final int obvivex_active_vpn_state_default = 2131435380;
    public static final int obvivex_active_vpn_state_key = 2131435381;
    public static final int obvivex_admin_receiver_status = 2131429689;
    public static final int obvivex_admin_receiver_status_disable_warning = 2131429690;
    public static final int obvivex_admin_receiver_status_disabled = 2131429691;
    public static final int obvivex_admin_receiver_status_enabled = 2131429692;
    public static final int obvivex_admin_receiver_status_pw_changed = 2131429693;
    public static final int obvivex_admin_receiver_status_pw_failed = 2131429694;
    public static final int obvivex_admin_receiver_status_pw_succeeded = 2131429695;
    public static final int obvivex_allow_sms_profile_note = 2131429696;
    public static final int obvivex_alt_input_method_select = 2131429697;
    public static final int obvivex_apk_package_illegal = 2131429698;
    /**
     * Despite the _url suffix, this field and the other *_url fields hold only an int ID, not an
     * address. Anything that needs the address text has to obtain it by way of this ID.
     */
    public static final int obvivex_app_demotion_upload_server_url = 2131429699;
    public static final int obvivex_app_download_app_exception = 2131429700;
    public static final int obvivex_app_download_error = 2131429701;
    public static final int obvivex_app_download_error_connect_time_out = 2131429702;
    public static final int obvivex_app_error_desc = 2131429703;
    public static final int obvivex_app_filter_class_common = 2131429704;
    public static final int obvivex_app_filter_class_enterprise = 2131429705;
    public static final int obvivex_app_lock_view_tip = 2131429706;
    public static final int obvivex_app_lock_view_tip2 = 2131429707;
    public static final int obvivex_app_mediaserver = 2131429708;
    public static final int obvivex_app_name = 2131429709;
    public static final int obvivex_app_nobody = 2131429710;
    public static final int obvivex_app_open_error = 2131429711;
    public static final int obvivex_app_open_error_disabled = 2131429712;
    public static final int obvivex_app_open_in_knox = 2131429713;
    public static final int obvivex_app_open_on_launcher = 2131429714;
    public static final int obvivex_app_opening_hud = 2131429715;
    public static final int obvivex_app_root = 2131429716;
    public static final int obvivex_app_sync_install_error2 = 2131435382;
    public static final int obvivex_app_sync_install_net_error = 2131429717;
    public static final int obvivex_app_sync_uninstall_error2 = 2131429718;
    public static final int obvivex_app_sync_uninstall_net_error = 2131429719;
    public static final int obvivex_app_title = 2131429720;
    public static final int obvivex_auto_register_tips = 2131429721;
    public static final int obvivex_bnt_i_know = 2131429722;
    public static final int obvivex_btn_active = 2131429723;
    public static final int obvivex_btn_back = 2131429724;
    public static final int obvivex_btn_cancel = 2131429725;
    public static final int obvivex_btn_continue = 2131429726;
    public static final int obvivex_btn_ok = 2131429727;
    public static final int obvivex_btn_uninstall = 2131429728;
    public static final int obvivex_camera_info_back = 2131429729;
    public static final int obvivex_camera_info_can_not_get = 2131429730;
    public static final int obvivex_camera_info_front = 2131429731;
    public static final int obvivex_camera_info_none = 2131429732;
    public static final int obvivex_camera_info_pixel = 2131429733;
    public static final int obvivex_camera_info_unknown = 2131429734;
    public static final int obvivex_can_not_open_activity = 2131429735;
    public static final int obvivex_cancel = 2131429736;
    public static final int obvivex_cancel_activate_failed = 2131429737;
    public static final int obvivex_cancel_activate_success = 2131429738;
    public static final int obvivex_cancel_lock_failed = 2131429739;
    public static final int obvivex_change_network_kill_toast = 2131429740;
    public static final int obvivex_chat_record_upload_server_url = 2131429741;
    public static final int obvivex_check_license_content = 2131429742;
    public static final int obvivex_check_license_title = 2131429743;
    public static final int obvivex_china_mobile = 2131429744;
    public static final int obvivex_china_telecom = 2131429745;
    public static final int obvivex_china_unicom = 2131429746;
    public static final int obvivex_close_airplan_mode = 2131429747;
    public static final int obvivex_common_app = 2131429748;
    public static final int obvivex_connected = 2131429749;
    public static final int obvivex_connecting = 2131429750;
    public static final int obvivex_contact_administrator_help = 2131429751;
    public static final int obvivex_count_down_info = 2131429752;
    public static final int obvivex_count_lock_down = 2131429753;
    public static final int obvivex_create_shortcut_complete = 2131429754;
    /**
     * Like every entry here, this is only an int ID. The field carries no key material itself.
     */
    public static final int obvivex_crypto_raw_key = 2131435383;
    public static final int obvivex_data_share_block_toast = 2131429755;
    public static final int obvivex_device_contact_upload_server_url = 2131429756;
    public static final int obvivex_device_out_of_contact = 2131429757;
    public static final int obvivex_device_owner_label = 2131435384;
    public static final int obvivex_device_owner_set_failure = 2131429758;
    public static final int obvivex_device_owner_set_success = 2131429759;
    public static final int obvivex_device_removed = 2131429760;
    public static final int obvivex_dialog_app_tip_content = 2131429761;
    public static final int obvivex_dialog_app_tip_ok = 2131429762;
    public static final int obvivex_dialog_app_tip_title = 2131429763;
    public static final int obvivex_dialog_title_tip = 2131429764;
    public static final int obvivex_dig_register_error_title = 2131429765;
    public static final int obvivex_dig_register_sys_error = 2131429766;
    public static final int obvivex_direct_cancel = 2131429767;
    public static final int obvivex_disable_startup_app = 2131429768;
    public static final int obvivex_downloadFile_url_normal = 2131429769;
    public static final int obvivex_duty_disable_note = 2131429770;
    public static final int obvivex_emm_admin_notify = 2131429771;
    public static final int obvivex_enable_system_apps_by_package_name_success_msg = 2131435385;
    public static final int obvivex_enable_system_apps_title = 2131435386;
    public static final int obvivex_enable_use_note = 2131429772;
    public static final int obvivex_enable_use_qq_nearby = 2131429773;
    public static final int obvivex_enable_use_wechat_bottle = 2131429774;
    public static final int obvivex_enable_use_wechat_nearby = 2131429775;
    public static final int obvivex_enable_use_wechat_shake = 2131429776;
    public static final int obvivex_enterprise_app = 2131429777;
    public static final int obvivex_err_duplicated_profile_name = 2131429778;
    public static final int obvivex_err_empty_name = 2131429779;
    public static final int obvivex_err_empty_secret = 2131429780;
    public static final int obvivex_err_exp_failed = 2131429781;
    public static final int obvivex_err_exp_write_storage_failed = 2131429782;
    public static final int obvivex_err_imp_failed = 2131429783;
    public static final int obvivex_err_imp_nodata = 2131429784;
    public static final int obvivex_err_no_active_vpn = 2131429785;
    public static final int obvivex_err_no_writable_storage = 2131429786;
    public static final int obvivex_error_invalid_pincode = 2131429787;
    public static final int obvivex_exp_dir = 2131435387;
    public static final int obvivex_expiration_status_future = 2131429788;
    public static final int obvivex_expiration_status_past = 2131429789;
    public static final int obvivex_file_upload_server_url_normal = 2131429790;
    public static final int obvivex_forbidden_switch = 2131429791;
    public static final int obvivex_geoFence_in_tips = 2131429792;
    public static final int obvivex_geoFence_out_tips = 2131429793;
    public static final int obvivex_guide_accessibility_click_add_apps_prompt = 2131429794;
    public static final int obvivex_guide_accessibility_click_no_watching_apps = 2131429795;
    public static final int obvivex_guide_accessibility_click_nqsky_uem_prompt = 2131429796;
    public static final int obvivex_guide_accessibility_open_usageSate = 2131429797;
    public static final int obvivex_guide_accessibility_vivo_open_auto_start = 2131429798;
    public static final int obvivex_hot_spot_disconnect_prompt = 2131429799;
    public static final int obvivex_init_device_tip = 2131429800;
    public static final int obvivex_international_next = 2131429801;
    public static final int obvivex_invalid_time_tips = 2131429802;
    public static final int obvivex_key_word_upload_server_url = 2131429803;
    public static final int obvivex_lock_password_hint = 2131429804;
    public static final int obvivex_lock_password_invalid = 2131429805;
    public static final int obvivex_lock_tips = 2131429806;
    public static final int obvivex_log_upload_server_url_normal = 2131429807;
    public static final int obvivex_logout_account = 2131429808;
    public static final int obvivex_lost_alert = 2131429809;
    public static final int obvivex_mam_server_url = 2131429810;
    public static final int obvivex_mdm_updating_url_empty = 2131429811;
    public static final int obvivex_mixFence_in_tips = 2131429812;
    public static final int obvivex_mixFence_out_tips = 2131429813;
    public static final int obvivex_need_mdm_admin = 2131429814;
    public static final int obvivex_no_disabled_system_apps = 2131435388;
    public static final int obvivex_notconnected = 2131429815;
    public static final int obvivex_notification_enable_tips = 2131429816;
    public static final int obvivex_notify_touchdown_config_content = 2131429817;
    public static final int obvivex_notify_touchdown_config_titile = 2131429818;
    public static final int obvivex_open_location_service = 2131429819;
    public static final int obvivex_operation_cancelled = 2131429820;
    public static final int obvivex_page_loading = 2131429821;
    public static final int obvivex_permission_cancel = 2131429822;
    public static final int obvivex_permission_message_permission_failed = 2131429823;
    public static final int obvivex_permission_message_permission_rationale = 2131429824;
    public static final int obvivex_permission_resume = 2131429825;
    public static final int obvivex_permission_setting = 2131429826;
    public static final int obvivex_permission_title_permission_failed = 2131429827;
    public static final int obvivex_permission_title_permission_rationale = 2131429828;
    public static final int obvivex_picture_upload_server_url_normal = 2131429829;
    public static final int obvivex_policy_screenshot_disabled_by_admin = 2131429830;
    /**
     * The *_key fields are int IDs as well, not key strings. Code that needs a preference key in
     * text form must turn this ID into that text first; it cannot use the int directly.
     */
    public static final int obvivex_pref_crash_conn_broken_key = 2131435389;
    public static final int obvivex_pref_crash_conn_broken_threshold_key = 2131435390;
    public static final int obvivex_pref_crash_report_enabled_key = 2131435391;
    public static final int obvivex_profile_owner_provisioning = 2131435392;
    public static final int obvivex_profile_owner_provisioning_failed = 2131435393;
    public static final int obvivex_prompt_camera = 2131429831;
    public static final int obvivex_prompt_choose_autostartup = 2131429832;
    public static final int obvivex_prompt_close_autoupdate = 2131429833;
    public static final int obvivex_prompt_location = 2131429834;
    public static final int obvivex_provisioning_not_supported = 2131435394;
    public static final int obvivex_pub_post_upload_server_url = 2131429835;
    public static final int obvivex_push_tip_new_msg = 2131429836;
    public static final int obvivex_region_life = 2131429837;
    public static final int obvivex_region_safe = 2131429838;
    public static final int obvivex_register_error_no_password = 2131429839;
    public static final int obvivex_register_tip_device_no_match_error = 2131429840;
    public static final int obvivex_register_tip_device_root_not_allowed = 2131429841;
    public static final int obvivex_register_tip_uid_get_beyond = 2131429842;
    public static final int obvivex_register_tip_user_lock = 2131429843;
    public static final int obvivex_register_tip_user_paused_error = 2131429844;
    public static final int obvivex_reply_phone_num = 2131429845;
    public static final int obvivex_reply_to_server = 2131429846;
    public static final int obvivex_reply_user_name = 2131429847;
    public static final int obvivex_request_packageInstalls_tip = 2131429848;
    public static final int obvivex_reset_loginpwd_show_wrong = 2131429849;
    public static final int obvivex_restart_app = 2131429850;
    public static final int obvivex_restart_loading = 2131429851;
    public static final int obvivex_restrictWifi = 2131429852;
    public static final int obvivex_safe_launcher_app_name = 2131429853;
    public static final int obvivex_screen_short_upload_server_url = 2131429854;
    public static final int obvivex_seccom_sdk_init_fail = 2131429855;
    public static final int obvivex_select_default_launcher = 2131429856;
    public static final int obvivex_service_label_alarm = 2131429857;
    public static final int obvivex_service_label_app_download = 2131429858;
    public static final int obvivex_service_label_app_status_sync = 2131429859;
    public static final int obvivex_service_label_knox = 2131429860;
    public static final int obvivex_service_label_mdm = 2131429861;
    public static final int obvivex_service_label_pn = 2131429862;
    public static final int obvivex_service_label_push_exe = 2131429863;
    public static final int obvivex_set_default_launcher_setting = 2131429864;
    public static final int obvivex_set_sms_permission = 2131429865;
    public static final int obvivex_set_up_device_owner = 2131435395;
    public static final int obvivex_set_up_managed_profile = 2131435396;
    public static final int obvivex_set_up_management_header = 2131435397;
    public static final int obvivex_setting_help_web_url = 2131429866;
    public static final int obvivex_setting_license_web_url = 2131429867;
    public static final int obvivex_setting_support_web_url = 2131429868;
    public static final int obvivex_setting_update_server_url = 2131435398;
    public static final int obvivex_setup_management_message = 2131435399;
    public static final int obvivex_shortcut_set_failure = 2131429869;
    public static final int obvivex_sms_app_name = 2131429870;
    public static final int obvivex_space_app_start_times_upload_server_url = 2131429871;
    public static final int obvivex_space_crash_file_upload_server_url = 2131429872;
    public static final int obvivex_start_localvpn_service_tips = 2131429873;
    public static final int obvivex_switch_failed_note = 2131429874;
    public static final int obvivex_switching_to = 2131429875;
    /**
     * The colon and dot entries fall in different runs, 2131435400 and 2131429876. They cannot be
     * treated as a pair by value.
     */
    public static final int obvivex_symbol_colon = 2131435400;
    public static final int obvivex_symbol_dot = 2131429876;
    public static final int obvivex_timeFence_in_tips = 2131429877;
    public static final int obvivex_timeFence_out_tips = 2131429878;
    public static final int obvivex_tip_new_msg = 2131429879;
    public static final int obvivex_tips_error_service_expire = 2131429880;
    public static final int obvivex_tips_error_service_lock = 2131429881;
    public static final int obvivex_tips_error_service_out_num = 2131429882;
    public static final int obvivex_to_registe_alert = 2131429883;
    public static final int obvivex_toast_mam_disabled = 2131429884;
    public static final int obvivex_toast_mam_enabled = 2131429885;
    public static final int obvivex_uem_container_app_is_existing = 2131429886;
    public static final int obvivex_uninstall_app_tips = 2131429887;
    public static final int obvivex_uninstall_installedapp = 2131429888;
    public static final int obvivex_uninstall_tv_password_hint = 2131429889;
    public static final int obvivex_unknow_shortcut_set_failure = 2131429890;
    public static final int obvivex_update_app_dialog = 2131429891;
    public static final int obvivex_update_app_uninstall_dialog = 2131429892;
    public static final int obvivex_update_check_dialog_content = 2131429893;
    public static final int obvivex_update_check_dialog_title = 2131429894;
    public static final int obvivex_update_check_result_content = 2131429895;
    public static final int obvivex_update_check_result_content_error = 2131429896;
    public static final int obvivex_update_check_result_content_network_error = 2131429897;
    public static final int obvivex_update_check_result_content_no_new = 2131429898;
    public static final int obvivex_update_check_result_has_new = 2131429899;
    public static final int obvivex_update_check_result_title = 2131429900;
    public static final int obvivex_update_server_url = 2131429901;
    public static final int obvivex_uploadFile_url_normal = 2131429902;
    public static final int obvivex_usage_stats_hit = 2131429903;
    public static final int obvivex_usage_stats_hit_open = 2131429904;
    public static final int obvivex_usage_stats_open_toast = 2131429905;
    public static final int obvivex_user_action_upload_server_url = 2131429906;
    public static final int obvivex_user_server_url = 2131429907;
    public static final int obvivex_user_sign_success = 2131429908;
    public static final int obvivex_uu_keyword_toast = 2131429909;
    public static final int obvivex_violation_shutdown = 2131429910;
    public static final int obvivex_violation_tip = 2131429911;
    public static final int obvivex_vivo_enable_start_bg_activity = 2131429912;
    public static final int obvivex_vpn_connect_error = 2131429913;
    public static final int obvivex_vpn_connect_timeout = 2131429914;
    public static final int obvivex_vpn_connecting = 2131429915;
    public static final int obvivex_vpn_disconnect_error = 2131429916;
    public static final int obvivex_vpn_have_connect = 2131429917;
    public static final int obvivex_vpn_l2tp = 2131429918;
    public static final int obvivex_vpn_l2tp_info = 2131429919;
    public static final int obvivex_vpn_l2tp_psk = 2131429920;
    public static final int obvivex_vpn_l2tp_psk_info = 2131429921;
    public static final int obvivex_vpn_list_empty = 2131429922;
    public static final int obvivex_vpn_list_title = 2131429923;
    public static final int obvivex_vpn_pptp = 2131429924;
    public static final int obvivex_vpn_pptp_info = 2131429925;
    public static final int obvivex_vpn_pwd_dialog_action_cancel = 2131429926;
    public static final int obvivex_vpn_pwd_dialog_action_ok = 2131429927;
    /**
     * In the table shown, no two fields share a value. A new entry must keep it that way, or two
     * names would stand for the same resource. Because the numbers are compile-time constants,
     * they can also be used as case labels in a switch. A duplicate value would then fail to
     * compile as two identical case labels.
     */
    public static final int obvivex_vpn_pwd_dialog_input_prompt = 2131429928;

      /*
       * Compile-time int constants for string resources, grouped as ResourceIds7.StringIds. Each
       * initialized field here is a static final int set from a literal, so javac copies the number
       * into every class that reads it. If a value changes, every class using it must be recompiled,
       * or it keeps the old number. For the same reason these fields can serve as case labels in a
       * switch. Name order and number order are independent, so look an entry up by its name, never by
       * its position or by arithmetic on a neighbour.
       */

    /**
     * The obvivex_ entries form one unbroken run, 2131429929 through 2131429937, with one number
     * per name for nine names. A new entry placed inside the run cannot reuse a neighbour's number
     * without colliding with it.
     */
    public static final int obvivex_vpn_pwd_dialog_title = 2131429929;
    public static final int obvivex_vpn_pwd_error_prompt = 2131429930;
    public static final int obvivex_web_access_policy = 2131429931;
    public static final int obvivex_web_key_word_upload_server_url = 2131429932;
    public static final int obvivex_web_tip_error = 2131429933;
    public static final int obvivex_wechat_group_chat = 2131429934;
    public static final int obvivex_wifi_download_tip_content = 2131429935;
    public static final int obvivex_wifi_download_tip_title = 2131429936;
    public static final int obvivex_zwdd_root_violation = 2131429937;
    /**
     * The numbers drop here from 2131429937 to 2131429417, and the next line jumps to 2131435402.
     * The list is sorted by name, not by value, and the values fall into separate bands. Code that
     * compares two of these constants, or tests whether an ID lies between two others, gets no
     * meaning from the result.
     */
    public static final int network_error = 2131429417;
    public static final int network_send_fail = 2131435402;
    public static final int new_message_notification = 2131435406;
    public static final int new_msg_details = 2131435407;
    public static final int new_msg_details_not = 2131435408;
    public static final int new_msg_details_show = 2131435409;
    public static final int new_msg_details_tips = 2131435410;
    public static final int new_msg_unread_active_close_alert = 2131429418;
    public static final int new_msg_unread_active_tip = 2131429419;
    public static final int new_msg_unread_active_tip2 = 2131429420;
    public static final int new_msg_unread_active_tip2_action = 2131429421;
    public static final int new_msg_unread_active_tip_action = 2131429422;
    public static final int new_phone_num = 2131435411;
    public static final int new_phone_text = 2131435412;
    public static final int new_psd_str = 2131435413;
    public static final int new_string = 2131429423;
    public static final int new_version_title = 2131429424;
    public static final int next_step = 2131435415;
    public static final int no_files_helper_conversation_tip = 2131429425;
    public static final int no_force_upgrade = 2131435417;
    public static final int no_group_conversation = 2131429426;
    public static final int no_update = 2131429427;
    public static final int no_update_now_str = 2131435418;
    public static final int not_active = 2131429428;
    public static final int not_support_oa = 2131429429;
    public static final int notice = 2131435421;
    public static final int notification_at_title = 2131429430;
    public static final int notification_attendance_content = 2131429431;
    public static final int notification_attendance_title = 2131429432;
    public static final int notification_content_not_detail = 2131429433;
    public static final int notification_encrypt_content_not_detail = 2131429434;
    public static final int nq_app_name = 2131435423;
    public static final int nq_set_default_launcher_setting = 2131435424;
    /**
     * The nxs_ names are consecutive, 2131429989 to 2131429993. They sit just below
     * other_verify_way (2131429994) and password_verify (2131429995), so this numeric run
     * continues across entries that are far apart alphabetically.
     */
    public static final int nxs_connect_failed = 2131429989;
    public static final int nxs_connected = 2131429990;
    public static final int nxs_connecting = 2131429991;
    public static final int nxs_disconnected = 2131429992;
    public static final int nxs_toast_msg_network_unreachable = 2131429993;
    public static final int ok = 2131429435;
    public static final int open = 2131435426;
    public static final int open_torch_tip = 2131435428;
    public static final int org_conv = 2131429436;
    public static final int org_or_company = 2131435432;
    public static final int org_search_area = 2131435433;
    public static final int org_search_btn = 2131435434;
    public static final int org_search_clear = 2131435435;
    public static final int org_search_dialog_tip = 2131435436;
    public static final int org_search_lines = 2131435437;
    public static final int org_search_title = 2131435438;
    public static final int org_team_member = 2131429437;
    public static final int organization_name = 2131435439;
    /**
     * origin_pic and origin_pic_choose (2131429664 and 2131429665) start a numeric band that
     * continues through the pic_ entries below. pic_download_failed is 2131429666, and the band
     * ends at select_pic, 2131429672.
     */
    public static final int origin_pic = 2131429664;
    public static final int origin_pic_choose = 2131429665;
    public static final int other_organization_info = 2131435441;
    public static final int other_verify_way = 2131429994;
    public static final int parent_conversation_guide_content = 2131429438;
    public static final int parent_conversation_guide_title = 2131429439;
    public static final int password = 2131435442;
    public static final int password_tips = 2131435444;
    public static final int password_tips2 = 2131435445;
    public static final int password_toggle_content_description = 2131435446;
    public static final int password_verify = 2131429995;
    /**
     * The four path_password_ entries run 2131435448 to 2131435451, one apart. The preceding
     * password_ entries end at 2131435446, so 2131435447 is not used by any line in this run.
     */
    public static final int path_password_eye = 2131435448;
    public static final int path_password_eye_mask_strike_through = 2131435449;
    public static final int path_password_eye_mask_visible = 2131435450;
    public static final int path_password_strike_through = 2131435451;
    /**
     * patternlock_ covers 24 names with consecutive numbers, 2131429996 to 2131430019 (2131430019
     * - 2131429996 = 23, plus one for the first). The run carries on into psd_verify_error at
     * 2131430020 and pulldown_index_text at 2131430021. An entry added in the middle therefore has
     * no free number next to its neighbours.
     */
    public static final int patternlock_action_change = 2131429996;
    public static final int patternlock_action_set = 2131429997;
    public static final int patternlock_action_validate = 2131429998;
    public static final int patternlock_cancel = 2131429999;
    public static final int patternlock_change_input_old = 2131430000;
    public static final int patternlock_fingerprint_description = 2131430001;
    public static final int patternlock_fingerprint_error_too_many = 2131430002;
    public static final int patternlock_fingerprint_init_error = 2131430003;
    public static final int patternlock_fingerprint_many = 2131430004;
    public static final int patternlock_fingerprint_not_recognized = 2131430005;
    public static final int patternlock_fingerprint_sign_in = 2131430006;
    public static final int patternlock_fingerprint_success = 2131430007;
    public static final int patternlock_fingerprint_touch = 2131430008;
    public static final int patternlock_fingerprint_use_password = 2131430009;
    public static final int patternlock_set_new_first = 2131430010;
    public static final int patternlock_set_new_second = 2131430011;
    public static final int patternlock_set_not_match = 2131430012;
    public static final int patternlock_set_success = 2131430013;
    public static final int patternlock_set_too_short = 2131430014;
    public static final int patternlock_titlebar_back = 2131430015;
    public static final int patternlock_validate_default_hint = 2131430016;
    public static final int patternlock_validate_fail = 2131430017;
    public static final int patternlock_validate_fail_times = 2131430018;
    public static final int patternlock_validate_forget = 2131430019;
    public static final int phone = 2131435452;
    public static final int phone_read_state_permission = 2131435456;
    public static final int phone_storage_permission = 2131435457;
    /**
     * These pic_ values continue the band begun by origin_pic_choose: 2131429666 and 2131429667
     * here, then 2131429668 to 2131429670 for the save messages. pic_empty_tip on the next line
     * lies outside the band at 2131429968, so this group is not one contiguous block.
     */
    public static final int pic_download_failed = 2131429666;
    public static final int pic_download_origin_failed = 2131429667;
    /**
     * This value sits in the 2131429968 area beside taorecorder_audio_permission_deny
     * (2131429969), not beside the other pic_ entries around it.
     */
    public static final int pic_empty_tip = 2131429968;
    public static final int pic_save_fail = 2131429668;
    public static final int pic_save_no_download_fail = 2131429669;
    public static final int pic_save_success = 2131429670;
    public static final int picker_videos_title_shop = 2131435458;
    public static final int picker_videos_title_weitao = 2131435459;
    public static final int please_input_login_psd_str = 2131435470;
    public static final int please_input_new_psd = 2131435471;
    public static final int please_input_psd_str = 2131435472;
    public static final int please_input_verify_code_str = 2131435473;
    public static final int please_select_group_icon = 2131429440;
    public static final int plz_enter_your_phone = 2131435474;
    public static final int pre_psd_str = 2131435475;
    public static final int preview_menu_delete = 2131429441;
    public static final int privacy_protocol = 2131435476;
    public static final int private_conversation_can_searchable_tips = 2131429442;
    public static final int processing = 2131429443;
    public static final int psd_cannot_empty_str = 2131435479;
    public static final int psd_verify_error = 2131430020;
    public static final int pulldown_index_text = 2131430021;
    public static final int qn_picker_videos_title = 2131435480;
    public static final int record_access_denied = 2131429444;
    public static final int relate_account = 2131435493;
    public static final int reload_tips = 2131435494;
    public static final int remove_conversation_avatar_confirm = 2131429445;
    public static final int remove_member = 2131429446;
    public static final int removing = 2131429447;
    public static final int report_log_result = 2131435495;
    public static final int report_success_toast = 2131429448;
    public static final int report_title = 2131429449;
    public static final int request_install_str = 2131435496;
    public static final int request_permission_str = 2131435497;
    public static final int request_storage_str = 2131435498;
    public static final int response_code_error_default = 2131435501;
    public static final int response_code_error_server = 2131435502;
    public static final int response_tip_error_default = 2131435503;
    public static final int response_tip_error_server = 2131435504;
    public static final int return_application = 2131435505;
    public static final int rimet_alipay_lucky_money = 2131429450;
    public static final int rimet_enterprise_lucky_money = 2131429451;
    public static final int rimet_lucky_money = 2131429452;
    public static final int running_face_detection = 2131429453;
    public static final int safe_chat_model = 2131429454;
    public static final int safety_certificate = 2131435509;
    public static final int sandbox_sdk_authorization_code = 2131435511;
    public static final int saturday_shorthand = 2131429455;
    public static final int save_to_phone = 2131429456;
    public static final int saving_image = 2131429457;
    public static final int scan_error = 2131435512;
    public static final int scan_tip = 2131435513;
    /**
     * sdcard_full (2131429671) belongs to the same numeric band as the pic_ entries.
     * sdcard_unavailable on the next line is 2131429458, in a different band, even though the two
     * names are adjacent.
     */
    public static final int sdcard_full = 2131429671;
    public static final int sdcard_unavailable = 2131429458;
    public static final int search = 2131429459;
    public static final int search_cloud = 2131429460;
    public static final int search_company = 2131435515;
    public static final int search_contract = 2131435516;
    public static final int search_group = 2131429461;
    public static final int search_hint = 2131435518;
    public static final int search_history = 2131435519;
    public static final int search_light_app = 2131429462;
    public static final int search_link = 2131435521;
    public static final int search_mail = 2131429463;
    /**
     * This is one of only two values in the 2131427xxx range in this list. The other is
     * status_bar_notification_info_overflow, 2131427376, exactly one higher. They are neighbours
     * by number but more than fifty lines apart by name.
     */
    public static final int search_menu_title = 2131427375;
    public static final int search_per = 2131435523;
    public static final int search_type_prefix = 2131429464;
    public static final int search_user_not_exist_error = 2131429465;
    public static final int second_str = 2131435525;
    public static final int select_contact_name_card = 2131429466;
    public static final int select_contactandgroup_num = 2131435526;
    public static final int select_group_icon = 2131429467;
    public static final int select_members_of_group = 2131429468;
    public static final int select_num_count_format = 2131429469;
    public static final int select_pic = 2131429672;
    public static final int select_private_group_chat = 2131435527;
    public static final int send_fail = 2131429471;
    public static final int send_msg = 2131435531;
    public static final int send_msg_net_error = 2131429472;
    public static final int send_name_card_to_chat = 2131429473;
    public static final int send_success = 2131429474;
    public static final int server_goes_dwon_error = 2131435535;
    public static final int service_protocol = 2131435536;
    public static final int set_font_size = 2131435537;
    public static final int set_gestur_psd_str = 2131435538;
    public static final int set_group_name = 2131429475;
    public static final int set_pwd = 2131435541;
    public static final int setting = 2131435543;
    public static final int share = 2131429476;
    public static final int share_fail = 2131429477;
    public static final int share_from = 2131429478;
    public static final int share_link_dialog_btn = 2131429479;
    public static final int share_link_to_dingding_default_title = 2131429480;
    public static final int share_link_to_dingding_hint = 2131429481;
    public static final int share_search_contact = 2131435547;
    public static final int share_success = 2131429482;
    public static final int short_cut_no_content = 2131429483;
    public static final int short_link_host_daily = 2131435550;
    public static final int short_link_host_online = 2131435551;
    public static final int show = 2131435552;
    public static final int silence_mode = 2131429484;
    public static final int single_choose = 2131435553;
    public static final int single_upgrade = 2131435555;
    public static final int sms_code = 2131435557;
    public static final int sms_code_to_phone = 2131435558;
    public static final int space_common_group_tips = 2131429485;
    public static final int space_file_delete = 2131429486;
    public static final int space_file_forward = 2131429487;
    public static final int space_file_move = 2131429488;
    public static final int space_file_rename = 2131429489;
    public static final int space_header = 2131429490;
    public static final int space_name = 2131429491;
    public static final int space_save = 2131429492;
    public static final int space_send_fail = 2131429493;
    public static final int space_send_success = 2131429494;
    public static final int standard = 2131435568;
    public static final int start_chat = 2131429495;
    /**
     * Pairs numerically with search_menu_title (2131427375). No other entry in this list falls
     * between them.
     */
    public static final int status_bar_notification_info_overflow = 2131427376;
    public static final int stay_zwdd = 2131435571;
    public static final int sticky = 2131429496;
    public static final int success_str = 2131435572;
    public static final int sunday_shorthand = 2131429497;
    public static final int support_load_more_completed_str = 2131435574;
    public static final int support_load_more_fail_str = 2131435575;
    public static final int support_load_more_str = 2131435576;
    public static final int sure = 2131429498;
    public static final int sure_new_psd_str = 2131435578;
    public static final int switch_to_handset = 2131429499;
    public static final int switch_to_speaker = 2131429500;
    public static final int system_error_send_fail = 2131435581;
    public static final int tab_contact = 2131435583;
    public static final int tab_group_chat = 2131429501;
    public static final int tab_messages = 2131435584;
    public static final int tab_mine = 2131435585;
    public static final int tab_todo = 2131435590;
    public static final int tab_work = 2131435591;
    /**
     * The taopai_ entries form the longest unbroken run: 164 names numbered 2131435592 to
     * 2131435755 (2131435755 - 2131435592 = 163, plus one). Each one follows its predecessor by
     * exactly 1 in the order shown. Adding or removing a name inside this run without changing the
     * numbers after it would leave a gap or a duplicate.
     */
    public static final int taopai_alinn_face_auth_code = 2131435592;
    public static final int taopai_cancel = 2131435593;
    public static final int taopai_clip_failure = 2131435594;
    public static final int taopai_confirm = 2131435595;
    public static final int taopai_cut_delete_confirm = 2131435596;
    public static final int taopai_delete_last_cancel = 2131435597;
    public static final int taopai_delete_last_clip_query = 2131435598;
    public static final int taopai_delete_last_confirm = 2131435599;
    public static final int taopai_download_failure = 2131435600;
    public static final int taopai_edit_add_music = 2131435601;
    public static final int taopai_edit_beauty = 2131435602;
    public static final int taopai_edit_delete_music = 2131435603;
    public static final int taopai_edit_effect_undo = 2131435604;
    public static final int taopai_edit_facetype = 2131435605;
    public static final int taopai_edit_filter = 2131435606;
    public static final int taopai_edit_font_default = 2131435607;
    public static final int taopai_edit_font_mono = 2131435608;
    public static final int taopai_edit_next_step = 2131435609;
    public static final int taopai_edit_not_filter = 2131435610;
    public static final int taopai_edit_not_music = 2131435611;
    public static final int taopai_edit_ok = 2131435612;
    public static final int taopai_effect_graffiti = 2131435613;
    public static final int taopai_effect_jitter = 2131435614;
    public static final int taopai_effect_soulstuff = 2131435615;
    public static final int taopai_export_error = 2131435616;
    public static final int taopai_faceswap_server_error = 2131435617;
    public static final int taopai_gallery_no_image = 2131435618;
    public static final int taopai_goods_detail_failure = 2131435619;
    public static final int taopai_image_edit_quit_message = 2131435620;
    public static final int taopai_image_selector_all_folder = 2131435621;
    public static final int taopai_image_selector_empty_sdcard = 2131435622;
    public static final int taopai_image_selector_folder_name = 2131435623;
    public static final int taopai_image_selector_image_num = 2131435624;
    public static final int taopai_image_selector_msg_amount_limit = 2131435625;
    public static final int taopai_image_selector_msg_no_camera = 2131435626;
    public static final int taopai_image_selector_open_camera_fail = 2131435627;
    public static final int taopai_image_selector_sheet = 2131435628;
    public static final int taopai_image_selector_shoot = 2131435629;
    public static final int taopai_image_selector_temp_date = 2131435630;
    public static final int taopai_merge_tips = 2131435631;
    public static final int taopai_music_select_choose = 2131435632;
    public static final int taopai_music_select_edit = 2131435633;
    public static final int taopai_net_error = 2131435634;
    public static final int taopai_net_retry_error = 2131435635;
    public static final int taopai_non_wifi_upload_warning = 2131435636;
    public static final int taopai_not_support_phone = 2131435637;
    public static final int taopai_onion_cancel = 2131435638;
    public static final int taopai_onion_complete = 2131435639;
    public static final int taopai_onion_recommend = 2131435640;
    public static final int taopai_onion_tag_edit_hint = 2131435641;
    public static final int taopai_onion_tag_title = 2131435642;
    public static final int taopai_picker_file_manage = 2131435643;
    public static final int taopai_picker_unfinished = 2131435644;
    public static final int taopai_picker_videos_title = 2131435645;
    public static final int taopai_pissarro_album_rational_str = 2131435646;
    public static final int taopai_pissarro_album_total = 2131435647;
    public static final int taopai_pissarro_all_photos = 2131435648;
    public static final int taopai_pissarro_camera_shared_transition_name = 2131435649;
    public static final int taopai_pissarro_clip = 2131435650;
    public static final int taopai_pissarro_continue = 2131435651;
    public static final int taopai_pissarro_continue_with_number = 2131435652;
    public static final int taopai_pissarro_drag_to_delete = 2131435653;
    public static final int taopai_pissarro_edit = 2131435654;
    public static final int taopai_pissarro_ensure = 2131435655;
    public static final int taopai_pissarro_ensure_number = 2131435656;
    public static final int taopai_pissarro_filter = 2131435657;
    public static final int taopai_pissarro_goods = 2131435658;
    public static final int taopai_pissarro_icon_check = 2131435659;
    public static final int taopai_pissarro_icon_close = 2131435660;
    public static final int taopai_pissarro_icon_right = 2131435661;
    public static final int taopai_pissarro_icon_unfold = 2131435662;
    public static final int taopai_pissarro_maximum_pic = 2131435663;
    public static final int taopai_pissarro_maximum_sticker = 2131435664;
    public static final int taopai_pissarro_mode_pic = 2131435665;
    public static final int taopai_pissarro_mode_video = 2131435666;
    public static final int taopai_pissarro_mosaic = 2131435667;
    public static final int taopai_pissarro_original = 2131435668;
    public static final int taopai_pissarro_pen = 2131435669;
    public static final int taopai_pissarro_permission_dialog_ok = 2131435670;
    public static final int taopai_pissarro_preview = 2131435671;
    public static final int taopai_pissarro_sticker = 2131435672;
    public static final int taopai_pissarro_tag = 2131435673;
    public static final int taopai_pissarro_uploade_pic = 2131435674;
    public static final int taopai_pissarro_uploade_video = 2131435675;
    public static final int taopai_preview_delete_item = 2131435676;
    public static final int taopai_preview_exit = 2131435677;
    public static final int taopai_price_pattern = 2131435678;
    public static final int taopai_publish_cancel = 2131435679;
    public static final int taopai_publish_cancel_query = 2131435680;
    public static final int taopai_publish_confirm = 2131435681;
    public static final int taopai_qn_recorder_low_sdk = 2131435682;
    public static final int taopai_qn_recorder_not_support_phone = 2131435683;
    public static final int taopai_qn_recorder_update_qn = 2131435684;
    public static final int taopai_ratio_not_valid_query = 2131435685;
    public static final int taopai_recorder_audio_fail = 2131435686;
    public static final int taopai_recorder_audio_permission_deny = 2131435687;
    public static final int taopai_recorder_btn_record_press = 2131435688;
    public static final int taopai_recorder_camera_permission_deny = 2131435689;
    public static final int taopai_recorder_create_videodir_fail = 2131435690;
    public static final int taopai_recorder_dlg_record_quit_confirm = 2131435691;
    public static final int taopai_recorder_dlg_record_quit_image_message = 2131435692;
    public static final int taopai_recorder_dlg_record_quit_message = 2131435693;
    public static final int taopai_recorder_guide_title = 2131435694;
    public static final int taopai_recorder_import = 2131435695;
    public static final int taopai_recorder_loading = 2131435696;
    public static final int taopai_recorder_loading_music = 2131435697;
    public static final int taopai_recorder_loading_template = 2131435698;
    public static final int taopai_recorder_open_fail = 2131435699;
    public static final int taopai_recorder_read_sdcard_permission_deny = 2131435700;
    public static final int taopai_recorder_recordtime = 2131435701;
    public static final int taopai_recorder_sticker = 2131435702;
    public static final int taopai_recorder_time_second = 2131435703;
    public static final int taopai_recorder_video_clip_number_limit = 2131435704;
    public static final int taopai_recorder_video_remain_time_limit = 2131435705;
    public static final int taopai_recorder_video_time_limit = 2131435706;
    public static final int taopai_recorder_videofile_fail = 2131435707;
    public static final int taopai_recorder_write_sdcard_permission_deny = 2131435708;
    public static final int taopai_restore_draft_error_message = 2131435709;
    public static final int taopai_second_pattern = 2131435710;
    public static final int taopai_share_add_tags = 2131435711;
    public static final int taopai_share_challenge = 2131435712;
    public static final int taopai_share_cover_confirm_video_cover = 2131435713;
    public static final int taopai_share_cover_re_select_video_cover = 2131435714;
    public static final int taopai_share_cover_scroll_to_select_cover_tip = 2131435715;
    public static final int taopai_share_cover_select_video_cover = 2131435716;
    public static final int taopai_share_gohi_link_goods = 2131435717;
    public static final int taopai_share_gohi_link_location = 2131435718;
    public static final int taopai_share_link_goods = 2131435719;
    public static final int taopai_share_link_goods_numbered = 2131435720;
    public static final int taopai_share_location = 2131435721;
    public static final int taopai_share_material_save = 2131435722;
    public static final int taopai_share_mup_upload = 2131435723;
    public static final int taopai_share_mup_upload_error = 2131435724;
    public static final int taopai_share_mup_upload_success = 2131435725;
    public static final int taopai_share_publish = 2131435726;
    public static final int taopai_share_re_title = 2131435727;
    public static final int taopai_share_result_review_tip = 2131435728;
    public static final int taopai_social_goods = 2131435729;
    public static final int taopai_social_record_quit_message = 2131435730;
    public static final int taopai_social_recorder_min_duration = 2131435731;
    public static final int taopai_social_upload = 2131435732;
    public static final int taopai_storage_aviable_cancel = 2131435733;
    public static final int taopai_storage_aviable_confim = 2131435734;
    public static final int taopai_storage_aviable_detail = 2131435735;
    public static final int taopai_storage_aviable_title = 2131435736;
    public static final int taopai_template_load_error = 2131435737;
    public static final int taopai_text_empty_error_toast = 2131435738;
    public static final int taopai_toast_video_too_short_warning = 2131435739;
    public static final int taopai_unipublish_option_delete = 2131435740;
    public static final int taopai_unipublish_option_re_edit = 2131435741;
    public static final int taopai_unipublish_option_title_image = 2131435742;
    public static final int taopai_unipublish_option_title_video = 2131435743;
    public static final int taopai_unipublish_post_cover = 2131435744;
    public static final int taopai_upload_manager_url = 2131435745;
    public static final int taopai_uploading = 2131435746;
    /**
     * The four aspect-ratio names are consecutive, 2131435747 to 2131435750. The ratio appears
     * only in the identifier name, so code choosing among them must map each ratio to its own
     * constant rather than compute an offset from 2131435747.
     */
    public static final int taopai_video_aspect_ratio_16x9 = 2131435747;
    public static final int taopai_video_aspect_ratio_1x1 = 2131435748;
    public static final int taopai_video_aspect_ratio_3x4 = 2131435749;
    public static final int taopai_video_aspect_ratio_9x16 = 2131435750;
    public static final int taopai_video_picker_filter_pattern = 2131435751;
    public static final int taopai_video_template_duration_seconds = 2131435752;
    public static final int taopai_video_template_no_background_music = 2131435753;
    public static final int taopai_video_template_no_video_filter = 2131435754;
    public static final int taopai_video_template_no_video_toast = 2131435755;
    /**
     * taorecorder_audio_permission_deny shares the prefix letters of the taopai_ run but not its
     * numbers. At 2131429969 it falls in the lower band, one above pic_empty_tip, so the taopai_
     * run ends at the line before.
     */
    public static final int taorecorder_audio_permission_deny = 2131429969;

        /*
         * String ids. Every value in this group shares the high 16 bits 0x7F0B, and the low halves run
         * from 0x012D to 0x219F. Unlike the layout group, declaration order does not follow numeric
         * order. The fields are listed by name, and the values fall into two separate numeric bands.
         */


        /**
         * Worked number: 2131433801 is 0x7F0B1949, so its low half is 6473. That puts it in the
         * upper band, together with most names starting with account_, tp_, uik_, upgrade and
         * vpn_.
         */
        public static final int account_change_phone = 2131433801;
        public static final int account_security = 2131433807;
        /**
         * 2131427629 is 0x7F0B012D, the smallest string value here, even though it is declared
         * third. Nothing should rely on the first or last declared field being the smallest or
         * largest id. Nothing should iterate over a numeric range between two of these fields
         * either.
         */
        public static final int cancel = 2131427629;
        public static final int change_password = 2131433863;
        public static final int change_phone_by_admin = 2131433865;
        public static final int enable_receive_sms_now = 2131434159;
        public static final int error_unknown = 2131434163;
        public static final int find_password = 2131434180;
        public static final int find_password_by_admin = 2131434181;
        public static final int get_phone_fail_retry_str = 2131434201;
        public static final int input_valid_password = 2131435270;
        public static final int logout = 2131435301;
        public static final int logout_tips = 2131435302;
        public static final int module_encryptutil_device_is_destroy = 2131435366;
        public static final int password_twice_input_error = 2131435447;
        public static final int resent_sms_code = 2131435499;
        public static final int reset_password_success = 2131435500;
        public static final int send_verfiy_code_fail_str = 2131435532;
        public static final int send_verify_code_success_str = 2131435533;
        public static final int set_login_pwd = 2131435539;
        public static final int set_new_pwd_title = 2131435540;
        public static final int set_pwd_title = 2131435542;
        public static final int sms_verify_fail_str = 2131435564;
        /**
         * The taorecorder_ values (2131429970 to 2131429973) belong to the lower band. They sit
         * numerically below the entries declared just above them, such as sms_verify_fail_str at
         * 2131435564.
         */
        public static final int taorecorder_camera_permission_deny = 2131429970;
        public static final int taorecorder_doing = 2131429971;
        public static final int taorecorder_notsupport = 2131429972;
        public static final int taorecorder_write_sdcard_permission_deny = 2131429973;
        /**
         * From here the names alternate between the two bands. text_too_long at 2131429502 and
         * this_week at 2131429673 are out of numeric order even with each other. The fields are
         * ordered by name alone.
         */
        public static final int text_too_long = 2131429502;
        public static final int this_week = 2131429673;
        public static final int thursday_shorthand = 2131429503;
        public static final int tip = 2131429504;
        public static final int tip_special = 2131429505;
        public static final int title_activity_settings = 2131429506;
        /**
         * title_add_staff (2131435767) and title_contact_select (2131435769) are in the upper
         * band. The title_ names around them, such as title_burn_chat_intro at 2131429507, are in
         * the lower band. A related prefix says nothing about which band an id falls in.
         */
        public static final int title_add_staff = 2131435767;
        public static final int title_burn_chat_intro = 2131429507;
        public static final int title_contact_select = 2131435769;
        public static final int title_user_profile = 2131429508;
        public static final int to_choose_conversation = 2131429509;
        public static final int todo = 2131435770;
        public static final int token_error_str = 2131435798;
        public static final int tp_action_tip_blink = 2131435801;
        public static final int tp_action_tip_eye_brow = 2131435802;
        public static final int tp_action_tip_nod_head = 2131435803;
        public static final int tp_action_tip_open_mouse = 2131435804;
        public static final int tp_beauty_skin = 2131435805;
        public static final int tp_beauty_skin_color = 2131435806;
        public static final int tp_common_cancel = 2131435807;
        public static final int tp_common_confirm = 2131435808;
        public static final int tp_draft_list_title = 2131435809;
        public static final int tp_edit_add_music = 2131435810;
        public static final int tp_edit_back_dialog_tips = 2131435811;
        public static final int tp_edit_cut = 2131435812;
        public static final int tp_edit_effect = 2131435813;
        public static final int tp_edit_filter = 2131435814;
        public static final int tp_edit_font = 2131435815;
        public static final int tp_edit_font_cancel = 2131435816;
        public static final int tp_edit_font_confirm = 2131435817;
        public static final int tp_edit_font_max_tips = 2131435818;
        public static final int tp_edit_font_not_enough_time_left = 2131435819;
        public static final int tp_edit_music = 2131435820;
        public static final int tp_edit_video_tag = 2131435821;
        public static final int tp_gohi_link_item = 2131435822;
        public static final int tp_gohi_link_item_no_result = 2131435823;
        public static final int tp_gohi_link_item_num = 2131435824;
        public static final int tp_gohi_share_submitted_error_tip = 2131435825;
        public static final int tp_goodslist_34mode_publish = 2131435826;
        public static final int tp_loaddata_error_tip = 2131435827;
        public static final int tp_music_confim = 2131435828;
        public static final int tp_music_tip = 2131435829;
        public static final int tp_music_type = 2131435830;
        public static final int tp_qan_first_tips = 2131435831;
        public static final int tp_qn_share_shop_tag_error = 2131435832;
        public static final int tp_qn_share_shop_tag_fail = 2131435833;
        public static final int tp_qn_share_shop_tag_tips = 2131435834;
        public static final int tp_qn_share_shop_tips = 2131435835;
        public static final int tp_record_qna_modify = 2131435836;
        public static final int tp_record_tag_select_tips = 2131435837;
        public static final int tp_recorder_speed_fast = 2131435838;
        public static final int tp_recorder_speed_fastest = 2131435839;
        public static final int tp_recorder_speed_normal = 2131435840;
        public static final int tp_recorder_speed_shift = 2131435841;
        public static final int tp_recorder_speed_slow = 2131435842;
        public static final int tp_recorder_speed_slowest = 2131435843;
        public static final int tp_share_bind_goods = 2131435844;
        public static final int tp_share_bind_goods_limit_end = 2131435845;
        public static final int tp_share_bind_goods_limit_pre = 2131435846;
        public static final int tp_share_editdetail_hint = 2131435847;
        public static final int tp_share_edittitle_hint = 2131435848;
        public static final int tp_share_edittitle_tip = 2131435849;
        public static final int tp_share_publish = 2131435850;
        public static final int tp_share_push_weitao_limit = 2131435851;
        public static final int tp_share_savefile = 2131435852;
        public static final int tp_share_submitt_no_item = 2131435853;
        public static final int tp_share_submitt_no_tag = 2131435854;
        public static final int tp_share_submitt_no_title = 2131435855;
        public static final int tp_support_by_beauty_camera = 2131435856;
        public static final int tp_template_detail_to_use_template = 2131435857;
        public static final int tp_template_quit_message = 2131435858;
        public static final int tp_template_video_exceed = 2131435859;
        public static final int tp_template_video_not_filmed = 2131435860;
        public static final int tp_template_video_not_tags = 2131435861;
        public static final int tp_topic_no_search_result = 2131435862;
        public static final int tp_topic_to_add = 2131435863;
        public static final int tp_upload_fail = 2131435864;
        public static final int tp_upload_retry = 2131435865;
        public static final int tp_uploading = 2131435866;
        public static final int tuesday_shorthand = 2131429510;
        public static final int uik_save_image = 2131435867;
        public static final int uik_save_image_fail = 2131435868;
        public static final int uik_save_image_fail_full = 2131435869;
        public static final int uik_save_image_fail_get = 2131435870;
        public static final int uik_save_image_success = 2131435871;
        public static final int uik_see_origin = 2131435872;
        public static final int unbind_use_operation = 2131435873;
        public static final int unipublish_default_action_bar_title = 2131435875;
        public static final int unipublish_default_edittext_hint = 2131435876;
        public static final int unique_tag = 2131435877;
        public static final int unitOrg = 2131435878;
        /**
         * The four unit_ ids are consecutive, 2131435879 to 2131435882. Their numeric order is
         * byte, gibi, kilo, mega, which is alphabetical and not by size. Code must not pick a unit
         * by adding a step count to unit_byte.
         */
        public static final int unit_byte = 2131435879;
        public static final int unit_gibi_byte = 2131435880;
        public static final int unit_kilo_byte = 2131435881;
        public static final int unit_mega_byte = 2131435882;
        /**
         * unknown_error (2131429674) and error_unknown (2131434163) are two distinct fields with
         * distinct values. Changing one does not affect the other.
         */
        public static final int unknown_error = 2131429674;
        public static final int unknown_upgrade_state = 2131435883;
        public static final int unread_count_mail_max_tip = 2131429511;
        public static final int unread_count_mail_normal_tip_format = 2131429512;
        public static final int unread_count_max_tip = 2131429513;
        public static final int unread_count_normal_tip_format = 2131429514;
        public static final int update = 2131429515;
        public static final int update_error = 2131429516;
        public static final int update_finish = 2131429517;
        public static final int update_network_fail = 2131429518;
        public static final int update_service_fail = 2131429519;
        public static final int update_str = 2131435885;
        public static final int update_title_error = 2131429520;
        public static final int updating = 2131429521;
        public static final int updating_conversation_title = 2131429522;
        public static final int updating_newest_app_str = 2131435886;
        public static final int upgrade = 2131435887;
        public static final int upgrade_exception = 2131435888;
        public static final int upgrade_less_than_interval = 2131435889;
        public static final int upgrade_release = 2131435890;
        public static final int user_active_result = 2131435895;
        public static final int user_favorite = 2131429523;
        public static final int verify_change_phone_fail = 2131435902;
        public static final int verify_login_psd_str = 2131435903;
        public static final int version_low = 2131429524;
        public static final int versions_update = 2131435904;
        public static final int video_meeting = 2131435906;
        public static final int video_play_error = 2131429525;
        /**
         * view_origin_pic and view_origin_pic_no_size (2131429675 and 2131429676) directly follow
         * unknown_error (2131429674) in value. They are declared far from it only because the
         * names sort differently.
         */
        public static final int view_origin_pic = 2131429675;
        public static final int view_origin_pic_no_size = 2131429676;
        public static final int voice_record_duration = 2131429526;
        public static final int voice_record_duration_long = 2131429527;
        public static final int voice_record_duration_short = 2131429528;
        public static final int voice_tips = 2131429529;
        public static final int voice_to_text_message = 2131429530;
        public static final int voice_translate_empty_content = 2131429531;
        public static final int voice_translate_loading_error = 2131429532;
        public static final int voice_translate_loading_tip = 2131429533;
        public static final int vpn_already_connect = 2131435907;
        public static final int vpn_connect = 2131435908;
        public static final int vpn_connect_fail = 2131435909;
        public static final int vpn_connected = 2131435910;
        public static final int vpn_connecting = 2131435911;
        public static final int vpn_disconnect_description = 2131435912;
        public static final int vpn_disconnect_title = 2131435913;
        public static final int vpn_go_connect = 2131435914;
        public static final int vpn_is_connecting = 2131435915;
        public static final int vpn_str = 2131435916;
        public static final int vpn_unconnected = 2131435917;
        public static final int wallpaper = 2131429534;
        public static final int warning_updating = 2131435918;
        public static final int water_logo = 2131429535;
        /**
         * wednesday_shorthand (2131429536) is in the lower band, like thursday_shorthand
         * (2131429503) and tuesday_shorthand (2131429510). Those three day names are not in
         * weekday order by value.
         */
        public static final int wednesday_shorthand = 2131429536;
        public static final int welcome_login_str = 2131435929;
        public static final int work_host_daily = 2131435930;
        public static final int work_host_online = 2131435931;
        public static final int wrong_arguments = 2131429537;
        /**
         * your_phone_num (2131435934) and your_phonenum_str (2131435935) differ only in
         * underscores and a suffix, but they are separate ids one apart. Reading the wrong one
         * compiles without error.
         */
        public static final int your_phone_num = 2131435934;
        public static final int your_phonenum_str = 2131435935;
}

    // String resource identifiers.
    public static final class string {
        /**
         * First value of the 278-long consecutive run, which ends at 2131428226 on the last line
         * of this class.
         */
        public static final int dt_comment_link_title = 2131427949;
        public static final int dt_comment_session_title = 2131427950;
        public static final int dt_commom_remove = 2131427951;
        public static final int dt_common_and = 2131427952;
        public static final int dt_common_back = 2131427953;
        public static final int dt_common_cancel = 2131427954;
        public static final int dt_common_cancel_select_all = 2131427955;
        public static final int dt_common_circle = 2131427956;
        public static final int dt_common_clean_time = 2131427957;
        public static final int dt_common_close = 2131427958;
        public static final int dt_common_comma = 2131427959;
        public static final int dt_common_confirm = 2131427960;
        public static final int dt_common_continue = 2131427961;
        public static final int dt_common_delete = 2131427962;
        public static final int dt_common_ding = 2131427963;
        public static final int dt_common_ding_secretary = 2131427964;
        public static final int dt_common_edit = 2131427965;
        public static final int dt_common_go_setting = 2131429571;
        public static final int dt_common_group_enterprise_count = 2131427966;
        public static final int dt_common_group_playback_list = 2131427967;
        public static final int dt_common_i = 2131427968;
        public static final int dt_common_i_know = 2131427969;
        public static final int dt_common_min = 2131427970;
        public static final int dt_common_retry = 2131427971;
        public static final int dt_common_sec = 2131427972;
        public static final int dt_common_set_not_now = 2131427973;
        /**
         * Thirteen language_REGION entries take the consecutive values 2131427974 to 2131427986,
         * in the same order as their names. zh_CN and zh_TW are separate constants with separate
         * values.
         */
        public static final int dt_common_translate_ar_AE = 2131427974;
        public static final int dt_common_translate_en_US = 2131427975;
        public static final int dt_common_translate_es_ES = 2131427976;
        public static final int dt_common_translate_fr_FR = 2131427977;
        public static final int dt_common_translate_id_ID = 2131427978;
        public static final int dt_common_translate_ja_JP = 2131427979;
        public static final int dt_common_translate_ms_MY = 2131427980;
        public static final int dt_common_translate_ru_RU = 2131427981;
        public static final int dt_common_translate_th_TH = 2131427982;
        public static final int dt_common_translate_tr_TR = 2131427983;
        public static final int dt_common_translate_vi_VN = 2131427984;
        public static final int dt_common_translate_zh_CN = 2131427985;
        public static final int dt_common_translate_zh_TW = 2131427986;
        public static final int dt_common_upload = 2131427987;
        /**
         * Day, hour and min each come as a plain form and a _with_space form, and the pair sits on
         * adjacent values. For example, day is 2131427988 and day_with_space is 2131427989.
         */
        public static final int dt_common_utils_date_day = 2131427988;
        public static final int dt_common_utils_date_day_with_space = 2131427989;
        public static final int dt_common_utils_date_hour = 2131427990;
        public static final int dt_common_utils_date_hour_with_space = 2131427991;
        public static final int dt_common_utils_date_min = 2131427992;
        public static final int dt_common_utils_date_min_with_space = 2131427993;
        public static final int dt_common_view_detail = 2131427994;
        public static final int dt_conf_callselect_btn_make_call = 2131427995;
        public static final int dt_conf_home_stick_suffix = 2131427996;
        public static final int dt_conf_video_conf_simplified = 2131427997;
        public static final int dt_conference_bizcall_employee_free = 2131427998;
        /**
         * Callers refer to each constant by its exact identifier, so a name must be kept as
         * spelled here. Renaming one breaks every source file that uses it.
         */
        public static final int dt_conference_bizcall_histovry_type = 2131427999;
        public static final int dt_conference_bizcall_name = 2131428000;
        public static final int dt_conference_bizcall_open_confirm_title = 2131428001;
        public static final int dt_conference_bizcall_open_content = 2131428002;
        public static final int dt_conference_bizcall_open_title = 2131428003;
        public static final int dt_conference_business_call = 2131428004;
        public static final int dt_conference_single_normalcall = 2131428005;
        public static final int dt_conference_start_btntitle_video = 2131428006;
        public static final int dt_conference_start_btntitle_videoconf = 2131428007;
        public static final int dt_conference_start_btntitle_voip = 2131428008;
        public static final int dt_conference_syscall_histovry_type = 2131428009;
        public static final int dt_contact_addFriend_resend_request = 2131428010;
        public static final int dt_contact_apnNoti_desc = 2131428011;
        public static final int dt_contact_business_total_des_at2 = 2131428012;
        public static final int dt_contact_certified_getCertified = 2131428013;
        public static final int dt_contact_create_organization_custom_industry = 2131428014;
        public static final int dt_contact_eneterprise_list_depart_group = 2131428015;
        public static final int dt_contact_group_create_chat_title = 2131428016;
        public static final int dt_contact_group_empty_create = 2131428017;
        public static final int dt_contact_group_empty_join = 2131428018;
        public static final int dt_contact_match_guide_content = 2131428019;
        public static final int dt_contact_pick_f2f_create_group = 2131428020;
        public static final int dt_contact_picker_invite_member = 2131428021;
        public static final int dt_contact_picker_invite_member_detail = 2131428022;
        public static final int dt_contact_search_group_tips = 2131428023;
        public static final int dt_contact_welcome_to_use_dingtalk = 2131428024;
        public static final int dt_conv_group_upgrade_tip_assistant = 2131428025;
        public static final int dt_conv_group_upgrade_tip_group = 2131428026;
        public static final int dt_conv_recommend_title = 2131428027;
        public static final int dt_conv_settings_robot_desc = 2131428028;
        public static final int dt_conv_shortcut = 2131428029;
        public static final int dt_conversation_all_members_tip = 2131428030;
        public static final int dt_conversation_autotranslate_input_placeholder = 2131428031;
        public static final int dt_conversation_autotranslate_text_placeholder = 2131428032;
        public static final int dt_conversation_create_enterprise_invalid = 2131428033;
        public static final int dt_conversation_dept_tip = 2131428034;
        public static final int dt_conversation_desc_update_desc = 2131428035;
        public static final int dt_conversation_desc_update_title = 2131428036;
        public static final int dt_conversation_disable_groupnick = 2131428037;
        public static final int dt_conversation_encrypt_text_placeholder = 2131428038;
        public static final int dt_conversation_function_chat = 2131428039;
        public static final int dt_conversation_group_common_thirty = 2131428040;
        public static final int dt_conversation_group_common_title = 2131428041;
        public static final int dt_conversation_group_create = 2131428042;
        public static final int dt_conversation_group_id = 2131428043;
        public static final int dt_conversation_group_id_share = 2131428044;
        public static final int dt_conversation_group_join = 2131428045;
        public static final int dt_conversation_group_setting_mini_app_title = 2131428046;
        public static final int dt_conversation_invate_weixin_etc = 2131428047;
        public static final int dt_conversation_links_none = 2131428048;
        public static final int dt_conversation_list_cell_clear = 2131428049;
        public static final int dt_conversation_list_channel_quit_tip = 2131428050;
        public static final int dt_conversation_list_clear_sessions_title = 2131428051;
        public static final int dt_conversation_list_history_messages_tips = 2131428052;
        public static final int dt_conversation_live = 2131428053;
        public static final int dt_conversation_manager_org_group_assist = 2131428054;
        public static final int dt_conversation_manager_setting_title = 2131428055;
        public static final int dt_conversation_mine_text_placeholder = 2131428056;
        public static final int dt_conversation_only_owner_admin_modify = 2131428057;
        public static final int dt_conversation_placeholder_working_status = 2131428058;
        public static final int dt_conversation_recommend_chat = 2131429985;
        public static final int dt_conversation_remove_session = 2131428059;
        public static final int dt_conversation_setting_app_sports = 2131428060;
        public static final int dt_conversation_setting_group_desc_null_content = 2131428061;
        public static final int dt_conversation_setting_group_desc_title = 2131428062;
        public static final int dt_conversation_setting_mini_app_title = 2131428063;
        public static final int dt_conversation_setting_search_quick_action_desc = 2131428064;
        public static final int dt_conversation_setting_search_quick_action_desc_mtm = 2131428065;
        public static final int dt_conversation_setting_searh_title = 2131428066;
        /**
         * Twelve consecutive values, 2131428067 to 2131428078: four kinds times three variants.
         * Within each kind the order is highlight, mutil_type, normal. For kind k, counting from 0
         * in the order atlist, attention, laterhandle, redenvelop, highlight is 2131428067 + 3k.
         * For example, laterhandle (k = 2) gives 2131428073, and its normal title is two above
         * that, 2131428075.
         */
        public static final int dt_conversation_shortcut_atlist_highlight_title = 2131428067;
        public static final int dt_conversation_shortcut_atlist_mutil_type_title = 2131428068;
        public static final int dt_conversation_shortcut_atlist_normal_title = 2131428069;
        public static final int dt_conversation_shortcut_attention_highlight_title = 2131428070;
        public static final int dt_conversation_shortcut_attention_mutil_type_title = 2131428071;
        public static final int dt_conversation_shortcut_attention_normal_title = 2131428072;
        public static final int dt_conversation_shortcut_laterhandle_highlight_title = 2131428073;
        public static final int dt_conversation_shortcut_laterhandle_mutil_type_title = 2131428074;
        public static final int dt_conversation_shortcut_laterhandle_normal_title = 2131428075;
        public static final int dt_conversation_shortcut_redenvelop_highlight_title = 2131428076;
        public static final int dt_conversation_shortcut_redenvelop_mutil_type_title = 2131428077;
        public static final int dt_conversation_shortcut_redenvelop_normal_title = 2131428078;
        public static final int dt_conversation_single_chat = 2131428079;
        public static final int dt_conversation_translate_refresh = 2131428080;
        public static final int dt_converstion_verify_error = 2131428081;
        public static final int dt_create_group_choose_type = 2131428082;
        public static final int dt_create_group_enterprise_link = 2131428083;
        public static final int dt_create_group_normal_desc = 2131428084;
        public static final int dt_create_group_recommend_desc = 2131428085;
        public static final int dt_create_msg_remind_success = 2131428086;
        public static final int dt_create_open_group_enterprise_desc = 2131428087;
        public static final int dt_cspace_action_print = 2131428088;
        public static final int dt_cspace_collect_file = 2131428089;
        public static final int dt_cspace_decrypt_before_forward_tip = 2131428090;
        public static final int dt_cspace_disable_email_in_protection_mode = 2131428091;
        public static final int dt_cspace_encrytped_file = 2131428092;
        public static final int dt_cspace_entrypt_file_type_amr = 2131428093;
        public static final int dt_cspace_entrypt_file_type_file = 2131428094;
        public static final int dt_cspace_entrypt_file_type_image = 2131428095;
        public static final int dt_cspace_entrypt_file_type_vedio = 2131428096;
        public static final int dt_cspace_file_card_thumb_fail = 2131428097;
        public static final int dt_cspace_file_card_thumb_loading = 2131428098;
        public static final int dt_cspace_file_has_been_deleted = 2131428099;
        public static final int dt_cspace_file_in_confidential_mode = 2131428100;
        public static final int dt_cspace_file_rename = 2131428101;
        public static final int dt_cspace_file_sync_confirm_dialog_content = 2131428102;
        public static final int dt_cspace_file_sync_confirm_dialog_title = 2131428103;
        public static final int dt_cspace_fileshare_title = 2131428104;
        public static final int dt_cspace_no_action_tips_in_readonly_group = 2131428105;
        public static final int dt_cspace_no_collect_file_for_no_certified_org = 2131428106;
        public static final int dt_cspace_no_forward_action_tip_in_read_only_group = 2131428107;
        public static final int dt_cspace_online_document_title = 2131428108;
        public static final int dt_cspace_preview_online = 2131428109;
        public static final int dt_cspace_save_batch_image = 2131428110;
        public static final int dt_cspace_save_chat_history = 2131428111;
        public static final int dt_cspace_send_folder_success = 2131428112;
        public static final int dt_cspace_temporary_file_keep_14_days = 2131428113;
        public static final int dt_cspace_third_party_encrypted_file = 2131428114;
        public static final int dt_deploy_record_more = 2131428115;
        public static final int dt_device_flash_not_available = 2131429572;
        public static final int dt_device_ipad = 2131428116;
        public static final int dt_ding_calendar_next_month = 2131428117;
        public static final int dt_ding_calendar_pre_month = 2131428118;
        public static final int dt_ding_card_no_permission = 2131428119;
        public static final int dt_ding_conference_accept_prompt = 2131428120;
        public static final int dt_ding_conference_had_canceled = 2131428121;
        public static final int dt_ding_conference_qr_view_save_succ = 2131428122;
        public static final int dt_ding_conference_reject_prompt = 2131428123;
        public static final int dt_ding_confirmed = 2131428124;
        public static final int dt_ding_confirmed_all = 2131428125;
        /**
         * Five consecutive values, 2131429573 to 2131429577, assigned in name order rather than by
         * duration. 15min sorts before 1Day because '5' precedes 'D', and 1Day before 1hour
         * because 'D' precedes 'h'. So the values cannot be used to order these reminders by
         * length of time.
         */
        public static final int dt_ding_create_remind_deadline_before_15min = 2131429573;
        public static final int dt_ding_create_remind_deadline_before_1Day = 2131429574;
        public static final int dt_ding_create_remind_deadline_before_1hour = 2131429575;
        public static final int dt_ding_create_remind_deadline_before_3hour = 2131429576;
        public static final int dt_ding_create_remind_deadline_before_noremind = 2131429577;
        public static final int dt_ding_create_schedule_event = 2131428126;
        public static final int dt_ding_create_type_conference_title = 2131428127;
        public static final int dt_ding_create_type_ding_title = 2131428128;
        public static final int dt_ding_create_type_notification_title = 2131428129;
        public static final int dt_ding_create_type_task_title = 2131428130;
        public static final int dt_ding_empty_calendar_content = 2131428131;
        public static final int dt_ding_empty_content_tips = 2131428132;
        public static final int dt_ding_filter_new_calendar = 2131428133;
        public static final int dt_ding_filter_notification = 2131428134;
        public static final int dt_ding_forward_note_desc_in_chat_message = 2131428135;
        public static final int dt_ding_forward_note_in_chat_message_mediaId = 2131428136;
        public static final int dt_ding_forward_note_title_in_chat_message = 2131428137;
        public static final int dt_ding_guide_popview_title = 2131428138;
        public static final int dt_ding_have_a_take = 2131428139;
        public static final int dt_ding_ignore_and_send = 2131428140;
        public static final int dt_ding_item_deadline_normal_fmt = 2131428141;
        public static final int dt_ding_list_conference = 2131428142;
        public static final int dt_ding_list_conference_phone = 2131428143;
        public static final int dt_ding_list_conference_video_title = 2131428144;
        public static final int dt_ding_list_task = 2131428145;
        public static final int dt_ding_meeting_accept = 2131428146;
        public static final int dt_ding_meeting_sender_sign_up_expired_tip = 2131428147;
        public static final int dt_ding_minute_AT = 2131428148;
        public static final int dt_ding_note_title = 2131428149;
        public static final int dt_ding_noticeview_later = 2131428150;
        public static final int dt_ding_notify_conference = 2131428151;
        public static final int dt_ding_notify_ding = 2131428152;
        public static final int dt_ding_notify_task = 2131428153;
        public static final int dt_ding_peg = 2131428154;
        public static final int dt_ding_peg_success = 2131428155;
        public static final int dt_ding_refuse = 2131428156;
        public static final int dt_ding_remind_already = 2131428157;
        public static final int dt_ding_remind_app = 2131428158;
        public static final int dt_ding_remind_phone = 2131428159;
        public static final int dt_ding_remind_sms = 2131428160;
        public static final int dt_ding_schedule_event_remind_happen = 2131429578;
        public static final int dt_ding_second_AT = 2131428161;
        public static final int dt_ding_select_concrete_time = 2131428162;
        public static final int dt_ding_select_custom_time = 2131428163;
        public static final int dt_ding_select_deadline_after_work = 2131428164;
        public static final int dt_ding_select_deadline_afternoon = 2131428165;
        public static final int dt_ding_select_deadline_confirm = 2131428166;
        public static final int dt_ding_select_deadline_next_week = 2131428167;
        public static final int dt_ding_select_deadline_remove = 2131428168;
        public static final int dt_ding_select_deadline_title = 2131428169;
        public static final int dt_ding_select_deadline_tomorrow = 2131428170;
        public static final int dt_ding_send_to_suffix_fmt = 2131428171;
        public static final int dt_ding_sent_success = 2131428172;
        public static final int dt_ding_task_detail_title = 2131428173;
        public static final int dt_ding_test = 2131428174;
        public static final int dt_ding_to_see_see = 2131428175;
        public static final int dt_ding_type_calendar = 2131428176;
        public static final int dt_ding_type_ding = 2131428177;
        public static final int dt_ding_type_notification = 2131428178;
        public static final int dt_ding_type_task = 2131428179;
        public static final int dt_ding_unconfirmed = 2131428180;
        public static final int dt_ding_unconfirmed_AT = 2131428181;
        public static final int dt_ding_user_and_count_at_at = 2131428182;
        public static final int dt_dingpay_checkout_pay = 2131428183;
        public static final int dt_dingtalk_for_happy_new_year = 2131428184;
        public static final int dt_dingtalk_for_red_packet_bomb = 2131428185;
        public static final int dt_dingtalk_upgrade_message = 2131428186;
        public static final int dt_do_later_feature_open_immediately = 2131428187;
        public static final int dt_do_live = 2131428188;
        public static final int dt_doc_add = 2131434093;
        public static final int dt_doc_add_member = 2131434094;
        public static final int dt_doc_add_participators_dept = 2131434095;
        public static final int dt_doc_add_participators_group = 2131434096;
        public static final int dt_doc_add_sharer_title = 2131434097;
        public static final int dt_doc_add_type = 2131434098;
        public static final int dt_doc_admin_tip = 2131434099;
        public static final int dt_doc_administrator = 2131434100;
        public static final int dt_doc_bg_color = 2131434101;
        public static final int dt_doc_body = 2131434102;
        public static final int dt_doc_border_color = 2131434103;
        public static final int dt_doc_border_style = 2131434104;
        public static final int dt_doc_btn_cancel = 2131434105;
        public static final int dt_doc_cancel_all_follow = 2131434106;
        public static final int dt_doc_check_change_info = 2131434107;
        public static final int dt_doc_clear_format = 2131434108;
        public static final int dt_doc_close_change_info = 2131434109;
        public static final int dt_doc_common_close = 2131434110;
        public static final int dt_doc_creator = 2131434111;
        public static final int dt_doc_delete = 2131434112;
        public static final int dt_doc_delete_column = 2131434113;
        public static final int dt_doc_delete_row = 2131434114;
        public static final int dt_doc_deselection_color = 2131434115;
        public static final int dt_doc_editor = 2131434116;
        public static final int dt_doc_editor_tip = 2131434117;
        public static final int dt_doc_follow_all = 2131434118;
        public static final int dt_doc_follow_area = 2131434119;
        public static final int dt_doc_font_color = 2131434120;
        public static final int dt_doc_font_size = 2131434121;
        /**
         * The four font titles are consecutive, so title n is 2131434121 + n. For example, title 1
         * is 2131434122 and title 4 is 2131434125.
         */
        public static final int dt_doc_font_title_1 = 2131434122;
        public static final int dt_doc_font_title_2 = 2131434123;
        public static final int dt_doc_font_title_3 = 2131434124;
        public static final int dt_doc_font_title_4 = 2131434125;
        public static final int dt_doc_hide_all_follow = 2131434126;
        public static final int dt_doc_horizontal_line = 2131434127;
        public static final int dt_doc_insert_address_placeholder = 2131434128;
        public static final int dt_doc_insert_approval_btn = 2131434129;
        public static final int dt_doc_insert_column_after = 2131434130;
        public static final int dt_doc_insert_column_before = 2131434131;
        public static final int dt_doc_insert_image = 2131434132;
        public static final int dt_doc_insert_link = 2131434133;
        public static final int dt_doc_insert_row_after = 2131434134;
        public static final int dt_doc_insert_row_before = 2131434135;
        public static final int dt_doc_insert_table = 2131434136;
        public static final int dt_doc_insert_text_placeholder = 2131434137;
        public static final int dt_doc_insert_title = 2131434138;
        public static final int dt_doc_merge_cell = 2131434139;
        public static final int dt_doc_no_content = 2131434140;
        public static final int dt_doc_permission_editor = 2131434141;
        public static final int dt_doc_permission_manager = 2131434142;
        public static final int dt_doc_permission_viewer = 2131434143;
        public static final int dt_doc_show_all_follow = 2131434144;
        public static final int dt_doc_unfollow_area = 2131434145;
        public static final int dt_doc_unknow_content = 2131434146;
        public static final int dt_doc_unmerge_cell = 2131434147;
        public static final int dt_doc_viewer = 2131434148;
        public static final int dt_doc_viewer_tip = 2131434149;
        public static final int dt_doc_wordWrap = 2131434150;
        public static final int dt_dynamic_so_error_msg_cpu_no_support = 2131428189;
        public static final int dt_dynamic_so_error_msg_hook_system_fail = 2131428190;
        public static final int dt_dynamic_so_error_msg_load_error = 2131428191;
        public static final int dt_dynamic_so_error_msg_md5_error = 2131428192;
        public static final int dt_dynamic_so_error_msg_params_error = 2131428193;
        public static final int dt_dynamic_so_error_msg_rename_error = 2131428194;
        public static final int dt_dynamic_so_error_msg_write_error = 2131428195;
        public static final int dt_emotion_add_fail_exceedlimiterror = 2131428196;
        public static final int dt_emotion_detail_empty = 2131428197;
        public static final int dt_emotion_detail_empty_desc = 2131428198;
        public static final int dt_emotion_download = 2131428199;
        public static final int dt_emotion_downloads_empty = 2131428200;
        public static final int dt_emotion_expired_time_unlimited = 2131428201;
        public static final int dt_emotion_fav_delete_confirm = 2131428202;
        public static final int dt_emotion_fav_manusync = 2131428203;
        public static final int dt_emotion_fav_page_title = 2131428204;
        public static final int dt_emotion_immediate_use = 2131428205;
        public static final int dt_emotion_long_press_preview = 2131428206;
        public static final int dt_emotion_my = 2131428207;
        public static final int dt_emotion_price_free = 2131428208;
        public static final int dt_emotion_search_hint = 2131428209;
        public static final int dt_emotion_search_no_results = 2131428210;
        public static final int dt_emotion_search_service_provider_tips = 2131428211;
        public static final int dt_emotion_search_show_hot_emotions = 2131428212;
        public static final int dt_emotion_source_default = 2131428213;
        public static final int dt_emotion_store_empty = 2131428214;
        public static final int dt_emotion_tail_from = 2131428215;
        public static final int dt_emotion_tail_from_dingtalk = 2131428216;
        public static final int dt_emotion_tail_from_dingtalk_origin = 2131428217;
        public static final int dt_empty_view_net_error = 2131434151;
        public static final int dt_empty_view_no_permission = 2131434152;
        public static final int dt_empty_view_page_error = 2131434153;
        public static final int dt_empty_view_refresh = 2131434154;
        public static final int dt_empty_view_retry = 2131434155;
        public static final int dt_encrypt_audio_authorization_message = 2131428218;
        public static final int dt_encrypt_audio_authorization_message_more = 2131428219;
        public static final int dt_encrypt_audio_no_need_authorization_message = 2131428220;
        public static final int dt_encrypted_not_support_preview = 2131428221;
        public static final int dt_evaluate_dialog_anonymous = 2131428222;
        public static final int dt_evaluate_dialog_submit = 2131428223;
        public static final int dt_evaluate_dialog_title = 2131428224;
        public static final int dt_external_business_list_title = 2131428225;
        /**
         * Highest value of the main run. A new constant has to take a number used by no other name
         * in this class.
         */
        public static final int dt_externalcontact_orgs_over_limit_AT = 2131428226;
        public static final int account_change_phone = R.string.account_change_phone;
        public static final int change_password = R.string.change_password;
        public static final int change_phone_by_admin = R.string.change_phone_by_admin;
        public static final int error_unknown = R.string.error_unknown;
        public static final int find_password_by_admin = R.string.find_password_by_admin;
        public static final int module_encryptutil_device_is_destroy = R.string.module_encryptutil_device_is_destroy;
    }


    /**
     * Holds 330 int constants, running from 2131428227 up to 2131428556, and each value is exactly
     * one more than the value on the line above. No two constants here share a value, so a value
     * maps back to exactly one name in this class. All of them are compile-time constants, so Java
     * copies the numbers into every class that references them. Changing a value here therefore
     * has no effect on those classes until they are recompiled.
     */
    public static final class ActionController {
        /**
         * This is the lowest value in the block. An entry's offset is its value minus this one.
         * For example, dt_group_type is 2131428295 - 2131428227 = 68 entries further down.
         */
        public static final int dt_f2f_create_group_enter = 2131428227;
        public static final int dt_f2f_create_group_member_desc = 2131428228;
        public static final int dt_f2f_create_group_title = 2131428229;
        public static final int dt_file_descrpt_dialog_tips = 2131428230;
        public static final int dt_file_encrypt_error_common = 2131428231;
        public static final int dt_file_encrypt_error_no_key = 2131428232;
        /**
         * This spelling appears on this line and the next two, and the lines from 19 on use a
         * different one. Each name is its own constant with its own value, so code that looks an
         * entry up by name must use the exact spelling shown. For example,
         * dt_funcational_new_friends is 2131428235 while dt_functional_new_contacts is 2131428249.
         */
        public static final int dt_funcational_biz_call = 2131428233;
        public static final int dt_funcational_new_connections = 2131428234;
        public static final int dt_funcational_new_friends = 2131428235;
        public static final int dt_functional_admin_assistant = 2131428236;
        public static final int dt_functional_birthday_reminder = 2131428237;
        public static final int dt_functional_ding_assistant = 2131428238;
        public static final int dt_functional_ding_community = 2131428239;
        /**
         * This is a separate constant from dt_functional_ding_assistant (2131428238), even though
         * the names overlap. Their values differ by 2.
         */
        public static final int dt_functional_ding_ding_assistant = 2131428240;
        public static final int dt_functional_ding_drive = 2131428241;
        public static final int dt_functional_ding_fitness = 2131428242;
        public static final int dt_functional_ding_green = 2131428243;
        public static final int dt_functional_ding_mail = 2131428244;
        public static final int dt_functional_ding_secretary = 2131428245;
        public static final int dt_functional_employee_perks = 2131428246;
        public static final int dt_functional_file_assistant = 2131428247;
        public static final int dt_functional_group_join_request = 2131428248;
        public static final int dt_functional_new_contacts = 2131428249;
        public static final int dt_functional_redpocket_assistant = 2131428250;
        public static final int dt_functional_security_assistant = 2131428251;
        public static final int dt_functional_service_window_assistant = 2131428252;
        public static final int dt_functional_staff_care = 2131428253;
        public static final int dt_functional_team_join = 2131428254;
        public static final int dt_functional_team_join_request = 2131428255;
        public static final int dt_functional_work_number = 2131428256;
        public static final int dt_group_announce_drafts_alert_confirm = 2131428257;
        public static final int dt_group_announce_drafts_alert_content = 2131428258;
        public static final int dt_group_announce_drafts_alert_title = 2131428259;
        public static final int dt_group_announcement_alert_cancel = 2131428260;
        public static final int dt_group_chat_disable_private_chat_desc = 2131428261;
        public static final int dt_group_cooperative_feature_desc = 2131428262;
        public static final int dt_group_cooperative_invalid_org_count_AT = 2131428263;
        public static final int dt_group_cooperative_member_orgs_title = 2131428264;
        public static final int dt_group_cooperative_org_count_AT = 2131428265;
        public static final int dt_group_cooperative_orgs_limit_desc_AT = 2131428266;
        public static final int dt_group_cooperative_orgs_title = 2131428267;
        public static final int dt_group_cooperative_owner_orgs_title = 2131428268;
        public static final int dt_group_kicked_reason_desc_AT = 2131428269;
        public static final int dt_group_org_picker_mine_org_title = 2131428270;
        public static final int dt_group_org_picker_title_AT = 2131428271;
        public static final int dt_group_picker_forbid_private_chat_tip = 2131428272;
        public static final int dt_group_private_feature_desc = 2131428273;
        public static final int dt_group_searchable_first_content = 2131428274;
        public static final int dt_group_searchable_first_title = 2131428275;
        public static final int dt_group_setting_all_silent = 2131428276;
        public static final int dt_group_setting_all_silent_header_tips = 2131428277;
        public static final int dt_group_setting_all_silent_input_tips = 2131428278;
        public static final int dt_group_setting_all_silent_input_tips_all_member = 2131428279;
        /**
         * The silent-time entries are ordered by name, not by duration. As a result, 5_min
         * (2131428283) sits above 1_day (2131428280), and 30_day (2131428282) falls between 1_hour
         * and 5_min. Code that picks an entry by duration needs an explicit mapping and cannot
         * rely on the order of the values.
         */
        public static final int dt_group_setting_all_silent_time_1_day = 2131428280;
        public static final int dt_group_setting_all_silent_time_1_hour = 2131428281;
        public static final int dt_group_setting_all_silent_time_30_day = 2131428282;
        public static final int dt_group_setting_all_silent_time_5_min = 2131428283;
        public static final int dt_group_setting_all_silent_time_7_day = 2131428284;
        public static final int dt_group_setting_all_silent_tips = 2131428285;
        public static final int dt_group_setting_all_silent_tips_not_enable = 2131428286;
        /**
         * The _v2 entries are distinct constants from the ones without the suffix: 2131428287 here
         * against 2131428286 above. Swapping one for the other selects a different entry.
         */
        public static final int dt_group_setting_all_silent_tips_not_enable_v2 = 2131428287;
        public static final int dt_group_setting_all_silent_tips_v2 = 2131428288;
        public static final int dt_group_setting_member_silent = 2131428289;
        public static final int dt_group_setting_member_silent_release = 2131428290;
        public static final int dt_group_setting_member_silent_remove = 2131428291;
        public static final int dt_group_setting_member_silent_time_to_release = 2131428292;
        public static final int dt_group_setting_silent = 2131428293;
        public static final int dt_group_setting_silent_add_white_user = 2131428294;
        public static final int dt_group_type = 2131428295;
        public static final int dt_group_type_cooperative = 2131428296;
        public static final int dt_group_type_picker_title = 2131428297;
        public static final int dt_group_upgrade_alert_action_continue = 2131428298;
        public static final int dt_group_upgrade_alert_remove_members_AT = 2131428299;
        public static final int dt_group_upgrade_alert_summary_AT_AT = 2131428300;
        public static final int dt_group_upgrade_alert_title_AT = 2131428301;
        public static final int dt_group_upgrade_cooperative_tip = 2131428302;
        /**
         * The digits inside this name have no arithmetic relation to its value, 2131428303.
         */
        public static final int dt_group_upgrade_error_140014_AT = 2131428303;
        public static final int dt_group_upgrade_success = 2131428304;
        public static final int dt_group_upgraded_tip = 2131428305;
        public static final int dt_group_upgraded_tip_AT = 2131428306;
        public static final int dt_guide_option_title = 2131428307;
        public static final int dt_guide_quit_confirm = 2131428308;
        /**
         * This is the next value after dt_guide_quit_confirm (2131428309 against 2131428308). The
         * two are separate entries, not aliases.
         */
        public static final int dt_guide_quit_confirm2 = 2131428309;
        public static final int dt_homepage_effective_mode_empty_msg = 2131428310;
        public static final int dt_im_action_activities_title = 2131428311;
        public static final int dt_im_add_app_voice_input = 2131428312;
        public static final int dt_im_against_harassment_group_chat_title = 2131428313;
        public static final int dt_im_against_harassment_single_chat_title = 2131428314;
        public static final int dt_im_announce_ding_fail_tip = 2131428315;
        public static final int dt_im_announce_empty_create_text = 2131428316;
        public static final int dt_im_announce_input_hint = 2131428317;
        public static final int dt_im_announce_send_ding_tip = 2131428318;
        public static final int dt_im_announce_toggle_ding = 2131428319;
        public static final int dt_im_apply_chat_background = 2131428320;
        public static final int dt_im_at_me_all = 2131428321;
        public static final int dt_im_at_me_empty = 2131428322;
        public static final int dt_im_at_me_latest_messages = 2131428323;
        public static final int dt_im_at_me_load_fail = 2131428324;
        public static final int dt_im_at_me_messages = 2131428325;
        public static final int dt_im_at_me_new = 2131428326;
        public static final int dt_im_at_me_recently_messages = 2131428327;
        public static final int dt_im_at_optimize_tips = 2131428328;
        public static final int dt_im_at_optimize_tips_read = 2131428329;
        public static final int dt_im_at_status_optimize_tips_v2 = 2131428330;
        public static final int dt_im_at_uid_read_at = 2131428331;
        public static final int dt_im_at_uid_unread_at = 2131428332;
        public static final int dt_im_auto_translate_fetch_failed = 2131428333;
        public static final int dt_im_auto_translate_provider = 2131428334;
        public static final int dt_im_auto_translate_receive_tip = 2131428335;
        public static final int dt_im_auto_translate_send_tip = 2131428336;
        public static final int dt_im_auto_translate_tip = 2131428337;
        public static final int dt_im_birth_blessing = 2131428338;
        public static final int dt_im_birth_blessing_move_top_tips = 2131428339;
        public static final int dt_im_bot_inner = 2131428340;
        public static final int dt_im_bot_inner_disable_add = 2131428341;
        public static final int dt_im_bot_outter_disable_add = 2131428342;
        public static final int dt_im_bot_store_enterprise_bot = 2131428343;
        public static final int dt_im_box_work_empty_desc = 2131428344;
        public static final int dt_im_box_work_empty_title = 2131428345;
        public static final int dt_im_box_work_empty_wording = 2131428346;
        public static final int dt_im_bubble_bizcard_title = 2131428347;
        public static final int dt_im_bubble_name_colleague_mark = 2131428348;
        public static final int dt_im_burn_chat_start = 2131428349;
        public static final int dt_im_burn_header_tips = 2131428350;
        public static final int dt_im_business_item_error_over = 2131428351;
        public static final int dt_im_business_item_none = 2131428352;
        /**
         * This is a different constant from dt_im_chat_industry_meeting_member_count_AT, even
         * though the two names are alike. The values are 2131428353 and 2131428445, which are 92
         * apart, so one cannot stand in for the other.
         */
        public static final int dt_im_caht_industry_meeting_member_count = 2131428353;
        public static final int dt_im_campus_hr_select_enter_org_tips = 2131428354;
        public static final int dt_im_campus_no_permission_to_recruit = 2131428355;
        public static final int dt_im_campus_recruitment_common_title = 2131428356;
        public static final int dt_im_category_add = 2131428357;
        public static final int dt_im_category_add_fail_AT = 2131428358;
        public static final int dt_im_category_add_fail_more_AT_AT = 2131428359;
        public static final int dt_im_category_add_fail_tip = 2131428360;
        public static final int dt_im_category_add_session = 2131428361;
        public static final int dt_im_category_assigned_to = 2131428362;
        public static final int dt_im_category_change_sort = 2131428363;
        public static final int dt_im_category_change_sort_tips = 2131428364;
        public static final int dt_im_category_contain_session = 2131428365;
        public static final int dt_im_category_contain_session_AT = 2131428366;
        public static final int dt_im_category_count_over_limits = 2131428367;
        public static final int dt_im_category_create_input_placeholder = 2131428368;
        public static final int dt_im_category_custom_sign = 2131428369;
        public static final int dt_im_category_disband = 2131428370;
        public static final int dt_im_category_disband_confirm = 2131428371;
        public static final int dt_im_category_disband_success = 2131428372;
        public static final int dt_im_category_disbanded = 2131428373;
        public static final int dt_im_category_edit_name = 2131428374;
        public static final int dt_im_category_fold_chats = 2131428375;
        public static final int dt_im_category_fold_chats_after_AT = 2131428376;
        public static final int dt_im_category_fold_chats_after_desc = 2131428377;
        public static final int dt_im_category_fold_chats_after_minutes_AT = 2131428378;
        public static final int dt_im_category_fold_chats_desc = 2131428379;
        public static final int dt_im_category_fold_chats_desc_AT = 2131428380;
        public static final int dt_im_category_fold_chats_immediately_desc = 2131428381;
        public static final int dt_im_category_fold_chats_now = 2131428382;
        public static final int dt_im_category_fold_chats_title = 2131428383;
        public static final int dt_im_category_invalid_name = 2131428384;
        public static final int dt_im_category_manager = 2131428385;
        public static final int dt_im_category_move = 2131428386;
        public static final int dt_im_category_move_chats_top_limits_AT = 2131428387;
        public static final int dt_im_category_mtm_title = 2131428388;
        public static final int dt_im_category_name_too_length_AT = 2131428389;
        public static final int dt_im_category_new_tip = 2131428390;
        public static final int dt_im_category_not_disturb_title = 2131428391;
        public static final int dt_im_category_session_empty_desc = 2131428392;
        public static final int dt_im_category_setting = 2131428393;
        public static final int dt_im_category_sort_success = 2131428394;
        public static final int dt_im_category_top_title = 2131428395;
        public static final int dt_im_category_work_title = 2131428396;
        public static final int dt_im_ccop_no_cert_use_AT = 2131428397;
        public static final int dt_im_channel_empty_desc = 2131428398;
        public static final int dt_im_channel_empty_title = 2131428399;
        public static final int dt_im_chat_add_colleague_to_the_department = 2131428400;
        public static final int dt_im_chat_add_employees_to_the_team = 2131428401;
        public static final int dt_im_chat_all_user_group_intro = 2131428402;
        public static final int dt_im_chat_app_title_common_video = 2131428403;
        public static final int dt_im_chat_background_applied = 2131428404;
        public static final int dt_im_chat_background_custom = 2131428405;
        public static final int dt_im_chat_background_default = 2131428406;
        public static final int dt_im_chat_background_preview = 2131428407;
        public static final int dt_im_chat_background_recommended = 2131428408;
        public static final int dt_im_chat_background_set_tips = 2131428409;
        public static final int dt_im_chat_biz_name_card_last_msg = 2131428410;
        public static final int dt_im_chat_campus_job_card_create_tips_AT_AT = 2131428411;
        public static final int dt_im_chat_campus_resume_card_desired_job = 2131428412;
        public static final int dt_im_chat_click_show_name_card_tips = 2131428413;
        public static final int dt_im_chat_collect_namecard = 2131428414;
        public static final int dt_im_chat_collect_namecard_suc = 2131428415;
        public static final int dt_im_chat_conf_call_missed_setting_link = 2131428416;
        public static final int dt_im_chat_conf_call_missed_setting_tip = 2131428417;
        public static final int dt_im_chat_conf_click_dial = 2131428418;
        public static final int dt_im_chat_conf_click_redial = 2131428419;
        public static final int dt_im_chat_conf_state_busy = 2131428420;
        public static final int dt_im_chat_conf_state_canceled = 2131428421;
        public static final int dt_im_chat_conf_state_canceled_other = 2131428422;
        public static final int dt_im_chat_conf_state_end = 2131428423;
        public static final int dt_im_chat_conf_state_missed = 2131428424;
        public static final int dt_im_chat_conf_state_missed_other = 2131428425;
        public static final int dt_im_chat_conf_state_no_resp = 2131428426;
        public static final int dt_im_chat_conf_state_rejected = 2131428427;
        public static final int dt_im_chat_conf_state_rejected_other = 2131428428;
        public static final int dt_im_chat_department_group_intro = 2131428429;
        public static final int dt_im_chat_ding_comment_tip_suffix = 2131428430;
        public static final int dt_im_chat_ding_content_audio = 2131428431;
        public static final int dt_im_chat_fold_likes_title = 2131428432;
        public static final int dt_im_chat_greeting_message = 2131428433;
        public static final int dt_im_chat_group_background = 2131428434;
        public static final int dt_im_chat_group_background_clear = 2131428435;
        public static final int dt_im_chat_group_background_clear_warning_msg = 2131428436;
        public static final int dt_im_chat_group_background_clear_warning_title = 2131428437;
        public static final int dt_im_chat_group_background_tips = 2131428438;
        public static final int dt_im_chat_group_invite_description = 2131428439;
        /**
         * This name and the one below share a long prefix but are separate constants, 2131428440
         * and 2131428441. A name match on the prefix alone would hit both.
         */
        public static final int dt_im_chat_group_invite_description_when_member_count_less_or_equal_three = 2131428440;
        public static final int dt_im_chat_group_invite_description_when_member_only_me = 2131428441;
        public static final int dt_im_chat_group_theme_comfirm_title = 2131428442;
        public static final int dt_im_chat_industry_group_auth_name = 2131428443;
        public static final int dt_im_chat_industry_group_member_name_card = 2131428444;
        public static final int dt_im_chat_industry_meeting_member_count_AT = 2131428445;
        public static final int dt_im_chat_no_other_members_in_all_user_group_tips = 2131428446;
        public static final int dt_im_chat_no_other_members_in_department_group_tips = 2131428447;
        public static final int dt_im_chat_praise_story_click_tip = 2131428448;
        public static final int dt_im_chat_reaction_comment_reply = 2131428449;
        public static final int dt_im_chat_recall_reedit_tips = 2131428450;
        public static final int dt_im_chat_recently_active = 2131428451;
        public static final int dt_im_chat_record_list = 2131428452;
        public static final int dt_im_chat_recruitment_reply_rate = 2131428453;
        public static final int dt_im_chat_report_reply_comment_tips_AT = 2131428454;
        public static final int dt_im_chat_select_msg_limit = 2131428455;
        public static final int dt_im_chat_send_pic_tips = 2131428456;
        public static final int dt_im_chat_talk_with_custom = 2131428457;
        public static final int dt_im_chat_theme_change = 2131428458;
        public static final int dt_im_chat_translate_display_format_title = 2131428459;
        public static final int dt_im_chat_translate_display_source_target = 2131428460;
        public static final int dt_im_chat_translate_display_target = 2131428461;
        public static final int dt_im_chat_translate_language_title = 2131428462;
        public static final int dt_im_chat_translate_receive_switch = 2131428463;
        public static final int dt_im_chat_translate_send_switch = 2131428464;
        public static final int dt_im_chat_translate_setting_title = 2131428465;
        public static final int dt_im_chat_translate_user_agreement = 2131428466;
        public static final int dt_im_chat_translate_user_agreement_link_text = 2131428467;
        public static final int dt_im_chat_view_more_funny_emoji = 2131428468;
        public static final int dt_im_check_teacher_msg = 2131428469;
        public static final int dt_im_checkin_thanks_customize = 2131428470;
        public static final int dt_im_checkin_thanks_text1 = 2131428471;
        public static final int dt_im_checkin_thanks_text2 = 2131428472;
        public static final int dt_im_checkin_thanks_text3 = 2131428473;
        public static final int dt_im_checkin_thanks_title = 2131428474;
        public static final int dt_im_choose_a_background = 2131428475;
        public static final int dt_im_choose_exist_group = 2131428476;
        public static final int dt_im_click_to_close = 2131428477;
        public static final int dt_im_comment_file_tip = 2131428478;
        public static final int dt_im_comment_liked = 2131428479;
        public static final int dt_im_comment_link_tip = 2131428480;
        public static final int dt_im_comment_success = 2131428481;
        public static final int dt_im_conf_voip_record_permission_warn_tip = 2131428482;
        /**
         * This spelling sorts before "conversation", which is why it sits above the
         * dt_im_conversation_ block. It is still a single constant of its own, and its value is
         * 2131428483.
         */
        public static final int dt_im_converation_taobao_list_title = 2131428483;
        public static final int dt_im_conversation_admin_power_about = 2131428484;
        public static final int dt_im_conversation_at_all_tips = 2131428485;
        public static final int dt_im_conversation_at_all_title = 2131428486;
        public static final int dt_im_conversation_confirm_create = 2131428487;
        public static final int dt_im_conversation_confirm_enterprise_desc = 2131428488;
        public static final int dt_im_conversation_confirm_enterprise_group = 2131428489;
        public static final int dt_im_conversation_confirm_normal_group = 2131428490;
        public static final int dt_im_conversation_confirm_title_hint = 2131428491;
        public static final int dt_im_conversation_confirm_type = 2131428492;
        public static final int dt_im_conversation_deleted = 2131428493;
        public static final int dt_im_conversation_links_no_more = 2131428494;
        public static final int dt_im_conversation_notification_disabled_tips = 2131428495;
        public static final int dt_im_conversation_owner_admin_at_all_desc = 2131428496;
        public static final int dt_im_conversation_owner_admin_at_all_title = 2131428497;
        public static final int dt_im_conversation_owner_at_all_desc = 2131428498;
        public static final int dt_im_conversation_owner_at_all_title = 2131428499;
        public static final int dt_im_conversation_owner_disable_add_friend = 2131428500;
        public static final int dt_im_conversation_owner_disable_add_friend_desc = 2131428501;
        public static final int dt_im_conversation_read_only_fav_error = 2131428502;
        public static final int dt_im_conversation_read_only_forward_error = 2131428503;
        public static final int dt_im_conversation_setting_admin_add_action_title = 2131428504;
        public static final int dt_im_conversation_setting_admin_limit_alert = 2131428505;
        public static final int dt_im_conversation_setting_admin_title = 2131428506;
        public static final int dt_im_conversation_settings_my_group_nick = 2131428507;
        public static final int dt_im_conversation_show_history_desc = 2131428508;
        public static final int dt_im_conversation_show_history_title = 2131428509;
        public static final int dt_im_conversation_sync_file_cspace_des_org_name_default = 2131428510;
        public static final int dt_im_conversation_sync_file_cspace_des_v1 = 2131428511;
        public static final int dt_im_conversation_sync_file_cspace_tip = 2131428512;
        public static final int dt_im_convert_to_group_announcement = 2131428513;
        public static final int dt_im_coop_add_org = 2131428514;
        public static final int dt_im_coop_add_org_continue = 2131428515;
        public static final int dt_im_coop_add_org_info_AT = 2131428516;
        public static final int dt_im_coop_add_user_not_auth_org = 2131428517;
        public static final int dt_im_coop_create_new_group = 2131428518;
        public static final int dt_im_coop_use_exist_group_tips = 2131428519;
        public static final int dt_im_copy_link = 2131428520;
        public static final int dt_im_create_category = 2131428521;
        public static final int dt_im_create_ding_success_hud_title = 2131428522;
        public static final int dt_im_crypto_blocked_tip = 2131428523;
        public static final int dt_im_cspace_content_item = 2131428524;
        public static final int dt_im_cspace_coupon = 2131428525;
        public static final int dt_im_cspace_shop_item = 2131428526;
        public static final int dt_im_debug_set_theme = 2131428527;
        public static final int dt_im_dept_group_type = 2131428528;
        public static final int dt_im_ding_card_deadline_AT = 2131428529;
        public static final int dt_im_ding_quick_reply_markdown_title = 2131428530;
        public static final int dt_im_dolater_first_success_guide_title = 2131428531;
        public static final int dt_im_download_theme_error = 2131428532;
        public static final int dt_im_education_get_tag_entity_emty = 2131428533;
        public static final int dt_im_education_get_tag_entity_fail = 2131428534;
        public static final int dt_im_education_group_feature_desc = 2131428535;
        public static final int dt_im_education_group_user_guide = 2131428536;
        public static final int dt_im_effective_mode_close_count_read_conversation_AT = 2131428537;
        public static final int dt_im_effective_mode_pull_to_close_read_conversation = 2131428538;
        public static final int dt_im_effective_mode_release_to_close_read_conversation = 2131428539;
        public static final int dt_im_efficient_chat = 2131428540;
        public static final int dt_im_efficient_function = 2131428541;
        public static final int dt_im_efficient_group = 2131428542;
        public static final int dt_im_emotion_activity_title_download_record = 2131428543;
        public static final int dt_im_emotion_activity_title_emotion_store = 2131428544;
        public static final int dt_im_emotion_activity_title_mine = 2131428545;
        public static final int dt_im_emotion_activity_title_mine_adjust_sequence = 2131428546;
        public static final int dt_im_emotion_activity_title_preview = 2131428547;
        public static final int dt_im_emotion_already_off_loading = 2131428548;
        public static final int dt_im_emotion_copyright = 2131428549;
        public static final int dt_im_emotion_download_record = 2131428550;
        public static final int dt_im_emotion_download_record_empty = 2131428551;
        public static final int dt_im_emotion_favorite = 2131428552;
        public static final int dt_im_emotion_favorite_fail = 2131428553;
        public static final int dt_im_emotion_favorite_success = 2131428554;
        public static final int dt_im_emotion_mine_emotion_adjust_sequence = 2131428555;
        /**
         * This is the highest value in the block. The span is 2131428556 - 2131428227 = 329, and
         * adding one for the first entry gives the 330 constants declared. Every value is positive
         * and stays 16055091 below Integer.MAX_VALUE (2147483647), so each one fits in an int
         * without overflow.
         */
        public static final int dt_im_emotion_mine_emotion_in_panel = 2131428556;

      /*
       * Holds 454 int constants, one per icon name. Their values run from 2131434437 to 2131434890
       * with no gap and no repeat. Every field is static final and set from a literal, so javac copies
       * each value into any class that reads it. A changed number here does not reach classes compiled
       * earlier until those classes are rebuilt too.
       */

    /**
     * This is the first and lowest value, and each following field is exactly one greater. So a
     * field's value is 2131434437 plus its zero-based position in this list; for example,
     * icon_close at position 5 is 2131434442. The run has no holes, so a new field placed between
     * two existing names can only reuse a number already taken unless every later value is shifted
     * too.
     */
    public static final int icon_clockin=2131434437;
    public static final int icon_clockin_fail=2131434438;
    public static final int icon_clockin_line=2131434439;
    public static final int icon_clockin_succeed=2131434440;
    public static final int icon_clockwise=2131434441;
    /**
     * The values follow the same order as the names, so reordering fields by hand would break the
     * rule that each value is one more than the field above it.
     */
    public static final int icon_close=2131434442;
    public static final int icon_closecamera_hov=2131434443;
    public static final int icon_closeeye=2131434444;
    public static final int icon_cloud_history=2131434445;
    public static final int icon_cloud_history_fill=2131434446;
    public static final int icon_cloudup=2131434447;
    public static final int icon_cloudup_fill=2131434448;
    public static final int icon_cmail=2131434449;
    public static final int icon_coinpurse=2131434450;
    public static final int icon_coinpurse_line=2131434451;
    public static final int icon_collect=2131434452;
    public static final int icon_collect_fill=2131434453;
    public static final int icon_collectfile_fill=2131434454;
    public static final int icon_combine=2131434455;
    public static final int icon_come_go_fill=2131434456;
    public static final int icon_comment_fill=2131434457;
    public static final int icon_comment_line=2131434458;
    public static final int icon_comments=2131434459;
    public static final int icon_community=2131434460;
    public static final int icon_community_line=2131434461;
    public static final int icon_company_page=2131434462;
    public static final int icon_compile=2131434463;
    public static final int icon_compile_thick=2131434464;
    public static final int icon_computer_fill=2131434465;
    public static final int icon_conf_call_fill=2131434466;
    public static final int icon_conf_video_fill=2131434467;
    public static final int icon_conference=2131434468;
    public static final int icon_conference_fill=2131434469;
    public static final int icon_confm_line=2131434470;
    public static final int icon_connect_bluetoo=2131434471;
    public static final int icon_connection=2131434472;
    public static final int icon_connection_shut=2131434473;
    public static final int icon_consignee=2131434474;
    public static final int icon_consult=2131434475;
    public static final int icon_contact=2131434476;
    public static final int icon_contact_fill=2131434477;
    public static final int icon_content_fill=2131434478;
    public static final int icon_continue_fill=2131434479;
    public static final int icon_control=2131434480;
    public static final int icon_cooperation=2131434481;
    public static final int icon_cooperation_line=2131434482;
    public static final int icon_copy=2131434483;
    public static final int icon_copy_fill=2131434484;
    public static final int icon_copylink_fill=2131434485;
    public static final int icon_copylink_samll=2131434486;
    public static final int icon_coupon_fill=2131434487;
    public static final int icon_credit_fill=2131434488;
    public static final int icon_cspace=2131434489;
    public static final int icon_cspace_fill=2131434490;
    public static final int icon_cspace_notrends=2131434491;
    public static final int icon_cspace_nouse=2131434492;
    public static final int icon_dail=2131434493;
    public static final int icon_dail_fill=2131434494;
    public static final int icon_dail_up_fill=2131434495;
    public static final int icon_daildelet=2131434496;
    public static final int icon_daildown=2131434497;
    public static final int icon_dashedadd=2131434498;
    public static final int icon_data_fill=2131434499;
    public static final int icon_deadline=2131434500;
    public static final int icon_decline_fill=2131434501;
    public static final int icon_delete=2131434502;
    public static final int icon_delete_fill=2131434503;
    public static final int icon_delete_press=2131434504;
    public static final int icon_deletet=2131434505;
    public static final int icon_details=2131434506;
    public static final int icon_details_fill=2131434507;
    public static final int icon_develop_tool=2131434508;
    public static final int icon_diagonal_lines=2131434509;
    public static final int icon_dialrecord=2131434510;
    public static final int icon_ding=2131434511;
    public static final int icon_ding_ding_fill=2131434512;
    public static final int icon_ding_fill=2131434513;
    public static final int icon_ding_meeting=2131434514;
    public static final int icon_ding_meeting_fi=2131434515;
    public static final int icon_ding_task=2131434516;
    public static final int icon_ding_task_fill=2131434517;
    public static final int icon_dingattestation=2131434518;
    public static final int icon_dingdelete=2131434519;
    public static final int icon_dingplay_fill=2131434520;
    public static final int icon_dingstop_fill=2131434521;
    public static final int icon_dingtab=2131434522;
    public static final int icon_dingtalk=2131434523;
    public static final int icon_dingtalk_addres=2131434524;
    public static final int icon_dingtalk_line=2131434525;
    public static final int icon_dingtype_fill=2131434526;
    public static final int icon_dingvoices_fill=2131434527;
    public static final int icon_discern_fill=2131434528;
    public static final int icon_discern_round_fill=2131434529;
    public static final int icon_discovery=2131434530;
    public static final int icon_discovery_fill=2131434531;
    public static final int icon_dispose=2131434532;
    public static final int icon_dmail=2131434533;
    public static final int icon_dmail_fill=2131434534;
    public static final int icon_doc=2131434535;
    public static final int icon_doc_fill=2131434536;
    public static final int icon_document_fill=2131434537;
    public static final int icon_doneline=2131434538;
    public static final int icon_double_triangle=2131434539;
    public static final int icon_doublearrow=2131434540;
    public static final int icon_down=2131434541;
    public static final int icon_download=2131434542;
    public static final int icon_draftpackup_line=2131434543;
    public static final int icon_drawer=2131434544;
    public static final int icon_dynamic=2131434545;
    public static final int icon_eapp_close=2131434546;
    public static final int icon_eapp_more=2131434547;
    public static final int icon_ear_line=2131434548;
    public static final int icon_edit=2131434549;
    public static final int icon_efficiency_line=2131434550;
    /**
     * icon_eight, icon_num_eight further down and the icon_number_ entries are separate constants
     * with different values. Code that picks one by name gets only that one's value, not any of
     * the others.
     */
    public static final int icon_eight=2131434551;
    public static final int icon_emojiReport_line=2131434552;
    public static final int icon_empty_call=2131434553;
    public static final int icon_empty_ding=2131434554;
    public static final int icon_empty_dinghold=2131434555;
    public static final int icon_empty_onebox=2131434556;
    public static final int icon_empty_person_one=2131434557;
    public static final int icon_empty_person_two=2131434558;
    public static final int icon_eraser=2131434559;
    public static final int icon_eskm=2131434560;
    public static final int icon_essentials=2131434561;
    public static final int icon_evaluate=2131434562;
    public static final int icon_example_cn=2131434563;
    public static final int icon_example_en=2131434564;
    public static final int icon_example_fill=2131434565;
    public static final int icon_excel_fill=2131434566;
    public static final int icon_exchange=2131434567;
    public static final int icon_exchange_fill=2131434568;
    public static final int icon_exchangecard=2131434569;
    public static final int icon_exclamation=2131434570;
    public static final int icon_exclusive_fill=2131434571;
    public static final int icon_expand_face=2131434572;
    public static final int icon_expand_line=2131434573;
    public static final int icon_expire=2131434574;
    public static final int icon_explore=2131434575;
    public static final int icon_exponent=2131434576;
    public static final int icon_exportroster_fill=2131434577;
    public static final int icon_eye=2131434578;
    public static final int icon_eyes_line=2131434579;
    public static final int icon_face=2131434580;
    public static final int icon_face_fill=2131434581;
    public static final int icon_facebook_fill=2131434582;
    public static final int icon_facegroup=2131434583;
    public static final int icon_facegroup_fill=2131434584;
    public static final int icon_facestore=2131434585;
    public static final int icon_fdisplay=2131434586;
    public static final int icon_feed=2131434587;
    public static final int icon_feeds=2131434588;
    public static final int icon_female_fill=2131434589;
    public static final int icon_file=2131434590;
    public static final int icon_file_fill=2131434591;
    public static final int icon_file_noprompt=2131434592;
    public static final int icon_filelock=2131434593;
    public static final int icon_filesafe=2131434594;
    /**
     * Names are ordered by character code, and capitals sort before lower case. That is why
     * icon_fill_Later, with 'L', comes ahead of icon_fill_at. Its value, 2131434595, is one below
     * icon_fill_at's 2131434596.
     */
    public static final int icon_fill_Later=2131434595;
    public static final int icon_fill_at=2131434596;
    public static final int icon_filter=2131434597;
    public static final int icon_filter_fill=2131434598;
    public static final int icon_findgroup_fill=2131434599;
    public static final int icon_fire_fill=2131434600;
    public static final int icon_five=2131434601;
    public static final int icon_flash_auto=2131434602;
    public static final int icon_flash_off=2131434603;
    public static final int icon_flash_on=2131434604;
    public static final int icon_flashlight_off=2131434605;
    public static final int icon_flashlight_on=2131434606;
    public static final int icon_flipcamera_fill=2131434607;
    public static final int icon_focusoff=2131434608;
    public static final int icon_focuson=2131434609;
    public static final int icon_focusover=2131434610;
    public static final int icon_folder_add=2131434611;
    public static final int icon_foot=2131434612;
    public static final int icon_foot_fill=2131434613;
    public static final int icon_force_close=2131434614;
    public static final int icon_forward_fill=2131434615;
    public static final int icon_forward_left_fill=2131434616;
    public static final int icon_found=2131434617;
    public static final int icon_found_fill=2131434618;
    public static final int icon_four=2131434619;
    public static final int icon_framework=2131434620;
    public static final int icon_friends=2131434621;
    public static final int icon_fscreen=2131434622;
    public static final int icon_full_screen=2131434623;
    public static final int icon_fullscreen_line=2131434624;
    public static final int icon_function=2131434625;
    public static final int icon_gallery_line=2131434626;
    public static final int icon_garbage=2131434627;
    public static final int icon_gather_fill=2131434628;
    public static final int icon_genius=2131434629;
    public static final int icon_gif=2131434630;
    public static final int icon_gift=2131434631;
    public static final int icon_gift_fill=2131434632;
    public static final int icon_gl_finger=2131434633;
    public static final int icon_glass=2131434634;
    public static final int icon_glass_fill=2131434635;
    public static final int icon_gm=2131434636;
    public static final int icon_gm_fill=2131434637;
    public static final int icon_goodmorning=2131434638;
    public static final int icon_goodnight=2131434639;
    public static final int icon_gps_fill=2131434640;
    public static final int icon_group=2131434641;
    public static final int icon_group_fill=2131434642;
    public static final int icon_group_live=2131434643;
    public static final int icon_groupcollection_fill=2131434644;
    public static final int icon_groupfriends_fill=2131434645;
    public static final int icon_grouptask=2131434646;
    public static final int icon_grouptask_fill=2131434647;
    public static final int icon_h_loading=2131434648;
    public static final int icon_hand=2131434649;
    public static final int icon_hangup_line=2131434650;
    public static final int icon_hardware=2131434651;
    public static final int icon_hardware_fill=2131434652;
    public static final int icon_hash=2131434653;
    public static final int icon_help_fill=2131434654;
    public static final int icon_historyfile=2131434655;
    public static final int icon_holiday_fill=2131434656;
    public static final int icon_home=2131434657;
    public static final int icon_homepage=2131434658;
    public static final int icon_homepage_fill=2131434659;
    public static final int icon_horn=2131434660;
    public static final int icon_hr_fill=2131434661;
    public static final int icon_hrm_fill=2131434662;
    /**
     * icon_iPad precedes icon_id for the same reason: 'P' has a lower character code than 'd'.
     * Comparing names while ignoring case would put these two in the other order and no longer
     * match their values.
     */
    public static final int icon_iPad=2131434663;
    public static final int icon_id=2131434664;
    public static final int icon_im_camera=2131434665;
    public static final int icon_im_face=2131434666;
    public static final int icon_im_keyboard=2131434667;
    public static final int icon_im_more=2131434668;
    public static final int icon_im_voice=2131434669;
    public static final int icon_importroster_fill=2131434670;
    public static final int icon_imtop=2131434671;
    public static final int icon_inbox=2131434672;
    public static final int icon_inbox_fill=2131434673;
    public static final int icon_index=2131434674;
    public static final int icon_index_line=2131434675;
    public static final int icon_inform=2131434676;
    public static final int icon_inform_fill=2131434677;
    public static final int icon_international_call=2131434678;
    public static final int icon_intoapp=2131434679;
    public static final int icon_invite=2131434680;
    public static final int icon_invite_fill=2131434681;
    public static final int icon_invitefriends_fill=2131434682;
    public static final int icon_invoice=2131434683;
    public static final int icon_joingroup=2131434684;
    public static final int icon_joingroup_flii=2131434685;
    public static final int icon_journal=2131434686;
    public static final int icon_journal_fill=2131434687;
    public static final int icon_journal_line=2131434688;
    public static final int icon_keyboard=2131434689;
    public static final int icon_keyboard_hide=2131434690;
    public static final int icon_ku_fill=2131434691;
    public static final int icon_lab=2131434692;
    public static final int icon_later_shortway_line=2131434693;
    public static final int icon_launch_page=2131434694;
    /**
     * icon_launch_page_fil and icon_launch_page_fill are two distinct fields, 2131434695 and
     * 2131434696. The shorter name sorts first because it is a prefix of the longer one. Renaming
     * either to match the other would declare the same field twice, which does not compile.
     */
    public static final int icon_launch_page_fil=2131434695;
    public static final int icon_launch_page_fill=2131434696;
    public static final int icon_layout=2131434697;
    public static final int icon_leave_fill=2131434698;
    public static final int icon_left=2131434699;
    public static final int icon_lightning=2131434700;
    public static final int icon_lightning_fill=2131434701;
    public static final int icon_likegood=2131434702;
    public static final int icon_likegood_fill=2131434703;
    public static final int icon_line=2131434704;
    public static final int icon_line_data=2131434705;
    public static final int icon_line_live_cross=2131434706;
    public static final int icon_link=2131434707;
    public static final int icon_list=2131434708;
    public static final int icon_list_smart_device=2131434709;
    public static final int icon_little_taget=2131434710;
    public static final int icon_live=2131434711;
    public static final int icon_live_fill=2131434712;
    public static final int icon_loca=2131434713;
    public static final int icon_locatechat=2131434714;
    public static final int icon_location=2131434715;
    public static final int icon_location_fill=2131434716;
    public static final int icon_locform_fill=2131434717;
    public static final int icon_lock_fill=2131434718;
    public static final int icon_login_eye=2131434719;
    public static final int icon_login_face=2131434720;
    public static final int icon_login_password_eye=2131434721;
    public static final int icon_logo=2131434722;
    public static final int icon_loose_change_fill=2131434723;
    public static final int icon_m2=2131434724;
    public static final int icon_mail_read_fill=2131434725;
    public static final int icon_mail_setting=2131434726;
    public static final int icon_male_fill=2131434727;
    public static final int icon_manage_fill=2131434728;
    public static final int icon_mask_fill=2131434729;
    public static final int icon_medal=2131434730;
    public static final int icon_medal_fill=2131434731;
    public static final int icon_medal_hidden=2131434732;
    public static final int icon_medal_list=2131434733;
    public static final int icon_medal_open=2131434734;
    public static final int icon_meeting=2131434735;
    public static final int icon_meeting_fill=2131434736;
    public static final int icon_meeting_signin=2131434737;
    /**
     * icon_meeting_signin_ with its trailing underscore is a separate field from
     * icon_meeting_signin on the line above, with a value one higher. References must spell it
     * exactly, or they will pick up the other constant or fail to compile.
     */
    public static final int icon_meeting_signin_=2131434738;
    public static final int icon_meetingroom=2131434739;
    public static final int icon_meetinground=2131434740;
    public static final int icon_member=2131434741;
    public static final int icon_member_fill=2131434742;
    public static final int icon_memo=2131434743;
    public static final int icon_message=2131434744;
    public static final int icon_message_fill=2131434745;
    /**
     * The two iOS9 names sort ahead of icon_message_read and icon_message_unread because "iOS9"
     * begins with 'i', which is lower than 'r' and 'u'. Their values, 2131434746 and 2131434747,
     * sit just below those two.
     */
    public static final int icon_message_iOS9_read=2131434746;
    public static final int icon_message_iOS9_unread=2131434747;
    public static final int icon_message_read=2131434748;
    public static final int icon_message_unread=2131434749;
    public static final int icon_microphone=2131434750;
    public static final int icon_mine=2131434751;
    public static final int icon_mine_fill=2131434752;
    public static final int icon_miniapp=2131434753;
    public static final int icon_miniapp_full=2131434754;
    public static final int icon_minimize=2131434755;
    public static final int icon_mobilephone=2131434756;
    public static final int icon_mobilephone_fill=2131434757;
    public static final int icon_module=2131434758;
    public static final int icon_module_fill=2131434759;
    public static final int icon_moments_fill=2131434760;
    public static final int icon_more=2131434761;
    public static final int icon_more_group_fill=2131434762;
    public static final int icon_more_line=2131434763;
    public static final int icon_more_two_fill=2131434764;
    public static final int icon_morephoto=2131434765;
    public static final int icon_mosaic=2131434766;
    public static final int icon_move=2131434767;
    public static final int icon_multiset=2131434768;
    public static final int icon_music=2131434769;
    public static final int icon_mustsee=2131434770;
    public static final int icon_mute=2131434771;
    public static final int icon_mute_all=2131434772;
    public static final int icon_mute_fill=2131434773;
    public static final int icon_mute_line=2131434774;
    public static final int icon_mute_play=2131434775;
    public static final int icon_muteoff_fill=2131434776;
    public static final int icon_mutiwindow_back_line=2131434777;
    public static final int icon_mutiwindow_home_line=2131434778;
    public static final int icon_mutiwindow_line=2131434779;
    public static final int icon_namecard=2131434780;
    public static final int icon_namecard_fill=2131434781;
    public static final int icon_new_people_add=2131434782;
    public static final int icon_new_recruit=2131434783;
    public static final int icon_new_recruit_fill=2131434784;
    public static final int icon_newapplication_fill=2131434785;
    public static final int icon_newding=2131434786;
    public static final int icon_newfriend_fill=2131434787;
    public static final int icon_newgroup=2131434788;
    public static final int icon_newgroup_fill=2131434789;
    public static final int icon_next_arrow=2131434790;
    public static final int icon_nine=2131434791;
    public static final int icon_no_people_fill=2131434792;
    public static final int icon_nocertification_fill=2131434793;
    public static final int icon_nomemo=2131434794;
    public static final int icon_nonotice=2131434795;
    public static final int icon_noprotect_fill=2131434796;
    public static final int icon_normalphone_fill=2131434797;
    public static final int icon_notice=2131434798;
    public static final int icon_notice_feeds=2131434799;
    public static final int icon_notice_fill=2131434800;
    public static final int icon_notice_round_fill=2131434801;
    public static final int icon_nowifi=2131434802;
    public static final int icon_num_eight=2131434803;
    public static final int icon_num_five=2131434804;
    public static final int icon_num_four=2131434805;
    public static final int icon_num_nine=2131434806;
    public static final int icon_num_one=2131434807;
    public static final int icon_num_seven=2131434808;
    public static final int icon_num_six=2131434809;
    public static final int icon_num_three=2131434810;
    public static final int icon_num_two=2131434811;
    public static final int icon_num_zero=2131434812;
    public static final int icon_number_one=2131434813;
    public static final int icon_number_three=2131434814;
    public static final int icon_number_two=2131434815;
    public static final int icon_official=2131434816;
    public static final int icon_official_certif=2131434817;
    public static final int icon_one=2131434818;
    /**
     * The double underscore is part of these two names as written, and they sort by the second
     * underscore against the letters of icon_online_editing. References must match the spelling
     * character for character.
     */
    public static final int icon_onebox__arrow_down=2131434819;
    public static final int icon_onebox__arrow_up=2131434820;
    public static final int icon_online_editing=2131434821;
    public static final int icon_organize_fill=2131434822;
    public static final int icon_orientation_fill=2131434823;
    public static final int icon_original=2131434824;
    public static final int icon_otherapp=2131434825;
    public static final int icon_outline=2131434826;
    public static final int icon_overtime_fill=2131434827;
    public static final int icon_overturn=2131434828;
    public static final int icon_packup_line=2131434829;
    public static final int icon_packup_text=2131434830;
    public static final int icon_paint=2131434831;
    public static final int icon_password=2131434832;
    public static final int icon_patriarch=2131434833;
    public static final int icon_pause=2131434834;
    public static final int icon_pause_fill=2131434835;
    public static final int icon_payment=2131434836;
    public static final int icon_pc_access=2131434837;
    public static final int icon_pc_copy=2131434838;
    public static final int icon_pc_download=2131434839;
    public static final int icon_pc_folder_add=2131434840;
    public static final int icon_pc_folder_uploa=2131434841;
    public static final int icon_pc_invite=2131434842;
    public static final int icon_pc_online_edit=2131434843;
    public static final int icon_pc_rename=2131434844;
    public static final int icon_pc_sharelink=2131434845;
    public static final int icon_pc_sort=2131434846;
    public static final int icon_pc_sync=2131434847;
    public static final int icon_pc_synced=2131434848;
    public static final int icon_pc_transpond=2131434849;
    public static final int icon_pc_upload=2131434850;
    public static final int icon_pen=2131434851;
    public static final int icon_pen_edit=2131434852;
    public static final int icon_people_fill=2131434853;
    public static final int icon_person_ding=2131434854;
    public static final int icon_person_message=2131434855;
    public static final int icon_person_phone=2131434856;
    public static final int icon_person_secret=2131434857;
    public static final int icon_person_secret_three=2131434858;
    public static final int icon_person_secret_two=2131434859;
    public static final int icon_person_write=2131434860;
    public static final int icon_personcard=2131434861;
    public static final int icon_personcard_pc=2131434862;
    public static final int icon_personclock=2131434863;
    public static final int icon_personclock_fill=2131434864;
    public static final int icon_personwarm=2131434865;
    public static final int icon_personwarm_fill=2131434866;
    public static final int icon_petal=2131434867;
    public static final int icon_ph_unvideo_fill=2131434868;
    public static final int icon_ph_video_fill=2131434869;
    public static final int icon_phone=2131434870;
    public static final int icon_phone_fill=2131434871;
    public static final int icon_phonefriends_fill=2131434872;
    public static final int icon_phonemeeting=2131434873;
    public static final int icon_phonemeeting_fi=2131434874;
    public static final int icon_phoneperson_fill=2131434875;
    public static final int icon_photo=2131434876;
    public static final int icon_photo_fill=2131434877;
    public static final int icon_piczoomin=2131434878;
    public static final int icon_piczoomout=2131434879;
    public static final int icon_ping_fill=2131434880;
    public static final int icon_plaint=2131434881;
    public static final int icon_play=2131434882;
    public static final int icon_play_arrow=2131434883;
    public static final int icon_prform_fill=2131434884;
    public static final int icon_principal=2131434885;
    public static final int icon_print=2131434886;
    public static final int icon_printer=2131434887;
    public static final int icon_prohibt_line=2131434888;
    public static final int icon_project=2131434889;
    /**
     * This is the last and highest value: 2131434890 is 2131434437 + 453, which gives 454 fields
     * in all. It is still well below Integer.MAX_VALUE (2147483647), so every value here is a
     * positive int and needs no widening to long.
     */
    public static final int icon_protect_fill=2131434890;
}


    /**
     * Layout ids. Every initialized value in this group shares the same high 16 bits, 0x7F04, and
     * only the low 16 bits vary. They run from 0x0089 up to 0x01B5. In declaration order the
     * initialized values strictly increase, so no two of them are equal.
     */
    public static final class LayoutIds {

        /**
         * Worked number: 2130968713 is 0x7F040089, so the low half is 0x0089, which is 137. The
         * next line, 2130968714, is 0x7F04008A. Within this first run of names, each value is
         * exactly one more than the one above it.
         */
        public static final int _ui_ads_view_layout = 2130968713;
        public static final int _ui_private_action_sheet_item_layout = 2130968714;
        public static final int _ui_private_button_text_layout = 2130968715;
        public static final int _ui_private_drop_menu_item = 2130968716;
        public static final int _ui_private_dtlist_base_item_left_selector_layout = 2130968717;
        public static final int _ui_private_empty_view = 2130968718;
        public static final int _ui_private_form_control_segment_layout = 2130968719;
        public static final int _ui_private_form_control_switch_layout = 2130968720;
        public static final int _ui_private_form_file_annex_item_layout = 2130968721;
        public static final int _ui_private_form_file_annex_layout = 2130968722;
        public static final int _ui_private_form_image_photo_layout = 2130968723;
        public static final int _ui_private_form_input_multi_line_layout = 2130968724;
        public static final int _ui_private_form_input_single_line_layout = 2130968725;
        public static final int _ui_private_form_select_contact_layout = 2130968726;
        public static final int _ui_private_form_select_text_layout = 2130968727;
        public static final int _ui_private_input_panel_voice_item_layout = 2130968728;
        public static final int _ui_private_input_voice_panel_layout = 2130968729;
        public static final int _ui_private_list_action_adsview = 2130968730;
        public static final int _ui_private_list_action_arrow = 2130968731;
        public static final int _ui_private_list_action_button = 2130968732;
        public static final int _ui_private_list_action_icon = 2130968733;
        public static final int _ui_private_list_action_switcher = 2130968734;
        public static final int _ui_private_list_content = 2130968735;
        public static final int _ui_private_list_content_avatar = 2130968736;
        public static final int _ui_private_list_double_arrow = 2130968737;
        public static final int _ui_private_list_double_selector = 2130968738;
        public static final int _ui_private_list_double_switch = 2130968739;
        public static final int _ui_private_list_single_arrow = 2130968740;
        public static final int _ui_private_list_single_selector = 2130968741;
        public static final int _ui_private_list_single_switch = 2130968742;
        public static final int _ui_private_notice_bar_layout = 2130968743;
        public static final int _ui_private_progess_button_text_layout = 2130968744;
        public static final int _ui_private_toast_layout = 2130968745;
        public static final int _ui_private_util_image_avatar_item_small_layout = 2130968746;
        public static final int _ui_private_util_image_photo_item_layout = 2130968747;
        public static final int _ui_pull_refresh_layout_header_with_sanduo = 2130968748;

        /**
         * The values jump here from 2130968748 (0x7F0400AC) to 2130968757 (0x7F0400B5), a gap of
         * 9. No field in this group holds a value in between. Code should never compute a layout
         * id as a neighbour's id plus an offset. It should always name the field.
         */
        public static final int abc_action_bar_title_item = 2130968757;
        public static final int abc_action_bar_up_container = 2130968758;
        public static final int abc_action_menu_item_layout = 2130968759;
        public static final int abc_action_menu_layout = 2130968760;
        public static final int abc_action_mode_bar = 2130968761;
        public static final int abc_action_mode_close_item_material = 2130968762;
        public static final int abc_activity_chooser_view = 2130968763;
        public static final int abc_activity_chooser_view_list_item = 2130968764;
        public static final int abc_alert_dialog_button_bar_material = 2130968765;
        public static final int abc_alert_dialog_material = 2130968766;
        public static final int abc_alert_dialog_title_material = 2130968767;
        public static final int abc_cascading_menu_item_layout = 2130968768;
        public static final int abc_dialog_title_material = 2130968769;
        public static final int abc_expanded_menu_layout = 2130968770;
        public static final int abc_list_menu_item_checkbox = 2130968771;
        public static final int abc_list_menu_item_icon = 2130968772;
        public static final int abc_list_menu_item_layout = 2130968773;
        public static final int abc_list_menu_item_radio = 2130968774;
        public static final int abc_popup_menu_header_item_layout = 2130968775;
        public static final int abc_popup_menu_item_layout = 2130968776;
        public static final int abc_screen_content_include = 2130968777;
        public static final int abc_screen_simple = 2130968778;
        public static final int abc_screen_simple_overlay_action_mode = 2130968779;
        public static final int abc_screen_toolbar = 2130968780;
        public static final int abc_search_dropdown_item_icons_2line = 2130968781;
        public static final int abc_search_view = 2130968782;
        public static final int abc_select_dialog_material = 2130968783;
        public static final int abc_tooltip = 2130968784;
        /**
         * More gaps follow from here on, for example 2130968784 to 2130968786 and 2130968839 to
         * 2130968850. Values still increase, but not by a fixed step.
         */
        public static final int act_album_header = 2130968786;
        public static final int actbar_button = 2130968788;
        public static final int actbar_custom_img_view = 2130968789;
        public static final int actbar_icon = 2130968790;
        public static final int actbar_textview = 2130968791;
        public static final int action_bar_back_dark = 2130968792;
        public static final int action_bar_back_light = 2130968793;
        public static final int action_bar_layout = 2130968794;
        public static final int activity_account_security;
        public static final int activity_activation;
        public static final int activity_add_robot = 2130968798;
        public static final int activity_add_robot_complete = 2130968799;
        public static final int activity_ai_trans_setting = 2130968800;
        public static final int activity_ai_trans_setting_language = 2130968801;
        public static final int activity_ai_trans_setting_show = 2130968802;
        public static final int activity_album = 2130968803;
        public static final int activity_album_preview = 2130968804;
        public static final int activity_ban_words = 2130968806;
        public static final int activity_ban_words_list_item_add_black = 2130968807;
        public static final int activity_ban_words_list_item_add_white = 2130968808;
        public static final int activity_ban_words_list_item_all_ban = 2130968809;
        public static final int activity_ban_words_list_item_black = 2130968810;
        public static final int activity_ban_words_list_item_tip = 2130968811;
        public static final int activity_ban_words_list_item_white = 2130968812;
        public static final int activity_bar_content_layout = 2130968813;
        public static final int activity_barcode_rec = 2130968814;
        public static final int activity_business_list = 2130968816;
        public static final int activity_business_list_all = 2130968817;
        public static final int activity_change_password;
        public static final int activity_change_phone;
        public static final int activity_channel_detail = 2130968822;
        public static final int activity_channel_list = 2130968823;
        public static final int activity_channel_session = 2130968824;
        public static final int activity_channel_setting = 2130968825;
        public static final int activity_chat_details = 2130968827;
        public static final int activity_chat_theme = 2130968830;
        public static final int activity_chat_theme_preview = 2130968831;
        public static final int activity_chat_theme_set = 2130968832;
        public static final int activity_choose_group_conversation = 2130968833;
        public static final int activity_comment_link = 2130968834;
        public static final int activity_confirm_create_conversation = 2130968839;
        public static final int activity_container = 2130968850;
        public static final int activity_conversation_owner_manager = 2130968851;
        public static final int activity_conversation_search = 2130968852;
        public static final int activity_conversation_search_filter = 2130968853;
        public static final int activity_dev_security_tool = 2130968856;
        public static final int activity_device_reset_confirm_layout;
        public static final int activity_device_reset_sms_confirm_layout;
        public static final int activity_device_reset_sms_verify_layout;
        public static final int activity_expand_msg = 2130968867;
        public static final int activity_find_password;
        public static final int activity_find_password_by_admin;
        public static final int activity_fingerprint_verify = 2130968870;
        public static final int activity_forget_password;
        public static final int activity_gallery = 2130968872;
        public static final int activity_group_admin = 2130968873;
        public static final int activity_group_chat_member = 2130968874;
        public static final int activity_group_conversation = 2130968875;
        public static final int activity_group_conversation_new = 2130968876;
        public static final int activity_group_cooperative_org_select = 2130968877;
        public static final int activity_group_org_select = 2130968878;
        public static final int activity_group_type_select = 2130968879;
        public static final int activity_group_type_select_cell_layout = 2130968880;
        public static final int activity_join_group_confirm = 2130968883;
        public static final int activity_layout_at_me_list = 2130968884;
        public static final int activity_layout_doc_lens = 2130968885;
        public static final int activity_layout_member_shopping_settings = 2130968886;
        public static final int activity_login;
        public static final int activity_message_recipients_select = 2130968892;
        public static final int activity_modify_group_nick = 2130968894;
        public static final int activity_msg_forward = 2130968895;
        public static final int activity_msg_forward_header = 2130968896;
        public static final int activity_new_phone;
        public static final int activity_new_unread_members = 2130968899;
        public static final int activity_new_unread_members_header = 2130968900;
        public static final int activity_parent_conversation_setting = 2130968903;
        public static final int activity_pattern_lock = 2130968904;
        public static final int activity_permission = 2130968906;
        public static final int activity_pic_list = 2130968907;
        public static final int activity_public_conversation_settings = 2130968909;
        public static final int activity_recruitment_security_setting = 2130968910;
        public static final int activity_reset_pwd_by_phone;
        public static final int activity_robot_middle = 2130968912;
        public static final int activity_robot_setting = 2130968913;
        public static final int activity_similar_group = 2130968918;
        public static final int activity_single_chat_conversation_setting = 2130968919;
        public static final int activity_unread_members = 2130968922;
        public static final int activity_video_player = 2130968925;
        public static final int activity_video_player_v2 = 2130968926;
        public static final int activity_with_actionbar_layout = 2130968929;
        public static final int ads_blue_guide_layout = 2130968930;
        public static final int ads_dialog = 2130968931;
        public static final int ads_view_layout = 2130968932;
        public static final int ai_language_item_locale = 2130968933;
        public static final int album_photo_view = 2130968934;
        public static final int align_panel_layout = 2130968935;
        public static final int aliwx_photo_deal_activity_v1 = 2130968936;
        public static final int aliwx_photo_deal_activity_v2 = 2130968937;
        public static final int aliwx_photo_deal_commit_dialog_fragment = 2130968938;
        public static final int aliwx_photo_deal_edittext_action_layout = 2130968939;
        public static final int alm_list_footer_view = 2130968944;
        public static final int amount_view_layout = 2130968945;
        public static final int announce_detail = 2130968946;
        public static final int announce_edit = 2130968947;
        public static final int announce_popup_blue_guide = 2130968948;
        public static final int app_upgrade_dialog = 2130968949;
        public static final int border_pwd_input = 2130968952;
        public static final int box_approval_item = 2130968953;
        public static final int box_business_head = 2130968954;
        public static final int box_business_item = 2130968955;
        public static final int box_business_item_system = 2130968956;
        public static final int box_float_window_item = 2130968957;
        public static final int box_footer_loading_view = 2130968958;
        public static final int box_msg_forward = 2130968959;
        public static final int box_msg_fowward_item = 2130968960;
        public static final int box_work_item = 2130968961;
        public static final int box_work_item_origin = 2130968962;
        public static final int burn_chat_header_layout = 2130968963;
        public static final int burn_chat_intro_layout = 2130968964;
        public static final int burn_chat_optimize_header_layout = 2130968965;
        public static final int burn_chat_session_list = 2130968966;
        public static final int camera_activity = 2130968967;
        public static final int cell_layout_avatar = 2130968968;
        public static final int cell_layout_icon_left = 2130968969;
        public static final int cell_layout_icon_right = 2130968970;
        public static final int cell_layout_tablerow = 2130968971;
        public static final int cell_layout_text = 2130968972;
        public static final int cell_layout_toggle = 2130968973;
        public static final int channel_business_item = 2130968974;
        public static final int channel_detail_info_layout = 2130968975;
        public static final int channel_detail_notify_layout = 2130968976;
        public static final int channel_entry_item = 2130968977;
        public static final int channel_flow_view_layout = 2130968978;
        public static final int channel_info_header_layout = 2130968979;
        public static final int channel_padding_item = 2130968980;
        public static final int channel_session_own_channel_description_layout = 2130968981;
        public static final int channel_session_title_layout = 2130968982;
        public static final int channel_title_app_item = 2130968983;
        public static final int channel_title_business_item = 2130968984;
        public static final int chat_app_grid_item_place_holder = 2130968985;
        public static final int chat_float_dialog = 2130968988;
        public static final int chat_list_content = 2130968989;
        public static final int chat_list_content_v2 = 2130968990;
        public static final int chatting_education_top_entrance = 2130969004;
        public static final int chatting_item_bulb_and_feedback = 2130969005;
        public static final int chatting_item_calendar_card = 2130969006;
        public static final int chatting_item_card = 2130969007;
        public static final int chatting_item_card_remind = 2130969008;
        public static final int chatting_item_combine_praise = 2130969009;
        public static final int chatting_item_elegant_card = 2130969010;
        public static final int chatting_item_enterprise_redpackets_b2c = 2130969011;
        public static final int chatting_item_forward_elegant_card = 2130969012;
        public static final int chatting_item_from = 2130969013;

        /*
         * 布局id
         */

        /**
         * These fields get their values from the static block below rather than at the
         * declaration. That means they are not constant expressions. They cannot be used as case
         * labels in a switch, and callers read the current value at run time instead of copying it
         * in. Changing a number in the block therefore takes effect after recompiling only this
         * class.
         */
        public static final int dialog_password_error;
        public static final int dialog_user_change_phone_success;
        public static final int fragment_login;
        public static final int fragment_login_by_phone;
        /**
         * These ids are written inline, unlike the blank ones above. The compiler copies each
         * number into every class that reads it. If one of these values changes, every class using
         * it must be recompiled too, or it keeps the old number. They can serve as switch case
         * labels.
         */
        public static final int view_conversation_setting_robot = 2130970053;
        /**
         * Neighbouring values are not contiguous: 2130970053 is followed by 2130970056, then
         * 2130970057. An id cannot be computed from a neighbour by adding an offset, so each one
         * has to be read from its own field.
         */
        public static final int view_filter_layout = 2130970056;
        public static final int view_header_group_cooperative_org = 2130970057;
        public static final int view_market_robot_item = 2130970058;
        public static final int view_member_list_item = 2130970059;
        public static final int view_message_screenshot = 2130970060;
        public static final int view_rimet_contact_empty = 2130970062;
        public static final int view_rimet_list_empty = 2130970063;
        public static final int view_rimet_list_empty_v2 = 2130970064;
        public static final int view_titlebar_layout = 2130970068;
        public static final int view_topic_emotion = 2130970069;
        public static final int view_topic_interaction = 2130970070;
        public static final int voice_play_view = 2130970072;
        public static final int voice_record_view = 2130970073;
        public static final int widget_setup_edit_view = 2130970075;

        // Assigned here rather than inline, so these are not compile-time constants.
        static {
            // Each blank field above must be assigned exactly once in this block. A second
            // assignment to the same field does not compile. The values exist from the moment
            // LayoutIds is first initialized, which happens on the first read of any of these
            // fields.
            activity_account_security = 2130968796;
            activity_activation = 2130968797;
            activity_change_password = 2130968820;
            activity_change_phone = 2130968821;
            activity_device_reset_confirm_layout = 2130968857;
            activity_device_reset_sms_confirm_layout = 2130968858;
            activity_device_reset_sms_verify_layout = 2130968859;
            activity_find_password = 2130968868;
            activity_find_password_by_admin = 2130968869;
            activity_forget_password = 2130968871;
            activity_login = 2130968887;
            activity_new_phone = 2130968898;
            activity_reset_pwd_by_phone = 2130968911;
            dialog_password_error = 2130969221;
            dialog_user_change_phone_success = 2130969230;
            // Example of the layout ids' shared prefix: 2130968796 (activity_account_security) is
            // 0x7F0400DC, and 2130969362 here is 0x7F040212. Every layout id in this class, inline
            // or assigned in the block, falls inside 0x7F04xxxx. None of them can equal a value in
            // Id, whose prefix differs.
            fragment_login = 2130969362;
            fragment_login_by_phone = 2130969363;
        }
}

    /**
     * Holds one int id per layout resource name. Every value has the form 0x7f04XXXX. Under
     * Android's resource id layout, the top byte 0x7f is the application package, the next byte
     * 0x04 is the type index shared by every entry here, and the low 16 bits are the entry index.
     * With a top byte of 0x7f every id stays below 0x80000000, so each one is a positive int. Each
     * field with a constant initializer is a compile-time constant that the compiler copies into
     * every class reading it, so a changed value only reaches callers once they are recompiled
     * too.
     */
    public static final class LayoutHistory {
        /**
         * Names are listed in ascending character order, and the ids rise with them one step per
         * entry within a run. From here down to color_selector_cell_container the run has no gaps:
         * 0x7f04022e - 0x7f0401b6 = 0x78 = 120, matching the 120 steps between the two names.
         */
        public static final int chatting_item_from_alipay_redpackets        = 0x7f0401b6;
        public static final int chatting_item_from_announce                  = 0x7f0401b7;
        public static final int chatting_item_from_announce_ding             = 0x7f0401b8;
        public static final int chatting_item_from_biz_namecard              = 0x7f0401b9;
        public static final int chatting_item_from_common_video              = 0x7f0401ba;
        public static final int chatting_item_from_conf_result               = 0x7f0401bb;
        public static final int chatting_item_from_crm_link                  = 0x7f0401bc;
        public static final int chatting_item_from_custom_file               = 0x7f0401bd;
        public static final int chatting_item_from_ding_card                 = 0x7f0401be;
        /**
         * The spelling decides the position: chatting_item_from_encrpt_picture sorts before
         * chatting_item_from_encrypt_voice because 'p' comes before 'y'. The matching entry on the
         * to side is named chatting_item_to_encrypt_picture. Building one name from the other by
         * swapping from and to will therefore not find the pair.
         */
        public static final int chatting_item_from_encrpt_picture            = 0x7f0401bf;
        public static final int chatting_item_from_encrypt_voice             = 0x7f0401c0;
        public static final int chatting_item_from_encrypted_file            = 0x7f0401c1;
        public static final int chatting_item_from_encrypted_file_v2         = 0x7f0401c2;
        public static final int chatting_item_from_enterprise_redpackets     = 0x7f0401c3;
        public static final int chatting_item_from_festival_redpackets       = 0x7f0401c4;
        public static final int chatting_item_from_file                      = 0x7f0401c5;
        public static final int chatting_item_from_file_link                 = 0x7f0401c6;
        public static final int chatting_item_from_file_v2                   = 0x7f0401c7;
        public static final int chatting_item_from_forward_combine           = 0x7f0401c8;
        public static final int chatting_item_from_gis                       = 0x7f0401c9;
        public static final int chatting_item_from_link                      = 0x7f0401ca;
        public static final int chatting_item_from_luckytime_plan            = 0x7f0401cb;
        public static final int chatting_item_from_luckytime_remind          = 0x7f0401cc;
        public static final int chatting_item_from_markdown_ex_bubble_btns   = 0x7f0401cd;
        public static final int chatting_item_from_markdown_ex_text          = 0x7f0401ce;
        public static final int chatting_item_from_markdown_text             = 0x7f0401cf;
        public static final int chatting_item_from_namecard                  = 0x7f0401d0;
        public static final int chatting_item_from_normal_redpackets         = 0x7f0401d1;
        public static final int chatting_item_from_picture                   = 0x7f0401d2;
        public static final int chatting_item_from_reply_msg                 = 0x7f0401d3;
        public static final int chatting_item_from_rich_text                 = 0x7f0401d4;
        public static final int chatting_item_from_space_picture             = 0x7f0401d5;
        public static final int chatting_item_from_space_video               = 0x7f0401d6;
        public static final int chatting_item_from_tao_coupon                = 0x7f0401d7;
        public static final int chatting_item_from_tao_goods                 = 0x7f0401d8;
        public static final int chatting_item_from_tao_redpackage            = 0x7f0401d9;
        public static final int chatting_item_from_tao_res                   = 0x7f0401da;
        public static final int chatting_item_from_text                      = 0x7f0401db;
        public static final int chatting_item_from_text_ding                 = 0x7f0401dc;
        public static final int chatting_item_from_third_party               = 0x7f0401dd;
        public static final int chatting_item_from_unknown                   = 0x7f0401de;
        public static final int chatting_item_from_unknown_v2                = 0x7f0401df;
        public static final int chatting_item_from_video                     = 0x7f0401e0;
        public static final int chatting_item_from_voice                     = 0x7f0401e1;
        public static final int chatting_item_from_voice_ding                = 0x7f0401e2;
        /**
         * Ids are laid out by name alone, so these single-sided entries sit between the from and
         * to groups and push the to ids further from their from partners.
         */
        public static final int chatting_item_greeting                       = 0x7f0401e3;
        public static final int chatting_item_group_activity_card            = 0x7f0401e4;
        public static final int chatting_item_group_bill                     = 0x7f0401e5;
        public static final int chatting_item_job                            = 0x7f0401e6;
        public static final int chatting_item_link                           = 0x7f0401e7;
        public static final int chatting_item_live_card_record               = 0x7f0401e8;
        public static final int chatting_item_markdown_btn                   = 0x7f0401e9;
        public static final int chatting_item_markdown_bubble_btn            = 0x7f0401ea;
        public static final int chatting_item_markdown_ex_btns               = 0x7f0401eb;
        public static final int chatting_item_markdown_from                  = 0x7f0401ec;
        public static final int chatting_item_markdown_no_avatar_card        = 0x7f0401ed;
        public static final int chatting_item_markdown_to                    = 0x7f0401ee;
        public static final int chatting_item_multiple_link                  = 0x7f0401ef;
        public static final int chatting_item_new_ding_card                  = 0x7f0401f0;
        public static final int chatting_item_new_ding_card_v2_from          = 0x7f0401f1;
        public static final int chatting_item_new_ding_card_v2_to            = 0x7f0401f2;
        public static final int chatting_item_no_avatar_card                 = 0x7f0401f3;
        public static final int chatting_item_oa_ex_btns                     = 0x7f0401f4;
        public static final int chatting_item_recording_footer               = 0x7f0401f5;
        public static final int chatting_item_resume                         = 0x7f0401f6;
        public static final int chatting_item_resume_auth                    = 0x7f0401f7;
        public static final int chatting_item_split_view                     = 0x7f0401f8;
        public static final int chatting_item_system                         = 0x7f0401f9;
        public static final int chatting_item_system_markdown                = 0x7f0401fa;
        /**
         * The to group, 48 names counting this one, is not the same set as the 45 from names
         * above. The distance between matching names therefore varies: from_alipay_redpackets to
         * to_alipay_redpackets is 0x7f0401fc - 0x7f0401b6 = 0x46 (70), while from_text to to_text
         * is 0x7f040223 - 0x7f0401db = 0x48 (72). A to id can never be derived from a from id by
         * adding a fixed offset.
         */
        public static final int chatting_item_to                             = 0x7f0401fb;
        public static final int chatting_item_to_alipay_redpackets           = 0x7f0401fc;
        public static final int chatting_item_to_announce                    = 0x7f0401fd;
        public static final int chatting_item_to_announce_ding               = 0x7f0401fe;
        public static final int chatting_item_to_biz_namecard                = 0x7f0401ff;
        /**
         * The id rolls from 0x7f0401ff to 0x7f040200 here. The carry stays inside the low 16-bit
         * entry index, so the package byte and type byte are unchanged.
         */
        public static final int chatting_item_to_common_video                = 0x7f040200;
        public static final int chatting_item_to_conf_result                 = 0x7f040201;
        public static final int chatting_item_to_crm_link                    = 0x7f040202;
        public static final int chatting_item_to_custom_file                 = 0x7f040203;
        public static final int chatting_item_to_encrypt_picture             = 0x7f040204;
        public static final int chatting_item_to_encrypt_voice               = 0x7f040205;
        public static final int chatting_item_to_encrypted_file              = 0x7f040206;
        public static final int chatting_item_to_encrypted_file_v2           = 0x7f040207;
        public static final int chatting_item_to_enterprise_redpackets       = 0x7f040208;
        public static final int chatting_item_to_festival_redpackets         = 0x7f040209;
        public static final int chatting_item_to_file                        = 0x7f04020a;
        public static final int chatting_item_to_file_link                   = 0x7f04020b;
        public static final int chatting_item_to_file_v2                     = 0x7f04020c;
        public static final int chatting_item_to_forward_combine             = 0x7f04020d;
        public static final int chatting_item_to_gis                         = 0x7f04020e;
        /**
         * This to entry has no chatting_item_from_ name. The name
         * im_chatting_item_from_interactive_card exists further down under the im_ prefix, with an
         * id outside this run. The same holds for mini_app_markdown_text and rich_text_card, so a
         * lookup that only rewrites the from/to word will miss them.
         */
        public static final int chatting_item_to_interactive_card            = 0x7f04020f;
        public static final int chatting_item_to_link                        = 0x7f040210;
        public static final int chatting_item_to_luckytime_plan              = 0x7f040211;
        public static final int chatting_item_to_luckytime_remind            = 0x7f040212;
        public static final int chatting_item_to_markdown_ex_text            = 0x7f040213;
        public static final int chatting_item_to_markdown_text               = 0x7f040214;
        public static final int chatting_item_to_mini_app_markdown_text      = 0x7f040215;
        public static final int chatting_item_to_namecard                    = 0x7f040216;
        public static final int chatting_item_to_normal_redpackets           = 0x7f040217;
        public static final int chatting_item_to_picture                     = 0x7f040218;
        public static final int chatting_item_to_reply_msg                   = 0x7f040219;
        public static final int chatting_item_to_rich_text                   = 0x7f04021a;
        public static final int chatting_item_to_rich_text_card              = 0x7f04021b;
        public static final int chatting_item_to_space_picture               = 0x7f04021c;
        public static final int chatting_item_to_space_video                 = 0x7f04021d;
        /**
         * Only the to side has a status layout under the chatting_item_ prefix; the related names
         * encrypt_chatting_item_status and chatting_item_system are separate entries.
         */
        public static final int chatting_item_to_status                      = 0x7f04021e;
        public static final int chatting_item_to_tao_coupon                  = 0x7f04021f;
        public static final int chatting_item_to_tao_goods                   = 0x7f040220;
        public static final int chatting_item_to_tao_redpackage              = 0x7f040221;
        public static final int chatting_item_to_tao_res                     = 0x7f040222;
        public static final int chatting_item_to_text                        = 0x7f040223;
        public static final int chatting_item_to_text_ding                   = 0x7f040224;
        public static final int chatting_item_to_third_party                 = 0x7f040225;
        public static final int chatting_item_to_unknown                     = 0x7f040226;
        public static final int chatting_item_to_unknown_v2                  = 0x7f040227;
        public static final int chatting_item_to_video                       = 0x7f040228;
        public static final int chatting_item_to_voice                       = 0x7f040229;
        public static final int chatting_item_to_voice_ding                  = 0x7f04022a;
        public static final int chatting_recruitment_top_tips                = 0x7f04022b;
        public static final int chatting_small_link                          = 0x7f04022c;
        public static final int color_selector_cell                          = 0x7f04022d;
        public static final int color_selector_cell_container                = 0x7f04022e;
        /**
         * The sequence jumps here from 0x7f04022e to 0x7f040232, so three index values have no
         * field in this class. From this point ids are not contiguous and cannot be worked out by
         * counting rows from a neighbour. Each one must be read by name.
         */
        public static final int common_action                                = 0x7f040232;
        public static final int common_btn_dark                              = 0x7f040236;
        public static final int common_dialog_bottom_sheet                   = 0x7f040237;
        public static final int common_dialog_hint_style                     = 0x7f040238;
        public static final int common_dialog_input_style                    = 0x7f040239;
        /**
         * A larger jump: 0x7f040239 to 0x7f04024e leaves 0x15 (21) index values without a field.
         * Later jumps follow the same rule, for example 0x7f040255 to 0x7f040259 and 0x7f04028f to
         * 0x7f0402ad.
         */
        public static final int conversation_links_list_footview             = 0x7f04024e;
        public static final int cropimage                                    = 0x7f04024f;
        public static final int cube_ptr_classic_default_header              = 0x7f040250;
        public static final int cube_ptr_simple_loading                      = 0x7f040251;
        public static final int custom_dialog                                = 0x7f040252;
        public static final int custom_dialog_v2                             = 0x7f040253;
        public static final int custom_dialog_v3                             = 0x7f040254;
        public static final int custom_plugin_header_view                    = 0x7f040255;
        /**
         * Ids still rise with the name order across the jumps. A field inserted by hand must keep
         * both orders, or code that assumes ascending ids for ascending names will misplace it.
         */
        public static final int dd_empty_layout                              = 0x7f040259;
        public static final int design_bottom_navigation_item                = 0x7f04026b;
        public static final int design_bottom_sheet_dialog                   = 0x7f04026c;
        public static final int design_layout_snackbar                       = 0x7f04026d;
        public static final int design_layout_snackbar_include               = 0x7f04026e;
        public static final int design_layout_tab_icon                       = 0x7f04026f;
        public static final int design_layout_tab_text                       = 0x7f040270;
        public static final int design_menu_item_action_area                 = 0x7f040271;
        public static final int design_navigation_item                       = 0x7f040272;
        public static final int design_navigation_item_header                = 0x7f040273;
        public static final int design_navigation_item_separator             = 0x7f040274;
        public static final int design_navigation_item_subheader             = 0x7f040275;
        public static final int design_navigation_menu                       = 0x7f040276;
        public static final int design_navigation_menu_item                  = 0x7f040277;
        public static final int design_text_input_password_icon              = 0x7f040278;
        public static final int dg_progress_bar_dialog                       = 0x7f040279;
        public static final int dialog_big_text                              = 0x7f04027b;
        public static final int dialog_custom_date_picker                    = 0x7f04027c;
        public static final int dialog_edit                                  = 0x7f04027d;
        public static final int dialog_external_share_image                  = 0x7f04027e;
        public static final int dialog_external_share_link                   = 0x7f04027f;
        public static final int dialog_external_share_text                   = 0x7f040280;
        public static final int dialog_image_folder                          = 0x7f040281;
        public static final int dialog_message_later_remind                  = 0x7f040282;
        public static final int dialog_password_error = R.layout.dialog_password_error;
        public static final int dialog_pwd_input                             = 0x7f040286;
        public static final int dialog_rating                                = 0x7f040287;
        public static final int dialog_scroll_text                           = 0x7f040288;
        public static final int dialog_select_date                           = 0x7f040289;
        public static final int dialog_select_date_time                      = 0x7f04028a;
        public static final int dialog_select_items                          = 0x7f04028b;
        public static final int dialog_share_emotion_package                 = 0x7f04028c;
        public static final int dialog_user_change_phone_success = R.layout.dialog_user_change_phone_success;
        public static final int dialog_user_verify_view                      = 0x7f04028f;
        /**
         * The jump from 0x7f04028f to 0x7f0402ad is 0x1e (30) values wide; neighbouring names do
         * not imply neighbouring ids.
         */
        public static final int dingding_timeline                            = 0x7f0402ad;
        public static final int dingtalkbase_emotion_list_item               = 0x7f0402ae;
        public static final int doc_font_panel_layout                        = 0x7f0402b0;
        public static final int doc_home_activity                            = 0x7f0402b1;
        public static final int doc_view_keyboard                            = 0x7f0402b2;
        public static final int doc_webview_activity                         = 0x7f0402b3;
        public static final int doc_webview_popup_activity                   = 0x7f0402b4;
        public static final int drop_menu_item                               = 0x7f0402b7;
        public static final int dt_ads_view_layout                           = 0x7f0402b8;
        public static final int dtpulltorefreshlayout_header                 = 0x7f0402b9;
        public static final int dynamic_emotion_item                         = 0x7f0402ba;
        public static final int dynamic_emotion_view                         = 0x7f0402bb;
        public static final int email_action                                 = 0x7f0402d4;
        public static final int emotion_detail_activity                      = 0x7f0402d5;
        public static final int emotion_detail_grid_item                     = 0x7f0402d6;
        public static final int emotion_download_record                      = 0x7f0402d7;
        public static final int emotion_fav                                  = 0x7f0402d8;
        public static final int emotion_fav_item                             = 0x7f0402d9;
        public static final int emotion_footer_view                          = 0x7f0402da;
        public static final int emotion_footer_view_v2                       = 0x7f0402db;
        public static final int emotion_grid_item                            = 0x7f0402dc;
        public static final int emotion_mine                                 = 0x7f0402dd;
        public static final int emotion_mine_adjust_sequence                 = 0x7f0402de;
        public static final int emotion_popupwindow_layout                   = 0x7f0402df;
        public static final int emotion_preview                              = 0x7f0402e0;
        public static final int emotion_single_grid_item                     = 0x7f0402e1;
        public static final int emotion_store                                = 0x7f0402e2;
        public static final int empty_header_view                            = 0x7f0402e3;
        public static final int empty_work_layout                            = 0x7f0402e4;
        public static final int encrypt_chatting_item_from                   = 0x7f0402e5;
        public static final int encrypt_chatting_item_status                 = 0x7f0402e6;
        public static final int encrypt_chatting_item_to                     = 0x7f0402e7;
        public static final int encrypt_picture_chatting_item_from           = 0x7f0402e8;
        public static final int filter_item_layout                           = 0x7f0402ea;
        public static final int filter_layout                                = 0x7f0402eb;
        public static final int float_weex_fragment_main                     = 0x7f0402ec;
        public static final int float_window_notify_type_general_remind_v3   = 0x7f0402ed;
        public static final int floating_toolbar_container_layout            = 0x7f0402ee;
        public static final int floating_toolbar_item_layout                 = 0x7f0402ef;
        public static final int footer_loading_view                          = 0x7f0402f0;
        public static final int footer_svg_recommend_feedback                = 0x7f0402f1;
        public static final int force_update_layout                          = 0x7f0402f2;
        public static final int forward_combine_to_task_tip                  = 0x7f0402f3;
        public static final int forward_session_item                         = 0x7f0402f4;
        public static final int four_avartar_view_large                      = 0x7f0402f5;
        public static final int fragment_category_session_empty              = 0x7f0402f8;
        public static final int fragment_common_entrance_empty               = 0x7f0402fa;
        public static final int fragment_conversation_members_empty_view     = 0x7f040301;
        public static final int fragment_group_chat_member                   = 0x7f040302;
        public static final int fragment_group_conversation                  = 0x7f040303;
        public static final int fragment_group_robot                         = 0x7f040304;
        public static final int fragment_im_list                             = 0x7f040305;
        public static final int fragment_im_list_burn_chat_empty             = 0x7f040306;
        public static final int fragment_im_list_default_empty               = 0x7f040307;
        public static final int fragment_layout_browser                      = 0x7f040308;
        public static final int fragment_layout_doc_edit                     = 0x7f040309;
        public static final int fragment_layout_doc_preview                  = 0x7f04030a;
        public static final int fragment_layout_doc_scan                     = 0x7f04030b;
        public static final int fragment_layout_grid                         = 0x7f04030c;
        public static final int fragment_layout_photo_browser                = 0x7f04030d;
        public static final int fragment_layout_picker                       = 0x7f04030e;
        public static final int fragment_layout_picker2                      = 0x7f04030f;
        public static final int fragment_layout_preview                      = 0x7f040310;
        public static final int fragment_layout_preview2                     = 0x7f040311;
        public static final int fragment_login = R.layout.fragment_login;
        public static final int fragment_login_by_phone = R.layout.fragment_login_by_phone;
        public static final int fragment_member_session_empty                = 0x7f040318;
        public static final int fragment_message                             = 0x7f040319;
        public static final int fragment_message_titlebar                    = 0x7f04031a;
        public static final int fragment_new_group_conversation              = 0x7f04031c;
        public static final int fragment_recruitment_hr_empty                = 0x7f04031d;
        public static final int fragment_recruitment_student_empty           = 0x7f04031e;
        public static final int fragment_tp_permission                       = 0x7f040321;
        public static final int fragment_with_actionbar_layout               = 0x7f040323;
        public static final int full_screen_voice_record                     = 0x7f040325;
        public static final int group_desc_edit                              = 0x7f040327;
        public static final int group_item_layout                            = 0x7f040328;
        public static final int group_item_title_layout                      = 0x7f040329;
        public static final int group_robot_list                             = 0x7f04032a;
        public static final int grp_chat_ad_view                             = 0x7f04032b;
        public static final int header_at_all                                = 0x7f04032c;
        public static final int header_check                                 = 0x7f04032d;
        public static final int home_drop_menu_item                          = 0x7f040330;
        public static final int home_header_widget_title                     = 0x7f040331;
        public static final int im_activity_chat_member_v2                   = 0x7f040332;
        public static final int im_activity_conversation_setting             = 0x7f040333;
        public static final int im_activity_remove_my_added_members          = 0x7f040334;
        public static final int im_alert_dialog                              = 0x7f040335;
        public static final int im_apply_join_group_activity                 = 0x7f040336;
        public static final int im_avatar_setting                            = 0x7f040337;
        public static final int im_avatar_setting_activity                   = 0x7f040338;
        public static final int im_avatar_setting_item                       = 0x7f040339;
        public static final int im_banner                                    = 0x7f04033a;
        public static final int im_chat_task                                 = 0x7f04033b;
        public static final int im_chatting_item_detail_markdown_text        = 0x7f04033c;
        /**
         * These sort after im_chat_task because names are compared character by character. After
         * the shared "im_chat", '_' (0x5f) comes before 't' (0x74), so im_chat_task precedes
         * im_chatting_item_detail_markdown_text.
         */
        public static final int im_chatting_item_from_interactive_card       = 0x7f04033d;
        public static final int im_chatting_item_from_mini_app_markdown_text = 0x7f04033e;
        public static final int im_chatting_item_from_rich_text_card         = 0x7f04033f;
        public static final int im_chatting_item_gmic_namecard               = 0x7f040340;
        public static final int im_connection_circle_chat_head               = 0x7f040341;
        public static final int im_conversation_create_guide                 = 0x7f040342;
        public static final int im_conversation_search_result                = 0x7f040343;
        public static final int im_dialog_share_success_title_layout         = 0x7f040344;
        public static final int im_enterprise_redpackets_b2c_banner_layout   = 0x7f040345;
        public static final int im_enterprise_redpackets_banner_layout       = 0x7f040346;
        public static final int im_fragment_members_v2                       = 0x7f040347;
        /**
         * The im_gmic_ from/to pair is adjacent, 0x7f040348 and 0x7f040349. Unlike the
         * chatting_item_ pairs, nothing else sorts between the two names.
         */
        public static final int im_gmic_chatting_item_from                   = 0x7f040348;
        public static final int im_gmic_chatting_item_to                     = 0x7f040349;
        public static final int im_group_bill_banner_layout                  = 0x7f04034a;
        public static final int im_group_name_setting_activity               = 0x7f04034b;
        public static final int im_img_btn_container                         = 0x7f04034c;
        public static final int im_layout_conversation_setting_function      = 0x7f04034d;
        public static final int im_layout_conversation_setting_header        = 0x7f04034e;
        public static final int im_layout_conversation_setting_member        = 0x7f04034f;
        public static final int im_layout_ding_grid_avatar                   = 0x7f040350;
        public static final int im_layout_md_core_content                    = 0x7f040351;
        public static final int im_layout_mini_app_tips                      = 0x7f040352;
        public static final int im_layout_reply_msg_content                  = 0x7f040353;
        public static final int im_layout_reply_msg_quote_content            = 0x7f040354;
        public static final int im_layout_session_chat_not_success           = 0x7f040355;
        public static final int im_layout_session_chat_safe_icon             = 0x7f040356;
        public static final int im_layout_session_notify                     = 0x7f040357;
        public static final int im_layout_session_recruitment                = 0x7f040358;
        public static final int im_layout_session_remind                     = 0x7f040359;
        public static final int im_layout_session_right                      = 0x7f04035a;
        public static final int im_layout_session_shortcut_entry             = 0x7f04035b;
        public static final int im_layout_title_security_animation           = 0x7f04035c;
        public static final int im_member_item                               = 0x7f04035d;
        public static final int im_new_push_task_more_item                   = 0x7f04035e;
        public static final int im_project_cycle_chat_head                   = 0x7f04035f;
        public static final int im_push_task_item                            = 0x7f040360;
        public static final int im_quick_bar_item_layout                     = 0x7f040361;
        public static final int im_quick_reply_message_item_view             = 0x7f040362;
        public static final int im_quick_reply_message_panel_view            = 0x7f040363;
        public static final int im_recruitment_sub_session_item_layout       = 0x7f040364;
        public static final int im_remove_my_added_members_item              = 0x7f040365;
        public static final int im_select_dialog                             = 0x7f040366;
        public static final int im_select_dialog_item                        = 0x7f040367;
        public static final int im_select_dialog_multichoice                 = 0x7f040368;
        public static final int im_select_dialog_singlechoice                = 0x7f040369;
        public static final int im_self_happy_redpackets_banner_layout       = 0x7f04036a;
        public static final int im_single_chat_task_head                     = 0x7f04036b;
        public static final int im_stub_topic_interaction                    = 0x7f04036c;
        public static final int im_user_status_layout                        = 0x7f04036d;
        public static final int include_accout_security_change_phone_layout  = 0x7f040370;
        public static final int include_common_dialog_bottom_sheet_item_view = 0x7f040371;
        public static final int include_divider_line                         = 0x7f040379;
        public static final int input_smart_tip_view                         = 0x7f040383;
        public static final int insert_link_popup_panel_layout               = 0x7f040384;
        public static final int insert_panel_layout                          = 0x7f040385;
        public static final int item_ads_list_guide                          = 0x7f040386;
        public static final int item_album_media                             = 0x7f040387;
        public static final int item_album_media2                            = 0x7f040388;
        public static final int item_album_media_camera                      = 0x7f040389;
        public static final int item_base_mode                               = 0x7f04038b;
        public static final int item_channel                                 = 0x7f04038c;
        public static final int item_channel_session                         = 0x7f04038d;
        public static final int item_chat_biz_namecard                       = 0x7f04038e;
        public static final int item_chat_toolbar                            = 0x7f040390;
        public static final int item_comment_link                            = 0x7f040391;
        /**
         * From here the runs are short: item_conversation_search_result_list at 0x7f040396 follows
         * item_comment_link at 0x7f040391, a gap of five values.
         */
        public static final int item_conversation_search_result_list         = 0x7f040396;
        public static final int item_conversation_setting_function           = 0x7f040397;
        public static final int item_custom_file                             = 0x7f040399;
        public static final int item_emotion_fast_send                       = 0x7f04039c;
        public static final int item_emotion_package                         = 0x7f04039d;
        public static final int item_emotion_search                          = 0x7f04039e;
        public static final int item_encrypted_file                          = 0x7f04039f;
        public static final int item_encrypted_file_v2                       = 0x7f0403a0;
        public static final int item_file                                    = 0x7f0403a1;
        public static final int item_file_link                               = 0x7f0403a2;
        public static final int item_file_v2                                 = 0x7f0403a3;
        public static final int item_file_v2_content_lines                   = 0x7f0403a4;
        public static final int item_file_v2_default_content                 = 0x7f0403a5;
        public static final int item_file_v2_footer                          = 0x7f0403a6;
        public static final int item_file_v2_header                          = 0x7f0403a7;
        public static final int item_form                                    = 0x7f0403a9;
        public static final int item_group_cooperative_org_select            = 0x7f0403aa;
        public static final int item_group_org_select                        = 0x7f0403ab;
        public static final int item_k_v                                     = 0x7f0403ad;
        public static final int item_member                                  = 0x7f0403b4;
        public static final int item_member_conversation                     = 0x7f0403b5;
        public static final int item_menu                                    = 0x7f0403b6;
        public static final int item_message_recipients_select_result        = 0x7f0403b7;
        public static final int item_msg_shortcut                            = 0x7f0403b8;
        public static final int item_msg_shortcut_single                     = 0x7f0403b9;
        public static final int item_new_msg_unread_member                   = 0x7f0403ba;
        public static final int item_oa_tab                                  = 0x7f0403bb;
        public static final int item_oa_tab2                                 = 0x7f0403bc;
        public static final int item_own_channel_session                     = 0x7f0403be;
        public static final int item_pic_compete_icon                        = 0x7f0403bf;
        public static final int item_pic_emotion_origin                      = 0x7f0403c0;
        public static final int item_popup_menu                              = 0x7f0403c1;
        public static final int item_robot_assist_setting                    = 0x7f0403c2;
        public static final int item_setting                                 = 0x7f0403c6;
        public static final int item_svr_grp_recommend_answer                = 0x7f0403c8;
        public static final int item_topic_interaction                       = 0x7f0403c9;
        public static final int item_tp_clip_frame                           = 0x7f0403ca;
        public static final int layout_action_menu_dialog                    = 0x7f0403ce;
        public static final int layout_arrow_list_dialog                     = 0x7f0403cf;
        public static final int layout_at_me_item                            = 0x7f0403d0;
        public static final int layout_base_qr                               = 0x7f0403d1;
        public static final int layout_bf_tabbar                             = 0x7f0403d2;
        public static final int layout_birth_conversation_settings           = 0x7f0403d3;
        public static final int layout_category_manager                      = 0x7f0403d4;
        public static final int layout_category_manager_footer               = 0x7f0403d5;
        public static final int layout_category_manager_header               = 0x7f0403d6;
        public static final int layout_category_manager_item                 = 0x7f0403d7;
        public static final int layout_category_move_header                  = 0x7f0403d8;
        public static final int layout_category_no_disturb_setting           = 0x7f0403d9;
        public static final int layout_category_session_list                 = 0x7f0403da;
        public static final int layout_category_setting                      = 0x7f0403db;
        /**
         * layout_categroy_footer_add sorts after layout_category_setting because, after the shared
         * "categ", 'o' comes before 'r'. Keep the name exactly as written, since both the sort
         * position and every lookup depend on it.
         */
        public static final int layout_categroy_footer_add                   = 0x7f0403dc;
        public static final int layout_categroy_head_edit                    = 0x7f0403dd;
        /**
         * The layout_cell_ entries run without gaps from 0x7f0403de to 0x7f0403e8, eleven ids for
         * eleven names, in the character order of their suffixes.
         */
        public static final int layout_cell_c1l1                             = 0x7f0403de;
        public static final int layout_cell_c1t1                             = 0x7f0403df;
        public static final int layout_cell_c1t2                             = 0x7f0403e0;
        public static final int layout_cell_c1t4                             = 0x7f0403e1;
        public static final int layout_cell_c2a1                             = 0x7f0403e2;
        public static final int layout_cell_c2a2                             = 0x7f0403e3;
        public static final int layout_cell_c3i1                             = 0x7f0403e4;
        public static final int layout_cell_c3i2                             = 0x7f0403e5;
        public static final int layout_cell_c4t1                             = 0x7f0403e6;
        public static final int layout_cell_c5c1                             = 0x7f0403e7;
        public static final int layout_cell_c5c2                             = 0x7f0403e8;
    }

    /**
     * id类
     */
    public final static class Id {
        /**
         * Every value in this class lies between 2131951671 (0x7F130037) and 2131956602
         * (0x7F13137A), so all share the upper half 0x7F13. Example: ALT = 2131951976 =
         * 0x7F130168. The upper half keeps these ids apart from the 0x7F04 layout ids, even though
         * both classes hold plain ints.
         */
        public static final int ALT = 2131951976;
        public static final int CTRL = 2131951977;
        public static final int FUNCTION = 2131951978;
        public static final int META = 2131951979;
        public static final int MyView1 = 2131955509;
        public static final int NEW = 2131951941;
        public static final int SHIFT = 2131951980;
        public static final int SYM = 2131951981;
        public static final int _uidic_forms_item_arrow = 2131956470;
        public static final int aab_add = 2131952671;
        public static final int about_dingtalk_gov_icon = 2131954865;
        public static final int above_divider = 2131952653;
        public static final int account;
        /**
         * Field order here is only roughly alphabetical and says nothing about value order. act_tv
         * (2131953641) sits next to action0 (2131953966), and action_bar_container (2131952801)
         * comes after action_bar_view_stub. Lookups must go by name, never by position or by
         * range.
         */
        public static final int act_tv = 2131953641;
        /**
         * action0, action1 and action2 happen to be consecutive (2131953966 to 2131953968), but
         * nothing in this class guarantees it. Looping over them by incrementing the first value
         * would break as soon as one of them moves.
         */
        public static final int action0 = 2131953966;
        public static final int action1 = 2131953967;
        public static final int action2 = 2131953968;
        public static final int action_bar;
        public static final int action_bar_activity_content = 2131951671;
        public static final int action_bar_root = 2131952797;
        public static final int action_bar_spinner = 2131951672;
        public static final int action_bar_subtitle = 2131952770;
        public static final int action_bar_title = 2131952769;
        public static final int action_bar_view_stub = 2131952903;
        public static final int action_bar_container = 2131952801;
        public static final int action_container = 2131952656;
        public static final int action_context_bar = 2131952803;
        public static final int action_divider = 2131955544;
        public static final int action_image = 2131955539;
        public static final int action_list = 2131955987;
        public static final int action_menu_divider = 2131951673;
        public static final int action_menu_presenter = 2131951674;
        public static final int action_mode_bar = 2131952799;
        public static final int action_mode_bar_stub = 2131952798;
        public static final int action_mode_close_button = 2131952771;
        public static final int action_name = 2131955337;
        public static final int action_text = 2131955540;
        public static final int actions = 2131955551;
        public static final int active = 2131955511;
        public static final int activity_chooser_view_content = 2131952772;
        public static final int add = 2131951850;
        public static final int add_app = 2131955249;
        public static final int add_view = 2131952642;
        public static final int adjust_height = 2131951967;
        public static final int adjust_width = 2131951968;
        public static final int admin_name;
        public static final int admin_org_info;
        public static final int ads_red_dot = 2131954728;
        public static final int ads_view = 2131952692;
        public static final int ads_view_layout = 2131952651;
        public static final int adsview_entrance = 2131955074;
        public static final int ai_auto_trans_receive_language_from = 2131952878;
        public static final int ai_auto_trans_receive_setting = 2131952876;
        public static final int ai_auto_trans_receive_setting_switch = 2131952877;
        public static final int ai_auto_trans_receive_setting_tip = 2131952880;
        public static final int ai_auto_trans_receive_show = 2131952879;
        public static final int ai_auto_trans_send_language_from = 2131952884;
        public static final int ai_auto_trans_send_show = 2131952885;
        public static final int ai_auto_trans_setting = 2131953407;
        public static final int aiv_head = 2131953588;
        public static final int aiv_header = 2131955118;
        public static final int aiv_user = 2131954849;
        public static final int album_container = 2131955951;
        public static final int album_cover = 2131956013;
        public static final int album_display_name = 2131956014;
        public static final int album_gv = 2131954542;
        /**
         * The album_item_media ids sit close together but out of step with their names: cbx is
         * 2131954908, cbx_icon is 2131954910, iv is 2131954906 and tv is 2131954912. Any code that
         * tells these views apart must compare each id exactly.
         */
        public static final int album_item_media_cbx = 2131954908;
        public static final int album_item_media_cbx_icon = 2131954910;
        public static final int album_item_media_iv = 2131954906;
        public static final int album_item_media_tv = 2131954912;
        public static final int album_name = 2131955952;
        public static final int album_photo = 2131953475;
        public static final int album_total = 2131956015;
        public static final int album_video_icon = 2131954907;
        public static final int alert = 2131955406;
        public static final int alertTitle = 2131952789;
        public static final int alert_activity_ok_txt = 2131955495;
        public static final int alert_activity_title_txt = 2131955493;
        /**
         * alignContent and align_content (further down) are separate ids with different values,
         * 2131951790 and 2131951938. The same holds for alignHeader and align_header, and for
         * alignParent and align_parent. Code that compares against one spelling never matches a
         * view tagged with the other, so the two cannot be merged or swapped.
         */
        public static final int alignContent = 2131951790;
        public static final int alignHeader = 2131951791;
        public static final int alignParent = 2131951792;
        public static final int align_content = 2131951938;
        public static final int align_header = 2131951939;
        public static final int align_panel_align_both_end_tv = 2131953481;
        public static final int align_panel_align_left_tv = 2131953478;
        public static final int align_panel_align_middle_tv = 2131953479;
        public static final int align_panel_align_right_tv = 2131953480;
        public static final int align_panel_indent_left_tv = 2131953482;
        public static final int align_panel_indent_right_tv = 2131953483;
        public static final int align_panel_olist_tv = 2131953477;
        public static final int align_panel_ulist_tv = 2131953476;
        public static final int align_parent = 2131951940;
        public static final int all = 2131951876;
        public static final int all_view = 2131955287;
        public static final int always = 2131951982;
        public static final int amount_plus_tv = 2131953525;
        public static final int amount_sub_tv = 2131953522;
        public static final int amount_unit_tv = 2131953524;
        public static final int amount_value_tv = 2131953523;
        public static final int announce_container = 2131953526;
        public static final int announce_edit_button = 2131953532;
        public static final int announce_edit_button_div = 2131953531;
        public static final int announce_edit_text = 2131953537;
        public static final int announce_empty_container = 2131953533;
        public static final int announce_empty_create = 2131953535;
        public static final int announce_empty_tip_edit = 2131953534;
        public static final int announce_info_name = 2131953527;
        public static final int announce_info_time = 2131953528;
        public static final int announce_info_unread_count = 2131953529;
        public static final int announce_text = 2131953530;
        public static final int answer_hint_layout_stub = 2131953824;
        public static final int apb_add = 2131952673;
        public static final int apply_text_editor = 2131954696;
        public static final int arrow = 2131951932;
        public static final int arrow_group_nick = 2131954676;
        public static final int arrow_group_upgrade = 2131954661;
        public static final int async = 2131951962;
        /**
         * Short names such as atv_alert, av_arrow and avaiv_right_person_icon stand as given. The
         * number is all that identifies the view, and the prefix carries no value the code reads.
         */
        public static final int atv_alert = 2131952677;
        public static final int auto = 2131951863;
        public static final int auto_trans_setting_toggle = 2131952883;
        public static final int av_arrow = 2131952681;
        public static final int avaiv_right_person_icon = 2131956403;
        public static final int avatar = 2131952703;
        public static final int avatar_icon = 2131955101;
        public static final int avatar_image = 2131951919;
        public static final int avatar_preview = 2131954697;
        public static final int avatar_user_icon = 2131955558;
        public static final int back = 2131955050;
        public static final int back_btn = 2131953494;
        public static final int back_button_tv = 2131955920;
        public static final int back_layout = 2131951675;
        public static final int background = 2131953174;
        public static final int banner = 2131954708;
        public static final int banner_icon = 2131955457;
        public static final int banner_title = 2131955458;
        public static final int barrier = 2131951820;
        public static final int baseline = 2131951959;
        public static final int beginning = 2131951936;
        public static final int bg_view = 2131956131;
        public static final int bill_banner_root = 2131954749;
        public static final int bill_detail = 2131954753;
        public static final int bill_detail_name_des = 2131954756;
        public static final int bill_detail_name_des_pre = 2131954755;
        public static final int bill_detail_name_des_suf = 2131954757;
        public static final int bill_detail_summary = 2131954754;
        public static final int bill_detail_title = 2131954759;
        public static final int bill_detail_total_remain = 2131954758;
        public static final int bill_pay_now = 2131954760;
        public static final int bill_sender = 2131954750;
        public static final int bill_sender_avatar = 2131954751;
        public static final int bill_sender_tips = 2131954752;
        public static final int bind_phone;
        public static final int bl_hide_conv_guide_layout = 2131955780;
        public static final int black_layout = 2131953512;
        public static final int blocking = 2131951963;
        public static final int blue = 2131951944;
        public static final int blue_linear = 2131951920;
        public static final int blue_main = 2131951921;
        public static final int blue_support = 2131951922;
        public static final int body = 2131955510;
        public static final int bold = 2131951912;
        public static final int border = 2131956152;
        public static final int border_img = 2131956153;
        public static final int border_list = 2131956155;
        public static final int border_style_dash_dot = 2131955861;
        public static final int border_style_dash_dot_dot = 2131955859;
        public static final int border_style_dash_dot_dot_iv = 2131955860;
        public static final int border_style_dash_dot_iv = 2131955862;
        public static final int border_style_dashed = 2131955863;
        public static final int border_style_dashed_iv = 2131955864;
        public static final int border_style_dotted = 2131955857;
        public static final int border_style_dotted_iv = 2131955858;
        public static final int border_style_double = 2131955879;
        public static final int border_style_double_iv = 2131955880;
        public static final int border_style_hair = 2131955855;
        public static final int border_style_hair_iv = 2131955856;
        public static final int border_style_medium = 2131955875;
        public static final int border_style_medium_dash_dot = 2131955871;
        public static final int border_style_medium_dash_dot_dot = 2131955867;
        public static final int border_style_medium_dash_dot_dot_iv = 2131955868;
        public static final int border_style_medium_dash_dot_iv = 2131955872;
        public static final int border_style_medium_dashed = 2131955873;
        public static final int border_style_medium_dashed_iv = 2131955874;
        public static final int border_style_medium_iv = 2131955876;
        public static final int border_style_slanted_dash_dot = 2131955869;
        public static final int border_style_slanted_dash_dot_iv = 2131955870;
        public static final int border_style_sub_panel_ll = 2131955854;
        public static final int border_style_thick = 2131955877;
        public static final int border_style_thick_iv = 2131955878;
        public static final int border_style_thin = 2131955865;
        public static final int border_style_thin_iv = 2131955866;
        public static final int bottom = 2131951793;
        public static final int bottom_avatar = 2131954703;
        public static final int bottom_avatar_select = 2131954704;
        public static final int bottom_bar = 2131956062;
        public static final int bottom_bar_container = 2131956070;
        public static final int bottom_container = 2131952978;
        public static final int bottom_cut = 2131956019;
        public static final int bottom_divider = 2131952657;
        public static final int bottom_edit = 2131956018;
        public static final int bottom_filter = 2131956016;
        public static final int bottom_goods = 2131956020;
        public static final int bottom_image = 2131956029;
        public static final int bottom_left_tip = 2131954403;
        public static final int bottom_line = 2131952893;
        public static final int bottom_right_tip = 2131954404;
        public static final int bottom_sticker = 2131956017;
        public static final int bottom_tag = 2131956021;
        public static final int bottom_title = 2131956159;
        public static final int bottom_to_top = 2131951971;
        public static final int bt_clear = 2131952678;
        public static final int btnClose = 2131956223;
        public static final int btn_action = 2131956299;
        public static final int btn_add_robot_next = 2131952869;
        public static final int btn_add_session = 2131954486;
        public static final int btn_add_to_group = 2131953186;
        public static final int btn_apply = 2131952965;
        public static final int btn_attention = 2131954921;
        public static final int btn_back = 2131952902;
        /**
         * btn_cancel (2131952087) and btn_ok (2131952833) are separate values from cancel and the
         * other cancel ids. Each name is its own id.
         */
        public static final int btn_cancel = 2131952087;
        public static final int btn_card_action_01 = 2131953851;
        public static final int btn_card_action_02 = 2131953853;
        public static final int btn_check = 2131952713;
        public static final int btn_close_card = 2131953846;
        public static final int btn_complete = 2131956154;
        public static final int btn_confirm = 2131955340;
        public static final int btn_continue = 2131953118;
        public static final int btn_continue_scan = 2131954529;
        public static final int btn_create = 2131953011;
        public static final int btn_create_burn_chat = 2131954512;
        public static final int btn_decrypt_message = 2131953116;
        public static final int btn_delete_last_clip = 2131956323;
        public static final int btn_divider = 2131954035;
        public static final int btn_done = 2131954521;
        public static final int btn_download_emotion = 2131954982;
        public static final int btn_edit = 2131954526;
        public static final int btn_edit_apply = 2131955434;
        public static final int btn_edit_cancel = 2131955432;
        public static final int btn_edit_font_default = 2131956420;
        public static final int btn_edit_font_monospace = 2131956421;
        public static final int btn_empty_action = 2131956543;
        public static final int btn_exit = 2131955488;
        public static final int btn_face = 2131955248;
        public static final int btn_fast = 2131956216;
        public static final int btn_fastest = 2131956217;
        public static final int btn_finish_select = 2131955286;
        public static final int btn_horizontal_headerline = 2131953893;
        public static final int btn_join_group = 2131955206;
        public static final int btn_layout = 2131953509;
        public static final int btn_left = 2131954034;
        public static final int btn_left_text = 2131953467;
        public static final int btn_load_message = 2131953114;
        public static final int btn_login;
        public static final int btn_next = 2131955489;
        public static final int btn_next_step;
        public static final int btn_normal = 2131956215;
        public static final int btn_ok = 2131952833;
        public static final int btn_play_pause = 2131956570;
        public static final int btn_preview_back = 2131955430;
        public static final int btn_preview_done = 2131955429;
        public static final int btn_receive_msg_able = 2131953121;
        public static final int btn_receive_msg_unable = 2131953120;
        public static final int btn_recommend_feedback = 2131954469;
        public static final int btn_record = 2131956207;
        public static final int btn_record_animated = 2131951676;
        public static final int btn_record_bg = 2131951677;
        public static final int btn_remove_admin = 2131955226;
        public static final int btn_remove_emotion = 2131954983;
        public static final int btn_remove_item = 2131955916;
        public static final int btn_right = 2131954036;
        public static final int btn_right_text = 2131953468;
        public static final int btn_robot_webhook_copy = 2131955336;
        public static final int btn_save = 2131952115;
        public static final int btn_save_space = 2131954530;
        public static final int btn_selected = 2131954550;
        public static final int btn_selected_clickable_area = 2131954551;
        public static final int btn_send = 2131953134;
        public static final int btn_send_origin = 2131954549;
        public static final int btn_send_origin_clickable_area = 2131954547;
        public static final int btn_session_hide = 2131955831;
        public static final int btn_share_material_save = 2131955986;
        public static final int btn_share_publish = 2131955985;
        public static final int btn_shoot = 2131954535;
        public static final int btn_single_action = 2131954457;
        public static final int btn_slow = 2131956214;
        public static final int btn_slowest = 2131956213;
        public static final int btn_start_chat = 2131953547;
        public static final int btn_sure = 2131954604;
        public static final int btn_taopai_share_confirm_cover = 2131956000;
        public static final int btn_taopai_share_confirm_tags = 2131956012;
        public static final int btn_taopai_share_result_confirm_share_result = 2131955997;
        public static final int btn_to_see_space = 2131954533;
        public static final int btn_toggle_flash = 2131951678;
        public static final int btn_translate_setting = 2131955400;
        public static final int btn_translate_setting_from = 2131955401;
        public static final int btn_translate_setting_to = 2131955402;
        public static final int btn_verify_code;
        public static final int btn_voice_record = 2131955250;
        public static final int btn_voice_switcher = 2131955246;
        public static final int btngroup_taopai_goods_list_bottom_btn = 2131956231;
        public static final int bubble_btn = 2131951679;
        public static final int bubble_btns_layout = 2131953808;
        public static final int bubble_btns_recycler_view = 2131953809;
        public static final int burn_chat_header_text = 2131953594;
        public static final int burn_chat_list_empty_info_btn = 2131954513;
        public static final int button = 2131951933;
        /**
         * The numeric suffix in these names does not follow value order: button3 (2131954693) is
         * lower than button2 (2131954694). Code should pick the field by name and must not assume
         * that a higher suffix means a higher id.
         */
        public static final int button1 = 2131954692;
        public static final int button2 = 2131954694;
        public static final int button3 = 2131954693;
        public static final int buttonPanel = 2131952777;
        public static final int button_check = 2131955479;
        public static final int button_layout = 2131955083;
        public static final int button_text = 2131955454;
        public static final int bv_piker_file_num = 2131956146;
        public static final int calendar_bottom_view = 2131951685;
        public static final int calendar_day_events_pager = 2131951686;
        public static final int calendar_list_empty_view = 2131951687;
        public static final int calendar_list_view = 2131951688;
        public static final int calendar_ll_list_empty_view = 2131951689;
        public static final int calendar_month_pager = 2131951690;
        public static final int calendar_tv_month_id = 2131951691;
        public static final int calendar_tv_month_layer = 2131951692;
        public static final int calendar_tv_week_id = 2131951693;
        public static final int calendar_view = 2131954150;
        public static final int calendar_week_month_switcher = 2131951694;
        public static final int calendar_week_pager = 2131951695;
        public static final int calendar_weekdar_forground = 2131951696;
        public static final int camera_alternate = 2131953597;
        public static final int camera_cancel = 2131953609;
        public static final int camera_flash = 2131953596;
        public static final int camera_frame = 2131956317;
        public static final int camera_glsurfaceview = 2131953599;
        public static final int camera_info_lly = 2131953600;
        public static final int camera_location = 2131953608;
        public static final int camera_location_info_lly = 2131953607;
        public static final int camera_location_lly = 2131953604;
        public static final int camera_overlay = 2131956262;
        public static final int camera_region = 2131953598;
        public static final int camera_takephoto = 2131953610;
        public static final int camera_time = 2131953601;
        public static final int camera_username = 2131953606;
        public static final int camera_username_lly = 2131953605;
        public static final int camera_view = 2131956261;
        public static final int camera_year = 2131953602;
        /**
         * cancel (2131952831), cancel_action (2131955541) and cancel_button (2131953485) are three
         * unrelated values. Matching on any one of them does not cover the others.
         */
        public static final int cancel = 2131952831;
        public static final int cancel_action = 2131955541;
        public static final int cancel_activate_tips_txt = 2131955494;
        public static final int cancel_btn_txt = 2131955516;
        public static final int cancel_button = 2131953485;
        public static final int cancel_tip = 2131954611;
        public static final int cancel_tip_bg = 2131954610;
        public static final int card_authed_badge = 2131954929;
        public static final int card_view_container = 2131953949;
        public static final int category_button = 2131956057;
        public static final int cb = 2131954815;
        public static final int cb_anonymous = 2131954134;
        public static final int cb_send_origin = 2131954543;
        public static final int cell_checkbox = 2131954617;
        public static final int cell_content = 2131953616;
        public static final int cell_content_image = 2131955137;
        public static final int cell_cooper = 2131953170;
        public static final int cell_custom_content = 2131955135;
        public static final int cell_edit_name = 2131955133;
        public static final int cell_enterprise_service_stub = 2131953169;
        public static final int cell_indicator = 2131953617;
        public static final int cell_left_avatar = 2131953611;
        public static final int cell_left_image = 2131953615;
        public static final int cell_left_subTitle = 2131953620;
        public static final int cell_left_tips = 2131953621;
        public static final int cell_left_title = 2131953619;
        public static final int cell_main_org = 2131956522;
        public static final int cell_middle_divider = 2131953622;
        public static final int cell_normal = 2131953172;
        public static final int cell_org = 2131953166;
        public static final int cell_right_image = 2131953618;
        public static final int cell_right_subTitle = 2131953624;
        public static final int cell_right_tips = 2131953625;
        public static final int cell_right_title = 2131953623;
        public static final int cell_service = 2131953173;
        public static final int cell_service_stub = 2131953168;
        public static final int cell_subTitle = 2131953613;
        public static final int cell_subTitle_right = 2131955136;
        public static final int cell_tips = 2131953614;
        /**
         * cell_title (2131953612) and cell_left_title (2131953619) are distinct ids, and so are
         * cell_subTitle and cell_left_subTitle. A view found under one of them is not found under
         * the other.
         */
        public static final int cell_title = 2131953612;
        public static final int cell_toggle = 2131953626;
        public static final int center = 2131951843;
        public static final int center_horizontal = 2131951904;
        public static final int center_vertical = 2131951905;
        public static final int chains = 2131951821;
        public static final int channel_bottom_layout = 2131955300;
        public static final int channel_close_layout = 2131952931;
        public static final int channel_icon = 2131953631;
        public static final int channel_info = 2131953639;
        public static final int channel_last_message = 2131953635;
        public static final int channel_name = 2131953632;
        public static final int channel_notify_layout = 2131953640;
        public static final int chat_add_app_footer_container = 2131955142;
        public static final int chat_add_app_footer_container_stub = 2131955266;
        public static final int chat_add_tower_light = 2131956602;
        public static final int chat_app_ads_view = 2131953047;
        public static final int chat_app_button_icon = 2131955138;
        public static final int chat_app_button_title = 2131955139;
        public static final int chat_app_grid = 2131955143;
        public static final int chat_app_indicator_layout = 2131955141;
        public static final int chat_app_pager = 2131955140;
        public static final int chat_banner = 2131955318;
        public static final int chat_bill_banner = 2131955316;
        public static final int chat_float_dialog = 2131953649;
        public static final int chat_float_dialog_close = 2131953654;
        public static final int chat_float_dialog_descrption = 2131953652;
        public static final int chat_float_dialog_icon = 2131953651;
        public static final int chat_float_dialog_send = 2131953653;
        public static final int chat_float_dialog_title = 2131953650;
        public static final int chat_float_dialog_stub = 2131955315;
        public static final int chat_grp_ad_banner_stub = 2131955312;
        public static final int chat_lucktime_banner = 2131955317;
        public static final int chat_task_tip = 2131954861;
        public static final int chatting_at_all_2_announcemen_divide_line = 2131953718;

        /*
         * Fields are listed by name, not by value. For example chatting_btn is 2131953840 while the
         * next-but-one field, chatting_card_view, is the smaller 2131953688. Code must not assume the
         * values ascend in declaration order, or compute one id from another by an offset.
         */

        /**
         * Every value shown is positive and below Integer.MAX_VALUE (2147483647). The largest,
         * clear_view at 2131956582, leaves 15527065 of headroom. An int literal above 2147483647
         * does not compile, so any new value must stay in this range.
         */
        public static final int chatting_at_all_2_announcement = 2131953719;
        public static final int chatting_auto_audio_to_text_tip_tv = 2131953703;
        public static final int chatting_btn = 2131953840;
        public static final int chatting_cancel = 2131953952;
        public static final int chatting_card_view = 2131953688;
        public static final int chatting_content = 2131953732;
        public static final int chatting_content_icon = 2131953777;
        public static final int chatting_content_image = 2131953689;
        public static final int chatting_content_jump = 2131953735;
        public static final int chatting_content_link_img = 2131953778;
        public static final int chatting_content_location_sub_text = 2131953803;
        public static final int chatting_content_location_text = 2131953802;
        public static final int chatting_content_size = 2131953790;
        public static final int chatting_content_time = 2131953734;
        public static final int chatting_content_title = 2131953733;
        /**
         * These three ids are consecutive: chatting_content_tv 2131952958, chatting_divide_line_v
         * 2131952959, chatting_content_translate_tv 2131952960. Nothing in this class ties them
         * together, so changing one does not move the others.
         */
        public static final int chatting_content_translate_tv = 2131952960;
        public static final int chatting_content_tv = 2131952958;
        public static final int chatting_content_tv_link_author = 2131953873;
        public static final int chatting_content_tv_link_date = 2131953874;
        public static final int chatting_content_tv_link_tips = 2131953780;
        public static final int chatting_content_tv_link_title = 2131953779;
        public static final int chatting_content_view_container = 2131953655;
        public static final int chatting_content_view_stub = 2131953663;
        public static final int chatting_divide_line_v = 2131952959;
        public static final int chatting_image = 2131953839;
        public static final int chatting_image_marker = 2131954989;
        public static final int chatting_item_hidden_select = 2131953681;
        public static final int chatting_item_hidden_time = 2131953680;
        public static final int chatting_item_progress = 2131953713;
        public static final int chatting_job_creator_avatar = 2131953861;
        public static final int chatting_job_creator_certification_icon = 2131953862;
        public static final int chatting_job_creator_container = 2131953860;
        public static final int chatting_job_enterprise_logo = 2131953864;
        public static final int chatting_job_info = 2131953856;
        public static final int chatting_notsuccess_iv = 2131953951;
        public static final int chatting_recruitment_arrow = 2131953956;
        public static final int chatting_recruitment_text_left = 2131953954;
        public static final int chatting_recruitment_text_right = 2131953955;
        public static final int chatting_redpoint_icon = 2131953704;
        public static final int chatting_resume_auth_left = 2131953943;
        public static final int chatting_resume_auth_line = 2131953944;
        public static final int chatting_resume_auth_right = 2131953945;
        public static final int chatting_resume_auth_status = 2131953946;
        public static final int chatting_resume_auth_text = 2131953942;
        public static final int chatting_resume_avatar = 2131953917;
        public static final int chatting_resume_certification_icon = 2131953918;
        public static final int chatting_resume_img1 = 2131953925;
        public static final int chatting_resume_img2 = 2131953931;
        public static final int chatting_resume_img3 = 2131953936;
        public static final int chatting_resume_info = 2131953916;
        public static final int chatting_resume_record1 = 2131953924;
        public static final int chatting_resume_record2 = 2131953930;
        public static final int chatting_resume_record3 = 2131953935;
        public static final int chatting_resume_record_info1 = 2131953927;
        public static final int chatting_resume_video_tip = 2131953921;
        public static final int chatting_status_progress = 2131953950;
        public static final int chatting_time_tv = 2131953914;
        public static final int chatting_title = 2131953658;
        /**
         * This value, 2131955292, sits well above the other chatting_ ids, which run from
         * 2131952958 to 2131954989. The shared name prefix says nothing about the numeric range.
         */
        public static final int chatting_top_tip_bar = 2131955292;
        public static final int chatting_translate = 2131953695;
        public static final int chatting_translate_divide_line_v = 2131953694;
        public static final int chatting_translate_status_tv = 2131953667;
        public static final int chatting_tv_duplicate_btn = 2131953664;
        public static final int chatting_tv_job_creator_info = 2131953863;
        public static final int chatting_tv_job_enterprise_cert = 2131953866;
        public static final int chatting_tv_job_enterprise_desc = 2131953859;
        public static final int chatting_tv_job_enterprise_name = 2131953865;
        public static final int chatting_tv_job_enterprise_sub_desc = 2131953867;
        public static final int chatting_tv_job_salary = 2131953858;
        public static final int chatting_tv_job_title = 2131953857;
        public static final int chatting_tv_resume_enterprise1 = 2131953928;
        public static final int chatting_tv_resume_enterprise2 = 2131953933;
        public static final int chatting_tv_resume_enterprise3 = 2131953938;
        public static final int chatting_tv_resume_job1 = 2131953929;
        public static final int chatting_tv_resume_job2 = 2131953934;
        public static final int chatting_tv_resume_job3 = 2131953939;
        public static final int chatting_tv_resume_major = 2131953923;
        public static final int chatting_tv_resume_name = 2131953920;
        public static final int chatting_tv_resume_name_container = 2131953919;
        public static final int chatting_tv_resume_time1 = 2131953926;
        public static final int chatting_tv_resume_time2 = 2131953932;
        public static final int chatting_tv_resume_time3 = 2131953937;
        public static final int chatting_unreadcount_tv1 = 2131953712;
        public static final int chatting_upload_image_layer = 2131953772;
        /**
         * The name is spelled with three t's. References must use chattting_avatar exactly,
         * because this class declares no chatting_avatar.
         */
        public static final int chattting_avatar = 2131953677;
        public static final int check_answer = 2131953729;
        public static final int check_num = 2131955554;
        public static final int checkbox = 2131952795;
        public static final int child_container = 2131953585;
        public static final int chronometer = 2131955548;
        public static final int circle = 2131952014;
        public static final int circle_square = 2131952015;
        public static final int clear_view = 2131956582;
        public static final int click_view = 2131953451;
        public static final int clip_horizontal = 2131951914;
        public static final int clip_list = 2131954242;
        public static final int clip_mup_framelayout = 2131955938;
        public static final int clip_seeklinelayout = 2131955937;
        public static final int clip_vertical = 2131951915;
        public static final int close = 2131952829;
        public static final int close_layout = 2131951697;
        public static final int close_txt = 2131955502;
        public static final int collapseActionView = 2131951983;
        public static final int collapsing = 2131956224;
        public static final int color_pick_box = 2131953501;
        public static final int color_picker = 2131956418;
        public static final int color_selector = 2131956023;
        public static final int column = 2131951948;
        public static final int column_reverse = 2131951949;
        public static final int combine_praise_view = 2131953751;
        public static final int comment_tip_split = 2131955163;
        public static final int comment_view = 2131953768;
        public static final int common = 2131951930;
        public static final int compete_icon = 2131955075;
        public static final int compete_icon_stub = 2131953692;
        public static final int confetti = 2131955329;
        public static final int confirm = 2131956025;
        public static final int confirm_password;
        public static final int confirm_pwd = 2131953333;
        public static final int contact = 2131953991;
        public static final int container = 2131951698;
        public static final int container_download_record = 2131955182;
        public static final int container_emotion_package_intro = 2131954426;
        public static final int container_mine_favorite = 2131955180;
        public static final int container_topic_emotion_intro = 2131954432;
        public static final int content = 2131951699;
        public static final int contentPanel = 2131952780;
        public static final int content_container = 2131952655;
        public static final int content_layout = 2131954625;
        public static final int content_pane = 2131955921;
        public static final int conversation_at_all_restricted_admin = 2131953053;
        public static final int conversation_at_all_restricted_admin_toggle = 2131953055;
        public static final int conversation_desc = 2131953069;
        public static final int conversation_desc_sub_title = 2131953070;
        public static final int conversation_forbidden_add_friend = 2131953087;
        public static final int conversation_forbidden_add_friend_toggle = 2131953089;
        public static final int conversation_group_ring = 2131953083;
        public static final int conversation_history_toggle = 2131953009;
        public static final int conversation_search_by_file_iv = 2131953100;
        public static final int conversation_search_by_link_iv = 2131953102;
        public static final int conversation_search_by_pic_iv = 2131953098;
        public static final int conversation_search_result_list = 2131954735;
        public static final int conversation_search_result_swipe = 2131954734;
        public static final int conversation_setting_arrow = 2131953386;
        public static final int conversation_setting_ban_words = 2131953076;
        public static final int conversation_setting_bill = 2131953080;
        public static final int conversation_setting_bill_tips = 2131953081;
        public static final int conversation_setting_bill_toggle = 2131953082;
        public static final int conversation_setting_clear = 2131953410;
        /**
         * conversation_setting_disban (2131953091) and conversation_setting_disband (2131954688)
         * are separate constants with different values, not aliases. Swapping one for the other at
         * a call site changes which id is used.
         */
        public static final int conversation_setting_disban = 2131953091;
        /**
         * See conversation_setting_disban above: the similar name holds a different value,
         * 2131954688.
         */
        public static final int conversation_setting_disband = 2131954688;
        public static final int conversation_setting_enterprise_icon = 2131954668;
        public static final int conversation_setting_group_anchor = 2131953075;
        public static final int conversation_setting_groupid_searchable = 2131953066;
        public static final int conversation_setting_groupid_searchable_tips = 2131953067;
        public static final int conversation_setting_groupid_searchable_toggle = 2131953068;
        public static final int conversation_setting_live = 2131953077;
        public static final int conversation_setting_live_tips = 2131953078;
        public static final int conversation_setting_live_toggle = 2131953079;
        public static final int conversation_setting_only_master_validate = 2131953057;
        public static final int conversation_setting_only_master_validate_toggle = 2131953059;
        public static final int conversation_setting_owner_modify = 2131953040;
        public static final int conversation_setting_owner_modify_tips = 2131953041;
        public static final int conversation_setting_owner_modify_toggle = 2131953042;
        public static final int conversation_setting_quit = 2131954685;
        public static final int conversation_setting_toggle = 2131952947;
        public static final int conversation_setting_top = 2131953287;
        public static final int conversation_setting_transmit = 2131953090;
        public static final int conversation_show_history = 2131953062;
        public static final int conversation_show_history_toggle = 2131953064;
        public static final int conversation_sticky_toggle = 2131952949;
        public static final int coordinator = 2131954086;
        public static final int countType = 2131951809;
        public static final int cover = 2131956221;
        public static final int create_burn_chat = 2131954731;
        public static final int create_burn_chat_diver = 2131954732;
        public static final int create_enterprise = 2131954729;
        public static final int create_enterprise_diver = 2131954730;
        public static final int create_normal = 2131954733;
        public static final int create_ticket = 2131953731;
        public static final int crop = 2131953490;
        public static final int cropImageView = 2131956059;
        public static final int crop_image = 2131956063;
        public static final int crumb_icon = 2131954972;
        public static final int crumb_name = 2131954971;
        public static final int cspace_watermark = 2131953816;
        public static final int cun_progress_bar_container = 2131954095;
        /**
         * The four curtain ids are consecutive, 2131951700 to 2131951703, in bottom, left, right,
         * top order, matching their alphabetical order here. The values are independent literals,
         * so editing one leaves the rest unchanged.
         */
        public static final int curtain_bottom = 2131951700;
        public static final int curtain_left = 2131951701;
        public static final int curtain_right = 2131951702;
        public static final int curtain_top = 2131951703;
        public static final int custom = 2131951931;
        public static final int customPanel = 2131952786;
        public static final int cut = 2131956026;
        public static final int dark = 2131951993;
        public static final int date = 2131954942;
        public static final int date_btn_cancel = 2131954100;
        public static final int date_btn_sure = 2131954101;
        public static final int dd_user_status = 2131953384;
        public static final int deal_crop = 2131953498;
        public static final int deal_pen = 2131953496;
        public static final int deal_pix = 2131953497;
        public static final int deal_text = 2131953499;
        public static final int deal_tool_box = 2131953493;
        public static final int decor_content_parent = 2131952800;
        public static final int decorated_disabled = 2131951877;
        public static final int decoration_for_avatar = 2131953676;
        public static final int decrypt_progress = 2131954436;
        public static final int decrypt_retry = 2131954437;
        public static final int default_activity_button = 2131952775;
        public static final int default_avatars_list = 2131954699;
        public static final int defaults = 2131951878;
        public static final int desc = 2131951861;
        public static final int descr = 2131955505;
        public static final int design_bottom_sheet = 2131954088;
        public static final int design_menu_item_action_area = 2131954093;
        public static final int design_menu_item_action_area_stub = 2131954092;
        public static final int design_menu_item_text = 2131954091;
        public static final int design_navigation_view = 2131954090;
        public static final int dialog_background = 2131954606;
        public static final int dialog_bg = 2131955806;
        public static final int dialog_content = 2131954113;
        public static final int dialog_edit_share_link_content_ll = 2131954103;
        public static final int dialog_edittext = 2131954102;
        public static final int dialog_info = 2131954121;
        /**
         * dialog_left is 2131954125 and dialog_right is the smaller 2131954123, with dialog_msg
         * 2131954122 and dialog_view 2131954124 around them. Neither the left/right naming nor the
         * listing order reflects numeric order.
         */
        public static final int dialog_left = 2131954125;
        public static final int dialog_msg = 2131954122;
        public static final int dialog_right = 2131954123;
        public static final int dialog_title = 2131954114;
        public static final int dialog_view = 2131954124;
        public static final int dib_delete = 2131952670;
        public static final int dimensions = 2131951822;
        public static final int ding_list_txt_avatar = 2131955403;
        public static final int ding_list_txt_minor_prompt = 2131955405;
        public static final int ding_list_txt_name = 2131955404;
        public static final int direct = 2131951823;
        public static final int disableHome = 2131951837;
        public static final int discard = 2131954023;
        public static final int display_area = 2131956156;
        public static final int div_action = 2131953852;
        public static final int divider = 2131954468;
        public static final int divider_bottom = 2131953288;
        public static final int divider_choose_header = 2131955153;
        public static final int divider_dept_employee = 2131955046;
        public static final int divider_disband = 2131953092;
        public static final int divider_emotion_del = 2131954419;
        public static final int divider_emotion_store = 2131954410;
        public static final int divider_group_header_line = 2131954771;
        public static final int divider_line = 2131953000;
        public static final int divider_link_content_load_status = 2131955275;
        public static final int divider_link_url = 2131953878;
        public static final int divider_pull = 2131955567;
        public static final int divider_title = 2131955561;
        public static final int divider_top = 2131953284;
        public static final int dlg_banner_dot_layout = 2131953546;
        public static final int dlg_banner_viewPager = 2131953544;
        public static final int dlg_bottom_line = 2131953548;
        public static final int dlg_close = 2131953545;
        public static final int dlg_rl = 2131953543;
        public static final int doc_edge_detect_view = 2131954523;
        public static final int doc_keyboardview = 2131951704;
        public static final int doc_webview = 2131954284;
        public static final int dot = 2131951942;
        public static final int dotNoticeView = 2131951705;
        public static final int dotType = 2131951810;
        public static final int down = 2131951834;
        public static final int download_content = 2131954470;
        public static final int download_progress = 2131954247;
        public static final int download_title = 2131956472;
        public static final int drag_handle = 2131951706;
        public static final int drag_hide = 2131955127;
        public static final int dt_red_view = 2131954296;
        public static final int dt_signal = 2131953678;
        public static final int duration = 2131956222;
        public static final int dy_emotion_view = 2131955170;
        public static final int edit = 2131953491;
        public static final int editText = 2131952576;
        public static final int edit_answer = 2131955088;
        public static final int edit_cut_seeklinelayout = 2131955421;
        public static final int edit_extra_message = 2131954163;
        public static final int edit_icon = 2131954766;
        public static final int edit_music_seeklinelayout = 2131955439;
        public static final int edit_query = 2131952804;
        public static final int edit_text = 2131953513;
        public static final int edit_view = 2131956581;
        public static final int edt_conversation_title = 2131952992;
        public static final int edt_search = 2131954306;
        public static final int edt_share_say_words = 2131954106;
        public static final int edt_translate_result = 2131955396;
        public static final int emoji_grid = 2131955349;
        public static final int emotion_container = 2131954424;
        public static final int emotion_del = 2131954420;
        public static final int emotion_footer_view = 2131955264;
        public static final int emotion_image_one = 2131956559;
        public static final int emotion_image_three = 2131956561;
        public static final int emotion_image_two = 2131956560;
        public static final int emotion_pager = 2131954407;
        public static final int emotion_pager_point = 2131954408;
        public static final int emotion_search = 2131956410;
        /**
         * emotion_setting (2131954414) is larger than the adjacent emotion_store (2131954409) and
         * emotion_tabs (2131954413). This is another case where alphabetical listing and numeric
         * value disagree.
         */
        public static final int emotion_setting = 2131954414;
        public static final int emotion_store = 2131954409;
        public static final int emotion_tabs = 2131954413;
        public static final int empty_channel_info = 2131952932;
        public static final int empty_icon = 2131952939;
        public static final int empty_layout = 2131951707;
        public static final int empty_tip = 2131954540;
        public static final int empty_tip_txt = 2131954541;
        public static final int empty_view = 2131954485;
        public static final int empty_view_button = 2131952663;
        public static final int empty_view_detail = 2131952661;
        public static final int empty_view_icon = 2131952658;
        public static final int empty_view_image = 2131952659;
        public static final int empty_view_link = 2131952662;
        public static final int empty_view_title = 2131952660;
        public static final int end = 2131951794;
        public static final int end_padder = 2131955553;
        public static final int enter_channel = 2131953638;
        public static final int enterAlways = 2131951844;
        public static final int enterAlwaysCollapsed = 2131951845;
        public static final int enterprise_icon = 2131952834;
        public static final int enterprise_name = 2131954698;
        public static final int enterprise_session_icon = 2131954475;
        public static final int errorView = 2131955270;
        public static final int et_cid = 2131953112;
        public static final int et_content = 2131953590;
        public static final int et_evaluate = 2131954133;
        public static final int et_font_input = 2131956163;
        public static final int et_input = 2131953976;
        public static final int et_mid = 2131953113;
        public static final int et_modify_group_nick = 2131953246;
        public static final int et_password;
        public static final int et_phone;
        public static final int et_sendmessage = 2131955253;
        public static final int et_sendmessage_banned = 2131955260;
        public static final int et_share_desc = 2131955975;
        public static final int et_share_title = 2131955971;
        public static final int et_topic_emotion_search = 2131955379;
        public static final int et_use_rname;
        public static final int et_user_account;
        public static final int et_verify_code;
        public static final int exitUntilCollapsed = 2131951846;
        public static final int expand_activities_button = 2131952773;
        public static final int expanded_menu = 2131952794;
        public static final int extend_item = 2131956336;
        public static final int face = 2131954405;
        public static final int face_select = 2131954406;
        public static final int feedback = 2131953730;
        public static final int festival_msg_bg = 2131953799;
        public static final int fgelv_tag_changed_visibility = 2131951708;
        public static final int file_helper = 2131953255;
        public static final int fill = 2131951916;
        public static final int fill_horizontal = 2131951917;
        public static final int fill_vertical = 2131951906;
        public static final int filled = 2131952001;
        public static final int filter = 2131956115;
        public static final int filter_choose_backview = 2131956088;
        public static final int filter_choose_coverview = 2131956087;
        public static final int filter_choose_imageview = 2131956089;
        public static final int filter_close = 2131955067;
        public static final int filter_imageview = 2131956086;
        public static final int filter_key = 2131954443;
        public static final int filter_layout = 2131955328;
        public static final int filter_textview = 2131954440;
        public static final int find_password_way_ll;
        public static final int finish;
        public static final int fit_image = 2131952016;
        public static final int fixed = 2131951999;
        public static final int fl_actionbar = 2131952901;
        public static final int fl_avatar = 2131954927;
        public static final int fl_bar_content = 2131952898;
        public static final int fl_bottom_menu = 2131955299;
        public static final int fl_btn_parent = 2131953913;
        public static final int fl_camera_preview = 2131952899;
        public static final int fl_celebrate = 2131955294;
        public static final int fl_clip_control_imageview = 2131955936;
        public static final int fl_clip_preview_outer = 2131955932;
        public static final int fl_close = 2131952715;
        public static final int fl_container = 2131952668;
        public static final int fl_content = 2131953377;
        public static final int fl_ding_card_container = 2131953912;
        public static final int fl_draft_delete = 2131956414;
        public static final int fl_edit_fragment_layout = 2131956126;
        public static final int fl_emotion_search_result = 2131955381;
        public static final int fl_extend_container = 2131954421;
        public static final int fl_footer = 2131954456;
        public static final int fl_fragment_container = 2131953194;
        public static final int fl_fragment_root = 2131956443;
        public static final int fl_group_robot_container = 2131954643;
        public static final int fl_icon = 2131953762;
        public static final int fl_im_connection_circle_head = 2131954726;
        public static final int fl_im_project_circle_head = 2131954821;
        public static final int fl_image_container = 2131954536;
        public static final int fl_item_root = 2131952644;
        public static final int fl_preview_area_extra = 2131955533;
        /**
         * fl_preview_visible (2131955934) and fl_clip_preview_outer (2131955932) differ by 2, with
         * fl_clip_control_imageview at 2131955936. Nearby values do not imply a shared name
         * prefix, and the reverse does not hold either.
         */
        public static final int fl_preview_visible = 2131955934;
        public static final int fl_progress_root = 2131956312;
        public static final int fl_quick_parent = 2131955254;
        public static final int fl_record_btn = 2131956206;
        public static final int fl_response_container = 2131955236;
        public static final int fl_right_area = 2131954981;
        public static final int fl_root = 2131952649;
        public static final int fl_search_result_container = 2131953106;
        public static final int fl_sendmessage_parent = 2131955251;
        public static final int fl_taopai_clip_local_video_indicator_content_space = 2131956303;
        public static final int fl_taopai_share_covers_current_cover_container = 2131956102;
        public static final int fl_taopai_share_select_local_cover_img = 2131956003;
        public static final int fl_taopai_share_select_local_photo_file_mask = 2131956004;
        public static final int fl_task_icon = 2131955362;
        public static final int fl_title_root = 2131955970;
        public static final int fl_titlebar = 2131953289;
        public static final int fl_toolbar_item_icon = 2131956401;
        public static final int fl_top_bar = 2131955929;
        public static final int fl_top_container = 2131954415;
        public static final int fl_vimv_button = 2131952685;
        public static final int fl_weex_root = 2131956168;
        public static final int flat_menu_view = 2131953095;
        public static final int flex_end = 2131951954;
        public static final int flex_start = 2131951955;
        public static final int float_approval_icon = 2131953577;
        public static final int float_approval_title = 2131953578;
        public static final int float_feeds_icon = 2131953583;
        public static final int float_feeds_title = 2131953584;
        public static final int float_live_icon = 2131953580;
        public static final int float_live_title = 2131953581;
        public static final int float_window_tab = 2131953575;
        public static final int float_window_tab_approval = 2131953576;
        public static final int float_window_tab_feeds = 2131953582;
        public static final int float_window_tab_live = 2131953579;
        public static final int floating_bar_icon = 2131954466;
        public static final int floating_bar_item_keyboard_icon = 2131954271;
        public static final int floating_bar_item_keyboard_split = 2131954272;
        public static final int floating_bar_item_send_button = 2131954273;
        public static final int floating_bar_item_split = 2131954467;
        public static final int fold = 2131954711;
        public static final int folded_packet = 2131954706;
        public static final int folded_packet_text = 2131954707;
        public static final int folder_image = 2131956096;
        public static final int folder_name_text = 2131956097;
        public static final int follow_panel_add_text = 2131955883;
        public static final int follow_panel_cancel_all = 2131955886;
        public static final int follow_panel_cancel_all_text = 2131955887;
        public static final int follow_panel_follow_all = 2131955881;
        public static final int follow_panel_follow_area = 2131955882;
        public static final int follow_panel_hide_all = 2131955884;
        public static final int follow_panel_hide_all_text = 2131955885;
        public static final int follow_panel_view = 2131955888;
        public static final int follow_panel_view_text = 2131955889;
        /**
         * Last field of Id. Because fields are kept in name order, a new constant belongs at its
         * alphabetical position, not at the end. Its value must be chosen independently of its
         * neighbours.
         */
        public static final int follow_recorder_button = 2131956244;

	    /*
    	 * Every field here that has an initializer is a compile-time constant. Java copies such values
    	 * into each class that reads them, and they can serve as switch case labels. If a value
    	 * changes, the classes that use it keep the old number until they are recompiled. Callers must
    	 * refer to a field by its name exactly as spelled, so renaming one breaks every use.
    	 */


		/**
		 * Entries are sorted by name in plain character order, not by value. Uppercase letters
		 * sort before underscore, and underscore sorts before lowercase. That is why
		 * iMNameTextView comes before ic_action, iconType before icon_add, and iv_Recorder before
		 * iv_admin. New entries should keep this order. The shown values run from 2131951709 to
		 * 2131956575. Both ends are below Integer.MAX_VALUE (2147483647), so every value is a
		 * positive int.
		 */
		public static final int font_panel_bg_color = 2131954258;
		public static final int font_panel_bold_tv = 2131954248;
		/**
		 * The value order here is the reverse of the line order. font_panel_clear_rl is 2131954262
		 * and font_panel_clear_icon is one higher, 2131954263.
		 */
		public static final int font_panel_clear_icon = 2131954263;
		public static final int font_panel_clear_rl = 2131954262;
		/**
		 * The three hAlign and three vAlign ids form one run of six consecutive values, 2131955890
		 * to 2131955895, from hAlign_left through vAlign_right.
		 */
		public static final int font_panel_hAlign_left_tv = 2131955890;
		public static final int font_panel_hAlign_middle_tv = 2131955891;
		public static final int font_panel_hAlign_right_tv = 2131955892;
		/**
		 * The font_panel values follow their own order, not the line order. From bold_tv at
		 * 2131954248 they run through italic_tv 249, strickout_tv 250 and underline_tv 251. Then
		 * come title1_tv to title4_tv at 252 to 255, text_tv 256, text_color 257, bg_color 258,
		 * text_size_icon 259, text_size_tv 260 and text_size_amount 261. Code that takes a
		 * neighbour by adding or subtracting 1 depends on this particular layout.
		 */
		public static final int font_panel_italic_tv = 2131954249;
		public static final int font_panel_strickout_tv = 2131954250;
		public static final int font_panel_text_color = 2131954257;
		public static final int font_panel_text_size_amount = 2131954261;
		public static final int font_panel_text_size_icon = 2131954259;
		public static final int font_panel_text_size_tv = 2131954260;
		public static final int font_panel_text_tv = 2131954256;
		public static final int font_panel_title1_tv = 2131954252;
		public static final int font_panel_title2_tv = 2131954253;
		public static final int font_panel_title3_tv = 2131954254;
		public static final int font_panel_title4_tv = 2131954255;
		public static final int font_panel_underline_tv = 2131954251;
		public static final int font_panel_vAlign_left_tv = 2131955893;
		public static final int font_panel_vAlign_middle_tv = 2131955894;
		public static final int font_panel_vAlign_right_tv = 2131955895;
		public static final int foot_view = 2131954022;
		public static final int footer_layout = 2131956056;
		public static final int footnote = 2131952669;
		public static final int forever = 2131951964;
		public static final int four_avatar = 2131954479;
		public static final int fragment_addmusic_layout = 2131956047;
		public static final int fragment_addmusic_textview = 2131956048;
		public static final int fragment_changemusic_textview = 2131956045;
		public static final int fragment_container = 2131952888;
		public static final int fragment_content = 2131956475;
		public static final int fragment_content_container = 2131954605;
		public static final int fragment_dealmusic_back_textview = 2131956046;
		public static final int fragment_dealmusic_confim_textview = 2131956049;
		public static final int fragment_dealmusic_endtime_tip_textview = 2131956043;
		public static final int fragment_dealmusic_layout = 2131956041;
		public static final int fragment_dealmusic_line = 2131956040;
		public static final int fragment_dealmusic_starttime_tip_textview = 2131956042;
		public static final int fragment_dealmusic_title = 2131956039;
		public static final int fragment_img = 2131956473;
		public static final int fragment_title = 2131956474;
		public static final int frame_icon_img = 2131954988;
		public static final int free = 2131952017;
		public static final int friday = 2131951882;
		public static final int function_red_dot = 2131954969;
		/**
		 * From ghost_view at 2131951709 to iv_arrow at 2131951728, these scattered entries
		 * increase by one in name order. The run passes through home 710, iconics_tag_id 711,
		 * itemContent 712 to item_conversation_function_space 722, item_group 723 and
		 * item_touch_helper_previous_elevation 727. The rest of the list has no such pattern.
		 */
		public static final int ghost_view = 2131951709;
		public static final int gif_top_container = 2131956404;
		public static final int gone = 2131951799;
		public static final int gpuImage = 2131956121;
		public static final int gray = 2131951945;
		public static final int gray_linear = 2131951923;
		public static final int gray_main = 2131951924;
		public static final int gray_support = 2131951925;
		public static final int green = 2131951946;
		public static final int grid = 2131956078;
		public static final int grid_image = 2131956055;
		public static final int grid_received = 2131953438;
		public static final int grid_unconfirmed = 2131953436;
		/**
		 * grid_view (2131952961) and gridview (2131955480) are separate constants with different
		 * values, so one cannot stand in for the other.
		 */
		public static final int grid_view = 2131952961;
		public static final int grid_view_header = 2131955148;
		/**
		 * This is a different id from grid_view above, even though the name differs only by the
		 * underscore.
		 */
		public static final int gridview = 2131955480;
		public static final int group_count = 2131954476;
		public static final int group_desc_content = 2131952994;
		public static final int group_desc_edit_text = 2131954615;
		public static final int group_divider = 2131952791;
		public static final int group_image = 2131956034;
		public static final int group_item = 2131956033;
		public static final int group_list = 2131954500;
		public static final int group_loading = 2131954745;
		public static final int group_name_editor = 2131954761;
		public static final int group_selector = 2131952863;
		public static final int group_title = 2131954618;
		public static final int groups = 2131951824;
		public static final int grp_chat_ad_view_content = 2131954627;
		public static final int grp_chat_ad_view_img = 2131954626;
		public static final int grp_chat_app_mgr = 2131953048;
		public static final int grp_chat_app_title = 2131953044;
		public static final int grp_chat_app_toggle = 2131953046;
		public static final int gv_content = 2131953586;
		public static final int gv_draft_list = 2131956415;
		public static final int gv_emotion = 2131954397;
		public static final int gv_emotion_search_result = 2131955382;
		public static final int gv_face = 2131954402;
		public static final int gv_pic = 2131954539;
		public static final int gv_robot_content = 2131954507;
		public static final int gv_taopai_picked_empty_textview = 2131955960;
		public static final int gv_taopai_picked_video_recycleview = 2131955961;
		public static final int gv_taopai_video_choose_layout = 2131955957;
		public static final int gv_taopai_video_nextstep_textview = 2131955959;
		public static final int gv_taopai_video_picker_videos = 2131955956;
		public static final int gv_taopai_video_total_time_textview = 2131955958;
		public static final int gv_user = 2131955205;
		public static final int hand_point = 2131954612;
		public static final int hand_point_black = 2131954613;
		public static final int hand_point_red = 2131954614;
		public static final int header = 2131953227;
		public static final int header_bg = 2131953806;
		public static final int header_recycler = 2131955283;
		public static final int height = 2131951858;
		public static final int hint = 2131952682;
		public static final int hls_topic_emotion_hot_words = 2131955380;
		public static final int holder = 2131954030;
		public static final int home = 2131951710;
		public static final int homeAsUp = 2131951838;
		public static final int horizontal = 2131951889;
		public static final int horizontal_scroller = 2131955152;
		public static final int horizontal_view = 2131954302;
		public static final int hsv = 2131955933;
		public static final int hud = 2131956266;
		public static final int hzlist_select = 2131954552;
		public static final int iMNameTextView = 2131955513;
		public static final int iMTouchButton = 2131955512;
		public static final int ic_action = 2131952691;
		public static final int ic_cameraalbum_overlay = 2131954911;
		public static final int ic_gif = 2131953690;
		public static final int ic_group_tag = 2131954768;
		public static final int ic_long_image = 2131953691;
		public static final int icd_empty = 2131955132;
		public static final int icon = 2131951934;
		/**
		 * icon0 through icon3 step by 3: 2131955809, 812, 815 and 818. icon1 equals icon0 + 3, but
		 * nothing here makes that a rule.
		 */
		public static final int icon0 = 2131955809;
		public static final int icon1 = 2131955812;
		public static final int icon2 = 2131955815;
		public static final int icon3 = 2131955818;
		public static final int iconType = 2131951811;
		public static final int icon_add = 2131955120;
		public static final int icon_card = 2131953847;
		public static final int icon_close = 2131954170;
		public static final int icon_default_select = 2131955229;
		public static final int icon_fill = 2131956498;
		public static final int icon_font_link_copy = 2131953882;
		/**
		 * The icon_font_num steps are uneven. _1 is 2131955191, _2 is 194, _3 is 197 and _4 is
		 * 199, so the gaps are 3, 3 and 2. Computing _4 as _1 + 9 would land on 2131955200, which
		 * is not _4.
		 */
		public static final int icon_font_num_1 = 2131955191;
		public static final int icon_font_num_2 = 2131955194;
		public static final int icon_font_num_3 = 2131955197;
		public static final int icon_font_num_4 = 2131955199;
		public static final int icon_font_select = 2131955232;
		public static final int icon_group = 2131955552;
		public static final int icon_image_view = 2131954827;
		public static final int icon_left = 2131954442;
		public static final int icon_only = 2131951991;
		public static final int icon_redpackets = 2131953795;
		public static final int icon_remove = 2131955045;
		public static final int icon_right = 2131953003;
		public static final int icon_right_arrow;
		public static final int icon_robot_avatar_edit = 2131952861;
		public static final int icon_select = 2131953518;
		public static final int icon_setting = 2131955354;
		public static final int icon_translate_retry = 2131955398;
		public static final int icon_view = 2131956499;
		public static final int iconfont = 2131951827;
		public static final int iconfont_avatar = 2131952698;
		public static final int iconics_tag_id = 2131951711;
		public static final int id_fragment_message_container = 2131954575;
		public static final int id_image = 2131955090;
		public static final int ifRoom = 2131951984;
		public static final int if_dismiss = 2131952688;
		public static final int if_icon = 2131952645;
		public static final int iftv_certification = 2131954933;
		public static final int iftv_left = 2131955467;
		public static final int iftv_middle = 2131955470;
		public static final int iftv_qrcode = 2131954935;
		public static final int iftv_right = 2131955474;
		public static final int iftv_robot = 2131953337;
		public static final int iftv_send_control = 2131953715;
		public static final int iftv_status_icon = 2131955003;
		public static final int im_banner_bottom_line = 2131954629;
		public static final int im_banner_close = 2131954628;
		public static final int im_banner_dot_layout = 2131954710;
		public static final int im_banner_viewPager = 2131954709;
		public static final int im_dashed_line = 2131953185;
		public static final int im_mini_app_tips = 2131954784;
		public static final int im_quick_reply_bar_divider = 2131955295;
		public static final int im_quick_reply_bar_view = 2131955290;
		public static final int image = 2131952774;
		public static final int image1 = 2131956539;
		public static final int imageView = 2131952906;
		public static final int imageView3 = 2131955483;
		public static final int imageView_icon = 2131955497;
		public static final int image_choice = 2131956471;
		public static final int image_emtpy = 2131952940;
		public static final int image_grid = 2131955966;
		public static final int image_grid_fragment = 2131956074;
		public static final int image_notify = 2131955507;
		public static final int image_num_text = 2131956098;
		public static final int image_release = 2131956575;
		public static final int image_selected = 2131954537;
		public static final int image_view = 2131951828;
		public static final int image_view_crop = 2131956036;
		public static final int imageselector_activity_layout = 2131955964;
		public static final int img = 2131953462;
		public static final int img_add = 2131953570;
		public static final int img_add_music = 2131956201;
		public static final int img_add_paster = 2131956199;
		public static final int img_alert = 2131953183;
		public static final int img_arrow = 2131953574;
		public static final int img_arrow_next = 2131953085;
		public static final int img_author = 2131956219;
		public static final int img_avatar = 2131952697;
		public static final int img_back = 2131955556;
		public static final int img_background = 2131954924;
		public static final int img_biz_type = 2131953782;
		public static final int img_box_icon = 2131953561;
		public static final int img_cancel = 2131953776;
		public static final int img_category = 2131955177;
		public static final int img_clear = 2131954305;
		public static final int img_clip_scope = 2131955930;
		public static final int img_close = 2131954031;
		/**
		 * Each img_code_N is exactly one less than icon_font_num_N. img_code_1 is 2131955190
		 * against 191, and img_code_4 is 2131955198 against 199. Any pairing by offset holds only
		 * while both lists keep these values.
		 */
		public static final int img_code_1 = 2131955190;
		public static final int img_code_2 = 2131955193;
		public static final int img_code_3 = 2131955196;
		public static final int img_code_4 = 2131955198;
		public static final int img_content = 2131956493;
		public static final int img_default_select = 2131955130;
		public static final int img_delete = 2131954528;
		public static final int img_detail_session_notice = 2131953637;
		public static final int img_draft_cover = 2131956413;
		public static final int img_dynamic_emotion = 2131954411;
		public static final int img_emotion = 2131954300;
		public static final int img_emotion_guide = 2131955076;
		public static final int img_emotion_guide_stub = 2131953693;
		public static final int img_emotion_package_src = 2131954387;
		public static final int img_empty_icon = 2131954435;
		public static final int img_encrypt_arrow = 2131953398;
		public static final int img_encrypt_icon = 2131953400;
		public static final int img_enterprise_icon = 2131953005;
		public static final int img_esafenet_encrypt = 2131954996;
		public static final int img_filter = 2131954525;
		public static final int img_focus = 2131956263;
		public static final int img_gif = 2131954389;
		public static final int img_goto_next = 2131955537;
		public static final int img_guide = 2131955570;
		public static final int img_icon = 2131953572;
		public static final int img_link_icon = 2131954949;
		public static final int img_name_extra = 2131955107;
		public static final int img_noface_detect = 2131956450;
		public static final int img_ok = 2131955931;
		public static final int img_picker_back = 2131955948;
		public static final int img_picker_camera = 2131955954;
		public static final int img_picker_file_manage = 2131956147;
		public static final int img_play = 2131953773;
		public static final int img_praise_thumb = 2131956500;
		public static final int img_pull = 2131955068;
		public static final int img_right_arrow = 2131953006;
		public static final int img_rotate = 2131954524;
		public static final int img_scope = 2131956193;
		public static final int img_secret_chat_bubble_icon = 2131955304;
		public static final int img_select = 2131955015;
		public static final int img_send_failed_close = 2131955321;
		public static final int img_session = 2131955174;
		public static final int img_session_hide = 2131955830;
		public static final int img_shape = 2131955565;
		public static final int img_share_back = 2131955940;
		public static final int img_shortcut = 2131955047;
		public static final int img_sort = 2131955126;
		public static final int img_taopai_clip_local_video_indicator_end = 2131956305;
		public static final int img_taopai_clip_local_video_indicator_start = 2131956302;
		public static final int img_taopai_goods_list_listitem_pic = 2131956093;
		public static final int img_taopai_goods_list_request_error = 2131956237;
		public static final int img_taopai_share_covers_current_cover = 2131956103;
		public static final int img_taopai_share_current_cover = 2131956001;
		public static final int img_thumb = 2131955332;
		public static final int img_thumbnail = 2131956494;
		public static final int img_tip = 2131955171;
		public static final int img_translate_loading = 2131955397;
		public static final int img_type = 2131955333;
		public static final int img_user_icon = 2131954945;
		public static final int img_wifi = 2131953191;
		public static final int imgbtn_taopai_share_confirm_crop_photo = 2131956060;
		public static final int imgbtn_taopai_share_select_local_photo_file = 2131956005;
		public static final int imv_doc_source = 2131954522;
		public static final int imv_emotion_action = 2131956557;
		public static final int imv_topic_emotion = 2131956554;
		public static final int index = 2131956274;
		public static final int indicator = 2131953281;
		public static final int info = 2131955549;
		public static final int inner_fragment = 2131954700;
		public static final int input = 2131952676;
		public static final int input_divider_top = 2131955238;
		public static final int input_footer_container = 2131955263;
		public static final int input_root = 2131955235;
		public static final int input_smart_tip_bg = 2131954883;
		/**
		 * Most of the input_smart_tip ids are consecutive in a layout order, not in name order.
		 * The run goes root 2131954882, bg 883, loading_panel 884, img_holder 885, desc_holder
		 * 886, desc_1 887, desc_2 888, error_panel 889, content_panel 890, title 891, desc 892 and
		 * img 893. input_smart_tip_stub (2131955319) lies outside this run.
		 */
		public static final int input_smart_tip_content_link_desc = 2131954892;
		public static final int input_smart_tip_content_link_desc_1 = 2131954887;
		public static final int input_smart_tip_content_link_desc_2 = 2131954888;
		public static final int input_smart_tip_content_link_desc_holder = 2131954886;
		public static final int input_smart_tip_content_link_img = 2131954893;
		public static final int input_smart_tip_content_link_img_holder = 2131954885;
		public static final int input_smart_tip_content_link_title = 2131954891;
		public static final int input_smart_tip_content_panel = 2131954890;
		public static final int input_smart_tip_error_panel = 2131954889;
		public static final int input_smart_tip_loading_panel = 2131954884;
		public static final int input_smart_tip_root = 2131954882;
		public static final int input_smart_tip_stub = 2131955319;
		public static final int input_view = 2131952971;
		/**
		 * This icon sits at 2131953961, far from insert_cell_merge_rl (2131955908) and
		 * insert_cell_merge_tv (2131955909). It does not follow the rl-then-icon pairing of the
		 * other insert_line and insert_row entries.
		 */
		public static final int insert_cell_merge_icon_iftv = 2131953961;
		public static final int insert_cell_merge_rl = 2131955908;
		public static final int insert_cell_merge_tv = 2131955909;
		public static final int insert_horizontal_line_icon = 2131954905;
		/**
		 * In each insert_ pair, the *_rl value is one below its icon. insert_horizontal_line_rl is
		 * 2131954904 and insert_horizontal_line_icon is 2131954905. insert_pic, insert_sheet and
		 * insert_link follow the same pattern at 898/899, 900/901 and 902/903.
		 */
		public static final int insert_horizontal_line_rl = 2131954904;
		public static final int insert_line_above_icon_iftv = 2131955897;
		/**
		 * The table-edit pairs use the same rl-then-icon step, starting at 2131955896. They run
		 * line_above 896/897, line_below 898/899, line_delete 900/901, row_left 902/903, row_right
		 * 904/905 and row_delete 906/907. They end with cell_merge_rl 908 and cell_merge_tv 909.
		 */
		public static final int insert_line_above_rl = 2131955896;
		public static final int insert_line_below_icon_iftv = 2131955899;
		public static final int insert_line_below_rl = 2131955898;
		public static final int insert_line_delete_icon_iftv = 2131955901;
		public static final int insert_line_delete_rl = 2131955900;
		/**
		 * The insert_link dialog ids are consecutive but not in name order. container_ll is
		 * 2131954894, title_tv 895, address_et 896 and title_et 897.
		 */
		public static final int insert_link_address_et = 2131954896;
		public static final int insert_link_container_ll = 2131954894;
		public static final int insert_link_icon = 2131954903;
		public static final int insert_link_rl = 2131954902;
		public static final int insert_link_title_et = 2131954897;
		public static final int insert_link_title_tv = 2131954895;
		public static final int insert_pic_icon = 2131954899;
		public static final int insert_pic_rl = 2131954898;
		public static final int insert_row_delete_icon_iftv = 2131955907;
		public static final int insert_row_delete_rl = 2131955906;
		public static final int insert_row_left_icon_iftv = 2131955903;
		public static final int insert_row_left_rl = 2131955902;
		public static final int insert_row_right_icon_iftv = 2131955905;
		public static final int insert_row_right_rl = 2131955904;
		public static final int insert_sheet_icon = 2131954901;
		public static final int insert_sheet_rl = 2131954900;
		public static final int invisible = 2131951800;
		public static final int italic = 2131951913;
		/**
		 * item0 through item8 are nine consecutive values, 2131955006 to 2131955014, so item8
		 * equals item0 + 8 as listed.
		 */
		public static final int item0 = 2131955006;
		public static final int item1 = 2131955007;
		public static final int item2 = 2131955008;
		public static final int item3 = 2131955009;
		public static final int item4 = 2131955010;
		public static final int item5 = 2131955011;
		public static final int item6 = 2131955012;
		public static final int item7 = 2131955013;
		public static final int item8 = 2131955014;
		public static final int itemContent = 2131951712;
		public static final int itemIcon = 2131951713;
		public static final int item_button_id = 2131951714;
		public static final int item_change_password;
		public static final int item_change_phone;
		public static final int item_contact = 2131954918;
		public static final int item_container = 2131955496;
		public static final int item_conversation_function_announce = 2131951715;
		public static final int item_conversation_function_comment_link = 2131951716;
		public static final int item_conversation_function_group_sports = 2131951717;
		public static final int item_conversation_function_live = 2131951718;
		public static final int item_conversation_function_mini_app = 2131951719;
		public static final int item_conversation_function_pic = 2131951720;
		public static final int item_conversation_function_search = 2131951721;
		public static final int item_conversation_function_space = 2131951722;
		public static final int item_file = 2131954986;
		public static final int item_finger_lock_switch;
		public static final int item_fingerprint_lock;
		public static final int item_fingerprint_lock_switch;
		public static final int item_gesture_lock;
		public static final int item_group = 2131951723;
		public static final int item_layout = 2131954943;
		public static final int item_left_icon = 2131955278;
		public static final int item_logout;
		public static final int item_message_data = 2131951724;
		public static final int item_model = 2131951725;
		public static final int item_name = 2131953303;
		public static final int item_red_dot = 2131954294;
		public static final int item_red_dot_container = 2131954292;
		public static final int item_red_dot_text = 2131954293;
		public static final int item_right_icon = 2131955276;
		public static final int item_search_message_data = 2131951726;
		public static final int item_text = 2131952029;
		public static final int item_text_right_padding = 2131954295;
		public static final int item_tip = 2131955277;
		public static final int item_touch_helper_previous_elevation = 2131951727;
		public static final int iv = 2131954033;
		/**
		 * iv_0, iv_1 and iv_2 are consecutive: 2131953842, 843 and 844.
		 */
		public static final int iv_0 = 2131953842;
		public static final int iv_1 = 2131953843;
		public static final int iv_2 = 2131953844;
		public static final int iv_Recorder = 2131956325;
		public static final int iv_Recorder_text = 2131956326;
		public static final int iv_Recorderbg = 2131956324;
		public static final int iv_admin_ads_view = 2131953051;
		public static final int iv_admin_right_arrow = 2131953050;
		public static final int iv_ads_view = 2131954505;
		public static final int iv_arrow = 2131951728;
		public static final int iv_avatar = 2131953320;
		public static final int iv_back = 2131956318;
		public static final int iv_back_icon = 2131956552;
		public static final int iv_banner = 2131955099;
		public static final int iv_base_mode_toggle = 2131954917;
		public static final int iv_bg = 2131954621;
		public static final int iv_biz_type = 2131954449;
		public static final int iv_blue_guide_down_arrow = 2131953461;
		public static final int iv_blue_guide_up_arrow = 2131953458;
		public static final int iv_blur_bg = 2131956132;
		public static final int iv_camerarotate = 2131956319;
		public static final int iv_center_start = 2131956487;
		public static final int iv_chat_not_success = 2131954800;
		public static final int iv_close = 2131954079;
		public static final int iv_comment = 2131955160;
		public static final int iv_company_arrow = 2131954725;
		public static final int iv_company_logo = 2131954723;
		public static final int iv_connection_circle = 2131954727;
		public static final int iv_cover = 2131953756;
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
		public static final int iv_error_res = 2131956348;
		public static final int iv_fast_send_arrow = 2131955325;
		public static final int iv_file_default_content_icon = 2131955001;
		public static final int iv_file_flag = 2131954974;
		public static final int iv_file_icon = 2131954973;
		public static final int iv_file_preview_content = 2131954213;
		public static final int iv_fingerprint_icon = 2131953152;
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
		public static final int iv_pattern_back = 2131953290;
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
		 * iv_red_dot (2131952694) and iv_reddot (2131953469) are separate ids that differ only by
		 * the underscore. They refer to different entries and cannot be swapped.
		 */
		public static final int iv_red_dot = 2131952694;
		public static final int iv_reddot = 2131953469;
		public static final int iv_remind = 2131953684;

      /*
       * Every field here is public static final int. A field set from an int literal is a compile-time
       * constant, so the compiler copies its number into every class that reads it. Changing a value
       * here has no effect on those readers until they are recompiled. Entries are sorted by name, not
       * by value, so nearby lines say nothing about nearby numbers. For example, panel_cell_style_icon
       * is 2131956399, while parallax six lines below is 2131951907. The literals run from 2131951744
       * (parent_matrix) to 2131956571 (seekbar_voice). All are positive and below Integer.MAX_VALUE,
       * 2147483647.
       */

    public static final int panel_cell_style_icon = 2131956399;
    public static final int panel_cell_style_icon_fl = 2131956398;
    public static final int panel_cell_style_title = 2131956397;
    public static final int panel_cell_style_title_icon = 2131956396;
    public static final int panel_cell_title = 2131956393;
    public static final int panel_cell_title_icon = 2131956392;
    public static final int parallax = 2131951907;
    public static final int parent = 2131951814;
    public static final int parentPanel = 2131952779;
    public static final int parent_matrix = 2131951744;
    /**
     * A blank final with no initializer. The language requires the class to assign it exactly once
     * in a static initializer. It is not a constant variable, so readers load it at run time
     * instead of inlining it. It also cannot be used as a case label in a switch.
     */
    public static final int password;
    public static final int paster_content = 2131956139;
    public static final int paster_error = 2131956140;
    public static final int paster_progressbar = 2131956138;
    public static final int paster_viewpager = 2131956032;
    public static final int pb = 2131956315;
    public static final int pb_diva_eye_bar = 2131956053;
    public static final int pb_download_emotion = 2131954394;
    public static final int pb_download_progress = 2131954428;
    public static final int pb_loading = 2131955202;
    public static final int pb_org_qrcode = 2131955112;
    public static final int pb_qrcode_confirm = 2131953188;
    public static final int pb_send_progress = 2131953714;
    public static final int pb_taopai_goods_decoration_gooods_list = 2131956240;
    public static final int pcenterPanel = 2131954689;
    public static final int pen = 2131956027;
    public static final int percent = 2131951815;
    public static final int permission_album_imageview = 2131954593;
    public static final int permission_album_layout = 2131954591;
    public static final int permission_album_textview = 2131954592;
    public static final int permission_camera_imageview = 2131954590;
    public static final int permission_camera_layout = 2131954588;
    public static final int permission_camera_textview = 2131954589;
    public static final int permission_dismiss_textview = 2131954597;
    public static final int permission_mic_imageview = 2131954596;
    public static final int permission_mic_layout = 2131954594;
    public static final int permission_mic_textview = 2131954595;
    public static final int pg_photos = 2131952674;
    public static final int photo_browser_pager = 2131954514;
    public static final int photo_check = 2131956101;
    public static final int photo_image = 2131956099;
    public static final int photo_mask = 2131956100;
    public static final int photo_page_download_origin = 2131954516;
    public static final int photo_page_downloading_origin = 2131954517;
    public static final int photo_page_error = 2131954518;
    public static final int photo_page_view = 2131955766;
    public static final int photo_waiting = 2131955767;
    public static final int picedit_location = 2131955777;
    public static final int picedit_location_info_lly = 2131955776;
    public static final int picedit_location_lly = 2131955773;
    public static final int picedit_photo = 2131955770;
    public static final int picedit_region = 2131955769;
    public static final int picedit_retake = 2131955778;
    public static final int picedit_time = 2131955771;
    public static final int picedit_usephoto = 2131955779;
    public static final int picedit_username = 2131955775;
    public static final int picedit_username_lly = 2131955774;
    public static final int picedit_year = 2131955772;
    public static final int pick = 2131955414;
    public static final int pick_box_layout = 2131953500;
    public static final int pick_time = 2131955415;
    public static final int pin = 2131951908;
    public static final int pkg_icon = 2131955499;
    public static final int pkg_name = 2131955500;
    public static final int placehold_view = 2131956120;
    public static final int play = 2131956151;
    public static final int play_parent = 2131956447;
    public static final int player_cover = 2131956150;
    public static final int points_container = 2131955464;
    public static final int popup_panel_container_ll = 2131954268;
    public static final int pose_vis = 2131956451;
    public static final int praise_btn = 2131955790;
    public static final int praise_close = 2131955791;
    public static final int praise_icon = 2131955787;
    public static final int praise_sub_title = 2131955789;
    public static final int praise_title = 2131955788;
    public static final int preview = 2131956071;
    public static final int preview_bar_container = 2131956080;
    /**
     * progress, progressBar, progressBar_msg and progress_bar are four separate fields that differ
     * only in spelling. Their values are 2131954285, 2131954096, 2131956341 and 2131952936, so
     * mixing up the spelling yields a different number.
     */
    public static final int progress = 2131954285;
    public static final int progressBar = 2131954096;
    public static final int progressBar_msg = 2131956341;
    public static final int progress_bar = 2131952936;
    public static final int progress_circular = 2131951745;
    public static final int progress_compress = 2131953774;
    public static final int progress_horizontal = 2131951746;
    public static final int progress_layout = 2131953507;
    public static final int progress_number = 2131955506;
    public static final int project_circle_red_dot = 2131954824;
    public static final int prompt = 2131955501;
    public static final int ptr_classic_header_rotate_view = 2131954028;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131954027;
    public static final int ptr_classic_header_rotate_view_header_text = 2131954025;
    public static final int ptr_classic_header_rotate_view_header_title = 2131954026;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131954029;
    public static final int ptr_header_four_ball = 2131954298;
    public static final int ptr_header_image = 2131952719;
    public static final int ptr_header_logo = 2131954299;
    public static final int ptr_header_ring = 2131954297;
    public static final int ptr_header_text = 2131952720;
    public static final int pulldown_back_btn = 2131955794;
    public static final int pulldown_index_tv = 2131955795;
    public static final int pulldown_remove_btn = 2131955796;
    public static final int push_time_selector = 2131952867;
    public static final int puzzle_view = 2131956158;
    public static final int puzzle_view_parent = 2131956157;
    /**
     * A blank final, like password: assigned once during class initialization, read at run time,
     * and not usable as a switch case label.
     */
    public static final int pwd_tips;
    public static final int quad_edge_detect_view = 2131954531;
    public static final int quick_praise_tips = 2131955308;
    public static final int quick_reply_cancel_text_view = 2131954835;
    public static final int quick_reply_edit_text_view = 2131954833;
    public static final int quick_reply_empty_icon = 2131954837;
    public static final int quick_reply_empty_layout = 2131954836;
    public static final int quick_reply_empty_text = 2131954838;
    public static final int quick_reply_message_list = 2131954834;
    public static final int quick_reply_title_layout = 2131954831;
    public static final int quick_reply_title_text_view = 2131954832;
    public static final int quote_indicator_view = 2131954793;
    public static final int radial = 2131951990;
    public static final int radio = 2131952796;
    /**
     * The flash group's values are adjacent: radioGroup_flash is 2131956455, open_flash 2131956456
     * and stop_flash 2131956457. The self-timer group sits just before them, at 2131956452 to
     * 2131956454.
     */
    public static final int radioButton_open_flash = 2131956456;
    public static final int radioButton_open_self_timer = 2131956453;
    /**
     * The size buttons' values do not follow the numbers in their names. size_9 is 2131956066,
     * size_1 2131956067, size_16 2131956068 and size_34 2131956069. Sorting these by value gives a
     * different order than sorting by suffix.
     */
    public static final int radioButton_size_1 = 2131956067;
    public static final int radioButton_size_16 = 2131956068;
    public static final int radioButton_size_34 = 2131956069;
    public static final int radioButton_size_9 = 2131956066;
    public static final int radioButton_stop_flash = 2131956457;
    public static final int radioButton_stop_self_timer = 2131956454;
    public static final int radioGroup_container = 2131956295;
    public static final int radioGroup_flash = 2131956455;
    public static final int radioGroup_recorder_self_timer = 2131956452;
    public static final int radioGroup_size = 2131956065;
    public static final int radio_btn_invisible_nick = 2131956529;
    public static final int radio_button = 2131955765;
    public static final int rating_bar = 2131954131;
    /**
     * The four ratio fields are consecutive in the order listed, 2131952018 through 2131952021.
     */
    public static final int ratio_16_9 = 2131952018;
    public static final int ratio_3_4 = 2131952019;
    public static final int ratio_4_3 = 2131952020;
    public static final int ratio_9_16 = 2131952021;
    public static final int rav_must_fill = 2131952664;
    public static final int rbtn_taopai_goods_list_listitem_select_item = 2131956092;
    public static final int recommend_answer = 2131955082;
    public static final int record_player = 2131956448;
    public static final int record_timeline = 2131954239;
    public static final int recording_tv = 2131953915;
    public static final int recruitment_blacklist_setting = 2131953326;
    public static final int recruitment_notice_setting = 2131953325;
    public static final int recruitment_report_setting = 2131953327;
    /**
     * recycler, recycler_view and recyclerview are distinct fields: 2131955284, 2131953282 and
     * 2131952930.
     */
    public static final int recycler = 2131955284;
    public static final int recycler_view = 2131953282;
    public static final int recyclerview = 2131952930;
    public static final int red = 2131951926;
    public static final int red_bubble = 2131952643;
    public static final int red_dot = 2131954944;
    public static final int red_dot_text = 2131953636;
    public static final int redpackets_amount = 2131953797;
    public static final int redpackets_desc = 2131953796;
    public static final int redpackets_main_icon = 2131953766;
    public static final int redpackets_status = 2131953814;
    public static final int redpackets_title = 2131953767;
    public static final int region_selector = 2131952866;
    public static final int rel_new_pwd = 2131953329;
    public static final int rel_two = 2131954115;
    /**
     * A blank final, assigned during class initialization rather than inlined into readers.
     */
    public static final int relate_account;
    public static final int remove = 2131952897;
    /**
     * A blank final, assigned during class initialization rather than inlined into readers.
     */
    public static final int request_verify_code;
    public static final int reset = 2131956024;
    public static final int restart = 2131951987;
    public static final int reverse = 2131951988;
    public static final int reward_view = 2131953792;
    public static final int right = 2131951796;
    public static final int rightSpacer = 2131954695;
    public static final int right_action_layout = 2131954920;
    public static final int right_arrow = 2131953736;
    public static final int right_border = 2131952705;
    public static final int right_bottom = 2131951997;
    public static final int right_btn = 2131952695;
    public static final int right_divider = 2131952707;
    public static final int right_icon = 2131952696;
    public static final int right_icon_group = 2131955252;
    public static final int right_item = 2131956338;
    public static final int right_side = 2131955547;
    public static final int right_text = 2131952708;
    public static final int right_to_left = 2131951973;
    public static final int right_top = 2131951998;
    /**
     * rl0 to rl3 step by 3, not 1: 2131955808, 2131955811, 2131955814, 2131955817. Adding an index
     * to rl0 does not reach rl1.
     */
    public static final int rl0 = 2131955808;
    public static final int rl1 = 2131955811;
    public static final int rl2 = 2131955814;
    public static final int rl3 = 2131955817;
    public static final int rl_action_menu = 2131956528;
    public static final int rl_add_admin = 2131955224;
    public static final int rl_alert = 2131953182;
    public static final int rl_all_group = 2131953158;
    public static final int rl_at_all_restricted_admin = 2131953052;
    public static final int rl_auto_trans = 2131952881;
    public static final int rl_auto_trans_setting = 2131952882;
    public static final int rl_avatar = 2131953716;
    public static final int rl_avatar_container = 2131953675;
    public static final int rl_base_mode = 2131954915;
    public static final int rl_basic_info = 2131954714;
    public static final int rl_bg = 2131955154;
    public static final int rl_body = 2131953807;
    public static final int rl_bomb_operation = 2131954856;
    public static final int rl_bottom = 2131955144;
    public static final int rl_bottom_content_tips = 2131954847;
    public static final int rl_burn_chat_container = 2131953411;
    public static final int rl_category_add = 2131955119;
    public static final int rl_category_manager = 2131955353;
    public static final int rl_category_manager_root = 2131955352;
    /**
     * A blank final, assigned during class initialization rather than inlined into readers.
     */
    public static final int rl_change_gesture;
    public static final int rl_code = 2131955188;
    public static final int rl_code_clear = 2131955220;
    public static final int rl_code_fail = 2131955200;
    public static final int rl_comment = 2131955159;
    public static final int rl_comment_tip = 2131955162;
    public static final int rl_concrete_time = 2131954151;
    public static final int rl_container = 2131952683;
    public static final int rl_content = 2131954127;
    public static final int rl_control_bar = 2131954534;
    public static final int rl_conversation_notice_setting = 2131952946;
    public static final int rl_conversation_qrcode = 2131954649;
    public static final int rl_conversation_search_by_file_container = 2131953099;
    public static final int rl_conversation_search_by_link_container = 2131953101;
    public static final int rl_conversation_search_by_pic_container = 2131953097;
    public static final int rl_conversation_title = 2131952991;
    public static final int rl_create_new = 2131952967;
    public static final int rl_default_category = 2131955128;
    public static final int rl_desc_container = 2131952993;
    public static final int rl_ding_mail = 2131953258;
    public static final int rl_doc_home_header_container = 2131954264;
    public static final int rl_download = 2131954392;
    public static final int rl_drag = 2131955124;
    public static final int rl_dynamic_emotion = 2131954417;
    public static final int rl_emotion_search = 2131956409;
    public static final int rl_emotion_search_error = 2131955388;
    public static final int rl_empty = 2131954303;
    public static final int rl_empty_layout = 2131952938;
    public static final int rl_empty_page = 2131954620;
    public static final int rl_encrypt_container = 2131953397;
    public static final int rl_enterprise_desc = 2131954665;
    public static final int rl_enterprise_modify = 2131953039;
    public static final int rl_enterprise_setting = 2131954658;
    public static final int rl_enterprise_setting_upgrade = 2131954662;
    public static final int rl_fast_send = 2131955323;
    public static final int rl_file = 2131954987;
    public static final int rl_file_default_content = 2131954998;
    public static final int rl_forbidden_add_friend = 2131953086;
    public static final int rl_forward_circle = 2131953263;
    public static final int rl_forward_connection_circle = 2131953264;
    public static final int rl_forward_contact = 2131953251;
    public static final int rl_forward_group = 2131953253;
    public static final int rl_forward_new = 2131953250;
    public static final int rl_group_admin = 2131953049;
    public static final int rl_group_info = 2131953176;
    public static final int rl_group_nick = 2131954674;
    public static final int rl_group_nick_container = 2131954673;
    public static final int rl_group_searchable = 2131953065;
    public static final int rl_group_title = 2131953177;
    public static final int rl_grp_chat_app = 2131953043;
    public static final int rl_header = 2131953791;
    public static final int rl_hide_tip = 2131955829;
    public static final int rl_horizontal_member = 2131955782;
    public static final int rl_icon = 2131954447;
    public static final int rl_info_container = 2131956127;
    public static final int rl_input = 2131955241;
    public static final int rl_interactive = 2131952684;
    public static final int rl_large_card = 2131953899;
    public static final int rl_left = 2131956466;
    public static final int rl_like_good = 2131955156;
    public static final int rl_link_container = 2131953877;
    public static final int rl_link_content = 2131954948;
    public static final int rl_list = 2131954301;
    public static final int rl_load_fail = 2131953190;
    public static final int rl_loading_view = 2131955383;
    public static final int rl_mail_participant = 2131953260;
    public static final int rl_main = 2131955481;
    public static final int rl_makeup_below = 2131953805;
    public static final int rl_modify_group_nick = 2131953245;
    public static final int rl_name = 2131953382;
    public static final int rl_name_container = 2131955041;
    public static final int rl_no_music = 2131955444;
    public static final int rl_no_sort_info = 2131954499;
    public static final int rl_notice = 2131954839;
    public static final int rl_notice_container = 2131952945;
    /**
     * rl_num_1 to rl_num_3 also step by 3: 2131955189, 2131955192, 2131955195.
     */
    public static final int rl_num_1 = 2131955189;
    public static final int rl_num_2 = 2131955192;
    public static final int rl_num_3 = 2131955195;
    public static final int rl_only_master_validate = 2131953056;
    public static final int rl_only_master_validate_splitter = 2131953060;
    public static final int rl_org_qrcode_shotcut = 2131955104;
    public static final int rl_owner_manager = 2131954639;
    public static final int rl_pick_bomb = 2131955416;
    public static final int rl_profile = 2131953380;
    public static final int rl_progress = 2131953969;
    public static final int rl_qrcode_container = 2131955103;
    public static final int rl_recorder_controller = 2131956322;
    public static final int rl_red_in_img = 2131953471;
    public static final int rl_reply_text = 2131953724;
    public static final int rl_reward_view = 2131954744;
    public static final int rl_right = 2131956467;
    public static final int rl_right_operation = 2131954427;
    public static final int rl_ring_default = 2131955227;
    public static final int rl_ring_name = 2131955231;
    public static final int rl_robot_content = 2131954506;
    public static final int rl_robot_root = 2131954502;
    public static final int rl_root = 2131953957;
    public static final int rl_root_view = 2131952970;
    public static final int rl_search = 2131953390;
    public static final int rl_select_fixed_time = 2131954136;
    public static final int rl_send_failed = 2131955320;
    public static final int rl_send_mail = 2131953402;
    public static final int rl_send_request = 2131955350;
    public static final int rl_sender = 2131954741;
    public static final int rl_shift_speed_root = 2131956211;
    public static final int rl_show_hirstory = 2131953061;
    public static final int rl_single_parent = 2131953587;
    /**
     * rl_small_1 to rl_small_9 are consecutive, 2131953903 through 2131953911. So rl_small_1 + (n
     * - 1) equals rl_small_n for n from 1 to 9, e.g. 2131953903 + 4 = 2131953907 for rl_small_5.
     * Any arithmetic of this kind holds only while the nine values stay in one unbroken run.
     */
    public static final int rl_small_1 = 2131953903;
    public static final int rl_small_2 = 2131953904;
    public static final int rl_small_3 = 2131953905;
    public static final int rl_small_4 = 2131953906;
    public static final int rl_small_5 = 2131953907;
    public static final int rl_small_6 = 2131953908;
    public static final int rl_small_7 = 2131953909;
    public static final int rl_small_8 = 2131953910;
    public static final int rl_small_9 = 2131953911;
    public static final int rl_sticky_container = 2131952948;
    public static final int rl_sub_title = 2131955784;
    public static final int rl_sub_view = 2131955783;
    public static final int rl_switch = 2131955399;
    public static final int rl_sync_file_cspace = 2131953071;
    public static final int rl_task_banner_bg = 2131955359;
    public static final int rl_task_right_bg = 2131955360;
    public static final int rl_text = 2131953727;
    public static final int rl_timespan = 2131955827;
    public static final int rl_tips = 2131953668;
    public static final int rl_title = 2131953657;
    public static final int rl_title_bar = 2131954532;
    public static final int rl_title_container = 2131952990;
    public static final int rl_top = 2131953285;
    public static final int rl_top_bar = 2131954128;
    public static final int rl_topic_search_empty = 2131955385;
    public static final int rl_type = 2131953001;
    public static final int rl_user_des = 2131955105;
    public static final int rl_view = 2131955781;
    public static final int rl_with_music = 2131955446;
    public static final int rlv_doc_home = 2131954267;
    public static final int rlv_fast_send = 2131955324;
    public static final int robot_avatar = 2131952860;
    public static final int robot_market = 2131953342;
    public static final int robot_name = 2131952862;
    public static final int robot_profile = 2131953341;
    public static final int robot_setting = 2131953340;
    public static final int robot_status = 2131953345;
    /**
     * A blank final, assigned during class initialization. root, rootView and root_view are three
     * different fields. rootView is 2131953093 and root_view is 2131952704.
     */
    public static final int root;
    public static final int rootView = 2131953093;
    public static final int root_view = 2131952704;
    public static final int rorate = 2131956064;
    public static final int rotate_angle_pick_box = 2131953504;
    public static final int rotate_anticlockwise = 2131953505;
    public static final int rotate_clockwise = 2131953506;
    public static final int roundRectShape = 2131951965;
    public static final int roundShape = 2131951966;
    public static final int round_progress = 2131953775;
    public static final int row = 2131951950;
    public static final int row_reverse = 2131951951;
    public static final int rt_list_empty = 2131954386;
    public static final int rv = 2131955391;
    public static final int rv_annex = 2131952672;
    public static final int rv_effect_list = 2131955437;
    public static final int rv_emotion_tabs = 2131956411;
    public static final int rv_framework = 2131956469;
    public static final int rv_goods_detail = 2131956038;
    public static final int rv_media_container = 2131956162;
    public static final int rv_members = 2131954746;
    public static final int rv_music = 2131956444;
    public static final int rv_record_tag = 2131956205;
    public static final int rv_taopai_goods_decoration_goods_goods_list = 2131956234;
    public static final int rv_taopai_share_cover_covers = 2131956007;
    public static final int rv_timeline = 2131955436;
    public static final int safe_chat_icon = 2131954801;
    public static final int safe_icon = 2131955257;
    public static final int sag_smallAvatars = 2131952679;
    public static final int saturday = 2131951884;
    public static final int save = 2131954024;
    public static final int save_and_complete = 2131954616;
    public static final int save_btn = 2131953508;
    public static final int save_image_matrix = 2131951748;
    public static final int save_non_transition_alpha = 2131951749;
    public static final int save_scale_type = 2131951750;
    public static final int sb_seek = 2131956485;
    public static final int scaleAll = 2131952003;
    public static final int scaleItem = 2131952004;
    public static final int scaleSpace = 2131952005;
    public static final int screen = 2131951852;
    public static final int screenshot = 2131955330;
    /**
     * scroll, scrollView, scroll_view and scrollview differ only in case and underscores. Each has
     * its own value: 2131951847, 2131952782, 2131952988 and 2131952820.
     */
    public static final int scroll = 2131951847;
    public static final int scrollIndicatorDown = 2131952785;
    public static final int scrollIndicatorUp = 2131952781;
    public static final int scrollView = 2131952782;
    public static final int scroll_view = 2131952988;
    public static final int scrollable = 2131952000;
    public static final int scrollview = 2131952820;
    public static final int search_badge = 2131952806;
    public static final int search_bar = 2131952805;
    public static final int search_btn = 2131955358;
    public static final int search_button = 2131952807;
    public static final int search_close_btn = 2131952812;
    public static final int search_container = 2131952973;
    public static final int search_edit_frame = 2131952808;
    public static final int search_et = 2131955942;
    public static final int search_go_btn = 2131952814;
    public static final int search_iv_cancel = 2131955944;
    public static final int search_iv_icon = 2131955941;
    public static final int search_mag_icon = 2131952809;
    public static final int search_plate = 2131952810;
    public static final int search_src_text = 2131952811;
    public static final int search_tv = 2131955943;
    public static final int search_voice_btn = 2131952815;
    public static final int secret_chat_bubble = 2131955303;
    public static final int seek_music_sound = 2131955441;
    public static final int seek_original_sound = 2131955443;
    public static final int seek_timeline_choose_imageview = 2131955347;
    public static final int seek_timeline_choose_layout = 2131955344;
    public static final int seek_timeline_choose_recycleview = 2131955346;
    public static final int seek_timeline_choose_seekBarLayout = 2131955348;
    public static final int seekbar_voice = 2131956571;
    public static final int segment_image = 2131956275;
    public static final int select_dialog_listview = 2131952816;
    public static final int select_icon = 2131955065;
    public static final int select_layout = 2131953519;
    public static final int select_line = 2131955064;
    public static final int select_list_view = 2131952887;
    public static final int select_txt = 2131955066;
    public static final int selected = 2131951865;
    public static final int selector_container = 2131952654;
    public static final int send_answer = 2131955089;
    public static final int send_button = 2131953495;
    public static final int send_success = 2131954736;
    public static final int sender_icon = 2131954742;
    /**
     * session_3_user_icon0 to 2 are consecutive (2131956345 to 2131956347), and so are
     * session_4_user_icon0 to 3 (2131954480 to 2131954483). The two runs lie far apart, so one
     * base value cannot index both sets.
     */
    public static final int session_3_user_icon0 = 2131956345;
    public static final int session_3_user_icon1 = 2131956346;
    public static final int session_3_user_icon2 = 2131956347;
    public static final int session_4_user_icon0 = 2131954480;
    public static final int session_4_user_icon1 = 2131954481;
    public static final int session_4_user_icon2 = 2131954482;
    public static final int session_4_user_icon3 = 2131954483;
    public static final int session_content_tv = 2131954848;
    public static final int session_gmt = 2131954808;
    public static final int session_icon = 2131954473;
    public static final int session_item = 2131954471;
    public static final int session_list = 2131954511;
    public static final int session_notice = 2131954805;
    public static final int session_right_arrow = 2131954478;
    public static final int session_silence = 2131954804;
    public static final int session_title = 2131954474;
    public static final int session_top = 2131954477;
    public static final int session_unread = 2131954803;
    public static final int set_new_pwd = 2131953331;
    public static final int setting_filter_at = 2131955131;
    public static final int setting_message_push_toggle = 2131953350;
    public static final int setting_qa = 2131952874;
    public static final int setting_remove_robot = 2131953355;
    public static final int setting_reset_webhook = 2131953354;
    public static final int setting_robot_avatar = 2131953348;
    public static final int setting_robot_name = 2131953347;
    public static final int setting_smart_time = 2131955121;
    public static final int setting_target_conv_group = 2131953349;
    public static final int setting_webhook_tips = 2131953351;
    public static final int setup_device_owner = 2131955487;

    /**
     * Entries are sorted by name, not by value. This one is 2131955486 and the next is 2131955485,
     * so code must not assume ids grow down the list or that neighbouring names have neighbouring
     * values.
     */
    public static final int setup_managed_profile=2131955486;
    public static final int setup_options=2131955485;
    public static final int sfl_file_preview_loading=2131954210;
    public static final int shape_id=2131956604;
    public static final int share_from=2131954105;
    public static final int share_image=2131954104;
    public static final int share_link_default_icon=2131954108;
    public static final int share_link_text_description=2131954109;
    /**
     * The prefix does not mark a contiguous range. share_mup_layout through share_mup_tip_tv run
     * 2131956306 to 2131956309 in steps of 1, but share_mup_framelayout sits apart at 2131955993.
     */
    public static final int share_mup_framelayout=2131955993;
    public static final int share_mup_layout=2131956306;
    public static final int share_mup_progress_layout=2131956307;
    public static final int share_mup_progress_tv=2131956308;
    public static final int share_mup_tip_tv=2131956309;
    public static final int share_publish_textview=2131955983;
    public static final int share_save_textview=2131955982;
    public static final int share_text=2131954110;
    public static final int share_title=2131954107;
    public static final int share_to_edit_cut=2131955988;
    public static final int share_to_edit_effect=2131955990;
    public static final int share_to_edit_filter=2131955991;
    public static final int share_to_edit_font=2131955992;
    public static final int share_to_edit_selectmusic=2131955989;
    public static final int share_to_select_cover=2131956241;
    /**
     * Value order differs from list order here. By value the border types run none 2131955841, top
     * 842, bottom 843, left 844, right 845, outline 846, inside 847, all 848. Anything that ranks
     * these by id gets that sequence, not the alphabetical one shown.
     */
    public static final int sheet_align_border_type_all=2131955848;
    public static final int sheet_align_border_type_bottom=2131955843;
    public static final int sheet_align_border_type_inside=2131955847;
    public static final int sheet_align_border_type_left=2131955844;
    public static final int sheet_align_border_type_none=2131955841;
    public static final int sheet_align_border_type_outline=2131955846;
    public static final int sheet_align_border_type_right=2131955845;
    public static final int sheet_align_border_type_top=2131955842;
    public static final int sheet_align_panel_auto_line=2131955853;
    public static final int sheet_align_panel_auto_line_icon=2131955852;
    public static final int sheet_align_panel_bg_color=2131955849;
    public static final int sheet_align_panel_border_color=2131955850;
    public static final int sheet_align_panel_border_style=2131955851;
    public static final int shimmer_view_container=2131953880;
    public static final int shopping_conv_logo_indicator=2131953195;
    public static final int shortcut=2131952792;
    public static final int showCustom=2131951839;
    public static final int showHome=2131951840;
    public static final int showTitle=2131951841;
    public static final int show_always=2131952024;
    public static final int show_on_touch=2131952025;
    public static final int single=2131951833;
    public static final int single_avatar=2131952989;
    /**
     * The size_* ids from size_l 2131951802 to size_xxs 2131951808 follow name order: l, m, s, xl,
     * xs, xxl, xxs. Comparing two of these ids does not compare sizes. size_selector at 2131956030
     * lies outside that run.
     */
    public static final int size_l=2131951802;
    public static final int size_m=2131951803;
    public static final int size_s=2131951804;
    public static final int size_selector=2131956030;
    public static final int size_xl=2131951805;
    public static final int size_xs=2131951806;
    public static final int size_xxl=2131951807;
    public static final int size_xxs=2131951808;
    public static final int small=2131951831;
    public static final int smallLabel=2131954084;
    public static final int small_text_tip=2131955803;
    public static final int small_text_tip_arrow=2131955913;
    public static final int small_text_tip_arrow_left=2131955804;
    public static final int small_text_tip_arrow_right=2131955805;
    public static final int small_text_tip_textview=2131955912;
    public static final int small_window_layout=2131954445;
    public static final int sms_send_tip=2131953122;
    public static final int smv=2131952900;
    public static final int snackbar_action=2131951751;
    public static final int snackbar_text=2131951752;
    public static final int snap=2131951848;
    public static final int space_around=2131951956;
    public static final int space_between=2131951957;
    public static final int space_evenly=2131951958;
    public static final int spacer=2131952778;
    public static final int special_tips=2131953659;
    public static final int split=2131953794;
    public static final int split_action_bar=2131951753;
    public static final int spread=2131951816;
    public static final int spread_inside=2131951819;
    public static final int square=2131952022;
    public static final int src_atop=2131951853;
    public static final int src_in=2131951854;
    public static final int src_over=2131951855;
    public static final int standard=2131951826;
    public static final int start=2131951797;
    public static final int status=2131956144;
    public static final int status_bar_latest_event_content=2131955542;
    public static final int statusbarutil_fake_status_bar_view=2131951754;
    public static final int statusbarutil_translucent_view=2131951755;
    public static final int stick=2131953489;
    public static final int sticker=2131956117;
    public static final int sticker_group=2131956031;
    public static final int sticker_imageView=2131956035;
    public static final int stretch=2131951960;
    public static final int stub_chat_not_success=2131955826;
    public static final int stub_new_message_start=2131953947;
    public static final int stub_onebox_container=2131955327;
    public static final int stub_safe_chat_icon=2131955825;
    public static final int stub_session_remind=2131954802;
    public static final int stub_svr_layout=2131953697;
    public static final int stub_tao_benefit_body=2131953817;
    public static final int stub_tao_card_bottom=2131953821;
    public static final int stv_count=2131952680;
    public static final int sub_panel_back_layout=2131955919;
    public static final int sub_split=2131955785;
    public static final int sub_title=2131956134;
    public static final int sub_title_item=2131956335;
    public static final int submenuarrow=2131952793;
    public static final int submit_area=2131952813;
    public static final int suggest_container=2131956278;
    /**
     * Among the three day names in this list, sunday 2131951885, thursday 2131951886 and tuesday
     * 2131951887 rise in name order. Their numeric order is therefore not weekday order.
     */
    public static final int sunday=2131951885;
    /**
     * Declared without final or an initializer, so it reads as 0 until some code assigns it. It is
     * looked up at run time instead of being inlined, and it cannot be used as a switch case
     * label, unlike the final ids around it.
     */
    public static int sure;
    public static final int surface_view=2131953109;
    public static final int sv_container=2131953343;
    /**
     * Same rule as sure: a mutable field that holds 0 until assigned and is not a compile-time
     * constant.
     */
    public static int sv_root;
    public static final int sv_seg=2131952666;
    public static final int sv_switch=2131952667;
    public static final int svc_layout=2131953728;
    public static final int swipe_layout=2131955061;
    public static final int swipe_list=2131954510;
    public static final int switch_mute=2131953323;
    public static final int switch_to_keybord=2131955456;
    public static final int switch_to_menu=2131955244;
    public static final int switch_to_menu_diver=2131955245;
    public static final int switch_top=2131953321;
    public static final int switch_view=2131952714;
    public static final int switcher=2131951935;
    public static final int tabMode=2131951836;
    public static final int tab_layout=2131952889;
    public static final int tab_one_textview=2131955115;
    public static final int tab_three_textview=2131955117;
    public static final int tab_two_textview=2131955116;
    public static final int tag_indicator_container=2131955536;
    public static final int tag_item_data=2131951756;
    public static final int tag_text_view=2131954829;
    public static final int tag_track=2131951757;
    public static final int tag_transition_group=2131951758;
    public static final int tag_unhandled_key_event_manager=2131951759;
    public static final int tag_unhandled_key_listeners=2131951760;
    public static final int tag_url=2131951761;
    public static final int taopai_audio=2131956108;
    public static final int taopai_beauty=2131956111;
    public static final int taopai_before_hub_container=2131956265;
    public static final int taopai_discrete_scroll_view=2131956243;
    public static final int taopai_editor_playback_btn=2131955425;
    public static final int taopai_effect=2131956113;
    public static final int taopai_face_detail=2131956173;
    public static final int taopai_face_reset_process=2131956175;
    public static final int taopai_face_reset_textview=2131956176;
    public static final int taopai_facetype_support_tip=2131956178;
    public static final int taopai_filter=2131956109;
    public static final int taopai_filter_name_layout=2131956267;
    public static final int taopai_filter_name_txt=2131956268;
    public static final int taopai_filter_title_txt=2131956270;
    public static final int taopai_loading_parent_view=2131956269;
    public static final int taopai_preview_surface=2131955915;
    public static final int taopai_preview_surface_parent=2131955914;
    public static final int taopai_record_face_detail_list=2131956174;
    public static final int taopai_record_face_pop_list=2131956172;
    public static final int taopai_record_filter_pop_list=2131956179;
    public static final int taopai_record_ratio=2131956246;
    public static final int taopai_record_root_view=2131956259;
    public static final int taopai_record_self_imageview=2131956196;
    public static final int taopai_record_self_timer_countdown_text=2131956271;
    public static final int taopai_record_video_camera_rotate_img=2131956194;
    public static final int taopai_record_video_mask_view=2131956260;
    public static final int taopai_record_video_ok_img=2131956204;
    public static final int taopai_record_video_recordtime_txt=2131956209;
    public static final int taopai_record_video_setting_container=2131956449;
    public static final int taopai_record_video_setting_img=2131956197;
    public static final int taopai_record_video_timeline=2131956208;
    public static final int taopai_recorder_filter_text=2131956200;
    public static final int taopai_recorder_preview=2131951762;
    public static final int taopai_recorder_self_timer_text=2131956195;
    public static final int taopai_recorder_shift_speed_text=2131956192;
    public static final int taopai_recorder_video_delete_last_clip_cb=2131956203;
    public static final int taopai_recorder_video_recorder_controller=2131956198;
    public static final int taopai_recorder_video_timeline_clip_list=2131956458;
    public static final int taopai_recorder_video_topfunction_layout=2131956191;
    public static final int taopai_result=2131956114;
    public static final int taopai_shape=2131956112;
    public static final int taopai_share_result_review_tip=2131955996;
    public static final int taopai_share_surface=2131955423;
    public static final int taopai_share_surface_parent=2131955967;
    public static final int taopai_share_tags_group_subtitle=2131956311;
    public static final int taopai_share_tags_group_title=2131956310;
    public static final int taopai_social_close=2131956242;
    public static final int taopai_social_goods_imageview=2131956248;
    public static final int taopai_social_goods_layout=2131956247;
    public static final int taopai_social_modle_layout=2131956252;
    public static final int taopai_social_modle_pic_layout=2131956253;
    public static final int taopai_social_modle_pic_textview=2131956254;
    public static final int taopai_social_modle_pic_view=2131956255;
    public static final int taopai_social_modle_video_layout=2131956256;
    public static final int taopai_social_modle_video_textview=2131956257;
    public static final int taopai_social_modle_video_view=2131956258;
    public static final int taopai_social_player=2131956245;
    public static final int taopai_social_timeline_container=2131956251;
    public static final int taopai_sticker=2131956110;
    public static final int taopai_subtitles=2131956107;
    public static final int taopai_thumb_list=2131955928;
    public static final int taopai_toolbar_layout=2131955947;
    public static final int taorecorder_uik_circularProgress=2131956330;
    public static final int taorecorder_uik_progressText=2131956331;
    public static final int task_icon=2131955364;
    public static final int task_iconfont=2131955363;
    public static final int task_iconmore=2131955368;
    public static final int task_top_tip=2131955361;
    public static final int taurus_emtpy_container=2131956339;
    public static final int taurus_progress_bar_container=2131956340;
    public static final int templete_container_layout=2131956164;
    public static final int templete_record_desc=2131956166;
    public static final int templete_record_player=2131956165;
    public static final int templete_record_time=2131956167;
    public static final int tev_edit_font=2131955451;
    /**
     * The numeric suffix does not track the value. text is 2131951763 and text2 is 2131951764, but
     * text1 is 2131955044, so ids for text, text1 and text2 cannot be computed from one another.
     */
    public static final int text=2131951763;
    public static final int text1=2131955044;
    public static final int text2=2131951764;
    public static final int textSpacerNoButtons=2131952784;
    public static final int textSpacerNoTitle=2131952783;
    public static final int textType=2131951813;
    public static final int textView=2131955475;
    public static final int textView2=2131955491;
    public static final int textView3=2131955477;
    public static final int textView_name=2131955498;
    public static final int text_caption=2131952711;
    public static final int text_color_pick_box=2131953502;
    public static final int text_content=2131952712;
    public static final int text_copy=2131956610;
    public static final int text_count=2131953514;
    public static final int text_date=2131955167;
    public static final int text_edit=2131956119;
    public static final int text_encrypted=2131953399;
    public static final int text_filter=2131956116;
    public static final int text_input_password_toggle=2131954094;
    public static final int text_music_sound=2131955440;
    public static final int text_notify=2131955508;
    public static final int text_original_sound=2131955442;
    public static final int text_righttext=2131952693;
    public static final int text_select_all=2131956611;
    public static final int text_sticker=2131956118;
    public static final int text_time=2131955169;
    public static final int text_tip=2131955168;
    public static final int text_tip_arrow=2131956343;
    public static final int text_tip_textview=2131956342;
    public static final int text_title=2131952710;
    public static final int text_title_main=2131952700;
    public static final int text_title_sub1=2131952701;
    public static final int text_title_sub2=2131952702;
    public static final int textinput_counter=2131951765;
    public static final int textinput_error=2131951766;
    public static final int textinput_helper_text=2131951767;
    public static final int texture_view=2131955935;
    public static final int textview_name=2131955476;
    public static final int textview_phone=2131955478;
    public static final int theEndView=2131955269;
    public static final int three_avatar=2131956344;
    public static final int thursday=2131951886;
    /**
     * time is 2131955408 and time_text1 to time_text5 follow at 2131955409 to 2131955413 in steps
     * of 1. time_text at 2131954607 is outside that run.
     */
    public static final int time=2131955408;
    public static final int time_text=2131954607;
    public static final int time_text1=2131955409;
    public static final int time_text2=2131955410;
    public static final int time_text3=2131955411;
    public static final int time_text4=2131955412;
    public static final int time_text5=2131955413;
    public static final int time_tip=2131952896;
    public static final int timeline_underlay=2131954240;
    public static final int tip=2131955832;
    public static final int tip_content=2131955331;
    public static final int tips_setting=2131953673;
    /**
     * Mutable and uninitialized like sure: 0 until assigned, read at run time, not usable as a
     * switch case label.
     */
    public static int title;
    public static final int titleDivider=2131954690;
    public static final int titleDividerNoCustom=2131952790;
    public static final int title_bar=2131953484;
    public static final int title_item=2131956333;
    public static final int title_layout=2131955095;
    public static final int title_layout_divider=2131955096;
    public static final int title_suffix_tips=2131953660;
    public static final int title_suffix_tips_2=2131953661;
    public static final int title_template=2131952788;
    public static final int title_text=2131953486;
    public static final int title_text_view=2131954828;
    public static final int title_txt=2131955514;
    public static final int tiv_icon=2131956128;
    public static final int tiv_item=2131956297;
    public static final int todo_layout=2131955052;
    public static final int todo_red_dot=2131955063;
    public static final int todo_selected_line=2131955055;
    public static final int todo_tab=2131951769;
    public static final int toggle=2131952894;
    public static final int toggle_announce_ding=2131953539;
    public static final int toggle_sync_file_to_cspace=2131953074;
    public static final int toolbar=2131951770;
    public static final int toolbar_taopai_gooods_decoration=2131956229;
    public static final int toolbar_taopai_gooods_decoration_title=2131956230;
    public static final int toolbar_taopai_image_crop=2131955962;
    public static final int toolbar_taopai_image_crop_title=2131955963;
    public static final int toolbar_taopai_share=2131955998;
    public static final int toolbar_taopai_share_img_picker=2131955965;
    public static final int toolbar_taopai_share_result=2131955994;
    public static final int toolbar_taopai_share_result_title=2131955995;
    public static final int toolbar_taopai_share_title=2131955999;
    public static final int toolbar_taopai_share_video_tags=2131956009;
    public static final int toolbar_taopai_share_video_tags_title=2131956010;
    public static final int toolbar_view_container_layout=2131954269;
    public static final int toolbar_view_content_split_line=2131954275;
    public static final int toolbar_view_keyboard_layout=2131954270;
    public static final int toolbar_view_layout=2131954274;
    public static final int tools=2131954515;
    public static final int top=2131951798;
    public static final int topPanel=2131952787;
    public static final int top_avatar=2131954701;
    public static final int top_avatar_select=2131954702;
    public static final int top_line=2131952892;
    public static final int top_right=2131951918;
    public static final int top_task_divider=2131954810;
    public static final int top_task_list=2131955369;
    public static final int top_title=2131955823;
    public static final int top_to_bottom=2131951974;
    public static final int topic_bottom_container=2131956407;
    public static final int topic_container_splitter=2131956405;
    public static final int topic_emotion_pager=2131956406;
    public static final int topic_emotion_store=2131956408;
    public static final int touch_outside=2131954087;
    public static final int tp_beauty_page=2131956171;
    public static final int tp_beauty_tab=2131956170;
    public static final int tp_choose_tag_close=2131956294;
    public static final int tp_clip_local_total_duration_textview=2131955345;
    public static final int tp_content=2131956169;
    public static final int tp_duke_topic_list=2131955945;
    public static final int tp_edit_back=2131955538;
    public static final int tp_edit_effect_horizontal_view=2131955435;
    public static final int tp_edit_font_ok=2131955449;
    public static final int tp_edit_font_seekbar=2131955450;
    public static final int tp_edit_root=2131955530;
    public static final int tp_edit_video_filter=2131955438;
    public static final int tp_edit_video_preview=2131955531;
    public static final int tp_face_beauty=2131956188;
    public static final int tp_face_beauty_textview=2131956187;
    public static final int tp_face_process=2131956177;
    public static final int tp_fl_error_flow=2131956185;
    public static final int tp_goods=2131956050;
    public static final int tp_goods_des=2131956052;
    public static final int tp_goods_img=2131956083;
    public static final int tp_goods_logo=2131956051;
    public static final int tp_merge_back=2131956428;
    public static final int tp_merge_progress=2131956430;
    public static final int tp_merge_root=2131956427;
    public static final int tp_merge_tips=2131956431;
    public static final int tp_merge_video_play=2131956429;
    public static final int tp_paster_none=2131956181;
    public static final int tp_paster_retry=2131956142;
    public static final int tp_player=2131956149;
    public static final int tp_record_pb=2131956143;
    public static final int tp_record_qan_root=2131956218;
    public static final int tp_record_retry=2131956186;
    public static final int tp_scence=2131956145;
    public static final int tp_share_qan_root=2131955969;
    public static final int tp_skin_beauty=2131956190;
    public static final int tp_skin_beauty_textview=2131956189;
    public static final int tp_tab=2131956182;
    public static final int tp_tag_ok=2131956296;
    public static final int tp_template_audio_button=2131956288;
    public static final int tp_template_audio_img=2131956286;
    public static final int tp_template_audio_text=2131956287;
    public static final int tp_template_back_img=2131956279;
    public static final int tp_template_effect=2131956289;
    public static final int tp_template_effect_audio=2131956285;
    public static final int tp_template_effect_img=2131956290;
    public static final int tp_template_effect_text=2131956291;
    public static final int tp_template_filter_button=2131956292;
    public static final int tp_template_next=2131956293;
    public static final int tp_template_tab_button_filter=2131956281;
    public static final int tp_template_tab_button_take=2131956280;
    public static final int tp_template_tab_filter=2131956283;
    public static final int tp_template_tab_take=2131956282;
    public static final int tp_template_track_list=2131956284;
    public static final int tp_template_track_list_item_desc=2131956464;
    public static final int tp_template_track_list_item_edit_tag=2131956462;
    public static final int tp_template_track_list_item_img_file=2131956463;
    public static final int tp_template_track_list_item_take_button=2131956465;
    public static final int tp_template_track_list_item_title_index=2131956459;
    public static final int tp_template_track_list_item_title_text=2131956460;
    public static final int tp_template_track_list_item_title_time=2131956461;
    public static final int tp_video_choose_imageview=2131956105;
    public static final int tp_video_cover_view=2131956106;
    public static final int tp_vp_paster=2131956183;
    public static final int tp_vp_pb=2131956184;
    public static final int transition_current_scene=2131951771;
    public static final int transition_layout_save=2131951772;
    public static final int transition_position=2131951773;
    public static final int transition_scene_layoutid_cache=2131951774;
    public static final int transition_transform=2131951775;
    public static final int tuesday=2131951887;
    public static final int tv=2131952650;
    /**
     * tv0 to tv3 step by 3: 2131955810, 2131955813, 2131955816, 2131955819. The values in the gaps
     * are not declared in this list, so stepping by 1 from tv0 does not reach tv1.
     */
    public static final int tv0=2131955810;
    public static final int tv1=2131955813;
    public static final int tv2=2131955816;
    public static final int tv3=2131955819;
    public static final int tvContent=2131955484;
    public static final int tvError=2131955267;
    public static final int tvTheEnd=2131955268;
    public static final int tvTitle=2131954873;
    public static final int tv_=2131956141;
    public static final int tv_about_robot=2131954509;
    public static final int tv_action=2131953845;
    public static final int tv_action_btn=2131956129;
    public static final int tv_add=2131955272;
    public static final int tv_add_favorite=2131954715;
    public static final int tv_add_memeber=2131953388;
    public static final int tv_add_music=2131955445;
    public static final int tv_add_new_tips=2131953375;
    public static final int tv_add_robot=2131954623;
    public static final int tv_admin_num=2131953156;
    public static final int tv_admin_prompt=2131955225;
    public static final int tv_all_group=2131953159;
    public static final int tv_already_off_loading=2131954985;
    public static final int tv_amount_range=2131954739;
    public static final int tv_anonymous=2131954135;
    public static final int tv_apply_rate_key=2131955086;
    public static final int tv_apply_rate_value=2131955087;
    /**
     * Mutable and uninitialized like sure: it reads as 0 until something assigns it, and callers
     * see the current value rather than an inlined one.
     */
    public static int tv_area_code;
    public static final int tv_at_all=2131954631;
    public static final int tv_at_all_auth_prompt=2131953054;
    public static final int tv_at_read_status=2131953708;
    public static final int tv_at_read_uid=2131953707;
    public static final int tv_at_read_uid_divider=2131953709;
    public static final int tv_attachment_count=2131953831;
    public static final int tv_attented=2131954922;
    public static final int tv_audio_length=2131956572;
    public static final int tv_author=2131952963;
    public static final int tv_author_date=2131953834;
    public static final int tv_author_name=2131956220;
    public static final int tv_auto_search_result_title=2131953104;
    public static final int tv_auto_search_result_title_suffix=2131953105;
    public static final int tv_auto_translate_about=2131952875;
    public static final int tv_avatar=2131954630;
    public static final int tv_avatar_oto=2131953381;
    public static final int tv_back=2131956553;
    public static final int tv_bar_back=2131952837;
    public static final int tv_base_mode=2131954916;
    public static final int tv_beauty_camera=2131956180;
    public static final int tv_bind_header=2131952968;
    public static final int tv_biz_type=2131953783;
    public static final int tv_blue_guide_content=2131953459;
    public static final int tv_blue_guide_i_know=2131953460;
    public static final int tv_body_big_title=2131953825;
    public static final int tv_body_content=2131953827;
    public static final int tv_body_title=2131953826;
    public static final int tv_bomb_from_tips=2131954855;
    public static final int tv_bomb_tips=2131954857;
    public static final int tv_bottom_down_title=2131953760;

        /*
         * Identifiers for text views, keyed by name. Entries are sorted alphabetically by name, not by
         * value, so neighbouring lines say nothing about how their numbers relate. Treat each number
         * as an opaque key: look it up by field name and compare only for equality, never by order or
         * distance.
         */

        /**
         * The bottom pair runs backwards: tv_bottom_title is 2131953759 and tv_bottom_up_title is
         * one lower, 2131953758. Code that gets one by adding or subtracting 1 from the other must
         * use the right sign.
         */
        public static final int tv_bottom_title        = 2131953759;
        public static final int tv_bottom_up_title = 2131953758;
        /**
         * Numbered actions here count down: action_1 is 2131953593 and action_2 is 2131953592. A
         * loop that builds the id as action_1 + (n - 1) would land on unrelated values for n = 2.
         */
        public static final int tv_box_action_1 = 2131953593;
        public static final int tv_box_action_2 = 2131953592;
        /**
         * In contrast with the actions above, content_1 to content_3 do count up (2131953565,
         * ...566, ...567), so content_1 + (n - 1) gives the right value for n = 1..3. That only
         * holds while these three stay consecutive.
         */
        public static final int tv_box_content_1 = 2131953565;
        public static final int tv_box_content_2 = 2131953566;
        public static final int tv_box_content_3 = 2131953567;
        public static final int tv_box_status = 2131953563;
        public static final int tv_box_time = 2131953568;
        public static final int tv_box_title = 2131953562;
        public static final int tv_btn_description = 2131956544;
        public static final int tv_cancel = 2131953024;
        public static final int tv_cancel_search = 2131955377;
        public static final int tv_cancel_select_all = 2131955528;
        public static final int tv_category = 2131955178;
        public static final int tv_category_contain = 2131955134;
        public static final int tv_category_setting = 2131955355;
        public static final int tv_category_title = 2131953406;
        public static final int tv_chatting_count_down = 2131953674;
        public static final int tv_checked = 2131956426;
        public static final int tv_clear = 2131952687;
        public static final int tv_close = 2131953841;
        public static final int tv_code_error = 2131955201;
        /**
         * The digit keys are not one run starting at 0. tv_code_num_1 to _9 take 2131955209 to
         * 2131955217 in order, tv_code_num_null is 2131955218, and tv_code_num_0 comes after it at
         * 2131955219. So tv_code_num_1 + (d - 1) is correct for d = 1..9. For d = 0 it gives
         * 2131955208 instead of 2131955219, so 0 and the null key need their own lookups.
         */
        public static final int tv_code_num_0 = 2131955219;
        public static final int tv_code_num_1 = 2131955209;
        public static final int tv_code_num_2 = 2131955210;
        public static final int tv_code_num_3 = 2131955211;
        public static final int tv_code_num_4 = 2131955212;
        public static final int tv_code_num_5 = 2131955213;
        public static final int tv_code_num_6 = 2131955214;
        public static final int tv_code_num_7 = 2131955215;
        public static final int tv_code_num_8 = 2131955216;
        public static final int tv_code_num_9 = 2131955217;
        /**
         * Sits between _9 and _0 by value: _9 + 1 gives this key, and _9 + 2 gives tv_code_num_0.
         */
        public static final int tv_code_num_null = 2131955218;
        public static final int tv_code_tip = 2131955185;
        public static final int tv_collaboration_desc = 2131954977;
        public static final int tv_comment = 2131955161;
        public static final int tv_comment_content = 2131955166;
        public static final int tv_comment_tip = 2131955164;
        public static final int tv_comment_type = 2131955165;
        public static final int tv_company_name = 2131954724;
        public static final int tv_concrete_time = 2131954152;
        public static final int tv_confirm = 2131953771;
        public static final int tv_confirm_to_send = 2131955529;
        public static final int tv_contact_name = 2131955036;
        public static final int tv_contact_org = 2131955042;
        public static final int tv_contact_robot = 2131955043;
        public static final int tv_contact_status = 2131955039;
        public static final int tv_contact_title = 2131955038;
        public static final int tv_contact_unregister = 2131955037;
        public static final int tv_content = 2131952646;
        public static final int tv_content_in_red = 2131953470;
        public static final int tv_conversation_groupid = 2131954654;
        public static final int tv_conversation_history_tips = 2131953010;
        public static final int tv_conversation_mem_count = 2131952999;
        public static final int tv_conversation_owner = 2131955040;
        public static final int tv_conversation_tips = 2131953007;
        public static final int tv_conversation_title = 2131954645;
        public static final int tv_cooper_tip = 2131953171;
        public static final int tv_copyright = 2131954398;
        public static final int tv_country;
        public static final int tv_cover_icon = 2131956298;
        public static final int tv_creator_tip = 2131953338;
        public static final int tv_custom = 2131955125;
        public static final int tv_date = 2131953571;
        public static final int tv_declare = 2131954399;
        public static final int tv_decrypt_message = 2131953117;
        public static final int tv_default_name = 2131955129;
        public static final int tv_des = 2131955108;
        public static final int tv_desc = 2131952964;
        public static final int tv_dialog_title;
        public static final int tv_ding = 2131954979;
        public static final int tv_ding_mail = 2131953259;
        public static final int tv_ding_tips = 2131955526;
        public static final int tv_doc_home_create = 2131954266;
        public static final int tv_doc_home_current_corp = 2131954265;
        public static final int tv_download = 2131954393;
        public static final int tv_download_emotion = 2131954430;
        public static final int tv_drag_to_delete = 2131956125;
        public static final int tv_duration = 2131953885;
        public static final int tv_edit_pic = 2131954548;
        public static final int tv_email = 2131954721;
        public static final int tv_emotion_download_record = 2131955183;
        public static final int tv_emotion_mine_favorite = 2131955181;
        public static final int tv_emotion_mine_header = 2131955184;
        public static final int tv_emotion_num = 2131956562;
        public static final int tv_emotion_package_desc = 2131954162;
        public static final int tv_emotion_package_name = 2131954388;
        public static final int tv_emotion_package_title = 2131954431;
        public static final int tv_emotion_search_empty = 2131955387;
        public static final int tv_emotion_search_error = 2131955390;
        public static final int tv_empty = 2131952933;
        public static final int tv_empty_des = 2131952907;
        public static final int tv_empty_desc = 2131952942;
        public static final int tv_empty_description = 2131956540;
        public static final int tv_empty_tip = 2131953193;
        public static final int tv_empty_title = 2131952941;
        public static final int tv_encrypt_desc = 2131953401;
        public static final int tv_end_date = 2131955375;
        public static final int tv_end_time = 2131955376;
        public static final int tv_enterprise = 2131954740;
        public static final int tv_enterprise_desc = 2131954666;
        public static final int tv_enterprise_desc_tips = 2131954667;
        public static final int tv_enterprise_prompt = 2131954669;
        public static final int tv_enterprise_prompt_notification = 2131954670;
        public static final int tv_enterprise_set = 2131954659;
        public static final int tv_enterprise_upgrade = 2131954664;
        public static final int tv_error = 2131954748;
        public static final int tv_error_desc = 2131956349;
        public static final int tv_error_retry = 2131956350;
        public static final int tv_exit_efficient_mode = 2131955172;
        public static final int tv_expand_group_tips = 2131954776;
        public static final int tv_expand_msg = 2131953143;
        public static final int tv_extended_description = 2131956541;
        public static final int tv_fail_tip = 2131956523;
        public static final int tv_file_default_content_desc = 2131954999;
        public static final int tv_file_default_content_tip = 2131955000;
        public static final int tv_file_desc = 2131954976;
        public static final int tv_file_name = 2131954975;
        public static final int tv_file_online_edit_status = 2131953710;
        public static final int tv_file_preview_loading = 2131954211;
        public static final int tv_filter = 2131955176;
        public static final int tv_find_more = 2131954304;
        public static final int tv_folder_name = 2131955764;
        public static final int tv_font_input_cancel = 2131956416;
        public static final int tv_font_input_confirm = 2131956417;
        public static final int tv_footnote = 2131952647;
        public static final int tv_forbidden_add_friend_prompt = 2131953088;
        public static final int tv_forget = 2131953292;
        public static final int tv_forget_password;
        public static final int tv_fps = 2131955222;
        public static final int tv_fps_min = 2131955223;
        public static final int tv_from = 2131955102;
        public static final int tv_from2 = 2131953891;
        public static final int tv_function_name = 2131954970;
        public static final int tv_go_login = 2131953154;
        public static final int tv_goods_price = 2131956084;
        public static final int tv_group_desc = 2131953181;
        public static final int tv_group_intro = 2131954642;
        public static final int tv_group_nick = 2131954677;
        public static final int tv_group_nick_disable_tip = 2131954678;
        public static final int tv_group_nick_title = 2131954675;
        public static final int tv_group_ring_name = 2131953084;
        public static final int tv_group_ring_tip = 2131954680;
        public static final int tv_group_robot = 2131954504;
        public static final int tv_group_selector_tips = 2131952864;
        public static final int tv_group_share = 2131954650;
        public static final int tv_group_title = 2131953178;
        public static final int tv_group_type = 2131954660;
        public static final int tv_grp_chat_app_hint = 2131953045;
        public static final int tv_gv_empty = 2131956412;
        public static final int tv_header = 2131954076;
        public static final int tv_header_conversation_title = 2131954767;
        public static final int tv_header_enterprise_name = 2131954769;
        public static final int tv_header_group_id = 2131954770;
        public static final int tv_header_tips = 2131954243;
        public static final int tv_header_title = 2131955149;
        public static final int tv_hint_title = 2131955233;
        public static final int tv_history_tip = 2131955100;
        /**
         * tv_horizontal_1 and _2 are consecutive (2131953896, 2131953897). They are not related to
         * the separate horizontal action run below, which starts at 2131954459.
         */
        public static final int tv_horizontal_1 = 2131953896;
        public static final int tv_horizontal_2 = 2131953897;
        /**
         * Actions 1 to 3 count up by one (2131954459, ...460, ...461), so action_1 + (n - 1) is
         * valid for n = 1..3.
         */
        public static final int tv_horizontal_action_1 = 2131954459;
        public static final int tv_horizontal_action_2 = 2131954460;
        public static final int tv_horizontal_action_3 = 2131954461;
        public static final int tv_how_long_to_pick = 2131955419;
        public static final int tv_icon = 2131955356;
        public static final int tv_image_folder = 2131952832;
        public static final int tv_inactive = 2131954820;
        public static final int tv_index = 2131953175;
        public static final int tv_industry_company_count = 2131954772;
        public static final int tv_industry_split = 2131954773;
        /**
         * In value order the positive key comes first (2131953974) and the negative key second
         * (2131953975), the reverse of their order by name.
         */
        public static final int tv_input_negative = 2131953975;
        public static final int tv_input_positive = 2131953974;
        public static final int tv_intro_start = 2131955173;
        public static final int tv_is_user_certified = 2131954717;
        public static final int tv_itemname = 2131955339;
        public static final int tv_itemprice = 2131955341;
        public static final int tv_job_action = 2131953869;
        public static final int tv_join_applied = 2131953187;
        public static final int tv_join_org_tip = 2131953184;
        public static final int tv_label = 2131955365;
        public static final int tv_large_content = 2131953902;
        public static final int tv_left = 2131953788;
        public static final int tv_letter = 2131954814;
        public static final int tv_like_good = 2131955158;
        public static final int tv_link_content_load_status = 2131955274;
        public static final int tv_link_des = 2131954951;
        public static final int tv_link_tip = 2131954950;
        public static final int tv_list_tips = 2131953165;
        public static final int tv_load_message_tips = 2131953115;
        public static final int tv_load_text = 2131956478;
        public static final int tv_loading = 2131952937;
        public static final int tv_loading_tips = 2131955384;
        public static final int tv_location = 2131953785;
        public static final int tv_login;
        public static final int tv_login_by_account;
        public static final int tv_login_by_phone;
        public static final int tv_main_title = 2131953216;
        public static final int tv_master_validate_prompt = 2131953058;
        public static final int tv_match_rate_key = 2131955084;
        public static final int tv_match_rate_value = 2131955085;
        public static final int tv_max_count_info = 2131956233;
        public static final int tv_md_translate_tips = 2131955281;
        public static final int tv_member_count = 2131953180;
        public static final int tv_member_empty_desc = 2131954572;
        public static final int tv_member_empty_title = 2131954571;
        public static final int tv_message = 2131952718;
        public static final int tv_middle = 2131955471;
        public static final int tv_mini_app_tips = 2131954788;
        public static final int tv_modify = 2131954112;
        public static final int tv_modify_group_nick_tip = 2131953247;
        public static final int tv_money = 2131954859;
        public static final int tv_money_prefix = 2131954858;
        public static final int tv_money_suffix = 2131954860;
        public static final int tv_msg = 2131956329;
        public static final int tv_msg_start_text = 2131955151;
        public static final int tv_music_change = 2131955447;
        public static final int tv_music_delete = 2131955448;
        public static final int tv_mute_tips = 2131953324;
        public static final int tv_name = 2131952962;
        public static final int tv_new_account_activation;
        public static final int tv_next_monday_10 = 2131954146;
        public static final int tv_nick = 2131953886;
        public static final int tv_no_active = 2131955049;
        public static final int tv_no_permission_tip = 2131954622;
        public static final int tv_notice = 2131955058;
        /**
         * Same count-up pattern: content_1 is 2131954454 and content_2 is 2131954455.
         */
        public static final int tv_notify_content_1 = 2131954454;
        public static final int tv_notify_content_2 = 2131954455;
        public static final int tv_notify_subtitle = 2131954453;
        public static final int tv_notify_title = 2131954452;
        public static final int tv_ok = 2131952836;
        public static final int tv_online_edit_des = 2131954997;
        public static final int tv_option = 2131956136;
        public static final int tv_org = 2131954818;
        public static final int tv_org_name = 2131956527;
        public static final int tv_org_qrcode_bottom_text = 2131955111;
        public static final int tv_org_tip = 2131953167;
        public static final int tv_origin_link = 2131953881;
        public static final int tv_other_verify_way = 2131954166;
        public static final int tv_oto_setting_toname = 2131954647;
        public static final int tv_overlay = 2131953948;
        public static final int tv_overlay_new_message_start = 2131955150;
        public static final int tv_package_expired = 2131954391;
        public static final int tv_package_price = 2131954390;
        public static final int tv_package_short_desc = 2131954395;
        public static final int tv_package_tip = 2131954396;
        public static final int tv_page_title;
        public static final int tv_percent = 2131956314;
        public static final int tv_phoneNum;
        public static final int tv_phone_number = 2131954720;
        public static final int tv_pic_header = 2131955768;
        public static final int tv_pic_size = 2131954544;
        public static final int tv_pick = 2131955417;
        public static final int tv_pick_dismiss_tips = 2131955418;
        public static final int tv_picker_file_manage = 2131956148;
        public static final int tv_position = 2131956484;
        public static final int tv_praise_num_tip = 2131953749;
        public static final int tv_praise_view_action = 2131953750;
        public static final int tv_preview = 2131954545;
        public static final int tv_project_cycle = 2131954822;
        public static final int tv_prompt = 2131955926;
        public static final int tv_pwd_set = 2131953332;
        public static final int tv_qna_change = 2131956446;
        public static final int tv_qna_text = 2131956445;
        public static final int tv_question = 2131955081;
        public static final int tv_quick_celebrate = 2131955309;
        public static final int tv_quit_disable_tip = 2131954686;
        public static final int tv_quote_text = 2131954795;
        public static final int tv_quote_translation_text = 2131954796;
        public static final int tv_rate_this_tranlate = 2131953696;
        public static final int tv_rating_tip = 2131954132;
        public static final int tv_read_count = 2131953437;
        public static final int tv_read_more = 2131953815;
        public static final int tv_receive_sms_phone;
        public static final int tv_receiver_detail = 2131953793;
        public static final int tv_recent_mail_conversation = 2131953261;
        public static final int tv_recommend = 2131956277;
        /**
         * The two record-mode keys are consecutive (2131951776, 2131951777). They are well below
         * the other keys in this class, which is no reason to treat them differently.
         */
        public static final int tv_record_mode_long_touch = 2131951776;
        public static final int tv_record_mode_single = 2131951777;
        public static final int tv_recordtime = 2131956321;
        public static final int tv_recruitment_job_title = 2131954844;
        public static final int tv_recruitment_reply_rate = 2131954845;
        public static final int tv_red_dot = 2131954538;
        public static final int tv_redpackets_type = 2131953765;
        public static final int tv_remain_time = 2131956576;
        public static final int tv_remind_person = 2131953740;
        public static final int tv_remind_tip = 2131953741;
        public static final int tv_remove = 2131954850;
        public static final int tv_remove_selected_time = 2131954158;
        public static final int tv_replay = 2131956480;
        public static final int tv_reply_count = 2131955392;
        public static final int tv_reply_desc = 2131956564;
        public static final int tv_reply_emotion = 2131953723;
        public static final int tv_reply_icon_emotion = 2131953722;
        public static final int tv_reply_icon_tips = 2131953725;
        public static final int tv_reply_num = 2131956565;
        public static final int tv_reply_text = 2131954791;
        public static final int tv_reply_tips = 2131953726;
        public static final int tv_resume_action = 2131953941;
        public static final int tv_resume_desire = 2131953922;
        public static final int tv_retry = 2131953192;
        public static final int tv_rich = 2131953829;
        public static final int tv_right = 2131953033;
        public static final int tv_ring_name = 2131955228;
        public static final int tv_robot = 2131954819;
        public static final int tv_robot_add_by = 2131953346;
        public static final int tv_robot_chat = 2131953339;
        public static final int tv_robot_desc = 2131956526;
        public static final int tv_robot_name = 2131952871;
        public static final int tv_robot_status = 2131956519;
        public static final int tv_robot_tag = 2131956525;
        public static final int tv_role = 2131954816;
        public static final int tv_save_phone = 2131955113;
        public static final int tv_search_tip = 2131953094;
        public static final int tv_secret_chat_bubble_red_dot_text = 2131955305;
        public static final int tv_section_title = 2131954472;
        public static final int tv_security_animation_title_container = 2131954813;
        public static final int tv_select_all = 2131955527;
        public static final int tv_select_contact = 2131953252;
        public static final int tv_select_count = 2131956232;
        public static final int tv_select_date_cancel = 2131954153;
        public static final int tv_select_date_confirm = 2131954154;
        public static final int tv_select_group = 2131953254;
        public static final int tv_select_time_confirm = 2131954159;
        public static final int tv_selected = 2131955273;
        public static final int tv_selection_status = 2131955285;
        public static final int tv_send_button = 2131952689;
        public static final int tv_send_failed_tips = 2131955322;
        public static final int tv_send_mail = 2131953403;
        public static final int tv_send_nick = 2131954794;
        public static final int tv_send_request = 2131955351;
        public static final int tv_send_time = 2131954946;
        public static final int tv_sender_name = 2131954947;
        public static final int tv_sender_tips = 2131954743;
        public static final int tv_sendmessage_single_tips = 2131955259;
        public static final int tv_session = 2131955175;
        public static final int tv_session_title_tips = 2131954846;
        public static final int tv_setting = 2131956517;
        public static final int tv_share = 2131955114;
        public static final int tv_share_add_tags = 2131955976;
        public static final int tv_share_challenge = 2131955980;
        public static final int tv_share_desc_remain = 2131955974;
        public static final int tv_share_link_goods = 2131955978;
        public static final int tv_share_location = 2131955981;
        public static final int tv_share_re_select_cover = 2131955979;
        public static final int tv_share_re_select_cover_faceswap = 2131955984;
        public static final int tv_share_shop_tags = 2131955977;
        public static final int tv_share_title_remain = 2131955972;
        public static final int tv_shortcut = 2131955048;
        public static final int tv_show_history_desc_tips = 2131954777;
        public static final int tv_show_history_prompt = 2131953063;
        public static final int tv_similar_group_tips = 2131953376;
        public static final int tv_single_desc = 2131953894;
        public static final int tv_skip = 2131956135;
        public static final int tv_small = 2131953959;
        public static final int tv_smart_time_tip = 2131955122;
        public static final int tv_sort_tip = 2131955123;
        public static final int tv_start_date = 2131955372;
        public static final int tv_start_time = 2131955373;
        public static final int tv_status = 2131953855;
        public static final int tv_status_text = 2131955004;
        public static final int tv_sub_guide_close = 2131955574;
        public static final int tv_sub_guide_text = 2131955573;
        public static final int tv_sub_title = 2131953217;
        public static final int tv_submit = 2131954129;
        public static final int tv_summary = 2131953764;
        public static final int tv_summary2 = 2131953889;
        public static final int tv_summary_left = 2131954737;
        public static final int tv_summary_right = 2131954738;
        public static final int tv_support_hint_title = 2131953972;
        public static final int tv_sure;
        public static final int tv_sync_file_to_cspace_detail = 2131953073;
        public static final int tv_sync_file_to_cspace_tip = 2131953072;
        public static final int tv_tag = 2131956085;
        public static final int tv_tag_len_hint = 2131956276;
        public static final int tv_tao_card_from = 2131953823;
        public static final int tv_taocard_desc = 2131953820;
        public static final int tv_taocard_title = 2131953819;
        public static final int tv_taopai_clip_local_video_video_cliped_duration = 2131956304;
        public static final int tv_taopai_goods_decoration_goods_count = 2131956235;
        public static final int tv_taopai_goods_list_listitem_category = 2131956095;
        public static final int tv_taopai_goods_list_listitem_title = 2131956094;
        public static final int tv_taopai_goods_list_request_error = 2131956238;
        public static final int tv_taopai_goods_list_resend_request = 2131956239;
        public static final int tv_taopai_share_loading_progress = 2131956054;
        public static final int tv_taopai_share_scroll_to_select_cover_tip = 2131956008;
        public static final int tv_taopai_share_select_local_photo_file_title = 2131956006;
        public static final int tv_taopai_video_picker_video_tip = 2131955955;
        public static final int tv_task = 2131954712;
        public static final int tv_task_desc = 2131955367;
        public static final int tv_task_title = 2131954826;
        public static final int tv_test_btn = 2131956161;
        public static final int tv_text = 2131955910;
        public static final int tv_time = 2131953573;
        public static final int tv_time_span = 2131955828;
        public static final int tv_time_split = 2131956495;
        public static final int tv_tip = 2131952955;
        /**
         * tv_tip1 is 2131954991 and tv_tip2 is 2131954993, a gap of 2. The number in the name
         * cannot be added to a base to reach the other key.
         */
        public static final int tv_tip1 = 2131954991;
        public static final int tv_tip2 = 2131954993;
        public static final int tv_tip_info = 2131953589;
        public static final int tv_tip_title = 2131953464;
        public static final int tv_tip_title_1 = 2131953595;
        public static final int tv_tips = 2131952927;
        public static final int tv_tips_summary = 2131954546;
        public static final int tv_title = 2131952690;
        public static final int tv_title2 = 2131953888;
        public static final int tv_title_animator_container = 2131955559;
        /**
         * The quick-time keys rise in the same order as their names suggest, but not by a fixed
         * step: today_12 is 2131954139, today_18 is ...142, tomorrow_18 is ...144 and
         * next_monday_10 is ...146. Map each one explicitly rather than computing an offset.
         */
        public static final int tv_today_12 = 2131954139;
        public static final int tv_today_18 = 2131954142;
        public static final int tv_todo = 2131955053;
        public static final int tv_todo_num = 2131955054;
        public static final int tv_tomorrow_18 = 2131954144;
        public static final int tv_toolbar_item_text = 2131956400;
        public static final int tv_top = 2131953286;
        /**
         * The top trio is consecutive from up to down by value: up_title is 2131953753, top_title
         * is ...754 and down_title is ...755. Alphabetical order lists them down, title, up, the
         * reverse.
         */
        public static final int tv_top_down_title = 2131953755;
        public static final int tv_top_title = 2131953754;
        public static final int tv_top_up_title = 2131953753;
        public static final int tv_topbar_text = 2131955949;
        public static final int tv_topic_add_emotion = 2131954433;
        public static final int tv_topic_desc = 2131956425;
        public static final int tv_topic_emotion = 2131956555;
        public static final int tv_topic_error = 2131955946;
        public static final int tv_topic_source = 2131954434;
        public static final int tv_topic_title = 2131956424;
        public static final int tv_total_des = 2131952909;
        public static final int tv_translate_retry = 2131955395;
        public static final int tv_translate_tip = 2131952886;
        public static final int tv_try = 2131955179;
        public static final int tv_type = 2131953004;
        public static final int tv_type_name = 2131955230;
        public static final int tv_type_tip = 2131953002;
        public static final int tv_unknown_update_view = 2131953666;
        public static final int tv_unread_count = 2131953435;
        public static final int tv_user_dep = 2131953385;
        public static final int tv_user_dialog_title = 2131953153;
        public static final int tv_user_job_title = 2131954718;
        public static final int tv_user_name = 2131953383;
        public static final int tv_user_online_tips = 2131954842;
        public static final int tv_user_status = 2131954863;
        public static final int tv_username = 2131954851;
        public static final int tv_verify_error = 2131953189;
        /**
         * Vertical actions count up by one (2131954463, 2131954464), just after the horizontal
         * actions end at 2131954461. The two runs are still separate keys and must not be indexed
         * as one list.
         */
        public static final int tv_vertical_action_1 = 2131954463;
        public static final int tv_vertical_action_2 = 2131954464;
        public static final int tv_video_name = 2131956104;

      /* View ids */

    /* These are assigned in the static block below, so they are not compile-time constants. */
    /**
     * The static-block ids and the constant ids below share one number space and interleave. For
     * example, new_password is 2131952924, verify_new_password_title is 2131952925 and
     * new_password2 is 2131952926. Check any new or changed value against both groups, because a
     * duplicate would make two names compare equal wherever ids are tested with ==.
     */
    public static final int ll_area_choose;
    public static final int ll_sms_unable;
    public static final int login;
    public static final int name;
    public static final int new_password;
    public static final int new_password2;
    public static final int new_phone;
    public static final int new_pwd_title;
    public static final int next;
    public static final int old_password;
    public static final int verify_code;

    /**
     * Fields from here down are compile-time constants. Their values are copied into every class
     * that reads them when that class is compiled. After changing one, recompile those readers
     * too, or they keep the old number. Reading one never runs Id's static block. Only these can
     * be switch case labels or annotation values: `case Id.tv_view_detail:` compiles, but `case
     * Id.account:` does not.
     */
    public static final int tv_view_detail = 2131953569;
    public static final int tv_voice_time = 2131956574;
    public static final int tv_vpn_state = 2131954866;
    public static final int tv_webhook = 2131955335;
    public static final int txtAvatarAreaGroupName = 2131952998;
    public static final int txtHint = 2131951778;
    public static final int txt_card_subTitle = 2131953849;
    public static final int txt_card_title = 2131953848;
    public static final int txt_effect = 2131956082;
    public static final int txtv_edit_module_name = 2131955433;
    /**
     * The ui_common_base_* ids fill 2131954277 to 2131954283, but not in name order.
     * toolbar_container is 2131954280, toolbar is 2131954281 and content is 2131954283. Sorting
     * these names does not sort their values.
     */
    public static final int ui_common_base_doc_activity_root = 2131954277;
    public static final int ui_common_base_ui_activity_content = 2131954283;
    public static final int ui_common_base_ui_activity_root = 2131954278;
    public static final int ui_common_base_ui_activity_status_bar_placeholder = 2131954279;
    public static final int ui_common_base_ui_activity_toolbar = 2131954281;
    public static final int ui_common_base_ui_activity_toolbar_container = 2131954280;
    public static final int ui_common_base_ui_activity_toolbar_divide = 2131954282;
    /**
     * This group runs from 2131951779 to 2131951787, one by one in name order. The run then
     * continues with unrelated names: up is 2131951788 and view_offset_helper is 2131951789.
     * Adjacent values therefore do not mean the names are related.
     */
    public static final int uidic_forms_item = 2131951779;
    public static final int uidic_forms_item_bottom_divider = 2131951780;
    public static final int uidic_forms_item_drawable = 2131951781;
    public static final int uidic_forms_item_inner_bottom_divider = 2131951782;
    public static final int uidic_forms_item_text = 2131951783;
    public static final int uidic_forms_item_tip_drawable = 2131951784;
    public static final int uidic_forms_item_tip_text = 2131951785;
    public static final int uidic_forms_item_toggle = 2131951786;
    public static final int uidic_forms_item_top_divider = 2131951787;
    public static final int undo = 2131956022;
    public static final int unfold = 2131955953;
    public static final int uniform = 2131951856;
    public static final int unlabeled = 2131951866;
    public static final int unread_notice = 2131955911;
    public static final int unread_tip_button = 2131955313;
    public static final int unread_tip_no_remind = 2131955459;
    public static final int unread_tip_remind = 2131955460;
    public static final int up = 2131951788;
    public static final int useLogo = 2131951842;
    public static final int user_status_tips = 2131953662;
    public static final int v_actionbar_split = 2131953786;
    public static final int v_add_local_video = 2131956202;
    public static final int v_add_local_video_icon = 2131956249;
    public static final int v_blue_guide = 2131953542;
    public static final int v_bottom_divider = 2131954508;
    public static final int v_bottom_line = 2131954245;
    public static final int v_container_splitter = 2131954416;
    public static final int v_custom_file_tips = 2131954216;
    public static final int v_delete_btn = 2131956124;
    public static final int v_divider = 2131952648;
    public static final int v_divider_full = 2131954853;
    public static final int v_divider_part = 2131954852;
    public static final int v_horizontal_splitter = 2131953789;
    public static final int v_indicator = 2131956468;
    public static final int v_md_translate_auto_topline = 2131954780;
    public static final int v_md_translate_bottom_line = 2131955280;
    public static final int v_md_translate_menu_topline = 2131954782;
    public static final int v_mini_app_tips_splitter = 2131954785;
    public static final int v_place_holder = 2131953801;
    public static final int v_session_title_mask = 2131954841;
    public static final int v_split = 2131955525;
    public static final int v_split_group = 2131955821;
    public static final int v_splitter = 2131953960;
    public static final int v_tip_divider = 2131954992;
    public static final int v_top_divider = 2131954503;
    public static final int v_top_line = 2131955822;
    public static final int v_top_place_holder = 2131954446;
    public static final int v_topic_divider = 2131954215;
    public static final int variable = 2131951927;
    public static final int variable_transparent = 2131951928;
    public static final int ver_bar = 2131955343;
    public static final int verify_code_title = 2131953124;
    /**
     * verify_new_password_title (2131952925) falls between new_password and new_password2, which
     * are assigned in the static block. A constant here can therefore sit inside a run of
     * block-assigned values.
     */
    public static final int verify_new_password_title = 2131952925;
    public static final int vertical = 2131951890;
    public static final int video_bg = 2131954909;
    public static final int video_duration = 2131953700;
    public static final int video_icon = 2131955763;
    public static final int video_img = 2131954799;
    public static final int video_load_progress = 2131953450;
    public static final int video_play_btn = 2131953447;
    public static final int video_play_progress = 2131953448;
    public static final int video_play_progress_head = 2131953449;
    public static final int video_player = 2131953444;
    public static final int video_size = 2131953699;
    public static final int video_surface = 2131955532;
    public static final int video_taopai_share_current_select_cover_frame = 2131956002;
    public static final int video_thumb = 2131953446;
    public static final int video_thumb_layout = 2131953445;
    public static final int view = 2131953318;
    public static final int viewIndicatorLine = 2131953770;
    public static final int view_attachment = 2131953830;
    public static final int view_author = 2131953833;
    public static final int view_bless = 2131953744;
    public static final int view_bottom = 2131954806;
    public static final int view_code_line_split = 2131955207;
    public static final int view_comment = 2131954952;
    public static final int view_dialog = 2131956328;
    /**
     * view_divide (2131953127) lies inside the block-assigned run from bind_phone (2131953123) to
     * btn_verify_code (2131953128). Moving a field between the two groups changes whether callers
     * inline it, but not its number.
     */
    public static final int view_divide = 2131953127;
    public static final int view_divider = 2131953742;
    public static final int view_file_online_edit_status_divider = 2131953711;
    public static final int view_for_padding = 2131953838;
    public static final int view_forward = 2131954384;
    public static final int view_guide = 2131954765;
    public static final int view_increased = 2131955262;
    public static final int view_line = 2131955186;
    public static final int view_line_refresh = 2131955204;
    public static final int view_offset_helper = 2131951789;
    public static final int view_one_box = 2131955555;
    public static final int view_overlay = 2131956037;
    public static final int view_pager = 2131952976;
    public static final int view_pager_docs = 2131954527;
    public static final int view_place_holder = 2131953656;
    public static final int view_press_indicator = 2131956422;
    public static final int view_read_count = 2131953832;
    public static final int view_redpack = 2131953746;
    public static final int view_reply = 2131954382;
    public static final int view_reply_all = 2131954383;
    public static final int view_root = 2131954126;
    public static final int view_search = 2131953163;
    public static final int view_split = 2131955155;
    public static final int view_split_upgrade = 2131954663;
    public static final int view_starbucks = 2131953748;
    public static final int view_stub_chat_detail = 2131956492;
    public static final int view_stub_common_action = 2131953835;
    public static final int view_stub_email_action = 2131953837;
    public static final int view_stub_item_file = 2131953953;
    public static final int view_stub_item_form = 2131953828;
    public static final int view_stub_live_logo = 2131955824;
    public static final int view_stub_show_detail = 2131953836;
    /**
     * view_tag_key, at 2131951616, is the smallest value in Id. Code that checks ids against a
     * range must treat it as an ordinary id like any other.
     */
    public static final int view_tag_key = 2131951616;
    public static final int view_top_line = 2131954914;
    public static final int viewfinder_curtain = 2131956264;
    public static final int viewpager = 2131954167;
    public static final int vimv_button = 2131952686;
    public static final int visible = 2131951801;
    public static final int voice_action_panel = 2131956573;
    public static final int voice_play_view = 2131953702;
    public static final int voice_play_view_container = 2131953701;
    public static final int voice_record_view = 2131955311;
    public static final int voice_tips = 2131955310;
    public static final int voice_to_text_footer_view = 2131955265;
    public static final int vs_bubble_btns = 2131953898;
    public static final int vs_chat_topic_emotion_search = 2131955301;
    public static final int vs_comment = 2131955237;
    public static final int vs_dynamic = 2131955240;
    public static final int vs_for_forward_combine = 2131953705;
    public static final int vs_for_quick_praise = 2131953679;
    public static final int vs_layout_topic_interaction = 2131953686;
    public static final int vs_layout_topic_reply = 2131953665;
    public static final int vs_send_request = 2131955261;
    public static final int vs_status = 2131953883;
    public static final int vs_translate = 2131955239;
    public static final int waveform_view = 2131954608;
    public static final int weather_warning_toggle = 2131952868;
    public static final int webview_container = 2131955807;
    public static final int wednesday = 2131951888;
    public static final int week = 2131951868;
    public static final int weex_container = 2131954444;
    public static final int wheel_view_hour = 2131954156;
    public static final int wheel_view_item1 = 2131954097;
    public static final int wheel_view_item2 = 2131954098;
    public static final int wheel_view_item3 = 2131954099;
    public static final int wheel_view_minute = 2131954157;
    public static final int white = 2131951969;
    public static final int wide = 2131951992;
    public static final int width = 2131951859;
    public static final int withText = 2131951986;
    public static final int work_space = 2131953487;
    public static final int wrap = 2131951817;
    public static final int wrapSpace = 2131952006;
    public static final int wrap_content = 2131951857;
    public static final int wrap_reverse = 2131951953;
    public static final int yellow = 2131951970;
    public static final int yes_btn = 2131953511;

    static {
      // Each blank final declared above must be assigned exactly once in this block, or
      // compilation fails. The block assigns only these fields and has no other effect. Reading
      // any of these fields from another class first runs Id's static initializer. Because these
      // values are not copied into callers, changing one here takes effect without recompiling the
      // classes that read it.
      account = 2131953155;
      action_bar = 2131952802;
      admin_name = 2131953149;
      admin_org_info = 2131953150;
      bind_phone = 2131953123;
      // btn_login (2131954561) and the other login fields assigned here fill 2131954553 to
      // 2131954561, one value each. If one of them moves into the constant group, recompile the
      // classes that read it.
      btn_login = 2131954561;
      btn_next_step = 2131952858;
      btn_verify_code = 2131953128;
      confirm_password = 2131953334;
      et_password = 2131954559;
      et_phone = 2131954558;
      et_use_rname = 2131952857;
      et_user_account = 2131952856;
      et_verify_code = 2131953125;
      find_password_way_ll = 2131953145;
      finish = 2131952928;
      icon_right_arrow = 2131953277;
      item_change_password = 2131952848;
      item_change_phone = 2131954864;
      item_finger_lock_switch = 2131952852;
      item_fingerprint_lock = 2131952849;
      item_fingerprint_lock_switch = 2131952850;
      item_gesture_lock = 2131952851;
      item_logout = 2131952854;
      ll_area_choose = 2131953275;
      ll_sms_unable = 2131953146;
      login = 2131954556;
      name = 2131952895;
      new_password = 2131952924;
      new_password2 = 2131952926;
      new_phone = 2131953279;
      new_pwd_title = 2131953330;
      next = 2131952577;
      old_password = 2131952922;
      password = 2131954553;
      pwd_tips = 2131953280;
      relate_account = 2131953148;
      request_verify_code = 2131953126;
      rl_change_gesture = 2131952853;
      root = 2131952838;
      sure = 2131953335;
      sv_root = 2131952855;
      title = 2131951768;
      tv_area_code = 2131953278;
      tv_country = 2131953276;
      tv_dialog_title = 2131953973;
      tv_forget_password = 2131954555;
      tv_login = 2131952859;
      tv_login_by_account = 2131954560;
      tv_login_by_phone = 2131954554;
      tv_new_account_activation = 2131954557;
      tv_page_title = 2131953147;
      tv_phoneNum = 2131952929;
      tv_receive_sms_phone = 2131953119;
      tv_sure = 2131954120;
      verify_code = 2131953328;
    }
}


  /* Drawable ids */
  public static final class Drawable2 {
    /**
     * Every field in this class is a compile-time constant, so reading one never initializes
     * Drawable2 and callers hold copies of the values. All values lie between 2130838210 and
     * 2130841603. That is below the lowest value in Id, 2131951616, so no drawable id here equals
     * a view id.
     */
    public static final int _ui_private_bg_list_popup_window = 2130838210;
    public static final int _ui_private_close_btn_fg = 2130838211;
    public static final int _ui_private_form_bg = 2130838212;
    public static final int _ui_private_notice_bar_fg = 2130838213;
    public static final int _ui_private_round_blue_bg_with_shadow = 2130838214;
    public static final int _ui_private_util_image_avatar_item_small_bg = 2130838215;
    public static final int _uidic_forms_item_bg = 2130838216;
    public static final int _uidic_forms_toggle_bg = 2130838217;
    public static final int _uidic_forms_toggle_bg_off_disabled = 2130838218;
    public static final int _uidic_forms_toggle_bg_on_disabled = 2130838219;
    /**
     * Values jump here from 2130838219 to 2130838299, and the run then continues one by one
     * through abc_vector_test at 2130838382. Because gaps like this occur, never derive an id by
     * adding an offset to another id. Use the named constant.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130838299;
    public static final int abc_action_bar_item_background_material = 2130838300;
    public static final int abc_btn_borderless_material = 2130838301;
    public static final int abc_btn_check_material = 2130838302;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130838303;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130838304;
    public static final int abc_btn_colored_material = 2130838305;
    public static final int abc_btn_default_mtrl_shape = 2130838306;
    public static final int abc_btn_radio_material = 2130838307;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130838308;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130838309;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130838310;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130838311;
    public static final int abc_cab_background_internal_bg = 2130838312;
    public static final int abc_cab_background_top_material = 2130838313;
    public static final int abc_cab_background_top_mtrl_alpha = 2130838314;
    public static final int abc_control_background_material = 2130838315;
    public static final int abc_dialog_material_background = 2130838316;
    public static final int abc_edit_text_material = 2130838317;
    public static final int abc_ic_ab_back_material = 2130838318;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2130838319;
    public static final int abc_ic_clear_material = 2130838320;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130838321;
    public static final int abc_ic_go_search_api_material = 2130838322;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130838323;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130838324;
    public static final int abc_ic_menu_overflow_material = 2130838325;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130838326;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130838327;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130838328;
    public static final int abc_ic_search_api_material = 2130838329;
    public static final int abc_ic_star_black_16dp = 2130838330;
    public static final int abc_ic_star_black_36dp = 2130838331;
    public static final int abc_ic_star_black_48dp = 2130838332;
    public static final int abc_ic_star_half_black_16dp = 2130838333;
    public static final int abc_ic_star_half_black_36dp = 2130838334;
    public static final int abc_ic_star_half_black_48dp = 2130838335;
    public static final int abc_ic_voice_search_api_material = 2130838336;
    public static final int abc_item_background_holo_dark = 2130838337;
    public static final int abc_item_background_holo_light = 2130838338;
    public static final int abc_list_divider_material = 2130838339;
    public static final int abc_list_divider_mtrl_alpha = 2130838340;
    public static final int abc_list_focused_holo = 2130838341;
    public static final int abc_list_longpressed_holo = 2130838342;
    public static final int abc_list_pressed_holo_dark = 2130838343;
    public static final int abc_list_pressed_holo_light = 2130838344;
    public static final int abc_list_selector_background_transition_holo_dark = 2130838345;
    public static final int abc_list_selector_background_transition_holo_light = 2130838346;
    public static final int abc_list_selector_disabled_holo_dark = 2130838347;
    public static final int abc_list_selector_disabled_holo_light = 2130838348;
    public static final int abc_list_selector_holo_dark = 2130838349;
    public static final int abc_list_selector_holo_light = 2130838350;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130838351;
    public static final int abc_popup_background_mtrl_mult = 2130838352;
    public static final int abc_ratingbar_indicator_material = 2130838353;
    public static final int abc_ratingbar_material = 2130838354;
    public static final int abc_ratingbar_small_material = 2130838355;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2130838356;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130838357;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130838358;
    public static final int abc_scrubber_primary_mtrl_alpha = 2130838359;
    public static final int abc_scrubber_track_mtrl_alpha = 2130838360;
    public static final int abc_seekbar_thumb_material = 2130838361;
    public static final int abc_seekbar_tick_mark_material = 2130838362;
    public static final int abc_seekbar_track_material = 2130838363;
    public static final int abc_spinner_mtrl_am_alpha = 2130838364;
    public static final int abc_spinner_textfield_background_material = 2130838365;
    public static final int abc_switch_thumb_material = 2130838366;
    public static final int abc_switch_track_mtrl_alpha = 2130838367;
    public static final int abc_tab_indicator_material = 2130838368;
    public static final int abc_tab_indicator_mtrl_alpha = 2130838369;
    public static final int abc_text_cursor_material = 2130838370;
    public static final int abc_text_select_handle_left_mtrl_dark = 2130838371;
    public static final int abc_text_select_handle_left_mtrl_light = 2130838372;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2130838373;
    public static final int abc_text_select_handle_middle_mtrl_light = 2130838374;
    public static final int abc_text_select_handle_right_mtrl_dark = 2130838375;
    public static final int abc_text_select_handle_right_mtrl_light = 2130838376;
    public static final int abc_textfield_activated_mtrl_alpha = 2130838377;
    public static final int abc_textfield_default_mtrl_alpha = 2130838378;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130838379;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130838380;
    public static final int abc_textfield_search_material = 2130838381;
    public static final int abc_vector_test = 2130838382;
    /**
     * This value is 2130838384, so 2130838383 is skipped after abc_vector_test. Gaps also follow
     * at 2130838405 and 2130838409. A missing number in this list is not free to reuse, since no
     * value here is reserved.
     */
    public static final int acbar_icon_next = 2130838384;
    public static final int actbar_back_white = 2130838385;
    public static final int actbar_back_white_normal = 2130838386;
    public static final int actbar_back_white_press = 2130838387;
    /**
     * actbar_black (2130841602) and actionbar_gray (2130841603) sit far above their alphabetical
     * neighbours, which are 2130838387 and 2130838406. Entries are listed by name, not by value,
     * so an id cannot be inferred from its position in the list.
     */
    public static final int actbar_black = 2130841602;
    public static final int actbar_btn_selector = 2130838388;
    public static final int actbar_btn_send_disabled = 2130838389;
    public static final int actbar_btn_send_hover = 2130838390;
    public static final int actbar_btn_send_normal = 2130838391;
    public static final int actbar_btn_send_selector = 2130838392;
    public static final int actbar_btn_text_color = 2130838393;
    public static final int actbar_contact_add = 2130838394;
    public static final int actbar_home_up_indicator = 2130838395;
    public static final int actbar_home_up_indicator_blue = 2130838396;
    public static final int actbar_home_up_indicator_blue_press = 2130838397;
    public static final int actbar_home_up_indicator_placeholder = 2130838398;
    public static final int actbar_home_up_indicator_white = 2130838399;
    public static final int actbar_home_up_indicator_white_press = 2130838400;
    public static final int actbar_icon_emotion_settings = 2130838401;
    public static final int actbar_selector = 2130838402;
    public static final int actbar_selector_gray = 2130838403;
    public static final int actbar_translate_selector = 2130838404;
    public static final int actionbar_bg = 2130838406;
    public static final int actionbar_gray = 2130841603;
    public static final int actionbar_icon = 2130838407;
    public static final int actionbar_indicator = 2130838408;
    public static final int actionbar_item_text_color = 2130838410;
    public static final int add_app_model_bg = 2130838411;
    public static final int add_external = 2130838414;
    public static final int album_bg = 2130838415;
    public static final int album_default = 2130838416;
    public static final int alipay_download_guide = 2130838417;
    public static final int alipay_group_bill_bg_icon = 2130838418;
    public static final int alipay_icon = 2130838419;
    public static final int alipay_redpackets_bottom_icon = 2130838420;
    public static final int alipay_redpackets_main_icon = 2130838421;
    public static final int aliwx_common_checkbox_normal_20 = 2130838422;
    public static final int aliwx_commont_title_btn_text = 2130838423;
    public static final int aliwx_photo_deal_back_btn = 2130838424;
    public static final int aliwx_photo_deal_back_btn_hover = 2130838425;
    public static final int aliwx_photo_deal_back_btn_normal = 2130838426;
    public static final int aliwx_photo_deal_back_btn_press = 2130838427;
    public static final int aliwx_photo_deal_confirm_fragment_bg = 2130838428;
    public static final int aliwx_photo_deal_confirm_fragment_left_btn_bg = 2130838429;
    public static final int aliwx_photo_deal_confirm_fragment_right_btn_bg = 2130838430;
    public static final int aliwx_photo_deal_crop = 2130838431;
    public static final int aliwx_photo_deal_crop_btn_bg = 2130838432;
    public static final int aliwx_photo_deal_crop_rotate = 2130838433;
    public static final int aliwx_photo_deal_cropblue = 2130838434;
    public static final int aliwx_photo_deal_dash_border_rect_bg = 2130838435;
    public static final int aliwx_photo_deal_pen = 2130838436;
    public static final int aliwx_photo_deal_pen_btn_bg = 2130838437;
    public static final int aliwx_photo_deal_penblue = 2130838438;
    public static final int aliwx_photo_deal_pix = 2130838439;
    public static final int aliwx_photo_deal_pix_btn_bg = 2130838440;
    public static final int aliwx_photo_deal_pixblue = 2130838441;
    public static final int aliwx_photo_deal_rotate_left = 2130838442;
    public static final int aliwx_photo_deal_rotate_left_normal = 2130838443;
    public static final int aliwx_photo_deal_rotate_left_press = 2130838444;
    public static final int aliwx_photo_deal_rotate_right = 2130838445;
    public static final int aliwx_photo_deal_rotate_right_normal = 2130838446;
    public static final int aliwx_photo_deal_rotate_right_press = 2130838447;
    public static final int aliwx_photo_deal_sticker_delete = 2130838448;

        /*
         * Drawable resource constants.
         */

        /**
         * Each constant is a static final int with a literal initializer, so javac copies the
         * number into every class that reads it. If a value changes here, any class compiled
         * against the old number keeps the old number until it is recompiled too.
         */
        public static final int aliwx_photo_deal_sticker_rotate = 2130838449;
        public static final int aliwx_photo_deal_text = 2130838450;
        public static final int aliwx_photo_deal_text_btn_bg = 2130838451;
        public static final int aliwx_photo_deal_textblue = 2130838452;
        /**
         * The values jump from 2130838454 to 2130838458 at the next entry, skipping three numbers.
         * Gaps like this occur throughout, so the count of constants cannot be worked out from the
         * first and last values.
         */
        public static final int alm_cmail_mail_icon_important = 2130838453;
        public static final int alm_cmail_mail_icon_unread = 2130838454;
        public static final int announce_chatfrom_bg_normal = 2130838458;
        public static final int announce_chatfrom_bg_pressed = 2130838459;
        public static final int announce_chatto_bg_normal = 2130838460;
        public static final int announce_chatto_bg_pressed = 2130838461;
        public static final int announce_edit_btn_bg = 2130838462;
        public static final int arrow_up = 2130838467;
        public static final int attachment_icon = 2130838468;
        public static final int attendance_detail_help_normal = 2130838469;
        public static final int attendance_detail_help_press = 2130838470;
        public static final int avatar_inactive_en = 2130838473;
        public static final int avatar_inactive_zh = 2130838474;
        public static final int avatar_nobody = 2130838475;
        public static final int avatar_safe_icon = 2130838476;
        public static final int avatar_setting_take_photo = 2130838477;
        public static final int avatar_setting_take_photo_normal = 2130838478;
        public static final int avatar_setting_take_photo_pressed = 2130838479;
        /**
         * The base name and its numbered variants are far apart. avd_hide_password is 2130838480
         * while avd_hide_password_1 is 2130841616, a difference of 3136. Keep each variant's own
         * literal rather than deriving it from the base value.
         */
        public static final int avd_hide_password = 2130838480;
        /**
         * The _1, _2 and _3 variants form their own consecutive run, 2130841616 to 2130841618.
         * Nothing in this class ties that run to the base constant except the shared name prefix.
         */
        public static final int avd_hide_password_1 = 2130841616;
        public static final int avd_hide_password_2 = 2130841617;
        public static final int avd_hide_password_3 = 2130841618;
        /**
         * This entry follows the same split as the hide set. avd_show_password is 2130838481, one
         * above avd_hide_password, while its numbered variants continue the high run at 2130841619
         * to 2130841621.
         */
        public static final int avd_show_password = 2130838481;
        public static final int avd_show_password_1 = 2130841619;
        public static final int avd_show_password_2 = 2130841620;
        public static final int avd_show_password_3 = 2130841621;
        /**
         * Names that end in _normal, _pressed or _press, _selector and _disabled appear together
         * alphabetically and usually in adjacent values. Any link between a selector and its state
         * drawables lives in the resources themselves, not in these numbers. Renaming one constant
         * therefore does not update the others.
         */
        public static final int base_white_btn_bg = 2130838488;
        public static final int bg_12_no_stroke_selector = 2130838489;
        public static final int bg_ads_list_dialog = 2130838490;
        public static final int bg_border_toast_card = 2130838491;
        public static final int bg_btn_robot_action_next = 2130838492;
        public static final int bg_chat_float_header = 2130838493;
        public static final int bg_chat_job_float_header = 2130838494;
        public static final int bg_common_cell_white = 2130838495;
        public static final int bg_common_cell_white_pressed = 2130838496;
        public static final int bg_corner_12_bottom_normal_drawable = 2130838497;
        public static final int bg_corner_12_bottom_press_drawable = 2130838498;
        public static final int bg_corner_12_bottom_selector = 2130838499;
        public static final int bg_corner_12_no_stroke_normal = 2130838500;
        public static final int bg_corner_12_no_stroke_press = 2130838501;
        public static final int bg_corner_12_no_stroke_selector = 2130838502;
        public static final int bg_corner_12_normal = 2130838503;
        public static final int bg_corner_12_pressed = 2130838504;
        public static final int bg_corner_12_selector = 2130838505;
        public static final int bg_corner_12_top_drawable = 2130838506;
        public static final int bg_corner_12_top_normal_drawable = 2130838507;
        public static final int bg_corner_12_top_press_drawable = 2130838508;
        public static final int bg_corner_12_top_selector = 2130838509;
        public static final int bg_corner_3_stroke_gray = 2130838510;
        public static final int bg_corner_5_white_gray_stoke_normal = 2130838511;
        public static final int bg_corner_5_white_gray_stoke_selector = 2130838512;
        public static final int bg_corner_5_white_normal = 2130838513;
        public static final int bg_corner_5_white_pressed = 2130838514;
        public static final int bg_corner_5_white_selector = 2130838515;
        public static final int bg_corner_5_yellow_normal = 2130838516;
        public static final int bg_corner_5_yellow_pressed = 2130838517;
        public static final int bg_corner_5_yellow_selector = 2130838518;
        public static final int bg_corner_red = 2130838519;
        public static final int bg_e_app_item_shape = 2130838521;
        public static final int bg_emotion_footer_search = 2130838522;
        public static final int bg_group_activity_card = 2130838523;
        public static final int bg_input_dialog = 2130838526;
        public static final int bg_login = 2130838528;
        public static final int bg_msg_shortcut_entry = 2130838540;
        public static final int bg_msg_shortcut_entry_highlight = 2130838541;
        public static final int bg_retry = 2130838549;
        public static final int bg_robot_setting_status_running = 2130838550;
        public static final int bg_robot_setting_status_stopped = 2130838551;
        public static final int bg_setting_item = 2130838557;
        public static final int bg_tips_high_light = 2130838558;
        public static final int bg_top_chatting_lucky_time_red_packet_plan = 2130838576;
        public static final int bg_topic_emotion = 2130838577;
        public static final int bg_topic_emotion_bar = 2130838578;
        public static final int bg_topic_emotion_default = 2130838579;
        public static final int bg_topic_emotion_search = 2130838580;
        public static final int bg_topic_emotion_search_item = 2130838581;
        public static final int bg_topic_interaction = 2130838582;
        public static final int bg_topic_interaction_like = 2130838583;
        public static final int bg_unread_msg_bottom_fragment = 2130838584;
        public static final int bill_banner_line_bg = 2130838586;
        public static final int bitmap_dot_line = 2130838587;
        public static final int blue_btn = 2130838588;
        public static final int blue_btn_normal = 2130838589;
        public static final int blue_btn_press = 2130838590;
        public static final int blue_guide_down_arrow = 2130838591;
        public static final int blue_guide_up_arrow = 2130838592;
        public static final int blue_safe_icon = 2130838593;
        public static final int bomb_red_packet_duxiang = 2130838594;
        public static final int bomb_red_packet_share = 2130838595;
        public static final int bomb_red_packet_share_bg_cell = 2130838596;
        public static final int border_blue = 2130838598;
        public static final int border_pwd_input = 2130838601;
        /**
         * The border_style constants are consecutive from 2130838602 to 2130838614, thirteen
         * values. Reordering them in the source changes nothing, because each value is fixed by
         * its own literal.
         */
        public static final int border_style_dash_dot = 2130838602;
        public static final int border_style_dash_dot_dot = 2130838603;
        public static final int border_style_dashed = 2130838604;
        public static final int border_style_dotted = 2130838605;
        public static final int border_style_double = 2130838606;
        public static final int border_style_hair = 2130838607;
        public static final int border_style_medium = 2130838608;
        public static final int border_style_medium_dash_dot = 2130838609;
        public static final int border_style_medium_dash_dot_dot = 2130838610;
        public static final int border_style_medium_dashed = 2130838611;
        public static final int border_style_slanted_dash_dot = 2130838612;
        public static final int border_style_thick = 2130838613;
        public static final int border_style_thin = 2130838614;
        public static final int bread_crumbs_arrow = 2130838620;
        public static final int btn_attention_bg = 2130838621;
        public static final int btn_attention_normal = 2130838622;
        public static final int btn_attention_press = 2130838623;
        public static final int btn_blue_corner_3_selector = 2130838624;
        public static final int btn_camera_default = 2130838625;
        public static final int btn_empty_normal = 2130838627;
        public static final int btn_empty_press = 2130838628;
        public static final int btn_gray_corner_3 = 2130838629;
        public static final int btn_light_gray_corner_3 = 2130838630;
        public static final int btn_light_gray_gray_corner_3_selector = 2130838631;
        public static final int btn_play_left = 2130838632;
        public static final int btn_play_right = 2130838633;
        public static final int btn_send_not_success = 2130838634;
        public static final int btn_stop_left = 2130838635;
        public static final int btn_stop_right = 2130838636;
        public static final int btn_toggle = 2130838637;
        public static final int btn_toggle_bg = 2130838638;
        public static final int btn_toggle_disabled = 2130838639;
        public static final int btn_toggle_off = 2130838640;
        public static final int btn_toggle_off_2 = 2130838641;
        public static final int btn_toggle_off_disabled = 2130838642;
        public static final int btn_toggle_on = 2130838643;
        public static final int btn_toggle_on_2 = 2130838644;
        public static final int btn_toggle_on_disabled = 2130838645;
        public static final int btn_voice = 2130838646;
        public static final int btn_voice_disabled = 2130838647;
        public static final int btn_voice_normal = 2130838648;
        public static final int btn_voice_press = 2130838649;
        public static final int burn_chat_session_empty = 2130838650;
        public static final int burn_header_tip_bg = 2130838651;
        public static final int button_selector_radius_bottom = 2130838653;
        /**
         * Each up and down arrow pair, such as calendar_arrow_shape_down and
         * calendar_arrow_shape_up, differs by exactly one here. That is a result of the current
         * numbering and is not a rule that callers can rely on.
         */
        public static final int calendar_arrow_shape_down = 2130838654;
        public static final int calendar_arrow_shape_up = 2130838655;
        public static final int camera_alternate = 2130838657;
        public static final int camera_alternate_pressed = 2130838658;
        public static final int camera_button = 2130838659;
        public static final int camera_button_default = 2130838660;
        public static final int camera_button_pressed = 2130838661;
        public static final int camera_crop_holo = 2130838662;
        public static final int camera_flash_off = 2130838663;
        public static final int camera_flash_on = 2130838664;
        public static final int camera_i18nlogo = 2130838665;
        public static final int camera_location = 2130838666;
        public static final int camera_logo = 2130838667;
        public static final int camera_rotate_selector = 2130838668;
        public static final int camera_takephoto = 2130838669;
        public static final int camera_takephoto_pressed = 2130838670;
        public static final int camera_takephoto_selector = 2130838671;
        public static final int camera_user = 2130838672;
        public static final int cell_click_selector = 2130838674;
        public static final int channel_list_empty_icon = 2130838675;
        public static final int channel_message_notify_icon = 2130838676;
        public static final int chat_add_tower_light = 2130838677;
        public static final int chat_add_tower_normal = 2130838678;
        public static final int chat_add_tower_press = 2130838679;
        public static final int chat_app_burnchat_high_selector = 2130838680;
        public static final int chat_app_burnchat_low_selector = 2130838681;
        public static final int chat_app_burnchat_mid_selector = 2130838682;
        public static final int chat_app_festival_redpacket_normal = 2130838683;
        public static final int chat_app_festival_redpacket_pressed = 2130838684;
        public static final int chat_app_festival_redpackets_btn = 2130838685;
        public static final int chat_app_mail_btn_normal = 2130838686;
        public static final int chat_app_yunfile_btn_normal = 2130838687;
        public static final int chat_app_yunfile_btn_press = 2130838688;
        public static final int chat_app_yunfile_btn_selecter = 2130838689;
        public static final int chat_arrow_left = 2130838690;
        public static final int chat_arrow_right = 2130838691;
        public static final int chat_btn_add = 2130838692;
        public static final int chat_btn_add_disabled = 2130838693;
        public static final int chat_btn_add_new = 2130838694;
        public static final int chat_btn_add_new_normal = 2130838695;
        public static final int chat_btn_add_new_pressed = 2130838696;
        public static final int chat_btn_add_normal = 2130838697;
        public static final int chat_btn_add_press = 2130838698;
        public static final int chat_btn_add_tower = 2130838699;
        public static final int chat_btn_add_tower_width_light = 2130838700;
        public static final int chat_burn_fuzzy_icon = 2130838701;
        public static final int chat_card_bg = 2130838702;
        public static final int chat_card_bg_press = 2130838703;
        public static final int chat_conv_encrypt_guide = 2130838704;
        public static final int chat_conv_gb_encrypt_lock = 2130838705;
        public static final int chat_conv_icon_channel = 2130838706;
        public static final int chat_conv_icon_cooperation = 2130838707;
        public static final int chat_conv_icon_encrypt = 2130838708;
        public static final int chat_conv_icon_encrypt_disable = 2130838709;
        public static final int chat_conv_icon_encrypt_hint = 2130838710;
        public static final int chat_conv_icon_eng_channel = 2130838711;
        public static final int chat_conv_icon_gb_encrypt = 2130838712;
        public static final int chat_conv_icon_industry = 2130838713;
        public static final int chat_conv_icon_industry_en = 2130838714;
        public static final int chat_conv_icon_industry_meeting = 2130838715;
        public static final int chat_conv_icon_tw_channel = 2130838716;
        public static final int chat_file_progress = 2130838717;
        public static final int chat_float_dialog_close = 2130838718;
        public static final int chat_float_dialog_close_normal = 2130838719;
        public static final int chat_float_dialog_close_press = 2130838720;
        public static final int chat_float_dialog_send = 2130838721;
        public static final int chat_float_dialog_send_normal = 2130838722;
        public static final int chat_float_dialog_send_press = 2130838723;
        public static final int chat_fullscreen_finger_high = 2130838724;
        public static final int chat_fullscreen_finger_norm = 2130838725;
        /**
         * The two chat_item_color constants sit in the high range at 2130841604 and 2130841605,
         * out of numeric order with the chat_item entries around them. Sorting these constants by
         * value would separate them from their alphabetical neighbours.
         */
        public static final int chat_item_color_normal = 2130841604;
        public static final int chat_item_color_pressed = 2130841605;
        public static final int chat_item_gis_bg = 2130838726;
        public static final int chat_item_gis_image_bg = 2130838727;
        public static final int chat_item_gis_text_bg = 2130838728;
        public static final int chat_item_select = 2130838729;
        public static final int chat_item_select_off = 2130838730;
        public static final int chat_item_select_on = 2130838731;
        public static final int chat_job_org_default_logo = 2130838732;
        public static final int chat_list_item_link_bg = 2130838733;
        public static final int chat_new_message_tip_arrow = 2130838734;
        public static final int chat_new_message_tip_bg = 2130838735;
        public static final int chat_new_message_tip_bg_normal = 2130838736;
        public static final int chat_new_message_tip_bg_press = 2130838737;
        public static final int chat_safe_model_lock = 2130838738;
        public static final int chat_safe_model_title = 2130838739;
        public static final int chatfrom_alipay_hongbao_bg = 2130838740;
        public static final int chatfrom_bg = 2130838741;
        public static final int chatfrom_bg_normal = 2130838742;
        public static final int chatfrom_bg_pressed = 2130838743;
        public static final int chatfrom_file_bg = 2130838744;
        public static final int chatfrom_hongbao_bg = 2130838745;
        public static final int chatting_default_encrypt_image = 2130838746;
        public static final int chatting_default_encrypt_image_en = 2130838747;
        public static final int chatting_default_image = 2130838748;
        public static final int chatting_from_file_bg = 2130838749;
        public static final int chatting_from_file_pressed = 2130838750;
        /**
         * chatting_item_divider_bg, 2130841606, also comes from the high range. It sits directly
         * next to chat_item_color_pressed, 2130841605, in value although it is far away
         * alphabetically.
         */
        public static final int chatting_item_divider_bg = 2130841606;
        public static final int chatting_share_bg = 2130838751;
        public static final int chatting_share_bg_pressed = 2130838752;
        public static final int chatting_share_bg_selector = 2130838753;
        public static final int chatto_alipay_hongbao_bg = 2130838754;
        public static final int chatto_bg = 2130838755;
        public static final int chatto_bubble_btn_bg = 2130838756;
        public static final int chatto_hongbao_bg = 2130838757;
        public static final int chatto_hongbao_bg_normal = 2130838758;
        public static final int chatto_hongbao_bg_pressed = 2130838759;
        public static final int check_text_bg_checked = 2130838765;
        public static final int check_text_bg_unchecked = 2130838766;
        public static final int checkbox_album_drawable = 2130838767;
        public static final int checkbox_album_normal = 2130838768;
        public static final int checkbox_album_pressed = 2130838769;
        public static final int checkbox_album_pressed_drawable = 2130838770;
        public static final int checkbox_album_style = 2130838771;
        public static final int checkbox_disable = 2130838772;
        public static final int checkbox_normal = 2130838773;
        public static final int checkbox_pressed = 2130838774;
        public static final int checkbox_select_normal = 2130838775;
        public static final int checkbox_select_pressed = 2130838776;
        public static final int checkbox_select_style = 2130838777;
        public static final int checkbox_style = 2130838778;
        public static final int checkbox_unable = 2130838779;
        public static final int color_bg_selector = 2130838786;
        public static final int comment_split_bg = 2130838788;
        public static final int common_btn;
        public static final int common_btn_dark;
        public static final int common_btn_selector = 2130838791;
        public static final int common_btn_unable = 2130838792;
        public static final int common_full_open_on_phone = 2130838793;
        /**
         * The common_google_signin_btn entries run without a gap from 2130838794 to 2130838813,
         * twenty values in all. That is two styles (icon or text) times two themes (dark or light)
         * times five entries each: a base entry plus disabled, focused, normal and pressed. Any
         * code that relies on this run being contiguous depends on the values staying exactly as
         * written.
         */
        public static final int common_google_signin_btn_icon_dark = 2130838794;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130838795;
        public static final int common_google_signin_btn_icon_dark_focused = 2130838796;
        public static final int common_google_signin_btn_icon_dark_normal = 2130838797;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130838798;
        public static final int common_google_signin_btn_icon_light = 2130838799;
        public static final int common_google_signin_btn_icon_light_disabled = 2130838800;
        public static final int common_google_signin_btn_icon_light_focused = 2130838801;
        public static final int common_google_signin_btn_icon_light_normal = 2130838802;
        public static final int common_google_signin_btn_icon_light_pressed = 2130838803;
        public static final int common_google_signin_btn_text_dark = 2130838804;
        public static final int common_google_signin_btn_text_dark_disabled = 2130838805;
        public static final int common_google_signin_btn_text_dark_focused = 2130838806;
        public static final int common_google_signin_btn_text_dark_normal = 2130838807;
        public static final int common_google_signin_btn_text_dark_pressed = 2130838808;
        public static final int common_google_signin_btn_text_light = 2130838809;
        public static final int common_google_signin_btn_text_light_disabled = 2130838810;
        public static final int common_google_signin_btn_text_light_focused = 2130838811;
        public static final int common_google_signin_btn_text_light_normal = 2130838812;
        public static final int common_google_signin_btn_text_light_pressed = 2130838813;
        public static final int common_ic_googleplayservices = 2130838814;
        public static final int common_icon_empty_view = 2130838815;
        /**
         * The common_plus_signin_btn run follows the same two-by-two-by-five pattern from
         * 2130838817 to 2130838836. It starts two above the end of the previous run because
         * 2130838816 is not used in this class.
         */
        public static final int common_plus_signin_btn_icon_dark = 2130838817;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130838818;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130838819;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130838820;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130838821;
        public static final int common_plus_signin_btn_icon_light = 2130838822;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130838823;
        public static final int common_plus_signin_btn_icon_light_focused = 2130838824;
        public static final int common_plus_signin_btn_icon_light_normal = 2130838825;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130838826;
        public static final int common_plus_signin_btn_text_dark = 2130838827;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130838828;
        public static final int common_plus_signin_btn_text_dark_focused = 2130838829;
        public static final int common_plus_signin_btn_text_dark_normal = 2130838830;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130838831;
        public static final int common_plus_signin_btn_text_light = 2130838832;
        public static final int common_plus_signin_btn_text_light_disabled = 2130838833;
        public static final int common_plus_signin_btn_text_light_focused = 2130838834;
        public static final int common_plus_signin_btn_text_light_normal = 2130838835;
        public static final int common_plus_signin_btn_text_light_pressed = 2130838836;
        public static final int common_white_cell_selector = 2130838837;
        public static final int compat_popup_background_mtrl_mult = 2130838838;
        public static final int confirmed_icon = 2130838839;
        public static final int contact_card_bg = 2130838841;
        public static final int contact_more_arrow = 2130838842;
        public static final int contact_more_line = 2130838843;
        public static final int conversation_create_icon_burn_chat = 2130838844;
        public static final int conversation_create_icon_enterprise = 2130838845;
        public static final int conversation_create_icon_normal = 2130838846;
        public static final int conversation_links_none = 2130838847;
        public static final int cspace_left_arrow = 2130838868;
        /**
         * The four cspace_watermark locale variants occupy 2130838871 to 2130838874. Choosing
         * among them by locale has to go through the named constants, since no offset from a base
         * value is defined.
         */
        public static final int cspace_watermark_en = 2130838871;
        public static final int cspace_watermark_jp = 2130838872;
        public static final int cspace_watermark_zh_cn = 2130838873;
        public static final int cspace_watermark_zh_tw = 2130838874;
        public static final int custom_bottom_line = 2130838875;
        public static final int custom_bottom_sheet_bg = 2130838876;
        public static final int custom_category_tip_bg = 2130838877;
        public static final int custom_common_corner_bg = 2130838878;
        public static final int custom_cursor = 2130838879;
        public static final int custom_dialog_bottom_left_selector = 2130838880;
        public static final int custom_dialog_bottom_right_selector = 2130838881;
        public static final int custom_dialog_botton_selector = 2130838882;
        public static final int d1 = 2130838883;
        public static final int d2 = 2130838884;
        public static final int dashed_line = 2130838885;
        public static final int dd_rating_bar = 2130838886;
        public static final int dd_rating_bar_selected = 2130838887;
        public static final int dd_rating_bar_unselected = 2130838888;
        public static final int default_avatar_select = 2130838898;
        /**
         * default_divider, 2130841607, is the last value in that high run, which is 2130841604 to
         * 2130841607. Its neighbours default_avatar_select and default_group_icon fall at
         * 2130838898 and 2130838900, more than 2700 lower.
         */
        public static final int default_divider = 2130841607;
        public static final int default_group_icon = 2130838900;
        public static final int default_link_icon = 2130838901;
        public static final int default_url_image_placeholder = 2130838903;
        public static final int department_conv_icon = 2130838904;
        public static final int department_conv_icon_encrypt = 2130838905;
        public static final int department_conv_icon_tw = 2130838906;
        public static final int department_conv_icon_tw_encrypt = 2130838907;
        public static final int department_service_conv_icon = 2130838908;
        public static final int department_service_conv_icon_en = 2130838909;
        public static final int department_service_conv_icon_tw = 2130838910;
        public static final int dept_conv_guide = 2130838911;
        public static final int design_bottom_navigation_item_background = 2130838912;
        public static final int design_fab_background = 2130838913;
        public static final int design_ic_visibility = 2130838914;
        public static final int design_ic_visibility_off = 2130838915;
        public static final int design_password_eye = 2130838916;
        public static final int design_snackbar_background = 2130838917;
        public static final int desktop_launch_icon = 2130838918;
        /**
         * Values skip from 2130838919 to 2130838929 at the next entry, a gap of ten. Ranges taken
         * from this class should list members explicitly rather than span between two IDs.
         */
        public static final int device_status_pc_online_min1 = 2130838919;
        public static final int dialog_share_link_default_icon = 2130838929;
        public static final int ding_app_notify_cancel = 2130838932;
        public static final int ding_attachment_image_defalt = 2130838933;
        public static final int ding_audio_icon_pause = 2130838934;
        public static final int ding_audio_icon_play = 2130838935;
        public static final int ding_audio_record_pressed = 2130838937;
        public static final int ding_avatar_empty = 2130838938;
        public static final int ding_create_delete = 2130838939;
        public static final int ding_create_menu_meeting = 2130838940;
        public static final int ding_from_bg = 2130838941;
        public static final int ding_image_mask_normal = 2130838942;
        public static final int ding_image_mask_normal_unconfirmed = 2130838943;
        public static final int ding_notify_center_anchor = 2130838945;
        public static final int ding_notify_center_bg = 2130838946;
        public static final int ding_peg_guide_icon = 2130838947;
        public static final int ding_send_success_icon = 2130838948;
        public static final int ding_to_bg = 2130838950;
        /**
         * The dingding entries are the highest values in the low range, ending at 2130838958.
         * Newly added constants are not guaranteed to sort after them, because the high run
         * beginning at 2130841604 already lies above.
         */
        public static final int dingding_camera = 2130838955;
        public static final int dingding_cancel = 2130838956;
        public static final int dingding_ovalbg_stroke = 2130838957;
        public static final int dingding_record_limit = 2130838958;

        /*
         * Holds only int constants. Each is a compile-time constant, so javac copies its value into
         * every class that reads it. A changed value here reaches those callers only after they are
         * recompiled too. No two fields in this class share a value, so an id maps back to exactly one
         * name.
         */

        /**
         * Values rise in the same order as the names, but with gaps. icon_eye_close is 2130840463
         * and the next field, icon_fight_emotion, is 2130840465. One id cannot be derived from
         * another by adding an offset; refer to each by its name.
         */
        public static final int icon_eye = 2130840462;
        public static final int icon_eye_close = 2130840463;
        public static final int icon_fight_emotion = 2130840465;
        public static final int icon_file_link = 2130840466;
        public static final int icon_fileshelper = 2130840467;
        public static final int icon_filter_selected = 2130840468;
        public static final int icon_focus = 2130840469;
        public static final int icon_font_right_arrow = 2130840471;
        public static final int icon_hair = 2130840472;
        public static final int icon_im_efficient_empty = 2130840473;
        public static final int icon_im_focus_pull_new = 2130840474;
        public static final int icon_medium = 2130840478;
        public static final int icon_medium_dash_dot = 2130840479;
        public static final int icon_medium_dash_dot_dot = 2130840480;
        public static final int icon_medium_dashed = 2130840481;
        public static final int icon_more_white = 2130840485;
        public static final int icon_no_conversation_list = 2130840486;
        public static final int icon_no_search_result = 2130840487;
        public static final int icon_none_data = 2130840488;
        /**
         * Three guide steps, numbered 1 to 3, with consecutive ids 2130840490 to 2130840492.
         * Unlike the pull_refresh frames, single-digit suffixes keep name order and step order the
         * same.
         */
        public static final int icon_one_box_guide_1 = 2130840490;
        public static final int icon_one_box_guide_2 = 2130840491;
        public static final int icon_one_box_guide_3 = 2130840492;
        public static final int icon_project_circle_entry = 2130840496;
        public static final int icon_right = 2130840498;
        public static final int icon_slanted_dash_dot = 2130840505;
        public static final int icon_support_choose_more = 2130840506;
        public static final int icon_thick = 2130840507;
        public static final int icon_thin = 2130840508;
        public static final int icon_time_period_arrow = 2130840509;
        public static final int icon_user_fingerprint = 2130840530;
        public static final int im_alert_dialog_item_bg = 2130840534;
        /**
         * The from and to constants differ in direction as well as in side: from pairs with right,
         * to pairs with left. Swapping the from and to prefixes does not swap right for left, so
         * check both parts of the name.
         */
        public static final int im_announce_ding_from_bg_right_normal = 2130840535;
        public static final int im_announce_ding_from_bg_right_pressed = 2130840536;
        public static final int im_announce_ding_to_bg_left_normal = 2130840537;
        public static final int im_announce_ding_to_bg_left_pressed = 2130840538;
        public static final int im_banner_bg = 2130840539;
        public static final int im_bg_corner_blue = 2130840540;
        public static final int im_bg_corner_bottom_white = 2130840541;
        public static final int im_bg_corner_white = 2130840542;
        public static final int im_bg_expand_msg_to_task_normal = 2130840543;
        public static final int im_bg_expand_msg_to_task_pressed = 2130840544;
        public static final int im_bg_expand_msg_to_task_selector = 2130840545;
        public static final int im_bg_guide_task_desc = 2130840546;
        public static final int im_bg_oval_white = 2130840547;
        public static final int im_bg_remove_members_item = 2130840548;
        public static final int im_bg_ring_red_dot = 2130840549;
        public static final int im_bg_stroke_corner_gray = 2130840550;
        public static final int im_blue_button_bg_nor = 2130840551;
        public static final int im_blue_button_bg_p = 2130840552;
        public static final int im_bottom_dot_blue = 2130840553;
        public static final int im_btn_bg = 2130840554;
        public static final int im_btn_disable = 2130840555;
        public static final int im_btn_next_disable = 2130840556;
        public static final int im_btn_next_focus = 2130840557;
        public static final int im_btn_next_normal = 2130840558;
        public static final int im_channel_session_empty_icon = 2130840559;
        public static final int im_chat_arrow_left = 2130840560;
        public static final int im_chat_conversation_icon_edt = 2130840561;
        public static final int im_chat_drop_remind_bg = 2130840562;
        public static final int im_chat_elegant_card_bg = 2130840563;
        public static final int im_chat_file_preview_overlay = 2130840564;
        public static final int im_chat_image_bg = 2130840565;
        public static final int im_chat_oa_buble_bg = 2130840566;
        public static final int im_chat_sys_bg = 2130840567;
        public static final int im_chat_sys_bg_common = 2130840568;
        public static final int im_chat_sys_gb_bg_common = 2130840569;
        public static final int im_chat_tips_bg = 2130840570;
        public static final int im_chat_video_arrow_left = 2130840571;
        public static final int im_chat_video_bg = 2130840572;
        /**
         * Normal and pressed states are separate constants. Here pressed happens to be normal plus
         * one (2130840573 and 2130840574). The gaps elsewhere in this class mean that step is not
         * a rule, so pick each state by name.
         */
        public static final int im_chatfrom_bg_normal = 2130840573;
        public static final int im_chatfrom_bg_pressed = 2130840574;
        public static final int im_chatto_bg_normal = 2130840575;
        public static final int im_chatto_bg_pressed = 2130840576;
        public static final int im_chatto_bubble_btn_bg_normal = 2130840577;
        public static final int im_chatto_bubble_btn_bg_pressed = 2130840578;
        public static final int im_common_blue_btn_bg = 2130840579;
        public static final int im_common_dialog_white_bg = 2130840580;
        public static final int im_common_grey_btn_bg = 2130840581;
        public static final int im_conversation_delete_icon = 2130840582;
        public static final int im_ding_card_tag_background = 2130840583;
        public static final int im_ding_card_v2_logo = 2130840584;
        /**
         * Same from/right and to/left pairing as the announce constants above, with their own ids
         * (2130840585 to 2130840589). They do not share values with the announce set.
         */
        public static final int im_ding_from_bg_right_normal = 2130840585;
        public static final int im_ding_from_bg_right_pressed = 2130840586;
        public static final int im_ding_remind = 2130840587;
        public static final int im_ding_to_bg_left_normal = 2130840588;
        public static final int im_ding_to_bg_left_pressed = 2130840589;
        public static final int im_dot_focused = 2130840590;
        public static final int im_dot_normal = 2130840591;
        public static final int im_drawable_wave_say_hello = 2130840592;
        public static final int im_emotion_seat = 2130840593;
        public static final int im_f2f_code_hint_bg = 2130840594;
        public static final int im_f2f_code_hint_gray = 2130840595;
        public static final int im_f2f_join_group_bg = 2130840596;
        public static final int im_f2f_keyboard_bg = 2130840597;
        public static final int im_f2f_keyboard_hover = 2130840598;
        public static final int im_f2f_keybroad_default = 2130840599;
        public static final int im_f2f_member_loading = 2130840600;
        public static final int im_fast_send_tips_bg = 2130840601;
        public static final int im_gmic_add_friend_bg = 2130840602;
        public static final int im_gray_button_bg_nor = 2130840603;
        public static final int im_gray_button_bg_p = 2130840604;
        public static final int im_ic_tao_card_coupon_bg = 2130840605;
        public static final int im_ic_tao_card_coupon_from = 2130840606;
        public static final int im_ic_tao_card_coupon_icon = 2130840607;
        public static final int im_ic_tao_card_red_package_from = 2130840608;
        public static final int im_ic_tao_card_redpackage = 2130840609;
        public static final int im_icon_certification = 2130840610;
        /**
         * Four variants differ only in the suffix: ch, en, jp and tw. They hold four distinct ids,
         * 2130840611 to 2130840614. Nothing here chooses one by locale; the caller must name the
         * one it wants.
         */
        public static final int im_icon_full_image_ch = 2130840611;
        public static final int im_icon_full_image_en = 2130840612;
        public static final int im_icon_full_image_jp = 2130840613;
        public static final int im_icon_full_image_tw = 2130840614;
        public static final int im_icon_gif_image = 2130840615;
        public static final int im_input_panel_edit_bg = 2130840616;
        public static final int im_menu_popup_item_background = 2130840617;
        public static final int im_menu_popup_item_pressed = 2130840618;
        public static final int im_orange_bg = 2130840619;
        public static final int im_pic_tips_bg = 2130840620;
        public static final int im_quick_bar_item_normal_background = 2130840621;
        public static final int im_quick_bar_item_press_background = 2130840622;
        public static final int im_quick_bar_item_tag_background = 2130840623;
        public static final int im_quick_reply_bar_item_background = 2130840624;
        public static final int im_quick_reply_item_background = 2130840625;
        public static final int im_quick_reply_item_normal_background = 2130840626;
        public static final int im_quick_reply_item_press_background = 2130840627;
        public static final int im_random_repackets_icon = 2130840628;
        public static final int im_random_repackets_icon_opened = 2130840629;
        public static final int im_recruit_online_tips_bg = 2130840630;
        public static final int im_recruit_session_mask_filter = 2130840631;
        public static final int im_recruitment_mask_bg = 2130840632;
        public static final int im_recruitment_mask_filter = 2130840633;
        public static final int im_redpackets_cover_bg = 2130840634;
        public static final int im_redpackets_small_icon = 2130840635;
        public static final int im_redpackets_system_icon = 2130840636;
        public static final int im_redpackets_vip_banner_bg = 2130840637;
        public static final int im_redpackets_vip_icon = 2130840638;
        public static final int im_reward_default_avatar = 2130840639;
        public static final int im_send_cancel_btn = 2130840640;
        public static final int im_send_cancel_hover = 2130840641;
        public static final int im_send_cancel_normal = 2130840642;
        public static final int im_session_default_empty = 2130840643;
        public static final int im_session_hide_bg = 2130840644;
        public static final int im_session_hide_icon = 2130840645;
        public static final int im_split_cover = 2130840646;
        public static final int im_split_line = 2130840647;
        public static final int im_ui_common_level3_button_bg = 2130840648;
        public static final int image_empty_tip = 2130840649;
        public static final int img_emotion_empty_retry = 2130840650;
        /**
         * input_panel_edit_bg is a different constant from im_input_panel_edit_bg above
         * (2130840653 against 2130840616). The prefix is part of the name, so the two are not
         * interchangeable.
         */
        public static final int input_panel_edit_bg = 2130840653;
        public static final int input_panel_voice_btn_bg = 2130840654;
        public static final int input_panel_voice_btn_normal = 2130840655;
        public static final int input_panel_voice_btn_pressed = 2130840656;
        public static final int input_safe_icon = 2130840657;
        public static final int input_smart_tip_bg = 2130840658;
        public static final int input_smart_tip_error_icon = 2130840659;
        public static final int inputpanel_ww_emotion_package = 2130840660;
        public static final int item_chat_toolbar_rounder_corners = 2130840664;
        public static final int item_one_box_bg = 2130840669;
        public static final int item_topic_interaction_from_background = 2130840670;
        public static final int item_topic_interaction_to_background = 2130840671;
        public static final int iv_at_all = 2130840672;
        /**
         * keybord_switch_to_menu, menu_switch_to_keybord and their variants use that spelling in
         * the names. A lookup by name string has to match it exactly.
         */
        public static final int keybord_switch_to_menu = 2130840673;
        public static final int keybord_switch_to_menu_normal = 2130840674;
        public static final int keybord_switch_to_menu_pressed = 2130840675;
        public static final int label_ellipsize = 2130840676;
        public static final int label_selector_radius_bottom = 2130840677;
        public static final int label_selector_radius_left = 2130840678;
        public static final int label_selector_radius_none = 2130840679;
        public static final int label_selector_radius_right = 2130840680;
        public static final int launch_page_bg = 2130840683;
        public static final int launch_welcome_logo = 2130840685;
        public static final int lf_ic_handle_center = 2130840690;
        public static final int lf_ic_handle_left = 2130840691;
        public static final int lf_ic_handle_right = 2130840692;
        public static final int lf_upload_overlay_black = 2130840693;
        public static final int lf_upload_overlay_trans = 2130840694;
        public static final int link_default_bg = 2130840703;
        public static final int list_item_common_selector = 2130840704;
        public static final int list_item_common_white_selector = 2130840705;
        public static final int list_top_item_common_selecor = 2130840706;
        public static final int logo_transparent_bg = 2130840709;
        public static final int luck_time_folded_packet = 2130840710;
        public static final int lucky_time_banner_alert_bg = 2130840711;
        public static final int lucky_time_banner_bg_img = 2130840712;
        public static final int lucky_time_banner_pick_bg = 2130840713;
        public static final int lucky_time_banner_remind_text_bg = 2130840714;
        public static final int lucky_time_banner_time_bg = 2130840715;
        public static final int lxt_emotion_package = 2130840716;
        public static final int mail_login_fail_back = 2130840717;
        public static final int mail_setting_icon = 2130840718;
        public static final int manage_group_encrypt_icon = 2130840719;
        public static final int manage_group_icon = 2130840720;
        public static final int markdown_action_divider = 2130840722;
        public static final int mcv_action_next = 2130840724;
        public static final int mcv_action_previous = 2130840725;
        public static final int member_container_rect_bg = 2130840727;
        public static final int member_session_empty = 2130840728;
        public static final int menu_dialog_bg = 2130840731;
        public static final int menu_help = 2130840733;
        public static final int menu_input_button_bg = 2130840734;
        public static final int menu_input_menu_button_bg = 2130840735;
        public static final int menu_overflow = 2130840742;
        /**
         * menu_overflow and menu_overflow_v2 are distinct constants, 2130840742 and 2130840743.
         * The _v2 suffix is only part of the name; nothing here links the two.
         */
        public static final int menu_overflow_v2 = 2130840743;
        public static final int menu_popup_background = 2130840744;
        public static final int menu_popup_scrollbar = 2130840745;
        public static final int menu_scale_red_dot = 2130840749;
        /**
         * Same normal and pressed pattern as the keybord_switch_to_menu group, in the other
         * direction. Each direction has its own base, normal and pressed ids, so toggling between
         * the two means naming both sets.
         */
        public static final int menu_switch_to_keybord = 2130840750;
        public static final int menu_switch_to_keybord_normal = 2130840751;
        public static final int menu_switch_to_keybord_pressed = 2130840752;
        public static final int message_count_remind = 2130840753;
        /**
         * Each action has three constants: the bare name, then _normal, then _press. The bare name
         * sorts first and so gets the lowest value. For delete these are 2130840754, 2130840755
         * and 2130840756. The bare constant is a third, distinct id, not an alias of either state.
         */
        public static final int message_more_icon_delete = 2130840754;
        public static final int message_more_icon_delete_normal = 2130840755;
        public static final int message_more_icon_delete_press = 2130840756;
        public static final int message_more_icon_fav = 2130840757;
        public static final int message_more_icon_fav_normal = 2130840758;
        public static final int message_more_icon_fav_press = 2130840759;
        public static final int message_more_icon_forward = 2130840760;
        public static final int message_more_icon_forward_normal = 2130840761;
        public static final int message_more_icon_forward_press = 2130840762;
        public static final int message_more_icon_mail = 2130840763;
        public static final int message_more_icon_mail_normal = 2130840764;
        public static final int message_more_icon_mail_press = 2130840765;
        public static final int message_more_icon_save = 2130840766;
        public static final int message_more_icon_save_normal = 2130840767;
        public static final int message_more_icon_save_press = 2130840768;
        public static final int message_more_icon_to_task = 2130840769;
        public static final int message_more_icon_to_task_normal = 2130840770;
        public static final int message_more_icon_to_task_press = 2130840771;
        public static final int message_remind = 2130840772;
        public static final int msg_chat_robot_icon = 2130840775;
        public static final int msg_confirm_none = 2130840776;
        /**
         * Each of these has a plain and a _new form. Both are kept, with distinct ids, and
         * choosing between them is left to the caller.
         */
        public static final int msg_confirm_none_new = 2130840777;
        public static final int msg_devices_from_pc = 2130840778;
        public static final int msg_select_location_mark = 2130840779;
        public static final int msg_tips_bg = 2130840780;
        public static final int msg_unconfirm_none = 2130840781;
        public static final int msg_unconfirm_none_new = 2130840782;
        public static final int mtrl_snackbar_background = 2130840783;
        public static final int mtrl_tabs_default_indicator = 2130840784;
        public static final int multi_card_bg = 2130840785;
        public static final int name_card_vip_badge = 2130840786;
        public static final int obvivex_app_icon_default = 2130840787;
        public static final int obvivex_back_btn_line = 2130840788;
        public static final int obvivex_back_icon_arrow = 2130840789;
        public static final int obvivex_btn_grey = 2130840790;
        public static final int obvivex_btn_grey_pressed = 2130840791;
        public static final int obvivex_btn_unregiste_selector = 2130840792;
        public static final int obvivex_close_sound = 2130840793;
        public static final int obvivex_contacts = 2130840794;
        public static final int obvivex_dialog_bg = 2130840795;
        public static final int obvivex_emm_select = 2130840796;
        public static final int obvivex_emm_unselect = 2130840797;
        public static final int obvivex_ic_enterprise_blue = 2130840798;
        public static final int obvivex_icon_divider = 2130840799;
        public static final int obvivex_lock_launcher = 2130840800;
        public static final int obvivex_mam_app_to_update_btn_selector = 2130840801;
        public static final int obvivex_message = 2130840802;
        public static final int obvivex_phone = 2130840803;
        public static final int obvivex_public_loading = 2130840804;
        public static final int obvivex_reg_btn_bg = 2130840805;
        public static final int obvivex_register_btn_disabled = 2130840806;
        public static final int obvivex_register_btn_normal = 2130840807;
        public static final int obvivex_register_btn_pressed = 2130840808;
        public static final int obvivex_register_input_bg = 2130840809;
        public static final int obvivex_register_logo = 2130840810;
        public static final int obvivex_reply_btn = 2130840811;
        public static final int obvivex_tab_btn_text_selector = 2130840812;
        public static final int obvivex_title_bg = 2130840813;
        public static final int obvivex_unistall_btn_bg = 2130840814;
        public static final int obvivex_unistall_btn_bg_pressed = 2130840815;
        public static final int obvivex_usage_stats_show = 2130840816;
        public static final int navigation_empty_icon = 2130840817;
        public static final int new_bg = 2130840818;
        public static final int new_chatfrom_bg = 2130840819;
        public static final int new_msg_active_tip_shadow = 2130840820;
        public static final int new_unread_list_item_bg = 2130840821;
        public static final int new_user_lifestyle_guide_close_icon = 2130840822;
        public static final int notification_action_background = 2130840837;
        public static final int notification_bg = 2130840838;
        public static final int notification_bg_low = 2130840839;
        public static final int notification_bg_low_normal = 2130840840;
        public static final int notification_bg_low_pressed = 2130840841;
        public static final int notification_bg_normal = 2130840842;
        public static final int notification_bg_normal_pressed = 2130840843;
        public static final int notification_call_icon_small = 2130840844;
        /**
         * Big and small forms are two separate constants, with ids 2130840846 and 2130840847.
         */
        public static final int notification_icon_background = 2130840845;
        public static final int notification_icon_big = 2130840846;
        public static final int notification_icon_small = 2130840847;
        /**
         * These two break the ascending run. notification_template_icon_bg is 2130841609 and its
         * low variant is 2130841610, while the neighbours are 2130840847 and 2130840848. A range
         * check that takes the first and last fields in name order as bounds would miss both.
         */
        public static final int notification_template_icon_bg = 2130841609;
        public static final int notification_template_icon_low_bg = 2130841610;
        public static final int notification_tile_bg = 2130840848;
        public static final int notify_panel_notification_icon_bg = 2130840849;
        public static final int num_circle = 2130840850;
        public static final int oa_app_border = 2130840851;
        public static final int oa_entry_icon_default = 2130840852;
        public static final int oa_entry_item_bg = 2130840853;
        /**
         * The trailing digit is part of the name as it stands. No other oa_red_dot constant
         * appears in this class.
         */
        public static final int oa_red_dot_3 = 2130840854;
        public static final int one_box_guide = 2130840856;
        public static final int one_box_view_empty_icon = 2130840857;
        public static final int onebox_subtitle_arrow = 2130840858;
        public static final int org_conv_icon = 2130840859;
        public static final int org_conv_icon_encrypt = 2130840860;
        public static final int org_conv_icon_tw = 2130840861;
        public static final int org_conv_icon_tw_encrypt = 2130840862;
        /**
         * The only org_create constant in this class.
         */
        public static final int org_create_remove = 2130840863;
        public static final int org_default_icon = 2130840864;
        public static final int panel_cell_bg_selector = 2130840865;
        public static final int panel_cell_item_bg = 2130840866;
        public static final int panel_cell_item_bg_disable = 2130840867;
        public static final int panel_cell_item_bg_pressed = 2130840868;
        public static final int panel_cell_item_bg_selected = 2130840869;
        public static final int panel_cell_item_bg_selector = 2130840870;
        public static final int panel_cell_selector = 2130840871;
        public static final int parent_conversation_guide = 2130840875;
        /**
         * Two forms, plain and _new, with adjacent ids 2130840900 and 2130840901.
         */
        public static final int phone_dingtalk = 2130840900;
        public static final int phone_dingtalk_new = 2130840901;
        public static final int photo_picker_video_icon = 2130840906;
        public static final int pic_btn_press = 2130840907;
        public static final int pic_btn_right_triangle_drawable = 2130840908;
        public static final int pic_btn_right_triangle_pressed_drawable = 2130840909;
        public static final int picedit_background = 2130840910;
        public static final int pick_video_play_button = 2130840911;
        public static final int pick_video_play_button_normal = 2130840912;
        public static final int pick_video_play_button_press = 2130840913;
        public static final int picker_folder_arrow = 2130840914;
        public static final int picker_folder_arrow_pressed = 2130840915;
        public static final int player_mask_bottom = 2130840916;
        public static final int player_mask_top = 2130840917;
        public static final int popup_window_shadow_bg = 2130840918;
        public static final int popview_bg = 2130840919;
        public static final int praise_thumb_default = 2130840922;
        public static final int preview_line = 2130840924;
        public static final int preview_text_color_selector = 2130840925;
        public static final int protected_file = 2130840929;
        public static final int ptr_rotate_arrow = 2130840930;
        public static final int pull_down_remove = 2130840931;
        public static final int pull_down_remove_normal = 2130840932;
        public static final int pull_down_remove_press = 2130840933;
        /**
         * A separate constant from the numbered frames, with a value just below _1 (2130840934
         * against 2130840935).
         */
        public static final int pull_refresh_head_sanduo_drawable = 2130840934;
        /**
         * There are 22 frame constants, _1 through _22, with no number skipped.
         */
        public static final int pull_refresh_sanduo_1 = 2130840935;
        /**
         * Names sort as strings, so the frames run _1, _10 to _19, _2, _20 to _22, then _3 to _9.
         * Value order follows that, not the frame number: _10 is 2130840936 and _2 is 2130840946.
         * An animation built by walking these in value order would play 1, 10, 11 and so on. List
         * the frames by number explicitly.
         */
        public static final int pull_refresh_sanduo_10 = 2130840936;
        public static final int pull_refresh_sanduo_11 = 2130840937;
        public static final int pull_refresh_sanduo_12 = 2130840938;
        public static final int pull_refresh_sanduo_13 = 2130840939;
        public static final int pull_refresh_sanduo_14 = 2130840940;
        public static final int pull_refresh_sanduo_15 = 2130840941;
        public static final int pull_refresh_sanduo_16 = 2130840942;
        public static final int pull_refresh_sanduo_17 = 2130840943;
        public static final int pull_refresh_sanduo_18 = 2130840944;
        public static final int pull_refresh_sanduo_19 = 2130840945;
        public static final int pull_refresh_sanduo_2 = 2130840946;
        public static final int pull_refresh_sanduo_20 = 2130840947;
        public static final int pull_refresh_sanduo_21 = 2130840948;
        public static final int pull_refresh_sanduo_22 = 2130840949;
        public static final int pull_refresh_sanduo_3 = 2130840950;
        public static final int pull_refresh_sanduo_4 = 2130840951;
        public static final int pull_refresh_sanduo_5 = 2130840952;
        public static final int pull_refresh_sanduo_6 = 2130840953;
        public static final int pull_refresh_sanduo_7 = 2130840954;
        public static final int pull_refresh_sanduo_8 = 2130840955;
        public static final int pull_refresh_sanduo_9 = 2130840956;
        public static final int pwd_back_normal = 2130840957;
        public static final int qrcode_confirm_group_profile_bg = 2130840958;
        public static final int quick_praise_tip = 2130840959;
        public static final int red_bomb_tips_bg = 2130840960;
        /**
         * red_dot_8 and red_dot_8_with_white_border are two separate ids, 2130840961 and
         * 2130840962. Adding the border means switching to the second constant; nothing combines
         * them here.
         */
        public static final int red_dot_8 = 2130840961;
        public static final int red_dot_8_with_white_border = 2130840962;
        public static final int red_dot_icon = 2130840963;
        public static final int remove_normal = 2130840964;
        public static final int remove_pressed = 2130840965;
        public static final int resume_prefix_end = 2130840969;
        /**
         * The three prefix parts are ordered by name (end, middle, start), not by position. So end
         * has the lowest value, 2130840969, and start the highest, 2130840971.
         */
        public static final int resume_prefix_middle = 2130840970;
        public static final int resume_prefix_start = 2130840971;
        public static final int right_arrow = 2130840972;
        public static final int right_arrow_login_pwd = 2130840973;
        public static final int right_arrow_selector = 2130840974;
        public static final int robot_avatar_default = 2130840977;
        public static final int robot_default = 2130840978;
        public static final int robot_item_common_selector = 2130840979;
        public static final int robot_list_empty = 2130840980;
        public static final int robot_tag_drawable = 2130840981;
        public static final int rounder_corners = 2130840982;
        public static final int safe_chat_mosaic = 2130841003;
        public static final int save_pics_btn = 2130841006;
        public static final int save_pics_btn_normal = 2130841007;
        public static final int save_pics_btn_press = 2130841008;
        public static final int search_btn_selected = 2130841016;
        public static final int search_clear_icon = 2130841017;
        public static final int search_cursor = 2130841018;
        public static final int search_edit_bg = 2130841019;
        public static final int search_edit_shape = 2130841020;
        public static final int search_empty_tip = 2130841021;
        public static final int search_filter_add_icon = 2130841022;

        /*
         * Every id here uses the prefix 0x7f02, a different type from Dimen's 0x7f0a. An id from one
         * class is never a valid key for the other's lookups, even where the low 16 bits coincide.
         */


        /**
         * Blank finals: Java requires each to be assigned exactly once in the static block below,
         * or the class does not compile. Since they are not constant expressions, they cannot
         * appear as case labels in a switch, unlike the literal-initialised fields in this class.
         */
        /**
         * Same rule as common_btn; its value is set in the static block, not here.
         */

        /**
         * Literal-initialised, so these ids are inlined into callers like the Dimen fields. A
         * changed value needs dependent classes rebuilt.
         */
        public static final int tp_recorder_timeline_clip_item_selector=0x7f020f98;
        public static final int tp_select_music_activity_bg=0x7f020f99;
        /**
         * selecter and selector spellings both occur in these names (see the next lines). Use them
         * exactly as written, since the field name must match the resource name.
         */
        public static final int tp_selecter_edit_font_fonttype=0x7f020f9a;
        public static final int tp_selecter_edit_font_showcolor=0x7f020f9b;
        public static final int tp_selector_permission_layout=0x7f020f9c;
        public static final int tp_shape_confirm_btn=0x7f020f9d;
        public static final int tp_shape_scanresult_bg=0x7f020f9e;
        public static final int tp_shape_scanresult_bottom_bg=0x7f020f9f;
        public static final int tp_share_edit_cut=0x7f020fa0;
        public static final int tp_share_edit_effect=0x7f020fa1;
        public static final int tp_share_edit_filter=0x7f020fa2;
        public static final int tp_share_edit_font=0x7f020fa3;
        public static final int tp_share_edit_selectmusic=0x7f020fa4;
        public static final int tp_tag_bt_shape=0x7f020fa5;
        public static final int tp_template_next_shape=0x7f020fa6;
        public static final int tp_upload_retry_bg=0x7f020fa7;
        /**
         * The tp_ run ends at 0x0fa7 and this name continues at 0x0fa8. The prefix carries no
         * numbering meaning.
         */
        public static final int translate_switch_bg=0x7f020fa8;
        public static final int tv_robot_add=0x7f020fa9;
        /**
         * settting is spelled this way in the name itself and is referenced as written.
         */
        public static final int tv_robot_settting=0x7f020faa;
        public static final int tv_robot_stopped=0x7f020fab;

        /**
         * The id sequence steps from 0x0fab to 0x0fad; entry numbers are not contiguous here.
         */
        public static final int ui_common_action_icon_bg=0x7f020fad;
        public static final int ui_common_alert_button_bg=0x7f020fae;
        public static final int ui_common_cell_bg=0x7f020faf;
        public static final int ui_common_checkbox_disable=0x7f020fb0;
        public static final int ui_common_checkbox_normal=0x7f020fb1;
        public static final int ui_common_checkbox_pressed=0x7f020fb2;
        public static final int ui_common_checkbox_selector=0x7f020fb3;
        public static final int ui_common_checkbox_unable=0x7f020fb4;
        public static final int ui_common_item_divider=0x7f020fb5;
        public static final int ui_common_level1_button_bg=0x7f020fb6;
        public static final int ui_common_level2_button_bg=0x7f020fb7;
        public static final int ui_common_level3_button_bg=0x7f020fb8;
        public static final int ui_common_level4_button_bg=0x7f020fb9;
        public static final int ui_common_list_item_bg=0x7f020fba;
        public static final int ui_common_red_dot_icon=0x7f020fbb;
        public static final int ui_common_right_arrow=0x7f020fbc;
        public static final int ui_common_search_bg=0x7f020fbd;
        public static final int ui_common_toolbar_bg=0x7f020fbe;
        public static final int ui_common_transparent_cell_bg=0x7f020fbf;
        public static final int ui_common_util_divider=0x7f020fc0;
        public static final int ui_private_list_popwindow_divider=0x7f020fc1;
        public static final int ui_private_toast_frame=0x7f020fc2;
        public static final int ui_send_button_bg=0x7f020fc3;
        public static final int ui_session_header_network_bg=0x7f020fc4;
        public static final int ui_translate_loading=0x7f020fc5;
        public static final int uik_imagesave_btn=0x7f020fc6;
        public static final int unactive_member_tip=0x7f020fc7;
        public static final int unactive_member_tip_normal=0x7f020fc8;
        public static final int unactive_member_tip_press=0x7f020fc9;
        public static final int unipublish_comment_fill=0x7f020fca;
        public static final int unipublish_gradient_color_orange=0x7f020fcb;
        public static final int unipublish_gradient_cover_tag_bg=0x7f020fcc;
        public static final int unipublish_input_logo_bg=0x7f020fcd;
        public static final int unipublish_input_recommend_item_bg=0x7f020fce;

        /**
         * The next id after 0x0fce is 0x0fd3, another gap in entry numbers.
         */
        public static final int video_play_button=0x7f020fd3;
        public static final int video_play_button_normal=0x7f020fd4;
        public static final int video_play_button_press=0x7f020fd5;
        public static final int video_player_cancel=0x7f020fd6;
        public static final int view_pics_btn=0x7f020fd7;
        public static final int view_pics_btn_normal=0x7f020fd8;
        public static final int view_pics_btn_press=0x7f020fd9;
        public static final int voice_record_cancel=0x7f020fda;
        public static final int voice_record_short=0x7f020fdb;
        public static final int voice_recording_tip=0x7f020fdc;
        public static final int voice_recording_tip_cancel=0x7f020fdd;
        public static final int voice_seekbar_progress=0x7f020fde;
        public static final int voice_thumb_hover=0x7f020fdf;
        public static final int voice_thumb_normal=0x7f020fe0;
        public static final int voice_tips=0x7f020fe1;

        /**
         * 0x0fe1 is followed by 0x0fe3.
         */
        public static final int webview_activity_back_icon=0x7f020fe3;
        public static final int webview_activity_white_back_icon=0x7f020fe4;
        public static final int webview_activity_white_back_pressed_icon=0x7f020fe5;
        public static final int weex_error=0x7f020fe6;

        public static final int white_actbar_selector=0x7f020fe8;
        public static final int white_actionbar_indicator=0x7f020fe9;
        public static final int white_actionbar_pressed_indicator=0x7f020fea;
        public static final int white_actionbar_selector=0x7f020feb;
        public static final int white_btn_normal=0x7f020fec;
        public static final int white_btn_pressed=0x7f020fed;
        public static final int white_guide_up_arrow=0x7f020fee;
        public static final int white_right_arrow=0x7f020fef;

        /**
         * 0x0fef is followed by 0x0ff2.
         */
        public static final int ww_emotion_package=0x7f020ff2;

        /**
         * This name is kept as spelled; its id 0x0ffb follows 0x0ff2.
         */
        public static final int yw_1222=0x7f020ffb;
        /**
         * Declared with spaces around =, which Java ignores. transprent is the name as spelled and
         * must be referenced that way. Ids 0x100d–0x100f come after 0x0ffb, so the final three
         * entries are not contiguous with the rest.
         */
        public static final int transprent = 0x7f02100d;
        public static final int white = 0x7f02100e;
        public static final int white_drawable = 0x7f02100f;

        // Assigned at class initialization, so these are not inlined as compile-time constants.
        static {
            // 0x7f020505 and 0x7f020506 lie far below the 0x0f98+ range used by the other fields
            // in this class. The values must match the table for these names, whatever the order
            // in which the block assigns them.
            common_btn = 0x7f020505;
            common_btn_dark = 0x7f020506;
        }
}


	/**
	 * The 433 fields below take the consecutive values 2130839431 through 2130839863, one per
	 * field and none repeated. Because they are constants, callers may use them as switch case
	 * labels. Giving two fields the same value would make any switch that names both fail to
	 * compile.
	 */
	public static final class ScreenState {
		/**
		 * The first value, 2130839431, is the base of the run. Each later field is this base plus
		 * its position in the list, so emoji_1f4c2 is base + 0 and emoji_26b1 is base + 432. The
		 * value comes from the field's place in the order, not from the text of its name.
		 */
		public static final int emoji_1f4c2 = 2130839431;
		public static final int emoji_1f4c3 = 2130839432;
		public static final int emoji_1f4c4 = 2130839433;
		public static final int emoji_1f4c5 = 2130839434;
		public static final int emoji_1f4c6 = 2130839435;
		public static final int emoji_1f4c7 = 2130839436;
		public static final int emoji_1f4c8 = 2130839437;
		public static final int emoji_1f4c9 = 2130839438;
		public static final int emoji_1f4ca = 2130839439;
		public static final int emoji_1f4cb = 2130839440;
		public static final int emoji_1f4cc = 2130839441;
		public static final int emoji_1f4cd = 2130839442;
		public static final int emoji_1f4ce = 2130839443;
		public static final int emoji_1f4cf = 2130839444;
		public static final int emoji_1f4d0 = 2130839445;
		public static final int emoji_1f4d1 = 2130839446;
		public static final int emoji_1f4d2 = 2130839447;
		public static final int emoji_1f4d3 = 2130839448;
		public static final int emoji_1f4d4 = 2130839449;
		public static final int emoji_1f4d5 = 2130839450;
		public static final int emoji_1f4d6 = 2130839451;
		public static final int emoji_1f4d7 = 2130839452;
		public static final int emoji_1f4d8 = 2130839453;
		public static final int emoji_1f4d9 = 2130839454;
		public static final int emoji_1f4da = 2130839455;
		public static final int emoji_1f4db = 2130839456;
		public static final int emoji_1f4dc = 2130839457;
		public static final int emoji_1f4dd = 2130839458;
		public static final int emoji_1f4de = 2130839459;
		public static final int emoji_1f4df = 2130839460;
		public static final int emoji_1f4e0 = 2130839461;
		public static final int emoji_1f4e1 = 2130839462;
		public static final int emoji_1f4e2 = 2130839463;
		public static final int emoji_1f4e3 = 2130839464;
		public static final int emoji_1f4e4 = 2130839465;
		public static final int emoji_1f4e5 = 2130839466;
		public static final int emoji_1f4e6 = 2130839467;
		public static final int emoji_1f4e7 = 2130839468;
		public static final int emoji_1f4e8 = 2130839469;
		public static final int emoji_1f4e9 = 2130839470;
		public static final int emoji_1f4ea = 2130839471;
		public static final int emoji_1f4eb = 2130839472;
		public static final int emoji_1f4ec = 2130839473;
		public static final int emoji_1f4ed = 2130839474;
		public static final int emoji_1f4ee = 2130839475;
		public static final int emoji_1f4ef = 2130839476;
		public static final int emoji_1f4f0 = 2130839477;
		public static final int emoji_1f4f1 = 2130839478;
		public static final int emoji_1f4f2 = 2130839479;
		public static final int emoji_1f4f3 = 2130839480;
		/**
		 * The name suffix skips from 1f4f3 to 1f4f7, yet the value only steps from 2130839480 to
		 * 2130839481. Gaps in the names never leave gaps in the numbers.
		 */
		public static final int emoji_1f4f7 = 2130839481;
		public static final int emoji_1f4f8 = 2130839482;
		public static final int emoji_1f4f9 = 2130839483;
		public static final int emoji_1f4fa = 2130839484;
		public static final int emoji_1f4fb = 2130839485;
		public static final int emoji_1f4fc = 2130839486;
		public static final int emoji_1f4fd = 2130839487;
		public static final int emoji_1f4ff = 2130839488;
		/**
		 * Fields are ordered by comparing names as plain strings. "emoji_1f4ff" sorts before
		 * "emoji_1f500" because the character 'f' sorts before '5' is false and '4' sorts before
		 * '5' at the first differing position. The value goes up by one across that step:
		 * 2130839488, then 2130839489.
		 */
		public static final int emoji_1f500 = 2130839489;
		public static final int emoji_1f502 = 2130839490;
		public static final int emoji_1f505 = 2130839491;
		public static final int emoji_1f506 = 2130839492;
		public static final int emoji_1f50b = 2130839493;
		public static final int emoji_1f50c = 2130839494;
		public static final int emoji_1f50d = 2130839495;
		public static final int emoji_1f50e = 2130839496;
		public static final int emoji_1f50f = 2130839497;
		public static final int emoji_1f510 = 2130839498;
		public static final int emoji_1f511 = 2130839499;
		public static final int emoji_1f512 = 2130839500;
		public static final int emoji_1f513 = 2130839501;
		public static final int emoji_1f514 = 2130839502;
		public static final int emoji_1f515 = 2130839503;
		public static final int emoji_1f516 = 2130839504;
		public static final int emoji_1f517 = 2130839505;
		public static final int emoji_1f518 = 2130839506;
		public static final int emoji_1f51b = 2130839507;
		public static final int emoji_1f51c = 2130839508;
		public static final int emoji_1f51d = 2130839509;
		public static final int emoji_1f525 = 2130839510;
		public static final int emoji_1f526 = 2130839511;
		public static final int emoji_1f527 = 2130839512;
		public static final int emoji_1f528 = 2130839513;
		public static final int emoji_1f529 = 2130839514;
		public static final int emoji_1f52a = 2130839515;
		public static final int emoji_1f52b = 2130839516;
		public static final int emoji_1f52c = 2130839517;
		public static final int emoji_1f52d = 2130839518;
		public static final int emoji_1f52e = 2130839519;
		public static final int emoji_1f52f = 2130839520;
		public static final int emoji_1f530 = 2130839521;
		public static final int emoji_1f531 = 2130839522;
		public static final int emoji_1f533 = 2130839523;
		public static final int emoji_1f536 = 2130839524;
		public static final int emoji_1f537 = 2130839525;
		public static final int emoji_1f538 = 2130839526;
		public static final int emoji_1f539 = 2130839527;
		public static final int emoji_1f53a = 2130839528;
		public static final int emoji_1f53b = 2130839529;
		public static final int emoji_1f53c = 2130839530;
		public static final int emoji_1f53d = 2130839531;
		public static final int emoji_1f549 = 2130839532;
		public static final int emoji_1f54a = 2130839533;
		public static final int emoji_1f54b = 2130839534;
		public static final int emoji_1f54c = 2130839535;
		public static final int emoji_1f54d = 2130839536;
		public static final int emoji_1f54e = 2130839537;
		/**
		 * Another suffix jump, from 1f54e to 1f557, with values 2130839537 and 2130839538.
		 * Inserting a field anywhere in this list moves every later field up by one. Code compiled
		 * against the old numbers would then point at the wrong entry.
		 */
		public static final int emoji_1f557 = 2130839538;
		public static final int emoji_1f56f = 2130839539;
		public static final int emoji_1f573 = 2130839540;
		public static final int emoji_1f575 = 2130839541;
		public static final int emoji_1f576 = 2130839542;
		public static final int emoji_1f577 = 2130839543;
		public static final int emoji_1f578 = 2130839544;
		public static final int emoji_1f579 = 2130839545;
		public static final int emoji_1f587 = 2130839546;
		public static final int emoji_1f58a = 2130839547;
		public static final int emoji_1f58b = 2130839548;
		public static final int emoji_1f58c = 2130839549;
		public static final int emoji_1f58d = 2130839550;
		public static final int emoji_1f5a5 = 2130839551;
		public static final int emoji_1f5a8 = 2130839552;
		public static final int emoji_1f5b1 = 2130839553;
		public static final int emoji_1f5b2 = 2130839554;
		public static final int emoji_1f5bc = 2130839555;
		public static final int emoji_1f5c2 = 2130839556;
		public static final int emoji_1f5c3 = 2130839557;
		public static final int emoji_1f5c4 = 2130839558;
		public static final int emoji_1f5d1 = 2130839559;
		public static final int emoji_1f5d2 = 2130839560;
		public static final int emoji_1f5d3 = 2130839561;
		public static final int emoji_1f5dc = 2130839562;
		public static final int emoji_1f5dd = 2130839563;
		public static final int emoji_1f5de = 2130839564;
		public static final int emoji_1f5e1 = 2130839565;
		public static final int emoji_1f5e8 = 2130839566;
		public static final int emoji_1f5ef = 2130839567;
		public static final int emoji_1f5fa = 2130839568;
		public static final int emoji_1f5fb = 2130839569;
		public static final int emoji_1f5fc = 2130839570;
		public static final int emoji_1f5fd = 2130839571;
		public static final int emoji_1f5fe = 2130839572;
		public static final int emoji_1f5ff = 2130839573;
		public static final int emoji_1f600 = 2130839574;
		public static final int emoji_1f601 = 2130839575;
		public static final int emoji_1f602 = 2130839576;
		public static final int emoji_1f603 = 2130839577;
		public static final int emoji_1f604 = 2130839578;
		public static final int emoji_1f605 = 2130839579;
		public static final int emoji_1f606 = 2130839580;
		public static final int emoji_1f607 = 2130839581;
		public static final int emoji_1f608 = 2130839582;
		public static final int emoji_1f609 = 2130839583;
		public static final int emoji_1f60a = 2130839584;
		public static final int emoji_1f60b = 2130839585;
		public static final int emoji_1f60c = 2130839586;
		public static final int emoji_1f60d = 2130839587;
		public static final int emoji_1f60e = 2130839588;
		public static final int emoji_1f60f = 2130839589;
		public static final int emoji_1f610 = 2130839590;
		public static final int emoji_1f611 = 2130839591;
		public static final int emoji_1f612 = 2130839592;
		public static final int emoji_1f613 = 2130839593;
		public static final int emoji_1f614 = 2130839594;
		public static final int emoji_1f615 = 2130839595;
		public static final int emoji_1f616 = 2130839596;
		public static final int emoji_1f617 = 2130839597;
		public static final int emoji_1f618 = 2130839598;
		public static final int emoji_1f619 = 2130839599;
		public static final int emoji_1f61a = 2130839600;
		public static final int emoji_1f61b = 2130839601;
		public static final int emoji_1f61c = 2130839602;
		public static final int emoji_1f61d = 2130839603;
		public static final int emoji_1f61e = 2130839604;
		public static final int emoji_1f61f = 2130839605;
		public static final int emoji_1f620 = 2130839606;
		public static final int emoji_1f621 = 2130839607;
		public static final int emoji_1f622 = 2130839608;
		public static final int emoji_1f623 = 2130839609;
		public static final int emoji_1f624 = 2130839610;
		public static final int emoji_1f625 = 2130839611;
		public static final int emoji_1f626 = 2130839612;
		public static final int emoji_1f627 = 2130839613;
		public static final int emoji_1f628 = 2130839614;
		public static final int emoji_1f629 = 2130839615;
		public static final int emoji_1f62a = 2130839616;
		public static final int emoji_1f62b = 2130839617;
		public static final int emoji_1f62c = 2130839618;
		public static final int emoji_1f62d = 2130839619;
		public static final int emoji_1f62e = 2130839620;
		public static final int emoji_1f62f = 2130839621;
		public static final int emoji_1f630 = 2130839622;
		public static final int emoji_1f631 = 2130839623;
		public static final int emoji_1f632 = 2130839624;
		public static final int emoji_1f633 = 2130839625;
		public static final int emoji_1f634 = 2130839626;
		public static final int emoji_1f635 = 2130839627;
		public static final int emoji_1f636 = 2130839628;
		public static final int emoji_1f637 = 2130839629;
		public static final int emoji_1f63a = 2130839630;
		public static final int emoji_1f641 = 2130839631;
		public static final int emoji_1f642 = 2130839632;
		public static final int emoji_1f643 = 2130839633;
		public static final int emoji_1f644 = 2130839634;
		public static final int emoji_1f645 = 2130839635;
		public static final int emoji_1f646 = 2130839636;
		public static final int emoji_1f647 = 2130839637;
		public static final int emoji_1f648 = 2130839638;
		public static final int emoji_1f649 = 2130839639;
		public static final int emoji_1f64a = 2130839640;
		public static final int emoji_1f64b = 2130839641;
		public static final int emoji_1f64c = 2130839642;
		public static final int emoji_1f64d = 2130839643;
		public static final int emoji_1f64e = 2130839644;
		public static final int emoji_1f64f = 2130839645;
		public static final int emoji_1f680 = 2130839646;
		public static final int emoji_1f681 = 2130839647;
		public static final int emoji_1f682 = 2130839648;
		public static final int emoji_1f683 = 2130839649;
		public static final int emoji_1f684 = 2130839650;
		public static final int emoji_1f685 = 2130839651;
		public static final int emoji_1f686 = 2130839652;
		public static final int emoji_1f687 = 2130839653;
		public static final int emoji_1f688 = 2130839654;
		public static final int emoji_1f689 = 2130839655;
		public static final int emoji_1f68a = 2130839656;
		public static final int emoji_1f68b = 2130839657;
		public static final int emoji_1f68c = 2130839658;
		public static final int emoji_1f68d = 2130839659;
		public static final int emoji_1f68e = 2130839660;
		public static final int emoji_1f68f = 2130839661;
		public static final int emoji_1f690 = 2130839662;
		public static final int emoji_1f691 = 2130839663;
		public static final int emoji_1f692 = 2130839664;
		public static final int emoji_1f693 = 2130839665;
		public static final int emoji_1f694 = 2130839666;
		public static final int emoji_1f695 = 2130839667;
		public static final int emoji_1f696 = 2130839668;
		public static final int emoji_1f697 = 2130839669;
		public static final int emoji_1f698 = 2130839670;
		public static final int emoji_1f699 = 2130839671;
		public static final int emoji_1f69a = 2130839672;
		public static final int emoji_1f69c = 2130839673;
		public static final int emoji_1f69d = 2130839674;
		public static final int emoji_1f69e = 2130839675;
		public static final int emoji_1f69f = 2130839676;
		public static final int emoji_1f6a0 = 2130839677;
		public static final int emoji_1f6a1 = 2130839678;
		public static final int emoji_1f6a2 = 2130839679;
		public static final int emoji_1f6a3 = 2130839680;
		public static final int emoji_1f6a4 = 2130839681;
		public static final int emoji_1f6a5 = 2130839682;
		public static final int emoji_1f6a6 = 2130839683;
		public static final int emoji_1f6a7 = 2130839684;
		public static final int emoji_1f6a8 = 2130839685;
		public static final int emoji_1f6a9 = 2130839686;
		public static final int emoji_1f6aa = 2130839687;
		public static final int emoji_1f6ab = 2130839688;
		public static final int emoji_1f6ac = 2130839689;
		public static final int emoji_1f6ae = 2130839690;
		public static final int emoji_1f6af = 2130839691;
		public static final int emoji_1f6b0 = 2130839692;
		public static final int emoji_1f6b2 = 2130839693;
		public static final int emoji_1f6b4 = 2130839694;
		public static final int emoji_1f6b5 = 2130839695;
		public static final int emoji_1f6b6 = 2130839696;
		public static final int emoji_1f6b8 = 2130839697;
		public static final int emoji_1f6b9 = 2130839698;
		public static final int emoji_1f6ba = 2130839699;
		public static final int emoji_1f6bb = 2130839700;
		public static final int emoji_1f6bc = 2130839701;
		public static final int emoji_1f6bd = 2130839702;
		public static final int emoji_1f6be = 2130839703;
		public static final int emoji_1f6bf = 2130839704;
		public static final int emoji_1f6c1 = 2130839705;
		public static final int emoji_1f6c2 = 2130839706;
		public static final int emoji_1f6c3 = 2130839707;
		public static final int emoji_1f6c5 = 2130839708;
		public static final int emoji_1f6cb = 2130839709;
		public static final int emoji_1f6cc = 2130839710;
		public static final int emoji_1f6cd = 2130839711;
		public static final int emoji_1f6cf = 2130839712;
		public static final int emoji_1f6d0 = 2130839713;
		public static final int emoji_1f6d1 = 2130839714;
		public static final int emoji_1f6d2 = 2130839715;
		public static final int emoji_1f6e0 = 2130839716;
		public static final int emoji_1f6e1 = 2130839717;
		public static final int emoji_1f6e2 = 2130839718;
		public static final int emoji_1f6e3 = 2130839719;
		public static final int emoji_1f6e4 = 2130839720;
		public static final int emoji_1f6e5 = 2130839721;
		public static final int emoji_1f6e9 = 2130839722;
		public static final int emoji_1f6f0 = 2130839723;
		public static final int emoji_1f6f3 = 2130839724;
		public static final int emoji_1f6f4 = 2130839725;
		public static final int emoji_1f6f5 = 2130839726;
		public static final int emoji_1f6f6 = 2130839727;
		public static final int emoji_1f910 = 2130839728;
		public static final int emoji_1f911 = 2130839729;
		public static final int emoji_1f912 = 2130839730;
		public static final int emoji_1f913 = 2130839731;
		public static final int emoji_1f914 = 2130839732;
		public static final int emoji_1f915 = 2130839733;
		public static final int emoji_1f916 = 2130839734;
		public static final int emoji_1f917 = 2130839735;
		public static final int emoji_1f918 = 2130839736;
		public static final int emoji_1f91b = 2130839737;
		public static final int emoji_1f91c = 2130839738;
		public static final int emoji_1f91d = 2130839739;
		public static final int emoji_1f91e = 2130839740;
		public static final int emoji_1f920 = 2130839741;
		public static final int emoji_1f921 = 2130839742;
		public static final int emoji_1f922 = 2130839743;
		public static final int emoji_1f923 = 2130839744;
		public static final int emoji_1f924 = 2130839745;
		public static final int emoji_1f925 = 2130839746;
		public static final int emoji_1f926 = 2130839747;
		public static final int emoji_1f927 = 2130839748;
		public static final int emoji_1f933 = 2130839749;
		public static final int emoji_1f934 = 2130839750;
		public static final int emoji_1f936 = 2130839751;
		public static final int emoji_1f937 = 2130839752;
		public static final int emoji_1f938 = 2130839753;
		public static final int emoji_1f939 = 2130839754;
		public static final int emoji_1f93a = 2130839755;
		public static final int emoji_1f93c = 2130839756;
		public static final int emoji_1f93d = 2130839757;
		public static final int emoji_1f93e = 2130839758;
		public static final int emoji_1f940 = 2130839759;
		public static final int emoji_1f941 = 2130839760;
		public static final int emoji_1f942 = 2130839761;
		public static final int emoji_1f943 = 2130839762;
		public static final int emoji_1f944 = 2130839763;
		public static final int emoji_1f945 = 2130839764;
		public static final int emoji_1f947 = 2130839765;
		public static final int emoji_1f948 = 2130839766;
		public static final int emoji_1f949 = 2130839767;
		public static final int emoji_1f94a = 2130839768;
		public static final int emoji_1f94b = 2130839769;
		public static final int emoji_1f950 = 2130839770;
		public static final int emoji_1f952 = 2130839771;
		public static final int emoji_1f953 = 2130839772;
		public static final int emoji_1f954 = 2130839773;
		public static final int emoji_1f955 = 2130839774;
		public static final int emoji_1f956 = 2130839775;
		public static final int emoji_1f957 = 2130839776;
		public static final int emoji_1f958 = 2130839777;
		public static final int emoji_1f959 = 2130839778;
		public static final int emoji_1f95a = 2130839779;
		public static final int emoji_1f95b = 2130839780;
		public static final int emoji_1f95c = 2130839781;
		public static final int emoji_1f95d = 2130839782;
		public static final int emoji_1f95e = 2130839783;
		public static final int emoji_1f980 = 2130839784;
		public static final int emoji_1f981 = 2130839785;
		public static final int emoji_1f982 = 2130839786;
		public static final int emoji_1f983 = 2130839787;
		public static final int emoji_1f984 = 2130839788;
		public static final int emoji_1f985 = 2130839789;
		public static final int emoji_1f986 = 2130839790;
		public static final int emoji_1f988 = 2130839791;
		public static final int emoji_1f989 = 2130839792;
		public static final int emoji_1f98a = 2130839793;
		public static final int emoji_1f98b = 2130839794;
		public static final int emoji_1f98c = 2130839795;
		public static final int emoji_1f98d = 2130839796;
		public static final int emoji_1f98e = 2130839797;
		public static final int emoji_1f98f = 2130839798;
		public static final int emoji_1f990 = 2130839799;
		public static final int emoji_1f991 = 2130839800;
		public static final int emoji_1f9c0 = 2130839801;
		/**
		 * String order puts "emoji_1f9c0" before "emoji_203c" because '1' sorts before '2' in the
		 * first character after the underscore. The run stays contiguous across that boundary,
		 * with 2130839801 followed by 2130839802. Any new name is placed by this same
		 * character-by-character comparison, not by the length of the suffix.
		 */
		public static final int emoji_203c = 2130839802;
		public static final int emoji_2049 = 2130839803;
		public static final int emoji_2122 = 2130839804;
		public static final int emoji_2194 = 2130839805;
		public static final int emoji_2195 = 2130839806;
		public static final int emoji_2196 = 2130839807;
		public static final int emoji_2197 = 2130839808;
		public static final int emoji_2198 = 2130839809;
		public static final int emoji_2199 = 2130839810;
		public static final int emoji_21a9 = 2130839811;
		public static final int emoji_21aa = 2130839812;
		public static final int emoji_231a = 2130839813;
		public static final int emoji_231b = 2130839814;
		public static final int emoji_23f0 = 2130839815;
		public static final int emoji_23f1 = 2130839816;
		public static final int emoji_23f2 = 2130839817;
		public static final int emoji_23f3 = 2130839818;
		public static final int emoji_23f8 = 2130839819;
		/**
		 * Here the suffix jumps from 23f8 to 25ab, while the values stay consecutive at 2130839819
		 * and 2130839820. Position in the sorted list is the only thing that fixes each number.
		 */
		public static final int emoji_25ab = 2130839820;
		public static final int emoji_25fb = 2130839821;
		public static final int emoji_25fd = 2130839822;
		public static final int emoji_2601 = 2130839823;
		public static final int emoji_2602 = 2130839824;
		public static final int emoji_2603 = 2130839825;
		public static final int emoji_2604 = 2130839826;
		public static final int emoji_2611 = 2130839827;
		public static final int emoji_2614 = 2130839828;
		public static final int emoji_2615 = 2130839829;
		public static final int emoji_2618 = 2130839830;
		public static final int emoji_261d = 2130839831;
		public static final int emoji_2620 = 2130839832;
		public static final int emoji_2622 = 2130839833;
		public static final int emoji_2626 = 2130839834;
		public static final int emoji_262a = 2130839835;
		public static final int emoji_262e = 2130839836;
		public static final int emoji_262f = 2130839837;
		public static final int emoji_2638 = 2130839838;
		public static final int emoji_2639 = 2130839839;
		public static final int emoji_263a = 2130839840;
		public static final int emoji_2649 = 2130839841;
		public static final int emoji_264a = 2130839842;
		public static final int emoji_264b = 2130839843;
		public static final int emoji_264c = 2130839844;
		public static final int emoji_264d = 2130839845;
		public static final int emoji_264e = 2130839846;
		public static final int emoji_264f = 2130839847;
		public static final int emoji_2650 = 2130839848;
		public static final int emoji_2651 = 2130839849;
		public static final int emoji_2653 = 2130839850;
		public static final int emoji_2668 = 2130839851;
		public static final int emoji_267f = 2130839852;
		public static final int emoji_2692 = 2130839853;
		public static final int emoji_2693 = 2130839854;
		public static final int emoji_2694 = 2130839855;
		public static final int emoji_2695 = 2130839856;
		public static final int emoji_2696 = 2130839857;
		public static final int emoji_2699 = 2130839858;
		public static final int emoji_269c = 2130839859;
		public static final int emoji_26a0 = 2130839860;
		public static final int emoji_26a1 = 2130839861;
		public static final int emoji_26b0 = 2130839862;
		/**
		 * This is the last field, emoji_26b1, at 2130839863. Counting from the base gives
		 * 2130839863 - 2130839431 + 1 = 433 fields. The value is 16643784 below Integer.MAX_VALUE
		 * (2147483647), so adding more entries at this step of one per field will not overflow int
		 * for a long way. A field added after this one would take 2130839864.
		 */
		public static final int emoji_26b1 = 2130839863;

	}


    /**
     * Every field here is an int compile-time constant, so javac copies each value into the
     * classes that read it. Changing a number without recompiling all of those readers leaves them
     * holding the old value. No value repeats, so the ids can serve together as switch case
     * labels; a repeated value would make such a switch fail to compile.
     */
    public static final class Drawable {
        /**
         * From emoji_26bd through encrypted_and_protected_file the ids form one gap-free run:
         * 2130839864 to 2130840123, which is 260 ids with a step of one.
         */
        public static final int emoji_26bd = 2130839864;
        public static final int emoji_26be = 2130839865;
        public static final int emoji_26c5 = 2130839866;
        public static final int emoji_26c8 = 2130839867;
        public static final int emoji_26ce = 2130839868;
        public static final int emoji_26cf = 2130839869;
        public static final int emoji_26d1 = 2130839870;
        public static final int emoji_26d3 = 2130839871;
        public static final int emoji_26d4 = 2130839872;
        public static final int emoji_26e9 = 2130839873;
        public static final int emoji_26ea = 2130839874;
        public static final int emoji_26f0 = 2130839875;
        public static final int emoji_26f1 = 2130839876;
        public static final int emoji_26f2 = 2130839877;
        public static final int emoji_26f4 = 2130839878;
        public static final int emoji_26f5 = 2130839879;
        public static final int emoji_26f7 = 2130839880;
        public static final int emoji_26f8 = 2130839881;
        public static final int emoji_26f9 = 2130839882;
        public static final int emoji_26fa = 2130839883;
        public static final int emoji_26fd = 2130839884;
        public static final int emoji_2705 = 2130839885;
        public static final int emoji_2708 = 2130839886;
        public static final int emoji_2709 = 2130839887;
        public static final int emoji_270a = 2130839888;
        public static final int emoji_270c = 2130839889;
        public static final int emoji_270f = 2130839890;
        public static final int emoji_2714 = 2130839891;
        public static final int emoji_2716 = 2130839892;
        public static final int emoji_271d = 2130839893;
        public static final int emoji_2721 = 2130839894;
        public static final int emoji_2728 = 2130839895;
        public static final int emoji_2733 = 2130839896;
        public static final int emoji_2744 = 2130839897;
        public static final int emoji_2747 = 2130839898;
        public static final int emoji_274c = 2130839899;
        public static final int emoji_2754 = 2130839900;
        public static final int emoji_2755 = 2130839901;
        public static final int emoji_2757 = 2130839902;
        public static final int emoji_2763 = 2130839903;
        public static final int emoji_2795 = 2130839904;
        public static final int emoji_2796 = 2130839905;
        public static final int emoji_2797 = 2130839906;
        public static final int emoji_27b0 = 2130839907;
        public static final int emoji_27bf = 2130839908;
        public static final int emoji_2b1c = 2130839909;
        public static final int emoji_2b50 = 2130839910;
        public static final int emoji_3030 = 2130839911;
        public static final int emoji_303d = 2130839912;
        /**
         * emoji_a9 (2130839913) and emoji_ae (2130839914) close the emoji run. emotion_001 follows
         * directly at 2130839915.
         */
        public static final int emoji_a9 = 2130839913;
        public static final int emoji_ae = 2130839914;
        /**
         * For emotion_001 through emotion_077 the id is 2130839914 + n. For example, emotion_077 =
         * 2130839914 + 77 = 2130839991. The offset changes twice further on, so one formula does
         * not cover the whole range.
         */
        public static final int emotion_001 = 2130839915;
        public static final int emotion_002 = 2130839916;
        public static final int emotion_003 = 2130839917;
        public static final int emotion_004 = 2130839918;
        public static final int emotion_005 = 2130839919;
        public static final int emotion_006 = 2130839920;
        public static final int emotion_007 = 2130839921;
        public static final int emotion_008 = 2130839922;
        public static final int emotion_009 = 2130839923;
        public static final int emotion_010 = 2130839924;
        public static final int emotion_011 = 2130839925;
        public static final int emotion_012 = 2130839926;
        public static final int emotion_013 = 2130839927;
        public static final int emotion_014 = 2130839928;
        public static final int emotion_015 = 2130839929;
        public static final int emotion_016 = 2130839930;
        public static final int emotion_017 = 2130839931;
        public static final int emotion_018 = 2130839932;
        public static final int emotion_019 = 2130839933;
        public static final int emotion_020 = 2130839934;
        public static final int emotion_021 = 2130839935;
        public static final int emotion_022 = 2130839936;
        public static final int emotion_023 = 2130839937;
        public static final int emotion_024 = 2130839938;
        public static final int emotion_025 = 2130839939;
        public static final int emotion_026 = 2130839940;
        public static final int emotion_027 = 2130839941;
        public static final int emotion_028 = 2130839942;
        public static final int emotion_029 = 2130839943;
        public static final int emotion_030 = 2130839944;
        public static final int emotion_031 = 2130839945;
        public static final int emotion_032 = 2130839946;
        public static final int emotion_033 = 2130839947;
        public static final int emotion_034 = 2130839948;
        public static final int emotion_035 = 2130839949;
        public static final int emotion_036 = 2130839950;
        public static final int emotion_037 = 2130839951;
        public static final int emotion_038 = 2130839952;
        public static final int emotion_039 = 2130839953;
        public static final int emotion_040 = 2130839954;
        public static final int emotion_041 = 2130839955;
        public static final int emotion_042 = 2130839956;
        public static final int emotion_043 = 2130839957;
        public static final int emotion_044 = 2130839958;
        public static final int emotion_045 = 2130839959;
        public static final int emotion_046 = 2130839960;
        public static final int emotion_047 = 2130839961;
        public static final int emotion_048 = 2130839962;
        public static final int emotion_049 = 2130839963;
        public static final int emotion_050 = 2130839964;
        public static final int emotion_051 = 2130839965;
        public static final int emotion_052 = 2130839966;
        public static final int emotion_053 = 2130839967;
        public static final int emotion_054 = 2130839968;
        public static final int emotion_055 = 2130839969;
        public static final int emotion_056 = 2130839970;
        public static final int emotion_057 = 2130839971;
        public static final int emotion_058 = 2130839972;
        public static final int emotion_059 = 2130839973;
        public static final int emotion_060 = 2130839974;
        public static final int emotion_061 = 2130839975;
        public static final int emotion_062 = 2130839976;
        public static final int emotion_063 = 2130839977;
        public static final int emotion_064 = 2130839978;
        public static final int emotion_065 = 2130839979;
        public static final int emotion_066 = 2130839980;
        public static final int emotion_067 = 2130839981;
        public static final int emotion_068 = 2130839982;
        public static final int emotion_069 = 2130839983;
        public static final int emotion_070 = 2130839984;
        public static final int emotion_071 = 2130839985;
        public static final int emotion_072 = 2130839986;
        public static final int emotion_073 = 2130839987;
        public static final int emotion_074 = 2130839988;
        public static final int emotion_075 = 2130839989;
        public static final int emotion_076 = 2130839990;
        public static final int emotion_077 = 2130839991;
        /**
         * emotion_077_1 takes the slot right after emotion_077. From emotion_078 through
         * emotion_146 the id is therefore 2130839915 + n. For example, emotion_078 = 2130839993
         * and emotion_146 = 2130840061.
         */
        public static final int emotion_077_1 = 2130839992;
        public static final int emotion_078 = 2130839993;
        public static final int emotion_079 = 2130839994;
        public static final int emotion_080 = 2130839995;
        public static final int emotion_081 = 2130839996;
        public static final int emotion_082 = 2130839997;
        public static final int emotion_083 = 2130839998;
        public static final int emotion_084 = 2130839999;
        public static final int emotion_085 = 2130840000;
        public static final int emotion_086 = 2130840001;
        public static final int emotion_087 = 2130840002;
        public static final int emotion_088 = 2130840003;
        public static final int emotion_089 = 2130840004;
        public static final int emotion_090 = 2130840005;
        public static final int emotion_091 = 2130840006;
        public static final int emotion_092 = 2130840007;
        public static final int emotion_093 = 2130840008;
        public static final int emotion_094 = 2130840009;
        public static final int emotion_095 = 2130840010;
        public static final int emotion_096 = 2130840011;
        public static final int emotion_097 = 2130840012;
        public static final int emotion_098 = 2130840013;
        public static final int emotion_099 = 2130840014;
        public static final int emotion_100 = 2130840015;
        public static final int emotion_101 = 2130840016;
        public static final int emotion_102 = 2130840017;
        public static final int emotion_103 = 2130840018;
        public static final int emotion_104 = 2130840019;
        public static final int emotion_105 = 2130840020;
        public static final int emotion_106 = 2130840021;
        public static final int emotion_107 = 2130840022;
        public static final int emotion_108 = 2130840023;
        public static final int emotion_109 = 2130840024;
        public static final int emotion_110 = 2130840025;
        public static final int emotion_111 = 2130840026;
        public static final int emotion_112 = 2130840027;
        public static final int emotion_113 = 2130840028;
        public static final int emotion_114 = 2130840029;
        public static final int emotion_115 = 2130840030;
        public static final int emotion_116 = 2130840031;
        public static final int emotion_117 = 2130840032;
        public static final int emotion_118 = 2130840033;
        public static final int emotion_119 = 2130840034;
        public static final int emotion_120 = 2130840035;
        public static final int emotion_121 = 2130840036;
        public static final int emotion_122 = 2130840037;
        public static final int emotion_123 = 2130840038;
        public static final int emotion_124 = 2130840039;
        public static final int emotion_125 = 2130840040;
        public static final int emotion_126 = 2130840041;
        public static final int emotion_127 = 2130840042;
        public static final int emotion_128 = 2130840043;
        public static final int emotion_129 = 2130840044;
        public static final int emotion_130 = 2130840045;
        public static final int emotion_131 = 2130840046;
        public static final int emotion_132 = 2130840047;
        public static final int emotion_133 = 2130840048;
        public static final int emotion_134 = 2130840049;
        public static final int emotion_135 = 2130840050;
        public static final int emotion_136 = 2130840051;
        public static final int emotion_137 = 2130840052;
        public static final int emotion_138 = 2130840053;
        public static final int emotion_139 = 2130840054;
        public static final int emotion_140 = 2130840055;
        public static final int emotion_141 = 2130840056;
        public static final int emotion_142 = 2130840057;
        public static final int emotion_143 = 2130840058;
        public static final int emotion_144 = 2130840059;
        public static final int emotion_145 = 2130840060;
        public static final int emotion_146 = 2130840061;
        /**
         * There is no emotion_147. emotion_148 takes 2130840062, immediately after emotion_146, so
         * the offset drops back to 2130839914 + n. For example, emotion_169 = 2130839914 + 169 =
         * 2130840083. Computing a numbered emotion id as "first id plus index" is off by one
         * between 078 and 146. It also yields no valid emotion id for 147.
         */
        public static final int emotion_148 = 2130840062;
        public static final int emotion_149 = 2130840063;
        public static final int emotion_150 = 2130840064;
        public static final int emotion_151 = 2130840065;
        public static final int emotion_152 = 2130840066;
        public static final int emotion_153 = 2130840067;
        public static final int emotion_154 = 2130840068;
        public static final int emotion_155 = 2130840069;
        public static final int emotion_156 = 2130840070;
        public static final int emotion_157 = 2130840071;
        public static final int emotion_158 = 2130840072;
        public static final int emotion_159 = 2130840073;
        public static final int emotion_160 = 2130840074;
        public static final int emotion_161 = 2130840075;
        public static final int emotion_162 = 2130840076;
        public static final int emotion_163 = 2130840077;
        public static final int emotion_164 = 2130840078;
        public static final int emotion_165 = 2130840079;
        public static final int emotion_166 = 2130840080;
        public static final int emotion_167 = 2130840081;
        public static final int emotion_168 = 2130840082;
        public static final int emotion_169 = 2130840083;
        /**
         * The named emotion drawables continue the run without gaps, from 2130840084 here to
         * 2130840121 at emotion_store_reddot_icon_selected. Adding a numbered emotion would
         * therefore collide with these values unless the run is renumbered.
         */
        public static final int emotion_bd_fav_add_no_border_normal = 2130840084;
        public static final int emotion_bd_fav_add_no_border_press = 2130840085;
        public static final int emotion_bd_fav_add_normal = 2130840086;
        public static final int emotion_bd_fav_add_press = 2130840087;
        public static final int emotion_bd_icon_fav = 2130840088;
        public static final int emotion_bg_action_btn_bg = 2130840089;
        public static final int emotion_bg_fav_add = 2130840090;
        public static final int emotion_bg_fav_add_no_border = 2130840091;
        public static final int emotion_bg_selector = 2130840092;
        public static final int emotion_bg_selector_pressed = 2130840093;
        public static final int emotion_bg_shape = 2130840094;
        public static final int emotion_custom_manager_item_check = 2130840095;
        public static final int emotion_default_image = 2130840096;
        public static final int emotion_delete = 2130840097;
        public static final int emotion_detail_gif_tip = 2130840098;
        public static final int emotion_download_done_icon = 2130840099;
        public static final int emotion_download_icon_normal = 2130840100;
        public static final int emotion_download_icon_pressed = 2130840101;
        public static final int emotion_download_icon_selector = 2130840102;
        public static final int emotion_download_progressbar_bg = 2130840103;
        public static final int emotion_fav_item_border = 2130840104;
        public static final int emotion_placeholder = 2130840105;
        public static final int emotion_pop_up = 2130840106;
        public static final int emotion_reddot_icon_normal = 2130840107;
        public static final int emotion_reddot_icon_pressed = 2130840108;
        public static final int emotion_search_bg = 2130840109;
        public static final int emotion_setting_icon = 2130840110;
        public static final int emotion_setting_icon_normal = 2130840111;
        public static final int emotion_setting_icon_press = 2130840112;
        public static final int emotion_slide_dot_hover = 2130840113;
        public static final int emotion_slide_dot_normal = 2130840114;
        public static final int emotion_sort_icon = 2130840115;
        public static final int emotion_store_icon = 2130840116;
        public static final int emotion_store_icon_normal = 2130840117;
        public static final int emotion_store_icon_press = 2130840118;
        public static final int emotion_store_reddot_icon_normal = 2130840119;
        public static final int emotion_store_reddot_icon_pressed = 2130840120;
        public static final int emotion_store_reddot_icon_selected = 2130840121;
        /**
         * encrypt_retry (2130840122) and encrypted_and_protected_file (2130840123) are the last
         * ids of the gap-free run that starts at emoji_26bd.
         */
        public static final int encrypt_retry = 2130840122;
        public static final int encrypted_and_protected_file = 2130840123;
        /**
         * The ids jump here: 2130840124 through 2130840143 (20 values) are not assigned in this
         * class. Iterating from one known id to the next by adding one would land on values this
         * class does not name.
         */
        public static final int enter_channel_selector = 2130840144;
        public static final int enterprise_conv_guide = 2130840145;
        public static final int enterprise_cornor_icon_for_session_fragment = 2130840146;
        public static final int enterprise_cornor_icon_for_session_fragment_en = 2130840147;
        public static final int enterprise_cornor_icon_for_session_fragment_en_encrypt = 2130840148;
        public static final int enterprise_cornor_icon_for_session_fragment_encrypt = 2130840149;
        public static final int enterprise_cornor_icon_for_session_fragment_encrypt_tw = 2130840150;
        public static final int enterprise_cornor_icon_for_session_fragment_tw = 2130840151;
        public static final int enterprise_dept_cornor_icon_for_session_fragment_en = 2130840152;
        public static final int enterprise_dept_cornor_icon_for_session_fragment_en_encrypt = 2130840153;
        public static final int enterprise_red_packets_avatar_bg = 2130840154;
        public static final int enterprise_red_packets_avatar_layout_bg = 2130840155;
        public static final int enterprise_red_packets_default_avatar = 2130840156;
        public static final int enterprise_redpackets_b2c_banner_bg = 2130840157;
        public static final int enterprise_service_icon_for_session_fragment = 2130840158;
        public static final int enterprise_service_icon_for_session_fragment_en = 2130840159;
        public static final int enterprise_service_icon_for_session_fragment_tw = 2130840160;
        /**
         * 2130840161 and 2130840162 are skipped between the enterprise ids and
         * face_del_ico_dafeult. Likewise, 2130840167 and 2130840168 are skipped before file_adoc.
         */
        public static final int face_del_ico_dafeult = 2130840163;
        public static final int face_del_ico_pressed = 2130840164;
        public static final int fast_send_down_arrow = 2130840165;
        public static final int festival_msg_bg = 2130840166;
        /**
         * File-type icons have no fixed stride. file_adoc = 2130840169 and file_ai = 2130840171
         * are two apart. file_content_bg through file_doc run 2130840181 to 2130840186 with step
         * one. file_keynot = 2130840192 is four above file_eml. Look each one up by name rather
         * than stepping from a neighbour.
         */
        public static final int file_adoc = 2130840169;
        public static final int file_ai = 2130840171;
        public static final int file_app = 2130840173;
        public static final int file_audio = 2130840175;
        public static final int file_axls = 2130840177;
        public static final int file_c4d = 2130840179;
        public static final int file_content_bg = 2130840181;
        public static final int file_content_empty = 2130840182;
        public static final int file_content_inner_bg = 2130840183;
        public static final int file_content_line_dark = 2130840184;
        public static final int file_content_lines = 2130840185;
        public static final int file_doc = 2130840186;
        public static final int file_eml = 2130840188;
        public static final int file_keynot = 2130840192;
        public static final int file_number = 2130840195;
        public static final int file_pages = 2130840197;
        public static final int file_pdf = 2130840199;
        public static final int file_pic = 2130840201;
        public static final int file_ppt = 2130840203;
        public static final int file_psd = 2130840205;
        public static final int file_rar = 2130840207;
        public static final int file_sketch = 2130840209;
        public static final int file_txt = 2130840211;
        public static final int file_unkonwn = 2130840214;
        public static final int file_video = 2130840215;
        public static final int file_web = 2130840218;
        public static final int file_xls = 2130840219;
        public static final int file_zip = 2130840220;
        /**
         * After file_zip = 2130840220, values 2130840221 through 2130840229 are not assigned in
         * this class before filter_item_text_selector.
         */
        public static final int filter_item_text_selector = 2130840230;
        public static final int first_guide = 2130840233;
        public static final int full_screen_voice_top_red = 2130840240;
        public static final int gb_notification_icon_big = 2130840241;
        public static final int gif_icon = 2130840242;
        public static final int global_search_bg_normal = 2130840246;
        public static final int global_search_frame_selector = 2130840247;
        public static final int global_search_plate_selector = 2130840248;
        public static final int gray_border = 2130840249;
        public static final int hint_down_anchor_left_background = 2130840253;
        public static final int hint_down_anchor_right_background = 2130840254;
        public static final int hint_left_background = 2130840255;
        public static final int hint_right_background = 2130840256;
        public static final int hint_up_anchor_left_background = 2130840257;
        public static final int hint_up_anchor_right_background = 2130840258;
        public static final int home_drop_box_arrow_down = 2130840259;
        public static final int home_red_dot = 2130840260;
        public static final int home_scale_red_dot = 2130840261;
        public static final int hongbao_emotion_package = 2130840262;
        public static final int ib_face_disabled = 2130840263;
        public static final int ib_face_new = 2130840264;
        public static final int ib_face_normal = 2130840265;
        public static final int ib_face_normal_selector = 2130840266;
        public static final int ib_face_pressed = 2130840267;
        public static final int ic_act_o2o_conv_setting = 2130840268;
        public static final int ic_actbar_conv_create = 2130840269;
        public static final int ic_actbar_conv_delete = 2130840270;
        public static final int ic_actbar_conv_ok = 2130840271;
        public static final int ic_actbar_conv_ok_disabled = 2130840272;
        public static final int ic_actbar_conv_ok_selector = 2130840273;
        public static final int ic_actbar_conv_setting = 2130840274;
        public static final int ic_actbar_conv_setting_red = 2130840275;
        public static final int ic_actbar_conv_tel = 2130840276;
        public static final int ic_actbar_filter_oa = 2130840277;
        public static final int ic_actbar_guide = 2130840278;
        public static final int ic_actbar_mail = 2130840279;
        public static final int ic_actbar_member_index = 2130840280;
        public static final int ic_actbar_more = 2130840281;
        public static final int ic_actbar_search = 2130840282;
        public static final int ic_actbar_setting_white = 2130840283;
        public static final int ic_action_add_black = 2130840284;
        /**
         * 2130840285 and 2130840286 are skipped between ic_action_add_black and ic_back.
         */
        public static final int ic_back = 2130840287;
        public static final int ic_back_light = 2130840288;
        public static final int ic_burn_chat_add = 2130840289;
        public static final int ic_burn_chat_more = 2130840290;
        public static final int ic_cameraalbum_overlay = 2130840291;
        public static final int ic_chat_menu_go_url = 2130840292;
        public static final int ic_chat_safe_lock_icon = 2130840293;
        public static final int ic_conversation_safe_lock = 2130840295;
        /**
         * 2130840296 through 2130840310 (15 values) are not assigned in this class between
         * ic_conversation_safe_lock and ic_dingsanduo_net_error.
         */
        public static final int ic_dingsanduo_net_error = 2130840311;
        public static final int ic_dingsanduo_no_privilege = 2130840312;
        public static final int ic_dingsanduo_page_error = 2130840313;
        public static final int ic_efficient_detail = 2130840314;
        public static final int ic_efficient_open = 2130840315;
        public static final int ic_external_contact = 2130840316;
        public static final int ic_fingerprint_error = 2130840322;
        public static final int ic_fingerprint_success = 2130840323;
        public static final int ic_im_login_tips_close = 2130840325;
        public static final int ic_launcher = 2130840326;
        /**
         * ic_launcher = 2130840326 and ic_message_notify = 2130840358 are 32 apart. This is the
         * widest gap in the class.
         */
        public static final int ic_message_notify = 2130840358;
        public static final int ic_mtrl_chip_checked_black = 2130840363;
        public static final int ic_mtrl_chip_checked_circle = 2130840364;
        public static final int ic_mtrl_chip_close_circle = 2130840365;
        public static final int ic_nxs_stat_notify_message_white = 2130840366;
        public static final int ic_palyer_share = 2130840367;
        public static final int ic_pattern_back = 2130840368;
        public static final int ic_pattern_round_original = 2130840369;
        public static final int ic_pattern_round_selected = 2130840370;
        public static final int ic_pattern_round_selected_error = 2130840371;
        public static final int ic_player_back = 2130840374;
        public static final int ic_player_center_start = 2130840375;
        public static final int ic_player_enlarge = 2130840376;
        public static final int ic_player_pause = 2130840377;
        public static final int ic_player_replay = 2130840378;
        public static final int ic_player_shrink = 2130840379;
        public static final int ic_player_start = 2130840380;
        public static final int ic_qrcode = 2130840381;
        public static final int ic_quick_praise_big = 2130840382;
        public static final int ic_safe_avatar = 2130840385;
        public static final int ic_titlebar_back = 2130840391;
        public static final int icon_account_warn = 2130840392;
        public static final int icon_add_business_normal = 2130840393;
        public static final int icon_advanced_certify = 2130840394;
        public static final int icon_avatar_choose_tips = 2130840395;
        public static final int icon_avatar_default_round = 2130840396;
        public static final int icon_back_white = 2130840397;
        public static final int icon_box = 2130840398;
        public static final int icon_box_business_item = 2130840399;
        public static final int icon_box_empty = 2130840400;
        public static final int icon_burn_chat_avatar = 2130840401;
        public static final int icon_burn_chat_avatar_small = 2130840402;
        /**
         * The six icon_chat_* ids are contiguous (2130840403 to 2130840408) and pair each level
         * with a _normal and a _press entry in the same name order. The code may step between them
         * by one only within this block.
         */
        public static final int icon_chat_high_normal = 2130840403;
        public static final int icon_chat_high_press = 2130840404;
        public static final int icon_chat_low_normal = 2130840405;
        public static final int icon_chat_low_press = 2130840406;
        public static final int icon_chat_mid_normal = 2130840407;
        public static final int icon_chat_mid_press = 2130840408;
        /**
         * 2130840409 through 2130840417 are not assigned in this class between icon_chat_mid_press
         * and icon_clear.
         */
        public static final int icon_clear = 2130840418;
        public static final int icon_close = 2130840419;
        public static final int icon_close_dialog = 2130840420;
        public static final int icon_conv_member_no_auth = 2130840429;
        /**
         * The three icon_conv_search_* groups each hold hover, normal and selector in that name
         * order. This gives consecutive ids, for example file at 2130840430 to 2130840432 and img
         * at 2130840433 to 2130840435.
         */
        public static final int icon_conv_search_file_hover = 2130840430;
        public static final int icon_conv_search_file_normal = 2130840431;
        public static final int icon_conv_search_file_selector = 2130840432;
        public static final int icon_conv_search_img_hover = 2130840433;
        public static final int icon_conv_search_img_normal = 2130840434;
        public static final int icon_conv_search_img_selector = 2130840435;
        public static final int icon_conv_search_link_hover = 2130840436;
        public static final int icon_conv_search_link_normal = 2130840437;
        public static final int icon_conv_search_link_selector = 2130840438;
        public static final int icon_create_av_meeting = 2130840439;
        public static final int icon_create_group_chat = 2130840440;
        public static final int icon_dash_dot = 2130840441;
        public static final int icon_dash_dot_dot = 2130840442;
        public static final int icon_dashed = 2130840443;
        public static final int icon_dot_line_item = 2130840448;
        public static final int icon_dotted = 2130840449;
        public static final int icon_double = 2130840450;
        public static final int icon_drag = 2130840451;
        public static final int icon_duplicate_message_btn = 2130840453;
        /**
         * icon_efficient_tip_1 through icon_efficient_tip_3 are consecutive (2130840456 to
         * 2130840458). So tip k is 2130840455 + k for k from 1 to 3 only.
         */
        public static final int icon_efficient_tip_1 = 2130840456;
        public static final int icon_efficient_tip_2 = 2130840457;
        public static final int icon_efficient_tip_3 = 2130840458;
        public static final int icon_emotion_download_record_empty = 2130840459;
        public static final int icon_emotion_store_empty = 2130840460;
        public static final int icon_empty_detail_arrow = 2130840461;
    }

    /**
     * Every id here shares the prefix 0x7f0a, so all these dimens are one resource type in one
     * package. For example, 0x7f0a01fd splits into package 0x7f, type 0x0a and entry 0x01fd.
     * Within this class no two names may share an id, or both lookups would return the same
     * resource.
     */
    public static final class Dimen {
          /**
           * Declared first but sits numerically between dp23 (0x7f0a01fc) and dp28 (0x7f0a01fe).
           * Only the value matters, so field order can change freely, but the number must not.
           */
          public static final int dp24=0x7f0a01fd; 

        /**
         * Names with a leading underscore are ordinary Java identifiers and are referenced exactly
         * as spelled. Because these fields are static final int with literal values, callers in
         * other classes inline them at compile time. Changing a value therefore needs those
         * callers recompiled too.
         */
        public static final int _ui_list_margin_middle=0x7f0a00e6;
        public static final int _ui_list_margin_parent=0x7f0a00e7;
        public static final int _ui_private_button_padding_hor=0x7f0a00e8;
        public static final int _ui_private_control_segment_corner_radius=0x7f0a00e9;
        public static final int _ui_private_control_switch_height=0x7f0a00ea;
        public static final int _ui_private_control_switch_width=0x7f0a00eb;
        public static final int _ui_private_list_min_margin=0x7f0a00ec;
        public static final int _ui_private_list_right_action_size=0x7f0a00ed;
        public static final int _ui_private_red_bubble_layout_big_point_margin=0x7f0a00ee;
        public static final int _ui_private_red_bubble_layout_big_text_margin=0x7f0a00ef;
        public static final int _ui_private_red_bubble_layout_margin_left=0x7f0a00f0;
        public static final int _ui_private_red_bubble_layout_size=0x7f0a00f1;
        public static final int _ui_private_red_bubble_layout_small_point_margin=0x7f0a00f2;
        public static final int _ui_private_red_bubble_layout_small_text_margin=0x7f0a00f3;
        public static final int _ui_private_red_bubble_numsize=0x7f0a00f4;
        public static final int _ui_private_red_bubble_padding_horizontal=0x7f0a00f5;
        public static final int _ui_private_red_bubble_textsize=0x7f0a00f6;
        public static final int _ui_private_red_bubble_with_text_height=0x7f0a00f7;
        public static final int _ui_private_reddot_padding=0x7f0a00f8;
        public static final int _ui_private_reddot_radius=0x7f0a00f9;
        public static final int _ui_private_reddot_textsize=0x7f0a00fa;
        public static final int _ui_private_reddot_with_num_height=0x7f0a00fb;
        public static final int _ui_private_reddot_with_text_height=0x7f0a00fc;
        public static final int _ui_private_toast_icon_margin_horizontal=0x7f0a00fd;
        public static final int _ui_private_toast_icon_size=0x7f0a00fe;
        public static final int _ui_private_toast_loading_size=0x7f0a00ff;
        public static final int _ui_private_toast_margin_horizontal_normal=0x7f0a0100;
        public static final int _ui_private_toast_margin_vertical_icon=0x7f0a0101;
        public static final int _ui_private_toast_margin_vertical_normal=0x7f0a0102;
        public static final int _ui_private_toast_text_margin_horizontal_icon=0x7f0a0103;
        public static final int _ui_toolbar_action_text_size=0x7f0a0104;
        public static final int _uidic_forms_item_height=0x7f0a0105;
        public static final int _uidic_forms_item_min_padding=0x7f0a0106;
        public static final int _uidic_forms_item_padding=0x7f0a0107;
        public static final int _uidic_forms_item_text_drawable_padding=0x7f0a0108;
        public static final int _uidic_forms_item_text_size=0x7f0a0109;
        /**
         * Ids here are not in ascending order by name. The next few entries hold 0x000f, 0x0010
         * and then 0x0001, so nothing may assume that a neighbouring name has a neighbouring id.
         */
        public static final int abc_action_bar_content_inset_material=0x7f0a000f;
        public static final int abc_action_bar_content_inset_with_nav=0x7f0a0010;
        /**
         * A low entry number (0x0001) mixed into the 0x0117+ run. Such ids are as valid as the
         * rest and must be kept as given, not renumbered to fit the sequence.
         */
        public static final int abc_action_bar_default_height_material=0x7f0a0001;
        public static final int abc_action_bar_default_padding_end_material=0x7f0a0011;
        public static final int abc_action_bar_default_padding_start_material=0x7f0a0012;
        public static final int abc_action_bar_elevation_material=0x7f0a0117;
        public static final int abc_action_bar_icon_vertical_padding_material=0x7f0a0118;
        public static final int abc_action_bar_overflow_padding_end_material=0x7f0a0119;
        public static final int abc_action_bar_overflow_padding_start_material=0x7f0a011a;
        public static final int abc_action_bar_stacked_max_height=0x7f0a011b;
        public static final int abc_action_bar_stacked_tab_max_width=0x7f0a011c;
        public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f0a011d;
        public static final int abc_action_bar_subtitle_top_margin_material=0x7f0a011e;
        public static final int abc_action_button_min_height_material=0x7f0a011f;
        public static final int abc_action_button_min_width_material=0x7f0a0120;
        public static final int abc_action_button_min_width_overflow_material=0x7f0a0121;
        /**
         * Entry 0x0000 is a real id in this type, so zero in the low 16 bits does not mark an
         * unset value here.
         */
        public static final int abc_alert_dialog_button_bar_height=0x7f0a0000;
        public static final int abc_alert_dialog_button_dimen=0x7f0a0122;
        public static final int abc_button_inset_horizontal_material=0x7f0a0123;
        public static final int abc_button_inset_vertical_material=0x7f0a0124;
        public static final int abc_button_padding_horizontal_material=0x7f0a0125;
        public static final int abc_button_padding_vertical_material=0x7f0a0126;
        public static final int abc_cascading_menus_min_smallest_width=0x7f0a0127;
        /**
         * Again a low id (0x0004) between 0x0127 and 0x0128. Entries are sorted by name, not by
         * id.
         */
        public static final int abc_config_prefDialogWidth=0x7f0a0004;
        public static final int abc_control_corner_material=0x7f0a0128;
        public static final int abc_control_inset_material=0x7f0a0129;
        public static final int abc_control_padding_material=0x7f0a012a;
        public static final int abc_dialog_corner_radius_material=0x7f0a012b;
        public static final int abc_dialog_fixed_height_major=0x7f0a0005;
        public static final int abc_dialog_fixed_height_minor=0x7f0a0006;
        public static final int abc_dialog_fixed_width_major=0x7f0a0007;
        public static final int abc_dialog_fixed_width_minor=0x7f0a0008;
        public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f0a012c;
        public static final int abc_dialog_list_padding_top_no_title=0x7f0a012d;
        public static final int abc_dialog_min_width_major=0x7f0a0009;
        public static final int abc_dialog_min_width_minor=0x7f0a000a;
        public static final int abc_dialog_padding_material=0x7f0a012e;
        public static final int abc_dialog_padding_top_material=0x7f0a012f;
        public static final int abc_dialog_title_divider_material=0x7f0a0130;
        public static final int abc_disabled_alpha_material_dark=0x7f0a0131;
        public static final int abc_disabled_alpha_material_light=0x7f0a0132;
        public static final int abc_dropdownitem_icon_width=0x7f0a0133;
        public static final int abc_dropdownitem_text_padding_left=0x7f0a0134;
        public static final int abc_dropdownitem_text_padding_right=0x7f0a0135;
        public static final int abc_edit_text_inset_bottom_material=0x7f0a0136;
        public static final int abc_edit_text_inset_horizontal_material=0x7f0a0137;
        public static final int abc_edit_text_inset_top_material=0x7f0a0138;
        public static final int abc_floating_window_z=0x7f0a0139;
        public static final int abc_list_item_padding_horizontal_material=0x7f0a013a;
        public static final int abc_panel_menu_list_width=0x7f0a013b;
        public static final int abc_progress_bar_height_material=0x7f0a013c;
        public static final int abc_search_view_preferred_height=0x7f0a013d;
        public static final int abc_search_view_preferred_width=0x7f0a013e;
        public static final int abc_seekbar_track_background_height_material=0x7f0a013f;
        public static final int abc_seekbar_track_progress_height_material=0x7f0a0140;
        public static final int abc_select_dialog_padding_start_material=0x7f0a0141;
        public static final int abc_switch_padding=0x7f0a001c;
        public static final int abc_text_size_body_1_material=0x7f0a0142;
        public static final int abc_text_size_body_2_material=0x7f0a0143;
        public static final int abc_text_size_button_material=0x7f0a0144;
        public static final int abc_text_size_caption_material=0x7f0a0145;
        public static final int abc_text_size_display_1_material=0x7f0a0146;
        public static final int abc_text_size_display_2_material=0x7f0a0147;
        public static final int abc_text_size_display_3_material=0x7f0a0148;
        public static final int abc_text_size_display_4_material=0x7f0a0149;
        public static final int abc_text_size_headline_material=0x7f0a014a;
        public static final int abc_text_size_large_material=0x7f0a014b;
        public static final int abc_text_size_medium_material=0x7f0a014c;
        public static final int abc_text_size_menu_header_material=0x7f0a014d;
        public static final int abc_text_size_menu_material=0x7f0a014e;
        public static final int abc_text_size_small_material=0x7f0a014f;
        public static final int abc_text_size_subhead_material=0x7f0a0150;
        /**
         * The _toolbar variants carry ids 0x0002 and 0x0003 while their neighbours are in the
         * 0x0150 range. Each name keeps its own id regardless of a similar-looking sibling.
         */
        public static final int abc_text_size_subtitle_material_toolbar=0x7f0a0002;
        public static final int abc_text_size_title_material=0x7f0a0151;
        public static final int abc_text_size_title_material_toolbar=0x7f0a0003;
        public static final int action_bar_dot_text_padding=0x7f0a0153;
        public static final int action_bar_left_text=0x7f0a0154;
        public static final int action_bar_left_text_icon_padding=0x7f0a0155;
        public static final int activity_horizontal_margin=0x7f0a0020;
        public static final int activity_vertical_margin=0x7f0a0156;
        public static final int add_share_role_item_height=0x7f0a0157;
        public static final int add_share_type_item_height=0x7f0a0158;
        public static final int aliwx_column_up_unit_margin=0x7f0a0159;
        public static final int aliwx_common_text_size=0x7f0a015a;
        public static final int aliwx_photo_deal_no_pic_part_layout_height=0x7f0a015b;
        public static final int aliwx_photo_deal_pick_box_layout_height=0x7f0a015c;
        public static final int aliwx_photo_deal_title_bar_height=0x7f0a015d;
        public static final int aliwx_photo_deal_tool_box_height=0x7f0a015e;
        public static final int cardview_compat_inset_shadow=0x7f0a0165;
        public static final int cardview_default_elevation=0x7f0a0166;
        public static final int cardview_default_radius=0x7f0a0167;
        public static final int cell_drawable_padding=0x7f0a0168;
        public static final int cell_image_size=0x7f0a0169;
        public static final int cell_margin_size=0x7f0a016a;
        public static final int chart_tao_card_bottom_height=0x7f0a016b;
        public static final int chart_tao_card_content_height=0x7f0a016c;
        public static final int chart_tao_card_coupon_body_height=0x7f0a016d;
        public static final int chart_tao_card_coupon_height=0x7f0a016e;
        public static final int chart_tao_card_from_icon_size=0x7f0a016f;
        public static final int chart_tao_card_height=0x7f0a0170;
        public static final int chart_tao_card_icon_size=0x7f0a0171;
        public static final int chart_tao_card_list_height=0x7f0a0172;
        public static final int chart_tao_card_list_padding=0x7f0a0173;
        public static final int chart_tao_card_list_padding_bottom=0x7f0a0174;
        public static final int chart_tao_card_list_padding_left=0x7f0a0175;
        public static final int chart_tao_card_list_padding_top=0x7f0a0176;
        public static final int chart_tao_card_pic_content_size=0x7f0a0177;
        public static final int chart_tao_card_pic_size=0x7f0a0178;
        public static final int chart_tao_card_width=0x7f0a0179;
        public static final int chat_conversation_header_height=0x7f0a017a;
        public static final int chat_fast_send_emotion_first_padding=0x7f0a017b;
        public static final int chat_fast_send_emotion_height=0x7f0a017c;
        public static final int chat_fast_send_emotion_width=0x7f0a017d;
        public static final int chat_forward_avatar_width=0x7f0a017e;
        public static final int chat_gif_emotion_width=0x7f0a017f;
        public static final int chat_item_ding_voice_max_width=0x7f0a0180;
        /**
         * Two adjacent names with low ids 0x000b and 0x000c amid 0x0180 values. Look each id up by
         * name, never by offset from a nearby field.
         */
        public static final int chat_item_gis_width=0x7f0a000b;
        public static final int chat_item_max_width=0x7f0a000c;
        public static final int chat_item_md_text_padding=0x7f0a0181;
        public static final int chat_item_title_height=0x7f0a0182;
        public static final int chat_item_video_height=0x7f0a0183;
        public static final int chat_item_video_width=0x7f0a0184;
        public static final int chat_listview_footer_height=0x7f0a0185;
        public static final int chat_setting_marginTop=0x7f0a0186;
        public static final int chat_to_voice_max_length=0x7f0a0187;
        public static final int chat_tool_bar_blue_tip_max_width=0x7f0a0188;
        public static final int chat_tool_bar_height=0x7f0a0189;
        public static final int chat_user_status_image_size=0x7f0a018a;
        public static final int chat_user_status_parent_height=0x7f0a018b;
        public static final int chat_user_title_status_image_size=0x7f0a018c;
        /**
         * Entry 0x000d, another low id; same rule as above.
         */
        public static final int chat_view_stub_width=0x7f0a000d;
        public static final int chatting_input_operation_icon_height=0x7f0a018d;
        public static final int chatting_item_avatar_height=0x7f0a018e;
        public static final int chatting_item_avatar_marginRight=0x7f0a018f;
        public static final int chatting_item_avatar_monitor_width=0x7f0a0190;
        public static final int chatting_item_avatar_width=0x7f0a0191;
        public static final int chatting_item_picture_makeup_height=0x7f0a0192;
        public static final int chatting_item_rich_text_line_height=0x7f0a0193;
        public static final int chatting_item_rich_text_padding=0x7f0a0194;
        public static final int chatting_item_select_width=0x7f0a0195;
        public static final int chatting_item_time_width=0x7f0a0196;
        public static final int chatting_setting_item_margin=0x7f0a0197;
        public static final int chatting_setting_item_spaceLeft=0x7f0a0198;
        public static final int chatting_setting_item_spaceTop=0x7f0a0199;
        public static final int checkable_textview_padding_left=0x7f0a019a;
        public static final int checkable_textview_padding_top=0x7f0a019b;
        public static final int circle_indicator_radius=0x7f0a019c;
        /**
         * Ids jump from 0x019c to 0x019e here, and skip elsewhere too, so the entry numbers are
         * not a dense run and must not be computed as base plus index.
         */
        public static final int common_listview_divider_height=0x7f0a019e;
        public static final int compat_button_inset_horizontal_material=0x7f0a019f;
        public static final int compat_button_inset_vertical_material=0x7f0a01a0;
        public static final int compat_button_padding_horizontal_material=0x7f0a01a1;
        public static final int compat_button_padding_vertical_material=0x7f0a01a2;
        public static final int compat_control_corner_material=0x7f0a01a3;
        public static final int compat_notification_large_icon_max_height=0x7f0a01a4;
        public static final int compat_notification_large_icon_max_width=0x7f0a01a5;
        public static final int contact_select_confirm_view_height=0x7f0a01a8;
        public static final int dd_status_min_width=0x7f0a01ad;
        public static final int default_viewpager_hight=0x7f0a01bc;
        public static final int default_viewpager_indicator_radius=0x7f0a01bd;
        public static final int default_viewpager_indicator_stroke_width=0x7f0a01be;
        public static final int default_viewpager_singlehight=0x7f0a01bf;
        public static final int design_appbar_elevation=0x7f0a01c0;
        public static final int design_bottom_navigation_active_item_max_width=0x7f0a01c1;
        public static final int design_bottom_navigation_active_item_min_width=0x7f0a01c2;
        public static final int design_bottom_navigation_active_text_size=0x7f0a01c3;
        public static final int design_bottom_navigation_elevation=0x7f0a01c4;
        public static final int design_bottom_navigation_height=0x7f0a01c5;
        public static final int design_bottom_navigation_icon_size=0x7f0a01c6;
        public static final int design_bottom_navigation_item_max_width=0x7f0a01c7;
        public static final int design_bottom_navigation_item_min_width=0x7f0a01c8;
        public static final int design_bottom_navigation_margin=0x7f0a01c9;
        public static final int design_bottom_navigation_shadow_height=0x7f0a01ca;
        public static final int design_bottom_navigation_text_size=0x7f0a01cb;
        public static final int design_bottom_sheet_modal_elevation=0x7f0a01cc;
        public static final int design_bottom_sheet_peek_height_min=0x7f0a01cd;
        public static final int design_fab_border_width=0x7f0a01ce;
        public static final int design_fab_elevation=0x7f0a01cf;
        public static final int design_fab_image_size=0x7f0a01d0;
        public static final int design_fab_size_mini=0x7f0a01d1;
        public static final int design_fab_size_normal=0x7f0a01d2;
        public static final int design_fab_translation_z_hovered_focused=0x7f0a01d3;
        public static final int design_fab_translation_z_pressed=0x7f0a01d4;
        public static final int design_navigation_elevation=0x7f0a01d5;
        public static final int design_navigation_icon_padding=0x7f0a01d6;
        public static final int design_navigation_icon_size=0x7f0a01d7;
        public static final int design_navigation_item_horizontal_padding=0x7f0a01d8;
        public static final int design_navigation_item_icon_padding=0x7f0a01d9;
        /**
         * design_ entries mix 0x0013–0x001a ids with the 0x01d5+ run. Each line stands alone.
         */
        public static final int design_navigation_max_width=0x7f0a0013;
        public static final int design_navigation_padding_bottom=0x7f0a01da;
        public static final int design_navigation_separator_vertical_padding=0x7f0a01db;
        public static final int design_snackbar_action_inline_max_width=0x7f0a0014;
        public static final int design_snackbar_background_corner_radius=0x7f0a0015;
        public static final int design_snackbar_elevation=0x7f0a01dc;
        public static final int design_snackbar_extra_spacing_horizontal=0x7f0a0016;
        public static final int design_snackbar_max_width=0x7f0a0017;
        public static final int design_snackbar_min_width=0x7f0a0018;
        public static final int design_snackbar_padding_horizontal=0x7f0a01dd;
        public static final int design_snackbar_padding_vertical=0x7f0a01de;
        public static final int design_snackbar_padding_vertical_2lines=0x7f0a0019;
        public static final int design_snackbar_text_size=0x7f0a01df;
        public static final int design_tab_max_width=0x7f0a01e0;
        public static final int design_tab_scrollable_min_width=0x7f0a001a;
        public static final int design_tab_text_size=0x7f0a01e1;
        public static final int design_tab_text_size_2line=0x7f0a01e2;
        public static final int design_textinput_caption_translate_y=0x7f0a01e3;
        /**
         * 0x01e5 is followed by 0x01e8 on the next declared field. Sequential numbering across
         * these fields is not a rule the code keeps.
         */
        public static final int dimen_session_unread_icon=0x7f0a01e5;

        public static final int disabled_alpha_material_dark=0x7f0a01e8;
        public static final int disabled_alpha_material_light=0x7f0a01e9;
        public static final int disappear=0x7f0a01ea;
        public static final int divider_width=0x7f0a01eb;
        /**
         * The dp names sort by characters, not by number: dp1 (0x01ed), dp10 (0x01ee) … dp19
         * (0x01f7), then dp2 (0x01f8). A new name slotted in numerically would not match the id
         * order the table uses.
         */
        public static final int dp1=0x7f0a01ed;
        public static final int dp10=0x7f0a01ee;
        public static final int dp11=0x7f0a01ef;
        public static final int dp12=0x7f0a01f0;
        public static final int dp13=0x7f0a01f1;
        public static final int dp14=0x7f0a01f2;
        public static final int dp15=0x7f0a01f3;
        public static final int dp16=0x7f0a01f4;
        public static final int dp17=0x7f0a01f5;
        public static final int dp18=0x7f0a01f6;
        public static final int dp19=0x7f0a01f7;
        public static final int dp2=0x7f0a01f8;
        public static final int dp20=0x7f0a01f9;
        public static final int dp21=0x7f0a01fa;
        public static final int dp22=0x7f0a01fb;
        public static final int dp23=0x7f0a01fc;

        public static final int dp28=0x7f0a01fe;
        /**
         * dp3 follows dp28 for the same character-sort reason, with id 0x01ff after 0x01fe.
         */
        public static final int dp3=0x7f0a01ff;
        public static final int dp30=0x7f0a0200;
        public static final int dp32=0x7f0a0201;
        public static final int dp36=0x7f0a0202;
        /**
         * dp4 (0x0203) comes after dp36 (0x0202) by character order.
         */
        public static final int dp4=0x7f0a0203;
        public static final int dp46=0x7f0a0204;
        public static final int dp48=0x7f0a0205;
        public static final int dp6=0x7f0a0206;
        public static final int dp7=0x7f0a0207;
        public static final int dp8=0x7f0a0208;
        public static final int dp9=0x7f0a0209;
        /**
         * The underscore forms are separate resources from the plain ones, for example dp_10 =
         * 0x020a and dp10 = 0x01ee. They are not aliases and must not be merged.
         */
        public static final int dp_10=0x7f0a020a;
        public static final int dp_12=0x7f0a020b;
        public static final int dp_14=0x7f0a020c;
        public static final int dp_16;
        /**
         * dp_18 is 0x0210 while dp_14 is 0x020c; the entries between are not dense.
         */
        public static final int dp_18=0x7f0a0210;
        public static final int dp_24=0x7f0a0212;
        public static final int dp_26=0x7f0a0213;
        public static final int dp_28=0x7f0a0214;
        /**
         * dp_305 sorts between dp_28 and dp_32 by characters, with ids 0x0215 between 0x0214 and
         * 0x0216.
         */
        public static final int dp_305=0x7f0a0215;
        public static final int dp_32=0x7f0a0216;


        /**
         * These capitalised names carry the low ids 0x0030–0x0033 although they are declared last.
         * Their position in the file says nothing about their value.
         */
        public static final int DtListPopupWindowBottomMargin=0x7f0a0030;
        public static final int DtListPopupWindowCellHeight=0x7f0a0031;
        public static final int DtListPopupWindowMinWidth=0x7f0a0032;
        /**
         * Underscores in this name follow the resource naming, so the field must be referenced
         * with this exact spelling.
         */
        public static final int DtTheme_Widget_Dialog_Alert_Title_Text_TextSize=0x7f0a0033;

       /*
        * Fields are listed in name order. Apart from a few entries, their values rise in that same
        * order, one per entry. A value identifies an entry and is not itself a measurement, so read
        * the real size through whatever resolves the id.
        */

      /**
       * dp_36 = 2131493399 and dp_40 = 2131493400 differ by 1, not by 4. The number in a name is
       * never arithmetic on the value.
       */
      public static final int dp_36 = 2131493399;
      public static final int dp_40 = 2131493400;
      public static final int dp_44 = 2131493401;
      public static final int dp_48 = 2131493402;
      /**
       * dp_5 falls between dp_48 and dp_50 because entries are ordered by name text, not by the
       * number in the name. Its value, 2131493403, follows that text order.
       */
      public static final int dp_5 = 2131493403;
      public static final int dp_50 = 2131493404;
      public static final int dp_52 = 2131493405;
      /**
       * dp_5_half_one comes after dp_52 because '_' sorts above '2' when the fifth characters are
       * compared. It still comes before dp_6, which takes the next value, 2131493407.
       */
      public static final int dp_5_half_one = 2131493406;
      public static final int dp_6 = 2131493407;
      public static final int dp_60 = 2131493408;
      public static final int dp_62 = 2131493409;
      public static final int dp_64 = 2131493410;
      public static final int dp_72 = 2131493411;
      public static final int dp_76 = 2131493412;
      public static final int dp_8 = 2131493413;
      public static final int dp_80 = 2131493414;
      public static final int dp_90 = 2131493415;
      /**
       * The consecutive run ends here at 2131493416. The next field starts at 2131493430, so
       * 2131493417 through 2131493429 are used by no field in this class. One id cannot be
       * computed from another by adding an offset.
       */
      public static final int dp_half_one = 2131493416;
      /**
       * This value is 14 above dp_half_one although it is the very next field. Gaps like this
       * recur further down.
       */
      public static final int enterprise_icon_width = 2131493430;
      public static final int fab_margin = 2131493431;
      public static final int fastscroll_default_thickness = 2131493432;
      public static final int fastscroll_margin = 2131493433;
      public static final int fastscroll_minimum_range = 2131493434;
      /**
       * The previous field is 2131493434 and this one is 2131493440, which skips five values.
       */
      public static final int gif_im_remind_height = 2131493440;
      public static final int gif_im_remind_width = 2131493441;
      public static final int gif_tip_height = 2131493442;
      public static final int gif_tip_margin_bottom = 2131493443;
      public static final int gif_tip_margin_left = 2131493444;
      public static final int gif_tip_margin_right = 2131493445;
      public static final int gif_tip_margin_top = 2131493446;
      public static final int gif_tip_width = 2131493447;
      public static final int highlight_alpha_material_colored = 2131493448;
      public static final int highlight_alpha_material_dark = 2131493449;
      public static final int highlight_alpha_material_light = 2131493450;
      public static final int hint_alpha_material_dark = 2131493451;
      public static final int hint_alpha_material_light = 2131493452;
      public static final int hint_pressed_alpha_material_dark = 2131493453;
      public static final int hint_pressed_alpha_material_light = 2131493454;
      public static final int home_header_widget_title = 2131493455;
      public static final int home_ui_common_button_radius = 2131493456;
      public static final int im_chat_card_bg_radius = 2131493457;
      public static final int im_chat_pic_corner_radius = 2131493458;
      public static final int im_chat_sys_bg_radius = 2131493459;
      public static final int im_chatting_select_box_margin_top = 2131493460;
      public static final int im_encrypt_to_padding = 2131493461;
      public static final int im_encrypt_to_voice_player_left = 2131493462;
      public static final int im_fast_send_padding_left = 2131493463;
      public static final int im_fast_send_padding_right = 2131493464;
      public static final int im_gmic_company_avator_size = 2131493465;
      public static final int im_gmic_name_max_width_with_certified = 2131493466;
      public static final int im_gmic_name_max_width_without_certified = 2131493467;
      public static final int im_group_tag_height = 2131493468;
      public static final int im_group_tag_size_for_global = 2131493469;
      public static final int im_group_tag_width = 2131493470;
      /**
       * This value does not follow the ascending run. Its neighbours are 2131493470 and
       * 2131493471, and 2131493470 - 2131492878 = 592. Code that assumes the values increase field
       * by field, or that treats a range between two ids as covering the fields listed between
       * them, would misplace this entry.
       */
      public static final int im_md_content_width = 2131492878;
      public static final int im_md_inner_img_diff = 2131493471;
      public static final int im_oa_card_image_width = 2131493472;
      public static final int im_quick_praise_icon_margin_bottom = 2131493473;
      public static final int im_quick_praise_icon_margin_right = 2131493474;
      public static final int im_red_packet_core_content_height = 2131493475;
      public static final int im_red_packet_core_content_padding = 2131493476;
      public static final int im_red_packet_height = 2131493477;
      public static final int im_session_online_width = 2131493478;
      public static final int im_session_recruitment_tips_margin_bottom = 2131493479;
      public static final int im_smart_tip_loading_view_height = 2131493480;
      public static final int im_smart_tip_loading_view_margin_horizontal = 2131493481;
      public static final int im_smart_tip_loading_view_margin_vertical = 2131493482;
      public static final int im_smart_tip_loading_view_width = 2131493483;
      public static final int im_top_task_item_width = 2131493484;
      public static final int im_topic_search_hls_height = 2131493485;
      public static final int im_topic_search_hls_margin_bottom = 2131493486;
      public static final int im_topic_search_hls_margin_top = 2131493487;
      public static final int info_item_height = 2131493488;
      public static final int input_divider_height = 2131493489;
      public static final int input_panel_app_vertical_spacing = 2131493490;
      public static final int input_panel_icon_input_margin = 2131493491;
      public static final int input_panel_input_padding = 2131493492;
      public static final int input_panel_input_padding_horizontal = 2131493493;
      public static final int input_panel_operation_height = 2131493494;
      public static final int input_panel_text_size = 2131493495;
      public static final int input_panel_view_increased_height = 2131493496;
      /**
       * The run jumps from 2131493496 to 2131493502 here, skipping five values.
       */
      public static final int item_touch_helper_max_drag_scroll_per_frame = 2131493502;
      public static final int item_touch_helper_swipe_escape_max_velocity = 2131493503;
      public static final int item_touch_helper_swipe_escape_velocity = 2131493504;
      public static final int keyboard_height = 2131493505;
      /**
       * The mixed-case name is used exactly as it stands. It sorts after keyboard_height because
       * 'l' follows 'k'.
       */
      public static final int listPreferredItemPaddingEnd = 2131493506;
      /**
       * The run jumps from 2131493506 to 2131493521, skipping fourteen values.
       */
      public static final int menu_input_menu_width = 2131493521;
      public static final int message_more_menu_point_margin = 2131493522;
      public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131493523;
      public static final int mtrl_bottomappbar_fab_cradle_margin = 2131493524;
      public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131493525;
      public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131493526;
      public static final int mtrl_bottomappbar_height = 2131493527;
      public static final int mtrl_btn_corner_radius = 2131493528;
      public static final int mtrl_btn_dialog_btn_min_width = 2131493529;
      public static final int mtrl_btn_disabled_elevation = 2131493530;
      public static final int mtrl_btn_disabled_z = 2131493531;
      public static final int mtrl_btn_elevation = 2131493532;
      public static final int mtrl_btn_focused_z = 2131493533;
      public static final int mtrl_btn_hovered_z = 2131493534;
      public static final int mtrl_btn_icon_btn_padding_left = 2131493535;
      public static final int mtrl_btn_icon_padding = 2131493536;
      public static final int mtrl_btn_inset = 2131493537;
      public static final int mtrl_btn_letter_spacing = 2131493538;
      public static final int mtrl_btn_padding_bottom = 2131493539;
      public static final int mtrl_btn_padding_left = 2131493540;
      public static final int mtrl_btn_padding_right = 2131493541;
      public static final int mtrl_btn_padding_top = 2131493542;
      public static final int mtrl_btn_pressed_z = 2131493543;
      public static final int mtrl_btn_stroke_size = 2131493544;
      public static final int mtrl_btn_text_btn_icon_padding = 2131493545;
      public static final int mtrl_btn_text_btn_padding_left = 2131493546;
      public static final int mtrl_btn_text_btn_padding_right = 2131493547;
      public static final int mtrl_btn_text_size = 2131493548;
      public static final int mtrl_btn_z = 2131493549;
      public static final int mtrl_card_elevation = 2131493550;
      public static final int mtrl_card_spacing = 2131493551;
      public static final int mtrl_chip_pressed_translation_z = 2131493552;
      public static final int mtrl_chip_text_size = 2131493553;
      public static final int mtrl_fab_elevation = 2131493554;
      public static final int mtrl_fab_translation_z_hovered_focused = 2131493555;
      public static final int mtrl_fab_translation_z_pressed = 2131493556;
      public static final int mtrl_navigation_elevation = 2131493557;
      public static final int mtrl_navigation_item_horizontal_padding = 2131493558;
      public static final int mtrl_navigation_item_icon_padding = 2131493559;
      public static final int mtrl_snackbar_background_corner_radius = 2131493560;
      public static final int mtrl_snackbar_margin = 2131493561;
      public static final int mtrl_textinput_box_bottom_offset = 2131493562;
      public static final int mtrl_textinput_box_corner_radius_medium = 2131493563;
      public static final int mtrl_textinput_box_corner_radius_small = 2131493564;
      public static final int mtrl_textinput_box_label_cutout_padding = 2131493565;
      public static final int mtrl_textinput_box_padding_end = 2131493566;
      public static final int mtrl_textinput_box_stroke_width_default = 2131493567;
      public static final int mtrl_textinput_box_stroke_width_focused = 2131493568;
      public static final int mtrl_textinput_outline_box_expanded_padding = 2131493569;
      public static final int mtrl_toolbar_default_height = 2131493570;
      public static final int obvivex_about_iv_margin_top = 2131493571;
      public static final int obvivex_alert_activity_contact_administrator_margin_top = 2131493572;
      public static final int obvivex_blank_page_icon_height = 2131493573;
      public static final int obvivex_blank_page_icon_width = 2131493574;
      public static final int obvivex_blank_page_prompt = 2131493575;
      public static final int obvivex_blank_page_prompt_spacing_top = 2131493576;
      public static final int obvivex_cancel_activate_dialog_padding_top = 2131493577;
      public static final int obvivex_check_app_version_dialog_text_size = 2131493578;
      public static final int obvivex_edit_text_height_normal = 2131493579;
      public static final int obvivex_edit_text_width_long = 2131493580;
      public static final int obvivex_guide_header_btn_next_step_margin = 2131493581;
      public static final int obvivex_margin_samll_size = 2131493582;
      public static final int obvivex_register_logo_height = 2131493583;
      public static final int obvivex_text_size_medium = 2131493584;
      public static final int obvivex_text_size_small = 2131493585;
      public static final int obvivex_uninstall_btn_height = 2131493586;
      public static final int obvivex_update_app_dialog_has_new_version_margin_top = 2131493587;
      public static final int obvivex_update_app_dialog_has_new_version_text_size = 2131493588;
      public static final int obvivex_update_app_dialog_margin_left = 2131493589;
      public static final int obvivex_update_app_dialog_margin_right = 2131493590;
      public static final int obvivex_update_app_dialog_padding_bottom = 2131493591;
      public static final int obvivex_update_app_dialog_padding_left = 2131493592;
      public static final int obvivex_update_app_dialog_sys_tips_margin_top = 2131493593;
      public static final int obvivex_update_app_dialog_sys_tips_text_size = 2131493594;
      public static final int obvivex_update_app_dialog_update_later_margin_right = 2131493595;
      public static final int obvivex_update_app_dialog_update_now_margin_right = 2131493596;
      public static final int obvivex_update_app_dialog_width = 2131493597;
      public static final int navigation_item_cell_icon_padding = 2131493598;
      public static final int notification_action_icon_size = 2131493599;
      public static final int notification_action_text_size = 2131493600;
      public static final int notification_big_circle_margin = 2131493601;
      /**
       * Four notification entries sit below the main run: 2131492893 here, then 2131492894,
       * 2131492895 and 2131492891. They are not ascending even among themselves, because the last
       * one is lower than the first. Only the name order of the fields holds throughout this
       * group.
       */
      public static final int notification_content_margin_start = 2131492893;
      /**
       * The main run resumes at 2131493602, continuing from 2131493601 two fields up, as if the
       * low entries were absent.
       */
      public static final int notification_large_icon_height = 2131493602;
      public static final int notification_large_icon_width = 2131493603;
      public static final int notification_main_column_padding_top = 2131492894;
      public static final int notification_media_narrow_margin = 2131492895;
      public static final int notification_right_icon_size = 2131493604;
      /**
       * At 2131492891 this is the lowest value among these four notification entries, yet it is
       * listed after the other three.
       */
      public static final int notification_right_side_padding_top = 2131492891;
      public static final int notification_small_icon_background_padding = 2131493605;
      public static final int notification_small_icon_size_as_large = 2131493606;
      public static final int notification_subtext_size = 2131493607;
      public static final int notification_top_pad = 2131493608;
      public static final int notification_top_pad_large_text = 2131493609;
      /**
       * The run jumps from 2131493609 to 2131493612, skipping two values.
       */
      public static final int page_title_text_size = 2131493612;
      public static final int panel_cell_item_height = 2131493613;
      public static final int panel_cell_item_horizontal_padding = 2131493614;
      public static final int panel_cell_item_vertical_padding = 2131493615;
      public static final int patternlock_text_size_large = 2131493616;
      public static final int patternlock_text_size_normal = 2131493617;
      public static final int patternlock_text_size_small = 2131493618;
      public static final int patternlock_text_size_very_large = 2131493619;
      /**
       * The run jumps from 2131493619 to 2131493626, skipping six values.
       */
      public static final int phone_title_line_high = 2131493626;
      /**
       * The run jumps from 2131493626 to 2131493642, skipping fifteen values.
       */
      public static final int pulldown_x_padding = 2131493642;
      public static final int pulldown_y_padding = 2131493643;
      public static final int safe_icon_width = 2131493644;
      /**
       * The run jumps from 2131493644 to 2131493648, skipping three values.
       */
      public static final int setting_item_divider_height = 2131493648;
      public static final int setting_item_group_margin = 2131493649;
      public static final int setting_item_height = 2131493650;
      public static final int setting_item_icon_size = 2131493651;
      public static final int setting_item_padding = 2131493652;
      public static final int setting_item_right_arrow_margin = 2131493653;
      public static final int setting_item_right_arrow_size = 2131493654;
      public static final int setting_item_title_text_size = 2131493655;
      /**
       * The run jumps from 2131493655 to 2131493659, skipping three values.
       */
      public static final int small_text_tip_screen_padding = 2131493659;
      /**
       * The nine sp_ entries take nine consecutive values, 2131493660 through 2131493668. Because
       * every suffix here has two digits, text order and numeric order agree.
       */
      public static final int sp_12 = 2131493660;
      public static final int sp_13 = 2131493661;
      public static final int sp_14 = 2131493662;
      public static final int sp_15 = 2131493663;
      public static final int sp_16 = 2131493664;
      public static final int sp_17 = 2131493665;
      public static final int sp_18 = 2131493666;
      public static final int sp_20 = 2131493667;
      public static final int sp_24 = 2131493668;
      /**
       * The run jumps from 2131493668 to 2131493683, skipping fourteen values.
       */
      public static final int sub_panel_header_height = 2131493683;
      public static final int subtitle_corner_radius = 2131493684;
      public static final int subtitle_outline_width = 2131493685;
      public static final int subtitle_shadow_offset = 2131493686;
      public static final int subtitle_shadow_radius = 2131493687;
      public static final int taopai_editor_effect_preview_image_width = 2131493688;
      public static final int taopai_editor_preview_image_width = 2131493689;
      public static final int taopai_face_detail_corner_radius = 2131493690;
      public static final int taopai_goods_detail_dialog_padding = 2131493691;
      public static final int taopai_goods_detail_item_divider_height = 2131493692;
      public static final int taopai_goods_detail_item_height = 2131493693;
      public static final int taopai_image_selector_album_image_size = 2131493694;
      public static final int taopai_image_selector_album_space_size = 2131493695;
      public static final int taopai_item_filter_corner_radius = 2131493696;
      public static final int taopai_mosaic_default_grid_width = 2131493697;
      public static final int taopai_mosaic_default_touch_stroke_width = 2131493698;
      public static final int taopai_music_dialog_height = 2131493699;
      public static final int taopai_pissarro_frame_stoke_width = 2131493700;
      public static final int taopai_pissarro_grid_spacing = 2131493701;
      public static final int taopai_pissarro_grid_stoke_width = 2131493702;
      public static final int taopai_pissarro_horizontal_spacing = 2131493703;
      public static final int taopai_pissarro_paster_grid_horizontal_spacing = 2131493704;
      public static final int taopai_pissarro_paster_grid_vertical_spacing = 2131493705;
      public static final int taopai_pissarro_rect_corner_touch_area_line_length = 2131493706;
      public static final int taopai_pissarro_rect_min_size = 2131493707;
      public static final int taopai_pissarro_rect_touch_threshold = 2131493708;
      public static final int taopai_pissarro_vertical_spacing = 2131493709;
      public static final int taopai_poster_image_size = 2131493710;
      public static final int taopai_ratio_16_9 = 2131493711;
      public static final int taopai_ratio_1_1 = 2131493712;
      public static final int taopai_ratio_3_4 = 2131493713;
      public static final int taopai_rectangle_outline_progress_stroke_width = 2131493714;
      public static final int taopai_share_video_16_9_margin_top = 2131493715;
      public static final int taopai_share_video_1_1_margin_top = 2131493716;
      public static final int taopai_share_video_margin_top = 2131493717;
      public static final int taopai_template_context_menu_offset_y = 2131493718;
      public static final int taopai_text_timeline_image_size = 2131493719;
      public static final int taopai_video_picker_decor_size = 2131493720;
      public static final int taopai_video_picker_gap = 2131493721;
      public static final int task_animator_medium = 2131493722;
      public static final int taurus_bread_crumb_title = 2131493723;
      public static final int taurus_empty_view_text_size = 2131493724;
      public static final int taurus_header_widget_common_margin = 2131493725;
      public static final int taurus_header_widget_height = 2131493726;
      /**
       * The run jumps from 2131493726 to 2131493732, skipping five values. From here, each
       * text_size_N is followed by text_size_N_in_sp, and each pair takes two adjacent values. For
       * example, text_size_10 is 2131493732 and text_size_10_in_sp is 2131493733.
       */
      public static final int text_size_10 = 2131493732;
      public static final int text_size_10_in_sp = 2131493733;
      public static final int text_size_11 = 2131493734;
      public static final int text_size_11_in_sp = 2131493735;
      public static final int text_size_12 = 2131493736;
      public static final int text_size_12_in_sp = 2131493737;
      public static final int text_size_13 = 2131493738;
      public static final int text_size_13_in_sp = 2131493739;
      public static final int text_size_14 = 2131493740;
      public static final int text_size_14_in_sp = 2131493741;
      public static final int text_size_15 = 2131493742;
      public static final int text_size_15_in_sp = 2131493743;
      public static final int text_size_16 = 2131493744;
      public static final int text_size_16_in_sp = 2131493745;
      public static final int text_size_17 = 2131493746;
      public static final int text_size_17_in_sp = 2131493747;
      public static final int text_size_18 = 2131493748;
      public static final int text_size_18_in_sp = 2131493749;
      public static final int text_size_20 = 2131493750;
      public static final int text_size_20_in_sp = 2131493751;
      public static final int text_size_24 = 2131493752;
      public static final int text_size_24_in_sp = 2131493753;
      public static final int text_size_28 = 2131493754;
      public static final int text_size_28_in_sp = 2131493755;
      public static final int text_size_32 = 2131493756;
      public static final int text_size_32_in_sp = 2131493757;
      /**
       * Only the _in_sp form exists for 36. No text_size_36 field is declared, so this takes the
       * value right after text_size_32_in_sp.
       */
      public static final int text_size_36_in_sp = 2131493758;
      /**
       * text_size_medium sorts after all the numbered sizes because 'm' is above every digit. It
       * is paired with its _in_sp form like the numbered ones.
       */
      public static final int text_size_medium = 2131493759;
      public static final int text_size_medium_in_sp = 2131493760;
      /**
       * The run jumps from 2131493760 to 2131493767, skipping six values.
       */
      public static final int title_bar_height = 2131493767;
      /**
       * The run jumps from 2131493767 to 2131493778, skipping ten values.
       */
      public static final int toolbar_item_height = 2131493778;
      public static final int toolbar_item_width = 2131493779;
      public static final int toolbar_view_height = 2131493780;
      public static final int toolbar_view_item_space_padding = 2131493781;
      public static final int toolbar_view_item_split_width = 2131493782;
      public static final int toolbar_view_item_width = 2131493783;
      public static final int tooltip_corner_radius = 2131493784;
      public static final int tooltip_horizontal_padding = 2131493785;
      public static final int tooltip_margin = 2131493786;
      public static final int tooltip_precise_anchor_extra_offset = 2131493787;
      public static final int tooltip_precise_anchor_threshold = 2131493788;
      public static final int tooltip_vertical_padding = 2131493789;
      public static final int tooltip_y_offset_non_touch = 2131493790;
      public static final int tooltip_y_offset_touch = 2131493791;
      /**
       * From here to the end of the class, the values run without a break from 2131493792 through
       * 2131493861. That is 70 fields holding 70 consecutive values.
       */
      public static final int ui_common_action_text_size = 2131493792;
      public static final int ui_common_big_button_height = 2131493793;
      public static final int ui_common_big_button_text_size = 2131493794;
      public static final int ui_common_big_button_width = 2131493795;
      public static final int ui_common_body_text_size = 2131493796;
      public static final int ui_common_button_border_width = 2131493797;
      public static final int ui_common_button_radius = 2131493798;
      public static final int ui_common_callout_text_size = 2131493799;
      public static final int ui_common_caption1_text_size = 2131493800;
      public static final int ui_common_caption2_text_size = 2131493801;
      public static final int ui_common_caption3_text_size = 2131493802;
      public static final int ui_common_caption_text_size = 2131493803;
      public static final int ui_common_content_text_size = 2131493804;
      public static final int ui_common_footnote_text_size = 2131493805;
      public static final int ui_common_form_height_fixed_multi_line = 2131493806;
      public static final int ui_common_form_height_fixed_single_line = 2131493807;
      public static final int ui_common_form_input_min_height_adjustable = 2131493808;
      public static final int ui_common_headline1_text_size = 2131493809;
      public static final int ui_common_headline2_text_size = 2131493810;
      public static final int ui_common_headline3_text_size = 2131493811;
      public static final int ui_common_headline4_text_size = 2131493812;
      public static final int ui_common_icon16_size = 2131493813;
      public static final int ui_common_icon24_size = 2131493814;
      public static final int ui_common_icon32_size = 2131493815;
      public static final int ui_common_icon48_size = 2131493816;
      public static final int ui_common_image_avatar_item_small_content_side_length = 2131493817;
      public static final int ui_common_image_avatar_item_small_side_length = 2131493818;
      public static final int ui_common_image_avatar_item_small_stoke_width = 2131493819;
      public static final int ui_common_image_must_fill_indicator_height_width = 2131493820;
      public static final int ui_common_line_height = 2131493821;
      public static final int ui_common_list_avatar_iconfont_size = 2131493822;
      public static final int ui_common_list_avatar_iconfont_size_large = 2131493823;
      public static final int ui_common_list_avatar_margin = 2131493824;
      public static final int ui_common_list_avatar_margin_large = 2131493825;
      public static final int ui_common_list_avatar_size_large = 2131493826;
      public static final int ui_common_list_avatar_size_normal = 2131493827;
      public static final int ui_common_list_avatar_size_small = 2131493828;
      public static final int ui_common_list_content_margin = 2131493829;
      public static final int ui_common_list_item_border_padding = 2131493830;
      public static final int ui_common_list_item_height_double = 2131493831;
      public static final int ui_common_list_item_height_single = 2131493832;
      public static final int ui_common_loading_view_size = 2131493833;
      public static final int ui_common_medium_button_height = 2131493834;
      public static final int ui_common_medium_button_text_size = 2131493835;
      public static final int ui_common_medium_button_width = 2131493836;
      public static final int ui_common_navigate_tab_item_max_width = 2131493837;
      public static final int ui_common_navigate_tab_item_padding_horizontal = 2131493838;
      public static final int ui_common_number_text_size = 2131493839;
      public static final int ui_common_page_padding_left = 2131493840;
      public static final int ui_common_page_padding_right = 2131493841;
      public static final int ui_common_search_btn_radius = 2131493842;
      public static final int ui_common_search_height = 2131493843;
      public static final int ui_common_small_button_height = 2131493844;
      public static final int ui_common_small_button_text_size = 2131493845;
      public static final int ui_common_small_button_width = 2131493846;
      public static final int ui_common_subhead2_text_size = 2131493847;
      public static final int ui_common_subhead_text_size = 2131493848;
      public static final int ui_common_tag1_text_size = 2131493849;
      public static final int ui_common_tag2_text_size = 2131493850;
      public static final int ui_common_tag_text_size = 2131493851;
      public static final int ui_common_text_content_fixed_height = 2131493852;
      public static final int ui_common_text_content_margin_top = 2131493853;
      public static final int ui_common_text_content_text_size = 2131493854;
      public static final int ui_common_text_label_alert_height = 2131493855;
      public static final int ui_common_text_label_alert_text_size = 2131493856;
      public static final int ui_common_text_label_float_collapsed_height = 2131493857;
      public static final int ui_common_text_label_float_collapsed_margin_top = 2131493858;
      /**
       * These two long names differ only in their last word. Each takes its own value, 2131493859
       * and 2131493860, so they are separate entries and not aliases of one another.
       */
      public static final int ui_common_text_label_float_collapsed_margin_top_in_single_line_input_non_hint = 2131493859;
      public static final int ui_common_text_label_float_collapsed_margin_top_in_single_line_input_with_hint = 2131493860;
      public static final int ui_common_text_label_float_collapsed_text_size = 2131493861;

        /*
         * Dimension ids live in a separate, lower range from the color ids, 2131493390 to 2131493916
         * here. Every constant except dp_16 is a compile-time constant.
         */

        /**
         * dp_16 has no initializer and is assigned in the static block below. That makes it a
         * blank final rather than a compile-time constant. Java does not copy it into other
         * classes, it cannot appear in a switch case label or an annotation value, and reading it
         * triggers initialization of Dimen. Giving it an initializer here would make it constant
         * and remove all three effects.
         */
        /**
         * Ids from here to uik_divider_height run one apart in name order, 2131493862 through
         * 2131493916, which makes 55 names over 55 consecutive values. Inserting a name in the
         * middle of this run would shift every later id if the numbering were kept contiguous.
         */
        public static final int ui_common_text_label_float_expanded_height = 2131493862;
        public static final int ui_common_text_label_float_expanded_margin_top = 2131493863;
        public static final int ui_common_text_label_float_expanded_margin_top_in_single_line_input_non_hint = 2131493864;
        public static final int ui_common_text_label_float_expanded_margin_top_in_single_line_input_with_hint = 2131493865;
        public static final int ui_common_text_label_float_expanded_text_size = 2131493866;
        public static final int ui_common_text_label_level1_height = 2131493867;
        public static final int ui_common_text_label_level1_text_size = 2131493868;
        public static final int ui_common_text_label_level2_height = 2131493869;
        public static final int ui_common_text_label_level2_text_size = 2131493870;
        public static final int ui_common_title1_text_size = 2131493871;
        public static final int ui_common_title2_text_size = 2131493872;
        public static final int ui_common_title_text_size = 2131493873;
        public static final int ui_common_titlefont1_text_size = 2131493874;
        public static final int ui_common_titlefont2_text_size = 2131493875;
        public static final int ui_private_clear_button_margin_bottom_in_single_line_input_non_hint = 2131493876;
        public static final int ui_private_clear_button_margin_bottom_in_single_line_input_with_hint = 2131493877;
        /**
         * The uidic_cell_ entries keep the same one-apart order. For example,
         * uidic_cell_image_size is 2131493881 and uidic_cell_image_size_xxs is 2131493888, seven
         * steps on, because the size suffixes are ordered as text and not by size.
         */
        public static final int uidic_cell_desc_margin = 2131493878;
        public static final int uidic_cell_drawable_padding = 2131493879;
        public static final int uidic_cell_horizontal_padding = 2131493880;
        public static final int uidic_cell_image_size = 2131493881;
        public static final int uidic_cell_image_size_l = 2131493882;
        public static final int uidic_cell_image_size_m = 2131493883;
        public static final int uidic_cell_image_size_s = 2131493884;
        public static final int uidic_cell_image_size_xl = 2131493885;
        public static final int uidic_cell_image_size_xs = 2131493886;
        public static final int uidic_cell_image_size_xxl = 2131493887;
        public static final int uidic_cell_image_size_xxs = 2131493888;
        public static final int uidic_cell_margin_size = 2131493889;
        public static final int uidic_cell_min_margin = 2131493890;
        public static final int uidic_cell_padding_size = 2131493891;
        public static final int uidic_cell_vertical_margin = 2131493892;
        public static final int uidic_cell_vertical_padding = 2131493893;
        public static final int uidic_forms_item_horizontal_space = 2131493894;
        public static final int uidic_forms_item_min_horizontal_space = 2131493895;
        /**
         * The text-size suffixes also sort as text. So s9 is the last of the group at 2131493911,
         * after s48 at 2131493910. An id does not rise with the number in the name.
         */
        public static final int uidic_global_text_size_s10 = 2131493896;
        public static final int uidic_global_text_size_s12 = 2131493897;
        public static final int uidic_global_text_size_s13 = 2131493898;
        public static final int uidic_global_text_size_s14 = 2131493899;
        public static final int uidic_global_text_size_s15 = 2131493900;
        public static final int uidic_global_text_size_s16 = 2131493901;
        public static final int uidic_global_text_size_s17 = 2131493902;
        public static final int uidic_global_text_size_s18 = 2131493903;
        public static final int uidic_global_text_size_s19 = 2131493904;
        public static final int uidic_global_text_size_s20 = 2131493905;
        public static final int uidic_global_text_size_s22 = 2131493906;
        public static final int uidic_global_text_size_s24 = 2131493907;
        public static final int uidic_global_text_size_s28 = 2131493908;
        public static final int uidic_global_text_size_s40 = 2131493909;
        public static final int uidic_global_text_size_s48 = 2131493910;
        public static final int uidic_global_text_size_s9 = 2131493911;
        public static final int uik_choice_height = 2131493912;
        public static final int uik_choice_padding = 2131493913;
        public static final int uik_choice_text_size = 2131493914;
        public static final int uik_choice_width = 2131493915;
        public static final int uik_divider_height = 2131493916;

        static {
            // This runs once, when Dimen is first initialized, and it is the only write to dp_16
            // that the language allows. The value 2131493390 lies outside the contiguous run
            // above, so it cannot be derived from a neighbouring dimension id.
            dp_16 = 2131493390;
        }
}


    /**
     * Each name maps to its own id. No two constants in this class share a value, and a new entry
     * must keep that rule, or two names would resolve to the same resource. Values carrying an
     * initializer are compile-time constants, so Java copies them into every class that reads
     * them. Changing a number therefore takes effect elsewhere only after those classes are
     * recompiled.
     */
    public static final class Color2 {
        /**
         * Within a block the ids rise in the same order as the names sort, one apart. For example,
         * C1 is 2131820550 and C6_9 is 2131820559, ten names over ten consecutive values. The next
         * name, _ui_private_reddot_color, jumps to 2131820736, so an id cannot be worked out by
         * adding one to its neighbour.
         */
        public static final int C1 = 2131820550;
        public static final int C2 = 2131820551;
        public static final int C3 = 2131820552;
        public static final int C5 = 2131820553;
        public static final int C6_1 = 2131820554;
        public static final int C6_2 = 2131820555;
        public static final int C6_2_2_0 = 2131820556;
        public static final int C6_3 = 2131820557;
        public static final int C6_5 = 2131820558;
        public static final int C6_9 = 2131820559;
        /**
         * This starts another run, 2131820736 to 2131820742, again in name order. The gap of 177
         * values after C6_9 belongs to no constant in this class.
         */
        public static final int _ui_private_reddot_color = 2131820736;
        public static final int _uidic_forms_item_bg_normal = 2131820737;
        public static final int _uidic_forms_item_bg_pressed = 2131820738;
        public static final int _uidic_forms_item_divider_color = 2131820739;
        public static final int _uidic_forms_item_inner_divider_color = 2131820740;
        public static final int _uidic_forms_item_text_color = 2131820741;
        public static final int _uidic_forms_item_tip_text_color = 2131820742;
        /**
         * The abc_ names do not form one numeric run. This one sits in a second, higher block
         * starting at 2131821941, while abc_input_method_navigation_guard below sits at 2131820747
         * in the lower block. Sorting by name interleaves the two blocks, so ascending order holds
         * only inside each block.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131821941;
        public static final int abc_background_cache_hint_selector_material_light = 2131821942;
        public static final int abc_btn_colored_borderless_text_material = 2131821943;
        public static final int abc_btn_colored_text_material = 2131821944;
        public static final int abc_color_highlight_material = 2131821945;
        public static final int abc_hint_foreground_material_dark = 2131821946;
        public static final int abc_hint_foreground_material_light = 2131821947;
        /**
         * This is back in the lower block: 2131820747 falls between
         * _uidic_forms_item_tip_text_color at 2131820742 and abc_search_url_text_normal at
         * 2131820748. Each block stays in name order on its own.
         */
        public static final int abc_input_method_navigation_guard = 2131820747;
        public static final int abc_primary_text_disable_only_material_dark = 2131821948;
        public static final int abc_primary_text_disable_only_material_light = 2131821949;
        public static final int abc_primary_text_material_dark = 2131821950;
        public static final int abc_primary_text_material_light = 2131821951;
        /**
         * abc_search_url_text is in the upper block at 2131821952, while its _normal, _pressed and
         * _selected variants are in the lower block at 2131820748 to 2131820750. Similar names
         * carry no promise of neighbouring ids.
         */
        public static final int abc_search_url_text = 2131821952;
        public static final int abc_search_url_text_normal = 2131820748;
        public static final int abc_search_url_text_pressed = 2131820749;
        public static final int abc_search_url_text_selected = 2131820750;
        public static final int abc_secondary_text_material_dark = 2131821953;
        public static final int abc_secondary_text_material_light = 2131821954;
        public static final int abc_tint_btn_checkable = 2131821955;
        public static final int abc_tint_default = 2131821956;
        public static final int abc_tint_edittext = 2131821957;
        public static final int abc_tint_seek_thumb = 2131821958;
        public static final int abc_tint_spinner = 2131821959;
        public static final int abc_tint_switch_track = 2131821960;
        public static final int accent_color = 2131820751;
        public static final int accent_material_dark = 2131820752;
        public static final int accent_material_light = 2131820753;
        public static final int act_bar_btn_bg_disabled = 2131820754;
        public static final int act_bar_btn_bg_normal = 2131820755;
        public static final int act_bar_btn_bg_pressed = 2131820756;
        public static final int act_bar_btn_text = 2131820757;
        public static final int act_bar_btn_text_disabled = 2131820758;
        public static final int act_bar_btn_text_normal = 2131820759;
        /**
         * act_bar_text_color takes 2131821961, the next upper-block value after
         * abc_tint_switch_track at 2131821960. The act_bar_btn_ names around it stay in the lower
         * block.
         */
        public static final int act_bar_text_color = 2131821961;
        public static final int action_bar_left_text = 2131820760;
        public static final int actionbar_bg = 2131820761;
        public static final int actionbar_bg_pressed = 2131820762;
        public static final int actionbar_bg_transparent_pressed = 2131820763;
        public static final int actionbar_gray_press = 2131820764;
        public static final int album_bottom_bg = 2131820765;
        public static final int album_preview_text_color_disable = 2131820766;
        public static final int album_preview_text_color_press = 2131820767;
        public static final int album_video_bottom_bg = 2131820768;
        public static final int aliwx_black = 2131820769;
        public static final int aliwx_deal_commit_dialog_text_unactive = 2131820770;
        public static final int aliwx_normal_black_bg = 2131820771;
        public static final int aliwx_photo_deal_text_color = 2131820772;
        public static final int aliwx_right_sliding_text_color = 2131820773;
        public static final int aliwx_white = 2131820774;
        public static final int and_C6_1_333333 = 2131820810;
        public static final int and_C6_2_999999 = 2131820811;
        public static final int and_C6_7_666666 = 2131820812;
        public static final int at_me_nick_text_color_blue = 2131820813;
        public static final int avatar_download_bg = 2131820814;
        public static final int avatar_name_color = 2131820815;
        public static final int background_floating_material_dark = 2131820818;
        public static final int background_floating_material_light = 2131820819;
        public static final int background_material_dark = 2131820821;
        public static final int background_material_light = 2131820822;
        public static final int bg_blue = 2131820826;
        public static final int bg_footer = 2131820827;
        public static final int bg_gray = 2131820828;
        public static final int bg_setting_itemTextColor = 2131820829;
        public static final int bg_setting_item_pressed = 2131820830;
        public static final int big_text_black = 2131820831;
        public static final int black = 2131820832;
        public static final int border = 2131820833;
        public static final int bread_crumb_selected = 2131820834;
        public static final int bread_crumb_unselected = 2131820835;
        public static final int bright_foreground_disabled_material_dark = 2131820836;
        public static final int bright_foreground_disabled_material_light = 2131820837;
        public static final int bright_foreground_inverse_material_dark = 2131820838;
        public static final int bright_foreground_inverse_material_light = 2131820839;
        public static final int bright_foreground_material_dark = 2131820840;
        public static final int bright_foreground_material_light = 2131820841;
        public static final int button_material_dark = 2131820845;
        public static final int button_material_light = 2131820846;
        public static final int c10_10 = 2131820847;
        public static final int c10_11 = 2131820848;
        public static final int c10_12 = 2131820849;
        public static final int c10_13 = 2131820850;
        public static final int c10_9 = 2131820851;
        public static final int camera_backgd_normal = 2131820852;
        public static final int camera_backgd_pressed = 2131820853;
        public static final int camera_text_color = 2131820854;
        public static final int camera_text_color_unable = 2131820855;
        public static final int card_des_content_color = 2131820856;
        public static final int card_desc_color_opacity_80 = 2131820857;
        public static final int card_desc_redp_color = 2131820858;
        public static final int card_from_color = 2131820859;
        public static final int card_from_text_redp_color = 2131820860;
        public static final int card_list_line_color = 2131820861;
        public static final int card_list_title_color = 2131820862;
        public static final int card_price_color = 2131820863;
        public static final int card_title_color = 2131820864;
        public static final int cardview_dark_background = 2131820865;
        public static final int cardview_light_background = 2131820866;
        public static final int cardview_shadow_end_color = 2131820867;
        public static final int cardview_shadow_start_color = 2131820868;
        public static final int channel_attention_press = 2131820870;
        public static final int chat_app_footer_container_bg = 2131820871;
        public static final int chat_app_model_color_pressed = 2131820872;
        public static final int chat_at_me_fail_tip = 2131820873;
        public static final int chat_at_me_history_bg = 2131820874;
        public static final int chat_at_me_light_color = 2131820875;
        public static final int chat_at_me_retry = 2131820876;
        public static final int chat_at_me_user_color = 2131820877;
        public static final int chat_bg_color = 2131820878;
        public static final int chat_bg_member_color = 2131820879;
        public static final int chat_bg_water_color = 2131820880;
        public static final int chat_blue = 2131820881;
        public static final int chat_file_progress_disable = 2131820882;
        public static final int chat_file_progress_hover = 2131820883;
        public static final int chat_file_progress_normal = 2131820884;
        public static final int chat_input_editTextHintColor = 2131820885;
        public static final int chat_item_date_text_color = 2131820886;
        public static final int chat_item_divider_color = 2131820887;
        public static final int chat_item_gis_text_color = 2131820888;
        public static final int chat_item_lucky_time_top = 2131820889;
        public static final int chat_item_price_text_color = 2131820890;
        public static final int chat_item_text_at_me_color = 2131820891;
        public static final int chat_item_text_color = 2131820892;
        public static final int chat_msg_title_bg_color = 2131820893;
        public static final int chat_send_button_disabled = 2131820894;
        public static final int chat_send_button_enabled = 2131820895;
        public static final int chat_setting_bg_color = 2131820896;
        public static final int chat_sys_bg = 2131820897;
        public static final int cmail_session_top_tip = 2131820898;
        public static final int cmail_session_top_tip_text = 2131820899;
        public static final int colorAccent = 2131820900;
        public static final int colorBackgroundFloating = 2131820901;
        public static final int colorDivider = 2131820902;
        public static final int colorPrimary = 2131820903;
        public static final int colorPrimaryDark = 2131820904;
        public static final int colorSecondary = 2131820905;
        public static final int color_15BC83 = 2131820907;
        public static final int color_1D2126 = 2131820909;
        public static final int color_1F1D2126 = 2131820910;
        public static final int color_1F1F1F = 2131820911;
        public static final int color_1F252B = 2131820912;
        public static final int color_3296FA = 2131820913;
        public static final int color_40_black = 2131820914;
        public static final int color_5A6E97 = 2131820916;
        public static final int color_6_1 = 2131820918;
        public static final int color_6_3 = 2131820919;
        public static final int color_6_6 = 2131820920;
        public static final int color_701D2126 = 2131820921;
        public static final int color_731D2126 = 2131820922;
        public static final int color_731F252B = 2131820923;
        public static final int color_7_5 = 2131820924;
        public static final int color_8F191F25 = 2131820925;
        public static final int color_989b9d = 2131820926;
        public static final int color_999b9e = 2131820927;
        public static final int color_A61D2126 = 2131820928;
        public static final int color_B9EBDA = 2131820930;
        public static final int color_CC000000 = 2131820931;
        public static final int color_D5D5D5 = 2131820932;
        public static final int color_E01D2126 = 2131820933;
        public static final int color_F55545 = 2131820935;
        public static final int color_F5F5F5 = 2131820936;
        public static final int color_FFEFEB = 2131820938;
        public static final int color_a3a5a8 = 2131820939;
        public static final int color_alpha_bg = 2131820940;
        public static final int color_babbbc = 2131820941;
        /**
         * Upper-block values resume here at 2131821964 and run through 2131821980 for the names
         * that use that block. This leaves 2131821962 and 2131821963 unused by any constant in
         * this class.
         */
        public static final int color_black_gray_selector = 2131821964;
        public static final int color_blue_selector = 2131821965;
        public static final int color_calendar_bar_background = 2131820942;
        public static final int color_category_disabled = 2131820943;
        public static final int color_common_btn = 2131820944;
        public static final int color_common_btn_dark = 2131820945;
        public static final int color_common_btn_unable = 2131820946;
        public static final int color_common_divider = 2131820947;
        public static final int color_d7d7d7 = 2131820948;
        public static final int color_f6f6f6 = 2131820949;
        public static final int color_float_tab_selector_checked = 2131821966;
        public static final int color_float_tab_selector_normal = 2131821967;
        public static final int color_gray_selector = 2131821968;
        public static final int color_index_bar_bg = 2131820950;
        public static final int color_index_selected = 2131820951;
        public static final int color_mine_grey_bg = 2131820952;
        public static final int color_month_mask = 2131820953;
        public static final int color_month_number = 2131820954;
        public static final int color_pager_tab_text_color = 2131821969;
        public static final int color_preview_text_color = 2131821970;
        public static final int color_quick_praise_button = 2131821971;
        public static final int color_remind_notification_close_selector = 2131821972;
        public static final int color_send_button = 2131821973;
        public static final int color_tools_text = 2131821974;
        public static final int comment_split_color = 2131820955;
        public static final int common_black_selector = 2131821975;
        public static final int common_dark_overlay_bg_color = 2131820958;
        /**
         * The google and plus sign-in groups each split the same way. The base name sits in the
         * upper block, for example 2131821976, and its _default, _disabled, _focused and _pressed
         * variants sit in the lower block, for example 2131820962 to 2131820965.
         */
        public static final int common_google_signin_btn_text_dark = 2131821976;
        public static final int common_google_signin_btn_text_dark_default = 2131820962;
        public static final int common_google_signin_btn_text_dark_disabled = 2131820963;
        public static final int common_google_signin_btn_text_dark_focused = 2131820964;
        public static final int common_google_signin_btn_text_dark_pressed = 2131820965;
        public static final int common_google_signin_btn_text_light = 2131821977;
        public static final int common_google_signin_btn_text_light_default = 2131820966;
        public static final int common_google_signin_btn_text_light_disabled = 2131820967;
        public static final int common_google_signin_btn_text_light_focused = 2131820968;
        public static final int common_google_signin_btn_text_light_pressed = 2131820969;
        public static final int common_plus_signin_btn_text_dark = 2131821978;
        public static final int common_plus_signin_btn_text_dark_default = 2131820972;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131820973;
        public static final int common_plus_signin_btn_text_dark_focused = 2131820974;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131820975;
        public static final int common_plus_signin_btn_text_light = 2131821979;
        public static final int common_plus_signin_btn_text_light_default = 2131820976;
        public static final int common_plus_signin_btn_text_light_disabled = 2131820977;
        public static final int common_plus_signin_btn_text_light_focused = 2131820978;
        public static final int common_plus_signin_btn_text_light_pressed = 2131820979;
        public static final int common_selected_bg_blue_color = 2131820980;
        public static final int common_white_alpha_72 = 2131820982;
        public static final int common_white_selector = 2131821980;
        public static final int conversation_links_bg = 2131820984;
        public static final int crumb_view_highlight = 2131820987;
        public static final int crumb_view_normal = 2131820988;
        public static final int ddd = 2131821006;
        public static final int default_divider_line = 2131821051;
        public static final int default_tint_bg = 2131821052;
        public static final int default_tint_bg_blue = 2131821053;
        public static final int default_viewpager_indicator_fill_color = 2131821054;
        public static final int default_viewpager_indicator_page_color = 2131821055;
        public static final int default_viewpager_indicator_stroke_color = 2131821056;
        public static final int design_bottom_navigation_shadow_color = 2131821057;
        public static final int design_default_color_primary = 2131821058;
        public static final int design_default_color_primary_dark = 2131821059;
        /**
         * design_error (2131821987) and design_tint_password_toggle (2131821988) sit in the upper
         * block while their design_ neighbours sit in the lower one. Code that loops over a range
         * of design_ ids would skip them.
         */
        public static final int design_error = 2131821987;
        public static final int design_fab_shadow_end_color = 2131821060;
        public static final int design_fab_shadow_mid_color = 2131821061;
        public static final int design_fab_shadow_start_color = 2131821062;
        public static final int design_fab_stroke_end_inner_color = 2131821063;
        public static final int design_fab_stroke_end_outer_color = 2131821064;
        public static final int design_fab_stroke_top_inner_color = 2131821065;
        public static final int design_fab_stroke_top_outer_color = 2131821066;
        public static final int design_snackbar_background_color = 2131821067;
        public static final int design_tint_password_toggle = 2131821988;
        public static final int dialog_btn_text_color = 2131821068;
        public static final int dim_foreground_disabled_material_dark = 2131821070;
        public static final int dim_foreground_disabled_material_light = 2131821071;
        public static final int dim_foreground_material_dark = 2131821072;
        public static final int dim_foreground_material_light = 2131821073;
        public static final int ding_audio_fore_color = 2131821074;
        public static final int ding_biz_ding = 2131821075;
        public static final int ding_biz_meeting = 2131821076;
        public static final int ding_biz_task = 2131821077;
        public static final int ding_conversation_indicator = 2131821078;
        public static final int ding_detail_nick_color = 2131821079;
        public static final int ding_task_urge_selector = 2131821990;
        public static final int dingding_color_red_normal = 2131821086;
        public static final int divider_enterprise_color = 2131821087;
        public static final int divider_light_gray = 2131821088;
        public static final int divider_line_color = 2131821089;
        public static final int dlg_banner_normal_dot = 2131821090;
        public static final int doc_lens_bar_bg = 2131821091;
        public static final int doc_lens_bar_text = 2131821092;
        public static final int doc_lens_bar_text_pressed = 2131821093;
        public static final int doc_lens_layout_bg = 2131821094;
        public static final int doc_lens_scan_bar_bg = 2131821095;
        public static final int doc_lens_scan_bg = 2131821096;
        public static final int doc_progress_bar_bg = 2131821097;
        public static final int doc_tool_item_gray_color = 2131821098;
        public static final int doc_tool_item_icon_default_color = 2131821099;
        public static final int doc_tool_panel_bg = 2131821100;
        public static final int doc_ui_common_content_fg_color_alpha_4 = 2131821101;
        public static final int edt_border = 2131821150;
        public static final int emotion_empty_tip = 2131821151;
        public static final int emotion_search_bg = 2131821152;
        public static final int emotion_search_color = 2131821153;
        public static final int emotion_search_text = 2131821154;
        public static final int error_color_material_dark = 2131821155;
        public static final int error_color_material_light = 2131821156;
        public static final int file_content_line_base = 2131821160;
        public static final int file_content_line_highlight = 2131821161;
        public static final int file_gradient_dark = 2131821162;
        public static final int file_gradient_light = 2131821163;
        public static final int foreground_material_dark = 2131821168;
        public static final int foreground_material_light = 2131821169;
        public static final int gray = 2131821173;
        public static final int group_cooperative_fail_tip = 2131821174;
        public static final int group_join_divider_color = 2131821175;
        public static final int grp_ad_close_color = 2131821176;
        public static final int grp_ad_line_color = 2131821177;
        public static final int half_transparent = 2131821178;
        public static final int header_widget_item = 2131821179;
        public static final int header_widget_main_title = 2131821180;
        public static final int header_widget_sub_title = 2131821181;
        public static final int highlighted_text_material_dark = 2131821182;
        public static final int highlighted_text_material_light = 2131821183;
        public static final int home_header_widget_title = 2131821184;
        public static final int icon_im_face_selector = 2131821991;
        public static final int icon_im_keyboard_selector = 2131821992;
        public static final int icon_im_more_selector = 2131821993;
        public static final int icon_im_voice_selector = 2131821994;
        public static final int im_boom_pick_color = 2131821185;
        public static final int im_boom_text_bg_color = 2131821186;
        public static final int im_boom_text_color = 2131821187;
        public static final int im_boom_time_left_color = 2131821188;
        public static final int im_btn_disable = 2131821189;
        public static final int im_btn_normal_login = 2131821190;
        public static final int im_btn_pressed = 2131821191;
        public static final int im_card_bg_anim_color = 2131821192;
        public static final int im_channel_empty_help = 2131821193;
        public static final int im_channel_empty_light = 2131821194;
        public static final int im_channel_empty_weight = 2131821195;
        public static final int im_color_menu_popup_background = 2131821196;
        public static final int im_color_topic_interaction_concern = 2131821197;
        public static final int im_common_bg_color = 2131821198;
        public static final int im_efficient_detail_title = 2131821199;
        public static final int im_efficient_head_tip = 2131821200;
        public static final int im_emotion_declare = 2131821201;
        public static final int im_emotion_weight_1 = 2131821202;
        public static final int im_emotion_weight_2_transparent = 2131821203;
        public static final int im_f2f_code_color = 2131821204;
        public static final int im_f2f_join_group_start = 2131821205;
        public static final int im_f2f_keyboard_press = 2131821206;
        public static final int im_f2f_member_color = 2131821207;
        public static final int im_f2f_member_loading = 2131821208;
        public static final int im_f2f_split_line = 2131821209;
        public static final int im_item_popup_menu_text_color = 2131821995;
        public static final int im_member_letter_bg = 2131821210;
        /**
         * This is the highest lower-block value in the class, 2131821211. Every upper-block value
         * is at least 2131821941, so the two blocks do not overlap.
         */
        public static final int im_message_bg_default = 2131821211;

        /*
         * The values here fall into three disjoint runs: 2131820544–2131820549, 2131821212–2131821557
         * and 2131821996–2131822047. Inside each run the values rise in the same order as the field
         * names. The runs do not overlap, so no two fields here share a value. Sorting the fields by
         * name does not sort them by value, because entries from the three runs are interleaved
         * alphabetically.
         */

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

    public static final class dimen {
        public static final int dp_16 = R.dimen.dp_16;
    }

    public static final class drawable {
        public static final int common_btn = R.drawable.common_btn;
        public static final int common_btn_dark = R.drawable.common_btn_dark;
    }

    public static final class id {
        public static final int account = R.id.account;
        public static final int admin_name = R.id.admin_name;
        public static final int admin_org_info = R.id.admin_org_info;
        public static final int btn_login = R.id.btn_login;
        public static final int et_password = R.id.et_password;
        public static final int et_phone = R.id.et_phone;
        public static final int find_password_way_ll = R.id.find_password_way_ll;
        public static final int finish = R.id.finish;
        public static final int icon_right_arrow = R.id.icon_right_arrow;
        public static final int ll_area_choose = R.id.ll_area_choose;
        public static final int ll_sms_unable = R.id.ll_sms_unable;
        public static final int login = R.id.login;
        public static final int new_password = R.id.new_password;
        public static final int new_password2 = R.id.new_password2;
        public static final int new_phone = R.id.new_phone;
        public static final int next = R.id.next;
        public static final int old_password = R.id.old_password;
        public static final int password = R.id.password;
        public static final int relate_account = R.id.relate_account;
        public static final int tv_area_code = R.id.tv_area_code;
        public static final int tv_country = R.id.tv_country;
        public static final int tv_forget_password = R.id.tv_forget_password;
        public static final int tv_login_by_account = R.id.tv_login_by_account;
        public static final int tv_login_by_phone = R.id.tv_login_by_phone;
        public static final int tv_new_account_activation = R.id.tv_new_account_activation;
        public static final int tv_page_title = R.id.tv_page_title;
        public static final int tv_phoneNum = R.id.tv_phoneNum;
    }

    public static final class layout {
        public static final int activity_change_password = R.layout.activity_change_password;
        public static final int activity_change_phone = R.layout.activity_change_phone;
        public static final int activity_find_password = R.layout.activity_find_password;
        public static final int activity_find_password_by_admin = R.layout.activity_find_password_by_admin;
        public static final int activity_new_phone = R.layout.activity_new_phone;
        public static final int fragment_login = R.layout.fragment_login;
        public static final int fragment_login_by_phone = R.layout.fragment_login_by_phone;
    }

}
