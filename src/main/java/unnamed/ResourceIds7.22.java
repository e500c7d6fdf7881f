package unnamed;

/**
 * Holder of int resource ids, never instantiated for state. Each value must equal the id the
 * resource table assigns to the same name. A value edited here without regenerating the table
 * makes lookups hit another resource or none.
 */
public final class ResourceIds7 {
    /**
     * Every id here shares the prefix 0x7f0a, so all these dimens are one resource type in one
     * package. For example, 0x7f0a01fd splits into package 0x7f, type 0x0a and entry 0x01fd.
     * Within this class no two names may share an id, or both lookups would return the same
     * resource.
     */
    public static final class Dimen {
          /**
           * Declared first but sits numerically between dp23 (0x7f0a01fc) and dp28 (0x7f0a01fe).
           * Only the value matters, so field order can change freely, but the number must not.
           */
          public static final int dp24=0x7f0a01fd; 

        /**
         * Names with a leading underscore are ordinary Java identifiers and are referenced exactly
         * as spelled. Because these fields are static final int with literal values, callers in
         * other classes inline them at compile time. Changing a value therefore needs those
         * callers recompiled too.
         */
        public static final int _ui_list_margin_middle=0x7f0a00e6;
        public static final int _ui_list_margin_parent=0x7f0a00e7;
        public static final int _ui_private_button_padding_hor=0x7f0a00e8;
        public static final int _ui_private_control_segment_corner_radius=0x7f0a00e9;
        public static final int _ui_private_control_switch_height=0x7f0a00ea;
        public static final int _ui_private_control_switch_width=0x7f0a00eb;
        public static final int _ui_private_list_min_margin=0x7f0a00ec;
        public static final int _ui_private_list_right_action_size=0x7f0a00ed;
        public static final int _ui_private_red_bubble_layout_big_point_margin=0x7f0a00ee;
        public static final int _ui_private_red_bubble_layout_big_text_margin=0x7f0a00ef;
        public static final int _ui_private_red_bubble_layout_margin_left=0x7f0a00f0;
        public static final int _ui_private_red_bubble_layout_size=0x7f0a00f1;
        public static final int _ui_private_red_bubble_layout_small_point_margin=0x7f0a00f2;
        public static final int _ui_private_red_bubble_layout_small_text_margin=0x7f0a00f3;
        public static final int _ui_private_red_bubble_numsize=0x7f0a00f4;
        public static final int _ui_private_red_bubble_padding_horizontal=0x7f0a00f5;
        public static final int _ui_private_red_bubble_textsize=0x7f0a00f6;
        public static final int _ui_private_red_bubble_with_text_height=0x7f0a00f7;
        public static final int _ui_private_reddot_padding=0x7f0a00f8;
        public static final int _ui_private_reddot_radius=0x7f0a00f9;
        public static final int _ui_private_reddot_textsize=0x7f0a00fa;
        public static final int _ui_private_reddot_with_num_height=0x7f0a00fb;
        public static final int _ui_private_reddot_with_text_height=0x7f0a00fc;
        public static final int _ui_private_toast_icon_margin_horizontal=0x7f0a00fd;
        public static final int _ui_private_toast_icon_size=0x7f0a00fe;
        public static final int _ui_private_toast_loading_size=0x7f0a00ff;
        public static final int _ui_private_toast_margin_horizontal_normal=0x7f0a0100;
        public static final int _ui_private_toast_margin_vertical_icon=0x7f0a0101;
        public static final int _ui_private_toast_margin_vertical_normal=0x7f0a0102;
        public static final int _ui_private_toast_text_margin_horizontal_icon=0x7f0a0103;
        public static final int _ui_toolbar_action_text_size=0x7f0a0104;
        public static final int _uidic_forms_item_height=0x7f0a0105;
        public static final int _uidic_forms_item_min_padding=0x7f0a0106;
        public static final int _uidic_forms_item_padding=0x7f0a0107;
        public static final int _uidic_forms_item_text_drawable_padding=0x7f0a0108;
        public static final int _uidic_forms_item_text_size=0x7f0a0109;
        /**
         * Ids here are not in ascending order by name. The next few entries hold 0x000f, 0x0010
         * and then 0x0001, so nothing may assume that a neighbouring name has a neighbouring id.
         */
        public static final int abc_action_bar_content_inset_material=0x7f0a000f;
        public static final int abc_action_bar_content_inset_with_nav=0x7f0a0010;
        /**
         * A low entry number (0x0001) mixed into the 0x0117+ run. Such ids are as valid as the
         * rest and must be kept as given, not renumbered to fit the sequence.
         */
        public static final int abc_action_bar_default_height_material=0x7f0a0001;
        public static final int abc_action_bar_default_padding_end_material=0x7f0a0011;
        public static final int abc_action_bar_default_padding_start_material=0x7f0a0012;
        public static final int abc_action_bar_elevation_material=0x7f0a0117;
        public static final int abc_action_bar_icon_vertical_padding_material=0x7f0a0118;
        public static final int abc_action_bar_overflow_padding_end_material=0x7f0a0119;
        public static final int abc_action_bar_overflow_padding_start_material=0x7f0a011a;
        public static final int abc_action_bar_stacked_max_height=0x7f0a011b;
        public static final int abc_action_bar_stacked_tab_max_width=0x7f0a011c;
        public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f0a011d;
        public static final int abc_action_bar_subtitle_top_margin_material=0x7f0a011e;
        public static final int abc_action_button_min_height_material=0x7f0a011f;
        public static final int abc_action_button_min_width_material=0x7f0a0120;
        public static final int abc_action_button_min_width_overflow_material=0x7f0a0121;
        /**
         * Entry 0x0000 is a real id in this type, so zero in the low 16 bits does not mark an
         * unset value here.
         */
        public static final int abc_alert_dialog_button_bar_height=0x7f0a0000;
        public static final int abc_alert_dialog_button_dimen=0x7f0a0122;
        public static final int abc_button_inset_horizontal_material=0x7f0a0123;
        public static final int abc_button_inset_vertical_material=0x7f0a0124;
        public static final int abc_button_padding_horizontal_material=0x7f0a0125;
        public static final int abc_button_padding_vertical_material=0x7f0a0126;
        public static final int abc_cascading_menus_min_smallest_width=0x7f0a0127;
        /**
         * Again a low id (0x0004) between 0x0127 and 0x0128. Entries are sorted by name, not by
         * id.
         */
        public static final int abc_config_prefDialogWidth=0x7f0a0004;
        public static final int abc_control_corner_material=0x7f0a0128;
        public static final int abc_control_inset_material=0x7f0a0129;
        public static final int abc_control_padding_material=0x7f0a012a;
        public static final int abc_dialog_corner_radius_material=0x7f0a012b;
        public static final int abc_dialog_fixed_height_major=0x7f0a0005;
        public static final int abc_dialog_fixed_height_minor=0x7f0a0006;
        public static final int abc_dialog_fixed_width_major=0x7f0a0007;
        public static final int abc_dialog_fixed_width_minor=0x7f0a0008;
        public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f0a012c;
        public static final int abc_dialog_list_padding_top_no_title=0x7f0a012d;
        public static final int abc_dialog_min_width_major=0x7f0a0009;
        public static final int abc_dialog_min_width_minor=0x7f0a000a;
        public static final int abc_dialog_padding_material=0x7f0a012e;
        public static final int abc_dialog_padding_top_material=0x7f0a012f;
        public static final int abc_dialog_title_divider_material=0x7f0a0130;
        public static final int abc_disabled_alpha_material_dark=0x7f0a0131;
        public static final int abc_disabled_alpha_material_light=0x7f0a0132;
        public static final int abc_dropdownitem_icon_width=0x7f0a0133;
        public static final int abc_dropdownitem_text_padding_left=0x7f0a0134;
        public static final int abc_dropdownitem_text_padding_right=0x7f0a0135;
        public static final int abc_edit_text_inset_bottom_material=0x7f0a0136;
        public static final int abc_edit_text_inset_horizontal_material=0x7f0a0137;
        public static final int abc_edit_text_inset_top_material=0x7f0a0138;
        public static final int abc_floating_window_z=0x7f0a0139;
        public static final int abc_list_item_padding_horizontal_material=0x7f0a013a;
        public static final int abc_panel_menu_list_width=0x7f0a013b;
        public static final int abc_progress_bar_height_material=0x7f0a013c;
        public static final int abc_search_view_preferred_height=0x7f0a013d;
        public static final int abc_search_view_preferred_width=0x7f0a013e;
        public static final int abc_seekbar_track_background_height_material=0x7f0a013f;
        public static final int abc_seekbar_track_progress_height_material=0x7f0a0140;
        public static final int abc_select_dialog_padding_start_material=0x7f0a0141;
        public static final int abc_switch_padding=0x7f0a001c;
        public static final int abc_text_size_body_1_material=0x7f0a0142;
        public static final int abc_text_size_body_2_material=0x7f0a0143;
        public static final int abc_text_size_button_material=0x7f0a0144;
        public static final int abc_text_size_caption_material=0x7f0a0145;
        public static final int abc_text_size_display_1_material=0x7f0a0146;
        public static final int abc_text_size_display_2_material=0x7f0a0147;
        public static final int abc_text_size_display_3_material=0x7f0a0148;
        public static final int abc_text_size_display_4_material=0x7f0a0149;
        public static final int abc_text_size_headline_material=0x7f0a014a;
        public static final int abc_text_size_large_material=0x7f0a014b;
        public static final int abc_text_size_medium_material=0x7f0a014c;
        public static final int abc_text_size_menu_header_material=0x7f0a014d;
        public static final int abc_text_size_menu_material=0x7f0a014e;
        public static final int abc_text_size_small_material=0x7f0a014f;
        public static final int abc_text_size_subhead_material=0x7f0a0150;
        /**
         * The _toolbar variants carry ids 0x0002 and 0x0003 while their neighbours are in the
         * 0x0150 range. Each name keeps its own id regardless of a similar-looking sibling.
         */
        public static final int abc_text_size_subtitle_material_toolbar=0x7f0a0002;
        public static final int abc_text_size_title_material=0x7f0a0151;
        public static final int abc_text_size_title_material_toolbar=0x7f0a0003;
        public static final int action_bar_dot_text_padding=0x7f0a0153;
        public static final int action_bar_left_text=0x7f0a0154;
        public static final int action_bar_left_text_icon_padding=0x7f0a0155;
        public static final int activity_horizontal_margin=0x7f0a0020;
        public static final int activity_vertical_margin=0x7f0a0156;
        public static final int add_share_role_item_height=0x7f0a0157;
        public static final int add_share_type_item_height=0x7f0a0158;
        public static final int aliwx_column_up_unit_margin=0x7f0a0159;
        public static final int aliwx_common_text_size=0x7f0a015a;
        public static final int aliwx_photo_deal_no_pic_part_layout_height=0x7f0a015b;
        public static final int aliwx_photo_deal_pick_box_layout_height=0x7f0a015c;
        public static final int aliwx_photo_deal_title_bar_height=0x7f0a015d;
        public static final int aliwx_photo_deal_tool_box_height=0x7f0a015e;
        public static final int cardview_compat_inset_shadow=0x7f0a0165;
        public static final int cardview_default_elevation=0x7f0a0166;
        public static final int cardview_default_radius=0x7f0a0167;
        public static final int cell_drawable_padding=0x7f0a0168;
        public static final int cell_image_size=0x7f0a0169;
        public static final int cell_margin_size=0x7f0a016a;
        public static final int chart_tao_card_bottom_height=0x7f0a016b;
        public static final int chart_tao_card_content_height=0x7f0a016c;
        public static final int chart_tao_card_coupon_body_height=0x7f0a016d;
        public static final int chart_tao_card_coupon_height=0x7f0a016e;
        public static final int chart_tao_card_from_icon_size=0x7f0a016f;
        public static final int chart_tao_card_height=0x7f0a0170;
        public static final int chart_tao_card_icon_size=0x7f0a0171;
        public static final int chart_tao_card_list_height=0x7f0a0172;
        public static final int chart_tao_card_list_padding=0x7f0a0173;
        public static final int chart_tao_card_list_padding_bottom=0x7f0a0174;
        public static final int chart_tao_card_list_padding_left=0x7f0a0175;
        public static final int chart_tao_card_list_padding_top=0x7f0a0176;
        public static final int chart_tao_card_pic_content_size=0x7f0a0177;
        public static final int chart_tao_card_pic_size=0x7f0a0178;
        public static final int chart_tao_card_width=0x7f0a0179;
        public static final int chat_conversation_header_height=0x7f0a017a;
        public static final int chat_fast_send_emotion_first_padding=0x7f0a017b;
        public static final int chat_fast_send_emotion_height=0x7f0a017c;
        public static final int chat_fast_send_emotion_width=0x7f0a017d;
        public static final int chat_forward_avatar_width=0x7f0a017e;
        public static final int chat_gif_emotion_width=0x7f0a017f;
        public static final int chat_item_ding_voice_max_width=0x7f0a0180;
        /**
         * Two adjacent names with low ids 0x000b and 0x000c amid 0x0180 values. Look each id up by
         * name, never by offset from a nearby field.
         */
        public static final int chat_item_gis_width=0x7f0a000b;
        public static final int chat_item_max_width=0x7f0a000c;
        public static final int chat_item_md_text_padding=0x7f0a0181;
        public static final int chat_item_title_height=0x7f0a0182;
        public static final int chat_item_video_height=0x7f0a0183;
        public static final int chat_item_video_width=0x7f0a0184;
        public static final int chat_listview_footer_height=0x7f0a0185;
        public static final int chat_setting_marginTop=0x7f0a0186;
        public static final int chat_to_voice_max_length=0x7f0a0187;
        public static final int chat_tool_bar_blue_tip_max_width=0x7f0a0188;
        public static final int chat_tool_bar_height=0x7f0a0189;
        public static final int chat_user_status_image_size=0x7f0a018a;
        public static final int chat_user_status_parent_height=0x7f0a018b;
        public static final int chat_user_title_status_image_size=0x7f0a018c;
        /**
         * Entry 0x000d, another low id; same rule as above.
         */
        public static final int chat_view_stub_width=0x7f0a000d;
        public static final int chatting_input_operation_icon_height=0x7f0a018d;
        public static final int chatting_item_avatar_height=0x7f0a018e;
        public static final int chatting_item_avatar_marginRight=0x7f0a018f;
        public static final int chatting_item_avatar_monitor_width=0x7f0a0190;
        public static final int chatting_item_avatar_width=0x7f0a0191;
        public static final int chatting_item_picture_makeup_height=0x7f0a0192;
        public static final int chatting_item_rich_text_line_height=0x7f0a0193;
        public static final int chatting_item_rich_text_padding=0x7f0a0194;
        public static final int chatting_item_select_width=0x7f0a0195;
        public static final int chatting_item_time_width=0x7f0a0196;
        public static final int chatting_setting_item_margin=0x7f0a0197;
        public static final int chatting_setting_item_spaceLeft=0x7f0a0198;
        public static final int chatting_setting_item_spaceTop=0x7f0a0199;
        public static final int checkable_textview_padding_left=0x7f0a019a;
        public static final int checkable_textview_padding_top=0x7f0a019b;
        public static final int circle_indicator_radius=0x7f0a019c;
        /**
         * Ids jump from 0x019c to 0x019e here, and skip elsewhere too, so the entry numbers are
         * not a dense run and must not be computed as base plus index.
         */
        public static final int common_listview_divider_height=0x7f0a019e;
        public static final int compat_button_inset_horizontal_material=0x7f0a019f;
        public static final int compat_button_inset_vertical_material=0x7f0a01a0;
        public static final int compat_button_padding_horizontal_material=0x7f0a01a1;
        public static final int compat_button_padding_vertical_material=0x7f0a01a2;
        public static final int compat_control_corner_material=0x7f0a01a3;
        public static final int compat_notification_large_icon_max_height=0x7f0a01a4;
        public static final int compat_notification_large_icon_max_width=0x7f0a01a5;
        public static final int contact_select_confirm_view_height=0x7f0a01a8;
        public static final int dd_status_min_width=0x7f0a01ad;
        public static final int default_viewpager_hight=0x7f0a01bc;
        public static final int default_viewpager_indicator_radius=0x7f0a01bd;
        public static final int default_viewpager_indicator_stroke_width=0x7f0a01be;
        public static final int default_viewpager_singlehight=0x7f0a01bf;
        public static final int design_appbar_elevation=0x7f0a01c0;
        public static final int design_bottom_navigation_active_item_max_width=0x7f0a01c1;
        public static final int design_bottom_navigation_active_item_min_width=0x7f0a01c2;
        public static final int design_bottom_navigation_active_text_size=0x7f0a01c3;
        public static final int design_bottom_navigation_elevation=0x7f0a01c4;
        public static final int design_bottom_navigation_height=0x7f0a01c5;
        public static final int design_bottom_navigation_icon_size=0x7f0a01c6;
        public static final int design_bottom_navigation_item_max_width=0x7f0a01c7;
        public static final int design_bottom_navigation_item_min_width=0x7f0a01c8;
        public static final int design_bottom_navigation_margin=0x7f0a01c9;
        public static final int design_bottom_navigation_shadow_height=0x7f0a01ca;
        public static final int design_bottom_navigation_text_size=0x7f0a01cb;
        public static final int design_bottom_sheet_modal_elevation=0x7f0a01cc;
        public static final int design_bottom_sheet_peek_height_min=0x7f0a01cd;
        public static final int design_fab_border_width=0x7f0a01ce;
        public static final int design_fab_elevation=0x7f0a01cf;
        public static final int design_fab_image_size=0x7f0a01d0;
        public static final int design_fab_size_mini=0x7f0a01d1;
        public static final int design_fab_size_normal=0x7f0a01d2;
        public static final int design_fab_translation_z_hovered_focused=0x7f0a01d3;
        public static final int design_fab_translation_z_pressed=0x7f0a01d4;
        public static final int design_navigation_elevation=0x7f0a01d5;
        public static final int design_navigation_icon_padding=0x7f0a01d6;
        public static final int design_navigation_icon_size=0x7f0a01d7;
        public static final int design_navigation_item_horizontal_padding=0x7f0a01d8;
        public static final int design_navigation_item_icon_padding=0x7f0a01d9;
        /**
         * design_ entries mix 0x0013–0x001a ids with the 0x01d5+ run. Each line stands alone.
         */
        public static final int design_navigation_max_width=0x7f0a0013;
        public static final int design_navigation_padding_bottom=0x7f0a01da;
        public static final int design_navigation_separator_vertical_padding=0x7f0a01db;
        public static final int design_snackbar_action_inline_max_width=0x7f0a0014;
        public static final int design_snackbar_background_corner_radius=0x7f0a0015;
        public static final int design_snackbar_elevation=0x7f0a01dc;
        public static final int design_snackbar_extra_spacing_horizontal=0x7f0a0016;
        public static final int design_snackbar_max_width=0x7f0a0017;
        public static final int design_snackbar_min_width=0x7f0a0018;
        public static final int design_snackbar_padding_horizontal=0x7f0a01dd;
        public static final int design_snackbar_padding_vertical=0x7f0a01de;
        public static final int design_snackbar_padding_vertical_2lines=0x7f0a0019;
        public static final int design_snackbar_text_size=0x7f0a01df;
        public static final int design_tab_max_width=0x7f0a01e0;
        public static final int design_tab_scrollable_min_width=0x7f0a001a;
        public static final int design_tab_text_size=0x7f0a01e1;
        public static final int design_tab_text_size_2line=0x7f0a01e2;
        public static final int design_textinput_caption_translate_y=0x7f0a01e3;
        /**
         * 0x01e5 is followed by 0x01e8 on the next declared field. Sequential numbering across
         * these fields is not a rule the code keeps.
         */
        public static final int dimen_session_unread_icon=0x7f0a01e5;

