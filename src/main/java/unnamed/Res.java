package unnamed;

/**
 * Resource ids that callers read as {@code Res.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class Res {
    public static final class ColorIds {
        public static final int im_recruitment_tips_color = R.color.im_recruitment_tips_color;
        public static final int title_color = R.color.title_color;
        public static final int ui_common_cell_bg_color = R.color.ui_common_cell_bg_color;
    }

    public static final class LayoutIds {
        public static final int im_layout_session_recruitment = R.layout.im_layout_session_recruitment;
        public static final int im_new_push_task_more_item = R.layout.im_new_push_task_more_item;
        public static final int im_push_task_item = R.layout.im_push_task_item;
        public static final int layout_session_task_list_header = R.layout.layout_session_task_list_header;
    }

    public static final class StringIds {
        public static final int dt_close_guide_cancel = R.string.dt_close_guide_cancel;
        public static final int dt_close_guide_ok = R.string.dt_close_guide_ok;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_guide_quit_confirm = R.string.dt_guide_quit_confirm;
        public static final int dt_guide_quit_confirm2 = R.string.dt_guide_quit_confirm2;
        public static final int dt_im_campus_hr_select_enter_org_tips = R.string.dt_im_campus_hr_select_enter_org_tips;
        public static final int dt_im_campus_no_permission_to_recruit = R.string.dt_im_campus_no_permission_to_recruit;
        public static final int dt_im_recruitment_hr_publish_job = R.string.dt_im_recruitment_hr_publish_job;
        public static final int dt_im_task_AT_todo_num = R.string.dt_im_task_AT_todo_num;
        public static final int icon_new_recruit_fill = R.string.icon_new_recruit_fill;
    }

    public static final class StyleIds {
        public static final int DtTheme_Widget_ListPopupWindow = R.style.DtTheme_Widget_ListPopupWindow;
    }

    public static final class ViewIds {
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int iv_task_icon = R.id.iv_task_icon;
        public static final int ll_task_title = R.id.ll_task_title;
        public static final int task_icon = R.id.task_icon;
        public static final int task_iconfont = R.id.task_iconfont;
        public static final int task_iconmore = R.id.task_iconmore;
        public static final int top_task_list = R.id.top_task_list;
        public static final int tv_task_desc = R.id.tv_task_desc;
        public static final int tv_task_title = R.id.tv_task_title;
        public static final int tv_title = R.id.tv_title;
    }
}
