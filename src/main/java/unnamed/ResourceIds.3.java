package unnamed;

/**
 * Every field is a compile-time constant, so javac copies the number into each class that reads
 * it. Changing a value here reaches already-compiled callers only after they are recompiled as
 * well. Being constants, the fields can also serve as switch case labels.
 */
public final class ResourceIds {
    /**
     * No two names in this table share a value. A duplicate would make two names resolve to the
     * same entry, and any lookup from value back to name would become ambiguous. Callers use the
     * names verbatim, so renaming one means changing every use.
     */
    public static final class StringIds {
        /**
         * This value and the next belong to a second run, 2131429585 through 2131429656: 72 values
         * with no gap, also ascending in name order. Both runs are interleaved alphabetically, so
         * values in this table do not rise from line to line.
         */
        public static final int dt_im_trans_to_multiple_selected_recipients = 2131429585;
        public static final int dt_im_trans_to_multiple_selected_tip = 2131429586;
        /**
         * This starts the main run. It covers 2131428872 through 2131429147, which is 276 values
         * with no gap, and each name in the run is one more than the previous name in the run.
         * Every integer in that range is taken, so a new entry cannot take a neighbour's value
         * plus one.
         */
        public static final int dt_im_trans_to_multiple_send_with_count = 2131428872;
        public static final int dt_im_trans_to_multiple_txt_message_tip = 2131428873;
        public static final int dt_im_trans_to_single = 2131428874;
        public static final int dt_im_transmit_select_group = 2131428875;
        public static final int dt_im_trilateral_encrypt_system_hint = 2131428876;
        public static final int dt_im_unread_button_guide_tips = 2131428877;
        public static final int dt_im_update_now = 2131428878;
        public static final int dt_im_upgrade_to = 2131428879;
        public static final int dt_im_upgrade_to_private_service_group_tips_AT_AT = 2131428880;
        public static final int dt_im_upload_empty_file = 2131428881;
        public static final int dt_im_use_date_to_send_hd_video_tips_message = 2131428882;
        public static final int dt_im_use_date_to_send_hd_video_tips_title = 2131428883;
        public static final int dt_im_video_compress_failed = 2131428884;
        public static final int dt_im_video_encoding = 2131428885;
        public static final int dt_im_video_open_failed = 2131428886;
        public static final int dt_im_video_player_buffering = 2131428887;
        public static final int dt_im_video_player_error_retry = 2131428888;
        public static final int dt_im_video_player_loading = 2131428889;
        public static final int dt_im_video_player_replay = 2131428890;
        public static final int dt_im_video_save_fail = 2131428891;
        public static final int dt_im_video_save_success = 2131428892;
        public static final int dt_im_video_send_limited = 2131428893;
        public static final int dt_im_video_url_null = 2131428894;
        public static final int dt_im_view_all = 2131428895;
        public static final int dt_im_want_to_remove_admin_AT = 2131428896;
        public static final int dt_im_welcome_new_colleagues = 2131428897;
        public static final int dt_im_work_notice = 2131428898;
        public static final int dt_im_work_notice_with_condition = 2131428899;
        /**
         * This continues the second run at 2131429587, right after 2131429586 above. The main run
         * picks up again on the line after 37 with 2131428900, following 2131428899 just before
         * this line.
         */
        public static final int dt_image_picker_editing_retake = 2131429587;
        public static final int dt_image_picker_editing_use = 2131429588;
        public static final int dt_imchat_applause = 2131428900;
        public static final int dt_imchat_flower = 2131428901;
        public static final int dt_imchat_laugh = 2131428902;
        public static final int dt_imchat_ok = 2131428903;
        public static final int dt_ime_action_done = 2131428904;
        public static final int dt_ime_action_search = 2131428905;
        public static final int dt_ime_action_send = 2131428906;
        public static final int dt_intelligence_group_assistant = 2131428907;
        public static final int dt_lab_efficient_detail_exit = 2131428908;
        public static final int dt_lab_efficient_exit = 2131428909;
        public static final int dt_lab_efficient_filter_tip = 2131428910;
        public static final int dt_lab_efficient_open = 2131428911;
        public static final int dt_lab_efficient_open_tip = 2131428912;
        public static final int dt_lab_efficient_title = 2131428913;
        public static final int dt_lab_efficient_using = 2131428914;
        public static final int dt_lightapp_screenshot_jieping = 2131428915;
        public static final int dt_lightapp_screenshot_jietu = 2131428916;
        public static final int dt_live_audio_in_focused = 2131428917;
        public static final int dt_live_error_no_permission = 2131428918;
        public static final int dt_live_verify_now = 2131428919;
        public static final int dt_lst_msg_tip_emotion = 2131428920;
        public static final int dt_lst_msg_tip_error = 2131428921;
        public static final int dt_lv_all_live_group = 2131428922;
        public static final int dt_lv_chat_add_tips = 2131428923;
        public static final int dt_lv_conversation_live_disabled_tips = 2131428924;
        public static final int dt_lv_conversation_live_enabled_tips = 2131428925;
        public static final int dt_lv_current_lives_tips = 2131428926;
        public static final int dt_lv_error_has_other_anchor = 2131428927;
        public static final int dt_lv_error_has_other_live = 2131428928;
        public static final int dt_lv_error_no_authentication = 2131428929;
        public static final int dt_lv_error_no_enterprise_group = 2131428930;
        public static final int dt_lv_group_do_live = 2131428931;
        public static final int dt_lv_group_live = 2131428932;
        public static final int dt_lv_has_new_playback = 2131428933;
        public static final int dt_lv_is_in_live = 2131428934;
        public static final int dt_lv_live = 2131428935;
        public static final int dt_lv_live_error_network = 2131428936;
        public static final int dt_lv_live_group = 2131428937;
        public static final int dt_lv_live_no_authentication_tips = 2131428938;
        public static final int dt_lv_live_record_prefix = 2131428939;
        public static final int dt_lv_live_voip_ongoing = 2131428940;
        public static final int dt_lv_no_live_group = 2131428941;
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
         * 2131434156 lies outside both runs. The line before holds 2131428993 and the line after
         * holds 2131428994, so the main run passes over this entry without a gap.
         */
        public static final int dt_message_merge_encrypt_msg = 2131434156;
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
         * Despite its photo neighbours, this name is in the main run at 2131429065, between
         * 2131429064 on dt_pay_u_no_need_pay and 2131429066 on dt_pic_compress_failed.
         */
        public static final int dt_photo_edit = 2131429065;
        /**
         * The second run resumes at 2131429634, one past dt_photo_done.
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
         * This sits in the main run, one past dt_photo_edit's 2131429065.
         */
        public static final int dt_pic_compress_failed = 2131429066;
        /**
         * 2131429963 falls outside both runs; the second run ends at 2131429656 two lines below.
         */
        public static final int dt_pick_video_when_pic_selected = 2131429963;
        public static final int dt_picker_video_duration_AT_over_msg = 2131429655;
        /**
         * This closes the second run. 2131429656 − 2131429585 + 1 = 72, which matches the number
         * of names placed in that run.
         */
        public static final int dt_picker_video_duration_over_title = 2131429656;
        /**
         * The main run resumes at 2131429067, one past dt_pic_compress_failed.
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
        /**
         * This closes the main run. 2131429147 − 2131428872 + 1 = 276, which matches the 350 names
         * in the table minus the 72 in the second run and the 2 standalone values.
         */
        public static final int dt_robot_mid_profile = 2131429147;
    }

}
