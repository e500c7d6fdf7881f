package unnamed;

/**
 * Resource identifier constants.
 */
public final class ResourceIds7 {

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
    }
}
