package unnamed;

// Resource identifiers. The nested class lists drawable resource identifiers.
public final class ResourceIds7 {

    /**
     * Holds only int constants. Each is a compile-time constant, so javac copies its value into
     * every class that reads it. A changed value here reaches those callers only after they are
     * recompiled too. No two fields in this class share a value, so an id maps back to exactly one
     * name.
     */
    public static final class Drawable2 {
        /**
         * Values rise in the same order as the names, but with gaps. icon_eye_close is 2130840463
         * and the next field, icon_fight_emotion, is 2130840465. One id cannot be derived from
         * another by adding an offset; refer to each by its name.
         */
        public static final int icon_eye = 2130840462;
        public static final int icon_eye_close = 2130840463;
        public static final int icon_fight_emotion = 2130840465;
        public static final int icon_file_link = 2130840466;
        public static final int icon_fileshelper = 2130840467;
        public static final int icon_filter_selected = 2130840468;
        public static final int icon_focus = 2130840469;
        public static final int icon_font_right_arrow = 2130840471;
        public static final int icon_hair = 2130840472;
        public static final int icon_im_efficient_empty = 2130840473;
        public static final int icon_im_focus_pull_new = 2130840474;
        public static final int icon_medium = 2130840478;
        public static final int icon_medium_dash_dot = 2130840479;
        public static final int icon_medium_dash_dot_dot = 2130840480;
        public static final int icon_medium_dashed = 2130840481;
        public static final int icon_more_white = 2130840485;
        public static final int icon_no_conversation_list = 2130840486;
        public static final int icon_no_search_result = 2130840487;
        public static final int icon_none_data = 2130840488;
        /**
         * Three guide steps, numbered 1 to 3, with consecutive ids 2130840490 to 2130840492.
         * Unlike the pull_refresh frames, single-digit suffixes keep name order and step order the
         * same.
         */
        public static final int icon_one_box_guide_1 = 2130840490;
        public static final int icon_one_box_guide_2 = 2130840491;
        public static final int icon_one_box_guide_3 = 2130840492;
        public static final int icon_project_circle_entry = 2130840496;
        public static final int icon_right = 2130840498;
        public static final int icon_slanted_dash_dot = 2130840505;
        public static final int icon_support_choose_more = 2130840506;
        public static final int icon_thick = 2130840507;
        public static final int icon_thin = 2130840508;
        public static final int icon_time_period_arrow = 2130840509;
        public static final int icon_user_fingerprint = 2130840530;
        public static final int im_alert_dialog_item_bg = 2130840534;
        /**
         * The from and to constants differ in direction as well as in side: from pairs with right,
         * to pairs with left. Swapping the from and to prefixes does not swap right for left, so
         * check both parts of the name.
         */
        public static final int im_announce_ding_from_bg_right_normal = 2130840535;
        public static final int im_announce_ding_from_bg_right_pressed = 2130840536;
        public static final int im_announce_ding_to_bg_left_normal = 2130840537;
        public static final int im_announce_ding_to_bg_left_pressed = 2130840538;
        public static final int im_banner_bg = 2130840539;
        public static final int im_bg_corner_blue = 2130840540;
        public static final int im_bg_corner_bottom_white = 2130840541;
        public static final int im_bg_corner_white = 2130840542;
        public static final int im_bg_expand_msg_to_task_normal = 2130840543;
        public static final int im_bg_expand_msg_to_task_pressed = 2130840544;
        public static final int im_bg_expand_msg_to_task_selector = 2130840545;
        public static final int im_bg_guide_task_desc = 2130840546;
        public static final int im_bg_oval_white = 2130840547;
        public static final int im_bg_remove_members_item = 2130840548;
        public static final int im_bg_ring_red_dot = 2130840549;
        public static final int im_bg_stroke_corner_gray = 2130840550;
        public static final int im_blue_button_bg_nor = 2130840551;
        public static final int im_blue_button_bg_p = 2130840552;
        public static final int im_bottom_dot_blue = 2130840553;
        public static final int im_btn_bg = 2130840554;
        public static final int im_btn_disable = 2130840555;
        public static final int im_btn_next_disable = 2130840556;
        public static final int im_btn_next_focus = 2130840557;
        public static final int im_btn_next_normal = 2130840558;
        public static final int im_channel_session_empty_icon = 2130840559;
        public static final int im_chat_arrow_left = 2130840560;
        public static final int im_chat_conversation_icon_edt = 2130840561;
        public static final int im_chat_drop_remind_bg = 2130840562;
        public static final int im_chat_elegant_card_bg = 2130840563;
        public static final int im_chat_file_preview_overlay = 2130840564;
        public static final int im_chat_image_bg = 2130840565;
        public static final int im_chat_oa_buble_bg = 2130840566;
        public static final int im_chat_sys_bg = 2130840567;
        public static final int im_chat_sys_bg_common = 2130840568;
        public static final int im_chat_sys_gb_bg_common = 2130840569;
        public static final int im_chat_tips_bg = 2130840570;
        public static final int im_chat_video_arrow_left = 2130840571;
        public static final int im_chat_video_bg = 2130840572;
        /**
         * Normal and pressed states are separate constants. Here pressed happens to be normal plus
         * one (2130840573 and 2130840574). The gaps elsewhere in this class mean that step is not
         * a rule, so pick each state by name.
         */
        public static final int im_chatfrom_bg_normal = 2130840573;
        public static final int im_chatfrom_bg_pressed = 2130840574;
        public static final int im_chatto_bg_normal = 2130840575;
        public static final int im_chatto_bg_pressed = 2130840576;
        public static final int im_chatto_bubble_btn_bg_normal = 2130840577;
        public static final int im_chatto_bubble_btn_bg_pressed = 2130840578;
        public static final int im_common_blue_btn_bg = 2130840579;
        public static final int im_common_dialog_white_bg = 2130840580;
        public static final int im_common_grey_btn_bg = 2130840581;
        public static final int im_conversation_delete_icon = 2130840582;
        public static final int im_ding_card_tag_background = 2130840583;
        public static final int im_ding_card_v2_logo = 2130840584;
        /**
         * Same from/right and to/left pairing as the announce constants above, with their own ids
         * (2130840585 to 2130840589). They do not share values with the announce set.
         */
        public static final int im_ding_from_bg_right_normal = 2130840585;
        public static final int im_ding_from_bg_right_pressed = 2130840586;
        public static final int im_ding_remind = 2130840587;
        public static final int im_ding_to_bg_left_normal = 2130840588;
        public static final int im_ding_to_bg_left_pressed = 2130840589;
        public static final int im_dot_focused = 2130840590;
        public static final int im_dot_normal = 2130840591;
        public static final int im_drawable_wave_say_hello = 2130840592;
        public static final int im_emotion_seat = 2130840593;
        public static final int im_f2f_code_hint_bg = 2130840594;
        public static final int im_f2f_code_hint_gray = 2130840595;
        public static final int im_f2f_join_group_bg = 2130840596;
        public static final int im_f2f_keyboard_bg = 2130840597;
        public static final int im_f2f_keyboard_hover = 2130840598;
        public static final int im_f2f_keybroad_default = 2130840599;
        public static final int im_f2f_member_loading = 2130840600;
        public static final int im_fast_send_tips_bg = 2130840601;
        public static final int im_gmic_add_friend_bg = 2130840602;
        public static final int im_gray_button_bg_nor = 2130840603;
        public static final int im_gray_button_bg_p = 2130840604;
        public static final int im_ic_tao_card_coupon_bg = 2130840605;
        public static final int im_ic_tao_card_coupon_from = 2130840606;
        public static final int im_ic_tao_card_coupon_icon = 2130840607;
        public static final int im_ic_tao_card_red_package_from = 2130840608;
        public static final int im_ic_tao_card_redpackage = 2130840609;
        public static final int im_icon_certification = 2130840610;
        /**
         * Four variants differ only in the suffix: ch, en, jp and tw. They hold four distinct ids,
         * 2130840611 to 2130840614. Nothing here chooses one by locale; the caller must name the
         * one it wants.
         */
        public static final int im_icon_full_image_ch = 2130840611;
        public static final int im_icon_full_image_en = 2130840612;
        public static final int im_icon_full_image_jp = 2130840613;
        public static final int im_icon_full_image_tw = 2130840614;
        public static final int im_icon_gif_image = 2130840615;
        public static final int im_input_panel_edit_bg = 2130840616;
        public static final int im_menu_popup_item_background = 2130840617;
        public static final int im_menu_popup_item_pressed = 2130840618;
        public static final int im_orange_bg = 2130840619;
        public static final int im_pic_tips_bg = 2130840620;
        public static final int im_quick_bar_item_normal_background = 2130840621;
        public static final int im_quick_bar_item_press_background = 2130840622;
        public static final int im_quick_bar_item_tag_background = 2130840623;
        public static final int im_quick_reply_bar_item_background = 2130840624;
        public static final int im_quick_reply_item_background = 2130840625;
        public static final int im_quick_reply_item_normal_background = 2130840626;
        public static final int im_quick_reply_item_press_background = 2130840627;
        public static final int im_random_repackets_icon = 2130840628;
        public static final int im_random_repackets_icon_opened = 2130840629;
        public static final int im_recruit_online_tips_bg = 2130840630;
        public static final int im_recruit_session_mask_filter = 2130840631;
        public static final int im_recruitment_mask_bg = 2130840632;
        public static final int im_recruitment_mask_filter = 2130840633;
        public static final int im_redpackets_cover_bg = 2130840634;
        public static final int im_redpackets_small_icon = 2130840635;
        public static final int im_redpackets_system_icon = 2130840636;
        public static final int im_redpackets_vip_banner_bg = 2130840637;
        public static final int im_redpackets_vip_icon = 2130840638;
        public static final int im_reward_default_avatar = 2130840639;
        public static final int im_send_cancel_btn = 2130840640;
        public static final int im_send_cancel_hover = 2130840641;
        public static final int im_send_cancel_normal = 2130840642;
        public static final int im_session_default_empty = 2130840643;
        public static final int im_session_hide_bg = 2130840644;
        public static final int im_session_hide_icon = 2130840645;
        public static final int im_split_cover = 2130840646;
        public static final int im_split_line = 2130840647;
        public static final int im_ui_common_level3_button_bg = 2130840648;
        public static final int image_empty_tip = 2130840649;
        public static final int img_emotion_empty_retry = 2130840650;
        /**
         * input_panel_edit_bg is a different constant from im_input_panel_edit_bg above
         * (2130840653 against 2130840616). The prefix is part of the name, so the two are not
         * interchangeable.
         */
        public static final int input_panel_edit_bg = 2130840653;
        public static final int input_panel_voice_btn_bg = 2130840654;
        public static final int input_panel_voice_btn_normal = 2130840655;
        public static final int input_panel_voice_btn_pressed = 2130840656;
        public static final int input_safe_icon = 2130840657;
        public static final int input_smart_tip_bg = 2130840658;
        public static final int input_smart_tip_error_icon = 2130840659;
        public static final int inputpanel_ww_emotion_package = 2130840660;
        public static final int item_chat_toolbar_rounder_corners = 2130840664;
        public static final int item_one_box_bg = 2130840669;
        public static final int item_topic_interaction_from_background = 2130840670;
        public static final int item_topic_interaction_to_background = 2130840671;
        public static final int iv_at_all = 2130840672;
        /**
         * keybord_switch_to_menu, menu_switch_to_keybord and their variants use that spelling in
         * the names. A lookup by name string has to match it exactly.
         */
        public static final int keybord_switch_to_menu = 2130840673;
        public static final int keybord_switch_to_menu_normal = 2130840674;
        public static final int keybord_switch_to_menu_pressed = 2130840675;
        public static final int label_ellipsize = 2130840676;
        public static final int label_selector_radius_bottom = 2130840677;
        public static final int label_selector_radius_left = 2130840678;
        public static final int label_selector_radius_none = 2130840679;
        public static final int label_selector_radius_right = 2130840680;
        public static final int launch_page_bg = 2130840683;
        public static final int launch_welcome_logo = 2130840685;
        public static final int lf_ic_handle_center = 2130840690;
        public static final int lf_ic_handle_left = 2130840691;
        public static final int lf_ic_handle_right = 2130840692;
        public static final int lf_upload_overlay_black = 2130840693;
        public static final int lf_upload_overlay_trans = 2130840694;
        public static final int link_default_bg = 2130840703;
        public static final int list_item_common_selector = 2130840704;
        public static final int list_item_common_white_selector = 2130840705;
        public static final int list_top_item_common_selecor = 2130840706;
        public static final int logo_transparent_bg = 2130840709;
        public static final int luck_time_folded_packet = 2130840710;
        public static final int lucky_time_banner_alert_bg = 2130840711;
        public static final int lucky_time_banner_bg_img = 2130840712;
        public static final int lucky_time_banner_pick_bg = 2130840713;
        public static final int lucky_time_banner_remind_text_bg = 2130840714;
        public static final int lucky_time_banner_time_bg = 2130840715;
        public static final int lxt_emotion_package = 2130840716;
        public static final int mail_login_fail_back = 2130840717;
        public static final int mail_setting_icon = 2130840718;
        public static final int manage_group_encrypt_icon = 2130840719;
        public static final int manage_group_icon = 2130840720;
        public static final int markdown_action_divider = 2130840722;
        public static final int mcv_action_next = 2130840724;
        public static final int mcv_action_previous = 2130840725;
        public static final int member_container_rect_bg = 2130840727;
        public static final int member_session_empty = 2130840728;
        public static final int menu_dialog_bg = 2130840731;
        public static final int menu_help = 2130840733;
        public static final int menu_input_button_bg = 2130840734;
        public static final int menu_input_menu_button_bg = 2130840735;
        public static final int menu_overflow = 2130840742;
        /**
         * menu_overflow and menu_overflow_v2 are distinct constants, 2130840742 and 2130840743.
         * The _v2 suffix is only part of the name; nothing here links the two.
         */
        public static final int menu_overflow_v2 = 2130840743;
        public static final int menu_popup_background = 2130840744;
        public static final int menu_popup_scrollbar = 2130840745;
        public static final int menu_scale_red_dot = 2130840749;
        /**
         * Same normal and pressed pattern as the keybord_switch_to_menu group, in the other
         * direction. Each direction has its own base, normal and pressed ids, so toggling between
         * the two means naming both sets.
         */
        public static final int menu_switch_to_keybord = 2130840750;
        public static final int menu_switch_to_keybord_normal = 2130840751;
        public static final int menu_switch_to_keybord_pressed = 2130840752;
        public static final int message_count_remind = 2130840753;
        /**
         * Each action has three constants: the bare name, then _normal, then _press. The bare name
         * sorts first and so gets the lowest value. For delete these are 2130840754, 2130840755
         * and 2130840756. The bare constant is a third, distinct id, not an alias of either state.
         */
        public static final int message_more_icon_delete = 2130840754;
        public static final int message_more_icon_delete_normal = 2130840755;
        public static final int message_more_icon_delete_press = 2130840756;
        public static final int message_more_icon_fav = 2130840757;
        public static final int message_more_icon_fav_normal = 2130840758;
        public static final int message_more_icon_fav_press = 2130840759;
        public static final int message_more_icon_forward = 2130840760;
        public static final int message_more_icon_forward_normal = 2130840761;
        public static final int message_more_icon_forward_press = 2130840762;
        public static final int message_more_icon_mail = 2130840763;
        public static final int message_more_icon_mail_normal = 2130840764;
        public static final int message_more_icon_mail_press = 2130840765;
        public static final int message_more_icon_save = 2130840766;
        public static final int message_more_icon_save_normal = 2130840767;
        public static final int message_more_icon_save_press = 2130840768;
        public static final int message_more_icon_to_task = 2130840769;
        public static final int message_more_icon_to_task_normal = 2130840770;
        public static final int message_more_icon_to_task_press = 2130840771;
        public static final int message_remind = 2130840772;
        public static final int msg_chat_robot_icon = 2130840775;
        public static final int msg_confirm_none = 2130840776;
        /**
         * Each of these has a plain and a _new form. Both are kept, with distinct ids, and
         * choosing between them is left to the caller.
         */
        public static final int msg_confirm_none_new = 2130840777;
        public static final int msg_devices_from_pc = 2130840778;
        public static final int msg_select_location_mark = 2130840779;
        public static final int msg_tips_bg = 2130840780;
        public static final int msg_unconfirm_none = 2130840781;
        public static final int msg_unconfirm_none_new = 2130840782;
        public static final int mtrl_snackbar_background = 2130840783;
        public static final int mtrl_tabs_default_indicator = 2130840784;
        public static final int multi_card_bg = 2130840785;
        public static final int name_card_vip_badge = 2130840786;
        public static final int obvivex_app_icon_default = 2130840787;
        public static final int obvivex_back_btn_line = 2130840788;
        public static final int obvivex_back_icon_arrow = 2130840789;
        public static final int obvivex_btn_grey = 2130840790;
        public static final int obvivex_btn_grey_pressed = 2130840791;
        public static final int obvivex_btn_unregiste_selector = 2130840792;
        public static final int obvivex_close_sound = 2130840793;
        public static final int obvivex_contacts = 2130840794;
        public static final int obvivex_dialog_bg = 2130840795;
        public static final int obvivex_emm_select = 2130840796;
        public static final int obvivex_emm_unselect = 2130840797;
        public static final int obvivex_ic_enterprise_blue = 2130840798;
        public static final int obvivex_icon_divider = 2130840799;
        public static final int obvivex_lock_launcher = 2130840800;
        public static final int obvivex_mam_app_to_update_btn_selector = 2130840801;
        public static final int obvivex_message = 2130840802;
        public static final int obvivex_phone = 2130840803;
        public static final int obvivex_public_loading = 2130840804;
        public static final int obvivex_reg_btn_bg = 2130840805;
        public static final int obvivex_register_btn_disabled = 2130840806;
        public static final int obvivex_register_btn_normal = 2130840807;
        public static final int obvivex_register_btn_pressed = 2130840808;
        public static final int obvivex_register_input_bg = 2130840809;
        public static final int obvivex_register_logo = 2130840810;
        public static final int obvivex_reply_btn = 2130840811;
        public static final int obvivex_tab_btn_text_selector = 2130840812;
        public static final int obvivex_title_bg = 2130840813;
        public static final int obvivex_unistall_btn_bg = 2130840814;
        public static final int obvivex_unistall_btn_bg_pressed = 2130840815;
        public static final int obvivex_usage_stats_show = 2130840816;
        public static final int navigation_empty_icon = 2130840817;
        public static final int new_bg = 2130840818;
        public static final int new_chatfrom_bg = 2130840819;
        public static final int new_msg_active_tip_shadow = 2130840820;
        public static final int new_unread_list_item_bg = 2130840821;
        public static final int new_user_lifestyle_guide_close_icon = 2130840822;
        public static final int notification_action_background = 2130840837;
        public static final int notification_bg = 2130840838;
        public static final int notification_bg_low = 2130840839;
        public static final int notification_bg_low_normal = 2130840840;
        public static final int notification_bg_low_pressed = 2130840841;
        public static final int notification_bg_normal = 2130840842;
        public static final int notification_bg_normal_pressed = 2130840843;
        public static final int notification_call_icon_small = 2130840844;
        /**
         * Big and small forms are two separate constants, with ids 2130840846 and 2130840847.
         */
        public static final int notification_icon_background = 2130840845;
        public static final int notification_icon_big = 2130840846;
        public static final int notification_icon_small = 2130840847;
        /**
         * These two break the ascending run. notification_template_icon_bg is 2130841609 and its
         * low variant is 2130841610, while the neighbours are 2130840847 and 2130840848. A range
         * check that takes the first and last fields in name order as bounds would miss both.
         */
        public static final int notification_template_icon_bg = 2130841609;
        public static final int notification_template_icon_low_bg = 2130841610;
        public static final int notification_tile_bg = 2130840848;
        public static final int notify_panel_notification_icon_bg = 2130840849;
        public static final int num_circle = 2130840850;
        public static final int oa_app_border = 2130840851;
        public static final int oa_entry_icon_default = 2130840852;
        public static final int oa_entry_item_bg = 2130840853;
        /**
         * The trailing digit is part of the name as it stands. No other oa_red_dot constant
         * appears in this class.
         */
        public static final int oa_red_dot_3 = 2130840854;
        public static final int one_box_guide = 2130840856;
        public static final int one_box_view_empty_icon = 2130840857;
        public static final int onebox_subtitle_arrow = 2130840858;
        public static final int org_conv_icon = 2130840859;
        public static final int org_conv_icon_encrypt = 2130840860;
        public static final int org_conv_icon_tw = 2130840861;
        public static final int org_conv_icon_tw_encrypt = 2130840862;
        /**
         * The only org_create constant in this class.
         */
        public static final int org_create_remove = 2130840863;
        public static final int org_default_icon = 2130840864;
        public static final int panel_cell_bg_selector = 2130840865;
        public static final int panel_cell_item_bg = 2130840866;
        public static final int panel_cell_item_bg_disable = 2130840867;
        public static final int panel_cell_item_bg_pressed = 2130840868;
        public static final int panel_cell_item_bg_selected = 2130840869;
        public static final int panel_cell_item_bg_selector = 2130840870;
        public static final int panel_cell_selector = 2130840871;
        public static final int parent_conversation_guide = 2130840875;
        /**
         * Two forms, plain and _new, with adjacent ids 2130840900 and 2130840901.
         */
        public static final int phone_dingtalk = 2130840900;
        public static final int phone_dingtalk_new = 2130840901;
        public static final int photo_picker_video_icon = 2130840906;
        public static final int pic_btn_press = 2130840907;
        public static final int pic_btn_right_triangle_drawable = 2130840908;
        public static final int pic_btn_right_triangle_pressed_drawable = 2130840909;
        public static final int picedit_background = 2130840910;
        public static final int pick_video_play_button = 2130840911;
        public static final int pick_video_play_button_normal = 2130840912;
        public static final int pick_video_play_button_press = 2130840913;
        public static final int picker_folder_arrow = 2130840914;
        public static final int picker_folder_arrow_pressed = 2130840915;
        public static final int player_mask_bottom = 2130840916;
        public static final int player_mask_top = 2130840917;
        public static final int popup_window_shadow_bg = 2130840918;
        public static final int popview_bg = 2130840919;
        public static final int praise_thumb_default = 2130840922;
        public static final int preview_line = 2130840924;
        public static final int preview_text_color_selector = 2130840925;
        public static final int protected_file = 2130840929;
        public static final int ptr_rotate_arrow = 2130840930;
        public static final int pull_down_remove = 2130840931;
        public static final int pull_down_remove_normal = 2130840932;
        public static final int pull_down_remove_press = 2130840933;
        /**
         * A separate constant from the numbered frames, with a value just below _1 (2130840934
         * against 2130840935).
         */
        public static final int pull_refresh_head_sanduo_drawable = 2130840934;
        /**
         * There are 22 frame constants, _1 through _22, with no number skipped.
         */
        public static final int pull_refresh_sanduo_1 = 2130840935;
        /**
         * Names sort as strings, so the frames run _1, _10 to _19, _2, _20 to _22, then _3 to _9.
         * Value order follows that, not the frame number: _10 is 2130840936 and _2 is 2130840946.
         * An animation built by walking these in value order would play 1, 10, 11 and so on. List
         * the frames by number explicitly.
         */
        public static final int pull_refresh_sanduo_10 = 2130840936;
        public static final int pull_refresh_sanduo_11 = 2130840937;
        public static final int pull_refresh_sanduo_12 = 2130840938;
        public static final int pull_refresh_sanduo_13 = 2130840939;
        public static final int pull_refresh_sanduo_14 = 2130840940;
        public static final int pull_refresh_sanduo_15 = 2130840941;
        public static final int pull_refresh_sanduo_16 = 2130840942;
        public static final int pull_refresh_sanduo_17 = 2130840943;
        public static final int pull_refresh_sanduo_18 = 2130840944;
        public static final int pull_refresh_sanduo_19 = 2130840945;
        public static final int pull_refresh_sanduo_2 = 2130840946;
        public static final int pull_refresh_sanduo_20 = 2130840947;
        public static final int pull_refresh_sanduo_21 = 2130840948;
        public static final int pull_refresh_sanduo_22 = 2130840949;
        public static final int pull_refresh_sanduo_3 = 2130840950;
        public static final int pull_refresh_sanduo_4 = 2130840951;
        public static final int pull_refresh_sanduo_5 = 2130840952;
        public static final int pull_refresh_sanduo_6 = 2130840953;
        public static final int pull_refresh_sanduo_7 = 2130840954;
        public static final int pull_refresh_sanduo_8 = 2130840955;
        public static final int pull_refresh_sanduo_9 = 2130840956;
        public static final int pwd_back_normal = 2130840957;
        public static final int qrcode_confirm_group_profile_bg = 2130840958;
        public static final int quick_praise_tip = 2130840959;
        public static final int red_bomb_tips_bg = 2130840960;
        /**
         * red_dot_8 and red_dot_8_with_white_border are two separate ids, 2130840961 and
         * 2130840962. Adding the border means switching to the second constant; nothing combines
         * them here.
         */
        public static final int red_dot_8 = 2130840961;
        public static final int red_dot_8_with_white_border = 2130840962;
        public static final int red_dot_icon = 2130840963;
        public static final int remove_normal = 2130840964;
        public static final int remove_pressed = 2130840965;
        public static final int resume_prefix_end = 2130840969;
        /**
         * The three prefix parts are ordered by name (end, middle, start), not by position. So end
         * has the lowest value, 2130840969, and start the highest, 2130840971.
         */
        public static final int resume_prefix_middle = 2130840970;
        public static final int resume_prefix_start = 2130840971;
        public static final int right_arrow = 2130840972;
        public static final int right_arrow_login_pwd = 2130840973;
        public static final int right_arrow_selector = 2130840974;
        public static final int robot_avatar_default = 2130840977;
        public static final int robot_default = 2130840978;
        public static final int robot_item_common_selector = 2130840979;
        public static final int robot_list_empty = 2130840980;
        public static final int robot_tag_drawable = 2130840981;
        public static final int rounder_corners = 2130840982;
        public static final int safe_chat_mosaic = 2130841003;
        public static final int save_pics_btn = 2130841006;
        public static final int save_pics_btn_normal = 2130841007;
        public static final int save_pics_btn_press = 2130841008;
        public static final int search_btn_selected = 2130841016;
        public static final int search_clear_icon = 2130841017;
        public static final int search_cursor = 2130841018;
        public static final int search_edit_bg = 2130841019;
        public static final int search_edit_shape = 2130841020;
        public static final int search_empty_tip = 2130841021;
        public static final int search_filter_add_icon = 2130841022;
    }
}
