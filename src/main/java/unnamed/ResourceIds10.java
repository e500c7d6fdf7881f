/*
 * Holds a flat table of public int constants in one nested class, with no methods and no mutable
 * state. Each field is a compile-time constant, so the Java compiler copies its value into every
 * class that reads it; a changed number reaches readers only when they are recompiled too. The
 * names are sorted alphabetically, but the values are not, so neighbouring lines can hold
 * far-apart numbers.
 */
package unnamed;

/**
 * Has no instance members; values are read as ResourceIds10.DimenIds followed by the field name,
 * so an instance serves no purpose.
 */
public final class ResourceIds10 {
	/**
	 * Every value lies between 2131492891 and 2131493925, and no two constants in this list share
	 * a value.
	 */
	public static final class DimenIds {
		/**
		 * From here the values climb by one per line, 2131492916, 2131492917 and so on, up to
		 * 2131493093 at _phone_widget_switch_adjust_button_width, except at three entries further
		 * down that break the run.
		 */
		public static final int _eben_dialog_body_padding=2131492916;

		public static final int _eben_dialog_item_hor_margin=2131492917;

		public static final int _eben_dialog_item_padding=2131492918;

		public static final int _eben_dialog_item_ver_margin=2131492919;

		public static final int _eben_dialog_item_ver_margin_short=2131492920;

		public static final int _phone_aboutyozo_front=2131492921;

		public static final int _phone_border=2131492922;

		public static final int _phone_color_height_l=2131492923;

		public static final int _phone_color_height_s=2131492924;

		public static final int _phone_color_item_height_not_top=2131492925;

		public static final int _phone_color_item_height_top=2131492926;

		public static final int _phone_color_item_padding=2131492927;

		public static final int _phone_color_item_width=2131492928;

		public static final int _phone_color_padding_lr=2131492929;

		public static final int _phone_color_padding_m=2131492930;

		public static final int _phone_color_padding_tb=2131492931;

		public static final int _phone_color_width=2131492932;

		public static final int _phone_dialog_button_height=2131492933;

		public static final int _phone_dialog_save_as_edit_height=2131492934;

		public static final int _phone_dialog_save_as_edit_margin_left=2131492935;

		public static final int _phone_dialog_save_as_edit_margin_right=2131492936;

		public static final int _phone_dialog_save_as_edit_margin_top=2131492937;

		public static final int _phone_dialog_save_as_edit_padding_left=2131492938;

		public static final int _phone_dialog_save_as_file_path_margin_left=2131492939;

		public static final int _phone_dialog_save_as_file_path_margin_top=2131492940;

		public static final int _phone_dialog_save_as_path_name=2131492941;

		public static final int _phone_dialog_select_save_path_btn_back_icon_margin_right=2131492942;

		public static final int _phone_dialog_select_save_path_btn_back_icon_width=2131492943;

		public static final int _phone_dialog_select_save_path_btn_height=2131492944;

		public static final int _phone_dialog_select_save_path_height=2131492945;

		public static final int _phone_dialog_select_save_path_list_item_height=2131492946;

		public static final int _phone_dialog_select_save_path_list_item_icon_height=2131492947;

		public static final int _phone_dialog_select_save_path_list_item_icon_margin_left=2131492948;

		public static final int _phone_dialog_select_save_path_list_item_icon_margin_right=2131492949;

		public static final int _phone_dialog_select_save_path_list_item_icon_width=2131492950;

		public static final int _phone_dialog_select_save_path_path_height=2131492951;

		public static final int _phone_dialog_select_save_path_path_icon_width=2131492952;

		public static final int _phone_dialog_select_save_path_path_text_size=2131492953;

		public static final int _phone_dialog_select_save_path_title_height=2131492954;

		public static final int _phone_dialog_select_save_path_title_margin_left=2131492955;

		public static final int _phone_dialog_select_save_path_title_text_size=2131492956;

		public static final int _phone_dialog_select_save_path_width=2131492957;

		public static final int _phone_dialog_text_size=2131492958;

		public static final int _phone_divider_1dp=2131492959;

		public static final int _phone_divider_2dp=2131492960;

		public static final int _phone_drawer_list_view_item_height=2131492961;

		public static final int _phone_drawer_list_view_item_image_height=2131492962;

		public static final int _phone_drawer_list_view_item_image_margin_left=2131492963;

		public static final int _phone_drawer_list_view_item_image_margin_right=2131492964;

		public static final int _phone_drawer_list_view_item_image_width=2131492965;

		public static final int _phone_drawer_list_view_item_text_size=2131492966;

		public static final int _phone_drawer_open_size=2131492967;