        public static final int disabled_alpha_material_dark=0x7f0a01e8;
        public static final int disabled_alpha_material_light=0x7f0a01e9;
        public static final int disappear=0x7f0a01ea;
        public static final int divider_width=0x7f0a01eb;
        /**
         * The dp names sort by characters, not by number: dp1 (0x01ed), dp10 (0x01ee) … dp19
         * (0x01f7), then dp2 (0x01f8). A new name slotted in numerically would not match the id
         * order the table uses.
         */
        public static final int dp1=0x7f0a01ed;
        public static final int dp10=0x7f0a01ee;
        public static final int dp11=0x7f0a01ef;
        public static final int dp12=0x7f0a01f0;
        public static final int dp13=0x7f0a01f1;
        public static final int dp14=0x7f0a01f2;
        public static final int dp15=0x7f0a01f3;
        public static final int dp16=0x7f0a01f4;
        public static final int dp17=0x7f0a01f5;
        public static final int dp18=0x7f0a01f6;
        public static final int dp19=0x7f0a01f7;
        public static final int dp2=0x7f0a01f8;
        public static final int dp20=0x7f0a01f9;
        public static final int dp21=0x7f0a01fa;
        public static final int dp22=0x7f0a01fb;
        public static final int dp23=0x7f0a01fc;

