package unnamed;

/**
 * Resource ids that callers read as {@code UiResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class UiResources {
    public static final class color {
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
    }
}
