package unnamed;

/**
 * All members are static, so nothing here needs an instance. The int values are looked up through
 * the nested class.
 */
public final class ResourceIds2 {

    /**
     * Each initialized field is a compile-time constant, so javac copies its value into every
     * class that reads it. After changing a value, recompile every user, or those users keep the
     * old number. Fields are listed by name, and that order says nothing about the order of the
     * values.
     */
    public static final class StringIds{
        /**
         * This starts a run that rises by one per entry, from 2131427742 to 2131427743 and so on.
         * Entries from other runs are listed in between without breaking it.
         */
        public static final int conversation_list_remove = 2131427742;

        public static final int conversation_member = 2131427743;

        public static final int conversation_member_OO = 2131427744;

        public static final int conversation_no_result_error = 2131427745;

        public static final int conversation_not_exist = 2131427746;

        /**
         * The value 2131427718 is 28 below conversation_not_exist (2131427746), although it sits
         * right after it. Look IDs up by name, not by position or by arithmetic on a neighbour.
         */
        public static final int conversation_not_found = 2131427718;

        public static final int conversation_notice_mute = 2131427747;

        public static final int conversation_only_owner_modify = 2131427748;

        public static final int conversation_only_owner_modify_error = 2131427749;

        public static final int conversation_only_owner_modify_tips = 2131427750;

        public static final int conversation_only_owner_modify_tips_with_robots = 2131427751;

        public static final int conversation_org_kickoff = 2131427752;

        public static final int conversation_owner = 2131427753;

        public static final int conversation_quit = 2131427754;

        public static final int conversation_quit_ing = 2131427755;

        public static final int conversation_quit_tip = 2131427756;

        public static final int conversation_search_all_empty_tip = 2131427757;

        public static final int conversation_search_member_empty_tip = 2131427758;

        public static final int conversation_setting = 2131427759;

        public static final int conversation_setting_OTO = 2131427760;

        public static final int conversation_sticky = 2131427761;

        public static final int conversation_title = 2131427762;

        public static final int conversation_title_at = 2131427763;

        public static final int conversation_title_limit_tips = 2131427764;

        public static final int conversation_title_remove = 2131427765;

        public static final int conversation_title_space_limit = 2131427766;

        /**
         * 2131427719 belongs to the low run that starts with conversation_not_found (2131427718).
         * The transmit entries below continue that run with 2131427720 to 2131427722.
         */
        public static final int conversation_title_transmit = 2131427719;

        public static final int conversation_transmit = 2131427767;

        public static final int conversation_transmit_error = 2131427720;

        public static final int conversation_transmit_success = 2131427721;

        public static final int conversation_transmit_tips = 2131427722;

        public static final int create_burn_chat_conversation = 2131427768;

        public static final int create_burn_chat_conversation_tip = 2131427769;

        public static final int create_burn_con_error = 2131427770;

        public static final int create_burn_con_error_case_reject = 2131427771;

        public static final int create_burn_waiting = 2131427772;

        public static final int create_con_error = 2131427773;

        public static final int create_conversation_choose_limit = 2131427774;

        public static final int create_enterprise = 2131427775;

        public static final int create_enterprise_conversation = 2131427776;

        public static final int create_enterprise_conversation_tip = 2131427777;

        public static final int create_new_chat = 2131427778;

        public static final int create_normal_conversation = 2131427779;

        public static final int create_normal_conversation_tip = 2131427780;

        /**
         * The value jumps to 2131429546 from the 2131427780 on the line before. Entries next to
         * each other in the list can be thousands apart.
         */
        public static final int cs_smarter_way = 2131429546;

        public static final int cspace_from_csapce = 2131427781;

        public static final int cspace_menu_forward_email = 2131427782;

        /**
         * The cube_ptr entries form their own run, one apart, from 2131429976 to 2131429984. The
         * dingding audio entries further down take 2131429958 to 2131429962, just below this run.
         */
        public static final int cube_ptr_hours_ago = 2131429976;

        public static final int cube_ptr_last_update = 2131429977;

        public static final int cube_ptr_minutes_ago = 2131429978;

        public static final int cube_ptr_pull_down = 2131429979;

        public static final int cube_ptr_pull_down_to_refresh = 2131429980;

        public static final int cube_ptr_refresh_complete = 2131429981;

