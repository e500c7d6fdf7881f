package unnamed;

/**
 * Every member here is static, so nothing needs an instance. All layout ids have the high 16 bits
 * 0x7F04 and all string ids have 0x7F0B, so a layout id here never equals a string id.
 */
public final class ResourceIds2 {
    public static final class LayoutIds {
        /**
         * An id given its value inline is a compile-time constant, so code that reads it gets the
         * number copied into its own class file. After changing a value here, every class that
         * uses it must be recompiled, or it keeps the old number. Layout ids run one apart in name
         * order, from 2130968713 (0x7F040089) to 2130968748 (0x7F0400AC).
         */
        public static final int _ui_ads_view_layout = 2130968713;
        public static final int _ui_private_action_sheet_item_layout = 2130968714;
        public static final int _ui_private_button_text_layout = 2130968715;
        public static final int _ui_private_drop_menu_item = 2130968716;
        public static final int _ui_private_dtlist_base_item_left_selector_layout = 2130968717;
        public static final int _ui_private_empty_view = 2130968718;
        public static final int _ui_private_form_control_segment_layout = 2130968719;
        public static final int _ui_private_form_control_switch_layout = 2130968720;
        public static final int _ui_private_form_file_annex_item_layout = 2130968721;
        public static final int _ui_private_form_file_annex_layout = 2130968722;
        public static final int _ui_private_form_image_photo_layout = 2130968723;
        public static final int _ui_private_form_input_multi_line_layout = 2130968724;
        public static final int _ui_private_form_input_single_line_layout = 2130968725;
        public static final int _ui_private_form_select_contact_layout = 2130968726;
        public static final int _ui_private_form_select_text_layout = 2130968727;
        public static final int _ui_private_input_panel_voice_item_layout = 2130968728;
        public static final int _ui_private_input_voice_panel_layout = 2130968729;
        public static final int _ui_private_list_action_adsview = 2130968730;
        public static final int _ui_private_list_action_arrow = 2130968731;
        public static final int _ui_private_list_action_button = 2130968732;
        public static final int _ui_private_list_action_icon = 2130968733;
        public static final int _ui_private_list_action_switcher = 2130968734;
        public static final int _ui_private_list_content = 2130968735;
        public static final int _ui_private_list_content_avatar = 2130968736;
        public static final int _ui_private_list_double_arrow = 2130968737;
        public static final int _ui_private_list_double_selector = 2130968738;
        public static final int _ui_private_list_double_switch = 2130968739;
        public static final int _ui_private_list_single_arrow = 2130968740;
        public static final int _ui_private_list_single_selector = 2130968741;
        public static final int _ui_private_list_single_switch = 2130968742;
        public static final int _ui_private_notice_bar_layout = 2130968743;
        public static final int _ui_private_progess_button_text_layout = 2130968744;
        public static final int _ui_private_toast_layout = 2130968745;
        public static final int _ui_private_util_image_avatar_item_small_layout = 2130968746;
        public static final int _ui_private_util_image_photo_item_layout = 2130968747;
        public static final int _ui_pull_refresh_layout_header_with_sanduo = 2130968748;
    }