        public static final int dp28=0x7f0a01fe;
        /**
         * dp3 follows dp28 for the same character-sort reason, with id 0x01ff after 0x01fe.
         */
        public static final int dp3=0x7f0a01ff;
        public static final int dp30=0x7f0a0200;
        public static final int dp32=0x7f0a0201;
        public static final int dp36=0x7f0a0202;
        /**
         * dp4 (0x0203) comes after dp36 (0x0202) by character order.
         */
        public static final int dp4=0x7f0a0203;
        public static final int dp46=0x7f0a0204;
        public static final int dp48=0x7f0a0205;
        public static final int dp6=0x7f0a0206;
        public static final int dp7=0x7f0a0207;
        public static final int dp8=0x7f0a0208;
        public static final int dp9=0x7f0a0209;
        /**
         * The underscore forms are separate resources from the plain ones, for example dp_10 =
         * 0x020a and dp10 = 0x01ee. They are not aliases and must not be merged.
         */
        public static final int dp_10=0x7f0a020a;
        public static final int dp_12=0x7f0a020b;
        public static final int dp_14=0x7f0a020c;
        public static final int dp_16;
        /**
         * dp_18 is 0x0210 while dp_14 is 0x020c; the entries between are not dense.
         */
        public static final int dp_18=0x7f0a0210;
        public static final int dp_24=0x7f0a0212;
        public static final int dp_26=0x7f0a0213;
        public static final int dp_28=0x7f0a0214;
        /**
         * dp_305 sorts between dp_28 and dp_32 by characters, with ids 0x0215 between 0x0214 and
         * 0x0216.
         */
        public static final int dp_305=0x7f0a0215;
        public static final int dp_32=0x7f0a0216;


