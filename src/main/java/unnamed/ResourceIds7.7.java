package unnamed;

/**
 * Holder for int constants only. The class is final and declares no members besides the nested
 * table, so callers reach every value through the static field names.
 */
public final class ResourceIds7 {
  /**
   * Each field is a compile-time constant: a static final int with a literal initializer. Java
   * inlines such values into every class that reads them, so a changed number here takes effect in
   * a caller only after that caller is recompiled too.
   */
  public static final class StringIds {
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
    public static final int module_encryptutil_device_is_destroy;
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
  }
}