		public static final int _phone_ex_dialogedit_lineH=2131492968;

		public static final int _phone_ex_dialogedit_lineW=2131492969;

		public static final int _phone_file_list_item_check_icon_height=2131492970;

		public static final int _phone_file_list_item_check_icon_right_margin=2131492971;

		public static final int _phone_file_list_item_check_icon_width=2131492972;

		public static final int _phone_file_list_item_ext_name_text_size=2131492973;

		public static final int _phone_file_list_item_file_modified_text_size=2131492974;

		public static final int _phone_file_list_item_file_name_text_size=2131492975;

		public static final int _phone_file_list_item_file_size_text_size=2131492976;

		public static final int _phone_file_list_item_height=2131492977;

		public static final int _phone_file_list_item_text_margin=2131492978;

		public static final int _phone_file_list_item_type_icon_left_margin=2131492979;

		public static final int _phone_file_list_item_type_icon_right_margin=2131492980;

		public static final int _phone_file_list_item_type_icon_width=2131492981;

		public static final int _phone_frame_appimage_height=2131492982;

		public static final int _phone_frame_appimage_width=2131492983;

		public static final int _phone_frame_searchbar_btn_height=2131492984;

		public static final int _phone_frame_searchbar_btn_search_height=2131492985;

		public static final int _phone_frame_searchbar_btn_search_image_height=2131492986;

		public static final int _phone_frame_searchbar_btn_search_image_width=2131492987;

		public static final int _phone_frame_searchbar_btn_search_width=2131492988;

		public static final int _phone_frame_searchbar_btn_width=2131492989;

		public static final int _phone_frame_searchbar_btnimage_height=2131492990;

		public static final int _phone_frame_searchbar_btnimage_width=2131492991;

		public static final int _phone_frame_subtoolbar_btn_height=2131492992;

		public static final int _phone_frame_subtoolbar_btn_width=2131492993;

		public static final int _phone_frame_subtoolbar_btnimage_height=2131492994;

		public static final int _phone_frame_subtoolbar_btnimage_width=2131492995;

		public static final int _phone_frame_subtoolbar_height=2131492996;

		public static final int _phone_frame_toolbar_btn_height=2131492997;

		public static final int _phone_frame_toolbar_btn_width=2131492998;

		public static final int _phone_frame_toolbar_btnimage_height=2131492999;

		public static final int _phone_frame_toolbar_btnimage_width=2131493000;

		public static final int _phone_frame_toolbar_height=2131493001;

		public static final int _phone_frontsize=2131493002;

		public static final int _phone_fullscreen_cancel_button_width=2131493003;

		public static final int _phone_gridview_selected_icon_width=2131493004;

		public static final int _phone_insert_char_height=2131493005;

		public static final int _phone_insert_circl_height=2131493006;

		public static final int _phone_insert_circl_margin=2131493007;

		public static final int _phone_insert_circl_wh=2131493008;

		public static final int _phone_insert_height=2131493009;

		public static final int _phone_insert_padding=2131493010;

		public static final int _phone_insert_title_text_size=2131493011;

		public static final int _phone_list_divider=2131493012;

		public static final int _phone_local_file_search_box_height=2131493013;

		public static final int _phone_local_file_search_box_margin_right=2131493014;

		public static final int _phone_local_file_search_height=2131493015;

		public static final int _phone_local_file_search_image_height=2131493016;

		public static final int _phone_local_file_search_image_margin_left=2131493017;

		public static final int _phone_local_file_search_image_margin_right=2131493018;

		public static final int _phone_local_file_search_image_width=2131493019;

		public static final int _phone_local_file_search_zoom_in_height=2131493020;

		public static final int _phone_local_file_search_zoom_in_margin=2131493021;

		public static final int _phone_local_file_search_zoom_in_width=2131493022;

		public static final int _phone_media_height=2131493023;

		public static final int _phone_media_width=2131493024;

		public static final int _phone_panel_freetable_cell_alignment_image_height=2131493025;

		public static final int _phone_panel_freetable_cell_alignment_image_width=2131493026;

		public static final int _phone_panel_tabpage_font_attribute_item_image_height=2131493027;

		public static final int _phone_panel_tabpage_font_attribute_item_image_width=2131493028;

		public static final int _phone_panel_tabpage_image_height=2131493029;

		public static final int _phone_panel_tabpage_image_width=2131493030;

		/**
		 * Breaks the run: 2131492897 sits between 2131493030 above and 2131493031 below, so a
		 * value here cannot be worked out from its position.
		 */
		public static final int _phone_panel_tabpage_item_height=2131492897;

