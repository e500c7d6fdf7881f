/*
 * Collects Android resource ids into nested holder classes grouped by resource kind, so callers
 * write ResourceIds.StringIds.x and similar instead of going to R directly. Some fields copy their
 * value from the generated R class and others are integer literals. Several names recur across
 * holders with different sources. The response error entries in StringIds are read through
 * getString by the two error message classes and NetworkCallExecutor.
 */
package unnamed;

public final class ResourceIds {

  /**
   * String resource ids. Entries set from R.string take whatever R holds, while entries given as
   * literals are fixed integers written into this source.
   */
  public static final class StringIds {
    /**
     * The first five entries, down to response_tip_error_server, all come from R.string.
     */
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    /**
     * Read by DefaultErrorMessage, and by NetworkCallExecutor.errorResult as the code of every
     * error it builds.
     */
    public static final int response_code_error_default = R.string.response_code_error_default;
    /**
     * Read by ServerErrorMessage as its error code.
     */
    public static final int response_code_error_server = R.string.response_code_error_server;
    /**
     * Default message text; DefaultErrorMessage uses it, and errorResult uses it whenever it is
     * given an empty message.
     */
    public static final int response_tip_error_default = R.string.response_tip_error_default;
    /**
     * Message text read by ServerErrorMessage.
     */
    public static final int response_tip_error_server = R.string.response_tip_error_server;


        /**
         * The long dt_im_ run starting here is given as literals, not read from R.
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
        public final static int dt_im_trans_to_multiple_recipients_exceed_tips = 2131429582;
        public final static int dt_im_trans_to_multiple_select_leave_msg_tip = 2131428870;
        public final static int dt_im_trans_to_multiple_select_result_title = 2131428871;
        public final static int dt_im_trans_to_multiple_selected_groups = 2131429583;
        public final static int dt_im_trans_to_multiple_selected_members = 2131429584;
        public final static int dt_im_trans_to_multiple_selected_recipients = 2131429585;
        public final static int dt_im_trans_to_multiple_selected_tip = 2131429586;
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
        public final static int dt_image_picker_editing_retake = 2131429587;
        public final static int dt_image_picker_editing_use = 2131429588;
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
        public final static int dt_live_audio_in_focused = 2131428917;
        public final static int dt_live_error_no_permission = 2131428918;
        public final static int dt_live_verify_now = 2131428919;
        public final static int dt_lst_msg_tip_emotion = 2131428920;
        public final static int dt_lst_msg_tip_error = 2131428921;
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


        /**
         * A second literal run continues from here; these fields write static final where the run
         * above wrote final static, which Java treats the same.
         */
        public static final int dt_lv_set_group_anchor = 2131428942;
        public static final int dt_lv_view_playback = 2131428943;
        public static final int dt_mail_create_conversation = 2131428944;
        public static final int dt_mail_create_conversation_participants = 2131428945;
        public static final int dt_mail_participant = 2131428946;
        public static final int dt_mail_pick_contain_fmt_message = 2131428947;
        public static final int dt_mail_pick_mailsendto = 2131428948;
        public static final int dt_mail_pick_mailsubject = 2131428949;
        public static final int dt_mail_picker_editmailcontent = 2131428950;
        public static final int dt_mail_please_wait = 2131428951;
        public static final int dt_manege_org_channel_attention_attention = 2131428952;
        public static final int dt_manege_org_channel_attention_invited = 2131428953;
        public static final int dt_manege_org_channel_attention_title = 2131428954;
        public static final int dt_manege_org_channel_open_tips = 2131428955;
        public static final int dt_manege_org_channel_setting_help = 2131428956;
        public static final int dt_manege_org_channel_setting_invite = 2131428957;
        public static final int dt_manege_org_channel_setting_preview = 2131428958;
        public static final int dt_manege_org_channel_setting_tips = 2131428959;
        public static final int dt_manege_org_channel_setting_title = 2131428960;
        public static final int dt_md_picuture_over_limit = 2131428961;
        public static final int dt_me_chat_desc = 2131428962;
        public static final int dt_me_chat_format = 2131428963;
        public static final int dt_me_chat_name = 2131428964;
        public static final int dt_members_not_in_group = 2131428965;
        public static final int dt_menu_remind_timemillis_custom = 2131428966;
        public static final int dt_menu_remind_timemillis_one_day = 2131428967;
        public static final int dt_menu_remind_timemillis_one_hour = 2131428968;
        public static final int dt_menu_remind_timemillis_one_week = 2131428969;
        public static final int dt_menu_remind_timemillis_three_hour = 2131428970;
        public static final int dt_menu_remind_timemillis_two_day = 2131428971;
        public static final int dt_menu_remind_timemillis_two_hour = 2131428972;
        public static final int dt_menu_work_title = 2131428973;
        public static final int dt_message_audio_encrypt_bubble_tips = 2131428974;
        public static final int dt_message_autotranslate_guide_tips = 2131428975;
        public static final int dt_message_autotranslate_setting_guide_link = 2131428976;
        public static final int dt_message_autotranslate_setting_guide_text = 2131428977;
        public static final int dt_message_bubble_redenvelop_foot_picked = 2131428978;
        public static final int dt_message_decrypt_error_dismission = 2131428979;
        public static final int dt_message_decrypt_error_no_key = 2131428980;
        public static final int dt_message_decrypt_error_no_orgId = 2131428981;
        public static final int dt_message_ding_card_confirm_accept = 2131428982;
        public static final int dt_message_ding_card_confirm_rejected = 2131428983;
        public static final int dt_message_ding_card_no_accepted = 2131428984;
        public static final int dt_message_ding_guide_oto_tips = 2131428985;
        public static final int dt_message_encrypt_audio_to_text_privacy = 2131428986;
        public static final int dt_message_forward_chat_record_links = 2131428987;
        public static final int dt_message_forward_chat_record_tips = 2131428988;
        public static final int dt_message_forward_to_self_desc = 2131428989;
        public static final int dt_message_image_encrypt_bubble_tips = 2131428990;
        public static final int dt_message_merge_encrypt_audio_content = 2131428991;
        public static final int dt_message_merge_encrypt_file_content = 2131428992;
        public static final int dt_message_merge_encrypt_image_content = 2131428993;
        public static final int dt_message_merge_encrypt_msg = 2131434156;
        public static final int dt_message_merge_encrypt_video_content = 2131428994;
        public static final int dt_message_merge_robot_content = 2131428995;
        public static final int dt_message_more_forward_filter = 2131428996;
        public static final int dt_message_more_merge_filter = 2131428997;
        public static final int dt_message_more_merge_forward_filter = 2131428998;
        public static final int dt_message_more_to_task_forward_filter = 2131428999;
        public static final int dt_message_more_to_task_merge_filter = 2131429000;
        public static final int dt_message_more_to_task_merge_forward_filter = 2131429001;
        public static final int dt_message_more_to_task_single_filter = 2131429002;
        public static final int dt_message_normal_vedio_encrypt_bubble_tips = 2131429003;
        public static final int dt_message_not_exsit = 2131429004;
        public static final int dt_message_note_success = 2131429005;
        public static final int dt_message_oa_read_count = 2131429006;
        public static final int dt_message_recall_message_file_default = 2131429007;
        public static final int dt_message_recall_message_file_format = 2131429008;
        public static final int dt_message_shield_actionsheet_title = 2131429009;
        public static final int dt_message_shield_failed = 2131429010;
        public static final int dt_message_shield_progressing = 2131429011;
        public static final int dt_message_shield_tip = 2131429012;
        public static final int dt_message_shield_tip_message = 2131429013;
        public static final int dt_message_shield_tip_message_file = 2131429014;
        public static final int dt_message_shielded_tip = 2131429015;
        public static final int dt_message_source_from_pc = 2131429016;
        public static final int dt_message_source_from_web_not_encrypt = 2131429017;
        public static final int dt_message_tap_safe_icon_alert = 2131429018;
        public static final int dt_message_to_ding_not_remind_title_AT = 2131429019;
        public static final int dt_message_to_ding_remind_agin_title = 2131429020;
        public static final int dt_message_to_ding_title = 2131429021;
        public static final int dt_message_to_ding_title_no_phone = 2131429022;
        public static final int dt_message_vedio_encrypt_bubble_tips = 2131429023;
        public static final int dt_miniapp_msg_bottom_tag_name = 2131429024;
        public static final int dt_miniapp_name = 2131429025;
        public static final int dt_msg_click_view_original = 2131429026;
        public static final int dt_msg_delete_confirm = 2131429027;
        public static final int dt_msg_reaction_comment_too_long = 2131429028;
        public static final int dt_msg_shortcut_manager = 2131429029;
        public static final int dt_msg_to_grouptask_menu_text = 2131429030;
        public static final int dt_msg_transform_ing = 2131429031;
        public static final int dt_msg_translate_power_by_ali = 2131429032;
        public static final int dt_my_main_org = 2131429033;
        public static final int dt_my_space = 2131429034;
        public static final int dt_my_space_desc = 2131429035;
        public static final int dt_net_unreachable_warning = 2131429036;
        public static final int dt_newretail_tab_center_replay_title = 2131429037;
        public static final int dt_onebox_click_to_view_business_card_tip = 2131429038;
        public static final int dt_open_with_other_app = 2131429039;
        public static final int dt_org_manage_contact = 2131429040;
        public static final int dt_ownness_autoreply = 2131429041;
        public static final int dt_ownness_select_emoji = 2131429042;
        public static final int dt_pay_bill_status_expired = 2131429043;
        public static final int dt_pay_conversation_groupbill_admin_alert = 2131429044;
        public static final int dt_pay_conversation_groupbill_disabled_tips = 2131429045;
        public static final int dt_pay_conversation_groupbill_enabled_tips = 2131429046;
        public static final int dt_pay_conversation_groupbill_member_alert = 2131429047;
        public static final int dt_pay_group_bill = 2131429048;
        public static final int dt_pay_group_bill_lst_msg_tips = 2131429049;
        public static final int dt_pay_group_bill_online_tips = 2131429050;
        public static final int dt_pay_group_bill_pay = 2131429051;
        public static final int dt_pay_group_bill_processing = 2131429052;
        public static final int dt_pay_group_bill_send_lst_msg_tips = 2131429053;
        public static final int dt_pay_receipt = 2131429054;
        public static final int dt_pay_start_receipt_by_self = 2131429055;
        public static final int dt_pay_status_expired = 2131429056;
        public static final int dt_pay_status_finished = 2131429057;
        public static final int dt_pay_status_gathering_AT = 2131429058;
        public static final int dt_pay_status_stopped = 2131429059;
        public static final int dt_pay_total_amount_AT = 2131429060;
        public static final int dt_pay_total_remain_amount_AT = 2131429061;
        public static final int dt_pay_u_already_paid_AT = 2131429062;
        public static final int dt_pay_u_need_pay_AT = 2131429063;
        public static final int dt_pay_u_no_need_pay = 2131429064;
        public static final int dt_permission = 2131429589;
        public static final int dt_permission_access_coarse_location = 2131429590;
        public static final int dt_permission_access_fine_location = 2131429591;
        public static final int dt_permission_add_voicemail = 2131429592;
        public static final int dt_permission_allow = 2131429593;
        public static final int dt_permission_body_sensors = 2131429594;
        public static final int dt_permission_call_phone = 2131429595;
        public static final int dt_permission_camera = 2131429596;
        public static final int dt_permission_denied_message = 2131429597;
        public static final int dt_permission_deny = 2131429598;
        public static final int dt_permission_get_accounts = 2131429599;
        public static final int dt_permission_goto_settings_failed = 2131429600;
        public static final int dt_permission_never_ask_message = 2131429601;
        public static final int dt_permission_process_outgoing_calls = 2131429602;
        public static final int dt_permission_ration_message = 2131429603;
        public static final int dt_permission_read_calendar = 2131429604;
        public static final int dt_permission_read_call_log = 2131429605;
        public static final int dt_permission_read_contacts = 2131429606;
        public static final int dt_permission_read_external_storage = 2131429607;
        public static final int dt_permission_read_phone_state = 2131429608;
        public static final int dt_permission_read_sms = 2131429609;
        public static final int dt_permission_receive_mms = 2131429610;
        public static final int dt_permission_receive_sms = 2131429611;
        public static final int dt_permission_receive_wap_push = 2131429612;
        public static final int dt_permission_record_audio = 2131429613;
        public static final int dt_permission_request_install_packages = 2131429614;
        public static final int dt_permission_request_message_read_phone_state = 2131429615;
        public static final int dt_permission_request_message_write_sd = 2131429616;
        public static final int dt_permission_request_title = 2131429617;
        public static final int dt_permission_send_sms = 2131429618;
        public static final int dt_permission_system_alert_window = 2131429619;
        public static final int dt_permission_use_sip = 2131429620;
        public static final int dt_permission_write_calendar = 2131429621;
        public static final int dt_permission_write_call_log = 2131429622;
        public static final int dt_permission_write_contacts = 2131429623;
        public static final int dt_permission_write_external_storage = 2131429624;
        public static final int dt_permission_write_settings = 2131429625;
        public static final int dt_photo_brush = 2131429626;
        public static final int dt_photo_cancel = 2131429627;
        public static final int dt_photo_click_input = 2131429628;
        public static final int dt_photo_confirm = 2131429629;
        public static final int dt_photo_continue_scan = 2131429630;
        public static final int dt_photo_cut = 2131429631;
        public static final int dt_photo_delete_doc_confirm = 2131429632;
        public static final int dt_photo_done = 2131429633;
        public static final int dt_photo_edit = 2131429065;
        public static final int dt_photo_edit_fail = 2131429634;
        public static final int dt_photo_edit_giveup_confirm = 2131429635;
        public static final int dt_photo_edit_giveup_tip = 2131429636;
        public static final int dt_photo_generating_pdf = 2131429637;
        public static final int dt_photo_image = 2131429638;
        public static final int dt_photo_input = 2131429639;
        public static final int dt_photo_mosaic = 2131429640;
        public static final int dt_photo_next_step = 2131429641;
        public static final int dt_photo_no = 2131429642;
        public static final int dt_photo_pdf_file = 2131429643;
        public static final int dt_photo_save = 2131429644;
        public static final int dt_photo_save_to = 2131429645;
        public static final int dt_photo_scan_doc = 2131429646;
        public static final int dt_photo_scan_doc_fail = 2131429647;
        public static final int dt_photo_scan_doc_not_found = 2131429648;
        public static final int dt_photo_send = 2131429649;
        public static final int dt_photo_text = 2131429650;
        public static final int dt_photo_to_see_doc = 2131429651;
        public static final int dt_photo_yes = 2131429652;
        public static final int dt_photokit_pick_img_no_img_and_video = 2131429653;
        public static final int dt_photokit_pick_img_only_one_video_tips = 2131429654;
        public static final int dt_pic_compress_failed = 2131429066;
        public static final int dt_pick_video_when_pic_selected = 2131429963;
        public static final int dt_picker_video_duration_AT_over_msg = 2131429655;
        public static final int dt_picker_video_duration_over_title = 2131429656;
        public static final int dt_private_group_searchable_first_content = 2131429067;
        public static final int dt_processing_please_wait = 2131429068;
        public static final int dt_profile_add_friend = 2131429069;
        public static final int dt_ratings_window_feedback_button_title = 2131429070;
        public static final int dt_ratings_window_rating_button_title = 2131429071;
        public static final int dt_ratings_window_share_button_title = 2131429072;
        public static final int dt_reaction_comment_failed = 2131429073;
        public static final int dt_reaction_comment_of_oa = 2131429074;
        public static final int dt_reaction_icon_comment = 2131429075;
        public static final int dt_realm_favorite_trasnfer_tips = 2131429076;
        public static final int dt_realm_msg_transfer_dialog_tips = 2131429077;
        public static final int dt_recommend_answer_feedback_done = 2131429078;
        public static final int dt_recommend_answer_has_no = 2131429079;
        public static final int dt_recommend_answer_match_rate = 2131429080;
        public static final int dt_recommend_answer_use_rate = 2131429081;
        public static final int dt_record_continue_record = 2131429082;
        public static final int dt_record_interrupted = 2131429083;
        public static final int dt_recruitment_anti_harassment = 2131429084;
        public static final int dt_recruitment_auth_passed = 2131429085;
        public static final int dt_recruitment_resume_type_video = 2131429086;
        public static final int dt_recruitment_security_report = 2131429087;
        public static final int dt_recruitment_view_full_resume = 2131429088;
        public static final int dt_recruitment_view_job_detail = 2131429089;
        public static final int dt_red_envelop_bomb_pick_countdown_invalid = 2131429090;
        public static final int dt_red_envelop_congratulations = 2131429091;
        public static final int dt_red_envelop_first_time_unit_hour = 2131429092;
        public static final int dt_red_envelop_first_time_unit_minute = 2131429093;
        public static final int dt_red_envelop_packup = 2131429094;
        public static final int dt_red_envelop_pick_countdown = 2131429095;
        public static final int dt_red_envelop_pick_countdown_close = 2131429096;
        public static final int dt_red_envelop_ready_remind = 2131429097;
        public static final int dt_red_envelop_remind_pick_second = 2131429098;
        public static final int dt_red_envelop_remind_space_pick = 2131429099;
        public static final int dt_red_envelop_today = 2131429100;
        public static final int dt_red_envelop_tomorrow = 2131429101;
        public static final int dt_red_envelop_unit_yuan = 2131429102;
        public static final int dt_red_envelop_view_sendfrom_goodtime = 2131429103;
        public static final int dt_red_envelop_vip = 2131429104;
        public static final int dt_red_envelop_vip_detail = 2131429105;
        public static final int dt_red_envelop_vip_send_detail = 2131429106;
        public static final int dt_red_packet_bomb_left = 2131429107;
        public static final int dt_red_packet_bomb_no_prize = 2131429108;
        public static final int dt_redenvelop_bubble_total_more_AT = 2131429109;
        public static final int dt_redenvelop_enterprise = 2131429110;
        public static final int dt_redenvelop_enterprise_new_conversation_content_title = 2131429111;
        public static final int dt_redenvelop_enterprise_receiver_size = 2131429112;
        public static final int dt_redenvelop_enterprise_receiver_size_at = 2131429113;
        public static final int dt_redenvelop_entry = 2131429114;
        public static final int dt_redenvelop_luckytime_conversation_content_title = 2131429115;
        public static final int dt_redenvelop_pick_remind = 2131429116;
        public static final int dt_remove_member_finsh = 2131429117;
        public static final int dt_remove_select_member = 2131429118;
        public static final int dt_remove_these_members = 2131429119;
        public static final int dt_rm_chat_add_tips = 2131429120;
        public static final int dt_robot_add_finish_add = 2131429121;
        public static final int dt_robot_add_finish_first_step = 2131429122;
        public static final int dt_robot_add_finish_second_step = 2131429123;
        public static final int dt_robot_add_finish_second_step_small_tips = 2131429124;
        public static final int dt_robot_add_finish_second_step_tips = 2131429125;
        public static final int dt_robot_add_next = 2131429126;
        public static final int dt_robot_add_recieve_group = 2131429127;
        public static final int dt_robot_add_recieve_group_placeholder = 2131429128;
        public static final int dt_robot_add_recieve_group_tips = 2131429129;
        public static final int dt_robot_add_robot = 2131429130;
        public static final int dt_robot_add_robot_name = 2131429131;
        public static final int dt_robot_btn_set_webhook = 2131429132;
        public static final int dt_robot_copy_webhook_success = 2131429133;
        public static final int dt_robot_count = 2131429134;
        public static final int dt_robot_error_tip_choose_avatar = 2131429135;
        public static final int dt_robot_error_tip_choose_city = 2131429136;
        public static final int dt_robot_error_tip_choose_group = 2131429137;
        public static final int dt_robot_error_tip_choose_push_time = 2131429138;
        public static final int dt_robot_error_tip_fill_name = 2131429139;
        public static final int dt_robot_error_tip_weather_region_load_error = 2131429140;
        public static final int dt_robot_general_question_answer = 2131429141;
        public static final int dt_robot_go_to_pc_finish = 2131429142;
        public static final int dt_robot_group_robot_over_limit = 2131429143;
        public static final int dt_robot_group_tip = 2131429144;
        public static final int dt_robot_list_empty_desc = 2131429145;
        public static final int dt_robot_menu_add_finished = 2131429146;
        public static final int dt_robot_mid_profile = 2131429147;



