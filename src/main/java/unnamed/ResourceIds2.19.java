package unnamed;

/**
 * Holds int resource ids grouped by kind in nested classes, each value written out literally.
 * Every Drawable2 value shown is below 2131951616 and every ViewIds value is at least that, so the
 * two groups never share a number.
 */
public final class ResourceIds2  {

    /**
     * Every field here is a compile-time constant, so javac copies its value into each class that
     * reads it. A number changed here takes effect in those classes only after they are
     * recompiled.
     */
    public static final class Drawable2 {
        /**
         * Values climb by one from here through _uidic_forms_toggle_bg_on_disabled, from
         * 2130838210 to 2130838219, in the same order as the names.
         */
        public static final int _ui_private_bg_list_popup_window = 2130838210;

        public static final int _ui_private_close_btn_fg = 2130838211;

        public static final int _ui_private_form_bg = 2130838212;

        public static final int _ui_private_notice_bar_fg = 2130838213;

        public static final int _ui_private_round_blue_bg_with_shadow = 2130838214;

        public static final int _ui_private_util_image_avatar_item_small_bg = 2130838215;

        public static final int _uidic_forms_item_bg = 2130838216;

        public static final int _uidic_forms_toggle_bg = 2130838217;

        public static final int _uidic_forms_toggle_bg_off_disabled = 2130838218;

        public static final int _uidic_forms_toggle_bg_on_disabled = 2130838219;

        /**
         * The numbering jumps from 2130838219 to 2130838299 at this entry. Because the ids are not
         * contiguous, a drawable cannot be found by adding an offset to another one.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130838299;

        public static final int abc_action_bar_item_background_material = 2130838300;

        public static final int abc_btn_borderless_material = 2130838301;

        public static final int abc_btn_check_material = 2130838302;

        /**
         * The numeric suffixes do not track the ids. The 000 and 015 entries are 2130838303 and
         * 2130838304, one apart, and the switch entries 00001 and 00012 below are likewise one
         * apart.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2130838303;

        public static final int abc_btn_check_to_on_mtrl_015 = 2130838304;

        public static final int abc_btn_colored_material = 2130838305;

        public static final int abc_btn_default_mtrl_shape = 2130838306;

        public static final int abc_btn_radio_material = 2130838307;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2130838308;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2130838309;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130838310;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130838311;

        public static final int abc_cab_background_internal_bg = 2130838312;

        public static final int abc_cab_background_top_material = 2130838313;

        public static final int abc_cab_background_top_mtrl_alpha = 2130838314;

        public static final int abc_control_background_material = 2130838315;

        public static final int abc_dialog_material_background = 2130838316;

        public static final int abc_edit_text_material = 2130838317;

        public static final int abc_ic_ab_back_material = 2130838318;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2130838319;

        public static final int abc_ic_clear_material = 2130838320;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130838321;

        public static final int abc_ic_go_search_api_material = 2130838322;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130838323;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2130838324;

        public static final int abc_ic_menu_overflow_material = 2130838325;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130838326;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130838327;

        public static final int abc_ic_menu_share_mtrl_alpha = 2130838328;

        public static final int abc_ic_search_api_material = 2130838329;

        public static final int abc_ic_star_black_16dp = 2130838330;

        public static final int abc_ic_star_black_36dp = 2130838331;

        public static final int abc_ic_star_black_48dp = 2130838332;

        public static final int abc_ic_star_half_black_16dp = 2130838333;

        public static final int abc_ic_star_half_black_36dp = 2130838334;

        public static final int abc_ic_star_half_black_48dp = 2130838335;

        public static final int abc_ic_voice_search_api_material = 2130838336;

        public static final int abc_item_background_holo_dark = 2130838337;

        public static final int abc_item_background_holo_light = 2130838338;

        public static final int abc_list_divider_material = 2130838339;

        public static final int abc_list_divider_mtrl_alpha = 2130838340;

        public static final int abc_list_focused_holo = 2130838341;

        public static final int abc_list_longpressed_holo = 2130838342;

        public static final int abc_list_pressed_holo_dark = 2130838343;

        public static final int abc_list_pressed_holo_light = 2130838344;

        public static final int abc_list_selector_background_transition_holo_dark = 2130838345;

        public static final int abc_list_selector_background_transition_holo_light = 2130838346;

        public static final int abc_list_selector_disabled_holo_dark = 2130838347;

        public static final int abc_list_selector_disabled_holo_light = 2130838348;

        public static final int abc_list_selector_holo_dark = 2130838349;

        public static final int abc_list_selector_holo_light = 2130838350;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130838351;

        public static final int abc_popup_background_mtrl_mult = 2130838352;

        public static final int abc_ratingbar_indicator_material = 2130838353;

        public static final int abc_ratingbar_material = 2130838354;

        public static final int abc_ratingbar_small_material = 2130838355;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2130838356;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130838357;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130838358;

        public static final int abc_scrubber_primary_mtrl_alpha = 2130838359;

        public static final int abc_scrubber_track_mtrl_alpha = 2130838360;

        public static final int abc_seekbar_thumb_material = 2130838361;

        public static final int abc_seekbar_tick_mark_material = 2130838362;

        public static final int abc_seekbar_track_material = 2130838363;

        public static final int abc_spinner_mtrl_am_alpha = 2130838364;

        public static final int abc_spinner_textfield_background_material = 2130838365;

        public static final int abc_switch_thumb_material = 2130838366;

        public static final int abc_switch_track_mtrl_alpha = 2130838367;

        public static final int abc_tab_indicator_material = 2130838368;

        public static final int abc_tab_indicator_mtrl_alpha = 2130838369;

        public static final int abc_text_cursor_material = 2130838370;

        public static final int abc_text_select_handle_left_mtrl_dark = 2130838371;

        public static final int abc_text_select_handle_left_mtrl_light = 2130838372;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2130838373;

        public static final int abc_text_select_handle_middle_mtrl_light = 2130838374;

        public static final int abc_text_select_handle_right_mtrl_dark = 2130838375;

        public static final int abc_text_select_handle_right_mtrl_light = 2130838376;

        public static final int abc_textfield_activated_mtrl_alpha = 2130838377;

        public static final int abc_textfield_default_mtrl_alpha = 2130838378;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2130838379;

        public static final int abc_textfield_search_default_mtrl_alpha = 2130838380;

        public static final int abc_textfield_search_material = 2130838381;

        public static final int abc_vector_test = 2130838382;

        /**
         * 2130838383 is skipped between abc_vector_test and this entry. More gaps follow, for
         * example from 2130838404 to 2130838406 and from 2130838454 to 2130838458.
         */
        public static final int acbar_icon_next = 2130838384;

