package unnamed;

/**
 * Holder for integer identifiers, grouped by kind into nested classes. It keeps no state, and
 * every member is a static final int, so no value can be reassigned at run time. Code that maps an
 * int back to a name can only tell entries apart by number.
 */
public final class ResourceIds2 {
  /**
   * View identifiers. Every initialized value here lies between 2131951671 and 2131956570. That
   * range does not overlap the LayoutIds values (2130968928 to 2130970075), so an int taken from
   * one class never equals one from the other. Each field with a literal initializer is a
   * compile-time constant. javac copies its number into every class that reads it, so changing a
   * value here does not reach already-compiled callers until they are rebuilt. Reading such a
   * field also does not trigger initialization of this class.
   */
  public static final class ViewIds {
    /**
     * Because these are constant expressions, they can serve as switch case labels and as
     * annotation element values.
     */
    public static final int NEW = 2131951941;

    public static final int ALT = 2131951976;

    public static final int CTRL = 2131951977;

    public static final int FUNCTION = 2131951978;

    public static final int META = 2131951979;

    public static final int SHIFT = 2131951980;

    public static final int SYM = 2131951981;

    public static final int _uidic_forms_item_arrow = 2131956470;

    public static final int aab_add = 2131952671;

    public static final int above_divider = 2131952653;

    public static final int act_tv = 2131953641;

    public static final int action0 = 2131953966;

    public static final int action1 = 2131953967;

    public static final int action2 = 2131953968;

    public static final int action_bar = 2131952802;

    public static final int action_bar_activity_content = 2131951671;

    public static final int action_bar_container = 2131952801;

    public static final int action_bar_root = 2131952797;

    public static final int action_bar_spinner = 2131951672;

    public static final int action_bar_subtitle = 2131952770;

    public static final int action_bar_title = 2131952769;

    public static final int action_container = 2131952656;

    public static final int action_context_bar = 2131952803;

    public static final int action_divider = 2131955544;

    public static final int action_image = 2131955539;

    public static final int action_list = 2131955987;

    public static final int action_menu_divider = 2131951673;

    public static final int action_menu_presenter = 2131951674;

    public static final int action_mode_bar = 2131952799;

    public static final int action_mode_bar_stub = 2131952798;

    public static final int action_mode_close_button = 2131952771;

    public static final int action_name = 2131955337;

    public static final int action_text = 2131955540;

    public static final int actions = 2131955551;

    public static final int activity_chooser_view_content = 2131952772;

    public static final int add = 2131951850;

    public static final int add_app = 2131955249;

    public static final int add_view = 2131952642;

    public static final int adjust_height = 2131951967;

    public static final int adjust_width = 2131951968;

    public static final int ads_red_dot = 2131954728;

    public static final int ads_view = 2131952692;

    public static final int ads_view_layout = 2131952651;

    public static final int adsview_entrance = 2131955074;

    public static final int ai_auto_trans_receive_language_from = 2131952878;

    public static final int ai_auto_trans_receive_setting = 2131952876;

    public static final int ai_auto_trans_receive_setting_switch = 2131952877;

    public static final int ai_auto_trans_receive_setting_tip = 2131952880;

    public static final int ai_auto_trans_receive_show = 2131952879;

    public static final int ai_auto_trans_send_language_from = 2131952884;

    public static final int ai_auto_trans_send_show = 2131952885;

    public static final int ai_auto_trans_setting = 2131953407;

    public static final int aiv_head = 2131953588;

    public static final int aiv_header = 2131955118;

    public static final int aiv_user = 2131954849;

    public static final int album_container = 2131955951;

    public static final int album_cover = 2131956013;

    public static final int album_display_name = 2131956014;

    public static final int album_gv = 2131954542;

    public static final int album_item_media_cbx = 2131954908;

    public static final int album_item_media_cbx_icon = 2131954910;

    public static final int album_item_media_iv = 2131954906;

    public static final int album_item_media_tv = 2131954912;

    public static final int album_name = 2131955952;

    public static final int album_photo = 2131953475;

    public static final int album_total = 2131956015;

    public static final int album_video_icon = 2131954907;

    public static final int alert = 2131955406;

    public static final int alertTitle = 2131952789;

    public static final int alignContent = 2131951790;

