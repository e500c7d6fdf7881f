package unnamed;

/**
 * Holds only int constants. Each field with an initializer is a compile-time constant, so javac
 * copies its value into every class that reads it. A changed number reaches those classes only
 * after they are recompiled. These constants can also be used as switch case labels.
 */
public final class ResourceIds7 {
    /**
     * Fields are listed by name, not by value. For example chatting_btn is 2131953840 while the
     * next-but-one field, chatting_card_view, is the smaller 2131953688. Code must not assume the
     * values ascend in declaration order, or compute one id from another by an offset.
     */
    public static final class Id {
        /**
         * Every value shown is positive and below Integer.MAX_VALUE (2147483647). The largest,
         * clear_view at 2131956582, leaves 15527065 of headroom. An int literal above 2147483647
         * does not compile, so any new value must stay in this range.
         */
        public static final int chatting_at_all_2_announcement = 2131953719;
        public static final int chatting_auto_audio_to_text_tip_tv = 2131953703;
        public static final int chatting_btn = 2131953840;
        public static final int chatting_cancel = 2131953952;
        public static final int chatting_card_view = 2131953688;
        public static final int chatting_content = 2131953732;
        public static final int chatting_content_icon = 2131953777;
        public static final int chatting_content_image = 2131953689;
        public static final int chatting_content_jump = 2131953735;
        public static final int chatting_content_link_img = 2131953778;
        public static final int chatting_content_location_sub_text = 2131953803;
        public static final int chatting_content_location_text = 2131953802;
        public static final int chatting_content_size = 2131953790;
        public static final int chatting_content_time = 2131953734;
        public static final int chatting_content_title = 2131953733;
        /**
         * These three ids are consecutive: chatting_content_tv 2131952958, chatting_divide_line_v
         * 2131952959, chatting_content_translate_tv 2131952960. Nothing in this class ties them
         * together, so changing one does not move the others.
         */
        public static final int chatting_content_translate_tv = 2131952960;
        public static final int chatting_content_tv = 2131952958;
        public static final int chatting_content_tv_link_author = 2131953873;
        public static final int chatting_content_tv_link_date = 2131953874;
        public static final int chatting_content_tv_link_tips = 2131953780;
        public static final int chatting_content_tv_link_title = 2131953779;
        public static final int chatting_content_view_container = 2131953655;
        public static final int chatting_content_view_stub = 2131953663;
        public static final int chatting_divide_line_v = 2131952959;
        public static final int chatting_image = 2131953839;
        public static final int chatting_image_marker = 2131954989;
        public static final int chatting_item_hidden_select = 2131953681;
        public static final int chatting_item_hidden_time = 2131953680;
        public static final int chatting_item_progress = 2131953713;
        public static final int chatting_job_creator_avatar = 2131953861;
        public static final int chatting_job_creator_certification_icon = 2131953862;
        public static final int chatting_job_creator_container = 2131953860;
        public static final int chatting_job_enterprise_logo = 2131953864;
        public static final int chatting_job_info = 2131953856;
        public static final int chatting_notsuccess_iv = 2131953951;
        public static final int chatting_recruitment_arrow = 2131953956;
        public static final int chatting_recruitment_text_left = 2131953954;
        public static final int chatting_recruitment_text_right = 2131953955;
        public static final int chatting_redpoint_icon = 2131953704;
        public static final int chatting_resume_auth_left = 2131953943;
        public static final int chatting_resume_auth_line = 2131953944;
        public static final int chatting_resume_auth_right = 2131953945;
        public static final int chatting_resume_auth_status = 2131953946;
        public static final int chatting_resume_auth_text = 2131953942;
        public static final int chatting_resume_avatar = 2131953917;
        public static final int chatting_resume_certification_icon = 2131953918;
        public static final int chatting_resume_img1 = 2131953925;
        public static final int chatting_resume_img2 = 2131953931;
        public static final int chatting_resume_img3 = 2131953936;
        public static final int chatting_resume_info = 2131953916;
        public static final int chatting_resume_record1 = 2131953924;
        public static final int chatting_resume_record2 = 2131953930;
        public static final int chatting_resume_record3 = 2131953935;
        public static final int chatting_resume_record_info1 = 2131953927;
        public static final int chatting_resume_video_tip = 2131953921;
        public static final int chatting_status_progress = 2131953950;
        public static final int chatting_time_tv = 2131953914;
        public static final int chatting_title = 2131953658;
        /**
         * This value, 2131955292, sits well above the other chatting_ ids, which run from
         * 2131952958 to 2131954989. The shared name prefix says nothing about the numeric range.
         */
        public static final int chatting_top_tip_bar = 2131955292;
        public static final int chatting_translate = 2131953695;
        public static final int chatting_translate_divide_line_v = 2131953694;
        public static final int chatting_translate_status_tv = 2131953667;
        public static final int chatting_tv_duplicate_btn = 2131953664;
        public static final int chatting_tv_job_creator_info = 2131953863;
        public static final int chatting_tv_job_enterprise_cert = 2131953866;
        public static final int chatting_tv_job_enterprise_desc = 2131953859;
        public static final int chatting_tv_job_enterprise_name = 2131953865;
        public static final int chatting_tv_job_enterprise_sub_desc = 2131953867;
        public static final int chatting_tv_job_salary = 2131953858;
        public static final int chatting_tv_job_title = 2131953857;
        public static final int chatting_tv_resume_enterprise1 = 2131953928;
        public static final int chatting_tv_resume_enterprise2 = 2131953933;
        public static final int chatting_tv_resume_enterprise3 = 2131953938;
        public static final int chatting_tv_resume_job1 = 2131953929;
        public static final int chatting_tv_resume_job2 = 2131953934;
        public static final int chatting_tv_resume_job3 = 2131953939;
        public static final int chatting_tv_resume_major = 2131953923;
        public static final int chatting_tv_resume_name = 2131953920;
        public static final int chatting_tv_resume_name_container = 2131953919;
        public static final int chatting_tv_resume_time1 = 2131953926;
        public static final int chatting_tv_resume_time2 = 2131953932;
        public static final int chatting_tv_resume_time3 = 2131953937;
        public static final int chatting_unreadcount_tv1 = 2131953712;
        public static final int chatting_upload_image_layer = 2131953772;
        /**
         * The name is spelled with three t's. References must use chattting_avatar exactly,
         * because this class declares no chatting_avatar.
         */
        public static final int chattting_avatar = 2131953677;
        public static final int check_answer = 2131953729;
        public static final int check_num = 2131955554;
        public static final int checkbox = 2131952795;
        public static final int child_container = 2131953585;
        public static final int chronometer = 2131955548;
        public static final int circle = 2131952014;
        public static final int circle_square = 2131952015;
        public static final int clear_view = 2131956582;
        public static final int click_view = 2131953451;
        public static final int clip_horizontal = 2131951914;
        public static final int clip_list = 2131954242;
        public static final int clip_mup_framelayout = 2131955938;
        public static final int clip_seeklinelayout = 2131955937;
        public static final int clip_vertical = 2131951915;
        public static final int close = 2131952829;
        public static final int close_layout = 2131951697;
        public static final int close_txt = 2131955502;
        public static final int collapseActionView = 2131951983;
        public static final int collapsing = 2131956224;
        public static final int color_pick_box = 2131953501;
        public static final int color_picker = 2131956418;
        public static final int color_selector = 2131956023;
        public static final int column = 2131951948;
        public static final int column_reverse = 2131951949;
        public static final int combine_praise_view = 2131953751;
        public static final int comment_tip_split = 2131955163;
        public static final int comment_view = 2131953768;
        public static final int common = 2131951930;
        public static final int compete_icon = 2131955075;
        public static final int compete_icon_stub = 2131953692;
        public static final int confetti = 2131955329;
        public static final int confirm = 2131956025;
        public static final int confirm_password;
        public static final int confirm_pwd = 2131953333;
        public static final int contact = 2131953991;
        public static final int container = 2131951698;
        public static final int container_download_record = 2131955182;
        public static final int container_emotion_package_intro = 2131954426;
        public static final int container_mine_favorite = 2131955180;
        public static final int container_topic_emotion_intro = 2131954432;
        public static final int content = 2131951699;
        public static final int contentPanel = 2131952780;
        public static final int content_container = 2131952655;
        public static final int content_layout = 2131954625;
        public static final int content_pane = 2131955921;
        public static final int conversation_at_all_restricted_admin = 2131953053;
        public static final int conversation_at_all_restricted_admin_toggle = 2131953055;
        public static final int conversation_desc = 2131953069;
        public static final int conversation_desc_sub_title = 2131953070;
        public static final int conversation_forbidden_add_friend = 2131953087;
        public static final int conversation_forbidden_add_friend_toggle = 2131953089;
        public static final int conversation_group_ring = 2131953083;
        public static final int conversation_history_toggle = 2131953009;
        public static final int conversation_search_by_file_iv = 2131953100;
        public static final int conversation_search_by_link_iv = 2131953102;
        public static final int conversation_search_by_pic_iv = 2131953098;
        public static final int conversation_search_result_list = 2131954735;
        public static final int conversation_search_result_swipe = 2131954734;
        public static final int conversation_setting_arrow = 2131953386;
        public static final int conversation_setting_ban_words = 2131953076;
        public static final int conversation_setting_bill = 2131953080;
        public static final int conversation_setting_bill_tips = 2131953081;
        public static final int conversation_setting_bill_toggle = 2131953082;
        public static final int conversation_setting_clear = 2131953410;
        /**
         * conversation_setting_disban (2131953091) and conversation_setting_disband (2131954688)
         * are separate constants with different values, not aliases. Swapping one for the other at
         * a call site changes which id is used.
         */
        public static final int conversation_setting_disban = 2131953091;
        /**
         * See conversation_setting_disban above: the similar name holds a different value,
         * 2131954688.
         */
        public static final int conversation_setting_disband = 2131954688;
        public static final int conversation_setting_enterprise_icon = 2131954668;
        public static final int conversation_setting_group_anchor = 2131953075;
        public static final int conversation_setting_groupid_searchable = 2131953066;
        public static final int conversation_setting_groupid_searchable_tips = 2131953067;
        public static final int conversation_setting_groupid_searchable_toggle = 2131953068;
        public static final int conversation_setting_live = 2131953077;
        public static final int conversation_setting_live_tips = 2131953078;
        public static final int conversation_setting_live_toggle = 2131953079;
        public static final int conversation_setting_only_master_validate = 2131953057;
        public static final int conversation_setting_only_master_validate_toggle = 2131953059;
        public static final int conversation_setting_owner_modify = 2131953040;
        public static final int conversation_setting_owner_modify_tips = 2131953041;
        public static final int conversation_setting_owner_modify_toggle = 2131953042;
        public static final int conversation_setting_quit = 2131954685;
        public static final int conversation_setting_toggle = 2131952947;
        public static final int conversation_setting_top = 2131953287;
        public static final int conversation_setting_transmit = 2131953090;
        public static final int conversation_show_history = 2131953062;
        public static final int conversation_show_history_toggle = 2131953064;
        public static final int conversation_sticky_toggle = 2131952949;
        public static final int coordinator = 2131954086;
        public static final int countType = 2131951809;
        public static final int cover = 2131956221;
        public static final int create_burn_chat = 2131954731;
        public static final int create_burn_chat_diver = 2131954732;
        public static final int create_enterprise = 2131954729;
        public static final int create_enterprise_diver = 2131954730;
        public static final int create_normal = 2131954733;
        public static final int create_ticket = 2131953731;
        public static final int crop = 2131953490;
        public static final int cropImageView = 2131956059;
        public static final int crop_image = 2131956063;
        public static final int crumb_icon = 2131954972;
        public static final int crumb_name = 2131954971;
        public static final int cspace_watermark = 2131953816;
        public static final int cun_progress_bar_container = 2131954095;
        /**
         * The four curtain ids are consecutive, 2131951700 to 2131951703, in bottom, left, right,
         * top order, matching their alphabetical order here. The values are independent literals,
         * so editing one leaves the rest unchanged.
         */
        public static final int curtain_bottom = 2131951700;
        public static final int curtain_left = 2131951701;
        public static final int curtain_right = 2131951702;
        public static final int curtain_top = 2131951703;
        public static final int custom = 2131951931;
        public static final int customPanel = 2131952786;
        public static final int cut = 2131956026;
        public static final int dark = 2131951993;
        public static final int date = 2131954942;
        public static final int date_btn_cancel = 2131954100;
        public static final int date_btn_sure = 2131954101;
        public static final int dd_user_status = 2131953384;
        public static final int deal_crop = 2131953498;
        public static final int deal_pen = 2131953496;
        public static final int deal_pix = 2131953497;
        public static final int deal_text = 2131953499;
        public static final int deal_tool_box = 2131953493;
        public static final int decor_content_parent = 2131952800;
        public static final int decorated_disabled = 2131951877;
        public static final int decoration_for_avatar = 2131953676;
        public static final int decrypt_progress = 2131954436;
        public static final int decrypt_retry = 2131954437;
        public static final int default_activity_button = 2131952775;
        public static final int default_avatars_list = 2131954699;
        public static final int defaults = 2131951878;
        public static final int desc = 2131951861;
        public static final int descr = 2131955505;
        public static final int design_bottom_sheet = 2131954088;
        public static final int design_menu_item_action_area = 2131954093;
        public static final int design_menu_item_action_area_stub = 2131954092;
        public static final int design_menu_item_text = 2131954091;
        public static final int design_navigation_view = 2131954090;
        public static final int dialog_background = 2131954606;
        public static final int dialog_bg = 2131955806;
        public static final int dialog_content = 2131954113;
        public static final int dialog_edit_share_link_content_ll = 2131954103;
        public static final int dialog_edittext = 2131954102;
        public static final int dialog_info = 2131954121;
        /**
         * dialog_left is 2131954125 and dialog_right is the smaller 2131954123, with dialog_msg
         * 2131954122 and dialog_view 2131954124 around them. Neither the left/right naming nor the
         * listing order reflects numeric order.
         */
        public static final int dialog_left = 2131954125;
        public static final int dialog_msg = 2131954122;
        public static final int dialog_right = 2131954123;
        public static final int dialog_title = 2131954114;
        public static final int dialog_view = 2131954124;
        public static final int dib_delete = 2131952670;
        public static final int dimensions = 2131951822;
        public static final int ding_list_txt_avatar = 2131955403;
        public static final int ding_list_txt_minor_prompt = 2131955405;
        public static final int ding_list_txt_name = 2131955404;
        public static final int direct = 2131951823;
        public static final int disableHome = 2131951837;
        public static final int discard = 2131954023;
        public static final int display_area = 2131956156;
        public static final int div_action = 2131953852;
        public static final int divider = 2131954468;
        public static final int divider_bottom = 2131953288;
        public static final int divider_choose_header = 2131955153;
        public static final int divider_dept_employee = 2131955046;
        public static final int divider_disband = 2131953092;
        public static final int divider_emotion_del = 2131954419;
        public static final int divider_emotion_store = 2131954410;
        public static final int divider_group_header_line = 2131954771;
        public static final int divider_line = 2131953000;
        public static final int divider_link_content_load_status = 2131955275;
        public static final int divider_link_url = 2131953878;
        public static final int divider_pull = 2131955567;
        public static final int divider_title = 2131955561;
        public static final int divider_top = 2131953284;
        public static final int dlg_banner_dot_layout = 2131953546;
        public static final int dlg_banner_viewPager = 2131953544;
        public static final int dlg_bottom_line = 2131953548;
        public static final int dlg_close = 2131953545;
        public static final int dlg_rl = 2131953543;
        public static final int doc_edge_detect_view = 2131954523;
        public static final int doc_keyboardview = 2131951704;
        public static final int doc_webview = 2131954284;
        public static final int dot = 2131951942;
        public static final int dotNoticeView = 2131951705;
        public static final int dotType = 2131951810;
        public static final int down = 2131951834;
        public static final int download_content = 2131954470;
        public static final int download_progress = 2131954247;
        public static final int download_title = 2131956472;
        public static final int drag_handle = 2131951706;
        public static final int drag_hide = 2131955127;
        public static final int dt_red_view = 2131954296;
        public static final int dt_signal = 2131953678;
        public static final int duration = 2131956222;
        public static final int dy_emotion_view = 2131955170;
        public static final int edit = 2131953491;
        public static final int editText = 2131952576;
        public static final int edit_answer = 2131955088;
        public static final int edit_cut_seeklinelayout = 2131955421;
        public static final int edit_extra_message = 2131954163;
        public static final int edit_icon = 2131954766;
        public static final int edit_music_seeklinelayout = 2131955439;
        public static final int edit_query = 2131952804;
        public static final int edit_text = 2131953513;
        public static final int edit_view = 2131956581;
        public static final int edt_conversation_title = 2131952992;
        public static final int edt_search = 2131954306;
        public static final int edt_share_say_words = 2131954106;
        public static final int edt_translate_result = 2131955396;
        public static final int emoji_grid = 2131955349;
        public static final int emotion_container = 2131954424;
        public static final int emotion_del = 2131954420;
        public static final int emotion_footer_view = 2131955264;
        public static final int emotion_image_one = 2131956559;
        public static final int emotion_image_three = 2131956561;
        public static final int emotion_image_two = 2131956560;
        public static final int emotion_pager = 2131954407;
        public static final int emotion_pager_point = 2131954408;
        public static final int emotion_search = 2131956410;
        /**
         * emotion_setting (2131954414) is larger than the adjacent emotion_store (2131954409) and
         * emotion_tabs (2131954413). This is another case where alphabetical listing and numeric
         * value disagree.
         */
        public static final int emotion_setting = 2131954414;
        public static final int emotion_store = 2131954409;
        public static final int emotion_tabs = 2131954413;
        public static final int empty_channel_info = 2131952932;
        public static final int empty_icon = 2131952939;
        public static final int empty_layout = 2131951707;
        public static final int empty_tip = 2131954540;
        public static final int empty_tip_txt = 2131954541;
        public static final int empty_view = 2131954485;
        public static final int empty_view_button = 2131952663;
        public static final int empty_view_detail = 2131952661;
        public static final int empty_view_icon = 2131952658;
        public static final int empty_view_image = 2131952659;
        public static final int empty_view_link = 2131952662;
        public static final int empty_view_title = 2131952660;
        public static final int end = 2131951794;
        public static final int end_padder = 2131955553;
        public static final int enter_channel = 2131953638;
        public static final int enterAlways = 2131951844;
        public static final int enterAlwaysCollapsed = 2131951845;
        public static final int enterprise_icon = 2131952834;
        public static final int enterprise_name = 2131954698;
        public static final int enterprise_session_icon = 2131954475;
        public static final int errorView = 2131955270;
        public static final int et_cid = 2131953112;
        public static final int et_content = 2131953590;
        public static final int et_evaluate = 2131954133;
        public static final int et_font_input = 2131956163;
        public static final int et_input = 2131953976;
        public static final int et_mid = 2131953113;
        public static final int et_modify_group_nick = 2131953246;
        public static final int et_password;
        public static final int et_phone;
        public static final int et_sendmessage = 2131955253;
        public static final int et_sendmessage_banned = 2131955260;
        public static final int et_share_desc = 2131955975;
        public static final int et_share_title = 2131955971;
        public static final int et_topic_emotion_search = 2131955379;
        public static final int et_use_rname;
        public static final int et_user_account;
        public static final int et_verify_code;
        public static final int exitUntilCollapsed = 2131951846;
        public static final int expand_activities_button = 2131952773;
        public static final int expanded_menu = 2131952794;
        public static final int extend_item = 2131956336;
        public static final int face = 2131954405;
        public static final int face_select = 2131954406;
        public static final int feedback = 2131953730;
        public static final int festival_msg_bg = 2131953799;
        public static final int fgelv_tag_changed_visibility = 2131951708;
        public static final int file_helper = 2131953255;
        public static final int fill = 2131951916;
        public static final int fill_horizontal = 2131951917;
        public static final int fill_vertical = 2131951906;
        public static final int filled = 2131952001;
        public static final int filter = 2131956115;
        public static final int filter_choose_backview = 2131956088;
        public static final int filter_choose_coverview = 2131956087;
        public static final int filter_choose_imageview = 2131956089;
        public static final int filter_close = 2131955067;
        public static final int filter_imageview = 2131956086;
        public static final int filter_key = 2131954443;
        public static final int filter_layout = 2131955328;
        public static final int filter_textview = 2131954440;
        public static final int find_password_way_ll;
        public static final int finish;
        public static final int fit_image = 2131952016;
        public static final int fixed = 2131951999;
        public static final int fl_actionbar = 2131952901;
        public static final int fl_avatar = 2131954927;
        public static final int fl_bar_content = 2131952898;
        public static final int fl_bottom_menu = 2131955299;
        public static final int fl_btn_parent = 2131953913;
        public static final int fl_camera_preview = 2131952899;
        public static final int fl_celebrate = 2131955294;
        public static final int fl_clip_control_imageview = 2131955936;
        public static final int fl_clip_preview_outer = 2131955932;
        public static final int fl_close = 2131952715;
        public static final int fl_container = 2131952668;
        public static final int fl_content = 2131953377;
        public static final int fl_ding_card_container = 2131953912;
        public static final int fl_draft_delete = 2131956414;
        public static final int fl_edit_fragment_layout = 2131956126;
        public static final int fl_emotion_search_result = 2131955381;
        public static final int fl_extend_container = 2131954421;
        public static final int fl_footer = 2131954456;
        public static final int fl_fragment_container = 2131953194;
        public static final int fl_fragment_root = 2131956443;
        public static final int fl_group_robot_container = 2131954643;
        public static final int fl_icon = 2131953762;
        public static final int fl_im_connection_circle_head = 2131954726;
        public static final int fl_im_project_circle_head = 2131954821;
        public static final int fl_image_container = 2131954536;
        public static final int fl_item_root = 2131952644;
        public static final int fl_preview_area_extra = 2131955533;
        /**
         * fl_preview_visible (2131955934) and fl_clip_preview_outer (2131955932) differ by 2, with
         * fl_clip_control_imageview at 2131955936. Nearby values do not imply a shared name
         * prefix, and the reverse does not hold either.
         */
        public static final int fl_preview_visible = 2131955934;
        public static final int fl_progress_root = 2131956312;
        public static final int fl_quick_parent = 2131955254;
        public static final int fl_record_btn = 2131956206;
        public static final int fl_response_container = 2131955236;
        public static final int fl_right_area = 2131954981;
        public static final int fl_root = 2131952649;
        public static final int fl_search_result_container = 2131953106;
        public static final int fl_sendmessage_parent = 2131955251;
        public static final int fl_taopai_clip_local_video_indicator_content_space = 2131956303;
        public static final int fl_taopai_share_covers_current_cover_container = 2131956102;
        public static final int fl_taopai_share_select_local_cover_img = 2131956003;
        public static final int fl_taopai_share_select_local_photo_file_mask = 2131956004;
        public static final int fl_task_icon = 2131955362;
        public static final int fl_title_root = 2131955970;
        public static final int fl_titlebar = 2131953289;
        public static final int fl_toolbar_item_icon = 2131956401;
        public static final int fl_top_bar = 2131955929;
        public static final int fl_top_container = 2131954415;
        public static final int fl_vimv_button = 2131952685;
        public static final int fl_weex_root = 2131956168;
        public static final int flat_menu_view = 2131953095;
        public static final int flex_end = 2131951954;
        public static final int flex_start = 2131951955;
        public static final int float_approval_icon = 2131953577;
        public static final int float_approval_title = 2131953578;
        public static final int float_feeds_icon = 2131953583;
        public static final int float_feeds_title = 2131953584;
        public static final int float_live_icon = 2131953580;
        public static final int float_live_title = 2131953581;
        public static final int float_window_tab = 2131953575;
        public static final int float_window_tab_approval = 2131953576;
        public static final int float_window_tab_feeds = 2131953582;
        public static final int float_window_tab_live = 2131953579;
        public static final int floating_bar_icon = 2131954466;
        public static final int floating_bar_item_keyboard_icon = 2131954271;
        public static final int floating_bar_item_keyboard_split = 2131954272;
        public static final int floating_bar_item_send_button = 2131954273;
        public static final int floating_bar_item_split = 2131954467;
        public static final int fold = 2131954711;
        public static final int folded_packet = 2131954706;
        public static final int folded_packet_text = 2131954707;
        public static final int folder_image = 2131956096;
        public static final int folder_name_text = 2131956097;
        public static final int follow_panel_add_text = 2131955883;
        public static final int follow_panel_cancel_all = 2131955886;
        public static final int follow_panel_cancel_all_text = 2131955887;
        public static final int follow_panel_follow_all = 2131955881;
        public static final int follow_panel_follow_area = 2131955882;
        public static final int follow_panel_hide_all = 2131955884;
        public static final int follow_panel_hide_all_text = 2131955885;
        public static final int follow_panel_view = 2131955888;
        public static final int follow_panel_view_text = 2131955889;
        /**
         * Last field of Id. Because fields are kept in name order, a new constant belongs at its
         * alphabetical position, not at the end. Its value must be chosen independently of its
         * neighbours.
         */
        public static final int follow_recorder_button = 2131956244;
    }
}
