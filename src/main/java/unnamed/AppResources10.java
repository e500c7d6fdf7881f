package unnamed;

/**
 * Resource ids that callers read as {@code AppResources10.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResources10 {
    public static final class array {
        public static final int common_filepicker_filters = R.array.common_filepicker_filters;
    }

    public static final class drawable {
        public static final int home_drop_box_arrow_down = R.drawable.home_drop_box_arrow_down;
    }

    public static final class id {
        public static final int btn_ok = R.id.btn_ok;
        public static final int filepicker_total_size = R.id.filepicker_total_size;
        public static final int item_red_dot = R.id.item_red_dot;
        public static final int item_select_status_container = R.id.item_select_status_container;
        public static final int item_text = R.id.item_text;
        public static final int item_text_right_padding = R.id.item_text_right_padding;
        public static final int item_unread_count_text = R.id.item_unread_count_text;
        public static final int menu_back = R.id.menu_back;
        public static final int menu_file_filter = R.id.menu_file_filter;
        public static final int view_pager = R.id.view_pager;
    }

    public static final class layout {
        public static final int activity_common_filepicker = R.layout.activity_common_filepicker;
        public static final int file_filter_drop_menu_item = R.layout.file_filter_drop_menu_item;
    }

    public static final class string {
        public static final int choose_file_reach_max = R.string.choose_file_reach_max;
        public static final int filepicker_total_size = R.string.filepicker_total_size;
        public static final int send = R.string.send;
    }
}
