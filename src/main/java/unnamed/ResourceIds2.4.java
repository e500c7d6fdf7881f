package unnamed;

/**
 * Holder for int constants and nothing else. Every field below is static final with a literal
 * initializer, which makes it a compile-time constant: javac copies the number into each class
 * that uses it. A changed value therefore reaches a user class only when that class is recompiled;
 * until then it keeps the old number. Being constant expressions, these fields can also be used as
 * switch case labels.
 */
public final class ResourceIds2 {

	/**
	 * 329 fields running without a gap from 2131428296 to 2131428624, each one more than the field
	 * before it, so no two fields here share a value and each value maps back to one name. The
	 * fields are also listed in ascending character-code order of their names, so the values rise
	 * with the names. Adding a field in the middle while keeping both orders means shifting every
	 * later value by one. Appending one at the end keeps the run unbroken but breaks the name
	 * order.
	 */
	public static final class StringIds{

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
	}
}
