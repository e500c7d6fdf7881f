package unnamed;

/**
 * Resource ids that callers read as {@code AvMeetingResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AvMeetingResources {
    public static final class LayoutRefresher {
        public static final int gb_notification_icon_big = R.drawable.gb_notification_icon_big;
        public static final int notification_icon_small = R.drawable.notification_icon_small;
    }

    public static final class drawable {
        public static final int notification_icon_small = R.drawable.notification_icon_small;
    }

    public static final class layout {
        public static final int activity_transparent = R.layout.activity_transparent;
    }

    public static final class raw {
        public static final int incoming = R.raw.incoming;
    }

    public static final class string {
        public static final int avmeeting_telephone = R.string.avmeeting_telephone;
        public static final int avmeeting_title = R.string.avmeeting_title;
    }
}
