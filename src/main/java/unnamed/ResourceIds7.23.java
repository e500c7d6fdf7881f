package unnamed;

/**
 * Every field below is a static final int with a constant initializer, so javac copies the value
 * into each class that reads it. A changed number only reaches callers that are recompiled along
 * with this file.
 */
public final class ResourceIds7 {
   /**
    * Fields are listed in name order. Apart from a few entries, their values rise in that same
    * order, one per entry. A value identifies an entry and is not itself a measurement, so read
    * the real size through whatever resolves the id.
    */
   public static final class Dimen {
      /**
       * dp_36 = 2131493399 and dp_40 = 2131493400 differ by 1, not by 4. The number in a name is
       * never arithmetic on the value.
       */
      public static final int dp_36 = 2131493399;
      public static final int dp_40 = 2131493400;
      public static final int dp_44 = 2131493401;
      public static final int dp_48 = 2131493402;
      /**
       * dp_5 falls between dp_48 and dp_50 because entries are ordered by name text, not by the
       * number in the name. Its value, 2131493403, follows that text order.
       */
      public static final int dp_5 = 2131493403;
      public static final int dp_50 = 2131493404;
      public static final int dp_52 = 2131493405;
      /**
       * dp_5_half_one comes after dp_52 because '_' sorts above '2' when the fifth characters are
       * compared. It still comes before dp_6, which takes the next value, 2131493407.
       */
      public static final int dp_5_half_one = 2131493406;
      public static final int dp_6 = 2131493407;
      public static final int dp_60 = 2131493408;
      public static final int dp_62 = 2131493409;
      public static final int dp_64 = 2131493410;
      public static final int dp_72 = 2131493411;
      public static final int dp_76 = 2131493412;
      public static final int dp_8 = 2131493413;
      public static final int dp_80 = 2131493414;
      public static final int dp_90 = 2131493415;
      /**
       * The consecutive run ends here at 2131493416. The next field starts at 2131493430, so
       * 2131493417 through 2131493429 are used by no field in this class. One id cannot be
       * computed from another by adding an offset.
       */
      public static final int dp_half_one = 2131493416;
      /**
       * This value is 14 above dp_half_one although it is the very next field. Gaps like this
       * recur further down.
       */
      public static final int enterprise_icon_width = 2131493430;
      public static final int fab_margin = 2131493431;
      public static final int fastscroll_default_thickness = 2131493432;
      public static final int fastscroll_margin = 2131493433;
      public static final int fastscroll_minimum_range = 2131493434;
      /**
       * The previous field is 2131493434 and this one is 2131493440, which skips five values.
       */
      public static final int gif_im_remind_height = 2131493440;
      public static final int gif_im_remind_width = 2131493441;
      public static final int gif_tip_height = 2131493442;
      public static final int gif_tip_margin_bottom = 2131493443;
      public static final int gif_tip_margin_left = 2131493444;
      public static final int gif_tip_margin_right = 2131493445;
      public static final int gif_tip_margin_top = 2131493446;
      public static final int gif_tip_width = 2131493447;
      public static final int highlight_alpha_material_colored = 2131493448;
      public static final int highlight_alpha_material_dark = 2131493449;
      public static final int highlight_alpha_material_light = 2131493450;
      public static final int hint_alpha_material_dark = 2131493451;
      public static final int hint_alpha_material_light = 2131493452;
      public static final int hint_pressed_alpha_material_dark = 2131493453;
      public static final int hint_pressed_alpha_material_light = 2131493454;
      public static final int home_header_widget_title = 2131493455;
      public static final int home_ui_common_button_radius = 2131493456;
      public static final int im_chat_card_bg_radius = 2131493457;
      public static final int im_chat_pic_corner_radius = 2131493458;
      public static final int im_chat_sys_bg_radius = 2131493459;
      public static final int im_chatting_select_box_margin_top = 2131493460;
      public static final int im_encrypt_to_padding = 2131493461;
      public static final int im_encrypt_to_voice_player_left = 2131493462;
      public static final int im_fast_send_padding_left = 2131493463;
      public static final int im_fast_send_padding_right = 2131493464;
      public static final int im_gmic_company_avator_size = 2131493465;
      public static final int im_gmic_name_max_width_with_certified = 2131493466;
      public static final int im_gmic_name_max_width_without_certified = 2131493467;
      public static final int im_group_tag_height = 2131493468;
      public static final int im_group_tag_size_for_global = 2131493469;
      public static final int im_group_tag_width = 2131493470;
      /**
       * This value does not follow the ascending run. Its neighbours are 2131493470 and
       * 2131493471, and 2131493470 - 2131492878 = 592. Code that assumes the values increase field
       * by field, or that treats a range between two ids as covering the fields listed between
       * them, would misplace this entry.
       */
      public static final int im_md_content_width = 2131492878;
      public static final int im_md_inner_img_diff = 2131493471;
      public static final int im_oa_card_image_width = 2131493472;
      public static final int im_quick_praise_icon_margin_bottom = 2131493473;
      public static final int im_quick_praise_icon_margin_right = 2131493474;
      public static final int im_red_packet_core_content_height = 2131493475;
      public static final int im_red_packet_core_content_padding = 2131493476;
      public static final int im_red_packet_height = 2131493477;
      public static final int im_session_online_width = 2131493478;
      public static final int im_session_recruitment_tips_margin_bottom = 2131493479;
      public static final int im_smart_tip_loading_view_height = 2131493480;
      public static final int im_smart_tip_loading_view_margin_horizontal = 2131493481;
      public static final int im_smart_tip_loading_view_margin_vertical = 2131493482;
      public static final int im_smart_tip_loading_view_width = 2131493483;
      public static final int im_top_task_item_width = 2131493484;
      public static final int im_topic_search_hls_height = 2131493485;
      public static final int im_topic_search_hls_margin_bottom = 2131493486;
      public static final int im_topic_search_hls_margin_top = 2131493487;
      public static final int info_item_height = 2131493488;
      public static final int input_divider_height = 2131493489;
      public static final int input_panel_app_vertical_spacing = 2131493490;
      public static final int input_panel_icon_input_margin = 2131493491;
      public static final int input_panel_input_padding = 2131493492;
      public static final int input_panel_input_padding_horizontal = 2131493493;
      public static final int input_panel_operation_height = 2131493494;
      public static final int input_panel_text_size = 2131493495;
      public static final int input_panel_view_increased_height = 2131493496;
      /**
       * The run jumps from 2131493496 to 2131493502 here, skipping five values.
       */
      public static final int item_touch_helper_max_drag_scroll_per_frame = 2131493502;
      public static final int item_touch_helper_swipe_escape_max_velocity = 2131493503;
      public static final int item_touch_helper_swipe_escape_velocity = 2131493504;
      public static final int keyboard_height = 2131493505;
      /**
       * The mixed-case name is used exactly as it stands. It sorts after keyboard_height because
       * 'l' follows 'k'.
       */
      public static final int listPreferredItemPaddingEnd = 2131493506;
      /**
       * The run jumps from 2131493506 to 2131493521, skipping fourteen values.
       */
      public static final int menu_input_menu_width = 2131493521;
      public static final int message_more_menu_point_margin = 2131493522;
      public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131493523;
      public static final int mtrl_bottomappbar_fab_cradle_margin = 2131493524;
      public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131493525;
      public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131493526;
      public static final int mtrl_bottomappbar_height = 2131493527;
      public static final int mtrl_btn_corner_radius = 2131493528;
      public static final int mtrl_btn_dialog_btn_min_width = 2131493529;
      public static final int mtrl_btn_disabled_elevation = 2131493530;
      public static final int mtrl_btn_disabled_z = 2131493531;
      public static final int mtrl_btn_elevation = 2131493532;
      public static final int mtrl_btn_focused_z = 2131493533;
      public static final int mtrl_btn_hovered_z = 2131493534;
      public static final int mtrl_btn_icon_btn_padding_left = 2131493535;
      public static final int mtrl_btn_icon_padding = 2131493536;
      public static final int mtrl_btn_inset = 2131493537;
      public static final int mtrl_btn_letter_spacing = 2131493538;
      public static final int mtrl_btn_padding_bottom = 2131493539;
      public static final int mtrl_btn_padding_left = 2131493540;
      public static final int mtrl_btn_padding_right = 2131493541;
      public static final int mtrl_btn_padding_top = 2131493542;
      public static final int mtrl_btn_pressed_z = 2131493543;
      public static final int mtrl_btn_stroke_size = 2131493544;
      public static final int mtrl_btn_text_btn_icon_padding = 2131493545;
      public static final int mtrl_btn_text_btn_padding_left = 2131493546;
      public static final int mtrl_btn_text_btn_padding_right = 2131493547;
      public static final int mtrl_btn_text_size = 2131493548;
      public static final int mtrl_btn_z = 2131493549;
      public static final int mtrl_card_elevation = 2131493550;
      public static final int mtrl_card_spacing = 2131493551;
      public static final int mtrl_chip_pressed_translation_z = 2131493552;
      public static final int mtrl_chip_text_size = 2131493553;
      public static final int mtrl_fab_elevation = 2131493554;
      public static final int mtrl_fab_translation_z_hovered_focused = 2131493555;
      public static final int mtrl_fab_translation_z_pressed = 2131493556;
      public static final int mtrl_navigation_elevation = 2131493557;
      public static final int mtrl_navigation_item_horizontal_padding = 2131493558;
      public static final int mtrl_navigation_item_icon_padding = 2131493559;
      public static final int mtrl_snackbar_background_corner_radius = 2131493560;
      public static final int mtrl_snackbar_margin = 2131493561;
      public static final int mtrl_textinput_box_bottom_offset = 2131493562;
      public static final int mtrl_textinput_box_corner_radius_medium = 2131493563;
      public static final int mtrl_textinput_box_corner_radius_small = 2131493564;
      public static final int mtrl_textinput_box_label_cutout_padding = 2131493565;
      public static final int mtrl_textinput_box_padding_end = 2131493566;
      public static final int mtrl_textinput_box_stroke_width_default = 2131493567;
      public static final int mtrl_textinput_box_stroke_width_focused = 2131493568;
      public static final int mtrl_textinput_outline_box_expanded_padding = 2131493569;
      public static final int mtrl_toolbar_default_height = 2131493570;
      public static final int obvivex_about_iv_margin_top = 2131493571;
      public static final int obvivex_alert_activity_contact_administrator_margin_top = 2131493572;
      public static final int obvivex_blank_page_icon_height = 2131493573;
      public static final int obvivex_blank_page_icon_width = 2131493574;
      public static final int obvivex_blank_page_prompt = 2131493575;
      public static final int obvivex_blank_page_prompt_spacing_top = 2131493576;
      public static final int obvivex_cancel_activate_dialog_padding_top = 2131493577;
      public static final int obvivex_check_app_version_dialog_text_size = 2131493578;
      public static final int obvivex_edit_text_height_normal = 2131493579;
      public static final int obvivex_edit_text_width_long = 2131493580;
      public static final int obvivex_guide_header_btn_next_step_margin = 2131493581;
      public static final int obvivex_margin_samll_size = 2131493582;
      public static final int obvivex_register_logo_height = 2131493583;
      public static final int obvivex_text_size_medium = 2131493584;
      public static final int obvivex_text_size_small = 2131493585;
      public static final int obvivex_uninstall_btn_height = 2131493586;
      public static final int obvivex_update_app_dialog_has_new_version_margin_top = 2131493587;
      public static final int obvivex_update_app_dialog_has_new_version_text_size = 2131493588;
      public static final int obvivex_update_app_dialog_margin_left = 2131493589;
      public static final int obvivex_update_app_dialog_margin_right = 2131493590;
      public static final int obvivex_update_app_dialog_padding_bottom = 2131493591;
      public static final int obvivex_update_app_dialog_padding_left = 2131493592;
      public static final int obvivex_update_app_dialog_sys_tips_margin_top = 2131493593;
      public static final int obvivex_update_app_dialog_sys_tips_text_size = 2131493594;
      public static final int obvivex_update_app_dialog_update_later_margin_right = 2131493595;
      public static final int obvivex_update_app_dialog_update_now_margin_right = 2131493596;
      public static final int obvivex_update_app_dialog_width = 2131493597;
      public static final int navigation_item_cell_icon_padding = 2131493598;
      public static final int notification_action_icon_size = 2131493599;
      public static final int notification_action_text_size = 2131493600;
      public static final int notification_big_circle_margin = 2131493601;
      /**
       * Four notification entries sit below the main run: 2131492893 here, then 2131492894,
       * 2131492895 and 2131492891. They are not ascending even among themselves, because the last
       * one is lower than the first. Only the name order of the fields holds throughout this
       * group.
       */
      public static final int notification_content_margin_start = 2131492893;
      /**
       * The main run resumes at 2131493602, continuing from 2131493601 two fields up, as if the
       * low entries were absent.
       */
      public static final int notification_large_icon_height = 2131493602;
      public static final int notification_large_icon_width = 2131493603;
      public static final int notification_main_column_padding_top = 2131492894;
      public static final int notification_media_narrow_margin = 2131492895;
      public static final int notification_right_icon_size = 2131493604;
      /**
       * At 2131492891 this is the lowest value among these four notification entries, yet it is
       * listed after the other three.
       */
      public static final int notification_right_side_padding_top = 2131492891;
      public static final int notification_small_icon_background_padding = 2131493605;
      public static final int notification_small_icon_size_as_large = 2131493606;
      public static final int notification_subtext_size = 2131493607;
      public static final int notification_top_pad = 2131493608;
      public static final int notification_top_pad_large_text = 2131493609;
      /**
       * The run jumps from 2131493609 to 2131493612, skipping two values.
       */
      public static final int page_title_text_size = 2131493612;
      public static final int panel_cell_item_height = 2131493613;
      public static final int panel_cell_item_horizontal_padding = 2131493614;
      public static final int panel_cell_item_vertical_padding = 2131493615;
      public static final int patternlock_text_size_large = 2131493616;
      public static final int patternlock_text_size_normal = 2131493617;
      public static final int patternlock_text_size_small = 2131493618;
      public static final int patternlock_text_size_very_large = 2131493619;
      /**
       * The run jumps from 2131493619 to 2131493626, skipping six values.
       */
      public static final int phone_title_line_high = 2131493626;
      /**
       * The run jumps from 2131493626 to 2131493642, skipping fifteen values.
       */
      public static final int pulldown_x_padding = 2131493642;
      public static final int pulldown_y_padding = 2131493643;
      public static final int safe_icon_width = 2131493644;
      /**
       * The run jumps from 2131493644 to 2131493648, skipping three values.
       */
      public static final int setting_item_divider_height = 2131493648;
      public static final int setting_item_group_margin = 2131493649;
      public static final int setting_item_height = 2131493650;
      public static final int setting_item_icon_size = 2131493651;
      public static final int setting_item_padding = 2131493652;
      public static final int setting_item_right_arrow_margin = 2131493653;
      public static final int setting_item_right_arrow_size = 2131493654;
      public static final int setting_item_title_text_size = 2131493655;
      /**
       * The run jumps from 2131493655 to 2131493659, skipping three values.
       */
      public static final int small_text_tip_screen_padding = 2131493659;
      /**
       * The nine sp_ entries take nine consecutive values, 2131493660 through 2131493668. Because
       * every suffix here has two digits, text order and numeric order agree.
       */
      public static final int sp_12 = 2131493660;
      public static final int sp_13 = 2131493661;
      public static final int sp_14 = 2131493662;
      public static final int sp_15 = 2131493663;
      public static final int sp_16 = 2131493664;
      public static final int sp_17 = 2131493665;
      public static final int sp_18 = 2131493666;
      public static final int sp_20 = 2131493667;
      public static final int sp_24 = 2131493668;
      /**
       * The run jumps from 2131493668 to 2131493683, skipping fourteen values.
       */
      public static final int sub_panel_header_height = 2131493683;
      public static final int subtitle_corner_radius = 2131493684;
      public static final int subtitle_outline_width = 2131493685;
      public static final int subtitle_shadow_offset = 2131493686;
      public static final int subtitle_shadow_radius = 2131493687;
      public static final int taopai_editor_effect_preview_image_width = 2131493688;
      public static final int taopai_editor_preview_image_width = 2131493689;
      public static final int taopai_face_detail_corner_radius = 2131493690;
      public static final int taopai_goods_detail_dialog_padding = 2131493691;
      public static final int taopai_goods_detail_item_divider_height = 2131493692;
      public static final int taopai_goods_detail_item_height = 2131493693;
      public static final int taopai_image_selector_album_image_size = 2131493694;
      public static final int taopai_image_selector_album_space_size = 2131493695;
      public static final int taopai_item_filter_corner_radius = 2131493696;
      public static final int taopai_mosaic_default_grid_width = 2131493697;
      public static final int taopai_mosaic_default_touch_stroke_width = 2131493698;
      public static final int taopai_music_dialog_height = 2131493699;
      public static final int taopai_pissarro_frame_stoke_width = 2131493700;
      public static final int taopai_pissarro_grid_spacing = 2131493701;
      public static final int taopai_pissarro_grid_stoke_width = 2131493702;
      public static final int taopai_pissarro_horizontal_spacing = 2131493703;
      public static final int taopai_pissarro_paster_grid_horizontal_spacing = 2131493704;
      public static final int taopai_pissarro_paster_grid_vertical_spacing = 2131493705;
      public static final int taopai_pissarro_rect_corner_touch_area_line_length = 2131493706;
      public static final int taopai_pissarro_rect_min_size = 2131493707;
      public static final int taopai_pissarro_rect_touch_threshold = 2131493708;
      public static final int taopai_pissarro_vertical_spacing = 2131493709;
      public static final int taopai_poster_image_size = 2131493710;
      public static final int taopai_ratio_16_9 = 2131493711;
      public static final int taopai_ratio_1_1 = 2131493712;
      public static final int taopai_ratio_3_4 = 2131493713;
      public static final int taopai_rectangle_outline_progress_stroke_width = 2131493714;
      public static final int taopai_share_video_16_9_margin_top = 2131493715;
      public static final int taopai_share_video_1_1_margin_top = 2131493716;
      public static final int taopai_share_video_margin_top = 2131493717;
      public static final int taopai_template_context_menu_offset_y = 2131493718;
      public static final int taopai_text_timeline_image_size = 2131493719;
      public static final int taopai_video_picker_decor_size = 2131493720;
      public static final int taopai_video_picker_gap = 2131493721;
      public static final int task_animator_medium = 2131493722;
      public static final int taurus_bread_crumb_title = 2131493723;
      public static final int taurus_empty_view_text_size = 2131493724;
      public static final int taurus_header_widget_common_margin = 2131493725;
      public static final int taurus_header_widget_height = 2131493726;
      /**
       * The run jumps from 2131493726 to 2131493732, skipping five values. From here, each
       * text_size_N is followed by text_size_N_in_sp, and each pair takes two adjacent values. For
       * example, text_size_10 is 2131493732 and text_size_10_in_sp is 2131493733.
       */
      public static final int text_size_10 = 2131493732;
      public static final int text_size_10_in_sp = 2131493733;
      public static final int text_size_11 = 2131493734;
      public static final int text_size_11_in_sp = 2131493735;
      public static final int text_size_12 = 2131493736;
      public static final int text_size_12_in_sp = 2131493737;
      public static final int text_size_13 = 2131493738;
      public static final int text_size_13_in_sp = 2131493739;
      public static final int text_size_14 = 2131493740;
      public static final int text_size_14_in_sp = 2131493741;
      public static final int text_size_15 = 2131493742;
      public static final int text_size_15_in_sp = 2131493743;
      public static final int text_size_16 = 2131493744;
      public static final int text_size_16_in_sp = 2131493745;
      public static final int text_size_17 = 2131493746;
      public static final int text_size_17_in_sp = 2131493747;
      public static final int text_size_18 = 2131493748;
      public static final int text_size_18_in_sp = 2131493749;
      public static final int text_size_20 = 2131493750;
      public static final int text_size_20_in_sp = 2131493751;
      public static final int text_size_24 = 2131493752;
      public static final int text_size_24_in_sp = 2131493753;
      public static final int text_size_28 = 2131493754;
      public static final int text_size_28_in_sp = 2131493755;
      public static final int text_size_32 = 2131493756;
      public static final int text_size_32_in_sp = 2131493757;
      /**
       * Only the _in_sp form exists for 36. No text_size_36 field is declared, so this takes the
       * value right after text_size_32_in_sp.
       */
      public static final int text_size_36_in_sp = 2131493758;
      /**
       * text_size_medium sorts after all the numbered sizes because 'm' is above every digit. It
       * is paired with its _in_sp form like the numbered ones.
       */
      public static final int text_size_medium = 2131493759;
      public static final int text_size_medium_in_sp = 2131493760;
      /**
       * The run jumps from 2131493760 to 2131493767, skipping six values.
       */
      public static final int title_bar_height = 2131493767;
      /**
       * The run jumps from 2131493767 to 2131493778, skipping ten values.
       */
      public static final int toolbar_item_height = 2131493778;
      public static final int toolbar_item_width = 2131493779;
      public static final int toolbar_view_height = 2131493780;
      public static final int toolbar_view_item_space_padding = 2131493781;
      public static final int toolbar_view_item_split_width = 2131493782;
      public static final int toolbar_view_item_width = 2131493783;
      public static final int tooltip_corner_radius = 2131493784;
      public static final int tooltip_horizontal_padding = 2131493785;
      public static final int tooltip_margin = 2131493786;
      public static final int tooltip_precise_anchor_extra_offset = 2131493787;
      public static final int tooltip_precise_anchor_threshold = 2131493788;
      public static final int tooltip_vertical_padding = 2131493789;
      public static final int tooltip_y_offset_non_touch = 2131493790;
      public static final int tooltip_y_offset_touch = 2131493791;
      /**
       * From here to the end of the class, the values run without a break from 2131493792 through
       * 2131493861. That is 70 fields holding 70 consecutive values.
       */
      public static final int ui_common_action_text_size = 2131493792;
      public static final int ui_common_big_button_height = 2131493793;
      public static final int ui_common_big_button_text_size = 2131493794;
      public static final int ui_common_big_button_width = 2131493795;
      public static final int ui_common_body_text_size = 2131493796;
      public static final int ui_common_button_border_width = 2131493797;
      public static final int ui_common_button_radius = 2131493798;
      public static final int ui_common_callout_text_size = 2131493799;
      public static final int ui_common_caption1_text_size = 2131493800;
      public static final int ui_common_caption2_text_size = 2131493801;
      public static final int ui_common_caption3_text_size = 2131493802;
      public static final int ui_common_caption_text_size = 2131493803;
      public static final int ui_common_content_text_size = 2131493804;
      public static final int ui_common_footnote_text_size = 2131493805;
      public static final int ui_common_form_height_fixed_multi_line = 2131493806;
      public static final int ui_common_form_height_fixed_single_line = 2131493807;
      public static final int ui_common_form_input_min_height_adjustable = 2131493808;
      public static final int ui_common_headline1_text_size = 2131493809;
      public static final int ui_common_headline2_text_size = 2131493810;
      public static final int ui_common_headline3_text_size = 2131493811;
      public static final int ui_common_headline4_text_size = 2131493812;
      public static final int ui_common_icon16_size = 2131493813;
      public static final int ui_common_icon24_size = 2131493814;
      public static final int ui_common_icon32_size = 2131493815;
      public static final int ui_common_icon48_size = 2131493816;
      public static final int ui_common_image_avatar_item_small_content_side_length = 2131493817;
      public static final int ui_common_image_avatar_item_small_side_length = 2131493818;
      public static final int ui_common_image_avatar_item_small_stoke_width = 2131493819;
      public static final int ui_common_image_must_fill_indicator_height_width = 2131493820;
      public static final int ui_common_line_height = 2131493821;
      public static final int ui_common_list_avatar_iconfont_size = 2131493822;
      public static final int ui_common_list_avatar_iconfont_size_large = 2131493823;
      public static final int ui_common_list_avatar_margin = 2131493824;
      public static final int ui_common_list_avatar_margin_large = 2131493825;
      public static final int ui_common_list_avatar_size_large = 2131493826;
      public static final int ui_common_list_avatar_size_normal = 2131493827;
      public static final int ui_common_list_avatar_size_small = 2131493828;
      public static final int ui_common_list_content_margin = 2131493829;
      public static final int ui_common_list_item_border_padding = 2131493830;
      public static final int ui_common_list_item_height_double = 2131493831;
      public static final int ui_common_list_item_height_single = 2131493832;
      public static final int ui_common_loading_view_size = 2131493833;
      public static final int ui_common_medium_button_height = 2131493834;
      public static final int ui_common_medium_button_text_size = 2131493835;
      public static final int ui_common_medium_button_width = 2131493836;
      public static final int ui_common_navigate_tab_item_max_width = 2131493837;
      public static final int ui_common_navigate_tab_item_padding_horizontal = 2131493838;
      public static final int ui_common_number_text_size = 2131493839;
      public static final int ui_common_page_padding_left = 2131493840;
      public static final int ui_common_page_padding_right = 2131493841;
      public static final int ui_common_search_btn_radius = 2131493842;
      public static final int ui_common_search_height = 2131493843;
      public static final int ui_common_small_button_height = 2131493844;
      public static final int ui_common_small_button_text_size = 2131493845;
      public static final int ui_common_small_button_width = 2131493846;
      public static final int ui_common_subhead2_text_size = 2131493847;
      public static final int ui_common_subhead_text_size = 2131493848;
      public static final int ui_common_tag1_text_size = 2131493849;
      public static final int ui_common_tag2_text_size = 2131493850;
      public static final int ui_common_tag_text_size = 2131493851;
      public static final int ui_common_text_content_fixed_height = 2131493852;
      public static final int ui_common_text_content_margin_top = 2131493853;
      public static final int ui_common_text_content_text_size = 2131493854;
      public static final int ui_common_text_label_alert_height = 2131493855;
      public static final int ui_common_text_label_alert_text_size = 2131493856;
      public static final int ui_common_text_label_float_collapsed_height = 2131493857;
      public static final int ui_common_text_label_float_collapsed_margin_top = 2131493858;
      /**
       * These two long names differ only in their last word. Each takes its own value, 2131493859
       * and 2131493860, so they are separate entries and not aliases of one another.
       */
      public static final int ui_common_text_label_float_collapsed_margin_top_in_single_line_input_non_hint = 2131493859;
      public static final int ui_common_text_label_float_collapsed_margin_top_in_single_line_input_with_hint = 2131493860;
      public static final int ui_common_text_label_float_collapsed_text_size = 2131493861;
   }
}
