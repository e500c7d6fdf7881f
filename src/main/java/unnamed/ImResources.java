package unnamed;

/**
 * Resource ids that callers read as {@code ImResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ImResources {
    public static final class DimenRes {
        public static final int chat_item_video_height = R.dimen.chat_item_video_height;
        public static final int chat_item_video_width = R.dimen.chat_item_video_width;
        public static final int im_oa_card_image_width = R.dimen.im_oa_card_image_width;
    }

    public static final class DrawableIds {
        public static final int avatar_safe_icon = R.drawable.avatar_safe_icon;
        public static final int file_adoc = R.drawable.file_adoc;
        public static final int file_unkonwn = R.drawable.file_unkonwn;
        public static final int im_f2f_code_hint_gray = R.drawable.im_f2f_code_hint_gray;
        public static final int protected_file = R.drawable.protected_file;
    }

    public static final class LayoutIds {
        public static final int activity_add_robot = R.layout.activity_add_robot;
        public static final int layout_face_to_face_create_activity = R.layout.layout_face_to_face_create_activity;
    }

    public static final class StringIds {
        public static final int cancel = R.string.cancel;
        public static final int dt_accessibility_conversation_send_file = R.string.dt_accessibility_conversation_send_file;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_contact_pick_f2f_create_group = R.string.dt_contact_pick_f2f_create_group;
        public static final int dt_im_bot_inner_disable_add = R.string.dt_im_bot_inner_disable_add;
        public static final int dt_im_bot_outter_disable_add = R.string.dt_im_bot_outter_disable_add;
        public static final int dt_im_f2f_create_fail = R.string.dt_im_f2f_create_fail;
        public static final int dt_im_f2f_location_fail = R.string.dt_im_f2f_location_fail;
        public static final int dt_robot_add_finish_add = R.string.dt_robot_add_finish_add;
        public static final int dt_robot_add_recieve_group_placeholder = R.string.dt_robot_add_recieve_group_placeholder;
        public static final int dt_robot_add_robot_name = R.string.dt_robot_add_robot_name;
        public static final int dt_robot_error_tip_choose_avatar = R.string.dt_robot_error_tip_choose_avatar;
        public static final int dt_robot_error_tip_choose_city = R.string.dt_robot_error_tip_choose_city;
        public static final int dt_robot_error_tip_choose_group = R.string.dt_robot_error_tip_choose_group;
        public static final int dt_robot_error_tip_choose_push_time = R.string.dt_robot_error_tip_choose_push_time;
        public static final int dt_robot_error_tip_fill_name = R.string.dt_robot_error_tip_fill_name;
        public static final int dt_robot_group_robot_over_limit = R.string.dt_robot_group_robot_over_limit;
        public static final int dt_robot_only_manager_can_add = R.string.dt_robot_only_manager_can_add;
        public static final int dt_robot_weather_please_select = R.string.dt_robot_weather_please_select;
        public static final int dt_robot_weather_push_time = R.string.dt_robot_weather_push_time;
        public static final int icon_num_eight = R.string.icon_num_eight;
        public static final int icon_num_five = R.string.icon_num_five;
        public static final int icon_num_four = R.string.icon_num_four;
        public static final int icon_num_nine = R.string.icon_num_nine;
        public static final int icon_num_one = R.string.icon_num_one;
        public static final int icon_num_seven = R.string.icon_num_seven;
        public static final int icon_num_six = R.string.icon_num_six;
        public static final int icon_num_three = R.string.icon_num_three;
        public static final int icon_num_two = R.string.icon_num_two;
        public static final int icon_num_zero = R.string.icon_num_zero;
        public static final int im_custom_file_view_holder_tips = R.string.im_custom_file_view_holder_tips;
        public static final int lst_msg_tip_file = R.string.lst_msg_tip_file;
        public static final int sure = R.string.sure;
        public static final int unknown_error = R.string.unknown_error;
    }

    public static final class ViewIds {
        public static final int _uidic_forms_item_arrow = R.id._uidic_forms_item_arrow;
        public static final int btn_add_robot_next = R.id.btn_add_robot_next;
        public static final int btn_join_group = R.id.btn_join_group;
        public static final int chatting_card_view = R.id.chatting_card_view;
        public static final int container = R.id.container;
        public static final int group_selector = R.id.group_selector;
        public static final int gv_user = R.id.gv_user;
        public static final int icon_font_num_1 = R.id.icon_font_num_1;
        public static final int icon_font_num_2 = R.id.icon_font_num_2;
        public static final int icon_font_num_3 = R.id.icon_font_num_3;
        public static final int icon_font_num_4 = R.id.icon_font_num_4;
        public static final int icon_robot_avatar_edit = R.id.icon_robot_avatar_edit;
        public static final int img_code_1 = R.id.img_code_1;
        public static final int img_code_2 = R.id.img_code_2;
        public static final int img_code_3 = R.id.img_code_3;
        public static final int img_code_4 = R.id.img_code_4;
        public static final int iv_file_flag = R.id.iv_file_flag;
        public static final int iv_file_icon = R.id.iv_file_icon;
        public static final int iv_file_preview_content = R.id.iv_file_preview_content;
        public static final int iv_remind = R.id.iv_remind;
        public static final int ll_code = R.id.ll_code;
        public static final int ll_file_preview_content = R.id.ll_file_preview_content;
        public static final int ll_file_preview_loading = R.id.ll_file_preview_loading;
        public static final int ll_keyboard = R.id.ll_keyboard;
        public static final int ll_refresh_container = R.id.ll_refresh_container;
        public static final int ll_weather_robot_setting_items = R.id.ll_weather_robot_setting_items;
        public static final int miov_file_operations = R.id.miov_file_operations;
        public static final int pb_loading = R.id.pb_loading;
        public static final int push_time_selector = R.id.push_time_selector;
        public static final int region_selector = R.id.region_selector;
        public static final int rl_code_clear = R.id.rl_code_clear;
        public static final int rl_code_fail = R.id.rl_code_fail;
        public static final int robot_avatar = R.id.robot_avatar;
        public static final int robot_name = R.id.robot_name;
        public static final int sfl_file_preview_loading = R.id.sfl_file_preview_loading;
        public static final int tv_code_error = R.id.tv_code_error;
        public static final int tv_code_num_0 = R.id.tv_code_num_0;
        public static final int tv_code_num_1 = R.id.tv_code_num_1;
        public static final int tv_code_num_2 = R.id.tv_code_num_2;
        public static final int tv_code_num_3 = R.id.tv_code_num_3;
        public static final int tv_code_num_4 = R.id.tv_code_num_4;
        public static final int tv_code_num_5 = R.id.tv_code_num_5;
        public static final int tv_code_num_6 = R.id.tv_code_num_6;
        public static final int tv_code_num_7 = R.id.tv_code_num_7;
        public static final int tv_code_num_8 = R.id.tv_code_num_8;
        public static final int tv_code_num_9 = R.id.tv_code_num_9;
        public static final int tv_code_tip = R.id.tv_code_tip;
        public static final int tv_collaboration_desc = R.id.tv_collaboration_desc;
        public static final int tv_file_desc = R.id.tv_file_desc;
        public static final int tv_file_name = R.id.tv_file_name;
        public static final int tv_file_preview_loading = R.id.tv_file_preview_loading;
        public static final int tv_group_selector_tips = R.id.tv_group_selector_tips;
        public static final int uidic_forms_item_tip_text = R.id.uidic_forms_item_tip_text;
        public static final int uidic_forms_item_toggle = R.id.uidic_forms_item_toggle;
        public static final int v_custom_file_tips = R.id.v_custom_file_tips;
        public static final int v_topic_divider = R.id.v_topic_divider;
        public static final int view_line = R.id.view_line;
        public static final int weather_warning_toggle = R.id.weather_warning_toggle;
    }
}
