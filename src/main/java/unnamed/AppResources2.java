/*
 * Holds a table of named int ids for strings, grouped in the nested StringIds class, with no
 * methods or instance state of its own. Callers read the fields directly, such as
 * AppResources2.StringIds.obvivex_btn_ok, and must turn the id into text through some lookup of
 * their own, since nothing here stores text. Every field but two is a compile-time constant whose
 * value is copied into the classes that reference it. ding_guard_enable and ding_secret_enable are
 * instead set by the static initializer when StringIds is first initialized.
 */
package unnamed;

/**
 * Suppresses unused-member warnings for the whole class, StringIds included, so fields that no
 * code reads raise no compiler or IDE warnings; it has no effect at run time.
 */
@SuppressWarnings("unused")
public final class AppResources2 {

  /**
   * Each field is a public static final int, and most have constant initializers, so javac inlines
   * their values into the classes that use them. Editing a number here therefore changes nothing
   * in those classes until they are recompiled, and reading such a field does not trigger
   * initialization of StringIds.
   */
  public static final class StringIds {

    /**
     * The first run of values counts up by one, from 2131427328 here to 2131427354 at
     * abc_toolbar_collapse_description, which gives 27 ids. The font-family entries declared in
     * between use another run, so declaration order does not match numeric order.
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
     * The twelve abc_font_family_ entries take 2131433783 through 2131433794, far from the
     * surrounding abc_ ids. The abc_menu_ entries after them resume the lower run at 2131427336,
     * right after abc_capital_on's 2131427335.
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
     * app_name (2131429949), obvivex_app_name (2131429709) and nq_app_name (2131435423) are three
     * separate ids, so using one in place of another compiles fine but selects a different entry.
     */
    public static final int app_name = 2131429949;
    public static final int appbar_scrolling_view_behavior = 2131433824;
    public static final int bottom_sheet_behavior = 2131433850;
    public static final int character_counter_content_description = 2131433870;
    public static final int character_counter_pattern = 2131433871;
    /**
     * Declared without an initializer, so this is a blank final that the static block below
     * assigns exactly once. It is therefore not a constant expression and cannot be a switch case
     * label, and each read compiles to a real field access that forces StringIds to initialize.
     */
    public static final int ding_guard_enable;
    /**
     * The ding_router_ ids run from 2131433996 to 2131434002 without a break, but
     * ding_router_vpn_disable_1 jumps to 2131434005. Code must not derive one of these ids from
     * another by adding an offset.
     */
    public static final int ding_router_activate_failed_other = 2131433996;
    public static final int ding_router_activate_timeout = 2131433997;
    public static final int ding_router_auth_failed = 2131433998;
    public static final int ding_router_disabled = 2131433999;
    public static final int ding_router_enable = 2131434000;
    public static final int ding_router_no_permission = 2131434001;
    public static final int ding_router_not_login = 2131434002;
    public static final int ding_router_vpn_disable_1 = 2131434005;
    /**
     * Like ding_guard_enable, this is a blank final whose value, 2131434006, arrives only through
     * the static initializer. It is one above ding_router_vpn_disable_1's 2131434005, but unlike
     * that neighbour its value is not inlined into callers.
     */
    public static final int ding_secret_enable;
    /**
     * Like every field here, this holds only an int, 2131434158; the _key suffix names an entry
     * whose content this class does not contain.
     */
    public static final int emm_client_sdk_key = 2131434158;
    public static final int fab_transformation_scrim_behavior = 2131434164;
    public static final int fab_transformation_sheet_behavior = 2131434165;
    public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
    /**
     * mdm_upgrad_tip_error (2131435307) and module_encryptutil_device_is_destroy (2131435366) lie
     * just below the upper obvivex_ run that starts at 2131435380.
     * mtrl_chip_close_icon_content_description takes 2131435367, one above the latter.
     */
    public static final int mdm_upgrad_tip_error = 2131435307;
    public static final int module_encryptutil_device_is_destroy = 2131435366;
    public static final int mtrl_chip_close_icon_content_description = 2131435367;
    /**
     * The lower-run obvivex_ values go from 2131429682 here up to 2131429937 at
     * obvivex_zwdd_root_violation. Other obvivex_ entries, scattered through the list, take values
     * from a second run that begins at 2131435380.
     */
    public static final int obvivex_Contacts = 2131429682;
    public static final int obvivex_DeviceManagerDisable_Notification_Msg = 2131429683;
    public static final int obvivex_Messages = 2131429684;
    public static final int obvivex_Phone = 2131429685;
    public static final int obvivex_activation_success_dialog_btn_ok = 2131429686;
    public static final int obvivex_active_device_admin_tip = 2131429687;
    public static final int obvivex_active_device_tip_title = 2131429688;
    /**
     * obvivex_active_vpn_state_default and obvivex_active_vpn_state_key take 2131435380 and
     * 2131435381 from the second run, while the neighbours on either side are 2131429688 and
     * 2131429689. That second run continues across the list, for example 2131435382 at
     * obvivex_app_sync_install_error2 and 2131435400 at obvivex_symbol_colon.
     */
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
     * Named like a server URL, but the field holds only the int 2131429699. The URL text belongs
     * to whatever entry this id resolves to, so pointing the code at another server means changing
     * that entry, not this constant.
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
    /**
     * Its counterpart obvivex_app_sync_uninstall_error2 is 2131429718 in the lower run, while this
     * field is 2131435382 in the upper run. Paired names therefore cannot be mapped to each other
     * by a fixed offset.
     */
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
     * Another key-named field that holds only the int 2131435383, the next value in the upper run
     * after obvivex_app_sync_install_error2.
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
    /**
     * The two obvivex_enable_system_apps_ ids are 2131435385 and 2131435386.
     * obvivex_no_disabled_system_apps, declared much later, takes 2131435388, and
     * obvivex_exp_dir's 2131435387 falls between them.
     */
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
     * The three obvivex_pref_crash_ ids are consecutive, 2131435389 through 2131435391, inside the
     * upper run.
     */
    public static final int obvivex_pref_crash_conn_broken_key = 2131435389;
    public static final int obvivex_pref_crash_conn_broken_threshold_key = 2131435390;
    public static final int obvivex_pref_crash_report_enabled_key = 2131435391;
    /**
     * obvivex_profile_owner_provisioning and its _failed variant are 2131435392 and 2131435393.
     * obvivex_provisioning_not_supported follows at 2131435394 and the three obvivex_set_up_
     * entries at 2131435395 to 2131435397, all in the upper run even though they are declared far
     * apart.
     */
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
    /**
     * obvivex_setting_update_server_url (2131435398) and obvivex_update_server_url (2131429901,
     * declared later) are different ids, so choosing between them by their similar names picks
     * different entries.
     */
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
     * obvivex_symbol_colon is 2131435400, the highest obvivex_ value in the table, while
     * obvivex_symbol_dot on the next line is 2131429876. The two symbol ids are far apart
     * numerically despite being declared next to each other.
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
    public static final int obvivex_vpn_pwd_dialog_input_prompt = 2131429928;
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
     * The nq_ pair sits at 2131435423 and 2131435424 and is declared after the obvivex_ block, so
     * the list is not strictly alphabetical; find fields by name rather than by position.
     */
    public static final int nq_app_name = 2131435423;
    public static final int nq_set_default_launcher_setting = 2131435424;
    /**
     * The five nxs_ ids run from 2131429989 to 2131429993 consecutively, just above app_name's
     * 2131429949 and outside the lower obvivex_ run that ends at 2131429937.
     */
    public static final int nxs_connect_failed = 2131429989;
    public static final int nxs_connected = 2131429990;
    public static final int nxs_connecting = 2131429991;
    public static final int nxs_disconnected = 2131429992;
    public static final int nxs_toast_msg_network_unreachable = 2131429993;
    public static final int password_toggle_content_description = 2131435446;
    /**
     * path_password_eye takes 2131435448 and the three related path_password_ entries follow at
     * 2131435449 to 2131435451. password_toggle_content_description above is 2131435446.
     */
    public static final int path_password_eye = 2131435448;
    public static final int path_password_eye_mask_strike_through = 2131435449;
    public static final int path_password_eye_mask_visible = 2131435450;
    public static final int path_password_strike_through = 2131435451;
    /**
     * Holds only the int 2131435511, the highest value in this table.
     */
    public static final int sandbox_sdk_authorization_code = 2131435511;
    /**
     * search_menu_title and status_bar_notification_info_overflow, 2131427375 and 2131427376,
     * belong to the low run used by the abc_ entries, even though they are declared last.
     */
    public static final int search_menu_title = 2131427375;
    public static final int status_bar_notification_info_overflow = 2131427376;

    static {
      // Runs once, when StringIds is first initialized. Each blank final must be definitely
      // assigned exactly once here, so removing or duplicating either assignment is a compile
      // error.
      ding_guard_enable = 2131433977;
      // 2131434006 is set here rather than in the declaration. Moving it into the declaration
      // would make ding_secret_enable a compile-time constant that callers inline, like the other
      // fields.
      ding_secret_enable = 2131434006;
    }
  }

}
