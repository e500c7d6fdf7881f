package unnamed;

// String resource identifier constants.
public final class ResourceIds2 {
  /**
   * Every member is a static final int initialized with a literal, so each is a compile-time
   * constant. Java copies such values into the classes that reference them. A value changed here
   * therefore reaches a caller only after that caller is recompiled too. Callers compiled against
   * an older copy of this class keep the old number.
   */
  public static final class StringIds {
    /**
     * Declaration order follows the names alphabetically, not the values. This first run climbs by
     * one per entry, from 2131427328 here to 2131427335 at abc_capital_on. It then resumes at
     * abc_menu_alt_shortcut_label with 2131427336.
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
     * The abc_font_family entries use a separate run, 2131433783 through 2131433794. Their values
     * sit about 6455 above their alphabetical neighbours, for example 2131433783 - 2131427328 =
     * 6455. Do not derive an id by counting positions in this list.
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
    /**
     * This picks up exactly where abc_capital_on stopped: 2131427335 + 1 = 2131427336. The run
     * continues to abc_toolbar_collapse_description at 2131427354.
     */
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
     * This value, 2131433798, lies in the higher run, not next to its alphabetical neighbours,
     * which are near 2131427400.
     */
    public static final int accelerate_efficiency_score = 2131433798;
    /**
     * The act_ entries start a new consecutive run at 2131427417. Values from 2131427375 to
     * 2131427416 belong to no constant in this class.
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
    public static final int alipay_download_guide_content = 2131427432;
    public static final int alipay_download_guide_sure = 2131427433;
    public static final int alipay_download_guide_title = 2131427434;
    public static final int alipay_repackets_xpn_normal = 2131427435;
    public static final int all_message = 2131427436;
    /**
     * This entry is another one from the higher run (2131433813). Between adding_content entries,
     * all_message is 2131427436, and and_add_friend below it is 2131427439. The two values in
     * between are not held by any constant here.
     */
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
    /**
     * This differs from calendar_friday (2131427609), even though the names share a suffix. The
     * and_calendar_ and calendar_ weekday constants are separate ids and cannot be swapped for
     * each other.
     */
    public static final int and_calendar_friday = 2131427489;
    public static final int and_calendar_monday = 2131427490;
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
     * This constant and chat_input_button_send (2131427659) are two different values. Code that
     * compares an id against one of them will not match the other.
     */
    public static final int and_chat_input_button_send = 2131429538;
    /**
     * and_check_all is 2131427535 and check_all is 2131427691. The names are similar, but the ids
     * are distinct.
     */
    public static final int and_check_all = 2131427535;
    public static final int and_choose_pic_confirm_single = 2131427536;
    /**
     * This is 2131429539, while choose_picture_reach_max is 2131429545. Both sit in the 21314295xx
     * run, but they are still different ids.
     */
    public static final int and_choose_picture_reach_max = 2131429539;
    /**
     * and_choose_video_confirm_single lies in the 21314295xx run rather than next to its
     * neighbours. and_choose_pic_confirm_single just above it is 2131427536.
     */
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
    /**
     * app_name (2131429949) sits alone in its range among the neighbouring entries. It is neither
     * one above announce_group_none (2131427592) nor one below at_all_format (2131427593).
     */
    public static final int app_name = 2131429949;
    /**
     * appbar_scrolling_view_behavior and at (2131433824, 2131433825) are consecutive with each
     * other. They are not consecutive with the entries around them.
     */
    public static final int appbar_scrolling_view_behavior = 2131433824;
    public static final int at = 2131433825;
    /**
     * Counting resumes right after announce_group_none: 2131427592 + 1 = 2131427593.
     */
    public static final int at_all_format = 2131427593;
    public static final int at_all_nick = 2131427594;
    public static final int at_enabled = 2131427595;
    public static final int at_not_enabled = 2131427596;
    public static final int audio_duration = 2131427597;
    public static final int audio_file_not_exist = 2131427598;
    public static final int audio_in_focues = 2131427599;
    public static final int audio_play_failed = 2131427600;
    public static final int auto_trans_settings_title = 2131427601;
    /**
     * bottom_sheet_behavior (2131433850) breaks the run. The next entry, box_title_approval_form,
     * continues from auto_trans_settings_title: 2131427601 + 1 = 2131427602.
     */
    public static final int bottom_sheet_behavior = 2131433850;
    public static final int box_title_approval_form = 2131427602;
    public static final int burn_chat_guide_more = 2131427603;
    public static final int burn_chat_list_empty_description = 2131427604;
    public static final int burn_chat_list_empty_title = 2131427605;
    public static final int burn_chat_tip = 2131427606;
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
    /**
     * camera_open_confirm (2131429974) and camera_take (2131429541) are far from each other and
     * from cancel (2131427629). Adjacent names here say nothing about adjacent values.
     */
    public static final int camera_open_confirm = 2131429974;
    public static final int camera_take = 2131429541;
    public static final int cancel = 2131427629;
    public static final int cancel_sticky = 2131427630;
    public static final int cancel_update_exit = 2131427631;
    public static final int change_convert_enterprise_success = 2131427632;
    /**
     * character_counter_content_description and character_counter_pattern belong to the higher run
     * (2131433870, 2131433871). The chat_ entries below continue from
     * change_convert_enterprise_success at 2131427632.
     */
    public static final int character_counter_content_description = 2131433870;
    public static final int character_counter_pattern = 2131433871;
    public static final int chat_action_bar_title_burn_chat = 2131427634;
    public static final int chat_action_bar_title_file = 2131427635;
    /**
     * This entry is declared after chat_action_bar_title_file but holds a lower value than it. It
     * is 2131427633, below 2131427634 and 2131427635. Declaration order and value order disagree
     * even inside one name group.
     */
    public static final int chat_action_bar_title_pic = 2131427633;
    public static final int chat_action_bar_title_pics = 2131427636;
    public static final int chat_action_bar_title_search = 2131427637;
    public static final int chat_action_bar_title_setting = 2131427638;
    public static final int chat_all_pics = 2131427639;
    /**
     * chat_all_pics_and_videos and chat_all_videos (2131429542, 2131429543) follow camera_take
     * (2131429541). They do not follow chat_all_pics (2131427639).
     */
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
    /**
     * chat_pic_preview (2131429544) is one above chat_all_videos (2131429543), not one above
     * chat_operation_delete_confirm (2131427686).
     */
    public static final int chat_pic_preview = 2131429544;
    public static final int chat_recent_conversation = 2131427687;
    public static final int chat_unread_member_tip = 2131427688;
    public static final int chat_unread_message_tip = 2131427689;
    public static final int chatting_item_jump = 2131427690;
    public static final int check_all = 2131427691;
    public static final int checking_update = 2131427692;
    public static final int choose_at_least_one_mem = 2131427693;
    /**
     * Adding one to the previous value does not give this one. choose_at_least_one_mem is
     * 2131427693, 2131427694 belongs to no constant here, and this is 2131427695.
     */
    public static final int choose_from_enterprise = 2131427695;
    public static final int choose_limit = 2131427696;
    /**
     * choose_picture_reach_max (2131429545) follows chat_pic_preview (2131429544) in value. It
     * does not follow choose_limit (2131427696).
     */
    public static final int choose_picture_reach_max = 2131429545;
    public static final int cmail_err_file_name_illegal = 2131427697;
    public static final int coming_soon = 2131427698;
    public static final int common_camera = 2131427699;
    /**
     * This block is declared far down the list, but its values follow straight after
     * abc_toolbar_collapse_description. 2131427354 + 1 = 2131427355 here, running to 2131427374 at
     * common_signin_button_text_long. Sorting this file by value would move these entries up among
     * the abc_ entries.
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
    public static final int common_google_play_services_update_title = 2131427368;
    public static final int common_google_play_services_updating_text = 2131427369;
    public static final int common_google_play_services_updating_title = 2131427370;
    public static final int common_google_play_services_wear_update_text = 2131427371;
    public static final int common_open_on_phone = 2131427372;
    public static final int common_signin_button_text = 2131427373;
    public static final int common_signin_button_text_long = 2131427374;
    /**
     * conference_choose_limit (2131427704) comes after common_camera (2131427699). Values
     * 2131427700 to 2131427703 are held by no constant in this class.
     */
    public static final int conference_choose_limit = 2131427704;
    public static final int confirm_join_group_btn = 2131427705;
    public static final int confirm_join_group_profile_txt = 2131427706;
    public static final int confirm_join_group_title = 2131427707;
    public static final int conv_user_exteeded = 2131427708;
    public static final int conver_to_enterprise_group_tip = 2131427709;
    /**
     * The conversation_ names mix two runs. One runs from 2131427710 to 2131427717 (clear_failed
     * through disbanding). The other runs from 2131427723 to 2131427741 (ban through
     * list_loading). Alphabetical order interleaves the two, so conversation_ban here holds a
     * higher value than conversation_clear_failed below it.
     */
    public static final int conversation_ban = 2131427723;
    public static final int conversation_burn_chat = 2131427724;
    public static final int conversation_can_searchable = 2131427725;
    public static final int conversation_can_searchable_tips = 2131427726;
    /**
     * This is the lowest conversation_ value, 2131427710. It is one above
     * conver_to_enterprise_group_tip (2131427709), which ends the conf entries.
     */
    public static final int conversation_clear_failed = 2131427710;
    public static final int conversation_clear_success = 2131427711;
    public static final int conversation_clearing = 2131427712;
    public static final int conversation_create_guide = 2131427727;
    public static final int conversation_disband = 2131427713;
    public static final int conversation_disband_ok = 2131427714;
    public static final int conversation_disband_tip = 2131427715;
    public static final int conversation_disband_warning = 2131427716;
    public static final int conversation_disbanding = 2131427717;
    /**
     * The second conversation_ run continues here after disbanding: create_guide is 2131427727 and
     * encrypt is 2131427728. The values still rise by one through conversation_list_loading at
     * 2131427741.
     */
    public static final int conversation_encrypt = 2131427728;
    public static final int conversation_encrypt_opened = 2131427729;
    public static final int conversation_enterprise_auto_add_notification = 2131427730;
    public static final int conversation_enterprise_dept_prompt_member = 2131427731;
    public static final int conversation_enterprise_dept_tips = 2131427732;
    public static final int conversation_enterprise_notification = 2131427733;
    public static final int conversation_enterprise_prompt_add_member = 2131427734;
    public static final int conversation_enterprise_prompt_member = 2131427735;
    public static final int conversation_enterprise_prompt_owner = 2131427736;
    public static final int conversation_enterprise_setting = 2131427737;
    public static final int conversation_enterprise_tips = 2131427738;
    public static final int conversation_kickoff = 2131427739;
    public static final int conversation_list_clear = 2131427740;
    public static final int conversation_list_loading = 2131427741;

        /*
         * Each initialized field is a compile-time constant, so javac copies its value into every
         * class that reads it. After changing a value, recompile every user, or those users keep the
         * old number. Fields are listed by name, and that order says nothing about the order of the
         * values.
         */

        /**
         * This starts a run that rises by one per entry, from 2131427742 to 2131427743 and so on.
         * Entries from other runs are listed in between without breaking it.
         */
        public static final int conversation_list_remove = 2131427742;

        public static final int conversation_member = 2131427743;

        public static final int conversation_member_OO = 2131427744;

        public static final int conversation_no_result_error = 2131427745;

        public static final int conversation_not_exist = 2131427746;

        /**
         * The value 2131427718 is 28 below conversation_not_exist (2131427746), although it sits
         * right after it. Look IDs up by name, not by position or by arithmetic on a neighbour.
         */
        public static final int conversation_not_found = 2131427718;

        public static final int conversation_notice_mute = 2131427747;

        public static final int conversation_only_owner_modify = 2131427748;

        public static final int conversation_only_owner_modify_error = 2131427749;

        public static final int conversation_only_owner_modify_tips = 2131427750;

        public static final int conversation_only_owner_modify_tips_with_robots = 2131427751;

        public static final int conversation_org_kickoff = 2131427752;

        public static final int conversation_owner = 2131427753;

        public static final int conversation_quit = 2131427754;

        public static final int conversation_quit_ing = 2131427755;

        public static final int conversation_quit_tip = 2131427756;

        public static final int conversation_search_all_empty_tip = 2131427757;

        public static final int conversation_search_member_empty_tip = 2131427758;

        public static final int conversation_setting = 2131427759;

        public static final int conversation_setting_OTO = 2131427760;

        public static final int conversation_sticky = 2131427761;

        public static final int conversation_title = 2131427762;

        public static final int conversation_title_at = 2131427763;

        public static final int conversation_title_limit_tips = 2131427764;

        public static final int conversation_title_remove = 2131427765;

        public static final int conversation_title_space_limit = 2131427766;

        /**
         * 2131427719 belongs to the low run that starts with conversation_not_found (2131427718).
         * The transmit entries below continue that run with 2131427720 to 2131427722.
         */
        public static final int conversation_title_transmit = 2131427719;

        public static final int conversation_transmit = 2131427767;

        public static final int conversation_transmit_error = 2131427720;

        public static final int conversation_transmit_success = 2131427721;

        public static final int conversation_transmit_tips = 2131427722;

        public static final int create_burn_chat_conversation = 2131427768;

        public static final int create_burn_chat_conversation_tip = 2131427769;

        public static final int create_burn_con_error = 2131427770;

        public static final int create_burn_con_error_case_reject = 2131427771;

        public static final int create_burn_waiting = 2131427772;

        public static final int create_con_error = 2131427773;

        public static final int create_conversation_choose_limit = 2131427774;

        public static final int create_enterprise = 2131427775;

        public static final int create_enterprise_conversation = 2131427776;

        public static final int create_enterprise_conversation_tip = 2131427777;

        public static final int create_new_chat = 2131427778;

        public static final int create_normal_conversation = 2131427779;

        public static final int create_normal_conversation_tip = 2131427780;

        /**
         * The value jumps to 2131429546 from the 2131427780 on the line before. Entries next to
         * each other in the list can be thousands apart.
         */
        public static final int cs_smarter_way = 2131429546;

        public static final int cspace_from_csapce = 2131427781;

        public static final int cspace_menu_forward_email = 2131427782;

        /**
         * The cube_ptr entries form their own run, one apart, from 2131429976 to 2131429984. The
         * dingding audio entries further down take 2131429958 to 2131429962, just below this run.
         */
        public static final int cube_ptr_hours_ago = 2131429976;

        public static final int cube_ptr_last_update = 2131429977;

        public static final int cube_ptr_minutes_ago = 2131429978;

        public static final int cube_ptr_pull_down = 2131429979;

        public static final int cube_ptr_pull_down_to_refresh = 2131429980;

        public static final int cube_ptr_refresh_complete = 2131429981;

        public static final int cube_ptr_refreshing = 2131429982;

        public static final int cube_ptr_release_to_refresh = 2131429983;

        public static final int cube_ptr_seconds_ago = 2131429984;

        public static final int date_format_am_pm_hh_mm = 2131427783;

        public static final int debug_build_id;

        /**
         * The debug_network entries start at 2131433942. The initialized ones rise by one per
         * slot, and debug_page_into ends the group at 2131433956.
         */
        public static final int debug_network_detail_title_body = 2131433942;

        public static final int debug_network_detail_title_size = 2131433943;

        public static final int debug_network_detail_title_url = 2131433944;

        public static final int debug_network_filter_hint = 2131433945;

        public static final int debug_network_method = 2131433946;

        public static final int debug_network_method_network_detail_title_request_body;

        public static final int debug_network_method_network_detail_title_request_header;

        public static final int debug_network_method_network_detail_title_request_time;

        public static final int debug_network_method_network_detail_title_response_body;

        public static final int debug_network_method_network_detail_title_response_header;

        public static final int debug_network_method_network_detail_title_response_time;

        public static final int debug_network_request = 2131433953;

        public static final int debug_network_response = 2131433954;

        public static final int debug_network_time_format;

        public static final int debug_page_into = 2131433956;

        public static final int default_conversation_tip = 2131427784;

        public static final int details_msg = 2131427785;

        public static final int device_android = 2131427786;

        public static final int device_default = 2131427787;

        public static final int device_ios = 2131427788;

        public static final int device_mac = 2131427789;

        public static final int device_status_pc_is_login = 2131427790;

        public static final int device_web = 2131427791;

        public static final int device_win = 2131427792;

        public static final int ding_abstract_unknown_message = 2131429547;

        public static final int ding_app_notification_audio = 2131427793;

        public static final int ding_chat_menu = 2131427794;

        public static final int ding_check_all = 2131427795;

        public static final int ding_choose_limit = 2131427796;

        public static final int ding_create_pin_first_use_content = 2131427797;

        public static final int ding_create_select_user = 2131427798;

        public static final int ding_do_a_ding = 2131427799;

        public static final int ding_filter_calendar = 2131427800;

        public static final int ding_filter_deadline = 2131427801;

        public static final int ding_filter_tip = 2131427802;

        public static final int ding_member_empty = 2131427803;

        public static final int ding_not_exist = 2131427804;

        public static final int ding_txt_cancel_remind = 2131427805;

        public static final int ding_txt_confirm = 2131427806;

        public static final int ding_txt_confirmed_already = 2131427807;

        public static final int dingding_audio_record_failed = 2131429958;

        public static final int dingding_dlg_record_quit_cancel = 2131429959;

        public static final int dingding_dlg_record_quit_confirm = 2131429960;

        public static final int dingding_dlg_record_quit_message = 2131429961;

        public static final int dingding_dlg_record_quit_restart = 2131429962;

        /**
         * The dinggov_icon values have gaps, e.g. 2131434024 followed by 2131434031. Adding one to
         * an entry does not give the next listed entry.
         */
        public static final int dinggov_icon_add = 2131434022;

        public static final int dinggov_icon_addperson = 2131434023;

        public static final int dinggov_icon_addresslist = 2131434024;

        public static final int dinggov_icon_check = 2131434031;

        public static final int dinggov_icon_clear = 2131434034;

        public static final int dinggov_icon_close = 2131434036;

        public static final int dinggov_icon_contact_active = 2131434038;

        public static final int dinggov_icon_contact_normal = 2131434039;

        public static final int dinggov_icon_eye = 2131434044;

        public static final int dinggov_icon_eye_close = 2131434045;

        public static final int dinggov_icon_home_active = 2131434046;

        public static final int dinggov_icon_home_normal = 2131434047;

        public static final int dinggov_icon_left = 2131434049;

        public static final int dinggov_icon_lock = 2131434051;

        public static final int dinggov_icon_message_active = 2131434053;

        public static final int dinggov_icon_message_normal = 2131434054;

        public static final int dinggov_icon_mine_active = 2131434055;

        public static final int dinggov_icon_mine_normal = 2131434056;

        public static final int dinggov_icon_more = 2131434057;

        public static final int dinggov_icon_next_arrow = 2131434058;

        public static final int dinggov_icon_notification = 2131434059;

        public static final int dinggov_icon_phone = 2131434063;

        public static final int dinggov_icon_phone_fill = 2131434064;

        public static final int dinggov_icon_setting = 2131434069;

        public static final int dinggov_icon_todo_active = 2131434071;

        public static final int dinggov_icon_todo_normal = 2131434072;

        /**
         * The values continue past the last icon value (2131434072), starting at 2131434075, which
         * leaves a gap of two.
         */
        public static final int dlg_btn_cancel = 2131434075;

        public static final int dlg_msg_wait = 2131434076;

        public static final int doc_has_been_saved_space_my_file_scan = 2131429548;

        public static final int download_finish = 2131427808;

        public static final int dt_AT_pull_down_show_detail = 2131427809;

        public static final int dt_accessbility_conversation_add_emotion_package = 2131427810;

        public static final int dt_accessbility_conversation_keyboard = 2131427811;

        public static final int dt_accessbility_conversation_send_celebrate = 2131427812;

        public static final int dt_accessbility_conversation_send_gif_emotion = 2131427813;

        public static final int dt_accessibility_choose_from_album = 2131427814;

        public static final int dt_accessibility_common_filter = 2131427815;

        public static final int dt_accessibility_conversation_avatar = 2131427816;

        public static final int dt_accessibility_conversation_emotion_default = 2131427817;

        public static final int dt_accessibility_conversation_favorite = 2131427818;

        public static final int dt_accessibility_conversation_group_chat_info = 2131427819;

        public static final int dt_accessibility_conversation_icon = 2131427820;

        public static final int dt_accessibility_conversation_member_delete = 2131427821;

        public static final int dt_accessibility_conversation_press_to_record_and_send = 2131427822;

        public static final int dt_accessibility_conversation_quick_praise = 2131427823;

        public static final int dt_accessibility_conversation_send = 2131427824;

        public static final int dt_accessibility_conversation_send_audio = 2131427825;

        public static final int dt_accessibility_conversation_send_audio_ding = 2131427826;

        public static final int dt_accessibility_conversation_send_biz_name_card = 2131427827;

        public static final int dt_accessibility_conversation_send_coa_message = 2131427828;

        public static final int dt_accessibility_conversation_send_ding = 2131427829;

        public static final int dt_accessibility_conversation_send_enterprise_lucky_money = 2131427830;

        public static final int dt_accessibility_conversation_send_file = 2131427831;

        public static final int dt_accessibility_conversation_send_image = 2131427832;

        public static final int dt_accessibility_conversation_send_link = 2131427833;

        public static final int dt_accessibility_conversation_send_lucky_money = 2131427834;

        public static final int dt_accessibility_conversation_send_name_card = 2131427835;

        public static final int dt_accessibility_conversation_send_notice = 2131427836;

        public static final int dt_accessibility_conversation_send_position = 2131427837;

        public static final int dt_accessibility_conversation_send_tel = 2131427838;

        public static final int dt_accessibility_conversation_send_video = 2131427839;

        public static final int dt_accessibility_conversation_switch_to_audio = 2131427840;

        public static final int dt_accessibility_conversation_system_message = 2131427841;

        public static final int dt_accessibility_conversation_video_send_pause = 2131427842;

        public static final int dt_accessibility_conversation_video_send_play = 2131427843;

        public static final int dt_accessibility_current_conversation_page = 2131427844;

        public static final int dt_accessibility_finish = 2131427845;

        public static final int dt_accessibility_grid_avatar_num_at = 2131427846;

        public static final int dt_accessibility_grid_picture_num_at = 2131427847;

        public static final int dt_accessibility_input_clear_tip = 2131427848;

        public static final int dt_accessibility_make_call = 2131427849;

        public static final int dt_accessibility_message_send_cancel = 2131427850;

        public static final int dt_accessibility_message_type_ding_audio = 2131427851;

        public static final int dt_accessibility_message_type_link = 2131427852;

        public static final int dt_accessibility_message_type_tel = 2131427853;

        public static final int dt_accessibility_message_type_video = 2131427854;

        public static final int dt_accessibility_next = 2131427855;

        /**
         * The photokit and video_play entries sit in the run that cs_smarter_way and
         * doc_has_been_saved_space_my_file_scan share (2131429546 to 2131429551). They are not in
         * the run of their dt_accessibility neighbours, which are around 2131427856.
         */
        public static final int dt_accessibility_photokit_photo_des_tip_at2 = 2131429549;

        public static final int dt_accessibility_photokit_video_des_tip_at2 = 2131429550;

        public static final int dt_accessibility_selected = 2131427856;

        public static final int dt_accessibility_toggle_status_close = 2131427857;

        public static final int dt_accessibility_toggle_status_open = 2131427858;

        public static final int dt_accessibility_unselected = 2131427859;

        public static final int dt_accessibility_video_play = 2131429551;

        public static final int dt_accessibility_work_notification = 2131427860;

        public static final int dt_ai_auto_trans_not_finish = 2131427861;

        public static final int dt_attachment_type_chat_record = 2131427862;

        public static final int dt_audio_name_505 = 2131427863;

        public static final int dt_audio_name_509 = 2131427864;

        public static final int dt_audio_name_519 = 2131427865;

        public static final int dt_audio_name_520 = 2131427866;

        public static final int dt_audio_name_522 = 2131427867;

        public static final int dt_background_audio_is_playing = 2131427868;

        public static final int dt_banned_cannot_do_this_operation = 2131427869;

        public static final int dt_base_click_too_frequently = 2131427870;

        public static final int dt_base_time_period_end = 2131427871;

        public static final int dt_base_time_period_start = 2131427872;

        public static final int dt_bomb_from_user_tips = 2131427873;

        public static final int dt_bomb_from_user_tips_alone = 2131427874;

        public static final int dt_bomb_share_red_packet = 2131427875;

        public static final int dt_burn_chat_link_text_can_not_copy = 2131427876;

        public static final int dt_business_add_visit_follow = 2131427877;

        public static final int dt_business_add_visit_records = 2131427878;

        public static final int dt_business_adviser = 2131427879;

        public static final int dt_calendar_early = 2131427880;

        /**
         * The calendar_event entries run from 2131429552 to 2131429570 without gaps.
         * dt_common_go_setting takes the next value, 2131429571, even though it is listed far
         * away.
         */
        public static final int dt_calendar_event_remind_day_before_yesterday_9 = 2131429552;

        public static final int dt_calendar_event_remind_fifteen_minutes = 2131429553;

        public static final int dt_calendar_event_remind_five_minutes = 2131429554;

        public static final int dt_calendar_event_remind_half_hour = 2131429555;

        public static final int dt_calendar_event_remind_happen = 2131429556;

        public static final int dt_calendar_event_remind_none = 2131429557;

        public static final int dt_calendar_event_remind_one_day = 2131429558;

        public static final int dt_calendar_event_remind_one_hour = 2131429559;

        public static final int dt_calendar_event_remind_one_week_ago_9 = 2131429560;

        public static final int dt_calendar_event_remind_today_9 = 2131429561;

        public static final int dt_calendar_event_remind_two_hour = 2131429562;

        public static final int dt_calendar_event_remind_yesterday_17 = 2131429563;

        public static final int dt_calendar_event_remind_yesterday_9 = 2131429564;

        public static final int dt_calendar_event_repeat_every_day = 2131429565;

        public static final int dt_calendar_event_repeat_every_month = 2131429566;

        public static final int dt_calendar_event_repeat_every_two_week = 2131429567;

        public static final int dt_calendar_event_repeat_every_week = 2131429568;

        public static final int dt_calendar_event_repeat_every_year = 2131429569;

        public static final int dt_calendar_event_repeat_none = 2131429570;

        public static final int dt_calendar_lunar_eight = 2131427881;

        public static final int dt_calendar_lunar_eleven = 2131427882;

        public static final int dt_calendar_lunar_five = 2131427883;

        public static final int dt_calendar_lunar_four = 2131427884;

        public static final int dt_calendar_lunar_nine = 2131427885;

        public static final int dt_calendar_lunar_one = 2131427886;

        public static final int dt_calendar_lunar_seven = 2131427887;

        public static final int dt_calendar_lunar_six = 2131427888;

        public static final int dt_calendar_lunar_ten = 2131427889;

        public static final int dt_calendar_lunar_three = 2131427890;

        public static final int dt_calendar_lunar_twelve = 2131427891;

        public static final int dt_calendar_lunar_two = 2131427892;

        public static final int dt_calendar_month = 2131427893;

        public static final int dt_calendar_recent = 2131427894;

        public static final int dt_calendar_reset = 2131427895;

        public static final int dt_calendar_work = 2131427896;

        public static final int dt_category_move_fail = 2131427897;

        public static final int dt_channel_added_channel = 2131427898;

        public static final int dt_channel_assistant_addto = 2131427899;

        public static final int dt_channel_assistant_follow = 2131427900;

        public static final int dt_channel_assistant_followed = 2131427901;

        public static final int dt_channel_assistant_title = 2131427902;

        public static final int dt_channel_attendance = 2131427903;

        public static final int dt_channel_belong_org_channel = 2131427904;

        public static final int dt_channel_belong_org_channel_description = 2131427905;

        public static final int dt_channel_belong_org_preview = 2131427906;

        public static final int dt_channel_calendar = 2131427907;

        public static final int dt_channel_case_channel = 2131427908;

        public static final int dt_channel_contact = 2131427909;

        public static final int dt_channel_delete_channel_conform = 2131427910;

        public static final int dt_channel_ding = 2131427911;

        public static final int dt_channel_download = 2131427912;

        public static final int dt_channel_focus = 2131427913;

        public static final int dt_channel_list_title = 2131427914;

        public static final int dt_channel_mail = 2131427915;

        public static final int dt_channel_main_has_closed = 2131427916;

        public static final int dt_channel_main_has_quit = 2131427917;

        public static final int dt_channel_main_notification_center = 2131427918;

        public static final int dt_channel_main_quit_confirm = 2131427919;

        public static final int dt_channel_main_quit_follow = 2131427920;

        public static final int dt_channel_message = 2131427921;

        public static final int dt_channel_telephony = 2131427922;

        public static final int dt_chat_app_title_chat = 2131427923;

        public static final int dt_chat_app_title_group = 2131427924;

        public static final int dt_chat_forbid_private_chat_msg_tips = 2131427925;

        public static final int dt_chat_group_app = 2131427926;

        public static final int dt_chat_group_app_off_tips = 2131427927;

        public static final int dt_chat_group_app_on_tips = 2131427928;

        public static final int dt_chat_image_encrypt_tap = 2131427929;

        public static final int dt_chat_last_msg_praise = 2131427930;

        public static final int dt_chat_nav_encrypt_tips = 2131427931;

        public static final int dt_chat_quick_message_praise = 2131427932;

        public static final int dt_chat_shortcut_tip_atme = 2131427933;

        public static final int dt_chat_shortcut_tip_attention = 2131427934;

        public static final int dt_chat_shortcut_tip_redenvelope = 2131427935;

        public static final int dt_chat_shortcut_tip_understand_immediately = 2131427936;

        public static final int dt_chatbox_toolbar_emotion = 2131427937;

        public static final int dt_chatbox_toolbar_good = 2131427938;

        public static final int dt_chattting_records_had_been_clear = 2131427939;

        public static final int dt_circle_a_selection_of_album_cover_statement = 2131427940;

        public static final int dt_clear_both_chatting_records = 2131427941;

        public static final int dt_clear_both_chatting_records_hint = 2131427942;

        public static final int dt_clear_my_chatting_records = 2131427943;

        public static final int dt_close_guide_cancel = 2131427944;

        public static final int dt_close_guide_ok = 2131427945;

        public static final int dt_cmal_replay_all = 2131427946;

        public static final int dt_comment_cancel_like_failed = 2131427947;

        public static final int dt_comment_like_success = 2131427948;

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
         * The translate entries rise by one in the same alphabetic order as their suffixes, from
         * ar_AE at 2131427974 to zh_TW at 2131427986.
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

        /*
         * Every field here is a public static final int with a literal initializer, so Java treats it
         * as a compile-time constant. The compiler copies the number into each class that reads it,
         * instead of reading this field at run time. If a value changes, any caller not recompiled
         * against the new file keeps using the old number without any error. The same rule lets these
         * names appear as switch case labels, where two fields with the same value would fail to
         * compile. All values shown are distinct, positive and non-zero, so 0 or a negative int never
         * equals any of them.
         */

        /**
         * This value starts the main run of consecutive numbers. In name order each entry is the
         * previous one plus 1, up to dt_group_type at 2131428295. That is 2131428295 - 2131428024
         * + 1 = 272 names. Each value is written out explicitly, so moving or inserting lines
         * never shifts a number. A new entry keeps the run only if its number is chosen by hand.
         */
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

        /**
         * This value is outside the main run: 2131429985 is 1927 above the 2131428058 just before
         * it. The next line picks the run back up at 2131428059. Keep the run's count in mind when
         * adding entries near here: the gap is a fact of the numbers, not of the alphabetical
         * order.
         */
        public static final int dt_conversation_recommend_chat = 2131429985;

        /**
         * Continues the main run directly from dt_conversation_placeholder_working_status
         * (2131428058 + 1 = 2131428059). The out-of-run value above does not use a slot.
         */
        public static final int dt_conversation_remove_session = 2131428059;

        public static final int dt_conversation_setting_app_sports = 2131428060;

        public static final int dt_conversation_setting_group_desc_null_content = 2131428061;

        public static final int dt_conversation_setting_group_desc_title = 2131428062;

        public static final int dt_conversation_setting_mini_app_title = 2131428063;

        public static final int dt_conversation_setting_search_quick_action_desc = 2131428064;

        public static final int dt_conversation_setting_search_quick_action_desc_mtm = 2131428065;

        public static final int dt_conversation_setting_searh_title = 2131428066;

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
        /**
         * Out of the main run at 2131429572. The five dt_ding_create_remind_deadline_* names and
         * dt_ding_schedule_event_remind_happen continue this second short run, up to 2131429578.
         * The next line returns to the main run.
         */
        public static final int dt_device_flash_not_available = 2131429572;
        /**
         * Main run resumes: dt_deploy_record_more is 2131428115, so this is 2131428116.
         */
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
         * Part of the short run that began at dt_device_flash_not_available (2131429572). The five
         * deadline-reminder names take 2131429573 to 2131429577 in their written order. That order
         * is alphabetical here, not by the length of time the names mention.
         */
        public static final int dt_ding_create_remind_deadline_before_15min = 2131429573;

        public static final int dt_ding_create_remind_deadline_before_1Day = 2131429574;

        public static final int dt_ding_create_remind_deadline_before_1hour = 2131429575;

        public static final int dt_ding_create_remind_deadline_before_3hour = 2131429576;

        public static final int dt_ding_create_remind_deadline_before_noremind = 2131429577;

        /**
         * Main run resumes at 2131428126, one above dt_ding_confirmed_all (2131428125). The five
         * values above it are skipped.
         */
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

        /**
         * Last value of the short run, 2131429578. Adding to that run past here needs 2131429579,
         * but check first that no other field already holds it.
         */
        public static final int dt_ding_schedule_event_remind_happen = 2131429578;

        /**
         * Main run resumes at 2131428161, one above dt_ding_remind_sms (2131428160).
         */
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

        /**
         * Starts a separate block from 2131434093 to 2131434155. It holds every dt_doc_* name
         * through dt_doc_wordWrap (2131434150), then the five dt_empty_view_* names (2131434151 to
         * 2131434155). It sits 5798 above the main run's 2131428295, so it does not overlap it.
         * The largest value in this file, 2131434155, is 16,049,492 below Integer.MAX_VALUE
         * (2147483647), so adding 1 to any shown value cannot overflow.
         */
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

        /**
         * Last value of the dt_doc_* names, 2131434150. The block carries on at 2131434151 with
         * dt_empty_view_net_error further down, not with the next line.
         */
        public static final int dt_doc_wordWrap = 2131434150;


        /**
         * Main run resumes here: dt_do_live is 2131428188, so this is 2131428189. The dt_doc_*
         * block above does not use main-run slots.
         */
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

        /**
         * Back in the 2131434xxx block, directly after dt_doc_wordWrap (2131434150 + 1 =
         * 2131434151). It is not part of the main run, which skips from
         * dt_emotion_tail_from_dingtalk_origin (2131428217) to
         * dt_encrypt_audio_authorization_message (2131428218).
         */
        public static final int dt_empty_view_net_error = 2131434151;

        public static final int dt_empty_view_no_permission = 2131434152;

        public static final int dt_empty_view_page_error = 2131434153;
        public static final int dt_empty_view_refresh = 2131434154;

        /**
         * Highest value in the file, 2131434155. A new number in this block starts from
         * 2131434156, unless it is placed elsewhere by hand.
         */
        public static final int dt_empty_view_retry = 2131434155;
        /**
         * Main run resumes at 2131428218, one above dt_emotion_tail_from_dingtalk_origin. The five
         * dt_empty_view_* lines in between belong to the 2131434xxx block.
         */
        public static final int dt_encrypt_audio_authorization_message = 2131428218;

        public static final int dt_encrypt_audio_authorization_message_more = 2131428219;

        public static final int dt_encrypt_audio_no_need_authorization_message = 2131428220;

        public static final int dt_encrypted_not_support_preview = 2131428221;

        public static final int dt_evaluate_dialog_anonymous = 2131428222;

        public static final int dt_evaluate_dialog_submit = 2131428223;

        public static final int dt_evaluate_dialog_title = 2131428224;

        public static final int dt_external_business_list_title = 2131428225;

        public static final int dt_externalcontact_orgs_over_limit_AT = 2131428226;

        public static final int dt_f2f_create_group_enter = 2131428227;

        public static final int dt_f2f_create_group_member_desc = 2131428228;

        public static final int dt_f2f_create_group_title = 2131428229;

        public static final int dt_file_descrpt_dialog_tips = 2131428230;

        public static final int dt_file_encrypt_error_common = 2131428231;

        public static final int dt_file_encrypt_error_no_key = 2131428232;

        public static final int dt_funcational_biz_call = 2131428233;

        public static final int dt_funcational_new_connections = 2131428234;

        public static final int dt_funcational_new_friends = 2131428235;

        public static final int dt_functional_admin_assistant = 2131428236;

        public static final int dt_functional_birthday_reminder = 2131428237;

        public static final int dt_functional_ding_assistant = 2131428238;

        public static final int dt_functional_ding_community = 2131428239;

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

        public static final int dt_group_setting_all_silent_time_1_day = 2131428280;

        public static final int dt_group_setting_all_silent_time_1_hour = 2131428281;

        public static final int dt_group_setting_all_silent_time_30_day = 2131428282;

        public static final int dt_group_setting_all_silent_time_5_min = 2131428283;

        public static final int dt_group_setting_all_silent_time_7_day = 2131428284;

        public static final int dt_group_setting_all_silent_tips = 2131428285;

        public static final int dt_group_setting_all_silent_tips_not_enable = 2131428286;

        public static final int dt_group_setting_all_silent_tips_not_enable_v2 = 2131428287;

        public static final int dt_group_setting_all_silent_tips_v2 = 2131428288;

        public static final int dt_group_setting_member_silent = 2131428289;

        public static final int dt_group_setting_member_silent_release = 2131428290;

        public static final int dt_group_setting_member_silent_remove = 2131428291;

        public static final int dt_group_setting_member_silent_time_to_release = 2131428292;

        public static final int dt_group_setting_silent = 2131428293;

        public static final int dt_group_setting_silent_add_white_user = 2131428294;

        /**
         * Last value of the main run, 2131428295. The next free number after it is 2131428296.
         * None of the out-of-run values (2131429572 to 2131429578, 2131429985, 2131434093 to
         * 2131434155) falls between the two.
         */
        public static final int dt_group_type = 2131428295;

	    /*
    	 * 329 fields running without a gap from 2131428296 to 2131428624, each one more than the field
    	 * before it, so no two fields here share a value and each value maps back to one name. The
    	 * fields are also listed in ascending character-code order of their names, so the values rise
    	 * with the names. Adding a field in the middle while keeping both orders means shifting every
    	 * later value by one. Appending one at the end keeps the run unbroken but breaks the name
    	 * order.
    	 */


		/**
		 * First value of the run. Any field's value is this number plus the count of fields above
		 * it. For example,
		 * dt_im_chat_group_invite_description_when_member_count_less_or_equal_three has 144 fields
		 * above it, giving 2131428296 + 144 = 2131428440. The last field,
		 * dt_im_join_group_apply_apply, has 328 above it, giving 2131428624.
		 */
		public static final int dt_group_type_cooperative =2131428296;
		public static final int dt_group_type_picker_title =2131428297;
		public static final int dt_group_upgrade_alert_action_continue =2131428298;
		public static final int dt_group_upgrade_alert_remove_members_AT =2131428299;
		public static final int dt_group_upgrade_alert_summary_AT_AT =2131428300;
		public static final int dt_group_upgrade_alert_title_AT =2131428301;
		public static final int dt_group_upgrade_cooperative_tip =2131428302;
		public static final int dt_group_upgrade_error_140014_AT =2131428303;
		public static final int dt_group_upgrade_success =2131428304;
		public static final int dt_group_upgraded_tip =2131428305;
		/**
		 * This field and the one above differ only by the _AT suffix, yet they hold separate
		 * values. Choosing the wrong one of the pair still compiles and simply resolves to a
		 * different entry.
		 */
		public static final int dt_group_upgraded_tip_AT =2131428306;
		public static final int dt_guide_option_title =2131428307;
		public static final int dt_guide_quit_confirm =2131428308;
		public static final int dt_guide_quit_confirm2 =2131428309;
		public static final int dt_homepage_effective_mode_empty_msg =2131428310;
		public static final int dt_im_action_activities_title =2131428311;
		public static final int dt_im_add_app_voice_input =2131428312;
		public static final int dt_im_against_harassment_group_chat_title =2131428313;
		public static final int dt_im_against_harassment_single_chat_title =2131428314;
		public static final int dt_im_announce_ding_fail_tip =2131428315;
		public static final int dt_im_announce_empty_create_text =2131428316;
		public static final int dt_im_announce_input_hint =2131428317;
		public static final int dt_im_announce_send_ding_tip =2131428318;
		public static final int dt_im_announce_toggle_ding =2131428319;
		public static final int dt_im_apply_chat_background =2131428320;
		public static final int dt_im_at_me_all =2131428321;
		public static final int dt_im_at_me_empty =2131428322;
		public static final int dt_im_at_me_latest_messages =2131428323;
		public static final int dt_im_at_me_load_fail =2131428324;
		public static final int dt_im_at_me_messages =2131428325;
		public static final int dt_im_at_me_new =2131428326;
		public static final int dt_im_at_me_recently_messages =2131428327;
		public static final int dt_im_at_optimize_tips =2131428328;
		public static final int dt_im_at_optimize_tips_read =2131428329;
		public static final int dt_im_at_status_optimize_tips_v2 =2131428330;
		public static final int dt_im_at_uid_read_at =2131428331;
		public static final int dt_im_at_uid_unread_at =2131428332;
		public static final int dt_im_auto_translate_fetch_failed =2131428333;
		public static final int dt_im_auto_translate_provider =2131428334;
		public static final int dt_im_auto_translate_receive_tip =2131428335;
		public static final int dt_im_auto_translate_send_tip =2131428336;
		public static final int dt_im_auto_translate_tip =2131428337;
		public static final int dt_im_birth_blessing =2131428338;
		public static final int dt_im_birth_blessing_move_top_tips =2131428339;
		public static final int dt_im_bot_inner =2131428340;
		public static final int dt_im_bot_inner_disable_add =2131428341;
		public static final int dt_im_bot_outter_disable_add =2131428342;
		public static final int dt_im_bot_store_enterprise_bot =2131428343;
		public static final int dt_im_box_work_empty_desc =2131428344;
		public static final int dt_im_box_work_empty_title =2131428345;
		public static final int dt_im_box_work_empty_wording =2131428346;
		public static final int dt_im_bubble_bizcard_title =2131428347;
		public static final int dt_im_bubble_name_colleague_mark =2131428348;
		public static final int dt_im_burn_chat_start =2131428349;
		public static final int dt_im_burn_header_tips =2131428350;
		public static final int dt_im_business_item_error_over =2131428351;
		public static final int dt_im_business_item_none =2131428352;
		/**
		 * This field and dt_im_chat_industry_meeting_member_count_AT further down are separate
		 * constants, 92 apart (2131428353 and 2131428445). Renaming either one breaks source
		 * references to it, but already-compiled users keep the number they copied.
		 */
		public static final int dt_im_caht_industry_meeting_member_count =2131428353;
		public static final int dt_im_campus_hr_select_enter_org_tips =2131428354;
		public static final int dt_im_campus_no_permission_to_recruit =2131428355;
		public static final int dt_im_campus_recruitment_common_title =2131428356;
		public static final int dt_im_category_add =2131428357;
		public static final int dt_im_category_add_fail_AT =2131428358;
		/**
		 * Uppercase letters sort before lowercase here, so _AT, _AT2 and _AT4 names come ahead of
		 * siblings with lowercase suffixes. For example, dt_im_category_fold_chats_after_AT sits
		 * before dt_im_category_fold_chats_after_desc. A new name has to follow the same
		 * character-code comparison to keep the order.
		 */
		public static final int dt_im_category_add_fail_more_AT_AT =2131428359;
		public static final int dt_im_category_add_fail_tip =2131428360;
		public static final int dt_im_category_add_session =2131428361;
		public static final int dt_im_category_assigned_to =2131428362;
		public static final int dt_im_category_change_sort =2131428363;
		public static final int dt_im_category_change_sort_tips =2131428364;
		public static final int dt_im_category_contain_session =2131428365;
		public static final int dt_im_category_contain_session_AT =2131428366;
		public static final int dt_im_category_count_over_limits =2131428367;
		public static final int dt_im_category_create_input_placeholder =2131428368;
		public static final int dt_im_category_custom_sign =2131428369;
		public static final int dt_im_category_disband =2131428370;
		public static final int dt_im_category_disband_confirm =2131428371;
		public static final int dt_im_category_disband_success =2131428372;
		public static final int dt_im_category_disbanded =2131428373;
		public static final int dt_im_category_edit_name =2131428374;
		public static final int dt_im_category_fold_chats =2131428375;
		public static final int dt_im_category_fold_chats_after_AT =2131428376;
		public static final int dt_im_category_fold_chats_after_desc =2131428377;
		public static final int dt_im_category_fold_chats_after_minutes_AT =2131428378;
		public static final int dt_im_category_fold_chats_desc =2131428379;
		public static final int dt_im_category_fold_chats_desc_AT =2131428380;
		public static final int dt_im_category_fold_chats_immediately_desc =2131428381;
		public static final int dt_im_category_fold_chats_now =2131428382;
		public static final int dt_im_category_fold_chats_title =2131428383;
		public static final int dt_im_category_invalid_name =2131428384;
		public static final int dt_im_category_manager =2131428385;
		public static final int dt_im_category_move =2131428386;
		public static final int dt_im_category_move_chats_top_limits_AT =2131428387;
		public static final int dt_im_category_mtm_title =2131428388;
		public static final int dt_im_category_name_too_length_AT =2131428389;
		public static final int dt_im_category_new_tip =2131428390;
		public static final int dt_im_category_not_disturb_title =2131428391;
		public static final int dt_im_category_session_empty_desc =2131428392;
		public static final int dt_im_category_setting =2131428393;
		public static final int dt_im_category_sort_success =2131428394;
		public static final int dt_im_category_top_title =2131428395;
		public static final int dt_im_category_work_title =2131428396;
		public static final int dt_im_ccop_no_cert_use_AT =2131428397;
		public static final int dt_im_channel_empty_desc =2131428398;
		public static final int dt_im_channel_empty_title =2131428399;
		public static final int dt_im_chat_add_colleague_to_the_department =2131428400;
		public static final int dt_im_chat_add_employees_to_the_team =2131428401;
		public static final int dt_im_chat_all_user_group_intro =2131428402;
		public static final int dt_im_chat_app_title_common_video =2131428403;
		public static final int dt_im_chat_background_applied =2131428404;
		public static final int dt_im_chat_background_custom =2131428405;
		public static final int dt_im_chat_background_default =2131428406;
		public static final int dt_im_chat_background_preview =2131428407;
		public static final int dt_im_chat_background_recommended =2131428408;
		public static final int dt_im_chat_background_set_tips =2131428409;
		public static final int dt_im_chat_biz_name_card_last_msg =2131428410;
		public static final int dt_im_chat_campus_job_card_create_tips_AT_AT =2131428411;
		public static final int dt_im_chat_campus_resume_card_desired_job =2131428412;
		public static final int dt_im_chat_click_show_name_card_tips =2131428413;
		public static final int dt_im_chat_collect_namecard =2131428414;
		public static final int dt_im_chat_collect_namecard_suc =2131428415;
		public static final int dt_im_chat_conf_call_missed_setting_link =2131428416;
		public static final int dt_im_chat_conf_call_missed_setting_tip =2131428417;
		public static final int dt_im_chat_conf_click_dial =2131428418;
		public static final int dt_im_chat_conf_click_redial =2131428419;
		public static final int dt_im_chat_conf_state_busy =2131428420;
		public static final int dt_im_chat_conf_state_canceled =2131428421;
		public static final int dt_im_chat_conf_state_canceled_other =2131428422;
		public static final int dt_im_chat_conf_state_end =2131428423;
		public static final int dt_im_chat_conf_state_missed =2131428424;
		public static final int dt_im_chat_conf_state_missed_other =2131428425;
		public static final int dt_im_chat_conf_state_no_resp =2131428426;
		public static final int dt_im_chat_conf_state_rejected =2131428427;
		public static final int dt_im_chat_conf_state_rejected_other =2131428428;
		public static final int dt_im_chat_department_group_intro =2131428429;
		public static final int dt_im_chat_ding_comment_tip_suffix =2131428430;
		public static final int dt_im_chat_ding_content_audio =2131428431;
		public static final int dt_im_chat_fold_likes_title =2131428432;
		public static final int dt_im_chat_greeting_message =2131428433;
		public static final int dt_im_chat_group_background =2131428434;
		public static final int dt_im_chat_group_background_clear =2131428435;
		public static final int dt_im_chat_group_background_clear_warning_msg =2131428436;
		public static final int dt_im_chat_group_background_clear_warning_title =2131428437;
		public static final int dt_im_chat_group_background_tips =2131428438;
		public static final int dt_im_chat_group_invite_description =2131428439;
		public static final int dt_im_chat_group_invite_description_when_member_count_less_or_equal_three =2131428440;
		public static final int dt_im_chat_group_invite_description_when_member_only_me =2131428441;
		public static final int dt_im_chat_group_theme_comfirm_title =2131428442;
		public static final int dt_im_chat_industry_group_auth_name =2131428443;
		public static final int dt_im_chat_industry_group_member_name_card =2131428444;
		public static final int dt_im_chat_industry_meeting_member_count_AT =2131428445;
		public static final int dt_im_chat_no_other_members_in_all_user_group_tips =2131428446;
		public static final int dt_im_chat_no_other_members_in_department_group_tips =2131428447;
		public static final int dt_im_chat_praise_story_click_tip =2131428448;
		public static final int dt_im_chat_reaction_comment_reply =2131428449;
		public static final int dt_im_chat_recall_reedit_tips =2131428450;
		public static final int dt_im_chat_recently_active =2131428451;
		public static final int dt_im_chat_record_list =2131428452;
		public static final int dt_im_chat_recruitment_reply_rate =2131428453;
		public static final int dt_im_chat_report_reply_comment_tips_AT =2131428454;
		public static final int dt_im_chat_select_msg_limit =2131428455;
		public static final int dt_im_chat_send_pic_tips =2131428456;
		public static final int dt_im_chat_talk_with_custom =2131428457;
		public static final int dt_im_chat_theme_change =2131428458;
		public static final int dt_im_chat_translate_display_format_title =2131428459;
		public static final int dt_im_chat_translate_display_source_target =2131428460;
		public static final int dt_im_chat_translate_display_target =2131428461;
		public static final int dt_im_chat_translate_language_title =2131428462;
		public static final int dt_im_chat_translate_receive_switch =2131428463;
		public static final int dt_im_chat_translate_send_switch =2131428464;
		public static final int dt_im_chat_translate_setting_title =2131428465;
		public static final int dt_im_chat_translate_user_agreement =2131428466;
		public static final int dt_im_chat_translate_user_agreement_link_text =2131428467;
		public static final int dt_im_chat_view_more_funny_emoji =2131428468;
		/**
		 * dt_im_check_teacher_msg precedes dt_im_checkin_thanks_customize because '_' has a lower
		 * character code than 'i'. That one comparison decides where these names fall in the
		 * ascending run.
		 */
		public static final int dt_im_check_teacher_msg =2131428469;
		public static final int dt_im_checkin_thanks_customize =2131428470;
		public static final int dt_im_checkin_thanks_text1 =2131428471;
		public static final int dt_im_checkin_thanks_text2 =2131428472;
		public static final int dt_im_checkin_thanks_text3 =2131428473;
		public static final int dt_im_checkin_thanks_title =2131428474;
		public static final int dt_im_choose_a_background =2131428475;
		public static final int dt_im_choose_exist_group =2131428476;
		public static final int dt_im_click_to_close =2131428477;
		public static final int dt_im_comment_file_tip =2131428478;
		public static final int dt_im_comment_liked =2131428479;
		public static final int dt_im_comment_link_tip =2131428480;
		public static final int dt_im_comment_success =2131428481;
		public static final int dt_im_conf_voip_record_permission_warn_tip =2131428482;
		public static final int dt_im_converation_taobao_list_title =2131428483;
		public static final int dt_im_conversation_admin_power_about =2131428484;
		public static final int dt_im_conversation_at_all_tips =2131428485;
		public static final int dt_im_conversation_at_all_title =2131428486;
		public static final int dt_im_conversation_confirm_create =2131428487;
		public static final int dt_im_conversation_confirm_enterprise_desc =2131428488;
		public static final int dt_im_conversation_confirm_enterprise_group =2131428489;
		public static final int dt_im_conversation_confirm_normal_group =2131428490;
		public static final int dt_im_conversation_confirm_title_hint =2131428491;
		public static final int dt_im_conversation_confirm_type =2131428492;
		public static final int dt_im_conversation_deleted =2131428493;
		public static final int dt_im_conversation_links_no_more =2131428494;
		public static final int dt_im_conversation_notification_disabled_tips =2131428495;
		public static final int dt_im_conversation_owner_admin_at_all_desc =2131428496;
		public static final int dt_im_conversation_owner_admin_at_all_title =2131428497;
		public static final int dt_im_conversation_owner_at_all_desc =2131428498;
		public static final int dt_im_conversation_owner_at_all_title =2131428499;
		public static final int dt_im_conversation_owner_disable_add_friend =2131428500;
		public static final int dt_im_conversation_owner_disable_add_friend_desc =2131428501;
		public static final int dt_im_conversation_read_only_fav_error =2131428502;
		public static final int dt_im_conversation_read_only_forward_error =2131428503;
		public static final int dt_im_conversation_setting_admin_add_action_title =2131428504;
		public static final int dt_im_conversation_setting_admin_limit_alert =2131428505;
		public static final int dt_im_conversation_setting_admin_title =2131428506;
		public static final int dt_im_conversation_settings_my_group_nick =2131428507;
		public static final int dt_im_conversation_show_history_desc =2131428508;
		public static final int dt_im_conversation_show_history_title =2131428509;
		public static final int dt_im_conversation_sync_file_cspace_des_org_name_default =2131428510;
		public static final int dt_im_conversation_sync_file_cspace_des_v1 =2131428511;
		public static final int dt_im_conversation_sync_file_cspace_tip =2131428512;
		public static final int dt_im_convert_to_group_announcement =2131428513;
		public static final int dt_im_coop_add_org =2131428514;
		public static final int dt_im_coop_add_org_continue =2131428515;
		public static final int dt_im_coop_add_org_info_AT =2131428516;
		public static final int dt_im_coop_add_user_not_auth_org =2131428517;
		public static final int dt_im_coop_create_new_group =2131428518;
		public static final int dt_im_coop_use_exist_group_tips =2131428519;
		public static final int dt_im_copy_link =2131428520;
		public static final int dt_im_create_category =2131428521;
		public static final int dt_im_create_ding_success_hud_title =2131428522;
		public static final int dt_im_crypto_blocked_tip =2131428523;
		public static final int dt_im_cspace_content_item =2131428524;
		public static final int dt_im_cspace_coupon =2131428525;
		public static final int dt_im_cspace_shop_item =2131428526;
		public static final int dt_im_debug_set_theme =2131428527;
		public static final int dt_im_dept_group_type =2131428528;
		public static final int dt_im_ding_card_deadline_AT =2131428529;
		public static final int dt_im_ding_quick_reply_markdown_title =2131428530;
		public static final int dt_im_dolater_first_success_guide_title =2131428531;
		public static final int dt_im_download_theme_error =2131428532;
		public static final int dt_im_education_get_tag_entity_emty =2131428533;
		public static final int dt_im_education_get_tag_entity_fail =2131428534;
		public static final int dt_im_education_group_feature_desc =2131428535;
		public static final int dt_im_education_group_user_guide =2131428536;
		public static final int dt_im_effective_mode_close_count_read_conversation_AT =2131428537;
		public static final int dt_im_effective_mode_pull_to_close_read_conversation =2131428538;
		public static final int dt_im_effective_mode_release_to_close_read_conversation =2131428539;
		public static final int dt_im_efficient_chat =2131428540;
		public static final int dt_im_efficient_function =2131428541;
		public static final int dt_im_efficient_group =2131428542;
		public static final int dt_im_emotion_activity_title_download_record =2131428543;
		public static final int dt_im_emotion_activity_title_emotion_store =2131428544;
		public static final int dt_im_emotion_activity_title_mine =2131428545;
		public static final int dt_im_emotion_activity_title_mine_adjust_sequence =2131428546;
		public static final int dt_im_emotion_activity_title_preview =2131428547;
		public static final int dt_im_emotion_already_off_loading =2131428548;
		public static final int dt_im_emotion_copyright =2131428549;
		public static final int dt_im_emotion_download_record =2131428550;
		public static final int dt_im_emotion_download_record_empty =2131428551;
		public static final int dt_im_emotion_favorite =2131428552;
		public static final int dt_im_emotion_favorite_fail =2131428553;
		public static final int dt_im_emotion_favorite_success =2131428554;
		public static final int dt_im_emotion_mine_emotion_adjust_sequence =2131428555;
		public static final int dt_im_emotion_mine_emotion_in_panel =2131428556;
		public static final int dt_im_emotion_mine_favorite =2131428557;
		public static final int dt_im_emotion_package_download =2131428558;
		public static final int dt_im_emotion_package_share =2131428559;
		public static final int dt_im_emotion_package_use =2131428560;
		public static final int dt_im_emotion_recent_use =2131428561;
		public static final int dt_im_emotion_remove =2131428562;
		public static final int dt_im_emotion_send_to_friend =2131428563;
		public static final int dt_im_emotion_share_emotion_package_message_hint =2131428564;
		public static final int dt_im_emotion_share_emotion_package_send =2131428565;
		public static final int dt_im_emotion_sort =2131428566;
		public static final int dt_im_emotion_sort_complete =2131428567;
		public static final int dt_im_encrypt_system_hint =2131428568;
		public static final int dt_im_encrypt_system_hint_know =2131428569;
		public static final int dt_im_encrypt_system_hint_more =2131428570;
		public static final int dt_im_f2f_continue_location =2131428571;
		public static final int dt_im_f2f_create_fail =2131428572;
		public static final int dt_im_f2f_location_fail =2131428573;
		public static final int dt_im_filter_by =2131428574;
		public static final int dt_im_find_in_chat =2131428575;
		public static final int dt_im_forward_combine_to_task_tip =2131428576;
		public static final int dt_im_forward_copy =2131428577;
		public static final int dt_im_forward_encrypt_file_msg =2131428578;
		public static final int dt_im_forward_encrypt_file_no =2131428579;
		public static final int dt_im_forward_encrypt_file_yes =2131428580;
		public static final int dt_im_forward_permission_check_error_none_result =2131428581;
		public static final int dt_im_forward_to_chat =2131428582;
		/**
		 * This field and the dt_im_group_ fields after it are ordered by their exact spelling:
		 * "grouo" sorts before "group", which sorts before "grp". A corrected spelling would move
		 * the name, and so its value, within the run.
		 */
		public static final int dt_im_grouo_member_others =2131428583;
		public static final int dt_im_group_announce_ding_prefix =2131428584;
		public static final int dt_im_group_announce_edit_title =2131428585;
		public static final int dt_im_group_announce_first_create_tip =2131428586;
		public static final int dt_im_group_announce_publish =2131428587;
		public static final int dt_im_group_announce_publishing =2131428588;
		public static final int dt_im_group_chat_record_list =2131428589;
		public static final int dt_im_group_join_org_tip =2131428590;
		public static final int dt_im_group_member_view_org_member_AT =2131428591;
		public static final int dt_im_group_members_sort_default =2131428592;
		public static final int dt_im_group_members_sort_org =2131428593;
		public static final int dt_im_group_nick_not_set =2131428594;
		public static final int dt_im_group_nick_space_limit_tip =2131428595;
		public static final int dt_im_group_nick_too_long_tip =2131428596;
		public static final int dt_im_group_share_title =2131428597;
		public static final int dt_im_group_sound_customize =2131428598;
		public static final int dt_im_group_sound_default_option_desc =2131428599;
		public static final int dt_im_group_sound_default_option_title =2131428600;
		public static final int dt_im_group_sound_setting_role_desc =2131428601;
		public static final int dt_im_group_sound_title =2131428602;
		public static final int dt_im_group_type_dept_service =2131428603;
		public static final int dt_im_group_type_dept_service_desc =2131428604;
		public static final int dt_im_group_type_industry =2131428605;
		public static final int dt_im_group_type_internal_service =2131428606;
		public static final int dt_im_group_type_internal_service_desc =2131428607;
		public static final int dt_im_group_vote =2131428608;
		public static final int dt_im_grp_chat_app_mgr =2131428609;
		public static final int dt_im_guide_business_sub_title =2131428610;
		public static final int dt_im_guide_oa_sub_title =2131428611;
		public static final int dt_im_guide_work_sub_title =2131428612;
		public static final int dt_im_industry_group =2131428613;
		public static final int dt_im_industry_group_cover =2131428614;
		public static final int dt_im_inner_group_type =2131428615;
		public static final int dt_im_inner_or_dept_service_group_tips_with_service_AT2 =2131428616;
		public static final int dt_im_inner_or_dept_service_group_tips_with_service_AT4 =2131428617;
		public static final int dt_im_inner_or_dept_service_group_tips_with_service_eveyday_AT4 =2131428618;
		public static final int dt_im_inner_or_dept_service_group_tips_without_service_AT2 =2131428619;
		public static final int dt_im_ios_batch_save_media_tips =2131428620;
		public static final int dt_im_job_lst_msg_tips =2131428621;
		/**
		 * Digits sort before letters, so this field comes ahead of the apply fields that share its
		 * dt_im_join_group_ prefix.
		 */
		public static final int dt_im_join_group_24_hour_tips =2131428622;
		public static final int dt_im_join_group_apply_applied =2131428623;
		/**
		 * Last and highest value in the run, 2131428624. A field added after this one in the same
		 * scheme takes 2131428625.
		 */
		public static final int dt_im_join_group_apply_apply =2131428624;

        /*
         * Every field here is a public static final int with a constant initializer, so javac copies
         * the number into each class that reads it. If a value changes here and a caller is not
         * recompiled, that caller keeps the old number. Fields are listed by name, and the value order
         * does not follow the name order. All values in this class are distinct. Two names sharing one
         * value could not be told apart by any map keyed by id, and a switch with both as case labels
         * would not compile.
         */


        /**
         * This starts the main run of values. It holds 275 names with no holes, from 2131428942
         * here to 2131429216 on the last field. From here through
         * dt_message_merge_encrypt_image_content, each value is one more than the one above:
         * 2131428942 to 2131428993, 52 names.
         */
        public static final int dt_lv_set_group_anchor = 2131428942;
        public static final int dt_lv_view_playback = 2131428943;
        public static final int dt_mail_create_conversation = 2131428944;
        public static final int dt_mail_create_conversation_participants = 2131428945;
        public static final int dt_mail_participant = 2131428946;
        public static final int dt_mail_pick_contain_fmt_message = 2131428947;
        public static final int dt_mail_pick_mailsendto = 2131428948;
        public static final int dt_mail_pick_mailsubject = 2131428949;
        public static final int dt_mail_picker_editmailcontent = 2131428950;
        public static final int dt_mail_please_wait = 2131428951;
        public static final int dt_manege_org_channel_attention_attention = 2131428952;
        public static final int dt_manege_org_channel_attention_invited = 2131428953;
        public static final int dt_manege_org_channel_attention_title = 2131428954;
        public static final int dt_manege_org_channel_open_tips = 2131428955;
        public static final int dt_manege_org_channel_setting_help = 2131428956;
        public static final int dt_manege_org_channel_setting_invite = 2131428957;
        public static final int dt_manege_org_channel_setting_preview = 2131428958;
        public static final int dt_manege_org_channel_setting_tips = 2131428959;
        public static final int dt_manege_org_channel_setting_title = 2131428960;
        public static final int dt_md_picuture_over_limit = 2131428961;
        public static final int dt_me_chat_desc = 2131428962;
        public static final int dt_me_chat_format = 2131428963;
        public static final int dt_me_chat_name = 2131428964;
        public static final int dt_members_not_in_group = 2131428965;
        public static final int dt_menu_remind_timemillis_custom = 2131428966;
        public static final int dt_menu_remind_timemillis_one_day = 2131428967;
        public static final int dt_menu_remind_timemillis_one_hour = 2131428968;
        public static final int dt_menu_remind_timemillis_one_week = 2131428969;
        public static final int dt_menu_remind_timemillis_three_hour = 2131428970;
        public static final int dt_menu_remind_timemillis_two_day = 2131428971;
        public static final int dt_menu_remind_timemillis_two_hour = 2131428972;
        public static final int dt_menu_work_title = 2131428973;
        public static final int dt_message_audio_encrypt_bubble_tips = 2131428974;
        public static final int dt_message_autotranslate_guide_tips = 2131428975;
        public static final int dt_message_autotranslate_setting_guide_link = 2131428976;
        public static final int dt_message_autotranslate_setting_guide_text = 2131428977;
        public static final int dt_message_bubble_redenvelop_foot_picked = 2131428978;
        public static final int dt_message_decrypt_error_dismission = 2131428979;
        public static final int dt_message_decrypt_error_no_key = 2131428980;
        public static final int dt_message_decrypt_error_no_orgId = 2131428981;
        public static final int dt_message_ding_card_confirm_accept = 2131428982;
        public static final int dt_message_ding_card_confirm_rejected = 2131428983;
        public static final int dt_message_ding_card_no_accepted = 2131428984;
        public static final int dt_message_ding_guide_oto_tips = 2131428985;
        public static final int dt_message_encrypt_audio_to_text_privacy = 2131428986;
        public static final int dt_message_forward_chat_record_links = 2131428987;
        public static final int dt_message_forward_chat_record_tips = 2131428988;
        public static final int dt_message_forward_to_self_desc = 2131428989;
        public static final int dt_message_image_encrypt_bubble_tips = 2131428990;
        public static final int dt_message_merge_encrypt_audio_content = 2131428991;
        public static final int dt_message_merge_encrypt_file_content = 2131428992;
        public static final int dt_message_merge_encrypt_image_content = 2131428993;
        /**
         * This value lies outside both runs. It is 5163 above the entry before it (2131428993) and
         * 5162 above the entry after it (2131428994). A name's place in the alphabet says nothing
         * about its value, so no caller may derive one id from another by adding an offset.
         */
        public static final int dt_message_merge_encrypt_msg = 2131434156;
        /**
         * The main run resumes at 2131428994, one past dt_message_merge_encrypt_image_content,
         * passing over the entry above. It then rises by one per name through dt_pay_u_no_need_pay
         * at 2131429064.
         */
        public static final int dt_message_merge_encrypt_video_content = 2131428994;
        public static final int dt_message_merge_robot_content = 2131428995;
        public static final int dt_message_more_forward_filter = 2131428996;
        public static final int dt_message_more_merge_filter = 2131428997;
        public static final int dt_message_more_merge_forward_filter = 2131428998;
        public static final int dt_message_more_to_task_forward_filter = 2131428999;
        public static final int dt_message_more_to_task_merge_filter = 2131429000;
        public static final int dt_message_more_to_task_merge_forward_filter = 2131429001;
        public static final int dt_message_more_to_task_single_filter = 2131429002;
        public static final int dt_message_normal_vedio_encrypt_bubble_tips = 2131429003;
        public static final int dt_message_not_exsit = 2131429004;
        public static final int dt_message_note_success = 2131429005;
        public static final int dt_message_oa_read_count = 2131429006;
        public static final int dt_message_recall_message_file_default = 2131429007;
        public static final int dt_message_recall_message_file_format = 2131429008;
        public static final int dt_message_shield_actionsheet_title = 2131429009;
        public static final int dt_message_shield_failed = 2131429010;
        public static final int dt_message_shield_progressing = 2131429011;
        public static final int dt_message_shield_tip = 2131429012;
        public static final int dt_message_shield_tip_message = 2131429013;
        public static final int dt_message_shield_tip_message_file = 2131429014;
        public static final int dt_message_shielded_tip = 2131429015;
        public static final int dt_message_source_from_pc = 2131429016;
        public static final int dt_message_source_from_web_not_encrypt = 2131429017;
        public static final int dt_message_tap_safe_icon_alert = 2131429018;
        public static final int dt_message_to_ding_not_remind_title_AT = 2131429019;
        public static final int dt_message_to_ding_remind_agin_title = 2131429020;
        public static final int dt_message_to_ding_title = 2131429021;
        public static final int dt_message_to_ding_title_no_phone = 2131429022;
        public static final int dt_message_vedio_encrypt_bubble_tips = 2131429023;
        public static final int dt_miniapp_msg_bottom_tag_name = 2131429024;
        public static final int dt_miniapp_name = 2131429025;
        public static final int dt_msg_click_view_original = 2131429026;
        public static final int dt_msg_delete_confirm = 2131429027;
        public static final int dt_msg_reaction_comment_too_long = 2131429028;
        public static final int dt_msg_shortcut_manager = 2131429029;
        public static final int dt_msg_to_grouptask_menu_text = 2131429030;
        public static final int dt_msg_transform_ing = 2131429031;
        public static final int dt_msg_translate_power_by_ali = 2131429032;
        public static final int dt_my_main_org = 2131429033;
        public static final int dt_my_space = 2131429034;
        public static final int dt_my_space_desc = 2131429035;
        public static final int dt_net_unreachable_warning = 2131429036;
        public static final int dt_newretail_tab_center_replay_title = 2131429037;
        public static final int dt_onebox_click_to_view_business_card_tip = 2131429038;
        public static final int dt_open_with_other_app = 2131429039;
        public static final int dt_org_manage_contact = 2131429040;
        public static final int dt_ownness_autoreply = 2131429041;
        public static final int dt_ownness_select_emoji = 2131429042;
        public static final int dt_pay_bill_status_expired = 2131429043;
        public static final int dt_pay_conversation_groupbill_admin_alert = 2131429044;
        public static final int dt_pay_conversation_groupbill_disabled_tips = 2131429045;
        public static final int dt_pay_conversation_groupbill_enabled_tips = 2131429046;
        public static final int dt_pay_conversation_groupbill_member_alert = 2131429047;
        public static final int dt_pay_group_bill = 2131429048;
        public static final int dt_pay_group_bill_lst_msg_tips = 2131429049;
        public static final int dt_pay_group_bill_online_tips = 2131429050;
        public static final int dt_pay_group_bill_pay = 2131429051;
        public static final int dt_pay_group_bill_processing = 2131429052;
        public static final int dt_pay_group_bill_send_lst_msg_tips = 2131429053;
        public static final int dt_pay_receipt = 2131429054;
        public static final int dt_pay_start_receipt_by_self = 2131429055;
        public static final int dt_pay_status_expired = 2131429056;
        public static final int dt_pay_status_finished = 2131429057;
        public static final int dt_pay_status_gathering_AT = 2131429058;
        public static final int dt_pay_status_stopped = 2131429059;
        public static final int dt_pay_total_amount_AT = 2131429060;
        public static final int dt_pay_total_remain_amount_AT = 2131429061;
        public static final int dt_pay_u_already_paid_AT = 2131429062;
        public static final int dt_pay_u_need_pay_AT = 2131429063;
        public static final int dt_pay_u_no_need_pay = 2131429064;
        /**
         * Here the values jump by 525, from 2131429064 to 2131429589, which starts a second run.
         * That run holds 75 names with no holes, from 2131429589 to 2131429663, spread over this
         * block, line by line. It stays unbroken through dt_photo_done at 2131429633.
         */
        public static final int dt_permission = 2131429589;
        public static final int dt_permission_access_coarse_location = 2131429590;
        public static final int dt_permission_access_fine_location = 2131429591;
        public static final int dt_permission_add_voicemail = 2131429592;
        public static final int dt_permission_allow = 2131429593;
        public static final int dt_permission_body_sensors = 2131429594;
        public static final int dt_permission_call_phone = 2131429595;
        public static final int dt_permission_camera = 2131429596;
        public static final int dt_permission_denied_message = 2131429597;
        public static final int dt_permission_deny = 2131429598;
        public static final int dt_permission_get_accounts = 2131429599;
        public static final int dt_permission_goto_settings_failed = 2131429600;
        public static final int dt_permission_never_ask_message = 2131429601;
        public static final int dt_permission_process_outgoing_calls = 2131429602;
        public static final int dt_permission_ration_message = 2131429603;
        public static final int dt_permission_read_calendar = 2131429604;
        public static final int dt_permission_read_call_log = 2131429605;
        public static final int dt_permission_read_contacts = 2131429606;
        public static final int dt_permission_read_external_storage = 2131429607;
        public static final int dt_permission_read_phone_state = 2131429608;
        public static final int dt_permission_read_sms = 2131429609;
        public static final int dt_permission_receive_mms = 2131429610;
        public static final int dt_permission_receive_sms = 2131429611;
        public static final int dt_permission_receive_wap_push = 2131429612;
        public static final int dt_permission_record_audio = 2131429613;
        public static final int dt_permission_request_install_packages = 2131429614;
        public static final int dt_permission_request_message_read_phone_state = 2131429615;
        public static final int dt_permission_request_message_write_sd = 2131429616;
        public static final int dt_permission_request_title = 2131429617;
        public static final int dt_permission_send_sms = 2131429618;
        public static final int dt_permission_system_alert_window = 2131429619;
        public static final int dt_permission_use_sip = 2131429620;
        public static final int dt_permission_write_calendar = 2131429621;
        public static final int dt_permission_write_call_log = 2131429622;
        public static final int dt_permission_write_contacts = 2131429623;
        public static final int dt_permission_write_external_storage = 2131429624;
        public static final int dt_permission_write_settings = 2131429625;
        public static final int dt_photo_brush = 2131429626;
        public static final int dt_photo_cancel = 2131429627;
        public static final int dt_photo_click_input = 2131429628;
        public static final int dt_photo_confirm = 2131429629;
        public static final int dt_photo_continue_scan = 2131429630;
        public static final int dt_photo_cut = 2131429631;
        public static final int dt_photo_delete_doc_confirm = 2131429632;
        public static final int dt_photo_done = 2131429633;
        /**
         * This entry belongs to the main run, not the second. 2131429065 is one past
         * dt_pay_u_no_need_pay, while the neighbour above holds 2131429633. Because both runs are
         * interleaved here, the next value in either run cannot be read off the line above.
         */
        public static final int dt_photo_edit = 2131429065;
        /**
         * The second run resumes at 2131429634, one past dt_photo_done, and continues through
         * dt_photokit_pick_img_only_one_video_tips at 2131429654.
         */
        public static final int dt_photo_edit_fail = 2131429634;
        public static final int dt_photo_edit_giveup_confirm = 2131429635;
        public static final int dt_photo_edit_giveup_tip = 2131429636;
        public static final int dt_photo_generating_pdf = 2131429637;
        public static final int dt_photo_image = 2131429638;
        public static final int dt_photo_input = 2131429639;
        public static final int dt_photo_mosaic = 2131429640;
        public static final int dt_photo_next_step = 2131429641;
        public static final int dt_photo_no = 2131429642;
        public static final int dt_photo_pdf_file = 2131429643;
        public static final int dt_photo_save = 2131429644;
        public static final int dt_photo_save_to = 2131429645;
        public static final int dt_photo_scan_doc = 2131429646;
        public static final int dt_photo_scan_doc_fail = 2131429647;
        public static final int dt_photo_scan_doc_not_found = 2131429648;
        public static final int dt_photo_send = 2131429649;
        public static final int dt_photo_text = 2131429650;
        public static final int dt_photo_to_see_doc = 2131429651;
        public static final int dt_photo_yes = 2131429652;
        public static final int dt_photokit_pick_img_no_img_and_video = 2131429653;
        public static final int dt_photokit_pick_img_only_one_video_tips = 2131429654;
        /**
         * Again a main-run value: 2131429066, one past dt_photo_edit.
         */
        public static final int dt_pic_compress_failed = 2131429066;
        /**
         * A lone value in neither run. It is 300 above 2131429663, the highest value of the second
         * run.
         */
        public static final int dt_pick_video_when_pic_selected = 2131429963;
        /**
         * The second run continues here and on the next line with 2131429655 and 2131429656.
         */
        public static final int dt_picker_video_duration_AT_over_msg = 2131429655;
        public static final int dt_picker_video_duration_over_title = 2131429656;
        /**
         * The main run resumes at 2131429067. It rises by one per name through
         * dt_save_video_fail_no_download at 2131429170, 104 names in all.
         */
        public static final int dt_private_group_searchable_first_content = 2131429067;
        public static final int dt_processing_please_wait = 2131429068;
        public static final int dt_profile_add_friend = 2131429069;
        public static final int dt_ratings_window_feedback_button_title = 2131429070;
        public static final int dt_ratings_window_rating_button_title = 2131429071;
        public static final int dt_ratings_window_share_button_title = 2131429072;
        public static final int dt_reaction_comment_failed = 2131429073;
        public static final int dt_reaction_comment_of_oa = 2131429074;
        public static final int dt_reaction_icon_comment = 2131429075;
        public static final int dt_realm_favorite_trasnfer_tips = 2131429076;
        public static final int dt_realm_msg_transfer_dialog_tips = 2131429077;
        public static final int dt_recommend_answer_feedback_done = 2131429078;
        public static final int dt_recommend_answer_has_no = 2131429079;
        public static final int dt_recommend_answer_match_rate = 2131429080;
        public static final int dt_recommend_answer_use_rate = 2131429081;
        public static final int dt_record_continue_record = 2131429082;
        public static final int dt_record_interrupted = 2131429083;
        public static final int dt_recruitment_anti_harassment = 2131429084;
        public static final int dt_recruitment_auth_passed = 2131429085;
        public static final int dt_recruitment_resume_type_video = 2131429086;
        public static final int dt_recruitment_security_report = 2131429087;
        public static final int dt_recruitment_view_full_resume = 2131429088;
        public static final int dt_recruitment_view_job_detail = 2131429089;
        public static final int dt_red_envelop_bomb_pick_countdown_invalid = 2131429090;
        public static final int dt_red_envelop_congratulations = 2131429091;
        public static final int dt_red_envelop_first_time_unit_hour = 2131429092;
        public static final int dt_red_envelop_first_time_unit_minute = 2131429093;
        public static final int dt_red_envelop_packup = 2131429094;
        public static final int dt_red_envelop_pick_countdown = 2131429095;
        public static final int dt_red_envelop_pick_countdown_close = 2131429096;
        public static final int dt_red_envelop_ready_remind = 2131429097;
        public static final int dt_red_envelop_remind_pick_second = 2131429098;
        public static final int dt_red_envelop_remind_space_pick = 2131429099;
        public static final int dt_red_envelop_today = 2131429100;
        public static final int dt_red_envelop_tomorrow = 2131429101;
        public static final int dt_red_envelop_unit_yuan = 2131429102;
        public static final int dt_red_envelop_view_sendfrom_goodtime = 2131429103;
        public static final int dt_red_envelop_vip = 2131429104;
        public static final int dt_red_envelop_vip_detail = 2131429105;
        public static final int dt_red_envelop_vip_send_detail = 2131429106;
        public static final int dt_red_packet_bomb_left = 2131429107;
        public static final int dt_red_packet_bomb_no_prize = 2131429108;
        public static final int dt_redenvelop_bubble_total_more_AT = 2131429109;
        public static final int dt_redenvelop_enterprise = 2131429110;
        public static final int dt_redenvelop_enterprise_new_conversation_content_title = 2131429111;
        public static final int dt_redenvelop_enterprise_receiver_size = 2131429112;
        public static final int dt_redenvelop_enterprise_receiver_size_at = 2131429113;
        public static final int dt_redenvelop_entry = 2131429114;
        public static final int dt_redenvelop_luckytime_conversation_content_title = 2131429115;
        public static final int dt_redenvelop_pick_remind = 2131429116;
        public static final int dt_remove_member_finsh = 2131429117;
        public static final int dt_remove_select_member = 2131429118;
        public static final int dt_remove_these_members = 2131429119;
        public static final int dt_rm_chat_add_tips = 2131429120;
        public static final int dt_robot_add_finish_add = 2131429121;
        public static final int dt_robot_add_finish_first_step = 2131429122;
        public static final int dt_robot_add_finish_second_step = 2131429123;
        public static final int dt_robot_add_finish_second_step_small_tips = 2131429124;
        public static final int dt_robot_add_finish_second_step_tips = 2131429125;
        public static final int dt_robot_add_next = 2131429126;
        public static final int dt_robot_add_recieve_group = 2131429127;
        public static final int dt_robot_add_recieve_group_placeholder = 2131429128;
        public static final int dt_robot_add_recieve_group_tips = 2131429129;
        public static final int dt_robot_add_robot = 2131429130;
        public static final int dt_robot_add_robot_name = 2131429131;
        public static final int dt_robot_btn_set_webhook = 2131429132;
        public static final int dt_robot_copy_webhook_success = 2131429133;
        public static final int dt_robot_count = 2131429134;
        public static final int dt_robot_error_tip_choose_avatar = 2131429135;
        public static final int dt_robot_error_tip_choose_city = 2131429136;
        public static final int dt_robot_error_tip_choose_group = 2131429137;
        public static final int dt_robot_error_tip_choose_push_time = 2131429138;
        public static final int dt_robot_error_tip_fill_name = 2131429139;
        public static final int dt_robot_error_tip_weather_region_load_error = 2131429140;
        public static final int dt_robot_general_question_answer = 2131429141;
        public static final int dt_robot_go_to_pc_finish = 2131429142;
        public static final int dt_robot_group_robot_over_limit = 2131429143;
        public static final int dt_robot_group_tip = 2131429144;
        public static final int dt_robot_list_empty_desc = 2131429145;
        public static final int dt_robot_menu_add_finished = 2131429146;
        public static final int dt_robot_mid_profile = 2131429147;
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
         * These seven dt_schedule names close the second run, 2131429657 through 2131429663. That
         * continues directly from 2131429656 on dt_picker_video_duration_over_title, not from the
         * entry above.
         */
        public static final int dt_schedule_audio = 2131429657;
        public static final int dt_schedule_file = 2131429658;
        public static final int dt_schedule_link = 2131429659;
        public static final int dt_schedule_mail = 2131429660;
        public static final int dt_schedule_oa = 2131429661;
        public static final int dt_schedule_pic = 2131429662;
        public static final int dt_schedule_space_file = 2131429663;
        /**
         * The main run resumes at 2131429171 and rises by one per name to 2131429216 on the last
         * field, 46 names. A name added after this line gets no value from its position. Its value
         * must not collide with any number already used in either run or by the two lone entries.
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

        /*
         * Every member is a static final int set from a literal, so Java inlines each value into any
         * class that reads it. Changing a number here has no effect on already-compiled callers until
         * they are recompiled too. Members are declared in character-code order of their names, not in
         * value order. Digits sort before uppercase, uppercase before '_', and '_' before lowercase,
         * so icon_2Dbarcode_pc, icon_Aa_fill and icon_a_fill fall in that sequence. New names should
         * keep that order, and existing values should not be shifted to make room. All values in this
         * class are distinct. Two equal values used as case labels in one switch would fail to
         * compile.
         */

        /**
         * The first run goes up by one per line, from 2131429217 here to 2131429246 at
         * dt_user_report_user, which makes 30 entries.
         */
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
         * These four values, 2131429964 to 2131429967, lie far above their neighbours. The name
         * order puts them here, but their values sit outside the surrounding run.
         */
        public static final int dt_video_record_record_at_least = 2131429964;
        public static final int dt_video_record_record_delete = 2131429965;
        public static final int dt_video_record_record_hold = 2131429966;
        public static final int dt_video_record_record_send = 2131429967;
        /**
         * The run picks up again at 2131429247, one above dt_user_report_user's 2131429246, so the
         * four entries above do not break its numbering.
         */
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
        /**
         * Names that no longer begin with dt_ continue the same numeric run. The prefix does not
         * choose the range.
         */
        public static final int edt_conversation_title = 2131429257;
        public static final int empty_conversation_content = 2131429258;
        public static final int empty_conversation_desc = 2131429259;
        public static final int empty_search_content = 2131429260;
        public static final int encrypt_conv = 2131429261;
        /**
         * This value is in the 21314341xx range while its neighbours are in the 21314292xx range.
         * The two ranges are interleaved purely by name order.
         */
        public static final int ensure = 2131434160;
        public static final int enter_safe_chat_model_2 = 2131429262;
        public static final int enter_the_name_of_group = 2131429263;
        public static final int enterprise_conv_create_msg = 2131429264;
        public static final int enterprise_conv_create_title = 2131429265;
        public static final int exit_app = 2131429266;
        public static final int experience = 2131429267;
        public static final int extract_img_txt = 2131429268;
        /**
         * This pair takes consecutive values, 2131434164 and 2131434165, from the higher range.
         */
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        public static final int file_count = 2131429269;
        /**
         * The daily and online hosts form an adjacent pair in which daily is one lower: 2131434167
         * and 2131434168. The upload pair at 2131434175/2131434176 and the gateway pair at
         * 2131434198/2131434199 follow the same pattern.
         */
        public static final int file_download_host_daily = 2131434167;
        public static final int file_download_host_online = 2131434168;
        public static final int file_upload_error_not_found = 2131429270;
        public static final int file_upload_error_too_large = 2131429271;
        public static final int file_upload_error_type = 2131429272;
        public static final int file_upload_host_daily = 2131434175;
        public static final int file_upload_host_online = 2131434176;
        /**
         * The lower-range run continues here at 2131429278 and then climbs one per line.
         */
        public static final int fileshelper_assistant_description = 2131429278;
        public static final int fileshelper_assistant_settings = 2131429279;
        public static final int fileshelper_logo_assistant = 2131429280;
        public static final int force_update = 2131429281;
        public static final int friday_shorthand = 2131429282;
        public static final int gateway_host_daily = 2131434198;
        public static final int gateway_host_online = 2131434199;
        public static final int group_extension_apps = 2131429283;
        public static final int group_qrcode = 2131429284;
        public static final int group_qrcode_verify_failed = 2131429285;
        /**
         * Its value, 2131429290, is higher than the four guide_ entries declared after it
         * (2131429286 to 2131429289), because "encrypt" sorts before "enterprise".
         * guide_text_i_know_that then continues at 2131429291, so the values around this entry are
         * a permutation, not a gap.
         */
        public static final int guide_encrypt_chat_conv_tips = 2131429290;
        public static final int guide_enterprise_conv_tips = 2131429286;
        public static final int guide_enterprise_dept_tips = 2131429287;
        public static final int guide_more = 2131429288;
        public static final int guide_setting = 2131429289;
        public static final int guide_text_i_know_that = 2131429291;
        /**
         * This and the next few entries come from the higher range with irregular steps:
         * 2131434217, 2131434219, 2131434224.
         */
        public static final int hello_world = 2131434217;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        public static final int hold_update = 2131429292;
        public static final int home_menu_create_conv_tips = 2131434224;
        public static final int home_menu_create_conversation = 2131429293;
        public static final int home_menu_item_conference = 2131429294;
        /**
         * From here to the end of the class, one value per line in unbroken sequence: 2131434229
         * up to 2131434565, which is 337 entries. A value can be worked out from its position.
         * icon_add is 48 lines below this one, so it is 2131434229 + 48 = 2131434277. Putting a
         * name in the middle of this block without renumbering would break that link. Renumbering
         * would change every value after it and, because of inlining, would need a rebuild of
         * every caller. "icn" sorts before "icon" because 'n' comes before 'o'.
         */
        public static final int icn_flash = 2131434229;
        /**
         * Entries with uppercase letters right after the prefix, from here through
         * icon_Y_work_fill, come before all-lowercase names such as icon_a_fill. This follows from
         * character-code order.
         */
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
         * The double underscore sorts before icon_calendar_afternoon because '_' has a lower code
         * than 'a'. That is why these four entries open the calendar group.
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
         * The name is used exactly as declared. A reference has to match its spelling character
         * for character or it will not compile.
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
        public static final int icon_clockcard = 2131434436;
        public static final int icon_clockin = 2131434437;
        public static final int icon_clockin_fail = 2131434438;
        public static final int icon_clockin_line = 2131434439;
        public static final int icon_clockin_succeed = 2131434440;
        public static final int icon_clockwise = 2131434441;
        public static final int icon_close = 2131434442;
        public static final int icon_closecamera_hov = 2131434443;
        public static final int icon_closeeye = 2131434444;
        public static final int icon_cloud_history = 2131434445;
        public static final int icon_cloud_history_fill = 2131434446;
        public static final int icon_cloudup = 2131434447;
        public static final int icon_cloudup_fill = 2131434448;
        public static final int icon_cmail = 2131434449;
        public static final int icon_coinpurse = 2131434450;
        public static final int icon_coinpurse_line = 2131434451;
        public static final int icon_collect = 2131434452;
        public static final int icon_collect_fill = 2131434453;
        public static final int icon_collectfile_fill = 2131434454;
        public static final int icon_combine = 2131434455;
        public static final int icon_come_go_fill = 2131434456;
        public static final int icon_comment_fill = 2131434457;
        public static final int icon_comment_line = 2131434458;
        public static final int icon_comments = 2131434459;
        public static final int icon_community = 2131434460;
        public static final int icon_community_line = 2131434461;
        public static final int icon_company_page = 2131434462;
        public static final int icon_compile = 2131434463;
        public static final int icon_compile_thick = 2131434464;
        public static final int icon_computer_fill = 2131434465;
        public static final int icon_conf_call_fill = 2131434466;
        public static final int icon_conf_video_fill = 2131434467;
        public static final int icon_conference = 2131434468;
        public static final int icon_conference_fill = 2131434469;
        public static final int icon_confm_line = 2131434470;
        public static final int icon_connect_bluetoo = 2131434471;
        public static final int icon_connection = 2131434472;
        public static final int icon_connection_shut = 2131434473;
        public static final int icon_consignee = 2131434474;
        public static final int icon_consult = 2131434475;
        public static final int icon_contact = 2131434476;
        public static final int icon_contact_fill = 2131434477;
        public static final int icon_content_fill = 2131434478;
        public static final int icon_continue_fill = 2131434479;
        public static final int icon_control = 2131434480;
        public static final int icon_cooperation = 2131434481;
        public static final int icon_cooperation_line = 2131434482;
        public static final int icon_copy = 2131434483;
        public static final int icon_copy_fill = 2131434484;
        public static final int icon_copylink_fill = 2131434485;
        public static final int icon_copylink_samll = 2131434486;
        public static final int icon_coupon_fill = 2131434487;
        public static final int icon_credit_fill = 2131434488;
        public static final int icon_cspace = 2131434489;
        public static final int icon_cspace_fill = 2131434490;
        public static final int icon_cspace_notrends = 2131434491;
        public static final int icon_cspace_nouse = 2131434492;
        public static final int icon_dail = 2131434493;
        public static final int icon_dail_fill = 2131434494;
        public static final int icon_dail_up_fill = 2131434495;
        public static final int icon_daildelet = 2131434496;
        public static final int icon_daildown = 2131434497;
        public static final int icon_dashedadd = 2131434498;
        public static final int icon_data_fill = 2131434499;
        public static final int icon_deadline = 2131434500;
        public static final int icon_decline_fill = 2131434501;
        public static final int icon_delete = 2131434502;
        public static final int icon_delete_fill = 2131434503;
        public static final int icon_delete_press = 2131434504;
        public static final int icon_deletet = 2131434505;
        public static final int icon_details = 2131434506;
        public static final int icon_details_fill = 2131434507;
        public static final int icon_develop_tool = 2131434508;
        public static final int icon_diagonal_lines = 2131434509;
        public static final int icon_dialrecord = 2131434510;
        public static final int icon_ding = 2131434511;
        public static final int icon_ding_ding_fill = 2131434512;
        public static final int icon_ding_fill = 2131434513;
        public static final int icon_ding_meeting = 2131434514;
        public static final int icon_ding_meeting_fi = 2131434515;
        public static final int icon_ding_task = 2131434516;
        public static final int icon_ding_task_fill = 2131434517;
        public static final int icon_dingattestation = 2131434518;
        public static final int icon_dingdelete = 2131434519;
        public static final int icon_dingplay_fill = 2131434520;
        public static final int icon_dingstop_fill = 2131434521;
        public static final int icon_dingtab = 2131434522;
        public static final int icon_dingtalk = 2131434523;
        public static final int icon_dingtalk_addres = 2131434524;
        public static final int icon_dingtalk_line = 2131434525;
        public static final int icon_dingtype_fill = 2131434526;
        public static final int icon_dingvoices_fill = 2131434527;
        public static final int icon_discern_fill = 2131434528;
        public static final int icon_discern_round_fill = 2131434529;
        public static final int icon_discovery = 2131434530;
        public static final int icon_discovery_fill = 2131434531;
        public static final int icon_dispose = 2131434532;
        public static final int icon_dmail = 2131434533;
        public static final int icon_dmail_fill = 2131434534;
        public static final int icon_doc = 2131434535;
        public static final int icon_doc_fill = 2131434536;
        public static final int icon_document_fill = 2131434537;
        public static final int icon_doneline = 2131434538;
        public static final int icon_double_triangle = 2131434539;
        public static final int icon_doublearrow = 2131434540;
        public static final int icon_down = 2131434541;
        public static final int icon_download = 2131434542;
        public static final int icon_draftpackup_line = 2131434543;
        public static final int icon_drawer = 2131434544;
        public static final int icon_dynamic = 2131434545;
        public static final int icon_eapp_close = 2131434546;
        public static final int icon_eapp_more = 2131434547;
        public static final int icon_ear_line = 2131434548;
        public static final int icon_edit = 2131434549;
        public static final int icon_efficiency_line = 2131434550;
        public static final int icon_eight = 2131434551;
        /**
         * The uppercase 'R' does not move this name, because the order is already settled at
         * "emoj" against "empt", and 'j' comes before 'p'.
         */
        public static final int icon_emojiReport_line = 2131434552;
        public static final int icon_empty_call = 2131434553;
        public static final int icon_empty_ding = 2131434554;
        public static final int icon_empty_dinghold = 2131434555;
        public static final int icon_empty_onebox = 2131434556;
        public static final int icon_empty_person_one = 2131434557;
        public static final int icon_empty_person_two = 2131434558;
        public static final int icon_eraser = 2131434559;
        public static final int icon_eskm = 2131434560;
        public static final int icon_essentials = 2131434561;
        public static final int icon_evaluate = 2131434562;
        public static final int icon_example_cn = 2131434563;
        public static final int icon_example_en = 2131434564;
        /**
         * This is the top of the contiguous icon run. All values in the class stay well below
         * Integer.MAX_VALUE, 2147483647, so there is no risk of overflow.
         */
        public static final int icon_example_fill = 2131434565;

        /*
         * Each field is static final with a constant initializer, so javac copies the number into
         * every class that reads it. If a value here changes, callers keep the old number until they
         * are recompiled. The same rule makes these fields valid as case labels in a switch. Names are
         * ordered by character code, and apart from one entry the values climb by exactly one in that
         * order.
         */

        /**
         * This is the start of the consecutive run. It ends at icon_sharespace = 2131435019, and
         * 2131435019 - 2131434566 = 453, so the run covers 454 values for 454 entries with no
         * gaps. A new entry needs a value no other field uses. Reusing a number makes two names
         * compare equal in any lookup or switch.
         */
        public final static int icon_excel_fill = 2131434566;
        public final static int icon_exchange = 2131434567;
        public final static int icon_exchange_fill = 2131434568;
        public final static int icon_exchangecard = 2131434569;
        public final static int icon_exclamation = 2131434570;
        public final static int icon_exclusive_fill = 2131434571;
        public final static int icon_expand_face = 2131434572;
        public final static int icon_expand_line = 2131434573;
        public final static int icon_expire = 2131434574;
        public final static int icon_explore = 2131434575;
        public final static int icon_exponent = 2131434576;
        public final static int icon_exportroster_fill = 2131434577;
        public final static int icon_eye = 2131434578;
        public final static int icon_eyes_line = 2131434579;
        public final static int icon_face = 2131434580;
        public final static int icon_face_fill = 2131434581;
        public final static int icon_facebook_fill = 2131434582;
        public final static int icon_facegroup = 2131434583;
        public final static int icon_facegroup_fill = 2131434584;
        public final static int icon_facestore = 2131434585;
        public final static int icon_fdisplay = 2131434586;
        public final static int icon_feed = 2131434587;
        public final static int icon_feeds = 2131434588;
        public final static int icon_female_fill = 2131434589;
        public final static int icon_file = 2131434590;
        public final static int icon_file_fill = 2131434591;
        public final static int icon_file_noprompt = 2131434592;
        public final static int icon_filelock = 2131434593;
        public final static int icon_filesafe = 2131434594;
        /**
         * Uppercase letters sort before lowercase ones ('L' is 76, 'a' is 97). That is why
         * icon_fill_Later (2131434595) comes just before icon_fill_at (2131434596). A new name
         * goes where this case-sensitive order puts it.
         */
        public final static int icon_fill_Later = 2131434595;
        public final static int icon_fill_at = 2131434596;
        public final static int icon_filter = 2131434597;
        public final static int icon_filter_fill = 2131434598;
        public final static int icon_findgroup_fill = 2131434599;
        public final static int icon_fire_fill = 2131434600;
        public final static int icon_five = 2131434601;
        public final static int icon_flash_auto = 2131434602;
        public final static int icon_flash_off = 2131434603;
        public final static int icon_flash_on = 2131434604;
        public final static int icon_flashlight_off = 2131434605;
        public final static int icon_flashlight_on = 2131434606;
        public final static int icon_flipcamera_fill = 2131434607;
        public final static int icon_focusoff = 2131434608;
        public final static int icon_focuson = 2131434609;
        public final static int icon_focusover = 2131434610;
        public final static int icon_folder_add = 2131434611;
        public final static int icon_foot = 2131434612;
        public final static int icon_foot_fill = 2131434613;
        public final static int icon_force_close = 2131434614;
        public final static int icon_forward_fill = 2131434615;
        public final static int icon_forward_left_fill = 2131434616;
        public final static int icon_found = 2131434617;
        public final static int icon_found_fill = 2131434618;
        public final static int icon_four = 2131434619;
        public final static int icon_framework = 2131434620;
        public final static int icon_friends = 2131434621;
        public final static int icon_fscreen = 2131434622;
        public final static int icon_full_screen = 2131434623;
        public final static int icon_fullscreen_line = 2131434624;
        public final static int icon_function = 2131434625;
        public final static int icon_gallery_line = 2131434626;
        public final static int icon_garbage = 2131434627;
        public final static int icon_gather_fill = 2131434628;
        public final static int icon_genius = 2131434629;
        public final static int icon_gif = 2131434630;
        public final static int icon_gift = 2131434631;
        public final static int icon_gift_fill = 2131434632;
        public final static int icon_gl_finger = 2131434633;
        public final static int icon_glass = 2131434634;
        public final static int icon_glass_fill = 2131434635;
        public final static int icon_gm = 2131434636;
        public final static int icon_gm_fill = 2131434637;
        public final static int icon_goodmorning = 2131434638;
        public final static int icon_goodnight = 2131434639;
        public final static int icon_gps_fill = 2131434640;
        public final static int icon_group = 2131434641;
        public final static int icon_group_fill = 2131434642;
        public final static int icon_group_live = 2131434643;
        public final static int icon_groupcollection_fill = 2131434644;
        public final static int icon_groupfriends_fill = 2131434645;
        public final static int icon_grouptask = 2131434646;
        public final static int icon_grouptask_fill = 2131434647;
        public final static int icon_h_loading = 2131434648;
        public final static int icon_hand = 2131434649;
        public final static int icon_hangup_line = 2131434650;
        public final static int icon_hardware = 2131434651;
        public final static int icon_hardware_fill = 2131434652;
        public final static int icon_hash = 2131434653;
        public final static int icon_help_fill = 2131434654;
        public final static int icon_historyfile = 2131434655;
        public final static int icon_holiday_fill = 2131434656;
        public final static int icon_home = 2131434657;
        public final static int icon_homepage = 2131434658;
        public final static int icon_homepage_fill = 2131434659;
        public final static int icon_horn = 2131434660;
        public final static int icon_hr_fill = 2131434661;
        public final static int icon_hrm_fill = 2131434662;
        /**
         * icon_iPad sorts before icon_id because 'P' (80) precedes 'd' (100). Case is kept exactly
         * as written, so a reference must spell it icon_iPad.
         */
        public final static int icon_iPad = 2131434663;
        public final static int icon_id = 2131434664;
        public final static int icon_im_camera = 2131434665;
        public final static int icon_im_face = 2131434666;
        public final static int icon_im_keyboard = 2131434667;
        public final static int icon_im_more = 2131434668;
        public final static int icon_im_voice = 2131434669;
        public final static int icon_importroster_fill = 2131434670;
        public final static int icon_imtop = 2131434671;
        public final static int icon_inbox = 2131434672;
        public final static int icon_inbox_fill = 2131434673;
        public final static int icon_index = 2131434674;
        public final static int icon_index_line = 2131434675;
        public final static int icon_inform = 2131434676;
        public final static int icon_inform_fill = 2131434677;
        public final static int icon_international_call = 2131434678;
        public final static int icon_intoapp = 2131434679;
        public final static int icon_invite = 2131434680;
        public final static int icon_invite_fill = 2131434681;
        public final static int icon_invitefriends_fill = 2131434682;
        public final static int icon_invoice = 2131434683;
        public final static int icon_joingroup = 2131434684;
        /**
         * icon_joingroup_flii is spelled as shown. It is a separate field from any name ending in
         * _fill and has its own value, 2131434685.
         */
        public final static int icon_joingroup_flii = 2131434685;
        public final static int icon_journal = 2131434686;
        public final static int icon_journal_fill = 2131434687;
        public final static int icon_journal_line = 2131434688;
        public final static int icon_keyboard = 2131434689;
        public final static int icon_keyboard_hide = 2131434690;
        public final static int icon_ku_fill = 2131434691;
        public final static int icon_lab = 2131434692;
        public final static int icon_later_shortway_line = 2131434693;
        public final static int icon_launch_page = 2131434694;
        /**
         * icon_launch_page_fil (2131434695) and icon_launch_page_fill (2131434696) are two
         * distinct fields with adjacent values. Using one in place of the other compiles but
         * yields a different number.
         */
        public final static int icon_launch_page_fil = 2131434695;
        public final static int icon_launch_page_fill = 2131434696;
        public final static int icon_layout = 2131434697;
        public final static int icon_leave_fill = 2131434698;
        public final static int icon_left = 2131434699;
        public final static int icon_lightning = 2131434700;
        public final static int icon_lightning_fill = 2131434701;
        public final static int icon_likegood = 2131434702;
        public final static int icon_likegood_fill = 2131434703;
        public final static int icon_line = 2131434704;
        public final static int icon_line_data = 2131434705;
        public final static int icon_line_live_cross = 2131434706;
        public final static int icon_link = 2131434707;
        public final static int icon_list = 2131434708;
        public final static int icon_list_smart_device = 2131434709;
        public final static int icon_little_taget = 2131434710;
        public final static int icon_live = 2131434711;
        public final static int icon_live_fill = 2131434712;
        public final static int icon_loca = 2131434713;
        public final static int icon_locatechat = 2131434714;
        public final static int icon_location = 2131434715;
        public final static int icon_location_fill = 2131434716;
        public final static int icon_locform_fill = 2131434717;
        public final static int icon_lock_fill = 2131434718;
        public final static int icon_login_eye = 2131434719;
        public final static int icon_login_face = 2131434720;
        public final static int icon_login_password_eye = 2131434721;
        public final static int icon_logo = 2131434722;
        public final static int icon_loose_change_fill = 2131434723;
        public final static int icon_m2 = 2131434724;
        public final static int icon_mail_read_fill = 2131434725;
        public final static int icon_mail_setting = 2131434726;
        public final static int icon_male_fill = 2131434727;
        public final static int icon_manage_fill = 2131434728;
        public final static int icon_mask_fill = 2131434729;
        public final static int icon_medal = 2131434730;
        public final static int icon_medal_fill = 2131434731;
        public final static int icon_medal_hidden = 2131434732;
        public final static int icon_medal_list = 2131434733;
        public final static int icon_medal_open = 2131434734;
        public final static int icon_meeting = 2131434735;
        public final static int icon_meeting_fill = 2131434736;
        public final static int icon_meeting_signin = 2131434737;
        /**
         * icon_meeting_signin_ keeps its trailing underscore and holds 2131434738. That is one
         * more than icon_meeting_signin at 2131434737, so the two names are not interchangeable.
         */
        public final static int icon_meeting_signin_ = 2131434738;
        public final static int icon_meetingroom = 2131434739;
        public final static int icon_meetinground = 2131434740;
        public final static int icon_member = 2131434741;
        public final static int icon_member_fill = 2131434742;
        public final static int icon_memo = 2131434743;
        public final static int icon_message = 2131434744;
        public final static int icon_message_fill = 2131434745;
        /**
         * The iOS9 entries sort ahead of icon_message_read and icon_message_unread because 'i'
         * precedes 'r' and 'u'. Their values follow that order, 2131434746 through 2131434749.
         */
        public final static int icon_message_iOS9_read = 2131434746;
        public final static int icon_message_iOS9_unread = 2131434747;
        public final static int icon_message_read = 2131434748;
        public final static int icon_message_unread = 2131434749;
        public final static int icon_microphone = 2131434750;
        public final static int icon_mine = 2131434751;
        public final static int icon_mine_fill = 2131434752;
        public final static int icon_miniapp = 2131434753;
        public final static int icon_miniapp_full = 2131434754;
        public final static int icon_minimize = 2131434755;
        public final static int icon_mobilephone = 2131434756;
        public final static int icon_mobilephone_fill = 2131434757;
        public final static int icon_module = 2131434758;
        public final static int icon_module_fill = 2131434759;
        public final static int icon_moments_fill = 2131434760;
        public final static int icon_more = 2131434761;
        public final static int icon_more_group_fill = 2131434762;
        public final static int icon_more_line = 2131434763;
        public final static int icon_more_two_fill = 2131434764;
        public final static int icon_morephoto = 2131434765;
        public final static int icon_mosaic = 2131434766;
        public final static int icon_move = 2131434767;
        public final static int icon_multiset = 2131434768;
        public final static int icon_music = 2131434769;
        public final static int icon_mustsee = 2131434770;
        public final static int icon_mute = 2131434771;
        public final static int icon_mute_all = 2131434772;
        public final static int icon_mute_fill = 2131434773;
        public final static int icon_mute_line = 2131434774;
        public final static int icon_mute_play = 2131434775;
        public final static int icon_muteoff_fill = 2131434776;
        public final static int icon_mutiwindow_back_line = 2131434777;
        public final static int icon_mutiwindow_home_line = 2131434778;
        public final static int icon_mutiwindow_line = 2131434779;
        public final static int icon_namecard = 2131434780;
        public final static int icon_namecard_fill = 2131434781;
        public final static int icon_new_people_add = 2131434782;
        public final static int icon_new_recruit = 2131434783;
        public final static int icon_new_recruit_fill = 2131434784;
        public final static int icon_newapplication_fill = 2131434785;
        public final static int icon_newding = 2131434786;
        public final static int icon_newfriend_fill = 2131434787;
        public final static int icon_newgroup = 2131434788;
        public final static int icon_newgroup_fill = 2131434789;
        public final static int icon_next_arrow = 2131434790;
        public final static int icon_nine = 2131434791;
        public final static int icon_no_people_fill = 2131434792;
        public final static int icon_nocertification_fill = 2131434793;
        public final static int icon_nomemo = 2131434794;
        public final static int icon_nonotice = 2131434795;
        public final static int icon_noprotect_fill = 2131434796;
        public final static int icon_normalphone_fill = 2131434797;
        public final static int icon_notice = 2131434798;
        public final static int icon_notice_feeds = 2131434799;
        public final static int icon_notice_fill = 2131434800;
        public final static int icon_notice_round_fill = 2131434801;
        public final static int icon_nowifi = 2131434802;
        public final static int icon_num_eight = 2131434803;
        public final static int icon_num_five = 2131434804;
        public final static int icon_num_four = 2131434805;
        public final static int icon_num_nine = 2131434806;
        public final static int icon_num_one = 2131434807;
        public final static int icon_num_seven = 2131434808;
        public final static int icon_num_six = 2131434809;
        public final static int icon_num_three = 2131434810;
        public final static int icon_num_two = 2131434811;
        public final static int icon_num_zero = 2131434812;
        public final static int icon_number_one = 2131434813;
        public final static int icon_number_three = 2131434814;
        public final static int icon_number_two = 2131434815;
        public final static int icon_official = 2131434816;
        public final static int icon_official_certif = 2131434817;
        public final static int icon_one = 2131434818;
        /**
         * The double underscore is part of both icon_onebox__arrow names. A single-underscore
         * spelling does not match either field.
         */
        public final static int icon_onebox__arrow_down = 2131434819;
        public final static int icon_onebox__arrow_up = 2131434820;
        public final static int icon_online_editing = 2131434821;
        public final static int icon_organize_fill = 2131434822;
        public final static int icon_orientation_fill = 2131434823;
        public final static int icon_original = 2131434824;
        public final static int icon_otherapp = 2131434825;
        public final static int icon_outline = 2131434826;
        public final static int icon_overtime_fill = 2131434827;
        public final static int icon_overturn = 2131434828;
        public final static int icon_packup_line = 2131434829;
        public final static int icon_packup_text = 2131434830;
        public final static int icon_paint = 2131434831;
        public final static int icon_password = 2131434832;
        public final static int icon_patriarch = 2131434833;
        public final static int icon_pause = 2131434834;
        public final static int icon_pause_fill = 2131434835;
        public final static int icon_payment = 2131434836;
        public final static int icon_pc_access = 2131434837;
        public final static int icon_pc_copy = 2131434838;
        public final static int icon_pc_download = 2131434839;
        public final static int icon_pc_folder_add = 2131434840;
        public final static int icon_pc_folder_uploa = 2131434841;
        public final static int icon_pc_invite = 2131434842;
        public final static int icon_pc_online_edit = 2131434843;
        public final static int icon_pc_rename = 2131434844;
        public final static int icon_pc_sharelink = 2131434845;
        public final static int icon_pc_sort = 2131434846;
        public final static int icon_pc_sync = 2131434847;
        public final static int icon_pc_synced = 2131434848;
        public final static int icon_pc_transpond = 2131434849;
        public final static int icon_pc_upload = 2131434850;
        public final static int icon_pen = 2131434851;
        public final static int icon_pen_edit = 2131434852;
        public final static int icon_people_fill = 2131434853;
        public final static int icon_person_ding = 2131434854;
        public final static int icon_person_message = 2131434855;
        public final static int icon_person_phone = 2131434856;
        public final static int icon_person_secret = 2131434857;
        public final static int icon_person_secret_three = 2131434858;
        public final static int icon_person_secret_two = 2131434859;
        public final static int icon_person_write = 2131434860;
        public final static int icon_personcard = 2131434861;
        public final static int icon_personcard_pc = 2131434862;
        public final static int icon_personclock = 2131434863;
        public final static int icon_personclock_fill = 2131434864;
        public final static int icon_personwarm = 2131434865;
        public final static int icon_personwarm_fill = 2131434866;
        public final static int icon_petal = 2131434867;
        public final static int icon_ph_unvideo_fill = 2131434868;
        public final static int icon_ph_video_fill = 2131434869;
        public final static int icon_phone = 2131434870;
        public final static int icon_phone_fill = 2131434871;
        public final static int icon_phonefriends_fill = 2131434872;
        public final static int icon_phonemeeting = 2131434873;
        public final static int icon_phonemeeting_fi = 2131434874;
        public final static int icon_phoneperson_fill = 2131434875;
        public final static int icon_photo = 2131434876;
        public final static int icon_photo_fill = 2131434877;
        public final static int icon_piczoomin = 2131434878;
        public final static int icon_piczoomout = 2131434879;
        public final static int icon_ping_fill = 2131434880;
        public final static int icon_plaint = 2131434881;
        public final static int icon_play = 2131434882;
        public final static int icon_play_arrow = 2131434883;
        public final static int icon_prform_fill = 2131434884;
        public final static int icon_principal = 2131434885;
        public final static int icon_print = 2131434886;
        public final static int icon_printer = 2131434887;
        public final static int icon_prohibt_line = 2131434888;
        public final static int icon_project = 2131434889;
        public final static int icon_protect_fill = 2131434890;
        public final static int icon_qq = 2131434891;
        public final static int icon_qq_fill = 2131434892;
        public final static int icon_qrcodebrand = 2131434893;
        public final static int icon_question = 2131434894;
        public final static int icon_quickreply_fill = 2131434895;
        public final static int icon_railway = 2131434896;
        public final static int icon_ranklist = 2131434897;
        public final static int icon_read = 2131434898;
        public final static int icon_readlog_fill = 2131434899;
        public final static int icon_realname_fill = 2131434900;
        public final static int icon_receipt_fill = 2131434901;
        public final static int icon_receipt_over_fill = 2131434902;
        public final static int icon_recharge = 2131434903;
        public final static int icon_record_fill = 2131434904;
        public final static int icon_recorder_fill = 2131434905;
        public final static int icon_recover = 2131434906;
        public final static int icon_recover_fill = 2131434907;
        public final static int icon_redpacket = 2131434908;
        public final static int icon_redpacket_fill = 2131434909;
        public final static int icon_refresh = 2131434910;
        public final static int icon_refused = 2131434911;
        public final static int icon_register = 2131434912;
        public final static int icon_reject_fill = 2131434913;
        public final static int icon_relationship = 2131434914;
        public final static int icon_relevance = 2131434915;
        public final static int icon_relevance_new = 2131434916;
        public final static int icon_remark = 2131434917;
        public final static int icon_remark_fill = 2131434918;
        public final static int icon_remind = 2131434919;
        public final static int icon_remind_fill = 2131434920;
        public final static int icon_removedialogue = 2131434921;
        public final static int icon_reorder_fill = 2131434922;
        public final static int icon_repeat = 2131434923;
        public final static int icon_replay = 2131434924;
        public final static int icon_reply = 2131434925;
        public final static int icon_reply_fill = 2131434926;
        public final static int icon_replyall = 2131434927;
        public final static int icon_replyall_fill = 2131434928;
        public final static int icon_replymessage = 2131434929;
        public final static int icon_report = 2131434930;
        public final static int icon_report_fill = 2131434931;
        public final static int icon_return = 2131434932;
        public final static int icon_return_fill = 2131434933;
        public final static int icon_revise = 2131434934;
        public final static int icon_revise_fill = 2131434935;
        public final static int icon_revocation = 2131434936;
        public final static int icon_right = 2131434937;
        public final static int icon_right_fill = 2131434938;
        public final static int icon_right_line = 2131434939;
        public final static int icon_right_thick = 2131434940;
        public final static int icon_rise_fill = 2131434941;
        public final static int icon_riskcheck_fill = 2131434942;
        /**
         * icon_robot_creator is the only entry outside the consecutive run. Its value, 2131429295,
         * is 2131434942 - 2131429295 = 5647 below the entry before it. The next entry,
         * icon_robot_fill, picks the run back up at 2131434943. So a range test from 2131434566 to
         * 2131435019 does not include this field, and its value cannot be found by counting from a
         * neighbour.
         */
        public final static int icon_robot_creator = 2131429295;
        /**
         * The run continues here, one above icon_riskcheck_fill at 2131434942. Every field from
         * this one to icon_sharespace keeps the plus-one step.
         */
        public final static int icon_robot_fill = 2131434943;
        public final static int icon_robot_round_fill = 2131434944;
        public final static int icon_robot_two_round_fill = 2131434945;
        public final static int icon_round = 2131434946;
        public final static int icon_round_fill = 2131434947;
        public final static int icon_round_wifi = 2131434948;
        public final static int icon_roundadd = 2131434949;
        public final static int icon_roundadd_fill = 2131434950;
        public final static int icon_roundarrow_left = 2131434951;
        /**
         * icon_roundarrow_righ is spelled as shown and holds 2131434952. A reference spelled
         * icon_roundarrow_right does not compile against this class.
         */
        public final static int icon_roundarrow_righ = 2131434952;
        public final static int icon_roundclose = 2131434953;
        public final static int icon_roundclose_fill = 2131434954;
        public final static int icon_roundclose_thick = 2131434955;
        public final static int icon_roundcopy_fill = 2131434956;
        public final static int icon_rounddown = 2131434957;
        public final static int icon_roundgarbage_fill = 2131434958;
        public final static int icon_roundreduce = 2131434959;
        public final static int icon_roundreduce_fill = 2131434960;
        /**
         * icon_roundservice_fi is spelled as shown. It is the only roundservice entry here, at
         * 2131434961.
         */
        public final static int icon_roundservice_fi = 2131434961;
        public final static int icon_roundshare = 2131434962;
        public final static int icon_roundshare_fill = 2131434963;
        public final static int icon_roundwork_fill = 2131434964;
        public final static int icon_safe_fill = 2131434965;
        public final static int icon_safecenter_fill = 2131434966;
        public final static int icon_safety = 2131434967;
        public final static int icon_safety_fill = 2131434968;
        public final static int icon_safety_round_fill = 2131434969;
        public final static int icon_save_fill = 2131434970;
        public final static int icon_save_shut = 2131434971;
        public final static int icon_savecellphone = 2131434972;
        public final static int icon_savecellphone_fill = 2131434973;
        public final static int icon_savememo = 2131434974;
        public final static int icon_savereplay = 2131434975;
        public final static int icon_scan = 2131434976;
        public final static int icon_scan_fill = 2131434977;
        public final static int icon_scan_namecard = 2131434978;
        public final static int icon_scanfriends_fill = 2131434979;
        public final static int icon_school = 2131434980;
        public final static int icon_school_line = 2131434981;
        public final static int icon_school_round = 2131434982;
        public final static int icon_screenshot = 2131434983;
        public final static int icon_search = 2131434984;
        public final static int icon_search_fill = 2131434985;
        public final static int icon_searchfriends_fill = 2131434986;
        public final static int icon_secret = 2131434987;
        public final static int icon_secret_fill = 2131434988;
        public final static int icon_secretbubble = 2131434989;
        public final static int icon_secretbubble_fill = 2131434990;
        public final static int icon_securecall = 2131434991;
        public final static int icon_security_face = 2131434992;
        public final static int icon_seelog = 2131434993;
        public final static int icon_seelog_fill = 2131434994;
        public final static int icon_sel_triangle_fill = 2131434995;
        public final static int icon_select_download = 2131434996;
        public final static int icon_send = 2131434997;
        public final static int icon_send_fill = 2131434998;
        /**
         * icon_send_plane is 2131434999, and icon_sendcontacts is 2131435000. The step across the
         * thousands boundary is still plus one, so arithmetic over the run need not treat it
         * specially.
         */
        public final static int icon_send_plane = 2131434999;
        public final static int icon_sendcontacts = 2131435000;
        public final static int icon_sender = 2131435001;
        public final static int icon_sendfile = 2131435002;
        public final static int icon_service = 2131435003;
        public final static int icon_service_fill = 2131435004;
        public final static int icon_servicecenter_fill = 2131435005;
        public final static int icon_servicewindow_fill = 2131435006;
        public final static int icon_setting = 2131435007;
        public final static int icon_setting_fill = 2131435008;
        public final static int icon_settinground_fill = 2131435009;
        public final static int icon_seven = 2131435010;
        public final static int icon_shakehand_fill = 2131435011;
        public final static int icon_shakehands = 2131435012;
        public final static int icon_shakehands_fill = 2131435013;
        public final static int icon_share = 2131435014;
        public final static int icon_share_fill = 2131435015;
        public final static int icon_share_new = 2131435016;
        public final static int icon_share_new_fill = 2131435017;
        public final static int icon_sharelink = 2131435018;
        /**
         * This is the last and highest field. Any loop or range check over the run that stops
         * before 2131435019 skips icon_sharespace.
         */
        public final static int icon_sharespace = 2131435019;

      /*
       * Every member is a static final int set from a literal, so each is a compile-time constant that
       * Java copies into the bytecode of any class that reads it. A changed value reaches a caller
       * only after that caller is recompiled; until then it keeps the old number. No two constants
       * here share a value, so any of them can sit together as case labels in one switch. A duplicate
       * added anywhere would make such a switch fail to compile.
       */


    /**
     * From here to icon_zoom the values run gaplessly in steps of one, so each equals 2131435020
     * plus its position in the run. icon_shield at position 1 is 2131435021, and icon_zoom at
     * position 233 is 2131435253, which makes 234 entries. Code that reaches an icon by adding an
     * offset to icon_sharespace_fill holds only while this run stays unbroken and in this order.
     */
    public static final int icon_sharespace_fill = 2131435020;

    public static final int icon_shield = 2131435021;

    public static final int icon_shop_fill = 2131435022;

    public static final int icon_signal = 2131435023;

    public static final int icon_signal_fill = 2131435024;

    public static final int icon_signalweak = 2131435025;

    public static final int icon_signin = 2131435026;

    public static final int icon_signin_fill = 2131435027;

    public static final int icon_signin_line = 2131435028;

    public static final int icon_sim = 2131435029;

    public static final int icon_sim_fill = 2131435030;

    public static final int icon_simcard_one = 2131435031;

    public static final int icon_simcard_two = 2131435032;

    public static final int icon_six = 2131435033;

    public static final int icon_sketch = 2131435034;

    public static final int icon_sketch_fill = 2131435035;

    public static final int icon_skin = 2131435036;

    public static final int icon_skin_fill = 2131435037;

    public static final int icon_smile = 2131435038;

    public static final int icon_sms = 2131435039;

    public static final int icon_sound_off = 2131435040;

    public static final int icon_sound_off_fill = 2131435041;

    public static final int icon_soundtrack = 2131435042;

    public static final int icon_speakeoff_line = 2131435043;

    public static final int icon_speaker = 2131435044;

    public static final int icon_speaker_fill = 2131435045;

    public static final int icon_speaker_line = 2131435046;

    public static final int icon_speakeroff_fill = 2131435047;

    public static final int icon_speakeron_line = 2131435048;

    public static final int icon_speaking_fill = 2131435049;

    public static final int icon_speech = 2131435050;

    public static final int icon_speechinput = 2131435051;

    public static final int icon_sponsor = 2131435052;

    public static final int icon_sport = 2131435053;

    public static final int icon_square = 2131435054;

    public static final int icon_square_fill = 2131435055;

    public static final int icon_star = 2131435056;

    public static final int icon_star_fill = 2131435057;

    public static final int icon_starcancel_fill = 2131435058;

    public static final int icon_starfriends = 2131435059;

    public static final int icon_statistics = 2131435060;

    public static final int icon_statistics_fill = 2131435061;

    public static final int icon_sticky_to_top = 2131435062;

    public static final int icon_study = 2131435063;

    public static final int icon_study_fill = 2131435064;

    public static final int icon_subordinate = 2131435065;

    public static final int icon_subordinate_fill = 2131435066;

    public static final int icon_subscribe_fill = 2131435067;

    public static final int icon_summary = 2131435068;

    public static final int icon_sunglasses = 2131435069;

    public static final int icon_suspend = 2131435070;

    public static final int icon_sw_machine_fill = 2131435071;

    public static final int icon_sw_power_fill = 2131435072;

    public static final int icon_sw_relevance_fill = 2131435073;

    public static final int icon_switch_fullscreen = 2131435074;

    public static final int icon_switchcamera = 2131435075;

    public static final int icon_switchcamera_line = 2131435076;

    public static final int icon_syncdisk = 2131435077;

    public static final int icon_synergy = 2131435078;

    public static final int icon_synergy_fill = 2131435079;

    public static final int icon_tag = 2131435080;

    public static final int icon_tag_color = 2131435081;

    public static final int icon_tag_color_select = 2131435082;

    public static final int icon_tag_empty_fill = 2131435083;

    public static final int icon_tagcolor = 2131435084;

    public static final int icon_taget = 2131435085;

    public static final int icon_task = 2131435086;

    public static final int icon_task_checkbox_done_mobile = 2131435087;

    public static final int icon_task_checkbox_undo_mobile = 2131435088;

    public static final int icon_task_connect = 2131435089;

    public static final int icon_task_done = 2131435090;

    public static final int icon_task_done_fill = 2131435091;

    public static final int icon_task_fill = 2131435092;

    public static final int icon_task_square_fill = 2131435093;

    public static final int icon_task_square_line = 2131435094;

    public static final int icon_tax_number = 2131435095;

    public static final int icon_tb_menu_fill = 2131435096;

    public static final int icon_tb_redpacket = 2131435097;

    public static final int icon_tb_redpacket_fi = 2131435098;

    public static final int icon_tb_shop_fill = 2131435099;

    public static final int icon_tb_text_fill = 2131435100;

    public static final int icon_tb_ticket = 2131435101;

    public static final int icon_tb_ticket_fill = 2131435102;

    public static final int icon_telecontrol = 2131435103;

    public static final int icon_texttop = 2131435104;

    public static final int icon_three = 2131435105;

    public static final int icon_threeline_fill = 2131435106;

    public static final int icon_tie = 2131435107;

    public static final int icon_tip = 2131435108;

    public static final int icon_tip_bubble_fill = 2131435109;

    public static final int icon_today_en_fill = 2131435110;

    public static final int icon_today_fill = 2131435111;

    public static final int icon_todo = 2131435112;

    public static final int icon_top = 2131435113;

    public static final int icon_topic = 2131435114;

    public static final int icon_towards_merge = 2131435115;

    /**
     * The trailing underscore is part of this identifier, and every reference must spell it
     * exactly so. Dropping it names a different constant that does not exist here.
     */
    public static final int icon_towards_single_ = 2131435116;

    public static final int icon_translate = 2131435117;

    public static final int icon_transpond = 2131435118;

    public static final int icon_transpond_fill = 2131435119;

    public static final int icon_transport_line = 2131435120;

    public static final int icon_trashcan = 2131435121;

    public static final int icon_trashcan_fill = 2131435122;

    public static final int icon_trip_fill = 2131435123;

    public static final int icon_trophy_fill = 2131435124;

    public static final int icon_trumpet_fill = 2131435125;

    public static final int icon_two = 2131435126;

    public static final int icon_unicom = 2131435127;

    public static final int icon_univerisity = 2131435128;

    public static final int icon_unlock = 2131435129;

    public static final int icon_unlock_fill = 2131435130;

    public static final int icon_unmute_line = 2131435131;

    public static final int icon_unprohibit_line = 2131435132;

    public static final int icon_unwatch = 2131435133;

    public static final int icon_up = 2131435134;

    public static final int icon_upload = 2131435135;

    public static final int icon_video = 2131435136;

    public static final int icon_video_fill = 2131435137;

    public static final int icon_videomeeting = 2131435138;

    public static final int icon_videooff_line = 2131435139;

    public static final int icon_videoon_line = 2131435140;

    public static final int icon_videoplay = 2131435141;

    public static final int icon_videoplay_fill = 2131435142;

    public static final int icon_viewmore = 2131435143;

    public static final int icon_vip_fill = 2131435144;

    public static final int icon_voice = 2131435145;

    public static final int icon_voice_arrow = 2131435146;

    public static final int icon_voice_fill = 2131435147;

    public static final int icon_voice_to_text = 2131435148;

    public static final int icon_voicephone_fill = 2131435149;

    public static final int icon_voip = 2131435150;

    public static final int icon_voip_bluetooth_fill = 2131435151;

    public static final int icon_voip_bluetooth_select_fill = 2131435152;

    public static final int icon_voipphone = 2131435153;

    public static final int icon_volume_up = 2131435154;

    public static final int icon_vote_fill = 2131435155;

    public static final int icon_vote_line = 2131435156;

    public static final int icon_wallet = 2131435157;

    public static final int icon_warn = 2131435158;

    public static final int icon_warn_fill = 2131435159;

    public static final int icon_warning = 2131435160;

    public static final int icon_watch = 2131435161;

    public static final int icon_watchpost = 2131435162;

    public static final int icon_watchpost_fill = 2131435163;

    public static final int icon_wd_addfollowing = 2131435164;

    public static final int icon_wd_allstrokes = 2131435165;

    public static final int icon_wd_areafollow = 2131435166;

    public static final int icon_wd_arrow = 2131435167;

    public static final int icon_wd_at = 2131435168;

    public static final int icon_wd_automaticlin = 2131435169;

    public static final int icon_wd_backgroundco = 2131435170;

    public static final int icon_wd_bold = 2131435171;

    public static final int icon_wd_bothsidesali = 2131435172;

    public static final int icon_wd_bottomalignm = 2131435173;

    public static final int icon_wd_bottomstroke = 2131435174;

    public static final int icon_wd_cellsetting = 2131435175;

    public static final int icon_wd_centeralignm = 2131435176;

    public static final int icon_wd_centerstroke = 2131435177;

    public static final int icon_wd_check_box = 2131435178;

    public static final int icon_wd_clearformat = 2131435179;

    public static final int icon_wd_close = 2131435180;

    public static final int icon_wd_decrease = 2131435181;

    public static final int icon_wd_decreaseinde = 2131435182;

    public static final int icon_wd_deleteallfol = 2131435183;

    public static final int icon_wd_deletecolumn = 2131435184;

    public static final int icon_wd_deleteline = 2131435185;

    public static final int icon_wd_expandkeyboa = 2131435186;

    public static final int icon_wd_face_line = 2131435187;

    public static final int icon_wd_finish = 2131435188;

    public static final int icon_wd_follow = 2131435189;

    public static final int icon_wd_font = 2131435190;

    public static final int icon_wd_fontcolor = 2131435191;

    public static final int icon_wd_fontsize = 2131435192;

    public static final int icon_wd_framecolor = 2131435193;

    public static final int icon_wd_framestyle = 2131435194;

    public static final int icon_wd_function = 2131435195;

    public static final int icon_wd_hidefollowin = 2131435196;

    public static final int icon_wd_increase = 2131435197;

    public static final int icon_wd_increaseinde = 2131435198;

    public static final int icon_wd_insertcell = 2131435199;

    public static final int icon_wd_insertcolumnleft = 2131435200;

    public static final int icon_wd_insertcolumnright = 2131435201;

    public static final int icon_wd_inserthorizo = 2131435202;

    public static final int icon_wd_insertlinebo = 2131435203;

    public static final int icon_wd_insertlineto = 2131435204;

    public static final int icon_wd_insertlink = 2131435205;

    public static final int icon_wd_insertpictur = 2131435206;

    public static final int icon_wd_insertsheet = 2131435207;

    public static final int icon_wd_italic = 2131435208;

    public static final int icon_wd_leftalignmen = 2131435209;

    public static final int icon_wd_leftarrow = 2131435210;

    public static final int icon_wd_leftstroke = 2131435211;

    public static final int icon_wd_mergecell = 2131435212;

    public static final int icon_wd_nonstroke = 2131435213;

    public static final int icon_wd_orderedlist = 2131435214;

    public static final int icon_wd_packupkeyboa = 2131435215;

    public static final int icon_wd_paragraph = 2131435216;

    public static final int icon_wd_redo = 2131435217;

    public static final int icon_wd_rightalignme = 2131435218;

    public static final int icon_wd_rightstroke = 2131435219;

    public static final int icon_wd_splitcell = 2131435220;

    public static final int icon_wd_strikethroug = 2131435221;

    public static final int icon_wd_strokearound = 2131435222;

    public static final int icon_wd_topalignment = 2131435223;

    public static final int icon_wd_topstroke = 2131435224;

    public static final int icon_wd_triangle = 2131435225;

    public static final int icon_wd_underline = 2131435226;

    public static final int icon_wd_undo = 2131435227;

    public static final int icon_wd_unorderedlis = 2131435228;

    public static final int icon_wd_verticalalig = 2131435229;

    public static final int icon_wd_viewdata = 2131435230;

    public static final int icon_wd_whitestroke = 2131435231;

    public static final int icon_wechat = 2131435232;

    public static final int icon_wechat_fill = 2131435233;

    public static final int icon_whatsapp_fill = 2131435234;

    public static final int icon_wifi_fill = 2131435235;

    public static final int icon_wififail_fill = 2131435236;

    public static final int icon_wifiwarning_fill = 2131435237;

    public static final int icon_window = 2131435238;

    public static final int icon_work = 2131435239;

    public static final int icon_work_fill = 2131435240;

    public static final int icon_workcontact = 2131435241;

    public static final int icon_workfile = 2131435242;

    public static final int icon_workfile_line = 2131435243;

    public static final int icon_workmore = 2131435244;

    public static final int icon_workphone = 2131435245;

    public static final int icon_workphone_fill = 2131435246;

    public static final int icon_workset = 2131435247;

    public static final int icon_workwifi = 2131435248;

    public static final int icon_writelog_fill = 2131435249;

    public static final int icon_yes_people_fill = 2131435250;

    public static final int icon_zero = 2131435251;

    public static final int icon_zip = 2131435252;

    public static final int icon_zoom = 2131435253;

    /**
     * Declarations follow name order, not value order. This entry is 2131429296, far below
     * icon_zoom just above it at 2131435253. Nothing in the class keeps values ascending, so
     * neighbouring names say nothing about neighbouring numbers.
     */
    public static final int im_chat_auto_to_text_exceed_duration = 2131429296;

    public static final int im_chat_workspace_title = 2131429297;

    public static final int im_conversation_gb_encryption_tips = 2131435257;

    public static final int im_custom_file_view_holder_tips = 2131435258;

    public static final int im_dolater_added_tip = 2131429298;

    public static final int im_dolater_switchoff_alert_message = 2131429299;

    public static final int im_dolater_switchoff_alert_title = 2131429300;

    public static final int im_encrypt_decrypt_error_prefix = 2131429301;

    public static final int im_encrypt_decrypt_error_suffix = 2131429302;

    public static final int im_encrypt_error = 2131429303;

    public static final int im_encrypt_message_forward_error = 2131429304;

    public static final int im_enterprise_redpackets = 2131429305;

    public static final int im_enterprise_redpackets_rewarded = 2131429306;

    public static final int im_is_encrypt_message = 2131429307;

    public static final int im_larger_image = 2131429308;

    public static final int im_member_at_all_off = 2131429309;

    public static final int im_member_at_all_on = 2131429310;

    public static final int im_normal_redpackets = 2131429311;

    public static final int im_pick_redpackets = 2131429312;

    public static final int im_quick_praise_sys_msg_tip = 2131429313;

    public static final int im_random_redpackets = 2131429314;

    public static final int im_redpackest_received_detail = 2131429315;

    public static final int im_redpackets_resend = 2131429316;

    public static final int im_redpackets_sent_to = 2131429317;

    public static final int im_redpackets_yuan = 2131429318;

    public static final int im_redpackets_yuan_per_one = 2131429319;

    public static final int im_remove_group_icon = 2131429320;

    public static final int im_reward_myself = 2131429321;

    public static final int im_setting_sendmail = 2131429322;

    public static final int im_setting_sendmail_chat = 2131429323;

    public static final int im_typing = 2131429324;

    public static final int im_update_group_icon = 2131429325;

    public static final int in_my_local_contact = 2131429326;

    public static final int input_optional = 2131429327;

    public static final int input_smart_tip_error = 2131429328;

    public static final int input_smart_tip_send = 2131429329;

    public static final int install = 2131429330;

    public static final int ios_red_envelop_setting_title = 2131429331;

    /**
     * Despite the is_ prefix these three are ints like every other member, holding 2131435273 to
     * 2131435275 in sequence. Java will not accept them where a boolean is expected.
     */
    public static final int is_group_files_enabled = 2131435273;

    public static final int is_group_robot_enabled = 2131435274;

    public static final int is_hide_cspace_message_operations = 2131435275;

    public static final int keep_scan_tips = 2131429332;

    public static final int load_error = 2131429333;

    public static final int load_error_retry = 2131429334;

    public static final int loading = 2131429335;

    public static final int login_empty_phone_number = 2131429336;

    /**
     * login_host_daily and login_host_online are 2131435297 and 2131435298. long_link_host_daily
     * and long_link_host_online are 2131435303 and 2131435304. Each daily/online pair differs by
     * exactly one.
     */
    public static final int login_host_daily = 2131435297;

    public static final int login_host_online = 2131435298;

    public static final int long_link_host_daily = 2131435303;

    public static final int long_link_host_online = 2131435304;

    public static final int lst_msg_tip_at = 2131429337;

    public static final int lst_msg_tip_burn_msg = 2131429338;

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

    /**
     * The digits in this name bear no relation to the value 2131429357. Matching on the number in
     * the name will not find this constant.
     */
    public static final int lwp_error_40001 = 2131429357;

    public static final int mail_header = 2131429358;

    public static final int me = 2131429359;

    /**
     * Identifiers such as meaasge_voice_remaining and messgae_voice_fullscreen_releaseandslide are
     * referenced by callers exactly as spelled. Renaming one to another spelling breaks every such
     * reference at compile time.
     */
    public static final int meaasge_voice_remaining = 2131429360;

    public static final int meaasge_voice_remaining_seconds = 2131429361;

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

    public static final int monday_shorthand = 2131429392;

    public static final int more = 2131429393;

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
     * msg_recall through msg_space_uploading hold 2131429394 to 2131429401. Numerically that
     * places them between more (2131429393) and msg_all_unread (2131429402), yet they are declared
     * after msg_read_count (2131429411). Anything that walks these constants by value will meet
     * them in a different order from the source.
     */
    public static final int msg_recall = 2131429394;

    public static final int msg_recall_default = 2131429395;

    public static final int msg_recall_failed = 2131429396;

    public static final int msg_recall_me = 2131429397;

    public static final int msg_recall_success = 2131429398;

    public static final int msg_recalling = 2131429399;

    public static final int msg_show_more = 2131429400;

    public static final int msg_space_uploading = 2131429401;

    public static final int msg_transform_audio_to_text_failed = 2131429412;

    public static final int msg_translate_power_by_ali = 2131429413;

    public static final int msg_unread_count = 2131429414;

    /**
     * This entry's value, 2131435367, sits in the upper band with the icon_ and path_ entries, not
     * among the message strings declared around it.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131435367;

    public static final int multiface_crop_help = 2131429415;

    public static final int my_group_conversation = 2131429416;

    /**
     * Values in this class fall into two bands, 2131429296 to 2131430021 and 2131435020 to
     * 2131435504. The name prefix does not pick the band: name is 2131435379, while network_error
     * just below it is 2131429417. A value's size therefore says nothing about which kind of entry
     * it is.
     */
    public static final int name = 2131435379;

    public static final int network_error = 2131429417;

    public static final int new_msg_unread_active_close_alert = 2131429418;

    public static final int new_msg_unread_active_tip = 2131429419;

    public static final int new_msg_unread_active_tip2 = 2131429420;

    public static final int new_msg_unread_active_tip2_action = 2131429421;

    public static final int new_msg_unread_active_tip_action = 2131429422;

    public static final int new_string = 2131429423;

    public static final int new_version_title = 2131429424;

    public static final int no_files_helper_conversation_tip = 2131429425;

    public static final int no_group_conversation = 2131429426;

    public static final int no_update = 2131429427;

    public static final int not_active = 2131429428;

    public static final int not_support_oa = 2131429429;

    public static final int notification_at_title = 2131429430;

    public static final int notification_attendance_content = 2131429431;

    public static final int notification_attendance_title = 2131429432;

    public static final int notification_content_not_detail = 2131429433;

    public static final int notification_encrypt_content_not_detail = 2131429434;

    public static final int ok = 2131429435;

    public static final int org_conv = 2131429436;

    public static final int org_team_member = 2131429437;

    /**
     * origin_pic and origin_pic_choose jump to 2131429664 and 2131429665 after org_team_member at
     * 2131429437. parent_conversation_guide_content, declared next, drops back to 2131429438.
     * Alphabetical placement hides this break in the numbers.
     */
    public static final int origin_pic = 2131429664;

    public static final int origin_pic_choose = 2131429665;

    public static final int parent_conversation_guide_content = 2131429438;

    public static final int parent_conversation_guide_title = 2131429439;

    /**
     * password_toggle_content_description is 2131435446, and the path_password entries that follow
     * take 2131435448 to 2131435451. The value 2131435447 between them belongs to no member of
     * this class.
     */
    public static final int password_toggle_content_description = 2131435446;

    public static final int path_password_eye = 2131435448;

    public static final int path_password_eye_mask_strike_through = 2131435449;

    public static final int path_password_eye_mask_visible = 2131435450;

    public static final int path_password_strike_through = 2131435451;

    public static final int pic_download_failed = 2131429666;

    public static final int pic_download_origin_failed = 2131429667;

    /**
     * pic_empty_tip is 2131429968 and lies outside the 2131429664 to 2131429670 run. That run is
     * formed by origin_pic, origin_pic_choose and the other pic_ entries around it, so this entry
     * cannot be found by stepping from its neighbours.
     */
    public static final int pic_empty_tip = 2131429968;

    public static final int pic_save_fail = 2131429668;

    public static final int pic_save_no_download_fail = 2131429669;

    public static final int pic_save_success = 2131429670;

    public static final int picker_videos_title_shop = 2131435458;

    public static final int picker_videos_title_weitao = 2131435459;

    public static final int please_select_group_icon = 2131429440;

    public static final int preview_menu_delete = 2131429441;

    public static final int private_conversation_can_searchable_tips = 2131429442;

    public static final int processing = 2131429443;

    /**
     * pulldown_index_text, at 2131430021, is the highest value in the lower band. Every other
     * lower-band entry here is at or below 2131429968.
     */
    public static final int pulldown_index_text = 2131430021;

    public static final int qn_picker_videos_title = 2131435480;

    public static final int record_access_denied = 2131429444;

    public static final int remove_conversation_avatar_confirm = 2131429445;

    public static final int remove_member = 2131429446;

    public static final int removing = 2131429447;

    public static final int report_success_toast = 2131429448;

    public static final int report_title = 2131429449;

    /**
     * These four response_ entries are consecutive, 2131435501 to 2131435504, and are the highest
     * values in the class.
     */
    public static final int response_code_error_default = 2131435501;

    public static final int response_code_error_server = 2131435502;

    public static final int response_tip_error_default = 2131435503;

    public static final int response_tip_error_server = 2131435504;

    public static final int rimet_alipay_lucky_money = 2131429450;

    public static final int rimet_enterprise_lucky_money = 2131429451;

    public static final int rimet_lucky_money = 2131429452;

    public static final int running_face_detection = 2131429453;

    public static final int safe_chat_model = 2131429454;

    public static final int saturday_shorthand = 2131429455;

        /**
         * These eight are blank finals, so each must be assigned exactly once in the static block
         * below. Leaving a new one unassigned there fails to compile, and so does assigning one
         * twice. Because they are not constant expressions, they cannot be used as switch case
         * labels or as annotation values. The first read of any of them runs the static
         * initializer of StringIds.
         */
        /**
         * String ids are listed by name, not by value, and the numbers are not one apart
         * throughout. An id cannot be worked out from its neighbours. Keep each number exactly as
         * it stands, because callers get whatever value the field holds.
         */
        public static final int save_to_phone = 2131429456;
        public static final int saving_image = 2131429457;
        /**
         * This id belongs to a separate short run, 2131429671 to 2131429676. That run is spread
         * across sdcard_full, select_pic, this_week, unknown_error, view_origin_pic and
         * view_origin_pic_no_size, which lie far apart in name order.
         */
        public static final int sdcard_full = 2131429671;
        public static final int sdcard_unavailable = 2131429458;
        public static final int search = 2131429459;
        public static final int search_cloud = 2131429460;
        public static final int search_group = 2131429461;
        public static final int search_light_app = 2131429462;
        public static final int search_mail = 2131429463;
        /**
         * This id sits in a low run of its own: 2131427375 is 0x7F0B002F, while its neighbour
         * search is 2131429459, or 0x7F0B0853. status_bar_notification_info_overflow continues
         * that low run at 2131427376.
         */
        public static final int search_menu_title = 2131427375;
        public static final int search_type_prefix = 2131429464;
        public static final int search_user_not_exist_error = 2131429465;
        public static final int select_contact_name_card = 2131429466;
        public static final int select_group_icon = 2131429467;
        public static final int select_members_of_group = 2131429468;
        public static final int select_num_count_format = 2131429469;
        /**
         * This id follows sdcard_full's 2131429671 rather than the run around it. No field here
         * holds 2131429470; send_fail picks the run up again at 2131429471.
         */
        public static final int select_pic = 2131429672;
        public static final int send_fail = 2131429471;
        public static final int send_msg_net_error = 2131429472;
        public static final int send_name_card_to_chat = 2131429473;
        public static final int send_success = 2131429474;
        public static final int set_group_name = 2131429475;
        public static final int share = 2131429476;
        public static final int share_fail = 2131429477;
        public static final int share_from = 2131429478;
        public static final int share_link_dialog_btn = 2131429479;
        public static final int share_link_to_dingding_default_title = 2131429480;
        public static final int share_link_to_dingding_hint = 2131429481;
        public static final int share_success = 2131429482;
        public static final int short_cut_no_content = 2131429483;
        public static final int silence_mode = 2131429484;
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
        public static final int start_chat = 2131429495;
        public static final int status_bar_notification_info_overflow = 2131427376;
        public static final int sticky = 2131429496;
        public static final int sunday_shorthand = 2131429497;
        public static final int sure = 2131429498;
        public static final int switch_to_handset = 2131429499;
        public static final int switch_to_speaker = 2131429500;
        public static final int tab_group_chat = 2131429501;
        /**
         * The taopai_ ids form one gap-free block. It has 164 fields, from 2131435592 (0x7F0B2048)
         * to 2131435755.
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
         * The values drop back to 2131429969–2131429973 here. Ids within one name prefix run
         * together, but the prefixes themselves are not ordered by value.
         */
        public static final int taorecorder_audio_permission_deny = 2131429969;
        public static final int taorecorder_camera_permission_deny = 2131429970;
        public static final int taorecorder_doing = 2131429971;
        public static final int taorecorder_notsupport = 2131429972;
        public static final int taorecorder_write_sdcard_permission_deny = 2131429973;
        public static final int text_too_long = 2131429502;
        public static final int this_week = 2131429673;
        public static final int thursday_shorthand = 2131429503;
        public static final int tip = 2131429504;
        public static final int tip_special = 2131429505;
        public static final int title_activity_settings = 2131429506;
        public static final int title_burn_chat_intro = 2131429507;
        public static final int title_user_profile = 2131429508;
        public static final int to_choose_conversation = 2131429509;
        /**
         * The tp_ ids start 46 past the last taopai_ id, 2131435755, and no field here holds the
         * numbers in between. tp_ and uik_ together run with no gaps from 2131435801 to
         * 2131435872.
         */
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
        /**
         * No field here holds 2131435873 or 2131435874. This run resumes at 2131435875, after the
         * last uik_ id, 2131435872.
         */
        public static final int unipublish_default_action_bar_title = 2131435875;
        public static final int unipublish_default_edittext_hint = 2131435876;
        /**
         * No field here holds 2131435877 or 2131435878. The unit_ ids run 2131435879 to
         * 2131435882, after the unipublish_ pair ends at 2131435876.
         */
        public static final int unit_byte = 2131435879;
        public static final int unit_gibi_byte = 2131435880;
        public static final int unit_kilo_byte = 2131435881;
        public static final int unit_mega_byte = 2131435882;
        public static final int unknown_error = 2131429674;
        public static final int unread_count_mail_max_tip = 2131429511;
        public static final int unread_count_mail_normal_tip_format = 2131429512;
        public static final int unread_count_max_tip = 2131429513;
        public static final int unread_count_normal_tip_format = 2131429514;
        public static final int update = 2131429515;
        public static final int update_error = 2131429516;
        public static final int update_finish = 2131429517;
        public static final int update_network_fail = 2131429518;
        public static final int update_service_fail = 2131429519;
        public static final int update_title_error = 2131429520;
        public static final int updating = 2131429521;
        public static final int updating_conversation_title = 2131429522;
        public static final int user_favorite = 2131429523;
        public static final int version_low = 2131429524;
        public static final int video_play_error = 2131429525;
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
        public static final int wallpaper = 2131429534;
        public static final int water_logo = 2131429535;
        public static final int wednesday_shorthand = 2131429536;
        public static final int wrong_arguments = 2131429537;

        // Assigned here rather than inline so these ids are not compile-time constants.
        static {
            // Callers read these fields at run time, so a new value here reaches them without
            // recompiling them. The numbers stay in the same range as the inline string ids. For
            // example, 2131433941 is 0x7F0B19D5, with the same 0x7F0B high half.
            debug_build_id = 2131433941;
            debug_network_method_network_detail_title_request_body = 2131433947;
            debug_network_method_network_detail_title_request_header = 2131433948;
            debug_network_method_network_detail_title_request_time = 2131433949;
            debug_network_method_network_detail_title_response_body = 2131433950;
            debug_network_method_network_detail_title_response_header = 2131433951;
            debug_network_method_network_detail_title_response_time = 2131433952;
            debug_network_time_format = 2131433955;
        }
}

    public static final class LayoutIds {
        /**
         * An id given its value inline is a compile-time constant, so code that reads it gets the
         * number copied into its own class file. After changing a value here, every class that
         * uses it must be recompiled, or it keeps the old number. Layout ids run one apart in name
         * order, from 2130968713 (0x7F040089) to 2130968748 (0x7F0400AC).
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

        /*
         * Fields are ordered by name, and in every field with a value the number rises with that
         * order. No two fields share a value. Code that looks these values up, or uses them as switch
         * labels, relies on them being distinct. Two equal constants in one switch would stop the
         * switch from compiling.
         */

        /**
         * Each initialized field is a compile-time constant, because it is static, final and set
         * from a literal. The compiler copies the number into every class that reads it. If a
         * value is changed here, every class that uses it has to be recompiled, or it keeps the
         * old number.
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
         * The values are not contiguous. 2130968785 falls between abc_tooltip (2130968784) and
         * this field (2130968786), and no field here holds it. Code must not find a neighbouring
         * layout by adding or subtracting 1.
         */
        public static final int act_album_header = 2130968786;
        public static final int actbar_button = 2130968788;
        public static final int actbar_custom_img_view = 2130968789;
        public static final int actbar_icon = 2130968790;
        public static final int actbar_textview = 2130968791;
        /**
         * Another gap: actbar_textview is 2130968791 and this field is 2130968798, so six numbers
         * in between are unassigned here. Looping over a numeric range of these values would pass
         * through numbers that name no field.
         */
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
        public static final int activity_barcode_rec = 2130968814;
        public static final int activity_business_list = 2130968816;
        public static final int activity_business_list_all = 2130968817;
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
        public static final int activity_expand_msg = 2130968867;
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
        public static final int activity_message_recipients_select = 2130968892;
        public static final int activity_modify_group_nick = 2130968894;
        public static final int activity_msg_forward = 2130968895;
        public static final int activity_msg_forward_header = 2130968896;
        public static final int activity_new_unread_members = 2130968899;
        public static final int activity_new_unread_members_header = 2130968900;
        public static final int activity_parent_conversation_setting = 2130968903;
        public static final int activity_permission = 2130968906;
        public static final int activity_pic_list = 2130968907;
        public static final int activity_public_conversation_settings = 2130968909;
        public static final int activity_recruitment_security_setting = 2130968910;
        public static final int activity_robot_middle = 2130968912;
        public static final int activity_robot_setting = 2130968913;
        public static final int activity_similar_group = 2130968918;
        public static final int activity_single_chat_conversation_setting = 2130968919;
        public static final int activity_unread_members = 2130968922;
        public static final int activity_video_player = 2130968925;
        public static final int activity_video_player_v2 = 2130968926;
        public static final int activity_webview;
        /**
         * The step from activity_video_player_v2 (2130968926) to this field (2130968930) skips
         * three values. Ordering by name is the only pattern these numbers keep.
         */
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
        /**
         * The from/to pairs are not a fixed distance apart, so one member of a pair cannot be
         * computed from the other. For example, chatting_item_from_file is 2130969029 and
         * chatting_item_to_file is 2130969098, 69 apart. chatting_item_from_text is 2130969051 and
         * chatting_item_to_text is 2130969123, 72 apart. Some names also exist on one side only:
         * chatting_item_to_interactive_card has no from counterpart here.
         */
        public static final int chatting_item_from = 2130969013;
        public static final int chatting_item_from_alipay_redpackets = 2130969014;
        public static final int chatting_item_from_announce = 2130969015;
        public static final int chatting_item_from_announce_ding = 2130969016;
        public static final int chatting_item_from_biz_namecard = 2130969017;
        public static final int chatting_item_from_common_video = 2130969018;
        public static final int chatting_item_from_conf_result = 2130969019;
        public static final int chatting_item_from_crm_link = 2130969020;
        public static final int chatting_item_from_custom_file = 2130969021;
        public static final int chatting_item_from_ding_card = 2130969022;
        public static final int chatting_item_from_encrpt_picture = 2130969023;
        public static final int chatting_item_from_encrypt_voice = 2130969024;
        public static final int chatting_item_from_encrypted_file = 2130969025;
        public static final int chatting_item_from_encrypted_file_v2 = 2130969026;
        public static final int chatting_item_from_enterprise_redpackets = 2130969027;
        public static final int chatting_item_from_festival_redpackets = 2130969028;
        public static final int chatting_item_from_file = 2130969029;
        public static final int chatting_item_from_file_link = 2130969030;
        public static final int chatting_item_from_file_v2 = 2130969031;
        public static final int chatting_item_from_forward_combine = 2130969032;
        public static final int chatting_item_from_gis = 2130969033;
        public static final int chatting_item_from_link = 2130969034;
        public static final int chatting_item_from_luckytime_plan = 2130969035;
        public static final int chatting_item_from_luckytime_remind = 2130969036;
        public static final int chatting_item_from_markdown_ex_bubble_btns = 2130969037;
        public static final int chatting_item_from_markdown_ex_text = 2130969038;
        public static final int chatting_item_from_markdown_text = 2130969039;
        public static final int chatting_item_from_namecard = 2130969040;
        public static final int chatting_item_from_normal_redpackets = 2130969041;
        public static final int chatting_item_from_picture = 2130969042;
        public static final int chatting_item_from_reply_msg = 2130969043;
        public static final int chatting_item_from_rich_text = 2130969044;
        public static final int chatting_item_from_space_picture = 2130969045;
        public static final int chatting_item_from_space_video = 2130969046;
        public static final int chatting_item_from_tao_coupon = 2130969047;
        public static final int chatting_item_from_tao_goods = 2130969048;
        public static final int chatting_item_from_tao_redpackage = 2130969049;
        public static final int chatting_item_from_tao_res = 2130969050;
        /**
         * Name and value have to be changed together. Any place that picks a layout by number,
         * instead of naming this field, breaks silently if the number moves while the name stays
         * the same.
         */
        public static final int chatting_item_from_text = 2130969051;
        public static final int chatting_item_from_text_ding = 2130969052;
        public static final int chatting_item_from_third_party = 2130969053;
        public static final int chatting_item_from_unknown = 2130969054;
        public static final int chatting_item_from_unknown_v2 = 2130969055;
        public static final int chatting_item_from_video = 2130969056;
        public static final int chatting_item_from_voice = 2130969057;
        public static final int chatting_item_from_voice_ding = 2130969058;
        public static final int chatting_item_greeting = 2130969059;
        public static final int chatting_item_group_activity_card = 2130969060;
        public static final int chatting_item_group_bill = 2130969061;
        public static final int chatting_item_job = 2130969062;
        public static final int chatting_item_link = 2130969063;
        public static final int chatting_item_live_card_record = 2130969064;
        public static final int chatting_item_markdown_btn = 2130969065;
        public static final int chatting_item_markdown_bubble_btn = 2130969066;
        public static final int chatting_item_markdown_ex_btns = 2130969067;
        public static final int chatting_item_markdown_from = 2130969068;
        public static final int chatting_item_markdown_no_avatar_card = 2130969069;
        public static final int chatting_item_markdown_to = 2130969070;
        public static final int chatting_item_multiple_link = 2130969071;
        public static final int chatting_item_new_ding_card = 2130969072;
        public static final int chatting_item_new_ding_card_v2_from = 2130969073;
        public static final int chatting_item_new_ding_card_v2_to = 2130969074;
        public static final int chatting_item_no_avatar_card = 2130969075;
        public static final int chatting_item_oa_ex_btns = 2130969076;
        public static final int chatting_item_recording_footer = 2130969077;
        public static final int chatting_item_resume = 2130969078;
        public static final int chatting_item_resume_auth = 2130969079;
        public static final int chatting_item_split_view = 2130969080;
        public static final int chatting_item_system = 2130969081;
        public static final int chatting_item_system_markdown = 2130969082;
        /**
         * This starts the to group, which follows the from group only because of alphabetical
         * order. The 2130969081 to 2130969083 step between chatting_item_system and this field is
         * an ordering effect and does not separate the two groups.
         */
        public static final int chatting_item_to = 2130969083;
        public static final int chatting_item_to_alipay_redpackets = 2130969084;
        public static final int chatting_item_to_announce = 2130969085;
        public static final int chatting_item_to_announce_ding = 2130969086;
        public static final int chatting_item_to_biz_namecard = 2130969087;
        public static final int chatting_item_to_common_video = 2130969088;
        public static final int chatting_item_to_conf_result = 2130969089;
        public static final int chatting_item_to_crm_link = 2130969090;
        public static final int chatting_item_to_custom_file = 2130969091;
        public static final int chatting_item_to_encrypt_picture = 2130969092;
        public static final int chatting_item_to_encrypt_voice = 2130969093;
        public static final int chatting_item_to_encrypted_file = 2130969094;
        public static final int chatting_item_to_encrypted_file_v2 = 2130969095;
        public static final int chatting_item_to_enterprise_redpackets = 2130969096;
        public static final int chatting_item_to_festival_redpackets = 2130969097;
        public static final int chatting_item_to_file = 2130969098;
        public static final int chatting_item_to_file_link = 2130969099;
        public static final int chatting_item_to_file_v2 = 2130969100;
        public static final int chatting_item_to_forward_combine = 2130969101;
        public static final int chatting_item_to_gis = 2130969102;
        public static final int chatting_item_to_interactive_card = 2130969103;
        public static final int chatting_item_to_link = 2130969104;
        public static final int chatting_item_to_luckytime_plan = 2130969105;
        public static final int chatting_item_to_luckytime_remind = 2130969106;
        public static final int chatting_item_to_markdown_ex_text = 2130969107;
        public static final int chatting_item_to_markdown_text = 2130969108;
        public static final int chatting_item_to_mini_app_markdown_text = 2130969109;
        public static final int chatting_item_to_namecard = 2130969110;
        public static final int chatting_item_to_normal_redpackets = 2130969111;
        public static final int chatting_item_to_picture = 2130969112;
        public static final int chatting_item_to_reply_msg = 2130969113;
        public static final int chatting_item_to_rich_text = 2130969114;
        public static final int chatting_item_to_rich_text_card = 2130969115;
        public static final int chatting_item_to_space_picture = 2130969116;
        public static final int chatting_item_to_space_video = 2130969117;
        public static final int chatting_item_to_status = 2130969118;
        public static final int chatting_item_to_tao_coupon = 2130969119;
        public static final int chatting_item_to_tao_goods = 2130969120;
        public static final int chatting_item_to_tao_redpackage = 2130969121;
        public static final int chatting_item_to_tao_res = 2130969122;
        public static final int chatting_item_to_text = 2130969123;
        public static final int chatting_item_to_text_ding = 2130969124;
        public static final int chatting_item_to_third_party = 2130969125;
        public static final int chatting_item_to_unknown = 2130969126;
        public static final int chatting_item_to_unknown_v2 = 2130969127;
        public static final int chatting_item_to_video = 2130969128;
        public static final int chatting_item_to_voice = 2130969129;
        public static final int chatting_item_to_voice_ding = 2130969130;
        public static final int chatting_recruitment_top_tips = 2130969131;
        public static final int chatting_small_link = 2130969132;
        public static final int color_selector_cell = 2130969133;
        public static final int color_selector_cell_container = 2130969134;
        public static final int common_action = 2130969138;
        /**
         * A large gap: common_action is 2130969138 and this field is 2130969166. Many numbers in
         * between have no field here, so the count of fields says nothing about how wide the value
         * range is.
         */
        public static final int conversation_links_list_footview = 2130969166;
        public static final int cropimage = 2130969167;
        public static final int cube_ptr_classic_default_header = 2130969168;
        public static final int cube_ptr_simple_loading = 2130969169;
        public static final int custom_dialog = 2130969170;
        public static final int custom_dialog_v2 = 2130969171;
        public static final int custom_dialog_v3 = 2130969172;
        public static final int custom_plugin_header_view = 2130969173;
        public static final int dd_empty_layout = 2130969177;
        public static final int debug_activity_error_detail_layout;
        public static final int debug_activity_trace_layout;
        /**
         * Unlike its neighbours, this debug field carries a value. Only the fields with an
         * initializer are compile-time constants that can be copied into other classes or used as
         * case labels.
         */
        public static final int debug_crash_file_list = 2130969180;
        public static final int debug_fragment_error_monitor_list;
        public static final int debug_fragment_network_monitor_detail;
        public static final int debug_fragment_network_monitor_list;
        public static final int debug_item_network_list;
        public static final int debug_locat;
        public static final int debug_view_log_trace;
        /**
         * Only fields set from a literal, like this one, can appear in a switch case. The debug
         * fields around it without an initializer cannot be used that way.
         */
        public static final int debug_view_network_detail_pager_title = 2130969187;
        public static final int debug_view_network_request;
        public static final int debug_window;
        /**
         * The design group begins at 2130969195 and runs without gaps to 2130969208, fourteen
         * consecutive values for fourteen fields. That run follows from alphabetical order alone,
         * so code should still name each field rather than count from the first.
         */
        public static final int design_bottom_navigation_item = 2130969195;
        public static final int design_bottom_sheet_dialog = 2130969196;
        public static final int design_layout_snackbar = 2130969197;
        public static final int design_layout_snackbar_include = 2130969198;
        public static final int design_layout_tab_icon = 2130969199;
        public static final int design_layout_tab_text = 2130969200;
        public static final int design_menu_item_action_area = 2130969201;
        public static final int design_navigation_item = 2130969202;
        public static final int design_navigation_item_header = 2130969203;
        public static final int design_navigation_item_separator = 2130969204;
        public static final int design_navigation_item_subheader = 2130969205;
        public static final int design_navigation_menu = 2130969206;
        public static final int design_navigation_menu_item = 2130969207;
        public static final int design_text_input_password_icon = 2130969208;
        public static final int dialog_big_text = 2130969211;
        public static final int dialog_custom_date_picker = 2130969212;
        public static final int dialog_edit = 2130969213;
        public static final int dialog_external_share_image = 2130969214;
        public static final int dialog_external_share_link = 2130969215;
        public static final int dialog_external_share_text = 2130969216;
        public static final int dialog_image_folder = 2130969217;
        public static final int dialog_message_later_remind = 2130969218;
        public static final int dialog_rating = 2130969223;
        public static final int dialog_scroll_text = 2130969224;
        public static final int dialog_select_date = 2130969225;
        public static final int dialog_select_date_time = 2130969226;
        public static final int dialog_select_items = 2130969227;
        public static final int dialog_share_emotion_package = 2130969228;
        /**
         * Another wide gap: dialog_share_emotion_package is 2130969228 and this field is
         * 2130969261. Ordering holds here, but nearness in value does not mean the layouts are
         * related.
         */
        public static final int dingding_timeline = 2130969261;
        public static final int dingtalkbase_emotion_list_item = 2130969262;
        public static final int doc_font_panel_layout = 2130969264;
        public static final int doc_home_activity = 2130969265;
        public static final int doc_view_keyboard = 2130969266;
        public static final int doc_webview_activity = 2130969267;
        public static final int doc_webview_popup_activity = 2130969268;
        public static final int drop_menu_item = 2130969271;
        public static final int dt_ads_view_layout = 2130969272;
        public static final int dtpulltorefreshlayout_header = 2130969273;
        public static final int dynamic_emotion_item = 2130969274;
        public static final int dynamic_emotion_view = 2130969275;
        public static final int email_action = 2130969300;
        public static final int emotion_detail_activity = 2130969301;
        public static final int emotion_detail_grid_item = 2130969302;
        public static final int emotion_download_record = 2130969303;
        public static final int emotion_fav = 2130969304;
        public static final int emotion_fav_item = 2130969305;
        public static final int emotion_footer_view = 2130969306;
        public static final int emotion_footer_view_v2 = 2130969307;
        public static final int emotion_grid_item = 2130969308;
        public static final int emotion_mine = 2130969309;
        public static final int emotion_mine_adjust_sequence = 2130969310;
        public static final int emotion_popupwindow_layout = 2130969311;
        public static final int emotion_preview = 2130969312;
        public static final int emotion_single_grid_item = 2130969313;
        public static final int emotion_store = 2130969314;
        public static final int empty_header_view = 2130969315;
        public static final int empty_work_layout = 2130969316;
        public static final int encrypt_chatting_item_from = 2130969317;
        public static final int encrypt_chatting_item_status = 2130969318;
        public static final int encrypt_chatting_item_to = 2130969319;
        public static final int encrypt_picture_chatting_item_from = 2130969320;
        public static final int filter_item_layout = 2130969322;
        public static final int filter_layout = 2130969323;
        public static final int float_weex_fragment_main = 2130969324;
        public static final int float_window_notify_type_general_remind_v3 = 2130969325;
        public static final int floating_toolbar_container_layout = 2130969326;
        public static final int floating_toolbar_item_layout = 2130969327;
        public static final int footer_loading_view = 2130969328;
        public static final int footer_svg_recommend_feedback = 2130969329;
        public static final int force_update_layout = 2130969330;
        public static final int forward_combine_to_task_tip = 2130969331;
        public static final int forward_session_item = 2130969332;
        public static final int four_avartar_view_large = 2130969333;
        /**
         * The fragment group skips values too. four_avartar_view_large is 2130969333 and this
         * field is 2130969336, so 2130969334 and 2130969335 are unassigned in this class.
         */
        public static final int fragment_category_session_empty = 2130969336;
        public static final int fragment_common_entrance_empty = 2130969338;
        public static final int fragment_conversation_members_empty_view = 2130969345;
        public static final int fragment_group_chat_member = 2130969346;
        public static final int fragment_group_conversation = 2130969347;
        public static final int fragment_group_robot = 2130969348;
        public static final int fragment_im_list = 2130969349;
        public static final int fragment_im_list_burn_chat_empty = 2130969350;
        public static final int fragment_im_list_default_empty = 2130969351;
        public static final int fragment_layout_browser = 2130969352;
        public static final int fragment_layout_doc_edit = 2130969353;
        public static final int fragment_layout_doc_preview = 2130969354;
        public static final int fragment_layout_doc_scan = 2130969355;
        public static final int fragment_layout_grid = 2130969356;
        public static final int fragment_layout_photo_browser = 2130969357;
        public static final int fragment_layout_picker = 2130969358;
        public static final int fragment_layout_picker2 = 2130969359;
        public static final int fragment_layout_preview = 2130969360;
        /**
         * This is the last and highest value in the class, 2130969361. Every initialized field
         * lies between 2130968757 and this number, and all of them fit in a positive int.
         */
        public static final int fragment_layout_preview2 = 2130969361;

        /*
         * Holds one int per layout resource, named as the layout is named. Names ascend alphabetically
         * and the values ascend with them, so a new entry belongs at its alphabetical place with a
         * value between its neighbours'. Every field is static final with a constant initializer,
         * which makes it a compile-time constant. The Java compiler copies the number into each class
         * that reads it, so a changed value here reaches callers only once they are recompiled. For
         * the same reason the fields may be used as case labels in a switch.
         */

        /**
         * Android resource IDs pack three parts into one int as 0xPPTTEEEE. Here 2130969368 is
         * 0x7F040318: package byte 0x7F, type byte 0x04 and entry index 0x0318 (792). Every value
         * in this class shares the 0x7F04 prefix, so all of them are layouts of the same package.
         * Because the top byte is 0x7F, the sign bit stays clear and every ID is a positive int.
         */
        public static final int fragment_member_session_empty = 2130969368;
        /**
         * Consecutive names do not mean consecutive numbers. The next value jumps from 2130969369
         * to 2130969372. An ID must therefore never be computed by adding an offset to a
         * neighbour; it has to be read from its own field.
         */
        public static final int fragment_message = 2130969369;
        public static final int fragment_new_group_conversation = 2130969372;
        public static final int fragment_recruitment_hr_empty = 2130969373;
        public static final int fragment_recruitment_student_empty = 2130969374;
        public static final int fragment_tp_permission = 2130969377;
        public static final int full_screen_voice_record = 2130969381;
        public static final int group_desc_edit = 2130969383;
        public static final int group_item_layout = 2130969384;
        public static final int group_item_title_layout = 2130969385;
        public static final int group_robot_list = 2130969386;
        public static final int grp_chat_ad_view = 2130969387;
        public static final int header_at_all = 2130969388;
        public static final int header_check = 2130969389;
        /**
         * Another gap in the sequence: header_check is 2130969389 and this entry is 2130969392.
         * Nothing in this class claims the numbers in between.
         */
        public static final int home_drop_menu_item = 2130969392;
        public static final int im_activity_chat_member_v2 = 2130969394;
        public static final int im_activity_conversation_setting = 2130969395;
        public static final int im_activity_remove_my_added_members = 2130969396;
        public static final int im_alert_dialog = 2130969397;
        public static final int im_apply_join_group_activity = 2130969398;
        public static final int im_avatar_setting = 2130969399;
        public static final int im_avatar_setting_activity = 2130969400;
        public static final int im_avatar_setting_item = 2130969401;
        public static final int im_banner = 2130969402;
        public static final int im_chat_task = 2130969403;
        public static final int im_chatting_item_detail_markdown_text = 2130969404;
        public static final int im_chatting_item_from_interactive_card = 2130969405;
        public static final int im_chatting_item_from_mini_app_markdown_text = 2130969406;
        public static final int im_chatting_item_from_rich_text_card = 2130969407;
        public static final int im_chatting_item_gmic_namecard = 2130969408;
        public static final int im_connection_circle_chat_head = 2130969409;
        public static final int im_conversation_create_guide = 2130969410;
        public static final int im_conversation_search_result = 2130969411;
        public static final int im_dialog_share_success_title_layout = 2130969412;
        public static final int im_enterprise_redpackets_b2c_banner_layout = 2130969413;
        public static final int im_enterprise_redpackets_banner_layout = 2130969414;
        public static final int im_fragment_members_v2 = 2130969415;
        public static final int im_gmic_chatting_item_from = 2130969416;
        public static final int im_gmic_chatting_item_to = 2130969417;
        public static final int im_group_bill_banner_layout = 2130969418;
        public static final int im_group_name_setting_activity = 2130969419;
        public static final int im_img_btn_container = 2130969420;
        public static final int im_layout_conversation_setting_function = 2130969421;
        public static final int im_layout_conversation_setting_header = 2130969422;
        public static final int im_layout_conversation_setting_member = 2130969423;
        public static final int im_layout_ding_grid_avatar = 2130969424;
        public static final int im_layout_md_core_content = 2130969425;
        public static final int im_layout_mini_app_tips = 2130969426;
        public static final int im_layout_reply_msg_content = 2130969427;
        public static final int im_layout_reply_msg_quote_content = 2130969428;
        public static final int im_layout_session_chat_not_success = 2130969429;
        public static final int im_layout_session_chat_safe_icon = 2130969430;
        public static final int im_layout_session_notify = 2130969431;
        public static final int im_layout_session_recruitment = 2130969432;
        public static final int im_layout_session_remind = 2130969433;
        public static final int im_layout_session_right = 2130969434;
        public static final int im_layout_session_shortcut_entry = 2130969435;
        public static final int im_layout_title_security_animation = 2130969436;
        public static final int im_member_item = 2130969437;
        public static final int im_new_push_task_more_item = 2130969438;
        public static final int im_project_cycle_chat_head = 2130969439;
        public static final int im_push_task_item = 2130969440;
        public static final int im_quick_bar_item_layout = 2130969441;
        public static final int im_quick_reply_message_item_view = 2130969442;
        public static final int im_quick_reply_message_panel_view = 2130969443;
        public static final int im_recruitment_sub_session_item_layout = 2130969444;
        public static final int im_remove_my_added_members_item = 2130969445;
        public static final int im_select_dialog = 2130969446;
        public static final int im_select_dialog_item = 2130969447;
        public static final int im_select_dialog_multichoice = 2130969448;
        public static final int im_select_dialog_singlechoice = 2130969449;
        public static final int im_self_happy_redpackets_banner_layout = 2130969450;
        public static final int im_single_chat_task_head = 2130969451;
        public static final int im_stub_topic_interaction = 2130969452;
        public static final int im_user_status_layout = 2130969453;
        /**
         * The largest gap in the im_ run: im_user_status_layout is 2130969453 and this entry is
         * 2130969475. The 21 entry slots in between belong to no field here.
         */
        public static final int input_smart_tip_view = 2130969475;
        public static final int insert_link_popup_panel_layout = 2130969476;
        public static final int insert_panel_layout = 2130969477;
        public static final int item_ads_list_guide = 2130969478;
        public static final int item_album_media = 2130969479;
        public static final int item_album_media2 = 2130969480;
        public static final int item_album_media_camera = 2130969481;
        public static final int item_base_mode = 2130969483;
        public static final int item_channel = 2130969484;
        public static final int item_channel_session = 2130969485;
        public static final int item_chat_biz_namecard = 2130969486;
        public static final int item_chat_toolbar = 2130969488;
        public static final int item_comment_link = 2130969489;
        public static final int item_conversation_search_result_list = 2130969494;
        public static final int item_conversation_setting_function = 2130969495;
        public static final int item_custom_file = 2130969497;
        public static final int item_emotion_fast_send = 2130969500;
        public static final int item_emotion_package = 2130969501;
        public static final int item_emotion_search = 2130969502;
        public static final int item_encrypted_file = 2130969503;
        public static final int item_encrypted_file_v2 = 2130969504;
        public static final int item_file = 2130969505;
        public static final int item_file_link = 2130969506;
        public static final int item_file_v2 = 2130969507;
        public static final int item_file_v2_content_lines = 2130969508;
        public static final int item_file_v2_default_content = 2130969509;
        public static final int item_file_v2_footer = 2130969510;
        public static final int item_file_v2_header = 2130969511;
        public static final int item_form = 2130969513;
        public static final int item_group_cooperative_org_select = 2130969514;
        public static final int item_group_org_select = 2130969515;
        /**
         * item_k_v is 2130969517 and the next field jumps to 2130969524. Code that walks the
         * layouts by incrementing an ID would stop on numbers with no field here.
         */
        public static final int item_k_v = 2130969517;
        public static final int item_member = 2130969524;
        public static final int item_member_conversation = 2130969525;
        public static final int item_menu = 2130969526;
        public static final int item_message_recipients_select_result = 2130969527;
        public static final int item_msg_shortcut = 2130969528;
        public static final int item_msg_shortcut_single = 2130969529;
        public static final int item_new_msg_unread_member = 2130969530;
        public static final int item_oa_tab = 2130969531;
        public static final int item_oa_tab2 = 2130969532;
        public static final int item_own_channel_session = 2130969534;
        public static final int item_pic_compete_icon = 2130969535;
        public static final int item_pic_emotion_origin = 2130969536;
        public static final int item_popup_menu = 2130969537;
        public static final int item_robot_assist_setting = 2130969538;
        public static final int item_setting = 2130969542;
        public static final int item_svr_grp_recommend_answer = 2130969544;
        public static final int item_topic_interaction = 2130969545;
        public static final int item_tp_clip_frame = 2130969546;
        public static final int layout_action_menu_dialog = 2130969550;
        public static final int layout_arrow_list_dialog = 2130969551;
        public static final int layout_at_me_item = 2130969552;
        public static final int layout_base_qr = 2130969553;
        public static final int layout_bf_tabbar = 2130969554;
        public static final int layout_birth_conversation_settings = 2130969555;
        public static final int layout_category_manager = 2130969556;
        public static final int layout_category_manager_footer = 2130969557;
        public static final int layout_category_manager_header = 2130969558;
        public static final int layout_category_manager_item = 2130969559;
        public static final int layout_category_move_header = 2130969560;
        public static final int layout_category_no_disturb_setting = 2130969561;
        public static final int layout_category_session_list = 2130969562;
        public static final int layout_category_setting = 2130969563;
        public static final int layout_categroy_footer_add = 2130969564;
        public static final int layout_categroy_head_edit = 2130969565;
        public static final int layout_cell_c1l1 = 2130969566;
        public static final int layout_cell_c1t1 = 2130969567;
        public static final int layout_cell_c1t2 = 2130969568;
        public static final int layout_cell_c1t4 = 2130969569;
        public static final int layout_cell_c2a1 = 2130969570;
        public static final int layout_cell_c2a2 = 2130969571;
        public static final int layout_cell_c3i1 = 2130969572;
        public static final int layout_cell_c3i2 = 2130969573;
        public static final int layout_cell_c4t1 = 2130969574;
        public static final int layout_cell_c5c1 = 2130969575;
        public static final int layout_cell_c5c2 = 2130969576;
        public static final int layout_cell_c6c1 = 2130969577;
        public static final int layout_cell_c6c2 = 2130969578;
        public static final int layout_cell_c7c1 = 2130969579;
        public static final int layout_cell_c7c2 = 2130969580;
        public static final int layout_cell_c8e1 = 2130969581;
        public static final int layout_cell_c8e2 = 2130969582;
        public static final int layout_cell_right_text = 2130969583;
        public static final int layout_cell_right_toggle = 2130969584;
        public static final int layout_chat_app_button = 2130969585;
        public static final int layout_chat_app_footer_container = 2130969586;
        public static final int layout_chat_app_footer_stub = 2130969587;
        public static final int layout_chat_app_pager = 2130969588;
        public static final int layout_chat_detail_list = 2130969589;
        public static final int layout_chat_detail_show = 2130969590;
        public static final int layout_chat_theme_header = 2130969591;
        public static final int layout_chatting_item_new_message_start = 2130969592;
        public static final int layout_choose_header = 2130969593;
        public static final int layout_comment_direct_undown = 2130969594;
        public static final int layout_comment_tip = 2130969595;
        public static final int layout_comment_view = 2130969596;
        public static final int layout_dd_date_picker_dialog_custom_title_view = 2130969597;
        public static final int layout_dd_time_picker_dialog_custom_title_view = 2130969598;
        public static final int layout_ding_grid_avatar = 2130969599;
        public static final int layout_dynamic_emotion_view = 2130969600;
        public static final int layout_efficient_detail = 2130969601;
        public static final int layout_efficient_intro = 2130969602;
        public static final int layout_emotion_mine_footer = 2130969603;
        public static final int layout_emotion_mine_header = 2130969604;
        public static final int layout_face_to_face_create_activity = 2130969605;
        public static final int layout_face_to_face_member_item = 2130969606;
        public static final int layout_fileshelper_settings = 2130969607;
        public static final int layout_float_view = 2130969608;
        public static final int layout_fps_frame = 2130969609;
        public static final int layout_group_admin_footer = 2130969610;
        public static final int layout_group_admin_item = 2130969611;
        public static final int layout_group_ring_footer = 2130969612;
        public static final int layout_group_ring_header = 2130969613;
        public static final int layout_group_ring_item = 2130969614;
        public static final int layout_group_ring_setting = 2130969615;
        public static final int layout_grp_chat_ad_view = 2130969616;
        public static final int layout_hint_down_anchor_left_pop = 2130969617;
        public static final int layout_hint_down_anchor_right_pop = 2130969618;
        public static final int layout_hint_left_pop = 2130969619;
        public static final int layout_hint_right_pop = 2130969620;
        public static final int layout_hint_up_anchor_left_pop = 2130969621;
        public static final int layout_hint_up_anchor_right_pop = 2130969622;
        public static final int layout_input_panel = 2130969624;
        public static final int layout_input_panel_v2 = 2130969625;
        public static final int layout_irecyclerview_load_more_footer = 2130969626;
        public static final int layout_irecyclerview_load_more_footer_error_view = 2130969627;
        public static final int layout_irecyclerview_load_more_footer_loading_view = 2130969628;
        public static final int layout_irecyclerview_load_more_footer_the_end_view = 2130969629;
        public static final int layout_irecyclerview_load_more_footer_view = 2130969630;
        public static final int layout_item_chat_background = 2130969631;
        public static final int layout_link_card_status = 2130969632;
        public static final int layout_list_menu_item = 2130969633;
        public static final int layout_list_menu_item_left = 2130969634;
        public static final int layout_live_identity = 2130969635;
        public static final int layout_markdown_translate = 2130969636;
        public static final int layout_menu_popup_window = 2130969637;
        public static final int layout_message_recipients_view = 2130969638;
        public static final int layout_new_chat = 2130969639;
        public static final int layout_normal_menu_item = 2130969640;
        public static final int layout_one_box_menu_view = 2130969641;
        public static final int layout_preview_thumb_item = 2130969642;
        public static final int layout_reply_view = 2130969644;
        public static final int layout_robot_webhook = 2130969645;
        public static final int layout_sample_menu_item = 2130969646;
        public static final int layout_scan_noresult = 2130969647;
        public static final int layout_scan_result = 2130969648;
        public static final int layout_search_filter_flat_menu_view = 2130969649;
        public static final int layout_seek_timeline = 2130969650;
        public static final int layout_select_base_mode = 2130969651;
        public static final int layout_select_emoji_activity = 2130969652;
        public static final int layout_select_emoji_item = 2130969653;
        public static final int layout_send_request = 2130969654;
        public static final int layout_session_footer = 2130969655;
        public static final int layout_session_header = 2130969656;
        public static final int layout_session_header_network = 2130969657;
        public static final int layout_session_live_header = 2130969658;
        public static final int layout_session_search_header = 2130969659;
        public static final int layout_session_task_header = 2130969660;
        public static final int layout_session_task_list_header = 2130969661;
        public static final int layout_svr_grp_recommend_answer_chat = 2130969663;
        public static final int layout_time_period = 2130969665;
        public static final int layout_token = 2130969666;
        public static final int layout_topic_emotion_search = 2130969667;
        public static final int layout_topic_interaction = 2130969668;
        public static final int layout_topic_reply = 2130969669;
        public static final int layout_translate_view = 2130969670;
        public static final int layout_unread_item = 2130969671;
        public static final int layout_view_custom_language_picker_dialog = 2130969672;
        public static final int line_header_view = 2130969673;
        public static final int linear_layout = 2130969674;
        public static final int lucky_time_banner = 2130969675;
        public static final int lucky_time_bomb_banner = 2130969676;
        public static final int ly_cut_panel = 2130969677;
        public static final int ly_edit_container_immersive = 2130969678;
        public static final int ly_effect_panel = 2130969679;
        public static final int ly_filter_panel = 2130969680;
        public static final int ly_music_panel = 2130969681;
        public static final int ly_textlabel_overlay = 2130969682;
        public static final int ly_textlabel_panel = 2130969683;
        public static final int lyt_chat_input_view = 2130969684;
        public static final int lyt_im_quick_send_photo = 2130969685;
        public static final int menu_input_button = 2130969686;
        public static final int menu_input_menu_item = 2130969687;
        public static final int menu_input_view = 2130969688;
        public static final int message_more_menu_page_view = 2130969690;
        public static final int message_more_menu_view = 2130969691;
        public static final int message_pick_menu_view = 2130969692;
        public static final int msg_item_operations_view = 2130969694;
        public static final int mtrl_layout_snackbar = 2130969695;
        public static final int mtrl_layout_snackbar_include = 2130969696;
        /**
         * The sequence skips from 2130969696 to 2130969721. Each value stays unique within the
         * class, so two names never resolve to the same layout.
         */
        public static final int new_msg_unread_member_list = 2130969721;
        public static final int new_tp_edit_video_layout = 2130969722;
        public static final int notification_action = 2130969723;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_media_action = 2130969725;
        public static final int notification_media_cancel_action = 2130969726;
        public static final int notification_template_big_media = 2130969727;
        public static final int notification_template_big_media_custom = 2130969728;
        public static final int notification_template_big_media_narrow = 2130969729;
        public static final int notification_template_big_media_narrow_custom = 2130969730;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_lines_media = 2130969733;
        public static final int notification_template_media = 2130969734;
        public static final int notification_template_media_custom = 2130969735;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;
        public static final int num_checkbox_layout = 2130969738;
        public static final int one_box_layout = 2130969739;
        public static final int one_box_layout_guide = 2130969740;
        public static final int one_box_layout_sub_title_guide = 2130969741;
        public static final int one_box_listview = 2130969742;
        /**
         * A further jump, from 2130969742 to 2130969795. The alphabetical order still holds across
         * the gap, since one_box_listview sorts before pic_folder_item.
         */
        public static final int pic_folder_item = 2130969795;
        public static final int pic_gallery_pager = 2130969796;
        public static final int pic_list_header = 2130969797;
        public static final int pic_list_item = 2130969798;
        public static final int picedit_activity = 2130969799;
        public static final int popup_blue_guide = 2130969800;
        public static final int popup_member_view = 2130969801;
        public static final int praise_dialog = 2130969802;
        public static final int pull_down_menu_view = 2130969805;
        public static final int quick_praise_send_text_tip = 2130969808;
        public static final int red_bomb_web_view_dialog = 2130969809;
        public static final int redpackets_reward_view = 2130969810;
        public static final int robot_market = 2130969811;
        public static final int robot_market_header = 2130969812;
        public static final int select_dialog_item_material = 2130969814;
        public static final int select_dialog_multichoice_material = 2130969815;
        public static final int select_dialog_singlechoice_material = 2130969816;
        public static final int session_item_category_span = 2130969817;
        public static final int session_item_chat_recommend_header = 2130969818;
        public static final int session_item_efficient_layout = 2130969819;
        public static final int session_item_layout = 2130969820;
        public static final int session_item_layout_new = 2130969821;
        public static final int session_item_time_span = 2130969822;
        public static final int sheet_align_panel_layout = 2130969827;
        public static final int sheet_border_style_sub_panel_layout = 2130969828;
        public static final int sheet_follow_panel_layout = 2130969829;
        public static final int sheet_font_panel_layout = 2130969830;
        public static final int sheet_operate_panel_layout = 2130969831;
        public static final int sliding_tab_indicator_view = 2130969832;
        public static final int small_text_tip = 2130969833;
        public static final int social_taopai_activity_live_preview = 2130969834;
        public static final int sub_panel_container = 2130969836;
        public static final int support_simple_spinner_dropdown_item = 2130969837;
        public static final int svc_grp_small_text_tip = 2130969839;
        public static final int tab_indicator_view = 2130969840;
        public static final int taopai_activity_live_preview = 2130969841;
        public static final int taopai_activity_loacl_video_clip_v2 = 2130969842;
        public static final int taopai_activity_location_duke = 2130969843;
        public static final int taopai_activity_onion_video_picker = 2130969844;
        public static final int taopai_activity_share_crop_main = 2130969845;
        public static final int taopai_activity_share_image_selector = 2130969846;
        public static final int taopai_activity_share_new_new = 2130969847;
        public static final int taopai_activity_share_result = 2130969848;
        public static final int taopai_activity_share_video_cover = 2130969849;
        public static final int taopai_activity_share_video_tags = 2130969850;
        public static final int taopai_activity_video_picker = 2130969851;
        public static final int taopai_album_fragment = 2130969852;
        public static final int taopai_album_item = 2130969853;
        public static final int taopai_album_popup_window = 2130969854;
        public static final int taopai_album_preview_bottom = 2130969855;
        public static final int taopai_bottom_adsorb_fragment = 2130969856;
        public static final int taopai_bottom_color_fragment = 2130969857;
        public static final int taopai_bottom_edit_panel = 2130969858;
        public static final int taopai_bottom_filter_fragment = 2130969859;
        public static final int taopai_bottom_fold_layout = 2130969860;
        public static final int taopai_bottom_item = 2130969861;
        public static final int taopai_bottom_mosaic_fragment = 2130969862;
        public static final int taopai_bottom_multiple_bar = 2130969863;
        public static final int taopai_bottom_paster_fragment = 2130969864;
        public static final int taopai_bottom_sticker_group_item = 2130969865;
        public static final int taopai_bottom_sticker_item = 2130969866;
        public static final int taopai_color_selector = 2130969867;
        public static final int taopai_crop_view = 2130969868;
        public static final int taopai_dialog_fragment_goodsdetail = 2130969869;
        public static final int taopai_dialog_fragment_music = 2130969870;
        public static final int taopai_dialog_paster_goodsdetail = 2130969871;
        public static final int taopai_dialog_share_loading = 2130969872;
        public static final int taopai_discrete_item = 2130969873;
        public static final int taopai_fragment_image_selector = 2130969874;
        public static final int taopai_fragment_progress_dialog = 2130969875;
        public static final int taopai_fragment_share_crop_main = 2130969876;
        public static final int taopai_gohi_link_items_weex_root = 2130969877;
        public static final int taopai_image_clip_fragment = 2130969878;
        public static final int taopai_image_gallery_bottom = 2130969879;
        public static final int taopai_image_gallery_fragment = 2130969880;
        public static final int taopai_image_gallery_item = 2130969881;
        public static final int taopai_image_grid_fragment = 2130969882;
        public static final int taopai_image_preview_fragment = 2130969883;
        public static final int taopai_image_view = 2130969884;
        public static final int taopai_item_color_picker_color = 2130969885;
        public static final int taopai_item_edit_effect = 2130969886;
        public static final int taopai_item_edit_effect_undo = 2130969887;
        public static final int taopai_item_goods_detail = 2130969888;
        public static final int taopai_item_preview_thumb = 2130969889;
        public static final int taopai_item_record_tag = 2130969890;
        public static final int taopai_item_recorder_face_detail = 2130969891;
        public static final int taopai_item_recorder_face_filter = 2130969892;
        public static final int taopai_item_recorder_face_type = 2130969893;
        public static final int taopai_item_recorder_filter = 2130969894;
        public static final int taopai_item_share_tag = 2130969895;
        public static final int taopai_item_template_text_param = 2130969896;
        public static final int taopai_item_timeline = 2130969897;
        public static final int taopai_item_waveform = 2130969898;
        public static final int taopai_light_video_layout = 2130969899;
        public static final int taopai_listitem_goods_list = 2130969900;
        public static final int taopai_listitem_image_selector_item_camera = 2130969901;
        public static final int taopai_listitem_image_selector_item_folder = 2130969902;
        public static final int taopai_listitem_image_selector_item_image = 2130969903;
        public static final int taopai_listitem_video_cover = 2130969904;
        public static final int taopai_listitem_video_picker_video_new_thumbnails = 2130969905;
        public static final int taopai_listitem_video_picker_video_picked_thumbnails = 2130969906;
        public static final int taopai_mafia_main_activity = 2130969907;
        public static final int taopai_multiple_edit_bottom_bar = 2130969908;
        public static final int taopai_multiple_edit_fragment = 2130969909;
        public static final int taopai_multiple_edit_item = 2130969910;
        /**
         * The highest value in the class is 2130969911, which is 0x7F040537. Its entry index
         * 0x0537 (1335) is the largest here; the smallest is 0x0318 (792). That makes 544 possible
         * slots, and only some of them are named in this class.
         */
        public static final int taopai_music_page = 2130969911;

      /*
       * Layout identifiers. Two kinds of field are mixed here. Most carry a literal and are
       * compile-time constants. activity_webview and the debug_ group are blank finals, assigned in
       * the static block at the end of the class. Across the whole class, values strictly increase in
       * declaration order but are not contiguous. For example, 2130968928 is followed by 2130969178,
       * and 2130969961 by 2130969968. So no identifier can be derived by adding an offset to its
       * neighbour.
       */

    /**
     * Blank final, so this is not a constant expression. It cannot be used as a switch case label
     * or an annotation value, and callers read the field at run time instead of having the number
     * copied into their own code. The first such read initializes LayoutIds and runs the static
     * block. Reading a literal-initialized field such as taopai_player does not trigger that
     * initialization.
     */











    /**
     * From here to the end of the field list, every entry is a compile-time constant again.
     * Editing any of these values requires recompiling every class that uses them, or those
     * classes keep the old number.
     */
    public static final int taopai_onion_nick_confirm_gragment = 2130969912;

    public static final int taopai_option_dialog_container = 2130969913;

    public static final int taopai_option_dialog_item = 2130969914;

    public static final int taopai_paster_content = 2130969915;

    public static final int taopai_paster_grid = 2130969916;

    public static final int taopai_paster_item = 2130969917;

    public static final int taopai_picker_file_manger = 2130969918;

    public static final int taopai_player = 2130969919;

    public static final int taopai_player2 = 2130969920;

    public static final int taopai_pose_photo_edit_border_item = 2130969921;

    public static final int taopai_pose_photo_edit_fragment = 2130969922;

    public static final int taopai_progress_dialog = 2130969923;

    public static final int taopai_publish_activity_main = 2130969924;

    public static final int taopai_qn_templete_view = 2130969925;

    public static final int taopai_qna_activity = 2130969926;

    public static final int taopai_record_beauty_filter = 2130969927;

    public static final int taopai_record_face_beauty = 2130969928;

    public static final int taopai_record_filter = 2130969929;

    public static final int taopai_record_paster = 2130969930;

    public static final int taopai_record_pop_beauty = 2130969931;

    public static final int taopai_recorder_hud = 2130969932;

    public static final int taopai_segment_author_item = 2130969933;

    public static final int taopai_segment_item = 2130969934;

    public static final int taopai_select_music_activity = 2130969935;

    public static final int taopai_select_other_music_activity = 2130969936;

    public static final int taopai_share_bindgoods = 2130969937;

    public static final int taopai_size_selector = 2130969938;

    public static final int taopai_social_activity_video_preview = 2130969939;

    public static final int taopai_social_follow_template_fragment = 2130969940;

    public static final int taopai_social_follow_template_item = 2130969941;

    public static final int taopai_social_recorder_hud_v2 = 2130969942;

    public static final int taopai_social_recorder_video_activity_v2 = 2130969943;

    public static final int taopai_social_segment_item = 2130969944;

    public static final int taopai_taopai_tag_edit_main = 2130969945;

    public static final int taopai_template_activity_home = 2130969946;

    public static final int taopai_template_edit_tag_container = 2130969947;

    public static final int taopai_template_edit_tag_item = 2130969948;

    public static final int taopai_ugc_native_view = 2130969949;

    public static final int taopai_uni_publish_media_item = 2130969950;

    public static final int taopai_unipublish_normal_item = 2130969951;

    public static final int taopai_view_clip_select_clip_area = 2130969952;

    public static final int taopai_view_clip_select_clip_area_overlay = 2130969953;

    public static final int taopai_view_loading = 2130969954;

    public static final int taopai_view_progress_loading = 2130969955;

    public static final int taopai_view_share_tag_item_title = 2130969956;

    public static final int taopai_weex_root = 2130969957;

    public static final int taopai_weex_upload_progress = 2130969958;

    public static final int taorecorder_activity_recorder_fullscreen = 2130969959;

    public static final int taorecorder_dialog_layout = 2130969960;

    public static final int taorecorder_uik_circular_progress = 2130969961;

    public static final int text_tip_dialog = 2130969968;

    public static final int three_avatar_view_large = 2130969969;

    public static final int toolbar_cell_item = 2130969986;

    public static final int toolbar_cell_style_item = 2130969987;

    public static final int toolbar_item_layout = 2130969988;

    public static final int topic_emotion_footer_view = 2130969990;

    public static final int topic_emotion_grid_item = 2130969991;

    public static final int topic_emotion_pager_item = 2130969992;

    public static final int topic_emotion_pagerstrip_item = 2130969993;

    public static final int topic_emotion_search_hotwords_item = 2130969994;

    public static final int tp_draft_item = 2130969995;

    public static final int tp_draft_list = 2130969996;

    public static final int tp_edit_cut_fragment = 2130969997;

    public static final int tp_edit_effect_fragment = 2130969998;

    public static final int tp_edit_filter_fragment = 2130969999;

    public static final int tp_edit_font_edit_layout = 2130970000;

    public static final int tp_edit_font_fragment = 2130970001;

    public static final int tp_edit_font_input_panel = 2130970002;

    public static final int tp_edit_indicator = 2130970003;

    public static final int tp_edit_music_fragment = 2130970004;

    public static final int tp_location_item = 2130970005;

    public static final int tp_location_item_footer = 2130970006;

    public static final int tp_location_item_no_option = 2130970007;

    public static final int tp_merge_video_layout = 2130970008;

    public static final int tp_music_info = 2130970009;

    public static final int tp_parent_fragment = 2130970010;

    public static final int tp_record_qan_stub_layout = 2130970011;

    public static final int tp_recorder_video_activity = 2130970012;

    public static final int tp_recorder_video_setting_container = 2130970013;

    public static final int tp_recorder_video_timeline = 2130970014;

    public static final int tp_template_list_item = 2130970015;

    public static final int tv_avatar = 2130970016;

    public static final int two_split_operations_view = 2130970017;

    public static final int ui_common_base_ui_activity = 2130970018;

    public static final int ui_common_base_ui_overlay_activity = 2130970019;

    public static final int ui_private_util_tab_fixed_layout = 2130970020;

    public static final int ui_private_util_tab_scrollable_content_layout = 2130970021;

    public static final int ui_private_util_tab_scrollable_framework_layout = 2130970022;

    public static final int uidic_forms_button_item = 2130970023;

    public static final int uidic_forms_tip_item = 2130970024;

    public static final int uidic_forms_tip_link_item = 2130970025;

    public static final int uidic_forms_toggle_item = 2130970026;

    public static final int uik_choice_divider = 2130970027;

    public static final int uik_image_save_choice = 2130970028;

    public static final int uik_image_save_dialog = 2130970029;

    public static final int unipublish_bottom_gradient_orange_btn = 2130970030;

    public static final int unipublish_input_recommend_item = 2130970031;

    public static final int update_notification = 2130970032;

    public static final int upgrade_dlg_pager = 2130970033;

    public static final int video_player_controller = 2130970034;

    public static final int view_business_list_header = 2130970036;

    public static final int view_chat_detail_item = 2130970037;

    public static final int view_chat_detail_item_biz_namecard = 2130970038;

    public static final int view_chat_detail_item_image = 2130970039;

    public static final int view_chat_detail_item_mutil = 2130970040;

    public static final int view_chat_detail_item_namecard = 2130970041;

    public static final int view_chat_detail_item_space_file = 2130970042;

    public static final int view_chat_detail_item_text = 2130970043;

    public static final int view_chat_detail_time_split = 2130970044;

    public static final int view_circle_fill_icon = 2130970046;

    public static final int view_combine_praise_item = 2130970047;

    public static final int view_conversation_robot_item = 2130970051;

    public static final int view_conversation_setting_name = 2130970052;

    public static final int view_conversation_setting_robot = 2130970053;

    public static final int view_filter_layout = 2130970056;

    public static final int view_header_group_cooperative_org = 2130970057;

    public static final int view_market_robot_item = 2130970058;

    public static final int view_member_list_item = 2130970059;

    public static final int view_message_screenshot = 2130970060;

    public static final int view_rimet_contact_empty = 2130970062;

    public static final int view_rimet_list_empty = 2130970063;

    public static final int view_rimet_list_empty_v2 = 2130970064;

    public static final int view_topic_emotion = 2130970069;

    public static final int view_topic_interaction = 2130970070;

    public static final int voice_play_view = 2130970072;

    public static final int voice_record_view = 2130970073;

    public static final int widget_setup_edit_view = 2130970075;

    static {
      // Runs exactly once, during class initialization, before any of these blank finals can be
      // observed. Each of them must be assigned exactly once along this block, or compilation
      // fails. A second assignment is also rejected. None of the assignments reads another field,
      // so their order has no effect on the resulting values.
      activity_webview = 2130968928;
      debug_activity_error_detail_layout = 2130969178;
      debug_activity_trace_layout = 2130969179;
      debug_fragment_error_monitor_list = 2130969181;
      debug_fragment_network_monitor_detail = 2130969182;
      debug_fragment_network_monitor_list = 2130969183;
      debug_item_network_list = 2130969184;
      debug_locat = 2130969185;
      debug_view_log_trace = 2130969186;
      debug_view_network_request = 2130969188;
      debug_window = 2130969189;
    }
}

  /**
   * View identifiers. Every initialized value here lies between 2131951671 and 2131956570. That
   * range does not overlap the LayoutIds values (2130968928 to 2130970075), so an int taken from
   * one class never equals one from the other. Each field with a literal initializer is a
   * compile-time constant. javac copies its number into every class that reads it, so changing a
   * value here does not reach already-compiled callers until they are rebuilt. Reading such a
   * field also does not trigger initialization of this class.
   */
  public static final class ViewIds {
    /**
     * Because these are constant expressions, they can serve as switch case labels and as
     * annotation element values.
     */
    public static final int NEW = 2131951941;

    public static final int ALT = 2131951976;

    public static final int CTRL = 2131951977;

    public static final int FUNCTION = 2131951978;

    public static final int META = 2131951979;

    public static final int SHIFT = 2131951980;

    public static final int SYM = 2131951981;

    public static final int _uidic_forms_item_arrow = 2131956470;

    public static final int aab_add = 2131952671;

    public static final int above_divider = 2131952653;

    public static final int act_tv = 2131953641;

    public static final int action0 = 2131953966;

    public static final int action1 = 2131953967;

    public static final int action2 = 2131953968;

    public static final int action_bar = 2131952802;

    public static final int action_bar_activity_content = 2131951671;

    public static final int action_bar_container = 2131952801;

    public static final int action_bar_root = 2131952797;

    public static final int action_bar_spinner = 2131951672;

    public static final int action_bar_subtitle = 2131952770;

    public static final int action_bar_title = 2131952769;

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

    public static final int activity_chooser_view_content = 2131952772;

    public static final int add = 2131951850;

    public static final int add_app = 2131955249;

    public static final int add_view = 2131952642;

    public static final int adjust_height = 2131951967;

    public static final int adjust_width = 2131951968;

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

    public static final int bl_hide_conv_guide_layout = 2131955780;

    public static final int black_layout = 2131953512;

    public static final int blocking = 2131951963;

    public static final int blue = 2131951944;

    public static final int blue_linear = 2131951920;

    public static final int blue_main = 2131951921;

    public static final int blue_support = 2131951922;

    public static final int body = 2131955510;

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

    public static final int btn_app_log;

    public static final int btn_apply = 2131952965;

    public static final int btn_attention = 2131954921;

    public static final int btn_back = 2131952902;

    public static final int btn_cancel = 2131952087;

    public static final int btn_card_action_01 = 2131953851;

    public static final int btn_card_action_02 = 2131953853;

    public static final int btn_check = 2131952713;

    public static final int btn_clear;

    public static final int btn_close_card = 2131953846;

    public static final int btn_complete = 2131956154;

    public static final int btn_confirm = 2131955340;

    public static final int btn_continue_scan = 2131954529;

    public static final int btn_create = 2131953011;

    public static final int btn_create_burn_chat = 2131954512;

    public static final int btn_crash_log;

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

    public static final int btn_env;

    public static final int btn_exit = 2131955488;

    public static final int btn_face = 2131955248;

    public static final int btn_fast = 2131956216;

    public static final int btn_fastest = 2131956217;

    public static final int btn_finish_select = 2131955286;

    public static final int btn_get_userId;

    public static final int btn_horizontal_headerline = 2131953893;

    public static final int btn_join_group = 2131955206;

    public static final int btn_layout = 2131953509;

    public static final int btn_left = 2131954034;

    public static final int btn_left_text = 2131953467;

    public static final int btn_link;

    public static final int btn_load_message = 2131953114;

    public static final int btn_log;

    public static final int btn_net;

    public static final int btn_normal = 2131956215;

    public static final int btn_ok = 2131952833;

    public static final int btn_play_pause = 2131956570;

    public static final int btn_preview_back = 2131955430;

    public static final int btn_preview_done = 2131955429;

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

    public static final int btn_voice_record = 2131955250;

    public static final int btn_voice_switcher = 2131955246;

    public static final int btngroup_taopai_goods_list_bottom_btn = 2131956231;

    public static final int bubble_btn = 2131951679;

    public static final int bubble_btns_layout = 2131953808;

    public static final int bubble_btns_recycler_view = 2131953809;

    public static final int buid_id;

    public static final int burn_chat_header_text = 2131953594;

    public static final int burn_chat_list_empty_info_btn = 2131954513;

      /*
       * Every field with an initializer here is a compile-time constant, so classes that read it get
       * the number copied into their own bytecode when they are compiled. Changing a value here
       * therefore has no effect on such callers until they are recompiled as well. Lines are sorted by
       * name, not by value, and callers find a constant by its name, so moving a line changes nothing.
       * Two names that ever share a value could not both be case labels in one switch, because Java
       * rejects duplicate case constants.
       */

    public static final int button = 2131951933;
    /**
     * The numbered names do not follow their suffixes. button1 is 2131954692, button2 is
     * 2131954694 and button3 is 2131954693, so button3 falls between the other two. Code must not
     * sort these names by value or step from one to the next by adding 1.
     */
    public static final int button1 = 2131954692;
    public static final int button2 = 2131954694;
    public static final int button3 = 2131954693;
    public static final int buttonPanel = 2131952777;
    public static final int button_layout = 2131955083;
    public static final int button_text = 2131955454;
    public static final int bv_piker_file_num = 2131956146;
    /**
     * Most calendar_ names sit in one run, from 2131951685 for calendar_bottom_view up to
     * 2131951696 for calendar_weekdar_forground. calendar_view at 2131954150 lies far outside that
     * run, so a range test over the run would miss it.
     */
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
    /**
     * The camera_ values are close together but are not in name order. camera_flash is 2131953596,
     * one below camera_alternate at 2131953597.
     */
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
    public static final int cancel = 2131952831;
    public static final int cancel_action = 2131955541;
    public static final int cancel_button = 2131953485;
    public static final int cancel_tip = 2131954611;
    public static final int cancel_tip_bg = 2131954610;
    public static final int card_authed_badge = 2131954929;
    public static final int card_view_container = 2131953949;
    public static final int category_button = 2131956057;
    /**
     * cb keeps its short name as it stands. Nothing in this class ties its value to the other cb_
     * names.
     */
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
    public static final int chat_float_dialog_stub = 2131955315;
    public static final int chat_float_dialog_title = 2131953650;
    public static final int chat_grp_ad_banner_stub = 2131955312;
    public static final int chat_lucktime_banner = 2131955317;
    public static final int chat_task_tip = 2131954861;
    public static final int chatting_at_all_2_announcemen_divide_line = 2131953718;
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
    /**
     * The three numbered image ids are not adjacent. img1 is 2131953925, img2 is 2131953931 and
     * img3 is 2131953936, gaps of 6 and 5, so img2 cannot be reached as img1 + 1. The same holds
     * for the record, enterprise, job and time triples below.
     */
    public static final int chatting_resume_img1 = 2131953925;
    public static final int chatting_resume_img2 = 2131953931;
    public static final int chatting_resume_img3 = 2131953936;
    public static final int chatting_resume_info = 2131953916;
    /**
     * record1 is 2131953924, one less than img1, so the ids for one row are interleaved with the
     * ids for other views. Each row has to be looked up by name.
     */
    public static final int chatting_resume_record1 = 2131953924;
    public static final int chatting_resume_record2 = 2131953930;
    public static final int chatting_resume_record3 = 2131953935;
    public static final int chatting_resume_record_info1 = 2131953927;
    public static final int chatting_resume_video_tip = 2131953921;
    public static final int chatting_status_progress = 2131953950;
    public static final int chatting_time_tv = 2131953914;
    public static final int chatting_title = 2131953658;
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
    /**
     * time1, time2 and time3 (2131953926, 2131953932, 2131953937) follow the same uneven spacing
     * as the image ids above.
     */
    public static final int chatting_tv_resume_time1 = 2131953926;
    public static final int chatting_tv_resume_time2 = 2131953932;
    public static final int chatting_tv_resume_time3 = 2131953937;
    public static final int chatting_unreadcount_tv1 = 2131953712;
    public static final int chatting_upload_image_layer = 2131953772;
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
    public static final int conversation_setting_disban = 2131953091;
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
    public static final int cspace_watermark = 2131953816;
    public static final int curtain_bottom = 2131951700;
    public static final int curtain_left = 2131951701;
    public static final int curtain_right = 2131951702;
    public static final int curtain_top = 2131951703;
    public static final int custom = 2131951931;
    public static final int customPanel = 2131952786;
    public static final int cut = 2131956026;
    public static final int dark = 2131951993;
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
    public static final int design_bottom_sheet = 2131954088;
    public static final int design_menu_item_action_area = 2131954093;
    public static final int design_menu_item_action_area_stub = 2131954092;
    public static final int design_menu_item_text = 2131954091;
    public static final int design_navigation_view = 2131954090;
    public static final int dialog_background = 2131954606;
    public static final int dialog_bg = 2131955806;
    public static final int dialog_edit_share_link_content_ll = 2131954103;
    public static final int dialog_edittext = 2131954102;
    public static final int dib_delete = 2131952670;
    public static final int dimensions = 2131951822;
    public static final int ding_list_txt_avatar = 2131955403;
    public static final int ding_list_txt_minor_prompt = 2131955405;
    public static final int ding_list_txt_name = 2131955404;
    public static final int direct = 2131951823;
    public static final int disableHome = 2131951837;
    public static final int discard = 2131954023;
    public static final int display_area = 2131956156;
    /**
     * These five fields, unlike their neighbours, are not final and have no initializer. Each
     * holds 0 until some code assigns it, and any code can reassign it. Readers fetch the current
     * value at run time instead of an inlined copy, and none of these fields can be used as a
     * switch case label.
     */
    public static int diver_body;
    public static int diver_header;
    public static int diver_request;
    public static int diver_response;
    public static int diver_time;
    /**
     * div_action is a final constant like the lines before diver_body. Its place after the diver_
     * fields has no effect on its value or on how it is found.
     */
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
    /**
     * edit_text is not final and has no initializer, so it holds 0 until assigned and is read at
     * run time. It also differs from editText (2131952576) and dialog_edittext; the three names
     * are separate fields.
     */
    public static int edit_text;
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
    public static final int ensure = 2131956073;
    public static final int ensure_t = 2131956075;
    public static final int enterAlways = 2131951844;
    public static final int enterAlwaysCollapsed = 2131951845;
    public static final int enter_channel = 2131953638;
    public static final int enterprise_icon = 2131952834;
    public static final int enterprise_name = 2131954698;
    public static final int enterprise_session_icon = 2131954475;
    public static final int errorView = 2131955270;
    /**
     * error_list follows the same rule as the diver_ fields. It is mutable, starts at 0 and cannot
     * be a switch case label, unlike errorView just above it.
     */
    public static int error_list;
    public static final int et_cid = 2131953112;
    public static final int et_content = 2131953590;
    public static final int et_evaluate = 2131954133;
    public static final int et_font_input = 2131956163;
    public static final int et_mid = 2131953113;
    public static final int et_modify_group_nick = 2131953246;
    public static final int et_sendmessage = 2131955253;
    public static final int et_sendmessage_banned = 2131955260;
    public static final int et_share_desc = 2131955975;
    public static final int et_share_title = 2131955971;
    public static final int et_topic_emotion_search = 2131955379;
    /**
     * et_url is likewise mutable and starts at 0. Unlike the other et_ names, it is not inlined
     * into callers.
     */
    public static int et_url;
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
    /**
     * fill_vertical (2131951906) is numbered next to center_vertical (2131951905), not next to
     * fill (2131951916) and fill_horizontal (2131951917), so names that share a prefix need not
     * share a range.
     */
    public static final int fill_vertical = 2131951906;
    public static final int filled = 2131952001;
    public static final int filter = 2131956115;
    /**
     * The last value in the class is not its largest. chat_add_tower_light at 2131956602 is higher
     * than filter_choose_backview at 2131956088, so the final line cannot serve as an upper bound.
     */
    public static final int filter_choose_backview = 2131956088;

        /*
         * View resource ids (R.id.*)
         */

        /**
         * Each value has to equal the id that the resource table gives the same name. A view
         * carries the table's number, so a value edited by hand here no longer matches its view in
         * findViewById and similar lookups. Fields are listed by name, not by value, so
         * neighbouring lines can be far apart numerically. This one is 2131956087, while
         * filter_close two lines down is 2131955067.
         */
        public static final int filter_choose_coverview = 2131956087;
        public static final int filter_choose_imageview = 2131956089;
        public static final int filter_close = 2131955067;
        public static final int filter_imageview = 2131956086;
        public static final int filter_key = 2131954443;
        public static final int filter_layout = 2131955328;
        public static final int filter_textview = 2131954440;
        public static final int fit_image = 2131952016;
        public static final int fixed = 2131951999;
        public static final int fl_actionbar = 2131952901;
        public static final int fl_avatar = 2131954927;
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
        /**
         * The listing order is not the numeric order in this group. By value the ids run from
         * float_window_tab (2131953575) through tab_approval 576, approval icon 577 and title 578,
         * then tab_live 579, live icon 580 and title 581, then tab_feeds 582, feeds icon 583 and
         * title 584. The names sort approval, feeds, live, so any code that walks these by value
         * meets live before feeds.
         */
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
        public static final int follow_recorder_button = 2131956244;
        public static final int font_panel_bg_color = 2131954258;
        /**
         * The bold, italic, strickout and underline ids occupy 2131954248 to 2131954251 in that
         * order. The alphabetical listing scatters them, so their grouping shows only in the
         * values.
         */
        public static final int font_panel_bold_tv = 2131954248;
        public static final int font_panel_clear_icon = 2131954263;
        public static final int font_panel_clear_rl = 2131954262;
        /**
         * The hAlign and vAlign ids take values from 2131955890 to 2131955895. That puts them far
         * from the other font_panel ids, which sit between 2131954248 and 2131954263, so a range
         * test over font_panel values would leave these six out.
         */
        public static final int font_panel_hAlign_left_tv = 2131955890;
        public static final int font_panel_hAlign_middle_tv = 2131955891;
        public static final int font_panel_hAlign_right_tv = 2131955892;
        public static final int font_panel_italic_tv = 2131954249;
        public static final int font_panel_strickout_tv = 2131954250;
        public static final int font_panel_text_color = 2131954257;
        public static final int font_panel_text_size_amount = 2131954261;
        public static final int font_panel_text_size_icon = 2131954259;
        public static final int font_panel_text_size_tv = 2131954260;
        public static final int font_panel_text_tv = 2131954256;
        /**
         * title1 to title4 sit at consecutive values 2131954252 to 2131954255. The next value,
         * 2131954256, belongs to font_panel_text_tv, so a loop bounded only by the low end would
         * run into it.
         */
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
        public static final int grid_view = 2131952961;
        public static final int grid_view_header = 2131955148;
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
        /**
         * Every gv_taopai_* id lies between 2131955956 and 2131955961. The value order is
         * picker_videos, choose_layout, total_time, nextstep, picked_empty, picked_video, which
         * differs from the name order used here.
         */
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
        public static final int ic_action = 2131952691;
        public static final int ic_cameraalbum_overlay = 2131954911;
        public static final int ic_gif = 2131953690;
        public static final int ic_group_tag = 2131954768;
        public static final int ic_long_image = 2131953691;
        public static final int icd_empty = 2131955132;
        public static final int icon = 2131951934;
        /**
         * icon0 to icon3 step by 3, not 1: 2131955809, 2131955812, 2131955815, 2131955818. Adding
         * an index to icon0 reaches icon1 only with a stride of 3, and that stride holds only
         * while the table keeps this layout.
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
         * The gaps in icon_font_num_1 to icon_font_num_4 are uneven: 2131955191, 2131955194,
         * 2131955197, 2131955199 (steps of 3, 3, 2). No fixed stride derives one from another, so
         * each one needs its own constant.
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
        public static final int image_choice = 2131956471;
        public static final int image_emtpy = 2131952940;
        public static final int image_grid = 2131955966;
        public static final int image_grid_fragment = 2131956074;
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
         * Each img_code_n is exactly one less than icon_font_num_n: 2131955190 against 2131955191,
         * up to 2131955198 against 2131955199. That pairing is a property of the current table,
         * not a rule these constants enforce.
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
        public static final int insert_cell_merge_icon_iftv = 2131953961;
        public static final int insert_cell_merge_rl = 2131955908;
        public static final int insert_cell_merge_tv = 2131955909;
        public static final int insert_horizontal_line_icon = 2131954905;
        public static final int insert_horizontal_line_rl = 2131954904;
        public static final int insert_line_above_icon_iftv = 2131955897;
        public static final int insert_line_above_rl = 2131955896;
        public static final int insert_line_below_icon_iftv = 2131955899;
        public static final int insert_line_below_rl = 2131955898;
        public static final int insert_line_delete_icon_iftv = 2131955901;
        public static final int insert_line_delete_rl = 2131955900;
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
         * item0 through item8 hold consecutive values from 2131955006 to 2131955014, so item0 + i
         * equals item<i> for i from 0 to 8 at present. Arithmetic like that breaks as soon as the
         * table inserts or reorders an entry in this run.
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
        public static final int item_contact = 2131954918;
        /**
         * The item_conversation_function_* ids run consecutively from 2131951715 to 2131951722 in
         * the same order as their names. The run ends at item_group (2131951723), which is the
         * next value but does not share the prefix.
         */
        public static final int item_conversation_function_announce = 2131951715;
        public static final int item_conversation_function_comment_link = 2131951716;
        public static final int item_conversation_function_group_sports = 2131951717;
        public static final int item_conversation_function_live = 2131951718;
        public static final int item_conversation_function_mini_app = 2131951719;
        public static final int item_conversation_function_pic = 2131951720;
        public static final int item_conversation_function_search = 2131951721;
        public static final int item_conversation_function_space = 2131951722;
        public static final int item_file = 2131954986;
        public static final int item_group = 2131951723;
        public static final int item_layout = 2131954943;
        public static final int item_left_icon = 2131955278;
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
         * iv_0, iv_1 and iv_2 are consecutive at 2131953842 to 2131953844. Their position in the
         * list is set by name sorting, which is why iv_Recorder comes next even though its value
         * is far away.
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
        public static final int iv_banner = 2131955099;

        /*
         * Fields are ordered by name, not by value. For example, iv_base_mode_toggle (2131954917)
         * comes before iv_bg (2131954621), so code that needs the ids in numeric order must sort them
         * itself. Every value lies between 2131951729 (line1) and 2131956603 (masked). That range is
         * positive and well below Integer.MAX_VALUE (2147483647), so adding small offsets cannot
         * overflow. Because these are constant expressions, they can serve as switch case labels. A
         * switch that lists two fields sharing one value would fail to compile.
         */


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

        /*
         * Each field names one view by an int. Every field with a literal initializer is a
         * compile-time constant, so javac copies the number into each class that reads it. A changed
         * value reaches a caller only after that caller is recompiled. Fields are listed in name
         * order, not value order.
         */

        /**
         * All literals in this table are positive and below Integer.MAX_VALUE (2147483647). A
         * replacement value must also fit in an int, or the declaration will not compile.
         */
        public static final int navigation_header_container = 2131954089;
        public static final int network_list;
        public static final int network_list_code;
        public static final int network_list_filter;
        public static final int network_list_flow;
        public static final int network_list_method;
        public static final int network_list_time_and_cost;
        public static final int network_list_url;
        public static final int network_viewpager;
        /**
         * Short, generic names like never, none, normal and parent are separate fields with their
         * own values. A caller must pick the exact field, not one that reads alike. For example,
         * never is 2131951985 and none is 2131951825.
         */
        public static final int never = 2131951985;
        public static final int newBadgeView = 2131951741;
        public static final int newType = 2131951812;
        public static final int new_msg_active_tip = 2131955521;
        public static final int new_msg_active_tip_action = 2131955523;
        public static final int new_msg_active_tip_close = 2131955524;
        public static final int new_msg_active_tip_shadow = 2131955520;
        public static final int new_msg_active_tip_title = 2131955522;
        public static final int nickname = 2131954778;
        public static final int no_btn = 2131953510;
        public static final int no_image_textview = 2131956079;
        public static final int no_pic_part_layout = 2131953492;
        public static final int none = 2131951825;
        public static final int normal = 2131951830;
        public static final int not_show = 2131952023;
        public static final int notice_layout = 2131955056;
        public static final int notice_pull = 2131955059;
        public static final int notice_selected_line = 2131955060;
        public static final int notice_tab = 2131951742;
        public static final int notification_background = 2131955550;
        public static final int notification_main_column = 2131955546;
        public static final int notification_main_column_container = 2131955545;
        public static final int notify_icon = 2131953634;
        public static final int notify_text = 2131954441;
        public static final int nowrap = 2131951952;
        public static final int num = 2131951943;
        public static final int number = 2131951903;
        public static final int numberNoticeView = 2131951743;
        public static final int oa_app_border_id = 2131953628;
        public static final int oa_entry_icon = 2131952943;
        public static final int oa_entry_inner_layout = 2131953627;
        public static final int oa_entry_new = 2131953630;
        public static final int oa_entry_security_icon = 2131953629;
        public static final int oa_entry_title = 2131952944;
        public static final int operation_view = 2131954994;
        public static final int ops_view = 2131956583;
        public static final int option_line = 2131956137;
        public static final int orange = 2131951947;
        public static final int org_guide_layout = 2131953457;
        public static final int original = 2131956072;
        public static final int other_months = 2131951879;
        public static final int out_of_range = 2131951880;
        public static final int outline = 2131952002;
        public static final int overflow = 2131955051;
        public static final int package_info_container = 2131954160;
        public static final int packed = 2131951818;
        public static final int pane_filter = 2131956273;
        public static final int pane_sticker = 2131956272;
        public static final int panel_cell_arrow_iv = 2131956394;
        public static final int panel_cell_icon_iv = 2131956395;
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
         * progress, progressBar and progress_bar differ only in spelling, but they hold three
         * different values: 2131954285, 2131954096 and 2131952936. Swapping one for another refers
         * to a different view.
         */
        public static final int progress = 2131954285;
        public static final int progressBar = 2131954096;
        public static final int progress_bar = 2131952936;
        public static final int progress_circular = 2131951745;
        public static final int progress_compress = 2131953774;
        public static final int progress_horizontal = 2131951746;
        public static final int progress_layout = 2131953507;
        public static final int project_circle_red_dot = 2131954824;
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
        public static final int radioButton_open_flash = 2131956456;
        public static final int radioButton_open_self_timer = 2131956453;
        /**
         * The size buttons are declared in name order (1, 16, 34, 9), but their values run 9, 1,
         * 16, 34. size_9 is 2131956066 and size_34 is 2131956069. Code that steps through them by
         * value gets a different order than the declarations suggest.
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
         * The four ratio constants are consecutive, 2131952018 through 2131952021. Each is still
         * its own field. Nothing here makes a caller compute one from another.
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
         * recycler, recycler_view and recyclerview are three distinct fields: 2131955284,
         * 2131953282 and 2131952930. The underscore decides which view is meant.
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
        public static final int remove = 2131952897;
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
         * rl0 through rl3 are spaced three apart, at 2131955808, 2131955811, 2131955814 and
         * 2131955817. Arithmetic from one to the next would land on values not declared among
         * them.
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
        public static final int rl_makeup_below = 2131953805;
        public static final int rl_modify_group_nick = 2131953245;
        public static final int rl_name = 2131953382;
        public static final int rl_name_container = 2131955041;
        public static final int rl_no_music = 2131955444;
        public static final int rl_no_sort_info = 2131954499;
        public static final int rl_notice = 2131954839;
        public static final int rl_notice_container = 2131952945;
        /**
         * rl_num_1 through rl_num_3 also step by three, from 2131955189 to 2131955195. Each number
         * must be read from its own field.
         */
        public static final int rl_num_1 = 2131955189;
        public static final int rl_num_2 = 2131955192;
        public static final int rl_num_3 = 2131955195;
        public static final int rl_only_master_validate = 2131953056;
        public static final int rl_only_master_validate_splitter = 2131953060;
        public static final int rl_open_link;
        public static final int rl_open_mini_app;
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
         * rl_small_1 through rl_small_9 run consecutively from 2131953903 to 2131953911. A loop
         * adding the index to rl_small_1 would match these nine values as declared. Any reordering
         * or renumbering here would silently break such a loop, so each field should be treated as
         * independent.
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
        public static final int rl_upload_test;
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
         * root, rootView and root_view are distinct values: 2131952838, 2131953093 and 2131952704.
         * Each names a different view.
         */
        public static final int root = 2131952838;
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
        /**
         * rv and the rv_-prefixed fields are separate constants. For example, rv is 2131955391 and
         * rv_timeline is 2131955436, so the bare prefix does not stand for any of the others.
         */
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
         * scroll, scrollView, scroll_view, scrollable and scrollview are five different values.
         * scrollView is 2131952782 and scrollview is 2131952820, so the two differ in case only
         * and are still not interchangeable.
         */
        public static final int scroll = 2131951847;
        /**
         * scrollIndicatorDown (2131952785) and scrollIndicatorUp (2131952781) are declared with
         * Down first by name, but Up has the lower value.
         */
        public static final int scrollIndicatorDown = 2131952785;
        public static final int scrollIndicatorUp = 2131952781;
        public static final int scrollView = 2131952782;
        public static final int scroll_view = 2131952988;
        public static final int scrollable = 2131952000;
        public static final int scrollview = 2131952820;
        /**
         * The search_ fields fall into two numeric runs. One lies near 2131952805 to 2131952815
         * (search_bar, search_button and others), the other near 2131955941 to 2131955944
         * (search_et, search_tv and others). search_button and search_btn name different views.
         */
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
        /**
         * Values in this table are not unique by pattern of name. Fields with a shared prefix can
         * sit far apart numerically, as seek_music_sound at 2131955441 and
         * seek_timeline_choose_layout at 2131955344 show.
         */
        public static final int secret_chat_bubble = 2131955303;
        public static final int seek_music_sound = 2131955441;
        public static final int seek_original_sound = 2131955443;
        public static final int seek_timeline_choose_imageview = 2131955347;
        public static final int seek_timeline_choose_layout = 2131955344;

        /* IDs of views. */


        /**
         * Each field is a static final int set from a literal, which makes it a compile-time
         * constant. Java copies the number into every class that reads it, so a changed value
         * reaches those classes only when they are recompiled as well. Being constants, the names
         * can also serve as case labels in a switch. Fields are listed in ASCII order of their
         * names, so capitals and digits sort before the underscore: showCustom comes before
         * show_always, and tv0 before tvError before tv_. The listing order has no effect on any
         * value, because each field carries its own literal; inserting, moving or deleting a line
         * leaves every other value as it is. Value order and name order do not agree in general.
         * The first two fields here are 2131955346 and 2131955348, while select_dialog_listview a
         * few lines down is 2131952816. Two names given the same number could not be told apart by
         * any code that compares IDs.
         */
        public static final int seek_timeline_choose_recycleview                        = 2131955346;
        public static final int seek_timeline_choose_seekBarLayout                      = 2131955348;
        public static final int seekbar_voice                                           = 2131956571;
        public static final int segment_image                                           = 2131956275;
        public static final int select_dialog_listview                                  = 2131952816;
        public static final int select_icon                                             = 2131955065;
        public static final int select_layout                                           = 2131953519;
        public static final int select_line                                             = 2131955064;
        public static final int select_list_view                                        = 2131952887;
        public static final int select_txt                                              = 2131955066;
        public static final int selected                                                = 2131951865;
        public static final int selector_container                                      = 2131952654;
        public static final int send_answer                                             = 2131955089;
        public static final int send_button                                             = 2131953495;
        public static final int send_success                                            = 2131954736;
        public static final int sender_icon                                             = 2131954742;
        /**
         * The three session_3 icons run consecutively from 2131956345 to 2131956347, so icon0 plus
         * an index of 0 to 2 reaches each one. The run sits directly after text_tip_textview
         * (2131956342), text_tip_arrow (2131956343) and three_avatar (2131956344).
         */
        public static final int session_3_user_icon0                                    = 2131956345;
        public static final int session_3_user_icon1                                    = 2131956346;
        public static final int session_3_user_icon2                                    = 2131956347;
        /**
         * The four session_4 icons run from 2131954480 to 2131954483, so icon0 plus 0 to 3 reaches
         * each. This base is far from the session_3 base of 2131956345, so each set needs its own
         * starting value.
         */
        public static final int session_4_user_icon0                                    = 2131954480;
        public static final int session_4_user_icon1                                    = 2131954481;
        public static final int session_4_user_icon2                                    = 2131954482;
        public static final int session_4_user_icon3                                    = 2131954483;
        public static final int session_content_tv                                      = 2131954848;
        public static final int session_gmt                                             = 2131954808;
        public static final int session_icon                                            = 2131954473;
        public static final int session_item                                            = 2131954471;
        public static final int session_list                                            = 2131954511;
        public static final int session_notice                                          = 2131954805;
        public static final int session_right_arrow                                     = 2131954478;
        public static final int session_silence                                         = 2131954804;
        public static final int session_title                                           = 2131954474;
        public static final int session_top                                             = 2131954477;
        public static final int session_unread                                          = 2131954803;
        public static final int setting_filter_at                                       = 2131955131;
        /**
         * The robot settings sit close together in value, though the listing scatters them.
         * Numerically they go robot_name 2131953347, robot_avatar 2131953348, target_conv_group
         * 2131953349, message_push_toggle 2131953350 and webhook_tips 2131953351. reset_webhook
         * (2131953354) and remove_robot (2131953355) follow after a gap.
         */
        public static final int setting_message_push_toggle                             = 2131953350;
        public static final int setting_qa                                              = 2131952874;
        public static final int setting_remove_robot                                    = 2131953355;
        public static final int setting_reset_webhook                                   = 2131953354;
        public static final int setting_robot_avatar                                    = 2131953348;
        public static final int setting_robot_name                                      = 2131953347;
        public static final int setting_smart_time                                      = 2131955121;
        public static final int setting_target_conv_group                               = 2131953349;
        public static final int setting_webhook_tips                                    = 2131953351;
        public static final int sfl_file_preview_loading                                = 2131954210;
        public static final int shape_id                                                = 2131956604;
        public static final int share_from                                              = 2131954105;
        public static final int share_image                                             = 2131954104;
        public static final int share_link_default_icon                                 = 2131954108;
        public static final int share_link_text_description                             = 2131954109;
        public static final int share_mup_framelayout                                   = 2131955993;
        public static final int share_mup_layout                                        = 2131956306;
        public static final int share_mup_progress_layout                               = 2131956307;
        public static final int share_mup_progress_tv                                   = 2131956308;
        public static final int share_mup_tip_tv                                        = 2131956309;
        public static final int share_publish_textview                                  = 2131955983;
        public static final int share_save_textview                                     = 2131955982;
        public static final int share_text                                              = 2131954110;
        public static final int share_title                                             = 2131954107;
        public static final int share_to_edit_cut                                       = 2131955988;
        public static final int share_to_edit_effect                                    = 2131955990;
        public static final int share_to_edit_filter                                    = 2131955991;
        public static final int share_to_edit_font                                      = 2131955992;
        public static final int share_to_edit_selectmusic                               = 2131955989;
        public static final int share_to_select_cover                                   = 2131956241;
        /**
         * The eight border types run from 2131955841 to 2131955848. Subtracting the value of
         * sheet_align_border_type_none gives 0 for none, then 1 top, 2 bottom, 3 left, 4 right, 5
         * outline, 6 inside and 7 all. The alphabetical listing hides that order; for example,
         * left is 2131955844 - 2131955841 = 3.
         */
        public static final int sheet_align_border_type_all                             = 2131955848;
        public static final int sheet_align_border_type_bottom                          = 2131955843;
        public static final int sheet_align_border_type_inside                          = 2131955847;
        public static final int sheet_align_border_type_left                            = 2131955844;
        public static final int sheet_align_border_type_none                            = 2131955841;
        public static final int sheet_align_border_type_outline                         = 2131955846;
        public static final int sheet_align_border_type_right                           = 2131955845;
        public static final int sheet_align_border_type_top                             = 2131955842;
        /**
         * The five panel IDs continue straight on from the border types. They are bg_color
         * 2131955849, border_color 2131955850, border_style 2131955851, auto_line_icon 2131955852
         * and auto_line 2131955853, so the icon precedes its line numerically even though it is
         * listed after it.
         */
        public static final int sheet_align_panel_auto_line                             = 2131955853;
        public static final int sheet_align_panel_auto_line_icon                        = 2131955852;
        public static final int sheet_align_panel_bg_color                              = 2131955849;
        public static final int sheet_align_panel_border_color                          = 2131955850;
        public static final int sheet_align_panel_border_style                          = 2131955851;
        public static final int shimmer_view_container                                  = 2131953880;
        public static final int shopping_conv_logo_indicator                            = 2131953195;
        public static final int shortcut                                                = 2131952792;
        /**
         * showCustom, showHome and showTitle are consecutive (2131951839 to 2131951841).
         * show_always and show_on_touch form a separate pair at 2131952024 and 2131952025.
         */
        public static final int showCustom                                              = 2131951839;
        public static final int showHome                                                = 2131951840;
        public static final int showTitle                                               = 2131951841;
        public static final int show_always                                             = 2131952024;
        public static final int show_on_touch                                           = 2131952025;
        public static final int single                                                  = 2131951833;
        public static final int single_avatar                                           = 2131952989;
        /**
         * The seven size IDs run from 2131951802 to 2131951808 in name order: l, m, s, xl, xs,
         * xxl, xxs. That is not size order. Comparing two of these values therefore says nothing
         * about which size is larger; xs (2131951806) is above xl (2131951805).
         */
        public static final int size_l                                                  = 2131951802;
        public static final int size_m                                                  = 2131951803;
        public static final int size_s                                                  = 2131951804;
        public static final int size_selector                                           = 2131956030;
        public static final int size_xl                                                 = 2131951805;
        public static final int size_xs                                                 = 2131951806;
        public static final int size_xxl                                                = 2131951807;
        public static final int size_xxs                                                = 2131951808;
        public static final int small                                                   = 2131951831;
        public static final int smallLabel                                              = 2131954084;
        /**
         * small_text_tip (2131955803) shares a run with arrow_left (2131955804) and arrow_right
         * (2131955805). small_text_tip_textview (2131955912) and small_text_tip_arrow (2131955913)
         * form a separate pair despite the shared prefix.
         */
        public static final int small_text_tip                                          = 2131955803;
        public static final int small_text_tip_arrow                                    = 2131955913;
        public static final int small_text_tip_arrow_left                               = 2131955804;
        public static final int small_text_tip_arrow_right                              = 2131955805;
        public static final int small_text_tip_textview                                 = 2131955912;
        public static final int small_window_layout                                     = 2131954445;
        public static final int smv                                                     = 2131952900;
        public static final int snackbar_action                                         = 2131951751;
        public static final int snackbar_text                                           = 2131951752;
        public static final int snap                                                    = 2131951848;
        /**
         * space_around, space_between and space_evenly are consecutive at 2131951956 to
         * 2131951958. stretch, at 2131951960, is close to them but not adjacent.
         */
        public static final int space_around                                            = 2131951956;
        public static final int space_between                                           = 2131951957;
        public static final int space_evenly                                            = 2131951958;
        public static final int spacer                                                  = 2131952778;
        public static final int special_tips                                            = 2131953659;
        public static final int split                                                   = 2131953794;
        public static final int split_action_bar                                        = 2131951753;
        /**
         * spread (2131951816) and spread_inside (2131951819) are three apart, so one cannot be
         * reached from the other by adding 1.
         */
        public static final int spread                                                  = 2131951816;
        public static final int spread_inside                                           = 2131951819;
        public static final int square                                                  = 2131952022;
        /**
         * src_atop, src_in and src_over are consecutive at 2131951853 to 2131951855.
         */
        public static final int src_atop                                                = 2131951853;
        public static final int src_in                                                  = 2131951854;
        public static final int src_over                                                = 2131951855;
        public static final int standard                                                = 2131951826;
        public static final int start                                                   = 2131951797;
        public static final int status                                                  = 2131956144;
        public static final int status_bar_latest_event_content                         = 2131955542;
        public static final int stick                                                   = 2131953489;
        public static final int sticker                                                 = 2131956117;
        public static final int sticker_group                                           = 2131956031;
        public static final int sticker_imageView                                       = 2131956035;
        public static final int stretch                                                 = 2131951960;
        public static final int stub_chat_not_success                                   = 2131955826;
        public static final int stub_new_message_start                                  = 2131953947;
        public static final int stub_onebox_container                                   = 2131955327;
        public static final int stub_safe_chat_icon                                     = 2131955825;
        public static final int stub_session_remind                                     = 2131954802;
        public static final int stub_svr_layout                                         = 2131953697;
        public static final int stub_tao_benefit_body                                   = 2131953817;
        public static final int stub_tao_card_bottom                                    = 2131953821;
        public static final int stv_count                                               = 2131952680;
        public static final int sub_panel_back_layout                                   = 2131955919;
        public static final int sub_split                                               = 2131955785;
        public static final int sub_title                                               = 2131956134;
        public static final int sub_title_item                                          = 2131956335;
        public static final int submenuarrow                                            = 2131952793;
        public static final int submit_area                                             = 2131952813;
        public static final int suggest_container                                       = 2131956278;
        /**
         * sunday 2131951885, thursday 2131951886 and tuesday 2131951887 rise in alphabetical
         * order, not weekday order. The values therefore cannot be used to order days.
         */
        public static final int sunday                                                  = 2131951885;
        public static final int surface_view                                            = 2131953109;
        public static final int sv_container                                            = 2131953343;
        public static final int sv_seg                                                  = 2131952666;
        public static final int sv_switch                                               = 2131952667;
        public static final int svc_layout                                              = 2131953728;
        public static final int swipe_layout                                            = 2131955061;
        public static final int swipe_list                                              = 2131954510;
        public static final int switch_mute                                             = 2131953323;
        public static final int switch_to_keybord                                       = 2131955456;
        public static final int switch_to_menu                                          = 2131955244;
        public static final int switch_to_menu_diver                                    = 2131955245;
        public static final int switch_top                                              = 2131953321;
        public static final int switch_view                                             = 2131952714;
        public static final int switcher                                                = 2131951935;
        public static final int tabMode                                                 = 2131951836;
        public static final int tab_layout                                              = 2131952889;
        /**
         * Numerically the tabs go tab_one 2131955115, tab_two 2131955116, tab_three 2131955117,
         * although the listing shows three before two. Subtracting tab_one's value gives 0, 1 and
         * 2.
         */
        public static final int tab_one_textview                                        = 2131955115;
        public static final int tab_three_textview                                      = 2131955117;
        public static final int tab_two_textview                                        = 2131955116;
        public static final int tag_indicator_container                                 = 2131955536;
        public static final int tag_item_data                                           = 2131951756;
        public static final int tag_text_view                                           = 2131954829;
        public static final int tag_track                                               = 2131951757;
        public static final int tag_transition_group                                    = 2131951758;
        public static final int tag_unhandled_key_event_manager                         = 2131951759;
        public static final int tag_unhandled_key_listeners                             = 2131951760;
        public static final int tag_url                                                 = 2131951761;
        /**
         * The eight single-word taopai_ IDs run from 2131956107 to 2131956114. Their numeric order
         * is subtitles, audio, filter, sticker, beauty, shape, effect, result, which differs from
         * the listing. text_filter (2131956116), sticker (2131956117), text_sticker (2131956118)
         * and text_edit (2131956119) follow just after.
         */
        public static final int taopai_audio                                            = 2131956108;
        public static final int taopai_beauty                                           = 2131956111;
        public static final int taopai_before_hub_container                             = 2131956265;
        public static final int taopai_discrete_scroll_view                             = 2131956243;
        public static final int taopai_editor_playback_btn                              = 2131955425;
        public static final int taopai_effect                                           = 2131956113;
        public static final int taopai_face_detail                                      = 2131956173;
        public static final int taopai_face_reset_process                               = 2131956175;
        public static final int taopai_face_reset_textview                              = 2131956176;
        public static final int taopai_facetype_support_tip                             = 2131956178;
        public static final int taopai_filter                                           = 2131956109;
        public static final int taopai_filter_name_layout                               = 2131956267;
        public static final int taopai_filter_name_txt                                  = 2131956268;
        public static final int taopai_filter_title_txt                                 = 2131956270;
        public static final int taopai_loading_parent_view                              = 2131956269;
        public static final int taopai_preview_surface                                  = 2131955915;
        /**
         * Here the parent is one below its surface: 2131955914 against 2131955915. The share pair
         * further down is 2131955967 for the parent against 2131955423 for the surface, so no
         * single offset links a surface to its parent.
         */
        public static final int taopai_preview_surface_parent                           = 2131955914;
        public static final int taopai_record_face_detail_list                          = 2131956174;
        public static final int taopai_record_face_pop_list                             = 2131956172;
        public static final int taopai_record_filter_pop_list                           = 2131956179;
        public static final int taopai_record_ratio                                     = 2131956246;
        public static final int taopai_record_root_view                                 = 2131956259;
        public static final int taopai_record_self_imageview                            = 2131956196;
        public static final int taopai_record_self_timer_countdown_text                 = 2131956271;
        public static final int taopai_record_video_camera_rotate_img                   = 2131956194;
        public static final int taopai_record_video_mask_view                           = 2131956260;
        public static final int taopai_record_video_ok_img                              = 2131956204;
        public static final int taopai_record_video_recordtime_txt                      = 2131956209;
        public static final int taopai_record_video_setting_container                   = 2131956449;
        public static final int taopai_record_video_setting_img                         = 2131956197;
        public static final int taopai_record_video_timeline                            = 2131956208;
        public static final int taopai_recorder_filter_text                             = 2131956200;
        public static final int taopai_recorder_preview                                 = 2131951762;
        public static final int taopai_recorder_self_timer_text                         = 2131956195;
        public static final int taopai_recorder_shift_speed_text                        = 2131956192;
        public static final int taopai_recorder_video_delete_last_clip_cb               = 2131956203;
        public static final int taopai_recorder_video_recorder_controller               = 2131956198;
        public static final int taopai_recorder_video_timeline_clip_list                = 2131956458;
        public static final int taopai_recorder_video_topfunction_layout                = 2131956191;
        public static final int taopai_result                                           = 2131956114;
        public static final int taopai_shape                                            = 2131956112;
        public static final int taopai_share_result_review_tip                          = 2131955996;
        public static final int taopai_share_surface                                    = 2131955423;
        public static final int taopai_share_surface_parent                             = 2131955967;
        public static final int taopai_share_tags_group_subtitle                        = 2131956311;
        public static final int taopai_share_tags_group_title                           = 2131956310;
        public static final int taopai_social_close                                     = 2131956242;
        public static final int taopai_social_goods_imageview                           = 2131956248;
        public static final int taopai_social_goods_layout                              = 2131956247;
        /**
         * The seven modle IDs are consecutive from 2131956252 to 2131956258. They go layout first,
         * then layout, textview and view for pic (2131956253 to 2131956255), then the same three
         * for video (2131956256 to 2131956258). Each video ID is its pic counterpart plus 3; for
         * example, pic_view 2131956255 + 3 = video_view 2131956258.
         */
        public static final int taopai_social_modle_layout                              = 2131956252;
        public static final int taopai_social_modle_pic_layout                          = 2131956253;
        public static final int taopai_social_modle_pic_textview                        = 2131956254;
        public static final int taopai_social_modle_pic_view                            = 2131956255;
        public static final int taopai_social_modle_video_layout                        = 2131956256;
        public static final int taopai_social_modle_video_textview                      = 2131956257;
        public static final int taopai_social_modle_video_view                          = 2131956258;
        public static final int taopai_social_player                                    = 2131956245;
        public static final int taopai_social_timeline_container                        = 2131956251;
        public static final int taopai_sticker                                          = 2131956110;
        public static final int taopai_subtitles                                        = 2131956107;
        public static final int taopai_thumb_list                                       = 2131955928;
        public static final int taopai_toolbar_layout                                   = 2131955947;
        public static final int taorecorder_uik_circularProgress                        = 2131956330;
        public static final int taorecorder_uik_progressText                            = 2131956331;
        public static final int task_icon                                               = 2131955364;
        public static final int task_iconfont                                           = 2131955363;
        public static final int task_iconmore                                           = 2131955368;
        public static final int task_top_tip                                            = 2131955361;
        /**
         * The templete_ IDs run container 2131956164, player 2131956165, desc 2131956166, time
         * 2131956167, so player comes before desc despite the alphabetical listing.
         */
        public static final int templete_container_layout                               = 2131956164;
        public static final int templete_record_desc                                    = 2131956166;
        public static final int templete_record_player                                  = 2131956165;
        public static final int templete_record_time                                    = 2131956167;
        public static final int tev_edit_font                                           = 2131955451;
        public static final int text                                                    = 2131951763;
        /**
         * text1 (2131955044) and text2 (2131951764) are far apart and do not form a numeric pair.
         * textView (2131955475), textView3 (2131955477) and textView2 (2131955491) likewise follow
         * no step.
         */
        public static final int text1                                                   = 2131955044;
        public static final int text2                                                   = 2131951764;
        public static final int textSpacerNoButtons                                     = 2131952784;
        public static final int textSpacerNoTitle                                       = 2131952783;
        public static final int textType                                                = 2131951813;
        public static final int textView                                                = 2131955475;
        public static final int textView2                                               = 2131955491;
        public static final int textView3                                               = 2131955477;
        public static final int text_caption                                            = 2131952711;
        public static final int text_color_pick_box                                     = 2131953502;
        public static final int text_content                                            = 2131952712;
        public static final int text_copy                                               = 2131956610;
        public static final int text_count                                              = 2131953514;
        /**
         * Numerically these go text_date 2131955167, text_tip 2131955168 and text_time 2131955169,
         * so the tip sits between date and time.
         */
        public static final int text_date                                               = 2131955167;
        public static final int text_edit                                               = 2131956119;
        public static final int text_encrypted                                          = 2131953399;
        public static final int text_filter                                             = 2131956116;
        public static final int text_input_password_toggle                              = 2131954094;
        public static final int text_music_sound                                        = 2131955440;
        public static final int text_original_sound                                     = 2131955442;
        public static final int text_righttext                                          = 2131952693;
        public static final int text_select_all                                         = 2131956611;
        public static final int text_sticker                                            = 2131956118;
        public static final int text_time                                               = 2131955169;
        public static final int text_tip                                                = 2131955168;
        public static final int text_tip_arrow                                          = 2131956343;
        public static final int text_tip_textview                                       = 2131956342;
        /**
         * text_title, text_caption and text_content are consecutive at 2131952710 to 2131952712.
         * text_title_main, sub1 and sub2 form their own run at 2131952700 to 2131952702.
         */
        public static final int text_title                                              = 2131952710;
        public static final int text_title_main                                         = 2131952700;
        public static final int text_title_sub1                                         = 2131952701;
        public static final int text_title_sub2                                         = 2131952702;
        public static final int textinput_counter                                       = 2131951765;
        public static final int textinput_error                                         = 2131951766;
        public static final int textinput_helper_text                                   = 2131951767;
        public static final int texture_view                                            = 2131955935;
        public static final int theEndView                                              = 2131955269;
        public static final int three_avatar                                            = 2131956344;
        public static final int thursday                                                = 2131951886;
        /**
         * time is 2131955408 and time_text1 to time_text5 follow it directly, so time_textN equals
         * time plus N. For example, time_text3 = 2131955408 + 3 = 2131955411. time_text without a
         * digit (2131954607) lies outside that run.
         */
        public static final int time                                                    = 2131955408;
        public static final int time_text                                               = 2131954607;
        public static final int time_text1                                              = 2131955409;
        public static final int time_text2                                              = 2131955410;
        public static final int time_text3                                              = 2131955411;
        public static final int time_text4                                              = 2131955412;
        public static final int time_text5                                              = 2131955413;
        public static final int time_tip                                                = 2131952896;
        public static final int timeline_underlay                                       = 2131954240;
        public static final int tip                                                     = 2131955832;
        public static final int tip_content                                             = 2131955331;
        public static final int tips_setting                                            = 2131953673;
        public static final int title                                                   = 2131951768;
        public static final int titleDivider                                            = 2131954690;
        public static final int titleDividerNoCustom                                    = 2131952790;
        public static final int title_bar                                               = 2131953484;
        public static final int title_item                                              = 2131956333;
        public static final int title_layout                                            = 2131955095;
        public static final int title_layout_divider                                    = 2131955096;
        public static final int title_suffix_tips                                       = 2131953660;
        public static final int title_suffix_tips_2                                     = 2131953661;
        public static final int title_template                                          = 2131952788;
        public static final int title_text                                              = 2131953486;
        public static final int title_text_view                                         = 2131954828;
        public static final int tiv_icon                                                = 2131956128;
        public static final int tiv_item                                                = 2131956297;
        public static final int todo_layout                                             = 2131955052;
        public static final int todo_red_dot                                            = 2131955063;
        public static final int todo_selected_line                                      = 2131955055;
        public static final int todo_tab                                                = 2131951769;
        public static final int toggle                                                  = 2131952894;
        public static final int toggle_announce_ding                                    = 2131953539;
        public static final int toggle_sync_file_to_cspace                              = 2131953074;
        public static final int toolbar                                                 = 2131951770;
        public static final int toolbar_taopai_gooods_decoration                        = 2131956229;
        public static final int toolbar_taopai_gooods_decoration_title                  = 2131956230;
        public static final int toolbar_taopai_image_crop                               = 2131955962;
        public static final int toolbar_taopai_image_crop_title                         = 2131955963;
        public static final int toolbar_taopai_share                                    = 2131955998;
        public static final int toolbar_taopai_share_img_picker                         = 2131955965;
        public static final int toolbar_taopai_share_result                             = 2131955994;
        public static final int toolbar_taopai_share_result_title                       = 2131955995;
        public static final int toolbar_taopai_share_title                              = 2131955999;
        public static final int toolbar_taopai_share_video_tags                         = 2131956009;
        public static final int toolbar_taopai_share_video_tags_title                   = 2131956010;
        public static final int toolbar_view_container_layout                           = 2131954269;
        public static final int toolbar_view_content_split_line                         = 2131954275;
        public static final int toolbar_view_keyboard_layout                            = 2131954270;
        public static final int toolbar_view_layout                                     = 2131954274;
        public static final int tools                                                   = 2131954515;
        /**
         * top (2131951798) directly follows start (2131951797).
         */
        public static final int top                                                     = 2131951798;
        public static final int topPanel                                                = 2131952787;
        public static final int top_avatar                                              = 2131954701;
        public static final int top_avatar_select                                       = 2131954702;
        public static final int top_line                                                = 2131952892;
        public static final int top_right                                               = 2131951918;
        public static final int top_task_divider                                        = 2131954810;
        public static final int top_task_list                                           = 2131955369;
        public static final int top_title                                               = 2131955823;
        public static final int top_to_bottom                                           = 2131951974;
        public static final int topic_bottom_container                                  = 2131956407;
        public static final int topic_container_splitter                                = 2131956405;
        public static final int topic_emotion_pager                                     = 2131956406;
        public static final int topic_emotion_store                                     = 2131956408;
        public static final int touch_outside                                           = 2131954087;
        /**
         * tp_beauty_tab (2131956170) and tp_beauty_page (2131956171) open a run. The face-related
         * taopai_ fields continue it: face_pop_list 2131956172, face_detail 2131956173,
         * face_detail_list 2131956174, reset_process 2131956175, reset_textview 2131956176,
         * tp_face_process 2131956177, facetype_support_tip 2131956178 and filter_pop_list
         * 2131956179.
         */
        public static final int tp_beauty_page                                          = 2131956171;
        public static final int tp_beauty_tab                                           = 2131956170;
        public static final int tp_choose_tag_close                                     = 2131956294;
        public static final int tp_clip_local_total_duration_textview                   = 2131955345;
        public static final int tp_content                                              = 2131956169;
        public static final int tp_duke_topic_list                                      = 2131955945;
        public static final int tp_edit_back                                            = 2131955538;
        public static final int tp_edit_effect_horizontal_view                          = 2131955435;
        public static final int tp_edit_font_ok                                         = 2131955449;
        public static final int tp_edit_font_seekbar                                    = 2131955450;
        public static final int tp_edit_root                                            = 2131955530;
        public static final int tp_edit_video_filter                                    = 2131955438;
        public static final int tp_edit_video_preview                                   = 2131955531;
        /**
         * In both beauty pairs the textview is one below its control: tp_face_beauty_textview
         * 2131956187 against tp_face_beauty 2131956188, and tp_skin_beauty_textview 2131956189
         * against tp_skin_beauty 2131956190.
         */
        public static final int tp_face_beauty                                          = 2131956188;
        public static final int tp_face_beauty_textview                                 = 2131956187;
        public static final int tp_face_process                                         = 2131956177;
        public static final int tp_fl_error_flow                                        = 2131956185;
        public static final int tp_goods                                                = 2131956050;
        public static final int tp_goods_des                                            = 2131956052;
        public static final int tp_goods_img                                            = 2131956083;
        public static final int tp_goods_logo                                           = 2131956051;
        /**
         * The merge IDs are consecutive in the order root 2131956427, back 2131956428, video_play
         * 2131956429, progress 2131956430, tips 2131956431.
         */
        public static final int tp_merge_back                                           = 2131956428;
        public static final int tp_merge_progress                                       = 2131956430;
        public static final int tp_merge_root                                           = 2131956427;
        public static final int tp_merge_tips                                           = 2131956431;
        public static final int tp_merge_video_play                                     = 2131956429;
        public static final int tp_paster_none                                          = 2131956181;
        public static final int tp_paster_retry                                         = 2131956142;
        public static final int tp_player                                               = 2131956149;
        public static final int tp_record_pb                                            = 2131956143;
        public static final int tp_record_qan_root                                      = 2131956218;
        public static final int tp_record_retry                                         = 2131956186;
        public static final int tp_scence                                               = 2131956145;
        public static final int tp_share_qan_root                                       = 2131955969;
        public static final int tp_skin_beauty                                          = 2131956190;
        public static final int tp_skin_beauty_textview                                 = 2131956189;
        public static final int tp_tab                                                  = 2131956182;
        public static final int tp_tag_ok                                               = 2131956296;
        /**
         * The tp_template_ IDs from 2131956279 to 2131956293 run in this numeric order: back_img,
         * tab_button_take, tab_button_filter, tab_take, tab_filter, track_list, effect_audio,
         * audio_img, audio_text, audio_button, effect, effect_img, effect_text, filter_button,
         * next. That is unrelated to the alphabetical listing.
         */
        public static final int tp_template_audio_button                                = 2131956288;
        public static final int tp_template_audio_img                                   = 2131956286;
        public static final int tp_template_audio_text                                  = 2131956287;
        public static final int tp_template_back_img                                    = 2131956279;
        public static final int tp_template_effect                                      = 2131956289;
        public static final int tp_template_effect_audio                                = 2131956285;
        public static final int tp_template_effect_img                                  = 2131956290;
        public static final int tp_template_effect_text                                 = 2131956291;
        public static final int tp_template_filter_button                               = 2131956292;
        public static final int tp_template_next                                        = 2131956293;
        public static final int tp_template_tab_button_filter                           = 2131956281;
        public static final int tp_template_tab_button_take                             = 2131956280;
        public static final int tp_template_tab_filter                                  = 2131956283;
        public static final int tp_template_tab_take                                    = 2131956282;
        public static final int tp_template_track_list                                  = 2131956284;
        /**
         * The track list item IDs are consecutive from 2131956459: title_index, title_text,
         * title_time, edit_tag, img_file, desc, then take_button at 2131956465. Just below them
         * sits taopai_recorder_video_timeline_clip_list at 2131956458.
         */
        public static final int tp_template_track_list_item_desc                        = 2131956464;
        public static final int tp_template_track_list_item_edit_tag                    = 2131956462;
        public static final int tp_template_track_list_item_img_file                    = 2131956463;
        public static final int tp_template_track_list_item_take_button                 = 2131956465;
        public static final int tp_template_track_list_item_title_index                 = 2131956459;
        public static final int tp_template_track_list_item_title_text                  = 2131956460;
        public static final int tp_template_track_list_item_title_time                  = 2131956461;
        public static final int tp_video_choose_imageview                               = 2131956105;
        public static final int tp_video_cover_view                                     = 2131956106;
        public static final int tp_vp_paster                                            = 2131956183;
        public static final int tp_vp_pb                                                = 2131956184;
        /**
         * The five transition_ IDs are consecutive at 2131951771 to 2131951775 and follow name
         * order.
         */
        public static final int transition_current_scene                                = 2131951771;
        public static final int transition_layout_save                                  = 2131951772;
        public static final int transition_position                                     = 2131951773;
        public static final int transition_scene_layoutid_cache                         = 2131951774;
        public static final int transition_transform                                    = 2131951775;
        public static final int tuesday                                                 = 2131951887;
        public static final int tv                                                      = 2131952650;
        /**
         * tv0 to tv3 step by 3, not 1: 2131955810, 2131955813, 2131955816, 2131955819. So tvN
         * equals tv0 plus 3 times N; for example, tv2 = 2131955810 + 6 = 2131955816.
         */
        public static final int tv0                                                     = 2131955810;
        public static final int tv1                                                     = 2131955813;
        public static final int tv2                                                     = 2131955816;
        public static final int tv3                                                     = 2131955819;
        public static final int tvError                                                 = 2131955267;
        public static final int tvTheEnd                                                = 2131955268;
        public static final int tv_                                                     = 2131956141;
        public static final int tv_about_robot                                          = 2131954509;
        public static final int tv_action                                               = 2131953845;
        public static final int tv_action_btn                                           = 2131956129;
        public static final int tv_add                                                  = 2131955272;
        public static final int tv_add_favorite                                         = 2131954715;
        public static final int tv_add_memeber                                          = 2131953388;
        public static final int tv_add_music                                            = 2131955445;
        public static final int tv_add_new_tips                                         = 2131953375;
        public static final int tv_add_robot                                            = 2131954623;
        public static final int tv_admin_num                                            = 2131953156;
        public static final int tv_admin_prompt                                         = 2131955225;
        public static final int tv_all_group                                            = 2131953159;
        public static final int tv_already_off_loading                                  = 2131954985;
        public static final int tv_amount_range                                         = 2131954739;
        public static final int tv_anonymous                                            = 2131954135;
        /**
         * The key comes one below its value: 2131955086 against 2131955087.
         */
        public static final int tv_apply_rate_key                                       = 2131955086;
        public static final int tv_apply_rate_value                                     = 2131955087;
        public static final int tv_at_all                                               = 2131954631;
        public static final int tv_at_all_auth_prompt                                   = 2131953054;
        /**
         * Numerically the order is uid 2131953707, status 2131953708, divider 2131953709, not the
         * listed status, uid, divider.
         */
        public static final int tv_at_read_status                                       = 2131953708;
        public static final int tv_at_read_uid                                          = 2131953707;
        public static final int tv_at_read_uid_divider                                  = 2131953709;

        /*
         * Fields are listed alphabetically by name, not by value, so neighbouring lines do not hold
         * neighbouring numbers. Constant-initialized fields can serve as switch case labels. Two of
         * them sharing a value in the same switch would fail to compile.
         */

        /**
         * Every value lies between 2131951776 and 2131956576, below the int limit of 2147483647,
         * so none wraps negative. Code that keeps these ids in an int or compares them as ints
         * sees them in their written order.
         */
        public static final int tv_attachment_count = 2131953831;
        public static final int tv_attented = 2131954922;
        public static final int tv_audio_length = 2131956572;
        public static final int tv_author = 2131952963;
        public static final int tv_author_date = 2131953834;
        public static final int tv_author_name = 2131956220;
        public static final int tv_auto_search_result_title = 2131953104;
        public static final int tv_auto_search_result_title_suffix = 2131953105;
        public static final int tv_auto_translate_about = 2131952875;
        public static final int tv_avatar = 2131954630;
        public static final int tv_avatar_oto = 2131953381;
        public static final int tv_base_mode = 2131954916;
        public static final int tv_beauty_camera = 2131956180;
        public static final int tv_bind_header = 2131952968;
        public static final int tv_biz_type = 2131953783;
        public static final int tv_blue_guide_content = 2131953459;
        public static final int tv_blue_guide_i_know = 2131953460;
        public static final int tv_body;
        public static final int tv_body_big_title = 2131953825;
        public static final int tv_body_content = 2131953827;
        /**
         * The three body ids rise in the order big title 2131953825, title 2131953826, content
         * 2131953827. This differs from the alphabetical field order above.
         */
        public static final int tv_body_title = 2131953826;
        public static final int tv_bomb_from_tips = 2131954855;
        public static final int tv_bomb_tips = 2131954857;
        /**
         * The bottom group runs up 2131953758, title 2131953759, down 2131953760. The top group
         * further down uses the same up/title/down order at 2131953753 to 2131953755. Each group's
         * title id is its up id plus 1.
         */
        public static final int tv_bottom_down_title = 2131953760;
        public static final int tv_bottom_title = 2131953759;
        public static final int tv_bottom_up_title = 2131953758;
        /**
         * Action ids descend with their suffix: tv_box_action_1 is 2131953593 and tv_box_action_2
         * is 2131953592. An id derived as tv_box_action_1 + (n - 1) would land on the wrong field.
         */
        public static final int tv_box_action_1 = 2131953593;
        public static final int tv_box_action_2 = 2131953592;
        /**
         * Unlike the action ids, content ids ascend with their suffix. Here tv_box_content_1 + (n
         * - 1) holds for n from 1 to 3, giving 2131953565 to 2131953567.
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
         * tv_code_num_0 does not start the digit run. Digits 1 to 9 are consecutive, from
         * 2131955209 to 2131955217. tv_code_num_null follows at 2131955218 and tv_code_num_0 at
         * 2131955219. Computing tv_code_num_0 + d would give tv_code_num_null's id for d = 9 and
         * pass the run for higher values. Only tv_code_num_1 + (d - 1) matches, and only for d
         * from 1 to 9.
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
         * tv_code_num_null sits between digit 9 and digit 0, at 2131955218. A range check of
         * tv_code_num_1 to tv_code_num_0 therefore also accepts it.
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
        public static final int tv_content;
        public static final int tv_content_in_red = 2131953470;
        public static final int tv_conversation_groupid = 2131954654;
        public static final int tv_conversation_history_tips = 2131953010;
        public static final int tv_conversation_mem_count = 2131952999;
        public static final int tv_conversation_owner = 2131955040;
        public static final int tv_conversation_tips = 2131953007;
        public static final int tv_conversation_title = 2131954645;
        public static final int tv_cooper_tip = 2131953171;
        public static final int tv_copyright = 2131954398;
        public static final int tv_cover_icon = 2131956298;
        public static final int tv_creator_tip = 2131953338;
        public static final int tv_custom = 2131955125;
        public static final int tv_data_size;
        public static final int tv_date = 2131953571;
        public static final int tv_declare = 2131954399;
        public static final int tv_decrypt_message = 2131953117;
        public static final int tv_default_name = 2131955129;
        public static final int tv_des = 2131955108;
        public static final int tv_desc = 2131952964;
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
        /**
         * The date and time ids pair up: start date 2131955372 and start time 2131955373, end date
         * 2131955375 and end time 2131955376. Within each pair, time = date + 1.
         */
        public static final int tv_end_date = 2131955375;
        public static final int tv_end_time = 2131955376;
        public static final int tv_enterprise = 2131954740;
        public static final int tv_enterprise_desc = 2131954666;
        public static final int tv_enterprise_desc_tips = 2131954667;
        public static final int tv_enterprise_prompt = 2131954669;
        public static final int tv_enterprise_prompt_notification = 2131954670;
        public static final int tv_enterprise_set = 2131954659;
        public static final int tv_enterprise_upgrade = 2131954664;
        public static final int tv_env;
        public static final int tv_error = 2131954748;
        public static final int tv_error_content;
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
        public static final int tv_fps = 2131955222;
        public static final int tv_fps_min = 2131955223;
        public static final int tv_from = 2131955102;
        public static final int tv_from2 = 2131953891;
        public static final int tv_function_name = 2131954970;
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
        public static final int tv_header;
        public static final int tv_header_conversation_title = 2131954767;
        public static final int tv_header_enterprise_name = 2131954769;
        public static final int tv_header_group_id = 2131954770;
        public static final int tv_header_tips = 2131954243;
        public static final int tv_header_title = 2131955149;
        public static final int tv_hint_title = 2131955233;
        public static final int tv_history_tip = 2131955100;
        public static final int tv_horizontal_1 = 2131953896;
        public static final int tv_horizontal_2 = 2131953897;
        /**
         * The three horizontal action ids are consecutive and ascend with their suffix, from
         * 2131954459 to 2131954461. Index n maps to tv_horizontal_action_1 + (n - 1) only for n
         * from 1 to 3.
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
        public static final int tv_master_validate_prompt = 2131953058;
        public static final int tv_match_rate_key = 2131955084;
        public static final int tv_match_rate_value = 2131955085;
        public static final int tv_max_count_info = 2131956233;
        public static final int tv_md_translate_tips = 2131955281;
        public static final int tv_member_count = 2131953180;
        public static final int tv_member_empty_desc = 2131954572;
        public static final int tv_member_empty_title = 2131954571;
        public static final int tv_message = 2131952718;
        public static final int tv_method;
        public static final int tv_middle = 2131955471;
        public static final int tv_mini_app_tips = 2131954788;
        public static final int tv_modify = 2131954112;
        public static final int tv_modify_group_nick_tip = 2131953247;
        public static final int tv_money = 2131954859;
        /**
         * The money ids ascend prefix 2131954858, money 2131954859, suffix 2131954860. This does
         * not follow the alphabetical field order.
         */
        public static final int tv_money_prefix = 2131954858;
        public static final int tv_money_suffix = 2131954860;
        public static final int tv_msg = 2131956329;
        public static final int tv_msg_start_text = 2131955151;
        public static final int tv_music_change = 2131955447;
        public static final int tv_music_delete = 2131955448;
        public static final int tv_mute_tips = 2131953324;
        public static final int tv_name = 2131952962;
        public static final int tv_next_monday_10 = 2131954146;
        public static final int tv_nick = 2131953886;
        public static final int tv_no_active = 2131955049;
        public static final int tv_no_permission_tip = 2131954622;
        public static final int tv_notice = 2131955058;
        /**
         * The two notify content ids are consecutive, 2131954454 and 2131954455. The title and
         * subtitle ids just below are 2131954452 and 2131954453.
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
        public static final int tv_oto_setting_toname = 2131954647;
        public static final int tv_overlay = 2131953948;
        public static final int tv_overlay_new_message_start = 2131955150;
        public static final int tv_package_expired = 2131954391;
        public static final int tv_package_price = 2131954390;
        public static final int tv_package_short_desc = 2131954395;
        public static final int tv_package_tip = 2131954396;
        public static final int tv_pager_request;
        public static final int tv_pager_response;
        public static final int tv_percent = 2131956314;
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
        public static final int tv_receiver_detail = 2131953793;
        public static final int tv_recent_mail_conversation = 2131953261;
        public static final int tv_recommend = 2131956277;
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
        /**
         * The select-all id and tv_cancel_select_all are adjacent, at 2131955527 and 2131955528. A
         * loop or range over them covers exactly these two values.
         */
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
        public static final int tv_sure = 2131954120;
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
        public static final int tv_time;
        public static final int tv_time_span = 2131955828;
        public static final int tv_time_split = 2131956495;
        public static final int tv_tip = 2131952955;
        public static final int tv_tip1 = 2131954991;
        /**
         * tv_tip1 and tv_tip2 are two apart, at 2131954991 and 2131954993. Stepping from one to
         * the other by 1 does not reach the second.
         */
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
         * Fields named by time of day are not ordered by that time. tv_today_12 is 2131954139,
         * tv_today_18 is 2131954142, tv_tomorrow_18 is 2131954144, and tv_next_monday_10 above is
         * 2131954146. Code that reads a time from the id value gets none of these right.
         */
        public static final int tv_today_12 = 2131954139;
        public static final int tv_today_18 = 2131954142;
        public static final int tv_todo = 2131955053;
        public static final int tv_todo_num = 2131955054;
        public static final int tv_tomorrow_18 = 2131954144;
        public static final int tv_toolbar_item_text = 2131956400;
        public static final int tv_top = 2131953286;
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
        public static final int tv_url;
        public static final int tv_user_dep = 2131953385;

        /*
         * Two kinds of field are mixed here. Those with an initializer are compile-time constants, and
         * the blank finals are set in the static block at the end. Once the class is initialized, both
         * kinds read the same at run time.
         */

        /**
         * Blank final: Java requires exactly one assignment to it in the static block below, so a
         * field of this kind added without an assignment, or assigned twice, fails to compile. Its
         * value is not a constant expression, so it cannot serve as a switch case label or an
         * annotation value, and reading it first initializes ViewIds.
         */







































        /**
         * From here on, fields carry their value directly and are inlined into readers at compile
         * time; tv_userid is the one exception. Values do not follow name order: tv_user_name,
         * 2131953383, sits between 2131954718 and 2131954842.
         */
        public static final int tv_user_job_title = 2131954718;

        public static final int tv_user_name = 2131953383;

        public static final int tv_user_online_tips = 2131954842;

        public static final int tv_user_status = 2131954863;

        /**
         * This is the only blank final after tv_url. Its value, 2131954056, is set in the static
         * block, so unlike its neighbours it is read from this class at run time and is not copied
         * into callers.
         */
        public static final int tv_userid;

        public static final int tv_username = 2131954851;

        public static final int tv_verify_error = 2131953189;

        public static final int tv_vertical_action_1 = 2131954463;

        public static final int tv_vertical_action_2 = 2131954464;

        public static final int tv_video_name = 2131956104;

        public static final int tv_view_detail = 2131953569;

        public static final int tv_voice_time = 2131956574;

        public static final int tv_webhook = 2131955335;

        public static final int txtAvatarAreaGroupName = 2131952998;

        public static final int txtHint = 2131951778;

        public static final int txt_card_subTitle = 2131953849;

        public static final int txt_card_title = 2131953848;

        public static final int txt_effect = 2131956082;

        public static final int txtv_edit_module_name = 2131955433;

        /**
         * The ui_common_base ids fill 2131954277 to 2131954283 without gaps, but not in name
         * order. For example, toolbar_container is 2131954280 and toolbar is 2131954281.
         */
        public static final int ui_common_base_doc_activity_root = 2131954277;

        public static final int ui_common_base_ui_activity_content = 2131954283;

        public static final int ui_common_base_ui_activity_root = 2131954278;

        public static final int ui_common_base_ui_activity_status_bar_placeholder = 2131954279;

        public static final int ui_common_base_ui_activity_toolbar = 2131954281;

        public static final int ui_common_base_ui_activity_toolbar_container = 2131954280;

        public static final int ui_common_base_ui_activity_toolbar_divide = 2131954282;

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

        public static final int vertical = 2131951890;

        public static final int video_bg = 2131954909;

        public static final int video_duration = 2131953700;

        public static final int video_icon = 2131955763;

        public static final int video_img = 2131954799;

        public static final int video_load_progress = 2131953450;

        public static final int video_play_btn = 2131953447;

        public static final int video_play_progress = 2131953448;

        public static final int video_play_progress_head = 2131953449;

        /**
         * The video player ids run from 2131953444 to 2131953450 with no gaps. video_load_progress
         * holds the highest of them even though its name sorts first.
         */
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
         * This is the smallest value in ViewIds; every other view id here is larger.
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

        /**
         * wheel_view_item1 to item3 are 2131954097 to 2131954099, and wheel_view_hour and
         * wheel_view_minute are 2131954156 and 2131954157. Each run is consecutive, but the two
         * runs are far apart.
         */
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

        // Assigned at class initialization, so these are not compile-time constants.
        static {
            // Each assignment runs once, when ViewIds is first initialized. None of them reads
            // another field, so their order does not matter. Most values fall between 2131954042
            // and 2131954078; edit_text, tv_content and tv_time lie outside that range.
            btn_app_log = 2131954053;
            btn_clear = 2131954063;
            btn_crash_log = 2131954054;
            btn_env = 2131954049;
            btn_get_userId = 2131954055;
            btn_link = 2131954046;
            btn_log = 2131954052;
            btn_net = 2131954051;
            buid_id = 2131954043;
            diver_body = 2131954077;
            diver_header = 2131954075;
            diver_request = 2131954068;
            diver_response = 2131954070;
            diver_time = 2131954074;
            edit_text = 2131953513;
            error_list = 2131954064;
            et_url = 2131954044;
            network_list = 2131954066;
            network_list_code = 2131954060;
            network_list_filter = 2131954062;
            network_list_flow = 2131954061;
            network_list_method = 2131954058;
            network_list_time_and_cost = 2131954059;
            network_list_url = 2131954057;
            network_viewpager = 2131954065;
            rl_open_link = 2131954045;
            rl_open_mini_app = 2131954047;
            rl_upload_test = 2131954048;
            tv_body = 2131954078;
            tv_content = 2131952646;
            tv_data_size = 2131954071;
            tv_env = 2131954050;
            tv_error_content = 2131954042;
            tv_header = 2131954076;
            tv_method = 2131954072;
            tv_pager_request = 2131954067;
            tv_pager_response = 2131954069;
            tv_time = 2131953573;
            tv_url = 2131954073;
            // This is the last assignment. Any new blank final declared above needs its own line
            // in this block or the class will not compile.
            tv_userid = 2131954056;
        }
}


    /**
     * Every field here is a compile-time constant, so javac copies its value into each class that
     * reads it. A number changed here takes effect in those classes only after they are
     * recompiled.
     */
    public static final class Drawable2 {
        /**
         * Values climb by one from here through _uidic_forms_toggle_bg_on_disabled, from
         * 2130838210 to 2130838219, in the same order as the names.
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
         * The numbering jumps from 2130838219 to 2130838299 at this entry. Because the ids are not
         * contiguous, a drawable cannot be found by adding an offset to another one.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130838299;

        public static final int abc_action_bar_item_background_material = 2130838300;

        public static final int abc_btn_borderless_material = 2130838301;

        public static final int abc_btn_check_material = 2130838302;

        /**
         * The numeric suffixes do not track the ids. The 000 and 015 entries are 2130838303 and
         * 2130838304, one apart, and the switch entries 00001 and 00012 below are likewise one
         * apart.
         */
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
         * 2130838383 is skipped between abc_vector_test and this entry. More gaps follow, for
         * example from 2130838404 to 2130838406 and from 2130838454 to 2130838458.
         */
        public static final int acbar_icon_next = 2130838384;

        public static final int actbar_back_white = 2130838385;

        public static final int actbar_back_white_normal = 2130838386;

        public static final int actbar_back_white_press = 2130838387;

        /**
         * Fields are listed by name, not by value. This one is 2130841602, far above its
         * neighbours 2130838387 and 2130838388, so the order of the names says nothing about the
         * order of the values.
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

        /**
         * Like actbar_black, this value sits outside the run around it. The two are one apart,
         * 2130841602 and 2130841603.
         */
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

        public static final int aliwx_photo_deal_sticker_rotate = 2130838449;

        public static final int aliwx_photo_deal_text = 2130838450;

        public static final int aliwx_photo_deal_text_btn_bg = 2130838451;

        public static final int aliwx_photo_deal_textblue = 2130838452;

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

        /*
         * Values run from 2130838474 to 2130841621 and no two are equal, so each value maps back to
         * exactly one name. Declaration order is alphabetical by name, and most values rise with it. A
         * handful of entries instead sit in a higher block, 2130841604 to 2130841621. Sorting by name
         * therefore does not sort by value, and a name's value cannot be found by counting from its
         * neighbour.
         */

        public static final int avatar_inactive_zh = 2130838474;
        public static final int avatar_nobody = 2130838475;
        public static final int avatar_safe_icon = 2130838476;
        public static final int avatar_setting_take_photo = 2130838477;
        public static final int avatar_setting_take_photo_normal = 2130838478;
        public static final int avatar_setting_take_photo_pressed = 2130838479;
        /**
         * The numbered variants are not offsets from this base value. 2130838480 + 1 = 2130838481
         * is avd_show_password, while avd_hide_password_1 is 2130841616, about three thousand
         * higher.
         */
        public static final int avd_hide_password = 2130838480;
        public static final int avd_hide_password_1 = 2130841616;
        public static final int avd_hide_password_2 = 2130841617;
        public static final int avd_hide_password_3 = 2130841618;
        /**
         * The six numbered hide and show variants form one unbroken run, 2130841616 to 2130841621,
         * with the three hide entries before the three show entries. Adding a variant here does
         * not fit between them without renumbering the rest.
         */
        public static final int avd_show_password = 2130838481;
        public static final int avd_show_password_1 = 2130841619;
        public static final int avd_show_password_2 = 2130841620;
        public static final int avd_show_password_3 = 2130841621;
        /**
         * The sequence skips numbers: the previous value is 2130838481 and this one is 2130838488.
         * A value between the lowest and highest constant is not necessarily declared in this
         * class.
         */
        public static final int base_white_btn_bg = 2130838488;
        public static final int bg_12_no_stroke_selector = 2130838489;
        public static final int bg_ads_list_dialog = 2130838490;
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
        public static final int btn_toggle_off_2 = 2130838641;
        public static final int btn_toggle_on_2 = 2130838644;
        public static final int btn_voice = 2130838646;
        public static final int btn_voice_disabled = 2130838647;
        public static final int btn_voice_normal = 2130838648;
        public static final int btn_voice_press = 2130838649;
        public static final int burn_chat_session_empty = 2130838650;
        public static final int burn_header_tip_bg = 2130838651;
        public static final int button_selector_radius_bottom = 2130838653;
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
         * These two break alphabetical order by value. 2130841604 and 2130841605 come before
         * chat_item_gis_bg below at 2130838726. They open the high block that continues through
         * 2130841608.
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
         * This continues the high block at 2130841606, between chat_item_color_pressed
         * (2130841605) and default_divider (2130841607).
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
        public static final int common_full_open_on_phone = 2130838793;
        /**
         * The twenty google_signin entries run without a gap from 2130838794 to 2130838813. That
         * is 2 kinds (icon, text) times 2 shades (dark, light) times 5 names each, and 2130838813
         * - 2130838794 + 1 = 20.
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
        /**
         * The plus_signin block mirrors the google_signin one: twenty entries, 2130838817 to
         * 2130838836, in the same kind, shade and state order. 2130838815 and 2130838816 between
         * the two blocks are not declared here.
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
        public static final int cspace_watermark_en = 2130838871;
        public static final int cspace_watermark_jp = 2130838872;
        public static final int cspace_watermark_zh_cn = 2130838873;
        public static final int cspace_watermark_zh_tw = 2130838874;
        public static final int custom_category_tip_bg = 2130838877;
        public static final int custom_dialog_bottom_left_selector = 2130838880;
        public static final int custom_dialog_bottom_right_selector = 2130838881;
        public static final int custom_dialog_botton_selector = 2130838882;
        public static final int d1 = 2130838883;
        public static final int d2 = 2130838884;
        public static final int dashed_line = 2130838885;
        public static final int dd_rating_bar = 2130838886;
        public static final int dd_rating_bar_selected = 2130838887;
        public static final int dd_rating_bar_unselected = 2130838888;
        public static final int debug_arrow_right = 2130838889;
        public static final int debug_input_cursor = 2130838891;
        public static final int debug_network_filter_bg = 2130838892;
        public static final int debug_network_method_bg = 2130838893;
        public static final int debug_phone_dingtalk = 2130838894;
        public static final int debug_search_icon = 2130838895;
        public static final int debug_shadow_bottom = 2130838896;
        public static final int debug_welcome_logo = 2130838897;
        public static final int default_avatar_select = 2130838898;
        /**
         * At 2130841607 this sits in the high block rather than next to default_avatar_select
         * (2130838898) and default_group_icon (2130838900).
         */
        public static final int default_divider = 2130841607;
        public static final int default_group_icon = 2130838900;
        public static final int default_link_icon = 2130838901;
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
        public static final int dingding_camera = 2130838955;
        public static final int dingding_cancel = 2130838956;
        public static final int dingding_ovalbg_stroke = 2130838957;
        public static final int dingding_record_limit = 2130838958;
        public static final int dingding_record_ovalbg = 2130838959;
        public static final int dingding_record_ovalbg_pressed = 2130838960;
        public static final int dingding_timeline_clip_selector = 2130838961;
        public static final int dlg_bg_shape = 2130838966;
        public static final int doc_edit_bg = 2130838967;
        public static final int doc_lens_common_menu_text = 2130838968;
        public static final int dot_focused = 2130838969;
        public static final int dot_normal = 2130838970;
        public static final int download_notification_progress = 2130838975;
        public static final int download_orgin_cancel = 2130838976;
        public static final int download_origin_btn_bg = 2130838977;
        public static final int drawable_chat_background_item = 2130838979;
        public static final int drawable_group_pay_bg_bottom = 2130838980;
        public static final int drawable_group_pay_bg_top = 2130838981;
        public static final int drawable_live_logo_oval = 2130838982;
        public static final int drawable_live_logo_rectangle = 2130838983;
        /**
         * 2130841608 is the last value of the first high run. The next value in that block is
         * 2130841616, so 2130841609 to 2130841615 are not declared in this class.
         */
        public static final int drawable_white_alpha_60 = 2130841608;
        public static final int dt_base_sub_title_guide_arrow = 2130838984;
        public static final int dt_base_sub_title_guide_container = 2130838985;
        public static final int dtpulltorefreshlayout_four_ball = 2130838986;
        public static final int dynamic_emotion_reddot_icon_selected = 2130838987;
        public static final int edit_bg_focus = 2130839019;
        public static final int edit_bg_normal = 2130839020;
        public static final int edit_normal = 2130839022;
        public static final int edit_pressed = 2130839023;
        public static final int edt_border = 2130839028;

    /*
     * Holds 437 ids, from 0x7f0207a3 to 0x7f020957 inclusive (0x957 - 0x7a3 + 1 = 2391 - 1955 + 1 =
     * 437). Each id is exactly one more than the one declared before it. No two constants share a
     * value, so within this class an id leads back to exactly one name. Entries are reached as
     * ResourceIds2.Drawable2.emoji_1f600.
     */


  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant. javac
   * copies the value into every class that reads it. Changing a value here does not reach classes
   * compiled against the old value until they are recompiled as well.
   */
  public static final int emoji_1f4de=0x7f0207a3;

  public static final int emoji_1f4df=0x7f0207a4;

  public static final int emoji_1f4e0=0x7f0207a5;

  public static final int emoji_1f4e1=0x7f0207a6;

  public static final int emoji_1f4e2=0x7f0207a7;

  public static final int emoji_1f4e3=0x7f0207a8;

  public static final int emoji_1f4e4=0x7f0207a9;

  public static final int emoji_1f4e5=0x7f0207aa;

  public static final int emoji_1f4e6=0x7f0207ab;

  public static final int emoji_1f4e7=0x7f0207ac;

  public static final int emoji_1f4e8=0x7f0207ad;

  public static final int emoji_1f4e9=0x7f0207ae;

  public static final int emoji_1f4ea=0x7f0207af;

  public static final int emoji_1f4eb=0x7f0207b0;

  public static final int emoji_1f4ec=0x7f0207b1;

  public static final int emoji_1f4ed=0x7f0207b2;

  public static final int emoji_1f4ee=0x7f0207b3;

  public static final int emoji_1f4ef=0x7f0207b4;

  public static final int emoji_1f4f0=0x7f0207b5;

  public static final int emoji_1f4f1=0x7f0207b6;

  public static final int emoji_1f4f2=0x7f0207b7;

  public static final int emoji_1f4f3=0x7f0207b8;

  /**
   * Suffixes missing from the list take no id. emoji_1f4f3 is 0x7f0207b8 and emoji_1f4f7, declared
   * right after it, is 0x7f0207b9, even though three suffixes lie between them. A constant's place
   * in the list fixes its value, not its suffix.
   */
  public static final int emoji_1f4f7=0x7f0207b9;

  public static final int emoji_1f4f8=0x7f0207ba;

  public static final int emoji_1f4f9=0x7f0207bb;

  public static final int emoji_1f4fa=0x7f0207bc;

  public static final int emoji_1f4fb=0x7f0207bd;

  public static final int emoji_1f4fc=0x7f0207be;

  public static final int emoji_1f4fd=0x7f0207bf;

  public static final int emoji_1f4ff=0x7f0207c0;

  public static final int emoji_1f500=0x7f0207c1;

  public static final int emoji_1f502=0x7f0207c2;

  public static final int emoji_1f505=0x7f0207c3;

  public static final int emoji_1f506=0x7f0207c4;

  public static final int emoji_1f50b=0x7f0207c5;

  public static final int emoji_1f50c=0x7f0207c6;

  public static final int emoji_1f50d=0x7f0207c7;

  public static final int emoji_1f50e=0x7f0207c8;

  public static final int emoji_1f50f=0x7f0207c9;

  public static final int emoji_1f510=0x7f0207ca;

  public static final int emoji_1f511=0x7f0207cb;

  public static final int emoji_1f512=0x7f0207cc;

  public static final int emoji_1f513=0x7f0207cd;

  public static final int emoji_1f514=0x7f0207ce;

  public static final int emoji_1f515=0x7f0207cf;

  public static final int emoji_1f516=0x7f0207d0;

  public static final int emoji_1f517=0x7f0207d1;

  public static final int emoji_1f518=0x7f0207d2;

  public static final int emoji_1f51b=0x7f0207d3;

  public static final int emoji_1f51c=0x7f0207d4;

  public static final int emoji_1f51d=0x7f0207d5;

  public static final int emoji_1f525=0x7f0207d6;

  public static final int emoji_1f526=0x7f0207d7;

  public static final int emoji_1f527=0x7f0207d8;

  public static final int emoji_1f528=0x7f0207d9;

  public static final int emoji_1f529=0x7f0207da;

  public static final int emoji_1f52a=0x7f0207db;

  public static final int emoji_1f52b=0x7f0207dc;

  public static final int emoji_1f52c=0x7f0207dd;

  public static final int emoji_1f52d=0x7f0207de;

  public static final int emoji_1f52e=0x7f0207df;

  public static final int emoji_1f52f=0x7f0207e0;

  public static final int emoji_1f530=0x7f0207e1;

  public static final int emoji_1f531=0x7f0207e2;

  public static final int emoji_1f533=0x7f0207e3;

  public static final int emoji_1f536=0x7f0207e4;

  public static final int emoji_1f537=0x7f0207e5;

  public static final int emoji_1f538=0x7f0207e6;

  public static final int emoji_1f539=0x7f0207e7;

  public static final int emoji_1f53a=0x7f0207e8;

  public static final int emoji_1f53b=0x7f0207e9;

  public static final int emoji_1f53c=0x7f0207ea;

  public static final int emoji_1f53d=0x7f0207eb;

  public static final int emoji_1f549=0x7f0207ec;

  public static final int emoji_1f54a=0x7f0207ed;

  public static final int emoji_1f54b=0x7f0207ee;

  public static final int emoji_1f54c=0x7f0207ef;

  public static final int emoji_1f54d=0x7f0207f0;

  public static final int emoji_1f54e=0x7f0207f1;

  public static final int emoji_1f557=0x7f0207f2;

  public static final int emoji_1f56f=0x7f0207f3;

  public static final int emoji_1f573=0x7f0207f4;

  public static final int emoji_1f575=0x7f0207f5;

  public static final int emoji_1f576=0x7f0207f6;

  public static final int emoji_1f577=0x7f0207f7;

  public static final int emoji_1f578=0x7f0207f8;

  public static final int emoji_1f579=0x7f0207f9;

  public static final int emoji_1f587=0x7f0207fa;

  public static final int emoji_1f58a=0x7f0207fb;

  public static final int emoji_1f58b=0x7f0207fc;

  public static final int emoji_1f58c=0x7f0207fd;

  public static final int emoji_1f58d=0x7f0207fe;

  public static final int emoji_1f5a5=0x7f0207ff;

  public static final int emoji_1f5a8=0x7f020800;

  public static final int emoji_1f5b1=0x7f020801;

  public static final int emoji_1f5b2=0x7f020802;

  public static final int emoji_1f5bc=0x7f020803;

  public static final int emoji_1f5c2=0x7f020804;

  public static final int emoji_1f5c3=0x7f020805;

  public static final int emoji_1f5c4=0x7f020806;

  public static final int emoji_1f5d1=0x7f020807;

  public static final int emoji_1f5d2=0x7f020808;

  public static final int emoji_1f5d3=0x7f020809;

  public static final int emoji_1f5dc=0x7f02080a;

  public static final int emoji_1f5dd=0x7f02080b;

  public static final int emoji_1f5de=0x7f02080c;

  public static final int emoji_1f5e1=0x7f02080d;

  public static final int emoji_1f5e8=0x7f02080e;

  public static final int emoji_1f5ef=0x7f02080f;

  public static final int emoji_1f5fa=0x7f020810;

  public static final int emoji_1f5fb=0x7f020811;

  public static final int emoji_1f5fc=0x7f020812;

  public static final int emoji_1f5fd=0x7f020813;

  public static final int emoji_1f5fe=0x7f020814;

  public static final int emoji_1f5ff=0x7f020815;

  /**
   * Worked offset: this is entry 116 in the list, so its value is 0x7f0207a3 + 115 = 0x7f020816
   * (0x7a3 = 1955, and 1955 + 115 = 2070 = 0x816). Any other entry's value can be checked the same
   * way from its position.
   */
  public static final int emoji_1f600=0x7f020816;

  public static final int emoji_1f601=0x7f020817;

  public static final int emoji_1f602=0x7f020818;

  public static final int emoji_1f603=0x7f020819;

  public static final int emoji_1f604=0x7f02081a;

  public static final int emoji_1f605=0x7f02081b;

  public static final int emoji_1f606=0x7f02081c;

  public static final int emoji_1f607=0x7f02081d;

  public static final int emoji_1f608=0x7f02081e;

  public static final int emoji_1f609=0x7f02081f;

  public static final int emoji_1f60a=0x7f020820;

  public static final int emoji_1f60b=0x7f020821;

  public static final int emoji_1f60c=0x7f020822;

  public static final int emoji_1f60d=0x7f020823;

  public static final int emoji_1f60e=0x7f020824;

  public static final int emoji_1f60f=0x7f020825;

  public static final int emoji_1f610=0x7f020826;

  public static final int emoji_1f611=0x7f020827;

  public static final int emoji_1f612=0x7f020828;

  public static final int emoji_1f613=0x7f020829;

  public static final int emoji_1f614=0x7f02082a;

  public static final int emoji_1f615=0x7f02082b;

  public static final int emoji_1f616=0x7f02082c;

  public static final int emoji_1f617=0x7f02082d;

  public static final int emoji_1f618=0x7f02082e;

  public static final int emoji_1f619=0x7f02082f;

  public static final int emoji_1f61a=0x7f020830;

  public static final int emoji_1f61b=0x7f020831;

  public static final int emoji_1f61c=0x7f020832;

  public static final int emoji_1f61d=0x7f020833;

  public static final int emoji_1f61e=0x7f020834;

  public static final int emoji_1f61f=0x7f020835;

  public static final int emoji_1f620=0x7f020836;

  public static final int emoji_1f621=0x7f020837;

  public static final int emoji_1f622=0x7f020838;

  public static final int emoji_1f623=0x7f020839;

  public static final int emoji_1f624=0x7f02083a;

  public static final int emoji_1f625=0x7f02083b;

  public static final int emoji_1f626=0x7f02083c;

  public static final int emoji_1f627=0x7f02083d;

  public static final int emoji_1f628=0x7f02083e;

  public static final int emoji_1f629=0x7f02083f;

  public static final int emoji_1f62a=0x7f020840;

  public static final int emoji_1f62b=0x7f020841;

  public static final int emoji_1f62c=0x7f020842;

  public static final int emoji_1f62d=0x7f020843;

  public static final int emoji_1f62e=0x7f020844;

  public static final int emoji_1f62f=0x7f020845;

  public static final int emoji_1f630=0x7f020846;

  public static final int emoji_1f631=0x7f020847;

  public static final int emoji_1f632=0x7f020848;

  public static final int emoji_1f633=0x7f020849;

  public static final int emoji_1f634=0x7f02084a;

  public static final int emoji_1f635=0x7f02084b;

  public static final int emoji_1f636=0x7f02084c;

  public static final int emoji_1f637=0x7f02084d;

  public static final int emoji_1f63a=0x7f02084e;

  public static final int emoji_1f641=0x7f02084f;

  public static final int emoji_1f642=0x7f020850;

  public static final int emoji_1f643=0x7f020851;

  public static final int emoji_1f644=0x7f020852;

  public static final int emoji_1f645=0x7f020853;

  public static final int emoji_1f646=0x7f020854;

  public static final int emoji_1f647=0x7f020855;

  public static final int emoji_1f648=0x7f020856;

  public static final int emoji_1f649=0x7f020857;

  public static final int emoji_1f64a=0x7f020858;

  public static final int emoji_1f64b=0x7f020859;

  public static final int emoji_1f64c=0x7f02085a;

  public static final int emoji_1f64d=0x7f02085b;

  public static final int emoji_1f64e=0x7f02085c;

  public static final int emoji_1f64f=0x7f02085d;

  public static final int emoji_1f680=0x7f02085e;

  public static final int emoji_1f681=0x7f02085f;

  public static final int emoji_1f682=0x7f020860;

  public static final int emoji_1f683=0x7f020861;

  public static final int emoji_1f684=0x7f020862;

  public static final int emoji_1f685=0x7f020863;

  public static final int emoji_1f686=0x7f020864;

  public static final int emoji_1f687=0x7f020865;

  public static final int emoji_1f688=0x7f020866;

  public static final int emoji_1f689=0x7f020867;

  public static final int emoji_1f68a=0x7f020868;

  public static final int emoji_1f68b=0x7f020869;

  public static final int emoji_1f68c=0x7f02086a;

  public static final int emoji_1f68d=0x7f02086b;

  public static final int emoji_1f68e=0x7f02086c;

  public static final int emoji_1f68f=0x7f02086d;

  public static final int emoji_1f690=0x7f02086e;

  public static final int emoji_1f691=0x7f02086f;

  public static final int emoji_1f692=0x7f020870;

  public static final int emoji_1f693=0x7f020871;

  public static final int emoji_1f694=0x7f020872;

  public static final int emoji_1f695=0x7f020873;

  public static final int emoji_1f696=0x7f020874;

  public static final int emoji_1f697=0x7f020875;

  public static final int emoji_1f698=0x7f020876;

  public static final int emoji_1f699=0x7f020877;

  public static final int emoji_1f69a=0x7f020878;

  public static final int emoji_1f69c=0x7f020879;

  public static final int emoji_1f69d=0x7f02087a;

  public static final int emoji_1f69e=0x7f02087b;

  public static final int emoji_1f69f=0x7f02087c;

  public static final int emoji_1f6a0=0x7f02087d;

  public static final int emoji_1f6a1=0x7f02087e;

  public static final int emoji_1f6a2=0x7f02087f;

  public static final int emoji_1f6a3=0x7f020880;

  public static final int emoji_1f6a4=0x7f020881;

  public static final int emoji_1f6a5=0x7f020882;

  public static final int emoji_1f6a6=0x7f020883;

  public static final int emoji_1f6a7=0x7f020884;

  public static final int emoji_1f6a8=0x7f020885;

  public static final int emoji_1f6a9=0x7f020886;

  public static final int emoji_1f6aa=0x7f020887;

  public static final int emoji_1f6ab=0x7f020888;

  public static final int emoji_1f6ac=0x7f020889;

  public static final int emoji_1f6ae=0x7f02088a;

  public static final int emoji_1f6af=0x7f02088b;

  public static final int emoji_1f6b0=0x7f02088c;

  public static final int emoji_1f6b2=0x7f02088d;

  public static final int emoji_1f6b4=0x7f02088e;

  public static final int emoji_1f6b5=0x7f02088f;

  public static final int emoji_1f6b6=0x7f020890;

  public static final int emoji_1f6b8=0x7f020891;

  public static final int emoji_1f6b9=0x7f020892;

  public static final int emoji_1f6ba=0x7f020893;

  public static final int emoji_1f6bb=0x7f020894;

  public static final int emoji_1f6bc=0x7f020895;

  public static final int emoji_1f6bd=0x7f020896;

  public static final int emoji_1f6be=0x7f020897;

  public static final int emoji_1f6bf=0x7f020898;

  public static final int emoji_1f6c1=0x7f020899;

  public static final int emoji_1f6c2=0x7f02089a;

  public static final int emoji_1f6c3=0x7f02089b;

  public static final int emoji_1f6c5=0x7f02089c;

  public static final int emoji_1f6cb=0x7f02089d;

  public static final int emoji_1f6cc=0x7f02089e;

  public static final int emoji_1f6cd=0x7f02089f;

  public static final int emoji_1f6cf=0x7f0208a0;

  public static final int emoji_1f6d0=0x7f0208a1;

  public static final int emoji_1f6d1=0x7f0208a2;

  public static final int emoji_1f6d2=0x7f0208a3;

  public static final int emoji_1f6e0=0x7f0208a4;

  public static final int emoji_1f6e1=0x7f0208a5;

  public static final int emoji_1f6e2=0x7f0208a6;

  public static final int emoji_1f6e3=0x7f0208a7;

  public static final int emoji_1f6e4=0x7f0208a8;

  public static final int emoji_1f6e5=0x7f0208a9;

  public static final int emoji_1f6e9=0x7f0208aa;

  public static final int emoji_1f6f0=0x7f0208ab;

  public static final int emoji_1f6f3=0x7f0208ac;

  public static final int emoji_1f6f4=0x7f0208ad;

  public static final int emoji_1f6f5=0x7f0208ae;

  public static final int emoji_1f6f6=0x7f0208af;

  /**
   * The same holds across the wide jump in suffix from 1f6f6 to 1f910. The ids simply run on from
   * 0x7f0208af to 0x7f0208b0.
   */
  public static final int emoji_1f910=0x7f0208b0;

  public static final int emoji_1f911=0x7f0208b1;

  public static final int emoji_1f912=0x7f0208b2;

  public static final int emoji_1f913=0x7f0208b3;

  public static final int emoji_1f914=0x7f0208b4;

  public static final int emoji_1f915=0x7f0208b5;

  public static final int emoji_1f916=0x7f0208b6;

  public static final int emoji_1f917=0x7f0208b7;

  public static final int emoji_1f918=0x7f0208b8;

  public static final int emoji_1f91b=0x7f0208b9;

  public static final int emoji_1f91c=0x7f0208ba;

  public static final int emoji_1f91d=0x7f0208bb;

  public static final int emoji_1f91e=0x7f0208bc;

  public static final int emoji_1f920=0x7f0208bd;

  public static final int emoji_1f921=0x7f0208be;

  public static final int emoji_1f922=0x7f0208bf;

  public static final int emoji_1f923=0x7f0208c0;

  public static final int emoji_1f924=0x7f0208c1;

  public static final int emoji_1f925=0x7f0208c2;

  public static final int emoji_1f926=0x7f0208c3;

  public static final int emoji_1f927=0x7f0208c4;

  public static final int emoji_1f933=0x7f0208c5;

  public static final int emoji_1f934=0x7f0208c6;

  public static final int emoji_1f936=0x7f0208c7;

  public static final int emoji_1f937=0x7f0208c8;

  public static final int emoji_1f938=0x7f0208c9;

  public static final int emoji_1f939=0x7f0208ca;

  public static final int emoji_1f93a=0x7f0208cb;

  public static final int emoji_1f93c=0x7f0208cc;

  public static final int emoji_1f93d=0x7f0208cd;

  public static final int emoji_1f93e=0x7f0208ce;

  public static final int emoji_1f940=0x7f0208cf;

  public static final int emoji_1f941=0x7f0208d0;

  public static final int emoji_1f942=0x7f0208d1;

  public static final int emoji_1f943=0x7f0208d2;

  public static final int emoji_1f944=0x7f0208d3;

  public static final int emoji_1f945=0x7f0208d4;

  public static final int emoji_1f947=0x7f0208d5;

  public static final int emoji_1f948=0x7f0208d6;

  public static final int emoji_1f949=0x7f0208d7;

  public static final int emoji_1f94a=0x7f0208d8;

  public static final int emoji_1f94b=0x7f0208d9;

  public static final int emoji_1f950=0x7f0208da;

  public static final int emoji_1f952=0x7f0208db;

  public static final int emoji_1f953=0x7f0208dc;

  public static final int emoji_1f954=0x7f0208dd;

  public static final int emoji_1f955=0x7f0208de;

  public static final int emoji_1f956=0x7f0208df;

  public static final int emoji_1f957=0x7f0208e0;

  public static final int emoji_1f958=0x7f0208e1;

  public static final int emoji_1f959=0x7f0208e2;

  public static final int emoji_1f95a=0x7f0208e3;

  public static final int emoji_1f95b=0x7f0208e4;

  public static final int emoji_1f95c=0x7f0208e5;

  public static final int emoji_1f95d=0x7f0208e6;

  public static final int emoji_1f95e=0x7f0208e7;

  public static final int emoji_1f980=0x7f0208e8;

  public static final int emoji_1f981=0x7f0208e9;

  public static final int emoji_1f982=0x7f0208ea;

  public static final int emoji_1f983=0x7f0208eb;

  public static final int emoji_1f984=0x7f0208ec;

  public static final int emoji_1f985=0x7f0208ed;

  public static final int emoji_1f986=0x7f0208ee;

  public static final int emoji_1f988=0x7f0208ef;

  public static final int emoji_1f989=0x7f0208f0;

  public static final int emoji_1f98a=0x7f0208f1;

  public static final int emoji_1f98b=0x7f0208f2;

  public static final int emoji_1f98c=0x7f0208f3;

  public static final int emoji_1f98d=0x7f0208f4;

  public static final int emoji_1f98e=0x7f0208f5;

  public static final int emoji_1f98f=0x7f0208f6;

  public static final int emoji_1f990=0x7f0208f7;

  public static final int emoji_1f991=0x7f0208f8;

  public static final int emoji_1f9c0=0x7f0208f9;

  /**
   * Names are ordered as strings, not as numbers. That is why emoji_203c comes after emoji_1f9c0
   * even though 0x203c is far smaller than 0x1f9c0: the first characters, '2' against '1', decide
   * the order. The ids still rise by exactly one across this boundary, from 0x7f0208f9 to
   * 0x7f0208fa.
   */
  public static final int emoji_203c=0x7f0208fa;

  public static final int emoji_2049=0x7f0208fb;

  public static final int emoji_2122=0x7f0208fc;

  public static final int emoji_2194=0x7f0208fd;

  public static final int emoji_2195=0x7f0208fe;

  public static final int emoji_2196=0x7f0208ff;

  public static final int emoji_2197=0x7f020900;

  public static final int emoji_2198=0x7f020901;

  public static final int emoji_2199=0x7f020902;

  public static final int emoji_21a9=0x7f020903;

  public static final int emoji_21aa=0x7f020904;

  public static final int emoji_231a=0x7f020905;

  public static final int emoji_231b=0x7f020906;

  public static final int emoji_23f0=0x7f020907;

  public static final int emoji_23f1=0x7f020908;

  public static final int emoji_23f2=0x7f020909;

  public static final int emoji_23f3=0x7f02090a;

  public static final int emoji_23f8=0x7f02090b;

  public static final int emoji_25ab=0x7f02090c;

  public static final int emoji_25fb=0x7f02090d;

  public static final int emoji_25fd=0x7f02090e;

  public static final int emoji_2601=0x7f02090f;

  public static final int emoji_2602=0x7f020910;

  public static final int emoji_2603=0x7f020911;

  public static final int emoji_2604=0x7f020912;

  public static final int emoji_2611=0x7f020913;

  public static final int emoji_2614=0x7f020914;

  public static final int emoji_2615=0x7f020915;

  public static final int emoji_2618=0x7f020916;

  public static final int emoji_261d=0x7f020917;

  public static final int emoji_2620=0x7f020918;

  public static final int emoji_2622=0x7f020919;

  public static final int emoji_2626=0x7f02091a;

  public static final int emoji_262a=0x7f02091b;

  public static final int emoji_262e=0x7f02091c;

  public static final int emoji_262f=0x7f02091d;

  public static final int emoji_2638=0x7f02091e;

  public static final int emoji_2639=0x7f02091f;

  public static final int emoji_263a=0x7f020920;

  public static final int emoji_2649=0x7f020921;

  public static final int emoji_264a=0x7f020922;

  public static final int emoji_264b=0x7f020923;

  public static final int emoji_264c=0x7f020924;

  public static final int emoji_264d=0x7f020925;

  public static final int emoji_264e=0x7f020926;

  public static final int emoji_264f=0x7f020927;

  public static final int emoji_2650=0x7f020928;

  public static final int emoji_2651=0x7f020929;

  public static final int emoji_2653=0x7f02092a;

  public static final int emoji_2668=0x7f02092b;

  public static final int emoji_267f=0x7f02092c;

  public static final int emoji_2692=0x7f02092d;

  public static final int emoji_2693=0x7f02092e;

  public static final int emoji_2694=0x7f02092f;

  public static final int emoji_2695=0x7f020930;

  public static final int emoji_2696=0x7f020931;

  public static final int emoji_2699=0x7f020932;

  public static final int emoji_269c=0x7f020933;

  public static final int emoji_26a0=0x7f020934;

  public static final int emoji_26a1=0x7f020935;

  public static final int emoji_26b0=0x7f020936;

  public static final int emoji_26b1=0x7f020937;

  public static final int emoji_26bd=0x7f020938;

  public static final int emoji_26be=0x7f020939;

  public static final int emoji_26c5=0x7f02093a;

  public static final int emoji_26c8=0x7f02093b;

  public static final int emoji_26ce=0x7f02093c;

  public static final int emoji_26cf=0x7f02093d;

  public static final int emoji_26d1=0x7f02093e;

  public static final int emoji_26d3=0x7f02093f;

  public static final int emoji_26d4=0x7f020940;

  public static final int emoji_26e9=0x7f020941;

  public static final int emoji_26ea=0x7f020942;

  public static final int emoji_26f0=0x7f020943;

  public static final int emoji_26f1=0x7f020944;

  public static final int emoji_26f2=0x7f020945;

  public static final int emoji_26f4=0x7f020946;

  public static final int emoji_26f5=0x7f020947;

  public static final int emoji_26f7=0x7f020948;

  public static final int emoji_26f8=0x7f020949;

  public static final int emoji_26f9=0x7f02094a;

  public static final int emoji_26fa=0x7f02094b;

  public static final int emoji_26fd=0x7f02094c;

  public static final int emoji_2705=0x7f02094d;

  public static final int emoji_2708=0x7f02094e;

  public static final int emoji_2709=0x7f02094f;

  public static final int emoji_270a=0x7f020950;

  public static final int emoji_270c=0x7f020951;

  public static final int emoji_270f=0x7f020952;

  public static final int emoji_2714=0x7f020953;

  public static final int emoji_2716=0x7f020954;

  public static final int emoji_271d=0x7f020955;

  public static final int emoji_2721=0x7f020956;

  /**
   * Last and largest value in the class. A new constant added at the end keeps the step-of-one run
   * only if it is given 0x7f020958. Placed anywhere else, it breaks either the single step between
   * neighbours or the name order. Given a value already in use, it breaks the rule that each id
   * has one name.
   */
  public static final int emoji_2728=0x7f020957;

      /*
       * Every constant here is a literal static final int, so javac copies its value into each class
       * that reads it. Changing a number here without recompiling those classes leaves them holding
       * the old value. All values are distinct, so any of them can serve as a case label in one switch
       * without a duplicate-label error.
       */

    /**
     * Every value in this class shares the high 16 bits 0x7f02 and differs only in the low 16
     * bits. For example, 0x7f020958 is 2130706432 + 133464 = 2130839896. The top byte 0x7f is
     * below 0x80, so each value is a positive int, and signed and unsigned comparisons of these
     * ids agree.
     */
    public static final int emoji_2733=0x7f020958;
    public static final int emoji_2744=0x7f020959;
    public static final int emoji_2747=0x7f02095a;
    public static final int emoji_274c=0x7f02095b;
    public static final int emoji_2754=0x7f02095c;
    public static final int emoji_2755=0x7f02095d;
    public static final int emoji_2757=0x7f02095e;
    public static final int emoji_2763=0x7f02095f;
    public static final int emoji_2795=0x7f020960;
    public static final int emoji_2796=0x7f020961;
    public static final int emoji_2797=0x7f020962;
    public static final int emoji_27b0=0x7f020963;
    public static final int emoji_27bf=0x7f020964;
    public static final int emoji_2b1c=0x7f020965;
    public static final int emoji_2b50=0x7f020966;
    public static final int emoji_3030=0x7f020967;
    public static final int emoji_303d=0x7f020968;
    /**
     * This entry follows emoji_303d because '3' sorts before 'a' in ASCII. The suffix is compared
     * as text, not as a number, so emoji_a9 gets a larger id than emoji_303d.
     */
    public static final int emoji_a9=0x7f020969;
    public static final int emoji_ae=0x7f02096a;
    /**
     * From here through emotion_077 the ids are contiguous, so emotion_N equals emotion_001 + (N -
     * 1). For example, emotion_077 is 0x7f02096b + 76 = 0x7f0209b7.
     */
    public static final int emotion_001=0x7f02096b;
    public static final int emotion_002=0x7f02096c;
    public static final int emotion_003=0x7f02096d;
    public static final int emotion_004=0x7f02096e;
    public static final int emotion_005=0x7f02096f;
    public static final int emotion_006=0x7f020970;
    public static final int emotion_007=0x7f020971;
    public static final int emotion_008=0x7f020972;
    public static final int emotion_009=0x7f020973;
    public static final int emotion_010=0x7f020974;
    public static final int emotion_011=0x7f020975;
    public static final int emotion_012=0x7f020976;
    public static final int emotion_013=0x7f020977;
    public static final int emotion_014=0x7f020978;
    public static final int emotion_015=0x7f020979;
    public static final int emotion_016=0x7f02097a;
    public static final int emotion_017=0x7f02097b;
    public static final int emotion_018=0x7f02097c;
    public static final int emotion_019=0x7f02097d;
    public static final int emotion_020=0x7f02097e;
    public static final int emotion_021=0x7f02097f;
    public static final int emotion_022=0x7f020980;
    public static final int emotion_023=0x7f020981;
    public static final int emotion_024=0x7f020982;
    public static final int emotion_025=0x7f020983;
    public static final int emotion_026=0x7f020984;
    public static final int emotion_027=0x7f020985;
    public static final int emotion_028=0x7f020986;
    public static final int emotion_029=0x7f020987;
    public static final int emotion_030=0x7f020988;
    public static final int emotion_031=0x7f020989;
    public static final int emotion_032=0x7f02098a;
    public static final int emotion_033=0x7f02098b;
    public static final int emotion_034=0x7f02098c;
    public static final int emotion_035=0x7f02098d;
    public static final int emotion_036=0x7f02098e;
    public static final int emotion_037=0x7f02098f;
    public static final int emotion_038=0x7f020990;
    public static final int emotion_039=0x7f020991;
    public static final int emotion_040=0x7f020992;
    public static final int emotion_041=0x7f020993;
    public static final int emotion_042=0x7f020994;
    public static final int emotion_043=0x7f020995;
    public static final int emotion_044=0x7f020996;
    public static final int emotion_045=0x7f020997;
    public static final int emotion_046=0x7f020998;
    public static final int emotion_047=0x7f020999;
    public static final int emotion_048=0x7f02099a;
    public static final int emotion_049=0x7f02099b;
    public static final int emotion_050=0x7f02099c;
    public static final int emotion_051=0x7f02099d;
    public static final int emotion_052=0x7f02099e;
    public static final int emotion_053=0x7f02099f;
    public static final int emotion_054=0x7f0209a0;
    public static final int emotion_055=0x7f0209a1;
    public static final int emotion_056=0x7f0209a2;
    public static final int emotion_057=0x7f0209a3;
    public static final int emotion_058=0x7f0209a4;
    public static final int emotion_059=0x7f0209a5;
    public static final int emotion_060=0x7f0209a6;
    public static final int emotion_061=0x7f0209a7;
    public static final int emotion_062=0x7f0209a8;
    public static final int emotion_063=0x7f0209a9;
    public static final int emotion_064=0x7f0209aa;
    public static final int emotion_065=0x7f0209ab;
    public static final int emotion_066=0x7f0209ac;
    public static final int emotion_067=0x7f0209ad;
    public static final int emotion_068=0x7f0209ae;
    public static final int emotion_069=0x7f0209af;
    public static final int emotion_070=0x7f0209b0;
    public static final int emotion_071=0x7f0209b1;
    public static final int emotion_072=0x7f0209b2;
    public static final int emotion_073=0x7f0209b3;
    public static final int emotion_074=0x7f0209b4;
    public static final int emotion_075=0x7f0209b5;
    public static final int emotion_076=0x7f0209b6;
    public static final int emotion_077=0x7f0209b7;
    /**
     * This name sorts between emotion_077 and emotion_078 because at the tenth character '7' is
     * less than '8'. It takes the next id, 0x7f0209b8, which shifts every later numbered emotion
     * id up by one.
     */
    public static final int emotion_077_1=0x7f0209b8;
    /**
     * From here through emotion_146 the offset is N rather than N - 1. For example, emotion_078 is
     * 0x7f02096b + 78 = 0x7f0209b9. Code that finds these ids by adding to emotion_001 must
     * account for the extra entry at 0x7f0209b8.
     */
    public static final int emotion_078=0x7f0209b9;
    public static final int emotion_079=0x7f0209ba;
    public static final int emotion_080=0x7f0209bb;
    public static final int emotion_081=0x7f0209bc;
    public static final int emotion_082=0x7f0209bd;
    public static final int emotion_083=0x7f0209be;
    public static final int emotion_084=0x7f0209bf;
    public static final int emotion_085=0x7f0209c0;
    public static final int emotion_086=0x7f0209c1;
    public static final int emotion_087=0x7f0209c2;
    public static final int emotion_088=0x7f0209c3;
    public static final int emotion_089=0x7f0209c4;
    public static final int emotion_090=0x7f0209c5;
    public static final int emotion_091=0x7f0209c6;
    public static final int emotion_092=0x7f0209c7;
    public static final int emotion_093=0x7f0209c8;
    public static final int emotion_094=0x7f0209c9;
    public static final int emotion_095=0x7f0209ca;
    public static final int emotion_096=0x7f0209cb;
    public static final int emotion_097=0x7f0209cc;
    public static final int emotion_098=0x7f0209cd;
    public static final int emotion_099=0x7f0209ce;
    public static final int emotion_100=0x7f0209cf;
    public static final int emotion_101=0x7f0209d0;
    public static final int emotion_102=0x7f0209d1;
    public static final int emotion_103=0x7f0209d2;
    public static final int emotion_104=0x7f0209d3;
    public static final int emotion_105=0x7f0209d4;
    public static final int emotion_106=0x7f0209d5;
    public static final int emotion_107=0x7f0209d6;
    public static final int emotion_108=0x7f0209d7;
    public static final int emotion_109=0x7f0209d8;
    public static final int emotion_110=0x7f0209d9;
    public static final int emotion_111=0x7f0209da;
    public static final int emotion_112=0x7f0209db;
    public static final int emotion_113=0x7f0209dc;
    public static final int emotion_114=0x7f0209dd;
    public static final int emotion_115=0x7f0209de;
    public static final int emotion_116=0x7f0209df;
    public static final int emotion_117=0x7f0209e0;
    public static final int emotion_118=0x7f0209e1;
    public static final int emotion_119=0x7f0209e2;
    public static final int emotion_120=0x7f0209e3;
    public static final int emotion_121=0x7f0209e4;
    public static final int emotion_122=0x7f0209e5;
    public static final int emotion_123=0x7f0209e6;
    public static final int emotion_124=0x7f0209e7;
    public static final int emotion_125=0x7f0209e8;
    public static final int emotion_126=0x7f0209e9;
    public static final int emotion_127=0x7f0209ea;
    public static final int emotion_128=0x7f0209eb;
    public static final int emotion_129=0x7f0209ec;
    public static final int emotion_130=0x7f0209ed;
    public static final int emotion_131=0x7f0209ee;
    public static final int emotion_132=0x7f0209ef;
    public static final int emotion_133=0x7f0209f0;
    public static final int emotion_134=0x7f0209f1;
    public static final int emotion_135=0x7f0209f2;
    public static final int emotion_136=0x7f0209f3;
    public static final int emotion_137=0x7f0209f4;
    public static final int emotion_138=0x7f0209f5;
    public static final int emotion_139=0x7f0209f6;
    public static final int emotion_140=0x7f0209f7;
    public static final int emotion_141=0x7f0209f8;
    public static final int emotion_142=0x7f0209f9;
    public static final int emotion_143=0x7f0209fa;
    public static final int emotion_144=0x7f0209fb;
    public static final int emotion_145=0x7f0209fc;
    public static final int emotion_146=0x7f0209fd;
    /**
     * This entry takes 0x7f0209fe, one past emotion_146, so the offset returns to N - 1. For
     * example, emotion_148 - emotion_001 = 0x9fe - 0x96b = 147, and emotion_169 - emotion_001 =
     * 0xa13 - 0x96b = 168. No single formula covers the whole numbered range, so a name-to-id
     * table is the dependable lookup.
     */
    public static final int emotion_148=0x7f0209fe;
    public static final int emotion_149=0x7f0209ff;
    /**
     * The low byte wraps from 0xff to 0x00 here, and the 0x09 byte above it becomes 0x0a. The id
     * still increases by exactly one over emotion_149.
     */
    public static final int emotion_150=0x7f020a00;
    public static final int emotion_151=0x7f020a01;
    public static final int emotion_152=0x7f020a02;
    public static final int emotion_153=0x7f020a03;
    public static final int emotion_154=0x7f020a04;
    public static final int emotion_155=0x7f020a05;
    public static final int emotion_156=0x7f020a06;
    public static final int emotion_157=0x7f020a07;
    public static final int emotion_158=0x7f020a08;
    public static final int emotion_159=0x7f020a09;
    public static final int emotion_160=0x7f020a0a;
    public static final int emotion_161=0x7f020a0b;
    public static final int emotion_162=0x7f020a0c;
    public static final int emotion_163=0x7f020a0d;
    public static final int emotion_164=0x7f020a0e;
    public static final int emotion_165=0x7f020a0f;
    public static final int emotion_166=0x7f020a10;
    public static final int emotion_167=0x7f020a11;
    public static final int emotion_168=0x7f020a12;
    public static final int emotion_169=0x7f020a13;
    /**
     * These named entries follow emotion_169 because after "emotion_" the letter 'b' sorts above
     * the digit '1'. Their ids continue the same contiguous run up to
     * emotion_store_reddot_icon_selected at 0x7f020a39.
     */
    public static final int emotion_bd_fav_add_no_border_normal=0x7f020a14;
    public static final int emotion_bd_fav_add_no_border_press=0x7f020a15;
    public static final int emotion_bd_fav_add_normal=0x7f020a16;
    public static final int emotion_bd_fav_add_press=0x7f020a17;
    public static final int emotion_bd_icon_fav=0x7f020a18;
    public static final int emotion_bg_action_btn_bg=0x7f020a19;
    public static final int emotion_bg_fav_add=0x7f020a1a;
    public static final int emotion_bg_fav_add_no_border=0x7f020a1b;
    public static final int emotion_bg_selector=0x7f020a1c;
    public static final int emotion_bg_selector_pressed=0x7f020a1d;
    public static final int emotion_bg_shape=0x7f020a1e;
    public static final int emotion_custom_manager_item_check=0x7f020a1f;
    public static final int emotion_default_image=0x7f020a20;
    public static final int emotion_delete=0x7f020a21;
    public static final int emotion_detail_gif_tip=0x7f020a22;
    public static final int emotion_download_done_icon=0x7f020a23;
    public static final int emotion_download_icon_normal=0x7f020a24;
    public static final int emotion_download_icon_pressed=0x7f020a25;
    public static final int emotion_download_icon_selector=0x7f020a26;
    public static final int emotion_download_progressbar_bg=0x7f020a27;
    public static final int emotion_fav_item_border=0x7f020a28;
    public static final int emotion_placeholder=0x7f020a29;
    public static final int emotion_pop_up=0x7f020a2a;
    public static final int emotion_reddot_icon_normal=0x7f020a2b;
    public static final int emotion_reddot_icon_pressed=0x7f020a2c;
    public static final int emotion_search_bg=0x7f020a2d;
    public static final int emotion_setting_icon=0x7f020a2e;
    public static final int emotion_setting_icon_normal=0x7f020a2f;
    public static final int emotion_setting_icon_press=0x7f020a30;
    public static final int emotion_slide_dot_hover=0x7f020a31;
    public static final int emotion_slide_dot_normal=0x7f020a32;
    public static final int emotion_sort_icon=0x7f020a33;
    public static final int emotion_store_icon=0x7f020a34;
    public static final int emotion_store_icon_normal=0x7f020a35;
    public static final int emotion_store_icon_press=0x7f020a36;
    public static final int emotion_store_reddot_icon_normal=0x7f020a37;
    public static final int emotion_store_reddot_icon_pressed=0x7f020a38;
    public static final int emotion_store_reddot_icon_selected=0x7f020a39;
    /**
     * The contiguous run that began at emoji_2733 ends with encrypted_and_protected_file at
     * 0x7f020a3b.
     */
    public static final int encrypt_retry=0x7f020a3a;
    public static final int encrypted_and_protected_file=0x7f020a3b;
    /**
     * This id jumps from 0x7f020a3b to 0x7f020a50, leaving 20 unused values between them in this
     * class. Ids here are ordered but not dense, so a loop over a numeric range would reach values
     * no constant names.
     */
    public static final int enter_channel_selector=0x7f020a50;
    public static final int enterprise_conv_guide=0x7f020a51;
    public static final int enterprise_cornor_icon_for_session_fragment=0x7f020a52;
    public static final int enterprise_cornor_icon_for_session_fragment_en=0x7f020a53;
    public static final int enterprise_cornor_icon_for_session_fragment_en_encrypt=0x7f020a54;
    public static final int enterprise_cornor_icon_for_session_fragment_encrypt=0x7f020a55;
    public static final int enterprise_cornor_icon_for_session_fragment_encrypt_tw=0x7f020a56;
    public static final int enterprise_cornor_icon_for_session_fragment_tw=0x7f020a57;
    public static final int enterprise_dept_cornor_icon_for_session_fragment_en=0x7f020a58;
    public static final int enterprise_dept_cornor_icon_for_session_fragment_en_encrypt=0x7f020a59;
    public static final int enterprise_red_packets_avatar_bg=0x7f020a5a;
    public static final int enterprise_red_packets_avatar_layout_bg=0x7f020a5b;
    public static final int enterprise_red_packets_default_avatar=0x7f020a5c;
    public static final int enterprise_redpackets_b2c_banner_bg=0x7f020a5d;
    public static final int enterprise_service_icon_for_session_fragment=0x7f020a5e;
    public static final int enterprise_service_icon_for_session_fragment_en=0x7f020a5f;
    public static final int enterprise_service_icon_for_session_fragment_tw=0x7f020a60;
    /**
     * Another jump: 0x7f020a60 to 0x7f020a63. Neighbouring names do not imply neighbouring ids.
     */
    public static final int face_del_ico_dafeult=0x7f020a63;
    public static final int face_del_ico_pressed=0x7f020a64;
    public static final int fast_send_down_arrow=0x7f020a65;
    public static final int festival_msg_bg=0x7f020a66;
    /**
     * The file_ entries mostly step by two, for example 0x7f020a69, 0x7f020a6b, 0x7f020a6d. The
     * step varies further on (0x7f020a7a to 0x7f020a7c, then to 0x7f020a80), so no stride can be
     * assumed between them.
     */
    public static final int file_adoc=0x7f020a69;
    public static final int file_ai=0x7f020a6b;
    public static final int file_app=0x7f020a6d;
    public static final int file_audio=0x7f020a6f;
    public static final int file_axls=0x7f020a71;
    public static final int file_c4d=0x7f020a73;
    /**
     * file_content_bg through file_doc are contiguous, 0x7f020a75 to 0x7f020a7a, unlike the
     * alternating ids around them.
     */
    public static final int file_content_bg=0x7f020a75;
    public static final int file_content_empty=0x7f020a76;
    public static final int file_content_inner_bg=0x7f020a77;
    public static final int file_content_line_dark=0x7f020a78;
    public static final int file_content_lines=0x7f020a79;
    public static final int file_doc=0x7f020a7a;
    public static final int file_eml=0x7f020a7c;
    public static final int file_keynot=0x7f020a80;
    public static final int file_number=0x7f020a83;
    public static final int file_pages=0x7f020a85;
    public static final int file_pdf=0x7f020a87;
    public static final int file_pic=0x7f020a89;
    public static final int file_ppt=0x7f020a8b;
    public static final int file_psd=0x7f020a8d;
    public static final int file_rar=0x7f020a8f;
    public static final int file_sketch=0x7f020a91;
    public static final int file_txt=0x7f020a93;
    public static final int file_unkonwn=0x7f020a96;
    public static final int file_video=0x7f020a97;
    public static final int file_web=0x7f020a9a;
    public static final int file_xls=0x7f020a9b;
    public static final int file_zip=0x7f020a9c;
    public static final int filter_item_text_selector=0x7f020aa6;
    public static final int first_guide=0x7f020aa9;
    public static final int full_screen_voice_top_red=0x7f020ab0;
    public static final int gb_notification_icon_big=0x7f020ab1;
    public static final int gif_icon=0x7f020ab2;
    public static final int global_search_bg_normal=0x7f020ab6;
    public static final int global_search_frame_selector=0x7f020ab7;
    public static final int global_search_plate_selector=0x7f020ab8;
    public static final int gray_border=0x7f020ab9;
    public static final int hint_down_anchor_left_background=0x7f020abd;
    public static final int hint_down_anchor_right_background=0x7f020abe;
    public static final int hint_left_background=0x7f020abf;
    public static final int hint_right_background=0x7f020ac0;
    public static final int hint_up_anchor_left_background=0x7f020ac1;
    public static final int hint_up_anchor_right_background=0x7f020ac2;
    public static final int home_drop_box_arrow_down=0x7f020ac3;
    public static final int home_red_dot=0x7f020ac4;
    public static final int home_scale_red_dot=0x7f020ac5;
    public static final int hongbao_emotion_package=0x7f020ac6;
    public static final int ib_face_disabled=0x7f020ac7;
    public static final int ib_face_new=0x7f020ac8;
    public static final int ib_face_normal=0x7f020ac9;
    public static final int ib_face_normal_selector=0x7f020aca;
    public static final int ib_face_pressed=0x7f020acb;
    /**
     * "ic_" sorts before "icon_" because '_' (0x5f) is less than 'o' (0x6f). That is why every ic_
     * entry comes before the first icon_ entry, whatever follows the prefix.
     */
    public static final int ic_act_o2o_conv_setting=0x7f020acc;
    public static final int ic_actbar_conv_create=0x7f020acd;
    public static final int ic_actbar_conv_delete=0x7f020ace;
    public static final int ic_actbar_conv_ok=0x7f020acf;
    public static final int ic_actbar_conv_ok_disabled=0x7f020ad0;
    public static final int ic_actbar_conv_ok_selector=0x7f020ad1;
    public static final int ic_actbar_conv_setting=0x7f020ad2;
    public static final int ic_actbar_conv_setting_red=0x7f020ad3;
    public static final int ic_actbar_conv_tel=0x7f020ad4;
    public static final int ic_actbar_filter_oa=0x7f020ad5;
    public static final int ic_actbar_guide=0x7f020ad6;
    public static final int ic_actbar_mail=0x7f020ad7;
    public static final int ic_actbar_member_index=0x7f020ad8;
    public static final int ic_actbar_more=0x7f020ad9;
    public static final int ic_actbar_search=0x7f020ada;
    public static final int ic_actbar_setting_white=0x7f020adb;
    public static final int ic_action_add_black=0x7f020adc;
    public static final int ic_burn_chat_add=0x7f020ae1;
    public static final int ic_burn_chat_more=0x7f020ae2;
    public static final int ic_cameraalbum_overlay=0x7f020ae3;
    public static final int ic_chat_menu_go_url=0x7f020ae4;
    public static final int ic_chat_safe_lock_icon=0x7f020ae5;
    public static final int ic_conversation_safe_lock=0x7f020ae7;
    public static final int ic_dingsanduo_net_error=0x7f020af7;
    public static final int ic_dingsanduo_no_privilege=0x7f020af8;
    public static final int ic_dingsanduo_page_error=0x7f020af9;
    public static final int ic_efficient_detail=0x7f020afa;
    public static final int ic_efficient_open=0x7f020afb;
    public static final int ic_external_contact=0x7f020afc;
    /**
     * ic_launcher sits at 0x7f020b06, 10 above ic_external_contact at 0x7f020afc. The next entry,
     * ic_mtrl_chip_checked_black, is a further 0x25 higher at 0x7f020b2b.
     */
    public static final int ic_launcher=0x7f020b06;
    public static final int ic_mtrl_chip_checked_black=0x7f020b2b;
    public static final int ic_mtrl_chip_checked_circle=0x7f020b2c;
    public static final int ic_mtrl_chip_close_circle=0x7f020b2d;
    public static final int ic_palyer_share=0x7f020b2f;
    public static final int ic_player_back=0x7f020b36;
    public static final int ic_player_center_start=0x7f020b37;
    public static final int ic_player_enlarge=0x7f020b38;
    public static final int ic_player_pause=0x7f020b39;
    public static final int ic_player_replay=0x7f020b3a;
    public static final int ic_player_shrink=0x7f020b3b;
    public static final int ic_player_start=0x7f020b3c;
    public static final int ic_qrcode=0x7f020b3d;
    public static final int ic_quick_praise_big=0x7f020b3e;
    public static final int ic_safe_avatar=0x7f020b41;
    /**
     * icon_ entries start at 0x7f020b49, eight above ic_safe_avatar at 0x7f020b41.
     */
    public static final int icon_add_business_normal=0x7f020b49;
    public static final int icon_advanced_certify=0x7f020b4a;
    public static final int icon_avatar_choose_tips=0x7f020b4b;
    public static final int icon_avatar_default_round=0x7f020b4c;
    public static final int icon_back_white=0x7f020b4d;
    public static final int icon_box=0x7f020b4e;
    public static final int icon_box_business_item=0x7f020b4f;
    public static final int icon_box_empty=0x7f020b50;
    public static final int icon_burn_chat_avatar=0x7f020b51;
    public static final int icon_burn_chat_avatar_small=0x7f020b52;
    public static final int icon_chat_high_normal=0x7f020b53;
    public static final int icon_chat_high_press=0x7f020b54;
    public static final int icon_chat_low_normal=0x7f020b55;
    public static final int icon_chat_low_press=0x7f020b56;
    public static final int icon_chat_mid_normal=0x7f020b57;
    public static final int icon_chat_mid_press=0x7f020b58;
    /**
     * This entry sorts after icon_chat_mid_press because "cl" is greater than "ch". Its id,
     * 0x7f020b62, is 10 above the previous one.
     */
    public static final int icon_clear=0x7f020b62;
    public static final int icon_close=0x7f020b63;
    public static final int icon_conv_member_no_auth=0x7f020b6d;
    public static final int icon_conv_search_file_hover=0x7f020b6e;
    public static final int icon_conv_search_file_normal=0x7f020b6f;
    public static final int icon_conv_search_file_selector=0x7f020b70;
    public static final int icon_conv_search_img_hover=0x7f020b71;
    public static final int icon_conv_search_img_normal=0x7f020b72;
    public static final int icon_conv_search_img_selector=0x7f020b73;
    public static final int icon_conv_search_link_hover=0x7f020b74;
    public static final int icon_conv_search_link_normal=0x7f020b75;
    public static final int icon_conv_search_link_selector=0x7f020b76;
    public static final int icon_dash_dot=0x7f020b79;
    public static final int icon_dash_dot_dot=0x7f020b7a;
    /**
     * icon_dashed sorts after icon_dash_dot_dot because at the tenth character '_' is less than
     * 'e'. Its id is still the next value, 0x7f020b7b.
     */
    public static final int icon_dashed=0x7f020b7b;
    public static final int icon_dot_line_item=0x7f020b80;
    public static final int icon_dotted=0x7f020b81;
    public static final int icon_double=0x7f020b82;
    public static final int icon_drag=0x7f020b83;
    public static final int icon_duplicate_message_btn=0x7f020b85;
    public static final int icon_efficient_tip_1=0x7f020b88;
    public static final int icon_efficient_tip_2=0x7f020b89;
    public static final int icon_efficient_tip_3=0x7f020b8a;
    public static final int icon_emotion_download_record_empty=0x7f020b8b;
    public static final int icon_emotion_store_empty=0x7f020b8c;
    public static final int icon_empty_detail_arrow=0x7f020b8d;
    public static final int icon_eye=0x7f020b8e;
    public static final int icon_eye_close=0x7f020b8f;
    public static final int icon_fight_emotion=0x7f020b91;
    public static final int icon_file_link=0x7f020b92;
    public static final int icon_fileshelper=0x7f020b93;
    public static final int icon_filter_selected=0x7f020b94;
    public static final int icon_focus=0x7f020b95;
    public static final int icon_hair=0x7f020b98;
    public static final int icon_im_efficient_empty=0x7f020b99;
    public static final int icon_im_focus_pull_new=0x7f020b9a;
    public static final int icon_medium=0x7f020b9e;
    public static final int icon_medium_dash_dot=0x7f020b9f;
    public static final int icon_medium_dash_dot_dot=0x7f020ba0;
    public static final int icon_medium_dashed=0x7f020ba1;
    public static final int icon_more_white=0x7f020ba5;
    public static final int icon_no_conversation_list=0x7f020ba6;
    public static final int icon_no_search_result=0x7f020ba7;
    public static final int icon_none_data=0x7f020ba8;
    public static final int icon_one_box_guide_1=0x7f020baa;
    public static final int icon_one_box_guide_2=0x7f020bab;
    public static final int icon_one_box_guide_3=0x7f020bac;
    public static final int icon_project_circle_entry=0x7f020bb0;
    public static final int icon_slanted_dash_dot=0x7f020bb9;
    public static final int icon_thick=0x7f020bbb;
    public static final int icon_thin=0x7f020bbc;
    public static final int icon_time_period_arrow=0x7f020bbd;
    /**
     * im_ entries come after all icon_ entries because 'm' sorts above 'c'. The first im_ id,
     * 0x7f020bd6, is 25 above icon_time_period_arrow at 0x7f020bbd.
     */
    public static final int im_alert_dialog_item_bg=0x7f020bd6;
    public static final int im_announce_ding_from_bg_right_normal=0x7f020bd7;
    public static final int im_announce_ding_from_bg_right_pressed=0x7f020bd8;
    public static final int im_announce_ding_to_bg_left_normal=0x7f020bd9;
    public static final int im_announce_ding_to_bg_left_pressed=0x7f020bda;
    public static final int im_banner_bg=0x7f020bdb;
    public static final int im_bg_corner_blue=0x7f020bdc;
    public static final int im_bg_corner_bottom_white=0x7f020bdd;
    public static final int im_bg_corner_white=0x7f020bde;
    public static final int im_bg_expand_msg_to_task_normal=0x7f020bdf;
    public static final int im_bg_expand_msg_to_task_pressed=0x7f020be0;
    public static final int im_bg_expand_msg_to_task_selector=0x7f020be1;
    public static final int im_bg_guide_task_desc=0x7f020be2;
    public static final int im_bg_oval_white=0x7f020be3;
    public static final int im_bg_remove_members_item=0x7f020be4;
    public static final int im_bg_ring_red_dot=0x7f020be5;
    /**
     * This is the largest value in the class, 0x7f020be6, so every id here lies in 0x7f020958
     * through 0x7f020be6. A check that an int falls within that range does not show that a
     * constant here has that value, because of the unused ids inside it.
     */
    public static final int im_bg_stroke_corner_gray=0x7f020be6;

        /*
         * Every field is a public static final int set from a literal, so Java treats it as a
         * compile-time constant. It is copied into each class that reads it and can serve as a switch
         * case label. If a value here changes, every class that uses it must be recompiled, or it will
         * keep the old number.
         */

        /**
         * Each value packs three fields as 0xPPTTEEEE: an 8-bit package, an 8-bit type and a
         * 16-bit entry index. For 0x7f020be7 that is package 0x7f, type 0x02 and entry 0x0be7,
         * which is 3047 decimal. Every constant in this class shares the 0x7f02 prefix, so only
         * the low 16 bits tell them apart.
         */
        public static final int im_blue_button_bg_nor = 0x7f020be7;
        /**
         * Constants are listed in name order, and within a run the entry index rises by one per
         * name. Here 0x0be8 follows 0x0be7. This holds only inside a run, so code should never
         * compute one id by adding an offset to another.
         */
        public static final int im_blue_button_bg_p = 0x7f020be8;
        public static final int im_bottom_dot_blue = 0x7f020be9;
        public static final int im_btn_bg = 0x7f020bea;
        public static final int im_btn_disable = 0x7f020beb;
        public static final int im_btn_next_disable = 0x7f020bec;
        public static final int im_btn_next_focus = 0x7f020bed;
        public static final int im_btn_next_normal = 0x7f020bee;
        public static final int im_channel_session_empty_icon = 0x7f020bef;
        public static final int im_chat_arrow_left = 0x7f020bf0;
        public static final int im_chat_conversation_icon_edt = 0x7f020bf1;
        public static final int im_chat_drop_remind_bg = 0x7f020bf2;
        public static final int im_chat_elegant_card_bg = 0x7f020bf3;
        public static final int im_chat_file_preview_overlay = 0x7f020bf4;
        public static final int im_chat_image_bg = 0x7f020bf5;
        public static final int im_chat_oa_buble_bg = 0x7f020bf6;
        public static final int im_chat_sys_bg = 0x7f020bf7;
        public static final int im_chat_sys_bg_common = 0x7f020bf8;
        public static final int im_chat_sys_gb_bg_common = 0x7f020bf9;
        public static final int im_chat_tips_bg = 0x7f020bfa;
        public static final int im_chat_video_arrow_left = 0x7f020bfb;
        public static final int im_chat_video_bg = 0x7f020bfc;
        public static final int im_chatfrom_bg_normal = 0x7f020bfd;
        public static final int im_chatfrom_bg_pressed = 0x7f020bfe;
        public static final int im_chatto_bg_normal = 0x7f020bff;
        public static final int im_chatto_bg_pressed = 0x7f020c00;
        public static final int im_chatto_bubble_btn_bg_normal = 0x7f020c01;
        public static final int im_chatto_bubble_btn_bg_pressed = 0x7f020c02;
        public static final int im_common_blue_btn_bg = 0x7f020c03;
        public static final int im_common_dialog_white_bg = 0x7f020c04;
        public static final int im_common_grey_btn_bg = 0x7f020c05;
        public static final int im_conversation_delete_icon = 0x7f020c06;
        public static final int im_ding_card_tag_background = 0x7f020c07;
        public static final int im_ding_card_v2_logo = 0x7f020c08;
        public static final int im_ding_from_bg_right_normal = 0x7f020c09;
        public static final int im_ding_from_bg_right_pressed = 0x7f020c0a;
        public static final int im_ding_remind = 0x7f020c0b;
        public static final int im_ding_to_bg_left_normal = 0x7f020c0c;
        public static final int im_ding_to_bg_left_pressed = 0x7f020c0d;
        public static final int im_dot_focused = 0x7f020c0e;
        public static final int im_dot_normal = 0x7f020c0f;
        public static final int im_drawable_wave_say_hello = 0x7f020c10;
        public static final int im_emotion_seat = 0x7f020c11;
        public static final int im_f2f_code_hint_bg = 0x7f020c12;
        public static final int im_f2f_code_hint_gray = 0x7f020c13;
        public static final int im_f2f_join_group_bg = 0x7f020c14;
        public static final int im_f2f_keyboard_bg = 0x7f020c15;
        public static final int im_f2f_keyboard_hover = 0x7f020c16;
        public static final int im_f2f_keybroad_default = 0x7f020c17;
        public static final int im_f2f_member_loading = 0x7f020c18;
        public static final int im_fast_send_tips_bg = 0x7f020c19;
        public static final int im_gmic_add_friend_bg = 0x7f020c1a;
        public static final int im_gray_button_bg_nor = 0x7f020c1b;
        public static final int im_gray_button_bg_p = 0x7f020c1c;
        public static final int im_ic_tao_card_coupon_bg = 0x7f020c1d;
        public static final int im_ic_tao_card_coupon_from = 0x7f020c1e;
        public static final int im_ic_tao_card_coupon_icon = 0x7f020c1f;
        public static final int im_ic_tao_card_red_package_from = 0x7f020c20;
        public static final int im_ic_tao_card_redpackage = 0x7f020c21;
        public static final int im_icon_certification = 0x7f020c22;
        public static final int im_icon_full_image_ch = 0x7f020c23;
        public static final int im_icon_full_image_en = 0x7f020c24;
        public static final int im_icon_full_image_jp = 0x7f020c25;
        public static final int im_icon_full_image_tw = 0x7f020c26;
        public static final int im_icon_gif_image = 0x7f020c27;
        /**
         * This id, 0x7f020c28, is a different entry from input_panel_edit_bg at 0x7f020c4d. The
         * two names differ only by the im_ prefix, but they are not interchangeable.
         */
        public static final int im_input_panel_edit_bg = 0x7f020c28;
        public static final int im_menu_popup_item_background = 0x7f020c29;
        public static final int im_menu_popup_item_pressed = 0x7f020c2a;
        public static final int im_orange_bg = 0x7f020c2b;
        public static final int im_pic_tips_bg = 0x7f020c2c;
        public static final int im_quick_bar_item_normal_background = 0x7f020c2d;
        public static final int im_quick_bar_item_press_background = 0x7f020c2e;
        public static final int im_quick_bar_item_tag_background = 0x7f020c2f;
        public static final int im_quick_reply_bar_item_background = 0x7f020c30;
        public static final int im_quick_reply_item_background = 0x7f020c31;
        public static final int im_quick_reply_item_normal_background = 0x7f020c32;
        public static final int im_quick_reply_item_press_background = 0x7f020c33;
        public static final int im_random_repackets_icon = 0x7f020c34;
        public static final int im_random_repackets_icon_opened = 0x7f020c35;
        public static final int im_recruit_online_tips_bg = 0x7f020c36;
        public static final int im_recruit_session_mask_filter = 0x7f020c37;
        public static final int im_recruitment_mask_bg = 0x7f020c38;
        public static final int im_recruitment_mask_filter = 0x7f020c39;
        public static final int im_redpackets_cover_bg = 0x7f020c3a;
        public static final int im_redpackets_small_icon = 0x7f020c3b;
        public static final int im_redpackets_system_icon = 0x7f020c3c;
        public static final int im_redpackets_vip_banner_bg = 0x7f020c3d;
        public static final int im_redpackets_vip_icon = 0x7f020c3e;
        public static final int im_reward_default_avatar = 0x7f020c3f;
        public static final int im_send_cancel_btn = 0x7f020c40;
        public static final int im_send_cancel_hover = 0x7f020c41;
        public static final int im_send_cancel_normal = 0x7f020c42;
        public static final int im_session_default_empty = 0x7f020c43;
        public static final int im_session_hide_bg = 0x7f020c44;
        public static final int im_session_hide_icon = 0x7f020c45;
        public static final int im_split_cover = 0x7f020c46;
        public static final int im_split_line = 0x7f020c47;
        public static final int im_ui_common_level3_button_bg = 0x7f020c48;
        public static final int image_empty_tip = 0x7f020c49;
        public static final int img_emotion_empty_retry = 0x7f020c4a;
        /**
         * The numbering jumps from 0x0c4a on the line above to 0x0c4d here. Neighbouring names in
         * this list are therefore not a fixed distance apart. Any range check that treats the ids
         * from 0x7f020be7 upward as a dense block would also accept values that no constant here
         * holds.
         */
        public static final int input_panel_edit_bg = 0x7f020c4d;
        public static final int input_panel_voice_btn_bg = 0x7f020c4e;
        public static final int input_panel_voice_btn_normal = 0x7f020c4f;
        public static final int input_panel_voice_btn_pressed = 0x7f020c50;
        public static final int input_safe_icon = 0x7f020c51;
        public static final int input_smart_tip_bg = 0x7f020c52;
        public static final int input_smart_tip_error_icon = 0x7f020c53;
        public static final int inputpanel_ww_emotion_package = 0x7f020c54;
        public static final int item_chat_toolbar_rounder_corners = 0x7f020c58;
        public static final int item_one_box_bg = 0x7f020c5d;
        public static final int item_topic_interaction_from_background = 0x7f020c5e;
        public static final int item_topic_interaction_to_background = 0x7f020c5f;
        public static final int iv_at_all = 0x7f020c60;
        public static final int keybord_switch_to_menu = 0x7f020c61;
        public static final int keybord_switch_to_menu_normal = 0x7f020c62;
        public static final int keybord_switch_to_menu_pressed = 0x7f020c63;
        public static final int label_ellipsize = 0x7f020c64;
        public static final int label_selector_radius_bottom = 0x7f020c65;
        public static final int label_selector_radius_left = 0x7f020c66;
        public static final int label_selector_radius_none = 0x7f020c67;
        public static final int label_selector_radius_right = 0x7f020c68;
        /**
         * Another gap: the previous entry is 0x0c68 and this one is 0x0c72, a step of 10 rather
         * than 1.
         */
        public static final int lf_ic_handle_center = 0x7f020c72;
        public static final int lf_ic_handle_left = 0x7f020c73;
        public static final int lf_ic_handle_right = 0x7f020c74;
        public static final int lf_upload_overlay_black = 0x7f020c75;
        public static final int lf_upload_overlay_trans = 0x7f020c76;
        public static final int link_default_bg = 0x7f020c7f;
        public static final int list_item_common_selector = 0x7f020c80;
        public static final int list_item_common_white_selector = 0x7f020c81;
        public static final int list_top_item_common_selecor = 0x7f020c82;
        public static final int luck_time_folded_packet = 0x7f020c86;
        public static final int lucky_time_banner_alert_bg = 0x7f020c87;
        public static final int lucky_time_banner_bg_img = 0x7f020c88;
        public static final int lucky_time_banner_pick_bg = 0x7f020c89;
        public static final int lucky_time_banner_remind_text_bg = 0x7f020c8a;
        public static final int lucky_time_banner_time_bg = 0x7f020c8b;
        public static final int lxt_emotion_package = 0x7f020c8c;
        public static final int mail_login_fail_back = 0x7f020c8d;
        public static final int mail_setting_icon = 0x7f020c8e;
        public static final int manage_group_encrypt_icon = 0x7f020c8f;
        public static final int manage_group_icon = 0x7f020c90;
        public static final int markdown_action_divider = 0x7f020c92;
        public static final int mcv_action_next = 0x7f020c94;
        public static final int mcv_action_previous = 0x7f020c95;
        public static final int member_container_rect_bg = 0x7f020c97;
        public static final int member_session_empty = 0x7f020c98;
        public static final int menu_dialog_bg = 0x7f020c9b;
        public static final int menu_help = 0x7f020c9d;
        public static final int menu_input_button_bg = 0x7f020c9e;
        public static final int menu_input_menu_button_bg = 0x7f020c9f;
        public static final int menu_overflow = 0x7f020ca6;
        public static final int menu_overflow_v2 = 0x7f020ca7;
        public static final int menu_popup_background = 0x7f020ca8;
        public static final int menu_popup_scrollbar = 0x7f020ca9;
        public static final int menu_scale_red_dot = 0x7f020cad;
        public static final int menu_switch_to_keybord = 0x7f020cae;
        public static final int menu_switch_to_keybord_normal = 0x7f020caf;
        public static final int menu_switch_to_keybord_pressed = 0x7f020cb0;
        public static final int message_count_remind = 0x7f020cb1;
        public static final int message_more_icon_delete = 0x7f020cb2;
        public static final int message_more_icon_delete_normal = 0x7f020cb3;
        public static final int message_more_icon_delete_press = 0x7f020cb4;
        public static final int message_more_icon_fav = 0x7f020cb5;
        public static final int message_more_icon_fav_normal = 0x7f020cb6;
        public static final int message_more_icon_fav_press = 0x7f020cb7;
        public static final int message_more_icon_forward = 0x7f020cb8;
        public static final int message_more_icon_forward_normal = 0x7f020cb9;
        public static final int message_more_icon_forward_press = 0x7f020cba;
        public static final int message_more_icon_mail = 0x7f020cbb;
        public static final int message_more_icon_mail_normal = 0x7f020cbc;
        public static final int message_more_icon_mail_press = 0x7f020cbd;
        public static final int message_more_icon_save = 0x7f020cbe;
        public static final int message_more_icon_save_normal = 0x7f020cbf;
        public static final int message_more_icon_save_press = 0x7f020cc0;
        public static final int message_more_icon_to_task = 0x7f020cc1;
        public static final int message_more_icon_to_task_normal = 0x7f020cc2;
        public static final int message_more_icon_to_task_press = 0x7f020cc3;
        public static final int message_remind = 0x7f020cc4;
        public static final int msg_chat_robot_icon = 0x7f020cc7;
        public static final int msg_confirm_none = 0x7f020cc8;
        public static final int msg_confirm_none_new = 0x7f020cc9;
        public static final int msg_devices_from_pc = 0x7f020cca;
        public static final int msg_select_location_mark = 0x7f020ccb;
        public static final int msg_tips_bg = 0x7f020ccc;
        public static final int msg_unconfirm_none = 0x7f020ccd;
        public static final int msg_unconfirm_none_new = 0x7f020cce;
        public static final int mtrl_snackbar_background = 0x7f020ccf;
        public static final int mtrl_tabs_default_indicator = 0x7f020cd0;
        public static final int multi_card_bg = 0x7f020cd1;
        public static final int name_card_vip_badge = 0x7f020cd2;
        /**
         * The step from 0x0cd2 on the line above to 0x0cf1 here is 31. Position in this list says
         * nothing about the size of the gap between two ids.
         */
        public static final int navigation_empty_icon = 0x7f020cf1;
        public static final int new_bg = 0x7f020cf2;
        public static final int new_chatfrom_bg = 0x7f020cf3;
        public static final int new_msg_active_tip_shadow = 0x7f020cf4;
        public static final int new_unread_list_item_bg = 0x7f020cf5;
        public static final int new_user_lifestyle_guide_close_icon = 0x7f020cf6;
        public static final int notification_action_background = 0x7f020d05;
        public static final int notification_bg = 0x7f020d06;
        public static final int notification_bg_low = 0x7f020d07;
        public static final int notification_bg_low_normal = 0x7f020d08;
        public static final int notification_bg_low_pressed = 0x7f020d09;
        public static final int notification_bg_normal = 0x7f020d0a;
        public static final int notification_bg_normal_pressed = 0x7f020d0b;
        public static final int notification_call_icon_small = 0x7f020d0c;
        public static final int notification_icon_background = 0x7f020d0d;
        public static final int notification_icon_big = 0x7f020d0e;
        public static final int notification_icon_small = 0x7f020d0f;
        /**
         * This value, 0x7f021009, and the next one, 0x7f02100a, sit far above their neighbours.
         * The constants on either side are 0x7f020d0f and 0x7f020d10. So sorting these fields by
         * name does not sort them by value. The largest id in the class is not the one declared
         * last.
         */
        public static final int notification_template_icon_bg = 0x7f021009;
        public static final int notification_template_icon_low_bg = 0x7f02100a;
        /**
         * The in-order run resumes at 0x0d10, one past the 0x0d0f two lines above. The two 0x100x
         * entries between them take no place in this sequence.
         */
        public static final int notification_tile_bg = 0x7f020d10;
        public static final int notify_panel_notification_icon_bg = 0x7f020d11;
        public static final int num_circle = 0x7f020d12;
        public static final int oa_app_border = 0x7f020d13;
        public static final int oa_entry_icon_default = 0x7f020d14;
        public static final int oa_entry_item_bg = 0x7f020d15;
        public static final int oa_red_dot_3 = 0x7f020d16;
        public static final int one_box_guide = 0x7f020d18;
        public static final int one_box_view_empty_icon = 0x7f020d19;
        public static final int onebox_subtitle_arrow = 0x7f020d1a;
        public static final int org_conv_icon = 0x7f020d1b;
        public static final int org_conv_icon_encrypt = 0x7f020d1c;
        public static final int org_conv_icon_tw = 0x7f020d1d;
        public static final int org_conv_icon_tw_encrypt = 0x7f020d1e;
        public static final int org_create_remove = 0x7f020d1f;
        public static final int org_default_icon = 0x7f020d20;
        public static final int panel_cell_bg_selector = 0x7f020d21;
        public static final int panel_cell_item_bg = 0x7f020d22;
        public static final int panel_cell_item_bg_disable = 0x7f020d23;
        public static final int panel_cell_item_bg_pressed = 0x7f020d24;
        public static final int panel_cell_item_bg_selected = 0x7f020d25;
        public static final int panel_cell_item_bg_selector = 0x7f020d26;
        public static final int panel_cell_selector = 0x7f020d27;
        public static final int parent_conversation_guide = 0x7f020d2b;
        public static final int photo_picker_video_icon = 0x7f020d4a;
        public static final int pic_btn_press = 0x7f020d4b;
        public static final int pic_btn_right_triangle_drawable = 0x7f020d4c;
        public static final int pic_btn_right_triangle_pressed_drawable = 0x7f020d4d;
        public static final int picedit_background = 0x7f020d4e;
        public static final int pick_video_play_button = 0x7f020d4f;
        public static final int pick_video_play_button_normal = 0x7f020d50;
        public static final int pick_video_play_button_press = 0x7f020d51;
        public static final int picker_folder_arrow = 0x7f020d52;
        public static final int picker_folder_arrow_pressed = 0x7f020d53;
        public static final int player_mask_bottom = 0x7f020d54;
        public static final int player_mask_top = 0x7f020d55;
        public static final int popup_window_shadow_bg = 0x7f020d56;
        public static final int popview_bg = 0x7f020d57;
        public static final int praise_thumb_default = 0x7f020d5a;
        public static final int preview_line = 0x7f020d5c;
        public static final int preview_text_color_selector = 0x7f020d5d;
        public static final int protected_file = 0x7f020d61;
        public static final int ptr_rotate_arrow = 0x7f020d62;
        public static final int pull_down_remove = 0x7f020d63;
        public static final int pull_down_remove_normal = 0x7f020d64;
        public static final int pull_down_remove_press = 0x7f020d65;
        public static final int pull_refresh_head_sanduo_drawable = 0x7f020d66;
        /**
         * The numbered frames follow text order, not numeric order: 1, 10, 11 … 19, 2, 20, 21, 22,
         * 3 … 9. Frame 1 is 0x7f020d67 and frame 10 is 0x7f020d68. Frame 2 is only reached at
         * 0x7f020d72, eleven entries after frame 1.
         */
        public static final int pull_refresh_sanduo_1 = 0x7f020d67;
        /**
         * Any code that builds the frame sequence must list these fields by their numeric suffix.
         * It must not step through the ids in order. For example, 0x7f020d67 + 1 gives frame 10,
         * not frame 2.
         */
        public static final int pull_refresh_sanduo_10 = 0x7f020d68;
        public static final int pull_refresh_sanduo_11 = 0x7f020d69;
        public static final int pull_refresh_sanduo_12 = 0x7f020d6a;
        public static final int pull_refresh_sanduo_13 = 0x7f020d6b;
        public static final int pull_refresh_sanduo_14 = 0x7f020d6c;
        public static final int pull_refresh_sanduo_15 = 0x7f020d6d;
        public static final int pull_refresh_sanduo_16 = 0x7f020d6e;
        public static final int pull_refresh_sanduo_17 = 0x7f020d6f;
        public static final int pull_refresh_sanduo_18 = 0x7f020d70;
        public static final int pull_refresh_sanduo_19 = 0x7f020d71;
        /**
         * Frame 2 comes after frame 19 (0x7f020d71) because "19" sorts before "2" as text. Frames
         * 20 to 22 then take 0x0d73 to 0x0d75, and frames 3 to 9 take 0x0d76 to 0x0d7c.
         */
        public static final int pull_refresh_sanduo_2 = 0x7f020d72;
        /**
         * Frames 20, 21 and 22 lie between frame 2 and frame 3 in value. A check that a frame id
         * falls between frame 1 and frame 9 would therefore match all 22 frames, not just the
         * first nine.
         */
        public static final int pull_refresh_sanduo_20 = 0x7f020d73;
        public static final int pull_refresh_sanduo_21 = 0x7f020d74;
        public static final int pull_refresh_sanduo_22 = 0x7f020d75;
        public static final int pull_refresh_sanduo_3 = 0x7f020d76;
        public static final int pull_refresh_sanduo_4 = 0x7f020d77;
        public static final int pull_refresh_sanduo_5 = 0x7f020d78;
        public static final int pull_refresh_sanduo_6 = 0x7f020d79;
        public static final int pull_refresh_sanduo_7 = 0x7f020d7a;
        public static final int pull_refresh_sanduo_8 = 0x7f020d7b;
        public static final int pull_refresh_sanduo_9 = 0x7f020d7c;
        public static final int pwd_back_normal = 0x7f020d7d;
        public static final int qrcode_confirm_group_profile_bg = 0x7f020d7e;
        public static final int quick_praise_tip = 0x7f020d7f;
        public static final int red_bomb_tips_bg = 0x7f020d80;
        public static final int red_dot_8 = 0x7f020d81;
        public static final int red_dot_8_with_white_border = 0x7f020d82;
        public static final int red_dot_icon = 0x7f020d83;
        public static final int remove_normal = 0x7f020d84;
        public static final int remove_pressed = 0x7f020d85;
        public static final int resume_prefix_end = 0x7f020d89;
        public static final int resume_prefix_middle = 0x7f020d8a;
        public static final int resume_prefix_start = 0x7f020d8b;
        public static final int right_arrow = 0x7f020d8c;
        public static final int right_arrow_login_pwd = 0x7f020d8d;
        public static final int right_arrow_selector = 0x7f020d8e;
        public static final int robot_avatar_default = 0x7f020d91;
        public static final int robot_default = 0x7f020d92;
        public static final int robot_item_common_selector = 0x7f020d93;
        public static final int robot_list_empty = 0x7f020d94;
        public static final int robot_tag_drawable = 0x7f020d95;
        public static final int rounder_corners = 0x7f020d96;
        public static final int safe_chat_mosaic = 0x7f020dab;
        public static final int save_pics_btn = 0x7f020dae;
        public static final int save_pics_btn_normal = 0x7f020daf;
        public static final int save_pics_btn_press = 0x7f020db0;
        public static final int search_btn_selected = 0x7f020db8;
        public static final int search_clear_icon = 0x7f020db9;
        public static final int search_cursor = 0x7f020dba;
        public static final int search_edit_bg = 0x7f020dbb;
        public static final int search_edit_shape = 0x7f020dbc;
        public static final int search_empty_tip = 0x7f020dbd;
        public static final int search_filter_add_icon = 0x7f020dbe;
        public static final int search_image_icon = 0x7f020dbf;
        /**
         * These seven numbered icons run from 0x0dc0 to 0x0dc6 with no gap. Because every suffix
         * is a single digit, text order and numeric order agree here. Unlike the pull_refresh
         * frames, boss1 + n gives boss(n+1) for n from 0 to 6. That holds only while no tenth icon
         * is added.
         */
        public static final int secret_chat_icon_boss1 = 0x7f020dc0;
        public static final int secret_chat_icon_boss2 = 0x7f020dc1;
        public static final int secret_chat_icon_boss3 = 0x7f020dc2;
        public static final int secret_chat_icon_boss4 = 0x7f020dc3;
        public static final int secret_chat_icon_boss5 = 0x7f020dc4;
        public static final int secret_chat_icon_boss6 = 0x7f020dc5;
        public static final int secret_chat_icon_boss7 = 0x7f020dc6;
        public static final int secret_chat_icon_high_selector = 0x7f020dc7;
        public static final int secret_chat_icon_im_high = 0x7f020dc8;
        public static final int secret_chat_icon_im_low = 0x7f020dc9;
        public static final int secret_chat_icon_im_mid = 0x7f020dca;
        public static final int secret_chat_icon_low_selector = 0x7f020dcb;
        public static final int secret_chat_icon_mid_selector = 0x7f020dcc;
        public static final int seek_progress = 0x7f020dcd;
        public static final int seek_thumb = 0x7f020dce;
        public static final int seek_thumb_normal = 0x7f020dcf;
        public static final int seek_thumb_pressed = 0x7f020dd0;
        public static final int select_btn_style = 0x7f020dd2;
        public static final int selector_bf_tab_textview = 0x7f020dd7;
        public static final int selector_picker_folder_arrow = 0x7f020dd8;
        public static final int selector_tp_permission_album = 0x7f020ddb;
        public static final int selector_tp_permission_camera = 0x7f020ddc;
        public static final int selector_tp_permission_mic = 0x7f020ddd;
        public static final int send_button_bg = 0x7f020dde;
        public static final int send_not_success_default = 0x7f020de0;
        public static final int send_not_success_pressed = 0x7f020de1;
        public static final int session_header_blue_bg = 0x7f020de2;
        public static final int session_header_yellow_bg = 0x7f020de3;
        public static final int session_red_dot = 0x7f020de4;
        public static final int session_scale_red_dot = 0x7f020de5;
        public static final int session_status_failed = 0x7f020de6;
        public static final int session_status_sending = 0x7f020de7;
        public static final int setting_item_background = 0x7f020de8;
        public static final int setting_item_bg = 0x7f020de9;
        /**
         * Between shadow at 0x0deb and shadow_cover at 0x0e05 the index jumps by 26. Names that
         * look related need not have adjacent ids.
         */
        public static final int shadow = 0x7f020deb;
        public static final int shadow_cover = 0x7f020e05;
        public static final int shape_all_filter_window_layout = 0x7f020e06;
        public static final int shape_background_selectgoods = 0x7f020e07;
        public static final int shape_bf_tab_textview = 0x7f020e08;
        public static final int shape_drag_white = 0x7f020e09;
        public static final int shape_filter_coverview = 0x7f020e0a;
        public static final int shape_filter_view = 0x7f020e0b;
        public static final int shape_record_deal_music_textview = 0x7f020e0c;
        public static final int shape_social_shadow_layout = 0x7f020e0d;
        public static final int shape_tp_clip_position = 0x7f020e0e;
        public static final int shape_tp_permission_item_confim_layout = 0x7f020e0f;
        public static final int shape_tp_permission_item_layout = 0x7f020e10;
        public static final int shape_tp_permission_layout = 0x7f020e11;
        public static final int shape_tp_upload_layout = 0x7f020e12;
        public static final int shortcut_attendance_icon = 0x7f020e1a;
        public static final int small_home_up_indicator = 0x7f020e1e;
        public static final int small_text_tip_arrow = 0x7f020e1f;
        public static final int small_text_tip_bg = 0x7f020e20;
        public static final int small_text_tip_blue_arrow = 0x7f020e21;
        public static final int small_text_tip_blue_arrow_down = 0x7f020e22;
        public static final int small_text_tip_blue_arrow_left = 0x7f020e23;
        public static final int small_text_tip_blue_arrow_right = 0x7f020e24;
        public static final int small_text_tip_blue_bg = 0x7f020e25;
        public static final int spinner_bg = 0x7f020e2a;
        public static final int svc_grp_arrow = 0x7f020e3a;
        public static final int svc_grp_edit_reply = 0x7f020e3b;
        public static final int svc_grp_light_bulb_bg = 0x7f020e3c;
        public static final int svc_grp_light_bulb_disable = 0x7f020e3d;
        public static final int svc_grp_light_bulb_normal = 0x7f020e3e;
        public static final int svc_grp_light_bulb_pressed = 0x7f020e3f;
        public static final int svc_grp_send_reply = 0x7f020e40;
        public static final int svc_grp_send_reply_normal = 0x7f020e41;
        public static final int svc_grp_send_reply_pressed = 0x7f020e42;
        public static final int svc_grp_tw = 0x7f020e43;
        public static final int svc_grp_zh = 0x7f020e44;
        /**
         * Like the two notification_template entries, this value, 0x7f02100b, lies outside the run
         * around it. The next line drops back to 0x7f020e46. The three out-of-run values 0x1009,
         * 0x100a and 0x100b are themselves consecutive, even though they are spread across the
         * list.
         */
        public static final int tab_indicator_pressed_bg = 0x7f02100b;
        /**
         * The in-order sequence continues at 0x0e46, while the entry above used 0x100b.
         * Tab-related names are not grouped by value.
         */
        public static final int tab_indicator_selector = 0x7f020e46;
        public static final int tab_remind = 0x7f020e49;
        public static final int tab_text_bg = 0x7f020e4f;
        public static final int taiopai_pick_camera = 0x7f020e55;
        public static final int taopai_actionbar_gradient = 0x7f020e56;
        public static final int taopai_add = 0x7f020e57;
        public static final int taopai_btn_back = 0x7f020e58;
        public static final int taopai_btn_draft_delete_bg = 0x7f020e59;
        public static final int taopai_btn_recorder_flash = 0x7f020e5a;
        public static final int taopai_btn_recorder_record = 0x7f020e5b;
        /**
         * This is the last field in the class, 0x7f020e5c, but it is not the largest value.
         * 0x7f02100b above is larger. The full span of values here runs from 0x7f020be7 to
         * 0x7f02100b.
         */
        public static final int taopai_btn_recorder_record_bg = 0x7f020e5c;

      /*
       * Each field name is the lookup key and each int is its id. Fields are listed alphabetically by
       * name. Their values mostly rise in the same order, but not everywhere, so code must not infer
       * one id from a neighbour's name or position. No two ids in this class share a value, so an id
       * maps back to exactly one name here.
       */

    /**
     * This is a blank final with no initializer. Java requires it to be assigned exactly once,
     * which the static block does. Because it is not a constant expression, it is not inlined into
     * other classes. Each use reads the field at run time, after this class has been initialized.
     * For the same reason it cannot appear as a case label in a switch, unlike every other field
     * here.
     */
    public static final int debug_divider;

    /**
     * Every field from here on has a literal initializer, so each is a compile-time constant. The
     * compiler copies the value into every class that reads it. If a number here changes, those
     * classes must be recompiled, or they keep the old value. The block starting at 2130841181
     * runs without gaps to 2130841405 (taorecorder_uik_shape_waitview). That is 225 consecutive
     * ids for 225 names. The one exception in that stretch is taopai_pissarro_placeholder.
     */
    public static final int taopai_btn_shape = 2130841181;

    public static final int taopai_btn_speed_selector = 2130841182;

    public static final int taopai_check = 2130841183;

    public static final int taopai_checked_bg = 2130841184;

    public static final int taopai_default_jy = 2130841185;

    public static final int taopai_discrete_foreground = 2130841186;

    public static final int taopai_edit_effect_bg = 2130841187;

    public static final int taopai_editor_playback_btn = 2130841188;

    public static final int taopai_editor_playback_btn_pause = 2130841189;

    public static final int taopai_editor_playback_btn_play = 2130841190;

    public static final int taopai_ensure = 2130841191;

    public static final int taopai_ensure_disabled = 2130841192;

    public static final int taopai_ensure_enabled = 2130841193;

    public static final int taopai_enter = 2130841194;

    public static final int taopai_face_cheekbone = 2130841195;

    public static final int taopai_face_chin = 2130841196;

    public static final int taopai_face_eyeangle = 2130841197;

    public static final int taopai_face_eyedist = 2130841198;

    public static final int taopai_face_eyestrength = 2130841199;

    public static final int taopai_face_facestrength1 = 2130841200;

    public static final int taopai_face_facestrength2 = 2130841201;

    public static final int taopai_face_facestrength3 = 2130841202;

    public static final int taopai_face_headstrength = 2130841203;

    public static final int taopai_face_mouthhigh = 2130841204;

    public static final int taopai_face_mouthstrength = 2130841205;

    public static final int taopai_face_noselength = 2130841206;

    public static final int taopai_face_nosestrength = 2130841207;

    public static final int taopai_face_nosewing = 2130841208;

    public static final int taopai_face_tpl_babi_gz = 2130841209;

    public static final int taopai_face_tpl_girl = 2130841210;

    public static final int taopai_face_tpl_goddess = 2130841211;

    public static final int taopai_face_tpl_modern_queen = 2130841212;

    public static final int taopai_face_tpl_natural = 2130841213;

    public static final int taopai_face_tpl_none = 2130841214;

    public static final int taopai_face_tpl_tianxin = 2130841215;

    public static final int taopai_face_tpl_tongyan = 2130841216;

    public static final int taopai_face_tpl_wanghong = 2130841217;

    public static final int taopai_facetype_choose = 2130841218;

    public static final int taopai_facetype_reset = 2130841219;

    public static final int taopai_filter_none = 2130841220;

    public static final int taopai_filter_none_131 = 2130841221;

    public static final int taopai_goods_detail_item_divider = 2130841222;

    public static final int taopai_goods_detail_list_background_long = 2130841223;

    public static final int taopai_goods_detail_list_background_short = 2130841224;

    public static final int taopai_ic_baobei = 2130841225;

    public static final int taopai_ic_cut = 2130841226;

    public static final int taopai_ic_divider = 2130841227;

    public static final int taopai_ic_effect_graffiti = 2130841228;

    public static final int taopai_ic_effect_jitter = 2130841229;

    public static final int taopai_ic_effect_soulstuff = 2130841230;

    public static final int taopai_ic_effect_undo = 2130841231;

    public static final int taopai_ic_effect_undo_fg = 2130841232;

    public static final int taopai_ic_flash_off = 2130841233;

    public static final int taopai_ic_flash_on = 2130841234;

    public static final int taopai_ic_hashtag = 2130841235;

    public static final int taopai_ic_mosaic = 2130841236;

    public static final int taopai_ic_new_edit = 2130841237;

    public static final int taopai_ic_new_filter = 2130841238;

    public static final int taopai_ic_new_sticker = 2130841239;

    public static final int taopai_ic_new_tag = 2130841240;

    public static final int taopai_ic_pen = 2130841241;

    public static final int taopai_ic_picture = 2130841242;

    public static final int taopai_ic_ww_default_pic_left = 2130841243;

    public static final int taopai_icon_add_paster = 2130841244;

    public static final int taopai_icon_delete = 2130841245;

    public static final int taopai_icon_delete_black = 2130841246;

    public static final int taopai_icon_edit_black = 2130841247;

    public static final int taopai_icon_edittool_cover = 2130841248;

    public static final int taopai_icon_edittool_cut = 2130841249;

    public static final int taopai_icon_edittool_effect = 2130841250;

    public static final int taopai_icon_edittool_filter = 2130841251;

    public static final int taopai_icon_edittool_font = 2130841252;

    public static final int taopai_icon_edittool_music = 2130841253;

    public static final int taopai_icon_font_delete = 2130841254;

    public static final int taopai_icon_font_move = 2130841255;

    public static final int taopai_icon_ok = 2130841256;

    public static final int taopai_icon_preview_delete_item = 2130841257;

    public static final int taopai_icon_preview_exit = 2130841258;

    public static final int taopai_icon_preview_thumb_sep = 2130841259;

    public static final int taopai_icon_scale = 2130841260;

    public static final int taopai_icon_td_filter = 2130841261;

    public static final int taopai_icon_td_make_video = 2130841262;

    public static final int taopai_icon_td_music = 2130841263;

    public static final int taopai_image_edit_dowload_failed = 2130841264;

    public static final int taopai_image_edit_downloading = 2130841265;

    public static final int taopai_image_goods_list_no_items = 2130841266;

    public static final int taopai_image_goods_list_request_error = 2130841267;

    public static final int taopai_image_selector_album_camera_choosed = 2130841268;

    public static final int taopai_image_selector_global_img_default = 2130841269;

    public static final int taopai_image_selector_select_album = 2130841270;

    public static final int taopai_image_selector_select_checked = 2130841271;

    public static final int taopai_image_selector_select_photo = 2130841272;

    public static final int taopai_image_selector_select_uncheck = 2130841273;

    public static final int taopai_info_action_btn_bg = 2130841274;

    public static final int taopai_item_bind_card = 2130841275;

    public static final int taopai_item_template_text_param = 2130841276;

    public static final int taopai_item_template_text_param_disabled = 2130841277;

    public static final int taopai_item_template_text_param_enabled = 2130841278;

    public static final int taopai_loading_icon = 2130841279;

    public static final int taopai_multiple_bottombar_button_selector = 2130841280;

    public static final int taopai_multiple_bottombar_selected = 2130841281;

    public static final int taopai_music_select_choose_btn = 2130841282;

    public static final int taopai_music_select_cover_bg = 2130841283;

    public static final int taopai_music_select_edit_btn = 2130841284;

    public static final int taopai_music_select_like = 2130841285;

    public static final int taopai_music_select_no_like = 2130841286;

    public static final int taopai_music_select_pause = 2130841287;

    public static final int taopai_music_select_play = 2130841288;

    public static final int taopai_music_select_progress = 2130841289;

    public static final int taopai_music_wave_frame = 2130841290;

    public static final int taopai_music_wave_frame_gray = 2130841291;

    public static final int taopai_onion_tag_edit_bg = 2130841292;

    public static final int taopai_option_dialog_bg = 2130841293;

    public static final int taopai_original_checked = 2130841294;

    public static final int taopai_original_normal = 2130841295;

    public static final int taopai_original_selector = 2130841296;

    public static final int taopai_oval_shape = 2130841297;

    public static final int taopai_permission_album = 2130841298;

    public static final int taopai_permission_camera = 2130841299;

    public static final int taopai_permission_choose = 2130841300;

    public static final int taopai_permission_mic = 2130841301;

    public static final int taopai_picker_files = 2130841302;

    public static final int taopai_picker_radius_rect = 2130841303;

    /**
     * This value, 2130841612, sits outside the surrounding run. Its neighbours are 2130841303 and
     * 2130841304. Alphabetical order here does not match numeric order. A range check over this
     * stretch, such as 2130841181..2130841405, would miss this entry.
     */
    public static final int taopai_pissarro_placeholder = 2130841612;

    /**
     * The run picks up at 2130841304, directly after taopai_picker_radius_rect's 2130841303. It
     * skips over the out-of-order entry above.
     */
    public static final int taopai_qn_icon_pause = 2130841304;

    public static final int taopai_record_paster_none = 2130841305;

    public static final int taopai_record_qan_modify_shape = 2130841306;

    public static final int taopai_record_qan_shape = 2130841307;

    public static final int taopai_record_tag_selector = 2130841308;

    public static final int taopai_record_video_setting = 2130841309;

    public static final int taopai_recorder_aspect_ratio_16x9 = 2130841310;

    public static final int taopai_recorder_aspect_ratio_1x1 = 2130841311;

    public static final int taopai_recorder_aspect_ratio_3x4 = 2130841312;

    public static final int taopai_recorder_aspect_ratio_9x16 = 2130841313;

    public static final int taopai_recorder_camera_curtain = 2130841314;

    public static final int taopai_recorder_self_timer_off = 2130841315;

    public static final int taopai_recorder_self_timer_on = 2130841316;

    public static final int taopai_recorder_switch_camera = 2130841317;

    public static final int taopai_recorder_title_bg = 2130841318;

    public static final int taopai_rect_preview_thumb_fg = 2130841319;

    public static final int taopai_rotation = 2130841320;

    public static final int taopai_round_rect_loading_bg = 2130841321;

    public static final int taopai_seekbar_beauty_pointericon = 2130841322;

    public static final int taopai_shape_dialog_paster_goods = 2130841323;

    public static final int taopai_shape_face_back = 2130841324;

    public static final int taopai_shape_model = 2130841325;

    public static final int taopai_shape_picker_nextstep = 2130841326;

    public static final int taopai_shape_share_gradient = 2130841327;

    public static final int taopai_shape_speed_layout = 2130841328;

    public static final int taopai_shape_tev_recorder_speed = 2130841329;

    public static final int taopai_shape_tev_recorder_speed_normal = 2130841330;

    public static final int taopai_share_bindgoods_ok = 2130841331;

    public static final int taopai_share_edit_text_bg = 2130841332;

    public static final int taopai_share_publish_save = 2130841333;

    public static final int taopai_share_publish_save_off = 2130841334;

    public static final int taopai_share_publish_save_on = 2130841335;

    public static final int taopai_share_shop_tag_item_bg = 2130841336;

    public static final int taopai_share_shop_tag_item_selected_bg = 2130841337;

    public static final int taopai_share_shop_tag_item_unselected_bg = 2130841338;

    public static final int taopai_share_tag_item_bg = 2130841339;

    public static final int taopai_sl_share_confirm_btn_bg = 2130841340;

    public static final int taopai_sl_share_publish_confim = 2130841341;

    public static final int taopai_sl_share_video_covers_frame_fg = 2130841342;

    public static final int taopai_sl_share_video_covers_photo_bg = 2130841343;

    public static final int taopai_smartr_back_icon = 2130841344;

    public static final int taopai_smartr_empty = 2130841345;

    public static final int taopai_social_btn_recorder = 2130841346;

    public static final int taopai_social_btn_recorder_checked = 2130841347;

    public static final int taopai_social_btn_recorder_normal = 2130841348;

    public static final int taopai_social_btn_recorder_pic = 2130841349;

    public static final int taopai_social_close = 2130841350;

    public static final int taopai_social_countdown = 2130841351;

    public static final int taopai_social_countdown_3s = 2130841352;

    public static final int taopai_social_countdown_off = 2130841353;

    public static final int taopai_social_cover = 2130841354;

    public static final int taopai_social_cut = 2130841355;

    public static final int taopai_social_delete = 2130841356;

    public static final int taopai_social_effect = 2130841357;

    public static final int taopai_social_ensure = 2130841358;

    public static final int taopai_social_filter = 2130841359;

    public static final int taopai_social_flash = 2130841360;

    public static final int taopai_social_flash_no = 2130841361;

    public static final int taopai_social_flash_off = 2130841362;

    public static final int taopai_social_flash_on = 2130841363;

    public static final int taopai_social_goods = 2130841364;

    public static final int taopai_social_music = 2130841365;

    public static final int taopai_social_preview = 2130841366;

    public static final int taopai_social_ratio_16_9 = 2130841367;

    public static final int taopai_social_ratio_1_1 = 2130841368;

    public static final int taopai_social_ratio_3_4 = 2130841369;

    public static final int taopai_social_ratio_9_16 = 2130841370;

    public static final int taopai_social_recorder = 2130841371;

    public static final int taopai_social_recorder_complete = 2130841372;

    public static final int taopai_social_recorder_ok = 2130841373;

    public static final int taopai_social_recorder_speed = 2130841374;

    public static final int taopai_social_recorder_timeline_clip_item_selector = 2130841375;

    public static final int taopai_social_recording = 2130841376;

    public static final int taopai_social_segment_selected = 2130841377;

    public static final int taopai_social_segment_unselected = 2130841378;

    public static final int taopai_social_shape_speed_layout = 2130841379;

    public static final int taopai_social_switch_camera = 2130841380;

    public static final int taopai_social_timeline_bg = 2130841381;

    public static final int taopai_social_timeline_delete = 2130841382;

    public static final int taopai_social_timeline_segment_bg = 2130841383;

    public static final int taopai_social_timeline_selected = 2130841384;

    public static final int taopai_social_upload = 2130841385;

    public static final int taopai_sp_goods_list_refresh = 2130841386;

    public static final int taopai_sp_share_result_confirm_btn_bg = 2130841387;

    public static final int taopai_sp_share_video_covers_cover_bg = 2130841388;

    public static final int taopai_sticker_status = 2130841389;

    public static final int taopai_td_icon_play = 2130841390;

    public static final int taopai_td_num_bg = 2130841391;

    public static final int taopai_template_radius_rect = 2130841392;

    public static final int taopai_toast_bg = 2130841393;

    public static final int taopai_top_corner = 2130841394;

    public static final int taopai_tp_play_progress = 2130841395;

    public static final int taopai_undo = 2130841396;

    public static final int taopai_unipublish_add_more_bg = 2130841397;

    public static final int taopai_unipublish_play_icon = 2130841398;

    public static final int taopai_unipublish_search = 2130841399;

    public static final int taopai_upload_progress = 2130841400;

    public static final int taopai_video_delete = 2130841401;

    public static final int taopai_video_duration = 2130841402;

    public static final int taorecorder_back = 2130841403;

    public static final int taorecorder_timeline_clip_selector = 2130841404;

    public static final int taorecorder_uik_shape_waitview = 2130841405;

    /**
     * After 2130841405, the ids jump to 2130841413. From this point on, the values have gaps
     * between some neighbours, so consecutive names do not mean consecutive ids.
     */
    public static final int textview_letter_overlay = 2130841413;

    public static final int toapai_video_choose = 2130841417;

    public static final int toapai_video_normal = 2130841418;

    public static final int tool_panel_horizontal_divider = 2130841419;

    public static final int tool_panel_vertical_divider = 2130841420;

    public static final int toolbar_view_item_selector = 2130841431;

    public static final int tooltip_frame_dark = 2130841433;

    public static final int tooltip_frame_light = 2130841434;

    public static final int topic_emotion_applause = 2130841436;

    public static final int topic_emotion_flower = 2130841437;

    public static final int topic_emotion_laugh = 2130841438;

    public static final int topic_emotion_ok = 2130841439;

    public static final int topic_emotion_praise = 2130841440;

    public static final int topic_gif = 2130841441;

    public static final int topic_gif_1 = 2130841442;

    public static final int topic_gif_2 = 2130841443;

    public static final int topic_gif_3 = 2130841444;

    public static final int topic_gif_4 = 2130841445;

    public static final int topic_gif_5 = 2130841446;

    public static final int topic_gif_6 = 2130841447;

    public static final int topic_gif_7 = 2130841448;

    /**
     * From tp_close (2130841449) through tp_upload_retry_bg (2130841511) the ids are consecutive
     * again. That is 63 values for 63 names.
     */
    public static final int tp_close = 2130841449;

    public static final int tp_edit_cut_delete = 2130841450;

    public static final int tp_edit_cut_drag_bar = 2130841451;

    public static final int tp_edit_cut_index = 2130841452;

    public static final int tp_edit_filter_ok_bt_shape = 2130841453;

    public static final int tp_edit_font_add = 2130841454;

    public static final int tp_edit_font_hintimage = 2130841455;

    public static final int tp_edit_indicator_black = 2130841456;

    public static final int tp_edit_indicator_white = 2130841457;

    public static final int tp_edit_select_left_bar_shape = 2130841458;

    public static final int tp_edit_select_right_bar_shape = 2130841459;

    public static final int tp_filter_choose = 2130841460;

    public static final int tp_filter_wu = 2130841461;

    public static final int tp_icon_back = 2130841462;

    public static final int tp_icon_choose_ok = 2130841463;

    public static final int tp_icon_close = 2130841464;

    public static final int tp_icon_edit_filter = 2130841465;

    public static final int tp_icon_edit_selectmusic = 2130841466;

    public static final int tp_icon_location = 2130841467;

    public static final int tp_icon_tag = 2130841468;

    public static final int tp_icon_tag_delete = 2130841469;

    public static final int tp_indicator_bar_btn_pressed = 2130841470;

    public static final int tp_indicator_bar_btn_unpressed = 2130841471;

    public static final int tp_layerlist_beauty_seekbar = 2130841472;

    public static final int tp_music_logo_default = 2130841473;

    public static final int tp_music_selected = 2130841474;

    public static final int tp_music_sound_bg = 2130841475;

    public static final int tp_music_sound_red = 2130841476;

    public static final int tp_music_sound_seek_bar = 2130841477;

    public static final int tp_music_sound_seekbar_layer = 2130841478;

    public static final int tp_music_un_download = 2130841479;

    public static final int tp_music_wave = 2130841480;

    public static final int tp_noface_detected = 2130841481;

    public static final int tp_pic_scan_line = 2130841482;

    public static final int tp_qn_goodslist_34logo = 2130841483;

    public static final int tp_qn_templete_view_bg = 2130841484;

    public static final int tp_qna_tips = 2130841485;

    public static final int tp_record_focus = 2130841486;

    public static final int tp_record_music_logo = 2130841487;

    public static final int tp_recorder_add_video = 2130841488;

    public static final int tp_recorder_back = 2130841489;

    public static final int tp_recorder_backdelete2 = 2130841490;

    public static final int tp_recorder_ok = 2130841491;

    public static final int tp_recorder_ratio_34 = 2130841492;

    public static final int tp_recorder_ratio_landscape = 2130841493;

    public static final int tp_recorder_ratio_portrait = 2130841494;

    public static final int tp_recorder_ratio_square = 2130841495;

    public static final int tp_recorder_timeline_clip_item_selector = 2130841496;

    public static final int tp_select_music_activity_bg = 2130841497;

    public static final int tp_selecter_edit_font_fonttype = 2130841498;

    public static final int tp_selecter_edit_font_showcolor = 2130841499;

    public static final int tp_selector_permission_layout = 2130841500;

    public static final int tp_shape_confirm_btn = 2130841501;

    public static final int tp_shape_scanresult_bg = 2130841502;

    public static final int tp_shape_scanresult_bottom_bg = 2130841503;

    public static final int tp_share_edit_cut = 2130841504;

    public static final int tp_share_edit_effect = 2130841505;

    public static final int tp_share_edit_filter = 2130841506;

    public static final int tp_share_edit_font = 2130841507;

    public static final int tp_share_edit_selectmusic = 2130841508;

    public static final int tp_tag_bt_shape = 2130841509;

    public static final int tp_template_next_shape = 2130841510;

    public static final int tp_upload_retry_bg = 2130841511;

    /**
     * Here 2130841512 continues directly from tp_upload_retry_bg's 2130841511.
     */
    public static final int translate_switch_bg = 2130841512;

    /**
     * This is 2130841613, from the same high group as taopai_pissarro_placeholder (2130841612).
     * The next name goes back down to 2130841513.
     */
    public static final int transprent = 2130841613;

    /**
     * The lower sequence resumes at 2130841513, one past translate_switch_bg, so the entry above
     * does not leave a hole in it.
     */
    public static final int tv_robot_add = 2130841513;

    public static final int tv_robot_settting = 2130841514;

    public static final int tv_robot_stopped = 2130841515;

    /**
     * This is 2130841517, with 2130841516 not used by any name in this class. From here through
     * unipublish_input_recommend_item_bg (2130841550) the ids are consecutive: 34 values for 34
     * names.
     */
    public static final int ui_common_action_icon_bg = 2130841517;

    public static final int ui_common_alert_button_bg = 2130841518;

    public static final int ui_common_cell_bg = 2130841519;

    public static final int ui_common_checkbox_disable = 2130841520;

    public static final int ui_common_checkbox_normal = 2130841521;

    public static final int ui_common_checkbox_pressed = 2130841522;

    public static final int ui_common_checkbox_selector = 2130841523;

    public static final int ui_common_checkbox_unable = 2130841524;

    public static final int ui_common_item_divider = 2130841525;

    public static final int ui_common_level1_button_bg = 2130841526;

    public static final int ui_common_level2_button_bg = 2130841527;

    public static final int ui_common_level3_button_bg = 2130841528;

    public static final int ui_common_level4_button_bg = 2130841529;

    public static final int ui_common_list_item_bg = 2130841530;

    public static final int ui_common_red_dot_icon = 2130841531;

    public static final int ui_common_right_arrow = 2130841532;

    public static final int ui_common_search_bg = 2130841533;

    public static final int ui_common_toolbar_bg = 2130841534;

    public static final int ui_common_transparent_cell_bg = 2130841535;

    public static final int ui_common_util_divider = 2130841536;

    public static final int ui_private_list_popwindow_divider = 2130841537;

    public static final int ui_private_toast_frame = 2130841538;

    public static final int ui_send_button_bg = 2130841539;

    public static final int ui_session_header_network_bg = 2130841540;

    public static final int ui_translate_loading = 2130841541;

    public static final int uik_imagesave_btn = 2130841542;

    public static final int unactive_member_tip = 2130841543;

    public static final int unactive_member_tip_normal = 2130841544;

    public static final int unactive_member_tip_press = 2130841545;

    public static final int unipublish_comment_fill = 2130841546;

    public static final int unipublish_gradient_color_orange = 2130841547;

    public static final int unipublish_gradient_cover_tag_bg = 2130841548;

    public static final int unipublish_input_logo_bg = 2130841549;

    public static final int unipublish_input_recommend_item_bg = 2130841550;

    /**
     * The ids jump from 2130841550 to 2130841555 here.
     */
    public static final int video_play_button = 2130841555;

    public static final int video_play_button_normal = 2130841556;

    public static final int video_play_button_press = 2130841557;

    public static final int video_player_cancel = 2130841558;

    public static final int view_pics_btn = 2130841559;

    public static final int view_pics_btn_normal = 2130841560;

    public static final int view_pics_btn_press = 2130841561;

    public static final int voice_record_cancel = 2130841562;

    public static final int voice_record_short = 2130841563;

    public static final int voice_recording_tip = 2130841564;

    public static final int voice_recording_tip_cancel = 2130841565;

    public static final int voice_seekbar_progress = 2130841566;

    public static final int voice_thumb_hover = 2130841567;

    public static final int voice_thumb_normal = 2130841568;

    public static final int voice_tips = 2130841569;

    /**
     * This skips 2130841570 and continues at 2130841571.
     */
    public static final int webview_activity_back_icon = 2130841571;

    public static final int webview_activity_white_back_icon = 2130841572;

    public static final int webview_activity_white_back_pressed_icon = 2130841573;

    public static final int weex_error = 2130841574;

    /**
     * This is 2130841614, from the high group again, between weex_error (2130841574) and
     * white_actbar_selector (2130841576).
     */
    public static final int white = 2130841614;

    /**
     * This resumes at 2130841576. 2130841575 belongs to no name in this class.
     */
    public static final int white_actbar_selector = 2130841576;

    public static final int white_actionbar_indicator = 2130841577;

    public static final int white_actionbar_pressed_indicator = 2130841578;

    public static final int white_actionbar_selector = 2130841579;

    public static final int white_btn_normal = 2130841580;

    public static final int white_btn_pressed = 2130841581;

    /**
     * This is 2130841615, the last of the high group after 2130841612, 2130841613 and 2130841614.
     * The entries before and after it are 2130841581 and 2130841582.
     */
    public static final int white_drawable = 2130841615;

    /**
     * This resumes the lower sequence at 2130841582, one past white_btn_pressed.
     */
    public static final int white_guide_up_arrow = 2130841582;

    public static final int white_right_arrow = 2130841583;

    public static final int ww_emotion_package = 2130841586;

    /**
     * This is the largest id in the lower sequence, 2130841595. Only the four high-group entries,
     * 2130841612 to 2130841615, are greater.
     */
    public static final int yw_1222 = 2130841595;

    static {
      // This runs once, when Drawable2 is initialized, and is the only assignment to
      // debug_divider. Any code that reads debug_divider triggers this initialization first, so it
      // never sees the field's default 0. The value, 2130838890, lies far below every other id
      // here (the next smallest is 2130841181). It has to be listed separately from the ranges
      // above.
      debug_divider = 2130838890;
    }
}

}