        public static final int cube_ptr_refreshing = 2131429982;

        public static final int cube_ptr_release_to_refresh = 2131429983;

        public static final int cube_ptr_seconds_ago = 2131429984;

        public static final int date_format_am_pm_hh_mm = 2131427783;

        public static final int debug_build_id;

        /**
         * The debug_network entries start at 2131433942. The initialized ones rise by one per
         * slot, and debug_page_into ends the group at 2131433956.
         */
        public static final int debug_network_detail_title_body = 2131433942;

        public static final int debug_network_detail_title_size = 2131433943;

        public static final int debug_network_detail_title_url = 2131433944;

        public static final int debug_network_filter_hint = 2131433945;

        public static final int debug_network_method = 2131433946;

        public static final int debug_network_method_network_detail_title_request_body;

        public static final int debug_network_method_network_detail_title_request_header;

        public static final int debug_network_method_network_detail_title_request_time;

        public static final int debug_network_method_network_detail_title_response_body;

        public static final int debug_network_method_network_detail_title_response_header;

        public static final int debug_network_method_network_detail_title_response_time;

        public static final int debug_network_request = 2131433953;

        public static final int debug_network_response = 2131433954;

        public static final int debug_network_time_format;

        public static final int debug_page_into = 2131433956;

        public static final int default_conversation_tip = 2131427784;

        public static final int details_msg = 2131427785;

        public static final int device_android = 2131427786;

        public static final int device_default = 2131427787;

        public static final int device_ios = 2131427788;

        public static final int device_mac = 2131427789;

        public static final int device_status_pc_is_login = 2131427790;

        public static final int device_web = 2131427791;

        public static final int device_win = 2131427792;

        public static final int ding_abstract_unknown_message = 2131429547;

        public static final int ding_app_notification_audio = 2131427793;

        public static final int ding_chat_menu = 2131427794;

        public static final int ding_check_all = 2131427795;

        public static final int ding_choose_limit = 2131427796;

        public static final int ding_create_pin_first_use_content = 2131427797;

        public static final int ding_create_select_user = 2131427798;

        public static final int ding_do_a_ding = 2131427799;

        public static final int ding_filter_calendar = 2131427800;

        public static final int ding_filter_deadline = 2131427801;

        public static final int ding_filter_tip = 2131427802;

        public static final int ding_member_empty = 2131427803;

        public static final int ding_not_exist = 2131427804;

        public static final int ding_txt_cancel_remind = 2131427805;

        public static final int ding_txt_confirm = 2131427806;

        public static final int ding_txt_confirmed_already = 2131427807;

        public static final int dingding_audio_record_failed = 2131429958;

        public static final int dingding_dlg_record_quit_cancel = 2131429959;

        public static final int dingding_dlg_record_quit_confirm = 2131429960;

        public static final int dingding_dlg_record_quit_message = 2131429961;

        public static final int dingding_dlg_record_quit_restart = 2131429962;

        /**
         * The dinggov_icon values have gaps, e.g. 2131434024 followed by 2131434031. Adding one to
         * an entry does not give the next listed entry.
         */
        public static final int dinggov_icon_add = 2131434022;

        public static final int dinggov_icon_addperson = 2131434023;

        public static final int dinggov_icon_addresslist = 2131434024;

        public static final int dinggov_icon_check = 2131434031;

        public static final int dinggov_icon_clear = 2131434034;

        public static final int dinggov_icon_close = 2131434036;

        public static final int dinggov_icon_contact_active = 2131434038;

        public static final int dinggov_icon_contact_normal = 2131434039;

        public static final int dinggov_icon_eye = 2131434044;

        public static final int dinggov_icon_eye_close = 2131434045;

        public static final int dinggov_icon_home_active = 2131434046;

        public static final int dinggov_icon_home_normal = 2131434047;

        public static final int dinggov_icon_left = 2131434049;

        public static final int dinggov_icon_lock = 2131434051;

        public static final int dinggov_icon_message_active = 2131434053;

        public static final int dinggov_icon_message_normal = 2131434054;

        public static final int dinggov_icon_mine_active = 2131434055;

        public static final int dinggov_icon_mine_normal = 2131434056;

        public static final int dinggov_icon_more = 2131434057;

        public static final int dinggov_icon_next_arrow = 2131434058;

