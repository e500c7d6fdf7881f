/*
 * Holds fixed integer resource ids, grouped by kind into nested holder classes, so other code can
 * name a string, layout or view id as AppResourceIds.StringIds.x and similar. Most fields carry
 * literal values. A few are blank finals set in a static initializer, and LayoutIds, ViewIds and
 * id copy their values from the R class. In this document, ConfigProviderImpl reads
 * default_home_page_tag, and EnvConfigImpl reads env_changeable plus the daily and online host
 * strings. Both pass these ids to Context.getString or ResourceUtil, so each such value has to
 * match a string resource the app really has.
 */
package unnamed;

/**
 * The outer class declares no fields or methods of its own beyond the nested holders. Every holder
 * is static, so reading a constant never needs an AppResourceIds instance.
 */
public final class AppResourceIds {

    /**
     * 字符资源
     */
    public static final class StringIds {
        /**
         * These values are literals, not references to R.string, so nothing ties them to the
         * resource table. Any change must keep each value equal to the id of the string it names,
         * because callers hand the int straight to resource lookups such as Context.getString.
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
         * Values do not rise with declaration order: compare this entry with the one before it.
         * Fields are sorted by name, so no code may rely on these ids being ordered or contiguous.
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
        public static final int appbar_scrolling_view_behavior = 2131433824;
        public static final int bottom_sheet_behavior = 2131433850;
        public static final int character_counter_content_description = 2131433870;
        public static final int character_counter_pattern = 2131433871;
        /**
         * This field is declared without a value and assigned in the static block below. As a
         * blank final it is not a compile-time constant, so it cannot be a switch case label, and
         * callers read it when StringIds is initialized instead of having it copied in.
         * ConfigProviderImpl.getDefaultHomePage looks it up through getStringOrDefault with an
         * empty-string fallback.
         */
        public static final int default_home_page_tag;
        /**
         * EnvConfigImpl.getUrl reads this through ResourceUtil.getBooleanOrDefault, with false as
         * the default. When it yields true, getUrl treats the build as debug and keeps the env
         * AppRuntime reports, instead of forcing "online".
         */
        public static final int env_changeable;
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        /**
         * EnvConfigImpl.getUrl type 4 resolves to the daily entry when the effective env is
         * "daily" and to the online entry when it is "online". Both fields are blank finals
         * assigned in the static block.
         */
        public static final int file_download_host_daily;
        public static final int file_download_host_online;
        /**
         * These serve type 3 in EnvConfigImpl.getUrl, chosen by the same daily/online rule as the
         * download pair.
         */
        public static final int file_upload_host_daily;
        public static final int file_upload_host_online;
        /**
         * These serve type 2 in EnvConfigImpl.getUrl. getGatewayHost returns null for any env
         * other than "daily" or "online", so one of these two strings or null is all it can
         * return.
         */
        public static final int gateway_host_daily;
        public static final int gateway_host_online;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        /**
         * Both getLoginHost (type 1) and getSecondaryLoginHost (type 6) in EnvConfigImpl read this
         * pair. Editing either value changes both URL types at once.
         */
        public static final int login_host_daily;
        public static final int login_host_online;
        /**
         * These serve type 5 in EnvConfigImpl.getUrl through getLongLinkHost, with the same
         * daily/online selection as the other hosts.
         */
        public static final int long_link_host_daily;
        public static final int long_link_host_online;
        public static final int mtrl_chip_close_icon_content_description = 2131435367;
        /**
         * As with every entry here, the int is only a lookup key. Passing it to a Resources method
         * that expects a different resource type makes that lookup fail.
         */
        public static final int password_toggle_content_description = 2131435446;
        public static final int path_password_eye = 2131435448;
        public static final int path_password_eye_mask_strike_through = 2131435449;
        public static final int path_password_eye_mask_visible = 2131435450;
        public static final int path_password_strike_through = 2131435451;
        public static final int search_menu_title = 2131427375;
        /**
         * Unlike the other host pairs, the short link pair is initialized inline, so both fields
         * are compile-time constants. javac copies their values into any class that reads them, so
         * changing a value here also needs those readers recompiled.
         */
        public static final int short_link_host_daily = 2131435550;
        public static final int short_link_host_online = 2131435551;
        /**
         * Static field initializers and static blocks run in textual order. Constant fields like
         * this one are set before the static block below runs.
         */
        public static final int status_bar_notification_info_overflow = 2131427376;

