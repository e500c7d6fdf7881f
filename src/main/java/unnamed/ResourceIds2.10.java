package unnamed;

/**
 * Holder for integer layout identifiers, grouped in nested classes by kind. Every field is static,
 * so callers read the values straight off the class and never need an instance.
 */
public final class ResourceIds2 {

    /**
     * Fields are ordered by name, and in every field with a value the number rises with that
     * order. No two fields share a value. Code that looks these values up, or uses them as switch
     * labels, relies on them being distinct. Two equal constants in one switch would stop the
     * switch from compiling.
     */
    public static final class LayoutIds {
        /**
         * Each initialized field is a compile-time constant, because it is static, final and set
         * from a literal. The compiler copies the number into every class that reads it. If a
         * value is changed here, every class that uses it has to be recompiled, or it keeps the
         * old number.
         */
        public static final int abc_action_bar_title_item = 2130968757;
        public static final int abc_action_bar_up_container = 2130968758;
        public static final int abc_action_menu_item_layout = 2130968759;
        public static final int abc_action_menu_layout = 2130968760;
        public static final int abc_action_mode_bar = 2130968761;
        public static final int abc_action_mode_close_item_material = 2130968762;
        public static final int abc_activity_chooser_view = 2130968763;
        public static final int abc_activity_chooser_view_list_item = 2130968764;
        public static final int abc_alert_dialog_button_bar_material = 2130968765;
        public static final int abc_alert_dialog_material = 2130968766;
        public static final int abc_alert_dialog_title_material = 2130968767;
        public static final int abc_cascading_menu_item_layout = 2130968768;
        public static final int abc_dialog_title_material = 2130968769;
        public static final int abc_expanded_menu_layout = 2130968770;
        public static final int abc_list_menu_item_checkbox = 2130968771;
        public static final int abc_list_menu_item_icon = 2130968772;
        public static final int abc_list_menu_item_layout = 2130968773;
        public static final int abc_list_menu_item_radio = 2130968774;
        public static final int abc_popup_menu_header_item_layout = 2130968775;
        public static final int abc_popup_menu_item_layout = 2130968776;
        public static final int abc_screen_content_include = 2130968777;
        public static final int abc_screen_simple = 2130968778;
        public static final int abc_screen_simple_overlay_action_mode = 2130968779;
        public static final int abc_screen_toolbar = 2130968780;
        public static final int abc_search_dropdown_item_icons_2line = 2130968781;
        public static final int abc_search_view = 2130968782;
        public static final int abc_select_dialog_material = 2130968783;
        public static final int abc_tooltip = 2130968784;
        /**
         * The values are not contiguous. 2130968785 falls between abc_tooltip (2130968784) and
         * this field (2130968786), and no field here holds it. Code must not find a neighbouring
         * layout by adding or subtracting 1.
         */
        public static final int act_album_header = 2130968786;
        public static final int actbar_button = 2130968788;
        public static final int actbar_custom_img_view = 2130968789;
        public static final int actbar_icon = 2130968790;
        public static final int actbar_textview = 2130968791;
        /**
         * Another gap: actbar_textview is 2130968791 and this field is 2130968798, so six numbers
         * in between are unassigned here. Looping over a numeric range of these values would pass
         * through numbers that name no field.
         */
        public static final int activity_add_robot = 2130968798;
        public static final int activity_add_robot_complete = 2130968799;
        public static final int activity_ai_trans_setting = 2130968800;
        public static final int activity_ai_trans_setting_language = 2130968801;
        public static final int activity_ai_trans_setting_show = 2130968802;
        public static final int activity_album = 2130968803;
        public static final int activity_album_preview = 2130968804;
        public static final int activity_ban_words = 2130968806;
        public static final int activity_ban_words_list_item_add_black = 2130968807;
        public static final int activity_ban_words_list_item_add_white = 2130968808;
        public static final int activity_ban_words_list_item_all_ban = 2130968809;
        public static final int activity_ban_words_list_item_black = 2130968810;
        public static final int activity_ban_words_list_item_tip = 2130968811;
        public static final int activity_ban_words_list_item_white = 2130968812;
        public static final int activity_barcode_rec = 2130968814;
        public static final int activity_business_list = 2130968816;
        public static final int activity_business_list_all = 2130968817;
        public static final int activity_channel_detail = 2130968822;
        public static final int activity_channel_list = 2130968823;
        public static final int activity_channel_session = 2130968824;
        public static final int activity_channel_setting = 2130968825;
        public static final int activity_chat_details = 2130968827;
        public static final int activity_chat_theme = 2130968830;
        public static final int activity_chat_theme_preview = 2130968831;
        public static final int activity_chat_theme_set = 2130968832;
        public static final int activity_choose_group_conversation = 2130968833;
        public static final int activity_comment_link = 2130968834;
        public static final int activity_confirm_create_conversation = 2130968839;
        public static final int activity_container = 2130968850;
        public static final int activity_conversation_owner_manager = 2130968851;
        public static final int activity_conversation_search = 2130968852;
        public static final int activity_conversation_search_filter = 2130968853;
        public static final int activity_dev_security_tool = 2130968856;
        public static final int activity_expand_msg = 2130968867;
        public static final int activity_gallery = 2130968872;
        public static final int activity_group_admin = 2130968873;
        public static final int activity_group_chat_member = 2130968874;
        public static final int activity_group_conversation = 2130968875;
        public static final int activity_group_conversation_new = 2130968876;
        public static final int activity_group_cooperative_org_select = 2130968877;
        public static final int activity_group_org_select = 2130968878;
        public static final int activity_group_type_select = 2130968879;
        public static final int activity_group_type_select_cell_layout = 2130968880;
        public static final int activity_join_group_confirm = 2130968883;
        public static final int activity_layout_at_me_list = 2130968884;
        public static final int activity_layout_doc_lens = 2130968885;
        public static final int activity_layout_member_shopping_settings = 2130968886;
        public static final int activity_message_recipients_select = 2130968892;
        public static final int activity_modify_group_nick = 2130968894;
        public static final int activity_msg_forward = 2130968895;
        public static final int activity_msg_forward_header = 2130968896;
        public static final int activity_new_unread_members = 2130968899;
        public static final int activity_new_unread_members_header = 2130968900;
        public static final int activity_parent_conversation_setting = 2130968903;
        public static final int activity_permission = 2130968906;
        public static final int activity_pic_list = 2130968907;
        public static final int activity_public_conversation_settings = 2130968909;
        public static final int activity_recruitment_security_setting = 2130968910;
        public static final int activity_robot_middle = 2130968912;
        public static final int activity_robot_setting = 2130968913;
        public static final int activity_similar_group = 2130968918;
        public static final int activity_single_chat_conversation_setting = 2130968919;
        public static final int activity_unread_members = 2130968922;
        public static final int activity_video_player = 2130968925;
        public static final int activity_video_player_v2 = 2130968926;
        public static final int activity_webview;
        /**
         * The step from activity_video_player_v2 (2130968926) to this field (2130968930) skips
         * three values. Ordering by name is the only pattern these numbers keep.
         */
        public static final int ads_blue_guide_layout = 2130968930;
        public static final int ads_dialog = 2130968931;
        public static final int ads_view_layout = 2130968932;
        public static final int ai_language_item_locale = 2130968933;
        public static final int album_photo_view = 2130968934;
        public static final int align_panel_layout = 2130968935;
        public static final int aliwx_photo_deal_activity_v1 = 2130968936;
        public static final int aliwx_photo_deal_activity_v2 = 2130968937;
        public static final int aliwx_photo_deal_commit_dialog_fragment = 2130968938;
        public static final int aliwx_photo_deal_edittext_action_layout = 2130968939;
        public static final int alm_list_footer_view = 2130968944;
        public static final int amount_view_layout = 2130968945;
        public static final int announce_detail = 2130968946;
        public static final int announce_edit = 2130968947;
        public static final int announce_popup_blue_guide = 2130968948;
        public static final int app_upgrade_dialog = 2130968949;
        public static final int box_approval_item = 2130968953;
        public static final int box_business_head = 2130968954;
        public static final int box_business_item = 2130968955;
        public static final int box_business_item_system = 2130968956;
        public static final int box_float_window_item = 2130968957;
        public static final int box_footer_loading_view = 2130968958;
        public static final int box_msg_forward = 2130968959;
        public static final int box_msg_fowward_item = 2130968960;
        public static final int box_work_item = 2130968961;
        public static final int box_work_item_origin = 2130968962;
        public static final int burn_chat_header_layout = 2130968963;
        public static final int burn_chat_intro_layout = 2130968964;
        public static final int burn_chat_optimize_header_layout = 2130968965;
        public static final int burn_chat_session_list = 2130968966;
        public static final int camera_activity = 2130968967;
        public static final int cell_layout_avatar = 2130968968;
        public static final int cell_layout_icon_left = 2130968969;
        public static final int cell_layout_icon_right = 2130968970;
        public static final int cell_layout_tablerow = 2130968971;
        public static final int cell_layout_text = 2130968972;
        public static final int cell_layout_toggle = 2130968973;
        public static final int channel_business_item = 2130968974;
        public static final int channel_detail_info_layout = 2130968975;
        public static final int channel_detail_notify_layout = 2130968976;
        public static final int channel_entry_item = 2130968977;
        public static final int channel_flow_view_layout = 2130968978;
        public static final int channel_info_header_layout = 2130968979;
        public static final int channel_padding_item = 2130968980;
        public static final int channel_session_own_channel_description_layout = 2130968981;
        public static final int channel_session_title_layout = 2130968982;
        public static final int channel_title_app_item = 2130968983;
        public static final int channel_title_business_item = 2130968984;
        public static final int chat_app_grid_item_place_holder = 2130968985;
        public static final int chat_float_dialog = 2130968988;
        public static final int chat_list_content = 2130968989;
        public static final int chat_list_content_v2 = 2130968990;
        public static final int chatting_education_top_entrance = 2130969004;
        public static final int chatting_item_bulb_and_feedback = 2130969005;
        public static final int chatting_item_calendar_card = 2130969006;
        public static final int chatting_item_card = 2130969007;
        public static final int chatting_item_card_remind = 2130969008;
        public static final int chatting_item_combine_praise = 2130969009;
        public static final int chatting_item_elegant_card = 2130969010;
        public static final int chatting_item_enterprise_redpackets_b2c = 2130969011;
        public static final int chatting_item_forward_elegant_card = 2130969012;
        /**
         * The from/to pairs are not a fixed distance apart, so one member of a pair cannot be
         * computed from the other. For example, chatting_item_from_file is 2130969029 and
         * chatting_item_to_file is 2130969098, 69 apart. chatting_item_from_text is 2130969051 and
         * chatting_item_to_text is 2130969123, 72 apart. Some names also exist on one side only:
         * chatting_item_to_interactive_card has no from counterpart here.
         */
        public static final int chatting_item_from = 2130969013;
        public static final int chatting_item_from_alipay_redpackets = 2130969014;
        public static final int chatting_item_from_announce = 2130969015;
        public static final int chatting_item_from_announce_ding = 2130969016;
        public static final int chatting_item_from_biz_namecard = 2130969017;
        public static final int chatting_item_from_common_video = 2130969018;
        public static final int chatting_item_from_conf_result = 2130969019;
        public static final int chatting_item_from_crm_link = 2130969020;
        public static final int chatting_item_from_custom_file = 2130969021;
        public static final int chatting_item_from_ding_card = 2130969022;
        public static final int chatting_item_from_encrpt_picture = 2130969023;
        public static final int chatting_item_from_encrypt_voice = 2130969024;
        public static final int chatting_item_from_encrypted_file = 2130969025;
        public static final int chatting_item_from_encrypted_file_v2 = 2130969026;
        public static final int chatting_item_from_enterprise_redpackets = 2130969027;
        public static final int chatting_item_from_festival_redpackets = 2130969028;
        public static final int chatting_item_from_file = 2130969029;
        public static final int chatting_item_from_file_link = 2130969030;
        public static final int chatting_item_from_file_v2 = 2130969031;
        public static final int chatting_item_from_forward_combine = 2130969032;
        public static final int chatting_item_from_gis = 2130969033;
        public static final int chatting_item_from_link = 2130969034;
        public static final int chatting_item_from_luckytime_plan = 2130969035;
        public static final int chatting_item_from_luckytime_remind = 2130969036;
        public static final int chatting_item_from_markdown_ex_bubble_btns = 2130969037;
        public static final int chatting_item_from_markdown_ex_text = 2130969038;
        public static final int chatting_item_from_markdown_text = 2130969039;
        public static final int chatting_item_from_namecard = 2130969040;
        public static final int chatting_item_from_normal_redpackets = 2130969041;
        public static final int chatting_item_from_picture = 2130969042;
        public static final int chatting_item_from_reply_msg = 2130969043;
        public static final int chatting_item_from_rich_text = 2130969044;
        public static final int chatting_item_from_space_picture = 2130969045;
        public static final int chatting_item_from_space_video = 2130969046;
        public static final int chatting_item_from_tao_coupon = 2130969047;
        public static final int chatting_item_from_tao_goods = 2130969048;
        public static final int chatting_item_from_tao_redpackage = 2130969049;
        public static final int chatting_item_from_tao_res = 2130969050;
        /**
         * Name and value have to be changed together. Any place that picks a layout by number,
         * instead of naming this field, breaks silently if the number moves while the name stays
         * the same.
         */
        public static final int chatting_item_from_text = 2130969051;
        public static final int chatting_item_from_text_ding = 2130969052;
        public static final int chatting_item_from_third_party = 2130969053;
        public static final int chatting_item_from_unknown = 2130969054;
        public static final int chatting_item_from_unknown_v2 = 2130969055;
        public static final int chatting_item_from_video = 2130969056;
        public static final int chatting_item_from_voice = 2130969057;
        public static final int chatting_item_from_voice_ding = 2130969058;
        public static final int chatting_item_greeting = 2130969059;
        public static final int chatting_item_group_activity_card = 2130969060;
        public static final int chatting_item_group_bill = 2130969061;
        public static final int chatting_item_job = 2130969062;
        public static final int chatting_item_link = 2130969063;
        public static final int chatting_item_live_card_record = 2130969064;
        public static final int chatting_item_markdown_btn = 2130969065;
        public static final int chatting_item_markdown_bubble_btn = 2130969066;
        public static final int chatting_item_markdown_ex_btns = 2130969067;
        public static final int chatting_item_markdown_from = 2130969068;
        public static final int chatting_item_markdown_no_avatar_card = 2130969069;
        public static final int chatting_item_markdown_to = 2130969070;
        public static final int chatting_item_multiple_link = 2130969071;
        public static final int chatting_item_new_ding_card = 2130969072;
        public static final int chatting_item_new_ding_card_v2_from = 2130969073;
        public static final int chatting_item_new_ding_card_v2_to = 2130969074;
        public static final int chatting_item_no_avatar_card = 2130969075;
        public static final int chatting_item_oa_ex_btns = 2130969076;
        public static final int chatting_item_recording_footer = 2130969077;
        public static final int chatting_item_resume = 2130969078;
        public static final int chatting_item_resume_auth = 2130969079;
        public static final int chatting_item_split_view = 2130969080;
        public static final int chatting_item_system = 2130969081;
        public static final int chatting_item_system_markdown = 2130969082;
        /**
         * This starts the to group, which follows the from group only because of alphabetical
         * order. The 2130969081 to 2130969083 step between chatting_item_system and this field is
         * an ordering effect and does not separate the two groups.
         */
        public static final int chatting_item_to = 2130969083;
        public static final int chatting_item_to_alipay_redpackets = 2130969084;
        public static final int chatting_item_to_announce = 2130969085;
        public static final int chatting_item_to_announce_ding = 2130969086;
        public static final int chatting_item_to_biz_namecard = 2130969087;
        public static final int chatting_item_to_common_video = 2130969088;
        public static final int chatting_item_to_conf_result = 2130969089;
        public static final int chatting_item_to_crm_link = 2130969090;
        public static final int chatting_item_to_custom_file = 2130969091;
        public static final int chatting_item_to_encrypt_picture = 2130969092;
        public static final int chatting_item_to_encrypt_voice = 2130969093;
        public static final int chatting_item_to_encrypted_file = 2130969094;
        public static final int chatting_item_to_encrypted_file_v2 = 2130969095;
        public static final int chatting_item_to_enterprise_redpackets = 2130969096;
        public static final int chatting_item_to_festival_redpackets = 2130969097;
        public static final int chatting_item_to_file = 2130969098;
        public static final int chatting_item_to_file_link = 2130969099;
        public static final int chatting_item_to_file_v2 = 2130969100;
        public static final int chatting_item_to_forward_combine = 2130969101;
        public static final int chatting_item_to_gis = 2130969102;
        public static final int chatting_item_to_interactive_card = 2130969103;
        public static final int chatting_item_to_link = 2130969104;
        public static final int chatting_item_to_luckytime_plan = 2130969105;
        public static final int chatting_item_to_luckytime_remind = 2130969106;
        public static final int chatting_item_to_markdown_ex_text = 2130969107;
        public static final int chatting_item_to_markdown_text = 2130969108;
        public static final int chatting_item_to_mini_app_markdown_text = 2130969109;
        public static final int chatting_item_to_namecard = 2130969110;
        public static final int chatting_item_to_normal_redpackets = 2130969111;
        public static final int chatting_item_to_picture = 2130969112;
        public static final int chatting_item_to_reply_msg = 2130969113;
        public static final int chatting_item_to_rich_text = 2130969114;
        public static final int chatting_item_to_rich_text_card = 2130969115;
        public static final int chatting_item_to_space_picture = 2130969116;
        public static final int chatting_item_to_space_video = 2130969117;
        public static final int chatting_item_to_status = 2130969118;
        public static final int chatting_item_to_tao_coupon = 2130969119;
        public static final int chatting_item_to_tao_goods = 2130969120;
        public static final int chatting_item_to_tao_redpackage = 2130969121;
        public static final int chatting_item_to_tao_res = 2130969122;
        public static final int chatting_item_to_text = 2130969123;
        public static final int chatting_item_to_text_ding = 2130969124;
        public static final int chatting_item_to_third_party = 2130969125;
        public static final int chatting_item_to_unknown = 2130969126;
        public static final int chatting_item_to_unknown_v2 = 2130969127;
        public static final int chatting_item_to_video = 2130969128;
        public static final int chatting_item_to_voice = 2130969129;
        public static final int chatting_item_to_voice_ding = 2130969130;
        public static final int chatting_recruitment_top_tips = 2130969131;
        public static final int chatting_small_link = 2130969132;
        public static final int color_selector_cell = 2130969133;
        public static final int color_selector_cell_container = 2130969134;
        public static final int common_action = 2130969138;
        /**
         * A large gap: common_action is 2130969138 and this field is 2130969166. Many numbers in
         * between have no field here, so the count of fields says nothing about how wide the value
         * range is.
         */
        public static final int conversation_links_list_footview = 2130969166;
        public static final int cropimage = 2130969167;
        public static final int cube_ptr_classic_default_header = 2130969168;
        public static final int cube_ptr_simple_loading = 2130969169;
        public static final int custom_dialog = 2130969170;
        public static final int custom_dialog_v2 = 2130969171;
        public static final int custom_dialog_v3 = 2130969172;
        public static final int custom_plugin_header_view = 2130969173;
        public static final int dd_empty_layout = 2130969177;
        public static final int debug_activity_error_detail_layout;
        public static final int debug_activity_trace_layout;
        /**
         * Unlike its neighbours, this debug field carries a value. Only the fields with an
         * initializer are compile-time constants that can be copied into other classes or used as
         * case labels.
         */
        public static final int debug_crash_file_list = 2130969180;
        public static final int debug_fragment_error_monitor_list;
        public static final int debug_fragment_network_monitor_detail;
        public static final int debug_fragment_network_monitor_list;
        public static final int debug_item_network_list;
        public static final int debug_locat;
        public static final int debug_view_log_trace;
        /**
         * Only fields set from a literal, like this one, can appear in a switch case. The debug
         * fields around it without an initializer cannot be used that way.
         */
        public static final int debug_view_network_detail_pager_title = 2130969187;
        public static final int debug_view_network_request;
        public static final int debug_window;
        /**
         * The design group begins at 2130969195 and runs without gaps to 2130969208, fourteen
         * consecutive values for fourteen fields. That run follows from alphabetical order alone,
         * so code should still name each field rather than count from the first.
         */
        public static final int design_bottom_navigation_item = 2130969195;
        public static final int design_bottom_sheet_dialog = 2130969196;
        public static final int design_layout_snackbar = 2130969197;
        public static final int design_layout_snackbar_include = 2130969198;
        public static final int design_layout_tab_icon = 2130969199;
        public static final int design_layout_tab_text = 2130969200;
        public static final int design_menu_item_action_area = 2130969201;
        public static final int design_navigation_item = 2130969202;
        public static final int design_navigation_item_header = 2130969203;
        public static final int design_navigation_item_separator = 2130969204;
        public static final int design_navigation_item_subheader = 2130969205;
        public static final int design_navigation_menu = 2130969206;
        public static final int design_navigation_menu_item = 2130969207;
        public static final int design_text_input_password_icon = 2130969208;
        public static final int dialog_big_text = 2130969211;
        public static final int dialog_custom_date_picker = 2130969212;
        public static final int dialog_edit = 2130969213;
        public static final int dialog_external_share_image = 2130969214;
        public static final int dialog_external_share_link = 2130969215;
        public static final int dialog_external_share_text = 2130969216;
        public static final int dialog_image_folder = 2130969217;
        public static final int dialog_message_later_remind = 2130969218;
        public static final int dialog_rating = 2130969223;
        public static final int dialog_scroll_text = 2130969224;
        public static final int dialog_select_date = 2130969225;
        public static final int dialog_select_date_time = 2130969226;
        public static final int dialog_select_items = 2130969227;
        public static final int dialog_share_emotion_package = 2130969228;
        /**
         * Another wide gap: dialog_share_emotion_package is 2130969228 and this field is
         * 2130969261. Ordering holds here, but nearness in value does not mean the layouts are
         * related.
         */
        public static final int dingding_timeline = 2130969261;
        public static final int dingtalkbase_emotion_list_item = 2130969262;
        public static final int doc_font_panel_layout = 2130969264;
        public static final int doc_home_activity = 2130969265;
        public static final int doc_view_keyboard = 2130969266;
        public static final int doc_webview_activity = 2130969267;
        public static final int doc_webview_popup_activity = 2130969268;
        public static final int drop_menu_item = 2130969271;
        public static final int dt_ads_view_layout = 2130969272;
        public static final int dtpulltorefreshlayout_header = 2130969273;
        public static final int dynamic_emotion_item = 2130969274;
        public static final int dynamic_emotion_view = 2130969275;
        public static final int email_action = 2130969300;
        public static final int emotion_detail_activity = 2130969301;
        public static final int emotion_detail_grid_item = 2130969302;
        public static final int emotion_download_record = 2130969303;
        public static final int emotion_fav = 2130969304;
        public static final int emotion_fav_item = 2130969305;
        public static final int emotion_footer_view = 2130969306;
        public static final int emotion_footer_view_v2 = 2130969307;
        public static final int emotion_grid_item = 2130969308;
        public static final int emotion_mine = 2130969309;
        public static final int emotion_mine_adjust_sequence = 2130969310;
        public static final int emotion_popupwindow_layout = 2130969311;
        public static final int emotion_preview = 2130969312;
        public static final int emotion_single_grid_item = 2130969313;
        public static final int emotion_store = 2130969314;
        public static final int empty_header_view = 2130969315;
        public static final int empty_work_layout = 2130969316;
        public static final int encrypt_chatting_item_from = 2130969317;
        public static final int encrypt_chatting_item_status = 2130969318;
        public static final int encrypt_chatting_item_to = 2130969319;
        public static final int encrypt_picture_chatting_item_from = 2130969320;
        public static final int filter_item_layout = 2130969322;
        public static final int filter_layout = 2130969323;
        public static final int float_weex_fragment_main = 2130969324;
        public static final int float_window_notify_type_general_remind_v3 = 2130969325;
        public static final int floating_toolbar_container_layout = 2130969326;
        public static final int floating_toolbar_item_layout = 2130969327;
        public static final int footer_loading_view = 2130969328;
        public static final int footer_svg_recommend_feedback = 2130969329;
        public static final int force_update_layout = 2130969330;
        public static final int forward_combine_to_task_tip = 2130969331;
        public static final int forward_session_item = 2130969332;
        public static final int four_avartar_view_large = 2130969333;
        /**
         * The fragment group skips values too. four_avartar_view_large is 2130969333 and this
         * field is 2130969336, so 2130969334 and 2130969335 are unassigned in this class.
         */
        public static final int fragment_category_session_empty = 2130969336;
        public static final int fragment_common_entrance_empty = 2130969338;
        public static final int fragment_conversation_members_empty_view = 2130969345;
        public static final int fragment_group_chat_member = 2130969346;
        public static final int fragment_group_conversation = 2130969347;
        public static final int fragment_group_robot = 2130969348;
        public static final int fragment_im_list = 2130969349;
        public static final int fragment_im_list_burn_chat_empty = 2130969350;
        public static final int fragment_im_list_default_empty = 2130969351;
        public static final int fragment_layout_browser = 2130969352;
        public static final int fragment_layout_doc_edit = 2130969353;
        public static final int fragment_layout_doc_preview = 2130969354;
        public static final int fragment_layout_doc_scan = 2130969355;
        public static final int fragment_layout_grid = 2130969356;
        public static final int fragment_layout_photo_browser = 2130969357;
        public static final int fragment_layout_picker = 2130969358;
        public static final int fragment_layout_picker2 = 2130969359;
        public static final int fragment_layout_preview = 2130969360;
        /**
         * This is the last and highest value in the class, 2130969361. Every initialized field
         * lies between 2130968757 and this number, and all of them fit in a positive int.
         */
        public static final int fragment_layout_preview2 = 2130969361;
    }
}
