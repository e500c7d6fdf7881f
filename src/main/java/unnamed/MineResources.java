package unnamed;

/**
 * Resource ids that callers read as {@code MineResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class MineResources {
    public static final class Id {
        public static final int tv_go_setting = R.id.tv_go_setting;
        public static final int tv_no_hint = R.id.tv_no_hint;
    }

    public static final class Layout {
        public static final int mine_dialog_notification_hint = R.layout.mine_dialog_notification_hint;
    }
}
