/*
 * Groups Android resource identifiers into static nested holder classes, so other code can name a
 * string, drawable, color, dimension, view id, layout, menu, style or styleable through a short
 * qualified field such as AppResources.ViewIds.tv. The file declares no methods, no declared
 * constructors and no mutable fields; every field is public static final and is read directly.
 * Drawable and the first part of StringIds hold fixed literal numbers, while all other entries
 * copy the same-named field of R's nested types, so those entries follow whatever R carries. One
 * resource kind is spread over several holders (strings live in StringIds, StringRes and string),
 * and the same name can appear in more than one holder, with either the same source or a different
 * one.
 */
package unnamed;

/**
 * A pure container: everything it offers lives in the static nested classes, which are reached
 * through the class name without creating an instance, and since the nested classes are static
 * each one is loaded and initialized on its own, independently of the others.
 */
public final class AppResources {
  
  /**
   * String identifiers, in two parts: literal hexadecimal values first, then entries copied from
   * R.string. The literal ones are compile-time constants, so javac copies their values into every
   * class that reads them; editing a literal here has no effect on already compiled callers until
   * those callers are recompiled as well. Reading such a constant also does not trigger
   * initialization of StringIds, whereas reading one of the R-based entries does, unless the R
   * field it copies is itself a constant.
   */
  public static final class StringIds {
    /**
     * The literal entries are listed in strictly ascending order of value, not of name. This first
     * run climbs by one from 0x7f0b0028 to 0x7f0b002e, and the following entry jumps to
     * 0x7f0b0178, so position in the list cannot be used to compute a value.
     */
    public static final int common_google_play_services_update_title       = 0x7f0b0028;
    public static final int common_google_play_services_updating_text      = 0x7f0b0029;
    public static final int common_google_play_services_updating_title     = 0x7f0b002a;
    public static final int common_google_play_services_wear_update_text   = 0x7f0b002b;
    public static final int common_open_on_phone                           = 0x7f0b002c;
    public static final int common_signin_button_text                      = 0x7f0b002d;
    public static final int common_signin_button_text_long                 = 0x7f0b002e;
    /**
     * A gapless run starts here and rises by one per line up to 0x7f0b026c, for example
     * conference_choose_limit 0x7f0b0178 then confirm_join_group_btn 0x7f0b0179. Any new literal
     * entry needs a value that no other literal entry in this holder already uses, because two
     * fields sharing a value would be indistinguishable to callers that compare ids.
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
     * Value order wins over name order here: conversation_ban (0x7f0b018b) follows
     * conversation_transmit_tips (0x7f0b018a) instead of sitting alphabetically among the earlier
     * conversation_ entries, so searching for a name should not rely on alphabetical placement.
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
    /**
     * Holds an int like every neighbour; the upper-case suffix is part of the field name as
     * declared and a caller must spell it exactly the same way, since Java field names are
     * case-sensitive.
     */
    public static final int conversation_member_OO                         = 0x7f0b01a0;
    public static final int conversation_no_result_error                   = 0x7f0b01a1;
    public static final int conversation_not_exist                         = 0x7f0b01a2;
    public static final int conversation_notice_mute                       = 0x7f0b01a3;
    public static final int conversation_only_owner_modify                 = 0x7f0b01a4;
    public static final int conversation_only_owner_modify_error           = 0x7f0b01a5;
    public static final int conversation_only_owner_modify_tips            = 0x7f0b01a6;
    /**
     * The wider spacing on this and similar lines only reflects a longer name; the value still
     * continues the run by one, 0x7f0b01a6 then 0x7f0b01a7 then 0x7f0b01a8.
     */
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
    /**
     * Despite its name this entry holds only an int identifier, 0x7f0b01c7, like every field here;
     * no format pattern text is present in this class.
     */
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
    /**
     * A distinct value from download_finished further down: download_finish is 0x7f0b01e0 and
     * download_finished is 0x7f0b1a67, so the two near-identical names are not interchangeable.
     */
    public static final int download_finish                                = 0x7f0b01e0;
    public static final int dt_AT_pull_down_show_detail                    = 0x7f0b01e1;
    /**
     * The two spellings accessbility and accessibility used by neighbouring fields are part of the
     * field names as declared; a caller must use each one exactly, and both groups share the
     * single ascending run, 0x7f0b01e2 to 0x7f0b01e5 then 0x7f0b01e6 onward.
     */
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
    /**
     * The numeric suffixes are part of the field names only; the values still rise by one per
     * line, 0x7f0b0217 through 0x7f0b021b, with no relation to the suffix digits.
     */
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
    /**
     * These twelve sibling entries are listed alphabetically by their suffix word, so their values
     * do not follow counting order: the one ending eight is 0x7f0b0229 while the one ending one is
     * 0x7f0b022e.
     */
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
     * A new run begins here at 0x7f0b08aa after the previous one stopped at 0x7f0b026c; the name
     * restarts near the start of the alphabet, again showing that each run is ordered by value and
     * the whole list is not alphabetical.
     */
    public static final int cs_smarter_way                                 = 0x7f0b08aa;
    public static final int ding_abstract_unknown_message                  = 0x7f0b08ab;
    public static final int doc_has_been_saved_space_my_file_scan          = 0x7f0b08ac;
    public static final int dt_accessibility_photokit_photo_des_tip_at2    = 0x7f0b08ad;
    public static final int dt_accessibility_photokit_video_des_tip_at2    = 0x7f0b08ae;
    public static final int dt_accessibility_video_play                    = 0x7f0b08af;
    /**
     * Name suffixes such as _9 or _17 are only part of the identifiers; the values keep rising by
     * one, 0x7f0b08b0 here up to 0x7f0b08c2 at the end of this run.
     */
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
     * Short run of five consecutive values, 0x7f0b0a46 to 0x7f0b0a4a, followed by a jump to
     * 0x7f0b0a58.
     */
    public static final int dingding_audio_record_failed                   = 0x7f0b0a46;
    public static final int dingding_dlg_record_quit_cancel                = 0x7f0b0a47;
    public static final int dingding_dlg_record_quit_confirm               = 0x7f0b0a48;
    public static final int dingding_dlg_record_quit_message               = 0x7f0b0a49;
    public static final int dingding_dlg_record_quit_restart               = 0x7f0b0a4a;
    /**
     * Nine consecutive values from 0x7f0b0a58 to 0x7f0b0a60, one per line; like the other literal
     * entries, they are inlined into callers at compile time.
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
     * The last literal run is ascending but has gaps, for example common_setting is 0x7f0b19a8 and
     * the next entry, confirm_pwd, is 0x7f0b19ab, so values skipped here are not taken by any
     * entry in this holder.
     */
    public static final int common_message                                 = 0x7f0b19a4;
    public static final int common_message_type_no                         = 0x7f0b19a5;
    public static final int common_message_type_vibrate                    = 0x7f0b19a6;
    public static final int common_message_type_vox                        = 0x7f0b19a7;
    public static final int common_setting                                 = 0x7f0b19a8;
    /**
     * Gaps widen in this part: contact_search_hint is 0x7f0b19b4 and contact_select_user_title is
     * 0x7f0b19c2, and data_invalid at 0x7f0b19d2 is followed by default_interval_upgrade at
     * 0x7f0b19e7.
     */
    public static final int confirm_pwd                                    = 0x7f0b19ab;
    public static final int contact_disable                                = 0x7f0b19af;
    public static final int contact_group_num                              = 0x7f0b19b0;
    public static final int contact_num                                    = 0x7f0b19b2;
    public static final int contact_search_all                             = 0x7f0b19b3;
    public static final int contact_search_hint                            = 0x7f0b19b4;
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
    public static final int default_interval_upgrade                       = 0x7f0b19e7;
    public static final int default_interval_upgrade_tip                   = 0x7f0b19e8;
    public static final int del_history                                    = 0x7f0b19e9;
    public static final int dialog_cancel                                  = 0x7f0b19ed;
    public static final int dialog_send                                    = 0x7f0b19f0;
    public static final int ding_guard_enable                              = 0x7f0b19f9;
    public static final int ding_guard_server                              = 0x7f0b19fa;
    public static final int ding_guard_server_port                         = 0x7f0b19fb;
    public static final int ding_guard_server_test                         = 0x7f0b19fc;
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
    public static final int dinggov_filter_words_tips                      = 0x7f0b1a25;
    /**
     * These icon-named entries are still string identifiers in the string holder, taking literal
     * values from 0x7f0b1a26 upward, not drawable ids; their values also skip, for example
     * 0x7f0b1a2a then 0x7f0b1a2f.
     */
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
     * Last literal entry, 0x7f0b1a6c, the largest literal value in this holder; everything after
     * it copies R.string instead of carrying a number.
     */
    public static final int dt_choose_kit_dept_hint                        = 0x7f0b1a6c;
    /**
     * From here to the end of StringIds each entry copies the same-named R.string field. If that
     * field is a compile-time constant, javac inlines it here and in callers; otherwise the value
     * is read when StringIds is first initialized. Either way the entry matches R.string at that
     * moment, so renaming a resource means renaming it both here and in R, or this line stops
     * compiling.
     */
    public static final int and_conf_txt_call_myself_prompt = R.string.and_conf_txt_call_myself_prompt;
    public static final int and_ding_inform_confirm = R.string.and_ding_inform_confirm;
    public static final int and_emotion_fav_too_large = R.string.and_emotion_fav_too_large;
    public static final int and_im_emotion_fav_total_at_emotions = R.string.and_im_emotion_fav_total_at_emotions;
    public static final int announce_group_content_edit_exit_tip = R.string.announce_group_content_edit_exit_tip;
    public static final int announce_group_content_too_long = R.string.announce_group_content_too_long;
    public static final int audio_in_focues = R.string.audio_in_focues;
    /**
     * Copies the same source field as string.cancel further down, so the two holders give callers
     * the same value and either one can be used.
     */
    public static final int cancel = R.string.cancel;
    /**
     * The copied name keeps its R.string spelling exactly; this holder neither renames nor groups
     * the copied entries.
     */
    public static final int change_convert_enterprise_success = R.string.change_convert_enterprise_success;
    public static final int chat_copy_is_success = R.string.chat_copy_is_success;
    public static final int choose_from_enterprise = R.string.choose_from_enterprise;
    public static final int choose_limit = R.string.choose_limit;
    public static final int dt_common_comma = R.string.dt_common_comma;
    public static final int dt_common_delete = R.string.dt_common_delete;
    public static final int dt_common_edit = R.string.dt_common_edit;
    public static final int dt_common_i_know = R.string.dt_common_i_know;
    public static final int dt_conf_callselect_btn_make_call = R.string.dt_conf_callselect_btn_make_call;
    /**
     * This block of related entries sits in the alphabetical order that the R-based part mostly
     * follows; the order has no effect on any value.
     */
    public static final int dt_conference_bizcall_employee_free = R.string.dt_conference_bizcall_employee_free;
    public static final int dt_conference_bizcall_name = R.string.dt_conference_bizcall_name;
    public static final int dt_conference_bizcall_open_confirm_title = R.string.dt_conference_bizcall_open_confirm_title;
    public static final int dt_conference_bizcall_open_content = R.string.dt_conference_bizcall_open_content;
    public static final int dt_conference_bizcall_open_title = R.string.dt_conference_bizcall_open_title;
    public static final int dt_conference_start_btntitle_video = R.string.dt_conference_start_btntitle_video;
    public static final int dt_conference_start_btntitle_voip = R.string.dt_conference_start_btntitle_voip;
    public static final int dt_conversation_autotranslate_input_placeholder = R.string.dt_conversation_autotranslate_input_placeholder;
    public static final int dt_conversation_encrypt_text_placeholder = R.string.dt_conversation_encrypt_text_placeholder;
    public static final int dt_conversation_mine_text_placeholder = R.string.dt_conversation_mine_text_placeholder;
    public static final int dt_deploy_record_more = R.string.dt_deploy_record_more;
    public static final int dt_ding_have_a_take = R.string.dt_ding_have_a_take;
    public static final int dt_doc_bg_color = R.string.dt_doc_bg_color;
    public static final int dt_doc_border_color = R.string.dt_doc_border_color;
    public static final int dt_doc_border_style = R.string.dt_doc_border_style;
    public static final int dt_doc_deselection_color = R.string.dt_doc_deselection_color;
    public static final int dt_doc_merge_cell = R.string.dt_doc_merge_cell;
    public static final int dt_doc_unmerge_cell = R.string.dt_doc_unmerge_cell;
    public static final int dt_emotion_fav_delete_confirm = R.string.dt_emotion_fav_delete_confirm;
    public static final int dt_emotion_fav_manusync = R.string.dt_emotion_fav_manusync;
    public static final int dt_encrypt_audio_authorization_message = R.string.dt_encrypt_audio_authorization_message;
    public static final int dt_encrypt_audio_authorization_message_more = R.string.dt_encrypt_audio_authorization_message_more;
    public static final int dt_group_searchable_first_content = R.string.dt_group_searchable_first_content;
    public static final int dt_group_searchable_first_title = R.string.dt_group_searchable_first_title;
    public static final int dt_im_announce_ding_fail_tip = R.string.dt_im_announce_ding_fail_tip;
    public static final int dt_im_chat_add_colleague_to_the_department = R.string.dt_im_chat_add_colleague_to_the_department;
    public static final int dt_im_chat_add_employees_to_the_team = R.string.dt_im_chat_add_employees_to_the_team;
    public static final int dt_im_chat_conf_call_missed_setting_link = R.string.dt_im_chat_conf_call_missed_setting_link;
    public static final int dt_im_chat_conf_call_missed_setting_tip = R.string.dt_im_chat_conf_call_missed_setting_tip;
    public static final int dt_im_chat_no_other_members_in_all_user_group_tips = R.string.dt_im_chat_no_other_members_in_all_user_group_tips;
    public static final int dt_im_chat_talk_with_custom = R.string.dt_im_chat_talk_with_custom;
    public static final int dt_im_check_teacher_msg = R.string.dt_im_check_teacher_msg;
    public static final int dt_im_conversation_setting_admin_title = R.string.dt_im_conversation_setting_admin_title;
    public static final int dt_im_cspace_content_item = R.string.dt_im_cspace_content_item;
    public static final int dt_im_cspace_coupon = R.string.dt_im_cspace_coupon;
    public static final int dt_im_cspace_shop_item = R.string.dt_im_cspace_shop_item;
    /**
     * The spelling emty belongs to the R.string field being copied; it must match that field
     * exactly or the assignment does not compile.
     */
    public static final int dt_im_education_get_tag_entity_emty = R.string.dt_im_education_get_tag_entity_emty;
    public static final int dt_im_education_get_tag_entity_fail = R.string.dt_im_education_get_tag_entity_fail;
    /**
     * The spelling grouo comes from the copied R.string field and must stay matched to it, for the
     * same reason as the entry two lines above.
     */
    public static final int dt_im_grouo_member_others = R.string.dt_im_grouo_member_others;
    public static final int dt_im_group_announce_ding_prefix = R.string.dt_im_group_announce_ding_prefix;
    public static final int dt_im_group_announce_publish = R.string.dt_im_group_announce_publish;
    public static final int dt_im_group_announce_publishing = R.string.dt_im_group_announce_publishing;
    public static final int dt_im_message_remind_guide_link_title = R.string.dt_im_message_remind_guide_link_title;
    public static final int dt_im_message_remind_guide_tips = R.string.dt_im_message_remind_guide_tips;
    public static final int dt_im_msg_group_checking_count = R.string.dt_im_msg_group_checking_count;
    public static final int dt_im_msg_group_listening_count = R.string.dt_im_msg_group_listening_count;
    public static final int dt_im_msg_group_not_checking_count = R.string.dt_im_msg_group_not_checking_count;
    public static final int dt_im_msg_group_not_listening_count = R.string.dt_im_msg_group_not_listening_count;
    public static final int dt_im_newretail_dissolve_relationship_error = R.string.dt_im_newretail_dissolve_relationship_error;
    public static final int dt_im_quick_reply_item_text = R.string.dt_im_quick_reply_item_text;
    public static final int dt_im_receiver_by_at = R.string.dt_im_receiver_by_at;
    public static final int dt_im_receiver_other = R.string.dt_im_receiver_other;
    public static final int dt_im_recruitment_tele_dialog_btn_action = R.string.dt_im_recruitment_tele_dialog_btn_action;
    public static final int dt_im_recruitment_tele_dialog_message = R.string.dt_im_recruitment_tele_dialog_message;
    public static final int dt_im_recruitment_tele_dialog_title = R.string.dt_im_recruitment_tele_dialog_title;
    public static final int dt_im_robot_robotmark = R.string.dt_im_robot_robotmark;
    public static final int dt_im_share_link = R.string.dt_im_share_link;
    public static final int dt_im_start_recognise_link = R.string.dt_im_start_recognise_link;
    public static final int dt_im_topic_center_guide_link = R.string.dt_im_topic_center_guide_link;
    public static final int dt_im_topic_center_guide_tips = R.string.dt_im_topic_center_guide_tips;
    public static final int dt_im_trans_to_multiple_file_tip = R.string.dt_im_trans_to_multiple_file_tip;
    public static final int dt_live_audio_in_focused = R.string.dt_live_audio_in_focused;
    public static final int dt_message_autotranslate_setting_guide_link = R.string.dt_message_autotranslate_setting_guide_link;
    public static final int dt_message_autotranslate_setting_guide_text = R.string.dt_message_autotranslate_setting_guide_text;
    public static final int dt_message_ding_guide_oto_tips = R.string.dt_message_ding_guide_oto_tips;
    public static final int dt_message_forward_chat_record_links = R.string.dt_message_forward_chat_record_links;
    public static final int dt_message_forward_chat_record_tips = R.string.dt_message_forward_chat_record_tips;
    public static final int dt_private_group_searchable_first_content = R.string.dt_private_group_searchable_first_content;
    public static final int dt_robot_add_recieve_group_placeholder = R.string.dt_robot_add_recieve_group_placeholder;
    public static final int dt_robot_add_robot_name = R.string.dt_robot_add_robot_name;
    public static final int dt_robot_copy_webhook_success = R.string.dt_robot_copy_webhook_success;
    public static final int dt_robot_remove_robot_tips = R.string.dt_robot_remove_robot_tips;
    public static final int dt_robot_reset_webhook_tips = R.string.dt_robot_reset_webhook_tips;
    public static final int dt_robot_status_run = R.string.dt_robot_status_run;
    public static final int dt_robot_status_stop = R.string.dt_robot_status_stop;
    public static final int dt_robot_tips_token_updated = R.string.dt_robot_tips_token_updated;
    public static final int dt_robot_weather_push_time = R.string.dt_robot_weather_push_time;
    public static final int dt_search_public_group_id_tip = R.string.dt_search_public_group_id_tip;
    public static final int dt_self_conv_set_top_success = R.string.dt_self_conv_set_top_success;
    public static final int dt_self_conv_set_top_tips = R.string.dt_self_conv_set_top_tips;
    public static final int dt_service_deployment_recording = R.string.dt_service_deployment_recording;
    public static final int encrypt_conv = R.string.encrypt_conv;
    /**
     * Copies the same R.string field as string.file_upload_error_not_found, so both holders hold
     * one value for this name.
     */
    public static final int file_upload_error_not_found = R.string.file_upload_error_not_found;
    public static final int guide_encrypt_chat_conv_tips = R.string.guide_encrypt_chat_conv_tips;
    public static final int guide_enterprise_conv_tips = R.string.guide_enterprise_conv_tips;
    public static final int guide_more = R.string.guide_more;
    public static final int guide_setting = R.string.guide_setting;
    public static final int guide_text_i_know_that = R.string.guide_text_i_know_that;
    /**
     * Although named like icons, these entries copy R.string, so each is a string identifier and
     * not a drawable id.
     */
    public static final int icon_bizcall_fill = R.string.icon_bizcall_fill;
    public static final int icon_conf_video_fill = R.string.icon_conf_video_fill;
    public static final int icon_content_fill = R.string.icon_content_fill;
    public static final int icon_coupon_fill = R.string.icon_coupon_fill;
    public static final int icon_phone_fill = R.string.icon_phone_fill;
    public static final int icon_quickreply_fill = R.string.icon_quickreply_fill;
    public static final int icon_robot_creator = R.string.icon_robot_creator;
    public static final int icon_round_fill = R.string.icon_round_fill;
    public static final int icon_shop_fill = R.string.icon_shop_fill;
    public static final int icon_voicephone_fill = R.string.icon_voicephone_fill;
    /**
     * Same pattern as the icon entries above: string identifiers copied from R.string, whatever
     * the icon_ prefix suggests.
     */
    public static final int icon_wd_backgroundco = R.string.icon_wd_backgroundco;
    public static final int icon_wd_framecolor = R.string.icon_wd_framecolor;
    public static final int icon_wd_framestyle = R.string.icon_wd_framestyle;
    public static final int im_conversation_gb_encryption_tips = R.string.im_conversation_gb_encryption_tips;
    public static final int in_my_local_contact = R.string.in_my_local_contact;
    public static final int load_error = R.string.load_error;
    public static final int lst_msg_tip_pic = R.string.lst_msg_tip_pic;
    /**
     * The _v2 suffix is part of the copied R.string name only; it is a separate field from any
     * unsuffixed variant.
     */
    public static final int message_auto_voice_to_text_remind_v2 = R.string.message_auto_voice_to_text_remind_v2;
    public static final int message_voice_globalswitch_remind = R.string.message_voice_globalswitch_remind;
    public static final int msg_confirmer_all_confirmed = R.string.msg_confirmer_all_confirmed;
    public static final int msg_confirmer_all_unconfirmed = R.string.msg_confirmer_all_unconfirmed;
    public static final int msg_read_count = R.string.msg_read_count;
    public static final int msg_unread_count = R.string.msg_unread_count;
    public static final int network_error = R.string.network_error;
    public static final int new_msg_unread_active_tip = R.string.new_msg_unread_active_tip;
    /**
     * The tip2 and tip2_action entries are separate R.string copies from the unnumbered tip and
     * tip_action pair and need not share their values.
     */
    public static final int new_msg_unread_active_tip2 = R.string.new_msg_unread_active_tip2;
    public static final int new_msg_unread_active_tip2_action = R.string.new_msg_unread_active_tip2_action;
    public static final int new_msg_unread_active_tip_action = R.string.new_msg_unread_active_tip_action;
    public static final int not_active = R.string.not_active;
    public static final int org_conv = R.string.org_conv;
    public static final int private_conversation_can_searchable_tips = R.string.private_conversation_can_searchable_tips;
    public static final int record_access_denied = R.string.record_access_denied;
    public static final int remove_member = R.string.remove_member;
    public static final int sdcard_unavailable = R.string.sdcard_unavailable;
    public static final int send_fail = R.string.send_fail;
    public static final int space_send_fail = R.string.space_send_fail;
    /**
     * Copies the same R.string field as string.sure, so both holders hold one value for this name.
     */
    public static final int sure = R.string.sure;
    public static final int tip = R.string.tip;
    public static final int unknown_error = R.string.unknown_error;
    public static final int voice_to_text_message = R.string.voice_to_text_message;
    /**
     * These last two entries fall outside the alphabetical order of the R-based entries above
     * them; placement has no effect on values, so new entries can go anywhere in the class body.
     */
    public static final int dt_emotion_add_fail_exceedlimiterror = R.string.dt_emotion_add_fail_exceedlimiterror;
    public static final int new_msg_unread_active_close_alert = R.string.new_msg_unread_active_close_alert;
  }


