/*
 * Holds int identifiers as compile-time constants, split into layout, string and view groups so
 * that one name can appear in more than one group. Code reads them by name and passes the int to a
 * lookup, as ApiAuthServiceImpl.isAuthEnabled does with StringIds.taurus_js_api_auth_enable. Each
 * field is a static final int set from a literal, so javac copies the value into every class that
 * reads it. Changing a number here therefore does not reach already compiled callers until they
 * are rebuilt.
 */
package unnamed;

/**
 * Holds no instance state, only the three nested constant groups.
 */
public final class ResourceIds12 {

    /**
     * Layout identifiers. Entries are ordered by name, and here their values also rise in that
     * order, from 2130968757 to 2130969837, but with gaps. One id therefore cannot be computed
     * from another by adding an offset.
     */
    public static final class LayoutIds {

        /**
         * The abc_ entries take consecutive values, 2130968757 through 2130968784, one per name in
         * list order.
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
         * The design_ entries restart at 2130969195 and run consecutively to 2130969208, well past
         * the end of the abc_ run.
         */
        public static final int design_bottom_navigation_item = 2130969195;
        public static final int design_bottom_sheet_dialog = 2130969196;
        public static final int design_layout_snackbar = 2130969197;
        public static final int design_layout_snackbar_include = 2130969198;
        public static final int design_layout_tab_icon = 2130969199;
        public static final int design_layout_tab_text = 2130969200;
        /**
         * The same name exists in ViewIds with the value 2131954093. These are separate fields, so
         * the class named at the use site decides which number is read.
         */
        public static final int design_menu_item_action_area = 2130969201;
        public static final int design_navigation_item = 2130969202;
        public static final int design_navigation_item_header = 2130969203;
        public static final int design_navigation_item_separator = 2130969204;
        public static final int design_navigation_item_subheader = 2130969205;
        public static final int design_navigation_menu = 2130969206;
        public static final int design_navigation_menu_item = 2130969207;
        public static final int design_text_input_password_icon = 2130969208;
        public static final int document_download_progress_bar = 2130969269;
        /**
         * This field is called layout, so uses read LayoutIds.layout.
         */
        public static final int layout = 2130969549;
        public static final int mtrl_layout_snackbar = 2130969695;
        public static final int mtrl_layout_snackbar_include = 2130969696;
        /**
         * These two are consecutive, 2130969723 and 2130969724, but the next entry jumps to
         * 2130969731, so this prefix has gaps too.
         */
        public static final int notification_action = 2130969723;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;
        public static final int select_dialog_item_material = 2130969814;
        public static final int select_dialog_multichoice_material = 2130969815;
        public static final int select_dialog_singlechoice_material = 2130969816;
        public static final int support_simple_spinner_dropdown_item = 2130969837;
    }

    /**
     * String identifiers, ordered by name but not by value. abc_font_family_body_1_material is
     * 2131433783, while the next name, abc_menu_alt_shortcut_label, is 2131427336. List position
     * says nothing about value.
     */
    public static final class StringIds {