    /**
     * These icon_ names are still members of StringIds and are given as literals; a few icon_
     * entries near the end of StringIds come from R.string instead.
     */
    public static final int icon_qq = 2131434891;
    public static final int icon_qq_fill = 2131434892;
    public static final int icon_qrcodebrand = 2131434893;
    public static final int icon_question = 2131434894;
    public static final int icon_quickreply_fill = 2131434895;
    public static final int icon_railway = 2131434896;
    public static final int icon_ranklist = 2131434897;
    public static final int icon_read = 2131434898;
    public static final int icon_readlog_fill = 2131434899;
    public static final int icon_realname_fill = 2131434900;
    public static final int icon_receipt_fill = 2131434901;
    public static final int icon_receipt_over_fill = 2131434902;
    public static final int icon_recharge = 2131434903;
    public static final int icon_record_fill = 2131434904;
    public static final int icon_recorder_fill = 2131434905;
    public static final int icon_recover = 2131434906;
    public static final int icon_recover_fill = 2131434907;
    public static final int icon_redpacket = 2131434908;
    public static final int icon_redpacket_fill = 2131434909;
    public static final int icon_refresh = 2131434910;
    public static final int icon_refused = 2131434911;
    public static final int icon_register = 2131434912;
    public static final int icon_reject_fill = 2131434913;
    public static final int icon_relationship = 2131434914;
    public static final int icon_relevance = 2131434915;
    public static final int icon_relevance_new = 2131434916;
    public static final int icon_remark = 2131434917;
    public static final int icon_remark_fill = 2131434918;
    public static final int icon_remind = 2131434919;
    public static final int icon_remind_fill = 2131434920;
    public static final int icon_removedialogue = 2131434921;
    public static final int icon_reorder_fill = 2131434922;
    public static final int icon_repeat = 2131434923;
    public static final int icon_replay = 2131434924;
    public static final int icon_reply = 2131434925;
    public static final int icon_reply_fill = 2131434926;
    public static final int icon_replyall = 2131434927;
    public static final int icon_replyall_fill = 2131434928;
    public static final int icon_replymessage = 2131434929;
    public static final int icon_report = 2131434930;
    public static final int icon_report_fill = 2131434931;
    public static final int icon_return = 2131434932;
    public static final int icon_return_fill = 2131434933;
    public static final int icon_revise = 2131434934;
    public static final int icon_revise_fill = 2131434935;
    public static final int icon_revocation = 2131434936;
    public static final int icon_right = 2131434937;
    public static final int icon_right_fill = 2131434938;
    public static final int icon_right_line = 2131434939;
    public static final int icon_right_thick = 2131434940;
    public static final int icon_rise_fill = 2131434941;
    public static final int icon_riskcheck_fill = 2131434942;
    public static final int icon_robot_creator = 2131429295;
    public static final int icon_robot_fill = 2131434943;
    public static final int icon_robot_round_fill = 2131434944;
    public static final int icon_robot_two_round_fill = 2131434945;
    public static final int icon_round = 2131434946;
    public static final int icon_round_fill = 2131434947;
    public static final int icon_round_wifi = 2131434948;
    public static final int icon_roundadd = 2131434949;
    public static final int icon_roundadd_fill = 2131434950;
    public static final int icon_roundarrow_left = 2131434951;
    public static final int icon_roundarrow_righ = 2131434952;
    public static final int icon_roundclose = 2131434953;
    public static final int icon_roundclose_fill = 2131434954;
    public static final int icon_roundclose_thick = 2131434955;
    public static final int icon_roundcopy_fill = 2131434956;
    public static final int icon_rounddown = 2131434957;
    public static final int icon_roundgarbage_fill = 2131434958;
    public static final int icon_roundreduce = 2131434959;
    public static final int icon_roundreduce_fill = 2131434960;
    public static final int icon_roundservice_fi = 2131434961;
    public static final int icon_roundshare = 2131434962;
    public static final int icon_roundshare_fill = 2131434963;
    public static final int icon_roundwork_fill = 2131434964;
    public static final int icon_safe_fill = 2131434965;
    public static final int icon_safecenter_fill = 2131434966;
    public static final int icon_safety = 2131434967;
    public static final int icon_safety_fill = 2131434968;
    public static final int icon_safety_round_fill = 2131434969;
    public static final int icon_save_fill = 2131434970;
    public static final int icon_save_shut = 2131434971;
    public static final int icon_savecellphone = 2131434972;
    public static final int icon_savecellphone_fill = 2131434973;
    public static final int icon_savememo = 2131434974;
    public static final int icon_savereplay = 2131434975;
    public static final int icon_scan = 2131434976;
    public static final int icon_scan_fill = 2131434977;
    public static final int icon_scan_namecard = 2131434978;
    public static final int icon_scanfriends_fill = 2131434979;
    public static final int icon_school = 2131434980;
    public static final int icon_school_line = 2131434981;
    public static final int icon_school_round = 2131434982;
    public static final int icon_screenshot = 2131434983;
    public static final int icon_search = 2131434984;
    public static final int icon_search_fill = 2131434985;
    public static final int icon_searchfriends_fill = 2131434986;
    public static final int icon_secret = 2131434987;
    public static final int icon_secret_fill = 2131434988;
    public static final int icon_secretbubble = 2131434989;
    public static final int icon_secretbubble_fill = 2131434990;
    public static final int icon_securecall = 2131434991;
    public static final int icon_security_face = 2131434992;
    public static final int icon_seelog = 2131434993;
    public static final int icon_seelog_fill = 2131434994;
    public static final int icon_sel_triangle_fill = 2131434995;
    public static final int icon_select_download = 2131434996;
    public static final int icon_send = 2131434997;
    public static final int icon_send_fill = 2131434998;
    public static final int icon_send_plane = 2131434999;
    public static final int icon_sendcontacts = 2131435000;
    public static final int icon_sender = 2131435001;
    public static final int icon_sendfile = 2131435002;
    public static final int icon_service = 2131435003;
    public static final int icon_service_fill = 2131435004;
    public static final int icon_servicecenter_fill = 2131435005;
    public static final int icon_servicewindow_fill = 2131435006;
    public static final int icon_setting = 2131435007;
    public static final int icon_setting_fill = 2131435008;
    public static final int icon_settinground_fill = 2131435009;
    public static final int icon_seven = 2131435010;
    public static final int icon_shakehand_fill = 2131435011;
    public static final int icon_shakehands = 2131435012;
    public static final int icon_shakehands_fill = 2131435013;
    public static final int icon_share = 2131435014;
    public static final int icon_share_fill = 2131435015;
    public static final int icon_share_new = 2131435016;
    public static final int icon_share_new_fill = 2131435017;
    public static final int icon_sharelink = 2131435018;
    public static final int icon_sharespace = 2131435019;
    public static final int icon_sharespace_fill = 2131435020;
    public static final int icon_shield = 2131435021;
    public static final int icon_shop_fill = 2131435022;
    public static final int icon_signal = 2131435023;
    public static final int icon_signal_fill = 2131435024;
    public static final int icon_signalweak = 2131435025;
    public static final int icon_signin = 2131435026;
    public static final int icon_signin_fill = 2131435027;
    public static final int icon_signin_line = 2131435028;
    public static final int icon_sim = 2131435029;
    public static final int icon_sim_fill = 2131435030;
    public static final int icon_simcard_one = 2131435031;
    public static final int icon_simcard_two = 2131435032;
    public static final int icon_six = 2131435033;
    public static final int icon_sketch = 2131435034;
    public static final int icon_sketch_fill = 2131435035;
    public static final int icon_skin = 2131435036;
    public static final int icon_skin_fill = 2131435037;
    public static final int icon_smile = 2131435038;
    public static final int icon_sms = 2131435039;
    public static final int icon_sound_off = 2131435040;
    public static final int icon_sound_off_fill = 2131435041;
    public static final int icon_soundtrack = 2131435042;
    public static final int icon_speakeoff_line = 2131435043;
    public static final int icon_speaker = 2131435044;
    public static final int icon_speaker_fill = 2131435045;
    public static final int icon_speaker_line = 2131435046;
    public static final int icon_speakeroff_fill = 2131435047;
    public static final int icon_speakeron_line = 2131435048;
    public static final int icon_speaking_fill = 2131435049;
    public static final int icon_speech = 2131435050;
    public static final int icon_speechinput = 2131435051;
    public static final int icon_sponsor = 2131435052;
    public static final int icon_sport = 2131435053;
    public static final int icon_square = 2131435054;
    public static final int icon_square_fill = 2131435055;
    public static final int icon_star = 2131435056;
    public static final int icon_star_fill = 2131435057;
    public static final int icon_starcancel_fill = 2131435058;
    public static final int icon_starfriends = 2131435059;
    public static final int icon_statistics = 2131435060;
    public static final int icon_statistics_fill = 2131435061;
    public static final int icon_sticky_to_top = 2131435062;
    public static final int icon_study = 2131435063;
    public static final int icon_study_fill = 2131435064;
    public static final int icon_subordinate = 2131435065;
    public static final int icon_subordinate_fill = 2131435066;
    public static final int icon_subscribe_fill = 2131435067;
    public static final int icon_summary = 2131435068;
    public static final int icon_sunglasses = 2131435069;
    public static final int icon_suspend = 2131435070;
    public static final int icon_sw_machine_fill = 2131435071;
    public static final int icon_sw_power_fill = 2131435072;
    public static final int icon_sw_relevance_fill = 2131435073;
    public static final int icon_switch_fullscreen = 2131435074;
    public static final int icon_switchcamera = 2131435075;
    public static final int icon_switchcamera_line = 2131435076;
    public static final int icon_syncdisk = 2131435077;
    public static final int icon_synergy = 2131435078;
    public static final int icon_synergy_fill = 2131435079;
    public static final int icon_tag = 2131435080;
    public static final int icon_tag_color = 2131435081;
    public static final int icon_tag_color_select = 2131435082;
    public static final int icon_tag_empty_fill = 2131435083;
    public static final int icon_tagcolor = 2131435084;
    public static final int icon_taget = 2131435085;
    public static final int icon_task = 2131435086;
    public static final int icon_task_checkbox_done_mobile = 2131435087;
    public static final int icon_task_checkbox_undo_mobile = 2131435088;
    public static final int icon_task_connect = 2131435089;
    public static final int icon_task_done = 2131435090;
    public static final int icon_task_done_fill = 2131435091;
    public static final int icon_task_fill = 2131435092;
    public static final int icon_task_square_fill = 2131435093;
    public static final int icon_task_square_line = 2131435094;
    public static final int icon_tax_number = 2131435095;
    public static final int icon_tb_menu_fill = 2131435096;
    public static final int icon_tb_redpacket = 2131435097;
    public static final int icon_tb_redpacket_fi = 2131435098;
    public static final int icon_tb_shop_fill = 2131435099;
    public static final int icon_tb_text_fill = 2131435100;
    public static final int icon_tb_ticket = 2131435101;
    public static final int icon_tb_ticket_fill = 2131435102;
    public static final int icon_telecontrol = 2131435103;
    public static final int icon_texttop = 2131435104;
    public static final int icon_three = 2131435105;
    public static final int icon_threeline_fill = 2131435106;
    public static final int icon_tie = 2131435107;
    public static final int icon_tip = 2131435108;
    public static final int icon_tip_bubble_fill = 2131435109;
    public static final int icon_today_en_fill = 2131435110;
    public static final int icon_today_fill = 2131435111;
    public static final int icon_todo = 2131435112;
    public static final int icon_top = 2131435113;
    public static final int icon_topic = 2131435114;
    public static final int icon_towards_merge = 2131435115;
    public static final int icon_towards_single_ = 2131435116;
    public static final int icon_translate = 2131435117;
    public static final int icon_transpond = 2131435118;
    public static final int icon_transpond_fill = 2131435119;
    public static final int icon_transport_line = 2131435120;
    public static final int icon_trashcan = 2131435121;
    public static final int icon_trashcan_fill = 2131435122;
    public static final int icon_trip_fill = 2131435123;
    public static final int icon_trophy_fill = 2131435124;
    public static final int icon_trumpet_fill = 2131435125;
    public static final int icon_two = 2131435126;
    public static final int icon_unicom = 2131435127;
    public static final int icon_univerisity = 2131435128;
    public static final int icon_unlock = 2131435129;
    public static final int icon_unlock_fill = 2131435130;
    public static final int icon_unmute_line = 2131435131;
    public static final int icon_unprohibit_line = 2131435132;
    public static final int icon_unwatch = 2131435133;
    public static final int icon_up = 2131435134;
    public static final int icon_upload = 2131435135;
    public static final int icon_video = 2131435136;
    public static final int icon_video_fill = 2131435137;
    public static final int icon_videomeeting = 2131435138;
    public static final int icon_videooff_line = 2131435139;
    public static final int icon_videoon_line = 2131435140;
    public static final int icon_videoplay = 2131435141;
    public static final int icon_videoplay_fill = 2131435142;
    public static final int icon_viewmore = 2131435143;
    public static final int icon_vip_fill = 2131435144;
    public static final int icon_voice = 2131435145;
    public static final int icon_voice_arrow = 2131435146;
    public static final int icon_voice_fill = 2131435147;
    public static final int icon_voice_to_text = 2131435148;
    public static final int icon_voicephone_fill = 2131435149;
    public static final int icon_voip = 2131435150;
    public static final int icon_voip_bluetooth_fill = 2131435151;
    public static final int icon_voip_bluetooth_select_fill = 2131435152;
    public static final int icon_voipphone = 2131435153;
    public static final int icon_volume_up = 2131435154;
    public static final int icon_vote_fill = 2131435155;
    public static final int icon_vote_line = 2131435156;
    public static final int icon_wallet = 2131435157;
    public static final int icon_warn = 2131435158;
    public static final int icon_warn_fill = 2131435159;
    public static final int icon_warning = 2131435160;
    public static final int icon_watch = 2131435161;
    public static final int icon_watchpost = 2131435162;
    public static final int icon_watchpost_fill = 2131435163;
    public static final int icon_wd_addfollowing = 2131435164;
    public static final int icon_wd_allstrokes = 2131435165;
    public static final int icon_wd_areafollow = 2131435166;
    public static final int icon_wd_arrow = 2131435167;
    public static final int icon_wd_at = 2131435168;
    public static final int icon_wd_automaticlin = 2131435169;
    public static final int icon_wd_backgroundco = 2131435170;
    public static final int icon_wd_bold = 2131435171;
    public static final int icon_wd_bothsidesali = 2131435172;
    public static final int icon_wd_bottomalignm = 2131435173;
    public static final int icon_wd_bottomstroke = 2131435174;
    public static final int icon_wd_cellsetting = 2131435175;
    public static final int icon_wd_centeralignm = 2131435176;
    public static final int icon_wd_centerstroke = 2131435177;
    public static final int icon_wd_check_box = 2131435178;
    public static final int icon_wd_clearformat = 2131435179;
    public static final int icon_wd_close = 2131435180;
    public static final int icon_wd_decrease = 2131435181;
    public static final int icon_wd_decreaseinde = 2131435182;
    public static final int icon_wd_deleteallfol = 2131435183;
    public static final int icon_wd_deletecolumn = 2131435184;
    public static final int icon_wd_deleteline = 2131435185;
    public static final int icon_wd_expandkeyboa = 2131435186;
    public static final int icon_wd_face_line = 2131435187;
    public static final int icon_wd_finish = 2131435188;
    public static final int icon_wd_follow = 2131435189;
    public static final int icon_wd_font = 2131435190;
    public static final int icon_wd_fontcolor = 2131435191;
    public static final int icon_wd_fontsize = 2131435192;
    public static final int icon_wd_framecolor = 2131435193;
    public static final int icon_wd_framestyle = 2131435194;
    public static final int icon_wd_function = 2131435195;
    public static final int icon_wd_hidefollowin = 2131435196;
    public static final int icon_wd_increase = 2131435197;
    public static final int icon_wd_increaseinde = 2131435198;
    public static final int icon_wd_insertcell = 2131435199;
    public static final int icon_wd_insertcolumnleft = 2131435200;
    public static final int icon_wd_insertcolumnright = 2131435201;
    public static final int icon_wd_inserthorizo = 2131435202;
    public static final int icon_wd_insertlinebo = 2131435203;
    public static final int icon_wd_insertlineto = 2131435204;
    public static final int icon_wd_insertlink = 2131435205;
    public static final int icon_wd_insertpictur = 2131435206;
    public static final int icon_wd_insertsheet = 2131435207;
    public static final int icon_wd_italic = 2131435208;
    public static final int icon_wd_leftalignmen = 2131435209;
    public static final int icon_wd_leftarrow = 2131435210;
    public static final int icon_wd_leftstroke = 2131435211;
    public static final int icon_wd_mergecell = 2131435212;
    public static final int icon_wd_nonstroke = 2131435213;
    public static final int icon_wd_orderedlist = 2131435214;
    public static final int icon_wd_packupkeyboa = 2131435215;
    public static final int icon_wd_paragraph = 2131435216;
    public static final int icon_wd_redo = 2131435217;
    public static final int icon_wd_rightalignme = 2131435218;
    public static final int icon_wd_rightstroke = 2131435219;
    public static final int icon_wd_splitcell = 2131435220;
    public static final int icon_wd_strikethroug = 2131435221;
    public static final int icon_wd_strokearound = 2131435222;
    public static final int icon_wd_topalignment = 2131435223;
    public static final int icon_wd_topstroke = 2131435224;
    public static final int icon_wd_triangle = 2131435225;
    public static final int icon_wd_underline = 2131435226;
    public static final int icon_wd_undo = 2131435227;
    public static final int icon_wd_unorderedlis = 2131435228;
    public static final int icon_wd_verticalalig = 2131435229;
    public static final int icon_wd_viewdata = 2131435230;
    public static final int icon_wd_whitestroke = 2131435231;
    public static final int icon_wechat = 2131435232;
    public static final int icon_wechat_fill = 2131435233;
    public static final int icon_whatsapp_fill = 2131435234;
    public static final int icon_wifi_fill = 2131435235;
    public static final int icon_wififail_fill = 2131435236;
    public static final int icon_wifiwarning_fill = 2131435237;
    public static final int icon_window = 2131435238;
    public static final int icon_work = 2131435239;
    public static final int icon_work_fill = 2131435240;
    public static final int icon_workcontact = 2131435241;
    public static final int icon_workfile = 2131435242;
    public static final int icon_workfile_line = 2131435243;
    public static final int icon_workmore = 2131435244;
    public static final int icon_workphone = 2131435245;
    public static final int icon_workphone_fill = 2131435246;
    public static final int icon_workset = 2131435247;
    public static final int icon_workwifi = 2131435248;
    public static final int icon_writelog_fill = 2131435249;
    public static final int icon_yes_people_fill = 2131435250;
    public static final int icon_zero = 2131435251;
    public static final int icon_zip = 2131435252;
    public static final int icon_zoom = 2131435253;
    /**
     * The run from here to lst_msg_tip_burn_msg is mostly literals, with input_valid_password,
     * logout and logout_tips read from R.string.
     */
    public static final int im_chat_auto_to_text_exceed_duration = 2131429296;
    public static final int im_chat_workspace_title = 2131429297;
    public static final int im_conversation_gb_encryption_tips = 2131435257;
    public static final int im_custom_file_view_holder_tips = 2131435258;
    public static final int im_dolater_added_tip = 2131429298;
    public static final int im_dolater_switchoff_alert_message = 2131429299;
    public static final int im_dolater_switchoff_alert_title = 2131429300;
    public static final int im_encrypt_decrypt_error_prefix = 2131429301;
    public static final int im_encrypt_decrypt_error_suffix = 2131429302;
    public static final int im_encrypt_error = 2131429303;
    public static final int im_encrypt_message_forward_error = 2131429304;
    public static final int im_enterprise_redpackets = 2131429305;
    public static final int im_enterprise_redpackets_rewarded = 2131429306;
    public static final int im_is_encrypt_message = 2131429307;
    public static final int im_larger_image = 2131429308;
    public static final int im_member_at_all_off = 2131429309;
    public static final int im_member_at_all_on = 2131429310;
    public static final int im_normal_redpackets = 2131429311;
    public static final int im_pick_redpackets = 2131429312;
    public static final int im_quick_praise_sys_msg_tip = 2131429313;
    public static final int im_random_redpackets = 2131429314;
    public static final int im_redpackest_received_detail = 2131429315;
    public static final int im_redpackets_resend = 2131429316;
    public static final int im_redpackets_sent_to = 2131429317;
    public static final int im_redpackets_yuan = 2131429318;
    public static final int im_redpackets_yuan_per_one = 2131429319;
    public static final int im_remove_group_icon = 2131429320;
    public static final int im_reward_myself = 2131429321;
    public static final int im_setting_sendmail = 2131429322;
    public static final int im_setting_sendmail_chat = 2131429323;
    public static final int im_typing = 2131429324;
    public static final int im_update_group_icon = 2131429325;
    public static final int in_my_local_contact = 2131429326;
    public static final int innerOrg = 2131435260;
    public static final int input_account_or_phone_placeholder = 2131435261;
    public static final int input_account_placeholder = 2131435262;
    public static final int input_name = 2131435263;
    public static final int input_new_phone = 2131435264;
    public static final int input_new_psd_again_str = 2131435265;
    public static final int input_optional = 2131429327;
    public static final int input_password_again = 2131435266;
    public static final int input_password_placeholder = 2131435267;
    public static final int input_password_with_rule = 2131435268;
    public static final int input_smart_tip_error = 2131429328;
    public static final int input_smart_tip_send = 2131429329;
    public static final int input_sms_verify_code_str = 2131435269;
    /**
     * One of the few entries in this run read from R.string rather than given as a literal.
     */
    public static final int input_valid_password = R.string.input_valid_password;
    public static final int input_verify_code = 2131435271;
    public static final int install = 2131429330;
    public static final int install_new = 2131435272;
    public static final int ios_red_envelop_setting_title = 2131429331;
    public static final int is_group_files_enabled = 2131435273;
    public static final int is_group_robot_enabled = 2131435274;
    public static final int is_hide_cspace_message_operations = 2131435275;
    public static final int keep_scan_tips = 2131429332;
    public static final int load_error = 2131429333;
    public static final int load_error_retry = 2131429334;
    public static final int loading = 2131429335;
    public static final int local_package_exist = 2131435293;
    public static final int login = 2131435294;
    public static final int login_by_account = 2131435295;
    public static final int login_by_phone = 2131435296;
    public static final int login_empty_phone_number = 2131429336;
    public static final int login_host_daily = 2131435297;
    public static final int login_host_online = 2131435298;
    public static final int login_now = 2131435300;
    public static final int logout = R.string.logout;
    public static final int logout_tips = R.string.logout_tips;
    public static final int long_link_host_daily = 2131435303;
    public static final int long_link_host_online = 2131435304;
    public static final int lst_msg_tip_at = 2131429337;
    public static final int lst_msg_tip_burn_msg = 2131429338;
    /**
     * From here to the end of StringIds every value comes from R.string.
     */
    public static final int and_conversation_only_owner_strict_modify_tips = R.string.and_conversation_only_owner_strict_modify_tips;
    public static final int and_conversation_only_owner_strict_modify_tips_with_robots = R.string.and_conversation_only_owner_strict_modify_tips_with_robots;
    public static final int audio_in_focues = R.string.audio_in_focues;
    public static final int cancel = R.string.cancel;
    public static final int chat_action_bar_title_file = R.string.chat_action_bar_title_file;
    public static final int chat_copy_is_success = R.string.chat_copy_is_success;
    public static final int chat_details_content_title = R.string.chat_details_content_title;
    public static final int chat_forward_dialog_title = R.string.chat_forward_dialog_title;
    public static final int chat_menu_ding_forbidden = R.string.chat_menu_ding_forbidden;
    public static final int chat_menu_forward_forbidden = R.string.chat_menu_forward_forbidden;
    public static final int chat_menu_space_save_forbidden = R.string.chat_menu_space_save_forbidden;
    public static final int coming_soon = R.string.coming_soon;
    public static final int conversation_can_searchable_tips = R.string.conversation_can_searchable_tips;
    public static final int conversation_disband_ok = R.string.conversation_disband_ok;
    public static final int conversation_disband_tip = R.string.conversation_disband_tip;
    public static final int conversation_disband_warning = R.string.conversation_disband_warning;
    public static final int conversation_disbanding = R.string.conversation_disbanding;
    public static final int conversation_kickoff = R.string.conversation_kickoff;
    public static final int conversation_only_owner_modify_tips = R.string.conversation_only_owner_modify_tips;
    public static final int conversation_only_owner_modify_tips_with_robots = R.string.conversation_only_owner_modify_tips_with_robots;
    public static final int conversation_transmit_error = R.string.conversation_transmit_error;
    public static final int conversation_transmit_success = R.string.conversation_transmit_success;
    public static final int ding_create_pin_first_use_content = R.string.ding_create_pin_first_use_content;
    public static final int dt_accessibility_conversation_send = R.string.dt_accessibility_conversation_send;
    public static final int dt_accessibility_conversation_send_audio = R.string.dt_accessibility_conversation_send_audio;
    public static final int dt_accessibility_conversation_send_ding = R.string.dt_accessibility_conversation_send_ding;
    public static final int dt_accessibility_conversation_send_file = R.string.dt_accessibility_conversation_send_file;
    public static final int dt_accessibility_conversation_send_image = R.string.dt_accessibility_conversation_send_image;
    public static final int dt_accessibility_conversation_send_link = R.string.dt_accessibility_conversation_send_link;
    public static final int dt_accessibility_conversation_send_video = R.string.dt_accessibility_conversation_send_video;
    public static final int dt_accessibility_message_type_video = R.string.dt_accessibility_message_type_video;
    public static final int dt_bomb_from_user_tips_alone = R.string.dt_bomb_from_user_tips_alone;
    public static final int dt_channel_added_channel = R.string.dt_channel_added_channel;
    public static final int dt_channel_belong_org_channel = R.string.dt_channel_belong_org_channel;
    public static final int dt_channel_belong_org_channel_description = R.string.dt_channel_belong_org_channel_description;
    public static final int dt_channel_case_channel = R.string.dt_channel_case_channel;
    public static final int dt_channel_list_title = R.string.dt_channel_list_title;
    public static final int dt_chat_group_app_off_tips = R.string.dt_chat_group_app_off_tips;
    public static final int dt_chat_group_app_on_tips = R.string.dt_chat_group_app_on_tips;
    public static final int dt_common_group_enterprise_count = R.string.dt_common_group_enterprise_count;
    public static final int dt_common_i_know = R.string.dt_common_i_know;
    public static final int dt_common_set_not_now = R.string.dt_common_set_not_now;
    public static final int dt_conversation_group_setting_mini_app_title = R.string.dt_conversation_group_setting_mini_app_title;
    public static final int dt_conversation_manager_setting_title = R.string.dt_conversation_manager_setting_title;
    public static final int dt_conversation_only_owner_admin_modify = R.string.dt_conversation_only_owner_admin_modify;
    public static final int dt_conversation_setting_app_sports = R.string.dt_conversation_setting_app_sports;
    public static final int dt_conversation_setting_group_desc_null_content = R.string.dt_conversation_setting_group_desc_null_content;
    public static final int dt_cspace_decrypt_before_forward_tip = R.string.dt_cspace_decrypt_before_forward_tip;
    public static final int dt_cspace_file_sync_confirm_dialog_content = R.string.dt_cspace_file_sync_confirm_dialog_content;
    public static final int dt_cspace_file_sync_confirm_dialog_title = R.string.dt_cspace_file_sync_confirm_dialog_title;
    public static final int dt_cspace_no_action_tips_in_readonly_group = R.string.dt_cspace_no_action_tips_in_readonly_group;
    public static final int dt_cspace_no_forward_action_tip_in_read_only_group = R.string.dt_cspace_no_forward_action_tip_in_read_only_group;
    public static final int dt_cspace_send_folder_success = R.string.dt_cspace_send_folder_success;
    public static final int dt_ding_forward_note_desc_in_chat_message = R.string.dt_ding_forward_note_desc_in_chat_message;
    public static final int dt_ding_forward_note_in_chat_message_mediaId = R.string.dt_ding_forward_note_in_chat_message_mediaId;
    public static final int dt_ding_forward_note_title_in_chat_message = R.string.dt_ding_forward_note_title_in_chat_message;
    public static final int dt_ding_guide_popview_title = R.string.dt_ding_guide_popview_title;
    public static final int dt_ding_ignore_and_send = R.string.dt_ding_ignore_and_send;
    public static final int dt_ding_minute_AT = R.string.dt_ding_minute_AT;
    public static final int dt_ding_peg_success = R.string.dt_ding_peg_success;
    public static final int dt_ding_remind_already = R.string.dt_ding_remind_already;
    public static final int dt_ding_second_AT = R.string.dt_ding_second_AT;
    public static final int dt_ding_to_see_see = R.string.dt_ding_to_see_see;
    public static final int dt_ding_user_and_count_at_at = R.string.dt_ding_user_and_count_at_at;
    public static final int dt_dingtalk_for_red_packet_bomb = R.string.dt_dingtalk_for_red_packet_bomb;
    public static final int dt_do_later_feature_open_immediately = R.string.dt_do_later_feature_open_immediately;
    public static final int dt_emotion_add_fail_exceedlimiterror = R.string.dt_emotion_add_fail_exceedlimiterror;
    public static final int dt_group_chat_disable_private_chat_desc = R.string.dt_group_chat_disable_private_chat_desc;
    public static final int dt_group_searchable_first_content = R.string.dt_group_searchable_first_content;
    public static final int dt_group_searchable_first_title = R.string.dt_group_searchable_first_title;
    public static final int dt_im_chat_campus_resume_card_desired_job = R.string.dt_im_chat_campus_resume_card_desired_job;
    public static final int dt_im_conversation_owner_admin_at_all_desc = R.string.dt_im_conversation_owner_admin_at_all_desc;
    public static final int dt_im_conversation_owner_admin_at_all_title = R.string.dt_im_conversation_owner_admin_at_all_title;
    public static final int dt_im_conversation_owner_disable_add_friend_desc = R.string.dt_im_conversation_owner_disable_add_friend_desc;
    public static final int dt_im_conversation_sync_file_cspace_des_org_name_default = R.string.dt_im_conversation_sync_file_cspace_des_org_name_default;
    public static final int dt_im_conversation_sync_file_cspace_des_v1 = R.string.dt_im_conversation_sync_file_cspace_des_v1;
    public static final int dt_im_create_ding_success_hud_title = R.string.dt_im_create_ding_success_hud_title;
    public static final int dt_im_crypto_blocked_tip = R.string.dt_im_crypto_blocked_tip;
    public static final int dt_im_emotion_favorite_success = R.string.dt_im_emotion_favorite_success;
    public static final int dt_im_forward_encrypt_file_msg = R.string.dt_im_forward_encrypt_file_msg;
    public static final int dt_im_forward_encrypt_file_no = R.string.dt_im_forward_encrypt_file_no;
    public static final int dt_im_forward_encrypt_file_yes = R.string.dt_im_forward_encrypt_file_yes;
    public static final int dt_im_group_members_sort_default = R.string.dt_im_group_members_sort_default;
    public static final int dt_im_group_members_sort_org = R.string.dt_im_group_members_sort_org;
    public static final int dt_im_group_sound_default_option_title = R.string.dt_im_group_sound_default_option_title;
    public static final int dt_im_ios_batch_save_media_tips = R.string.dt_im_ios_batch_save_media_tips;
    public static final int dt_save_failed = R.string.dt_save_failed;
    public static final int dt_translation_same_language_tip = R.string.dt_translation_same_language_tip;
    public static final int guide_text_i_know_that = R.string.guide_text_i_know_that;
    public static final int icon_explore = R.string.icon_explore;
    public static final int icon_file = R.string.icon_file;
    public static final int icon_filesafe = R.string.icon_filesafe;
    public static final int icon_filter = R.string.icon_filter;
    public static final int icon_project = R.string.icon_project;
    public static final int js_api_response_get_location_error = R.string.js_api_response_get_location_error;
    public static final int js_api_response_network_error = R.string.js_api_response_network_error;
    public static final int js_api_response_params_invalid = R.string.js_api_response_params_invalid;
    public static final int js_api_response_unknown_error = R.string.js_api_response_unknown_error;
    public static final int js_api_response_user_cancel = R.string.js_api_response_user_cancel;
    public static final int lst_msg_tip_ding = R.string.lst_msg_tip_ding;
    public static final int lst_msg_tip_file = R.string.lst_msg_tip_file;
    public static final int lst_msg_tip_pic = R.string.lst_msg_tip_pic;
    public static final int lst_msg_tip_video = R.string.lst_msg_tip_video;
    public static final int lst_msg_tip_voice = R.string.lst_msg_tip_voice;
    public static final int meaasge_voice_remaining_seconds = R.string.meaasge_voice_remaining_seconds;
    public static final int message_more_forward = R.string.message_more_forward;
    public static final int message_more_forward_failure = R.string.message_more_forward_failure;
    public static final int message_more_to_task = R.string.message_more_to_task;
    public static final int message_translate_score = R.string.message_translate_score;
    public static final int message_voice_release_cancle = R.string.message_voice_release_cancle;
    public static final int message_voice_short = R.string.message_voice_short;
    public static final int messgae_voice_fullscreen_releaseandslide = R.string.messgae_voice_fullscreen_releaseandslide;
    public static final int msg_forward_success = R.string.msg_forward_success;
    public static final int network_error = R.string.network_error;
    public static final int not_support_oa = R.string.not_support_oa;
    public static final int ok = R.string.ok;
    public static final int private_conversation_can_searchable_tips = R.string.private_conversation_can_searchable_tips;
    public static final int record_access_denied = R.string.record_access_denied;
    public static final int sdcard_unavailable = R.string.sdcard_unavailable;
    public static final int space_send_fail = R.string.space_send_fail;
    public static final int space_send_success = R.string.space_send_success;
    public static final int sure = R.string.sure;
    public static final int tip = R.string.tip;
    /**
     * The string holder below also has unknown_error, read from the same R.string.unknown_error,
     * so both fields hold the same value.
     */
    public static final int unknown_error = R.string.unknown_error;
    public static final int voice_translate_loading_error = R.string.voice_translate_loading_error;
    public static final int voice_translate_loading_tip = R.string.voice_translate_loading_tip;
  }