    // Drawable resource ids.
    public static final class Drawable {

        /**
         * Drawable identifiers written as decimal literals, so, like the literal string ids, they
         * are constants inlined into callers at compile time. Values rise strictly from top to
         * bottom except for drawable_white_alpha_60, and all of them are distinct, so each name
         * maps to exactly one value.
         */
        public static final int dingding_record_ovalbg = 2130838959;
        public static final int dingding_record_ovalbg_pressed = 2130838960;
        public static final int dingding_timeline_clip_selector = 2130838961;
        /**
         * A gap in values: dingding_timeline_clip_selector is 2130838961 and this entry is
         * 2130838966, so four values are unused here.
         */
        public static final int dlg_bg_shape = 2130838966;
        public static final int doc_edit_bg = 2130838967;
        public static final int doc_lens_common_menu_text = 2130838968;
        public static final int dot_focused = 2130838969;
        public static final int dot_normal = 2130838970;
        /**
         * Another gap: dot_normal is 2130838970 and this entry is 2130838975.
         */
        public static final int download_notification_progress = 2130838975;
        public static final int download_orgin_cancel = 2130838976;
        public static final int download_origin_btn_bg = 2130838977;
        public static final int drawable_chat_background_item = 2130838979;
        public static final int drawable_group_pay_bg_bottom = 2130838980;
        public static final int drawable_group_pay_bg_top = 2130838981;
        public static final int drawable_live_logo_oval = 2130838982;
        public static final int drawable_live_logo_rectangle = 2130838983;
        /**
         * The only out-of-order value in this holder: at 2130841608 it is larger than every other
         * entry, yet it sits by name between drawable_live_logo_rectangle (2130838983) and
         * dt_base_sub_title_guide_arrow (2130838984), whose values follow each other directly.
         */
        public static final int drawable_white_alpha_60 = 2130841608;
        /**
         * Resumes the ascending run at 2130838984, exactly one above drawable_live_logo_rectangle,
         * skipping over the out-of-order entry before it.
         */
        public static final int dt_base_sub_title_guide_arrow = 2130838984;
        public static final int dt_base_sub_title_guide_container = 2130838985;
        public static final int dtpulltorefreshlayout_four_ball = 2130838986;
        public static final int dynamic_emotion_reddot_icon_selected = 2130838987;
        /**
         * The run jumps here from 2130838987 to 2130839019, so the values between are not used by
         * this holder.
         */
        public static final int edit_bg_focus = 2130839019;
        public static final int edit_bg_normal = 2130839020;
        public static final int edit_normal = 2130839022;
        public static final int edit_pressed = 2130839023;
        public static final int edt_border = 2130839028;
        public static final int edt_left_drawable = 2130839029;
        public static final int efficient_end_hover = 2130839030;
        public static final int efficient_end_normal = 2130839031;
        public static final int efficient_end_selector = 2130839032;
        /**
         * The emoji_ entries take consecutive values, one per line, from 2130839033 here to
         * 2130839430 at the last entry: 398 fields in all. Their name suffixes skip while the
         * values do not (emoji_1f321 is 2130839067 and emoji_1f324 is 2130839068), so an id has to
         * be looked up by field name and cannot be worked out from the suffix.
         */
        public static final int emoji_1f004 = 2130839033;
        /**
         * The value climbs by exactly one from the previous entry, 2130839033 to 2130839034, even
         * though the suffix changes far more; that one-step pattern holds for every emoji_ line
         * down to the end of the class.
         */
        public static final int emoji_1f300 = 2130839034;
        public static final int emoji_1f301 = 2130839035;
        public static final int emoji_1f302 = 2130839036;
        public static final int emoji_1f303 = 2130839037;
        public static final int emoji_1f304 = 2130839038;
        public static final int emoji_1f305 = 2130839039;
        public static final int emoji_1f306 = 2130839040;
        public static final int emoji_1f307 = 2130839041;
        public static final int emoji_1f308 = 2130839042;
        public static final int emoji_1f309 = 2130839043;
        public static final int emoji_1f30a = 2130839044;
        public static final int emoji_1f30b = 2130839045;
        public static final int emoji_1f30c = 2130839046;
        public static final int emoji_1f30d = 2130839047;
        public static final int emoji_1f30e = 2130839048;
        public static final int emoji_1f30f = 2130839049;
        public static final int emoji_1f310 = 2130839050;
        public static final int emoji_1f311 = 2130839051;
        public static final int emoji_1f312 = 2130839052;
        public static final int emoji_1f313 = 2130839053;
        public static final int emoji_1f314 = 2130839054;
        public static final int emoji_1f315 = 2130839055;
        public static final int emoji_1f316 = 2130839056;
        public static final int emoji_1f317 = 2130839057;
        public static final int emoji_1f318 = 2130839058;
        public static final int emoji_1f319 = 2130839059;
        public static final int emoji_1f31a = 2130839060;
        public static final int emoji_1f31b = 2130839061;
        public static final int emoji_1f31c = 2130839062;
        public static final int emoji_1f31d = 2130839063;
        public static final int emoji_1f31e = 2130839064;
        public static final int emoji_1f31f = 2130839065;
        public static final int emoji_1f320 = 2130839066;
        public static final int emoji_1f321 = 2130839067;
        /**
         * Worked case of a suffix gap: emoji_1f321 above is 2130839067 and this entry is
         * 2130839068, so the missing suffixes take no value and the next listed name simply gets
         * the next number.
         */
        public static final int emoji_1f324 = 2130839068;
        public static final int emoji_1f325 = 2130839069;
        public static final int emoji_1f326 = 2130839070;
        public static final int emoji_1f327 = 2130839071;
        public static final int emoji_1f328 = 2130839072;
        public static final int emoji_1f329 = 2130839073;
        public static final int emoji_1f32a = 2130839074;
        public static final int emoji_1f32b = 2130839075;
        public static final int emoji_1f32c = 2130839076;
        public static final int emoji_1f32d = 2130839077;
        public static final int emoji_1f32e = 2130839078;
        public static final int emoji_1f32f = 2130839079;
        public static final int emoji_1f330 = 2130839080;
        public static final int emoji_1f331 = 2130839081;
        public static final int emoji_1f332 = 2130839082;
        public static final int emoji_1f333 = 2130839083;
        public static final int emoji_1f334 = 2130839084;
        public static final int emoji_1f335 = 2130839085;
        public static final int emoji_1f336 = 2130839086;
        public static final int emoji_1f337 = 2130839087;
        public static final int emoji_1f338 = 2130839088;
        public static final int emoji_1f339 = 2130839089;
        public static final int emoji_1f33a = 2130839090;
        public static final int emoji_1f33b = 2130839091;
        public static final int emoji_1f33c = 2130839092;
        public static final int emoji_1f33d = 2130839093;
        public static final int emoji_1f33e = 2130839094;
        public static final int emoji_1f33f = 2130839095;
        public static final int emoji_1f340 = 2130839096;
        public static final int emoji_1f341 = 2130839097;
        public static final int emoji_1f342 = 2130839098;
        public static final int emoji_1f343 = 2130839099;
        public static final int emoji_1f344 = 2130839100;
        public static final int emoji_1f345 = 2130839101;
        /**
         * Another suffix gap with a one-step value: emoji_1f345 is 2130839101 and this entry is
         * 2130839102.
         */
        public static final int emoji_1f347 = 2130839102;
        public static final int emoji_1f348 = 2130839103;
        public static final int emoji_1f349 = 2130839104;
        public static final int emoji_1f34a = 2130839105;
        public static final int emoji_1f34b = 2130839106;
        public static final int emoji_1f34c = 2130839107;
        public static final int emoji_1f34d = 2130839108;
        public static final int emoji_1f34e = 2130839109;
        public static final int emoji_1f34f = 2130839110;
        public static final int emoji_1f350 = 2130839111;
        public static final int emoji_1f351 = 2130839112;
        public static final int emoji_1f352 = 2130839113;
        public static final int emoji_1f353 = 2130839114;
        public static final int emoji_1f354 = 2130839115;
        public static final int emoji_1f355 = 2130839116;
        public static final int emoji_1f356 = 2130839117;
        public static final int emoji_1f357 = 2130839118;
        public static final int emoji_1f358 = 2130839119;
        public static final int emoji_1f359 = 2130839120;
        public static final int emoji_1f35a = 2130839121;
        public static final int emoji_1f35b = 2130839122;
        public static final int emoji_1f35c = 2130839123;
        public static final int emoji_1f35d = 2130839124;
        public static final int emoji_1f35e = 2130839125;
        public static final int emoji_1f35f = 2130839126;
        public static final int emoji_1f360 = 2130839127;
        public static final int emoji_1f361 = 2130839128;
        public static final int emoji_1f362 = 2130839129;
        public static final int emoji_1f363 = 2130839130;
        public static final int emoji_1f364 = 2130839131;
        public static final int emoji_1f365 = 2130839132;
        public static final int emoji_1f366 = 2130839133;
        public static final int emoji_1f367 = 2130839134;
        public static final int emoji_1f368 = 2130839135;
        public static final int emoji_1f369 = 2130839136;
        public static final int emoji_1f36a = 2130839137;
        public static final int emoji_1f36b = 2130839138;
        public static final int emoji_1f36c = 2130839139;
        public static final int emoji_1f36d = 2130839140;
        public static final int emoji_1f36e = 2130839141;
        public static final int emoji_1f36f = 2130839142;
        public static final int emoji_1f370 = 2130839143;
        public static final int emoji_1f371 = 2130839144;
        public static final int emoji_1f372 = 2130839145;
        public static final int emoji_1f373 = 2130839146;
        public static final int emoji_1f374 = 2130839147;
        /**
         * The suffix skips again here (emoji_1f374 is 2130839147, this is 2130839148), with no
         * hole in the values.
         */
        public static final int emoji_1f376 = 2130839148;
        public static final int emoji_1f377 = 2130839149;
        public static final int emoji_1f378 = 2130839150;
        public static final int emoji_1f379 = 2130839151;
        public static final int emoji_1f37a = 2130839152;
        public static final int emoji_1f37b = 2130839153;
        public static final int emoji_1f37d = 2130839154;
        public static final int emoji_1f37e = 2130839155;
        public static final int emoji_1f37f = 2130839156;
        public static final int emoji_1f380 = 2130839157;
        public static final int emoji_1f381 = 2130839158;
        public static final int emoji_1f382 = 2130839159;
        public static final int emoji_1f383 = 2130839160;
        public static final int emoji_1f384 = 2130839161;
        public static final int emoji_1f385 = 2130839162;
        public static final int emoji_1f386 = 2130839163;
        public static final int emoji_1f387 = 2130839164;
        public static final int emoji_1f388 = 2130839165;
        public static final int emoji_1f389 = 2130839166;
        public static final int emoji_1f38a = 2130839167;
        public static final int emoji_1f38b = 2130839168;
        public static final int emoji_1f38c = 2130839169;
        public static final int emoji_1f38d = 2130839170;
        public static final int emoji_1f38e = 2130839171;
        public static final int emoji_1f38f = 2130839172;
        public static final int emoji_1f390 = 2130839173;
        public static final int emoji_1f391 = 2130839174;
        public static final int emoji_1f392 = 2130839175;
        public static final int emoji_1f393 = 2130839176;
        /**
         * Two suffixes are skipped (emoji_1f393 at 2130839176, this one at 2130839177), again with
         * consecutive values.
         */
        public static final int emoji_1f396 = 2130839177;
        public static final int emoji_1f397 = 2130839178;
        public static final int emoji_1f399 = 2130839179;
        public static final int emoji_1f39a = 2130839180;
        public static final int emoji_1f39b = 2130839181;
        public static final int emoji_1f39e = 2130839182;
        public static final int emoji_1f3a0 = 2130839183;
        public static final int emoji_1f3a1 = 2130839184;
        public static final int emoji_1f3a2 = 2130839185;
        public static final int emoji_1f3a3 = 2130839186;
        public static final int emoji_1f3a4 = 2130839187;
        public static final int emoji_1f3a5 = 2130839188;
        public static final int emoji_1f3a6 = 2130839189;
        public static final int emoji_1f3a7 = 2130839190;
        public static final int emoji_1f3a9 = 2130839191;
        public static final int emoji_1f3aa = 2130839192;
        public static final int emoji_1f3ab = 2130839193;
        public static final int emoji_1f3ac = 2130839194;
        public static final int emoji_1f3ad = 2130839195;
        public static final int emoji_1f3ae = 2130839196;
        public static final int emoji_1f3af = 2130839197;
        public static final int emoji_1f3b0 = 2130839198;
        public static final int emoji_1f3b1 = 2130839199;
        public static final int emoji_1f3b2 = 2130839200;
        public static final int emoji_1f3b3 = 2130839201;
        public static final int emoji_1f3b4 = 2130839202;
        public static final int emoji_1f3b5 = 2130839203;
        public static final int emoji_1f3b6 = 2130839204;
        public static final int emoji_1f3b7 = 2130839205;
        public static final int emoji_1f3b8 = 2130839206;
        public static final int emoji_1f3b9 = 2130839207;
        public static final int emoji_1f3ba = 2130839208;
        public static final int emoji_1f3bb = 2130839209;
        public static final int emoji_1f3bc = 2130839210;
        public static final int emoji_1f3bd = 2130839211;
        public static final int emoji_1f3be = 2130839212;
        public static final int emoji_1f3bf = 2130839213;
        public static final int emoji_1f3c0 = 2130839214;
        public static final int emoji_1f3c1 = 2130839215;
        public static final int emoji_1f3c2 = 2130839216;
        public static final int emoji_1f3c3 = 2130839217;
        public static final int emoji_1f3c4 = 2130839218;
        public static final int emoji_1f3c5 = 2130839219;
        public static final int emoji_1f3c6 = 2130839220;
        public static final int emoji_1f3c7 = 2130839221;
        public static final int emoji_1f3c8 = 2130839222;
        public static final int emoji_1f3c9 = 2130839223;
        public static final int emoji_1f3ca = 2130839224;
        public static final int emoji_1f3cb = 2130839225;
        public static final int emoji_1f3cc = 2130839226;
        public static final int emoji_1f3cd = 2130839227;
        public static final int emoji_1f3ce = 2130839228;
        public static final int emoji_1f3cf = 2130839229;
        public static final int emoji_1f3d0 = 2130839230;
        public static final int emoji_1f3d1 = 2130839231;
        public static final int emoji_1f3d2 = 2130839232;
        public static final int emoji_1f3d3 = 2130839233;
        public static final int emoji_1f3d4 = 2130839234;
        public static final int emoji_1f3d5 = 2130839235;
        public static final int emoji_1f3d6 = 2130839236;
        public static final int emoji_1f3d7 = 2130839237;
        public static final int emoji_1f3d8 = 2130839238;
        public static final int emoji_1f3d9 = 2130839239;
        public static final int emoji_1f3da = 2130839240;
        public static final int emoji_1f3db = 2130839241;
        public static final int emoji_1f3dc = 2130839242;
        public static final int emoji_1f3dd = 2130839243;
        public static final int emoji_1f3de = 2130839244;
        public static final int emoji_1f3df = 2130839245;
        public static final int emoji_1f3e0 = 2130839246;
        public static final int emoji_1f3e1 = 2130839247;
        public static final int emoji_1f3e2 = 2130839248;
        public static final int emoji_1f3e3 = 2130839249;
        public static final int emoji_1f3e4 = 2130839250;
        public static final int emoji_1f3e5 = 2130839251;
        public static final int emoji_1f3e8 = 2130839252;
        public static final int emoji_1f3e9 = 2130839253;
        public static final int emoji_1f3ea = 2130839254;
        public static final int emoji_1f3eb = 2130839255;
        public static final int emoji_1f3ec = 2130839256;
        public static final int emoji_1f3ed = 2130839257;
        public static final int emoji_1f3ee = 2130839258;
        public static final int emoji_1f3ef = 2130839259;
        public static final int emoji_1f3f0 = 2130839260;
        public static final int emoji_1f3f3 = 2130839261;
        public static final int emoji_1f3f5 = 2130839262;
        public static final int emoji_1f3f7 = 2130839263;
        public static final int emoji_1f3f8 = 2130839264;
        public static final int emoji_1f3f9 = 2130839265;
        public static final int emoji_1f3fa = 2130839266;
        public static final int emoji_1f400 = 2130839267;
        public static final int emoji_1f401 = 2130839268;
        public static final int emoji_1f402 = 2130839269;
        public static final int emoji_1f403 = 2130839270;
        public static final int emoji_1f404 = 2130839271;
        public static final int emoji_1f405 = 2130839272;
        public static final int emoji_1f406 = 2130839273;
        public static final int emoji_1f407 = 2130839274;
        public static final int emoji_1f409 = 2130839275;
        public static final int emoji_1f40a = 2130839276;
        public static final int emoji_1f40b = 2130839277;
        public static final int emoji_1f40c = 2130839278;
        public static final int emoji_1f40d = 2130839279;
        public static final int emoji_1f40e = 2130839280;
        public static final int emoji_1f40f = 2130839281;
        public static final int emoji_1f410 = 2130839282;
        public static final int emoji_1f411 = 2130839283;
        public static final int emoji_1f412 = 2130839284;
        public static final int emoji_1f413 = 2130839285;
        public static final int emoji_1f414 = 2130839286;
        public static final int emoji_1f415 = 2130839287;
        public static final int emoji_1f416 = 2130839288;
        public static final int emoji_1f417 = 2130839289;
        public static final int emoji_1f418 = 2130839290;
        public static final int emoji_1f419 = 2130839291;
        public static final int emoji_1f41a = 2130839292;
        public static final int emoji_1f41d = 2130839293;
        public static final int emoji_1f41e = 2130839294;
        public static final int emoji_1f41f = 2130839295;
        public static final int emoji_1f420 = 2130839296;
        public static final int emoji_1f421 = 2130839297;
        public static final int emoji_1f422 = 2130839298;
        public static final int emoji_1f423 = 2130839299;
        public static final int emoji_1f424 = 2130839300;
        public static final int emoji_1f425 = 2130839301;
        public static final int emoji_1f426 = 2130839302;
        public static final int emoji_1f427 = 2130839303;
        public static final int emoji_1f428 = 2130839304;
        public static final int emoji_1f429 = 2130839305;
        public static final int emoji_1f42a = 2130839306;
        public static final int emoji_1f42b = 2130839307;
        public static final int emoji_1f42c = 2130839308;
        public static final int emoji_1f42d = 2130839309;
        public static final int emoji_1f42e = 2130839310;
        public static final int emoji_1f42f = 2130839311;
        public static final int emoji_1f430 = 2130839312;
        public static final int emoji_1f431 = 2130839313;
        public static final int emoji_1f432 = 2130839314;
        public static final int emoji_1f433 = 2130839315;
        public static final int emoji_1f434 = 2130839316;
        public static final int emoji_1f435 = 2130839317;
        public static final int emoji_1f436 = 2130839318;
        public static final int emoji_1f437 = 2130839319;
        public static final int emoji_1f438 = 2130839320;
        public static final int emoji_1f439 = 2130839321;
        public static final int emoji_1f43a = 2130839322;
        public static final int emoji_1f43b = 2130839323;
        public static final int emoji_1f43c = 2130839324;
        public static final int emoji_1f43d = 2130839325;
        public static final int emoji_1f43e = 2130839326;
        public static final int emoji_1f43f = 2130839327;
        public static final int emoji_1f440 = 2130839328;
        public static final int emoji_1f442 = 2130839329;
        public static final int emoji_1f443 = 2130839330;
        public static final int emoji_1f444 = 2130839331;
        public static final int emoji_1f445 = 2130839332;
        public static final int emoji_1f446 = 2130839333;
        public static final int emoji_1f447 = 2130839334;
        public static final int emoji_1f448 = 2130839335;
        public static final int emoji_1f449 = 2130839336;
        /**
         * A longer suffix jump from emoji_1f449 (2130839336) to this entry (2130839337); the value
         * still moves by one, so value arithmetic on suffixes would give wrong ids.
         */
        public static final int emoji_1f44d = 2130839337;
        public static final int emoji_1f44e = 2130839338;
        public static final int emoji_1f451 = 2130839339;
        public static final int emoji_1f454 = 2130839340;
        public static final int emoji_1f455 = 2130839341;
        public static final int emoji_1f456 = 2130839342;
        public static final int emoji_1f457 = 2130839343;
        public static final int emoji_1f458 = 2130839344;
        public static final int emoji_1f45b = 2130839345;
        public static final int emoji_1f45c = 2130839346;
        public static final int emoji_1f45d = 2130839347;
        public static final int emoji_1f45f = 2130839348;
        public static final int emoji_1f460 = 2130839349;
        public static final int emoji_1f463 = 2130839350;
        public static final int emoji_1f464 = 2130839351;
        public static final int emoji_1f465 = 2130839352;
        public static final int emoji_1f466 = 2130839353;
        public static final int emoji_1f467 = 2130839354;
        public static final int emoji_1f46a = 2130839355;
        public static final int emoji_1f46e = 2130839356;
        public static final int emoji_1f470 = 2130839357;
        public static final int emoji_1f471 = 2130839358;
        public static final int emoji_1f476 = 2130839359;
        public static final int emoji_1f477 = 2130839360;
        public static final int emoji_1f478 = 2130839361;
        public static final int emoji_1f479 = 2130839362;
        public static final int emoji_1f47a = 2130839363;
        public static final int emoji_1f47b = 2130839364;
        public static final int emoji_1f47d = 2130839365;
        public static final int emoji_1f47e = 2130839366;
        public static final int emoji_1f47f = 2130839367;
        public static final int emoji_1f480 = 2130839368;
        public static final int emoji_1f481 = 2130839369;
        public static final int emoji_1f482 = 2130839370;
        public static final int emoji_1f483 = 2130839371;
        public static final int emoji_1f484 = 2130839372;
        public static final int emoji_1f485 = 2130839373;
        public static final int emoji_1f486 = 2130839374;
        public static final int emoji_1f487 = 2130839375;
        public static final int emoji_1f488 = 2130839376;
        public static final int emoji_1f489 = 2130839377;
        public static final int emoji_1f48a = 2130839378;
        public static final int emoji_1f48b = 2130839379;
        public static final int emoji_1f48c = 2130839380;
        public static final int emoji_1f48d = 2130839381;
        public static final int emoji_1f48e = 2130839382;
        public static final int emoji_1f48f = 2130839383;
        public static final int emoji_1f490 = 2130839384;
        public static final int emoji_1f491 = 2130839385;
        public static final int emoji_1f492 = 2130839386;
        public static final int emoji_1f493 = 2130839387;
        public static final int emoji_1f494 = 2130839388;
        public static final int emoji_1f495 = 2130839389;
        public static final int emoji_1f496 = 2130839390;
        public static final int emoji_1f497 = 2130839391;
        public static final int emoji_1f498 = 2130839392;
        public static final int emoji_1f499 = 2130839393;
        public static final int emoji_1f49a = 2130839394;
        public static final int emoji_1f49b = 2130839395;
        public static final int emoji_1f49c = 2130839396;
        public static final int emoji_1f49d = 2130839397;
        public static final int emoji_1f49e = 2130839398;
        public static final int emoji_1f49f = 2130839399;
        public static final int emoji_1f4a0 = 2130839400;
        public static final int emoji_1f4a1 = 2130839401;
        public static final int emoji_1f4a2 = 2130839402;
        public static final int emoji_1f4a3 = 2130839403;
        public static final int emoji_1f4a4 = 2130839404;
        public static final int emoji_1f4a5 = 2130839405;
        public static final int emoji_1f4a6 = 2130839406;
        public static final int emoji_1f4a7 = 2130839407;
        public static final int emoji_1f4a8 = 2130839408;
        public static final int emoji_1f4a9 = 2130839409;
        public static final int emoji_1f4aa = 2130839410;
        public static final int emoji_1f4ab = 2130839411;
        public static final int emoji_1f4ac = 2130839412;
        public static final int emoji_1f4ad = 2130839413;
        public static final int emoji_1f4ae = 2130839414;
        public static final int emoji_1f4af = 2130839415;
        public static final int emoji_1f4b0 = 2130839416;
        public static final int emoji_1f4b1 = 2130839417;
        public static final int emoji_1f4b2 = 2130839418;
        public static final int emoji_1f4b3 = 2130839419;
        public static final int emoji_1f4b4 = 2130839420;
        /**
         * Suffix jump from emoji_1f4b4 (2130839420) to this entry (2130839421), with values still
         * in step.
         */
        public static final int emoji_1f4b8 = 2130839421;
        public static final int emoji_1f4b9 = 2130839422;
        public static final int emoji_1f4ba = 2130839423;
        public static final int emoji_1f4bb = 2130839424;
        public static final int emoji_1f4bc = 2130839425;
        public static final int emoji_1f4bd = 2130839426;
        public static final int emoji_1f4be = 2130839427;
        public static final int emoji_1f4bf = 2130839428;
        public static final int emoji_1f4c0 = 2130839429;
        /**
         * Last emoji entry and highest value in the run, 2130839430; a new drawable literal added
         * here must avoid every value already used in this holder, including the out-of-order
         * 2130841608.
         */
        public static final int emoji_1f4c1 = 2130839430;
    }

