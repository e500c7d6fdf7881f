package unnamed;

/**
 * Resource ids that callers read as {@code ResourceIds9.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ResourceIds9 {
    public static final class DocumentLayoutIds {
        public static final int dialog_necessary_permission = R.layout.dialog_necessary_permission;
        public static final int fragment_work = R.layout.fragment_work;
        public static final int home_bottom_tab_item = R.layout.home_bottom_tab_item;
        public static final int view_check_staff_bar = R.layout.view_check_staff_bar;
        public static final int view_empty = R.layout.view_empty;
    }

    public static final class ProgressIds {
        public static final int confirm = R.id.confirm;
        public static final int dialog_title = R.id.dialog_title;
        public static final int tab_item_icon_font = R.id.tab_item_icon_font;
        public static final int tab_item_icon_stub = R.id.tab_item_icon_stub;
        public static final int tab_item_text = R.id.tab_item_text;
        public static final int tab_item_unread_badge = R.id.tab_item_unread_badge;
        public static final int tab_item_unread_tip = R.id.tab_item_unread_tip;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_check = R.id.tv_check;
        public static final int tv_go_setting = R.id.tv_go_setting;
        public static final int tv_msg = R.id.tv_msg;
    }

    public static final class StringIds {
        public static final int check_staff = R.string.check_staff;
        public static final int phone_read_state_permission = R.string.phone_read_state_permission;
        public static final int phone_storage_permission = R.string.phone_storage_permission;
        public static final int request_permission_str = R.string.request_permission_str;
    }

    public static final class StyleIds {
        public static final int DGDialogTheme = R.style.DGDialogTheme;
    }

    public static final class Styleable {
        public static final int[] HomeBottomTabItem = R.styleable.HomeBottomTabItem;
        public static final int HomeBottomTabItem_icon_font_img = R.styleable.HomeBottomTabItem_icon_font_img;
        public static final int HomeBottomTabItem_icon_font_text = R.styleable.HomeBottomTabItem_icon_font_text;
        public static final int HomeBottomTabItem_icon_image_animation = R.styleable.HomeBottomTabItem_icon_image_animation;
        public static final int HomeBottomTabItem_icon_image_round_radius = R.styleable.HomeBottomTabItem_icon_image_round_radius;
        public static final int HomeBottomTabItem_icon_image_src = R.styleable.HomeBottomTabItem_icon_image_src;
        public static final int HomeBottomTabItem_text = R.styleable.HomeBottomTabItem_text;
        public static final int HomeBottomTabItem_text_color = R.styleable.HomeBottomTabItem_text_color;
        public static final int IconFontImageView_taurus_icon_font_src = R.styleable.IconFontImageView_taurus_icon_font_src;
    }

    public static final class id {
        public static final int doc_preview_btn = R.id.doc_preview_btn;
        public static final int env_daily = R.id.env_daily;
        public static final int env_label_text = R.id.env_label_text;
        public static final int env_production = R.id.env_production;
        public static final int env_switch_daily = R.id.env_switch_daily;
        public static final int env_switch_online = R.id.env_switch_online;
        public static final int fl_1 = R.id.fl_1;
        public static final int mini_program = R.id.mini_program;
        public static final int open_tinyapp = R.id.open_tinyapp;
        public static final int open_url = R.id.open_url;
        public static final int open_url_inner = R.id.open_url_inner;
        public static final int scan_debug2 = R.id.scan_debug2;
        public static final int scan_debug_h5 = R.id.scan_debug_h5;
        public static final int test1 = R.id.test1;
        public static final int test2 = R.id.test2;
        public static final int test3 = R.id.test3;
        public static final int test4 = R.id.test4;
        public static final int test5 = R.id.test5;
        public static final int test6 = R.id.test6;
        public static final int test7 = R.id.test7;
        public static final int test8 = R.id.test8;
        public static final int test9 = R.id.test9;
        public static final int url_edit_text = R.id.url_edit_text;
        public static final int webview = R.id.webview;
    }

    public static final class layout {
        public static final int activity_env_switch = R.layout.activity_env_switch;
        public static final int activity_test = R.layout.activity_test;
        public static final int activity_webview = R.layout.activity_webview;
        public static final int fragment_work = R.layout.fragment_work;
    }

    public static final class string {
        public static final int bind_user_operation = R.string.bind_user_operation;
        public static final int env_label_string = R.string.env_label_string;
        public static final int unbind_use_operation = R.string.unbind_use_operation;
        public static final int work_host_daily = R.string.work_host_daily;
        public static final int work_host_online = R.string.work_host_online;
    }
}