    /**
     * Color resource ids. Most are literals; the two color_ fields at the top are blank finals set
     * in the static block at the end of the class.
     */
    public static final class Color2 {
        /**
         * A blank final assigned in the static initializer, so it is not a compile-time constant:
         * other classes read it at run time instead of inlining it, and it cannot be a switch case
         * label.
         */
        public static final int color_989b9d;
        public static final int color_3296FA;

        public static final int taurusColor4D1F1F1F = 2131821558;
        public static final int taurusColor661F1F1F = 2131821559;
        public static final int taurusColorA61F1F1F = 2131821560;
        public static final int taurusColorADDEFF = 2131821561;
        public static final int taurusColorF54A3B = 2131821573;
        public static final int taurusColorF55545 = 2131821574;
        public static final int taurusColorF5F5F5 = 2131821575;
        public static final int taurusColorFF7C00 = 2131821576;
        public static final int taurusColorFF9F00 = 2131821577;
        public static final int taurusColorFFCC0C = 2131821578;
        public static final int taurusColorFFCDC2 = 2131821579;
        public static final int taurusColorFFFFFF = 2131821580;
        public static final int taurusColorHalfTransparent = 2131821586;
        public static final int taurusColorTransparent = 2131821598;
        public static final int taurusTextColorHighlight = 2131821602;
        public static final int taurusTextColorHint = 2131821603;
        public static final int taurusTextColorPrimary = 2131821605;
        public static final int taurusTextColorSecondary = 2131821606;
        public static final int textColorHighlight = 2131821610;
        public static final int textColorHint = 2131821611;
        public static final int textColorPrimary = 2131821612;
        public static final int textColorPrimaryInverse = 2131821613;
        public static final int textColorSecondary = 2131821614;
        public static final int text_color_conf_green = 2131821618;
        public static final int text_color_dark = 2131821619;
        public static final int text_color_ding_dark = 2131821622;
        public static final int text_color_f2f_num = 2131821623;
        public static final int text_color_link_content = 2131821628;
        public static final int text_color_tab = 2131821631;
        public static final int text_color_white_alpha_40 = 2131821634;
        public static final int text_color_white_alpha_60 = 2131821635;
        public static final int text_color_white_alpha_80 = 2131821636;
        public static final int text_color_white_aphla = 2131821637;
        public static final int text_enterprise_color = 2131821638;
        public static final int text_select_bg_dark = 2131821639;