    /**
     * Color identifiers, each copied from the same-named R.color field; none of its names repeats
     * in Colors, so the two color holders split the names between them without overlap.
     */
    public static final class ColorIds {
        public static final int chat_app_model_color_pressed = R.color.chat_app_model_color_pressed;
        public static final int chat_bg_color = R.color.chat_bg_color;
        public static final int color_pager_tab_text_color = R.color.color_pager_tab_text_color;
        public static final int doc_progress_bar_bg = R.color.doc_progress_bar_bg;
        public static final int im_pay_bill_line_red_color = R.color.im_pay_bill_line_red_color;
        /**
         * The blue1 and blue3 entries are separate copies from R.color; there is no blue2 entry in
         * this holder.
         */
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_blue3_color = R.color.ui_common_blue3_color;
        /**
         * The alpha_28 suffix belongs to the copied R.color name; this field holds an int
         * identifier, not a color with an alpha value.
         */
        public static final int ui_common_inverse_content_fg_color_alpha_28 = R.color.ui_common_inverse_content_fg_color_alpha_28;
        public static final int ui_common_level1_text_color = R.color.ui_common_level1_text_color;
        public static final int ui_common_level1_white_special_text_color = R.color.ui_common_level1_white_special_text_color;
        public static final int ui_common_white_icon_pressed_bg_color = R.color.ui_common_white_icon_pressed_bg_color;
        public static final int uidic_global_color_c5 = R.color.uidic_global_color_c5;
    }