    public static final int alignHeader = 2131951791;

    public static final int alignParent = 2131951792;

    public static final int align_content = 2131951938;

    public static final int align_header = 2131951939;

    public static final int align_panel_align_both_end_tv = 2131953481;

    public static final int align_panel_align_left_tv = 2131953478;

    public static final int align_panel_align_middle_tv = 2131953479;

    public static final int align_panel_align_right_tv = 2131953480;

    public static final int align_panel_indent_left_tv = 2131953482;

    public static final int align_panel_indent_right_tv = 2131953483;

    public static final int align_panel_olist_tv = 2131953477;

    public static final int align_panel_ulist_tv = 2131953476;

    public static final int align_parent = 2131951940;

    public static final int all = 2131951876;

    public static final int all_view = 2131955287;

    public static final int always = 2131951982;

    public static final int amount_plus_tv = 2131953525;

    public static final int amount_sub_tv = 2131953522;

    public static final int amount_unit_tv = 2131953524;

    public static final int amount_value_tv = 2131953523;

    public static final int announce_container = 2131953526;

    public static final int announce_edit_button = 2131953532;

    public static final int announce_edit_button_div = 2131953531;

    public static final int announce_edit_text = 2131953537;

    public static final int announce_empty_container = 2131953533;

    public static final int announce_empty_create = 2131953535;

    public static final int announce_empty_tip_edit = 2131953534;

    public static final int announce_info_name = 2131953527;

    public static final int announce_info_time = 2131953528;

    public static final int announce_info_unread_count = 2131953529;

    public static final int announce_text = 2131953530;

    public static final int answer_hint_layout_stub = 2131953824;

    public static final int apb_add = 2131952673;

    public static final int apply_text_editor = 2131954696;

    public static final int arrow = 2131951932;

    public static final int arrow_group_nick = 2131954676;

    public static final int arrow_group_upgrade = 2131954661;

    public static final int async = 2131951962;

    public static final int atv_alert = 2131952677;

    public static final int auto = 2131951863;

    public static final int auto_trans_setting_toggle = 2131952883;

    public static final int av_arrow = 2131952681;

    public static final int avaiv_right_person_icon = 2131956403;

    public static final int avatar = 2131952703;

    public static final int avatar_icon = 2131955101;

    public static final int avatar_image = 2131951919;

    public static final int avatar_preview = 2131954697;

    public static final int avatar_user_icon = 2131955558;

    public static final int back = 2131955050;

    public static final int back_btn = 2131953494;

    public static final int back_button_tv = 2131955920;

    public static final int back_layout = 2131951675;

    public static final int background = 2131953174;

    public static final int banner = 2131954708;

    public static final int barrier = 2131951820;

    public static final int baseline = 2131951959;

    public static final int beginning = 2131951936;

    public static final int bg_view = 2131956131;

    public static final int bill_banner_root = 2131954749;

    public static final int bill_detail = 2131954753;

    public static final int bill_detail_name_des = 2131954756;

    public static final int bill_detail_name_des_pre = 2131954755;

    public static final int bill_detail_name_des_suf = 2131954757;

    public static final int bill_detail_summary = 2131954754;

    public static final int bill_detail_title = 2131954759;

    public static final int bill_detail_total_remain = 2131954758;

    public static final int bill_pay_now = 2131954760;

    public static final int bill_sender = 2131954750;

    public static final int bill_sender_avatar = 2131954751;

    public static final int bill_sender_tips = 2131954752;

    public static final int bl_hide_conv_guide_layout = 2131955780;

    public static final int black_layout = 2131953512;

    public static final int blocking = 2131951963;

    public static final int blue = 2131951944;

    public static final int blue_linear = 2131951920;

    public static final int blue_main = 2131951921;

    public static final int blue_support = 2131951922;

    public static final int body = 2131955510;

    public static final int border = 2131956152;

    public static final int border_img = 2131956153;

    public static final int border_list = 2131956155;

    public static final int border_style_dash_dot = 2131955861;

    public static final int border_style_dash_dot_dot = 2131955859;

    public static final int border_style_dash_dot_dot_iv = 2131955860;

    public static final int border_style_dash_dot_iv = 2131955862;

    public static final int border_style_dashed = 2131955863;

