package unnamed;

// String resource identifiers.
public final class ResourceIds7 {
  /**
   * Compile-time int constants for string resources, grouped as ResourceIds7.StringIds. Each
   * initialized field here is a static final int set from a literal, so javac copies the number
   * into every class that reads it. If a value changes, every class using it must be recompiled,
   * or it keeps the old number. For the same reason these fields can serve as case labels in a
   * switch. Name order and number order are independent, so look an entry up by its name, never by
   * its position or by arithmetic on a neighbour.
   */
  public static final class StringIds {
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
    public static final int password_twice_input_error;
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
    public static final int resent_sms_code;
    public static final int reset_password_success;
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
    public static final int send_verfiy_code_fail_str;
    public static final int send_verify_code_success_str;
    public static final int server_goes_dwon_error = 2131435535;
    public static final int service_protocol = 2131435536;
    public static final int set_font_size = 2131435537;
    public static final int set_gestur_psd_str = 2131435538;
    public static final int set_group_name = 2131429475;
    public static final int set_login_pwd;
    public static final int set_new_pwd_title;
    public static final int set_pwd = 2131435541;
    public static final int set_pwd_title;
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
    public static final int sms_verify_fail_str;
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
  }
}