        static {
            // Each blank final declared above is assigned exactly once here. Java rejects the
            // class if any of them is left unassigned or assigned twice, so a new field without an
            // inline value needs its own line in this block. The block runs on the first active
            // use of StringIds, such as the first read of one of these non-constant fields.
            default_home_page_tag = 2131433958;
            env_changeable = 2131434161;
            file_download_host_daily = 2131434167;
            file_download_host_online = 2131434168;
            file_upload_host_daily = 2131434175;
            file_upload_host_online = 2131434176;
            gateway_host_daily = 2131434198;
            gateway_host_online = 2131434199;
            // The daily and online login values are read by two getters in EnvConfigImpl, so both
            // URL types 1 and 6 depend on these two assignments.
            login_host_daily = 2131435297;
            login_host_online = 2131435298;
            long_link_host_daily = 2131435303;
            long_link_host_online = 2131435304;
        }
    }

    /**
     * Layout ids, in the same literal style as StringIds. Every field except
     * common_profile_action_item has an inline value and is therefore a compile-time constant.
     */
    public final static class LayoutRes2 {
        /**
         * A caller handing one of these to LayoutInflater.inflate must pass a value that names a
         * layout. An id of another resource type makes the inflate call throw.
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
        public static final int activity_image_preview = 2130968882;
        public static final int base_setting_item = 2130968951;
        /**
         * This is a blank final assigned in the static block below. Unlike its neighbours, readers
         * fetch it at class initialization instead of having the value inlined.
         */
        public static final int common_profile_action_item;
        public static final int default_setting_item_action = 2130969190;
        public static final int default_setting_item_desc = 2130969191;
        public static final int default_setting_item_indicate = 2130969192;
        public static final int default_setting_item_tips = 2130969193;
        public static final int default_setting_item_title = 2130969194;
        public static final int item_image_preview = 2130969516;
        public static final int notification_action = 2130969723;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_media_action = 2130969725;
        public static final int notification_media_cancel_action = 2130969726;
        public static final int notification_template_big_media = 2130969727;
        public static final int notification_template_big_media_custom = 2130969728;
        public static final int notification_template_big_media_narrow = 2130969729;
        public static final int notification_template_big_media_narrow_custom = 2130969730;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_lines_media = 2130969733;
        public static final int notification_template_media = 2130969734;
        public static final int notification_template_media_custom = 2130969735;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;
        public static final int select_dialog_item_material = 2130969814;
        public static final int select_dialog_multichoice_material = 2130969815;
        public static final int select_dialog_singlechoice_material = 2130969816;
        public static final int support_simple_spinner_dropdown_item = 2130969837;
        public static final int taurs_header_widget_layout = 2130969962;
        public static final int taurus_crumb_item_layout = 2130969963;
        public static final int taurus_default_empty_view = 2130969964;
        public static final int taurus_empty_layout = 2130969965;
        public static final int taurus_progress_dialog_h = 2130969966;
        public static final int taurus_progress_dialog_v = 2130969967;
        public static final int uik_choice_divider = 2130970027;
        public static final int uik_image_save_choice = 2130970028;
        public static final int uik_image_save_dialog = 2130970029;
        public static final int view_empty = 2130970055;

        static {
            // This is the single assignment of common_profile_action_item. Without it the class
            // does not compile, because a static final must be definitely assigned.
            common_profile_action_item = 2130969146;
        }
    }