    public static final int border_style_dashed_iv = 2131955864;

    public static final int border_style_dotted = 2131955857;

    public static final int border_style_dotted_iv = 2131955858;

    public static final int border_style_double = 2131955879;

    public static final int border_style_double_iv = 2131955880;

    public static final int border_style_hair = 2131955855;

    public static final int border_style_hair_iv = 2131955856;

    public static final int border_style_medium = 2131955875;

    public static final int border_style_medium_dash_dot = 2131955871;

    public static final int border_style_medium_dash_dot_dot = 2131955867;

    public static final int border_style_medium_dash_dot_dot_iv = 2131955868;

    public static final int border_style_medium_dash_dot_iv = 2131955872;

    public static final int border_style_medium_dashed = 2131955873;

    public static final int border_style_medium_dashed_iv = 2131955874;

    public static final int border_style_medium_iv = 2131955876;

    public static final int border_style_slanted_dash_dot = 2131955869;

    public static final int border_style_slanted_dash_dot_iv = 2131955870;

    public static final int border_style_sub_panel_ll = 2131955854;

    public static final int border_style_thick = 2131955877;

    public static final int border_style_thick_iv = 2131955878;

    public static final int border_style_thin = 2131955865;

    public static final int border_style_thin_iv = 2131955866;

    public static final int bottom = 2131951793;

    public static final int bottom_avatar = 2131954703;

    public static final int bottom_avatar_select = 2131954704;

    public static final int bottom_bar = 2131956062;

    public static final int bottom_bar_container = 2131956070;

    public static final int bottom_container = 2131952978;

    public static final int bottom_cut = 2131956019;

    public static final int bottom_divider = 2131952657;

    public static final int bottom_edit = 2131956018;

    public static final int bottom_filter = 2131956016;

    public static final int bottom_goods = 2131956020;

    public static final int bottom_image = 2131956029;

    public static final int bottom_left_tip = 2131954403;

    public static final int bottom_line = 2131952893;

    public static final int bottom_right_tip = 2131954404;

    public static final int bottom_sticker = 2131956017;

    public static final int bottom_tag = 2131956021;

    public static final int bottom_title = 2131956159;

    public static final int bottom_to_top = 2131951971;

    public static final int bt_clear = 2131952678;

    public static final int btnClose = 2131956223;

    public static final int btn_action = 2131956299;

    public static final int btn_add_robot_next = 2131952869;

    public static final int btn_add_session = 2131954486;

    public static final int btn_add_to_group = 2131953186;

    public static final int btn_app_log;

    public static final int btn_apply = 2131952965;

    public static final int btn_attention = 2131954921;

    public static final int btn_back = 2131952902;

    public static final int btn_cancel = 2131952087;

    public static final int btn_card_action_01 = 2131953851;

    public static final int btn_card_action_02 = 2131953853;

    public static final int btn_check = 2131952713;

    public static final int btn_clear;

    public static final int btn_close_card = 2131953846;

    public static final int btn_complete = 2131956154;

    public static final int btn_confirm = 2131955340;

    public static final int btn_continue_scan = 2131954529;

    public static final int btn_create = 2131953011;

    public static final int btn_create_burn_chat = 2131954512;

    public static final int btn_crash_log;

    public static final int btn_decrypt_message = 2131953116;

    public static final int btn_delete_last_clip = 2131956323;

    public static final int btn_divider = 2131954035;

    public static final int btn_done = 2131954521;

    public static final int btn_download_emotion = 2131954982;

    public static final int btn_edit = 2131954526;

    public static final int btn_edit_apply = 2131955434;

    public static final int btn_edit_cancel = 2131955432;

    public static final int btn_edit_font_default = 2131956420;

    public static final int btn_edit_font_monospace = 2131956421;

    public static final int btn_empty_action = 2131956543;

    public static final int btn_env;

    public static final int btn_exit = 2131955488;

    public static final int btn_face = 2131955248;

    public static final int btn_fast = 2131956216;

    public static final int btn_fastest = 2131956217;

    public static final int btn_finish_select = 2131955286;

    public static final int btn_get_userId;

    public static final int btn_horizontal_headerline = 2131953893;

    public static final int btn_join_group = 2131955206;

    public static final int btn_layout = 2131953509;

