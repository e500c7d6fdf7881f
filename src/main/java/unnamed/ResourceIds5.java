/*
 * Gives resource ids readable names. ViewIds copies every one of its fields from R.id in a static
 * initializer, while LayoutIds mixes literal int constants with fields copied from R.layout. The
 * copied fields are assigned when the class initializes, so they are not compile-time constants
 * and cannot be used as switch case labels.
 */
package unnamed;

public final class ResourceIds5 {
    /**
     * Every field is a blank static final and must be assigned exactly once in the static block; a
     * field added without an assignment there fails to compile.
     */
    public static final class ViewIds {

        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async;
        public static final int blocking;
        public static final int bottom;
        public static final int chronometer;
        public static final int forever;
        public static final int icon;
        public static final int icon_group;
        public static final int info;
        public static final int italic;
        public static final int line1;
        public static final int line3;
        public static final int left;
        public static final int none;
        public static final int normal;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;
        public static final int top;
        static {
            forever = R.id.forever;
            blocking = R.id.blocking;
            async = R.id.async;
            line3 = R.id.line3;
            line1 = R.id.line1;
            text2 = R.id.text2;
            text = R.id.text;
            tag_transition_group = R.id.tag_transition_group;
            right_icon = R.id.right_icon;
            tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
            tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
            info = R.id.info;
            italic = R.id.italic;
            icon = R.id.icon;
            left = R.id.left;
            none = R.id.none;
            normal = R.id.normal;
            bottom = R.id.bottom;
            right = R.id.right;
            end = R.id.end;
            start = R.id.start;
            title = R.id.title;
            time = R.id.time;
            top = R.id.top;
            right_side = R.id.right_side;
            notification_main_column = R.id.notification_main_column;
            notification_main_column_container = R.id.notification_main_column_container;
            action_divider = R.id.action_divider;
            chronometer = R.id.chronometer;
            actions = R.id.actions;
            notification_background = R.id.notification_background;
            icon_group = R.id.icon_group;
            action_image = R.id.action_image;
            action_text = R.id.action_text;
            action_container = R.id.action_container;
            cun_progress_bar_container = R.id.cun_progress_bar_container;
            progressBar = R.id.progressBar;
        }

        /**
         * These four fields are declared after the static block that assigns them. Java allows
         * that forward assignment by simple name, but reading them by simple name inside that
         * block before their declaration would not compile.
         */
        public static final int start;
        public static final int end;
        public static final int cun_progress_bar_container;
        public static final int progressBar;
        public ViewIds() {
        }
    }
    public static final class LayoutIds {

        /**
         * The literal values are compile-time constants and are inlined wherever they are read.
         * The other layout fields read R.layout when this class initializes.
         */
        public static final int notification_action = 2130969723;
        public static final int notification_template_part_time;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_template_icon_group;
        public static final int notification_template_part_chronometer = 2130969736;

        public static final int activity_permission;
        public static final int notification_template_custom_big = 2130969731;
        public static final int dg_progress_bar_dialog;
        static {
            notification_template_part_time = R.layout.notification_template_part_time;
            notification_template_icon_group = R.layout.notification_template_icon_group;
            activity_permission = R.layout.activity_permission;
            dg_progress_bar_dialog = R.layout.dg_progress_bar_dialog;
        }
    }
}