    /**
     * View ids in the same form. icon and text are blank finals set in the static block, and every
     * other field is an inline constant.
     */
    public final static class IdRes2 {
        /**
         * These ints are used as view ids. Two fields sharing one value would make lookups by id
         * ambiguous, so a new entry needs a distinct value.
         */
        public static final int action = 2131951860;
        public static final int action0 = 2131953966;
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
        public static final int action_icon = 2131954080;
        public static final int action_image = 2131955539;
        public static final int action_menu_divider = 2131951673;
        public static final int action_menu_presenter = 2131951674;
        public static final int action_mode_bar = 2131952799;
        public static final int action_mode_bar_stub = 2131952798;
        public static final int action_mode_close_button = 2131952771;
        public static final int action_text = 2131955540;
        public static final int actions = 2131955551;
        public static final int activity_chooser_view_content = 2131952772;
        public static final int add = 2131951850;
        public static final int alertTitle = 2131952789;
        public static final int async = 2131951962;
        public static final int background = 2131953174;
        public static final int blocking = 2131951963;
        public static final int bold = 2131951912;
        public static final int bottom = 2131951793;
        public static final int buttonPanel = 2131952777;
        public static final int cancel_action = 2131955541;
        public static final int checkbox = 2131952795;
        public static final int chronometer = 2131955548;
        public static final int content = 2131951699;
        public static final int contentPanel = 2131952780;
        public static final int crumb_icon = 2131954972;
        public static final int crumb_name = 2131954971;
        public static final int custom = 2131951931;
        public static final int customPanel = 2131952786;
        public static final int decor_content_parent = 2131952800;
        public static final int default_activity_button = 2131952775;
        public static final int desc = 2131951861;
        public static final int desc_text = 2131954081;
        public static final int divider = 2131954468;
        public static final int edit_query = 2131952804;
        public static final int end = 2131951794;
        public static final int end_padder = 2131955553;
        public static final int expand_activities_button = 2131952773;
        public static final int expanded_menu = 2131952794;
        public static final int extend_item = 2131956336;
        public static final int forever = 2131951964;
        public static final int group_divider = 2131952791;
        public static final int home = 2131951710;
        public static final int horizontal = 2131951889;
        /**
         * Because this field is set in the static block, it cannot serve as a switch case label,
         * while inline fields such as icon_group can.
         */
        public static final int icon;
        public static final int icon_group = 2131955552;
        public static final int image = 2131952774;
        public static final int image_choice = 2131956471;
        public static final int indicate = 2131951862;
        public static final int indicate_icon = 2131954082;
        public static final int info = 2131955549;
        public static final int italic = 2131951913;
        public static final int item_touch_helper_previous_elevation = 2131951727;
        public static final int left = 2131951795;
        public static final int left_item = 2131956332;
        public static final int line1 = 2131951729;
        public static final int line3 = 2131951730;
        public static final int listMode = 2131951835;
        public static final int list_item = 2131952776;
        public static final int main_title_item = 2131956334;
        public static final int media_actions = 2131955543;
        public static final int medium = 2131951929;
        public static final int message = 2131952817;
        public static final int more_item = 2131956337;
        public static final int multiply = 2131951851;
        public static final int none = 2131951825;
        public static final int normal = 2131951830;
        public static final int notification_background = 2131955550;
        public static final int notification_main_column = 2131955546;
        public static final int notification_main_column_container = 2131955545;
        public static final int parentPanel = 2131952779;
        public static final int progressBar = 2131954096;
        public static final int progressBar_msg = 2131956341;
        public static final int progress_circular = 2131951745;
        public static final int progress_horizontal = 2131951746;
        public static final int radio = 2131952796;
        public static final int right = 2131951796;
        public static final int right_icon = 2131952696;
        public static final int right_item = 2131956338;
        public static final int right_side = 2131955547;
        public static final int roundRectShape = 2131951965;
        public static final int roundShape = 2131951966;
        public static final int screen = 2131951852;
        public static final int scrollIndicatorDown = 2131952785;
        public static final int scrollIndicatorUp = 2131952781;
        public static final int scrollView = 2131952782;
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
        public static final int shortcut = 2131952792;
        public static final int spacer = 2131952778;
        public static final int split_action_bar = 2131951753;
        public static final int src_atop = 2131951853;
        public static final int src_in = 2131951854;
        public static final int src_over = 2131951855;
        public static final int start = 2131951797;
        public static final int status_bar_latest_event_content = 2131955542;
        public static final int sub_title_item = 2131956335;
        public static final int submenuarrow = 2131952793;
        public static final int submit_area = 2131952813;
        public static final int tabMode = 2131951836;
        public static final int tag_transition_group = 2131951758;
        public static final int tag_unhandled_key_event_manager = 2131951759;
        public static final int tag_unhandled_key_listeners = 2131951760;
        public static final int taurus_emtpy_container = 2131956339;
        public static final int taurus_progress_bar_container = 2131956340;
        /**
         * Like icon, this is a blank final assigned below, not a constant expression, so readers
         * see its value only after IdRes2 is initialized.
         */
        public static final int text;
        public static final int text2 = 2131951764;
        public static final int textSpacerNoButtons = 2131952784;
        public static final int textSpacerNoTitle = 2131952783;
        public static final int time = 2131955408;
        public static final int tips_text = 2131954083;
        public static final int title = 2131951768;
        public static final int titleDividerNoCustom = 2131952790;
        public static final int title_item = 2131956333;
        public static final int title_template = 2131952788;
        public static final int title_text = 2131953486;
        public static final int top = 2131951798;
        public static final int topPanel = 2131952787;
        public static final int tv_index = 2131953175;
        public static final int tv_msg = 2131956329;
        public static final int uniform = 2131951856;
        public static final int up = 2131951788;
        public static final int vertical = 2131951890;
        public static final int view_pager = 2131952976;
        public static final int wrap_content = 2131951857;

