package unnamed;

/**
 * Resource ids that callers read as {@code ResourceIds4.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ResourceIds4 {
    public static final class attr {
        public static final int editTextStyle = R.attr.editTextStyle;
    }

    public static final class color {
        public static final int bread_crumb_selected = R.color.bread_crumb_selected;
        public static final int bread_crumb_unselected = R.color.bread_crumb_unselected;
    }

    public static final class drawable {
        public static final int icon_eye = R.drawable.icon_eye;
        public static final int icon_eye_close = R.drawable.icon_eye_close;
    }

    public static final class id {
        public static final int crumb_icon = R.id.crumb_icon;
        public static final int crumb_name = R.id.crumb_name;
        public static final int taurus_emtpy_container = R.id.taurus_emtpy_container;
    }

    public static final class layout {
        public static final int taurus_crumb_item_layout = R.layout.taurus_crumb_item_layout;
        public static final int taurus_default_empty_view = R.layout.taurus_default_empty_view;
        public static final int taurus_empty_layout = R.layout.taurus_empty_layout;
    }

    public static final class styleable {
        public static final int[] IconFontImageView = R.styleable.IconFontImageView;
        public static final int IconFontImageView_taurus_icon_color = R.styleable.IconFontImageView_taurus_icon_color;
        public static final int IconFontImageView_taurus_icon_font = R.styleable.IconFontImageView_taurus_icon_font;
        public static final int IconFontImageView_taurus_icon_font_src = R.styleable.IconFontImageView_taurus_icon_font_src;
        public static final int[] TaurusBreadCrumbView = R.styleable.TaurusBreadCrumbView;
        public static final int TaurusBreadCrumbView_selected_color = R.styleable.TaurusBreadCrumbView_selected_color;
        public static final int TaurusBreadCrumbView_unselected_color = R.styleable.TaurusBreadCrumbView_unselected_color;
        public static final int[] TaurusEmptyView = R.styleable.TaurusEmptyView;
        public static final int TaurusEmptyView_empty_view = R.styleable.TaurusEmptyView_empty_view;
        public static final int[] TaurusTextView = R.styleable.TaurusTextView;
        public static final int TaurusTextView_taurus_text_style = R.styleable.TaurusTextView_taurus_text_style;
    }
}
