/*
 * Integer resource identifiers, grouped into nested holder classes and read mainly by DingRouter.
 * StringIds supplies one id as the key of the feature flag that every gated DingRouter path
 * checks, and other ids as messages for toasts and failure results. Most StringIds entries are
 * literal values. The ding_router entries are assigned in a static block. The lower-case classes
 * take their values from the matching fields of R when each class is initialized. Nothing here
 * computes anything, so a wrong id shows up only when a caller resolves it at run time.
 */
package unnamed;

/**
 * Declared final and holds only static nested classes, so it is used purely as a namespace and is
 * never instantiated for state.
 */
public final class AppResources3 {
    /**
     * String resource ids as literal ints. DingRouter passes them both to
     * ResourceUtil.getBooleanOrDefault and to Application.getString.
     */
    public static final class StringIds {
        /**
         * A static final int set from a literal is a constant variable, so javac copies the value
         * into every class that reads it; changing a value here needs those classes recompiled
         * too.
         */
        public static final int abc_action_bar_home_description = 2131427328;
        public static final int abc_action_bar_up_description = 2131427329;
        public static final int abc_action_menu_overflow_description = 2131427330;
        public static final int abc_action_mode_done = 2131427331;
        public static final int abc_activity_chooser_view_see_all = 2131427332;
        public static final int abc_activitychooserview_choose_application = 2131427333;
        public static final int abc_capital_off = 2131427334;
        public static final int abc_capital_on = 2131427335;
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
        public static final int character_counter_content_description = 2131433870;
        public static final int character_counter_pattern = 2131433871;
        /**
         * These eight fields are blank finals, filled in by the static block below. They are
         * therefore not constant variables, and readers load them from this class at run time
         * instead of inlining them.
         */
        public static final int ding_router_activate_failed_other;
        public static final int ding_router_activate_timeout;
        public static final int ding_router_auth_failed;
        public static final int ding_router_disabled;
        /**
         * Read by every gated DingRouter method as a boolean with default false. If the lookup
         * returns false, all gated routing work is skipped.
         */
        public static final int ding_router_enable;
        public static final int ding_router_no_permission;
        public static final int ding_router_not_login;
        /**
         * Shown for ERROR_DISABLED on both activation paths. The connect path uses
         * ding_router_disabled instead.
         */
        public static final int ding_router_vpn_disable_1;
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        public static final int mtrl_chip_close_icon_content_description = 2131435367;
        public static final int nxs_connect_failed = 2131429989;
        public static final int nxs_connected = 2131429990;
        public static final int nxs_connecting = 2131429991;
        public static final int nxs_disconnected = 2131429992;
        public static final int nxs_toast_msg_network_unreachable = 2131429993;
        public static final int password_toggle_content_description = 2131435446;
        public static final int path_password_eye = 2131435448;
        public static final int path_password_eye_mask_strike_through = 2131435449;
        public static final int path_password_eye_mask_visible = 2131435450;
        public static final int path_password_strike_through = 2131435451;
        public static final int search_menu_title = 2131427375;
        public static final int status_bar_notification_info_overflow = 2131427376;

        static {
            // Runs once, when StringIds is first initialized and before any field can be read.
            // Each assignment is independent, so their order does not matter.
            ding_router_activate_failed_other = 2131433996;
            ding_router_activate_timeout = 2131433997;
            ding_router_auth_failed = 2131433998;
            ding_router_disabled = 2131433999;
            ding_router_enable = 2131434000;
            ding_router_no_permission = 2131434001;
            ding_router_not_login = 2131434002;
            ding_router_vpn_disable_1 = 2131434005;
        }
    }

    /**
     * Each field copies the current R.color value when this nested class is first initialized, and
     * later readers get that copy.
     */
    public static final class color {
        public static final int ui_common_level1_icon_bg_color = R.color.ui_common_level1_icon_bg_color;
        public static final int ui_common_orange_icon_bg_color = R.color.ui_common_orange_icon_bg_color;
        public static final int ui_common_page_bg_color = R.color.ui_common_page_bg_color;
        public static final int ui_common_theme_bg_color = R.color.ui_common_theme_bg_color;
        public static final int ui_common_theme_bg_color_alpha_28 = R.color.ui_common_theme_bg_color_alpha_28;
    }

    /**
     * Same aliasing pattern as color, with a single drawable id.
     */
    public static final class drawable {
        public static final int praise_thumb_default = R.drawable.praise_thumb_default;
    }

    /**
     * View ids taken from R.id when this nested class is initialized.
     */
    public static final class id {
        public static final int avatar = R.id.avatar;
        public static final int icon_fill = R.id.icon_fill;
        public static final int icon_view = R.id.icon_view;
        public static final int img_praise_thumb = R.id.img_praise_thumb;
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int iv_task = R.id.iv_task;
        public static final int tv_task = R.id.tv_task;
    }

    /**
     * Layout ids aliased from R.layout in the same way.
     */
    public static final class layout {
        public static final int im_chat_task = R.layout.im_chat_task;
        public static final int view_circle_fill_icon = R.layout.view_circle_fill_icon;
        public static final int view_combine_praise_item = R.layout.view_combine_praise_item;
    }

    /**
     * Two further string ids taken from R.string. Unlike StringIds, their values depend on R
     * rather than on literals.
     */
    public static final class string {
        public static final int dt_im_todo_tasks_pannel_hasdata_title = R.string.dt_im_todo_tasks_pannel_hasdata_title;
        public static final int dt_im_todo_tasks_pannel_nodata_title = R.string.dt_im_todo_tasks_pannel_nodata_title;
    }

    /**
     * Styleable entries: one int array plus int fields named after its attributes.
     */
    public static final class styleable {
        /**
         * Copies the array reference, not its contents, so this field and
         * R.styleable.CircleFillIconTextView share one array; a write through either is seen
         * through both.
         */
        public static final int[] CircleFillIconTextView = R.styleable.CircleFillIconTextView;
        /**
         * Plain int copies taken at class initialization. Unlike the array field above, later
         * changes to R's field would not be reflected here.
         */
        public static final int CircleFillIconTextView_iconFillColor = R.styleable.CircleFillIconTextView_iconFillColor;
        public static final int CircleFillIconTextView_iconFillHeight = R.styleable.CircleFillIconTextView_iconFillHeight;
        public static final int CircleFillIconTextView_iconFillTextSize = R.styleable.CircleFillIconTextView_iconFillTextSize;
        public static final int CircleFillIconTextView_iconFillWidth = R.styleable.CircleFillIconTextView_iconFillWidth;
        public static final int CircleFillIconTextView_iconFontHeight = R.styleable.CircleFillIconTextView_iconFontHeight;
        public static final int CircleFillIconTextView_iconFontText = R.styleable.CircleFillIconTextView_iconFontText;
        public static final int CircleFillIconTextView_iconFontWidth = R.styleable.CircleFillIconTextView_iconFontWidth;
        public static final int CircleFillIconTextView_iconTextColor = R.styleable.CircleFillIconTextView_iconTextColor;
        public static final int CircleFillIconTextView_iconTextSize = R.styleable.CircleFillIconTextView_iconTextSize;
    }

}