        /**
         * These capitalised names carry the low ids 0x0030–0x0033 although they are declared last.
         * Their position in the file says nothing about their value.
         */
        public static final int DtListPopupWindowBottomMargin=0x7f0a0030;
        public static final int DtListPopupWindowCellHeight=0x7f0a0031;
        public static final int DtListPopupWindowMinWidth=0x7f0a0032;
        /**
         * Underscores in this name follow the resource naming, so the field must be referenced
         * with this exact spelling.
         */
        public static final int DtTheme_Widget_Dialog_Alert_Title_Text_TextSize=0x7f0a0033;
    }

    /**
     * Every id here uses the prefix 0x7f02, a different type from Dimen's 0x7f0a. An id from one
     * class is never a valid key for the other's lookups, even where the low 16 bits coincide.
     */
    public static final class Drawable2 {

        /**
         * Blank finals: Java requires each to be assigned exactly once in the static block below,
         * or the class does not compile. Since they are not constant expressions, they cannot
         * appear as case labels in a switch, unlike the literal-initialised fields in this class.
         */
        public static final int common_btn;
        /**
         * Same rule as common_btn; its value is set in the static block, not here.
         */
        public static final int common_btn_dark;

        /**
         * Literal-initialised, so these ids are inlined into callers like the Dimen fields. A
         * changed value needs dependent classes rebuilt.
         */
        public static final int tp_recorder_timeline_clip_item_selector=0x7f020f98;
        public static final int tp_select_music_activity_bg=0x7f020f99;
        /**
         * selecter and selector spellings both occur in these names (see the next lines). Use them
         * exactly as written, since the field name must match the resource name.
         */
        public static final int tp_selecter_edit_font_fonttype=0x7f020f9a;
        public static final int tp_selecter_edit_font_showcolor=0x7f020f9b;
        public static final int tp_selector_permission_layout=0x7f020f9c;
        public static final int tp_shape_confirm_btn=0x7f020f9d;
        public static final int tp_shape_scanresult_bg=0x7f020f9e;
        public static final int tp_shape_scanresult_bottom_bg=0x7f020f9f;
        public static final int tp_share_edit_cut=0x7f020fa0;
        public static final int tp_share_edit_effect=0x7f020fa1;
        public static final int tp_share_edit_filter=0x7f020fa2;
        public static final int tp_share_edit_font=0x7f020fa3;
        public static final int tp_share_edit_selectmusic=0x7f020fa4;
        public static final int tp_tag_bt_shape=0x7f020fa5;
        public static final int tp_template_next_shape=0x7f020fa6;
        public static final int tp_upload_retry_bg=0x7f020fa7;
        /**
         * The tp_ run ends at 0x0fa7 and this name continues at 0x0fa8. The prefix carries no
         * numbering meaning.
         */
        public static final int translate_switch_bg=0x7f020fa8;
        public static final int tv_robot_add=0x7f020fa9;
        /**
         * settting is spelled this way in the name itself and is referenced as written.
         */
        public static final int tv_robot_settting=0x7f020faa;
        public static final int tv_robot_stopped=0x7f020fab;