		/**
		 * The run resumes at 2131493031, one more than 2131493030 two lines up.
		 */
		public static final int _phone_panel_tabpage_layout_explain_text_size=2131493031;

		public static final int _phone_panel_tabpage_max_separator_height=2131493032;

		/**
		 * Another value from the low block, 2131492898, one more than
		 * _phone_panel_tabpage_item_height, while its neighbours hold 2131493032 and 2131493033.
		 */
		public static final int _phone_panel_tabpage_maxitem_height=2131492898;

		public static final int _phone_panel_tabpage_separator_height=2131493033;

		public static final int _phone_panel_tabwidget_height=2131493034;

		public static final int _phone_panel_tabwidget_image_height=2131493035;

		public static final int _phone_panel_tabwidget_image_width=2131493036;

		public static final int _phone_photo_back_h=2131493037;

		public static final int _phone_photo_back_w=2131493038;

		public static final int _phone_photo_margin=2131493039;

		public static final int _phone_photo_media_left_margin=2131493040;

		public static final int _phone_popup_menu_item_height=2131493041;

		public static final int _phone_popup_menu_item_image_height=2131493042;

		public static final int _phone_popup_menu_item_image_margin_left=2131493043;

		public static final int _phone_popup_menu_item_image_margin_right=2131493044;

		public static final int _phone_popup_menu_item_image_width=2131493045;

		public static final int _phone_popup_menu_item_text_size=2131493046;

		public static final int _phone_popup_menu_item_width=2131493047;

		public static final int _phone_popup_menu_margin_right=2131493048;

		public static final int _phone_popup_menu_margin_top=2131493049;

		public static final int _phone_popup_menu_stroke_width=2131493050;

		public static final int _phone_popup_menu_triangle_margin_right=2131493051;

		public static final int _phone_popup_menu_width=2131493052;

		public static final int _phone_recent_file_menu_height=2131493053;

		public static final int _phone_recent_file_menu_icon_height=2131493054;

		public static final int _phone_recent_file_menu_icon_width=2131493055;

		public static final int _phone_shape_style_text_size=2131493056;

		public static final int _phone_sign_circle_1=2131493057;

		public static final int _phone_sign_circle_2=2131493058;

		public static final int _phone_sign_circle_3=2131493059;

		public static final int _phone_sign_circle_4=2131493060;

		public static final int _phone_sign_circle_5=2131493061;

		public static final int _phone_sign_circle_6=2131493062;

		public static final int _phone_style_grid_container_height=2131493063;

		public static final int _phone_style_grid_margin=2131493064;

		public static final int _phone_tabview_indicator_text_size=2131493065;

		public static final int _phone_tool_button_default_text_size=2131493066;

		public static final int _phone_tool_title_text_size=2131493067;

		public static final int _phone_topfrontsize=2131493068;

		/**
		 * 2131492899 continues the low block after 2131492898, while the surrounding run goes from
		 * 2131493068 to 2131493069.
		 */
		public static final int _phone_widget_expand_selector_arrow_icon_width=2131492899;

		public static final int _phone_widget_expand_selector_display_height=2131493069;

		public static final int _phone_widget_expand_selector_display_margin_right=2131493070;

		public static final int _phone_widget_expand_selector_display_width=2131493071;

		public static final int _phone_widget_gridview_spacing=2131493072;

		public static final int _phone_widget_label_text_size=2131493073;

		public static final int _phone_widget_number_adjust_2_button_height=2131493074;

		public static final int _phone_widget_number_adjust_2_button_width=2131493075;

		public static final int _phone_widget_number_adjust_2_padding_bottom=2131493076;

		public static final int _phone_widget_number_adjust_2_padding_left=2131493077;

		public static final int _phone_widget_number_adjust_2_padding_right=2131493078;

		public static final int _phone_widget_number_adjust_2_padding_top=2131493079;

		public static final int _phone_widget_number_adjust_button_height=2131493080;

		public static final int _phone_widget_number_adjust_button_width=2131493081;

		public static final int _phone_widget_number_adjust_number_text_size=2131493082;

		public static final int _phone_widget_number_adjust_padding_bottom=2131493083;

		public static final int _phone_widget_number_adjust_padding_left=2131493084;

		public static final int _phone_widget_number_adjust_padding_right=2131493085;

		public static final int _phone_widget_number_adjust_padding_top=2131493086;

		public static final int _phone_widget_number_adjust_unit_text_size=2131493087;

		public static final int _phone_widget_padding_bottom=2131493088;

		public static final int _phone_widget_padding_left=2131493089;

		public static final int _phone_widget_padding_right=2131493090;

