package unnamed;

/**
 * Holds no state and no behaviour. It only groups the nested table of int constants, and because
 * it is final it cannot be subclassed.
 */
public final class ResourceIds2 {
    /**
     * Each field names one view by an int. Every field with a literal initializer is a
     * compile-time constant, so javac copies the number into each class that reads it. A changed
     * value reaches a caller only after that caller is recompiled. Fields are listed in name
     * order, not value order.
     */
    public static final class ViewIds {
        /**
         * All literals in this table are positive and below Integer.MAX_VALUE (2147483647). A
         * replacement value must also fit in an int, or the declaration will not compile.
         */
        public static final int navigation_header_container = 2131954089;
        public static final int network_list;
        public static final int network_list_code;
        public static final int network_list_filter;
        public static final int network_list_flow;
        public static final int network_list_method;
        public static final int network_list_time_and_cost;
        public static final int network_list_url;
        public static final int network_viewpager;
        /**
         * Short, generic names like never, none, normal and parent are separate fields with their
         * own values. A caller must pick the exact field, not one that reads alike. For example,
         * never is 2131951985 and none is 2131951825.
         */
        public static final int never = 2131951985;
        public static final int newBadgeView = 2131951741;
        public static final int newType = 2131951812;
        public static final int new_msg_active_tip = 2131955521;
        public static final int new_msg_active_tip_action = 2131955523;
        public static final int new_msg_active_tip_close = 2131955524;
        public static final int new_msg_active_tip_shadow = 2131955520;
        public static final int new_msg_active_tip_title = 2131955522;
        public static final int nickname = 2131954778;
        public static final int no_btn = 2131953510;
        public static final int no_image_textview = 2131956079;
        public static final int no_pic_part_layout = 2131953492;
        public static final int none = 2131951825;
        public static final int normal = 2131951830;
        public static final int not_show = 2131952023;
        public static final int notice_layout = 2131955056;
        public static final int notice_pull = 2131955059;
        public static final int notice_selected_line = 2131955060;
        public static final int notice_tab = 2131951742;
        public static final int notification_background = 2131955550;
        public static final int notification_main_column = 2131955546;
        public static final int notification_main_column_container = 2131955545;
        public static final int notify_icon = 2131953634;
        public static final int notify_text = 2131954441;
        public static final int nowrap = 2131951952;
        public static final int num = 2131951943;
        public static final int number = 2131951903;
        public static final int numberNoticeView = 2131951743;
        public static final int oa_app_border_id = 2131953628;
        public static final int oa_entry_icon = 2131952943;
        public static final int oa_entry_inner_layout = 2131953627;
        public static final int oa_entry_new = 2131953630;
        public static final int oa_entry_security_icon = 2131953629;
        public static final int oa_entry_title = 2131952944;
        public static final int operation_view = 2131954994;
        public static final int ops_view = 2131956583;
        public static final int option_line = 2131956137;
        public static final int orange = 2131951947;
        public static final int org_guide_layout = 2131953457;
        public static final int original = 2131956072;
        public static final int other_months = 2131951879;
        public static final int out_of_range = 2131951880;
        public static final int outline = 2131952002;
        public static final int overflow = 2131955051;
        public static final int package_info_container = 2131954160;
        public static final int packed = 2131951818;
        public static final int pane_filter = 2131956273;
        public static final int pane_sticker = 2131956272;
        public static final int panel_cell_arrow_iv = 2131956394;
        public static final int panel_cell_icon_iv = 2131956395;
        public static final int panel_cell_style_icon = 2131956399;
        public static final int panel_cell_style_icon_fl = 2131956398;
        public static final int panel_cell_style_title = 2131956397;
        public static final int panel_cell_style_title_icon = 2131956396;
        public static final int panel_cell_title = 2131956393;
        public static final int panel_cell_title_icon = 2131956392;
        public static final int parallax = 2131951907;
        public static final int parent = 2131951814;
        public static final int parentPanel = 2131952779;
        public static final int parent_matrix = 2131951744;
        public static final int paster_content = 2131956139;
        public static final int paster_error = 2131956140;
        public static final int paster_progressbar = 2131956138;
        public static final int paster_viewpager = 2131956032;
        public static final int pb = 2131956315;
        public static final int pb_diva_eye_bar = 2131956053;
        public static final int pb_download_emotion = 2131954394;
        public static final int pb_download_progress = 2131954428;
        public static final int pb_loading = 2131955202;
        public static final int pb_org_qrcode = 2131955112;
        public static final int pb_qrcode_confirm = 2131953188;
        public static final int pb_send_progress = 2131953714;
        public static final int pb_taopai_goods_decoration_gooods_list = 2131956240;
        public static final int pcenterPanel = 2131954689;
        public static final int pen = 2131956027;
        public static final int percent = 2131951815;
        public static final int permission_album_imageview = 2131954593;
        public static final int permission_album_layout = 2131954591;
        public static final int permission_album_textview = 2131954592;
        public static final int permission_camera_imageview = 2131954590;
        public static final int permission_camera_layout = 2131954588;
        public static final int permission_camera_textview = 2131954589;
        public static final int permission_dismiss_textview = 2131954597;
        public static final int permission_mic_imageview = 2131954596;
        public static final int permission_mic_layout = 2131954594;
        public static final int permission_mic_textview = 2131954595;
        public static final int pg_photos = 2131952674;
        public static final int photo_browser_pager = 2131954514;
        public static final int photo_check = 2131956101;
        public static final int photo_image = 2131956099;
        public static final int photo_mask = 2131956100;
        public static final int photo_page_download_origin = 2131954516;
        public static final int photo_page_downloading_origin = 2131954517;
        public static final int photo_page_error = 2131954518;
        public static final int photo_page_view = 2131955766;
        public static final int photo_waiting = 2131955767;
        public static final int picedit_location = 2131955777;
        public static final int picedit_location_info_lly = 2131955776;
        public static final int picedit_location_lly = 2131955773;
        public static final int picedit_photo = 2131955770;
        public static final int picedit_region = 2131955769;
        public static final int picedit_retake = 2131955778;
        public static final int picedit_time = 2131955771;
        public static final int picedit_usephoto = 2131955779;
        public static final int picedit_username = 2131955775;
        public static final int picedit_username_lly = 2131955774;
        public static final int picedit_year = 2131955772;
        public static final int pick = 2131955414;
        public static final int pick_box_layout = 2131953500;
        public static final int pick_time = 2131955415;
        public static final int pin = 2131951908;
        public static final int placehold_view = 2131956120;
        public static final int play = 2131956151;
        public static final int play_parent = 2131956447;
        public static final int player_cover = 2131956150;
        public static final int points_container = 2131955464;
        public static final int popup_panel_container_ll = 2131954268;
        public static final int pose_vis = 2131956451;
        public static final int praise_btn = 2131955790;
        public static final int praise_close = 2131955791;
        public static final int praise_icon = 2131955787;
        public static final int praise_sub_title = 2131955789;
        public static final int praise_title = 2131955788;
        public static final int preview = 2131956071;
        public static final int preview_bar_container = 2131956080;
        /**
         * progress, progressBar and progress_bar differ only in spelling, but they hold three
         * different values: 2131954285, 2131954096 and 2131952936. Swapping one for another refers
         * to a different view.
         */
        public static final int progress = 2131954285;
        public static final int progressBar = 2131954096;
        public static final int progress_bar = 2131952936;
        public static final int progress_circular = 2131951745;
        public static final int progress_compress = 2131953774;
        public static final int progress_horizontal = 2131951746;
        public static final int progress_layout = 2131953507;
        public static final int project_circle_red_dot = 2131954824;
        public static final int ptr_classic_header_rotate_view = 2131954028;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131954027;
        public static final int ptr_classic_header_rotate_view_header_text = 2131954025;
        public static final int ptr_classic_header_rotate_view_header_title = 2131954026;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131954029;
        public static final int ptr_header_four_ball = 2131954298;
        public static final int ptr_header_image = 2131952719;
        public static final int ptr_header_logo = 2131954299;
        public static final int ptr_header_ring = 2131954297;
        public static final int ptr_header_text = 2131952720;
        public static final int pulldown_back_btn = 2131955794;
        public static final int pulldown_index_tv = 2131955795;
        public static final int pulldown_remove_btn = 2131955796;
        public static final int push_time_selector = 2131952867;
        public static final int puzzle_view = 2131956158;
        public static final int puzzle_view_parent = 2131956157;
        public static final int quad_edge_detect_view = 2131954531;
        public static final int quick_praise_tips = 2131955308;
        public static final int quick_reply_cancel_text_view = 2131954835;
        public static final int quick_reply_edit_text_view = 2131954833;
        public static final int quick_reply_empty_icon = 2131954837;
        public static final int quick_reply_empty_layout = 2131954836;
        public static final int quick_reply_empty_text = 2131954838;
        public static final int quick_reply_message_list = 2131954834;
        public static final int quick_reply_title_layout = 2131954831;
        public static final int quick_reply_title_text_view = 2131954832;
        public static final int quote_indicator_view = 2131954793;
        public static final int radial = 2131951990;
        public static final int radio = 2131952796;
        public static final int radioButton_open_flash = 2131956456;
        public static final int radioButton_open_self_timer = 2131956453;
        /**
         * The size buttons are declared in name order (1, 16, 34, 9), but their values run 9, 1,
         * 16, 34. size_9 is 2131956066 and size_34 is 2131956069. Code that steps through them by
         * value gets a different order than the declarations suggest.
         */
        public static final int radioButton_size_1 = 2131956067;
        public static final int radioButton_size_16 = 2131956068;
        public static final int radioButton_size_34 = 2131956069;
        public static final int radioButton_size_9 = 2131956066;
        public static final int radioButton_stop_flash = 2131956457;
        public static final int radioButton_stop_self_timer = 2131956454;
        public static final int radioGroup_container = 2131956295;
        public static final int radioGroup_flash = 2131956455;
        public static final int radioGroup_recorder_self_timer = 2131956452;
        public static final int radioGroup_size = 2131956065;
        public static final int radio_btn_invisible_nick = 2131956529;
        public static final int radio_button = 2131955765;
        public static final int rating_bar = 2131954131;
        /**
         * The four ratio constants are consecutive, 2131952018 through 2131952021. Each is still
         * its own field. Nothing here makes a caller compute one from another.
         */
        public static final int ratio_16_9 = 2131952018;
        public static final int ratio_3_4 = 2131952019;
        public static final int ratio_4_3 = 2131952020;
        public static final int ratio_9_16 = 2131952021;
        public static final int rav_must_fill = 2131952664;
        public static final int rbtn_taopai_goods_list_listitem_select_item = 2131956092;
        public static final int recommend_answer = 2131955082;
        public static final int record_player = 2131956448;
        public static final int record_timeline = 2131954239;
        public static final int recording_tv = 2131953915;
        public static final int recruitment_blacklist_setting = 2131953326;
        public static final int recruitment_notice_setting = 2131953325;
        public static final int recruitment_report_setting = 2131953327;
        /**
         * recycler, recycler_view and recyclerview are three distinct fields: 2131955284,
         * 2131953282 and 2131952930. The underscore decides which view is meant.
         */
        public static final int recycler = 2131955284;
        public static final int recycler_view = 2131953282;
        public static final int recyclerview = 2131952930;
        public static final int red = 2131951926;
        public static final int red_bubble = 2131952643;
        public static final int red_dot = 2131954944;
        public static final int red_dot_text = 2131953636;
        public static final int redpackets_amount = 2131953797;
        public static final int redpackets_desc = 2131953796;
        public static final int redpackets_main_icon = 2131953766;
        public static final int redpackets_status = 2131953814;
        public static final int redpackets_title = 2131953767;
        public static final int region_selector = 2131952866;
        public static final int remove = 2131952897;
        public static final int reset = 2131956024;
        public static final int restart = 2131951987;
        public static final int reverse = 2131951988;
        public static final int reward_view = 2131953792;
        public static final int right = 2131951796;
        public static final int rightSpacer = 2131954695;
        public static final int right_action_layout = 2131954920;
        public static final int right_arrow = 2131953736;
        public static final int right_border = 2131952705;
        public static final int right_bottom = 2131951997;
        public static final int right_btn = 2131952695;
        public static final int right_divider = 2131952707;
        public static final int right_icon = 2131952696;
        public static final int right_icon_group = 2131955252;
        public static final int right_item = 2131956338;
        public static final int right_side = 2131955547;
        public static final int right_text = 2131952708;
        public static final int right_to_left = 2131951973;
        public static final int right_top = 2131951998;
        /**
         * rl0 through rl3 are spaced three apart, at 2131955808, 2131955811, 2131955814 and
         * 2131955817. Arithmetic from one to the next would land on values not declared among
         * them.
         */
        public static final int rl0 = 2131955808;
        public static final int rl1 = 2131955811;
        public static final int rl2 = 2131955814;
        public static final int rl3 = 2131955817;
        public static final int rl_action_menu = 2131956528;
        public static final int rl_add_admin = 2131955224;
        public static final int rl_alert = 2131953182;
        public static final int rl_all_group = 2131953158;
        public static final int rl_at_all_restricted_admin = 2131953052;
        public static final int rl_auto_trans = 2131952881;
        public static final int rl_auto_trans_setting = 2131952882;
        public static final int rl_avatar = 2131953716;
        public static final int rl_avatar_container = 2131953675;
        public static final int rl_base_mode = 2131954915;
        public static final int rl_basic_info = 2131954714;
        public static final int rl_bg = 2131955154;
        public static final int rl_body = 2131953807;
        public static final int rl_bomb_operation = 2131954856;
        public static final int rl_bottom = 2131955144;
        public static final int rl_bottom_content_tips = 2131954847;
        public static final int rl_burn_chat_container = 2131953411;
        public static final int rl_category_add = 2131955119;
        public static final int rl_category_manager = 2131955353;
        public static final int rl_category_manager_root = 2131955352;
        public static final int rl_code = 2131955188;
        public static final int rl_code_clear = 2131955220;
        public static final int rl_code_fail = 2131955200;
        public static final int rl_comment = 2131955159;
        public static final int rl_comment_tip = 2131955162;
        public static final int rl_concrete_time = 2131954151;
        public static final int rl_container = 2131952683;
        public static final int rl_content = 2131954127;
        public static final int rl_control_bar = 2131954534;
        public static final int rl_conversation_notice_setting = 2131952946;
        public static final int rl_conversation_qrcode = 2131954649;
        public static final int rl_conversation_search_by_file_container = 2131953099;
        public static final int rl_conversation_search_by_link_container = 2131953101;
        public static final int rl_conversation_search_by_pic_container = 2131953097;
        public static final int rl_conversation_title = 2131952991;
        public static final int rl_create_new = 2131952967;
        public static final int rl_default_category = 2131955128;
        public static final int rl_desc_container = 2131952993;
        public static final int rl_ding_mail = 2131953258;
        public static final int rl_doc_home_header_container = 2131954264;
        public static final int rl_download = 2131954392;
        public static final int rl_drag = 2131955124;
        public static final int rl_dynamic_emotion = 2131954417;
        public static final int rl_emotion_search = 2131956409;
        public static final int rl_emotion_search_error = 2131955388;
        public static final int rl_empty = 2131954303;
        public static final int rl_empty_layout = 2131952938;
        public static final int rl_empty_page = 2131954620;
        public static final int rl_encrypt_container = 2131953397;
        public static final int rl_enterprise_desc = 2131954665;
        public static final int rl_enterprise_modify = 2131953039;
        public static final int rl_enterprise_setting = 2131954658;
        public static final int rl_enterprise_setting_upgrade = 2131954662;
        public static final int rl_fast_send = 2131955323;
        public static final int rl_file = 2131954987;
        public static final int rl_file_default_content = 2131954998;
        public static final int rl_forbidden_add_friend = 2131953086;
        public static final int rl_forward_circle = 2131953263;
        public static final int rl_forward_connection_circle = 2131953264;
        public static final int rl_forward_contact = 2131953251;
        public static final int rl_forward_group = 2131953253;
        public static final int rl_forward_new = 2131953250;
        public static final int rl_group_admin = 2131953049;
        public static final int rl_group_info = 2131953176;
        public static final int rl_group_nick = 2131954674;
        public static final int rl_group_nick_container = 2131954673;
        public static final int rl_group_searchable = 2131953065;
        public static final int rl_group_title = 2131953177;
        public static final int rl_grp_chat_app = 2131953043;
        public static final int rl_header = 2131953791;
        public static final int rl_hide_tip = 2131955829;
        public static final int rl_horizontal_member = 2131955782;
        public static final int rl_icon = 2131954447;
        public static final int rl_info_container = 2131956127;
        public static final int rl_input = 2131955241;
        public static final int rl_interactive = 2131952684;
        public static final int rl_large_card = 2131953899;
        public static final int rl_left = 2131956466;
        public static final int rl_like_good = 2131955156;
        public static final int rl_link_container = 2131953877;
        public static final int rl_link_content = 2131954948;
        public static final int rl_list = 2131954301;
        public static final int rl_load_fail = 2131953190;
        public static final int rl_loading_view = 2131955383;
        public static final int rl_mail_participant = 2131953260;
        public static final int rl_makeup_below = 2131953805;
        public static final int rl_modify_group_nick = 2131953245;
        public static final int rl_name = 2131953382;
        public static final int rl_name_container = 2131955041;
        public static final int rl_no_music = 2131955444;
        public static final int rl_no_sort_info = 2131954499;
        public static final int rl_notice = 2131954839;
        public static final int rl_notice_container = 2131952945;
        /**
         * rl_num_1 through rl_num_3 also step by three, from 2131955189 to 2131955195. Each number
         * must be read from its own field.
         */
        public static final int rl_num_1 = 2131955189;
        public static final int rl_num_2 = 2131955192;
        public static final int rl_num_3 = 2131955195;
        public static final int rl_only_master_validate = 2131953056;
        public static final int rl_only_master_validate_splitter = 2131953060;
        public static final int rl_open_link;
        public static final int rl_open_mini_app;
        public static final int rl_org_qrcode_shotcut = 2131955104;
        public static final int rl_owner_manager = 2131954639;
        public static final int rl_pick_bomb = 2131955416;
        public static final int rl_profile = 2131953380;
        public static final int rl_progress = 2131953969;
        public static final int rl_qrcode_container = 2131955103;
        public static final int rl_recorder_controller = 2131956322;
        public static final int rl_red_in_img = 2131953471;
        public static final int rl_reply_text = 2131953724;
        public static final int rl_reward_view = 2131954744;
        public static final int rl_right = 2131956467;
        public static final int rl_right_operation = 2131954427;
        public static final int rl_ring_default = 2131955227;
        public static final int rl_ring_name = 2131955231;
        public static final int rl_robot_content = 2131954506;
        public static final int rl_robot_root = 2131954502;
        public static final int rl_root = 2131953957;
        public static final int rl_root_view = 2131952970;
        public static final int rl_search = 2131953390;
        public static final int rl_select_fixed_time = 2131954136;
        public static final int rl_send_failed = 2131955320;
        public static final int rl_send_mail = 2131953402;
        public static final int rl_send_request = 2131955350;
        public static final int rl_sender = 2131954741;
        public static final int rl_shift_speed_root = 2131956211;
        public static final int rl_show_hirstory = 2131953061;
        public static final int rl_single_parent = 2131953587;
        /**
         * rl_small_1 through rl_small_9 run consecutively from 2131953903 to 2131953911. A loop
         * adding the index to rl_small_1 would match these nine values as declared. Any reordering
         * or renumbering here would silently break such a loop, so each field should be treated as
         * independent.
         */
        public static final int rl_small_1 = 2131953903;
        public static final int rl_small_2 = 2131953904;
        public static final int rl_small_3 = 2131953905;
        public static final int rl_small_4 = 2131953906;
        public static final int rl_small_5 = 2131953907;
        public static final int rl_small_6 = 2131953908;
        public static final int rl_small_7 = 2131953909;
        public static final int rl_small_8 = 2131953910;
        public static final int rl_small_9 = 2131953911;
        public static final int rl_sticky_container = 2131952948;
        public static final int rl_sub_title = 2131955784;
        public static final int rl_sub_view = 2131955783;
        public static final int rl_switch = 2131955399;
        public static final int rl_sync_file_cspace = 2131953071;
        public static final int rl_task_banner_bg = 2131955359;
        public static final int rl_task_right_bg = 2131955360;
        public static final int rl_text = 2131953727;
        public static final int rl_timespan = 2131955827;
        public static final int rl_tips = 2131953668;
        public static final int rl_title = 2131953657;
        public static final int rl_title_bar = 2131954532;
        public static final int rl_title_container = 2131952990;
        public static final int rl_top = 2131953285;
        public static final int rl_top_bar = 2131954128;
        public static final int rl_topic_search_empty = 2131955385;
        public static final int rl_type = 2131953001;
        public static final int rl_upload_test;
        public static final int rl_user_des = 2131955105;
        public static final int rl_view = 2131955781;
        public static final int rl_with_music = 2131955446;
        public static final int rlv_doc_home = 2131954267;
        public static final int rlv_fast_send = 2131955324;
        public static final int robot_avatar = 2131952860;
        public static final int robot_market = 2131953342;
        public static final int robot_name = 2131952862;
        public static final int robot_profile = 2131953341;
        public static final int robot_setting = 2131953340;
        public static final int robot_status = 2131953345;
        /**
         * root, rootView and root_view are distinct values: 2131952838, 2131953093 and 2131952704.
         * Each names a different view.
         */
        public static final int root = 2131952838;
        public static final int rootView = 2131953093;
        public static final int root_view = 2131952704;
        public static final int rorate = 2131956064;
        public static final int rotate_angle_pick_box = 2131953504;
        public static final int rotate_anticlockwise = 2131953505;
        public static final int rotate_clockwise = 2131953506;
        public static final int roundRectShape = 2131951965;
        public static final int roundShape = 2131951966;
        public static final int round_progress = 2131953775;
        public static final int row = 2131951950;
        public static final int row_reverse = 2131951951;
        public static final int rt_list_empty = 2131954386;
        /**
         * rv and the rv_-prefixed fields are separate constants. For example, rv is 2131955391 and
         * rv_timeline is 2131955436, so the bare prefix does not stand for any of the others.
         */
        public static final int rv = 2131955391;
        public static final int rv_annex = 2131952672;
        public static final int rv_effect_list = 2131955437;
        public static final int rv_emotion_tabs = 2131956411;
        public static final int rv_framework = 2131956469;
        public static final int rv_goods_detail = 2131956038;
        public static final int rv_media_container = 2131956162;
        public static final int rv_members = 2131954746;
        public static final int rv_music = 2131956444;
        public static final int rv_record_tag = 2131956205;
        public static final int rv_taopai_goods_decoration_goods_goods_list = 2131956234;
        public static final int rv_taopai_share_cover_covers = 2131956007;
        public static final int rv_timeline = 2131955436;
        public static final int safe_chat_icon = 2131954801;
        public static final int safe_icon = 2131955257;
        public static final int sag_smallAvatars = 2131952679;
        public static final int saturday = 2131951884;
        public static final int save = 2131954024;
        public static final int save_and_complete = 2131954616;
        public static final int save_btn = 2131953508;
        public static final int save_image_matrix = 2131951748;
        public static final int save_non_transition_alpha = 2131951749;
        public static final int save_scale_type = 2131951750;
        public static final int sb_seek = 2131956485;
        public static final int scaleAll = 2131952003;
        public static final int scaleItem = 2131952004;
        public static final int scaleSpace = 2131952005;
        public static final int screen = 2131951852;
        public static final int screenshot = 2131955330;
        /**
         * scroll, scrollView, scroll_view, scrollable and scrollview are five different values.
         * scrollView is 2131952782 and scrollview is 2131952820, so the two differ in case only
         * and are still not interchangeable.
         */
        public static final int scroll = 2131951847;
        /**
         * scrollIndicatorDown (2131952785) and scrollIndicatorUp (2131952781) are declared with
         * Down first by name, but Up has the lower value.
         */
        public static final int scrollIndicatorDown = 2131952785;
        public static final int scrollIndicatorUp = 2131952781;
        public static final int scrollView = 2131952782;
        public static final int scroll_view = 2131952988;
        public static final int scrollable = 2131952000;
        public static final int scrollview = 2131952820;
        /**
         * The search_ fields fall into two numeric runs. One lies near 2131952805 to 2131952815
         * (search_bar, search_button and others), the other near 2131955941 to 2131955944
         * (search_et, search_tv and others). search_button and search_btn name different views.
         */
        public static final int search_badge = 2131952806;
        public static final int search_bar = 2131952805;
        public static final int search_btn = 2131955358;
        public static final int search_button = 2131952807;
        public static final int search_close_btn = 2131952812;
        public static final int search_container = 2131952973;
        public static final int search_edit_frame = 2131952808;
        public static final int search_et = 2131955942;
        public static final int search_go_btn = 2131952814;
        public static final int search_iv_cancel = 2131955944;
        public static final int search_iv_icon = 2131955941;
        public static final int search_mag_icon = 2131952809;
        public static final int search_plate = 2131952810;
        public static final int search_src_text = 2131952811;
        public static final int search_tv = 2131955943;
        public static final int search_voice_btn = 2131952815;
        /**
         * Values in this table are not unique by pattern of name. Fields with a shared prefix can
         * sit far apart numerically, as seek_music_sound at 2131955441 and
         * seek_timeline_choose_layout at 2131955344 show.
         */
        public static final int secret_chat_bubble = 2131955303;
        public static final int seek_music_sound = 2131955441;
        public static final int seek_original_sound = 2131955443;
        public static final int seek_timeline_choose_imageview = 2131955347;
        public static final int seek_timeline_choose_layout = 2131955344;
    }
}
