/*
 * Holds fixed integer resource identifiers for views and layouts, grouped in two nested classes.
 * The notification host uses fl_notification_container to find the view that holds grouped
 * notification views. It uses layout_inapp_notification_containter to inflate the container.
 */
package unnamed;

public final class ResourceIds3 {
    public static final class ViewIds {

        public static final int async = 2131951962;
        public static final int blocking = 2131951963;
        public static final int bottom = 2131951793;
        public static final int none = 2131951825;
        public static final int left = 2131951795;
        public static final int italic = 2131951913;
        public static final int end = 2131951794;
        public static final int icon = 2131951934;
        public static final int line1 = 2131951729;
        public static final int right_side = 2131955547;
        public static final int chronometer = 2131955548;
        public static final int info = 2131955549;
        public static final int action_container = 2131952656;
        public static final int action_image = 2131955539;
        public static final int normal = 2131951830;
        public static final int forever = 2131951964;
        public static final int notification_main_column_container = 2131955545;
        public static final int action_text = 2131955540;
        public static final int right_icon = 2131952696;
        public static final int notification_main_column = 2131955546;
        public static final int line3 = 2131951730;
        public static final int right = 2131951796;
        public static final int text = 2131951763;
        public static final int text2 = 2131951764;
        public static final int actions = 2131955551;
        /**
         * Assigned in the static block rather than inline, so it is not a compile-time constant.
         * Callers read it at run time instead of having its value copied in.
         */
        public static final int fl_notification_container;
        public static final int tag_unhandled_key_event_manager = 2131951759;
        public static final int tag_transition_group = 2131951758;
        public static final int title = 2131951768;
        public static final int time = 2131955408;
        public static final int top = 2131951798;
        public static final int notification_background = 2131955550;
        public static final int icon_group = 2131955552;
        public static final int tag_unhandled_key_listeners = 2131951760;
        public static final int action_divider = 2131955544;
        public static final int root = 2131952838;
        public static final int start = 2131951797;

        static {
            // Runs once when ViewIds is initialised, before any read of the field.
            fl_notification_container = 2131955234;
        }
    }

    public static final class NotificationLayoutIds {

        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_action = 2130969723;
        /**
         * Also assigned in a static block, so it is read at run time like
         * fl_notification_container.
         */
        public static final int layout_inapp_notification_containter;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;

        static {
            layout_inapp_notification_containter = 2130969623;
        }
    }

}