		public static final int _phone_widget_padding_top=2131493091;

		public static final int _phone_widget_switch_adjust_button_height=2131493092;

		public static final int _phone_widget_switch_adjust_button_width=2131493093;

		/**
		 * The a0000_ entries start at 2131493130, 37 above 2131493093 on the line before, so no
		 * constant in this list uses the 36 numbers from 2131493094 to 2131493129.
		 */
		public static final int a0000_copypaste_button_height=2131493130;

		public static final int a0000_copypaste_button_width=2131493131;

		public static final int a0000_copypaste_button_width_wider=2131493132;

		public static final int a0000_copypaste_separate_height=2131493133;

		public static final int a0000_ctlpoint_distance=2131493134;

		public static final int a0000_inch=2131493135;

		public static final int a0000_pg_outline_image_height=2131493136;

		public static final int a0000_pg_outline_image_width=2131493137;

		public static final int a0000_pg_outline_item_height=2131493138;

		public static final int a0000_pg_outline_item_margin=2131493139;

		public static final int a0000_pg_outline_text_size=2131493140;

		public static final int a0000_pg_outline_width=2131493141;

		public static final int a0000_pg_slide_button_width=2131493142;

		/**
		 * Returns to the low block: 2131492900 follows 2131492899, and the next two lines hold
		 * 2131492901 and 2131492902, while the line above held 2131493142.
		 */
		public static final int a0000_sheetbar_add_width=2131492900;

		public static final int a0000_sheetbar_font_size=2131492901;

		public static final int a0000_sheetbar_new_width=2131492902;

		/**
		 * 2131493202 is followed by two lines back in the low block, 2131492903 and 2131492904.
		 */
		public static final int aboutyozo_address_mail_phone=2131493202;

		public static final int aboutyozo_bottom=2131492903;

		public static final int aboutyozo_icon_imageview=2131492904;

		/**
		 * The compat_ entries run from 2131493279 to 2131493285 in steps of one.
		 */
		public static final int compat_button_inset_horizontal_material=2131493279;

		public static final int compat_button_inset_vertical_material=2131493280;

		public static final int compat_button_padding_horizontal_material=2131493281;

		public static final int compat_button_padding_vertical_material=2131493282;

		public static final int compat_control_corner_material=2131493283;

		public static final int compat_notification_large_icon_max_height=2131493284;

		public static final int compat_notification_large_icon_max_width=2131493285;

		public static final int custom_action_bar_title_text_size=2131493292;

		/**
		 * These three names alternate between blocks: 2131492905, then 2131493348, then
		 * 2131492906.
		 */
		public static final int dialog_height=2131492905;

		public static final int dialog_width=2131493348;

		public static final int dialog_with=2131492906;

		public static final int doc_copyright_height=2131493356;

		/**
		 * The eben_ entries mix both blocks: 2131493417 and 2131493418, then 2131492907 and
		 * 2131492908, then 2131493419 up to 2131493429.
		 */
		public static final int eben_color_item_gb_radius=2131493417;

		public static final int eben_color_item_gb_stroke=2131493418;

		public static final int eben_color_item_height=2131492907;

		public static final int eben_color_item_width=2131492908;

		public static final int eben_color_margin=2131493419;

		public static final int eben_copypaste_button_height=2131493420;

		public static final int eben_widget_expand_selector_arrow_icon_width=2131493421;

		public static final int eben_widget_number_adjust_button_width=2131493422;

		public static final int eben_widget_number_adjust_number_text_size=2131493423;

		public static final int eben_widget_number_adjust_padding_bottom=2131493424;

		public static final int eben_widget_number_adjust_padding_left=2131493425;

		public static final int eben_widget_number_adjust_padding_right=2131493426;

		public static final int eben_widget_number_adjust_padding_top=2131493427;

		public static final int eben_widget_number_adjust_unit_text_size=2131493428;

		public static final int eben_widget_tabpage_back_width=2131493429;

		public static final int fontsize_dialog_height=2131493438;

		public static final int fontsize_dialog_width=2131493439;

		/**
		 * The isf_ entries form one run from 2131493497 to 2131493501.
		 */
		public static final int isf_drawing_dist=2131493497;

		public static final int isf_drawing_dist0=2131493498;

		public static final int isf_eraser_dist=2131493499;

		public static final int isf_ignore_dist=2131493500;

		public static final int isf_min_dist=2131493501;

		public static final int ll_width=2131493507;

		public static final int margin_left=2131493508;

		/**
		 * The notification_ entries interleave: 2131493599 to 2131493601, then 2131492893,
		 * 2131493602, 2131493603, 2131492894, 2131492895, 2131493604 and 2131492891, then
		 * 2131493605 to 2131493609.
		 */
		public static final int notification_action_icon_size=2131493599;

