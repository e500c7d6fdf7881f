package unnamed;

/**
 * Resource identifier class.
 */
public final class ResourceIds7 {

  /* Drawable ids */
  public static final class Drawable2 {
    /**
     * Every field in this class is a compile-time constant, so reading one never initializes
     * Drawable2 and callers hold copies of the values. All values lie between 2130838210 and
     * 2130841603. That is below the lowest value in Id, 2131951616, so no drawable id here equals
     * a view id.
     */
    public static final int _ui_private_bg_list_popup_window = 2130838210;
    public static final int _ui_private_close_btn_fg = 2130838211;
    public static final int _ui_private_form_bg = 2130838212;
    public static final int _ui_private_notice_bar_fg = 2130838213;
    public static final int _ui_private_round_blue_bg_with_shadow = 2130838214;
    public static final int _ui_private_util_image_avatar_item_small_bg = 2130838215;
    public static final int _uidic_forms_item_bg = 2130838216;
    public static final int _uidic_forms_toggle_bg = 2130838217;
    public static final int _uidic_forms_toggle_bg_off_disabled = 2130838218;
    public static final int _uidic_forms_toggle_bg_on_disabled = 2130838219;
    /**
     * Values jump here from 2130838219 to 2130838299, and the run then continues one by one
     * through abc_vector_test at 2130838382. Because gaps like this occur, never derive an id by
     * adding an offset to another id. Use the named constant.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130838299;
    public static final int abc_action_bar_item_background_material = 2130838300;
    public static final int abc_btn_borderless_material = 2130838301;
    public static final int abc_btn_check_material = 2130838302;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130838303;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130838304;
    public static final int abc_btn_colored_material = 2130838305;
    public static final int abc_btn_default_mtrl_shape = 2130838306;
    public static final int abc_btn_radio_material = 2130838307;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130838308;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130838309;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130838310;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130838311;
    public static final int abc_cab_background_internal_bg = 2130838312;
    public static final int abc_cab_background_top_material = 2130838313;
    public static final int abc_cab_background_top_mtrl_alpha = 2130838314;
    public static final int abc_control_background_material = 2130838315;
    public static final int abc_dialog_material_background = 2130838316;
    public static final int abc_edit_text_material = 2130838317;
    public static final int abc_ic_ab_back_material = 2130838318;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2130838319;
    public static final int abc_ic_clear_material = 2130838320;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130838321;
    public static final int abc_ic_go_search_api_material = 2130838322;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130838323;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130838324;
    public static final int abc_ic_menu_overflow_material = 2130838325;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130838326;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130838327;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130838328;
    public static final int abc_ic_search_api_material = 2130838329;
    public static final int abc_ic_star_black_16dp = 2130838330;
    public static final int abc_ic_star_black_36dp = 2130838331;
    public static final int abc_ic_star_black_48dp = 2130838332;
    public static final int abc_ic_star_half_black_16dp = 2130838333;
    public static final int abc_ic_star_half_black_36dp = 2130838334;
    public static final int abc_ic_star_half_black_48dp = 2130838335;
    public static final int abc_ic_voice_search_api_material = 2130838336;
    public static final int abc_item_background_holo_dark = 2130838337;
    public static final int abc_item_background_holo_light = 2130838338;
    public static final int abc_list_divider_material = 2130838339;
    public static final int abc_list_divider_mtrl_alpha = 2130838340;
    public static final int abc_list_focused_holo = 2130838341;
    public static final int abc_list_longpressed_holo = 2130838342;
    public static final int abc_list_pressed_holo_dark = 2130838343;
    public static final int abc_list_pressed_holo_light = 2130838344;
    public static final int abc_list_selector_background_transition_holo_dark = 2130838345;
    public static final int abc_list_selector_background_transition_holo_light = 2130838346;
    public static final int abc_list_selector_disabled_holo_dark = 2130838347;
    public static final int abc_list_selector_disabled_holo_light = 2130838348;
    public static final int abc_list_selector_holo_dark = 2130838349;
    public static final int abc_list_selector_holo_light = 2130838350;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130838351;
    public static final int abc_popup_background_mtrl_mult = 2130838352;
    public static final int abc_ratingbar_indicator_material = 2130838353;
    public static final int abc_ratingbar_material = 2130838354;
    public static final int abc_ratingbar_small_material = 2130838355;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2130838356;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130838357;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130838358;
    public static final int abc_scrubber_primary_mtrl_alpha = 2130838359;
    public static final int abc_scrubber_track_mtrl_alpha = 2130838360;
    public static final int abc_seekbar_thumb_material = 2130838361;
    public static final int abc_seekbar_tick_mark_material = 2130838362;
    public static final int abc_seekbar_track_material = 2130838363;
    public static final int abc_spinner_mtrl_am_alpha = 2130838364;
    public static final int abc_spinner_textfield_background_material = 2130838365;
    public static final int abc_switch_thumb_material = 2130838366;
    public static final int abc_switch_track_mtrl_alpha = 2130838367;
    public static final int abc_tab_indicator_material = 2130838368;
    public static final int abc_tab_indicator_mtrl_alpha = 2130838369;
    public static final int abc_text_cursor_material = 2130838370;
    public static final int abc_text_select_handle_left_mtrl_dark = 2130838371;
    public static final int abc_text_select_handle_left_mtrl_light = 2130838372;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2130838373;
    public static final int abc_text_select_handle_middle_mtrl_light = 2130838374;
    public static final int abc_text_select_handle_right_mtrl_dark = 2130838375;
    public static final int abc_text_select_handle_right_mtrl_light = 2130838376;
    public static final int abc_textfield_activated_mtrl_alpha = 2130838377;
    public static final int abc_textfield_default_mtrl_alpha = 2130838378;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130838379;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130838380;
    public static final int abc_textfield_search_material = 2130838381;
    public static final int abc_vector_test = 2130838382;
    /**
     * This value is 2130838384, so 2130838383 is skipped after abc_vector_test. Gaps also follow
     * at 2130838405 and 2130838409. A missing number in this list is not free to reuse, since no
     * value here is reserved.
     */
    public static final int acbar_icon_next = 2130838384;
    public static final int actbar_back_white = 2130838385;
    public static final int actbar_back_white_normal = 2130838386;
    public static final int actbar_back_white_press = 2130838387;
    /**
     * actbar_black (2130841602) and actionbar_gray (2130841603) sit far above their alphabetical
     * neighbours, which are 2130838387 and 2130838406. Entries are listed by name, not by value,
     * so an id cannot be inferred from its position in the list.
     */
    public static final int actbar_black = 2130841602;
    public static final int actbar_btn_selector = 2130838388;
    public static final int actbar_btn_send_disabled = 2130838389;
    public static final int actbar_btn_send_hover = 2130838390;
    public static final int actbar_btn_send_normal = 2130838391;
    public static final int actbar_btn_send_selector = 2130838392;
    public static final int actbar_btn_text_color = 2130838393;
    public static final int actbar_contact_add = 2130838394;
    public static final int actbar_home_up_indicator = 2130838395;
    public static final int actbar_home_up_indicator_blue = 2130838396;
    public static final int actbar_home_up_indicator_blue_press = 2130838397;
    public static final int actbar_home_up_indicator_placeholder = 2130838398;
    public static final int actbar_home_up_indicator_white = 2130838399;
    public static final int actbar_home_up_indicator_white_press = 2130838400;
    public static final int actbar_icon_emotion_settings = 2130838401;
    public static final int actbar_selector = 2130838402;
    public static final int actbar_selector_gray = 2130838403;
    public static final int actbar_translate_selector = 2130838404;
    public static final int actionbar_bg = 2130838406;
    public static final int actionbar_gray = 2130841603;
    public static final int actionbar_icon = 2130838407;
    public static final int actionbar_indicator = 2130838408;
    public static final int actionbar_item_text_color = 2130838410;
    public static final int add_app_model_bg = 2130838411;
    public static final int add_external = 2130838414;
    public static final int album_bg = 2130838415;
    public static final int album_default = 2130838416;
    public static final int alipay_download_guide = 2130838417;
    public static final int alipay_group_bill_bg_icon = 2130838418;
    public static final int alipay_icon = 2130838419;
    public static final int alipay_redpackets_bottom_icon = 2130838420;
    public static final int alipay_redpackets_main_icon = 2130838421;
    public static final int aliwx_common_checkbox_normal_20 = 2130838422;
    public static final int aliwx_commont_title_btn_text = 2130838423;
    public static final int aliwx_photo_deal_back_btn = 2130838424;
    public static final int aliwx_photo_deal_back_btn_hover = 2130838425;
    public static final int aliwx_photo_deal_back_btn_normal = 2130838426;
    public static final int aliwx_photo_deal_back_btn_press = 2130838427;
    public static final int aliwx_photo_deal_confirm_fragment_bg = 2130838428;
    public static final int aliwx_photo_deal_confirm_fragment_left_btn_bg = 2130838429;
    public static final int aliwx_photo_deal_confirm_fragment_right_btn_bg = 2130838430;
    public static final int aliwx_photo_deal_crop = 2130838431;
    public static final int aliwx_photo_deal_crop_btn_bg = 2130838432;
    public static final int aliwx_photo_deal_crop_rotate = 2130838433;
    public static final int aliwx_photo_deal_cropblue = 2130838434;
    public static final int aliwx_photo_deal_dash_border_rect_bg = 2130838435;
    public static final int aliwx_photo_deal_pen = 2130838436;
    public static final int aliwx_photo_deal_pen_btn_bg = 2130838437;
    public static final int aliwx_photo_deal_penblue = 2130838438;
    public static final int aliwx_photo_deal_pix = 2130838439;
    public static final int aliwx_photo_deal_pix_btn_bg = 2130838440;
    public static final int aliwx_photo_deal_pixblue = 2130838441;
    public static final int aliwx_photo_deal_rotate_left = 2130838442;
    public static final int aliwx_photo_deal_rotate_left_normal = 2130838443;
    public static final int aliwx_photo_deal_rotate_left_press = 2130838444;
    public static final int aliwx_photo_deal_rotate_right = 2130838445;
    public static final int aliwx_photo_deal_rotate_right_normal = 2130838446;
    public static final int aliwx_photo_deal_rotate_right_press = 2130838447;
    public static final int aliwx_photo_deal_sticker_delete = 2130838448;
  }

