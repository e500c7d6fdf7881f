package unnamed;

/**
 * Resource ids that callers read as {@code UpgradeResourceIds.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class UpgradeResourceIds {
    public static final class string {
        public static final int cancel = R.string.cancel;
        public static final int checking_upgrade = R.string.checking_upgrade;
        public static final int data_invalid = R.string.data_invalid;
        public static final int downloading = R.string.downloading;
        public static final int find_new_versions = R.string.find_new_versions;
        public static final int has_no_new_version = R.string.has_no_new_version;
        public static final int install = R.string.install;
        public static final int install_new = R.string.install_new;
        public static final int no_update_now_str = R.string.no_update_now_str;
        public static final int update_str = R.string.update_str;
        public static final int upgrade_exception = R.string.upgrade_exception;
        public static final int upgrade_less_than_interval = R.string.upgrade_less_than_interval;
        public static final int warning_updating = R.string.warning_updating;
    }
}
