package unnamed;

/**
 * Resource ids that callers read as {@code AppResources5.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class AppResources5 {
    public static final class DimenRes {
        public static final int chat_item_video_height = R.dimen.chat_item_video_height;
        public static final int chat_item_video_width = R.dimen.chat_item_video_width;
    }

    public static final class Drawable {
        public static final int ic_file_excel = R.drawable.ic_file_excel;
        public static final int ic_file_other = R.drawable.ic_file_other;
        public static final int ic_file_pdf = R.drawable.ic_file_pdf;
        public static final int ic_file_ppt = R.drawable.ic_file_ppt;
        public static final int ic_file_word = R.drawable.ic_file_word;
    }

    public static final class DrawableRes2 {
        public static final int check_staff_click = R.drawable.check_staff_click;
        public static final int check_staff_unclick = R.drawable.check_staff_unclick;
    }

    public static final class IdRes {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_stay = R.id.btn_stay;
        public static final int tv_content = R.id.tv_content;
    }

    public static final class IdRes2 {
        public static final int avatar = R.id.avatar;
        public static final int btn_ok = R.id.btn_ok;
        public static final int chatting_card_view = R.id.chatting_card_view;
        public static final int chatting_content_image = R.id.chatting_content_image;
        public static final int divider_dept_employee = R.id.divider_dept_employee;
        public static final int divider_line = R.id.divider_line;
        public static final int download_progress = R.id.download_progress;
        public static final int download_progress_bar = R.id.download_progress_bar;
        public static final int icon_remove = R.id.icon_remove;
        public static final int imgCheck = R.id.imgCheck;
        public static final int iv_ding = R.id.iv_ding;
        public static final int layout_image = R.id.layout_image;
        public static final int list_view = R.id.list_view;
        public static final int tv_avatar = R.id.tv_avatar;
        public static final int tv_ding = R.id.tv_ding;
        public static final int tv_head = R.id.tv_head;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_nick = R.id.tv_nick;
        public static final int v_mask = R.id.v_mask;
        public static final int video_duration = R.id.video_duration;
        public static final int video_size = R.id.video_size;
    }

    public static final class LayoutRes {
        public static final int activity_share_success = R.layout.activity_share_success;
    }

    public static final class LayoutRes2 {
        public static final int actbar_button = R.layout.actbar_button;
        public static final int ding_type_recycler_view = R.layout.ding_type_recycler_view;
        public static final int doc_decrypt_progress_bar = R.layout.doc_decrypt_progress_bar;
        public static final int document_download_progress_bar = R.layout.document_download_progress_bar;
        public static final int fragment_select_contact = R.layout.fragment_select_contact;
        public static final int item_ding_read_unread = R.layout.item_ding_read_unread;
        public static final int item_select_dept_result = R.layout.item_select_dept_result;
        public static final int item_select_ding_receiver = R.layout.item_select_ding_receiver;
        public static final int item_select_result = R.layout.item_select_result;
    }

    public static final class StringRes {
        public static final int can_stay_in_app = R.string.can_stay_in_app;
        public static final int stay_in_app = R.string.stay_in_app;
    }

    public static final class StringRes2 {
        public static final int all_select = R.string.all_select;
        public static final int app_ding_type_desc = R.string.app_ding_type_desc;
        public static final int app_ding_type_name = R.string.app_ding_type_name;
        public static final int cancel = R.string.cancel;
        public static final int contact_select_user_title = R.string.contact_select_user_title;
        public static final int ding_audio_summary = R.string.ding_audio_summary;
        public static final int ding_do_a_ding = R.string.ding_do_a_ding;
        public static final int ding_file_summary = R.string.ding_file_summary;
        public static final int ding_image_summary = R.string.ding_image_summary;
        public static final int ding_secret_enable = R.string.ding_secret_enable;
        public static final int ding_selected_recipients = R.string.ding_selected_recipients;
        public static final int ding_unknown_summary = R.string.ding_unknown_summary;
        public static final int ding_video_summary = R.string.ding_video_summary;
        public static final int dinggov_filter_words_tips = R.string.dinggov_filter_words_tips;
        public static final int dt_choose_kit_dept_hint = R.string.dt_choose_kit_dept_hint;
        public static final int file_download_failed = R.string.file_download_failed;
        public static final int flash_sms_ding_type_desc = R.string.flash_sms_ding_type_desc;
        public static final int flash_sms_ding_type_name = R.string.flash_sms_ding_type_name;
        public static final int icon_lightning = R.string.icon_lightning;
        public static final int me = R.string.me;
        public static final int not_support_file_type_alert = R.string.not_support_file_type_alert;
        public static final int phone_call_ding_type_desc = R.string.phone_call_ding_type_desc;
        public static final int phone_call_ding_type_name = R.string.phone_call_ding_type_name;
        public static final int sms_ding_type_desc = R.string.sms_ding_type_desc;
        public static final int sms_ding_type_name = R.string.sms_ding_type_name;
        public static final int sure = R.string.sure;
        public static final int time_before_year_format = R.string.time_before_year_format;
        public static final int time_full_format = R.string.time_full_format;
        public static final int time_hour_format = R.string.time_hour_format;
        public static final int time_today_format = R.string.time_today_format;
        public static final int time_year_format = R.string.time_year_format;
        public static final int time_yesterday_format = R.string.time_yesterday_format;
    }

    public static final class color {
        public static final int default_divider_line = R.color.default_divider_line;
        public static final int ui_common_theme_icon_bg_color = R.color.ui_common_theme_icon_bg_color;
    }

    public static final class d {
        public static final int ic_launcher = R.drawable.ic_launcher;
    }

    public static final class dimen2 {
        public static final int dp20 = R.dimen.dp20;
    }

    public static final class drawable {
        public static final int default_oval_image_placeholder = R.drawable.default_oval_image_placeholder;
        public static final int ic_ding_app_demo = R.drawable.ic_ding_app_demo;
        public static final int ic_ding_read = R.drawable.ic_ding_read;
        public static final int ic_ding_unread = R.drawable.ic_ding_unread;
        public static final int ic_flash_sms_ding_demo = R.drawable.ic_flash_sms_ding_demo;
        public static final int ic_sms_ding_demo = R.drawable.ic_sms_ding_demo;
        public static final int icon_create_av_meeting = R.drawable.icon_create_av_meeting;
        public static final int icon_create_group_chat = R.drawable.icon_create_group_chat;
    }

    public static final class id {
        public static final int banner_icon = R.id.banner_icon;
        public static final int banner_title = R.id.banner_title;
        public static final int ding_content_container = R.id.ding_content_container;
        public static final int ding_list_container = R.id.ding_list_container;
        public static final int ding_list_tab_title = R.id.ding_list_tab_title;
        public static final int ding_list_tab_unread = R.id.ding_list_tab_unread;
        public static final int ding_receiver_name = R.id.ding_receiver_name;
        public static final int ding_receiver_read_status = R.id.ding_receiver_read_status;
        public static final int ding_type_container = R.id.ding_type_container;
        public static final int id_fragment_message_container = R.id.id_fragment_message_container;
        public static final int iv_top_tip = R.id.iv_top_tip;
        public static final int message_header_stub = R.id.message_header_stub;
        public static final int message_root_container = R.id.message_root_container;
        public static final int tv_notice_tip = R.id.tv_notice_tip;
        public static final int tv_send_type_tip = R.id.tv_send_type_tip;
        public static final int unread_tip_no_remind = R.id.unread_tip_no_remind;
        public static final int unread_tip_remind = R.id.unread_tip_remind;
    }

    public static final class id2 {
        public static final int item_red_dot = R.id.item_red_dot;
        public static final int item_red_dot_container = R.id.item_red_dot_container;
        public static final int item_red_dot_text = R.id.item_red_dot_text;
        public static final int item_text = R.id.item_text;
        public static final int item_text_right_padding = R.id.item_text_right_padding;
    }

    public static final class layout {
        public static final int activity_ding_app_demo = R.layout.activity_ding_app_demo;
        public static final int activity_ding_create = R.layout.activity_ding_create;
        public static final int activity_ding_list = R.layout.activity_ding_list;
        public static final int activity_ding_select_receiver = R.layout.activity_ding_select_receiver;
        public static final int ding_list_actionbar_back = R.layout.ding_list_actionbar_back;
        public static final int ding_list_receive_item_view = R.layout.ding_list_receive_item_view;
        public static final int ding_list_send_item_view = R.layout.ding_list_send_item_view;
        public static final int ding_list_tab_item = R.layout.ding_list_tab_item;
        public static final int fragment_message = R.layout.fragment_message;
        public static final int message_box_item_view = R.layout.message_box_item_view;
        public static final int view_ding_receiver = R.layout.view_ding_receiver;
    }

    public static final class layout2 {
        public static final int home_drop_menu_item = R.layout.home_drop_menu_item;
    }

    public static final class string {
        public static final int app_ding_notification_desc = R.string.app_ding_notification_desc;
        public static final int app_ding_notification_tip = R.string.app_ding_notification_tip;
        public static final int cancel = R.string.cancel;
        public static final int choose_cancel = R.string.choose_cancel;
        public static final int choose_receiver = R.string.choose_receiver;
        public static final int choose_sure = R.string.choose_sure;
        public static final int create_ding = R.string.create_ding;
        public static final int ding = R.string.ding;
        public static final int ding_notification_sample = R.string.ding_notification_sample;
        public static final int flash_sms_ding_notification_desc = R.string.flash_sms_ding_notification_desc;
        public static final int flash_sms_ding_notification_tip = R.string.flash_sms_ding_notification_tip;
        public static final int home_menu_create_av_meeting = R.string.home_menu_create_av_meeting;
        public static final int home_menu_create_conv_tips = R.string.home_menu_create_conv_tips;
        public static final int icon_message = R.string.icon_message;
        public static final int icon_videomeeting = R.string.icon_videomeeting;
        public static final int message_receiver_list = R.string.message_receiver_list;
        public static final int send = R.string.send;
        public static final int sms_ding_notification_desc = R.string.sms_ding_notification_desc;
        public static final int sms_ding_notification_tip = R.string.sms_ding_notification_tip;
        public static final int sure_num = R.string.sure_num;
    }

    public static final class style {
        public static final int DtTheme_Widget_ListPopupWindow = R.style.DtTheme_Widget_ListPopupWindow;
    }

    public static final class styleable {
        public static final int[] SideBar = R.styleable.SideBar;
        public static final int SideBar_bar_text_color = R.styleable.SideBar_bar_text_color;
        public static final int SideBar_bar_text_size = R.styleable.SideBar_bar_text_size;
    }
}
