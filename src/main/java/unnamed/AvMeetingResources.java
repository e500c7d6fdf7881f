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

    public static final class id {
        public static final int avmeeting_accept_btn = R.id.avmeeting_accept_btn;
        public static final int avmeeting_reject_btn = R.id.avmeeting_reject_btn;
        public static final int invite_avatar = R.id.invite_avatar;
        public static final int invite_name = R.id.invite_name;
        public static final int invite_org = R.id.invite_org;
        public static final int invite_position = R.id.invite_position;
        public static final int joined_people_count = R.id.joined_people_count;
        public static final int meeting_id = R.id.meeting_id;
        public static final int meeting_name = R.id.meeting_name;
    }

    public static final class layout {
        public static final int activity_transparent = R.layout.activity_transparent;
        public static final int avmeeting_activity_meeting_confirm = R.layout.avmeeting_activity_meeting_confirm;
    }

    public static final class raw {
        public static final int incoming = R.raw.incoming;
    }

    public static final class string {
        public static final int avmeeting_joined_meeting_count = R.string.avmeeting_joined_meeting_count;
        public static final int avmeeting_meeting_id = R.string.avmeeting_meeting_id;
        public static final int avmeeting_telephone = R.string.avmeeting_telephone;
        public static final int avmeeting_title = R.string.avmeeting_title;
    }
}