        public static final int third_msg_action_divider = 2131821640;
        public static final int title_color = 2131821641;
        public static final int tooltip_background_dark = 2131821647;
        public static final int tooltip_background_light = 2131821648;

        public static final int tp_edit_area = 2131821649;
        public static final int tp_edit_font_black = 2131821650;
        public static final int tp_edit_font_blue = 2131821651;
        public static final int tp_edit_font_gray = 2131821652;
        public static final int tp_edit_font_green = 2131821653;
        public static final int tp_edit_font_pink = 2131821654;
        public static final int tp_edit_font_red = 2131821655;
        public static final int tp_edit_font_white = 2131821656;
        public static final int tp_share_edit_tip_color = 2131821657;
        public static final int trans_write = 2131821658;
        public static final int translate_fail_icon_color = 2131821659;
        public static final int translate_fail_text_color = 2131821660;
        public static final int translate_switch_line = 2131821661;
        public static final int translate_switch_text_color = 2131821662;
        public static final int transparent = 2131821663;
        public static final int transparent_gray = 2131821664;

        public static final int ui_common_action_icon_color = 2131821665;
        public static final int ui_common_action_icon_disable_color = 2131821666;
        public static final int ui_common_action_icon_press_color = 2131821667;
        public static final int ui_common_alert_bg_color = 2131821668;
        public static final int ui_common_alert_bg_color_alpha_12 = 2131821669;
        public static final int ui_common_alert_bg_color_alpha_28 = 2131821670;
        public static final int ui_common_alert_bg_color_dark_overlay_10 = 2131821671;
        public static final int ui_common_alert_button_bg_color = 2131821672;
        public static final int ui_common_alert_button_disabled_bg_color = 2131821673;
        public static final int ui_common_alert_button_disabled_text_color = 2131821674;
        public static final int ui_common_alert_button_pressed_bg_color = 2131821675;
        public static final int ui_common_alert_button_pressed_text_color = 2131821676;
        public static final int ui_common_alert_button_text_color = 2131821677;
        public static final int ui_common_alert_button_text_fg = 2131822049;
        public static final int ui_common_alert_icon_bg = 2131822050;
        public static final int ui_common_alert_icon_bg_color = 2131821678;
        public static final int ui_common_alert_icon_disabled_bg_color = 2131821679;
        public static final int ui_common_alert_icon_pressed_bg_color = 2131821680;
        public static final int ui_common_alert_low_text_color = 2131821681;
        public static final int ui_common_alert_text_color = 2131821682;
        public static final int ui_common_alert_text_disabled_color = 2131821683;
        public static final int ui_common_alert_text_pressed_color = 2131821684;
        public static final int ui_common_bg_color = 2131821685;
        public static final int ui_common_bg_z1_color = 2131821686;
        public static final int ui_common_black1_color = 2131821687;
        public static final int ui_common_black2_color = 2131821688;
        public static final int ui_common_black3_color = 2131821689;
        public static final int ui_common_blue1_color = 2131821690;
        public static final int ui_common_blue2_color = 2131821691;
        public static final int ui_common_blue3_color = 2131821692;
        public static final int ui_common_button_border_color = 2131821693;
        public static final int ui_common_button_white_border_color = 2131821694;
        public static final int ui_common_cell_bg_color = 2131821695;
        public static final int ui_common_cell_pressed_bg_color = 2131821696;
        public static final int ui_common_cell_ripple_bg_color = 2131821697;
        public static final int ui_common_content_bg_color = 2131821698;
        public static final int ui_common_content_bg_color_alpha_40 = 2131821699;
        public static final int ui_common_content_bg_color_dark_overlay_20 = 2131821700;
        public static final int ui_common_content_fg_color = 2131821701;
        public static final int ui_common_content_fg_color_alpha_12 = 2131821702;
        public static final int ui_common_content_fg_color_alpha_24 = 2131821703;
        public static final int ui_common_content_fg_color_alpha_28 = 2131821704;
        public static final int ui_common_content_fg_color_alpha_4 = 2131821705;
        public static final int ui_common_content_fg_color_alpha_40 = 2131821706;
        public static final int ui_common_content_fg_color_alpha_56 = 2131821707;
        public static final int ui_common_content_fg_color_alpha_64 = 2131821708;
        public static final int ui_common_content_fg_color_alpha_72 = 2131821709;
        public static final int ui_common_content_fg_color_alpha_8 = 2131821710;
        public static final int ui_common_content_fg_color_alpha_88 = 2131821711;
        public static final int ui_common_dark_overlay_20 = 2131821712;
        public static final int ui_common_fg_color = 2131821713;
        public static final int ui_common_fg_press_color = 2131821714;
        public static final int ui_common_fg_z1_color = 2131821715;
        public static final int ui_common_form_bg_color = 2131821716;
        public static final int ui_common_form_disabled_bg_color = 2131821717;
        public static final int ui_common_form_pressed_bg_color = 2131821718;
        public static final int ui_common_gray1_color = 2131821719;
        public static final int ui_common_gray2_color = 2131821720;
        public static final int ui_common_gray3_color = 2131821721;
        public static final int ui_common_gray4_color = 2131821722;
        public static final int ui_common_gray5_color = 2131821723;
        public static final int ui_common_gray6_color = 2131821724;
        public static final int ui_common_green1_color = 2131821725;
        public static final int ui_common_green2_color = 2131821726;
        public static final int ui_common_green3_color = 2131821727;
        public static final int ui_common_green_icon_bg_color = 2131821728;
        public static final int ui_common_green_icon_disabled_bg_color = 2131821729;
        public static final int ui_common_green_icon_pressed_bg_color = 2131821730;
        public static final int ui_common_input_bg_color = 2131821731;
        public static final int ui_common_inverse_content_fg_color = 2131821732;
        public static final int ui_common_inverse_content_fg_color_alpha_12 = 2131821733;
        public static final int ui_common_inverse_content_fg_color_alpha_28 = 2131821734;
        public static final int ui_common_inverse_content_fg_color_alpha_40 = 2131821735;
        public static final int ui_common_inverse_content_fg_color_alpha_56 = 2131821736;
        public static final int ui_common_inverse_content_fg_color_alpha_72 = 2131821737;
        public static final int ui_common_level1_base_color = 2131821738;
        public static final int ui_common_level1_button_bg_color = 2131821739;
        public static final int ui_common_level1_button_disabled_bg_color = 2131821740;
        public static final int ui_common_level1_button_disabled_text_color = 2131821741;
        public static final int ui_common_level1_button_pressed_bg_color = 2131821742;
        public static final int ui_common_level1_button_pressed_text_color = 2131821743;
        public static final int ui_common_level1_button_text_color = 2131821744;
        public static final int ui_common_level1_contrary_color = 2131821745;
        public static final int ui_common_level1_icon_bg_color = 2131821746;
        public static final int ui_common_level1_icon_disabled_bg_color = 2131821747;
        public static final int ui_common_level1_icon_pressed_bg_color = 2131821748;
        public static final int ui_common_level1_line_bg_color = 2131821749;
        public static final int ui_common_level1_plus_icon_bg_color = 2131821750;
        public static final int ui_common_level1_special_text_color = 2131821751;
        public static final int ui_common_level1_text_color = 2131821752;
        public static final int ui_common_level1_white_special_text_color = 2131821753;
        public static final int ui_common_level1_white_text_color = 2131821754;
        public static final int ui_common_level2_base_color = 2131821755;
        public static final int ui_common_level2_button_bg_color = 2131821756;
        public static final int ui_common_level2_button_disabled_bg_color = 2131821757;
        public static final int ui_common_level2_button_disabled_text_color = 2131821758;
        public static final int ui_common_level2_button_pressed_bg_color = 2131821759;
        public static final int ui_common_level2_button_pressed_text_color = 2131821760;
        public static final int ui_common_level2_button_text_color = 2131821761;
        public static final int ui_common_level2_contrary_color = 2131821762;
        public static final int ui_common_level2_icon_bg_color = 2131821763;
        public static final int ui_common_level2_line_bg_color = 2131821764;
        public static final int ui_common_level2_text_color = 2131821765;
        public static final int ui_common_level2_white_text_color = 2131821766;
        public static final int ui_common_level3_base_color = 2131821767;
        public static final int ui_common_level3_button_bg_color = 2131821768;
        public static final int ui_common_level3_button_disabled_bg_color = 2131821769;
        public static final int ui_common_level3_button_disabled_text_color = 2131821770;
        public static final int ui_common_level3_button_pressed_bg_color = 2131821771;
        public static final int ui_common_level3_button_pressed_text_color = 2131821772;
        public static final int ui_common_level3_button_text_color = 2131821773;
        public static final int ui_common_level3_button_text_fg = 2131822058;
        public static final int ui_common_level3_contrary_color = 2131821774;
        public static final int ui_common_level3_text_color = 2131821775;
        public static final int ui_common_level3_white_text_color = 2131821776;
        public static final int ui_common_level4_base_color = 2131821777;
        public static final int ui_common_level4_button_bg_color = 2131821778;
        public static final int ui_common_level4_button_disabled_bg_color = 2131821779;
        public static final int ui_common_level4_button_disabled_stroke_color = 2131821780;
        public static final int ui_common_level4_button_disabled_text_color = 2131821781;
        public static final int ui_common_level4_button_pressed_bg_color = 2131821782;
        public static final int ui_common_level4_button_pressed_stroke_color = 2131821783;
        public static final int ui_common_level4_button_pressed_text_color = 2131821784;
        public static final int ui_common_level4_button_stroke_color = 2131821785;
        public static final int ui_common_level4_button_text_color = 2131821786;
        public static final int ui_common_level4_contrary_color = 2131821787;
        public static final int ui_common_level4_text_color = 2131821788;
        public static final int ui_common_level5_base_color = 2131821789;
        public static final int ui_common_level5_contrary_color = 2131821790;
        public static final int ui_common_level6_base_color = 2131821791;
        public static final int ui_common_level6_contrary_color = 2131821792;
        public static final int ui_common_level7_base_color = 2131821793;
        public static final int ui_common_level7_contrary_color = 2131821794;
        public static final int ui_common_level8_base_color = 2131821795;
        public static final int ui_common_line_hard_color = 2131821796;
        public static final int ui_common_line_light_color = 2131821797;
        public static final int ui_common_link_bg_color = 2131821798;
        public static final int ui_common_link_bg_color_alpha_12 = 2131821799;
        public static final int ui_common_link_bg_color_alpha_28 = 2131821800;
        public static final int ui_common_link_color = 2131821801;
        public static final int ui_common_link_press_color = 2131821802;
        public static final int ui_common_link_text_color = 2131821803;
        public static final int ui_common_link_text_disabled_color = 2131821804;
        public static final int ui_common_link_text_pressed_color = 2131821805;
        public static final int ui_common_orange1_color = 2131821806;
        public static final int ui_common_orange2_color = 2131821807;
        public static final int ui_common_orange3_color = 2131821808;
        public static final int ui_common_orange_icon_bg_color = 2131821809;
        public static final int ui_common_orange_icon_disabled_bg_color = 2131821810;
        public static final int ui_common_orange_icon_pressed_bg_color = 2131821811;
        public static final int ui_common_page_bg_color = 2131821812;
        public static final int ui_common_purple1_color = 2131821813;
        public static final int ui_common_red1_color = 2131821814;
        public static final int ui_common_red2_color = 2131821815;
        public static final int ui_common_red3_color = 2131821816;
        public static final int ui_common_safe_bg_color = 2131821817;
        public static final int ui_common_safe_bg_color_alpha_12 = 2131821818;
        public static final int ui_common_safe_bg_color_alpha_28 = 2131821819;
        public static final int ui_common_search_bg_color = 2131821820;
        public static final int ui_common_search_pressed_bg_color = 2131821821;
        public static final int ui_common_tab_bar_active_fg_color = 2131821822;
        public static final int ui_common_tab_bar_inactive_fg_color = 2131821823;
        public static final int ui_common_tab_bar_level2_inactive_bg_color = 2131821824;
        public static final int ui_common_tab_icon_color = 2131821825;
        public static final int ui_common_text_color = 2131821826;
        public static final int ui_common_text_content_text_color = 2131821827;
        public static final int ui_common_text_disabled_color = 2131821828;
        public static final int ui_common_text_edit_adjustable_hint_text_color = 2131821829;
        public static final int ui_common_text_edit_fixed_hint_text_color = 2131821830;
        public static final int ui_common_theme_bg_color = 2131821831;
        public static final int ui_common_theme_bg_color_alpha_12 = 2131821832;
        public static final int ui_common_theme_bg_color_alpha_20 = 2131821833;
        public static final int ui_common_theme_bg_color_alpha_24 = 2131821834;
        public static final int ui_common_theme_bg_color_alpha_28 = 2131821835;
        public static final int ui_common_theme_bg_color_alpha_40 = 2131821836;
        public static final int ui_common_theme_bg_color_dark_overlay_10 = 2131821837;
        public static final int ui_common_theme_bg_disabled_color = 2131821838;
        public static final int ui_common_theme_bg_pressed_color = 2131821839;
        public static final int ui_common_theme_icon_bg_color = 2131821840;
        public static final int ui_common_theme_icon_disabled_bg_color = 2131821841;
        public static final int ui_common_theme_icon_pressed_bg_color = 2131821842;
        public static final int ui_common_theme_text_color = 2131821843;
        public static final int ui_common_theme_text_disabled_color = 2131821844;
        public static final int ui_common_theme_text_pressed_color = 2131821845;
        public static final int ui_common_transparent_cell_bg_color = 2131821846;
        public static final int ui_common_transparent_cell_pressed_bg_color = 2131821847;
        public static final int ui_common_transparent_cell_ripple_bg_color = 2131821848;
        public static final int ui_common_uninput_text_color = 2131821849;
        public static final int ui_common_util_alert_bg_color = 2131821850;
        public static final int ui_common_util_image_button_delete_color = 2131821851;
        public static final int ui_common_warming_bg_color = 2131821852;
        public static final int ui_common_warming_bg_color_alpha_12 = 2131821853;
        public static final int ui_common_warming_bg_color_alpha_28 = 2131821854;
        public static final int ui_common_warming_text_color = 2131821855;
        public static final int ui_common_warming_text_disabled_color = 2131821856;
        public static final int ui_common_warming_text_pressed_color = 2131821857;
        public static final int ui_common_white1_color = 2131821858;
        public static final int ui_common_white2_color = 2131821859;
        public static final int ui_common_white3_color = 2131821860;
        public static final int ui_common_white_icon_bg_color = 2131821861;
        public static final int ui_common_white_icon_disabled_bg_color = 2131821862;
        public static final int ui_common_white_icon_pressed_bg_color = 2131821863;
        public static final int ui_common_white_text_disabled_color = 2131821864;
        public static final int ui_common_white_uninput_text_color = 2131821865;
        public static final int ui_common_window_bg_color = 2131821866;
        public static final int ui_common_yellow1_color = 2131821867;
        public static final int uidic_global_background_color = 2131821868;
        public static final int uidic_global_color_10_1 = 2131821869;
        public static final int uidic_global_color_10_2 = 2131821870;
        public static final int uidic_global_color_10_3 = 2131821871;
        public static final int uidic_global_color_6_1 = 2131821872;
        public static final int uidic_global_color_6_2 = 2131821873;
        public static final int uidic_global_color_6_3 = 2131821874;
        public static final int uidic_global_color_6_5 = 2131821875;
        public static final int uidic_global_color_6_6 = 2131821876;
        public static final int uidic_global_color_6_7 = 2131821877;
        public static final int uidic_global_color_6_9 = 2131821878;
        public static final int uidic_global_color_7_5 = 2131821879;
        public static final int uidic_global_color_7_6 = 2131821880;
        public static final int uidic_global_color_7_8 = 2131821881;
        public static final int uidic_global_color_8_2 = 2131821882;
        public static final int uidic_global_color_8_3 = 2131821883;
        public static final int uidic_global_color_8_5 = 2131821884;
        public static final int uidic_global_color_8_7 = 2131821885;
        public static final int uidic_global_color_9_1 = 2131821886;
        public static final int uidic_global_color_9_7 = 2131821887;
        public static final int uidic_global_color_c1 = 2131821888;
        public static final int uidic_global_color_c11_1 = 2131821889;
        public static final int uidic_global_color_c11_10 = 2131821890;
        public static final int uidic_global_color_c11_11 = 2131821891;
        public static final int uidic_global_color_c11_14 = 2131821892;
        public static final int uidic_global_color_c11_16 = 2131821893;
        public static final int uidic_global_color_c11_17 = 2131821894;
        public static final int uidic_global_color_c11_2 = 2131821895;
        public static final int uidic_global_color_c11_25 = 2131821896;
        public static final int uidic_global_color_c11_3 = 2131821897;
        public static final int uidic_global_color_c11_4 = 2131821898;
        public static final int uidic_global_color_c11_5 = 2131821899;
        public static final int uidic_global_color_c11_6 = 2131821900;
        public static final int uidic_global_color_c11_7 = 2131821901;
        public static final int uidic_global_color_c11_8 = 2131821902;
        public static final int uidic_global_color_c11_9 = 2131821903;
        public static final int uidic_global_color_c2 = 2131821904;
        public static final int uidic_global_color_c3 = 2131821905;
        public static final int uidic_global_color_c4 = 2131821906;
        public static final int uidic_global_color_c5 = 2131821907;
        public static final int uidic_global_color_c6_5_unable = 2131821908;
        public static final int uidic_global_color_cmyk = 2131821909;
        public static final int uidic_global_color_transparent = 2131821910;
        public static final int uik_A_orange = 2131821911;
        public static final int uik_choice_divider = 2131821912;
        public static final int uik_dialog_bg = 2131821913;
        public static final int uik_text_color = 2131821914;
        public static final int unread_tv_color = 2131821915;
        public static final int update_content = 2131821916;
        public static final int update_progress_bg = 2131821917;
        public static final int update_progress_fg = 2131821918;
        public static final int user_bottom_bg = 2131821919;
        public static final int user_new_text_color = 2131821920;
        public static final int wave_color = 2131821921;
        public static final int waveform_selected_left = 2131821922;
        public static final int waveform_selected_right = 2131821923;
        public static final int waveform_unselected_left = 2131821924;
        public static final int waveform_unselected_right = 2131821925;
        public static final int white = 2131821926;
        public static final int white_alpha_30 = 2131821927;
        public static final int windowBackground = 2131821928;
        public static final int window_background = 2131821929;
        /**
         * text_color_ names from here, such as text_color_green or text_color_black, also appear
         * in ColorIds, where they are read from R.color instead of given as literals.
         */
        public static final int text_color_green = 2131821625;
        public static final int text_color_blue = 2131821616;
        public static final int text_color_red = 2131821630;
        public static final int text_color_link_tip = 2131821629;
        public static final int ui_common_alert_text_fg = 2131822051;
        public static final int topic_emotion_pagerstrip_text_fg = 2131822048;

