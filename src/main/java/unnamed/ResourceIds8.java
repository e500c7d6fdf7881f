package unnamed;

/**
 * Resource ids that callers read as {@code ResourceIds8.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ResourceIds8 {
    public static final class anim {
        public static final int bottom_in_animation = R.anim.bottom_in_animation;
        public static final int no_animation = R.anim.no_animation;
    }

    public static final class color {
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int common_divider = R.color.common_divider;
        public static final int common_white = R.color.common_white;
    }

    public static final class dimen {
        public static final int contact_select_confirm_view_height = R.dimen.contact_select_confirm_view_height;
    }

    public static final class id {
        public static final int avatar = R.id.avatar;
        public static final int contact_complex_search_view_container = R.id.contact_complex_search_view_container;
        public static final int contact_department_avatar = R.id.contact_department_avatar;
        public static final int contact_department_full_name = R.id.contact_department_full_name;
        public static final int contact_department_lower_level = R.id.contact_department_lower_level;
        public static final int contact_department_lower_level_divider = R.id.contact_department_lower_level_divider;
        public static final int contact_department_name = R.id.contact_department_name;
        public static final int contact_department_name_container = R.id.contact_department_name_container;
        public static final int contact_department_select_checkbox = R.id.contact_department_select_checkbox;
        public static final int contact_error_view = R.id.contact_error_view;
        public static final int contact_org_list_container = R.id.contact_org_list_container;
        public static final int contact_organizations_recycler_view = R.id.contact_organizations_recycler_view;
        public static final int contact_root_org_container = R.id.contact_root_org_container;
        public static final int contact_search_confirm_view_container = R.id.contact_search_confirm_view_container;
        public static final int contact_search_edit_text = R.id.contact_search_edit_text;
        public static final int contact_search_tv = R.id.contact_search_tv;
        public static final int contact_search_view = R.id.contact_search_view;
        public static final int contact_select_all_checkbox = R.id.contact_select_all_checkbox;
        public static final int contact_select_all_view = R.id.contact_select_all_view;
        public static final int contact_select_check_img = R.id.contact_select_check_img;
        public static final int contact_select_confirm_btn = R.id.contact_select_confirm_btn;
        public static final int contact_select_confirm_container = R.id.contact_select_confirm_container;
        public static final int contact_select_confirm_layout = R.id.contact_select_confirm_layout;
        public static final int contact_select_confirm_view = R.id.contact_select_confirm_view;
        public static final int contact_select_label_tv = R.id.contact_select_label_tv;
        public static final int contact_staff_department_error_view = R.id.contact_staff_department_error_view;
        public static final int contact_staff_department_recyclerView = R.id.contact_staff_department_recyclerView;
        public static final int contact_staff_department_watermark = R.id.contact_staff_department_watermark;
        public static final int crumb_view = R.id.crumb_view;
        public static final int fr_chat_contact_confirm_container = R.id.fr_chat_contact_confirm_container;
        public static final int fr_recent_chat_container = R.id.fr_recent_chat_container;
        public static final int fragment_container = R.id.fragment_container;
        public static final int icon_phone_call = R.id.icon_phone_call;
        public static final int icon_remove = R.id.icon_remove;
        public static final int icon_send_msg = R.id.icon_send_msg;
        public static final int ll_staff_info = R.id.ll_staff_info;
        public static final int name = R.id.name;
        public static final int rl_choose_group = R.id.rl_choose_group;
        public static final int staff_avatar = R.id.staff_avatar;
        public static final int staff_job_title = R.id.staff_job_title;
        public static final int staff_name = R.id.staff_name;
        public static final int staff_select_checkbox = R.id.staff_select_checkbox;
        public static final int tv_choose_group = R.id.tv_choose_group;
    }

    public static final class layout {
        public static final int activity_chat_contact_select = R.layout.activity_chat_contact_select;
        public static final int activity_chat_group_select = R.layout.activity_chat_group_select;
        public static final int activity_contact_organization_select = R.layout.activity_contact_organization_select;
        public static final int activity_contact_select_complex_search = R.layout.activity_contact_select_complex_search;
        public static final int activity_contact_staff_select = R.layout.activity_contact_staff_select;
        public static final int contact_complex_search_org_item = R.layout.contact_complex_search_org_item;
        public static final int contact_complex_search_staff_item = R.layout.contact_complex_search_staff_item;
        public static final int contact_organization_list_layout = R.layout.contact_organization_list_layout;
        public static final int contact_search_widget = R.layout.contact_search_widget;
        public static final int contact_select_confirm_view = R.layout.contact_select_confirm_view;
        public static final int contact_staff_department_list_view = R.layout.contact_staff_department_list_view;
        public static final int fragment_contact_staff_select = R.layout.fragment_contact_staff_select;
        public static final int view_contact_department_list_item = R.layout.view_contact_department_list_item;
        public static final int view_contact_staff_select_item = R.layout.view_contact_staff_select_item;
        public static final int view_tag = R.layout.view_tag;
    }

    public static final class string {
        public static final int cancel = R.string.cancel;
        public static final int chat_contact_search_hint = R.string.chat_contact_search_hint;
        public static final int choose_a_group = R.string.choose_a_group;
        public static final int choose_group = R.string.choose_group;
        public static final int contact_main_search_hint = R.string.contact_main_search_hint;
        public static final int contact_search_hint = R.string.contact_search_hint;
        public static final int has_no_permissiion_now = R.string.has_no_permissiion_now;
        public static final int multi_select = R.string.multi_select;
        public static final int ok = R.string.ok;
        public static final int root_organization_list_name_format = R.string.root_organization_list_name_format;
        public static final int selected_num = R.string.selected_num;
        public static final int selecting_all = R.string.selecting_all;
        public static final int server_goes_down_error = R.string.server_goes_down_error;
        public static final int single_select = R.string.single_select;
        public static final int title_contact_select = R.string.title_contact_select;
    }

    public static final class styleable {
        public static final int[] ContactSearchWidget = R.styleable.ContactSearchWidget;
        public static final int ContactSearchWidget_taurus_action_button_layout = R.styleable.ContactSearchWidget_taurus_action_button_layout;
        public static final int ContactSearchWidget_taurus_enable_edit = R.styleable.ContactSearchWidget_taurus_enable_edit;
        public static final int ContactSearchWidget_taurus_search_hint = R.styleable.ContactSearchWidget_taurus_search_hint;
        public static final int[] TagListView = R.styleable.TagListView;
        public static final int TagListView_taurus_max_line = R.styleable.TagListView_taurus_max_line;
    }
}