        public static final int dinggov_icon_notification = 2131434059;

        public static final int dinggov_icon_phone = 2131434063;

        public static final int dinggov_icon_phone_fill = 2131434064;

        public static final int dinggov_icon_setting = 2131434069;

        public static final int dinggov_icon_todo_active = 2131434071;

        public static final int dinggov_icon_todo_normal = 2131434072;

        /**
         * The values continue past the last icon value (2131434072), starting at 2131434075, which
         * leaves a gap of two.
         */
        public static final int dlg_btn_cancel = 2131434075;

        public static final int dlg_msg_wait = 2131434076;

        public static final int doc_has_been_saved_space_my_file_scan = 2131429548;

        public static final int download_finish = 2131427808;

        public static final int dt_AT_pull_down_show_detail = 2131427809;

        public static final int dt_accessbility_conversation_add_emotion_package = 2131427810;

        public static final int dt_accessbility_conversation_keyboard = 2131427811;

        public static final int dt_accessbility_conversation_send_celebrate = 2131427812;

        public static final int dt_accessbility_conversation_send_gif_emotion = 2131427813;

        public static final int dt_accessibility_choose_from_album = 2131427814;

        public static final int dt_accessibility_common_filter = 2131427815;

        public static final int dt_accessibility_conversation_avatar = 2131427816;

        public static final int dt_accessibility_conversation_emotion_default = 2131427817;

        public static final int dt_accessibility_conversation_favorite = 2131427818;

        public static final int dt_accessibility_conversation_group_chat_info = 2131427819;

        public static final int dt_accessibility_conversation_icon = 2131427820;

        public static final int dt_accessibility_conversation_member_delete = 2131427821;

        public static final int dt_accessibility_conversation_press_to_record_and_send = 2131427822;

        public static final int dt_accessibility_conversation_quick_praise = 2131427823;

        public static final int dt_accessibility_conversation_send = 2131427824;

        public static final int dt_accessibility_conversation_send_audio = 2131427825;

        public static final int dt_accessibility_conversation_send_audio_ding = 2131427826;

        public static final int dt_accessibility_conversation_send_biz_name_card = 2131427827;

        public static final int dt_accessibility_conversation_send_coa_message = 2131427828;

        public static final int dt_accessibility_conversation_send_ding = 2131427829;

        public static final int dt_accessibility_conversation_send_enterprise_lucky_money = 2131427830;

        public static final int dt_accessibility_conversation_send_file = 2131427831;

        public static final int dt_accessibility_conversation_send_image = 2131427832;

        public static final int dt_accessibility_conversation_send_link = 2131427833;

        public static final int dt_accessibility_conversation_send_lucky_money = 2131427834;

        public static final int dt_accessibility_conversation_send_name_card = 2131427835;

        public static final int dt_accessibility_conversation_send_notice = 2131427836;

        public static final int dt_accessibility_conversation_send_position = 2131427837;

        public static final int dt_accessibility_conversation_send_tel = 2131427838;

        public static final int dt_accessibility_conversation_send_video = 2131427839;

        public static final int dt_accessibility_conversation_switch_to_audio = 2131427840;

        public static final int dt_accessibility_conversation_system_message = 2131427841;

        public static final int dt_accessibility_conversation_video_send_pause = 2131427842;

        public static final int dt_accessibility_conversation_video_send_play = 2131427843;

        public static final int dt_accessibility_current_conversation_page = 2131427844;

        public static final int dt_accessibility_finish = 2131427845;

        public static final int dt_accessibility_grid_avatar_num_at = 2131427846;

        public static final int dt_accessibility_grid_picture_num_at = 2131427847;

        public static final int dt_accessibility_input_clear_tip = 2131427848;

        public static final int dt_accessibility_make_call = 2131427849;

        public static final int dt_accessibility_message_send_cancel = 2131427850;

        public static final int dt_accessibility_message_type_ding_audio = 2131427851;

        public static final int dt_accessibility_message_type_link = 2131427852;

        public static final int dt_accessibility_message_type_tel = 2131427853;

        public static final int dt_accessibility_message_type_video = 2131427854;

        public static final int dt_accessibility_next = 2131427855;