        public static final int actbar_back_white = 2130838385;

        public static final int actbar_back_white_normal = 2130838386;

        public static final int actbar_back_white_press = 2130838387;

        /**
         * Fields are listed by name, not by value. This one is 2130841602, far above its
         * neighbours 2130838387 and 2130838388, so the order of the names says nothing about the
         * order of the values.
         */
        public static final int actbar_black = 2130841602;

        public static final int actbar_btn_selector = 2130838388;

        public static final int actbar_btn_send_disabled = 2130838389;

        public static final int actbar_btn_send_hover = 2130838390;

        public static final int actbar_btn_send_normal = 2130838391;

        public static final int actbar_btn_send_selector = 2130838392;

        public static final int actbar_btn_text_color = 2130838393;

        public static final int actbar_contact_add = 2130838394;

        public static final int actbar_home_up_indicator = 2130838395;

        public static final int actbar_home_up_indicator_blue = 2130838396;

        public static final int actbar_home_up_indicator_blue_press = 2130838397;

        public static final int actbar_home_up_indicator_placeholder = 2130838398;

        public static final int actbar_home_up_indicator_white = 2130838399;

        public static final int actbar_home_up_indicator_white_press = 2130838400;

        public static final int actbar_icon_emotion_settings = 2130838401;

        public static final int actbar_selector = 2130838402;

        public static final int actbar_selector_gray = 2130838403;

        public static final int actbar_translate_selector = 2130838404;

        public static final int actionbar_bg = 2130838406;

        /**
         * Like actbar_black, this value sits outside the run around it. The two are one apart,
         * 2130841602 and 2130841603.
         */
        public static final int actionbar_gray = 2130841603;

        public static final int actionbar_icon = 2130838407;

        public static final int actionbar_indicator = 2130838408;

