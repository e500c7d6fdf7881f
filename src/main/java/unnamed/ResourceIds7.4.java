package unnamed;

/**
 * Final class that groups integer constants in nested classes. Because StringIds below is a static
 * nested class, its members are read as ResourceIds7.StringIds.name, with no instance of either
 * class.
 */
public final class ResourceIds7 {

    // Integer identifiers of the instant-messaging string resources.
    public static final class StringIds {

        /**
         * Each constant is a static final int with a literal initializer, so it is a compile-time
         * constant. javac copies the number into every class that reads it, and a changed value
         * only reaches those classes once they are recompiled as well. For the same reason these
         * names can serve as case labels in a switch. All values share the high half 0x7f0b. Apart
         * from six entries, they form one unbroken run: 0x0607 - 0x04cd = 0x13a = 314, giving 315
         * consecutive values, plus the six that make 321.
         */
        public static final int dt_im_emotion_mine_favorite = 0x7f0b04cd;
        public static final int dt_im_emotion_package_download = 0x7f0b04ce;
        public static final int dt_im_emotion_package_share = 0x7f0b04cf;
        public static final int dt_im_emotion_package_use = 0x7f0b04d0;
        public static final int dt_im_emotion_recent_use = 0x7f0b04d1;
        public static final int dt_im_emotion_remove = 0x7f0b04d2;
        public static final int dt_im_emotion_send_to_friend = 0x7f0b04d3;
        public static final int dt_im_emotion_share_emotion_package_message_hint = 0x7f0b04d4;
        public static final int dt_im_emotion_share_emotion_package_send = 0x7f0b04d5;
        public static final int dt_im_emotion_sort = 0x7f0b04d6;
        public static final int dt_im_emotion_sort_complete = 0x7f0b04d7;
        public static final int dt_im_encrypt_system_hint = 0x7f0b04d8;
        public static final int dt_im_encrypt_system_hint_know = 0x7f0b04d9;
        public static final int dt_im_encrypt_system_hint_more = 0x7f0b04da;
        public static final int dt_im_f2f_continue_location = 0x7f0b04db;
        public static final int dt_im_f2f_create_fail = 0x7f0b04dc;
        public static final int dt_im_f2f_location_fail = 0x7f0b04dd;
        public static final int dt_im_filter_by = 0x7f0b04de;
        public static final int dt_im_find_in_chat = 0x7f0b04df;
        public static final int dt_im_forward_combine_to_task_tip = 0x7f0b04e0;
        public static final int dt_im_forward_copy = 0x7f0b04e1;
        public static final int dt_im_forward_encrypt_file_msg = 0x7f0b04e2;
        public static final int dt_im_forward_encrypt_file_no = 0x7f0b04e3;
        public static final int dt_im_forward_encrypt_file_yes = 0x7f0b04e4;
        public static final int dt_im_forward_permission_check_error_none_result = 0x7f0b04e5;
        public static final int dt_im_forward_to_chat = 0x7f0b04e6;
        /**
         * The name is referenced exactly as spelled. Renaming it, like renaming any constant here,
         * breaks every reference by name, while the number itself stays the same.
         */
        public static final int dt_im_grouo_member_others = 0x7f0b04e7;
        public static final int dt_im_group_announce_ding_prefix = 0x7f0b04e8;
        public static final int dt_im_group_announce_edit_title = 0x7f0b04e9;
        public static final int dt_im_group_announce_first_create_tip = 0x7f0b04ea;
        public static final int dt_im_group_announce_publish = 0x7f0b04eb;
        public static final int dt_im_group_announce_publishing = 0x7f0b04ec;
        public static final int dt_im_group_chat_record_list = 0x7f0b04ed;
        public static final int dt_im_group_join_org_tip = 0x7f0b04ee;
        public static final int dt_im_group_member_view_org_member_AT = 0x7f0b04ef;
        public static final int dt_im_group_members_sort_default = 0x7f0b04f0;
        public static final int dt_im_group_members_sort_org = 0x7f0b04f1;
        public static final int dt_im_group_nick_not_set = 0x7f0b04f2;
        public static final int dt_im_group_nick_space_limit_tip = 0x7f0b04f3;
        public static final int dt_im_group_nick_too_long_tip = 0x7f0b04f4;
        public static final int dt_im_group_share_title = 0x7f0b04f5;
        public static final int dt_im_group_sound_customize = 0x7f0b04f6;
        public static final int dt_im_group_sound_default_option_desc = 0x7f0b04f7;
        public static final int dt_im_group_sound_default_option_title = 0x7f0b04f8;
        public static final int dt_im_group_sound_setting_role_desc = 0x7f0b04f9;
        public static final int dt_im_group_sound_title = 0x7f0b04fa;
        public static final int dt_im_group_type_dept_service = 0x7f0b04fb;
        public static final int dt_im_group_type_dept_service_desc = 0x7f0b04fc;
        public static final int dt_im_group_type_industry = 0x7f0b04fd;
        public static final int dt_im_group_type_internal_service = 0x7f0b04fe;
        public static final int dt_im_group_type_internal_service_desc = 0x7f0b04ff;
        /**
         * The run crosses from 0x7f0b04ff on the line above to 0x7f0b0500 here. The carry into the
         * next byte is still a step of one, and the run stays unbroken.
         */
        public static final int dt_im_group_vote = 0x7f0b0500;
        public static final int dt_im_grp_chat_app_mgr = 0x7f0b0501;
        public static final int dt_im_guide_business_sub_title = 0x7f0b0502;
        public static final int dt_im_guide_oa_sub_title = 0x7f0b0503;
        public static final int dt_im_guide_work_sub_title = 0x7f0b0504;
        public static final int dt_im_industry_group = 0x7f0b0505;
        public static final int dt_im_industry_group_cover = 0x7f0b0506;
        public static final int dt_im_inner_group_type = 0x7f0b0507;
        public static final int dt_im_inner_or_dept_service_group_tips_with_service_AT2 = 0x7f0b0508;
        public static final int dt_im_inner_or_dept_service_group_tips_with_service_AT4 = 0x7f0b0509;
        public static final int dt_im_inner_or_dept_service_group_tips_with_service_eveyday_AT4 = 0x7f0b050a;
        public static final int dt_im_inner_or_dept_service_group_tips_without_service_AT2 = 0x7f0b050b;
        public static final int dt_im_ios_batch_save_media_tips = 0x7f0b050c;
        public static final int dt_im_job_lst_msg_tips = 0x7f0b050d;
        public static final int dt_im_join_group_24_hour_tips = 0x7f0b050e;
        public static final int dt_im_join_group_apply_applied = 0x7f0b050f;
        public static final int dt_im_join_group_apply_apply = 0x7f0b0510;
        public static final int dt_im_join_group_apply_message_fmt = 0x7f0b0511;
        public static final int dt_im_join_group_apply_message_send = 0x7f0b0512;
        public static final int dt_im_join_group_apply_request_did_sent = 0x7f0b0513;
        public static final int dt_im_join_group_apply_subtitle = 0x7f0b0514;
        public static final int dt_im_join_group_apply_title = 0x7f0b0515;
        public static final int dt_im_join_org = 0x7f0b0516;
        public static final int dt_im_keep_secret = 0x7f0b0517;
        public static final int dt_im_later_added_alert_image = 0x7f0b0518;
        public static final int dt_im_later_added_alert_message = 0x7f0b0519;
        public static final int dt_im_link_convert_to_card_fail = 0x7f0b051a;
        public static final int dt_im_link_loading_content = 0x7f0b051b;
        public static final int dt_im_linkcard_attachment_shop_link = 0x7f0b051c;
        public static final int dt_im_linkcard_attachment_type_content = 0x7f0b051d;
        public static final int dt_im_linkcard_attachment_type_coupon = 0x7f0b051e;
        public static final int dt_im_linkcard_attachment_type_item = 0x7f0b051f;
        public static final int dt_im_linkcard_attachment_type_redenvelop = 0x7f0b0520;
        public static final int dt_im_login_phone_notify_close = 0x7f0b0521;
        public static final int dt_im_long_text = 0x7f0b0522;
        public static final int dt_im_lst_msg_live_card_record = 0x7f0b0523;
        public static final int dt_im_lst_msg_tip_common_video = 0x7f0b0524;
        public static final int dt_im_lst_msg_tip_interactive_card = 0x7f0b0525;
        public static final int dt_im_lst_msg_video = 0x7f0b0526;
        public static final int dt_im_lst_msg_voip = 0x7f0b0527;
        public static final int dt_im_luckytime_plan_item_tip = 0x7f0b0528;
        public static final int dt_im_luckytime_plan_item_title = 0x7f0b0529;
        public static final int dt_im_lukytime_redpacket_plan_content = 0x7f0b052a;
        public static final int dt_im_md_open_link_not_supported = 0x7f0b052b;
        public static final int dt_im_menu_copy_text = 0x7f0b052c;
        public static final int dt_im_menu_remind_item_title = 0x7f0b052d;
        public static final int dt_im_menu_send_pic_task = 0x7f0b052e;
        public static final int dt_im_message_action_ding = 0x7f0b052f;
        public static final int dt_im_message_batch_forward = 0x7f0b0530;
        public static final int dt_im_message_bubble_project = 0x7f0b0531;
        public static final int dt_im_message_card_resume_auth_allow = 0x7f0b0532;
        public static final int dt_im_message_card_resume_auth_refuse = 0x7f0b0533;
        public static final int dt_im_message_card_resume_auth_status_allowed = 0x7f0b0534;
        public static final int dt_im_message_card_resume_auth_status_expired = 0x7f0b0535;
        public static final int dt_im_message_card_resume_auth_status_not_allowed = 0x7f0b0536;
        public static final int dt_im_message_create_remind = 0x7f0b0537;
        public static final int dt_im_message_linkcard_nourl_error = 0x7f0b0538;
        public static final int dt_im_message_merge_forward = 0x7f0b0539;
        public static final int dt_im_message_not_found_tip = 0x7f0b053a;
        public static final int dt_im_message_quote = 0x7f0b053b;
        public static final int dt_im_message_recall_tip = 0x7f0b053c;
        public static final int dt_im_message_remind_guide_link_title = 0x7f0b053d;
        public static final int dt_im_message_remind_guide_tips = 0x7f0b053e;
        public static final int dt_im_message_reply_count = 0x7f0b053f;
        public static final int dt_im_message_taobao_textlength_beyond = 0x7f0b0540;
        public static final int dt_im_message_to_remind_cancel_tip = 0x7f0b0541;
        public static final int dt_im_message_to_remind_modify_tip = 0x7f0b0542;
        public static final int dt_im_message_to_remind_tip = 0x7f0b0543;
        public static final int dt_im_message_update_remind = 0x7f0b0544;
        public static final int dt_im_microapps_phone_item = 0x7f0b0545;
        public static final int dt_im_miniapp_lastmsg_name = 0x7f0b0546;
        public static final int dt_im_modify_group_nick_activity_title = 0x7f0b0547;
        public static final int dt_im_modify_group_nick_edit_hint = 0x7f0b0548;
        public static final int dt_im_modify_group_nick_save = 0x7f0b0549;
        public static final int dt_im_modify_group_nick_tip = 0x7f0b054a;
        public static final int dt_im_modifying_group_nick = 0x7f0b054b;
        public static final int dt_im_more_emotion = 0x7f0b054c;
        public static final int dt_im_msg_group_checking_count = 0x7f0b054d;
        public static final int dt_im_msg_group_listening = 0x7f0b054e;
        public static final int dt_im_msg_group_listening_count = 0x7f0b054f;
        public static final int dt_im_msg_group_not_checking_count = 0x7f0b0550;
        public static final int dt_im_msg_group_not_listening = 0x7f0b0551;
        public static final int dt_im_msg_group_not_listening_count = 0x7f0b0552;
        public static final int dt_im_msg_listening = 0x7f0b0553;
        public static final int dt_im_msg_not_listening = 0x7f0b0554;
        public static final int dt_im_msg_post_emoji = 0x7f0b0555;
        public static final int dt_im_msg_task = 0x7f0b0556;
        public static final int dt_im_msg_task_mine = 0x7f0b0557;
        public static final int dt_im_msg_type_announce = 0x7f0b0558;
        public static final int dt_im_new_friend_guide_chat_description = 0x7f0b0559;
        public static final int dt_im_newretail_blacklist_send_error = 0x7f0b055a;
        public static final int dt_im_newretail_chatlist_content = 0x7f0b055b;
        public static final int dt_im_newretail_chatlist_empty_detailtext = 0x7f0b055c;
        public static final int dt_im_newretail_chatlist_empty_title = 0x7f0b055d;
        public static final int dt_im_newretail_chatlist_setting_title = 0x7f0b055e;
        public static final int dt_im_newretail_chatlist_title = 0x7f0b055f;
        public static final int dt_im_newretail_dissolve_relationship_error = 0x7f0b0560;
        public static final int dt_im_newretail_dissolve_relationship_send_error = 0x7f0b0561;
        public static final int dt_im_no_network_exp = 0x7f0b0562;
        public static final int dt_im_no_org_sort_tip = 0x7f0b0563;
        public static final int dt_im_no_org_sort_title = 0x7f0b0564;
        /**
         * This value is out of sequence. It is 0x7f0b08cb, while the neighbour above is 0x7f0b0564
         * and the one below is 0x7f0b0565, so the main run continues around it without a gap. A
         * constant's place in this list therefore says nothing about its number. Code must not
         * reach the next constant by adding 1, or find a constant by its offset from the first
         * one.
         */
        public static final int dt_im_no_support_message_2_ding_default_content = 0x7f0b08cb;
        public static final int dt_im_notification_group_mute = 0x7f0b0565;
        public static final int dt_im_notification_group_other = 0x7f0b0566;
        public static final int dt_im_oa_all = 0x7f0b0567;
        public static final int dt_im_oa_no_todo_items = 0x7f0b0568;
        public static final int dt_im_oa_todo_items = 0x7f0b0569;
        public static final int dt_im_oa_todo_items_without_num = 0x7f0b056a;
        public static final int dt_im_one_box_guide_sub_title = 0x7f0b056b;
        public static final int dt_im_only_group_owner_and_admin_can_edit_announcement = 0x7f0b056c;
        public static final int dt_im_open_folder = 0x7f0b056d;
        public static final int dt_im_org_encrypt_system_hint_android = 0x7f0b056e;
        public static final int dt_im_org_trilateral_encrypt_system_hint_android = 0x7f0b056f;
        public static final int dt_im_other_app_request_audio_focus = 0x7f0b0570;
        public static final int dt_im_permission_setting = 0x7f0b0571;
        public static final int dt_im_personal_assistant_close_tips = 0x7f0b0572;
        public static final int dt_im_pic_compress_failed = 0x7f0b0573;
        public static final int dt_im_pic_encoding = 0x7f0b0574;
        public static final int dt_im_pick_cooprative_orgs_title = 0x7f0b0575;
        public static final int dt_im_popup_emoji_collapse = 0x7f0b0576;
        public static final int dt_im_popup_emoji_expand = 0x7f0b0577;
        public static final int dt_im_pull_down_fold_chats_after_AT = 0x7f0b0578;
        public static final int dt_im_pull_down_fold_chats_immediately = 0x7f0b0579;
        public static final int dt_im_quick_like_emotion_tips = 0x7f0b057a;
        public static final int dt_im_quick_reply_bat_new_text = 0x7f0b057b;
        public static final int dt_im_quick_reply_empty_hint_text = 0x7f0b057c;
        public static final int dt_im_quick_reply_item_text = 0x7f0b057d;
        public static final int dt_im_receiver_by_at = 0x7f0b057e;
        public static final int dt_im_receiver_other = 0x7f0b057f;
        public static final int dt_im_recruit_name_not_permitted_tips = 0x7f0b0580;
        public static final int dt_im_recruitment_chat_security_action = 0x7f0b0581;
        public static final int dt_im_recruitment_chat_security_tips = 0x7f0b0582;
        public static final int dt_im_recruitment_hr_publish_job = 0x7f0b0583;
        public static final int dt_im_recruitment_msg_mute_tips = 0x7f0b0584;
        public static final int dt_im_recruitment_no_hr_msg = 0x7f0b0585;
        public static final int dt_im_recruitment_no_students_msg = 0x7f0b0586;
        public static final int dt_im_recruitment_student_complete_resume = 0x7f0b0587;
        public static final int dt_im_recruitment_tele_dialog_btn_action = 0x7f0b0588;
        public static final int dt_im_recruitment_tele_dialog_message = 0x7f0b0589;
        public static final int dt_im_recruitment_tele_dialog_title = 0x7f0b058a;
        public static final int dt_im_release_up_fold_chats_after_AT = 0x7f0b058b;
        public static final int dt_im_release_up_fold_chats_immediately = 0x7f0b058c;
        public static final int dt_im_remind_later_actionsheet_cancel = 0x7f0b058d;
        public static final int dt_im_remind_later_actionsheet_modify = 0x7f0b058e;
        public static final int dt_im_remind_later_actionsheet_title_acquired = 0x7f0b058f;
        public static final int dt_im_remind_later_actionsheet_title_hour = 0x7f0b0590;
        public static final int dt_im_remind_later_actionsheet_title_hour_minute = 0x7f0b0591;
        public static final int dt_im_remind_later_actionsheet_title_minute = 0x7f0b0592;
        public static final int dt_im_remind_later_actionsheet_title_today = 0x7f0b0593;
        public static final int dt_im_remind_later_actionsheet_title_tomorrow = 0x7f0b0594;
        public static final int dt_im_remind_later_actionsheet_title_year = 0x7f0b0595;
        public static final int dt_im_remove_group_members_page_remove_all = 0x7f0b0596;
        public static final int dt_im_remove_group_members_page_title = 0x7f0b0597;
        public static final int dt_im_remove_oa_todo = 0x7f0b0598;
        public static final int dt_im_remove_oa_todo_title = 0x7f0b0599;
        public static final int dt_im_reply_text_too_long = 0x7f0b059a;
        public static final int dt_im_resume_auth_allow_hr_lst_tips = 0x7f0b059b;
        public static final int dt_im_resume_auth_allow_stu_lst_tips = 0x7f0b059c;
        public static final int dt_im_resume_auth_default_hr_lst_tips = 0x7f0b059d;
        public static final int dt_im_resume_auth_default_stu_lst_tips = 0x7f0b059e;
        public static final int dt_im_resume_auth_refuse_hr_lst_tips = 0x7f0b059f;
        public static final int dt_im_resume_auth_refuse_stu_lst_tips = 0x7f0b05a0;
        public static final int dt_im_resume_lst_msg_tips = 0x7f0b05a1;
        /**
         * This and the next line take 0x7f0b08cc and 0x7f0b08cd. They sit between 0x7f0b05a1 above
         * and 0x7f0b05a2 below. A range test built from the first and last values of the main run
         * (0x7f0b04cd to 0x7f0b0607) would reject both of them, even though they belong to this
         * class like any other entry.
         */
        public static final int dt_im_rich_card_draft = 0x7f0b08cc;
        public static final int dt_im_rich_card_more = 0x7f0b08cd;
        public static final int dt_im_robot_robotmark = 0x7f0b05a2;
        public static final int dt_im_save_photos_saving_succeed_tips = 0x7f0b05a3;
        public static final int dt_im_save_photos_saving_text = 0x7f0b05a4;
        public static final int dt_im_save_photos_saving_tips = 0x7f0b05a5;
        public static final int dt_im_say_hi = 0x7f0b05a6;
        public static final int dt_im_screenshot_foraward_msg = 0x7f0b05a7;
        public static final int dt_im_screenshot_forward_generating_tips = 0x7f0b05a8;
        public static final int dt_im_screenshot_height_oversize_tips = 0x7f0b05a9;
        public static final int dt_im_screenshot_hide_nick_name = 0x7f0b05aa;
        public static final int dt_im_screenshot_msg_preview = 0x7f0b05ab;
        public static final int dt_im_search_filter_at_msg = 0x7f0b05ac;
        public static final int dt_im_search_filter_date = 0x7f0b05ad;
        public static final int dt_im_search_filter_file = 0x7f0b05ae;
        public static final int dt_im_search_filter_journal = 0x7f0b05af;
        public static final int dt_im_search_filter_link = 0x7f0b05b0;
        public static final int dt_im_search_filter_pic_and_video = 0x7f0b05b1;
        public static final int dt_im_search_group_member = 0x7f0b05b2;
        public static final int dt_im_secret_chat_add_friends_tips = 0x7f0b05b3;
        public static final int dt_im_secret_chat_empty_desc = 0x7f0b05b4;
        public static final int dt_im_select_enterprise_for_service_group = 0x7f0b05b5;
        public static final int dt_im_select_picture = 0x7f0b05b6;
        public static final int dt_im_send_friend_request = 0x7f0b05b7;
        public static final int dt_im_service_group_message_button_tips = 0x7f0b05b8;
        public static final int dt_im_service_group_system_message_new_tips = 0x7f0b05b9;
        public static final int dt_im_service_group_system_message_tips = 0x7f0b05ba;
        public static final int dt_im_service_group_tips_with_service = 0x7f0b05bb;
        public static final int dt_im_service_group_tips_without_service = 0x7f0b05bc;
        public static final int dt_im_session_remove_first_tip = 0x7f0b05bd;
        public static final int dt_im_set_chat_background = 0x7f0b05be;
        public static final int dt_im_setting_contact = 0x7f0b05bf;
        public static final int dt_im_setting_quit_dep_group_tip = 0x7f0b05c0;
        public static final int dt_im_setting_quit_global_group_tip = 0x7f0b05c1;
        public static final int dt_im_settings_join_group_settings_summary = 0x7f0b05c2;
        public static final int dt_im_settings_join_group_settings_summary_v2 = 0x7f0b05c3;
        public static final int dt_im_settings_join_group_settings_title = 0x7f0b05c4;
        public static final int dt_im_share_link = 0x7f0b05c5;
        public static final int dt_im_shortcut = 0x7f0b05c6;
        public static final int dt_im_space_local_edit_title = 0x7f0b05c7;
        public static final int dt_im_space_online_edit_ads_tip = 0x7f0b05c8;
        public static final int dt_im_space_online_edit_all_fill = 0x7f0b05c9;
        public static final int dt_im_space_online_edit_fill = 0x7f0b05ca;
        public static final int dt_im_space_online_edit_invite_members = 0x7f0b05cb;
        public static final int dt_im_space_online_edit_modify_tips_at2 = 0x7f0b05cc;
        public static final int dt_im_space_online_edit_status_at = 0x7f0b05cd;
        public static final int dt_im_space_online_edit_title = 0x7f0b05ce;
        public static final int dt_im_space_online_edit_unedit_tip = 0x7f0b05cf;
        public static final int dt_im_space_online_edit_unfill = 0x7f0b05d0;
        public static final int dt_im_start_recognise_link = 0x7f0b05d1;
        public static final int dt_im_start_speech_recognition = 0x7f0b05d2;
        public static final int dt_im_streamline_mode_feature_1_desc = 0x7f0b05d3;
        public static final int dt_im_streamline_mode_feature_1_title = 0x7f0b05d4;
        public static final int dt_im_streamline_mode_feature_2_desc = 0x7f0b05d5;
        public static final int dt_im_streamline_mode_feature_2_title = 0x7f0b05d6;
        public static final int dt_im_streamline_mode_feature_3_desc = 0x7f0b05d7;
        public static final int dt_im_streamline_mode_feature_3_title = 0x7f0b05d8;
        public static final int dt_im_streamline_mode_only_at_msgs = 0x7f0b05d9;
        public static final int dt_im_streamline_mode_only_at_msgs_tips = 0x7f0b05da;
        public static final int dt_im_streamline_mode_quit_once_desc = 0x7f0b05db;
        public static final int dt_im_streamline_mode_try_now = 0x7f0b05dc;
        public static final int dt_im_streamline_pull_down_closed_desc = 0x7f0b05dd;
        public static final int dt_im_svc_grp_check_recommend_answer = 0x7f0b05de;
        public static final int dt_im_svc_grp_edit_comment = 0x7f0b05df;
        public static final int dt_im_svc_grp_has_doubt_answer = 0x7f0b05e0;
        public static final int dt_im_svc_grp_has_doubt_answer_can_to_group_task = 0x7f0b05e1;
        public static final int dt_im_svc_grp_name = 0x7f0b05e2;
        public static final int dt_im_svc_grp_recommend_answer = 0x7f0b05e3;
        public static final int dt_im_svc_grp_select_grp_hint = 0x7f0b05e4;
        public static final int dt_im_svc_grp_send_answer_directly = 0x7f0b05e5;
        public static final int dt_im_svc_grp_upgrade_success_tips = 0x7f0b05e6;
        public static final int dt_im_svg_official = 0x7f0b05e7;
        public static final int dt_im_task_AT_todo_num = 0x7f0b05e8;
        public static final int dt_im_tell_me_how_to_user = 0x7f0b05e9;
        public static final int dt_im_to_task_dialog_title = 0x7f0b05ea;
        public static final int dt_im_to_task_encrypt_file_msg = 0x7f0b05eb;
        public static final int dt_im_to_task_encrypt_file_no = 0x7f0b05ec;
        public static final int dt_im_to_task_encrypt_file_yes = 0x7f0b05ed;
        public static final int dt_im_todo_tasks_pannel_hasdata_title = 0x7f0b05ee;
        public static final int dt_im_todo_tasks_pannel_nodata_title = 0x7f0b05ef;
        public static final int dt_im_topic_center_guide_link = 0x7f0b05f0;
        public static final int dt_im_topic_center_guide_tips = 0x7f0b05f1;
        public static final int dt_im_topic_reply = 0x7f0b05f2;
        public static final int dt_im_topic_uid_ect_count = 0x7f0b05f3;
        public static final int dt_im_trans_multiple = 0x7f0b05f4;
        public static final int dt_im_trans_neglect_continue = 0x7f0b05f5;
        public static final int dt_im_trans_to_multiple = 0x7f0b05f6;
        public static final int dt_im_trans_to_multiple_action_send = 0x7f0b05f7;
        public static final int dt_im_trans_to_multiple_batch_messages_tip = 0x7f0b05f8;
        public static final int dt_im_trans_to_multiple_emotion = 0x7f0b05f9;
        public static final int dt_im_trans_to_multiple_emotion_package = 0x7f0b05fa;
        public static final int dt_im_trans_to_multiple_error_param_invalid = 0x7f0b05fb;
        public static final int dt_im_trans_to_multiple_error_target_invalid = 0x7f0b05fc;
        public static final int dt_im_trans_to_multiple_favorite_tip = 0x7f0b05fd;
        public static final int dt_im_trans_to_multiple_file_tip = 0x7f0b05fe;
        public static final int dt_im_trans_to_multiple_link_message_tip = 0x7f0b05ff;
        public static final int dt_im_trans_to_multiple_menu_multi_select = 0x7f0b0600;
        public static final int dt_im_trans_to_multiple_menu_single_select = 0x7f0b0601;
        public static final int dt_im_trans_to_multiple_messages_tip = 0x7f0b0602;
        public static final int dt_im_trans_to_multiple_namecard_tip = 0x7f0b0603;
        public static final int dt_im_trans_to_multiple_none_info_tip = 0x7f0b0604;
        public static final int dt_im_trans_to_multiple_pic_message_tip = 0x7f0b0605;
        public static final int dt_im_trans_to_multiple_recipients_exceed_tips = 0x7f0b08ce;
        public static final int dt_im_trans_to_multiple_select_leave_msg_tip = 0x7f0b0606;
        /**
         * 0x7f0b0607 is the highest value of the main run. Every higher value in this class
         * belongs to the six-entry block from 0x7f0b08cb to 0x7f0b08d0.
         */
        public static final int dt_im_trans_to_multiple_select_result_title = 0x7f0b0607;
        /**
         * These last two, 0x7f0b08cf and 0x7f0b08d0, close the second block, while the main run
         * ends one line earlier at 0x7f0b0607. Every one of the 321 values in this class is
         * distinct. A new entry has to be checked against both blocks, not just given the number
         * after the previous line. A duplicate would make two names indistinguishable at run time,
         * and any switch that lists both as case labels would fail to compile.
         */
        public static final int dt_im_trans_to_multiple_selected_groups = 0x7f0b08cf;
        public static final int dt_im_trans_to_multiple_selected_members = 0x7f0b08d0;
    }
}