        /**
         * The id sequence steps from 0x0fab to 0x0fad; entry numbers are not contiguous here.
         */
        public static final int ui_common_action_icon_bg=0x7f020fad;
        public static final int ui_common_alert_button_bg=0x7f020fae;
        public static final int ui_common_cell_bg=0x7f020faf;
        public static final int ui_common_checkbox_disable=0x7f020fb0;
        public static final int ui_common_checkbox_normal=0x7f020fb1;
        public static final int ui_common_checkbox_pressed=0x7f020fb2;
        public static final int ui_common_checkbox_selector=0x7f020fb3;
        public static final int ui_common_checkbox_unable=0x7f020fb4;
        public static final int ui_common_item_divider=0x7f020fb5;
        public static final int ui_common_level1_button_bg=0x7f020fb6;
        public static final int ui_common_level2_button_bg=0x7f020fb7;
        public static final int ui_common_level3_button_bg=0x7f020fb8;
        public static final int ui_common_level4_button_bg=0x7f020fb9;
        public static final int ui_common_list_item_bg=0x7f020fba;
        public static final int ui_common_red_dot_icon=0x7f020fbb;
        public static final int ui_common_right_arrow=0x7f020fbc;
        public static final int ui_common_search_bg=0x7f020fbd;
        public static final int ui_common_toolbar_bg=0x7f020fbe;
        public static final int ui_common_transparent_cell_bg=0x7f020fbf;
        public static final int ui_common_util_divider=0x7f020fc0;
        public static final int ui_private_list_popwindow_divider=0x7f020fc1;
        public static final int ui_private_toast_frame=0x7f020fc2;
        public static final int ui_send_button_bg=0x7f020fc3;
        public static final int ui_session_header_network_bg=0x7f020fc4;
        public static final int ui_translate_loading=0x7f020fc5;
        public static final int uik_imagesave_btn=0x7f020fc6;
        public static final int unactive_member_tip=0x7f020fc7;
        public static final int unactive_member_tip_normal=0x7f020fc8;
        public static final int unactive_member_tip_press=0x7f020fc9;
        public static final int unipublish_comment_fill=0x7f020fca;
        public static final int unipublish_gradient_color_orange=0x7f020fcb;
        public static final int unipublish_gradient_cover_tag_bg=0x7f020fcc;
        public static final int unipublish_input_logo_bg=0x7f020fcd;
        public static final int unipublish_input_recommend_item_bg=0x7f020fce;