        public static final int actionbar_item_text_color = 2130838410;

        public static final int add_app_model_bg = 2130838411;

        public static final int add_external = 2130838414;

        public static final int album_bg = 2130838415;

        public static final int album_default = 2130838416;

        public static final int alipay_download_guide = 2130838417;

        public static final int alipay_group_bill_bg_icon = 2130838418;

        public static final int alipay_icon = 2130838419;

        public static final int alipay_redpackets_bottom_icon = 2130838420;

        public static final int alipay_redpackets_main_icon = 2130838421;

        public static final int aliwx_common_checkbox_normal_20 = 2130838422;

        public static final int aliwx_commont_title_btn_text = 2130838423;

        public static final int aliwx_photo_deal_back_btn = 2130838424;

        public static final int aliwx_photo_deal_back_btn_hover = 2130838425;

        public static final int aliwx_photo_deal_back_btn_normal = 2130838426;

        public static final int aliwx_photo_deal_back_btn_press = 2130838427;

        public static final int aliwx_photo_deal_confirm_fragment_bg = 2130838428;

        public static final int aliwx_photo_deal_confirm_fragment_left_btn_bg = 2130838429;

        public static final int aliwx_photo_deal_confirm_fragment_right_btn_bg = 2130838430;

        public static final int aliwx_photo_deal_crop = 2130838431;

        public static final int aliwx_photo_deal_crop_btn_bg = 2130838432;

        public static final int aliwx_photo_deal_crop_rotate = 2130838433;

        public static final int aliwx_photo_deal_cropblue = 2130838434;

        public static final int aliwx_photo_deal_dash_border_rect_bg = 2130838435;

        public static final int aliwx_photo_deal_pen = 2130838436;

        public static final int aliwx_photo_deal_pen_btn_bg = 2130838437;

        public static final int aliwx_photo_deal_penblue = 2130838438;

        public static final int aliwx_photo_deal_pix = 2130838439;

        public static final int aliwx_photo_deal_pix_btn_bg = 2130838440;

        public static final int aliwx_photo_deal_pixblue = 2130838441;

        public static final int aliwx_photo_deal_rotate_left = 2130838442;

        public static final int aliwx_photo_deal_rotate_left_normal = 2130838443;

        public static final int aliwx_photo_deal_rotate_left_press = 2130838444;

        public static final int aliwx_photo_deal_rotate_right = 2130838445;

        public static final int aliwx_photo_deal_rotate_right_normal = 2130838446;

        public static final int aliwx_photo_deal_rotate_right_press = 2130838447;

        public static final int aliwx_photo_deal_sticker_delete = 2130838448;

        public static final int aliwx_photo_deal_sticker_rotate = 2130838449;

        public static final int aliwx_photo_deal_text = 2130838450;

        public static final int aliwx_photo_deal_text_btn_bg = 2130838451;

        public static final int aliwx_photo_deal_textblue = 2130838452;

        public static final int alm_cmail_mail_icon_important = 2130838453;

        public static final int alm_cmail_mail_icon_unread = 2130838454;

        public static final int announce_chatfrom_bg_normal = 2130838458;

        public static final int announce_chatfrom_bg_pressed = 2130838459;

        public static final int announce_chatto_bg_normal = 2130838460;

        public static final int announce_chatto_bg_pressed = 2130838461;

        public static final int announce_edit_btn_bg = 2130838462;

        public static final int arrow_up = 2130838467;

        public static final int attachment_icon = 2130838468;

        public static final int attendance_detail_help_normal = 2130838469;

        public static final int attendance_detail_help_press = 2130838470;

        public static final int avatar_inactive_en = 2130838473;
    }

    /**
     * Two kinds of field are mixed here. Those with an initializer are compile-time constants, and
     * the blank finals are set in the static block at the end. Once the class is initialized, both
     * kinds read the same at run time.
     */
    public static final class ViewIds {
        /**
         * Blank final: Java requires exactly one assignment to it in the static block below, so a
         * field of this kind added without an assignment, or assigned twice, fails to compile. Its
         * value is not a constant expression, so it cannot serve as a switch case label or an
         * annotation value, and reading it first initializes ViewIds.
         */
        public static final int btn_app_log;

        public static final int btn_clear;

        public static final int btn_crash_log;

