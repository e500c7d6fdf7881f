package unnamed;

/**
 * Holder for integer identifiers grouped by kind. Every initialized field is a compile-time
 * constant, so Java copies its value into each class that reads it; changing a number here has no
 * effect on those classes until they are recompiled too.
 */
public final class ResourceIds7 {
    /**
     * Identifiers for text views, keyed by name. Entries are sorted alphabetically by name, not by
     * value, so neighbouring lines say nothing about how their numbers relate. Treat each number
     * as an opaque key: look it up by field name and compare only for equality, never by order or
     * distance.
     */
    public static final class Id {
        /**
         * The bottom pair runs backwards: tv_bottom_title is 2131953759 and tv_bottom_up_title is
         * one lower, 2131953758. Code that gets one by adding or subtracting 1 from the other must
         * use the right sign.
         */
        public static final int tv_bottom_title        = 2131953759;
        public static final int tv_bottom_up_title = 2131953758;
        /**
         * Numbered actions here count down: action_1 is 2131953593 and action_2 is 2131953592. A
         * loop that builds the id as action_1 + (n - 1) would land on unrelated values for n = 2.
         */
        public static final int tv_box_action_1 = 2131953593;
        public static final int tv_box_action_2 = 2131953592;
        /**
         * In contrast with the actions above, content_1 to content_3 do count up (2131953565,
         * ...566, ...567), so content_1 + (n - 1) gives the right value for n = 1..3. That only
         * holds while these three stay consecutive.
         */
        public static final int tv_box_content_1 = 2131953565;
        public static final int tv_box_content_2 = 2131953566;
        public static final int tv_box_content_3 = 2131953567;
        public static final int tv_box_status = 2131953563;
        public static final int tv_box_time = 2131953568;
        public static final int tv_box_title = 2131953562;
        public static final int tv_btn_description = 2131956544;
        public static final int tv_cancel = 2131953024;
        public static final int tv_cancel_search = 2131955377;
        public static final int tv_cancel_select_all = 2131955528;
        public static final int tv_category = 2131955178;
        public static final int tv_category_contain = 2131955134;
        public static final int tv_category_setting = 2131955355;
        public static final int tv_category_title = 2131953406;
        public static final int tv_chatting_count_down = 2131953674;
        public static final int tv_checked = 2131956426;
        public static final int tv_clear = 2131952687;
        public static final int tv_close = 2131953841;
        public static final int tv_code_error = 2131955201;
        /**
         * The digit keys are not one run starting at 0. tv_code_num_1 to _9 take 2131955209 to
         * 2131955217 in order, tv_code_num_null is 2131955218, and tv_code_num_0 comes after it at
         * 2131955219. So tv_code_num_1 + (d - 1) is correct for d = 1..9. For d = 0 it gives
         * 2131955208 instead of 2131955219, so 0 and the null key need their own lookups.
         */
        public static final int tv_code_num_0 = 2131955219;
        public static final int tv_code_num_1 = 2131955209;
        public static final int tv_code_num_2 = 2131955210;
        public static final int tv_code_num_3 = 2131955211;
        public static final int tv_code_num_4 = 2131955212;
        public static final int tv_code_num_5 = 2131955213;
        public static final int tv_code_num_6 = 2131955214;
        public static final int tv_code_num_7 = 2131955215;
        public static final int tv_code_num_8 = 2131955216;
        public static final int tv_code_num_9 = 2131955217;
        /**
         * Sits between _9 and _0 by value: _9 + 1 gives this key, and _9 + 2 gives tv_code_num_0.
         */
        public static final int tv_code_num_null = 2131955218;
        public static final int tv_code_tip = 2131955185;
        public static final int tv_collaboration_desc = 2131954977;
        public static final int tv_comment = 2131955161;
        public static final int tv_comment_content = 2131955166;
        public static final int tv_comment_tip = 2131955164;
        public static final int tv_comment_type = 2131955165;
        public static final int tv_company_name = 2131954724;
        public static final int tv_concrete_time = 2131954152;
        public static final int tv_confirm = 2131953771;
        public static final int tv_confirm_to_send = 2131955529;
        public static final int tv_contact_name = 2131955036;
        public static final int tv_contact_org = 2131955042;
        public static final int tv_contact_robot = 2131955043;
        public static final int tv_contact_status = 2131955039;
        public static final int tv_contact_title = 2131955038;
        public static final int tv_contact_unregister = 2131955037;
        public static final int tv_content = 2131952646;
        public static final int tv_content_in_red = 2131953470;
        public static final int tv_conversation_groupid = 2131954654;
        public static final int tv_conversation_history_tips = 2131953010;
        public static final int tv_conversation_mem_count = 2131952999;
        public static final int tv_conversation_owner = 2131955040;
        public static final int tv_conversation_tips = 2131953007;
        public static final int tv_conversation_title = 2131954645;
        public static final int tv_cooper_tip = 2131953171;
        public static final int tv_copyright = 2131954398;
        public static final int tv_country;
        public static final int tv_cover_icon = 2131956298;
        public static final int tv_creator_tip = 2131953338;
        public static final int tv_custom = 2131955125;
        public static final int tv_date = 2131953571;
        public static final int tv_declare = 2131954399;
        public static final int tv_decrypt_message = 2131953117;
        public static final int tv_default_name = 2131955129;
        public static final int tv_des = 2131955108;
        public static final int tv_desc = 2131952964;
        public static final int tv_dialog_title;
        public static final int tv_ding = 2131954979;
        public static final int tv_ding_mail = 2131953259;
        public static final int tv_ding_tips = 2131955526;
        public static final int tv_doc_home_create = 2131954266;
        public static final int tv_doc_home_current_corp = 2131954265;
        public static final int tv_download = 2131954393;
        public static final int tv_download_emotion = 2131954430;
        public static final int tv_drag_to_delete = 2131956125;
        public static final int tv_duration = 2131953885;
        public static final int tv_edit_pic = 2131954548;
        public static final int tv_email = 2131954721;
        public static final int tv_emotion_download_record = 2131955183;
        public static final int tv_emotion_mine_favorite = 2131955181;
        public static final int tv_emotion_mine_header = 2131955184;
        public static final int tv_emotion_num = 2131956562;
        public static final int tv_emotion_package_desc = 2131954162;
        public static final int tv_emotion_package_name = 2131954388;
        public static final int tv_emotion_package_title = 2131954431;
        public static final int tv_emotion_search_empty = 2131955387;
        public static final int tv_emotion_search_error = 2131955390;
        public static final int tv_empty = 2131952933;
        public static final int tv_empty_des = 2131952907;
        public static final int tv_empty_desc = 2131952942;
        public static final int tv_empty_description = 2131956540;
        public static final int tv_empty_tip = 2131953193;
        public static final int tv_empty_title = 2131952941;
        public static final int tv_encrypt_desc = 2131953401;
        public static final int tv_end_date = 2131955375;
        public static final int tv_end_time = 2131955376;
        public static final int tv_enterprise = 2131954740;
        public static final int tv_enterprise_desc = 2131954666;
        public static final int tv_enterprise_desc_tips = 2131954667;
        public static final int tv_enterprise_prompt = 2131954669;
        public static final int tv_enterprise_prompt_notification = 2131954670;
        public static final int tv_enterprise_set = 2131954659;
        public static final int tv_enterprise_upgrade = 2131954664;
        public static final int tv_error = 2131954748;
        public static final int tv_error_desc = 2131956349;
        public static final int tv_error_retry = 2131956350;
        public static final int tv_exit_efficient_mode = 2131955172;
        public static final int tv_expand_group_tips = 2131954776;
        public static final int tv_expand_msg = 2131953143;
        public static final int tv_extended_description = 2131956541;
        public static final int tv_fail_tip = 2131956523;
        public static final int tv_file_default_content_desc = 2131954999;
        public static final int tv_file_default_content_tip = 2131955000;
        public static final int tv_file_desc = 2131954976;
        public static final int tv_file_name = 2131954975;
        public static final int tv_file_online_edit_status = 2131953710;
        public static final int tv_file_preview_loading = 2131954211;
        public static final int tv_filter = 2131955176;
        public static final int tv_find_more = 2131954304;
        public static final int tv_folder_name = 2131955764;
        public static final int tv_font_input_cancel = 2131956416;
        public static final int tv_font_input_confirm = 2131956417;
        public static final int tv_footnote = 2131952647;
        public static final int tv_forbidden_add_friend_prompt = 2131953088;
        public static final int tv_forget = 2131953292;
        public static final int tv_forget_password;
        public static final int tv_fps = 2131955222;
        public static final int tv_fps_min = 2131955223;
        public static final int tv_from = 2131955102;
        public static final int tv_from2 = 2131953891;
        public static final int tv_function_name = 2131954970;
        public static final int tv_go_login = 2131953154;
        public static final int tv_goods_price = 2131956084;
        public static final int tv_group_desc = 2131953181;
        public static final int tv_group_intro = 2131954642;
        public static final int tv_group_nick = 2131954677;
        public static final int tv_group_nick_disable_tip = 2131954678;
        public static final int tv_group_nick_title = 2131954675;
        public static final int tv_group_ring_name = 2131953084;
        public static final int tv_group_ring_tip = 2131954680;
        public static final int tv_group_robot = 2131954504;
        public static final int tv_group_selector_tips = 2131952864;
        public static final int tv_group_share = 2131954650;
        public static final int tv_group_title = 2131953178;
        public static final int tv_group_type = 2131954660;
        public static final int tv_grp_chat_app_hint = 2131953045;
        public static final int tv_gv_empty = 2131956412;
        public static final int tv_header = 2131954076;
        public static final int tv_header_conversation_title = 2131954767;
        public static final int tv_header_enterprise_name = 2131954769;
        public static final int tv_header_group_id = 2131954770;
        public static final int tv_header_tips = 2131954243;
        public static final int tv_header_title = 2131955149;
        public static final int tv_hint_title = 2131955233;
        public static final int tv_history_tip = 2131955100;
        /**
         * tv_horizontal_1 and _2 are consecutive (2131953896, 2131953897). They are not related to
         * the separate horizontal action run below, which starts at 2131954459.
         */
        public static final int tv_horizontal_1 = 2131953896;
        public static final int tv_horizontal_2 = 2131953897;
        /**
         * Actions 1 to 3 count up by one (2131954459, ...460, ...461), so action_1 + (n - 1) is
         * valid for n = 1..3.
         */
        public static final int tv_horizontal_action_1 = 2131954459;
        public static final int tv_horizontal_action_2 = 2131954460;
        public static final int tv_horizontal_action_3 = 2131954461;
        public static final int tv_how_long_to_pick = 2131955419;
        public static final int tv_icon = 2131955356;
        public static final int tv_image_folder = 2131952832;
        public static final int tv_inactive = 2131954820;
        public static final int tv_index = 2131953175;
        public static final int tv_industry_company_count = 2131954772;
        public static final int tv_industry_split = 2131954773;
        /**
         * In value order the positive key comes first (2131953974) and the negative key second
         * (2131953975), the reverse of their order by name.
         */
        public static final int tv_input_negative = 2131953975;
        public static final int tv_input_positive = 2131953974;
        public static final int tv_intro_start = 2131955173;
        public static final int tv_is_user_certified = 2131954717;
        public static final int tv_itemname = 2131955339;
        public static final int tv_itemprice = 2131955341;
        public static final int tv_job_action = 2131953869;
        public static final int tv_join_applied = 2131953187;
        public static final int tv_join_org_tip = 2131953184;
        public static final int tv_label = 2131955365;
        public static final int tv_large_content = 2131953902;
        public static final int tv_left = 2131953788;
        public static final int tv_letter = 2131954814;
        public static final int tv_like_good = 2131955158;
        public static final int tv_link_content_load_status = 2131955274;
        public static final int tv_link_des = 2131954951;
        public static final int tv_link_tip = 2131954950;
        public static final int tv_list_tips = 2131953165;
        public static final int tv_load_message_tips = 2131953115;
        public static final int tv_load_text = 2131956478;
        public static final int tv_loading = 2131952937;
        public static final int tv_loading_tips = 2131955384;
        public static final int tv_location = 2131953785;
        public static final int tv_login;
        public static final int tv_login_by_account;
        public static final int tv_login_by_phone;
        public static final int tv_main_title = 2131953216;
        public static final int tv_master_validate_prompt = 2131953058;
        public static final int tv_match_rate_key = 2131955084;
        public static final int tv_match_rate_value = 2131955085;
        public static final int tv_max_count_info = 2131956233;
        public static final int tv_md_translate_tips = 2131955281;
        public static final int tv_member_count = 2131953180;
        public static final int tv_member_empty_desc = 2131954572;
        public static final int tv_member_empty_title = 2131954571;
        public static final int tv_message = 2131952718;
        public static final int tv_middle = 2131955471;
        public static final int tv_mini_app_tips = 2131954788;
        public static final int tv_modify = 2131954112;
        public static final int tv_modify_group_nick_tip = 2131953247;
        public static final int tv_money = 2131954859;
        public static final int tv_money_prefix = 2131954858;
        public static final int tv_money_suffix = 2131954860;
        public static final int tv_msg = 2131956329;
        public static final int tv_msg_start_text = 2131955151;
        public static final int tv_music_change = 2131955447;
        public static final int tv_music_delete = 2131955448;
        public static final int tv_mute_tips = 2131953324;
        public static final int tv_name = 2131952962;
        public static final int tv_new_account_activation;
        public static final int tv_next_monday_10 = 2131954146;
        public static final int tv_nick = 2131953886;
        public static final int tv_no_active = 2131955049;
        public static final int tv_no_permission_tip = 2131954622;
        public static final int tv_notice = 2131955058;
        /**
         * Same count-up pattern: content_1 is 2131954454 and content_2 is 2131954455.
         */
        public static final int tv_notify_content_1 = 2131954454;
        public static final int tv_notify_content_2 = 2131954455;
        public static final int tv_notify_subtitle = 2131954453;
        public static final int tv_notify_title = 2131954452;
        public static final int tv_ok = 2131952836;
        public static final int tv_online_edit_des = 2131954997;
        public static final int tv_option = 2131956136;
        public static final int tv_org = 2131954818;
        public static final int tv_org_name = 2131956527;
        public static final int tv_org_qrcode_bottom_text = 2131955111;
        public static final int tv_org_tip = 2131953167;
        public static final int tv_origin_link = 2131953881;
        public static final int tv_other_verify_way = 2131954166;
        public static final int tv_oto_setting_toname = 2131954647;
        public static final int tv_overlay = 2131953948;
        public static final int tv_overlay_new_message_start = 2131955150;
        public static final int tv_package_expired = 2131954391;
        public static final int tv_package_price = 2131954390;
        public static final int tv_package_short_desc = 2131954395;
        public static final int tv_package_tip = 2131954396;
        public static final int tv_page_title;
        public static final int tv_percent = 2131956314;
        public static final int tv_phoneNum;
        public static final int tv_phone_number = 2131954720;
        public static final int tv_pic_header = 2131955768;
        public static final int tv_pic_size = 2131954544;
        public static final int tv_pick = 2131955417;
        public static final int tv_pick_dismiss_tips = 2131955418;
        public static final int tv_picker_file_manage = 2131956148;
        public static final int tv_position = 2131956484;
        public static final int tv_praise_num_tip = 2131953749;
        public static final int tv_praise_view_action = 2131953750;
        public static final int tv_preview = 2131954545;
        public static final int tv_project_cycle = 2131954822;
        public static final int tv_prompt = 2131955926;
        public static final int tv_pwd_set = 2131953332;
        public static final int tv_qna_change = 2131956446;
        public static final int tv_qna_text = 2131956445;
        public static final int tv_question = 2131955081;
        public static final int tv_quick_celebrate = 2131955309;
        public static final int tv_quit_disable_tip = 2131954686;
        public static final int tv_quote_text = 2131954795;
        public static final int tv_quote_translation_text = 2131954796;
        public static final int tv_rate_this_tranlate = 2131953696;
        public static final int tv_rating_tip = 2131954132;
        public static final int tv_read_count = 2131953437;
        public static final int tv_read_more = 2131953815;
        public static final int tv_receive_sms_phone;
        public static final int tv_receiver_detail = 2131953793;
        public static final int tv_recent_mail_conversation = 2131953261;
        public static final int tv_recommend = 2131956277;
        /**
         * The two record-mode keys are consecutive (2131951776, 2131951777). They are well below
         * the other keys in this class, which is no reason to treat them differently.
         */
        public static final int tv_record_mode_long_touch = 2131951776;
        public static final int tv_record_mode_single = 2131951777;
        public static final int tv_recordtime = 2131956321;
        public static final int tv_recruitment_job_title = 2131954844;
        public static final int tv_recruitment_reply_rate = 2131954845;
        public static final int tv_red_dot = 2131954538;
        public static final int tv_redpackets_type = 2131953765;
        public static final int tv_remain_time = 2131956576;
        public static final int tv_remind_person = 2131953740;
        public static final int tv_remind_tip = 2131953741;
        public static final int tv_remove = 2131954850;
        public static final int tv_remove_selected_time = 2131954158;
        public static final int tv_replay = 2131956480;
        public static final int tv_reply_count = 2131955392;
        public static final int tv_reply_desc = 2131956564;
        public static final int tv_reply_emotion = 2131953723;
        public static final int tv_reply_icon_emotion = 2131953722;
        public static final int tv_reply_icon_tips = 2131953725;
        public static final int tv_reply_num = 2131956565;
        public static final int tv_reply_text = 2131954791;
        public static final int tv_reply_tips = 2131953726;
        public static final int tv_resume_action = 2131953941;
        public static final int tv_resume_desire = 2131953922;
        public static final int tv_retry = 2131953192;
        public static final int tv_rich = 2131953829;
        public static final int tv_right = 2131953033;
        public static final int tv_ring_name = 2131955228;
        public static final int tv_robot = 2131954819;
        public static final int tv_robot_add_by = 2131953346;
        public static final int tv_robot_chat = 2131953339;
        public static final int tv_robot_desc = 2131956526;
        public static final int tv_robot_name = 2131952871;
        public static final int tv_robot_status = 2131956519;
        public static final int tv_robot_tag = 2131956525;
        public static final int tv_role = 2131954816;
        public static final int tv_save_phone = 2131955113;
        public static final int tv_search_tip = 2131953094;
        public static final int tv_secret_chat_bubble_red_dot_text = 2131955305;
        public static final int tv_section_title = 2131954472;
        public static final int tv_security_animation_title_container = 2131954813;
        public static final int tv_select_all = 2131955527;
        public static final int tv_select_contact = 2131953252;
        public static final int tv_select_count = 2131956232;
        public static final int tv_select_date_cancel = 2131954153;
        public static final int tv_select_date_confirm = 2131954154;
        public static final int tv_select_group = 2131953254;
        public static final int tv_select_time_confirm = 2131954159;
        public static final int tv_selected = 2131955273;
        public static final int tv_selection_status = 2131955285;
        public static final int tv_send_button = 2131952689;
        public static final int tv_send_failed_tips = 2131955322;
        public static final int tv_send_mail = 2131953403;
        public static final int tv_send_nick = 2131954794;
        public static final int tv_send_request = 2131955351;
        public static final int tv_send_time = 2131954946;
        public static final int tv_sender_name = 2131954947;
        public static final int tv_sender_tips = 2131954743;
        public static final int tv_sendmessage_single_tips = 2131955259;
        public static final int tv_session = 2131955175;
        public static final int tv_session_title_tips = 2131954846;
        public static final int tv_setting = 2131956517;
        public static final int tv_share = 2131955114;
        public static final int tv_share_add_tags = 2131955976;
        public static final int tv_share_challenge = 2131955980;
        public static final int tv_share_desc_remain = 2131955974;
        public static final int tv_share_link_goods = 2131955978;
        public static final int tv_share_location = 2131955981;
        public static final int tv_share_re_select_cover = 2131955979;
        public static final int tv_share_re_select_cover_faceswap = 2131955984;
        public static final int tv_share_shop_tags = 2131955977;
        public static final int tv_share_title_remain = 2131955972;
        public static final int tv_shortcut = 2131955048;
        public static final int tv_show_history_desc_tips = 2131954777;
        public static final int tv_show_history_prompt = 2131953063;
        public static final int tv_similar_group_tips = 2131953376;
        public static final int tv_single_desc = 2131953894;
        public static final int tv_skip = 2131956135;
        public static final int tv_small = 2131953959;
        public static final int tv_smart_time_tip = 2131955122;
        public static final int tv_sort_tip = 2131955123;
        public static final int tv_start_date = 2131955372;
        public static final int tv_start_time = 2131955373;
        public static final int tv_status = 2131953855;
        public static final int tv_status_text = 2131955004;
        public static final int tv_sub_guide_close = 2131955574;
        public static final int tv_sub_guide_text = 2131955573;
        public static final int tv_sub_title = 2131953217;
        public static final int tv_submit = 2131954129;
        public static final int tv_summary = 2131953764;
        public static final int tv_summary2 = 2131953889;
        public static final int tv_summary_left = 2131954737;
        public static final int tv_summary_right = 2131954738;
        public static final int tv_support_hint_title = 2131953972;
        public static final int tv_sure;
        public static final int tv_sync_file_to_cspace_detail = 2131953073;
        public static final int tv_sync_file_to_cspace_tip = 2131953072;
        public static final int tv_tag = 2131956085;
        public static final int tv_tag_len_hint = 2131956276;
        public static final int tv_tao_card_from = 2131953823;
        public static final int tv_taocard_desc = 2131953820;
        public static final int tv_taocard_title = 2131953819;
        public static final int tv_taopai_clip_local_video_video_cliped_duration = 2131956304;
        public static final int tv_taopai_goods_decoration_goods_count = 2131956235;
        public static final int tv_taopai_goods_list_listitem_category = 2131956095;
        public static final int tv_taopai_goods_list_listitem_title = 2131956094;
        public static final int tv_taopai_goods_list_request_error = 2131956238;
        public static final int tv_taopai_goods_list_resend_request = 2131956239;
        public static final int tv_taopai_share_loading_progress = 2131956054;
        public static final int tv_taopai_share_scroll_to_select_cover_tip = 2131956008;
        public static final int tv_taopai_share_select_local_photo_file_title = 2131956006;
        public static final int tv_taopai_video_picker_video_tip = 2131955955;
        public static final int tv_task = 2131954712;
        public static final int tv_task_desc = 2131955367;
        public static final int tv_task_title = 2131954826;
        public static final int tv_test_btn = 2131956161;
        public static final int tv_text = 2131955910;
        public static final int tv_time = 2131953573;
        public static final int tv_time_span = 2131955828;
        public static final int tv_time_split = 2131956495;
        public static final int tv_tip = 2131952955;
        /**
         * tv_tip1 is 2131954991 and tv_tip2 is 2131954993, a gap of 2. The number in the name
         * cannot be added to a base to reach the other key.
         */
        public static final int tv_tip1 = 2131954991;
        public static final int tv_tip2 = 2131954993;
        public static final int tv_tip_info = 2131953589;
        public static final int tv_tip_title = 2131953464;
        public static final int tv_tip_title_1 = 2131953595;
        public static final int tv_tips = 2131952927;
        public static final int tv_tips_summary = 2131954546;
        public static final int tv_title = 2131952690;
        public static final int tv_title2 = 2131953888;
        public static final int tv_title_animator_container = 2131955559;
        /**
         * The quick-time keys rise in the same order as their names suggest, but not by a fixed
         * step: today_12 is 2131954139, today_18 is ...142, tomorrow_18 is ...144 and
         * next_monday_10 is ...146. Map each one explicitly rather than computing an offset.
         */
        public static final int tv_today_12 = 2131954139;
        public static final int tv_today_18 = 2131954142;
        public static final int tv_todo = 2131955053;
        public static final int tv_todo_num = 2131955054;
        public static final int tv_tomorrow_18 = 2131954144;
        public static final int tv_toolbar_item_text = 2131956400;
        public static final int tv_top = 2131953286;
        /**
         * The top trio is consecutive from up to down by value: up_title is 2131953753, top_title
         * is ...754 and down_title is ...755. Alphabetical order lists them down, title, up, the
         * reverse.
         */
        public static final int tv_top_down_title = 2131953755;
        public static final int tv_top_title = 2131953754;
        public static final int tv_top_up_title = 2131953753;
        public static final int tv_topbar_text = 2131955949;
        public static final int tv_topic_add_emotion = 2131954433;
        public static final int tv_topic_desc = 2131956425;
        public static final int tv_topic_emotion = 2131956555;
        public static final int tv_topic_error = 2131955946;
        public static final int tv_topic_source = 2131954434;
        public static final int tv_topic_title = 2131956424;
        public static final int tv_total_des = 2131952909;
        public static final int tv_translate_retry = 2131955395;
        public static final int tv_translate_tip = 2131952886;
        public static final int tv_try = 2131955179;
        public static final int tv_type = 2131953004;
        public static final int tv_type_name = 2131955230;
        public static final int tv_type_tip = 2131953002;
        public static final int tv_unknown_update_view = 2131953666;
        public static final int tv_unread_count = 2131953435;
        public static final int tv_user_dep = 2131953385;
        public static final int tv_user_dialog_title = 2131953153;
        public static final int tv_user_job_title = 2131954718;
        public static final int tv_user_name = 2131953383;
        public static final int tv_user_online_tips = 2131954842;
        public static final int tv_user_status = 2131954863;
        public static final int tv_username = 2131954851;
        public static final int tv_verify_error = 2131953189;
        /**
         * Vertical actions count up by one (2131954463, 2131954464), just after the horizontal
         * actions end at 2131954461. The two runs are still separate keys and must not be indexed
         * as one list.
         */
        public static final int tv_vertical_action_1 = 2131954463;
        public static final int tv_vertical_action_2 = 2131954464;
        public static final int tv_video_name = 2131956104;
    }
}
