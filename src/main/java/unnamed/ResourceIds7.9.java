package unnamed;

/**
 * Holds resource ids as plain int constants in two nested groups: layouts and strings. Each field
 * is a static final int with a literal value. Java treats such a field as a compile-time constant
 * and copies its value into every class that reads it. If a value here changes, every class that
 * uses it must be recompiled, or it keeps the old number.
 */
public final class ResourceIds7 {

    /**
     * Layout ids. Every initialized value in this group shares the same high 16 bits, 0x7F04, and
     * only the low 16 bits vary. They run from 0x0089 up to 0x01B5. In declaration order the
     * initialized values strictly increase, so no two of them are equal.
     */
    public static final class LayoutIds {

        /**
         * Worked number: 2130968713 is 0x7F040089, so the low half is 0x0089, which is 137. The
         * next line, 2130968714, is 0x7F04008A. Within this first run of names, each value is
         * exactly one more than the one above it.
         */
        public static final int _ui_ads_view_layout = 2130968713;
        public static final int _ui_private_action_sheet_item_layout = 2130968714;
        public static final int _ui_private_button_text_layout = 2130968715;
        public static final int _ui_private_drop_menu_item = 2130968716;
        public static final int _ui_private_dtlist_base_item_left_selector_layout = 2130968717;
        public static final int _ui_private_empty_view = 2130968718;
        public static final int _ui_private_form_control_segment_layout = 2130968719;
        public static final int _ui_private_form_control_switch_layout = 2130968720;
        public static final int _ui_private_form_file_annex_item_layout = 2130968721;
        public static final int _ui_private_form_file_annex_layout = 2130968722;
        public static final int _ui_private_form_image_photo_layout = 2130968723;
        public static final int _ui_private_form_input_multi_line_layout = 2130968724;
        public static final int _ui_private_form_input_single_line_layout = 2130968725;
        public static final int _ui_private_form_select_contact_layout = 2130968726;
        public static final int _ui_private_form_select_text_layout = 2130968727;
        public static final int _ui_private_input_panel_voice_item_layout = 2130968728;
        public static final int _ui_private_input_voice_panel_layout = 2130968729;
        public static final int _ui_private_list_action_adsview = 2130968730;
        public static final int _ui_private_list_action_arrow = 2130968731;
        public static final int _ui_private_list_action_button = 2130968732;
        public static final int _ui_private_list_action_icon = 2130968733;
        public static final int _ui_private_list_action_switcher = 2130968734;
        public static final int _ui_private_list_content = 2130968735;
        public static final int _ui_private_list_content_avatar = 2130968736;
        public static final int _ui_private_list_double_arrow = 2130968737;
        public static final int _ui_private_list_double_selector = 2130968738;
        public static final int _ui_private_list_double_switch = 2130968739;
        public static final int _ui_private_list_single_arrow = 2130968740;
        public static final int _ui_private_list_single_selector = 2130968741;
        public static final int _ui_private_list_single_switch = 2130968742;
        public static final int _ui_private_notice_bar_layout = 2130968743;
        public static final int _ui_private_progess_button_text_layout = 2130968744;
        public static final int _ui_private_toast_layout = 2130968745;
        public static final int _ui_private_util_image_avatar_item_small_layout = 2130968746;
        public static final int _ui_private_util_image_photo_item_layout = 2130968747;
        public static final int _ui_pull_refresh_layout_header_with_sanduo = 2130968748;