        /**
         * The photokit and video_play entries sit in the run that cs_smarter_way and
         * doc_has_been_saved_space_my_file_scan share (2131429546 to 2131429551). They are not in
         * the run of their dt_accessibility neighbours, which are around 2131427856.
         */
        public static final int dt_accessibility_photokit_photo_des_tip_at2 = 2131429549;

        public static final int dt_accessibility_photokit_video_des_tip_at2 = 2131429550;

        public static final int dt_accessibility_selected = 2131427856;

        public static final int dt_accessibility_toggle_status_close = 2131427857;

        public static final int dt_accessibility_toggle_status_open = 2131427858;

        public static final int dt_accessibility_unselected = 2131427859;

        public static final int dt_accessibility_video_play = 2131429551;

        public static final int dt_accessibility_work_notification = 2131427860;

        public static final int dt_ai_auto_trans_not_finish = 2131427861;

        public static final int dt_attachment_type_chat_record = 2131427862;

        public static final int dt_audio_name_505 = 2131427863;

        public static final int dt_audio_name_509 = 2131427864;

        public static final int dt_audio_name_519 = 2131427865;

        public static final int dt_audio_name_520 = 2131427866;

        public static final int dt_audio_name_522 = 2131427867;

        public static final int dt_background_audio_is_playing = 2131427868;

        public static final int dt_banned_cannot_do_this_operation = 2131427869;

        public static final int dt_base_click_too_frequently = 2131427870;

        public static final int dt_base_time_period_end = 2131427871;

        public static final int dt_base_time_period_start = 2131427872;

        public static final int dt_bomb_from_user_tips = 2131427873;

        public static final int dt_bomb_from_user_tips_alone = 2131427874;

        public static final int dt_bomb_share_red_packet = 2131427875;

        public static final int dt_burn_chat_link_text_can_not_copy = 2131427876;

        public static final int dt_business_add_visit_follow = 2131427877;

        public static final int dt_business_add_visit_records = 2131427878;

        public static final int dt_business_adviser = 2131427879;

        public static final int dt_calendar_early = 2131427880;

        /**
         * The calendar_event entries run from 2131429552 to 2131429570 without gaps.
         * dt_common_go_setting takes the next value, 2131429571, even though it is listed far
         * away.
         */
        public static final int dt_calendar_event_remind_day_before_yesterday_9 = 2131429552;

        public static final int dt_calendar_event_remind_fifteen_minutes = 2131429553;

        public static final int dt_calendar_event_remind_five_minutes = 2131429554;

        public static final int dt_calendar_event_remind_half_hour = 2131429555;

        public static final int dt_calendar_event_remind_happen = 2131429556;

        public static final int dt_calendar_event_remind_none = 2131429557;

        public static final int dt_calendar_event_remind_one_day = 2131429558;

        public static final int dt_calendar_event_remind_one_hour = 2131429559;

        public static final int dt_calendar_event_remind_one_week_ago_9 = 2131429560;

        public static final int dt_calendar_event_remind_today_9 = 2131429561;

        public static final int dt_calendar_event_remind_two_hour = 2131429562;

        public static final int dt_calendar_event_remind_yesterday_17 = 2131429563;

        public static final int dt_calendar_event_remind_yesterday_9 = 2131429564;

        public static final int dt_calendar_event_repeat_every_day = 2131429565;

        public static final int dt_calendar_event_repeat_every_month = 2131429566;

        public static final int dt_calendar_event_repeat_every_two_week = 2131429567;

        public static final int dt_calendar_event_repeat_every_week = 2131429568;

        public static final int dt_calendar_event_repeat_every_year = 2131429569;

        public static final int dt_calendar_event_repeat_none = 2131429570;

        public static final int dt_calendar_lunar_eight = 2131427881;

        public static final int dt_calendar_lunar_eleven = 2131427882;

        public static final int dt_calendar_lunar_five = 2131427883;

        public static final int dt_calendar_lunar_four = 2131427884;

        public static final int dt_calendar_lunar_nine = 2131427885;

        public static final int dt_calendar_lunar_one = 2131427886;

        public static final int dt_calendar_lunar_seven = 2131427887;

        public static final int dt_calendar_lunar_six = 2131427888;

        public static final int dt_calendar_lunar_ten = 2131427889;

        public static final int dt_calendar_lunar_three = 2131427890;

