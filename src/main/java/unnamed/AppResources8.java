/*
 * Holds int constants that identify named resources, grouped by kind into nested holder classes
 * for strings, drawables and ids; no code here runs logic or keeps state, and callers read a value
 * by its qualified name, such as AppResources8.string.app_name.
 */
package unnamed;

/**
 * Each field is a static final int with a constant initializer, so the Java compiler copies its
 * value into every class that reads it. A changed value here does not reach callers that are
 * already compiled until they are recompiled too.
 */
public final class AppResources8 {
    /**
     * Every value in this group shares the hex prefix 0x7f0b, and no two are equal, but
     * declaration order is not numeric order. For example, app_name (0x7f0b0a3d) sits among values
     * above 0x7f0b1900, so code must not find a constant by its position or treat the group as a
     * sorted range.
     */
    public final static class string {
        /**
         * The twelve abc_font_family constants form one consecutive run from 0x7f0b1937 to
         * 0x7f0b1942, so each is the previous value plus one (0x7f0b1942 - 0x7f0b1937 = 11). Any
         * arithmetic across the run holds only while no member is renumbered.
         */
        public static final int abc_font_family_body_1_material = 0x7f0b1937;
        public static final int abc_font_family_body_2_material = 0x7f0b1938;
        public static final int abc_font_family_button_material = 0x7f0b1939;
        public static final int abc_font_family_caption_material = 0x7f0b193a;
        public static final int abc_font_family_display_1_material = 0x7f0b193b;
        public static final int abc_font_family_display_2_material = 0x7f0b193c;
        public static final int abc_font_family_display_3_material = 0x7f0b193d;
        public static final int abc_font_family_display_4_material = 0x7f0b193e;
        public static final int abc_font_family_headline_material = 0x7f0b193f;
        public static final int abc_font_family_menu_material = 0x7f0b1940;
        public static final int abc_font_family_subhead_material = 0x7f0b1941;
        public static final int abc_font_family_title_material = 0x7f0b1942;
        /**
         * This value is far below its neighbours (0x7f0b0a3d against 0x7f0b1942 just above and
         * 0x7f0b1960 just below), which shows the fields are not kept in numeric order.
         */
        public static final int app_name = 0x7f0b0a3d;
        public static final int appbar_scrolling_view_behavior = 0x7f0b1960;
        public static final int bottom_sheet_behavior = 0x7f0b197a;
        public static final int character_counter_content_description = 0x7f0b198e;
        public static final int character_counter_pattern = 0x7f0b198f;
        public static final int fab_transformation_scrim_behavior = 0x7f0b1ab4;
        public static final int fab_transformation_sheet_behavior = 0x7f0b1ab5;
        public static final int hide_bottom_view_on_scroll_behavior = 0x7f0b1aeb;
        public static final int mtrl_chip_close_icon_content_description = 0x7f0b1f67;
        /**
         * The five nxs_ constants run consecutively from 0x7f0b0a65 to 0x7f0b0a69. This places
         * them just after app_name's 0x7f0b0a3d in numeric order, though not in declaration order.
         */
        public static final int nxs_connect_failed = 0x7f0b0a65;
        public static final int nxs_connected = 0x7f0b0a66;
        public static final int nxs_connecting = 0x7f0b0a67;
        public static final int nxs_disconnected = 0x7f0b0a68;
        public static final int nxs_toast_msg_network_unreachable = 0x7f0b0a69;
        public static final int password_toggle_content_description = 0x7f0b1fb6;
        public static final int path_password_eye = 0x7f0b1fb8;
        public static final int path_password_eye_mask_strike_through = 0x7f0b1fb9;
        public static final int path_password_eye_mask_visible = 0x7f0b1fba;
        public static final int path_password_strike_through = 0x7f0b1fbb;
        /**
         * From here to abc_toolbar_collapse_description the values run consecutively from
         * 0x7f0b0000 to 0x7f0b001a, which makes 27 constants. These are the lowest values in the
         * string group, although they are declared after the higher ones.
         */
        public static final int abc_action_bar_home_description = 0x7f0b0000;
        public static final int abc_action_bar_up_description = 0x7f0b0001;
        public static final int abc_action_menu_overflow_description = 0x7f0b0002;
        public static final int abc_action_mode_done = 0x7f0b0003;
        public static final int abc_activity_chooser_view_see_all = 0x7f0b0004;
        public static final int abc_activitychooserview_choose_application = 0x7f0b0005;
        public static final int abc_capital_off = 0x7f0b0006;
        public static final int abc_capital_on = 0x7f0b0007;
        public static final int abc_menu_alt_shortcut_label = 0x7f0b0008;
        public static final int abc_menu_ctrl_shortcut_label = 0x7f0b0009;
        public static final int abc_menu_delete_shortcut_label = 0x7f0b000a;
        public static final int abc_menu_enter_shortcut_label = 0x7f0b000b;
        public static final int abc_menu_function_shortcut_label = 0x7f0b000c;
        public static final int abc_menu_meta_shortcut_label = 0x7f0b000d;
        public static final int abc_menu_shift_shortcut_label = 0x7f0b000e;
        public static final int abc_menu_space_shortcut_label = 0x7f0b000f;
        public static final int abc_menu_sym_shortcut_label = 0x7f0b0010;
        public static final int abc_prepend_shortcut_label = 0x7f0b0011;
        public static final int abc_search_hint = 0x7f0b0012;
        public static final int abc_searchview_description_clear = 0x7f0b0013;
        public static final int abc_searchview_description_query = 0x7f0b0014;
        public static final int abc_searchview_description_search = 0x7f0b0015;
        public static final int abc_searchview_description_submit = 0x7f0b0016;
        public static final int abc_searchview_description_voice = 0x7f0b0017;
        public static final int abc_shareactionprovider_share_with = 0x7f0b0018;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0b0019;
        public static final int abc_toolbar_collapse_description = 0x7f0b001a;
        /**
         * The run breaks here: after 0x7f0b001a the next value is 0x7f0b002f, so 0x7f0b001b to
         * 0x7f0b002e are not named in this class.
         */
        public static final int search_menu_title = 0x7f0b002f;
        public static final int status_bar_notification_info_overflow = 0x7f0b0030;
    }