        /**
         * The first eight abc_ entries run from 2131427328 to 2131427335, and the abc_menu,
         * abc_prepend, abc_search, abc_shareactionprovider and abc_toolbar entries continue that
         * run up to 2131427354.
         */
        public static final int abc_action_bar_home_description = 2131427328;
        public static final int abc_action_bar_up_description = 2131427329;
        public static final int abc_action_menu_overflow_description = 2131427330;
        public static final int abc_action_mode_done = 2131427331;
        public static final int abc_activity_chooser_view_see_all = 2131427332;
        public static final int abc_activitychooserview_choose_application = 2131427333;
        public static final int abc_capital_off = 2131427334;
        public static final int abc_capital_on = 2131427335;
        /**
         * The abc_font_family_ entries form their own consecutive run, 2131433783 to 2131433794,
         * far from the other abc_ values.
         */
        public static final int abc_font_family_body_1_material = 2131433783;
        public static final int abc_font_family_body_2_material = 2131433784;
        public static final int abc_font_family_button_material = 2131433785;
        public static final int abc_font_family_caption_material = 2131433786;
        public static final int abc_font_family_display_1_material = 2131433787;
        public static final int abc_font_family_display_2_material = 2131433788;
        public static final int abc_font_family_display_3_material = 2131433789;
        public static final int abc_font_family_display_4_material = 2131433790;
        public static final int abc_font_family_headline_material = 2131433791;
        public static final int abc_font_family_menu_material = 2131433792;
        public static final int abc_font_family_subhead_material = 2131433793;
        public static final int abc_font_family_title_material = 2131433794;
        public static final int abc_menu_alt_shortcut_label = 2131427336;
        public static final int abc_menu_ctrl_shortcut_label = 2131427337;
        public static final int abc_menu_delete_shortcut_label = 2131427338;
        public static final int abc_menu_enter_shortcut_label = 2131427339;
        public static final int abc_menu_function_shortcut_label = 2131427340;
        public static final int abc_menu_meta_shortcut_label = 2131427341;
        public static final int abc_menu_shift_shortcut_label = 2131427342;
        public static final int abc_menu_space_shortcut_label = 2131427343;
        public static final int abc_menu_sym_shortcut_label = 2131427344;
        public static final int abc_prepend_shortcut_label = 2131427345;
        public static final int abc_search_hint = 2131427346;
        public static final int abc_searchview_description_clear = 2131427347;
        public static final int abc_searchview_description_query = 2131427348;
        public static final int abc_searchview_description_search = 2131427349;
        public static final int abc_searchview_description_submit = 2131427350;
        public static final int abc_searchview_description_voice = 2131427351;
        public static final int abc_shareactionprovider_share_with = 2131427352;
        public static final int abc_shareactionprovider_share_with_application = 2131427353;
        public static final int abc_toolbar_collapse_description = 2131427354;
        public static final int app_name = 2131429949;
        public static final int appbar_scrolling_view_behavior = 2131433824;
        public static final int bottom_sheet_behavior = 2131433850;
        public static final int cancel = 2131427629;
        public static final int character_counter_content_description = 2131433870;
        public static final int character_counter_pattern = 2131433871;
        public static final int chat_select_dialog_title = 2131433873;
        public static final int confirm = 2131433898;
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        /**
         * The six js_api_response_ entries take consecutive values, 2131435276 to 2131435281, in
         * the alphabetical order of their suffixes.
         */
        public static final int js_api_response_get_location_error = 2131435276;
        public static final int js_api_response_illegal_invoke = 2131435277;
        public static final int js_api_response_network_error = 2131435278;
        public static final int js_api_response_params_invalid = 2131435279;
        public static final int js_api_response_unknown_error = 2131435280;
        public static final int js_api_response_user_cancel = 2131435281;
        public static final int mtrl_chip_close_icon_content_description = 2131435367;
        public static final int password_toggle_content_description = 2131435446;
        public static final int path_password_eye = 2131435448;
        public static final int path_password_eye_mask_strike_through = 2131435449;
        public static final int path_password_eye_mask_visible = 2131435450;
        public static final int path_password_strike_through = 2131435451;
        public static final int search_menu_title = 2131427375;
        public static final int status_bar_notification_info_overflow = 2131427376;
        /**
         * taurus_host, taurus_js_api_auth_enable and taurus_scheme take three consecutive values,
         * 2131435756 to 2131435758.
         */
        public static final int taurus_host = 2131435756;
        /**
         * ApiAuthServiceImpl.isAuthEnabled reads this through ResourceUtil.getBooleanOrDefault
         * with a default of true. If the lookup yields false, checks are off and
         * jsapi_authRequired is never read; if it yields true, that remote setting decides.
         */
        public static final int taurus_js_api_auth_enable = 2131435757;
        public static final int taurus_scheme = 2131435758;
    }

