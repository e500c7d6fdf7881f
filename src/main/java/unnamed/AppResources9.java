package unnamed;

/**
 * Resource ids that callers read as {@code AppResources9.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResources9 {
    public static final class LayoutIds {
        public static final int doc_font_panel_layout = R.layout.doc_font_panel_layout;
        public static final int insert_link_popup_panel_layout = R.layout.insert_link_popup_panel_layout;
        public static final int sheet_follow_panel_layout = R.layout.sheet_follow_panel_layout;
        public static final int sheet_font_panel_layout = R.layout.sheet_font_panel_layout;
    }

    public static final class StringIds {
        public static final int dt_doc_bg_color = R.string.dt_doc_bg_color;
        public static final int dt_doc_check_change_info = R.string.dt_doc_check_change_info;
        public static final int dt_doc_close_change_info = R.string.dt_doc_close_change_info;
        public static final int dt_doc_follow_area = R.string.dt_doc_follow_area;
        public static final int dt_doc_font_color = R.string.dt_doc_font_color;
        public static final int dt_doc_hide_all_follow = R.string.dt_doc_hide_all_follow;
        public static final int dt_doc_show_all_follow = R.string.dt_doc_show_all_follow;
        public static final int dt_doc_unfollow_area = R.string.dt_doc_unfollow_area;
        public static final int icon_checkbox = R.string.icon_checkbox;
        public static final int icon_realname_fill = R.string.icon_realname_fill;
        public static final int icon_round_fill = R.string.icon_round_fill;
        public static final int icon_wd_at = R.string.icon_wd_at;
        public static final int icon_wd_backgroundco = R.string.icon_wd_backgroundco;
        public static final int icon_wd_bold = R.string.icon_wd_bold;
        public static final int icon_wd_check_box = R.string.icon_wd_check_box;
        public static final int icon_wd_expandkeyboa = R.string.icon_wd_expandkeyboa;
        public static final int icon_wd_font = R.string.icon_wd_font;
        public static final int icon_wd_fontcolor = R.string.icon_wd_fontcolor;
        public static final int icon_wd_packupkeyboa = R.string.icon_wd_packupkeyboa;
        public static final int icon_wd_paragraph = R.string.icon_wd_paragraph;
    }

    public static final class ViewIds {
        public static final int follow_panel_add_text = R.id.follow_panel_add_text;
        public static final int follow_panel_cancel_all = R.id.follow_panel_cancel_all;
        public static final int follow_panel_follow_all = R.id.follow_panel_follow_all;
        public static final int follow_panel_follow_area = R.id.follow_panel_follow_area;
        public static final int follow_panel_hide_all = R.id.follow_panel_hide_all;
        public static final int follow_panel_hide_all_text = R.id.follow_panel_hide_all_text;
        public static final int follow_panel_view = R.id.follow_panel_view;
        public static final int follow_panel_view_text = R.id.follow_panel_view_text;
        public static final int font_panel_bg_color = R.id.font_panel_bg_color;
        public static final int font_panel_bold_tv = R.id.font_panel_bold_tv;
        public static final int font_panel_clear_rl = R.id.font_panel_clear_rl;
        public static final int font_panel_hAlign_left_tv = R.id.font_panel_hAlign_left_tv;
        public static final int font_panel_hAlign_middle_tv = R.id.font_panel_hAlign_middle_tv;
        public static final int font_panel_hAlign_right_tv = R.id.font_panel_hAlign_right_tv;
        public static final int font_panel_italic_tv = R.id.font_panel_italic_tv;
        public static final int font_panel_strickout_tv = R.id.font_panel_strickout_tv;
        public static final int font_panel_text_color = R.id.font_panel_text_color;
        public static final int font_panel_text_size_amount = R.id.font_panel_text_size_amount;
        public static final int font_panel_text_tv = R.id.font_panel_text_tv;
        public static final int font_panel_title1_tv = R.id.font_panel_title1_tv;
        public static final int font_panel_title2_tv = R.id.font_panel_title2_tv;
        public static final int font_panel_title3_tv = R.id.font_panel_title3_tv;
        public static final int font_panel_title4_tv = R.id.font_panel_title4_tv;
        public static final int font_panel_underline_tv = R.id.font_panel_underline_tv;
        public static final int font_panel_vAlign_left_tv = R.id.font_panel_vAlign_left_tv;
        public static final int font_panel_vAlign_middle_tv = R.id.font_panel_vAlign_middle_tv;
        public static final int font_panel_vAlign_right_tv = R.id.font_panel_vAlign_right_tv;
        public static final int insert_horizontal_line_rl = R.id.insert_horizontal_line_rl;
        public static final int insert_link_address_et = R.id.insert_link_address_et;
        public static final int insert_link_title_et = R.id.insert_link_title_et;
        public static final int insert_sheet_rl = R.id.insert_sheet_rl;
    }

    public static final class color {
        public static final int common_white_alpha_72 = R.color.common_white_alpha_72;
        public static final int doc_tool_item_icon_default_color = R.color.doc_tool_item_icon_default_color;
        public static final int doc_tool_panel_bg = R.color.doc_tool_panel_bg;
        public static final int text_color_red = R.color.text_color_red;
        public static final int ui_common_theme_icon_bg_color = R.color.ui_common_theme_icon_bg_color;
    }

    public static final class id {
        public static final int align_panel_align_both_end_tv = R.id.align_panel_align_both_end_tv;
        public static final int align_panel_align_left_tv = R.id.align_panel_align_left_tv;
        public static final int align_panel_align_middle_tv = R.id.align_panel_align_middle_tv;
        public static final int align_panel_align_right_tv = R.id.align_panel_align_right_tv;
        public static final int align_panel_indent_left_tv = R.id.align_panel_indent_left_tv;
        public static final int align_panel_indent_right_tv = R.id.align_panel_indent_right_tv;
        public static final int align_panel_olist_tv = R.id.align_panel_olist_tv;
        public static final int align_panel_ulist_tv = R.id.align_panel_ulist_tv;
        public static final int back_button_tv = R.id.back_button_tv;
        public static final int content_pane = R.id.content_pane;
        public static final int doc_keyboardview = R.id.doc_keyboardview;
        public static final int floating_bar_icon = R.id.floating_bar_icon;
        public static final int floating_bar_item_keyboard_icon = R.id.floating_bar_item_keyboard_icon;
        public static final int floating_bar_item_send_button = R.id.floating_bar_item_send_button;
        public static final int floating_bar_item_split = R.id.floating_bar_item_split;
        public static final int font_panel_bg_color = R.id.font_panel_bg_color;
        public static final int font_panel_bold_tv = R.id.font_panel_bold_tv;
        public static final int font_panel_clear_rl = R.id.font_panel_clear_rl;
        public static final int font_panel_italic_tv = R.id.font_panel_italic_tv;
        public static final int font_panel_strickout_tv = R.id.font_panel_strickout_tv;
        public static final int font_panel_text_color = R.id.font_panel_text_color;
        public static final int font_panel_text_size_amount = R.id.font_panel_text_size_amount;
        public static final int font_panel_text_tv = R.id.font_panel_text_tv;
        public static final int font_panel_title1_tv = R.id.font_panel_title1_tv;
        public static final int font_panel_title2_tv = R.id.font_panel_title2_tv;
        public static final int font_panel_title3_tv = R.id.font_panel_title3_tv;
        public static final int font_panel_title4_tv = R.id.font_panel_title4_tv;
        public static final int font_panel_underline_tv = R.id.font_panel_underline_tv;
        public static final int ll_floating_toolbar_container = R.id.ll_floating_toolbar_container;
        public static final int main_panel_container_ll = R.id.main_panel_container_ll;
        public static final int popup_panel_container_ll = R.id.popup_panel_container_ll;
        public static final int sub_panel_back_layout = R.id.sub_panel_back_layout;
        public static final int toolbar_view_container_layout = R.id.toolbar_view_container_layout;
        public static final int toolbar_view_keyboard_layout = R.id.toolbar_view_keyboard_layout;
        public static final int toolbar_view_layout = R.id.toolbar_view_layout;
    }

    public static final class layout {
        public static final int align_panel_layout = R.layout.align_panel_layout;
        public static final int doc_font_panel_layout = R.layout.doc_font_panel_layout;
        public static final int doc_view_keyboard = R.layout.doc_view_keyboard;
        public static final int floating_toolbar_container_layout = R.layout.floating_toolbar_container_layout;
        public static final int floating_toolbar_item_layout = R.layout.floating_toolbar_item_layout;
        public static final int sub_panel_container = R.layout.sub_panel_container;
    }

    public static final class string {
        public static final int dt_doc_bg_color = R.string.dt_doc_bg_color;
        public static final int dt_doc_btn_cancel = R.string.dt_doc_btn_cancel;
        public static final int dt_doc_font_color = R.string.dt_doc_font_color;
        public static final int dt_doc_insert_address_placeholder = R.string.dt_doc_insert_address_placeholder;
        public static final int dt_doc_insert_approval_btn = R.string.dt_doc_insert_approval_btn;
        public static final int dt_doc_insert_text_placeholder = R.string.dt_doc_insert_text_placeholder;
        public static final int dt_doc_no_content = R.string.dt_doc_no_content;
        public static final int icon_wd_backgroundco = R.string.icon_wd_backgroundco;
        public static final int icon_wd_fontcolor = R.string.icon_wd_fontcolor;
    }
}