    /**
     * Every drawable value shares the hex prefix 0x7f02, which differs from the string group's
     * 0x7f0b, so no drawable constant equals a string constant. Within this group no two values
     * are equal either.
     */
    public final static class drawable {
        /**
         * From here to abc_vector_test the values run consecutively from 0x7f02031b to 0x7f02036e:
         * 0x36e - 0x31b = 0x53 = 83, plus one, gives 84 constants, one per line in declaration
         * order.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 0x7f02031b;
        public static final int abc_action_bar_item_background_material = 0x7f02031c;
        public static final int abc_btn_borderless_material = 0x7f02031d;
        public static final int abc_btn_check_material = 0x7f02031e;
        public static final int abc_btn_check_to_on_mtrl_000 = 0x7f02031f;
        public static final int abc_btn_check_to_on_mtrl_015 = 0x7f020320;
        public static final int abc_btn_colored_material = 0x7f020321;
        public static final int abc_btn_default_mtrl_shape = 0x7f020322;
        public static final int abc_btn_radio_material = 0x7f020323;
        public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f020324;
        public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f020325;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f020326;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f020327;
        public static final int abc_cab_background_internal_bg = 0x7f020328;
        public static final int abc_cab_background_top_material = 0x7f020329;
        public static final int abc_cab_background_top_mtrl_alpha = 0x7f02032a;
        public static final int abc_control_background_material = 0x7f02032b;
        public static final int abc_dialog_material_background = 0x7f02032c;
        public static final int abc_edit_text_material = 0x7f02032d;
        public static final int abc_ic_ab_back_material = 0x7f02032e;
        public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f02032f;
        public static final int abc_ic_clear_material = 0x7f020330;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f020331;
        public static final int abc_ic_go_search_api_material = 0x7f020332;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f020333;
        public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f020334;
        public static final int abc_ic_menu_overflow_material = 0x7f020335;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f020336;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f020337;
        public static final int abc_ic_menu_share_mtrl_alpha = 0x7f020338;
        public static final int abc_ic_search_api_material = 0x7f020339;
        public static final int abc_ic_star_black_16dp = 0x7f02033a;
        public static final int abc_ic_star_black_36dp = 0x7f02033b;
        public static final int abc_ic_star_black_48dp = 0x7f02033c;
        public static final int abc_ic_star_half_black_16dp = 0x7f02033d;
        public static final int abc_ic_star_half_black_36dp = 0x7f02033e;
        public static final int abc_ic_star_half_black_48dp = 0x7f02033f;
        public static final int abc_ic_voice_search_api_material = 0x7f020340;
        public static final int abc_item_background_holo_dark = 0x7f020341;
        public static final int abc_item_background_holo_light = 0x7f020342;
        public static final int abc_list_divider_material = 0x7f020343;
        public static final int abc_list_divider_mtrl_alpha = 0x7f020344;
        public static final int abc_list_focused_holo = 0x7f020345;
        public static final int abc_list_longpressed_holo = 0x7f020346;
        public static final int abc_list_pressed_holo_dark = 0x7f020347;
        public static final int abc_list_pressed_holo_light = 0x7f020348;
        public static final int abc_list_selector_background_transition_holo_dark = 0x7f020349;
        public static final int abc_list_selector_background_transition_holo_light = 0x7f02034a;
        public static final int abc_list_selector_disabled_holo_dark = 0x7f02034b;
        public static final int abc_list_selector_disabled_holo_light = 0x7f02034c;
        public static final int abc_list_selector_holo_dark = 0x7f02034d;
        public static final int abc_list_selector_holo_light = 0x7f02034e;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f02034f;
        public static final int abc_popup_background_mtrl_mult = 0x7f020350;
        public static final int abc_ratingbar_indicator_material = 0x7f020351;
        public static final int abc_ratingbar_material = 0x7f020352;
        public static final int abc_ratingbar_small_material = 0x7f020353;
        public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f020354;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f020355;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f020356;
        public static final int abc_scrubber_primary_mtrl_alpha = 0x7f020357;
        public static final int abc_scrubber_track_mtrl_alpha = 0x7f020358;
        public static final int abc_seekbar_thumb_material = 0x7f020359;
        public static final int abc_seekbar_tick_mark_material = 0x7f02035a;
        public static final int abc_seekbar_track_material = 0x7f02035b;
        public static final int abc_spinner_mtrl_am_alpha = 0x7f02035c;
        public static final int abc_spinner_textfield_background_material = 0x7f02035d;
        public static final int abc_switch_thumb_material = 0x7f02035e;
        public static final int abc_switch_track_mtrl_alpha = 0x7f02035f;
        public static final int abc_tab_indicator_material = 0x7f020360;
        public static final int abc_tab_indicator_mtrl_alpha = 0x7f020361;
        public static final int abc_text_cursor_material = 0x7f020362;
        public static final int abc_text_select_handle_left_mtrl_dark = 0x7f020363;
        public static final int abc_text_select_handle_left_mtrl_light = 0x7f020364;
        public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f020365;
        public static final int abc_text_select_handle_middle_mtrl_light = 0x7f020366;
        public static final int abc_text_select_handle_right_mtrl_dark = 0x7f020367;
        public static final int abc_text_select_handle_right_mtrl_light = 0x7f020368;
        public static final int abc_textfield_activated_mtrl_alpha = 0x7f020369;
        public static final int abc_textfield_default_mtrl_alpha = 0x7f02036a;
        public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f02036b;
        public static final int abc_textfield_search_default_mtrl_alpha = 0x7f02036c;
        public static final int abc_textfield_search_material = 0x7f02036d;
        public static final int abc_vector_test = 0x7f02036e;
        /**
         * After abc_vector_test (0x7f02036e) the sequence jumps to 0x7f0203d0, so the values
         * between are not named in this class.
         */
        public static final int avd_hide_password = 0x7f0203d0;
        public static final int avd_show_password = 0x7f0203d1;
        /**
         * The six design_ constants run consecutively from 0x7f020580 to 0x7f020585.
         */
        public static final int design_bottom_navigation_item_background = 0x7f020580;
        public static final int design_fab_background = 0x7f020581;
        public static final int design_ic_visibility = 0x7f020582;
        public static final int design_ic_visibility_off = 0x7f020583;
        public static final int design_password_eye = 0x7f020584;
        public static final int design_snackbar_background = 0x7f020585;
        /**
         * The four ic_ constants run consecutively from 0x7f020b2b to 0x7f020b2e.
         */
        public static final int ic_mtrl_chip_checked_black = 0x7f020b2b;
        public static final int ic_mtrl_chip_checked_circle = 0x7f020b2c;
        public static final int ic_mtrl_chip_close_circle = 0x7f020b2d;
        public static final int ic_nxs_stat_notify_message_white = 0x7f020b2e;
        public static final int mtrl_snackbar_background = 0x7f020ccf;
        public static final int mtrl_tabs_default_indicator = 0x7f020cd0;
        public static final int navigation_empty_icon = 0x7f020cf1;
        /**
         * The notification_ constants from here through notification_bg_normal_pressed run
         * consecutively from 0x7f020d05 to 0x7f020d0b.
         */
        public static final int notification_action_background = 0x7f020d05;
        public static final int notification_bg = 0x7f020d06;
        public static final int notification_bg_low = 0x7f020d07;
        public static final int notification_bg_low_normal = 0x7f020d08;
        public static final int notification_bg_low_pressed = 0x7f020d09;
        public static final int notification_bg_normal = 0x7f020d0a;
        public static final int notification_bg_normal_pressed = 0x7f020d0b;
        /**
         * This value skips 0x7f020d0c, which comes directly after 0x7f020d0b, so the notification_
         * constants here do not form one unbroken run.
         */
        public static final int notification_icon_background = 0x7f020d0d;
        /**
         * These two values (0x7f021009 and 0x7f02100a) are far above the constants declared around
         * them, and the next line falls back to 0x7f020d10. Declaration order again does not
         * follow numeric order here.
         */
        public static final int notification_template_icon_bg = 0x7f021009;
        public static final int notification_template_icon_low_bg = 0x7f02100a;
        public static final int notification_tile_bg = 0x7f020d10;
        public static final int notify_panel_notification_icon_bg = 0x7f020d11;
        /**
         * The two tooltip_frame constants are the last declared drawables, but 0x7f020f59 and
         * 0x7f020f5a are not the highest values, since 0x7f02100a above is larger.
         */
        public static final int tooltip_frame_dark = 0x7f020f59;
        public static final int tooltip_frame_light = 0x7f020f5a;
    }

    /**
     * This group holds a single constant, whose prefix 0x7f09 differs from the prefixes of both
     * other groups, so it equals no string or drawable value.
     */
    public final static class id {
        public static final int nxs_preferences = 0x7f090004;
    }

}
