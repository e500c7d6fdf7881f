package unnamed;

/**
 * Resource ids that callers read as {@code CommonResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class CommonResources {
    public static final class Id {
        public static final int cun_progress_bar_container = R.id.cun_progress_bar_container;
        public static final int progressBar = R.id.progressBar;
    }

    public static final class Layout {
        public static final int dg_progress_bar_dialog = R.layout.dg_progress_bar_dialog;
    }
}
