package unnamed;

/**
 * Every field below is a static final int with a constant initializer, so it is a compile-time
 * constant. The Java compiler copies the value into each class that uses it. If a value here
 * changes and those classes are not recompiled, they keep the old number. Being constants, the
 * fields can also serve as case labels in a switch.
 */
public final class AppResources {
  
  /**
   * Each field holds a distinct int. No two names here share a value, so a value found at run time
   * maps back to exactly one name. Keep that true when adding entries. All values start with 0x7f,
   * which is below 0x80, so the sign bit is clear and every value is positive. They therefore sort
   * the same whether compared as signed or unsigned ints.
   */
  public static final class StringIds {
    /**
     * Fields are listed in ascending value order. Within a run the step is 1: 0x7f0b0028 through
     * 0x7f0b002e gives the seven fields of this first run. In decimal, as a log would print it,
     * 0x7f0b0028 is 2130706432 + 720896 + 40 = 2131427368.
     */
    public static final int common_google_play_services_update_title       = 0x7f0b0028;
    public static final int common_google_play_services_updating_text      = 0x7f0b0029;
    public static final int common_google_play_services_updating_title     = 0x7f0b002a;
    public static final int common_google_play_services_wear_update_text   = 0x7f0b002b;
    public static final int common_open_on_phone                           = 0x7f0b002c;
    public static final int common_signin_button_text                      = 0x7f0b002d;
    public static final int common_signin_button_text_long                 = 0x7f0b002e;
    /**
     * The value jumps from 0x7f0b002e to 0x7f0b0178 here. Adding an offset to one field's value
     * does not reliably give another field across such a break. Refer to fields by name rather
     * than by arithmetic on their values.
     */
    public static final int conference_choose_limit                        = 0x7f0b0178;
    public static final int confirm_join_group_btn                         = 0x7f0b0179;
    public static final int confirm_join_group_profile_txt                 = 0x7f0b017a;
    public static final int confirm_join_group_title                       = 0x7f0b017b;
    public static final int conv_user_exteeded                             = 0x7f0b017c;
    public static final int conver_to_enterprise_group_tip                 = 0x7f0b017d;
    public static final int conversation_clear_failed                      = 0x7f0b017e;
    public static final int conversation_clear_success                     = 0x7f0b017f;
    public static final int conversation_clearing                          = 0x7f0b0180;
    public static final int conversation_disband                           = 0x7f0b0181;
    public static final int conversation_disband_ok                        = 0x7f0b0182;
    public static final int conversation_disband_tip                       = 0x7f0b0183;
    public static final int conversation_disband_warning                   = 0x7f0b0184;
    public static final int conversation_disbanding                        = 0x7f0b0185;
    public static final int conversation_not_found                         = 0x7f0b0186;
    public static final int conversation_title_transmit                    = 0x7f0b0187;
    public static final int conversation_transmit_error                    = 0x7f0b0188;
    public static final int conversation_transmit_success                  = 0x7f0b0189;
    public static final int conversation_transmit_tips                     = 0x7f0b018a;
    /**
     * This field follows conversation_transmit_tips in value (0x7f0b018a to 0x7f0b018b) but not in
     * name order. The listing is sorted by value, not alphabetically. Code that binary-searches
     * these names alphabetically would fail to find it.
     */
    public static final int conversation_ban                               = 0x7f0b018b;
    public static final int conversation_burn_chat                         = 0x7f0b018c;
    public static final int conversation_can_searchable                    = 0x7f0b018d;
    public static final int conversation_can_searchable_tips               = 0x7f0b018e;
    public static final int conversation_create_guide                      = 0x7f0b018f;
    public static final int conversation_encrypt                           = 0x7f0b0190;
    public static final int conversation_encrypt_opened                    = 0x7f0b0191;
    public static final int conversation_enterprise_auto_add_notification  = 0x7f0b0192;
    public static final int conversation_enterprise_dept_prompt_member     = 0x7f0b0193;
    public static final int conversation_enterprise_dept_tips              = 0x7f0b0194;
    public static final int conversation_enterprise_notification           = 0x7f0b0195;
    public static final int conversation_enterprise_prompt_add_member      = 0x7f0b0196;
    public static final int conversation_enterprise_prompt_member          = 0x7f0b0197;
    public static final int conversation_enterprise_prompt_owner           = 0x7f0b0198;
    public static final int conversation_enterprise_setting                = 0x7f0b0199;
    public static final int conversation_enterprise_tips                   = 0x7f0b019a;
    public static final int conversation_kickoff                           = 0x7f0b019b;
    public static final int conversation_list_clear                        = 0x7f0b019c;
    public static final int conversation_list_loading                      = 0x7f0b019d;
    public static final int conversation_list_remove                       = 0x7f0b019e;
    public static final int conversation_member                            = 0x7f0b019f;
    public static final int conversation_member_OO                         = 0x7f0b01a0;
    public static final int conversation_no_result_error                   = 0x7f0b01a1;
    public static final int conversation_not_exist                         = 0x7f0b01a2;
    public static final int conversation_notice_mute                       = 0x7f0b01a3;
    public static final int conversation_only_owner_modify                 = 0x7f0b01a4;
    public static final int conversation_only_owner_modify_error           = 0x7f0b01a5;
    public static final int conversation_only_owner_modify_tips            = 0x7f0b01a6;
    public static final int conversation_only_owner_modify_tips_with_robots  = 0x7f0b01a7;
    public static final int conversation_org_kickoff                       = 0x7f0b01a8;
    public static final int conversation_owner                             = 0x7f0b01a9;
    public static final int conversation_quit                              = 0x7f0b01aa;
    public static final int conversation_quit_ing                          = 0x7f0b01ab;
    public static final int conversation_quit_tip                          = 0x7f0b01ac;
    public static final int conversation_search_all_empty_tip              = 0x7f0b01ad;
    public static final int conversation_search_member_empty_tip           = 0x7f0b01ae;
    public static final int conversation_setting                           = 0x7f0b01af;
    public static final int conversation_setting_OTO                       = 0x7f0b01b0;
    public static final int conversation_sticky                            = 0x7f0b01b1;
    public static final int conversation_title                             = 0x7f0b01b2;
    public static final int conversation_title_at                          = 0x7f0b01b3;
    public static final int conversation_title_limit_tips                  = 0x7f0b01b4;
    public static final int conversation_title_remove                      = 0x7f0b01b5;
    public static final int conversation_title_space_limit                 = 0x7f0b01b6;
    /**
     * conversation_transmit sits at 0x7f0b01b7, far from conversation_transmit_tips at 0x7f0b018a.
     * Related names do not imply adjacent values.
     */
    public static final int conversation_transmit                          = 0x7f0b01b7;
    public static final int create_burn_chat_conversation                  = 0x7f0b01b8;
    public static final int create_burn_chat_conversation_tip              = 0x7f0b01b9;
    public static final int create_burn_con_error                          = 0x7f0b01ba;
    public static final int create_burn_con_error_case_reject              = 0x7f0b01bb;
    public static final int create_burn_waiting                            = 0x7f0b01bc;
    public static final int create_con_error                               = 0x7f0b01bd;
    public static final int create_conversation_choose_limit               = 0x7f0b01be;
    public static final int create_enterprise                              = 0x7f0b01bf;
    public static final int create_enterprise_conversation                 = 0x7f0b01c0;
    public static final int create_enterprise_conversation_tip             = 0x7f0b01c1;
    public static final int create_new_chat                                = 0x7f0b01c2;
    public static final int create_normal_conversation                     = 0x7f0b01c3;
    public static final int create_normal_conversation_tip                 = 0x7f0b01c4;
    public static final int cspace_from_csapce                             = 0x7f0b01c5;
    public static final int cspace_menu_forward_email                      = 0x7f0b01c6;
    public static final int date_format_am_pm_hh_mm                        = 0x7f0b01c7;
    public static final int default_conversation_tip                       = 0x7f0b01c8;
    public static final int details_msg                                    = 0x7f0b01c9;
    public static final int device_android                                 = 0x7f0b01ca;
    public static final int device_default                                 = 0x7f0b01cb;
    public static final int device_ios                                     = 0x7f0b01cc;
    public static final int device_mac                                     = 0x7f0b01cd;
    public static final int device_status_pc_is_login                      = 0x7f0b01ce;
    public static final int device_web                                     = 0x7f0b01cf;
    public static final int device_win                                     = 0x7f0b01d0;
    public static final int ding_app_notification_audio                    = 0x7f0b01d1;
    public static final int ding_chat_menu                                 = 0x7f0b01d2;
    public static final int ding_check_all                                 = 0x7f0b01d3;
    public static final int ding_choose_limit                              = 0x7f0b01d4;
    public static final int ding_create_pin_first_use_content              = 0x7f0b01d5;
    public static final int ding_create_select_user                        = 0x7f0b01d6;
    public static final int ding_do_a_ding                                 = 0x7f0b01d7;
    public static final int ding_filter_calendar                           = 0x7f0b01d8;
    public static final int ding_filter_deadline                           = 0x7f0b01d9;
    public static final int ding_filter_tip                                = 0x7f0b01da;
    public static final int ding_member_empty                              = 0x7f0b01db;
    public static final int ding_not_exist                                 = 0x7f0b01dc;
    public static final int ding_txt_cancel_remind                         = 0x7f0b01dd;
    public static final int ding_txt_confirm                               = 0x7f0b01de;
    public static final int ding_txt_confirmed_already                     = 0x7f0b01df;
    public static final int download_finish                                = 0x7f0b01e0;
    public static final int dt_AT_pull_down_show_detail                    = 0x7f0b01e1;
    public static final int dt_accessbility_conversation_add_emotion_package  = 0x7f0b01e2;
    public static final int dt_accessbility_conversation_keyboard          = 0x7f0b01e3;
    public static final int dt_accessbility_conversation_send_celebrate    = 0x7f0b01e4;
    public static final int dt_accessbility_conversation_send_gif_emotion  = 0x7f0b01e5;
    public static final int dt_accessibility_choose_from_album             = 0x7f0b01e6;
    public static final int dt_accessibility_common_filter                 = 0x7f0b01e7;
    public static final int dt_accessibility_conversation_avatar           = 0x7f0b01e8;
    public static final int dt_accessibility_conversation_emotion_default  = 0x7f0b01e9;
    public static final int dt_accessibility_conversation_favorite         = 0x7f0b01ea;
    public static final int dt_accessibility_conversation_group_chat_info  = 0x7f0b01eb;
    public static final int dt_accessibility_conversation_icon             = 0x7f0b01ec;
    public static final int dt_accessibility_conversation_member_delete    = 0x7f0b01ed;
    public static final int dt_accessibility_conversation_press_to_record_and_send  = 0x7f0b01ee;
    public static final int dt_accessibility_conversation_quick_praise     = 0x7f0b01ef;
    public static final int dt_accessibility_conversation_send             = 0x7f0b01f0;
    public static final int dt_accessibility_conversation_send_audio       = 0x7f0b01f1;
    public static final int dt_accessibility_conversation_send_audio_ding  = 0x7f0b01f2;
    public static final int dt_accessibility_conversation_send_biz_name_card  = 0x7f0b01f3;
    public static final int dt_accessibility_conversation_send_coa_message  = 0x7f0b01f4;
    public static final int dt_accessibility_conversation_send_ding        = 0x7f0b01f5;
    public static final int dt_accessibility_conversation_send_enterprise_lucky_money  = 0x7f0b01f6;
    public static final int dt_accessibility_conversation_send_file        = 0x7f0b01f7;
    public static final int dt_accessibility_conversation_send_image       = 0x7f0b01f8;
    public static final int dt_accessibility_conversation_send_link        = 0x7f0b01f9;
    public static final int dt_accessibility_conversation_send_lucky_money  = 0x7f0b01fa;
    public static final int dt_accessibility_conversation_send_name_card   = 0x7f0b01fb;
    public static final int dt_accessibility_conversation_send_notice      = 0x7f0b01fc;
    public static final int dt_accessibility_conversation_send_position    = 0x7f0b01fd;
    public static final int dt_accessibility_conversation_send_tel         = 0x7f0b01fe;
    public static final int dt_accessibility_conversation_send_video       = 0x7f0b01ff;
    public static final int dt_accessibility_conversation_switch_to_audio  = 0x7f0b0200;
    public static final int dt_accessibility_conversation_system_message   = 0x7f0b0201;
    public static final int dt_accessibility_conversation_video_send_pause  = 0x7f0b0202;
    public static final int dt_accessibility_conversation_video_send_play  = 0x7f0b0203;
    public static final int dt_accessibility_current_conversation_page     = 0x7f0b0204;
    public static final int dt_accessibility_finish                        = 0x7f0b0205;
    public static final int dt_accessibility_grid_avatar_num_at            = 0x7f0b0206;
    public static final int dt_accessibility_grid_picture_num_at           = 0x7f0b0207;
    public static final int dt_accessibility_input_clear_tip               = 0x7f0b0208;
    public static final int dt_accessibility_make_call                     = 0x7f0b0209;
    public static final int dt_accessibility_message_send_cancel           = 0x7f0b020a;
    public static final int dt_accessibility_message_type_ding_audio       = 0x7f0b020b;
    public static final int dt_accessibility_message_type_link             = 0x7f0b020c;
    public static final int dt_accessibility_message_type_tel              = 0x7f0b020d;
    public static final int dt_accessibility_message_type_video            = 0x7f0b020e;
    public static final int dt_accessibility_next                          = 0x7f0b020f;
    public static final int dt_accessibility_selected                      = 0x7f0b0210;
    public static final int dt_accessibility_toggle_status_close           = 0x7f0b0211;
    public static final int dt_accessibility_toggle_status_open            = 0x7f0b0212;
    public static final int dt_accessibility_unselected                    = 0x7f0b0213;
    public static final int dt_accessibility_work_notification             = 0x7f0b0214;
    public static final int dt_ai_auto_trans_not_finish                    = 0x7f0b0215;
    public static final int dt_attachment_type_chat_record                 = 0x7f0b0216;
    public static final int dt_audio_name_505                              = 0x7f0b0217;
    public static final int dt_audio_name_509                              = 0x7f0b0218;
    public static final int dt_audio_name_519                              = 0x7f0b0219;
    public static final int dt_audio_name_520                              = 0x7f0b021a;
    public static final int dt_audio_name_522                              = 0x7f0b021b;
    public static final int dt_background_audio_is_playing                 = 0x7f0b021c;
    public static final int dt_banned_cannot_do_this_operation             = 0x7f0b021d;
    public static final int dt_base_click_too_frequently                   = 0x7f0b021e;
    public static final int dt_base_time_period_end                        = 0x7f0b021f;
    public static final int dt_base_time_period_start                      = 0x7f0b0220;
    public static final int dt_bomb_from_user_tips                         = 0x7f0b0221;
    public static final int dt_bomb_from_user_tips_alone                   = 0x7f0b0222;
    public static final int dt_bomb_share_red_packet                       = 0x7f0b0223;
    public static final int dt_burn_chat_link_text_can_not_copy            = 0x7f0b0224;
    public static final int dt_business_add_visit_follow                   = 0x7f0b0225;
    public static final int dt_business_add_visit_records                  = 0x7f0b0226;
    public static final int dt_business_adviser                            = 0x7f0b0227;
    public static final int dt_calendar_early                              = 0x7f0b0228;
    public static final int dt_calendar_lunar_eight                        = 0x7f0b0229;
    public static final int dt_calendar_lunar_eleven                       = 0x7f0b022a;
    public static final int dt_calendar_lunar_five                         = 0x7f0b022b;
    public static final int dt_calendar_lunar_four                         = 0x7f0b022c;
    public static final int dt_calendar_lunar_nine                         = 0x7f0b022d;
    public static final int dt_calendar_lunar_one                          = 0x7f0b022e;
    public static final int dt_calendar_lunar_seven                        = 0x7f0b022f;
    public static final int dt_calendar_lunar_six                          = 0x7f0b0230;
    public static final int dt_calendar_lunar_ten                          = 0x7f0b0231;
    public static final int dt_calendar_lunar_three                        = 0x7f0b0232;
    public static final int dt_calendar_lunar_twelve                       = 0x7f0b0233;
    public static final int dt_calendar_lunar_two                          = 0x7f0b0234;
    public static final int dt_calendar_month                              = 0x7f0b0235;
    public static final int dt_calendar_recent                             = 0x7f0b0236;
    public static final int dt_calendar_reset                              = 0x7f0b0237;
    public static final int dt_calendar_work                               = 0x7f0b0238;
    public static final int dt_category_move_fail                          = 0x7f0b0239;
    public static final int dt_channel_added_channel                       = 0x7f0b023a;
    public static final int dt_channel_assistant_addto                     = 0x7f0b023b;
    public static final int dt_channel_assistant_follow                    = 0x7f0b023c;
    public static final int dt_channel_assistant_followed                  = 0x7f0b023d;
    public static final int dt_channel_assistant_title                     = 0x7f0b023e;
    public static final int dt_channel_attendance                          = 0x7f0b023f;
    public static final int dt_channel_belong_org_channel                  = 0x7f0b0240;
    public static final int dt_channel_belong_org_channel_description      = 0x7f0b0241;
    public static final int dt_channel_belong_org_preview                  = 0x7f0b0242;
    public static final int dt_channel_calendar                            = 0x7f0b0243;
    public static final int dt_channel_case_channel                        = 0x7f0b0244;
    public static final int dt_channel_contact                             = 0x7f0b0245;
    public static final int dt_channel_delete_channel_conform              = 0x7f0b0246;
    public static final int dt_channel_ding                                = 0x7f0b0247;
    public static final int dt_channel_download                            = 0x7f0b0248;
    public static final int dt_channel_focus                               = 0x7f0b0249;
    public static final int dt_channel_list_title                          = 0x7f0b024a;
    public static final int dt_channel_mail                                = 0x7f0b024b;
    public static final int dt_channel_main_has_closed                     = 0x7f0b024c;
    public static final int dt_channel_main_has_quit                       = 0x7f0b024d;
    public static final int dt_channel_main_notification_center            = 0x7f0b024e;
    public static final int dt_channel_main_quit_confirm                   = 0x7f0b024f;
    public static final int dt_channel_main_quit_follow                    = 0x7f0b0250;
    public static final int dt_channel_message                             = 0x7f0b0251;
    public static final int dt_channel_telephony                           = 0x7f0b0252;
    public static final int dt_chat_app_title_chat                         = 0x7f0b0253;
    public static final int dt_chat_app_title_group                        = 0x7f0b0254;
    public static final int dt_chat_forbid_private_chat_msg_tips           = 0x7f0b0255;
    public static final int dt_chat_group_app                              = 0x7f0b0256;
    public static final int dt_chat_group_app_off_tips                     = 0x7f0b0257;
    public static final int dt_chat_group_app_on_tips                      = 0x7f0b0258;
    public static final int dt_chat_image_encrypt_tap                      = 0x7f0b0259;
    public static final int dt_chat_last_msg_praise                        = 0x7f0b025a;
    public static final int dt_chat_nav_encrypt_tips                       = 0x7f0b025b;
    public static final int dt_chat_quick_message_praise                   = 0x7f0b025c;
    public static final int dt_chat_shortcut_tip_atme                      = 0x7f0b025d;
    public static final int dt_chat_shortcut_tip_attention                 = 0x7f0b025e;
    public static final int dt_chat_shortcut_tip_redenvelope               = 0x7f0b025f;
    public static final int dt_chat_shortcut_tip_understand_immediately    = 0x7f0b0260;
    public static final int dt_chatbox_toolbar_emotion                     = 0x7f0b0261;
    public static final int dt_chatbox_toolbar_good                        = 0x7f0b0262;
    public static final int dt_chattting_records_had_been_clear            = 0x7f0b0263;
    public static final int dt_circle_a_selection_of_album_cover_statement  = 0x7f0b0264;
    public static final int dt_clear_both_chatting_records                 = 0x7f0b0265;
    public static final int dt_clear_both_chatting_records_hint            = 0x7f0b0266;
    public static final int dt_clear_my_chatting_records                   = 0x7f0b0267;
    public static final int dt_close_guide_cancel                          = 0x7f0b0268;
    public static final int dt_close_guide_ok                              = 0x7f0b0269;
    public static final int dt_cmal_replay_all                             = 0x7f0b026a;
    public static final int dt_comment_cancel_like_failed                  = 0x7f0b026b;
    public static final int dt_comment_like_success                        = 0x7f0b026c;
    /**
     * A new run begins at 0x7f0b08aa after the previous run ended at 0x7f0b026c. Name order
     * restarts with it: cs_ comes before the dt_ names that ended the last run.
     */
    public static final int cs_smarter_way                                 = 0x7f0b08aa;
    public static final int ding_abstract_unknown_message                  = 0x7f0b08ab;
    public static final int doc_has_been_saved_space_my_file_scan          = 0x7f0b08ac;
    public static final int dt_accessibility_photokit_photo_des_tip_at2    = 0x7f0b08ad;
    public static final int dt_accessibility_photokit_video_des_tip_at2    = 0x7f0b08ae;
    public static final int dt_accessibility_video_play                    = 0x7f0b08af;
    public static final int dt_calendar_event_remind_day_before_yesterday_9  = 0x7f0b08b0;
    public static final int dt_calendar_event_remind_fifteen_minutes       = 0x7f0b08b1;
    public static final int dt_calendar_event_remind_five_minutes          = 0x7f0b08b2;
    public static final int dt_calendar_event_remind_half_hour             = 0x7f0b08b3;
    public static final int dt_calendar_event_remind_happen                = 0x7f0b08b4;
    public static final int dt_calendar_event_remind_none                  = 0x7f0b08b5;
    public static final int dt_calendar_event_remind_one_day               = 0x7f0b08b6;
    public static final int dt_calendar_event_remind_one_hour              = 0x7f0b08b7;
    public static final int dt_calendar_event_remind_one_week_ago_9        = 0x7f0b08b8;
    public static final int dt_calendar_event_remind_today_9               = 0x7f0b08b9;
    public static final int dt_calendar_event_remind_two_hour              = 0x7f0b08ba;
    public static final int dt_calendar_event_remind_yesterday_17          = 0x7f0b08bb;
    public static final int dt_calendar_event_remind_yesterday_9           = 0x7f0b08bc;
    public static final int dt_calendar_event_repeat_every_day             = 0x7f0b08bd;
    public static final int dt_calendar_event_repeat_every_month           = 0x7f0b08be;
    public static final int dt_calendar_event_repeat_every_two_week        = 0x7f0b08bf;
    public static final int dt_calendar_event_repeat_every_week            = 0x7f0b08c0;
    public static final int dt_calendar_event_repeat_every_year            = 0x7f0b08c1;
    public static final int dt_calendar_event_repeat_none                  = 0x7f0b08c2;
    /**
     * Another run starts at 0x7f0b0a46 and ends at 0x7f0b0a4a, five consecutive values.
     */
    public static final int dingding_audio_record_failed                   = 0x7f0b0a46;
    public static final int dingding_dlg_record_quit_cancel                = 0x7f0b0a47;
    public static final int dingding_dlg_record_quit_confirm               = 0x7f0b0a48;
    public static final int dingding_dlg_record_quit_message               = 0x7f0b0a49;
    public static final int dingding_dlg_record_quit_restart               = 0x7f0b0a4a;
    /**
     * The run from 0x7f0b0a58 to 0x7f0b0a60 is nine consecutive values. 0x7f0b0a4b through
     * 0x7f0b0a57 fall between this run and the last, and none of them is assigned here.
     */
    public static final int cube_ptr_hours_ago                             = 0x7f0b0a58;
    public static final int cube_ptr_last_update                           = 0x7f0b0a59;
    public static final int cube_ptr_minutes_ago                           = 0x7f0b0a5a;
    public static final int cube_ptr_pull_down                             = 0x7f0b0a5b;
    public static final int cube_ptr_pull_down_to_refresh                  = 0x7f0b0a5c;
    public static final int cube_ptr_refresh_complete                      = 0x7f0b0a5d;
    public static final int cube_ptr_refreshing                            = 0x7f0b0a5e;
    public static final int cube_ptr_release_to_refresh                    = 0x7f0b0a5f;
    public static final int cube_ptr_seconds_ago                           = 0x7f0b0a60;
    /**
     * From this point values are no longer consecutive even inside a run. Single values are
     * skipped throughout, so a loop over a value range cannot assume every step hits a field.
     */
    public static final int common_message                                 = 0x7f0b19a4;
    public static final int common_message_type_no                         = 0x7f0b19a5;
    public static final int common_message_type_vibrate                    = 0x7f0b19a6;
    public static final int common_message_type_vox                        = 0x7f0b19a7;
    public static final int common_setting                                 = 0x7f0b19a8;
    /**
     * 0x7f0b19a9 and 0x7f0b19aa are skipped between common_setting and confirm_pwd. A value in
     * such a hole has no name in this class.
     */
    public static final int confirm_pwd                                    = 0x7f0b19ab;
    public static final int contact_disable                                = 0x7f0b19af;
    public static final int contact_group_num                              = 0x7f0b19b0;
    /**
     * 0x7f0b19b1 is skipped between contact_group_num and contact_num.
     */
    public static final int contact_num                                    = 0x7f0b19b2;
    public static final int contact_search_all                             = 0x7f0b19b3;
    public static final int contact_search_hint                            = 0x7f0b19b4;
    /**
     * Between contact_search_hint at 0x7f0b19b4 and this field at 0x7f0b19c2, thirteen values are
     * unassigned here.
     */
    public static final int contact_select_user_title                      = 0x7f0b19c2;
    public static final int continue_str                                   = 0x7f0b19c3;
    public static final int copyright                                      = 0x7f0b19c4;
    public static final int country_area                                   = 0x7f0b19c9;
    public static final int create_group                                   = 0x7f0b19cc;
    public static final int cur_ver_is                                     = 0x7f0b19ce;
    public static final int custom_interval_upgrade                        = 0x7f0b19cf;
    public static final int custom_interval_upgrade_tip                    = 0x7f0b19d0;
    public static final int custom_title                                   = 0x7f0b19d1;
    public static final int data_invalid                                   = 0x7f0b19d2;
    /**
     * The step from data_invalid at 0x7f0b19d2 to default_interval_upgrade at 0x7f0b19e7 leaves
     * twenty values unassigned.
     */
    public static final int default_interval_upgrade                       = 0x7f0b19e7;
    public static final int default_interval_upgrade_tip                   = 0x7f0b19e8;
    public static final int del_history                                    = 0x7f0b19e9;
    public static final int dialog_cancel                                  = 0x7f0b19ed;
    public static final int dialog_send                                    = 0x7f0b19f0;
    public static final int ding_guard_enable                              = 0x7f0b19f9;
    public static final int ding_guard_server                              = 0x7f0b19fa;
    public static final int ding_guard_server_port                         = 0x7f0b19fb;
    public static final int ding_guard_server_test                         = 0x7f0b19fc;
    /**
     * The step from ding_guard_server_test at 0x7f0b19fc to ding_router_activate_failed_other at
     * 0x7f0b1a0c leaves fifteen values unassigned.
     */
    public static final int ding_router_activate_failed_other              = 0x7f0b1a0c;
    public static final int ding_router_activate_timeout                   = 0x7f0b1a0d;
    public static final int ding_router_auth_failed                        = 0x7f0b1a0e;
    public static final int ding_router_disabled                           = 0x7f0b1a0f;
    public static final int ding_router_enable                             = 0x7f0b1a10;
    public static final int ding_router_no_permission                      = 0x7f0b1a11;
    public static final int ding_router_not_login                          = 0x7f0b1a12;
    public static final int ding_router_server                             = 0x7f0b1a13;
    public static final int ding_router_server_test                        = 0x7f0b1a14;
    public static final int ding_secret_enable                             = 0x7f0b1a16;
    public static final int ding_secret_server                             = 0x7f0b1a17;
    public static final int ding_secret_server_test                        = 0x7f0b1a18;
    /**
     * The dinggov_icon_ names that follow are themselves sparse. For example, 0x7f0b1a2b through
     * 0x7f0b1a2e sit between arrow_up_flat and check with no field. Do not fill such holes with
     * new entries unless the new value is known not to clash with anything else that uses this
     * range.
     */
    public static final int dinggov_filter_words_tips                      = 0x7f0b1a25;
    public static final int dinggov_icon_add                               = 0x7f0b1a26;
    public static final int dinggov_icon_addperson                         = 0x7f0b1a27;
    public static final int dinggov_icon_addresslist                       = 0x7f0b1a28;
    public static final int dinggov_icon_arrow_down_flat                   = 0x7f0b1a29;
    public static final int dinggov_icon_arrow_up_flat                     = 0x7f0b1a2a;
    public static final int dinggov_icon_check                             = 0x7f0b1a2f;
    public static final int dinggov_icon_clear                             = 0x7f0b1a32;
    public static final int dinggov_icon_clock                             = 0x7f0b1a33;
    public static final int dinggov_icon_close                             = 0x7f0b1a34;
    public static final int dinggov_icon_contact_active                    = 0x7f0b1a36;
    public static final int dinggov_icon_contact_normal                    = 0x7f0b1a37;
    public static final int dinggov_icon_edit                              = 0x7f0b1a3b;
    public static final int dinggov_icon_eye                               = 0x7f0b1a3c;
    public static final int dinggov_icon_eye_close                         = 0x7f0b1a3d;
    public static final int dinggov_icon_home_active                       = 0x7f0b1a3e;
    public static final int dinggov_icon_home_normal                       = 0x7f0b1a3f;
    public static final int dinggov_icon_left                              = 0x7f0b1a41;
    public static final int dinggov_icon_location                          = 0x7f0b1a42;
    public static final int dinggov_icon_lock                              = 0x7f0b1a43;
    public static final int dinggov_icon_message_active                    = 0x7f0b1a45;
    public static final int dinggov_icon_message_normal                    = 0x7f0b1a46;
    public static final int dinggov_icon_mine_active                       = 0x7f0b1a47;
    public static final int dinggov_icon_mine_normal                       = 0x7f0b1a48;
    public static final int dinggov_icon_more                              = 0x7f0b1a49;
    public static final int dinggov_icon_next_arrow                        = 0x7f0b1a4a;
    public static final int dinggov_icon_notification                      = 0x7f0b1a4b;
    public static final int dinggov_icon_phone                             = 0x7f0b1a4f;
    public static final int dinggov_icon_phone_fill                        = 0x7f0b1a50;
    public static final int dinggov_icon_phone_right_fill                  = 0x7f0b1a51;
    public static final int dinggov_icon_remove                            = 0x7f0b1a53;
    public static final int dinggov_icon_setting                           = 0x7f0b1a55;
    public static final int dinggov_icon_todo_active                       = 0x7f0b1a57;
    public static final int dinggov_icon_todo_normal                       = 0x7f0b1a58;
    public static final int dinggov_icon_up_arrow                          = 0x7f0b1a59;
    public static final int dlg_btn_cancel                                 = 0x7f0b1a5b;
    public static final int dlg_msg_wait                                   = 0x7f0b1a5c;
    public static final int document_decrypt_tip                           = 0x7f0b1a5d;
    public static final int done                                           = 0x7f0b1a5e;
    public static final int download_cancel                                = 0x7f0b1a61;
    public static final int download_error_str                             = 0x7f0b1a64;
    public static final int download_exception                             = 0x7f0b1a65;
    public static final int download_finished                              = 0x7f0b1a67;
    public static final int download_start_str                             = 0x7f0b1a68;
    public static final int downloading                                    = 0x7f0b1a6a;
    public static final int dt_accessibility_remove                        = 0x7f0b1a6b;
    /**
     * This is the highest value listed, 0x7f0b1a6c. Any new field placed after it should keep
     * ascending order so that the value-sorted layout of this list holds.
     */
    public static final int dt_choose_kit_dept_hint                        = 0x7f0b1a6c;
  }
}
