package unnamed;

/**
 * Holds the nested ViewIds constants, which map view resource names to their
 * identifiers.
 */
public final class ResourceIds2 {

  /**
   * Every field with an initializer here is a compile-time constant, so classes that read it get
   * the number copied into their own bytecode when they are compiled. Changing a value here
   * therefore has no effect on such callers until they are recompiled as well. Lines are sorted by
   * name, not by value, and callers find a constant by its name, so moving a line changes nothing.
   * Two names that ever share a value could not both be case labels in one switch, because Java
   * rejects duplicate case constants.
   */
  public static final class ViewIds {
    public static final int button = 2131951933;
    /**
     * The numbered names do not follow their suffixes. button1 is 2131954692, button2 is
     * 2131954694 and button3 is 2131954693, so button3 falls between the other two. Code must not
     * sort these names by value or step from one to the next by adding 1.
     */
    public static final int button1 = 2131954692;
    public static final int button2 = 2131954694;
    public static final int button3 = 2131954693;
    public static final int buttonPanel = 2131952777;
    public static final int button_layout = 2131955083;
    public static final int button_text = 2131955454;
    public static final int bv_piker_file_num = 2131956146;
    /**
     * Most calendar_ names sit in one run, from 2131951685 for calendar_bottom_view up to
     * 2131951696 for calendar_weekdar_forground. calendar_view at 2131954150 lies far outside that
     * run, so a range test over the run would miss it.
     */
    public static final int calendar_bottom_view = 2131951685;
    public static final int calendar_day_events_pager = 2131951686;
    public static final int calendar_list_empty_view = 2131951687;
    public static final int calendar_list_view = 2131951688;
    public static final int calendar_ll_list_empty_view = 2131951689;
    public static final int calendar_month_pager = 2131951690;
    public static final int calendar_tv_month_id = 2131951691;
    public static final int calendar_tv_month_layer = 2131951692;
    public static final int calendar_tv_week_id = 2131951693;
    public static final int calendar_view = 2131954150;
    public static final int calendar_week_month_switcher = 2131951694;
    public static final int calendar_week_pager = 2131951695;
    public static final int calendar_weekdar_forground = 2131951696;
    /**
     * The camera_ values are close together but are not in name order. camera_flash is 2131953596,
     * one below camera_alternate at 2131953597.
     */
    public static final int camera_alternate = 2131953597;
    public static final int camera_cancel = 2131953609;
    public static final int camera_flash = 2131953596;
    public static final int camera_frame = 2131956317;
    public static final int camera_glsurfaceview = 2131953599;
    public static final int camera_info_lly = 2131953600;
    public static final int camera_location = 2131953608;
    public static final int camera_location_info_lly = 2131953607;
    public static final int camera_location_lly = 2131953604;
    public static final int camera_overlay = 2131956262;
    public static final int camera_region = 2131953598;
    public static final int camera_takephoto = 2131953610;
    public static final int camera_time = 2131953601;
    public static final int camera_username = 2131953606;
    public static final int camera_username_lly = 2131953605;
    public static final int camera_view = 2131956261;
    public static final int camera_year = 2131953602;
    public static final int cancel = 2131952831;
    public static final int cancel_action = 2131955541;
    public static final int cancel_button = 2131953485;
    public static final int cancel_tip = 2131954611;
    public static final int cancel_tip_bg = 2131954610;
    public static final int card_authed_badge = 2131954929;
    public static final int card_view_container = 2131953949;
    public static final int category_button = 2131956057;
    /**
     * cb keeps its short name as it stands. Nothing in this class ties its value to the other cb_
     * names.
     */
    public static final int cb = 2131954815;
    public static final int cb_anonymous = 2131954134;
    public static final int cb_send_origin = 2131954543;
    public static final int cell_checkbox = 2131954617;
    public static final int cell_content = 2131953616;
    public static final int cell_content_image = 2131955137;
    public static final int cell_cooper = 2131953170;
    public static final int cell_custom_content = 2131955135;
    public static final int cell_edit_name = 2131955133;
    public static final int cell_enterprise_service_stub = 2131953169;
    public static final int cell_indicator = 2131953617;
    public static final int cell_left_avatar = 2131953611;
    public static final int cell_left_image = 2131953615;
    public static final int cell_left_subTitle = 2131953620;
    public static final int cell_left_tips = 2131953621;
    public static final int cell_left_title = 2131953619;
    public static final int cell_main_org = 2131956522;
    public static final int cell_middle_divider = 2131953622;
    public static final int cell_normal = 2131953172;
    public static final int cell_org = 2131953166;
    public static final int cell_right_image = 2131953618;
    public static final int cell_right_subTitle = 2131953624;
    public static final int cell_right_tips = 2131953625;
    public static final int cell_right_title = 2131953623;
    public static final int cell_service = 2131953173;
    public static final int cell_service_stub = 2131953168;
    public static final int cell_subTitle = 2131953613;
    public static final int cell_subTitle_right = 2131955136;
    public static final int cell_tips = 2131953614;
    public static final int cell_title = 2131953612;
    public static final int cell_toggle = 2131953626;
    public static final int center = 2131951843;
    public static final int center_horizontal = 2131951904;
    public static final int center_vertical = 2131951905;
    public static final int chains = 2131951821;
    public static final int channel_bottom_layout = 2131955300;
    public static final int channel_close_layout = 2131952931;
    public static final int channel_icon = 2131953631;
    public static final int channel_info = 2131953639;
    public static final int channel_last_message = 2131953635;
    public static final int channel_name = 2131953632;
    public static final int channel_notify_layout = 2131953640;
    public static final int chat_add_app_footer_container = 2131955142;
    public static final int chat_add_app_footer_container_stub = 2131955266;
    public static final int chat_add_tower_light = 2131956602;
    public static final int chat_app_ads_view = 2131953047;
    public static final int chat_app_button_icon = 2131955138;
    public static final int chat_app_button_title = 2131955139;
    public static final int chat_app_grid = 2131955143;
    public static final int chat_app_indicator_layout = 2131955141;
    public static final int chat_app_pager = 2131955140;
    public static final int chat_banner = 2131955318;
    public static final int chat_bill_banner = 2131955316;
    public static final int chat_float_dialog = 2131953649;
    public static final int chat_float_dialog_close = 2131953654;
    public static final int chat_float_dialog_descrption = 2131953652;
    public static final int chat_float_dialog_icon = 2131953651;
    public static final int chat_float_dialog_send = 2131953653;
    public static final int chat_float_dialog_stub = 2131955315;
    public static final int chat_float_dialog_title = 2131953650;
    public static final int chat_grp_ad_banner_stub = 2131955312;
    public static final int chat_lucktime_banner = 2131955317;
    public static final int chat_task_tip = 2131954861;
    public static final int chatting_at_all_2_announcemen_divide_line = 2131953718;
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
    /**
     * The three numbered image ids are not adjacent. img1 is 2131953925, img2 is 2131953931 and
     * img3 is 2131953936, gaps of 6 and 5, so img2 cannot be reached as img1 + 1. The same holds
     * for the record, enterprise, job and time triples below.
     */
    public static final int chatting_resume_img1 = 2131953925;
    public static final int chatting_resume_img2 = 2131953931;
    public static final int chatting_resume_img3 = 2131953936;
    public static final int chatting_resume_info = 2131953916;
    /**
     * record1 is 2131953924, one less than img1, so the ids for one row are interleaved with the
     * ids for other views. Each row has to be looked up by name.
     */
    public static final int chatting_resume_record1 = 2131953924;
    public static final int chatting_resume_record2 = 2131953930;
    public static final int chatting_resume_record3 = 2131953935;
    public static final int chatting_resume_record_info1 = 2131953927;
    public static final int chatting_resume_video_tip = 2131953921;
    public static final int chatting_status_progress = 2131953950;
    public static final int chatting_time_tv = 2131953914;
    public static final int chatting_title = 2131953658;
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
    /**
     * time1, time2 and time3 (2131953926, 2131953932, 2131953937) follow the same uneven spacing
     * as the image ids above.
     */
    public static final int chatting_tv_resume_time1 = 2131953926;
    public static final int chatting_tv_resume_time2 = 2131953932;
    public static final int chatting_tv_resume_time3 = 2131953937;
    public static final int chatting_unreadcount_tv1 = 2131953712;
    public static final int chatting_upload_image_layer = 2131953772;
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
    public static final int conversation_setting_disban = 2131953091;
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
    public static final int cspace_watermark = 2131953816;
    public static final int curtain_bottom = 2131951700;
    public static final int curtain_left = 2131951701;
    public static final int curtain_right = 2131951702;
    public static final int curtain_top = 2131951703;
    public static final int custom = 2131951931;
    public static final int customPanel = 2131952786;
    public static final int cut = 2131956026;
    public static final int dark = 2131951993;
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
    public static final int design_bottom_sheet = 2131954088;
    public static final int design_menu_item_action_area = 2131954093;
    public static final int design_menu_item_action_area_stub = 2131954092;
    public static final int design_menu_item_text = 2131954091;
    public static final int design_navigation_view = 2131954090;
    public static final int dialog_background = 2131954606;
    public static final int dialog_bg = 2131955806;
    public static final int dialog_edit_share_link_content_ll = 2131954103;
    public static final int dialog_edittext = 2131954102;
    public static final int dib_delete = 2131952670;
    public static final int dimensions = 2131951822;
    public static final int ding_list_txt_avatar = 2131955403;
    public static final int ding_list_txt_minor_prompt = 2131955405;
    public static final int ding_list_txt_name = 2131955404;
    public static final int direct = 2131951823;
    public static final int disableHome = 2131951837;
    public static final int discard = 2131954023;
    public static final int display_area = 2131956156;
    /**
     * These five fields, unlike their neighbours, are not final and have no initializer. Each
     * holds 0 until some code assigns it, and any code can reassign it. Readers fetch the current
     * value at run time instead of an inlined copy, and none of these fields can be used as a
     * switch case label.
     */
    public static int diver_body;
    public static int diver_header;
    public static int diver_request;
    public static int diver_response;
    public static int diver_time;
    /**
     * div_action is a final constant like the lines before diver_body. Its place after the diver_
     * fields has no effect on its value or on how it is found.
     */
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
    /**
     * edit_text is not final and has no initializer, so it holds 0 until assigned and is read at
     * run time. It also differs from editText (2131952576) and dialog_edittext; the three names
     * are separate fields.
     */
    public static int edit_text;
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
    public static final int ensure = 2131956073;
    public static final int ensure_t = 2131956075;
    public static final int enterAlways = 2131951844;
    public static final int enterAlwaysCollapsed = 2131951845;
    public static final int enter_channel = 2131953638;
    public static final int enterprise_icon = 2131952834;
    public static final int enterprise_name = 2131954698;
    public static final int enterprise_session_icon = 2131954475;
    public static final int errorView = 2131955270;
    /**
     * error_list follows the same rule as the diver_ fields. It is mutable, starts at 0 and cannot
     * be a switch case label, unlike errorView just above it.
     */
    public static int error_list;
    public static final int et_cid = 2131953112;
    public static final int et_content = 2131953590;
    public static final int et_evaluate = 2131954133;
    public static final int et_font_input = 2131956163;
    public static final int et_mid = 2131953113;
    public static final int et_modify_group_nick = 2131953246;
    public static final int et_sendmessage = 2131955253;
    public static final int et_sendmessage_banned = 2131955260;
    public static final int et_share_desc = 2131955975;
    public static final int et_share_title = 2131955971;
    public static final int et_topic_emotion_search = 2131955379;
    /**
     * et_url is likewise mutable and starts at 0. Unlike the other et_ names, it is not inlined
     * into callers.
     */
    public static int et_url;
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
    /**
     * fill_vertical (2131951906) is numbered next to center_vertical (2131951905), not next to
     * fill (2131951916) and fill_horizontal (2131951917), so names that share a prefix need not
     * share a range.
     */
    public static final int fill_vertical = 2131951906;
    public static final int filled = 2131952001;
    public static final int filter = 2131956115;
    /**
     * The last value in the class is not its largest. chat_add_tower_light at 2131956602 is higher
     * than filter_choose_backview at 2131956088, so the final line cannot serve as an upper bound.
     */
    public static final int filter_choose_backview = 2131956088;
  }
}
