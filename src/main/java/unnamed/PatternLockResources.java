package unnamed;

/**
 * Resource ids that callers read as {@code PatternLockResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class PatternLockResources {
    public static final class ColorResources {
        public static final int patternlock_locus_error_line = R.color.patternlock_locus_error_line;
        public static final int patternlock_locus_line = R.color.patternlock_locus_line;
        public static final int patternlock_text_primary = R.color.patternlock_text_primary;
        public static final int patternlock_text_secondary = R.color.patternlock_text_secondary;
        public static final int patternlock_text_warning = R.color.patternlock_text_warning;
        public static final int patternlock_theme_color = R.color.patternlock_theme_color;
    }

    public static final class DrawableResources {
        public static final int ic_fingerprint_error = R.drawable.ic_fingerprint_error;
        public static final int ic_fingerprint_success = R.drawable.ic_fingerprint_success;
        public static final int ic_pattern_round_original = R.drawable.ic_pattern_round_original;
        public static final int ic_pattern_round_selected = R.drawable.ic_pattern_round_selected;
        public static final int ic_pattern_round_selected_error = R.drawable.ic_pattern_round_selected_error;
        public static final int ic_titlebar_back = R.drawable.ic_titlebar_back;
        public static final int icon_user_fingerprint = R.drawable.icon_user_fingerprint;
    }

    public static final class IdResources {
        public static final int fl_titlebar = R.id.fl_titlebar;
        public static final int iv_back_icon = R.id.iv_back_icon;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_fingerprint_icon = R.id.iv_fingerprint_icon;
        public static final int iv_pattern_back = R.id.iv_pattern_back;
        public static final int ll_back = R.id.ll_back;
        public static final int ll_finger_print = R.id.ll_finger_print;
        public static final int ll_root = R.id.ll_root;
        public static final int locusPatternView = R.id.locusPatternView;
        public static final int title = R.id.title;
        public static final int tv_back = R.id.tv_back;
        public static final int tv_forget = R.id.tv_forget;
        public static final int tv_go_login = R.id.tv_go_login;
        public static final int tv_other_verify_way = R.id.tv_other_verify_way;
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_user_dialog_title = R.id.tv_user_dialog_title;
    }

    public static final class LayoutResources {
        public static final int activity_fingerprint_verify = R.layout.activity_fingerprint_verify;
        public static final int activity_pattern_lock = R.layout.activity_pattern_lock;
        public static final int dialog_user_verify_view = R.layout.dialog_user_verify_view;
        public static final int view_titlebar_layout = R.layout.view_titlebar_layout;
    }

    public static final class StringResources {
        public static final int choose_other_verify_way = R.string.choose_other_verify_way;
        public static final int fingerprint_verify = R.string.fingerprint_verify;
        public static final int other_verify_way = R.string.other_verify_way;
        public static final int patternlock_action_change = R.string.patternlock_action_change;
        public static final int patternlock_action_set = R.string.patternlock_action_set;
        public static final int patternlock_action_validate = R.string.patternlock_action_validate;
        public static final int patternlock_change_input_old = R.string.patternlock_change_input_old;
        public static final int patternlock_fingerprint_description = R.string.patternlock_fingerprint_description;
        public static final int patternlock_fingerprint_error_too_many = R.string.patternlock_fingerprint_error_too_many;
        public static final int patternlock_fingerprint_init_error = R.string.patternlock_fingerprint_init_error;
        public static final int patternlock_fingerprint_not_recognized = R.string.patternlock_fingerprint_not_recognized;
        public static final int patternlock_fingerprint_success = R.string.patternlock_fingerprint_success;
        public static final int patternlock_set_new_first = R.string.patternlock_set_new_first;
        public static final int patternlock_validate_default_hint = R.string.patternlock_validate_default_hint;
    }

    public static final class StyleResources {
        public static final int VerifyDialogStyle = R.style.VerifyDialogStyle;
    }
}