        public static final int ui_common_level1_icon_bg = 2131822053;
        public static final int ui_common_level2_icon_bg = 2131822056;
        public static final int text_color_white = 2131821633;
        public static final int text_color_dark_gray = 2131821620;
        public static final int text_color_bread_gray = 2131821617;
        public static final int ui_common_level1_button_text_fg = 2131822052;
        public static final int text_color_black = 2131821615;
        public static final int ui_common_level2_button_text_fg = 2131822055;
        public static final int ui_common_tab_bar_fg = 2131822062;
        public static final int ui_common_level3_text_color_fg = 2131822059;
        public static final int text_color_gray = 2131821624;
        public static final int text_color_hint = 2131821626;
        public static final int text_color_deep_blue = 2131821621;
        public static final int ui_common_level1_text_color_fg = 2131822054;
        public static final int ui_common_level2_text_color_fg = 2131822057;
        public static final int text_color_light_gray = 2131821627;
        public static final int ui_common_level4_button_text_fg = 2131822060;
        public static final int ui_common_theme_text_fg = 2131822067;
        public static final int text_color_tips = 2131821632;
        public static final int ui_common_theme_icon_bg = 2131822063;
        public static final int ui_common_theme_no_pressed_icon_bg = 2131822065;
        public static final int white_webview_title_selector = 2131822071;
        public static final int ui_common_theme_icon_bg_v2 = 2131822064;
        public static final int ui_common_warming_text_fg = 2131822068;
        public static final int ui_common_white_icon_bg = 2131822069;
        public static final int ui_common_white_no_pressed_icon_bg = 2131822070;
        public static final int ui_common_theme_no_pressed_icon_bg_v2 = 2131822066;
        public static final int ui_common_link_text_fg = 2131822061;

