package unnamed;

/**
 * Every field below is a static final int set from a literal, which makes it a constant variable.
 * javac copies the number into each class that reads it, so a changed value reaches only code
 * compiled after the change, and classes built earlier keep the old number. Being constants, these
 * fields can also serve as switch case labels.
 */
public final class ResourceIds2 {

    /**
     * View resource ids (R.id.*)
     */
    public static final class ViewIds {
        /**
         * Each value has to equal the id that the resource table gives the same name. A view
         * carries the table's number, so a value edited by hand here no longer matches its view in
         * findViewById and similar lookups. Fields are listed by name, not by value, so
         * neighbouring lines can be far apart numerically. This one is 2131956087, while
         * filter_close two lines down is 2131955067.
         */
        public static final int filter_choose_coverview = 2131956087;
        public static final int filter_choose_imageview = 2131956089;
        public static final int filter_close = 2131955067;
        public static final int filter_imageview = 2131956086;
        public static final int filter_key = 2131954443;
        public static final int filter_layout = 2131955328;
        public static final int filter_textview = 2131954440;
        public static final int fit_image = 2131952016;
        public static final int fixed = 2131951999;
        public static final int fl_actionbar = 2131952901;
        public static final int fl_avatar = 2131954927;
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
        /**
         * The listing order is not the numeric order in this group. By value the ids run from
         * float_window_tab (2131953575) through tab_approval 576, approval icon 577 and title 578,
         * then tab_live 579, live icon 580 and title 581, then tab_feeds 582, feeds icon 583 and
         * title 584. The names sort approval, feeds, live, so any code that walks these by value
         * meets live before feeds.
         */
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
        public static final int follow_recorder_button = 2131956244;
        public static final int font_panel_bg_color = 2131954258;
        /**
         * The bold, italic, strickout and underline ids occupy 2131954248 to 2131954251 in that
         * order. The alphabetical listing scatters them, so their grouping shows only in the
         * values.
         */
        public static final int font_panel_bold_tv = 2131954248;
        public static final int font_panel_clear_icon = 2131954263;
        public static final int font_panel_clear_rl = 2131954262;
        /**
         * The hAlign and vAlign ids take values from 2131955890 to 2131955895. That puts them far
         * from the other font_panel ids, which sit between 2131954248 and 2131954263, so a range
         * test over font_panel values would leave these six out.
         */
        public static final int font_panel_hAlign_left_tv = 2131955890;
        public static final int font_panel_hAlign_middle_tv = 2131955891;
        public static final int font_panel_hAlign_right_tv = 2131955892;
        public static final int font_panel_italic_tv = 2131954249;
        public static final int font_panel_strickout_tv = 2131954250;
        public static final int font_panel_text_color = 2131954257;
        public static final int font_panel_text_size_amount = 2131954261;
        public static final int font_panel_text_size_icon = 2131954259;
        public static final int font_panel_text_size_tv = 2131954260;
        public static final int font_panel_text_tv = 2131954256;
        /**
         * title1 to title4 sit at consecutive values 2131954252 to 2131954255. The next value,
         * 2131954256, belongs to font_panel_text_tv, so a loop bounded only by the low end would
         * run into it.
         */
        public static final int font_panel_title1_tv = 2131954252;
        public static final int font_panel_title2_tv = 2131954253;
        public static final int font_panel_title3_tv = 2131954254;
        public static final int font_panel_title4_tv = 2131954255;
        public static final int font_panel_underline_tv = 2131954251;
        public static final int font_panel_vAlign_left_tv = 2131955893;
        public static final int font_panel_vAlign_middle_tv = 2131955894;
        public static final int font_panel_vAlign_right_tv = 2131955895;
        public static final int foot_view = 2131954022;
        public static final int footer_layout = 2131956056;
        public static final int footnote = 2131952669;
        public static final int forever = 2131951964;
        public static final int four_avatar = 2131954479;
        public static final int fragment_addmusic_layout = 2131956047;
        public static final int fragment_addmusic_textview = 2131956048;
        public static final int fragment_changemusic_textview = 2131956045;
        public static final int fragment_container = 2131952888;
        public static final int fragment_content = 2131956475;
        public static final int fragment_dealmusic_back_textview = 2131956046;
        public static final int fragment_dealmusic_confim_textview = 2131956049;
        public static final int fragment_dealmusic_endtime_tip_textview = 2131956043;
        public static final int fragment_dealmusic_layout = 2131956041;
        public static final int fragment_dealmusic_line = 2131956040;
        public static final int fragment_dealmusic_starttime_tip_textview = 2131956042;
        public static final int fragment_dealmusic_title = 2131956039;
        public static final int fragment_img = 2131956473;
        public static final int fragment_title = 2131956474;
        public static final int frame_icon_img = 2131954988;
        public static final int free = 2131952017;
        public static final int friday = 2131951882;
        public static final int function_red_dot = 2131954969;
        public static final int ghost_view = 2131951709;
        public static final int gif_top_container = 2131956404;
        public static final int gone = 2131951799;
        public static final int gpuImage = 2131956121;
        public static final int gray = 2131951945;
        public static final int gray_linear = 2131951923;
        public static final int gray_main = 2131951924;
        public static final int gray_support = 2131951925;
        public static final int green = 2131951946;
        public static final int grid = 2131956078;
        public static final int grid_image = 2131956055;
        public static final int grid_received = 2131953438;
        public static final int grid_unconfirmed = 2131953436;
        public static final int grid_view = 2131952961;
        public static final int grid_view_header = 2131955148;
        public static final int group_count = 2131954476;
        public static final int group_desc_content = 2131952994;
        public static final int group_desc_edit_text = 2131954615;
        public static final int group_divider = 2131952791;
        public static final int group_image = 2131956034;
        public static final int group_item = 2131956033;
        public static final int group_list = 2131954500;
        public static final int group_loading = 2131954745;
        public static final int group_name_editor = 2131954761;
        public static final int group_selector = 2131952863;
        public static final int group_title = 2131954618;
        public static final int groups = 2131951824;
        public static final int grp_chat_ad_view_content = 2131954627;
        public static final int grp_chat_ad_view_img = 2131954626;
        public static final int grp_chat_app_mgr = 2131953048;
        public static final int grp_chat_app_title = 2131953044;
        public static final int grp_chat_app_toggle = 2131953046;
        public static final int gv_content = 2131953586;
        public static final int gv_draft_list = 2131956415;
        public static final int gv_emotion = 2131954397;
        public static final int gv_emotion_search_result = 2131955382;
        public static final int gv_face = 2131954402;
        public static final int gv_pic = 2131954539;
        public static final int gv_robot_content = 2131954507;
        public static final int gv_taopai_picked_empty_textview = 2131955960;
        /**
         * Every gv_taopai_* id lies between 2131955956 and 2131955961. The value order is
         * picker_videos, choose_layout, total_time, nextstep, picked_empty, picked_video, which
         * differs from the name order used here.
         */
        public static final int gv_taopai_picked_video_recycleview = 2131955961;
        public static final int gv_taopai_video_choose_layout = 2131955957;
        public static final int gv_taopai_video_nextstep_textview = 2131955959;
        public static final int gv_taopai_video_picker_videos = 2131955956;
        public static final int gv_taopai_video_total_time_textview = 2131955958;
        public static final int gv_user = 2131955205;
        public static final int hand_point = 2131954612;
        public static final int hand_point_black = 2131954613;
        public static final int hand_point_red = 2131954614;
        public static final int header = 2131953227;
        public static final int header_bg = 2131953806;
        public static final int header_recycler = 2131955283;
        public static final int height = 2131951858;
        public static final int hint = 2131952682;
        public static final int hls_topic_emotion_hot_words = 2131955380;
        public static final int holder = 2131954030;
        public static final int home = 2131951710;
        public static final int homeAsUp = 2131951838;
        public static final int horizontal = 2131951889;
        public static final int horizontal_scroller = 2131955152;
        public static final int horizontal_view = 2131954302;
        public static final int hsv = 2131955933;
        public static final int hud = 2131956266;
        public static final int hzlist_select = 2131954552;
        public static final int ic_action = 2131952691;
        public static final int ic_cameraalbum_overlay = 2131954911;
        public static final int ic_gif = 2131953690;
        public static final int ic_group_tag = 2131954768;
        public static final int ic_long_image = 2131953691;
        public static final int icd_empty = 2131955132;
        public static final int icon = 2131951934;
        /**
         * icon0 to icon3 step by 3, not 1: 2131955809, 2131955812, 2131955815, 2131955818. Adding
         * an index to icon0 reaches icon1 only with a stride of 3, and that stride holds only
         * while the table keeps this layout.
         */
        public static final int icon0 = 2131955809;
        public static final int icon1 = 2131955812;
        public static final int icon2 = 2131955815;
        public static final int icon3 = 2131955818;
        public static final int iconType = 2131951811;
        public static final int icon_add = 2131955120;
        public static final int icon_card = 2131953847;
        public static final int icon_close = 2131954170;
        public static final int icon_default_select = 2131955229;
        public static final int icon_fill = 2131956498;
        public static final int icon_font_link_copy = 2131953882;
        /**
         * The gaps in icon_font_num_1 to icon_font_num_4 are uneven: 2131955191, 2131955194,
         * 2131955197, 2131955199 (steps of 3, 3, 2). No fixed stride derives one from another, so
         * each one needs its own constant.
         */
        public static final int icon_font_num_1 = 2131955191;
        public static final int icon_font_num_2 = 2131955194;
        public static final int icon_font_num_3 = 2131955197;
        public static final int icon_font_num_4 = 2131955199;
        public static final int icon_font_select = 2131955232;
        public static final int icon_group = 2131955552;
        public static final int icon_image_view = 2131954827;
        public static final int icon_left = 2131954442;
        public static final int icon_only = 2131951991;
        public static final int icon_redpackets = 2131953795;
        public static final int icon_remove = 2131955045;
        public static final int icon_right = 2131953003;
        public static final int icon_robot_avatar_edit = 2131952861;
        public static final int icon_select = 2131953518;
        public static final int icon_setting = 2131955354;
        public static final int icon_translate_retry = 2131955398;
        public static final int icon_view = 2131956499;
        public static final int iconfont = 2131951827;
        public static final int iconfont_avatar = 2131952698;
        public static final int iconics_tag_id = 2131951711;
        public static final int id_fragment_message_container = 2131954575;
        public static final int id_image = 2131955090;
        public static final int ifRoom = 2131951984;
        public static final int if_dismiss = 2131952688;
        public static final int if_icon = 2131952645;
        public static final int iftv_certification = 2131954933;
        public static final int iftv_left = 2131955467;
        public static final int iftv_middle = 2131955470;
        public static final int iftv_qrcode = 2131954935;
        public static final int iftv_right = 2131955474;
        public static final int iftv_robot = 2131953337;
        public static final int iftv_send_control = 2131953715;
        public static final int iftv_status_icon = 2131955003;
        public static final int im_banner_bottom_line = 2131954629;
        public static final int im_banner_close = 2131954628;
        public static final int im_banner_dot_layout = 2131954710;
        public static final int im_banner_viewPager = 2131954709;
        public static final int im_dashed_line = 2131953185;
        public static final int im_mini_app_tips = 2131954784;
        public static final int im_quick_reply_bar_divider = 2131955295;
        public static final int im_quick_reply_bar_view = 2131955290;
        public static final int image = 2131952774;
        public static final int image1 = 2131956539;
        public static final int imageView = 2131952906;
        public static final int image_choice = 2131956471;
        public static final int image_emtpy = 2131952940;
        public static final int image_grid = 2131955966;
        public static final int image_grid_fragment = 2131956074;
        public static final int image_num_text = 2131956098;
        public static final int image_release = 2131956575;
        public static final int image_selected = 2131954537;
        public static final int image_view = 2131951828;
        public static final int image_view_crop = 2131956036;
        public static final int imageselector_activity_layout = 2131955964;
        public static final int img = 2131953462;
        public static final int img_add = 2131953570;
        public static final int img_add_music = 2131956201;
        public static final int img_add_paster = 2131956199;
        public static final int img_alert = 2131953183;
        public static final int img_arrow = 2131953574;
        public static final int img_arrow_next = 2131953085;
        public static final int img_author = 2131956219;
        public static final int img_avatar = 2131952697;
        public static final int img_back = 2131955556;
        public static final int img_background = 2131954924;
        public static final int img_biz_type = 2131953782;
        public static final int img_box_icon = 2131953561;
        public static final int img_cancel = 2131953776;
        public static final int img_category = 2131955177;
        public static final int img_clear = 2131954305;
        public static final int img_clip_scope = 2131955930;
        public static final int img_close = 2131954031;
        /**
         * Each img_code_n is exactly one less than icon_font_num_n: 2131955190 against 2131955191,
         * up to 2131955198 against 2131955199. That pairing is a property of the current table,
         * not a rule these constants enforce.
         */
        public static final int img_code_1 = 2131955190;
        public static final int img_code_2 = 2131955193;
        public static final int img_code_3 = 2131955196;
        public static final int img_code_4 = 2131955198;
        public static final int img_content = 2131956493;
        public static final int img_default_select = 2131955130;
        public static final int img_delete = 2131954528;
        public static final int img_detail_session_notice = 2131953637;
        public static final int img_draft_cover = 2131956413;
        public static final int img_dynamic_emotion = 2131954411;
        public static final int img_emotion = 2131954300;
        public static final int img_emotion_guide = 2131955076;
        public static final int img_emotion_guide_stub = 2131953693;
        public static final int img_emotion_package_src = 2131954387;
        public static final int img_empty_icon = 2131954435;
        public static final int img_encrypt_arrow = 2131953398;
        public static final int img_encrypt_icon = 2131953400;
        public static final int img_enterprise_icon = 2131953005;
        public static final int img_esafenet_encrypt = 2131954996;
        public static final int img_filter = 2131954525;
        public static final int img_focus = 2131956263;
        public static final int img_gif = 2131954389;
        public static final int img_goto_next = 2131955537;
        public static final int img_guide = 2131955570;
        public static final int img_icon = 2131953572;
        public static final int img_link_icon = 2131954949;
        public static final int img_name_extra = 2131955107;
        public static final int img_noface_detect = 2131956450;
        public static final int img_ok = 2131955931;
        public static final int img_picker_back = 2131955948;
        public static final int img_picker_camera = 2131955954;
        public static final int img_picker_file_manage = 2131956147;
        public static final int img_play = 2131953773;
        public static final int img_praise_thumb = 2131956500;
        public static final int img_pull = 2131955068;
        public static final int img_right_arrow = 2131953006;
        public static final int img_rotate = 2131954524;
        public static final int img_scope = 2131956193;
        public static final int img_secret_chat_bubble_icon = 2131955304;
        public static final int img_select = 2131955015;
        public static final int img_send_failed_close = 2131955321;
        public static final int img_session = 2131955174;
        public static final int img_session_hide = 2131955830;
        public static final int img_shape = 2131955565;
        public static final int img_share_back = 2131955940;
        public static final int img_shortcut = 2131955047;
        public static final int img_sort = 2131955126;
        public static final int img_taopai_clip_local_video_indicator_end = 2131956305;
        public static final int img_taopai_clip_local_video_indicator_start = 2131956302;
        public static final int img_taopai_goods_list_listitem_pic = 2131956093;
        public static final int img_taopai_goods_list_request_error = 2131956237;
        public static final int img_taopai_share_covers_current_cover = 2131956103;
        public static final int img_taopai_share_current_cover = 2131956001;
        public static final int img_thumb = 2131955332;
        public static final int img_thumbnail = 2131956494;
        public static final int img_tip = 2131955171;
        public static final int img_translate_loading = 2131955397;
        public static final int img_type = 2131955333;
        public static final int img_user_icon = 2131954945;
        public static final int img_wifi = 2131953191;
        public static final int imgbtn_taopai_share_confirm_crop_photo = 2131956060;
        public static final int imgbtn_taopai_share_select_local_photo_file = 2131956005;
        public static final int imv_doc_source = 2131954522;
        public static final int imv_emotion_action = 2131956557;
        public static final int imv_topic_emotion = 2131956554;
        public static final int index = 2131956274;
        public static final int indicator = 2131953281;
        public static final int info = 2131955549;
        public static final int inner_fragment = 2131954700;
        public static final int input = 2131952676;
        public static final int input_divider_top = 2131955238;
        public static final int input_footer_container = 2131955263;
        public static final int input_root = 2131955235;
        public static final int input_smart_tip_bg = 2131954883;
        public static final int input_smart_tip_content_link_desc = 2131954892;
        public static final int input_smart_tip_content_link_desc_1 = 2131954887;
        public static final int input_smart_tip_content_link_desc_2 = 2131954888;
        public static final int input_smart_tip_content_link_desc_holder = 2131954886;
        public static final int input_smart_tip_content_link_img = 2131954893;
        public static final int input_smart_tip_content_link_img_holder = 2131954885;
        public static final int input_smart_tip_content_link_title = 2131954891;
        public static final int input_smart_tip_content_panel = 2131954890;
        public static final int input_smart_tip_error_panel = 2131954889;
        public static final int input_smart_tip_loading_panel = 2131954884;
        public static final int input_smart_tip_root = 2131954882;
        public static final int input_smart_tip_stub = 2131955319;
        public static final int input_view = 2131952971;
        public static final int insert_cell_merge_icon_iftv = 2131953961;
        public static final int insert_cell_merge_rl = 2131955908;
        public static final int insert_cell_merge_tv = 2131955909;
        public static final int insert_horizontal_line_icon = 2131954905;
        public static final int insert_horizontal_line_rl = 2131954904;
        public static final int insert_line_above_icon_iftv = 2131955897;
        public static final int insert_line_above_rl = 2131955896;
        public static final int insert_line_below_icon_iftv = 2131955899;
        public static final int insert_line_below_rl = 2131955898;
        public static final int insert_line_delete_icon_iftv = 2131955901;
        public static final int insert_line_delete_rl = 2131955900;
        public static final int insert_link_address_et = 2131954896;
        public static final int insert_link_container_ll = 2131954894;
        public static final int insert_link_icon = 2131954903;
        public static final int insert_link_rl = 2131954902;
        public static final int insert_link_title_et = 2131954897;
        public static final int insert_link_title_tv = 2131954895;
        public static final int insert_pic_icon = 2131954899;
        public static final int insert_pic_rl = 2131954898;
        public static final int insert_row_delete_icon_iftv = 2131955907;
        public static final int insert_row_delete_rl = 2131955906;
        public static final int insert_row_left_icon_iftv = 2131955903;
        public static final int insert_row_left_rl = 2131955902;
        public static final int insert_row_right_icon_iftv = 2131955905;
        public static final int insert_row_right_rl = 2131955904;
        public static final int insert_sheet_icon = 2131954901;
        public static final int insert_sheet_rl = 2131954900;
        public static final int invisible = 2131951800;
        public static final int italic = 2131951913;
        /**
         * item0 through item8 hold consecutive values from 2131955006 to 2131955014, so item0 + i
         * equals item<i> for i from 0 to 8 at present. Arithmetic like that breaks as soon as the
         * table inserts or reorders an entry in this run.
         */
        public static final int item0 = 2131955006;
        public static final int item1 = 2131955007;
        public static final int item2 = 2131955008;
        public static final int item3 = 2131955009;
        public static final int item4 = 2131955010;
        public static final int item5 = 2131955011;
        public static final int item6 = 2131955012;
        public static final int item7 = 2131955013;
        public static final int item8 = 2131955014;
        public static final int itemContent = 2131951712;
        public static final int itemIcon = 2131951713;
        public static final int item_button_id = 2131951714;
        public static final int item_contact = 2131954918;
        /**
         * The item_conversation_function_* ids run consecutively from 2131951715 to 2131951722 in
         * the same order as their names. The run ends at item_group (2131951723), which is the
         * next value but does not share the prefix.
         */
        public static final int item_conversation_function_announce = 2131951715;
        public static final int item_conversation_function_comment_link = 2131951716;
        public static final int item_conversation_function_group_sports = 2131951717;
        public static final int item_conversation_function_live = 2131951718;
        public static final int item_conversation_function_mini_app = 2131951719;
        public static final int item_conversation_function_pic = 2131951720;
        public static final int item_conversation_function_search = 2131951721;
        public static final int item_conversation_function_space = 2131951722;
        public static final int item_file = 2131954986;
        public static final int item_group = 2131951723;
        public static final int item_layout = 2131954943;
        public static final int item_left_icon = 2131955278;
        public static final int item_message_data = 2131951724;
        public static final int item_model = 2131951725;
        public static final int item_name = 2131953303;
        public static final int item_red_dot = 2131954294;
        public static final int item_red_dot_container = 2131954292;
        public static final int item_red_dot_text = 2131954293;
        public static final int item_right_icon = 2131955276;
        public static final int item_search_message_data = 2131951726;
        public static final int item_text = 2131952029;
        public static final int item_text_right_padding = 2131954295;
        public static final int item_tip = 2131955277;
        public static final int item_touch_helper_previous_elevation = 2131951727;
        public static final int iv = 2131954033;
        /**
         * iv_0, iv_1 and iv_2 are consecutive at 2131953842 to 2131953844. Their position in the
         * list is set by name sorting, which is why iv_Recorder comes next even though its value
         * is far away.
         */
        public static final int iv_0 = 2131953842;
        public static final int iv_1 = 2131953843;
        public static final int iv_2 = 2131953844;
        public static final int iv_Recorder = 2131956325;
        public static final int iv_Recorder_text = 2131956326;
        public static final int iv_Recorderbg = 2131956324;
        public static final int iv_admin_ads_view = 2131953051;
        public static final int iv_admin_right_arrow = 2131953050;
        public static final int iv_ads_view = 2131954505;
        public static final int iv_arrow = 2131951728;
        public static final int iv_avatar = 2131953320;
        public static final int iv_back = 2131956318;
        public static final int iv_banner = 2131955099;
    }
}
