package unnamed;

/**
 * Only constants are held here, and the class is final, so it cannot be subclassed. Code reaches
 * the values through the nested Id holder, e.g. ResourceIds7.Id.image.
 */
public final class ResourceIds7 {

	/**
	 * Every field here that has an initializer is a compile-time constant. Java copies such values
	 * into each class that reads them, and they can serve as switch case labels. If a value
	 * changes, the classes that use it keep the old number until they are recompiled. Callers must
	 * refer to a field by its name exactly as spelled, so renaming one breaks every use.
	 */
	public static final class Id {

		/**
		 * Entries are sorted by name in plain character order, not by value. Uppercase letters
		 * sort before underscore, and underscore sorts before lowercase. That is why
		 * iMNameTextView comes before ic_action, iconType before icon_add, and iv_Recorder before
		 * iv_admin. New entries should keep this order. The shown values run from 2131951709 to
		 * 2131956575. Both ends are below Integer.MAX_VALUE (2147483647), so every value is a
		 * positive int.
		 */
		public static final int font_panel_bg_color = 2131954258;
		public static final int font_panel_bold_tv = 2131954248;
		/**
		 * The value order here is the reverse of the line order. font_panel_clear_rl is 2131954262
		 * and font_panel_clear_icon is one higher, 2131954263.
		 */
		public static final int font_panel_clear_icon = 2131954263;
		public static final int font_panel_clear_rl = 2131954262;
		/**
		 * The three hAlign and three vAlign ids form one run of six consecutive values, 2131955890
		 * to 2131955895, from hAlign_left through vAlign_right.
		 */
		public static final int font_panel_hAlign_left_tv = 2131955890;
		public static final int font_panel_hAlign_middle_tv = 2131955891;
		public static final int font_panel_hAlign_right_tv = 2131955892;
		/**
		 * The font_panel values follow their own order, not the line order. From bold_tv at
		 * 2131954248 they run through italic_tv 249, strickout_tv 250 and underline_tv 251. Then
		 * come title1_tv to title4_tv at 252 to 255, text_tv 256, text_color 257, bg_color 258,
		 * text_size_icon 259, text_size_tv 260 and text_size_amount 261. Code that takes a
		 * neighbour by adding or subtracting 1 depends on this particular layout.
		 */
		public static final int font_panel_italic_tv = 2131954249;
		public static final int font_panel_strickout_tv = 2131954250;
		public static final int font_panel_text_color = 2131954257;
		public static final int font_panel_text_size_amount = 2131954261;
		public static final int font_panel_text_size_icon = 2131954259;
		public static final int font_panel_text_size_tv = 2131954260;
		public static final int font_panel_text_tv = 2131954256;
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
		public static final int fragment_content_container = 2131954605;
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
		/**
		 * From ghost_view at 2131951709 to iv_arrow at 2131951728, these scattered entries
		 * increase by one in name order. The run passes through home 710, iconics_tag_id 711,
		 * itemContent 712 to item_conversation_function_space 722, item_group 723 and
		 * item_touch_helper_previous_elevation 727. The rest of the list has no such pattern.
		 */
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
		/**
		 * grid_view (2131952961) and gridview (2131955480) are separate constants with different
		 * values, so one cannot stand in for the other.
		 */
		public static final int grid_view = 2131952961;
		public static final int grid_view_header = 2131955148;
		/**
		 * This is a different id from grid_view above, even though the name differs only by the
		 * underscore.
		 */
		public static final int gridview = 2131955480;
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
		public static final int iMNameTextView = 2131955513;
		public static final int iMTouchButton = 2131955512;
		public static final int ic_action = 2131952691;
		public static final int ic_cameraalbum_overlay = 2131954911;
		public static final int ic_gif = 2131953690;
		public static final int ic_group_tag = 2131954768;
		public static final int ic_long_image = 2131953691;
		public static final int icd_empty = 2131955132;
		public static final int icon = 2131951934;
		/**
		 * icon0 through icon3 step by 3: 2131955809, 812, 815 and 818. icon1 equals icon0 + 3, but
		 * nothing here makes that a rule.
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
		 * The icon_font_num steps are uneven. _1 is 2131955191, _2 is 194, _3 is 197 and _4 is
		 * 199, so the gaps are 3, 3 and 2. Computing _4 as _1 + 9 would land on 2131955200, which
		 * is not _4.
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
		public static final int icon_right_arrow;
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
		public static final int imageView3 = 2131955483;
		public static final int imageView_icon = 2131955497;
		public static final int image_choice = 2131956471;
		public static final int image_emtpy = 2131952940;
		public static final int image_grid = 2131955966;
		public static final int image_grid_fragment = 2131956074;
		public static final int image_notify = 2131955507;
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
		 * Each img_code_N is exactly one less than icon_font_num_N. img_code_1 is 2131955190
		 * against 191, and img_code_4 is 2131955198 against 199. Any pairing by offset holds only
		 * while both lists keep these values.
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
		/**
		 * Most of the input_smart_tip ids are consecutive in a layout order, not in name order.
		 * The run goes root 2131954882, bg 883, loading_panel 884, img_holder 885, desc_holder
		 * 886, desc_1 887, desc_2 888, error_panel 889, content_panel 890, title 891, desc 892 and
		 * img 893. input_smart_tip_stub (2131955319) lies outside this run.
		 */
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
		/**
		 * This icon sits at 2131953961, far from insert_cell_merge_rl (2131955908) and
		 * insert_cell_merge_tv (2131955909). It does not follow the rl-then-icon pairing of the
		 * other insert_line and insert_row entries.
		 */
		public static final int insert_cell_merge_icon_iftv = 2131953961;
		public static final int insert_cell_merge_rl = 2131955908;
		public static final int insert_cell_merge_tv = 2131955909;
		public static final int insert_horizontal_line_icon = 2131954905;
		/**
		 * In each insert_ pair, the *_rl value is one below its icon. insert_horizontal_line_rl is
		 * 2131954904 and insert_horizontal_line_icon is 2131954905. insert_pic, insert_sheet and
		 * insert_link follow the same pattern at 898/899, 900/901 and 902/903.
		 */
		public static final int insert_horizontal_line_rl = 2131954904;
		public static final int insert_line_above_icon_iftv = 2131955897;
		/**
		 * The table-edit pairs use the same rl-then-icon step, starting at 2131955896. They run
		 * line_above 896/897, line_below 898/899, line_delete 900/901, row_left 902/903, row_right
		 * 904/905 and row_delete 906/907. They end with cell_merge_rl 908 and cell_merge_tv 909.
		 */
		public static final int insert_line_above_rl = 2131955896;
		public static final int insert_line_below_icon_iftv = 2131955899;
		public static final int insert_line_below_rl = 2131955898;
		public static final int insert_line_delete_icon_iftv = 2131955901;
		public static final int insert_line_delete_rl = 2131955900;
		/**
		 * The insert_link dialog ids are consecutive but not in name order. container_ll is
		 * 2131954894, title_tv 895, address_et 896 and title_et 897.
		 */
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
		 * item0 through item8 are nine consecutive values, 2131955006 to 2131955014, so item8
		 * equals item0 + 8 as listed.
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
		public static final int item_change_password;
		public static final int item_change_phone;
		public static final int item_contact = 2131954918;
		public static final int item_container = 2131955496;
		public static final int item_conversation_function_announce = 2131951715;
		public static final int item_conversation_function_comment_link = 2131951716;
		public static final int item_conversation_function_group_sports = 2131951717;
		public static final int item_conversation_function_live = 2131951718;
		public static final int item_conversation_function_mini_app = 2131951719;
		public static final int item_conversation_function_pic = 2131951720;
		public static final int item_conversation_function_search = 2131951721;
		public static final int item_conversation_function_space = 2131951722;
		public static final int item_file = 2131954986;
		public static final int item_finger_lock_switch;
		public static final int item_fingerprint_lock;
		public static final int item_fingerprint_lock_switch;
		public static final int item_gesture_lock;
		public static final int item_group = 2131951723;
		public static final int item_layout = 2131954943;
		public static final int item_left_icon = 2131955278;
		public static final int item_logout;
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
		 * iv_0, iv_1 and iv_2 are consecutive: 2131953842, 843 and 844.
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
		public static final int iv_back_icon = 2131956552;
		public static final int iv_banner = 2131955099;
		public static final int iv_base_mode_toggle = 2131954917;
		public static final int iv_bg = 2131954621;
		public static final int iv_biz_type = 2131954449;
		public static final int iv_blue_guide_down_arrow = 2131953461;
		public static final int iv_blue_guide_up_arrow = 2131953458;
		public static final int iv_blur_bg = 2131956132;
		public static final int iv_camerarotate = 2131956319;
		public static final int iv_center_start = 2131956487;
		public static final int iv_chat_not_success = 2131954800;
		public static final int iv_close = 2131954079;
		public static final int iv_comment = 2131955160;
		public static final int iv_company_arrow = 2131954725;
		public static final int iv_company_logo = 2131954723;
		public static final int iv_connection_circle = 2131954727;
		public static final int iv_cover = 2131953756;
		public static final int iv_cover2 = 2131953890;
		public static final int iv_dialog_close = 2131953463;
		public static final int iv_download_done = 2131954429;
		public static final int iv_dynamic_dot = 2131954418;
		public static final int iv_effect = 2131956081;
		public static final int iv_emotion = 2131954425;
		public static final int iv_emotion_search_empty = 2131955386;
		public static final int iv_emotion_search_error = 2131955389;
		public static final int iv_emotion_thumbnail = 2131954161;
		public static final int iv_enterprise = 2131953763;
		public static final int iv_error_res = 2131956348;
		public static final int iv_fast_send_arrow = 2131955325;
		public static final int iv_file_default_content_icon = 2131955001;
		public static final int iv_file_flag = 2131954974;
		public static final int iv_file_icon = 2131954973;
		public static final int iv_file_preview_content = 2131954213;
		public static final int iv_fingerprint_icon = 2131953152;
		public static final int iv_full_edit_enter = 2131955258;
		public static final int iv_full_screen = 2131956486;
		public static final int iv_function_icon = 2131954651;
		public static final int iv_gis_cover = 2131953804;
		public static final int iv_group_qrcode_enterprise_icon = 2131953179;
		public static final int iv_group_tag = 2131954619;
		public static final int iv_guide = 2131956524;
		public static final int iv_header = 2131955820;
		public static final int iv_horizontal_split_left = 2131955468;
		public static final int iv_horizontal_split_right = 2131955472;
		public static final int iv_icon = 2131954448;
		public static final int iv_image = 2131954422;
		public static final int iv_img = 2131953472;
		public static final int iv_itempic = 2131955338;
		public static final int iv_large_thumb = 2131953900;
		public static final int iv_large_thumb_decor = 2131953901;
		public static final int iv_like_good = 2131955157;
		public static final int iv_logo = 2131953603;
		public static final int iv_manager_ads_view = 2131954641;
		public static final int iv_manager_right_arrow = 2131954640;
		public static final int iv_member_empty_img = 2131954489;
		public static final int iv_mini_app_tips = 2131954787;
		public static final int iv_more = 2131956482;
		public static final int iv_notice_recordlimit = 2131956320;
		public static final int iv_notify_cancel = 2131954450;
		public static final int iv_ok = 2131956327;
		public static final int iv_org_auth = 2131954919;
		public static final int iv_pattern_back = 2131953290;
		public static final int iv_pc_guide = 2131952873;
		public static final int iv_pic = 2131955307;
		public static final int iv_pic_list = 2131954519;
		public static final int iv_pic_save = 2131954520;
		public static final int iv_project_cycle = 2131954823;
		public static final int iv_qrcode = 2131955109;
		public static final int iv_qrcode_avatar = 2131955106;
		public static final int iv_quick_celebrate = 2131955256;
		public static final int iv_quick_photo = 2131955453;
		public static final int iv_quick_praise = 2131955255;
		public static final int iv_quick_praise_big = 2131955302;
		public static final int iv_quote_img = 2131954797;
		/**
		 * iv_red_dot (2131952694) and iv_reddot (2131953469) are separate ids that differ only by
		 * the underscore. They refer to different entries and cannot be swapped.
		 */
		public static final int iv_red_dot = 2131952694;
		public static final int iv_reddot = 2131953469;
		public static final int iv_remind = 2131953684;
	}
}