        static {
            // Java's definite-assignment rule for static finals requires both assignments here.
            // Removing either one breaks compilation.
            icon = 2131951934;
            text = 2131951763;
        }
    }

    /**
     * LayoutIds copies layout ids from R.layout instead of hard-coding them. Each field is a
     * compile-time constant only if the matching R field is itself a constant variable; otherwise
     * its value is read when LayoutIds is initialized.
     */
    public static final class LayoutIds {
        /**
         * If the R.layout entry is missing or renamed, compilation breaks here. That keeps this
         * alias in step with the real resource, unlike the literal holders above.
         */
        public static final int todo_item_attendee_detail = R.layout.todo_item_attendee_detail;
        public static final int todo_item_todo_change_attend = R.layout.todo_item_todo_change_attend;
    }

    /**
     * The same aliasing, applied to view ids from R.id, with the same compile-time check that each
     * named entry exists.
     */
    public static final class ViewIds {
        /**
         * Names mirror R.id one to one, so findViewById(ViewIds.aiv_attend) gets the same id as
         * R.id.aiv_attend.
         */
        public static final int aiv_attend = R.id.aiv_attend;
        public static final int aiv_avatar = R.id.aiv_avatar;
        public static final int iv_right_arrow = R.id.iv_right_arrow;
        public static final int iv_todo_choose = R.id.iv_todo_choose;
        public static final int rl_attend_root = R.id.rl_attend_root;
        public static final int tv_attend_name = R.id.tv_attend_name;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_username = R.id.tv_username;
    }

    public static final class id {
        /**
         * The holder is named id to match R's inner class, and it mirrors a single R.id entry.
         * Once both classes are initialized, AppResourceIds.id.fgelv_tag_changed_visibility and
         * R.id.fgelv_tag_changed_visibility hold the same value.
         */
        public static final int fgelv_tag_changed_visibility = R.id.fgelv_tag_changed_visibility;
    }

}