  /* View ids */
  public static final class Id {
    /* These are assigned in the static block below, so they are not compile-time constants. */
    public static final int account;
    /**
     * The static-block ids and the constant ids below share one number space and interleave. For
     * example, new_password is 2131952924, verify_new_password_title is 2131952925 and
     * new_password2 is 2131952926. Check any new or changed value against both groups, because a
     * duplicate would make two names compare equal wherever ids are tested with ==.
     */
    public static final int action_bar;
    public static final int admin_name;
    public static final int admin_org_info;
    public static final int bind_phone;
    public static final int btn_login;
    public static final int btn_next_step;
    public static final int btn_verify_code;
    public static final int confirm_password;
    public static final int et_password;
    public static final int et_phone;
    public static final int et_use_rname;
    public static final int et_user_account;
    public static final int et_verify_code;
    public static final int find_password_way_ll;
    public static final int finish;
    public static final int icon_right_arrow;
    public static final int item_change_password;
    public static final int item_change_phone;
    public static final int item_finger_lock_switch;
    public static final int item_fingerprint_lock;
    public static final int item_fingerprint_lock_switch;
    public static final int item_gesture_lock;
    public static final int item_logout;
    public static final int ll_area_choose;
    public static final int ll_sms_unable;
    public static final int login;
    public static final int name;
    public static final int new_password;
    public static final int new_password2;
    public static final int new_phone;
    public static final int new_pwd_title;
    public static final int next;
    public static final int old_password;
    public static final int password;
    public static final int pwd_tips;
    public static final int relate_account;
    public static final int request_verify_code;
    public static final int rl_change_gesture;
    public static final int root;
    public static final int sure;
    public static final int sv_root;
    public static final int title;
    public static final int tv_area_code;
    public static final int tv_country;
    public static final int tv_dialog_title;
    public static final int tv_forget_password;
    public static final int tv_login;
    public static final int tv_login_by_account;
    public static final int tv_login_by_phone;
    public static final int tv_new_account_activation;
    public static final int tv_page_title;
    public static final int tv_phoneNum;
    public static final int tv_receive_sms_phone;
    public static final int tv_sure;
    public static final int verify_code;