        public static final int dt_calendar_lunar_twelve = 2131427891;

        public static final int dt_calendar_lunar_two = 2131427892;

        public static final int dt_calendar_month = 2131427893;

        public static final int dt_calendar_recent = 2131427894;

        public static final int dt_calendar_reset = 2131427895;

        public static final int dt_calendar_work = 2131427896;

        public static final int dt_category_move_fail = 2131427897;

        public static final int dt_channel_added_channel = 2131427898;

        public static final int dt_channel_assistant_addto = 2131427899;

        public static final int dt_channel_assistant_follow = 2131427900;

        public static final int dt_channel_assistant_followed = 2131427901;

        public static final int dt_channel_assistant_title = 2131427902;

        public static final int dt_channel_attendance = 2131427903;

        public static final int dt_channel_belong_org_channel = 2131427904;

        public static final int dt_channel_belong_org_channel_description = 2131427905;

        public static final int dt_channel_belong_org_preview = 2131427906;

        public static final int dt_channel_calendar = 2131427907;

        public static final int dt_channel_case_channel = 2131427908;

        public static final int dt_channel_contact = 2131427909;

        public static final int dt_channel_delete_channel_conform = 2131427910;

        public static final int dt_channel_ding = 2131427911;

        public static final int dt_channel_download = 2131427912;

        public static final int dt_channel_focus = 2131427913;

        public static final int dt_channel_list_title = 2131427914;

        public static final int dt_channel_mail = 2131427915;

        public static final int dt_channel_main_has_closed = 2131427916;

        public static final int dt_channel_main_has_quit = 2131427917;

        public static final int dt_channel_main_notification_center = 2131427918;

        public static final int dt_channel_main_quit_confirm = 2131427919;

        public static final int dt_channel_main_quit_follow = 2131427920;

        public static final int dt_channel_message = 2131427921;

        public static final int dt_channel_telephony = 2131427922;

        public static final int dt_chat_app_title_chat = 2131427923;

        public static final int dt_chat_app_title_group = 2131427924;

        public static final int dt_chat_forbid_private_chat_msg_tips = 2131427925;

        public static final int dt_chat_group_app = 2131427926;

        public static final int dt_chat_group_app_off_tips = 2131427927;

        public static final int dt_chat_group_app_on_tips = 2131427928;

        public static final int dt_chat_image_encrypt_tap = 2131427929;

        public static final int dt_chat_last_msg_praise = 2131427930;

        public static final int dt_chat_nav_encrypt_tips = 2131427931;

        public static final int dt_chat_quick_message_praise = 2131427932;

        public static final int dt_chat_shortcut_tip_atme = 2131427933;

        public static final int dt_chat_shortcut_tip_attention = 2131427934;

        public static final int dt_chat_shortcut_tip_redenvelope = 2131427935;

        public static final int dt_chat_shortcut_tip_understand_immediately = 2131427936;

        public static final int dt_chatbox_toolbar_emotion = 2131427937;

        public static final int dt_chatbox_toolbar_good = 2131427938;

        public static final int dt_chattting_records_had_been_clear = 2131427939;

        public static final int dt_circle_a_selection_of_album_cover_statement = 2131427940;

        public static final int dt_clear_both_chatting_records = 2131427941;

        public static final int dt_clear_both_chatting_records_hint = 2131427942;

        public static final int dt_clear_my_chatting_records = 2131427943;

        public static final int dt_close_guide_cancel = 2131427944;

        public static final int dt_close_guide_ok = 2131427945;

        public static final int dt_cmal_replay_all = 2131427946;

        public static final int dt_comment_cancel_like_failed = 2131427947;

        public static final int dt_comment_like_success = 2131427948;

        public static final int dt_comment_link_title = 2131427949;

        public static final int dt_comment_session_title = 2131427950;

        public static final int dt_commom_remove = 2131427951;

        public static final int dt_common_and = 2131427952;

        public static final int dt_common_back = 2131427953;

        public static final int dt_common_cancel = 2131427954;

        public static final int dt_common_cancel_select_all = 2131427955;

        public static final int dt_common_circle = 2131427956;

        public static final int dt_common_clean_time = 2131427957;

        public static final int dt_common_close = 2131427958;

        public static final int dt_common_comma = 2131427959;

        public static final int dt_common_confirm = 2131427960;