    public static final class StringIds {
        /**
         * These eight are blank finals, so each must be assigned exactly once in the static block
         * below. Leaving a new one unassigned there fails to compile, and so does assigning one
         * twice. Because they are not constant expressions, they cannot be used as switch case
         * labels or as annotation values. The first read of any of them runs the static
         * initializer of StringIds.
         */
        public static final int debug_build_id;
        public static final int debug_network_method_network_detail_title_request_body;
        public static final int debug_network_method_network_detail_title_request_header;
        public static final int debug_network_method_network_detail_title_request_time;
        public static final int debug_network_method_network_detail_title_response_body;
        public static final int debug_network_method_network_detail_title_response_header;
        public static final int debug_network_method_network_detail_title_response_time;
        public static final int debug_network_time_format;
        /**
         * String ids are listed by name, not by value, and the numbers are not one apart
         * throughout. An id cannot be worked out from its neighbours. Keep each number exactly as
         * it stands, because callers get whatever value the field holds.
         */
        public static final int save_to_phone = 2131429456;
        public static final int saving_image = 2131429457;
        /**
         * This id belongs to a separate short run, 2131429671 to 2131429676. That run is spread
         * across sdcard_full, select_pic, this_week, unknown_error, view_origin_pic and
         * view_origin_pic_no_size, which lie far apart in name order.
         */
        public static final int sdcard_full = 2131429671;
        public static final int sdcard_unavailable = 2131429458;
        public static final int search = 2131429459;
        public static final int search_cloud = 2131429460;
        public static final int search_group = 2131429461;
        public static final int search_light_app = 2131429462;
        public static final int search_mail = 2131429463;
        /**
         * This id sits in a low run of its own: 2131427375 is 0x7F0B002F, while its neighbour
         * search is 2131429459, or 0x7F0B0853. status_bar_notification_info_overflow continues
         * that low run at 2131427376.
         */
        public static final int search_menu_title = 2131427375;
        public static final int search_type_prefix = 2131429464;
        public static final int search_user_not_exist_error = 2131429465;
        public static final int select_contact_name_card = 2131429466;
        public static final int select_group_icon = 2131429467;
        public static final int select_members_of_group = 2131429468;
        public static final int select_num_count_format = 2131429469;
        /**
         * This id follows sdcard_full's 2131429671 rather than the run around it. No field here
         * holds 2131429470; send_fail picks the run up again at 2131429471.
         */
        public static final int select_pic = 2131429672;
        public static final int send_fail = 2131429471;
        public static final int send_msg_net_error = 2131429472;
        public static final int send_name_card_to_chat = 2131429473;
        public static final int send_success = 2131429474;
        public static final int set_group_name = 2131429475;
        public static final int share = 2131429476;
        public static final int share_fail = 2131429477;
        public static final int share_from = 2131429478;
        public static final int share_link_dialog_btn = 2131429479;
        public static final int share_link_to_dingding_default_title = 2131429480;
        public static final int share_link_to_dingding_hint = 2131429481;
        public static final int share_success = 2131429482;
        public static final int short_cut_no_content = 2131429483;
        public static final int silence_mode = 2131429484;
        public static final int space_common_group_tips = 2131429485;
        public static final int space_file_delete = 2131429486;
        public static final int space_file_forward = 2131429487;
        public static final int space_file_move = 2131429488;
        public static final int space_file_rename = 2131429489;
        public static final int space_header = 2131429490;
        public static final int space_name = 2131429491;
        public static final int space_save = 2131429492;
        public static final int space_send_fail = 2131429493;
        public static final int space_send_success = 2131429494;
        public static final int start_chat = 2131429495;
        public static final int status_bar_notification_info_overflow = 2131427376;
        public static final int sticky = 2131429496;
        public static final int sunday_shorthand = 2131429497;
        public static final int sure = 2131429498;
        public static final int switch_to_handset = 2131429499;
        public static final int switch_to_speaker = 2131429500;
        public static final int tab_group_chat = 2131429501;
        /**
         * The taopai_ ids form one gap-free block. It has 164 fields, from 2131435592 (0x7F0B2048)
         * to 2131435755.
         */
        public static final int taopai_alinn_face_auth_code = 2131435592;
        public static final int taopai_cancel = 2131435593;
        public static final int taopai_clip_failure = 2131435594;
        public static final int taopai_confirm = 2131435595;
        public static final int taopai_cut_delete_confirm = 2131435596;
        public static final int taopai_delete_last_cancel = 2131435597;
        public static final int taopai_delete_last_clip_query = 2131435598;
        public static final int taopai_delete_last_confirm = 2131435599;
        public static final int taopai_download_failure = 2131435600;
        public static final int taopai_edit_add_music = 2131435601;
        public static final int taopai_edit_beauty = 2131435602;
        public static final int taopai_edit_delete_music = 2131435603;
        public static final int taopai_edit_effect_undo = 2131435604;
        public static final int taopai_edit_facetype = 2131435605;
        public static final int taopai_edit_filter = 2131435606;
        public static final int taopai_edit_font_default = 2131435607;
        public static final int taopai_edit_font_mono = 2131435608;
        public static final int taopai_edit_next_step = 2131435609;
        public static final int taopai_edit_not_filter = 2131435610;
        public static final int taopai_edit_not_music = 2131435611;
        public static final int taopai_edit_ok = 2131435612;
        public static final int taopai_effect_graffiti = 2131435613;
        public static final int taopai_effect_jitter = 2131435614;
        public static final int taopai_effect_soulstuff = 2131435615;
        public static final int taopai_export_error = 2131435616;
        public static final int taopai_faceswap_server_error = 2131435617;
        public static final int taopai_gallery_no_image = 2131435618;
        public static final int taopai_goods_detail_failure = 2131435619;
        public static final int taopai_image_edit_quit_message = 2131435620;
        public static final int taopai_image_selector_all_folder = 2131435621;
        public static final int taopai_image_selector_empty_sdcard = 2131435622;
        public static final int taopai_image_selector_folder_name = 2131435623;
        public static final int taopai_image_selector_image_num = 2131435624;
        public static final int taopai_image_selector_msg_amount_limit = 2131435625;
        public static final int taopai_image_selector_msg_no_camera = 2131435626;
        public static final int taopai_image_selector_open_camera_fail = 2131435627;
        public static final int taopai_image_selector_sheet = 2131435628;
        public static final int taopai_image_selector_shoot = 2131435629;
        public static final int taopai_image_selector_temp_date = 2131435630;
        public static final int taopai_merge_tips = 2131435631;
        public static final int taopai_music_select_choose = 2131435632;
        public static final int taopai_music_select_edit = 2131435633;
        public static final int taopai_net_error = 2131435634;
        public static final int taopai_net_retry_error = 2131435635;
        public static final int taopai_non_wifi_upload_warning = 2131435636;
        public static final int taopai_not_support_phone = 2131435637;
        public static final int taopai_onion_cancel = 2131435638;
        public static final int taopai_onion_complete = 2131435639;
        public static final int taopai_onion_recommend = 2131435640;
        public static final int taopai_onion_tag_edit_hint = 2131435641;
        public static final int taopai_onion_tag_title = 2131435642;
        public static final int taopai_picker_file_manage = 2131435643;
        public static final int taopai_picker_unfinished = 2131435644;
        public static final int taopai_picker_videos_title = 2131435645;
        public static final int taopai_pissarro_album_rational_str = 2131435646;
        public static final int taopai_pissarro_album_total = 2131435647;
        public static final int taopai_pissarro_all_photos = 2131435648;
        public static final int taopai_pissarro_camera_shared_transition_name = 2131435649;
        public static final int taopai_pissarro_clip = 2131435650;
        public static final int taopai_pissarro_continue = 2131435651;
        public static final int taopai_pissarro_continue_with_number = 2131435652;
        public static final int taopai_pissarro_drag_to_delete = 2131435653;
        public static final int taopai_pissarro_edit = 2131435654;
        public static final int taopai_pissarro_ensure = 2131435655;
        public static final int taopai_pissarro_ensure_number = 2131435656;
        public static final int taopai_pissarro_filter = 2131435657;
        public static final int taopai_pissarro_goods = 2131435658;
        public static final int taopai_pissarro_icon_check = 2131435659;
        public static final int taopai_pissarro_icon_close = 2131435660;
        public static final int taopai_pissarro_icon_right = 2131435661;
        public static final int taopai_pissarro_icon_unfold = 2131435662;
        public static final int taopai_pissarro_maximum_pic = 2131435663;
        public static final int taopai_pissarro_maximum_sticker = 2131435664;
        public static final int taopai_pissarro_mode_pic = 2131435665;
        public static final int taopai_pissarro_mode_video = 2131435666;
        public static final int taopai_pissarro_mosaic = 2131435667;
        public static final int taopai_pissarro_original = 2131435668;
        public static final int taopai_pissarro_pen = 2131435669;
        public static final int taopai_pissarro_permission_dialog_ok = 2131435670;
        public static final int taopai_pissarro_preview = 2131435671;
        public static final int taopai_pissarro_sticker = 2131435672;
        public static final int taopai_pissarro_tag = 2131435673;
        public static final int taopai_pissarro_uploade_pic = 2131435674;
        public static final int taopai_pissarro_uploade_video = 2131435675;
        public static final int taopai_preview_delete_item = 2131435676;
        public static final int taopai_preview_exit = 2131435677;
        public static final int taopai_price_pattern = 2131435678;
        public static final int taopai_publish_cancel = 2131435679;
        public static final int taopai_publish_cancel_query = 2131435680;
        public static final int taopai_publish_confirm = 2131435681;
        public static final int taopai_qn_recorder_low_sdk = 2131435682;
        public static final int taopai_qn_recorder_not_support_phone = 2131435683;
        public static final int taopai_qn_recorder_update_qn = 2131435684;
        public static final int taopai_ratio_not_valid_query = 2131435685;
        public static final int taopai_recorder_audio_fail = 2131435686;
        public static final int taopai_recorder_audio_permission_deny = 2131435687;
        public static final int taopai_recorder_btn_record_press = 2131435688;
        public static final int taopai_recorder_camera_permission_deny = 2131435689;
        public static final int taopai_recorder_create_videodir_fail = 2131435690;
        public static final int taopai_recorder_dlg_record_quit_confirm = 2131435691;
        public static final int taopai_recorder_dlg_record_quit_image_message = 2131435692;
        public static final int taopai_recorder_dlg_record_quit_message = 2131435693;
        public static final int taopai_recorder_guide_title = 2131435694;
        public static final int taopai_recorder_import = 2131435695;
        public static final int taopai_recorder_loading = 2131435696;
        public static final int taopai_recorder_loading_music = 2131435697;
        public static final int taopai_recorder_loading_template = 2131435698;
        public static final int taopai_recorder_open_fail = 2131435699;
        public static final int taopai_recorder_read_sdcard_permission_deny = 2131435700;
        public static final int taopai_recorder_recordtime = 2131435701;
        public static final int taopai_recorder_sticker = 2131435702;
        public static final int taopai_recorder_time_second = 2131435703;
        public static final int taopai_recorder_video_clip_number_limit = 2131435704;
        public static final int taopai_recorder_video_remain_time_limit = 2131435705;
        public static final int taopai_recorder_video_time_limit = 2131435706;
        public static final int taopai_recorder_videofile_fail = 2131435707;
        public static final int taopai_recorder_write_sdcard_permission_deny = 2131435708;
        public static final int taopai_restore_draft_error_message = 2131435709;
        public static final int taopai_second_pattern = 2131435710;
        public static final int taopai_share_add_tags = 2131435711;
        public static final int taopai_share_challenge = 2131435712;
        public static final int taopai_share_cover_confirm_video_cover = 2131435713;
        public static final int taopai_share_cover_re_select_video_cover = 2131435714;
        public static final int taopai_share_cover_scroll_to_select_cover_tip = 2131435715;
        public static final int taopai_share_cover_select_video_cover = 2131435716;
        public static final int taopai_share_gohi_link_goods = 2131435717;
        public static final int taopai_share_gohi_link_location = 2131435718;
        public static final int taopai_share_link_goods = 2131435719;
        public static final int taopai_share_link_goods_numbered = 2131435720;
        public static final int taopai_share_location = 2131435721;
        public static final int taopai_share_material_save = 2131435722;
        public static final int taopai_share_mup_upload = 2131435723;
        public static final int taopai_share_mup_upload_error = 2131435724;
        public static final int taopai_share_mup_upload_success = 2131435725;
        public static final int taopai_share_publish = 2131435726;
        public static final int taopai_share_re_title = 2131435727;
        public static final int taopai_share_result_review_tip = 2131435728;
        public static final int taopai_social_goods = 2131435729;
        public static final int taopai_social_record_quit_message = 2131435730;
        public static final int taopai_social_recorder_min_duration = 2131435731;
        public static final int taopai_social_upload = 2131435732;
        public static final int taopai_storage_aviable_cancel = 2131435733;
        public static final int taopai_storage_aviable_confim = 2131435734;
        public static final int taopai_storage_aviable_detail = 2131435735;
        public static final int taopai_storage_aviable_title = 2131435736;
        public static final int taopai_template_load_error = 2131435737;
        public static final int taopai_text_empty_error_toast = 2131435738;
        public static final int taopai_toast_video_too_short_warning = 2131435739;
        public static final int taopai_unipublish_option_delete = 2131435740;
        public static final int taopai_unipublish_option_re_edit = 2131435741;
        public static final int taopai_unipublish_option_title_image = 2131435742;
        public static final int taopai_unipublish_option_title_video = 2131435743;
        public static final int taopai_unipublish_post_cover = 2131435744;
        public static final int taopai_upload_manager_url = 2131435745;
        public static final int taopai_uploading = 2131435746;
        public static final int taopai_video_aspect_ratio_16x9 = 2131435747;
        public static final int taopai_video_aspect_ratio_1x1 = 2131435748;
        public static final int taopai_video_aspect_ratio_3x4 = 2131435749;
        public static final int taopai_video_aspect_ratio_9x16 = 2131435750;
        public static final int taopai_video_picker_filter_pattern = 2131435751;
        public static final int taopai_video_template_duration_seconds = 2131435752;
        public static final int taopai_video_template_no_background_music = 2131435753;
        public static final int taopai_video_template_no_video_filter = 2131435754;
        public static final int taopai_video_template_no_video_toast = 2131435755;
        /**
         * The values drop back to 2131429969–2131429973 here. Ids within one name prefix run
         * together, but the prefixes themselves are not ordered by value.
         */
        public static final int taorecorder_audio_permission_deny = 2131429969;
        public static final int taorecorder_camera_permission_deny = 2131429970;
        public static final int taorecorder_doing = 2131429971;
        public static final int taorecorder_notsupport = 2131429972;
        public static final int taorecorder_write_sdcard_permission_deny = 2131429973;
        public static final int text_too_long = 2131429502;
        public static final int this_week = 2131429673;
        public static final int thursday_shorthand = 2131429503;
        public static final int tip = 2131429504;
        public static final int tip_special = 2131429505;
        public static final int title_activity_settings = 2131429506;
        public static final int title_burn_chat_intro = 2131429507;
        public static final int title_user_profile = 2131429508;
        public static final int to_choose_conversation = 2131429509;
        /**
         * The tp_ ids start 46 past the last taopai_ id, 2131435755, and no field here holds the
         * numbers in between. tp_ and uik_ together run with no gaps from 2131435801 to
         * 2131435872.
         */
        public static final int tp_action_tip_blink = 2131435801;
        public static final int tp_action_tip_eye_brow = 2131435802;
        public static final int tp_action_tip_nod_head = 2131435803;
        public static final int tp_action_tip_open_mouse = 2131435804;
        public static final int tp_beauty_skin = 2131435805;
        public static final int tp_beauty_skin_color = 2131435806;
        public static final int tp_common_cancel = 2131435807;
        public static final int tp_common_confirm = 2131435808;
        public static final int tp_draft_list_title = 2131435809;
        public static final int tp_edit_add_music = 2131435810;
        public static final int tp_edit_back_dialog_tips = 2131435811;
        public static final int tp_edit_cut = 2131435812;
        public static final int tp_edit_effect = 2131435813;
        public static final int tp_edit_filter = 2131435814;
        public static final int tp_edit_font = 2131435815;
        public static final int tp_edit_font_cancel = 2131435816;
        public static final int tp_edit_font_confirm = 2131435817;
        public static final int tp_edit_font_max_tips = 2131435818;
        public static final int tp_edit_font_not_enough_time_left = 2131435819;
        public static final int tp_edit_music = 2131435820;
        public static final int tp_edit_video_tag = 2131435821;
        public static final int tp_gohi_link_item = 2131435822;
        public static final int tp_gohi_link_item_no_result = 2131435823;
        public static final int tp_gohi_link_item_num = 2131435824;
        public static final int tp_gohi_share_submitted_error_tip = 2131435825;
        public static final int tp_goodslist_34mode_publish = 2131435826;
        public static final int tp_loaddata_error_tip = 2131435827;
        public static final int tp_music_confim = 2131435828;
        public static final int tp_music_tip = 2131435829;
        public static final int tp_music_type = 2131435830;
        public static final int tp_qan_first_tips = 2131435831;
        public static final int tp_qn_share_shop_tag_error = 2131435832;
        public static final int tp_qn_share_shop_tag_fail = 2131435833;
        public static final int tp_qn_share_shop_tag_tips = 2131435834;
        public static final int tp_qn_share_shop_tips = 2131435835;
        public static final int tp_record_qna_modify = 2131435836;
        public static final int tp_record_tag_select_tips = 2131435837;
        public static final int tp_recorder_speed_fast = 2131435838;
        public static final int tp_recorder_speed_fastest = 2131435839;
        public static final int tp_recorder_speed_normal = 2131435840;
        public static final int tp_recorder_speed_shift = 2131435841;
        public static final int tp_recorder_speed_slow = 2131435842;
        public static final int tp_recorder_speed_slowest = 2131435843;
        public static final int tp_share_bind_goods = 2131435844;
        public static final int tp_share_bind_goods_limit_end = 2131435845;
        public static final int tp_share_bind_goods_limit_pre = 2131435846;
        public static final int tp_share_editdetail_hint = 2131435847;
        public static final int tp_share_edittitle_hint = 2131435848;
        public static final int tp_share_edittitle_tip = 2131435849;
        public static final int tp_share_publish = 2131435850;
        public static final int tp_share_push_weitao_limit = 2131435851;
        public static final int tp_share_savefile = 2131435852;
        public static final int tp_share_submitt_no_item = 2131435853;
        public static final int tp_share_submitt_no_tag = 2131435854;
        public static final int tp_share_submitt_no_title = 2131435855;
        public static final int tp_support_by_beauty_camera = 2131435856;
        public static final int tp_template_detail_to_use_template = 2131435857;
        public static final int tp_template_quit_message = 2131435858;
        public static final int tp_template_video_exceed = 2131435859;
        public static final int tp_template_video_not_filmed = 2131435860;
        public static final int tp_template_video_not_tags = 2131435861;
        public static final int tp_topic_no_search_result = 2131435862;
        public static final int tp_topic_to_add = 2131435863;
        public static final int tp_upload_fail = 2131435864;
        public static final int tp_upload_retry = 2131435865;
        public static final int tp_uploading = 2131435866;
        public static final int tuesday_shorthand = 2131429510;
        public static final int uik_save_image = 2131435867;
        public static final int uik_save_image_fail = 2131435868;
        public static final int uik_save_image_fail_full = 2131435869;
        public static final int uik_save_image_fail_get = 2131435870;
        public static final int uik_save_image_success = 2131435871;
        public static final int uik_see_origin = 2131435872;
        /**
         * No field here holds 2131435873 or 2131435874. This run resumes at 2131435875, after the
         * last uik_ id, 2131435872.
         */
        public static final int unipublish_default_action_bar_title = 2131435875;
        public static final int unipublish_default_edittext_hint = 2131435876;
        /**
         * No field here holds 2131435877 or 2131435878. The unit_ ids run 2131435879 to
         * 2131435882, after the unipublish_ pair ends at 2131435876.
         */
        public static final int unit_byte = 2131435879;
        public static final int unit_gibi_byte = 2131435880;
        public static final int unit_kilo_byte = 2131435881;
        public static final int unit_mega_byte = 2131435882;
        public static final int unknown_error = 2131429674;
        public static final int unread_count_mail_max_tip = 2131429511;
        public static final int unread_count_mail_normal_tip_format = 2131429512;
        public static final int unread_count_max_tip = 2131429513;
        public static final int unread_count_normal_tip_format = 2131429514;
        public static final int update = 2131429515;
        public static final int update_error = 2131429516;
        public static final int update_finish = 2131429517;
        public static final int update_network_fail = 2131429518;
        public static final int update_service_fail = 2131429519;
        public static final int update_title_error = 2131429520;
        public static final int updating = 2131429521;
        public static final int updating_conversation_title = 2131429522;
        public static final int user_favorite = 2131429523;
        public static final int version_low = 2131429524;
        public static final int video_play_error = 2131429525;
        public static final int view_origin_pic = 2131429675;
        public static final int view_origin_pic_no_size = 2131429676;
        public static final int voice_record_duration = 2131429526;
        public static final int voice_record_duration_long = 2131429527;
        public static final int voice_record_duration_short = 2131429528;
        public static final int voice_tips = 2131429529;
        public static final int voice_to_text_message = 2131429530;
        public static final int voice_translate_empty_content = 2131429531;
        public static final int voice_translate_loading_error = 2131429532;
        public static final int voice_translate_loading_tip = 2131429533;
        public static final int wallpaper = 2131429534;
        public static final int water_logo = 2131429535;
        public static final int wednesday_shorthand = 2131429536;
        public static final int wrong_arguments = 2131429537;

        // Assigned here rather than inline so these ids are not compile-time constants.
        static {
            // Callers read these fields at run time, so a new value here reaches them without
            // recompiling them. The numbers stay in the same range as the inline string ids. For
            // example, 2131433941 is 0x7F0B19D5, with the same 0x7F0B high half.
            debug_build_id = 2131433941;
            debug_network_method_network_detail_title_request_body = 2131433947;
            debug_network_method_network_detail_title_request_header = 2131433948;
            debug_network_method_network_detail_title_request_time = 2131433949;
            debug_network_method_network_detail_title_response_body = 2131433950;
            debug_network_method_network_detail_title_response_header = 2131433951;
            debug_network_method_network_detail_title_response_time = 2131433952;
            debug_network_time_format = 2131433955;
        }
    }
}