		public static final int notification_action_text_size=2131493600;

		public static final int notification_big_circle_margin=2131493601;

		public static final int notification_content_margin_start=2131492893;

		public static final int notification_large_icon_height=2131493602;

		public static final int notification_large_icon_width=2131493603;

		public static final int notification_main_column_padding_top=2131492894;

		public static final int notification_media_narrow_margin=2131492895;

		public static final int notification_right_icon_size=2131493604;

		/**
		 * 2131492891 is the smallest value in the whole list, two below 2131492893 at
		 * notification_content_margin_start.
		 */
		public static final int notification_right_side_padding_top=2131492891;

		public static final int notification_small_icon_background_padding=2131493605;

		public static final int notification_small_icon_size_as_large=2131493606;

		public static final int notification_subtext_size=2131493607;

		public static final int notification_top_pad=2131493608;

		public static final int notification_top_pad_large_text=2131493609;

		/**
		 * The pg_note_ entries run from 2131493620 to 2131493625.
		 */
		public static final int pg_note_height=2131493620;

		public static final int pg_note_padding_l=2131493621;

		public static final int pg_note_padding_n=2131493622;

		public static final int pg_note_padding_s=2131493623;

		public static final int pg_note_wh=2131493624;

		public static final int pg_note_width=2131493625;

		/**
		 * Three more values from the low block, 2131492909 to 2131492911, sit between 2131493625
		 * above and 2131493626 below.
		 */
		public static final int phone_dialog_height=2131492909;

		public static final int phone_dialog_width=2131492910;

		public static final int phone_panel_color_list_height=2131492911;

		public static final int phone_title_line_high=2131493626;

		public static final int popup_panel_side_padding=2131493632;

		public static final int popup_panel_top_padding=2131493633;

		public static final int pulldown_headerview_height=2131493640;

		public static final int pulldown_move_deviation=2131493641;

		/**
		 * The size_ entries run from 2131493656 to 2131493658.
		 */
		public static final int size_100_dp=2131493656;

		public static final int size_10_cm=2131493657;

		public static final int size_10_inch=2131493658;

		/**
		 * The ss_ entries run from 2131493676 to 2131493682.
		 */
		public static final int ss_drag_distance=2131493676;

		public static final int ss_edit_height=2131493677;

		public static final int ss_edit_margin=2131493678;

		public static final int ss_edit_max_height=2131493679;

		public static final int ss_edit_padding=2131493680;

		public static final int ss_edit_width=2131493681;

		public static final int ss_sheetbar_height=2131493682;

		/**
		 * The title_bar_ and toolbar_ entries form one run from 2131493761 to 2131493777.
		 */
		public static final int title_bar_button_layout_padding_left=2131493761;

		public static final int title_bar_button_layout_padding_left_phone=2131493762;

		public static final int title_bar_button_layout_padding_right=2131493763;

		public static final int title_bar_button_layout_padding_right_phone=2131493764;

		public static final int title_bar_button_text_padding_left=2131493765;

		public static final int title_bar_button_text_size=2131493766;

		public static final int title_bar_height=2131493767;

		public static final int title_bar_image_height=2131493768;

		public static final int title_bar_image_width=2131493769;

		public static final int title_size=2131493770;

		public static final int toolbar_button_color_view_margin_left=2131493771;

		public static final int toolbar_button_complex_width=2131493772;

		public static final int toolbar_button_simple_height=2131493773;

		public static final int toolbar_button_simple_margin_left=2131493774;

		public static final int toolbar_button_simple_width=2131493775;

		public static final int toolbar_button_text_size=2131493776;

		public static final int toolbar_height=2131493777;

		/**
		 * Jumps to 2131493917, 140 above 2131493777 on the line before; the last nine constants
		 * then climb by one to 2131493925.
		 */
		public static final int write_size=2131493917;

		public static final int yozo_ui_group_item_background_corner=2131493918;

		public static final int yozo_ui_pdf_title_high=2131493919;

		public static final int yozo_ui_pdf_title_margin_right=2131493920;

		public static final int yozo_ui_pdf_title_padding=2131493921;

		public static final int yozo_ui_pdf_title_text_size=2131493922;

		public static final int yozo_ui_title_button_padding=2131493923;

		public static final int yozo_ui_title_button_size=2131493924;

		/**
		 * 2131493925 is the largest value in the list, 1034 above the smallest, 2131492891.
		 */
		public static final int yozo_ui_title_margin_horizontal=2131493925;

	}

}