    /**
     * Fields from here down are compile-time constants. Their values are copied into every class
     * that reads them when that class is compiled. After changing one, recompile those readers
     * too, or they keep the old number. Reading one never runs Id's static block. Only these can
     * be switch case labels or annotation values: `case Id.tv_view_detail:` compiles, but `case
     * Id.account:` does not.
     */
    public static final int tv_view_detail = 2131953569;
    public static final int tv_voice_time = 2131956574;
    public static final int tv_vpn_state = 2131954866;
    public static final int tv_webhook = 2131955335;
    public static final int txtAvatarAreaGroupName = 2131952998;
    public static final int txtHint = 2131951778;
    public static final int txt_card_subTitle = 2131953849;
    public static final int txt_card_title = 2131953848;
    public static final int txt_effect = 2131956082;
    public static final int txtv_edit_module_name = 2131955433;
    /**
     * The ui_common_base_* ids fill 2131954277 to 2131954283, but not in name order.
     * toolbar_container is 2131954280, toolbar is 2131954281 and content is 2131954283. Sorting
     * these names does not sort their values.
     */
    public static final int ui_common_base_doc_activity_root = 2131954277;
    public static final int ui_common_base_ui_activity_content = 2131954283;
    public static final int ui_common_base_ui_activity_root = 2131954278;
    public static final int ui_common_base_ui_activity_status_bar_placeholder = 2131954279;
    public static final int ui_common_base_ui_activity_toolbar = 2131954281;
    public static final int ui_common_base_ui_activity_toolbar_container = 2131954280;
    public static final int ui_common_base_ui_activity_toolbar_divide = 2131954282;
    /**
     * This group runs from 2131951779 to 2131951787, one by one in name order. The run then
     * continues with unrelated names: up is 2131951788 and view_offset_helper is 2131951789.
     * Adjacent values therefore do not mean the names are related.
     */
    public static final int uidic_forms_item = 2131951779;
    public static final int uidic_forms_item_bottom_divider = 2131951780;
    public static final int uidic_forms_item_drawable = 2131951781;
    public static final int uidic_forms_item_inner_bottom_divider = 2131951782;
    public static final int uidic_forms_item_text = 2131951783;
    public static final int uidic_forms_item_tip_drawable = 2131951784;
    public static final int uidic_forms_item_tip_text = 2131951785;
    public static final int uidic_forms_item_toggle = 2131951786;
    public static final int uidic_forms_item_top_divider = 2131951787;
    public static final int undo = 2131956022;
    public static final int unfold = 2131955953;
    public static final int uniform = 2131951856;
    public static final int unlabeled = 2131951866;
    public static final int unread_notice = 2131955911;
    public static final int unread_tip_button = 2131955313;
    public static final int unread_tip_no_remind = 2131955459;
    public static final int unread_tip_remind = 2131955460;
    public static final int up = 2131951788;
    public static final int useLogo = 2131951842;
    public static final int user_status_tips = 2131953662;
    public static final int v_actionbar_split = 2131953786;
    public static final int v_add_local_video = 2131956202;
    public static final int v_add_local_video_icon = 2131956249;
    public static final int v_blue_guide = 2131953542;
    public static final int v_bottom_divider = 2131954508;
    public static final int v_bottom_line = 2131954245;
    public static final int v_container_splitter = 2131954416;
    public static final int v_custom_file_tips = 2131954216;
    public static final int v_delete_btn = 2131956124;
    public static final int v_divider = 2131952648;
    public static final int v_divider_full = 2131954853;
    public static final int v_divider_part = 2131954852;
    public static final int v_horizontal_splitter = 2131953789;
    public static final int v_indicator = 2131956468;
    public static final int v_md_translate_auto_topline = 2131954780;
    public static final int v_md_translate_bottom_line = 2131955280;
    public static final int v_md_translate_menu_topline = 2131954782;
    public static final int v_mini_app_tips_splitter = 2131954785;
    public static final int v_place_holder = 2131953801;
    public static final int v_session_title_mask = 2131954841;
    public static final int v_split = 2131955525;
    public static final int v_split_group = 2131955821;
    public static final int v_splitter = 2131953960;
    public static final int v_tip_divider = 2131954992;
    public static final int v_top_divider = 2131954503;
    public static final int v_top_line = 2131955822;
    public static final int v_top_place_holder = 2131954446;
    public static final int v_topic_divider = 2131954215;
    public static final int variable = 2131951927;
    public static final int variable_transparent = 2131951928;
    public static final int ver_bar = 2131955343;
    public static final int verify_code_title = 2131953124;
    /**
     * verify_new_password_title (2131952925) falls between new_password and new_password2, which
     * are assigned in the static block. A constant here can therefore sit inside a run of
     * block-assigned values.
     */
    public static final int verify_new_password_title = 2131952925;
    public static final int vertical = 2131951890;
    public static final int video_bg = 2131954909;
    public static final int video_duration = 2131953700;
    public static final int video_icon = 2131955763;
    public static final int video_img = 2131954799;
    public static final int video_load_progress = 2131953450;
    public static final int video_play_btn = 2131953447;
    public static final int video_play_progress = 2131953448;
    public static final int video_play_progress_head = 2131953449;
    public static final int video_player = 2131953444;
    public static final int video_size = 2131953699;
    public static final int video_surface = 2131955532;
    public static final int video_taopai_share_current_select_cover_frame = 2131956002;
    public static final int video_thumb = 2131953446;
    public static final int video_thumb_layout = 2131953445;
    public static final int view = 2131953318;
    public static final int viewIndicatorLine = 2131953770;
    public static final int view_attachment = 2131953830;
    public static final int view_author = 2131953833;
    public static final int view_bless = 2131953744;
    public static final int view_bottom = 2131954806;
    public static final int view_code_line_split = 2131955207;
    public static final int view_comment = 2131954952;
    public static final int view_dialog = 2131956328;
    /**
     * view_divide (2131953127) lies inside the block-assigned run from bind_phone (2131953123) to
     * btn_verify_code (2131953128). Moving a field between the two groups changes whether callers
     * inline it, but not its number.
     */
    public static final int view_divide = 2131953127;
    public static final int view_divider = 2131953742;
    public static final int view_file_online_edit_status_divider = 2131953711;
    public static final int view_for_padding = 2131953838;
    public static final int view_forward = 2131954384;
    public static final int view_guide = 2131954765;
    public static final int view_increased = 2131955262;
    public static final int view_line = 2131955186;
    public static final int view_line_refresh = 2131955204;
    public static final int view_offset_helper = 2131951789;
    public static final int view_one_box = 2131955555;
    public static final int view_overlay = 2131956037;
    public static final int view_pager = 2131952976;
    public static final int view_pager_docs = 2131954527;
    public static final int view_place_holder = 2131953656;
    public static final int view_press_indicator = 2131956422;
    public static final int view_read_count = 2131953832;
    public static final int view_redpack = 2131953746;
    public static final int view_reply = 2131954382;
    public static final int view_reply_all = 2131954383;
    public static final int view_root = 2131954126;
    public static final int view_search = 2131953163;
    public static final int view_split = 2131955155;
    public static final int view_split_upgrade = 2131954663;
    public static final int view_starbucks = 2131953748;
    public static final int view_stub_chat_detail = 2131956492;
    public static final int view_stub_common_action = 2131953835;
    public static final int view_stub_email_action = 2131953837;
    public static final int view_stub_item_file = 2131953953;
    public static final int view_stub_item_form = 2131953828;
    public static final int view_stub_live_logo = 2131955824;
    public static final int view_stub_show_detail = 2131953836;
    /**
     * view_tag_key, at 2131951616, is the smallest value in Id. Code that checks ids against a
     * range must treat it as an ordinary id like any other.
     */
    public static final int view_tag_key = 2131951616;
    public static final int view_top_line = 2131954914;
    public static final int viewfinder_curtain = 2131956264;
    public static final int viewpager = 2131954167;
    public static final int vimv_button = 2131952686;
    public static final int visible = 2131951801;
    public static final int voice_action_panel = 2131956573;
    public static final int voice_play_view = 2131953702;
    public static final int voice_play_view_container = 2131953701;
    public static final int voice_record_view = 2131955311;
    public static final int voice_tips = 2131955310;
    public static final int voice_to_text_footer_view = 2131955265;
    public static final int vs_bubble_btns = 2131953898;
    public static final int vs_chat_topic_emotion_search = 2131955301;
    public static final int vs_comment = 2131955237;
    public static final int vs_dynamic = 2131955240;
    public static final int vs_for_forward_combine = 2131953705;
    public static final int vs_for_quick_praise = 2131953679;
    public static final int vs_layout_topic_interaction = 2131953686;
    public static final int vs_layout_topic_reply = 2131953665;
    public static final int vs_send_request = 2131955261;
    public static final int vs_status = 2131953883;
    public static final int vs_translate = 2131955239;
    public static final int waveform_view = 2131954608;
    public static final int weather_warning_toggle = 2131952868;
    public static final int webview_container = 2131955807;
    public static final int wednesday = 2131951888;
    public static final int week = 2131951868;
    public static final int weex_container = 2131954444;
    public static final int wheel_view_hour = 2131954156;
    public static final int wheel_view_item1 = 2131954097;
    public static final int wheel_view_item2 = 2131954098;
    public static final int wheel_view_item3 = 2131954099;
    public static final int wheel_view_minute = 2131954157;
    public static final int white = 2131951969;
    public static final int wide = 2131951992;
    public static final int width = 2131951859;
    public static final int withText = 2131951986;
    public static final int work_space = 2131953487;
    public static final int wrap = 2131951817;
    public static final int wrapSpace = 2131952006;
    public static final int wrap_content = 2131951857;
    public static final int wrap_reverse = 2131951953;
    public static final int yellow = 2131951970;
    public static final int yes_btn = 2131953511;