        public static final int btn_env;

        public static final int btn_get_userId;

        public static final int btn_link;

        public static final int btn_log;

        public static final int btn_net;

        public static final int buid_id;

        public static final int diver_body;

        public static final int diver_header;

        public static final int diver_request;

        public static final int diver_response;

        public static final int diver_time;

        public static final int edit_text;

        public static final int error_list;

        public static final int et_url;

        public static final int network_list;

        public static final int network_list_code;

        public static final int network_list_filter;

        public static final int network_list_flow;

        public static final int network_list_method;

        public static final int network_list_time_and_cost;

        public static final int network_list_url;

        public static final int network_viewpager;

        public static final int rl_open_link;

        public static final int rl_open_mini_app;

        public static final int rl_upload_test;

        public static final int tv_body;

        public static final int tv_content;

        public static final int tv_data_size;

        public static final int tv_env;

        public static final int tv_error_content;

        public static final int tv_header;

        public static final int tv_method;

        public static final int tv_pager_request;

        public static final int tv_pager_response;

        public static final int tv_time;

        public static final int tv_url;

        /**
         * From here on, fields carry their value directly and are inlined into readers at compile
         * time; tv_userid is the one exception. Values do not follow name order: tv_user_name,
         * 2131953383, sits between 2131954718 and 2131954842.
         */
        public static final int tv_user_job_title = 2131954718;

        public static final int tv_user_name = 2131953383;

        public static final int tv_user_online_tips = 2131954842;

        public static final int tv_user_status = 2131954863;

        /**
         * This is the only blank final after tv_url. Its value, 2131954056, is set in the static
         * block, so unlike its neighbours it is read from this class at run time and is not copied
         * into callers.
         */
        public static final int tv_userid;

        public static final int tv_username = 2131954851;

        public static final int tv_verify_error = 2131953189;

        public static final int tv_vertical_action_1 = 2131954463;

        public static final int tv_vertical_action_2 = 2131954464;

        public static final int tv_video_name = 2131956104;

        public static final int tv_view_detail = 2131953569;

        public static final int tv_voice_time = 2131956574;

        public static final int tv_webhook = 2131955335;

        public static final int txtAvatarAreaGroupName = 2131952998;

        public static final int txtHint = 2131951778;

        public static final int txt_card_subTitle = 2131953849;

        public static final int txt_card_title = 2131953848;

        public static final int txt_effect = 2131956082;

        public static final int txtv_edit_module_name = 2131955433;

        /**
         * The ui_common_base ids fill 2131954277 to 2131954283 without gaps, but not in name
         * order. For example, toolbar_container is 2131954280 and toolbar is 2131954281.
         */
        public static final int ui_common_base_doc_activity_root = 2131954277;

        public static final int ui_common_base_ui_activity_content = 2131954283;

        public static final int ui_common_base_ui_activity_root = 2131954278;

        public static final int ui_common_base_ui_activity_status_bar_placeholder = 2131954279;

        public static final int ui_common_base_ui_activity_toolbar = 2131954281;

        public static final int ui_common_base_ui_activity_toolbar_container = 2131954280;

        public static final int ui_common_base_ui_activity_toolbar_divide = 2131954282;

        public static final int uidic_forms_item = 2131951779;

        public static final int uidic_forms_item_bottom_divider = 2131951780;

        public static final int uidic_forms_item_drawable = 2131951781;

        public static final int uidic_forms_item_inner_bottom_divider = 2131951782;

        public static final int uidic_forms_item_text = 2131951783;

        public static final int uidic_forms_item_tip_drawable = 2131951784;

        public static final int uidic_forms_item_tip_text = 2131951785;

        public static final int uidic_forms_item_toggle = 2131951786;

        public static final int uidic_forms_item_top_divider = 2131951787;

        public static final int undo = 2131956022;

        public static final int unfold = 2131955953;

        public static final int uniform = 2131951856;

        public static final int unlabeled = 2131951866;

        public static final int unread_notice = 2131955911;

        public static final int unread_tip_button = 2131955313;

        public static final int up = 2131951788;

        public static final int useLogo = 2131951842;

        public static final int user_status_tips = 2131953662;

        public static final int v_actionbar_split = 2131953786;

        public static final int v_add_local_video = 2131956202;

