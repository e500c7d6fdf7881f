package unnamed;

// Generated resource identifiers. The nested class holds string resource ids for the IM and
// live features.
public final class ResourceIds {

    /**
     * Every field here is a static final int set from a literal, so Java treats it as a
     * compile-time constant and copies the number into each class that uses it. A changed value
     * reaches a caller only after that caller is recompiled, or the caller keeps the old number.
     * Because they are constants, these fields can also be used as switch case labels. All 327
     * values in this class are distinct, so such a switch will not fail to compile on a duplicate
     * label: 317 of them run from 2131428625 to 2131428941 with no gaps, and 10 come from a
     * separate higher run.
     */
    public final static class StringIds {
        /**
         * Names are sorted by character code and most values rise by one in that same order. That
         * does not hold for every entry, so code must not compute one id from another by adding an
         * offset. Refer to each field by name.
         */
        public final static int dt_im_join_group_apply_message_fmt = 2131428625;
        public final static int dt_im_join_group_apply_message_send = 2131428626;
        public final static int dt_im_join_group_apply_request_did_sent = 2131428627;
        public final static int dt_im_join_group_apply_subtitle = 2131428628;
        public final static int dt_im_join_group_apply_title = 2131428629;
        public final static int dt_im_join_org = 2131428630;
        public final static int dt_im_keep_secret = 2131428631;
        public final static int dt_im_later_added_alert_image = 2131428632;
        public final static int dt_im_later_added_alert_message = 2131428633;
        public final static int dt_im_link_convert_to_card_fail = 2131428634;
        public final static int dt_im_link_loading_content = 2131428635;
        public final static int dt_im_linkcard_attachment_shop_link = 2131428636;
        public final static int dt_im_linkcard_attachment_type_content = 2131428637;
        public final static int dt_im_linkcard_attachment_type_coupon = 2131428638;
        public final static int dt_im_linkcard_attachment_type_item = 2131428639;
        public final static int dt_im_linkcard_attachment_type_redenvelop = 2131428640;
        public final static int dt_im_login_phone_notify_close = 2131428641;
        public final static int dt_im_long_text = 2131428642;
        public final static int dt_im_lst_msg_live_card_record = 2131428643;
        public final static int dt_im_lst_msg_tip_common_video = 2131428644;
        public final static int dt_im_lst_msg_tip_interactive_card = 2131428645;
        public final static int dt_im_lst_msg_video = 2131428646;
        public final static int dt_im_lst_msg_voip = 2131428647;
        public final static int dt_im_luckytime_plan_item_tip = 2131428648;
        public final static int dt_im_luckytime_plan_item_title = 2131428649;
        /**
         * This name spells the prefix as "lukytime", while the two entries above spell it
         * "luckytime". A text search on one spelling finds only its own entries.
         */
        public final static int dt_im_lukytime_redpacket_plan_content = 2131428650;
        public final static int dt_im_md_open_link_not_supported = 2131428651;
        public final static int dt_im_menu_copy_text = 2131428652;
        public final static int dt_im_menu_remind_item_title = 2131428653;
        public final static int dt_im_menu_send_pic_task = 2131428654;
        public final static int dt_im_message_action_ding = 2131428655;
        public final static int dt_im_message_batch_forward = 2131428656;
        public final static int dt_im_message_bubble_project = 2131428657;
        public final static int dt_im_message_card_resume_auth_allow = 2131428658;
        public final static int dt_im_message_card_resume_auth_refuse = 2131428659;
        public final static int dt_im_message_card_resume_auth_status_allowed = 2131428660;
        public final static int dt_im_message_card_resume_auth_status_expired = 2131428661;
        public final static int dt_im_message_card_resume_auth_status_not_allowed = 2131428662;
        public final static int dt_im_message_create_remind = 2131428663;
        public final static int dt_im_message_linkcard_nourl_error = 2131428664;
        public final static int dt_im_message_merge_forward = 2131428665;
        public final static int dt_im_message_not_found_tip = 2131428666;
        public final static int dt_im_message_quote = 2131428667;
        public final static int dt_im_message_recall_tip = 2131428668;
        public final static int dt_im_message_remind_guide_link_title = 2131428669;
        public final static int dt_im_message_remind_guide_tips = 2131428670;
        public final static int dt_im_message_reply_count = 2131428671;
        public final static int dt_im_message_taobao_textlength_beyond = 2131428672;
        public final static int dt_im_message_to_remind_cancel_tip = 2131428673;
        public final static int dt_im_message_to_remind_modify_tip = 2131428674;
        public final static int dt_im_message_to_remind_tip = 2131428675;
        public final static int dt_im_message_update_remind = 2131428676;
        public final static int dt_im_microapps_phone_item = 2131428677;
        public final static int dt_im_miniapp_lastmsg_name = 2131428678;
        public final static int dt_im_modify_group_nick_activity_title = 2131428679;
        public final static int dt_im_modify_group_nick_edit_hint = 2131428680;
        public final static int dt_im_modify_group_nick_save = 2131428681;
        public final static int dt_im_modify_group_nick_tip = 2131428682;
        public final static int dt_im_modifying_group_nick = 2131428683;
        public final static int dt_im_more_emotion = 2131428684;
        public final static int dt_im_msg_group_checking_count = 2131428685;
        public final static int dt_im_msg_group_listening = 2131428686;
        public final static int dt_im_msg_group_listening_count = 2131428687;
        public final static int dt_im_msg_group_not_checking_count = 2131428688;
        public final static int dt_im_msg_group_not_listening = 2131428689;
        public final static int dt_im_msg_group_not_listening_count = 2131428690;
        public final static int dt_im_msg_listening = 2131428691;
        public final static int dt_im_msg_not_listening = 2131428692;
        public final static int dt_im_msg_post_emoji = 2131428693;
        public final static int dt_im_msg_task = 2131428694;
        public final static int dt_im_msg_task_mine = 2131428695;
        public final static int dt_im_msg_type_announce = 2131428696;
        public final static int dt_im_new_friend_guide_chat_description = 2131428697;
        public final static int dt_im_newretail_blacklist_send_error = 2131428698;
        public final static int dt_im_newretail_chatlist_content = 2131428699;
        public final static int dt_im_newretail_chatlist_empty_detailtext = 2131428700;
        public final static int dt_im_newretail_chatlist_empty_title = 2131428701;
        public final static int dt_im_newretail_chatlist_setting_title = 2131428702;
        public final static int dt_im_newretail_chatlist_title = 2131428703;
        public final static int dt_im_newretail_dissolve_relationship_error = 2131428704;
        public final static int dt_im_newretail_dissolve_relationship_send_error = 2131428705;
        public final static int dt_im_no_network_exp = 2131428706;
        public final static int dt_im_no_org_sort_tip = 2131428707;
        public final static int dt_im_no_org_sort_title = 2131428708;
        /**
         * This value comes from the higher run starting at 2131429579, not from the run around it.
         * The neighbours stay consecutive without it: dt_im_no_org_sort_title is 2131428708 and
         * dt_im_notification_group_mute is 2131428709. So the previous id plus one gives the next
         * line's value, not this one.
         */
        public final static int dt_im_no_support_message_2_ding_default_content = 2131429579;
        public final static int dt_im_notification_group_mute = 2131428709;
        public final static int dt_im_notification_group_other = 2131428710;
        public final static int dt_im_oa_all = 2131428711;
        public final static int dt_im_oa_no_todo_items = 2131428712;
        public final static int dt_im_oa_todo_items = 2131428713;
        public final static int dt_im_oa_todo_items_without_num = 2131428714;
        public final static int dt_im_one_box_guide_sub_title = 2131428715;
        public final static int dt_im_only_group_owner_and_admin_can_edit_announcement = 2131428716;
        public final static int dt_im_open_folder = 2131428717;
        public final static int dt_im_org_encrypt_system_hint_android = 2131428718;
        public final static int dt_im_org_trilateral_encrypt_system_hint_android = 2131428719;
        public final static int dt_im_other_app_request_audio_focus = 2131428720;
        public final static int dt_im_permission_setting = 2131428721;
        public final static int dt_im_personal_assistant_close_tips = 2131428722;
        public final static int dt_im_pic_compress_failed = 2131428723;
        public final static int dt_im_pic_encoding = 2131428724;
        public final static int dt_im_pick_cooprative_orgs_title = 2131428725;
        public final static int dt_im_popup_emoji_collapse = 2131428726;
        public final static int dt_im_popup_emoji_expand = 2131428727;
        public final static int dt_im_pull_down_fold_chats_after_AT = 2131428728;
        public final static int dt_im_pull_down_fold_chats_immediately = 2131428729;
        public final static int dt_im_quick_like_emotion_tips = 2131428730;
        public final static int dt_im_quick_reply_bat_new_text = 2131428731;
        public final static int dt_im_quick_reply_empty_hint_text = 2131428732;
        public final static int dt_im_quick_reply_item_text = 2131428733;
        public final static int dt_im_receiver_by_at = 2131428734;
        public final static int dt_im_receiver_other = 2131428735;
        public final static int dt_im_recruit_name_not_permitted_tips = 2131428736;
        public final static int dt_im_recruitment_chat_security_action = 2131428737;
        public final static int dt_im_recruitment_chat_security_tips = 2131428738;
        public final static int dt_im_recruitment_hr_publish_job = 2131428739;
        public final static int dt_im_recruitment_msg_mute_tips = 2131428740;
        public final static int dt_im_recruitment_no_hr_msg = 2131428741;
        public final static int dt_im_recruitment_no_students_msg = 2131428742;
        public final static int dt_im_recruitment_student_complete_resume = 2131428743;
        public final static int dt_im_recruitment_tele_dialog_btn_action = 2131428744;
        public final static int dt_im_recruitment_tele_dialog_message = 2131428745;
        public final static int dt_im_recruitment_tele_dialog_title = 2131428746;
        public final static int dt_im_release_up_fold_chats_after_AT = 2131428747;
        public final static int dt_im_release_up_fold_chats_immediately = 2131428748;
        public final static int dt_im_remind_later_actionsheet_cancel = 2131428749;
        public final static int dt_im_remind_later_actionsheet_modify = 2131428750;
        public final static int dt_im_remind_later_actionsheet_title_acquired = 2131428751;
        public final static int dt_im_remind_later_actionsheet_title_hour = 2131428752;
        public final static int dt_im_remind_later_actionsheet_title_hour_minute = 2131428753;
        public final static int dt_im_remind_later_actionsheet_title_minute = 2131428754;
        public final static int dt_im_remind_later_actionsheet_title_today = 2131428755;
        public final static int dt_im_remind_later_actionsheet_title_tomorrow = 2131428756;
        public final static int dt_im_remind_later_actionsheet_title_year = 2131428757;
        public final static int dt_im_remove_group_members_page_remove_all = 2131428758;
        public final static int dt_im_remove_group_members_page_title = 2131428759;
        public final static int dt_im_remove_oa_todo = 2131428760;
        public final static int dt_im_remove_oa_todo_title = 2131428761;
        public final static int dt_im_reply_text_too_long = 2131428762;
        public final static int dt_im_resume_auth_allow_hr_lst_tips = 2131428763;
        public final static int dt_im_resume_auth_allow_stu_lst_tips = 2131428764;
        public final static int dt_im_resume_auth_default_hr_lst_tips = 2131428765;
        public final static int dt_im_resume_auth_default_stu_lst_tips = 2131428766;
        public final static int dt_im_resume_auth_refuse_hr_lst_tips = 2131428767;
        public final static int dt_im_resume_auth_refuse_stu_lst_tips = 2131428768;
        public final static int dt_im_resume_lst_msg_tips = 2131428769;
        /**
         * This entry and the next continue the higher run, at 2131429580 and 2131429581. The lower
         * run skips them: 2131428769 above is followed directly by 2131428770 on
         * dt_im_robot_robotmark.
         */
        public final static int dt_im_rich_card_draft = 2131429580;
        public final static int dt_im_rich_card_more = 2131429581;
        public final static int dt_im_robot_robotmark = 2131428770;
        public final static int dt_im_save_photos_saving_succeed_tips = 2131428771;
        public final static int dt_im_save_photos_saving_text = 2131428772;
        public final static int dt_im_save_photos_saving_tips = 2131428773;
        public final static int dt_im_say_hi = 2131428774;
        public final static int dt_im_screenshot_foraward_msg = 2131428775;
        public final static int dt_im_screenshot_forward_generating_tips = 2131428776;
        public final static int dt_im_screenshot_height_oversize_tips = 2131428777;
        public final static int dt_im_screenshot_hide_nick_name = 2131428778;
        public final static int dt_im_screenshot_msg_preview = 2131428779;
        public final static int dt_im_search_filter_at_msg = 2131428780;
        public final static int dt_im_search_filter_date = 2131428781;
        public final static int dt_im_search_filter_file = 2131428782;
        public final static int dt_im_search_filter_journal = 2131428783;
        public final static int dt_im_search_filter_link = 2131428784;
        public final static int dt_im_search_filter_pic_and_video = 2131428785;
        public final static int dt_im_search_group_member = 2131428786;
        public final static int dt_im_secret_chat_add_friends_tips = 2131428787;
        public final static int dt_im_secret_chat_empty_desc = 2131428788;
        public final static int dt_im_select_enterprise_for_service_group = 2131428789;
        public final static int dt_im_select_picture = 2131428790;
        public final static int dt_im_send_friend_request = 2131428791;
        public final static int dt_im_service_group_message_button_tips = 2131428792;
        public final static int dt_im_service_group_system_message_new_tips = 2131428793;
        public final static int dt_im_service_group_system_message_tips = 2131428794;
        public final static int dt_im_service_group_tips_with_service = 2131428795;
        public final static int dt_im_service_group_tips_without_service = 2131428796;
        public final static int dt_im_session_remove_first_tip = 2131428797;
        public final static int dt_im_set_chat_background = 2131428798;
        public final static int dt_im_setting_contact = 2131428799;
        public final static int dt_im_setting_quit_dep_group_tip = 2131428800;
        public final static int dt_im_setting_quit_global_group_tip = 2131428801;
        public final static int dt_im_settings_join_group_settings_summary = 2131428802;
        public final static int dt_im_settings_join_group_settings_summary_v2 = 2131428803;
        public final static int dt_im_settings_join_group_settings_title = 2131428804;
        public final static int dt_im_share_link = 2131428805;
        public final static int dt_im_shortcut = 2131428806;
        public final static int dt_im_space_local_edit_title = 2131428807;
        public final static int dt_im_space_online_edit_ads_tip = 2131428808;
        public final static int dt_im_space_online_edit_all_fill = 2131428809;
        public final static int dt_im_space_online_edit_fill = 2131428810;
        public final static int dt_im_space_online_edit_invite_members = 2131428811;
        public final static int dt_im_space_online_edit_modify_tips_at2 = 2131428812;
        public final static int dt_im_space_online_edit_status_at = 2131428813;
        public final static int dt_im_space_online_edit_title = 2131428814;
        public final static int dt_im_space_online_edit_unedit_tip = 2131428815;
        public final static int dt_im_space_online_edit_unfill = 2131428816;
        public final static int dt_im_start_recognise_link = 2131428817;
        public final static int dt_im_start_speech_recognition = 2131428818;
        public final static int dt_im_streamline_mode_feature_1_desc = 2131428819;
        public final static int dt_im_streamline_mode_feature_1_title = 2131428820;
        public final static int dt_im_streamline_mode_feature_2_desc = 2131428821;
        public final static int dt_im_streamline_mode_feature_2_title = 2131428822;
        public final static int dt_im_streamline_mode_feature_3_desc = 2131428823;
        public final static int dt_im_streamline_mode_feature_3_title = 2131428824;
        public final static int dt_im_streamline_mode_only_at_msgs = 2131428825;
        public final static int dt_im_streamline_mode_only_at_msgs_tips = 2131428826;
        public final static int dt_im_streamline_mode_quit_once_desc = 2131428827;
        public final static int dt_im_streamline_mode_try_now = 2131428828;
        public final static int dt_im_streamline_pull_down_closed_desc = 2131428829;
        public final static int dt_im_svc_grp_check_recommend_answer = 2131428830;
        public final static int dt_im_svc_grp_edit_comment = 2131428831;
        public final static int dt_im_svc_grp_has_doubt_answer = 2131428832;
        public final static int dt_im_svc_grp_has_doubt_answer_can_to_group_task = 2131428833;
        public final static int dt_im_svc_grp_name = 2131428834;
        public final static int dt_im_svc_grp_recommend_answer = 2131428835;
        public final static int dt_im_svc_grp_select_grp_hint = 2131428836;
        public final static int dt_im_svc_grp_send_answer_directly = 2131428837;
        public final static int dt_im_svc_grp_upgrade_success_tips = 2131428838;
        public final static int dt_im_svg_official = 2131428839;
        public final static int dt_im_task_AT_todo_num = 2131428840;
        public final static int dt_im_tell_me_how_to_user = 2131428841;
        public final static int dt_im_to_task_dialog_title = 2131428842;
        public final static int dt_im_to_task_encrypt_file_msg = 2131428843;
        public final static int dt_im_to_task_encrypt_file_no = 2131428844;
        public final static int dt_im_to_task_encrypt_file_yes = 2131428845;
        public final static int dt_im_todo_tasks_pannel_hasdata_title = 2131428846;
        public final static int dt_im_todo_tasks_pannel_nodata_title = 2131428847;
        public final static int dt_im_topic_center_guide_link = 2131428848;
        public final static int dt_im_topic_center_guide_tips = 2131428849;
        public final static int dt_im_topic_reply = 2131428850;
        public final static int dt_im_topic_uid_ect_count = 2131428851;
        public final static int dt_im_trans_multiple = 2131428852;
        public final static int dt_im_trans_neglect_continue = 2131428853;
        public final static int dt_im_trans_to_multiple = 2131428854;
        public final static int dt_im_trans_to_multiple_action_send = 2131428855;
        public final static int dt_im_trans_to_multiple_batch_messages_tip = 2131428856;
        public final static int dt_im_trans_to_multiple_emotion = 2131428857;
        public final static int dt_im_trans_to_multiple_emotion_package = 2131428858;
        public final static int dt_im_trans_to_multiple_error_param_invalid = 2131428859;
        public final static int dt_im_trans_to_multiple_error_target_invalid = 2131428860;
        public final static int dt_im_trans_to_multiple_favorite_tip = 2131428861;
        public final static int dt_im_trans_to_multiple_file_tip = 2131428862;
        public final static int dt_im_trans_to_multiple_link_message_tip = 2131428863;
        public final static int dt_im_trans_to_multiple_menu_multi_select = 2131428864;
        public final static int dt_im_trans_to_multiple_menu_single_select = 2131428865;
        public final static int dt_im_trans_to_multiple_messages_tip = 2131428866;
        public final static int dt_im_trans_to_multiple_namecard_tip = 2131428867;
        public final static int dt_im_trans_to_multiple_none_info_tip = 2131428868;
        public final static int dt_im_trans_to_multiple_pic_message_tip = 2131428869;
        /**
         * This value, 2131429582, belongs to the higher run. The lower run goes straight from
         * 2131428869 on the line above to 2131428870 on the next line.
         */
        public final static int dt_im_trans_to_multiple_recipients_exceed_tips = 2131429582;
        public final static int dt_im_trans_to_multiple_select_leave_msg_tip = 2131428870;
        public final static int dt_im_trans_to_multiple_select_result_title = 2131428871;
        /**
         * The four entries from here through dt_im_trans_to_multiple_selected_tip take 2131429583
         * to 2131429586 from the higher run. The lower run resumes below at 2131428872, one after
         * 2131428871 on dt_im_trans_to_multiple_select_result_title. Entries that sit together in
         * name order can therefore have ids far apart.
         */
        public final static int dt_im_trans_to_multiple_selected_groups = 2131429583;
        public final static int dt_im_trans_to_multiple_selected_members = 2131429584;
        public final static int dt_im_trans_to_multiple_selected_recipients = 2131429585;
        public final static int dt_im_trans_to_multiple_selected_tip = 2131429586;
        /**
         * This value follows 2131428871 directly, so none of the lower-run numbers were used by
         * the four entries above it.
         */
        public final static int dt_im_trans_to_multiple_send_with_count = 2131428872;
        public final static int dt_im_trans_to_multiple_txt_message_tip = 2131428873;
        public final static int dt_im_trans_to_single = 2131428874;
        public final static int dt_im_transmit_select_group = 2131428875;
        public final static int dt_im_trilateral_encrypt_system_hint = 2131428876;
        public final static int dt_im_unread_button_guide_tips = 2131428877;
        public final static int dt_im_update_now = 2131428878;
        public final static int dt_im_upgrade_to = 2131428879;
        public final static int dt_im_upgrade_to_private_service_group_tips_AT_AT = 2131428880;
        public final static int dt_im_upload_empty_file = 2131428881;
        public final static int dt_im_use_date_to_send_hd_video_tips_message = 2131428882;
        public final static int dt_im_use_date_to_send_hd_video_tips_title = 2131428883;
        public final static int dt_im_video_compress_failed = 2131428884;
        public final static int dt_im_video_encoding = 2131428885;
        public final static int dt_im_video_open_failed = 2131428886;
        public final static int dt_im_video_player_buffering = 2131428887;
        public final static int dt_im_video_player_error_retry = 2131428888;
        public final static int dt_im_video_player_loading = 2131428889;
        public final static int dt_im_video_player_replay = 2131428890;
        public final static int dt_im_video_save_fail = 2131428891;
        public final static int dt_im_video_save_success = 2131428892;
        public final static int dt_im_video_send_limited = 2131428893;
        public final static int dt_im_video_url_null = 2131428894;
        public final static int dt_im_view_all = 2131428895;
        public final static int dt_im_want_to_remove_admin_AT = 2131428896;
        public final static int dt_im_welcome_new_colleagues = 2131428897;
        public final static int dt_im_work_notice = 2131428898;
        public final static int dt_im_work_notice_with_condition = 2131428899;
        /**
         * Sorting is by character code, so every dt_im_ name comes before dt_image_. The
         * underscore is code 95 and the letter a is 97, so at the sixth character dt_im_ sorts
         * first. These two entries take the last values of the higher run, 2131429587 and
         * 2131429588. dt_imchat_applause below continues the lower run at 2131428900, right after
         * 2131428899.
         */
        public final static int dt_image_picker_editing_retake = 2131429587;
        public final static int dt_image_picker_editing_use = 2131429588;
        /**
         * The dt_imchat_ and dt_ime_ groups sort after dt_image_ by the same character-code rule.
         * In the lower run they follow the last dt_im_ entry without a gap.
         */
        public final static int dt_imchat_applause = 2131428900;
        public final static int dt_imchat_flower = 2131428901;
        public final static int dt_imchat_laugh = 2131428902;
        public final static int dt_imchat_ok = 2131428903;
        public final static int dt_ime_action_done = 2131428904;
        public final static int dt_ime_action_search = 2131428905;
        public final static int dt_ime_action_send = 2131428906;
        public final static int dt_intelligence_group_assistant = 2131428907;
        public final static int dt_lab_efficient_detail_exit = 2131428908;
        public final static int dt_lab_efficient_exit = 2131428909;
        public final static int dt_lab_efficient_filter_tip = 2131428910;
        public final static int dt_lab_efficient_open = 2131428911;
        public final static int dt_lab_efficient_open_tip = 2131428912;
        public final static int dt_lab_efficient_title = 2131428913;
        public final static int dt_lab_efficient_using = 2131428914;
        public final static int dt_lightapp_screenshot_jieping = 2131428915;
        public final static int dt_lightapp_screenshot_jietu = 2131428916;
        /**
         * This is one of two live-related prefixes, dt_live_ here and dt_lv_ from
         * dt_lv_all_live_group onward. A search on one prefix misses the other's entries.
         */
        public final static int dt_live_audio_in_focused = 2131428917;
        public final static int dt_live_error_no_permission = 2131428918;
        public final static int dt_live_verify_now = 2131428919;
        /**
         * This prefix is dt_lst_msg_tip_, which is separate from the dt_im_lst_msg_ entries
         * earlier in the class. Code that looks up list-message strings by prefix has to include
         * both.
         */
        public final static int dt_lst_msg_tip_emotion = 2131428920;
        public final static int dt_lst_msg_tip_error = 2131428921;
        /**
         * From here to the end the dt_lv_ entries are consecutive, from 2131428922 to 2131428941.
         * The last one, 2131428941, is the top of the lower run. No other field in the class lies
         * between it and the higher run's start at 2131429579.
         */
        public final static int dt_lv_all_live_group = 2131428922;
        public final static int dt_lv_chat_add_tips = 2131428923;
        public final static int dt_lv_conversation_live_disabled_tips = 2131428924;
        public final static int dt_lv_conversation_live_enabled_tips = 2131428925;
        public final static int dt_lv_current_lives_tips = 2131428926;
        public final static int dt_lv_error_has_other_anchor = 2131428927;
        public final static int dt_lv_error_has_other_live = 2131428928;
        public final static int dt_lv_error_no_authentication = 2131428929;
        public final static int dt_lv_error_no_enterprise_group = 2131428930;
        public final static int dt_lv_group_do_live = 2131428931;
        public final static int dt_lv_group_live = 2131428932;
        public final static int dt_lv_has_new_playback = 2131428933;
        public final static int dt_lv_is_in_live = 2131428934;
        public final static int dt_lv_live = 2131428935;
        public final static int dt_lv_live_error_network = 2131428936;
        public final static int dt_lv_live_group = 2131428937;
        public final static int dt_lv_live_no_authentication_tips = 2131428938;
        public final static int dt_lv_live_record_prefix = 2131428939;
        public final static int dt_lv_live_voip_ongoing = 2131428940;
        public final static int dt_lv_no_live_group = 2131428941;

    }

}
