package unnamed;

/**
 * Resource ids that callers read as {@code MeetingResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class MeetingResources {
    public static final class ColorIds {
        public static final int meeting_light_menu_item_cancel_text = R.color.meeting_light_menu_item_cancel_text;
    }

    public static final class DrawableIds {
        public static final int bg_meeting_actionsheet_menu_bottom_item = R.drawable.bg_meeting_actionsheet_menu_bottom_item;
        public static final int bg_meeting_actionsheet_menu_item = R.drawable.bg_meeting_actionsheet_menu_item;
        public static final int bg_meeting_actionsheet_menu_middle_item = R.drawable.bg_meeting_actionsheet_menu_middle_item;
        public static final int bg_meeting_actionsheet_menu_top_item = R.drawable.bg_meeting_actionsheet_menu_top_item;
    }

    public static final class StyleIds {
        public static final int AliMeetingLight_Theme = R.style.AliMeetingLight_Theme;
    }
}