        /**
         * The next id after 0x0fce is 0x0fd3, another gap in entry numbers.
         */
        public static final int video_play_button=0x7f020fd3;
        public static final int video_play_button_normal=0x7f020fd4;
        public static final int video_play_button_press=0x7f020fd5;
        public static final int video_player_cancel=0x7f020fd6;
        public static final int view_pics_btn=0x7f020fd7;
        public static final int view_pics_btn_normal=0x7f020fd8;
        public static final int view_pics_btn_press=0x7f020fd9;
        public static final int voice_record_cancel=0x7f020fda;
        public static final int voice_record_short=0x7f020fdb;
        public static final int voice_recording_tip=0x7f020fdc;
        public static final int voice_recording_tip_cancel=0x7f020fdd;
        public static final int voice_seekbar_progress=0x7f020fde;
        public static final int voice_thumb_hover=0x7f020fdf;
        public static final int voice_thumb_normal=0x7f020fe0;
        public static final int voice_tips=0x7f020fe1;

        /**
         * 0x0fe1 is followed by 0x0fe3.
         */
        public static final int webview_activity_back_icon=0x7f020fe3;
        public static final int webview_activity_white_back_icon=0x7f020fe4;
        public static final int webview_activity_white_back_pressed_icon=0x7f020fe5;
        public static final int weex_error=0x7f020fe6;