        /**
         * The values jump here from 2130968748 (0x7F0400AC) to 2130968757 (0x7F0400B5), a gap of
         * 9. No field in this group holds a value in between. Code should never compute a layout
         * id as a neighbour's id plus an offset. It should always name the field.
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
         * More gaps follow from here on, for example 2130968784 to 2130968786 and 2130968839 to
         * 2130968850. Values still increase, but not by a fixed step.
         */
        public static final int act_album_header = 2130968786;
        public static final int actbar_button = 2130968788;
        public static final int actbar_custom_img_view = 2130968789;
        public static final int actbar_icon = 2130968790;
        public static final int actbar_textview = 2130968791;
        public static final int action_bar_back_dark = 2130968792;
        public static final int action_bar_back_light = 2130968793;
        public static final int action_bar_layout = 2130968794;
        public static final int activity_account_security;
        public static final int activity_activation;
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
        public static final int activity_bar_content_layout = 2130968813;
        public static final int activity_barcode_rec = 2130968814;
        public static final int activity_business_list = 2130968816;
        public static final int activity_business_list_all = 2130968817;
        public static final int activity_change_password;
        public static final int activity_change_phone;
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
        public static final int activity_device_reset_confirm_layout;
        public static final int activity_device_reset_sms_confirm_layout;
        public static final int activity_device_reset_sms_verify_layout;
        public static final int activity_expand_msg = 2130968867;
        public static final int activity_find_password;
        public static final int activity_find_password_by_admin;
        public static final int activity_fingerprint_verify = 2130968870;
        public static final int activity_forget_password;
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
        public static final int activity_login;
        public static final int activity_message_recipients_select = 2130968892;
        public static final int activity_modify_group_nick = 2130968894;
        public static final int activity_msg_forward = 2130968895;
        public static final int activity_msg_forward_header = 2130968896;
        public static final int activity_new_phone;
        public static final int activity_new_unread_members = 2130968899;
        public static final int activity_new_unread_members_header = 2130968900;
        public static final int activity_parent_conversation_setting = 2130968903;
        public static final int activity_pattern_lock = 2130968904;
        public static final int activity_permission = 2130968906;
        public static final int activity_pic_list = 2130968907;
        public static final int activity_public_conversation_settings = 2130968909;
        public static final int activity_recruitment_security_setting = 2130968910;
        public static final int activity_reset_pwd_by_phone;
        public static final int activity_robot_middle = 2130968912;
        public static final int activity_robot_setting = 2130968913;
        public static final int activity_similar_group = 2130968918;
        public static final int activity_single_chat_conversation_setting = 2130968919;
        public static final int activity_unread_members = 2130968922;
        public static final int activity_video_player = 2130968925;
        public static final int activity_video_player_v2 = 2130968926;
        public static final int activity_with_actionbar_layout = 2130968929;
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
        public static final int border_pwd_input = 2130968952;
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
        public static final int chatting_item_from = 2130969013;
    }

    /**
     * String ids. Every value in this group shares the high 16 bits 0x7F0B, and the low halves run
     * from 0x012D to 0x219F. Unlike the layout group, declaration order does not follow numeric
     * order. The fields are listed by name, and the values fall into two separate numeric bands.
     */
    public static final class StringIds {

