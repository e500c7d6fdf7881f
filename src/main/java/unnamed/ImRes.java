package unnamed;

/**
 * Resource ids that callers read as {@code ImRes.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ImRes {
    public static final class anim {
        public static final int anim_none = R.anim.anim_none;
    }

    public static final class color {
        public static final int text_select_bg_dark = R.color.text_select_bg_dark;
        public static final int ui_common_blue3_color = R.color.ui_common_blue3_color;
    }

    public static final class id {
        public static final int chatting_at_all_2_announcemen_divide_line = R.id.chatting_at_all_2_announcemen_divide_line;
        public static final int chatting_at_all_2_announcement = R.id.chatting_at_all_2_announcement;
        public static final int chatting_content_translate_tv = R.id.chatting_content_translate_tv;
        public static final int chatting_content_tv = R.id.chatting_content_tv;
        public static final int chatting_divide_line_v = R.id.chatting_divide_line_v;
        public static final int chatting_tv_duplicate_btn = R.id.chatting_tv_duplicate_btn;
        public static final int check_answer = R.id.check_answer;
        public static final int create_ticket = R.id.create_ticket;
        public static final int feedback = R.id.feedback;
        public static final int item_message_data = R.id.item_message_data;
        public static final int iv_remind = R.id.iv_remind;
        public static final int ll_container = R.id.ll_container;
        public static final int stub_svr_layout = R.id.stub_svr_layout;
    }

    public static final class string {
        public static final int dt_accessibility_conversation_send = R.string.dt_accessibility_conversation_send;
        public static final int dt_im_convert_to_group_announcement = R.string.dt_im_convert_to_group_announcement;
        public static final int dt_im_only_group_owner_and_admin_can_edit_announcement = R.string.dt_im_only_group_owner_and_admin_can_edit_announcement;
        public static final int icon_inform = R.string.icon_inform;
    }
}
