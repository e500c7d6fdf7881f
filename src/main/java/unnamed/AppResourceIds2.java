package unnamed;

/**
 * Resource ids that callers read as {@code AppResourceIds2.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResourceIds2 {
    public static final class AttrIds {
        public static final int editTextStyle = R.attr.editTextStyle;
    }

    public static final class ColorIds {
        public static final int color_1F1F1F = R.color.color_1F1F1F;
        public static final int color_4D1F1F1F = R.color.color_4D1F1F1F;
    }

    public static final class DrawableIds {
        public static final int bg_todo_acept_active = R.drawable.bg_todo_acept_active;
        public static final int bg_todo_active = R.drawable.bg_todo_active;
        public static final int bg_todo_inactive = R.drawable.bg_todo_inactive;
        public static final int icon_close = R.drawable.icon_close;
        public static final int icon_todo_add = R.drawable.icon_todo_add;
        public static final int icon_todo_add_person = R.drawable.icon_todo_add_person;
        public static final int icon_todo_arrow_down_flat = R.drawable.icon_todo_arrow_down_flat;
        public static final int icon_todo_arrow_up_flat = R.drawable.icon_todo_arrow_up_flat;
        public static final int icon_todo_cancel = R.drawable.icon_todo_cancel;
        public static final int icon_todo_edit = R.drawable.icon_todo_edit;
        public static final int icon_todo_more_black_v = R.drawable.icon_todo_more_black_v;
    }

    public static final class LayoutIds {
        public static final int activity_attendee_detail = R.layout.activity_attendee_detail;
        public static final int activity_calender_list = R.layout.activity_calender_list;
        public static final int fragment_attendee_detail = R.layout.fragment_attendee_detail;
        public static final int fragment_todo = R.layout.fragment_todo;
        public static final int include_common_divider_view_12dp = R.layout.include_common_divider_view_12dp;
        public static final int include_conversation_attenders = R.layout.include_conversation_attenders;
        public static final int include_conversation_detail_item_view = R.layout.include_conversation_detail_item_view;
        public static final int include_conversation_input_view = R.layout.include_conversation_input_view;
        public static final int include_divider_view = R.layout.include_divider_view;
        public static final int include_schedule_empty_view = R.layout.include_schedule_empty_view;
        public static final int include_schedule_header = R.layout.include_schedule_header;
        public static final int include_workflow_header = R.layout.include_workflow_header;
        public static final int todo_confirm_dialog_style = R.layout.todo_confirm_dialog_style;
        public static final int todo_empty_view = R.layout.todo_empty_view;
    }

    public static final class StringIds {
        public static final int todo_cancel_conversation = R.string.todo_cancel_conversation;
        public static final int todo_common_fail_str = R.string.todo_common_fail_str;
        public static final int todo_edit_attendence = R.string.todo_edit_attendence;
        public static final int todo_edit_conversation = R.string.todo_edit_conversation;
        public static final int todo_schedule_empty_today = R.string.todo_schedule_empty_today;
        public static final int todo_workflow_empty_today = R.string.todo_workflow_empty_today;
    }

    public static final class StyleableIds {
        public static final int[] ClearableEditText = R.styleable.ClearableEditText;
        public static final int ClearableEditText_clearable = R.styleable.ClearableEditText_clearable;
    }

    public static final class ViewIds {
        public static final int calendarLayout = R.id.calendarLayout;
        public static final int calendarView = R.id.calendarView;
        public static final int calendar_type_switch = R.id.calendar_type_switch;
        public static final int current_date = R.id.current_date;
        public static final int date_item = R.id.date_item;
        public static final int empty_view = R.id.empty_view;
        public static final int et_input = R.id.et_input;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_route_today = R.id.iv_route_today;
        public static final int linearView = R.id.linearView;
        public static final int ll_conversation_detail = R.id.ll_conversation_detail;
        public static final int ll_scrollview = R.id.ll_scrollview;
        public static final int ll_todo_bottom = R.id.ll_todo_bottom;
        public static final int recyclerView = R.id.recyclerView;
        public static final int rv_conversation_list = R.id.rv_conversation_list;
        public static final int rv_todo_total = R.id.rv_todo_total;
        public static final int swipe_refresh = R.id.swipe_refresh;
        public static final int tab_layout = R.id.tab_layout;
        public static final int taurus_empty_view = R.id.taurus_empty_view;
        public static final int tv_accept = R.id.tv_accept;
        public static final int tv_check_all = R.id.tv_check_all;
        public static final int tv_dialog_negative = R.id.tv_dialog_negative;
        public static final int tv_dialog_positive = R.id.tv_dialog_positive;
        public static final int tv_dialog_title = R.id.tv_dialog_title;
        public static final int tv_error_desc = R.id.tv_error_desc;
        public static final int tv_error_retry = R.id.tv_error_retry;
        public static final int tv_input_type = R.id.tv_input_type;
        public static final int tv_isv_hint = R.id.tv_isv_hint;
        public static final int tv_main_title = R.id.tv_main_title;
        public static final int tv_refuse = R.id.tv_refuse;
        public static final int tv_schedule_last_time = R.id.tv_schedule_last_time;
        public static final int tv_schedule_location = R.id.tv_schedule_location;
        public static final int tv_schedule_name = R.id.tv_schedule_name;
        public static final int tv_schedule_status = R.id.tv_schedule_status;
        public static final int tv_schedule_total = R.id.tv_schedule_total;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_todo_empty_content = R.id.tv_todo_empty_content;
        public static final int tv_workflow_total = R.id.tv_workflow_total;
        public static final int viewPager = R.id.viewPager;
        public static final int view_divider = R.id.view_divider;
    }

    public static final class id {
        public static final int content_container = R.id.content_container;
        public static final int outmost_container = R.id.outmost_container;
    }

    public static final class layout {
        public static final int todo_layout_basepickerview = R.layout.todo_layout_basepickerview;
    }

    public static final class style {
        public static final int TimePickerStyle = R.style.TimePickerStyle;
        public static final int picker_view_scale_anim = R.style.picker_view_scale_anim;
    }
}
