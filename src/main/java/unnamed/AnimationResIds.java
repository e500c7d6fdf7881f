package unnamed;

/**
 * Resource ids that callers read as {@code AnimationResIds.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AnimationResIds {
    public static final class ActionSheetAnimRes {
        public static final int actionsheet_slide_in_up = R.anim.actionsheet_slide_in_up;
        public static final int actionsheet_slide_out_down = R.anim.actionsheet_slide_out_down;
    }

    public static final class layout {
        public static final int fragment_meeting_loading = R.layout.fragment_meeting_loading;
    }
}