        static {
            // Runs once when Color2 is initialized, before any of its static fields can be read;
            // these are the only assignments of the two blank finals.
            color_3296FA = 2131820913;
            color_989b9d = 2131820926;
        }
    }

    /**
     * Color ids read from R.color; several share names with literal entries in Color2.
     */
    public static final class ColorIds {
        public static final int border = R.color.border;
        public static final int card_from_color = R.color.card_from_color;
        public static final int chat_bg_color = R.color.chat_bg_color;
        public static final int color_alpha_bg = R.color.color_alpha_bg;
        public static final int color_index_selected = R.color.color_index_selected;
        public static final int markdown_default_img_color = R.color.markdown_default_img_color;
        public static final int pure_white = R.color.pure_white;
        public static final int text_color_black = R.color.text_color_black;
        public static final int text_color_blue = R.color.text_color_blue;
        public static final int text_color_gray = R.color.text_color_gray;
        public static final int text_color_white = R.color.text_color_white;
        public static final int ui_common_level1_icon_bg_color = R.color.ui_common_level1_icon_bg_color;
        public static final int ui_common_level1_text_color = R.color.ui_common_level1_text_color;
        public static final int ui_common_text_disabled_color = R.color.ui_common_text_disabled_color;
        public static final int ui_common_theme_bg_color = R.color.ui_common_theme_bg_color;
        public static final int waveform_selected_left = R.color.waveform_selected_left;
    }

    /**
     * Dimension ids, all read from R.dimen.
     */
    public static final class DimenRes {
        public static final int chat_item_max_width = R.dimen.chat_item_max_width;
        public static final int chat_item_video_height = R.dimen.chat_item_video_height;
        public static final int chat_item_video_width = R.dimen.chat_item_video_width;
        public static final int chatting_item_select_width = R.dimen.chatting_item_select_width;
        public static final int gif_tip_height = R.dimen.gif_tip_height;
        public static final int gif_tip_margin_bottom = R.dimen.gif_tip_margin_bottom;
        public static final int gif_tip_margin_left = R.dimen.gif_tip_margin_left;
        public static final int gif_tip_margin_right = R.dimen.gif_tip_margin_right;
        public static final int gif_tip_margin_top = R.dimen.gif_tip_margin_top;
        public static final int gif_tip_width = R.dimen.gif_tip_width;
        public static final int im_chat_card_bg_radius = R.dimen.im_chat_card_bg_radius;
        public static final int im_chat_pic_corner_radius = R.dimen.im_chat_pic_corner_radius;
        public static final int im_md_inner_img_diff = R.dimen.im_md_inner_img_diff;
        public static final int menu_input_menu_width = R.dimen.menu_input_menu_width;
        public static final int message_more_menu_point_margin = R.dimen.message_more_menu_point_margin;
    }

    /**
     * Drawable ids, all read from R.drawable.
     */
    public static final class DrawableIds {
        public static final int chat_safe_model_title = R.drawable.chat_safe_model_title;
        public static final int chatting_default_image = R.drawable.chatting_default_image;
        public static final int checkbox_pressed = R.drawable.checkbox_pressed;
        public static final int d1 = R.drawable.d1;
        public static final int ding_peg_guide_icon = R.drawable.ding_peg_guide_icon;
        public static final int enterprise_red_packets_avatar_bg = R.drawable.enterprise_red_packets_avatar_bg;
        public static final int enterprise_red_packets_default_avatar = R.drawable.enterprise_red_packets_default_avatar;
        public static final int im_announce_ding_from_bg_right_normal = R.drawable.im_announce_ding_from_bg_right_normal;
        public static final int im_announce_ding_from_bg_right_pressed = R.drawable.im_announce_ding_from_bg_right_pressed;
        public static final int im_announce_ding_to_bg_left_normal = R.drawable.im_announce_ding_to_bg_left_normal;
        public static final int im_announce_ding_to_bg_left_pressed = R.drawable.im_announce_ding_to_bg_left_pressed;
        public static final int im_bottom_dot_blue = R.drawable.im_bottom_dot_blue;
        public static final int im_chat_arrow_left = R.drawable.im_chat_arrow_left;
        public static final int im_chat_file_preview_overlay = R.drawable.im_chat_file_preview_overlay;
        public static final int im_chat_image_bg = R.drawable.im_chat_image_bg;
        public static final int im_chat_video_arrow_left = R.drawable.im_chat_video_arrow_left;
        public static final int im_chat_video_bg = R.drawable.im_chat_video_bg;
        public static final int im_chatfrom_bg_normal = R.drawable.im_chatfrom_bg_normal;
        public static final int im_chatfrom_bg_pressed = R.drawable.im_chatfrom_bg_pressed;
        public static final int im_chatto_bg_normal = R.drawable.im_chatto_bg_normal;
        public static final int menu_input_menu_button_bg = R.drawable.menu_input_menu_button_bg;
        public static final int message_more_icon_forward = R.drawable.message_more_icon_forward;
        public static final int message_more_icon_save = R.drawable.message_more_icon_save;
        public static final int message_more_icon_to_task = R.drawable.message_more_icon_to_task;
        public static final int red_dot_icon = R.drawable.red_dot_icon;
        public static final int resume_prefix_end = R.drawable.resume_prefix_end;
        public static final int resume_prefix_middle = R.drawable.resume_prefix_middle;
        public static final int resume_prefix_start = R.drawable.resume_prefix_start;
        public static final int secret_chat_icon_boss2 = R.drawable.secret_chat_icon_boss2;
        public static final int user_index_selected_bg = R.drawable.user_index_selected_bg;
    }

    /**
     * View ids read from R.id. Names such as avatar, tv_title and ll_forward repeat in IdRes2 or
     * ViewIds with the same R.id source, so equal names hold equal values.
     */
    public static final class IdRes {
        public static final int avatar = R.id.avatar;
        public static final int button_text = R.id.button_text;
        public static final int function_red_dot = R.id.function_red_dot;
        public static final int item_conversation_function_group_sports = R.id.item_conversation_function_group_sports;
        public static final int item_conversation_function_mini_app = R.id.item_conversation_function_mini_app;
        public static final int item_conversation_function_space = R.id.item_conversation_function_space;
        public static final int item_text = R.id.item_text;
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int iv_thumb = R.id.iv_thumb;
        public static final int layout_clear = R.id.layout_clear;
        public static final int layout_quit_group = R.id.layout_quit_group;
        public static final int ll_apps = R.id.ll_apps;
        public static final int ll_forward = R.id.ll_forward;
        public static final int ll_group_ring = R.id.ll_group_ring;
        public static final int ll_industry_container = R.id.ll_industry_container;
        public static final int ll_to_task = R.id.ll_to_task;
        public static final int menu_input = R.id.menu_input;
        public static final int message_more_menu_item_icon = R.id.message_more_menu_item_icon;
        public static final int message_more_menu_item_text = R.id.message_more_menu_item_text;
        public static final int message_more_menu_pager = R.id.message_more_menu_pager;
        public static final int points_container = R.id.points_container;
        public static final int rl_sticky_container = R.id.rl_sticky_container;
        public static final int switch_to_keybord = R.id.switch_to_keybord;
        public static final int text_tip_arrow = R.id.text_tip_arrow;
        public static final int tv_bomb_from_tips = R.id.tv_bomb_from_tips;
        public static final int tv_bomb_tips = R.id.tv_bomb_tips;
        public static final int tv_group_ring_name = R.id.tv_group_ring_name;
        public static final int tv_industry_company_count = R.id.tv_industry_company_count;
        public static final int tv_industry_split = R.id.tv_industry_split;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_small = R.id.tv_small;
        public static final int tv_title = R.id.tv_title;
        public static final int v_splitter = R.id.v_splitter;
    }