    static {
      // Each blank final declared above must be assigned exactly once in this block, or
      // compilation fails. The block assigns only these fields and has no other effect. Reading
      // any of these fields from another class first runs Id's static initializer. Because these
      // values are not copied into callers, changing one here takes effect without recompiling the
      // classes that read it.
      account = 2131953155;
      action_bar = 2131952802;
      admin_name = 2131953149;
      admin_org_info = 2131953150;
      bind_phone = 2131953123;
      // btn_login (2131954561) and the other login fields assigned here fill 2131954553 to
      // 2131954561, one value each. If one of them moves into the constant group, recompile the
      // classes that read it.
      btn_login = 2131954561;
      btn_next_step = 2131952858;
      btn_verify_code = 2131953128;
      confirm_password = 2131953334;
      et_password = 2131954559;
      et_phone = 2131954558;
      et_use_rname = 2131952857;
      et_user_account = 2131952856;
      et_verify_code = 2131953125;
      find_password_way_ll = 2131953145;
      finish = 2131952928;
      icon_right_arrow = 2131953277;
      item_change_password = 2131952848;
      item_change_phone = 2131954864;
      item_finger_lock_switch = 2131952852;
      item_fingerprint_lock = 2131952849;
      item_fingerprint_lock_switch = 2131952850;
      item_gesture_lock = 2131952851;
      item_logout = 2131952854;
      ll_area_choose = 2131953275;
      ll_sms_unable = 2131953146;
      login = 2131954556;
      name = 2131952895;
      new_password = 2131952924;
      new_password2 = 2131952926;
      new_phone = 2131953279;
      new_pwd_title = 2131953330;
      next = 2131952577;
      old_password = 2131952922;
      password = 2131954553;
      pwd_tips = 2131953280;
      relate_account = 2131953148;
      request_verify_code = 2131953126;
      rl_change_gesture = 2131952853;
      root = 2131952838;
      sure = 2131953335;
      sv_root = 2131952855;
      title = 2131951768;
      tv_area_code = 2131953278;
      tv_country = 2131953276;
      tv_dialog_title = 2131953973;
      tv_forget_password = 2131954555;
      tv_login = 2131952859;
      tv_login_by_account = 2131954560;
      tv_login_by_phone = 2131954554;
      tv_new_account_activation = 2131954557;
      tv_page_title = 2131953147;
      tv_phoneNum = 2131952929;
      tv_receive_sms_phone = 2131953119;
      tv_sure = 2131954120;
      verify_code = 2131953328;
    }
  }
}
