package unnamed;

/**
 * Resource ids that callers read as {@code DingResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class DingResources {
    public static final class string {
        public static final int dt_ding_create_remind_deadline_before_15min = R.string.dt_ding_create_remind_deadline_before_15min;
        public static final int dt_ding_create_remind_deadline_before_1Day = R.string.dt_ding_create_remind_deadline_before_1Day;
        public static final int dt_ding_create_remind_deadline_before_1hour = R.string.dt_ding_create_remind_deadline_before_1hour;
        public static final int dt_ding_create_remind_deadline_before_3hour = R.string.dt_ding_create_remind_deadline_before_3hour;
        public static final int dt_ding_create_remind_deadline_before_noremind = R.string.dt_ding_create_remind_deadline_before_noremind;
    }
}