    /**
     * A second color holder with three more R.color copies; it shares no names with ColorIds, so a
     * color is found in one or the other, not both.
     */
    public static final class Colors {
        public static final int doc_tool_item_gray_color = R.color.doc_tool_item_gray_color;
        public static final int doc_tool_item_icon_default_color = R.color.doc_tool_item_icon_default_color;
        public static final int text_color_dark = R.color.text_color_dark;
    }

    /**
     * Dimension identifiers copied from R.dimen for the panel cell entries; this holder and
     * DimenRes share no names.
     */
    public static final class DimenIds {
        /**
         * These three entries share the panel_cell_item_ prefix with the drawables
         * panel_cell_item_bg and panel_cell_item_bg_selector in DrawableIds, but those copy
         * R.drawable, so the values are unrelated.
         */
        public static final int panel_cell_item_height = R.dimen.panel_cell_item_height;
        public static final int panel_cell_item_horizontal_padding = R.dimen.panel_cell_item_horizontal_padding;
        public static final int panel_cell_item_vertical_padding = R.dimen.panel_cell_item_vertical_padding;
    }

    /**
     * Further dimension identifiers copied from R.dimen, kept in a holder separate from DimenIds.
     */
    public static final class DimenRes {
        public static final int chat_item_max_width = R.dimen.chat_item_max_width;
        public static final int im_chat_card_bg_radius = R.dimen.im_chat_card_bg_radius;
        public static final int im_oa_card_image_width = R.dimen.im_oa_card_image_width;
        /**
         * The three hls entries copy three different R.dimen fields (height, margin bottom, margin
         * top), so each keeps its own value.
         */
        public static final int im_topic_search_hls_height = R.dimen.im_topic_search_hls_height;
        public static final int im_topic_search_hls_margin_bottom = R.dimen.im_topic_search_hls_margin_bottom;
        public static final int im_topic_search_hls_margin_top = R.dimen.im_topic_search_hls_margin_top;
    }