        /**
         * Worked number: 2131433801 is 0x7F0B1949, so its low half is 6473. That puts it in the
         * upper band, together with most names starting with account_, tp_, uik_, upgrade and
         * vpn_.
         */
        public static final int account_change_phone = 2131433801;
        public static final int account_security = 2131433807;
        /**
         * 2131427629 is 0x7F0B012D, the smallest string value here, even though it is declared
         * third. Nothing should rely on the first or last declared field being the smallest or
         * largest id. Nothing should iterate over a numeric range between two of these fields
         * either.
         */
        public static final int cancel = 2131427629;
        public static final int change_password = 2131433863;
        public static final int change_phone_by_admin = 2131433865;
        public static final int enable_receive_sms_now = 2131434159;
        public static final int error_unknown = 2131434163;
        public static final int find_password = 2131434180;
        public static final int find_password_by_admin = 2131434181;
        public static final int get_phone_fail_retry_str = 2131434201;
        public static final int input_valid_password = 2131435270;
        public static final int logout = 2131435301;
        public static final int logout_tips = 2131435302;
        public static final int module_encryptutil_device_is_destroy = 2131435366;
        public static final int password_twice_input_error = 2131435447;
        public static final int resent_sms_code = 2131435499;
        public static final int reset_password_success = 2131435500;
        public static final int send_verfiy_code_fail_str = 2131435532;
        public static final int send_verify_code_success_str = 2131435533;
        public static final int set_login_pwd = 2131435539;
        public static final int set_new_pwd_title = 2131435540;
        public static final int set_pwd_title = 2131435542;
        public static final int sms_verify_fail_str = 2131435564;
        /**
         * The taorecorder_ values (2131429970 to 2131429973) belong to the lower band. They sit
         * numerically below the entries declared just above them, such as sms_verify_fail_str at
         * 2131435564.
         */
        public static final int taorecorder_camera_permission_deny = 2131429970;
        public static final int taorecorder_doing = 2131429971;
        public static final int taorecorder_notsupport = 2131429972;
        public static final int taorecorder_write_sdcard_permission_deny = 2131429973;
        /**
         * From here the names alternate between the two bands. text_too_long at 2131429502 and
         * this_week at 2131429673 are out of numeric order even with each other. The fields are
         * ordered by name alone.
         */
        public static final int text_too_long = 2131429502;
        public static final int this_week = 2131429673;
        public static final int thursday_shorthand = 2131429503;
        public static final int tip = 2131429504;
        public static final int tip_special = 2131429505;
        public static final int title_activity_settings = 2131429506;
        /**
         * title_add_staff (2131435767) and title_contact_select (2131435769) are in the upper
         * band. The title_ names around them, such as title_burn_chat_intro at 2131429507, are in
         * the lower band. A related prefix says nothing about which band an id falls in.
         */
        public static final int title_add_staff = 2131435767;
        public static final int title_burn_chat_intro = 2131429507;
        public static final int title_contact_select = 2131435769;
        public static final int title_user_profile = 2131429508;
        public static final int to_choose_conversation = 2131429509;
        public static final int todo = 2131435770;
        public static final int token_error_str = 2131435798;
        public static final int tp_action_tip_blink = 2131435801;
        public static final int tp_action_tip_eye_brow = 2131435802;
        public static final int tp_action_tip_nod_head = 2131435803;
        public static final int tp_action_tip_open_mouse = 2131435804;
        public static final int tp_beauty_skin = 2131435805;
        public static final int tp_beauty_skin_color = 2131435806;
        public static final int tp_common_cancel = 2131435807;
        public static final int tp_common_confirm = 2131435808;
        public static final int tp_draft_list_title = 2131435809;
        public static final int tp_edit_add_music = 2131435810;
        public static final int tp_edit_back_dialog_tips = 2131435811;
        public static final int tp_edit_cut = 2131435812;
        public static final int tp_edit_effect = 2131435813;
        public static final int tp_edit_filter = 2131435814;
        public static final int tp_edit_font = 2131435815;
        public static final int tp_edit_font_cancel = 2131435816;
        public static final int tp_edit_font_confirm = 2131435817;
        public static final int tp_edit_font_max_tips = 2131435818;
        public static final int tp_edit_font_not_enough_time_left = 2131435819;
        public static final int tp_edit_music = 2131435820;
        public static final int tp_edit_video_tag = 2131435821;
        public static final int tp_gohi_link_item = 2131435822;
        public static final int tp_gohi_link_item_no_result = 2131435823;
        public static final int tp_gohi_link_item_num = 2131435824;
        public static final int tp_gohi_share_submitted_error_tip = 2131435825;
        public static final int tp_goodslist_34mode_publish = 2131435826;
        public static final int tp_loaddata_error_tip = 2131435827;
        public static final int tp_music_confim = 2131435828;
        public static final int tp_music_tip = 2131435829;
        public static final int tp_music_type = 2131435830;
        public static final int tp_qan_first_tips = 2131435831;
        public static final int tp_qn_share_shop_tag_error = 2131435832;
        public static final int tp_qn_share_shop_tag_fail = 2131435833;
        public static final int tp_qn_share_shop_tag_tips = 2131435834;
        public static final int tp_qn_share_shop_tips = 2131435835;
        public static final int tp_record_qna_modify = 2131435836;
        public static final int tp_record_tag_select_tips = 2131435837;
        public static final int tp_recorder_speed_fast = 2131435838;
        public static final int tp_recorder_speed_fastest = 2131435839;
        public static final int tp_recorder_speed_normal = 2131435840;
        public static final int tp_recorder_speed_shift = 2131435841;
        public static final int tp_recorder_speed_slow = 2131435842;
        public static final int tp_recorder_speed_slowest = 2131435843;
        public static final int tp_share_bind_goods = 2131435844;
        public static final int tp_share_bind_goods_limit_end = 2131435845;
        public static final int tp_share_bind_goods_limit_pre = 2131435846;
        public static final int tp_share_editdetail_hint = 2131435847;
        public static final int tp_share_edittitle_hint = 2131435848;
        public static final int tp_share_edittitle_tip = 2131435849;
        public static final int tp_share_publish = 2131435850;
        public static final int tp_share_push_weitao_limit = 2131435851;
        public static final int tp_share_savefile = 2131435852;
        public static final int tp_share_submitt_no_item = 2131435853;
        public static final int tp_share_submitt_no_tag = 2131435854;
        public static final int tp_share_submitt_no_title = 2131435855;
        public static final int tp_support_by_beauty_camera = 2131435856;
        public static final int tp_template_detail_to_use_template = 2131435857;
        public static final int tp_template_quit_message = 2131435858;
        public static final int tp_template_video_exceed = 2131435859;
        public static final int tp_template_video_not_filmed = 2131435860;
        public static final int tp_template_video_not_tags = 2131435861;
        public static final int tp_topic_no_search_result = 2131435862;
        public static final int tp_topic_to_add = 2131435863;
        public static final int tp_upload_fail = 2131435864;
        public static final int tp_upload_retry = 2131435865;
        public static final int tp_uploading = 2131435866;
        public static final int tuesday_shorthand = 2131429510;
        public static final int uik_save_image = 2131435867;
        public static final int uik_save_image_fail = 2131435868;
        public static final int uik_save_image_fail_full = 2131435869;
        public static final int uik_save_image_fail_get = 2131435870;
        public static final int uik_save_image_success = 2131435871;
        public static final int uik_see_origin = 2131435872;
        public static final int unbind_use_operation = 2131435873;
        public static final int unipublish_default_action_bar_title = 2131435875;
        public static final int unipublish_default_edittext_hint = 2131435876;
        public static final int unique_tag = 2131435877;
        public static final int unitOrg = 2131435878;
        /**
         * The four unit_ ids are consecutive, 2131435879 to 2131435882. Their numeric order is
         * byte, gibi, kilo, mega, which is alphabetical and not by size. Code must not pick a unit
         * by adding a step count to unit_byte.
         */
        public static final int unit_byte = 2131435879;
        public static final int unit_gibi_byte = 2131435880;
        public static final int unit_kilo_byte = 2131435881;
        public static final int unit_mega_byte = 2131435882;
        /**
         * unknown_error (2131429674) and error_unknown (2131434163) are two distinct fields with
         * distinct values. Changing one does not affect the other.
         */
        public static final int unknown_error = 2131429674;
        public static final int unknown_upgrade_state = 2131435883;
        public static final int unread_count_mail_max_tip = 2131429511;
        public static final int unread_count_mail_normal_tip_format = 2131429512;
        public static final int unread_count_max_tip = 2131429513;
        public static final int unread_count_normal_tip_format = 2131429514;
        public static final int update = 2131429515;
        public static final int update_error = 2131429516;
        public static final int update_finish = 2131429517;
        public static final int update_network_fail = 2131429518;
        public static final int update_service_fail = 2131429519;
        public static final int update_str = 2131435885;
        public static final int update_title_error = 2131429520;
        public static final int updating = 2131429521;
        public static final int updating_conversation_title = 2131429522;
        public static final int updating_newest_app_str = 2131435886;
        public static final int upgrade = 2131435887;
        public static final int upgrade_exception = 2131435888;
        public static final int upgrade_less_than_interval = 2131435889;
        public static final int upgrade_release = 2131435890;
        public static final int user_active_result = 2131435895;
        public static final int user_favorite = 2131429523;
        public static final int verify_change_phone_fail = 2131435902;
        public static final int verify_login_psd_str = 2131435903;
        public static final int version_low = 2131429524;
        public static final int versions_update = 2131435904;
        public static final int video_meeting = 2131435906;
        public static final int video_play_error = 2131429525;
        /**
         * view_origin_pic and view_origin_pic_no_size (2131429675 and 2131429676) directly follow
         * unknown_error (2131429674) in value. They are declared far from it only because the
         * names sort differently.
         */
        public static final int view_origin_pic = 2131429675;
        public static final int view_origin_pic_no_size = 2131429676;
        public static final int voice_record_duration = 2131429526;
        public static final int voice_record_duration_long = 2131429527;
        public static final int voice_record_duration_short = 2131429528;
        public static final int voice_tips = 2131429529;
        public static final int voice_to_text_message = 2131429530;
        public static final int voice_translate_empty_content = 2131429531;
        public static final int voice_translate_loading_error = 2131429532;
        public static final int voice_translate_loading_tip = 2131429533;
        public static final int vpn_already_connect = 2131435907;
        public static final int vpn_connect = 2131435908;
        public static final int vpn_connect_fail = 2131435909;
        public static final int vpn_connected = 2131435910;
        public static final int vpn_connecting = 2131435911;
        public static final int vpn_disconnect_description = 2131435912;
        public static final int vpn_disconnect_title = 2131435913;
        public static final int vpn_go_connect = 2131435914;
        public static final int vpn_is_connecting = 2131435915;
        public static final int vpn_str = 2131435916;
        public static final int vpn_unconnected = 2131435917;
        public static final int wallpaper = 2131429534;
        public static final int warning_updating = 2131435918;
        public static final int water_logo = 2131429535;
        /**
         * wednesday_shorthand (2131429536) is in the lower band, like thursday_shorthand
         * (2131429503) and tuesday_shorthand (2131429510). Those three day names are not in
         * weekday order by value.
         */
        public static final int wednesday_shorthand = 2131429536;
        public static final int welcome_login_str = 2131435929;
        public static final int work_host_daily = 2131435930;
        public static final int work_host_online = 2131435931;
        public static final int wrong_arguments = 2131429537;
        /**
         * your_phone_num (2131435934) and your_phonenum_str (2131435935) differ only in
         * underscores and a suffix, but they are separate ids one apart. Reading the wrong one
         * compiles without error.
         */
        public static final int your_phone_num = 2131435934;
        public static final int your_phonenum_str = 2131435935;
    }
}
