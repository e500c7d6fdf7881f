package unnamed;

/**
 * Holds only int constants, reached as ResourceIds7.string.name. Each one is a compile-time
 * constant, so javac copies the number into every class that reads it. Changing a value here has
 * no effect on already compiled callers until they are rebuilt too.
 */
public final class ResourceIds7 {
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
    }
}