        public static final int v_add_local_video_icon = 2131956249;

        public static final int v_blue_guide = 2131953542;

        public static final int v_bottom_divider = 2131954508;

        public static final int v_bottom_line = 2131954245;

        public static final int v_container_splitter = 2131954416;

        public static final int v_custom_file_tips = 2131954216;

        public static final int v_delete_btn = 2131956124;

        public static final int v_divider = 2131952648;

        public static final int v_divider_full = 2131954853;

        public static final int v_divider_part = 2131954852;

        public static final int v_horizontal_splitter = 2131953789;

        public static final int v_indicator = 2131956468;

        public static final int v_md_translate_auto_topline = 2131954780;

        public static final int v_md_translate_bottom_line = 2131955280;

        public static final int v_md_translate_menu_topline = 2131954782;

        public static final int v_mini_app_tips_splitter = 2131954785;

        public static final int v_place_holder = 2131953801;

        public static final int v_session_title_mask = 2131954841;

        public static final int v_split = 2131955525;

        public static final int v_split_group = 2131955821;

        public static final int v_splitter = 2131953960;

        public static final int v_tip_divider = 2131954992;

        public static final int v_top_divider = 2131954503;

        public static final int v_top_line = 2131955822;

        public static final int v_top_place_holder = 2131954446;

        public static final int v_topic_divider = 2131954215;

        public static final int variable = 2131951927;

        public static final int variable_transparent = 2131951928;

        public static final int ver_bar = 2131955343;

        public static final int vertical = 2131951890;

        public static final int video_bg = 2131954909;

        public static final int video_duration = 2131953700;

        public static final int video_icon = 2131955763;

        public static final int video_img = 2131954799;

        public static final int video_load_progress = 2131953450;

        public static final int video_play_btn = 2131953447;

        public static final int video_play_progress = 2131953448;

        public static final int video_play_progress_head = 2131953449;

        /**
         * The video player ids run from 2131953444 to 2131953450 with no gaps. video_load_progress
         * holds the highest of them even though its name sorts first.
         */
        public static final int video_player = 2131953444;

        public static final int video_size = 2131953699;

        public static final int video_surface = 2131955532;

        public static final int video_taopai_share_current_select_cover_frame = 2131956002;

        public static final int video_thumb = 2131953446;

        public static final int video_thumb_layout = 2131953445;

        public static final int view = 2131953318;

        public static final int viewIndicatorLine = 2131953770;

        public static final int view_attachment = 2131953830;

        public static final int view_author = 2131953833;

        public static final int view_bless = 2131953744;

        public static final int view_bottom = 2131954806;

        public static final int view_code_line_split = 2131955207;

        public static final int view_comment = 2131954952;

        public static final int view_dialog = 2131956328;

        public static final int view_divider = 2131953742;

        public static final int view_file_online_edit_status_divider = 2131953711;

        public static final int view_for_padding = 2131953838;

        public static final int view_forward = 2131954384;

        public static final int view_guide = 2131954765;

        public static final int view_increased = 2131955262;

        public static final int view_line = 2131955186;

        public static final int view_line_refresh = 2131955204;

        public static final int view_offset_helper = 2131951789;

        public static final int view_one_box = 2131955555;

        public static final int view_overlay = 2131956037;

        public static final int view_pager = 2131952976;

        public static final int view_pager_docs = 2131954527;

        public static final int view_place_holder = 2131953656;

        public static final int view_press_indicator = 2131956422;

        public static final int view_read_count = 2131953832;

        public static final int view_redpack = 2131953746;

        public static final int view_reply = 2131954382;

        public static final int view_reply_all = 2131954383;

        public static final int view_root = 2131954126;

        public static final int view_search = 2131953163;

        public static final int view_split = 2131955155;

        public static final int view_split_upgrade = 2131954663;

        public static final int view_starbucks = 2131953748;

        public static final int view_stub_chat_detail = 2131956492;

        public static final int view_stub_common_action = 2131953835;

        public static final int view_stub_email_action = 2131953837;

        public static final int view_stub_item_file = 2131953953;

        public static final int view_stub_item_form = 2131953828;

        public static final int view_stub_live_logo = 2131955824;

        public static final int view_stub_show_detail = 2131953836;