        public static final int white_actbar_selector=0x7f020fe8;
        public static final int white_actionbar_indicator=0x7f020fe9;
        public static final int white_actionbar_pressed_indicator=0x7f020fea;
        public static final int white_actionbar_selector=0x7f020feb;
        public static final int white_btn_normal=0x7f020fec;
        public static final int white_btn_pressed=0x7f020fed;
        public static final int white_guide_up_arrow=0x7f020fee;
        public static final int white_right_arrow=0x7f020fef;

        /**
         * 0x0fef is followed by 0x0ff2.
         */
        public static final int ww_emotion_package=0x7f020ff2;

        /**
         * This name is kept as spelled; its id 0x0ffb follows 0x0ff2.
         */
        public static final int yw_1222=0x7f020ffb;
        /**
         * Declared with spaces around =, which Java ignores. transprent is the name as spelled and
         * must be referenced that way. Ids 0x100d–0x100f come after 0x0ffb, so the final three
         * entries are not contiguous with the rest.
         */
        public static final int transprent = 0x7f02100d;
        public static final int white = 0x7f02100e;
        public static final int white_drawable = 0x7f02100f;

        // Assigned at class initialization, so these are not inlined as compile-time constants.
        static {
            // 0x7f020505 and 0x7f020506 lie far below the 0x0f98+ range used by the other fields
            // in this class. The values must match the table for these names, whatever the order
            // in which the block assigns them.
            common_btn = 0x7f020505;
            common_btn_dark = 0x7f020506;
        }
    }
}
