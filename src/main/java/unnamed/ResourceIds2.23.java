package unnamed;

/**
 * Drawable resource ids.
 */

public final class ResourceIds2 {
    /**
     * Every field is a public static final int set from a literal, so Java treats it as a
     * compile-time constant. It is copied into each class that reads it and can serve as a switch
     * case label. If a value here changes, every class that uses it must be recompiled, or it will
     * keep the old number.
     */
    public static final class Drawable2 {
        /**
         * Each value packs three fields as 0xPPTTEEEE: an 8-bit package, an 8-bit type and a
         * 16-bit entry index. For 0x7f020be7 that is package 0x7f, type 0x02 and entry 0x0be7,
         * which is 3047 decimal. Every constant in this class shares the 0x7f02 prefix, so only
         * the low 16 bits tell them apart.
         */
        public static final int im_blue_button_bg_nor = 0x7f020be7;
        /**
         * Constants are listed in name order, and within a run the entry index rises by one per
         * name. Here 0x0be8 follows 0x0be7. This holds only inside a run, so code should never
         * compute one id by adding an offset to another.
         */
        public static final int im_blue_button_bg_p = 0x7f020be8;
        public static final int im_bottom_dot_blue = 0x7f020be9;
        public static final int im_btn_bg = 0x7f020bea;
        public static final int im_btn_disable = 0x7f020beb;
        public static final int im_btn_next_disable = 0x7f020bec;
        public static final int im_btn_next_focus = 0x7f020bed;
        public static final int im_btn_next_normal = 0x7f020bee;
        public static final int im_channel_session_empty_icon = 0x7f020bef;
        public static final int im_chat_arrow_left = 0x7f020bf0;
        public static final int im_chat_conversation_icon_edt = 0x7f020bf1;
        public static final int im_chat_drop_remind_bg = 0x7f020bf2;
        public static final int im_chat_elegant_card_bg = 0x7f020bf3;
        public static final int im_chat_file_preview_overlay = 0x7f020bf4;
        public static final int im_chat_image_bg = 0x7f020bf5;
        public static final int im_chat_oa_buble_bg = 0x7f020bf6;
        public static final int im_chat_sys_bg = 0x7f020bf7;
        public static final int im_chat_sys_bg_common = 0x7f020bf8;
        public static final int im_chat_sys_gb_bg_common = 0x7f020bf9;
        public static final int im_chat_tips_bg = 0x7f020bfa;
        public static final int im_chat_video_arrow_left = 0x7f020bfb;
        public static final int im_chat_video_bg = 0x7f020bfc;
        public static final int im_chatfrom_bg_normal = 0x7f020bfd;
        public static final int im_chatfrom_bg_pressed = 0x7f020bfe;
        public static final int im_chatto_bg_normal = 0x7f020bff;
        public static final int im_chatto_bg_pressed = 0x7f020c00;
        public static final int im_chatto_bubble_btn_bg_normal = 0x7f020c01;
        public static final int im_chatto_bubble_btn_bg_pressed = 0x7f020c02;
        public static final int im_common_blue_btn_bg = 0x7f020c03;
        public static final int im_common_dialog_white_bg = 0x7f020c04;
        public static final int im_common_grey_btn_bg = 0x7f020c05;
        public static final int im_conversation_delete_icon = 0x7f020c06;
        public static final int im_ding_card_tag_background = 0x7f020c07;
        public static final int im_ding_card_v2_logo = 0x7f020c08;
        public static final int im_ding_from_bg_right_normal = 0x7f020c09;
        public static final int im_ding_from_bg_right_pressed = 0x7f020c0a;
        public static final int im_ding_remind = 0x7f020c0b;
        public static final int im_ding_to_bg_left_normal = 0x7f020c0c;
        public static final int im_ding_to_bg_left_pressed = 0x7f020c0d;
        public static final int im_dot_focused = 0x7f020c0e;
        public static final int im_dot_normal = 0x7f020c0f;
        public static final int im_drawable_wave_say_hello = 0x7f020c10;
        public static final int im_emotion_seat = 0x7f020c11;
        public static final int im_f2f_code_hint_bg = 0x7f020c12;
        public static final int im_f2f_code_hint_gray = 0x7f020c13;
        public static final int im_f2f_join_group_bg = 0x7f020c14;
        public static final int im_f2f_keyboard_bg = 0x7f020c15;
        public static final int im_f2f_keyboard_hover = 0x7f020c16;
        public static final int im_f2f_keybroad_default = 0x7f020c17;
        public static final int im_f2f_member_loading = 0x7f020c18;
        public static final int im_fast_send_tips_bg = 0x7f020c19;
        public static final int im_gmic_add_friend_bg = 0x7f020c1a;
        public static final int im_gray_button_bg_nor = 0x7f020c1b;
        public static final int im_gray_button_bg_p = 0x7f020c1c;
        public static final int im_ic_tao_card_coupon_bg = 0x7f020c1d;
        public static final int im_ic_tao_card_coupon_from = 0x7f020c1e;
        public static final int im_ic_tao_card_coupon_icon = 0x7f020c1f;
        public static final int im_ic_tao_card_red_package_from = 0x7f020c20;
        public static final int im_ic_tao_card_redpackage = 0x7f020c21;
        public static final int im_icon_certification = 0x7f020c22;
        public static final int im_icon_full_image_ch = 0x7f020c23;
        public static final int im_icon_full_image_en = 0x7f020c24;
        public static final int im_icon_full_image_jp = 0x7f020c25;
        public static final int im_icon_full_image_tw = 0x7f020c26;
        public static final int im_icon_gif_image = 0x7f020c27;
        /**
         * This id, 0x7f020c28, is a different entry from input_panel_edit_bg at 0x7f020c4d. The
         * two names differ only by the im_ prefix, but they are not interchangeable.
         */
        public static final int im_input_panel_edit_bg = 0x7f020c28;
        public static final int im_menu_popup_item_background = 0x7f020c29;
        public static final int im_menu_popup_item_pressed = 0x7f020c2a;
        public static final int im_orange_bg = 0x7f020c2b;
        public static final int im_pic_tips_bg = 0x7f020c2c;
        public static final int im_quick_bar_item_normal_background = 0x7f020c2d;
        public static final int im_quick_bar_item_press_background = 0x7f020c2e;
        public static final int im_quick_bar_item_tag_background = 0x7f020c2f;
        public static final int im_quick_reply_bar_item_background = 0x7f020c30;
        public static final int im_quick_reply_item_background = 0x7f020c31;
        public static final int im_quick_reply_item_normal_background = 0x7f020c32;
        public static final int im_quick_reply_item_press_background = 0x7f020c33;
        public static final int im_random_repackets_icon = 0x7f020c34;
        public static final int im_random_repackets_icon_opened = 0x7f020c35;
        public static final int im_recruit_online_tips_bg = 0x7f020c36;
        public static final int im_recruit_session_mask_filter = 0x7f020c37;
        public static final int im_recruitment_mask_bg = 0x7f020c38;
        public static final int im_recruitment_mask_filter = 0x7f020c39;
        public static final int im_redpackets_cover_bg = 0x7f020c3a;
        public static final int im_redpackets_small_icon = 0x7f020c3b;
        public static final int im_redpackets_system_icon = 0x7f020c3c;
        public static final int im_redpackets_vip_banner_bg = 0x7f020c3d;
        public static final int im_redpackets_vip_icon = 0x7f020c3e;
        public static final int im_reward_default_avatar = 0x7f020c3f;
        public static final int im_send_cancel_btn = 0x7f020c40;
        public static final int im_send_cancel_hover = 0x7f020c41;
        public static final int im_send_cancel_normal = 0x7f020c42;
        public static final int im_session_default_empty = 0x7f020c43;
        public static final int im_session_hide_bg = 0x7f020c44;
        public static final int im_session_hide_icon = 0x7f020c45;
        public static final int im_split_cover = 0x7f020c46;
        public static final int im_split_line = 0x7f020c47;
        public static final int im_ui_common_level3_button_bg = 0x7f020c48;
        public static final int image_empty_tip = 0x7f020c49;
        public static final int img_emotion_empty_retry = 0x7f020c4a;
        /**
         * The numbering jumps from 0x0c4a on the line above to 0x0c4d here. Neighbouring names in
         * this list are therefore not a fixed distance apart. Any range check that treats the ids
         * from 0x7f020be7 upward as a dense block would also accept values that no constant here
         * holds.
         */
        public static final int input_panel_edit_bg = 0x7f020c4d;
        public static final int input_panel_voice_btn_bg = 0x7f020c4e;
        public static final int input_panel_voice_btn_normal = 0x7f020c4f;
        public static final int input_panel_voice_btn_pressed = 0x7f020c50;
        public static final int input_safe_icon = 0x7f020c51;
        public static final int input_smart_tip_bg = 0x7f020c52;
        public static final int input_smart_tip_error_icon = 0x7f020c53;
        public static final int inputpanel_ww_emotion_package = 0x7f020c54;
        public static final int item_chat_toolbar_rounder_corners = 0x7f020c58;
        public static final int item_one_box_bg = 0x7f020c5d;
        public static final int item_topic_interaction_from_background = 0x7f020c5e;
        public static final int item_topic_interaction_to_background = 0x7f020c5f;
        public static final int iv_at_all = 0x7f020c60;
        public static final int keybord_switch_to_menu = 0x7f020c61;
        public static final int keybord_switch_to_menu_normal = 0x7f020c62;
        public static final int keybord_switch_to_menu_pressed = 0x7f020c63;
        public static final int label_ellipsize = 0x7f020c64;
        public static final int label_selector_radius_bottom = 0x7f020c65;
        public static final int label_selector_radius_left = 0x7f020c66;
        public static final int label_selector_radius_none = 0x7f020c67;
        public static final int label_selector_radius_right = 0x7f020c68;
        /**
         * Another gap: the previous entry is 0x0c68 and this one is 0x0c72, a step of 10 rather
         * than 1.
         */
        public static final int lf_ic_handle_center = 0x7f020c72;
        public static final int lf_ic_handle_left = 0x7f020c73;
        public static final int lf_ic_handle_right = 0x7f020c74;
        public static final int lf_upload_overlay_black = 0x7f020c75;
        public static final int lf_upload_overlay_trans = 0x7f020c76;
        public static final int link_default_bg = 0x7f020c7f;
        public static final int list_item_common_selector = 0x7f020c80;
        public static final int list_item_common_white_selector = 0x7f020c81;
        public static final int list_top_item_common_selecor = 0x7f020c82;
        public static final int luck_time_folded_packet = 0x7f020c86;
        public static final int lucky_time_banner_alert_bg = 0x7f020c87;
        public static final int lucky_time_banner_bg_img = 0x7f020c88;
        public static final int lucky_time_banner_pick_bg = 0x7f020c89;
        public static final int lucky_time_banner_remind_text_bg = 0x7f020c8a;
        public static final int lucky_time_banner_time_bg = 0x7f020c8b;
        public static final int lxt_emotion_package = 0x7f020c8c;
        public static final int mail_login_fail_back = 0x7f020c8d;
        public static final int mail_setting_icon = 0x7f020c8e;
        public static final int manage_group_encrypt_icon = 0x7f020c8f;
        public static final int manage_group_icon = 0x7f020c90;
        public static final int markdown_action_divider = 0x7f020c92;
        public static final int mcv_action_next = 0x7f020c94;
        public static final int mcv_action_previous = 0x7f020c95;
        public static final int member_container_rect_bg = 0x7f020c97;
        public static final int member_session_empty = 0x7f020c98;
        public static final int menu_dialog_bg = 0x7f020c9b;
        public static final int menu_help = 0x7f020c9d;
        public static final int menu_input_button_bg = 0x7f020c9e;
        public static final int menu_input_menu_button_bg = 0x7f020c9f;
        public static final int menu_overflow = 0x7f020ca6;
        public static final int menu_overflow_v2 = 0x7f020ca7;
        public static final int menu_popup_background = 0x7f020ca8;
        public static final int menu_popup_scrollbar = 0x7f020ca9;
        public static final int menu_scale_red_dot = 0x7f020cad;
        public static final int menu_switch_to_keybord = 0x7f020cae;
        public static final int menu_switch_to_keybord_normal = 0x7f020caf;
        public static final int menu_switch_to_keybord_pressed = 0x7f020cb0;
        public static final int message_count_remind = 0x7f020cb1;
        public static final int message_more_icon_delete = 0x7f020cb2;
        public static final int message_more_icon_delete_normal = 0x7f020cb3;
        public static final int message_more_icon_delete_press = 0x7f020cb4;
        public static final int message_more_icon_fav = 0x7f020cb5;
        public static final int message_more_icon_fav_normal = 0x7f020cb6;
        public static final int message_more_icon_fav_press = 0x7f020cb7;
        public static final int message_more_icon_forward = 0x7f020cb8;
        public static final int message_more_icon_forward_normal = 0x7f020cb9;
        public static final int message_more_icon_forward_press = 0x7f020cba;
        public static final int message_more_icon_mail = 0x7f020cbb;
        public static final int message_more_icon_mail_normal = 0x7f020cbc;
        public static final int message_more_icon_mail_press = 0x7f020cbd;
        public static final int message_more_icon_save = 0x7f020cbe;
        public static final int message_more_icon_save_normal = 0x7f020cbf;
        public static final int message_more_icon_save_press = 0x7f020cc0;
        public static final int message_more_icon_to_task = 0x7f020cc1;
        public static final int message_more_icon_to_task_normal = 0x7f020cc2;
        public static final int message_more_icon_to_task_press = 0x7f020cc3;
        public static final int message_remind = 0x7f020cc4;
        public static final int msg_chat_robot_icon = 0x7f020cc7;
        public static final int msg_confirm_none = 0x7f020cc8;
        public static final int msg_confirm_none_new = 0x7f020cc9;
        public static final int msg_devices_from_pc = 0x7f020cca;
        public static final int msg_select_location_mark = 0x7f020ccb;
        public static final int msg_tips_bg = 0x7f020ccc;
        public static final int msg_unconfirm_none = 0x7f020ccd;
        public static final int msg_unconfirm_none_new = 0x7f020cce;
        public static final int mtrl_snackbar_background = 0x7f020ccf;
        public static final int mtrl_tabs_default_indicator = 0x7f020cd0;
        public static final int multi_card_bg = 0x7f020cd1;
        public static final int name_card_vip_badge = 0x7f020cd2;
        /**
         * The step from 0x0cd2 on the line above to 0x0cf1 here is 31. Position in this list says
         * nothing about the size of the gap between two ids.
         */
        public static final int navigation_empty_icon = 0x7f020cf1;
        public static final int new_bg = 0x7f020cf2;
        public static final int new_chatfrom_bg = 0x7f020cf3;
        public static final int new_msg_active_tip_shadow = 0x7f020cf4;
        public static final int new_unread_list_item_bg = 0x7f020cf5;
        public static final int new_user_lifestyle_guide_close_icon = 0x7f020cf6;
        public static final int notification_action_background = 0x7f020d05;
        public static final int notification_bg = 0x7f020d06;
        public static final int notification_bg_low = 0x7f020d07;
        public static final int notification_bg_low_normal = 0x7f020d08;
        public static final int notification_bg_low_pressed = 0x7f020d09;
        public static final int notification_bg_normal = 0x7f020d0a;
        public static final int notification_bg_normal_pressed = 0x7f020d0b;
        public static final int notification_call_icon_small = 0x7f020d0c;
        public static final int notification_icon_background = 0x7f020d0d;
        public static final int notification_icon_big = 0x7f020d0e;
        public static final int notification_icon_small = 0x7f020d0f;
        /**
         * This value, 0x7f021009, and the next one, 0x7f02100a, sit far above their neighbours.
         * The constants on either side are 0x7f020d0f and 0x7f020d10. So sorting these fields by
         * name does not sort them by value. The largest id in the class is not the one declared
         * last.
         */
        public static final int notification_template_icon_bg = 0x7f021009;
        public static final int notification_template_icon_low_bg = 0x7f02100a;
        /**
         * The in-order run resumes at 0x0d10, one past the 0x0d0f two lines above. The two 0x100x
         * entries between them take no place in this sequence.
         */
        public static final int notification_tile_bg = 0x7f020d10;
        public static final int notify_panel_notification_icon_bg = 0x7f020d11;
        public static final int num_circle = 0x7f020d12;
        public static final int oa_app_border = 0x7f020d13;
        public static final int oa_entry_icon_default = 0x7f020d14;
        public static final int oa_entry_item_bg = 0x7f020d15;
        public static final int oa_red_dot_3 = 0x7f020d16;
        public static final int one_box_guide = 0x7f020d18;
        public static final int one_box_view_empty_icon = 0x7f020d19;
        public static final int onebox_subtitle_arrow = 0x7f020d1a;
        public static final int org_conv_icon = 0x7f020d1b;
        public static final int org_conv_icon_encrypt = 0x7f020d1c;
        public static final int org_conv_icon_tw = 0x7f020d1d;
        public static final int org_conv_icon_tw_encrypt = 0x7f020d1e;
        public static final int org_create_remove = 0x7f020d1f;
        public static final int org_default_icon = 0x7f020d20;
        public static final int panel_cell_bg_selector = 0x7f020d21;
        public static final int panel_cell_item_bg = 0x7f020d22;
        public static final int panel_cell_item_bg_disable = 0x7f020d23;
        public static final int panel_cell_item_bg_pressed = 0x7f020d24;
        public static final int panel_cell_item_bg_selected = 0x7f020d25;
        public static final int panel_cell_item_bg_selector = 0x7f020d26;
        public static final int panel_cell_selector = 0x7f020d27;
        public static final int parent_conversation_guide = 0x7f020d2b;
        public static final int photo_picker_video_icon = 0x7f020d4a;
        public static final int pic_btn_press = 0x7f020d4b;
        public static final int pic_btn_right_triangle_drawable = 0x7f020d4c;
        public static final int pic_btn_right_triangle_pressed_drawable = 0x7f020d4d;
        public static final int picedit_background = 0x7f020d4e;
        public static final int pick_video_play_button = 0x7f020d4f;
        public static final int pick_video_play_button_normal = 0x7f020d50;
        public static final int pick_video_play_button_press = 0x7f020d51;
        public static final int picker_folder_arrow = 0x7f020d52;
        public static final int picker_folder_arrow_pressed = 0x7f020d53;
        public static final int player_mask_bottom = 0x7f020d54;
        public static final int player_mask_top = 0x7f020d55;
        public static final int popup_window_shadow_bg = 0x7f020d56;
        public static final int popview_bg = 0x7f020d57;
        public static final int praise_thumb_default = 0x7f020d5a;
        public static final int preview_line = 0x7f020d5c;
        public static final int preview_text_color_selector = 0x7f020d5d;
        public static final int protected_file = 0x7f020d61;
        public static final int ptr_rotate_arrow = 0x7f020d62;
        public static final int pull_down_remove = 0x7f020d63;
        public static final int pull_down_remove_normal = 0x7f020d64;
        public static final int pull_down_remove_press = 0x7f020d65;
        public static final int pull_refresh_head_sanduo_drawable = 0x7f020d66;
        /**
         * The numbered frames follow text order, not numeric order: 1, 10, 11 … 19, 2, 20, 21, 22,
         * 3 … 9. Frame 1 is 0x7f020d67 and frame 10 is 0x7f020d68. Frame 2 is only reached at
         * 0x7f020d72, eleven entries after frame 1.
         */
        public static final int pull_refresh_sanduo_1 = 0x7f020d67;
        /**
         * Any code that builds the frame sequence must list these fields by their numeric suffix.
         * It must not step through the ids in order. For example, 0x7f020d67 + 1 gives frame 10,
         * not frame 2.
         */
        public static final int pull_refresh_sanduo_10 = 0x7f020d68;
        public static final int pull_refresh_sanduo_11 = 0x7f020d69;
        public static final int pull_refresh_sanduo_12 = 0x7f020d6a;
        public static final int pull_refresh_sanduo_13 = 0x7f020d6b;
        public static final int pull_refresh_sanduo_14 = 0x7f020d6c;
        public static final int pull_refresh_sanduo_15 = 0x7f020d6d;
        public static final int pull_refresh_sanduo_16 = 0x7f020d6e;
        public static final int pull_refresh_sanduo_17 = 0x7f020d6f;
        public static final int pull_refresh_sanduo_18 = 0x7f020d70;
        public static final int pull_refresh_sanduo_19 = 0x7f020d71;
        /**
         * Frame 2 comes after frame 19 (0x7f020d71) because "19" sorts before "2" as text. Frames
         * 20 to 22 then take 0x0d73 to 0x0d75, and frames 3 to 9 take 0x0d76 to 0x0d7c.
         */
        public static final int pull_refresh_sanduo_2 = 0x7f020d72;
        /**
         * Frames 20, 21 and 22 lie between frame 2 and frame 3 in value. A check that a frame id
         * falls between frame 1 and frame 9 would therefore match all 22 frames, not just the
         * first nine.
         */
        public static final int pull_refresh_sanduo_20 = 0x7f020d73;
        public static final int pull_refresh_sanduo_21 = 0x7f020d74;
        public static final int pull_refresh_sanduo_22 = 0x7f020d75;
        public static final int pull_refresh_sanduo_3 = 0x7f020d76;
        public static final int pull_refresh_sanduo_4 = 0x7f020d77;
        public static final int pull_refresh_sanduo_5 = 0x7f020d78;
        public static final int pull_refresh_sanduo_6 = 0x7f020d79;
        public static final int pull_refresh_sanduo_7 = 0x7f020d7a;
        public static final int pull_refresh_sanduo_8 = 0x7f020d7b;
        public static final int pull_refresh_sanduo_9 = 0x7f020d7c;
        public static final int pwd_back_normal = 0x7f020d7d;
        public static final int qrcode_confirm_group_profile_bg = 0x7f020d7e;
        public static final int quick_praise_tip = 0x7f020d7f;
        public static final int red_bomb_tips_bg = 0x7f020d80;
        public static final int red_dot_8 = 0x7f020d81;
        public static final int red_dot_8_with_white_border = 0x7f020d82;
        public static final int red_dot_icon = 0x7f020d83;
        public static final int remove_normal = 0x7f020d84;
        public static final int remove_pressed = 0x7f020d85;
        public static final int resume_prefix_end = 0x7f020d89;
        public static final int resume_prefix_middle = 0x7f020d8a;
        public static final int resume_prefix_start = 0x7f020d8b;
        public static final int right_arrow = 0x7f020d8c;
        public static final int right_arrow_login_pwd = 0x7f020d8d;
        public static final int right_arrow_selector = 0x7f020d8e;
        public static final int robot_avatar_default = 0x7f020d91;
        public static final int robot_default = 0x7f020d92;
        public static final int robot_item_common_selector = 0x7f020d93;
        public static final int robot_list_empty = 0x7f020d94;
        public static final int robot_tag_drawable = 0x7f020d95;
        public static final int rounder_corners = 0x7f020d96;
        public static final int safe_chat_mosaic = 0x7f020dab;
        public static final int save_pics_btn = 0x7f020dae;
        public static final int save_pics_btn_normal = 0x7f020daf;
        public static final int save_pics_btn_press = 0x7f020db0;
        public static final int search_btn_selected = 0x7f020db8;
        public static final int search_clear_icon = 0x7f020db9;
        public static final int search_cursor = 0x7f020dba;
        public static final int search_edit_bg = 0x7f020dbb;
        public static final int search_edit_shape = 0x7f020dbc;
        public static final int search_empty_tip = 0x7f020dbd;
        public static final int search_filter_add_icon = 0x7f020dbe;
        public static final int search_image_icon = 0x7f020dbf;
        /**
         * These seven numbered icons run from 0x0dc0 to 0x0dc6 with no gap. Because every suffix
         * is a single digit, text order and numeric order agree here. Unlike the pull_refresh
         * frames, boss1 + n gives boss(n+1) for n from 0 to 6. That holds only while no tenth icon
         * is added.
         */
        public static final int secret_chat_icon_boss1 = 0x7f020dc0;
        public static final int secret_chat_icon_boss2 = 0x7f020dc1;
        public static final int secret_chat_icon_boss3 = 0x7f020dc2;
        public static final int secret_chat_icon_boss4 = 0x7f020dc3;
        public static final int secret_chat_icon_boss5 = 0x7f020dc4;
        public static final int secret_chat_icon_boss6 = 0x7f020dc5;
        public static final int secret_chat_icon_boss7 = 0x7f020dc6;
        public static final int secret_chat_icon_high_selector = 0x7f020dc7;
        public static final int secret_chat_icon_im_high = 0x7f020dc8;
        public static final int secret_chat_icon_im_low = 0x7f020dc9;
        public static final int secret_chat_icon_im_mid = 0x7f020dca;
        public static final int secret_chat_icon_low_selector = 0x7f020dcb;
        public static final int secret_chat_icon_mid_selector = 0x7f020dcc;
        public static final int seek_progress = 0x7f020dcd;
        public static final int seek_thumb = 0x7f020dce;
        public static final int seek_thumb_normal = 0x7f020dcf;
        public static final int seek_thumb_pressed = 0x7f020dd0;
        public static final int select_btn_style = 0x7f020dd2;
        public static final int selector_bf_tab_textview = 0x7f020dd7;
        public static final int selector_picker_folder_arrow = 0x7f020dd8;
        public static final int selector_tp_permission_album = 0x7f020ddb;
        public static final int selector_tp_permission_camera = 0x7f020ddc;
        public static final int selector_tp_permission_mic = 0x7f020ddd;
        public static final int send_button_bg = 0x7f020dde;
        public static final int send_not_success_default = 0x7f020de0;
        public static final int send_not_success_pressed = 0x7f020de1;
        public static final int session_header_blue_bg = 0x7f020de2;
        public static final int session_header_yellow_bg = 0x7f020de3;
        public static final int session_red_dot = 0x7f020de4;
        public static final int session_scale_red_dot = 0x7f020de5;
        public static final int session_status_failed = 0x7f020de6;
        public static final int session_status_sending = 0x7f020de7;
        public static final int setting_item_background = 0x7f020de8;
        public static final int setting_item_bg = 0x7f020de9;
        /**
         * Between shadow at 0x0deb and shadow_cover at 0x0e05 the index jumps by 26. Names that
         * look related need not have adjacent ids.
         */
        public static final int shadow = 0x7f020deb;
        public static final int shadow_cover = 0x7f020e05;
        public static final int shape_all_filter_window_layout = 0x7f020e06;
        public static final int shape_background_selectgoods = 0x7f020e07;
        public static final int shape_bf_tab_textview = 0x7f020e08;
        public static final int shape_drag_white = 0x7f020e09;
        public static final int shape_filter_coverview = 0x7f020e0a;
        public static final int shape_filter_view = 0x7f020e0b;
        public static final int shape_record_deal_music_textview = 0x7f020e0c;
        public static final int shape_social_shadow_layout = 0x7f020e0d;
        public static final int shape_tp_clip_position = 0x7f020e0e;
        public static final int shape_tp_permission_item_confim_layout = 0x7f020e0f;
        public static final int shape_tp_permission_item_layout = 0x7f020e10;
        public static final int shape_tp_permission_layout = 0x7f020e11;
        public static final int shape_tp_upload_layout = 0x7f020e12;
        public static final int shortcut_attendance_icon = 0x7f020e1a;
        public static final int small_home_up_indicator = 0x7f020e1e;
        public static final int small_text_tip_arrow = 0x7f020e1f;
        public static final int small_text_tip_bg = 0x7f020e20;
        public static final int small_text_tip_blue_arrow = 0x7f020e21;
        public static final int small_text_tip_blue_arrow_down = 0x7f020e22;
        public static final int small_text_tip_blue_arrow_left = 0x7f020e23;
        public static final int small_text_tip_blue_arrow_right = 0x7f020e24;
        public static final int small_text_tip_blue_bg = 0x7f020e25;
        public static final int spinner_bg = 0x7f020e2a;
        public static final int svc_grp_arrow = 0x7f020e3a;
        public static final int svc_grp_edit_reply = 0x7f020e3b;
        public static final int svc_grp_light_bulb_bg = 0x7f020e3c;
        public static final int svc_grp_light_bulb_disable = 0x7f020e3d;
        public static final int svc_grp_light_bulb_normal = 0x7f020e3e;
        public static final int svc_grp_light_bulb_pressed = 0x7f020e3f;
        public static final int svc_grp_send_reply = 0x7f020e40;
        public static final int svc_grp_send_reply_normal = 0x7f020e41;
        public static final int svc_grp_send_reply_pressed = 0x7f020e42;
        public static final int svc_grp_tw = 0x7f020e43;
        public static final int svc_grp_zh = 0x7f020e44;
        /**
         * Like the two notification_template entries, this value, 0x7f02100b, lies outside the run
         * around it. The next line drops back to 0x7f020e46. The three out-of-run values 0x1009,
         * 0x100a and 0x100b are themselves consecutive, even though they are spread across the
         * list.
         */
        public static final int tab_indicator_pressed_bg = 0x7f02100b;
        /**
         * The in-order sequence continues at 0x0e46, while the entry above used 0x100b.
         * Tab-related names are not grouped by value.
         */
        public static final int tab_indicator_selector = 0x7f020e46;
        public static final int tab_remind = 0x7f020e49;
        public static final int tab_text_bg = 0x7f020e4f;
        public static final int taiopai_pick_camera = 0x7f020e55;
        public static final int taopai_actionbar_gradient = 0x7f020e56;
        public static final int taopai_add = 0x7f020e57;
        public static final int taopai_btn_back = 0x7f020e58;
        public static final int taopai_btn_draft_delete_bg = 0x7f020e59;
        public static final int taopai_btn_recorder_flash = 0x7f020e5a;
        public static final int taopai_btn_recorder_record = 0x7f020e5b;
        /**
         * This is the last field in the class, 0x7f020e5c, but it is not the largest value.
         * 0x7f02100b above is larger. The full span of values here runs from 0x7f020be7 to
         * 0x7f02100b.
         */
        public static final int taopai_btn_recorder_record_bg = 0x7f020e5c;
    }
}