    /**
     * A second set of view ids from R.id, overlapping IdRes and ViewIds by name.
     */
    public static final class IdRes2 {
        public static final int avatar = R.id.avatar;
        public static final int btn_attention = R.id.btn_attention;
        public static final int btn_save = R.id.btn_save;
        public static final int chat_app_ads_view = R.id.chat_app_ads_view;
        public static final int chatting_auto_audio_to_text_tip_tv = R.id.chatting_auto_audio_to_text_tip_tv;
        public static final int chatting_card_view = R.id.chatting_card_view;
        public static final int chatting_content_image = R.id.chatting_content_image;
        public static final int chatting_content_translate_tv = R.id.chatting_content_translate_tv;
        public static final int chatting_content_tv = R.id.chatting_content_tv;
        public static final int chatting_content_tv_link_tips = R.id.chatting_content_tv_link_tips;
        public static final int chatting_divide_line_v = R.id.chatting_divide_line_v;
        public static final int chatting_redpoint_icon = R.id.chatting_redpoint_icon;
        public static final int chatting_upload_image_layer = R.id.chatting_upload_image_layer;
        public static final int container = R.id.container;
        public static final int conversation_at_all_restricted_admin = R.id.conversation_at_all_restricted_admin;
        public static final int conversation_at_all_restricted_admin_toggle = R.id.conversation_at_all_restricted_admin_toggle;
        public static final int conversation_desc = R.id.conversation_desc;
        public static final int conversation_desc_sub_title = R.id.conversation_desc_sub_title;
        public static final int conversation_forbidden_add_friend_toggle = R.id.conversation_forbidden_add_friend_toggle;
        public static final int conversation_group_ring = R.id.conversation_group_ring;
        public static final int conversation_setting_ban_words = R.id.conversation_setting_ban_words;
        public static final int conversation_setting_bill = R.id.conversation_setting_bill;
        public static final int conversation_setting_bill_tips = R.id.conversation_setting_bill_tips;
        public static final int conversation_setting_bill_toggle = R.id.conversation_setting_bill_toggle;
        public static final int conversation_setting_disban = R.id.conversation_setting_disban;
        public static final int conversation_setting_group_anchor = R.id.conversation_setting_group_anchor;
        public static final int conversation_setting_groupid_searchable_tips = R.id.conversation_setting_groupid_searchable_tips;
        public static final int conversation_setting_groupid_searchable_toggle = R.id.conversation_setting_groupid_searchable_toggle;
        public static final int conversation_setting_live = R.id.conversation_setting_live;
        public static final int conversation_setting_live_tips = R.id.conversation_setting_live_tips;
        public static final int conversation_setting_live_toggle = R.id.conversation_setting_live_toggle;
        public static final int conversation_setting_only_master_validate_toggle = R.id.conversation_setting_only_master_validate_toggle;
        public static final int conversation_setting_owner_modify = R.id.conversation_setting_owner_modify;
        public static final int conversation_setting_owner_modify_tips = R.id.conversation_setting_owner_modify_tips;
        public static final int conversation_setting_owner_modify_toggle = R.id.conversation_setting_owner_modify_toggle;
        public static final int conversation_setting_transmit = R.id.conversation_setting_transmit;
        public static final int conversation_show_history_toggle = R.id.conversation_show_history_toggle;
        public static final int cspace_watermark = R.id.cspace_watermark;
        public static final int decrypt_progress = R.id.decrypt_progress;
        public static final int decrypt_retry = R.id.decrypt_retry;
        public static final int divider_disband = R.id.divider_disband;
        public static final int grp_chat_app_mgr = R.id.grp_chat_app_mgr;
        public static final int grp_chat_app_toggle = R.id.grp_chat_app_toggle;
        public static final int icon = R.id.icon;
        public static final int img_arrow = R.id.img_arrow;
        public static final int img_cancel = R.id.img_cancel;
        public static final int img_play = R.id.img_play;
        public static final int img_sort = R.id.img_sort;
        public static final int iv_admin_ads_view = R.id.iv_admin_ads_view;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_enterprise = R.id.iv_enterprise;
        public static final int iv_org_auth = R.id.iv_org_auth;
        public static final int iv_remind = R.id.iv_remind;
        public static final int layout_bubble = R.id.layout_bubble;
        public static final int layout_image = R.id.layout_image;
        public static final int layout_redpackets = R.id.layout_redpackets;
        public static final int layout_reply = R.id.layout_reply;
        public static final int list_view = R.id.list_view;
        public static final int listview = R.id.listview;
        public static final int ll_forward = R.id.ll_forward;
        public static final int ll_markdown_parent = R.id.ll_markdown_parent;
        public static final int ll_progress = R.id.ll_progress;
        public static final int ll_save_to_space = R.id.ll_save_to_space;
        public static final int ll_to_task = R.id.ll_to_task;
        public static final int name = R.id.name;
        public static final int nickname = R.id.nickname;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_compress = R.id.progress_compress;
        public static final int rl_at_all_restricted_admin = R.id.rl_at_all_restricted_admin;
        public static final int rl_bottom = R.id.rl_bottom;
        public static final int rl_empty_layout = R.id.rl_empty_layout;
        public static final int rl_enterprise_modify = R.id.rl_enterprise_modify;
        public static final int rl_forbidden_add_friend = R.id.rl_forbidden_add_friend;
        public static final int rl_group_admin = R.id.rl_group_admin;
        public static final int rl_group_searchable = R.id.rl_group_searchable;
        public static final int rl_grp_chat_app = R.id.rl_grp_chat_app;
        public static final int rl_only_master_validate = R.id.rl_only_master_validate;
        public static final int rl_only_master_validate_splitter = R.id.rl_only_master_validate_splitter;
        public static final int rl_show_hirstory = R.id.rl_show_hirstory;
        public static final int rl_sync_file_cspace = R.id.rl_sync_file_cspace;
        public static final int round_progress = R.id.round_progress;
        public static final int scroll_view = R.id.scroll_view;
        public static final int toggle_sync_file_to_cspace = R.id.toggle_sync_file_to_cspace;
        public static final int tv_at_all_auth_prompt = R.id.tv_at_all_auth_prompt;
        public static final int tv_attented = R.id.tv_attented;
        public static final int tv_avatar = R.id.tv_avatar;
        public static final int tv_custom = R.id.tv_custom;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_forbidden_add_friend_prompt = R.id.tv_forbidden_add_friend_prompt;
        public static final int tv_group_ring_name = R.id.tv_group_ring_name;
        public static final int tv_grp_chat_app_hint = R.id.tv_grp_chat_app_hint;
        public static final int tv_master_validate_prompt = R.id.tv_master_validate_prompt;
        public static final int tv_redpackets_type = R.id.tv_redpackets_type;
        public static final int tv_summary = R.id.tv_summary;
        public static final int tv_sync_file_to_cspace_detail = R.id.tv_sync_file_to_cspace_detail;
        public static final int tv_time_split = R.id.tv_time_split;
        public static final int tv_title = R.id.tv_title;
        public static final int video_duration = R.id.video_duration;
        public static final int video_play_btn = R.id.video_play_btn;
        public static final int video_size = R.id.video_size;
        public static final int voice_play_view = R.id.voice_play_view;
        public static final int voice_play_view_container = R.id.voice_play_view_container;
    }

    /**
     * Layout ids, all read from R.layout.
     */
    public static final class LayoutIds {
        public static final int activity_channel_session = R.layout.activity_channel_session;
        public static final int activity_chat_details = R.layout.activity_chat_details;
        public static final int activity_conversation_owner_manager = R.layout.activity_conversation_owner_manager;
        public static final int ads_blue_guide_layout = R.layout.ads_blue_guide_layout;
        public static final int ads_dialog = R.layout.ads_dialog;
        public static final int chatting_item_enterprise_redpackets_b2c = R.layout.chatting_item_enterprise_redpackets_b2c;
        public static final int chatting_item_from = R.layout.chatting_item_from;
        public static final int chatting_item_from_announce_ding = R.layout.chatting_item_from_announce_ding;
        public static final int chatting_item_from_custom_file = R.layout.chatting_item_from_custom_file;
        public static final int chatting_item_from_encrypt_voice = R.layout.chatting_item_from_encrypt_voice;
        public static final int chatting_item_from_enterprise_redpackets = R.layout.chatting_item_from_enterprise_redpackets;
        public static final int chatting_item_from_file_link = R.layout.chatting_item_from_file_link;
        public static final int chatting_item_from_file_v2 = R.layout.chatting_item_from_file_v2;
        public static final int chatting_item_from_space_picture = R.layout.chatting_item_from_space_picture;
        public static final int chatting_item_from_space_video = R.layout.chatting_item_from_space_video;
        public static final int chatting_item_from_tao_res = R.layout.chatting_item_from_tao_res;
        public static final int chatting_item_job = R.layout.chatting_item_job;
        public static final int chatting_item_no_avatar_card = R.layout.chatting_item_no_avatar_card;
        public static final int chatting_item_resume = R.layout.chatting_item_resume;
        public static final int chatting_item_resume_auth = R.layout.chatting_item_resume_auth;
        public static final int chatting_item_to = R.layout.chatting_item_to;
        public static final int chatting_item_to_announce_ding = R.layout.chatting_item_to_announce_ding;
        public static final int chatting_item_to_custom_file = R.layout.chatting_item_to_custom_file;
        public static final int chatting_item_to_enterprise_redpackets = R.layout.chatting_item_to_enterprise_redpackets;
        public static final int chatting_item_to_file = R.layout.chatting_item_to_file;
        public static final int chatting_item_to_file_link = R.layout.chatting_item_to_file_link;
        public static final int chatting_item_to_file_v2 = R.layout.chatting_item_to_file_v2;
        public static final int chatting_item_to_space_picture = R.layout.chatting_item_to_space_picture;
        public static final int chatting_item_to_space_video = R.layout.chatting_item_to_space_video;
        public static final int chatting_small_link = R.layout.chatting_small_link;
        public static final int emotion_grid_item = R.layout.emotion_grid_item;
        public static final int emotion_single_grid_item = R.layout.emotion_single_grid_item;
        public static final int full_screen_voice_record = R.layout.full_screen_voice_record;
        public static final int header_at_all = R.layout.header_at_all;
        public static final int header_check = R.layout.header_check;
        public static final int im_layout_ding_grid_avatar = R.layout.im_layout_ding_grid_avatar;
        public static final int im_member_item = R.layout.im_member_item;
        public static final int im_self_happy_redpackets_banner_layout = R.layout.im_self_happy_redpackets_banner_layout;
        public static final int item_channel = R.layout.item_channel;
        public static final int item_setting = R.layout.item_setting;
        public static final int layout_category_manager_item = R.layout.layout_category_manager_item;
        public static final int layout_chat_detail_list = R.layout.layout_chat_detail_list;
        public static final int menu_input_button = R.layout.menu_input_button;
        public static final int menu_input_menu_item = R.layout.menu_input_menu_item;
        public static final int menu_input_view = R.layout.menu_input_view;
        public static final int message_more_menu_page_view = R.layout.message_more_menu_page_view;
        public static final int message_more_menu_view = R.layout.message_more_menu_view;
        public static final int message_pick_menu_view = R.layout.message_pick_menu_view;
        public static final int popup_member_view = R.layout.popup_member_view;
        public static final int text_tip_dialog = R.layout.text_tip_dialog;
        public static final int view_chat_detail_time_split = R.layout.view_chat_detail_time_split;
        public static final int view_filter_layout = R.layout.view_filter_layout;
    }

    /**
     * Menu ids, all read from R.menu.
     */
    public static final class MenuIds {
        public static final int group_id_share = R.menu.group_id_share;
        public static final int menu_ding_audio_item = R.menu.menu_ding_audio_item;
        public static final int menu_ding_audio_item_with_notification = R.menu.menu_ding_audio_item_with_notification;
        public static final int menu_ding_new_ding_item = R.menu.menu_ding_new_ding_item;
        public static final int menu_ding_new_ding_item_with_notification = R.menu.menu_ding_new_ding_item_with_notification;
        public static final int menu_ding_non_audio_item = R.menu.menu_ding_non_audio_item;
        public static final int menu_ding_non_audio_item_with_notification = R.menu.menu_ding_non_audio_item_with_notification;
        public static final int message_to_ding_remind_type = R.menu.message_to_ding_remind_type;
        public static final int message_to_ding_remind_type_no_phone = R.menu.message_to_ding_remind_type_no_phone;
    }

    /**
     * String ids read from R.string and kept apart from StringIds.
     */
    public static final class StringRes2 {
        public static final int obvivex_app_filter_class_common = R.string.obvivex_app_filter_class_common;
        public static final int obvivex_app_filter_class_enterprise = R.string.obvivex_app_filter_class_enterprise;
        public static final int obvivex_common_app = R.string.obvivex_common_app;
        public static final int obvivex_enterprise_app = R.string.obvivex_enterprise_app;
    }

    /**
     * Style ids, all read from R.style.
     */
    public static final class StyleIds {
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int full_screen_voice_anim_style = R.style.full_screen_voice_anim_style;
        public static final int member_preview_anim_style = R.style.member_preview_anim_style;
    }

    /**
     * Attribute data for two custom views, read from R.styleable.
     */
    public static final class StyleableIds {
        /**
         * An array field. final fixes the reference, not the elements, so code holding it can
         * still change its entries, and the change shows through R.styleable as well because both
         * names refer to the same array.
         */
        public static final int[] AdsBlueGuideView = R.styleable.AdsBlueGuideView;
        /**
         * An index into the AdsBlueGuideView array, as used with the TypedArray returned by
         * obtainStyledAttributes; the following AdsBlueGuideView_ ints work the same way.
         */
        public static final int AdsBlueGuideView_arrowAlign = R.styleable.AdsBlueGuideView_arrowAlign;
        public static final int AdsBlueGuideView_arrowMarginBottom = R.styleable.AdsBlueGuideView_arrowMarginBottom;
        public static final int AdsBlueGuideView_arrowMarginLeft = R.styleable.AdsBlueGuideView_arrowMarginLeft;
        public static final int AdsBlueGuideView_arrowMarginRight = R.styleable.AdsBlueGuideView_arrowMarginRight;
        public static final int AdsBlueGuideView_arrowMarginTop = R.styleable.AdsBlueGuideView_arrowMarginTop;
        public static final int AdsBlueGuideView_arrowOrientation = R.styleable.AdsBlueGuideView_arrowOrientation;
        public static final int AdsBlueGuideView_buttonText = R.styleable.AdsBlueGuideView_buttonText;
        public static final int AdsBlueGuideView_buttonVisibility = R.styleable.AdsBlueGuideView_buttonVisibility;
        public static final int AdsBlueGuideView_content = R.styleable.AdsBlueGuideView_content;
        /**
         * Attribute array for IndexBar; IndexBar_letter_size below is an index into it.
         */
        public static final int[] IndexBar = R.styleable.IndexBar;
        public static final int IndexBar_letter_size = R.styleable.IndexBar_letter_size;
    }