        /**
         * This is the smallest value in ViewIds; every other view id here is larger.
         */
        public static final int view_tag_key = 2131951616;

        public static final int view_top_line = 2131954914;

        public static final int viewfinder_curtain = 2131956264;

        public static final int viewpager = 2131954167;

        public static final int vimv_button = 2131952686;

        public static final int visible = 2131951801;

        public static final int voice_action_panel = 2131956573;

        public static final int voice_play_view = 2131953702;

        public static final int voice_play_view_container = 2131953701;

        public static final int voice_record_view = 2131955311;

        public static final int voice_tips = 2131955310;

        public static final int voice_to_text_footer_view = 2131955265;

        public static final int vs_bubble_btns = 2131953898;

        public static final int vs_chat_topic_emotion_search = 2131955301;

        public static final int vs_comment = 2131955237;

        public static final int vs_dynamic = 2131955240;

        public static final int vs_for_forward_combine = 2131953705;

        public static final int vs_for_quick_praise = 2131953679;

        public static final int vs_layout_topic_interaction = 2131953686;

        public static final int vs_layout_topic_reply = 2131953665;

        public static final int vs_send_request = 2131955261;

        public static final int vs_status = 2131953883;

        public static final int vs_translate = 2131955239;

        public static final int waveform_view = 2131954608;

        public static final int weather_warning_toggle = 2131952868;

        public static final int webview_container = 2131955807;

        public static final int wednesday = 2131951888;

        public static final int week = 2131951868;

        public static final int weex_container = 2131954444;

        public static final int wheel_view_hour = 2131954156;

        /**
         * wheel_view_item1 to item3 are 2131954097 to 2131954099, and wheel_view_hour and
         * wheel_view_minute are 2131954156 and 2131954157. Each run is consecutive, but the two
         * runs are far apart.
         */
        public static final int wheel_view_item1 = 2131954097;

        public static final int wheel_view_item2 = 2131954098;

        public static final int wheel_view_item3 = 2131954099;

        public static final int wheel_view_minute = 2131954157;

        public static final int white = 2131951969;

        public static final int wide = 2131951992;

        public static final int width = 2131951859;

        public static final int withText = 2131951986;

        public static final int work_space = 2131953487;

        public static final int wrap = 2131951817;

        public static final int wrapSpace = 2131952006;

        public static final int wrap_content = 2131951857;

        public static final int wrap_reverse = 2131951953;

        public static final int yellow = 2131951970;

        public static final int yes_btn = 2131953511;

        // Assigned at class initialization, so these are not compile-time constants.
        static {
            // Each assignment runs once, when ViewIds is first initialized. None of them reads
            // another field, so their order does not matter. Most values fall between 2131954042
            // and 2131954078; edit_text, tv_content and tv_time lie outside that range.
            btn_app_log = 2131954053;
            btn_clear = 2131954063;
            btn_crash_log = 2131954054;
            btn_env = 2131954049;
            btn_get_userId = 2131954055;
            btn_link = 2131954046;
            btn_log = 2131954052;
            btn_net = 2131954051;
            buid_id = 2131954043;
            diver_body = 2131954077;
            diver_header = 2131954075;
            diver_request = 2131954068;
            diver_response = 2131954070;
            diver_time = 2131954074;
            edit_text = 2131953513;
            error_list = 2131954064;
            et_url = 2131954044;
            network_list = 2131954066;
            network_list_code = 2131954060;
            network_list_filter = 2131954062;
            network_list_flow = 2131954061;
            network_list_method = 2131954058;
            network_list_time_and_cost = 2131954059;
            network_list_url = 2131954057;
            network_viewpager = 2131954065;
            rl_open_link = 2131954045;
            rl_open_mini_app = 2131954047;
            rl_upload_test = 2131954048;
            tv_body = 2131954078;
            tv_content = 2131952646;
            tv_data_size = 2131954071;
            tv_env = 2131954050;
            tv_error_content = 2131954042;
            tv_header = 2131954076;
            tv_method = 2131954072;
            tv_pager_request = 2131954067;
            tv_pager_response = 2131954069;
            tv_time = 2131953573;
            tv_url = 2131954073;
            // This is the last assignment. Any new blank final declared above needs its own line
            // in this block or the class will not compile.
            tv_userid = 2131954056;
        }
    }

}
