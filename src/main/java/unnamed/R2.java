package unnamed;

/**
 * Resource ids that callers read as {@code R2.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class R2 {
    public static final class AttrRes2 {
        public static final int ui_common_base_ui_attr_toolbarForegroundColor = R.attr.ui_common_base_ui_attr_toolbarForegroundColor;
        public static final int ui_common_base_ui_attr_toolbarTitleCenter = R.attr.ui_common_base_ui_attr_toolbarTitleCenter;
    }

    public static final class ColorResources {
        public static final int _ui_private_reddot_color = R.color._ui_private_reddot_color;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_blue2_color = R.color.ui_common_blue2_color;
        public static final int ui_common_blue3_color = R.color.ui_common_blue3_color;
        public static final int ui_common_content_bg_color = R.color.ui_common_content_bg_color;
        public static final int ui_common_content_fg_color_alpha_88 = R.color.ui_common_content_fg_color_alpha_88;
        public static final int ui_common_green1_color = R.color.ui_common_green1_color;
        public static final int ui_common_green3_color = R.color.ui_common_green3_color;
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
        public static final int ui_common_level1_contrary_color = R.color.ui_common_level1_contrary_color;
        public static final int ui_common_level1_text_color_fg = R.color.ui_common_level1_text_color_fg;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
        public static final int ui_common_level2_contrary_color = R.color.ui_common_level2_contrary_color;
        public static final int ui_common_level3_base_color = R.color.ui_common_level3_base_color;
        public static final int ui_common_level3_contrary_color = R.color.ui_common_level3_contrary_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
        public static final int ui_common_level6_base_color = R.color.ui_common_level6_base_color;
        public static final int ui_common_level7_base_color = R.color.ui_common_level7_base_color;
        public static final int ui_common_orange1_color = R.color.ui_common_orange1_color;
        public static final int ui_common_orange3_color = R.color.ui_common_orange3_color;
        public static final int ui_common_page_bg_color = R.color.ui_common_page_bg_color;
        public static final int ui_common_red1_color = R.color.ui_common_red1_color;
        public static final int ui_common_red3_color = R.color.ui_common_red3_color;
        public static final int ui_common_theme_bg_color = R.color.ui_common_theme_bg_color;
        public static final int ui_common_theme_bg_color_dark_overlay_10 = R.color.ui_common_theme_bg_color_dark_overlay_10;
        public static final int ui_common_transparent_cell_bg_color = R.color.ui_common_transparent_cell_bg_color;
    }

    public static final class DimenRes {
        public static final int _ui_list_margin_middle = R.dimen._ui_list_margin_middle;
        public static final int _ui_list_margin_parent = R.dimen._ui_list_margin_parent;
        public static final int _ui_private_button_padding_hor = R.dimen._ui_private_button_padding_hor;
        public static final int _ui_private_control_segment_corner_radius = R.dimen._ui_private_control_segment_corner_radius;
        public static final int _ui_private_control_switch_height = R.dimen._ui_private_control_switch_height;
        public static final int _ui_private_control_switch_width = R.dimen._ui_private_control_switch_width;
        public static final int _ui_private_red_bubble_layout_big_point_margin = R.dimen._ui_private_red_bubble_layout_big_point_margin;
        public static final int _ui_private_red_bubble_layout_big_text_margin = R.dimen._ui_private_red_bubble_layout_big_text_margin;
        public static final int _ui_private_red_bubble_layout_margin_left = R.dimen._ui_private_red_bubble_layout_margin_left;
        public static final int _ui_private_red_bubble_layout_size = R.dimen._ui_private_red_bubble_layout_size;
        public static final int _ui_private_red_bubble_layout_small_point_margin = R.dimen._ui_private_red_bubble_layout_small_point_margin;
        public static final int _ui_private_red_bubble_layout_small_text_margin = R.dimen._ui_private_red_bubble_layout_small_text_margin;
        public static final int _ui_private_red_bubble_numsize = R.dimen._ui_private_red_bubble_numsize;
        public static final int _ui_private_red_bubble_padding_horizontal = R.dimen._ui_private_red_bubble_padding_horizontal;
        public static final int _ui_private_red_bubble_textsize = R.dimen._ui_private_red_bubble_textsize;
        public static final int _ui_private_red_bubble_with_text_height = R.dimen._ui_private_red_bubble_with_text_height;
        public static final int _ui_private_reddot_padding = R.dimen._ui_private_reddot_padding;
        public static final int _ui_private_reddot_radius = R.dimen._ui_private_reddot_radius;
        public static final int _ui_private_reddot_textsize = R.dimen._ui_private_reddot_textsize;
        public static final int _ui_private_reddot_with_text_height = R.dimen._ui_private_reddot_with_text_height;
        public static final int dp1 = R.dimen.dp1;
        public static final int dp10 = R.dimen.dp10;
        public static final int dp12 = R.dimen.dp12;
        public static final int dp14 = R.dimen.dp14;
        public static final int dp16 = R.dimen.dp16;
        public static final int dp17 = R.dimen.dp17;
        public static final int dp18 = R.dimen.dp18;
        public static final int dp2 = R.dimen.dp2;
        public static final int dp22 = R.dimen.dp22;
        public static final int dp24 = R.dimen.dp24;
        public static final int dp28 = R.dimen.dp28;
        public static final int dp3 = R.dimen.dp3;
        public static final int dp36 = R.dimen.dp36;
        public static final int dp48 = R.dimen.dp48;
        public static final int ui_common_footnote_text_size = R.dimen.ui_common_footnote_text_size;
        public static final int ui_common_list_avatar_size_large = R.dimen.ui_common_list_avatar_size_large;
        public static final int ui_common_list_avatar_size_normal = R.dimen.ui_common_list_avatar_size_normal;
        public static final int ui_common_list_avatar_size_small = R.dimen.ui_common_list_avatar_size_small;
        public static final int ui_common_list_item_height_single = R.dimen.ui_common_list_item_height_single;
        public static final int ui_common_medium_button_text_size = R.dimen.ui_common_medium_button_text_size;
        public static final int ui_common_navigate_tab_item_max_width = R.dimen.ui_common_navigate_tab_item_max_width;
        public static final int ui_common_navigate_tab_item_padding_horizontal = R.dimen.ui_common_navigate_tab_item_padding_horizontal;
        public static final int ui_common_page_padding_left = R.dimen.ui_common_page_padding_left;
        public static final int ui_common_page_padding_right = R.dimen.ui_common_page_padding_right;
        public static final int ui_common_subhead_text_size = R.dimen.ui_common_subhead_text_size;
        public static final int ui_common_text_label_float_collapsed_height = R.dimen.ui_common_text_label_float_collapsed_height;
        public static final int ui_common_text_label_float_collapsed_text_size = R.dimen.ui_common_text_label_float_collapsed_text_size;
        public static final int ui_common_text_label_float_expanded_text_size = R.dimen.ui_common_text_label_float_expanded_text_size;
    }

    public static final class DrawableRes {
        public static final int icon_checkbox = R.string.icon_checkbox;
        public static final int icon_checkbox_fill = R.string.icon_checkbox_fill;
        public static final int icon_wd_finish = R.string.icon_wd_finish;
    }

    public static final class DrawableRes2 {
        public static final int _ui_private_close_btn_fg = R.drawable._ui_private_close_btn_fg;
        public static final int _ui_private_notice_bar_fg = R.drawable._ui_private_notice_bar_fg;
        public static final int ui_common_list_item_bg = R.drawable.ui_common_list_item_bg;
        public static final int ui_common_right_arrow = R.drawable.ui_common_right_arrow;
    }

    public static final class IdRes {
        public static final int bottom_divider = R.id.bottom_divider;
        public static final int btn_check = R.id.btn_check;
        public static final int ic_action = R.id.ic_action;
        public static final int iconfont_avatar = R.id.iconfont_avatar;
        public static final int img_avatar = R.id.img_avatar;
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int layout_action = R.id.layout_action;
        public static final int layout_content = R.id.layout_content;
        public static final int layout_title = R.id.layout_title;
        public static final int red_bubble = R.id.red_bubble;
        public static final int right_divider = R.id.right_divider;
        public static final int right_text = R.id.right_text;
        public static final int root_view = R.id.root_view;
        public static final int switch_view = R.id.switch_view;
        public static final int text_caption = R.id.text_caption;
        public static final int text_content = R.id.text_content;
        public static final int text_righttext = R.id.text_righttext;
        public static final int text_title = R.id.text_title;
    }

    public static final class Layout {
        public static final int _ui_private_dtlist_base_item_left_selector_layout = R.layout._ui_private_dtlist_base_item_left_selector_layout;
    }

    public static final class LayoutRes {
        public static final int _ui_private_list_double_arrow = R.layout._ui_private_list_double_arrow;
        public static final int _ui_private_list_double_selector = R.layout._ui_private_list_double_selector;
        public static final int _ui_private_list_double_switch = R.layout._ui_private_list_double_switch;
        public static final int _ui_private_list_single_arrow = R.layout._ui_private_list_single_arrow;
        public static final int _ui_private_list_single_selector = R.layout._ui_private_list_single_selector;
        public static final int _ui_private_list_single_switch = R.layout._ui_private_list_single_switch;
    }

    public static final class StyleRes {
        public static final int[] DtSegmentView = R.styleable.DtSegmentView;
        public static final int DtSegmentView_android_enabled = R.styleable.DtSegmentView_android_enabled;
        public static final int[] DtTagView = R.styleable.DtTagView;
        public static final int DtTagView_android_text = R.styleable.DtTagView_android_text;
        public static final int DtTagView_tagSize = R.styleable.DtTagView_tagSize;
        public static final int DtTagView_tagTheme = R.styleable.DtTagView_tagTheme;
    }

    public static final class Styleable {
        public static final int[] AbstractDtBaseListItemView = R.styleable.AbstractDtBaseListItemView;
        public static final int AbstractDtBaseListItemView_action_layout_weight = R.styleable.AbstractDtBaseListItemView_action_layout_weight;
        public static final int AbstractDtBaseListItemView_content_layout_weight = R.styleable.AbstractDtBaseListItemView_content_layout_weight;
        public static final int AbstractDtBaseListItemView_selected = R.styleable.AbstractDtBaseListItemView_selected;
        public static final int AbstractDtBaseListItemView_selectorEnable = R.styleable.AbstractDtBaseListItemView_selectorEnable;
        public static final int AbstractDtBaseListItemView_selectorPosition = R.styleable.AbstractDtBaseListItemView_selectorPosition;
        public static final int AbstractDtBaseListItemView_selectorType = R.styleable.AbstractDtBaseListItemView_selectorType;
    }

    public static final class StyleableRes {
        public static final int[] DtL1ActionItemView = R.styleable.DtL1ActionItemView;
        public static final int DtL1ActionItemView_bubble_text = R.styleable.DtL1ActionItemView_bubble_text;
        public static final int DtL1ActionItemView_list_bubble_visible = R.styleable.DtL1ActionItemView_list_bubble_visible;
        public static final int DtL1ActionItemView_list_right_text = R.styleable.DtL1ActionItemView_list_right_text;
        public static final int[] DtL1SelectorItemView = R.styleable.DtL1SelectorItemView;
        public static final int DtL1SelectorItemView_list_caption_text = R.styleable.DtL1SelectorItemView_list_caption_text;
        public static final int DtL1SelectorItemView_list_selected = R.styleable.DtL1SelectorItemView_list_selected;
        public static final int[] DtL1SwitchItemView = R.styleable.DtL1SwitchItemView;
        public static final int DtL1SwitchItemView_android_checked = R.styleable.DtL1SwitchItemView_android_checked;
        public static final int[] DtL2ActionItemView = R.styleable.DtL2ActionItemView;
        public static final int DtL2ActionItemView_bubble_text = R.styleable.DtL2ActionItemView_bubble_text;
        public static final int DtL2ActionItemView_list_bubble_visible = R.styleable.DtL2ActionItemView_list_bubble_visible;
        public static final int DtL2ActionItemView_list_right_text = R.styleable.DtL2ActionItemView_list_right_text;
        public static final int[] DtL2SelectorItemView = R.styleable.DtL2SelectorItemView;
        public static final int DtL2SelectorItemView_list_selected = R.styleable.DtL2SelectorItemView_list_selected;
        public static final int[] DtL2SwitchItemView = R.styleable.DtL2SwitchItemView;
        public static final int DtL2SwitchItemView_android_checked = R.styleable.DtL2SwitchItemView_android_checked;
    }

    public static final class color {
        public static final int ui_common_content_fg_color_alpha_88 = R.color.ui_common_content_fg_color_alpha_88;
        public static final int ui_common_level2_base_color = R.color.ui_common_level2_base_color;
    }

    public static final class dimen {
        public static final int _ui_private_list_right_action_size = R.dimen._ui_private_list_right_action_size;
        public static final int ui_common_image_must_fill_indicator_height_width = R.dimen.ui_common_image_must_fill_indicator_height_width;
        public static final int ui_common_list_avatar_size_large = R.dimen.ui_common_list_avatar_size_large;
        public static final int ui_common_list_avatar_size_normal = R.dimen.ui_common_list_avatar_size_normal;
        public static final int ui_common_list_avatar_size_small = R.dimen.ui_common_list_avatar_size_small;
        public static final int ui_common_text_label_float_collapsed_height = R.dimen.ui_common_text_label_float_collapsed_height;
        public static final int ui_common_text_label_float_collapsed_margin_top = R.dimen.ui_common_text_label_float_collapsed_margin_top;
        public static final int ui_common_text_label_float_collapsed_text_size = R.dimen.ui_common_text_label_float_collapsed_text_size;
        public static final int ui_common_text_label_float_expanded_height = R.dimen.ui_common_text_label_float_expanded_height;
        public static final int ui_common_text_label_float_expanded_margin_top = R.dimen.ui_common_text_label_float_expanded_margin_top;
        public static final int ui_common_text_label_float_expanded_text_size = R.dimen.ui_common_text_label_float_expanded_text_size;
    }

    public static final class drawable {
        public static final int ic_dingsanduo_net_error = R.drawable.ic_dingsanduo_net_error;
        public static final int ic_dingsanduo_no_privilege = R.drawable.ic_dingsanduo_no_privilege;
        public static final int ic_dingsanduo_page_error = R.drawable.ic_dingsanduo_page_error;
    }

    public static final class id {
        public static final int above_divider = R.id.above_divider;
        public static final int action_container = R.id.action_container;
        public static final int add_view = R.id.add_view;
        public static final int ads_view_layout = R.id.ads_view_layout;
        public static final int apb_add = R.id.apb_add;
        public static final int atv_alert = R.id.atv_alert;
        public static final int av_arrow = R.id.av_arrow;
        public static final int bottom_divider = R.id.bottom_divider;
        public static final int content = R.id.content;
        public static final int content_container = R.id.content_container;
        public static final int empty_view_button = R.id.empty_view_button;
        public static final int empty_view_detail = R.id.empty_view_detail;
        public static final int empty_view_icon = R.id.empty_view_icon;
        public static final int empty_view_image = R.id.empty_view_image;
        public static final int empty_view_link = R.id.empty_view_link;
        public static final int empty_view_title = R.id.empty_view_title;
        public static final int fl_close = R.id.fl_close;
        public static final int hint = R.id.hint;
        public static final int iconfont_avatar = R.id.iconfont_avatar;
        public static final int if_icon = R.id.if_icon;
        public static final int img_avatar = R.id.img_avatar;
        public static final int input = R.id.input;
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int label_float = R.id.label_float;
        public static final int label_level1 = R.id.label_level1;
        public static final int layout_title = R.id.layout_title;
        public static final int ll_container = R.id.ll_container;
        public static final int ll_content = R.id.ll_content;
        public static final int loading = R.id.loading;
        public static final int pg_photos = R.id.pg_photos;
        public static final int rav_must_fill = R.id.rav_must_fill;
        public static final int red_bubble = R.id.red_bubble;
        public static final int right_btn = R.id.right_btn;
        public static final int right_icon = R.id.right_icon;
        public static final int rv_framework = R.id.rv_framework;
        public static final int sag_smallAvatars = R.id.sag_smallAvatars;
        public static final int selector_container = R.id.selector_container;
        public static final int stv_count = R.id.stv_count;
        public static final int sv_switch = R.id.sv_switch;
        public static final int text_righttext = R.id.text_righttext;
        public static final int text_title_main = R.id.text_title_main;
        public static final int text_title_sub1 = R.id.text_title_sub1;
        public static final int text_title_sub2 = R.id.text_title_sub2;
        public static final int tv = R.id.tv;
        public static final int tv_content = R.id.tv_content;
        public static final int v_indicator = R.id.v_indicator;
    }

    public static final class layout {
        public static final int _ui_ads_view_layout = R.layout._ui_ads_view_layout;
        public static final int _ui_private_button_text_layout = R.layout._ui_private_button_text_layout;
        public static final int _ui_private_empty_view = R.layout._ui_private_empty_view;
        public static final int _ui_private_form_image_photo_layout = R.layout._ui_private_form_image_photo_layout;
        public static final int _ui_private_form_input_multi_line_layout = R.layout._ui_private_form_input_multi_line_layout;
        public static final int _ui_private_form_select_contact_layout = R.layout._ui_private_form_select_contact_layout;
        public static final int _ui_private_form_select_text_layout = R.layout._ui_private_form_select_text_layout;
        public static final int _ui_private_list_action_arrow = R.layout._ui_private_list_action_arrow;
        public static final int _ui_private_list_action_button = R.layout._ui_private_list_action_button;
        public static final int _ui_private_list_action_icon = R.layout._ui_private_list_action_icon;
        public static final int _ui_private_list_action_switcher = R.layout._ui_private_list_action_switcher;
        public static final int _ui_private_list_content = R.layout._ui_private_list_content;
        public static final int _ui_private_notice_bar_layout = R.layout._ui_private_notice_bar_layout;
        public static final int _ui_private_progess_button_text_layout = R.layout._ui_private_progess_button_text_layout;
        public static final int ui_private_util_tab_fixed_layout = R.layout.ui_private_util_tab_fixed_layout;
        public static final int ui_private_util_tab_scrollable_content_layout = R.layout.ui_private_util_tab_scrollable_content_layout;
        public static final int ui_private_util_tab_scrollable_framework_layout = R.layout.ui_private_util_tab_scrollable_framework_layout;
    }

    public static final class styleable {
        public static final int[] AbsAvatarListItemView = R.styleable.AbsAvatarListItemView;
        public static final int AbsAvatarListItemView_list_avatar_background = R.styleable.AbsAvatarListItemView_list_avatar_background;
        public static final int AbsAvatarListItemView_list_avatar_iconfont_color = R.styleable.AbsAvatarListItemView_list_avatar_iconfont_color;
        public static final int AbsAvatarListItemView_list_avatar_iconfont_size = R.styleable.AbsAvatarListItemView_list_avatar_iconfont_size;
        public static final int AbsAvatarListItemView_list_avatar_iconfont_text = R.styleable.AbsAvatarListItemView_list_avatar_iconfont_text;
        public static final int AbsAvatarListItemView_list_avatar_image = R.styleable.AbsAvatarListItemView_list_avatar_image;
        public static final int AbsAvatarListItemView_list_avatar_size = R.styleable.AbsAvatarListItemView_list_avatar_size;
        public static final int AbsAvatarListItemView_list_avatar_type = R.styleable.AbsAvatarListItemView_list_avatar_type;
        public static final int[] AbsDoubleActionListItemView = R.styleable.AbsDoubleActionListItemView;
        public static final int AbsDoubleActionListItemView_list_right_action_background = R.styleable.AbsDoubleActionListItemView_list_right_action_background;
        public static final int AbsDoubleActionListItemView_list_right_action_divider_visible = R.styleable.AbsDoubleActionListItemView_list_right_action_divider_visible;
        public static final int AbsDoubleActionListItemView_list_right_action_image = R.styleable.AbsDoubleActionListItemView_list_right_action_image;
        public static final int AbsDoubleActionListItemView_list_right_action_text = R.styleable.AbsDoubleActionListItemView_list_right_action_text;
        public static final int AbsDoubleActionListItemView_list_right_action_text_color = R.styleable.AbsDoubleActionListItemView_list_right_action_text_color;
        public static final int AbsDoubleActionListItemView_list_right_action_text_size = R.styleable.AbsDoubleActionListItemView_list_right_action_text_size;
        public static final int AbsDoubleActionListItemView_list_right_action_visible = R.styleable.AbsDoubleActionListItemView_list_right_action_visible;
        public static final int[] AbsDoubleListItemView = R.styleable.AbsDoubleListItemView;
        public static final int AbsDoubleListItemView_list_caption_text = R.styleable.AbsDoubleListItemView_list_caption_text;
        public static final int AbsDoubleListItemView_list_content_text = R.styleable.AbsDoubleListItemView_list_content_text;
        public static final int[] AbsSingleActionListItemView = R.styleable.AbsSingleActionListItemView;
        public static final int AbsSingleActionListItemView_list_right_action_background = R.styleable.AbsSingleActionListItemView_list_right_action_background;
        public static final int AbsSingleActionListItemView_list_right_action_divider_visible = R.styleable.AbsSingleActionListItemView_list_right_action_divider_visible;
        public static final int AbsSingleActionListItemView_list_right_action_image = R.styleable.AbsSingleActionListItemView_list_right_action_image;
        public static final int AbsSingleActionListItemView_list_right_action_text = R.styleable.AbsSingleActionListItemView_list_right_action_text;
        public static final int AbsSingleActionListItemView_list_right_action_text_color = R.styleable.AbsSingleActionListItemView_list_right_action_text_color;
        public static final int AbsSingleActionListItemView_list_right_action_text_size = R.styleable.AbsSingleActionListItemView_list_right_action_text_size;
        public static final int AbsSingleActionListItemView_list_right_action_visible = R.styleable.AbsSingleActionListItemView_list_right_action_visible;
        public static final int[] AbstractButton = R.styleable.AbstractButton;
        public static final int[] AbstractEditText = R.styleable.AbstractEditText;
        public static final int AbstractEditText_android_enabled = R.styleable.AbstractEditText_android_enabled;
        public static final int[] AbstractInputFormView = R.styleable.AbstractInputFormView;
        public static final int AbstractInputFormView_android_digits = R.styleable.AbstractInputFormView_android_digits;
        public static final int AbstractInputFormView_android_hint = R.styleable.AbstractInputFormView_android_hint;
        public static final int AbstractInputFormView_android_inputType = R.styleable.AbstractInputFormView_android_inputType;
        public static final int[] AbstractSelectFormView = R.styleable.AbstractSelectFormView;
        public static final int AbstractSelectFormView_arrowDirection = R.styleable.AbstractSelectFormView_arrowDirection;
        public static final int[] AbstractTextView = R.styleable.AbstractTextView;
        public static final int AbstractTextView_android_enabled = R.styleable.AbstractTextView_android_enabled;
        public static final int[] AbstractView = R.styleable.AbstractView;
        public static final int AbstractView_android_enabled = R.styleable.AbstractView_android_enabled;
        public static final int[] DtAdsViewLayout = R.styleable.DtAdsViewLayout;
        public static final int DtAdsViewLayout_position = R.styleable.DtAdsViewLayout_position;
        public static final int[] DtButton = R.styleable.DtButton;
        public static final int DtButton_android_text = R.styleable.DtButton_android_text;
        public static final int DtButton_ui_buttonSize = R.styleable.DtButton_ui_buttonSize;
        public static final int DtButton_ui_buttonTheme = R.styleable.DtButton_ui_buttonTheme;
        public static final int DtButton_variable_color = R.styleable.DtButton_variable_color;
        public static final int[] DtCommonListItemView = R.styleable.DtCommonListItemView;
        public static final int DtCommonListItemView_actionType = R.styleable.DtCommonListItemView_actionType;
        public static final int DtCommonListItemView_contentType = R.styleable.DtCommonListItemView_contentType;
        public static final int DtCommonListItemView_dt_commonList_actionTitle = R.styleable.DtCommonListItemView_dt_commonList_actionTitle;
        public static final int DtCommonListItemView_dt_commonList_titleMain = R.styleable.DtCommonListItemView_dt_commonList_titleMain;
        public static final int DtCommonListItemView_dt_commonList_titleSub1 = R.styleable.DtCommonListItemView_dt_commonList_titleSub1;
        public static final int DtCommonListItemView_dt_commonList_titleSub2 = R.styleable.DtCommonListItemView_dt_commonList_titleSub2;
        public static final int[] DtGroupListView = R.styleable.DtGroupListView;
        public static final int DtGroupListView_dt_group_list_divider_align = R.styleable.DtGroupListView_dt_group_list_divider_align;
        public static final int DtGroupListView_dt_group_list_showDividers = R.styleable.DtGroupListView_dt_group_list_showDividers;
        public static final int[] DtRedBubble = R.styleable.DtRedBubble;
        public static final int DtRedBubble_bubble_size = R.styleable.DtRedBubble_bubble_size;
        public static final int DtRedBubble_bubble_text = R.styleable.DtRedBubble_bubble_text;
        public static final int DtRedBubble_bubble_text_color = R.styleable.DtRedBubble_bubble_text_color;
        public static final int[] DtRedView = R.styleable.DtRedView;
        public static final int DtRedView_bubbleSize = R.styleable.DtRedView_bubbleSize;
        public static final int DtRedView_bubbleText = R.styleable.DtRedView_bubbleText;
        public static final int DtRedView_bubbleTextColor = R.styleable.DtRedView_bubbleTextColor;
        public static final int DtRedView_bubbleTextSize = R.styleable.DtRedView_bubbleTextSize;
        public static final int DtRedView_bubbleTextType = R.styleable.DtRedView_bubbleTextType;
        public static final int[] DtSelectTextFormView = R.styleable.DtSelectTextFormView;
        public static final int DtSelectTextFormView_android_hint = R.styleable.DtSelectTextFormView_android_hint;
        public static final int[] DtSkin = R.styleable.DtSkin;
        public static final int DtSkin_skin_color = R.styleable.DtSkin_skin_color;
        public static final int DtSkin_skin_enable = R.styleable.DtSkin_skin_enable;
        public static final int DtSkin_skin_group = R.styleable.DtSkin_skin_group;
        public static final int[] ListItemView = R.styleable.ListItemView;
        public static final int ListItemView_android_enabled = R.styleable.ListItemView_android_enabled;
        public static final int ListItemView_list_bottom_divider_visible = R.styleable.ListItemView_list_bottom_divider_visible;
        public static final int ListItemView_list_title = R.styleable.ListItemView_list_title;
        public static final int ListItemView_list_title_right_drawable = R.styleable.ListItemView_list_title_right_drawable;
    }
}