    /**
     * Drawable identifiers copied from R.drawable, unlike the literal numbers in Drawable. The
     * border_style_ names here also exist in ViewIds, but there they copy R.id, so the same name
     * gives a drawable id in one holder and a view id in the other.
     */
    public static final class DrawableIds {
        public static final int avatar_setting_take_photo = R.drawable.avatar_setting_take_photo;
        public static final int bg_robot_setting_status_running = R.drawable.bg_robot_setting_status_running;
        public static final int bg_robot_setting_status_stopped = R.drawable.bg_robot_setting_status_stopped;
        public static final int bg_unread_msg_bottom_fragment = R.drawable.bg_unread_msg_bottom_fragment;
        /**
         * Thirteen border_style_ drawables start here; each has a twin of the same name in ViewIds
         * that copies R.id instead, so callers must use the holder that matches the kind of lookup
         * they do.
         */
        public static final int border_style_dash_dot = R.drawable.border_style_dash_dot;
        public static final int border_style_dash_dot_dot = R.drawable.border_style_dash_dot_dot;
        public static final int border_style_dashed = R.drawable.border_style_dashed;
        public static final int border_style_dotted = R.drawable.border_style_dotted;
        public static final int border_style_double = R.drawable.border_style_double;
        public static final int border_style_hair = R.drawable.border_style_hair;
        public static final int border_style_medium = R.drawable.border_style_medium;
        public static final int border_style_medium_dash_dot = R.drawable.border_style_medium_dash_dot;
        public static final int border_style_medium_dash_dot_dot = R.drawable.border_style_medium_dash_dot_dot;
        public static final int border_style_medium_dashed = R.drawable.border_style_medium_dashed;
        public static final int border_style_slanted_dash_dot = R.drawable.border_style_slanted_dash_dot;
        public static final int border_style_thick = R.drawable.border_style_thick;
        public static final int border_style_thin = R.drawable.border_style_thin;
        public static final int chat_conv_encrypt_guide = R.drawable.chat_conv_encrypt_guide;
        public static final int color_bg_selector = R.drawable.color_bg_selector;
        public static final int common_white_cell_selector = R.drawable.common_white_cell_selector;
        public static final int enterprise_conv_guide = R.drawable.enterprise_conv_guide;
        public static final int enterprise_cornor_icon_for_session_fragment = R.drawable.enterprise_cornor_icon_for_session_fragment;
        /**
         * The _en variant is a separate R.drawable copy from the unsuffixed entry above it, with
         * its own value.
         */
        public static final int enterprise_cornor_icon_for_session_fragment_en = R.drawable.enterprise_cornor_icon_for_session_fragment_en;
        public static final int im_chat_file_preview_overlay = R.drawable.im_chat_file_preview_overlay;
        public static final int im_chatfrom_bg_normal = R.drawable.im_chatfrom_bg_normal;
        public static final int im_chatto_bg_normal = R.drawable.im_chatto_bg_normal;
        /**
         * These copy R.drawable fields named with an im_ prefix and are separate from the literal
         * dot_focused and dot_normal entries in Drawable.
         */
        public static final int im_dot_focused = R.drawable.im_dot_focused;
        public static final int im_dot_normal = R.drawable.im_dot_normal;
        /**
         * Four separate entries copy four R.drawable fields that differ only by suffix; each is
         * its own int.
         */
        public static final int im_icon_full_image_ch = R.drawable.im_icon_full_image_ch;
        public static final int im_icon_full_image_en = R.drawable.im_icon_full_image_en;
        public static final int im_icon_full_image_jp = R.drawable.im_icon_full_image_jp;
        public static final int im_icon_full_image_tw = R.drawable.im_icon_full_image_tw;
        public static final int link_default_bg = R.drawable.link_default_bg;
        public static final int msg_confirm_none_new = R.drawable.msg_confirm_none_new;
        public static final int msg_unconfirm_none_new = R.drawable.msg_unconfirm_none_new;
        public static final int notification_icon_big = R.drawable.notification_icon_big;
        public static final int notification_icon_small = R.drawable.notification_icon_small;
        public static final int panel_cell_item_bg = R.drawable.panel_cell_item_bg;
        public static final int panel_cell_item_bg_selector = R.drawable.panel_cell_item_bg_selector;
        public static final int tool_panel_vertical_divider = R.drawable.tool_panel_vertical_divider;
        public static final int emotion_bg_fav_add_no_border = R.drawable.emotion_bg_fav_add_no_border;
    }

