package unnamed;

/**
 * Resource ids that callers read as {@code ProfileResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ProfileResources {
    public static final class IdRes2 {
        public static final int icon = R.id.icon;
        public static final int text = R.id.text;
    }

    public static final class LayoutRes2 {
        public static final int common_profile_action_item = R.layout.common_profile_action_item;
    }
}
