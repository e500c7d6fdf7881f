package unnamed;

/**
 * Resource ids that callers read as {@code AppResourceIds3.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResourceIds3 {
    public static final class ArrayResourceIds {
        public static final int android_native_share_ways = R.array.android_native_share_ways;
    }

    public static final class StringResourceIds {
        public static final int and_msg_send_confirm = R.string.and_msg_send_confirm;
        public static final int android_native_share_title = R.string.android_native_share_title;
        public static final int cancel = R.string.cancel;
        public static final int create_con_error = R.string.create_con_error;
        public static final int lwp_error_40001 = R.string.lwp_error_40001;
        public static final int msg_space_uploading = R.string.msg_space_uploading;
        public static final int search_user_not_exist_error = R.string.search_user_not_exist_error;
        public static final int short_cut_no_content = R.string.short_cut_no_content;
        public static final int sure = R.string.sure;
    }

    public static final class anim {
        public static final int anim_none = R.anim.anim_none;
    }

    public static final class string {
        public static final int dt_cspace_action_print = R.string.dt_cspace_action_print;
        public static final int login_empty_phone_number = R.string.login_empty_phone_number;
        public static final int org_team_member = R.string.org_team_member;
        public static final int unknown_error = R.string.unknown_error;
        public static final int wrong_arguments = R.string.wrong_arguments;
    }
}