    /**
     * Two placeholder drawable identifiers copied from R.drawable, kept apart from DrawableIds.
     */
    public static final class DrawableRes {
        public static final int default_error_image_placeholder = R.drawable.default_error_image_placeholder;
        public static final int default_url_image_placeholder = R.drawable.default_url_image_placeholder;
    }

    /**
     * View identifiers copied from R.id. ding_image_message_view here shares its name with an
     * entry in LayoutRes, but that one copies R.layout, so the two values belong to different
     * resource kinds.
     */
    public static final class IdRes {
        public static final int ding_audio_duration = R.id.ding_audio_duration;
        public static final int ding_audio_play_btn = R.id.ding_audio_play_btn;
        public static final int ding_audio_track_view = R.id.ding_audio_track_view;
        public static final int ding_content_container = R.id.ding_content_container;
        public static final int ding_create_time = R.id.ding_create_time;
        public static final int ding_file_message_icon = R.id.ding_file_message_icon;
        public static final int ding_file_message_name = R.id.ding_file_message_name;
        public static final int ding_file_message_size = R.id.ding_file_message_size;
        /**
         * The view id, not the layout: the same name in LayoutRes gives the R.layout value
         * instead.
         */
        public static final int ding_image_message_view = R.id.ding_image_message_view;
        public static final int ding_list_empty_tip = R.id.ding_list_empty_tip;
        public static final int ding_list_view_pager = R.id.ding_list_view_pager;
        public static final int ding_message_video_image_view = R.id.ding_message_video_image_view;
        public static final int ding_sender_avatar = R.id.ding_sender_avatar;
        public static final int ding_sender_name = R.id.ding_sender_name;
        public static final int ding_sender_org_name = R.id.ding_sender_org_name;
        public static final int ding_sliding_tab = R.id.ding_sliding_tab;
        public static final int ding_source = R.id.ding_source;
        public static final int ding_text_message = R.id.ding_text_message;
        public static final int ding_unread_tip = R.id.ding_unread_tip;
        /**
         * The tv_ entries here are R.id copies like the rest of this holder; they share no names
         * with ViewIds.
         */
        public static final int tv_video_size = R.id.tv_video_size;
        public static final int tv_video_time = R.id.tv_video_time;
    }

    /**
     * More view identifiers copied from R.id, for insert, row, line and sheet border controls; the
     * holder name alone does not set them apart from IdRes or ViewIds, which also copy R.id.
     */
    public static final class Ids {
        public static final int insert_cell_merge_icon_iftv = R.id.insert_cell_merge_icon_iftv;
        public static final int insert_cell_merge_rl = R.id.insert_cell_merge_rl;
        public static final int insert_cell_merge_tv = R.id.insert_cell_merge_tv;
        public static final int insert_line_above_rl = R.id.insert_line_above_rl;
        public static final int insert_line_below_rl = R.id.insert_line_below_rl;
        public static final int insert_line_delete_rl = R.id.insert_line_delete_rl;
        public static final int insert_link_rl = R.id.insert_link_rl;
        public static final int insert_pic_rl = R.id.insert_pic_rl;
        public static final int insert_row_delete_rl = R.id.insert_row_delete_rl;
        public static final int insert_row_left_rl = R.id.insert_row_left_rl;
        public static final int insert_row_right_rl = R.id.insert_row_right_rl;
        /**
         * The sheet_align_border_type_ group has eight entries here, each copying its own R.id
         * field.
         */
        public static final int sheet_align_border_type_all = R.id.sheet_align_border_type_all;
        public static final int sheet_align_border_type_bottom = R.id.sheet_align_border_type_bottom;
        public static final int sheet_align_border_type_inside = R.id.sheet_align_border_type_inside;
        public static final int sheet_align_border_type_left = R.id.sheet_align_border_type_left;
        public static final int sheet_align_border_type_none = R.id.sheet_align_border_type_none;
        public static final int sheet_align_border_type_outline = R.id.sheet_align_border_type_outline;
        public static final int sheet_align_border_type_right = R.id.sheet_align_border_type_right;
        public static final int sheet_align_border_type_top = R.id.sheet_align_border_type_top;
        /**
         * The four sheet_align_panel_ entries copy R.id values; they share their prefix with the
         * sheet_align_panel_layout entry in Layouts, which copies R.layout and is therefore a
         * different kind of id.
         */
        public static final int sheet_align_panel_auto_line = R.id.sheet_align_panel_auto_line;
        public static final int sheet_align_panel_bg_color = R.id.sheet_align_panel_bg_color;
        public static final int sheet_align_panel_border_color = R.id.sheet_align_panel_border_color;
        public static final int sheet_align_panel_border_style = R.id.sheet_align_panel_border_style;
    }

