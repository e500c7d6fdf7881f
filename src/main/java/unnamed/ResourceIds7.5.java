package unnamed;

/**
 * The outer class holds nothing but the nested id table. It has no fields or methods of its own,
 * and being final it cannot be subclassed to add more ids.
 */
public final class ResourceIds7 {
  /**
   * Every field below that has an initializer is a compile-time constant, so the compiler copies
   * its number into each class that reads it. A changed value reaches a caller only when that
   * caller is recompiled as well. The largest value here, 2131434436, still fits in an int with
   * 16049211 to spare below Integer.MAX_VALUE.
   */
  public static final class StringIds {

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

    public static final int enable_receive_sms_now;

    public static final int encrypt_conv = 2131429261;

    public static final int ensure = 2131434160;

    public static final int enter_safe_chat_model_2 = 2131429262;

    public static final int enter_the_name_of_group = 2131429263;

    public static final int enterprise_conv_create_msg = 2131429264;

    public static final int enterprise_conv_create_title = 2131429265;

    public static final int env_label_string = 2131434162;

    public static final int error_unknown;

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

    public static final int find_password;

    public static final int find_password_by_admin;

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

    public static final int get_phone_fail_retry_str;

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

  }
}
