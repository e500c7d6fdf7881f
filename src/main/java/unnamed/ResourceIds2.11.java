package unnamed;

// Resource ID constants; this nested class holds the layout IDs.
public final class ResourceIds2 {

    /**
     * Holds one int per layout resource, named as the layout is named. Names ascend alphabetically
     * and the values ascend with them, so a new entry belongs at its alphabetical place with a
     * value between its neighbours'. Every field is static final with a constant initializer,
     * which makes it a compile-time constant. The Java compiler copies the number into each class
     * that reads it, so a changed value here reaches callers only once they are recompiled. For
     * the same reason the fields may be used as case labels in a switch.
     */
    public static final class LayoutIds {
        /**
         * Android resource IDs pack three parts into one int as 0xPPTTEEEE. Here 2130969368 is
         * 0x7F040318: package byte 0x7F, type byte 0x04 and entry index 0x0318 (792). Every value
         * in this class shares the 0x7F04 prefix, so all of them are layouts of the same package.
         * Because the top byte is 0x7F, the sign bit stays clear and every ID is a positive int.
         */
        public static final int fragment_member_session_empty = 2130969368;
        /**
         * Consecutive names do not mean consecutive numbers. The next value jumps from 2130969369
         * to 2130969372. An ID must therefore never be computed by adding an offset to a
         * neighbour; it has to be read from its own field.
         */
        public static final int fragment_message = 2130969369;
        public static final int fragment_new_group_conversation = 2130969372;
        public static final int fragment_recruitment_hr_empty = 2130969373;
        public static final int fragment_recruitment_student_empty = 2130969374;
        public static final int fragment_tp_permission = 2130969377;
        public static final int full_screen_voice_record = 2130969381;
        public static final int group_desc_edit = 2130969383;
        public static final int group_item_layout = 2130969384;
        public static final int group_item_title_layout = 2130969385;
        public static final int group_robot_list = 2130969386;
        public static final int grp_chat_ad_view = 2130969387;
        public static final int header_at_all = 2130969388;
        public static final int header_check = 2130969389;
        /**
         * Another gap in the sequence: header_check is 2130969389 and this entry is 2130969392.
         * Nothing in this class claims the numbers in between.
         */
        public static final int home_drop_menu_item = 2130969392;
        public static final int im_activity_chat_member_v2 = 2130969394;
        public static final int im_activity_conversation_setting = 2130969395;
        public static final int im_activity_remove_my_added_members = 2130969396;
        public static final int im_alert_dialog = 2130969397;
        public static final int im_apply_join_group_activity = 2130969398;
        public static final int im_avatar_setting = 2130969399;
        public static final int im_avatar_setting_activity = 2130969400;
        public static final int im_avatar_setting_item = 2130969401;
        public static final int im_banner = 2130969402;
        public static final int im_chat_task = 2130969403;
        public static final int im_chatting_item_detail_markdown_text = 2130969404;
        public static final int im_chatting_item_from_interactive_card = 2130969405;
        public static final int im_chatting_item_from_mini_app_markdown_text = 2130969406;
        public static final int im_chatting_item_from_rich_text_card = 2130969407;
        public static final int im_chatting_item_gmic_namecard = 2130969408;
        public static final int im_connection_circle_chat_head = 2130969409;
        public static final int im_conversation_create_guide = 2130969410;
        public static final int im_conversation_search_result = 2130969411;
        public static final int im_dialog_share_success_title_layout = 2130969412;
        public static final int im_enterprise_redpackets_b2c_banner_layout = 2130969413;
        public static final int im_enterprise_redpackets_banner_layout = 2130969414;
        public static final int im_fragment_members_v2 = 2130969415;
        public static final int im_gmic_chatting_item_from = 2130969416;
        public static final int im_gmic_chatting_item_to = 2130969417;
        public static final int im_group_bill_banner_layout = 2130969418;
        public static final int im_group_name_setting_activity = 2130969419;
        public static final int im_img_btn_container = 2130969420;
        public static final int im_layout_conversation_setting_function = 2130969421;
        public static final int im_layout_conversation_setting_header = 2130969422;
        public static final int im_layout_conversation_setting_member = 2130969423;
        public static final int im_layout_ding_grid_avatar = 2130969424;
        public static final int im_layout_md_core_content = 2130969425;
        public static final int im_layout_mini_app_tips = 2130969426;
        public static final int im_layout_reply_msg_content = 2130969427;
        public static final int im_layout_reply_msg_quote_content = 2130969428;
        public static final int im_layout_session_chat_not_success = 2130969429;
        public static final int im_layout_session_chat_safe_icon = 2130969430;
        public static final int im_layout_session_notify = 2130969431;
        public static final int im_layout_session_recruitment = 2130969432;
        public static final int im_layout_session_remind = 2130969433;
        public static final int im_layout_session_right = 2130969434;
        public static final int im_layout_session_shortcut_entry = 2130969435;
        public static final int im_layout_title_security_animation = 2130969436;
        public static final int im_member_item = 2130969437;
        public static final int im_new_push_task_more_item = 2130969438;
        public static final int im_project_cycle_chat_head = 2130969439;
        public static final int im_push_task_item = 2130969440;
        public static final int im_quick_bar_item_layout = 2130969441;
        public static final int im_quick_reply_message_item_view = 2130969442;
        public static final int im_quick_reply_message_panel_view = 2130969443;
        public static final int im_recruitment_sub_session_item_layout = 2130969444;
        public static final int im_remove_my_added_members_item = 2130969445;
        public static final int im_select_dialog = 2130969446;
        public static final int im_select_dialog_item = 2130969447;
        public static final int im_select_dialog_multichoice = 2130969448;
        public static final int im_select_dialog_singlechoice = 2130969449;
        public static final int im_self_happy_redpackets_banner_layout = 2130969450;
        public static final int im_single_chat_task_head = 2130969451;
        public static final int im_stub_topic_interaction = 2130969452;
        public static final int im_user_status_layout = 2130969453;
        /**
         * The largest gap in the im_ run: im_user_status_layout is 2130969453 and this entry is
         * 2130969475. The 21 entry slots in between belong to no field here.
         */
        public static final int input_smart_tip_view = 2130969475;
        public static final int insert_link_popup_panel_layout = 2130969476;
        public static final int insert_panel_layout = 2130969477;
        public static final int item_ads_list_guide = 2130969478;
        public static final int item_album_media = 2130969479;
        public static final int item_album_media2 = 2130969480;
        public static final int item_album_media_camera = 2130969481;
        public static final int item_base_mode = 2130969483;
        public static final int item_channel = 2130969484;
        public static final int item_channel_session = 2130969485;
        public static final int item_chat_biz_namecard = 2130969486;
        public static final int item_chat_toolbar = 2130969488;
        public static final int item_comment_link = 2130969489;
        public static final int item_conversation_search_result_list = 2130969494;
        public static final int item_conversation_setting_function = 2130969495;
        public static final int item_custom_file = 2130969497;
        public static final int item_emotion_fast_send = 2130969500;
        public static final int item_emotion_package = 2130969501;
        public static final int item_emotion_search = 2130969502;
        public static final int item_encrypted_file = 2130969503;
        public static final int item_encrypted_file_v2 = 2130969504;
        public static final int item_file = 2130969505;
        public static final int item_file_link = 2130969506;
        public static final int item_file_v2 = 2130969507;
        public static final int item_file_v2_content_lines = 2130969508;
        public static final int item_file_v2_default_content = 2130969509;
        public static final int item_file_v2_footer = 2130969510;
        public static final int item_file_v2_header = 2130969511;
        public static final int item_form = 2130969513;
        public static final int item_group_cooperative_org_select = 2130969514;
        public static final int item_group_org_select = 2130969515;
        /**
         * item_k_v is 2130969517 and the next field jumps to 2130969524. Code that walks the
         * layouts by incrementing an ID would stop on numbers with no field here.
         */
        public static final int item_k_v = 2130969517;
        public static final int item_member = 2130969524;
        public static final int item_member_conversation = 2130969525;
        public static final int item_menu = 2130969526;
        public static final int item_message_recipients_select_result = 2130969527;
        public static final int item_msg_shortcut = 2130969528;
        public static final int item_msg_shortcut_single = 2130969529;
        public static final int item_new_msg_unread_member = 2130969530;
        public static final int item_oa_tab = 2130969531;
        public static final int item_oa_tab2 = 2130969532;
        public static final int item_own_channel_session = 2130969534;
        public static final int item_pic_compete_icon = 2130969535;
        public static final int item_pic_emotion_origin = 2130969536;
        public static final int item_popup_menu = 2130969537;
        public static final int item_robot_assist_setting = 2130969538;
        public static final int item_setting = 2130969542;
        public static final int item_svr_grp_recommend_answer = 2130969544;
        public static final int item_topic_interaction = 2130969545;
        public static final int item_tp_clip_frame = 2130969546;
        public static final int layout_action_menu_dialog = 2130969550;
        public static final int layout_arrow_list_dialog = 2130969551;
        public static final int layout_at_me_item = 2130969552;
        public static final int layout_base_qr = 2130969553;
        public static final int layout_bf_tabbar = 2130969554;
        public static final int layout_birth_conversation_settings = 2130969555;
        public static final int layout_category_manager = 2130969556;
        public static final int layout_category_manager_footer = 2130969557;
        public static final int layout_category_manager_header = 2130969558;
        public static final int layout_category_manager_item = 2130969559;
        public static final int layout_category_move_header = 2130969560;
        public static final int layout_category_no_disturb_setting = 2130969561;
        public static final int layout_category_session_list = 2130969562;
        public static final int layout_category_setting = 2130969563;
        public static final int layout_categroy_footer_add = 2130969564;
        public static final int layout_categroy_head_edit = 2130969565;
        public static final int layout_cell_c1l1 = 2130969566;
        public static final int layout_cell_c1t1 = 2130969567;
        public static final int layout_cell_c1t2 = 2130969568;
        public static final int layout_cell_c1t4 = 2130969569;
        public static final int layout_cell_c2a1 = 2130969570;
        public static final int layout_cell_c2a2 = 2130969571;
        public static final int layout_cell_c3i1 = 2130969572;
        public static final int layout_cell_c3i2 = 2130969573;
        public static final int layout_cell_c4t1 = 2130969574;
        public static final int layout_cell_c5c1 = 2130969575;
        public static final int layout_cell_c5c2 = 2130969576;
        public static final int layout_cell_c6c1 = 2130969577;
        public static final int layout_cell_c6c2 = 2130969578;
        public static final int layout_cell_c7c1 = 2130969579;
        public static final int layout_cell_c7c2 = 2130969580;
        public static final int layout_cell_c8e1 = 2130969581;
        public static final int layout_cell_c8e2 = 2130969582;
        public static final int layout_cell_right_text = 2130969583;
        public static final int layout_cell_right_toggle = 2130969584;
        public static final int layout_chat_app_button = 2130969585;
        public static final int layout_chat_app_footer_container = 2130969586;
        public static final int layout_chat_app_footer_stub = 2130969587;
        public static final int layout_chat_app_pager = 2130969588;
        public static final int layout_chat_detail_list = 2130969589;
        public static final int layout_chat_detail_show = 2130969590;
        public static final int layout_chat_theme_header = 2130969591;
        public static final int layout_chatting_item_new_message_start = 2130969592;
        public static final int layout_choose_header = 2130969593;
        public static final int layout_comment_direct_undown = 2130969594;
        public static final int layout_comment_tip = 2130969595;
        public static final int layout_comment_view = 2130969596;
        public static final int layout_dd_date_picker_dialog_custom_title_view = 2130969597;
        public static final int layout_dd_time_picker_dialog_custom_title_view = 2130969598;
        public static final int layout_ding_grid_avatar = 2130969599;
        public static final int layout_dynamic_emotion_view = 2130969600;
        public static final int layout_efficient_detail = 2130969601;
        public static final int layout_efficient_intro = 2130969602;
        public static final int layout_emotion_mine_footer = 2130969603;
        public static final int layout_emotion_mine_header = 2130969604;
        public static final int layout_face_to_face_create_activity = 2130969605;
        public static final int layout_face_to_face_member_item = 2130969606;
        public static final int layout_fileshelper_settings = 2130969607;
        public static final int layout_float_view = 2130969608;
        public static final int layout_fps_frame = 2130969609;
        public static final int layout_group_admin_footer = 2130969610;
        public static final int layout_group_admin_item = 2130969611;
        public static final int layout_group_ring_footer = 2130969612;
        public static final int layout_group_ring_header = 2130969613;
        public static final int layout_group_ring_item = 2130969614;
        public static final int layout_group_ring_setting = 2130969615;
        public static final int layout_grp_chat_ad_view = 2130969616;
        public static final int layout_hint_down_anchor_left_pop = 2130969617;
        public static final int layout_hint_down_anchor_right_pop = 2130969618;
        public static final int layout_hint_left_pop = 2130969619;
        public static final int layout_hint_right_pop = 2130969620;
        public static final int layout_hint_up_anchor_left_pop = 2130969621;
        public static final int layout_hint_up_anchor_right_pop = 2130969622;
        public static final int layout_input_panel = 2130969624;
        public static final int layout_input_panel_v2 = 2130969625;
        public static final int layout_irecyclerview_load_more_footer = 2130969626;
        public static final int layout_irecyclerview_load_more_footer_error_view = 2130969627;
        public static final int layout_irecyclerview_load_more_footer_loading_view = 2130969628;
        public static final int layout_irecyclerview_load_more_footer_the_end_view = 2130969629;
        public static final int layout_irecyclerview_load_more_footer_view = 2130969630;
        public static final int layout_item_chat_background = 2130969631;
        public static final int layout_link_card_status = 2130969632;
        public static final int layout_list_menu_item = 2130969633;
        public static final int layout_list_menu_item_left = 2130969634;
        public static final int layout_live_identity = 2130969635;
        public static final int layout_markdown_translate = 2130969636;
        public static final int layout_menu_popup_window = 2130969637;
        public static final int layout_message_recipients_view = 2130969638;
        public static final int layout_new_chat = 2130969639;
        public static final int layout_normal_menu_item = 2130969640;
        public static final int layout_one_box_menu_view = 2130969641;
        public static final int layout_preview_thumb_item = 2130969642;
        public static final int layout_reply_view = 2130969644;
        public static final int layout_robot_webhook = 2130969645;
        public static final int layout_sample_menu_item = 2130969646;
        public static final int layout_scan_noresult = 2130969647;
        public static final int layout_scan_result = 2130969648;
        public static final int layout_search_filter_flat_menu_view = 2130969649;
        public static final int layout_seek_timeline = 2130969650;
        public static final int layout_select_base_mode = 2130969651;
        public static final int layout_select_emoji_activity = 2130969652;
        public static final int layout_select_emoji_item = 2130969653;
        public static final int layout_send_request = 2130969654;
        public static final int layout_session_footer = 2130969655;
        public static final int layout_session_header = 2130969656;
        public static final int layout_session_header_network = 2130969657;
        public static final int layout_session_live_header = 2130969658;
        public static final int layout_session_search_header = 2130969659;
        public static final int layout_session_task_header = 2130969660;
        public static final int layout_session_task_list_header = 2130969661;
        public static final int layout_svr_grp_recommend_answer_chat = 2130969663;
        public static final int layout_time_period = 2130969665;
        public static final int layout_token = 2130969666;
        public static final int layout_topic_emotion_search = 2130969667;
        public static final int layout_topic_interaction = 2130969668;
        public static final int layout_topic_reply = 2130969669;
        public static final int layout_translate_view = 2130969670;
        public static final int layout_unread_item = 2130969671;
        public static final int layout_view_custom_language_picker_dialog = 2130969672;
        public static final int line_header_view = 2130969673;
        public static final int linear_layout = 2130969674;
        public static final int lucky_time_banner = 2130969675;
        public static final int lucky_time_bomb_banner = 2130969676;
        public static final int ly_cut_panel = 2130969677;
        public static final int ly_edit_container_immersive = 2130969678;
        public static final int ly_effect_panel = 2130969679;
        public static final int ly_filter_panel = 2130969680;
        public static final int ly_music_panel = 2130969681;
        public static final int ly_textlabel_overlay = 2130969682;
        public static final int ly_textlabel_panel = 2130969683;
        public static final int lyt_chat_input_view = 2130969684;
        public static final int lyt_im_quick_send_photo = 2130969685;
        public static final int menu_input_button = 2130969686;
        public static final int menu_input_menu_item = 2130969687;
        public static final int menu_input_view = 2130969688;
        public static final int message_more_menu_page_view = 2130969690;
        public static final int message_more_menu_view = 2130969691;
        public static final int message_pick_menu_view = 2130969692;
        public static final int msg_item_operations_view = 2130969694;
        public static final int mtrl_layout_snackbar = 2130969695;
        public static final int mtrl_layout_snackbar_include = 2130969696;
        /**
         * The sequence skips from 2130969696 to 2130969721. Each value stays unique within the
         * class, so two names never resolve to the same layout.
         */
        public static final int new_msg_unread_member_list = 2130969721;
        public static final int new_tp_edit_video_layout = 2130969722;
        public static final int notification_action = 2130969723;
        public static final int notification_action_tombstone = 2130969724;
        public static final int notification_media_action = 2130969725;
        public static final int notification_media_cancel_action = 2130969726;
        public static final int notification_template_big_media = 2130969727;
        public static final int notification_template_big_media_custom = 2130969728;
        public static final int notification_template_big_media_narrow = 2130969729;
        public static final int notification_template_big_media_narrow_custom = 2130969730;
        public static final int notification_template_custom_big = 2130969731;
        public static final int notification_template_icon_group = 2130969732;
        public static final int notification_template_lines_media = 2130969733;
        public static final int notification_template_media = 2130969734;
        public static final int notification_template_media_custom = 2130969735;
        public static final int notification_template_part_chronometer = 2130969736;
        public static final int notification_template_part_time = 2130969737;
        public static final int num_checkbox_layout = 2130969738;
        public static final int one_box_layout = 2130969739;
        public static final int one_box_layout_guide = 2130969740;
        public static final int one_box_layout_sub_title_guide = 2130969741;
        public static final int one_box_listview = 2130969742;
        /**
         * A further jump, from 2130969742 to 2130969795. The alphabetical order still holds across
         * the gap, since one_box_listview sorts before pic_folder_item.
         */
        public static final int pic_folder_item = 2130969795;
        public static final int pic_gallery_pager = 2130969796;
        public static final int pic_list_header = 2130969797;
        public static final int pic_list_item = 2130969798;
        public static final int picedit_activity = 2130969799;
        public static final int popup_blue_guide = 2130969800;
        public static final int popup_member_view = 2130969801;
        public static final int praise_dialog = 2130969802;
        public static final int pull_down_menu_view = 2130969805;
        public static final int quick_praise_send_text_tip = 2130969808;
        public static final int red_bomb_web_view_dialog = 2130969809;
        public static final int redpackets_reward_view = 2130969810;
        public static final int robot_market = 2130969811;
        public static final int robot_market_header = 2130969812;
        public static final int select_dialog_item_material = 2130969814;
        public static final int select_dialog_multichoice_material = 2130969815;
        public static final int select_dialog_singlechoice_material = 2130969816;
        public static final int session_item_category_span = 2130969817;
        public static final int session_item_chat_recommend_header = 2130969818;
        public static final int session_item_efficient_layout = 2130969819;
        public static final int session_item_layout = 2130969820;
        public static final int session_item_layout_new = 2130969821;
        public static final int session_item_time_span = 2130969822;
        public static final int sheet_align_panel_layout = 2130969827;
        public static final int sheet_border_style_sub_panel_layout = 2130969828;
        public static final int sheet_follow_panel_layout = 2130969829;
        public static final int sheet_font_panel_layout = 2130969830;
        public static final int sheet_operate_panel_layout = 2130969831;
        public static final int sliding_tab_indicator_view = 2130969832;
        public static final int small_text_tip = 2130969833;
        public static final int social_taopai_activity_live_preview = 2130969834;
        public static final int sub_panel_container = 2130969836;
        public static final int support_simple_spinner_dropdown_item = 2130969837;
        public static final int svc_grp_small_text_tip = 2130969839;
        public static final int tab_indicator_view = 2130969840;
        public static final int taopai_activity_live_preview = 2130969841;
        public static final int taopai_activity_loacl_video_clip_v2 = 2130969842;
        public static final int taopai_activity_location_duke = 2130969843;
        public static final int taopai_activity_onion_video_picker = 2130969844;
        public static final int taopai_activity_share_crop_main = 2130969845;
        public static final int taopai_activity_share_image_selector = 2130969846;
        public static final int taopai_activity_share_new_new = 2130969847;
        public static final int taopai_activity_share_result = 2130969848;
        public static final int taopai_activity_share_video_cover = 2130969849;
        public static final int taopai_activity_share_video_tags = 2130969850;
        public static final int taopai_activity_video_picker = 2130969851;
        public static final int taopai_album_fragment = 2130969852;
        public static final int taopai_album_item = 2130969853;
        public static final int taopai_album_popup_window = 2130969854;
        public static final int taopai_album_preview_bottom = 2130969855;
        public static final int taopai_bottom_adsorb_fragment = 2130969856;
        public static final int taopai_bottom_color_fragment = 2130969857;
        public static final int taopai_bottom_edit_panel = 2130969858;
        public static final int taopai_bottom_filter_fragment = 2130969859;
        public static final int taopai_bottom_fold_layout = 2130969860;
        public static final int taopai_bottom_item = 2130969861;
        public static final int taopai_bottom_mosaic_fragment = 2130969862;
        public static final int taopai_bottom_multiple_bar = 2130969863;
        public static final int taopai_bottom_paster_fragment = 2130969864;
        public static final int taopai_bottom_sticker_group_item = 2130969865;
        public static final int taopai_bottom_sticker_item = 2130969866;
        public static final int taopai_color_selector = 2130969867;
        public static final int taopai_crop_view = 2130969868;
        public static final int taopai_dialog_fragment_goodsdetail = 2130969869;
        public static final int taopai_dialog_fragment_music = 2130969870;
        public static final int taopai_dialog_paster_goodsdetail = 2130969871;
        public static final int taopai_dialog_share_loading = 2130969872;
        public static final int taopai_discrete_item = 2130969873;
        public static final int taopai_fragment_image_selector = 2130969874;
        public static final int taopai_fragment_progress_dialog = 2130969875;
        public static final int taopai_fragment_share_crop_main = 2130969876;
        public static final int taopai_gohi_link_items_weex_root = 2130969877;
        public static final int taopai_image_clip_fragment = 2130969878;
        public static final int taopai_image_gallery_bottom = 2130969879;
        public static final int taopai_image_gallery_fragment = 2130969880;
        public static final int taopai_image_gallery_item = 2130969881;
        public static final int taopai_image_grid_fragment = 2130969882;
        public static final int taopai_image_preview_fragment = 2130969883;
        public static final int taopai_image_view = 2130969884;
        public static final int taopai_item_color_picker_color = 2130969885;
        public static final int taopai_item_edit_effect = 2130969886;
        public static final int taopai_item_edit_effect_undo = 2130969887;
        public static final int taopai_item_goods_detail = 2130969888;
        public static final int taopai_item_preview_thumb = 2130969889;
        public static final int taopai_item_record_tag = 2130969890;
        public static final int taopai_item_recorder_face_detail = 2130969891;
        public static final int taopai_item_recorder_face_filter = 2130969892;
        public static final int taopai_item_recorder_face_type = 2130969893;
        public static final int taopai_item_recorder_filter = 2130969894;
        public static final int taopai_item_share_tag = 2130969895;
        public static final int taopai_item_template_text_param = 2130969896;
        public static final int taopai_item_timeline = 2130969897;
        public static final int taopai_item_waveform = 2130969898;
        public static final int taopai_light_video_layout = 2130969899;
        public static final int taopai_listitem_goods_list = 2130969900;
        public static final int taopai_listitem_image_selector_item_camera = 2130969901;
        public static final int taopai_listitem_image_selector_item_folder = 2130969902;
        public static final int taopai_listitem_image_selector_item_image = 2130969903;
        public static final int taopai_listitem_video_cover = 2130969904;
        public static final int taopai_listitem_video_picker_video_new_thumbnails = 2130969905;
        public static final int taopai_listitem_video_picker_video_picked_thumbnails = 2130969906;
        public static final int taopai_mafia_main_activity = 2130969907;
        public static final int taopai_multiple_edit_bottom_bar = 2130969908;
        public static final int taopai_multiple_edit_fragment = 2130969909;
        public static final int taopai_multiple_edit_item = 2130969910;
        /**
         * The highest value in the class is 2130969911, which is 0x7F040537. Its entry index
         * 0x0537 (1335) is the largest here; the smallest is 0x0318 (792). That makes 544 possible
         * slots, and only some of them are named in this class.
         */
        public static final int taopai_music_page = 2130969911;
    }
}