    /**
     * More view ids read from R.id, overlapping IdRes and IdRes2 by name.
     */
    public static final class ViewIds {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_left_text = R.id.btn_left_text;
        public static final int btn_right_text = R.id.btn_right_text;
        public static final int btn_sure = R.id.btn_sure;
        public static final int cancel_tip = R.id.cancel_tip;
        public static final int cancel_tip_bg = R.id.cancel_tip_bg;
        public static final int chatting_resume_auth_left = R.id.chatting_resume_auth_left;
        public static final int chatting_resume_auth_line = R.id.chatting_resume_auth_line;
        public static final int chatting_resume_auth_right = R.id.chatting_resume_auth_right;
        public static final int chatting_resume_auth_status = R.id.chatting_resume_auth_status;
        public static final int chatting_resume_auth_text = R.id.chatting_resume_auth_text;
        public static final int chatting_resume_avatar = R.id.chatting_resume_avatar;
        public static final int chatting_resume_certification_icon = R.id.chatting_resume_certification_icon;
        public static final int chatting_resume_img1 = R.id.chatting_resume_img1;
        public static final int chatting_resume_img2 = R.id.chatting_resume_img2;
        public static final int chatting_resume_img3 = R.id.chatting_resume_img3;
        public static final int chatting_resume_record1 = R.id.chatting_resume_record1;
        public static final int chatting_resume_record2 = R.id.chatting_resume_record2;
        public static final int chatting_resume_record3 = R.id.chatting_resume_record3;
        public static final int chatting_resume_record_info1 = R.id.chatting_resume_record_info1;
        public static final int chatting_resume_video_tip = R.id.chatting_resume_video_tip;
        public static final int chatting_tv_resume_enterprise1 = R.id.chatting_tv_resume_enterprise1;
        public static final int chatting_tv_resume_enterprise2 = R.id.chatting_tv_resume_enterprise2;
        public static final int chatting_tv_resume_enterprise3 = R.id.chatting_tv_resume_enterprise3;
        public static final int chatting_tv_resume_job1 = R.id.chatting_tv_resume_job1;
        public static final int chatting_tv_resume_job2 = R.id.chatting_tv_resume_job2;
        public static final int chatting_tv_resume_job3 = R.id.chatting_tv_resume_job3;
        public static final int chatting_tv_resume_major = R.id.chatting_tv_resume_major;
        public static final int chatting_tv_resume_name = R.id.chatting_tv_resume_name;
        public static final int chatting_tv_resume_name_container = R.id.chatting_tv_resume_name_container;
        public static final int chatting_tv_resume_time1 = R.id.chatting_tv_resume_time1;
        public static final int chatting_tv_resume_time2 = R.id.chatting_tv_resume_time2;
        public static final int chatting_tv_resume_time3 = R.id.chatting_tv_resume_time3;
        public static final int dialog_background = R.id.dialog_background;
        public static final int grid_view = R.id.grid_view;
        public static final int hand_point = R.id.hand_point;
        public static final int hand_point_black = R.id.hand_point_black;
        public static final int hand_point_red = R.id.hand_point_red;
        public static final int img = R.id.img;
        public static final int img_arrow = R.id.img_arrow;
        public static final int img_back = R.id.img_back;
        public static final int iv_blue_guide_down_arrow = R.id.iv_blue_guide_down_arrow;
        public static final int iv_blue_guide_up_arrow = R.id.iv_blue_guide_up_arrow;
        public static final int iv_dialog_close = R.id.iv_dialog_close;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_tao_card_from = R.id.iv_tao_card_from;
        public static final int iv_taocard_image = R.id.iv_taocard_image;
        public static final int list_view = R.id.list_view;
        public static final int ll_bottom_operation = R.id.ll_bottom_operation;
        public static final int ll_cancel = R.id.ll_cancel;
        public static final int ll_start_chat = R.id.ll_start_chat;
        public static final int main_text = R.id.main_text;
        public static final int rl_horizontal_member = R.id.rl_horizontal_member;
        public static final int rl_root_view = R.id.rl_root_view;
        public static final int rl_sub_view = R.id.rl_sub_view;
        public static final int rl_view = R.id.rl_view;
        public static final int stub_tao_benefit_body = R.id.stub_tao_benefit_body;
        public static final int time_text = R.id.time_text;
        public static final int tv_blue_guide_content = R.id.tv_blue_guide_content;
        public static final int tv_blue_guide_i_know = R.id.tv_blue_guide_i_know;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_resume_desire = R.id.tv_resume_desire;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_tao_card_from = R.id.tv_tao_card_from;
        public static final int tv_taocard_desc = R.id.tv_taocard_desc;
        public static final int tv_taocard_title = R.id.tv_taocard_title;
        public static final int tv_tip_title = R.id.tv_tip_title;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int v_bottom_divider = R.id.v_bottom_divider;
        public static final int waveform_view = R.id.waveform_view;
    }

    /**
     * The lower-case holders from here share their names with R's own nested classes and read from
     * them directly.
     */
    public static final class dimen {
        public static final int contact_item_height = R.dimen.contact_item_height;
    }

    public static final class drawable {
        public static final int actbar_icon_emotion_settings = R.drawable.actbar_icon_emotion_settings;
        public static final int icon_focus = R.drawable.icon_focus;
    }

    /**
     * View ids read from R.id for cell and banner layouts.
     */
    public static final class id {
        public static final int cell_checkbox = R.id.cell_checkbox;
        public static final int cell_content = R.id.cell_content;
        public static final int cell_indicator = R.id.cell_indicator;
        public static final int cell_left_image = R.id.cell_left_image;
        public static final int cell_right_image = R.id.cell_right_image;
        public static final int cell_subTitle = R.id.cell_subTitle;
        public static final int cell_title = R.id.cell_title;
        public static final int grp_chat_ad_view_content = R.id.grp_chat_ad_view_content;
        public static final int grp_chat_ad_view_img = R.id.grp_chat_ad_view_img;
        public static final int im_banner_close = R.id.im_banner_close;
        public static final int lv_content = R.id.lv_content;
        public static final int root_organization_name = R.id.root_organization_name;
        public static final int root_view = R.id.root_view;
        public static final int tv_ok = R.id.tv_ok;
    }

    /**
     * Layout ids read from R.layout, separate from LayoutIds.
     */
    public static final class layout {
        public static final int actbar_textview = R.layout.actbar_textview;
        public static final int contact_root_organization_view = R.layout.contact_root_organization_view;
        public static final int fragment_recruitment_hr_empty = R.layout.fragment_recruitment_hr_empty;
        public static final int fragment_recruitment_student_empty = R.layout.fragment_recruitment_student_empty;
        public static final int grp_chat_ad_view = R.layout.grp_chat_ad_view;
        public static final int im_activity_remove_my_added_members = R.layout.im_activity_remove_my_added_members;
        public static final int layout_category_session_list = R.layout.layout_category_session_list;
        public static final int layout_cell_c7c2 = R.layout.layout_cell_c7c2;
        public static final int layout_cell_c8e1 = R.layout.layout_cell_c8e1;
        public static final int layout_cell_c8e2 = R.layout.layout_cell_c8e2;
    }

    /**
     * Includes names also present in StringIds, such as dt_im_remove_group_members_page_title and
     * dt_remove_member_finsh. StringIds gives those as literals, while this holder reads them from
     * R.string.
     */
    public static final class string {
        public static final int contact_select_chat_label = R.string.contact_select_chat_label;
        public static final int contact_select_confirm_label = R.string.contact_select_confirm_label;
        public static final int contact_select_staff_label = R.string.contact_select_staff_label;
        public static final int contact_select_staff_organization_label = R.string.contact_select_staff_organization_label;
        public static final int contact_select_tips_reach_limit = R.string.contact_select_tips_reach_limit;
        public static final int dt_commom_remove = R.string.dt_commom_remove;
        public static final int dt_common_cancel = R.string.dt_common_cancel;
        public static final int dt_im_remove_group_members_page_remove_all = R.string.dt_im_remove_group_members_page_remove_all;
        public static final int dt_im_remove_group_members_page_title = R.string.dt_im_remove_group_members_page_title;
        public static final int dt_remove_member_finsh = R.string.dt_remove_member_finsh;
        public static final int dt_remove_select_member = R.string.dt_remove_select_member;
        public static final int dt_remove_these_members = R.string.dt_remove_these_members;
        public static final int root_organization_list_name_format = R.string.root_organization_list_name_format;
        public static final int title_activity_settings = R.string.title_activity_settings;
        public static final int unknown_error = R.string.unknown_error;
    }

    public static final class styleable {
        /**
         * Attribute array for C7C2CheckableImageCell; the C7C2CheckableImageCell_ ints that follow
         * are indexes into it.
         */
        public static final int[] C7C2CheckableImageCell = R.styleable.C7C2CheckableImageCell;
        public static final int C7C2CheckableImageCell_content = R.styleable.C7C2CheckableImageCell_content;
        public static final int C7C2CheckableImageCell_contentColor = R.styleable.C7C2CheckableImageCell_contentColor;
        public static final int C7C2CheckableImageCell_contentSize = R.styleable.C7C2CheckableImageCell_contentSize;
        public static final int C7C2CheckableImageCell_drawableLeftContent = R.styleable.C7C2CheckableImageCell_drawableLeftContent;
        public static final int C7C2CheckableImageCell_drawableLeftSubTitle = R.styleable.C7C2CheckableImageCell_drawableLeftSubTitle;
        public static final int C7C2CheckableImageCell_drawableLeftTitle = R.styleable.C7C2CheckableImageCell_drawableLeftTitle;
        public static final int C7C2CheckableImageCell_drawableRightContent = R.styleable.C7C2CheckableImageCell_drawableRightContent;
        public static final int C7C2CheckableImageCell_drawableRightSubTitle = R.styleable.C7C2CheckableImageCell_drawableRightSubTitle;
        public static final int C7C2CheckableImageCell_drawableRightTitle = R.styleable.C7C2CheckableImageCell_drawableRightTitle;
        public static final int C7C2CheckableImageCell_imageSize = R.styleable.C7C2CheckableImageCell_imageSize;
        public static final int C7C2CheckableImageCell_leftImage = R.styleable.C7C2CheckableImageCell_leftImage;
        public static final int C7C2CheckableImageCell_rightImage = R.styleable.C7C2CheckableImageCell_rightImage;
        public static final int C7C2CheckableImageCell_subTitle = R.styleable.C7C2CheckableImageCell_subTitle;
        public static final int C7C2CheckableImageCell_subTitleColor = R.styleable.C7C2CheckableImageCell_subTitleColor;
        public static final int C7C2CheckableImageCell_subTitleSize = R.styleable.C7C2CheckableImageCell_subTitleSize;
        public static final int C7C2CheckableImageCell_title = R.styleable.C7C2CheckableImageCell_title;
        public static final int C7C2CheckableImageCell_titleColor = R.styleable.C7C2CheckableImageCell_titleColor;
        public static final int C7C2CheckableImageCell_titleSize = R.styleable.C7C2CheckableImageCell_titleSize;
        /**
         * Attribute array for C8E1EditCell; the C8E1EditCell_ ints that follow are indexes into
         * it.
         */
        public static final int[] C8E1EditCell = R.styleable.C8E1EditCell;
        public static final int C8E1EditCell_drawableLeftTitle = R.styleable.C8E1EditCell_drawableLeftTitle;
        public static final int C8E1EditCell_drawableRightTitle = R.styleable.C8E1EditCell_drawableRightTitle;
        public static final int C8E1EditCell_editColor = R.styleable.C8E1EditCell_editColor;
        public static final int C8E1EditCell_editMaxLen = R.styleable.C8E1EditCell_editMaxLen;
        public static final int C8E1EditCell_editSize = R.styleable.C8E1EditCell_editSize;
        public static final int C8E1EditCell_editText = R.styleable.C8E1EditCell_editText;
        public static final int C8E1EditCell_hint = R.styleable.C8E1EditCell_hint;
        public static final int C8E1EditCell_hintColor = R.styleable.C8E1EditCell_hintColor;
        public static final int C8E1EditCell_title = R.styleable.C8E1EditCell_title;
        public static final int C8E1EditCell_titleColor = R.styleable.C8E1EditCell_titleColor;
        public static final int C8E1EditCell_titleSize = R.styleable.C8E1EditCell_titleSize;
        /**
         * Attribute array for C8E2EditCell; the C8E2EditCell_ ints that follow are indexes into
         * it.
         */
        public static final int[] C8E2EditCell = R.styleable.C8E2EditCell;
        public static final int C8E2EditCell_drawableLeftTitle = R.styleable.C8E2EditCell_drawableLeftTitle;
        public static final int C8E2EditCell_drawableRightTitle = R.styleable.C8E2EditCell_drawableRightTitle;
        public static final int C8E2EditCell_editColor = R.styleable.C8E2EditCell_editColor;
        public static final int C8E2EditCell_editSize = R.styleable.C8E2EditCell_editSize;
        public static final int C8E2EditCell_editText = R.styleable.C8E2EditCell_editText;
        public static final int C8E2EditCell_hint = R.styleable.C8E2EditCell_hint;
        public static final int C8E2EditCell_hintColor = R.styleable.C8E2EditCell_hintColor;
        public static final int C8E2EditCell_imageSize = R.styleable.C8E2EditCell_imageSize;
        public static final int C8E2EditCell_leftImage = R.styleable.C8E2EditCell_leftImage;
        public static final int C8E2EditCell_title = R.styleable.C8E2EditCell_title;
        public static final int C8E2EditCell_titleColor = R.styleable.C8E2EditCell_titleColor;
        public static final int C8E2EditCell_titleSize = R.styleable.C8E2EditCell_titleSize;
        /**
         * Attribute array for CheckableCell; its three index constants follow.
         */
        public static final int[] CheckableCell = R.styleable.CheckableCell;
        public static final int CheckableCell_checkable = R.styleable.CheckableCell_checkable;
        public static final int CheckableCell_checked = R.styleable.CheckableCell_checked;
        public static final int CheckableCell_request = R.styleable.CheckableCell_request;
    }

}
