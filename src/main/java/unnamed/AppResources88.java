package unnamed;

/**
 * Resource ids that callers read as {@code AppResources88.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResources88 {
    public static final class ColorIds {
        public static final int bg_gray = R.color.bg_gray;
    }

    public static final class LayoutIds {
        public static final int view_chat_detail_item = R.layout.view_chat_detail_item;
        public static final int view_chat_detail_item_biz_namecard = R.layout.view_chat_detail_item_biz_namecard;
        public static final int view_chat_detail_item_image = R.layout.view_chat_detail_item_image;
    }

    public static final class ViewIds {
        public static final int chattting_avatar = R.id.chattting_avatar;
        public static final int img_content = R.id.img_content;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int view_stub_chat_detail = R.id.view_stub_chat_detail;
    }
}