    /**
     * Layout identifiers copied from R.layout. The layouts are split over this holder, LayoutRes,
     * Layouts and layout, none of which repeats a name from another.
     */
    public static final class LayoutIds {
        public static final int actbar_textview = R.layout.actbar_textview;
        public static final int activity_new_unread_members = R.layout.activity_new_unread_members;
        public static final int activity_new_unread_members_header = R.layout.activity_new_unread_members_header;
        public static final int activity_robot_setting = R.layout.activity_robot_setting;
        public static final int amount_view_layout = R.layout.amount_view_layout;
        public static final int announce_edit = R.layout.announce_edit;
        public static final int chatting_education_top_entrance = R.layout.chatting_education_top_entrance;
        /**
         * The from, from_file and from_file_v2 entries copy three separate R.layout fields, so
         * each stays its own value.
         */
        public static final int chatting_item_from = R.layout.chatting_item_from;
        public static final int chatting_item_from_file = R.layout.chatting_item_from_file;
        public static final int chatting_item_from_file_v2 = R.layout.chatting_item_from_file_v2;
        public static final int emotion_fav = R.layout.emotion_fav;
        public static final int emotion_fav_item = R.layout.emotion_fav_item;
        public static final int im_avatar_setting = R.layout.im_avatar_setting;
        public static final int im_avatar_setting_item = R.layout.im_avatar_setting_item;
        public static final int im_banner = R.layout.im_banner;
        public static final int im_quick_reply_message_panel_view = R.layout.im_quick_reply_message_panel_view;
        public static final int item_member_conversation = R.layout.item_member_conversation;
        public static final int item_new_msg_unread_member = R.layout.item_new_msg_unread_member;
        public static final int item_popup_menu = R.layout.item_popup_menu;
        public static final int layout_session_header = R.layout.layout_session_header;
        /**
         * A layout id, not a view id: the name differs from the border_style_ view and drawable
         * entries even though they share part of the wording.
         */
        public static final int sheet_border_style_sub_panel_layout = R.layout.sheet_border_style_sub_panel_layout;
        public static final int new_msg_unread_member_list = R.layout.new_msg_unread_member_list;
    }

    /**
     * Layout identifiers copied from R.layout. ding_image_message_view here is a layout id, while
     * the same name in IdRes copies R.id.
     */
    public static final class LayoutRes {
        public static final int ding_audio_message_view = R.layout.ding_audio_message_view;
        public static final int ding_file_message_view = R.layout.ding_file_message_view;
        /**
         * Shares its name with the IdRes entry; this one holds the R.layout value.
         */
        public static final int ding_image_message_view = R.layout.ding_image_message_view;
        public static final int ding_list_content = R.layout.ding_list_content;
        public static final int ding_message_video_view = R.layout.ding_message_video_view;
        public static final int ding_text_message_view = R.layout.ding_text_message_view;
    }

    /**
     * Further layout identifiers copied from R.layout; sheet_align_panel_layout here is the
     * layout, distinct from the sheet_align_panel_ view ids in Ids.
     */
    public static final class Layouts {
        public static final int insert_panel_layout = R.layout.insert_panel_layout;
        public static final int item_emotion_search = R.layout.item_emotion_search;
        public static final int sheet_align_panel_layout = R.layout.sheet_align_panel_layout;
        public static final int sheet_operate_panel_layout = R.layout.sheet_operate_panel_layout;
        public static final int topic_emotion_search_hotwords_item = R.layout.topic_emotion_search_hotwords_item;
    }

    /**
     * Menu identifiers copied from R.menu.
     */
    public static final class MenuIds {
        public static final int group_id_share = R.menu.group_id_share;
        public static final int member_long_click = R.menu.member_long_click;
    }

    /**
     * String identifiers copied from R.string, kept in a holder separate from StringIds and
     * string; none of its five names appears in those holders.
     */
    public static final class StringRes {
        /**
         * Holds only the int id of the resource named audio_duration_format; no format text is
         * present here.
         */
        public static final int audio_duration_format = R.string.audio_duration_format;
        public static final int ding_list_tab_all = R.string.ding_list_tab_all;
        public static final int ding_list_tab_sent = R.string.ding_list_tab_sent;
        public static final int ding_list_tab_unread = R.string.ding_list_tab_unread;
        public static final int ding_source_format = R.string.ding_source_format;
    }

    /**
     * Style identifiers copied from R.style; the upper-case names follow the R.style field names
     * exactly.
     */
    public static final class StyleIds {
        public static final int MsgUnreadDialogTheme = R.style.MsgUnreadDialogTheme;
        public static final int QuickReplyPanelStyle = R.style.QuickReplyPanelStyle;
    }

    /**
     * Styleable entries: one array and one int, both copied from R.styleable.
     */
    public static final class StyleableIds {
        /**
         * The field is final, which fixes only the array reference: the array elements can still
         * be changed, and the same array object is shared with R.styleable.IMBanner, so a write
         * through either name would be visible through both.
         */
        public static final int[] IMBanner = R.styleable.IMBanner;
        /**
         * A plain int copied from R.styleable, unlike the array above it; it is not an element of
         * this holder's array reference, just a separate copied value.
         */
        public static final int IMBanner_bottomLineColor = R.styleable.IMBanner_bottomLineColor;
    }