    /**
     * View identifiers, ordered by name only. For example, action_bar is 2131952802, while
     * action_bar_activity_content, listed next, is 2131951671.
     */
    public static final class ViewIds {

        /**
         * action_bar_title and action_bar_subtitle are 2131952769 and 2131952770. Values can be
         * adjacent while their names sit apart in the list, and the reverse is also true.
         */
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
        public static final int action_menu_divider = 2131951673;
        public static final int action_menu_presenter = 2131951674;
        public static final int action_mode_bar = 2131952799;
        public static final int action_mode_bar_stub = 2131952798;
        public static final int action_mode_close_button = 2131952771;
        public static final int action_text = 2131955540;
        public static final int actions = 2131955551;
        public static final int activity_chooser_view_content = 2131952772;
        /**
         * add, multiply, screen, src_atop, src_in, src_over, uniform and wrap_content hold the
         * consecutive values 2131951850 to 2131951857, though the names are spread across the
         * whole list.
         */
        public static final int add = 2131951850;
        public static final int alertTitle = 2131952789;
        public static final int async = 2131951962;
        public static final int auto = 2131951863;
        public static final int blocking = 2131951963;
        public static final int bottom = 2131951793;
        public static final int buttonPanel = 2131952777;
        public static final int center = 2131951843;
        public static final int checkbox = 2131952795;
        public static final int chronometer = 2131955548;
        public static final int container = 2131951698;
        public static final int content = 2131951699;
        public static final int contentPanel = 2131952780;
        public static final int coordinator = 2131954086;
        public static final int custom = 2131951931;
        public static final int customPanel = 2131952786;
        public static final int decor_content_parent = 2131952800;
        public static final int default_activity_button = 2131952775;
        public static final int design_bottom_sheet = 2131954088;
        /**
         * This shares its name with LayoutIds.design_menu_item_action_area (2130969201). After
         * static-importing the members of both classes, an unqualified use would not compile
         * because it is ambiguous, so uses keep the class prefix.
         */
        public static final int design_menu_item_action_area = 2131954093;
        public static final int design_menu_item_action_area_stub = 2131954092;
        public static final int design_menu_item_text = 2131954091;
        public static final int design_navigation_view = 2131954090;
        /**
         * download_progress_bar (2131954246) and download_progress (2131954247) are adjacent
         * values listed in reverse name order.
         */
        public static final int download_progress = 2131954247;
        public static final int download_progress_bar = 2131954246;
        public static final int edit_query = 2131952804;
        public static final int end = 2131951794;
        public static final int expand_activities_button = 2131952773;
        public static final int expanded_menu = 2131952794;
        public static final int fill = 2131951916;
        public static final int filled = 2131952001;
        public static final int fixed = 2131951999;
        public static final int forever = 2131951964;
        public static final int ghost_view = 2131951709;
        public static final int group_divider = 2131952791;
        public static final int home = 2131951710;
        public static final int icon = 2131951934;
        public static final int icon_group = 2131955552;
        public static final int image = 2131952774;
        public static final int info = 2131955549;
        public static final int italic = 2131951913;
        public static final int item_touch_helper_previous_elevation = 2131951727;
        public static final int labeled = 2131951864;
        public static final int largeLabel = 2131954085;
        public static final int left = 2131951795;
        public static final int line1 = 2131951729;
        public static final int line3 = 2131951730;
        public static final int listMode = 2131951835;
        public static final int list_item = 2131952776;
        /**
         * masked is 2131956603, far above its neighbours in the list.
         */
        public static final int masked = 2131956603;
        public static final int message = 2131952817;
        public static final int mini = 2131951961;
        public static final int mtrl_child_content_container = 2131951739;
        public static final int mtrl_internal_children_alpha_tag = 2131951740;
        public static final int multiply = 2131951851;
        public static final int navigation_header_container = 2131954089;
        public static final int none = 2131951825;
        public static final int normal = 2131951830;
        public static final int notification_background = 2131955550;
        public static final int notification_main_column = 2131955546;
        public static final int notification_main_column_container = 2131955545;
        public static final int outline = 2131952002;
        public static final int parallax = 2131951907;
        public static final int parentPanel = 2131952779;
        public static final int parent_matrix = 2131951744;
        public static final int pin = 2131951908;
        public static final int progress_circular = 2131951745;
        public static final int progress_horizontal = 2131951746;
        public static final int radio = 2131952796;
        public static final int right = 2131951796;
        public static final int right_icon = 2131952696;
        public static final int right_side = 2131955547;
        public static final int save_image_matrix = 2131951748;
        public static final int save_non_transition_alpha = 2131951749;
        public static final int save_scale_type = 2131951750;
        public static final int screen = 2131951852;
        public static final int scrollIndicatorDown = 2131952785;
        public static final int scrollIndicatorUp = 2131952781;
        public static final int scrollView = 2131952782;
        public static final int scrollable = 2131952000;
        public static final int search_badge = 2131952806;
        public static final int search_bar = 2131952805;
        public static final int search_button = 2131952807;
        public static final int search_close_btn = 2131952812;
        public static final int search_edit_frame = 2131952808;
        public static final int search_go_btn = 2131952814;
        public static final int search_mag_icon = 2131952809;
        public static final int search_plate = 2131952810;
        public static final int search_src_text = 2131952811;
        public static final int search_voice_btn = 2131952815;
        public static final int select_dialog_listview = 2131952816;
        public static final int selected = 2131951865;
        public static final int shortcut = 2131952792;
        public static final int smallLabel = 2131954084;
        public static final int snackbar_action = 2131951751;
        public static final int snackbar_text = 2131951752;
        public static final int spacer = 2131952778;
        public static final int split_action_bar = 2131951753;
        public static final int src_atop = 2131951853;
        public static final int src_in = 2131951854;
        public static final int src_over = 2131951855;
        public static final int start = 2131951797;
        public static final int stretch = 2131951960;
        public static final int submenuarrow = 2131952793;
        public static final int submit_area = 2131952813;
        public static final int tabMode = 2131951836;
        public static final int tag_transition_group = 2131951758;
        public static final int tag_unhandled_key_event_manager = 2131951759;
        public static final int tag_unhandled_key_listeners = 2131951760;
        public static final int text = 2131951763;
        public static final int text2 = 2131951764;
        public static final int textSpacerNoButtons = 2131952784;
        public static final int textSpacerNoTitle = 2131952783;
        /**
         * text_input_password_toggle (2131954094) continues the design_ view run that ends with
         * design_menu_item_action_area at 2131954093.
         */
        public static final int text_input_password_toggle = 2131954094;
        public static final int textinput_counter = 2131951765;
        public static final int textinput_error = 2131951766;
        public static final int textinput_helper_text = 2131951767;
        public static final int time = 2131955408;
        public static final int title = 2131951768;
        public static final int titleDividerNoCustom = 2131952790;
        public static final int title_template = 2131952788;
        public static final int top = 2131951798;
        public static final int topPanel = 2131952787;
        public static final int touch_outside = 2131954087;
        public static final int transition_current_scene = 2131951771;
        public static final int transition_layout_save = 2131951772;
        public static final int transition_position = 2131951773;
        public static final int transition_scene_layoutid_cache = 2131951774;
        public static final int transition_transform = 2131951775;
        public static final int uniform = 2131951856;
        public static final int unlabeled = 2131951866;
        public static final int up = 2131951788;
        public static final int view_offset_helper = 2131951789;
        public static final int visible = 2131951801;
        /**
         * wrap_content ends both the name order and the consecutive run that begins at add.
         */
        public static final int wrap_content = 2131951857;
    }

}
