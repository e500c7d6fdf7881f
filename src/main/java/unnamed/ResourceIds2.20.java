package unnamed;

/**
 * Holds only nested int constants, with no state and no behaviour. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it. Editing a number here does
 * not change callers compiled earlier; they keep the old value until they are rebuilt too.
 */
public final class ResourceIds2 {
    /**
     * Values run from 2130838474 to 2130841621 and no two are equal, so each value maps back to
     * exactly one name. Declaration order is alphabetical by name, and most values rise with it. A
     * handful of entries instead sit in a higher block, 2130841604 to 2130841621. Sorting by name
     * therefore does not sort by value, and a name's value cannot be found by counting from its
     * neighbour.
     */
    public static final class Drawable2 {
        public static final int avatar_inactive_zh = 2130838474;
        public static final int avatar_nobody = 2130838475;
        public static final int avatar_safe_icon = 2130838476;
        public static final int avatar_setting_take_photo = 2130838477;
        public static final int avatar_setting_take_photo_normal = 2130838478;
        public static final int avatar_setting_take_photo_pressed = 2130838479;
        /**
         * The numbered variants are not offsets from this base value. 2130838480 + 1 = 2130838481
         * is avd_show_password, while avd_hide_password_1 is 2130841616, about three thousand
         * higher.
         */
        public static final int avd_hide_password = 2130838480;
        public static final int avd_hide_password_1 = 2130841616;
        public static final int avd_hide_password_2 = 2130841617;
        public static final int avd_hide_password_3 = 2130841618;
        /**
         * The six numbered hide and show variants form one unbroken run, 2130841616 to 2130841621,
         * with the three hide entries before the three show entries. Adding a variant here does
         * not fit between them without renumbering the rest.
         */
        public static final int avd_show_password = 2130838481;
        public static final int avd_show_password_1 = 2130841619;
        public static final int avd_show_password_2 = 2130841620;
        public static final int avd_show_password_3 = 2130841621;
        /**
         * The sequence skips numbers: the previous value is 2130838481 and this one is 2130838488.
         * A value between the lowest and highest constant is not necessarily declared in this
         * class.
         */
        public static final int base_white_btn_bg = 2130838488;
        public static final int bg_12_no_stroke_selector = 2130838489;
        public static final int bg_ads_list_dialog = 2130838490;
        public static final int bg_btn_robot_action_next = 2130838492;
        public static final int bg_chat_float_header = 2130838493;
        public static final int bg_chat_job_float_header = 2130838494;
        public static final int bg_common_cell_white = 2130838495;
        public static final int bg_common_cell_white_pressed = 2130838496;
        public static final int bg_corner_12_bottom_normal_drawable = 2130838497;
        public static final int bg_corner_12_bottom_press_drawable = 2130838498;
        public static final int bg_corner_12_bottom_selector = 2130838499;
        public static final int bg_corner_12_no_stroke_normal = 2130838500;
        public static final int bg_corner_12_no_stroke_press = 2130838501;
        public static final int bg_corner_12_no_stroke_selector = 2130838502;
        public static final int bg_corner_12_normal = 2130838503;
        public static final int bg_corner_12_pressed = 2130838504;
        public static final int bg_corner_12_selector = 2130838505;
        public static final int bg_corner_12_top_drawable = 2130838506;
        public static final int bg_corner_12_top_normal_drawable = 2130838507;
        public static final int bg_corner_12_top_press_drawable = 2130838508;
        public static final int bg_corner_12_top_selector = 2130838509;
        public static final int bg_corner_3_stroke_gray = 2130838510;
        public static final int bg_corner_5_white_gray_stoke_normal = 2130838511;
        public static final int bg_corner_5_white_gray_stoke_selector = 2130838512;
        public static final int bg_corner_5_white_normal = 2130838513;
        public static final int bg_corner_5_white_pressed = 2130838514;
        public static final int bg_corner_5_white_selector = 2130838515;
        public static final int bg_corner_5_yellow_normal = 2130838516;
        public static final int bg_corner_5_yellow_pressed = 2130838517;
        public static final int bg_corner_5_yellow_selector = 2130838518;
        public static final int bg_corner_red = 2130838519;
        public static final int bg_e_app_item_shape = 2130838521;
        public static final int bg_emotion_footer_search = 2130838522;
        public static final int bg_group_activity_card = 2130838523;
        public static final int bg_msg_shortcut_entry = 2130838540;
        public static final int bg_msg_shortcut_entry_highlight = 2130838541;
        public static final int bg_retry = 2130838549;
        public static final int bg_robot_setting_status_running = 2130838550;
        public static final int bg_robot_setting_status_stopped = 2130838551;
        public static final int bg_setting_item = 2130838557;
        public static final int bg_tips_high_light = 2130838558;
        public static final int bg_top_chatting_lucky_time_red_packet_plan = 2130838576;
        public static final int bg_topic_emotion = 2130838577;
        public static final int bg_topic_emotion_bar = 2130838578;
        public static final int bg_topic_emotion_default = 2130838579;
        public static final int bg_topic_emotion_search = 2130838580;
        public static final int bg_topic_emotion_search_item = 2130838581;
        public static final int bg_topic_interaction = 2130838582;
        public static final int bg_topic_interaction_like = 2130838583;
        public static final int bg_unread_msg_bottom_fragment = 2130838584;
        public static final int bill_banner_line_bg = 2130838586;
        public static final int bitmap_dot_line = 2130838587;
        public static final int blue_btn = 2130838588;
        public static final int blue_btn_normal = 2130838589;
        public static final int blue_btn_press = 2130838590;
        public static final int blue_guide_down_arrow = 2130838591;
        public static final int blue_guide_up_arrow = 2130838592;
        public static final int blue_safe_icon = 2130838593;
        public static final int bomb_red_packet_duxiang = 2130838594;
        public static final int bomb_red_packet_share = 2130838595;
        public static final int bomb_red_packet_share_bg_cell = 2130838596;
        public static final int border_blue = 2130838598;
        public static final int border_style_dash_dot = 2130838602;
        public static final int border_style_dash_dot_dot = 2130838603;
        public static final int border_style_dashed = 2130838604;
        public static final int border_style_dotted = 2130838605;
        public static final int border_style_double = 2130838606;
        public static final int border_style_hair = 2130838607;
        public static final int border_style_medium = 2130838608;
        public static final int border_style_medium_dash_dot = 2130838609;
        public static final int border_style_medium_dash_dot_dot = 2130838610;
        public static final int border_style_medium_dashed = 2130838611;
        public static final int border_style_slanted_dash_dot = 2130838612;
        public static final int border_style_thick = 2130838613;
        public static final int border_style_thin = 2130838614;
        public static final int bread_crumbs_arrow = 2130838620;
        public static final int btn_attention_bg = 2130838621;
        public static final int btn_attention_normal = 2130838622;
        public static final int btn_attention_press = 2130838623;
        public static final int btn_blue_corner_3_selector = 2130838624;
        public static final int btn_camera_default = 2130838625;
        public static final int btn_empty_normal = 2130838627;
        public static final int btn_empty_press = 2130838628;
        public static final int btn_gray_corner_3 = 2130838629;
        public static final int btn_light_gray_corner_3 = 2130838630;
        public static final int btn_light_gray_gray_corner_3_selector = 2130838631;
        public static final int btn_play_left = 2130838632;
        public static final int btn_play_right = 2130838633;
        public static final int btn_send_not_success = 2130838634;
        public static final int btn_stop_left = 2130838635;
        public static final int btn_stop_right = 2130838636;
        public static final int btn_toggle = 2130838637;
        public static final int btn_toggle_bg = 2130838638;
        public static final int btn_toggle_disabled = 2130838639;
        public static final int btn_toggle_off_2 = 2130838641;
        public static final int btn_toggle_on_2 = 2130838644;
        public static final int btn_voice = 2130838646;
        public static final int btn_voice_disabled = 2130838647;
        public static final int btn_voice_normal = 2130838648;
        public static final int btn_voice_press = 2130838649;
        public static final int burn_chat_session_empty = 2130838650;
        public static final int burn_header_tip_bg = 2130838651;
        public static final int button_selector_radius_bottom = 2130838653;
        public static final int calendar_arrow_shape_down = 2130838654;
        public static final int calendar_arrow_shape_up = 2130838655;
        public static final int camera_alternate = 2130838657;
        public static final int camera_alternate_pressed = 2130838658;
        public static final int camera_button = 2130838659;
        public static final int camera_button_default = 2130838660;
        public static final int camera_button_pressed = 2130838661;
        public static final int camera_crop_holo = 2130838662;
        public static final int camera_flash_off = 2130838663;
        public static final int camera_flash_on = 2130838664;
        public static final int camera_i18nlogo = 2130838665;
        public static final int camera_location = 2130838666;
        public static final int camera_logo = 2130838667;
        public static final int camera_rotate_selector = 2130838668;
        public static final int camera_takephoto = 2130838669;
        public static final int camera_takephoto_pressed = 2130838670;
        public static final int camera_takephoto_selector = 2130838671;
        public static final int camera_user = 2130838672;
        public static final int cell_click_selector = 2130838674;
        public static final int channel_list_empty_icon = 2130838675;
        public static final int channel_message_notify_icon = 2130838676;
        public static final int chat_add_tower_light = 2130838677;
        public static final int chat_add_tower_normal = 2130838678;
        public static final int chat_add_tower_press = 2130838679;
        public static final int chat_app_burnchat_high_selector = 2130838680;
        public static final int chat_app_burnchat_low_selector = 2130838681;
        public static final int chat_app_burnchat_mid_selector = 2130838682;
        public static final int chat_app_festival_redpacket_normal = 2130838683;
        public static final int chat_app_festival_redpacket_pressed = 2130838684;
        public static final int chat_app_festival_redpackets_btn = 2130838685;
        public static final int chat_app_mail_btn_normal = 2130838686;
        public static final int chat_app_yunfile_btn_normal = 2130838687;
        public static final int chat_app_yunfile_btn_press = 2130838688;
        public static final int chat_app_yunfile_btn_selecter = 2130838689;
        public static final int chat_arrow_left = 2130838690;
        public static final int chat_arrow_right = 2130838691;
        public static final int chat_btn_add = 2130838692;
        public static final int chat_btn_add_disabled = 2130838693;
        public static final int chat_btn_add_new = 2130838694;
        public static final int chat_btn_add_new_normal = 2130838695;
        public static final int chat_btn_add_new_pressed = 2130838696;
        public static final int chat_btn_add_normal = 2130838697;
        public static final int chat_btn_add_press = 2130838698;
        public static final int chat_btn_add_tower = 2130838699;
        public static final int chat_btn_add_tower_width_light = 2130838700;
        public static final int chat_burn_fuzzy_icon = 2130838701;
        public static final int chat_card_bg = 2130838702;
        public static final int chat_card_bg_press = 2130838703;
        public static final int chat_conv_encrypt_guide = 2130838704;
        public static final int chat_conv_gb_encrypt_lock = 2130838705;
        public static final int chat_conv_icon_channel = 2130838706;
        public static final int chat_conv_icon_cooperation = 2130838707;
        public static final int chat_conv_icon_encrypt = 2130838708;
        public static final int chat_conv_icon_encrypt_disable = 2130838709;
        public static final int chat_conv_icon_encrypt_hint = 2130838710;
        public static final int chat_conv_icon_eng_channel = 2130838711;
        public static final int chat_conv_icon_gb_encrypt = 2130838712;
        public static final int chat_conv_icon_industry = 2130838713;
        public static final int chat_conv_icon_industry_en = 2130838714;
        public static final int chat_conv_icon_industry_meeting = 2130838715;
        public static final int chat_conv_icon_tw_channel = 2130838716;
        public static final int chat_file_progress = 2130838717;
        public static final int chat_float_dialog_close = 2130838718;
        public static final int chat_float_dialog_close_normal = 2130838719;
        public static final int chat_float_dialog_close_press = 2130838720;
        public static final int chat_float_dialog_send = 2130838721;
        public static final int chat_float_dialog_send_normal = 2130838722;
        public static final int chat_float_dialog_send_press = 2130838723;
        public static final int chat_fullscreen_finger_high = 2130838724;
        public static final int chat_fullscreen_finger_norm = 2130838725;
        /**
         * These two break alphabetical order by value. 2130841604 and 2130841605 come before
         * chat_item_gis_bg below at 2130838726. They open the high block that continues through
         * 2130841608.
         */
        public static final int chat_item_color_normal = 2130841604;
        public static final int chat_item_color_pressed = 2130841605;
        public static final int chat_item_gis_bg = 2130838726;
        public static final int chat_item_gis_image_bg = 2130838727;
        public static final int chat_item_gis_text_bg = 2130838728;
        public static final int chat_item_select = 2130838729;
        public static final int chat_item_select_off = 2130838730;
        public static final int chat_item_select_on = 2130838731;
        public static final int chat_job_org_default_logo = 2130838732;
        public static final int chat_list_item_link_bg = 2130838733;
        public static final int chat_new_message_tip_arrow = 2130838734;
        public static final int chat_new_message_tip_bg = 2130838735;
        public static final int chat_new_message_tip_bg_normal = 2130838736;
        public static final int chat_new_message_tip_bg_press = 2130838737;
        public static final int chat_safe_model_lock = 2130838738;
        public static final int chat_safe_model_title = 2130838739;
        public static final int chatfrom_alipay_hongbao_bg = 2130838740;
        public static final int chatfrom_bg = 2130838741;
        public static final int chatfrom_bg_normal = 2130838742;
        public static final int chatfrom_bg_pressed = 2130838743;
        public static final int chatfrom_file_bg = 2130838744;
        public static final int chatfrom_hongbao_bg = 2130838745;
        public static final int chatting_default_encrypt_image = 2130838746;
        public static final int chatting_default_encrypt_image_en = 2130838747;
        public static final int chatting_default_image = 2130838748;
        public static final int chatting_from_file_bg = 2130838749;
        public static final int chatting_from_file_pressed = 2130838750;
        /**
         * This continues the high block at 2130841606, between chat_item_color_pressed
         * (2130841605) and default_divider (2130841607).
         */
        public static final int chatting_item_divider_bg = 2130841606;
        public static final int chatting_share_bg = 2130838751;
        public static final int chatting_share_bg_pressed = 2130838752;
        public static final int chatting_share_bg_selector = 2130838753;
        public static final int chatto_alipay_hongbao_bg = 2130838754;
        public static final int chatto_bg = 2130838755;
        public static final int chatto_bubble_btn_bg = 2130838756;
        public static final int chatto_hongbao_bg = 2130838757;
        public static final int chatto_hongbao_bg_normal = 2130838758;
        public static final int chatto_hongbao_bg_pressed = 2130838759;
        public static final int check_text_bg_checked = 2130838765;
        public static final int check_text_bg_unchecked = 2130838766;
        public static final int checkbox_album_drawable = 2130838767;
        public static final int checkbox_album_normal = 2130838768;
        public static final int checkbox_album_pressed = 2130838769;
        public static final int checkbox_album_pressed_drawable = 2130838770;
        public static final int checkbox_album_style = 2130838771;
        public static final int checkbox_disable = 2130838772;
        public static final int checkbox_normal = 2130838773;
        public static final int checkbox_pressed = 2130838774;
        public static final int checkbox_select_normal = 2130838775;
        public static final int checkbox_select_pressed = 2130838776;
        public static final int checkbox_select_style = 2130838777;
        public static final int checkbox_style = 2130838778;
        public static final int checkbox_unable = 2130838779;
        public static final int color_bg_selector = 2130838786;
        public static final int comment_split_bg = 2130838788;
        public static final int common_full_open_on_phone = 2130838793;
        /**
         * The twenty google_signin entries run without a gap from 2130838794 to 2130838813. That
         * is 2 kinds (icon, text) times 2 shades (dark, light) times 5 names each, and 2130838813
         * - 2130838794 + 1 = 20.
         */
        public static final int common_google_signin_btn_icon_dark = 2130838794;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130838795;
        public static final int common_google_signin_btn_icon_dark_focused = 2130838796;
        public static final int common_google_signin_btn_icon_dark_normal = 2130838797;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130838798;
        public static final int common_google_signin_btn_icon_light = 2130838799;
        public static final int common_google_signin_btn_icon_light_disabled = 2130838800;
        public static final int common_google_signin_btn_icon_light_focused = 2130838801;
        public static final int common_google_signin_btn_icon_light_normal = 2130838802;
        public static final int common_google_signin_btn_icon_light_pressed = 2130838803;
        public static final int common_google_signin_btn_text_dark = 2130838804;
        public static final int common_google_signin_btn_text_dark_disabled = 2130838805;
        public static final int common_google_signin_btn_text_dark_focused = 2130838806;
        public static final int common_google_signin_btn_text_dark_normal = 2130838807;
        public static final int common_google_signin_btn_text_dark_pressed = 2130838808;
        public static final int common_google_signin_btn_text_light = 2130838809;
        public static final int common_google_signin_btn_text_light_disabled = 2130838810;
        public static final int common_google_signin_btn_text_light_focused = 2130838811;
        public static final int common_google_signin_btn_text_light_normal = 2130838812;
        public static final int common_google_signin_btn_text_light_pressed = 2130838813;
        public static final int common_ic_googleplayservices = 2130838814;
        /**
         * The plus_signin block mirrors the google_signin one: twenty entries, 2130838817 to
         * 2130838836, in the same kind, shade and state order. 2130838815 and 2130838816 between
         * the two blocks are not declared here.
         */
        public static final int common_plus_signin_btn_icon_dark = 2130838817;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130838818;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130838819;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130838820;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130838821;
        public static final int common_plus_signin_btn_icon_light = 2130838822;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130838823;
        public static final int common_plus_signin_btn_icon_light_focused = 2130838824;
        public static final int common_plus_signin_btn_icon_light_normal = 2130838825;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130838826;
        public static final int common_plus_signin_btn_text_dark = 2130838827;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130838828;
        public static final int common_plus_signin_btn_text_dark_focused = 2130838829;
        public static final int common_plus_signin_btn_text_dark_normal = 2130838830;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130838831;
        public static final int common_plus_signin_btn_text_light = 2130838832;
        public static final int common_plus_signin_btn_text_light_disabled = 2130838833;
        public static final int common_plus_signin_btn_text_light_focused = 2130838834;
        public static final int common_plus_signin_btn_text_light_normal = 2130838835;
        public static final int common_plus_signin_btn_text_light_pressed = 2130838836;
        public static final int common_white_cell_selector = 2130838837;
        public static final int compat_popup_background_mtrl_mult = 2130838838;
        public static final int confirmed_icon = 2130838839;
        public static final int contact_card_bg = 2130838841;
        public static final int contact_more_arrow = 2130838842;
        public static final int contact_more_line = 2130838843;
        public static final int conversation_create_icon_burn_chat = 2130838844;
        public static final int conversation_create_icon_enterprise = 2130838845;
        public static final int conversation_create_icon_normal = 2130838846;
        public static final int conversation_links_none = 2130838847;
        public static final int cspace_left_arrow = 2130838868;
        public static final int cspace_watermark_en = 2130838871;
        public static final int cspace_watermark_jp = 2130838872;
        public static final int cspace_watermark_zh_cn = 2130838873;
        public static final int cspace_watermark_zh_tw = 2130838874;
        public static final int custom_category_tip_bg = 2130838877;
        public static final int custom_dialog_bottom_left_selector = 2130838880;
        public static final int custom_dialog_bottom_right_selector = 2130838881;
        public static final int custom_dialog_botton_selector = 2130838882;
        public static final int d1 = 2130838883;
        public static final int d2 = 2130838884;
        public static final int dashed_line = 2130838885;
        public static final int dd_rating_bar = 2130838886;
        public static final int dd_rating_bar_selected = 2130838887;
        public static final int dd_rating_bar_unselected = 2130838888;
        public static final int debug_arrow_right = 2130838889;
        public static final int debug_divider = 2130838890;
        public static final int debug_input_cursor = 2130838891;
        public static final int debug_network_filter_bg = 2130838892;
        public static final int debug_network_method_bg = 2130838893;
        public static final int debug_phone_dingtalk = 2130838894;
        public static final int debug_search_icon = 2130838895;
        public static final int debug_shadow_bottom = 2130838896;
        public static final int debug_welcome_logo = 2130838897;
        public static final int default_avatar_select = 2130838898;
        /**
         * At 2130841607 this sits in the high block rather than next to default_avatar_select
         * (2130838898) and default_group_icon (2130838900).
         */
        public static final int default_divider = 2130841607;
        public static final int default_group_icon = 2130838900;
        public static final int default_link_icon = 2130838901;
        public static final int department_conv_icon = 2130838904;
        public static final int department_conv_icon_encrypt = 2130838905;
        public static final int department_conv_icon_tw = 2130838906;
        public static final int department_conv_icon_tw_encrypt = 2130838907;
        public static final int department_service_conv_icon = 2130838908;
        public static final int department_service_conv_icon_en = 2130838909;
        public static final int department_service_conv_icon_tw = 2130838910;
        public static final int dept_conv_guide = 2130838911;
        public static final int design_bottom_navigation_item_background = 2130838912;
        public static final int design_fab_background = 2130838913;
        public static final int design_ic_visibility = 2130838914;
        public static final int design_ic_visibility_off = 2130838915;
        public static final int design_password_eye = 2130838916;
        public static final int design_snackbar_background = 2130838917;
        public static final int desktop_launch_icon = 2130838918;
        public static final int device_status_pc_online_min1 = 2130838919;
        public static final int dialog_share_link_default_icon = 2130838929;
        public static final int ding_app_notify_cancel = 2130838932;
        public static final int ding_attachment_image_defalt = 2130838933;
        public static final int ding_audio_icon_pause = 2130838934;
        public static final int ding_audio_icon_play = 2130838935;
        public static final int ding_audio_record_pressed = 2130838937;
        public static final int ding_avatar_empty = 2130838938;
        public static final int ding_create_delete = 2130838939;
        public static final int ding_create_menu_meeting = 2130838940;
        public static final int ding_from_bg = 2130838941;
        public static final int ding_image_mask_normal = 2130838942;
        public static final int ding_image_mask_normal_unconfirmed = 2130838943;
        public static final int ding_notify_center_anchor = 2130838945;
        public static final int ding_notify_center_bg = 2130838946;
        public static final int ding_peg_guide_icon = 2130838947;
        public static final int ding_send_success_icon = 2130838948;
        public static final int ding_to_bg = 2130838950;
        public static final int dingding_camera = 2130838955;
        public static final int dingding_cancel = 2130838956;
        public static final int dingding_ovalbg_stroke = 2130838957;
        public static final int dingding_record_limit = 2130838958;
        public static final int dingding_record_ovalbg = 2130838959;
        public static final int dingding_record_ovalbg_pressed = 2130838960;
        public static final int dingding_timeline_clip_selector = 2130838961;
        public static final int dlg_bg_shape = 2130838966;
        public static final int doc_edit_bg = 2130838967;
        public static final int doc_lens_common_menu_text = 2130838968;
        public static final int dot_focused = 2130838969;
        public static final int dot_normal = 2130838970;
        public static final int download_notification_progress = 2130838975;
        public static final int download_orgin_cancel = 2130838976;
        public static final int download_origin_btn_bg = 2130838977;
        public static final int drawable_chat_background_item = 2130838979;
        public static final int drawable_group_pay_bg_bottom = 2130838980;
        public static final int drawable_group_pay_bg_top = 2130838981;
        public static final int drawable_live_logo_oval = 2130838982;
        public static final int drawable_live_logo_rectangle = 2130838983;
        /**
         * 2130841608 is the last value of the first high run. The next value in that block is
         * 2130841616, so 2130841609 to 2130841615 are not declared in this class.
         */
        public static final int drawable_white_alpha_60 = 2130841608;
        public static final int dt_base_sub_title_guide_arrow = 2130838984;
        public static final int dt_base_sub_title_guide_container = 2130838985;
        public static final int dtpulltorefreshlayout_four_ball = 2130838986;
        public static final int dynamic_emotion_reddot_icon_selected = 2130838987;
        public static final int edit_bg_focus = 2130839019;
        public static final int edit_bg_normal = 2130839020;
        public static final int edit_normal = 2130839022;
        public static final int edit_pressed = 2130839023;
        public static final int edt_border = 2130839028;
    }
}