    /**
     * The largest view-id holder, every entry copied from R.id. The border_style_ names here
     * repeat those in DrawableIds, which copy R.drawable, so a name alone does not say which kind
     * of id is meant; the holder does.
     */
    public static final class ViewIds {
        /**
         * A leading underscore is legal in a Java identifier; the name must match the R.id field
         * exactly.
         */
        public static final int _uidic_forms_item_arrow = R.id._uidic_forms_item_arrow;
        public static final int ai_auto_trans_setting = R.id.ai_auto_trans_setting;
        public static final int amount_plus_tv = R.id.amount_plus_tv;
        public static final int amount_sub_tv = R.id.amount_sub_tv;
        public static final int amount_unit_tv = R.id.amount_unit_tv;
        public static final int amount_value_tv = R.id.amount_value_tv;
        public static final int announce_edit_text = R.id.announce_edit_text;
        public static final int avatar_preview = R.id.avatar_preview;
        public static final int banner = R.id.banner;
        /**
         * View-id twins of the border_style_ drawables in DrawableIds; values come from R.id, so
         * they need not equal the drawable values of the same names.
         */
        public static final int border_style_dash_dot = R.id.border_style_dash_dot;
        public static final int border_style_dash_dot_dot = R.id.border_style_dash_dot_dot;
        public static final int border_style_dashed = R.id.border_style_dashed;
        public static final int border_style_dotted = R.id.border_style_dotted;
        public static final int border_style_double = R.id.border_style_double;
        public static final int border_style_hair = R.id.border_style_hair;
        public static final int border_style_medium = R.id.border_style_medium;
        public static final int border_style_medium_dash_dot = R.id.border_style_medium_dash_dot;
        public static final int border_style_medium_dash_dot_dot = R.id.border_style_medium_dash_dot_dot;
        public static final int border_style_medium_dashed = R.id.border_style_medium_dashed;
        public static final int border_style_slanted_dash_dot = R.id.border_style_slanted_dash_dot;
        public static final int border_style_thick = R.id.border_style_thick;
        public static final int border_style_thin = R.id.border_style_thin;
        /**
         * The top_ and bottom_ avatar entries copy separate R.id fields, one each for the plain
         * and _select variants.
         */
        public static final int bottom_avatar = R.id.bottom_avatar;
        public static final int bottom_avatar_select = R.id.bottom_avatar_select;
        public static final int bottom_left_tip = R.id.bottom_left_tip;
        public static final int bottom_right_tip = R.id.bottom_right_tip;
        public static final int btn_robot_webhook_copy = R.id.btn_robot_webhook_copy;
        public static final int chatting_card_view = R.id.chatting_card_view;
        public static final int chatting_content_image = R.id.chatting_content_image;
        public static final int checkbox = R.id.checkbox;
        public static final int click_view = R.id.click_view;
        public static final int conversation_setting_groupid_searchable_tips = R.id.conversation_setting_groupid_searchable_tips;
        public static final int conversation_setting_groupid_searchable_toggle = R.id.conversation_setting_groupid_searchable_toggle;
        public static final int dd_user_status = R.id.dd_user_status;
        public static final int default_avatars_list = R.id.default_avatars_list;
        public static final int divider_line = R.id.divider_line;
        public static final int enterprise_name = R.id.enterprise_name;
        public static final int et_topic_emotion_search = R.id.et_topic_emotion_search;
        public static final int face = R.id.face;
        public static final int face_select = R.id.face_select;
        public static final int filter_key = R.id.filter_key;
        public static final int filter_layout = R.id.filter_layout;
        public static final int fl_emotion_search_result = R.id.fl_emotion_search_result;
        public static final int fold = R.id.fold;
        public static final int folded_packet = R.id.folded_packet;
        public static final int folded_packet_text = R.id.folded_packet_text;
        public static final int gv_emotion_search_result = R.id.gv_emotion_search_result;
        public static final int gv_face = R.id.gv_face;
        public static final int hls_topic_emotion_hot_words = R.id.hls_topic_emotion_hot_words;
        public static final int ic_gif = R.id.ic_gif;
        public static final int ic_long_image = R.id.ic_long_image;
        public static final int icon_left = R.id.icon_left;
        public static final int im_banner_bottom_line = R.id.im_banner_bottom_line;
        public static final int im_banner_close = R.id.im_banner_close;
        public static final int im_banner_dot_layout = R.id.im_banner_dot_layout;
        public static final int im_banner_viewPager = R.id.im_banner_viewPager;
        public static final int img_close = R.id.img_close;
        public static final int indicator = R.id.indicator;
        /**
         * The input_smart_tip_ entries each copy their own R.id field; the content, error and
         * loading panels get separate values.
         */
        public static final int input_smart_tip_bg = R.id.input_smart_tip_bg;
        public static final int input_smart_tip_content_link_desc = R.id.input_smart_tip_content_link_desc;
        public static final int input_smart_tip_content_link_img = R.id.input_smart_tip_content_link_img;
        public static final int input_smart_tip_content_link_title = R.id.input_smart_tip_content_link_title;
        public static final int input_smart_tip_content_panel = R.id.input_smart_tip_content_panel;
        public static final int input_smart_tip_error_panel = R.id.input_smart_tip_error_panel;
        public static final int input_smart_tip_loading_panel = R.id.input_smart_tip_loading_panel;
        public static final int input_smart_tip_root = R.id.input_smart_tip_root;
        public static final int iv = R.id.iv;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_remind = R.id.iv_remind;
        public static final int layout_bubble = R.id.layout_bubble;
        public static final int layout_image = R.id.layout_image;
        public static final int line_above_remind_type_selector = R.id.line_above_remind_type_selector;
        public static final int list_empty_view = R.id.list_empty_view;
        public static final int list_view = R.id.list_view;
        public static final int ll_chat_background = R.id.ll_chat_background;
        public static final int ll_ding = R.id.ll_ding;
        public static final int ll_groupid_container = R.id.ll_groupid_container;
        public static final int ll_send_type = R.id.ll_send_type;
        public static final int ll_setting_weather_robot = R.id.ll_setting_weather_robot;
        public static final int ll_setting_webhook = R.id.ll_setting_webhook;
        public static final int ll_touch = R.id.ll_touch;
        /**
         * The new_msg_active_tip_ entries copy R.id view ids and are unrelated in value to the
         * new_msg_unread_ string entries in StringIds, which copy R.string.
         */
        public static final int new_msg_active_tip = R.id.new_msg_active_tip;
        public static final int new_msg_active_tip_action = R.id.new_msg_active_tip_action;
        public static final int new_msg_active_tip_close = R.id.new_msg_active_tip_close;
        public static final int new_msg_active_tip_shadow = R.id.new_msg_active_tip_shadow;
        public static final int new_msg_active_tip_title = R.id.new_msg_active_tip_title;
        public static final int panel_cell_icon_iv = R.id.panel_cell_icon_iv;
        public static final int panel_cell_style_icon = R.id.panel_cell_style_icon;
        public static final int panel_cell_style_icon_fl = R.id.panel_cell_style_icon_fl;
        public static final int panel_cell_style_title = R.id.panel_cell_style_title;
        public static final int panel_cell_style_title_icon = R.id.panel_cell_style_title_icon;
        public static final int panel_cell_title = R.id.panel_cell_title;
        public static final int panel_cell_title_icon = R.id.panel_cell_title_icon;
        public static final int push_time_selector = R.id.push_time_selector;
        public static final int quick_reply_cancel_text_view = R.id.quick_reply_cancel_text_view;
        public static final int quick_reply_edit_text_view = R.id.quick_reply_edit_text_view;
        public static final int quick_reply_empty_icon = R.id.quick_reply_empty_icon;
        public static final int quick_reply_empty_layout = R.id.quick_reply_empty_layout;
        public static final int quick_reply_message_list = R.id.quick_reply_message_list;
        public static final int region_selector = R.id.region_selector;
        public static final int rl_emotion_search_error = R.id.rl_emotion_search_error;
        public static final int rl_group_searchable = R.id.rl_group_searchable;
        public static final int rl_loading_view = R.id.rl_loading_view;
        public static final int rl_text = R.id.rl_text;
        public static final int rl_topic_search_empty = R.id.rl_topic_search_empty;
        public static final int robot_avatar = R.id.robot_avatar;
        public static final int robot_name = R.id.robot_name;
        public static final int robot_status = R.id.robot_status;
        public static final int root_view = R.id.root_view;
        /**
         * The setting_ entries are view ids copied from R.id, not preference keys; each holds only
         * an int.
         */
        public static final int setting_message_push_toggle = R.id.setting_message_push_toggle;
        public static final int setting_remove_robot = R.id.setting_remove_robot;
        public static final int setting_reset_webhook = R.id.setting_reset_webhook;
        public static final int setting_robot_avatar = R.id.setting_robot_avatar;
        public static final int setting_robot_name = R.id.setting_robot_name;
        public static final int setting_target_conv_group = R.id.setting_target_conv_group;
        public static final int setting_webhook_tips = R.id.setting_webhook_tips;
        public static final int shimmer_view_container = R.id.shimmer_view_container;
        public static final int small_text_tip_arrow_left = R.id.small_text_tip_arrow_left;
        public static final int small_text_tip_arrow_right = R.id.small_text_tip_arrow_right;
        public static final int sv_container = R.id.sv_container;
        /**
         * Holds an R.id value like its neighbours, even though its name ends in _id; it is not a
         * separate id type.
         */
        public static final int tag_image_hash_id = R.id.tag_image_hash_id;
        public static final int toggle_announce_ding = R.id.toggle_announce_ding;
        public static final int top_avatar = R.id.top_avatar;
        public static final int top_avatar_select = R.id.top_avatar_select;
        public static final int tv = R.id.tv;
        public static final int tv_avatar = R.id.tv_avatar;
        public static final int tv_cancel_search = R.id.tv_cancel_search;
        public static final int tv_cancel_select_all = R.id.tv_cancel_select_all;
        public static final int tv_confirm_to_send = R.id.tv_confirm_to_send;
        public static final int tv_contact_name = R.id.tv_contact_name;
        public static final int tv_contact_org = R.id.tv_contact_org;
        public static final int tv_contact_robot = R.id.tv_contact_robot;
        public static final int tv_contact_status = R.id.tv_contact_status;
        public static final int tv_contact_title = R.id.tv_contact_title;
        public static final int tv_contact_unregister = R.id.tv_contact_unregister;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_conversation_groupid = R.id.tv_conversation_groupid;
        public static final int tv_conversation_owner = R.id.tv_conversation_owner;
        public static final int tv_ding = R.id.tv_ding;
        public static final int tv_ding_tips = R.id.tv_ding_tips;
        public static final int tv_header = R.id.tv_header;
        public static final int tv_letter = R.id.tv_letter;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_no_active = R.id.tv_no_active;
        public static final int tv_ok = R.id.tv_ok;
        public static final int tv_robot_add_by = R.id.tv_robot_add_by;
        public static final int tv_select_all = R.id.tv_select_all;
        public static final int tv_webhook = R.id.tv_webhook;
        public static final int uidic_forms_item_tip_text = R.id.uidic_forms_item_tip_text;
        public static final int uidic_forms_item_toggle = R.id.uidic_forms_item_toggle;
        public static final int v_split = R.id.v_split;
        public static final int view_bottom = R.id.view_bottom;
        public static final int view_pager = R.id.view_pager;
        public static final int vs_for_quick_praise = R.id.vs_for_quick_praise;
        /**
         * Last ViewIds entry; as with every R-based entry, if the copied field is not a
         * compile-time constant, the value is taken when ViewIds is first initialized.
         */
        public static final int weather_warning_toggle = R.id.weather_warning_toggle;
    }

    /**
     * A lower-case holder for two view identifiers copied from R.id. Inside AppResources the bare
     * simple name id resolves to this nested class, so code within this class has to qualify R.id,
     * as these two lines do.
     */
    public static final class id {
        public static final int btn_finish_select = R.id.btn_finish_select;
        public static final int tv_selection_status = R.id.tv_selection_status;
    }

    /**
     * A lower-case holder for one layout identifier copied from R.layout; within AppResources the
     * bare name layout means this nested class.
     */
    public static final class layout {
        public static final int layout_message_recipients_view = R.layout.layout_message_recipients_view;
    }

    /**
     * A lower-case string holder copying R.string. cancel, sure and file_upload_error_not_found
     * also appear in StringIds and copy the same R.string fields, so the duplicates hold equal
     * values. Within AppResources the bare name string means this nested class, not
     * java.lang.String, unless String is written with its capital S.
     */
    public static final class string {
        public static final int and_from_system_contact_default_name = R.string.and_from_system_contact_default_name;
        public static final int and_im_share_not_supported = R.string.and_im_share_not_supported;
        public static final int and_im_share_some_not_supported = R.string.and_im_share_some_not_supported;
        /**
         * Same source as StringIds.cancel, so both hold one value.
         */
        public static final int cancel = R.string.cancel;
        public static final int dt_im_trans_to_multiple_link_message_tip = R.string.dt_im_trans_to_multiple_link_message_tip;
        /**
         * These dt_im_trans_to_multiple_ entries share a prefix with
         * dt_im_trans_to_multiple_file_tip in StringIds but copy different R.string fields, so
         * their values differ.
         */
        public static final int dt_im_trans_to_multiple_recipients_exceed_tips = R.string.dt_im_trans_to_multiple_recipients_exceed_tips;
        public static final int dt_im_trans_to_multiple_selected_groups = R.string.dt_im_trans_to_multiple_selected_groups;
        public static final int dt_im_trans_to_multiple_selected_members = R.string.dt_im_trans_to_multiple_selected_members;
        public static final int dt_im_trans_to_multiple_selected_recipients = R.string.dt_im_trans_to_multiple_selected_recipients;
        public static final int dt_im_trans_to_multiple_selected_tip = R.string.dt_im_trans_to_multiple_selected_tip;
        /**
         * Same source as StringIds.file_upload_error_not_found, so both hold one value.
         */
        public static final int file_upload_error_not_found = R.string.file_upload_error_not_found;
        /**
         * Like every entry here, these hold only int identifiers copied from R.string; the text of
         * the named values does not appear in this class.
         */
        public static final int huawei_app_id = R.string.huawei_app_id;
        public static final int huawei_app_key = R.string.huawei_app_key;
        public static final int msg_space_uploading = R.string.msg_space_uploading;
        public static final int oppo_app_key = R.string.oppo_app_key;
        public static final int oppo_app_secret = R.string.oppo_app_secret;
        /**
         * share_fail and share_success copy two separate R.string fields, so each has its own
         * value.
         */
        public static final int share_fail = R.string.share_fail;
        public static final int share_success = R.string.share_success;
        /**
         * Same source as StringIds.sure, so both hold one value.
         */
        public static final int sure = R.string.sure;
        public static final int text_too_long = R.string.text_too_long;
        /**
         * Last entries of the file; like the others, they copy R.string and add no logic.
         */
        public static final int xiaomi_app_id = R.string.xiaomi_app_id;
        public static final int xiaomi_app_key = R.string.xiaomi_app_key;
    }

}