    public static final int btn_left = 2131954034;

    public static final int btn_left_text = 2131953467;

    public static final int btn_link;

    public static final int btn_load_message = 2131953114;

    public static final int btn_log;

    public static final int btn_net;

    public static final int btn_normal = 2131956215;

    public static final int btn_ok = 2131952833;

    public static final int btn_play_pause = 2131956570;

    public static final int btn_preview_back = 2131955430;

    public static final int btn_preview_done = 2131955429;

    public static final int btn_recommend_feedback = 2131954469;

    public static final int btn_record = 2131956207;

    public static final int btn_record_animated = 2131951676;

    public static final int btn_record_bg = 2131951677;

    public static final int btn_remove_admin = 2131955226;

    public static final int btn_remove_emotion = 2131954983;

    public static final int btn_remove_item = 2131955916;

    public static final int btn_right = 2131954036;

    public static final int btn_right_text = 2131953468;

    public static final int btn_robot_webhook_copy = 2131955336;

    public static final int btn_save = 2131952115;

    public static final int btn_save_space = 2131954530;

    public static final int btn_selected = 2131954550;

    public static final int btn_selected_clickable_area = 2131954551;

    public static final int btn_send = 2131953134;

    public static final int btn_send_origin = 2131954549;

    public static final int btn_send_origin_clickable_area = 2131954547;

    public static final int btn_session_hide = 2131955831;

    public static final int btn_share_material_save = 2131955986;

    public static final int btn_share_publish = 2131955985;

    public static final int btn_shoot = 2131954535;

    public static final int btn_single_action = 2131954457;

    public static final int btn_slow = 2131956214;

    public static final int btn_slowest = 2131956213;

    public static final int btn_start_chat = 2131953547;

    public static final int btn_sure = 2131954604;

    public static final int btn_taopai_share_confirm_cover = 2131956000;

    public static final int btn_taopai_share_confirm_tags = 2131956012;

    public static final int btn_taopai_share_result_confirm_share_result = 2131955997;

    public static final int btn_to_see_space = 2131954533;

    public static final int btn_toggle_flash = 2131951678;

    public static final int btn_translate_setting = 2131955400;

    public static final int btn_translate_setting_from = 2131955401;

    public static final int btn_translate_setting_to = 2131955402;

    public static final int btn_voice_record = 2131955250;

    public static final int btn_voice_switcher = 2131955246;

    public static final int btngroup_taopai_goods_list_bottom_btn = 2131956231;

    public static final int bubble_btn = 2131951679;

    public static final int bubble_btns_layout = 2131953808;

    public static final int bubble_btns_recycler_view = 2131953809;

    public static final int buid_id;

    public static final int burn_chat_header_text = 2131953594;

    public static final int burn_chat_list_empty_info_btn = 2131954513;
  }

  /**
   * Layout identifiers. Two kinds of field are mixed here. Most carry a literal and are
   * compile-time constants. activity_webview and the debug_ group are blank finals, assigned in
   * the static block at the end of the class. Across the whole class, values strictly increase in
   * declaration order but are not contiguous. For example, 2130968928 is followed by 2130969178,
   * and 2130969961 by 2130969968. So no identifier can be derived by adding an offset to its
   * neighbour.
   */
  public static final class LayoutIds {
    /**
     * Blank final, so this is not a constant expression. It cannot be used as a switch case label
     * or an annotation value, and callers read the field at run time instead of having the number
     * copied into their own code. The first such read initializes LayoutIds and runs the static
     * block. Reading a literal-initialized field such as taopai_player does not trigger that
     * initialization.
     */
    public static final int activity_webview;

    public static final int debug_activity_error_detail_layout;

    public static final int debug_activity_trace_layout;

    public static final int debug_fragment_error_monitor_list;

    public static final int debug_fragment_network_monitor_detail;

    public static final int debug_fragment_network_monitor_list;

    public static final int debug_item_network_list;

    public static final int debug_locat;

    public static final int debug_view_log_trace;

    public static final int debug_view_network_request;

    public static final int debug_window;

    /**
     * From here to the end of the field list, every entry is a compile-time constant again.
     * Editing any of these values requires recompiling every class that uses them, or those
     * classes keep the old number.
     */
    public static final int taopai_onion_nick_confirm_gragment = 2130969912;