        public static final int dt_common_continue = 2131427961;

        public static final int dt_common_delete = 2131427962;

        public static final int dt_common_ding = 2131427963;

        public static final int dt_common_ding_secretary = 2131427964;

        public static final int dt_common_edit = 2131427965;

        public static final int dt_common_go_setting = 2131429571;

        public static final int dt_common_group_enterprise_count = 2131427966;

        public static final int dt_common_group_playback_list = 2131427967;

        public static final int dt_common_i = 2131427968;

        public static final int dt_common_i_know = 2131427969;

        public static final int dt_common_min = 2131427970;

        public static final int dt_common_retry = 2131427971;

        public static final int dt_common_sec = 2131427972;

        public static final int dt_common_set_not_now = 2131427973;

        /**
         * The translate entries rise by one in the same alphabetic order as their suffixes, from
         * ar_AE at 2131427974 to zh_TW at 2131427986.
         */
        public static final int dt_common_translate_ar_AE = 2131427974;

        public static final int dt_common_translate_en_US = 2131427975;

        public static final int dt_common_translate_es_ES = 2131427976;

        public static final int dt_common_translate_fr_FR = 2131427977;

        public static final int dt_common_translate_id_ID = 2131427978;

        public static final int dt_common_translate_ja_JP = 2131427979;

        public static final int dt_common_translate_ms_MY = 2131427980;

        public static final int dt_common_translate_ru_RU = 2131427981;

        public static final int dt_common_translate_th_TH = 2131427982;

        public static final int dt_common_translate_tr_TR = 2131427983;

        public static final int dt_common_translate_vi_VN = 2131427984;

        public static final int dt_common_translate_zh_CN = 2131427985;

        public static final int dt_common_translate_zh_TW = 2131427986;

        public static final int dt_common_upload = 2131427987;

        public static final int dt_common_utils_date_day = 2131427988;

        public static final int dt_common_utils_date_day_with_space = 2131427989;

        public static final int dt_common_utils_date_hour = 2131427990;

        public static final int dt_common_utils_date_hour_with_space = 2131427991;

        public static final int dt_common_utils_date_min = 2131427992;

        public static final int dt_common_utils_date_min_with_space = 2131427993;

        public static final int dt_common_view_detail = 2131427994;

        public static final int dt_conf_callselect_btn_make_call = 2131427995;

        public static final int dt_conf_home_stick_suffix = 2131427996;

        public static final int dt_conf_video_conf_simplified = 2131427997;

        public static final int dt_conference_bizcall_employee_free = 2131427998;

        public static final int dt_conference_bizcall_histovry_type = 2131427999;

        public static final int dt_conference_bizcall_name = 2131428000;

        public static final int dt_conference_bizcall_open_confirm_title = 2131428001;

        public static final int dt_conference_bizcall_open_content = 2131428002;

        public static final int dt_conference_bizcall_open_title = 2131428003;

        public static final int dt_conference_business_call = 2131428004;

        public static final int dt_conference_single_normalcall = 2131428005;

        public static final int dt_conference_start_btntitle_video = 2131428006;

        public static final int dt_conference_start_btntitle_videoconf = 2131428007;

        public static final int dt_conference_start_btntitle_voip = 2131428008;

        public static final int dt_conference_syscall_histovry_type = 2131428009;

        public static final int dt_contact_addFriend_resend_request = 2131428010;

        public static final int dt_contact_apnNoti_desc = 2131428011;

        public static final int dt_contact_business_total_des_at2 = 2131428012;

        public static final int dt_contact_certified_getCertified = 2131428013;

        public static final int dt_contact_create_organization_custom_industry = 2131428014;

        public static final int dt_contact_eneterprise_list_depart_group = 2131428015;

        public static final int dt_contact_group_create_chat_title = 2131428016;

        public static final int dt_contact_group_empty_create = 2131428017;

        public static final int dt_contact_group_empty_join = 2131428018;

        public static final int dt_contact_match_guide_content = 2131428019;

        public static final int dt_contact_pick_f2f_create_group = 2131428020;

        public static final int dt_contact_picker_invite_member = 2131428021;

        public static final int dt_contact_picker_invite_member_detail = 2131428022;

        public static final int dt_contact_search_group_tips = 2131428023;
    }

}
