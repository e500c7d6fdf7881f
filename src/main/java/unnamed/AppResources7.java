package unnamed;

/**
 * Resource ids that callers read as {@code AppResources7.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResources7 {
    public static final class ColorRes {
        public static final int color_3296FA = R.color.color_3296FA;
        public static final int textColorPrimary = R.color.textColorPrimary;
    }

    public static final class ColorRes2 {
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int color_1D2126 = R.color.color_1D2126;
    }

    public static final class DrawableRes {
        public static final int border_blue_radius = R.drawable.border_blue_radius;
        public static final int common_btn = R.drawable.common_btn;
        public static final int icon_circle_blue_inner_bg2 = R.drawable.icon_circle_blue_inner_bg2;
        public static final int icon_circle_blue_outside_bg = R.drawable.icon_circle_blue_outside_bg;
        public static final int icon_circle_inner_bg = R.drawable.icon_circle_inner_bg;
        public static final int icon_circle_outside_bg = R.drawable.icon_circle_outside_bg;
    }

    public static final class DrawableRes2 {
        public static final int ic_back = R.drawable.ic_back;
        public static final int ic_back_light = R.drawable.ic_back_light;
        public static final int icon_sex_man = R.drawable.icon_sex_man;
        public static final int icon_sex_woman = R.drawable.icon_sex_woman;
    }

    public static final class IdRes2 {
        public static final int app_desc = R.id.app_desc;
        public static final int app_icon = R.id.app_icon;
        public static final int app_name = R.id.app_name;
        public static final int avatar = R.id.avatar;
        public static final int bottom_action_area = R.id.bottom_action_area;
        public static final int btn_clear = R.id.btn_clear;
        public static final int btn_go_notification = R.id.btn_go_notification;
        public static final int btn_sure = R.id.btn_sure;
        public static final int call = R.id.call;
        public static final int common_info = R.id.common_info;
        public static final int contact_recyclerView = R.id.contact_recyclerView;
        public static final int draw_mask_ll = R.id.draw_mask_ll;
        public static final int duty = R.id.duty;
        public static final int ed_name = R.id.ed_name;
        public static final int ed_org = R.id.ed_org;
        public static final int frag_container = R.id.frag_container;
        public static final int innerOrg = R.id.innerOrg;
        public static final int item_accept_new_msg_switch = R.id.item_accept_new_msg_switch;
        public static final int item_common_message = R.id.item_common_message;
        public static final int item_copyright = R.id.item_copyright;
        public static final int item_mine_message = R.id.item_mine_message;
        public static final int item_other_organization = R.id.item_other_organization;
        public static final int item_privacy_protocol = R.id.item_privacy_protocol;
        public static final int item_service_protocol = R.id.item_service_protocol;
        public static final int item_show_msg_details_switch = R.id.item_show_msg_details_switch;
        public static final int item_versions_update = R.id.item_versions_update;
        public static final int iv_checked = R.id.iv_checked;
        public static final int lin_area = R.id.lin_area;
        public static final int lin_content = R.id.lin_content;
        public static final int lin_lines = R.id.lin_lines;
        public static final int lin_title = R.id.lin_title;
        public static final int ll_content = R.id.ll_content;
        public static final int msg = R.id.msg;
        public static final int name = R.id.name;
        public static final int nameTop = R.id.nameTop;
        public static final int other_org = R.id.other_org;
        public static final int phone = R.id.phone;
        public static final int recyclerView = R.id.recyclerView;
        public static final int rel_left = R.id.rel_left;
        public static final int rel_top = R.id.rel_top;
        public static final int rl_vpn_inside_bg = R.id.rl_vpn_inside_bg;
        public static final int rl_vpn_outside_bg = R.id.rl_vpn_outside_bg;
        public static final int showPhone = R.id.showPhone;
        public static final int showWorkMail = R.id.showWorkMail;
        public static final int srcoll = R.id.srcoll;
        public static final int tv_area = R.id.tv_area;
        public static final int tv_bar_back = R.id.tv_bar_back;
        public static final int tv_dataErrorMsg = R.id.tv_dataErrorMsg;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_go_notification_hint = R.id.tv_go_notification_hint;
        public static final int tv_item_accept_new_msg = R.id.tv_item_accept_new_msg;
        public static final int tv_lines = R.id.tv_lines;
        public static final int tv_tip = R.id.tv_tip;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_vpn_state = R.id.tv_vpn_state;
        public static final int tv_white_paper = R.id.tv_white_paper;
        public static final int unitOrg = R.id.unitOrg;
        public static final int unitOrgTop = R.id.unitOrgTop;
        public static final int view = R.id.view;
        public static final int viewEmpty = R.id.viewEmpty;
        public static final int viewTrans = R.id.viewTrans;
        public static final int view_divide = R.id.view_divide;
        public static final int view_line1 = R.id.view_line1;
        public static final int view_line2 = R.id.view_line2;
        public static final int view_progress = R.id.view_progress;
        public static final int view_radius = R.id.view_radius;
        public static final int view_top = R.id.view_top;
        public static final int workAddress = R.id.workAddress;
        public static final int workMail = R.id.workMail;
        public static final int workPhone = R.id.workPhone;
    }

    public static final class LayoutRes2 {
        public static final int activity_about = R.layout.activity_about;
        public static final int activity_new_msg_notification = R.layout.activity_new_msg_notification;
        public static final int activity_profile = R.layout.activity_profile;
        public static final int fragment_contact_child = R.layout.fragment_contact_child;
        public static final int fragment_contact_search = R.layout.fragment_contact_search;
        public static final int fragment_type_search = R.layout.fragment_type_search;
        public static final int item_org_search = R.layout.item_org_search;
        public static final int view_contact_staff = R.layout.view_contact_staff;
        public static final int view_user_vpn = R.layout.view_user_vpn;
    }

    public static final class StringRes {
        public static final int vpn_already_connect = R.string.vpn_already_connect;
        public static final int vpn_connecting = R.string.vpn_connecting;
        public static final int vpn_unconnected = R.string.vpn_unconnected;
    }

    public static final class StringRes2 {
        public static final int about_dingtalk_gov = R.string.about_dingtalk_gov;
        public static final int bool_is_area_and_line_gone = R.string.bool_is_area_and_line_gone;
        public static final int certify_white_paper = R.string.certify_white_paper;
        public static final int my_other_organization = R.string.my_other_organization;
        public static final int new_message_notification = R.string.new_message_notification;
        public static final int search_link = R.string.search_link;
        public static final int unitOrg = R.string.unitOrg;
    }

    public static final class color {
        public static final int color_index_selected = R.color.color_index_selected;
    }

    public static final class drawable {
        public static final int divider_contact_home_fragment = R.drawable.divider_contact_home_fragment;
        public static final int user_index_selected_bg = R.drawable.user_index_selected_bg;
    }

    public static final class id {
        public static final int about = R.id.about;
        public static final int account_security = R.id.account_security;
        public static final int businessCardView = R.id.businessCardView;
        public static final int check_no = R.id.check_no;
        public static final int check_vibrate = R.id.check_vibrate;
        public static final int check_vox = R.id.check_vox;
        public static final int contact_fragment_container = R.id.contact_fragment_container;
        public static final int ed_search = R.id.ed_search;
        public static final int fragment_container = R.id.fragment_container;
        public static final int ib_area = R.id.ib_area;
        public static final int item_about = R.id.item_about;
        public static final int item_clear_away = R.id.item_clear_away;
        public static final int item_common_setting = R.id.item_common_setting;
        public static final int item_efficient_mode_switch = R.id.item_efficient_mode_switch;
        public static final int item_font_size = R.id.item_font_size;
        public static final int item_logout = R.id.item_logout;
        public static final int item_message_type_no = R.id.item_message_type_no;
        public static final int item_message_type_vibrate = R.id.item_message_type_vibrate;
        public static final int item_message_type_vox = R.id.item_message_type_vox;
        public static final int item_my_profile = R.id.item_my_profile;
        public static final int item_new_message_notification = R.id.item_new_message_notification;
        public static final int item_org = R.id.item_org;
        public static final int item_title = R.id.item_title;
        public static final int item_unit = R.id.item_unit;
        public static final int iv_notification_warn = R.id.iv_notification_warn;
        public static final int main_job_flag = R.id.main_job_flag;
        public static final int new_message_notification = R.id.new_message_notification;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rl_vpn_state = R.id.rl_vpn_state;
        public static final int section_layout = R.id.section_layout;
        public static final int tab_layout = R.id.tab_layout;
        public static final int tv_about_app = R.id.tv_about_app;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_current_index = R.id.tv_current_index;
        public static final int tv_notification_active = R.id.tv_notification_active;
        public static final int tv_notification_hint = R.id.tv_notification_hint;
        public static final int viewPager = R.id.viewPager;
        public static final int vpn = R.id.vpn;
        public static final int vpn_connect = R.id.vpn_connect;
        public static final int vpn_group = R.id.vpn_group;
        public static final int vpn_view = R.id.vpn_view;
    }

    public static final class layout {
        public static final int activity_common_message = R.layout.activity_common_message;
        public static final int activity_common_setting = R.layout.activity_common_setting;
        public static final int activity_contact = R.layout.activity_contact;
        public static final int activity_contact_search_all = R.layout.activity_contact_search_all;
        public static final int activity_cross_org_search_result = R.layout.activity_cross_org_search_result;
        public static final int activity_organization_list = R.layout.activity_organization_list;
        public static final int activity_setting_font = R.layout.activity_setting_font;
        public static final int activity_setting_user = R.layout.activity_setting_user;
        public static final int activity_user_area_layout = R.layout.activity_user_area_layout;
        public static final int activity_user_vpn_layout = R.layout.activity_user_vpn_layout;
        public static final int fragment_contact_first = R.layout.fragment_contact_first;
        public static final int fragment_mine = R.layout.fragment_mine;
        public static final int job_item = R.layout.job_item;
        public static final int job_title_setting_item_title = R.layout.job_title_setting_item_title;
    }

    public static final class string {
        public static final int about_dingtalk_gov = R.string.about_dingtalk_gov;
        public static final int bool_true_str = R.string.bool_true_str;
        public static final int choose_country_area = R.string.choose_country_area;
        public static final int common_message = R.string.common_message;
        public static final int common_setting = R.string.common_setting;
        public static final int ding_router_enable = R.string.ding_router_enable;
        public static final int mine_message = R.string.mine_message;
        public static final int org_or_company = R.string.org_or_company;
        public static final int org_search_title = R.string.org_search_title;
        public static final int search_company = R.string.search_company;
        public static final int search_contract = R.string.search_contract;
        public static final int set_font_size = R.string.set_font_size;
        public static final int vpn_connect = R.string.vpn_connect;
        public static final int vpn_connect_fail = R.string.vpn_connect_fail;
        public static final int vpn_connected = R.string.vpn_connected;
        public static final int vpn_is_connecting = R.string.vpn_is_connecting;
        public static final int vpn_str = R.string.vpn_str;
    }

    public static final class styleable {
        public static final int[] IndexBar = R.styleable.IndexBar;
        public static final int IndexBar_letter_size = R.styleable.IndexBar_letter_size;
    }
}