    public static final int taopai_option_dialog_container = 2130969913;

    public static final int taopai_option_dialog_item = 2130969914;

    public static final int taopai_paster_content = 2130969915;

    public static final int taopai_paster_grid = 2130969916;

    public static final int taopai_paster_item = 2130969917;

    public static final int taopai_picker_file_manger = 2130969918;

    public static final int taopai_player = 2130969919;

    public static final int taopai_player2 = 2130969920;

    public static final int taopai_pose_photo_edit_border_item = 2130969921;

    public static final int taopai_pose_photo_edit_fragment = 2130969922;

    public static final int taopai_progress_dialog = 2130969923;

    public static final int taopai_publish_activity_main = 2130969924;

    public static final int taopai_qn_templete_view = 2130969925;

    public static final int taopai_qna_activity = 2130969926;

    public static final int taopai_record_beauty_filter = 2130969927;

    public static final int taopai_record_face_beauty = 2130969928;

    public static final int taopai_record_filter = 2130969929;

    public static final int taopai_record_paster = 2130969930;

    public static final int taopai_record_pop_beauty = 2130969931;

    public static final int taopai_recorder_hud = 2130969932;

    public static final int taopai_segment_author_item = 2130969933;

    public static final int taopai_segment_item = 2130969934;

    public static final int taopai_select_music_activity = 2130969935;

    public static final int taopai_select_other_music_activity = 2130969936;

    public static final int taopai_share_bindgoods = 2130969937;

    public static final int taopai_size_selector = 2130969938;

    public static final int taopai_social_activity_video_preview = 2130969939;

    public static final int taopai_social_follow_template_fragment = 2130969940;

    public static final int taopai_social_follow_template_item = 2130969941;

    public static final int taopai_social_recorder_hud_v2 = 2130969942;

    public static final int taopai_social_recorder_video_activity_v2 = 2130969943;

    public static final int taopai_social_segment_item = 2130969944;

    public static final int taopai_taopai_tag_edit_main = 2130969945;

    public static final int taopai_template_activity_home = 2130969946;

    public static final int taopai_template_edit_tag_container = 2130969947;

    public static final int taopai_template_edit_tag_item = 2130969948;

    public static final int taopai_ugc_native_view = 2130969949;

    public static final int taopai_uni_publish_media_item = 2130969950;

    public static final int taopai_unipublish_normal_item = 2130969951;

    public static final int taopai_view_clip_select_clip_area = 2130969952;

    public static final int taopai_view_clip_select_clip_area_overlay = 2130969953;

    public static final int taopai_view_loading = 2130969954;

    public static final int taopai_view_progress_loading = 2130969955;

    public static final int taopai_view_share_tag_item_title = 2130969956;

    public static final int taopai_weex_root = 2130969957;

    public static final int taopai_weex_upload_progress = 2130969958;

    public static final int taorecorder_activity_recorder_fullscreen = 2130969959;

    public static final int taorecorder_dialog_layout = 2130969960;

    public static final int taorecorder_uik_circular_progress = 2130969961;

    public static final int text_tip_dialog = 2130969968;

    public static final int three_avatar_view_large = 2130969969;

    public static final int toolbar_cell_item = 2130969986;

    public static final int toolbar_cell_style_item = 2130969987;

    public static final int toolbar_item_layout = 2130969988;

    public static final int topic_emotion_footer_view = 2130969990;

    public static final int topic_emotion_grid_item = 2130969991;

    public static final int topic_emotion_pager_item = 2130969992;

    public static final int topic_emotion_pagerstrip_item = 2130969993;

    public static final int topic_emotion_search_hotwords_item = 2130969994;

    public static final int tp_draft_item = 2130969995;

    public static final int tp_draft_list = 2130969996;

    public static final int tp_edit_cut_fragment = 2130969997;

    public static final int tp_edit_effect_fragment = 2130969998;

    public static final int tp_edit_filter_fragment = 2130969999;

    public static final int tp_edit_font_edit_layout = 2130970000;

    public static final int tp_edit_font_fragment = 2130970001;

    public static final int tp_edit_font_input_panel = 2130970002;

    public static final int tp_edit_indicator = 2130970003;

