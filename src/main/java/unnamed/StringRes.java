package unnamed;

/**
 * Resource ids that callers read as {@code StringRes.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class StringRes {
    public static final class Text {
        public static final int dt_calendar_event_remind_day_before_yesterday_9 = R.string.dt_calendar_event_remind_day_before_yesterday_9;
        public static final int dt_calendar_event_remind_fifteen_minutes = R.string.dt_calendar_event_remind_fifteen_minutes;
        public static final int dt_calendar_event_remind_five_minutes = R.string.dt_calendar_event_remind_five_minutes;
        public static final int dt_calendar_event_remind_half_hour = R.string.dt_calendar_event_remind_half_hour;
        public static final int dt_calendar_event_remind_happen = R.string.dt_calendar_event_remind_happen;
        public static final int dt_calendar_event_remind_none = R.string.dt_calendar_event_remind_none;
        public static final int dt_calendar_event_remind_one_day = R.string.dt_calendar_event_remind_one_day;
        public static final int dt_calendar_event_remind_one_hour = R.string.dt_calendar_event_remind_one_hour;
        public static final int dt_calendar_event_remind_one_week_ago_9 = R.string.dt_calendar_event_remind_one_week_ago_9;
        public static final int dt_calendar_event_remind_today_9 = R.string.dt_calendar_event_remind_today_9;
        public static final int dt_calendar_event_remind_two_hour = R.string.dt_calendar_event_remind_two_hour;
        public static final int dt_calendar_event_remind_yesterday_17 = R.string.dt_calendar_event_remind_yesterday_17;
        public static final int dt_calendar_event_remind_yesterday_9 = R.string.dt_calendar_event_remind_yesterday_9;
        public static final int dt_ding_schedule_event_remind_happen = R.string.dt_ding_schedule_event_remind_happen;
    }
}