    public static final int tp_edit_music_fragment = 2130970004;

    public static final int tp_location_item = 2130970005;

    public static final int tp_location_item_footer = 2130970006;

    public static final int tp_location_item_no_option = 2130970007;

    public static final int tp_merge_video_layout = 2130970008;

    public static final int tp_music_info = 2130970009;

    public static final int tp_parent_fragment = 2130970010;

    public static final int tp_record_qan_stub_layout = 2130970011;

    public static final int tp_recorder_video_activity = 2130970012;

    public static final int tp_recorder_video_setting_container = 2130970013;

    public static final int tp_recorder_video_timeline = 2130970014;

    public static final int tp_template_list_item = 2130970015;

    public static final int tv_avatar = 2130970016;

    public static final int two_split_operations_view = 2130970017;

    public static final int ui_common_base_ui_activity = 2130970018;

    public static final int ui_common_base_ui_overlay_activity = 2130970019;

    public static final int ui_private_util_tab_fixed_layout = 2130970020;

    public static final int ui_private_util_tab_scrollable_content_layout = 2130970021;

    public static final int ui_private_util_tab_scrollable_framework_layout = 2130970022;

    public static final int uidic_forms_button_item = 2130970023;

    public static final int uidic_forms_tip_item = 2130970024;

    public static final int uidic_forms_tip_link_item = 2130970025;

    public static final int uidic_forms_toggle_item = 2130970026;

    public static final int uik_choice_divider = 2130970027;

    public static final int uik_image_save_choice = 2130970028;

    public static final int uik_image_save_dialog = 2130970029;

    public static final int unipublish_bottom_gradient_orange_btn = 2130970030;

    public static final int unipublish_input_recommend_item = 2130970031;

    public static final int update_notification = 2130970032;

    public static final int upgrade_dlg_pager = 2130970033;

    public static final int video_player_controller = 2130970034;

    public static final int view_business_list_header = 2130970036;

    public static final int view_chat_detail_item = 2130970037;

    public static final int view_chat_detail_item_biz_namecard = 2130970038;

    public static final int view_chat_detail_item_image = 2130970039;

    public static final int view_chat_detail_item_mutil = 2130970040;

    public static final int view_chat_detail_item_namecard = 2130970041;

    public static final int view_chat_detail_item_space_file = 2130970042;

    public static final int view_chat_detail_item_text = 2130970043;

    public static final int view_chat_detail_time_split = 2130970044;

    public static final int view_circle_fill_icon = 2130970046;

    public static final int view_combine_praise_item = 2130970047;

    public static final int view_conversation_robot_item = 2130970051;

    public static final int view_conversation_setting_name = 2130970052;

    public static final int view_conversation_setting_robot = 2130970053;

    public static final int view_filter_layout = 2130970056;

    public static final int view_header_group_cooperative_org = 2130970057;

    public static final int view_market_robot_item = 2130970058;

    public static final int view_member_list_item = 2130970059;

    public static final int view_message_screenshot = 2130970060;

    public static final int view_rimet_contact_empty = 2130970062;

    public static final int view_rimet_list_empty = 2130970063;

    public static final int view_rimet_list_empty_v2 = 2130970064;

    public static final int view_topic_emotion = 2130970069;

    public static final int view_topic_interaction = 2130970070;

    public static final int voice_play_view = 2130970072;

    public static final int voice_record_view = 2130970073;

    public static final int widget_setup_edit_view = 2130970075;

    static {
      // Runs exactly once, during class initialization, before any of these blank finals can be
      // observed. Each of them must be assigned exactly once along this block, or compilation
      // fails. A second assignment is also rejected. None of the assignments reads another field,
      // so their order has no effect on the resulting values.
      activity_webview = 2130968928;
      debug_activity_error_detail_layout = 2130969178;
      debug_activity_trace_layout = 2130969179;
      debug_fragment_error_monitor_list = 2130969181;
      debug_fragment_network_monitor_detail = 2130969182;
      debug_fragment_network_monitor_list = 2130969183;
      debug_item_network_list = 2130969184;
      debug_locat = 2130969185;
      debug_view_log_trace = 2130969186;
      debug_view_network_request = 2130969188;
      debug_window = 2130969189;
    }
  }
}
