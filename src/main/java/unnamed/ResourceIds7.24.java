package unnamed;

/**
 * Every nested class holds only int constants, so nothing here needs an instance. Callers read the
 * fields statically.
 */
public final class ResourceIds7 {

    /**
     * Each name maps to its own id. No two constants in this class share a value, and a new entry
     * must keep that rule, or two names would resolve to the same resource. Values carrying an
     * initializer are compile-time constants, so Java copies them into every class that reads
     * them. Changing a number therefore takes effect elsewhere only after those classes are
     * recompiled.
     */
    public static final class Color2 {
        /**
         * Within a block the ids rise in the same order as the names sort, one apart. For example,
         * C1 is 2131820550 and C6_9 is 2131820559, ten names over ten consecutive values. The next
         * name, _ui_private_reddot_color, jumps to 2131820736, so an id cannot be worked out by
         * adding one to its neighbour.
         */
        public static final int C1 = 2131820550;
        public static final int C2 = 2131820551;
        public static final int C3 = 2131820552;
        public static final int C5 = 2131820553;
        public static final int C6_1 = 2131820554;
        public static final int C6_2 = 2131820555;
        public static final int C6_2_2_0 = 2131820556;
        public static final int C6_3 = 2131820557;
        public static final int C6_5 = 2131820558;
        public static final int C6_9 = 2131820559;
        /**
         * This starts another run, 2131820736 to 2131820742, again in name order. The gap of 177
         * values after C6_9 belongs to no constant in this class.
         */
        public static final int _ui_private_reddot_color = 2131820736;
        public static final int _uidic_forms_item_bg_normal = 2131820737;
        public static final int _uidic_forms_item_bg_pressed = 2131820738;
        public static final int _uidic_forms_item_divider_color = 2131820739;
        public static final int _uidic_forms_item_inner_divider_color = 2131820740;
        public static final int _uidic_forms_item_text_color = 2131820741;
        public static final int _uidic_forms_item_tip_text_color = 2131820742;
        /**
         * The abc_ names do not form one numeric run. This one sits in a second, higher block
         * starting at 2131821941, while abc_input_method_navigation_guard below sits at 2131820747
         * in the lower block. Sorting by name interleaves the two blocks, so ascending order holds
         * only inside each block.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131821941;
        public static final int abc_background_cache_hint_selector_material_light = 2131821942;
        public static final int abc_btn_colored_borderless_text_material = 2131821943;
        public static final int abc_btn_colored_text_material = 2131821944;
        public static final int abc_color_highlight_material = 2131821945;
        public static final int abc_hint_foreground_material_dark = 2131821946;
        public static final int abc_hint_foreground_material_light = 2131821947;
        /**
         * This is back in the lower block: 2131820747 falls between
         * _uidic_forms_item_tip_text_color at 2131820742 and abc_search_url_text_normal at
         * 2131820748. Each block stays in name order on its own.
         */
        public static final int abc_input_method_navigation_guard = 2131820747;
        public static final int abc_primary_text_disable_only_material_dark = 2131821948;
        public static final int abc_primary_text_disable_only_material_light = 2131821949;
        public static final int abc_primary_text_material_dark = 2131821950;
        public static final int abc_primary_text_material_light = 2131821951;
        /**
         * abc_search_url_text is in the upper block at 2131821952, while its _normal, _pressed and
         * _selected variants are in the lower block at 2131820748 to 2131820750. Similar names
         * carry no promise of neighbouring ids.
         */
        public static final int abc_search_url_text = 2131821952;
        public static final int abc_search_url_text_normal = 2131820748;
        public static final int abc_search_url_text_pressed = 2131820749;
        public static final int abc_search_url_text_selected = 2131820750;
        public static final int abc_secondary_text_material_dark = 2131821953;
        public static final int abc_secondary_text_material_light = 2131821954;
        public static final int abc_tint_btn_checkable = 2131821955;
        public static final int abc_tint_default = 2131821956;
        public static final int abc_tint_edittext = 2131821957;
        public static final int abc_tint_seek_thumb = 2131821958;
        public static final int abc_tint_spinner = 2131821959;
        public static final int abc_tint_switch_track = 2131821960;
        public static final int accent_color = 2131820751;
        public static final int accent_material_dark = 2131820752;
        public static final int accent_material_light = 2131820753;
        public static final int act_bar_btn_bg_disabled = 2131820754;
        public static final int act_bar_btn_bg_normal = 2131820755;
        public static final int act_bar_btn_bg_pressed = 2131820756;
        public static final int act_bar_btn_text = 2131820757;
        public static final int act_bar_btn_text_disabled = 2131820758;
        public static final int act_bar_btn_text_normal = 2131820759;
        /**
         * act_bar_text_color takes 2131821961, the next upper-block value after
         * abc_tint_switch_track at 2131821960. The act_bar_btn_ names around it stay in the lower
         * block.
         */
        public static final int act_bar_text_color = 2131821961;
        public static final int action_bar_left_text = 2131820760;
        public static final int actionbar_bg = 2131820761;
        public static final int actionbar_bg_pressed = 2131820762;
        public static final int actionbar_bg_transparent_pressed = 2131820763;
        public static final int actionbar_gray_press = 2131820764;
        public static final int album_bottom_bg = 2131820765;
        public static final int album_preview_text_color_disable = 2131820766;
        public static final int album_preview_text_color_press = 2131820767;
        public static final int album_video_bottom_bg = 2131820768;
        public static final int aliwx_black = 2131820769;
        public static final int aliwx_deal_commit_dialog_text_unactive = 2131820770;
        public static final int aliwx_normal_black_bg = 2131820771;
        public static final int aliwx_photo_deal_text_color = 2131820772;
        public static final int aliwx_right_sliding_text_color = 2131820773;
        public static final int aliwx_white = 2131820774;
        public static final int and_C6_1_333333 = 2131820810;
        public static final int and_C6_2_999999 = 2131820811;
        public static final int and_C6_7_666666 = 2131820812;
        public static final int at_me_nick_text_color_blue = 2131820813;
        public static final int avatar_download_bg = 2131820814;
        public static final int avatar_name_color = 2131820815;
        public static final int background_floating_material_dark = 2131820818;
        public static final int background_floating_material_light = 2131820819;
        public static final int background_material_dark = 2131820821;
        public static final int background_material_light = 2131820822;
        public static final int bg_blue = 2131820826;
        public static final int bg_footer = 2131820827;
        public static final int bg_gray = 2131820828;
        public static final int bg_setting_itemTextColor = 2131820829;
        public static final int bg_setting_item_pressed = 2131820830;
        public static final int big_text_black = 2131820831;
        public static final int black = 2131820832;
        public static final int border = 2131820833;
        public static final int bread_crumb_selected = 2131820834;
        public static final int bread_crumb_unselected = 2131820835;
        public static final int bright_foreground_disabled_material_dark = 2131820836;
        public static final int bright_foreground_disabled_material_light = 2131820837;
        public static final int bright_foreground_inverse_material_dark = 2131820838;
        public static final int bright_foreground_inverse_material_light = 2131820839;
        public static final int bright_foreground_material_dark = 2131820840;
        public static final int bright_foreground_material_light = 2131820841;
        public static final int button_material_dark = 2131820845;
        public static final int button_material_light = 2131820846;
        public static final int c10_10 = 2131820847;
        public static final int c10_11 = 2131820848;
        public static final int c10_12 = 2131820849;
        public static final int c10_13 = 2131820850;
        public static final int c10_9 = 2131820851;
        public static final int camera_backgd_normal = 2131820852;
        public static final int camera_backgd_pressed = 2131820853;
        public static final int camera_text_color = 2131820854;
        public static final int camera_text_color_unable = 2131820855;
        public static final int card_des_content_color = 2131820856;
        public static final int card_desc_color_opacity_80 = 2131820857;
        public static final int card_desc_redp_color = 2131820858;
        public static final int card_from_color = 2131820859;
        public static final int card_from_text_redp_color = 2131820860;
        public static final int card_list_line_color = 2131820861;
        public static final int card_list_title_color = 2131820862;
        public static final int card_price_color = 2131820863;
        public static final int card_title_color = 2131820864;
        public static final int cardview_dark_background = 2131820865;
        public static final int cardview_light_background = 2131820866;
        public static final int cardview_shadow_end_color = 2131820867;
        public static final int cardview_shadow_start_color = 2131820868;
        public static final int channel_attention_press = 2131820870;
        public static final int chat_app_footer_container_bg = 2131820871;
        public static final int chat_app_model_color_pressed = 2131820872;
        public static final int chat_at_me_fail_tip = 2131820873;
        public static final int chat_at_me_history_bg = 2131820874;
        public static final int chat_at_me_light_color = 2131820875;
        public static final int chat_at_me_retry = 2131820876;
        public static final int chat_at_me_user_color = 2131820877;
        public static final int chat_bg_color = 2131820878;
        public static final int chat_bg_member_color = 2131820879;
        public static final int chat_bg_water_color = 2131820880;
        public static final int chat_blue = 2131820881;
        public static final int chat_file_progress_disable = 2131820882;
        public static final int chat_file_progress_hover = 2131820883;
        public static final int chat_file_progress_normal = 2131820884;
        public static final int chat_input_editTextHintColor = 2131820885;
        public static final int chat_item_date_text_color = 2131820886;
        public static final int chat_item_divider_color = 2131820887;
        public static final int chat_item_gis_text_color = 2131820888;
        public static final int chat_item_lucky_time_top = 2131820889;
        public static final int chat_item_price_text_color = 2131820890;
        public static final int chat_item_text_at_me_color = 2131820891;
        public static final int chat_item_text_color = 2131820892;
        public static final int chat_msg_title_bg_color = 2131820893;
        public static final int chat_send_button_disabled = 2131820894;
        public static final int chat_send_button_enabled = 2131820895;
        public static final int chat_setting_bg_color = 2131820896;
        public static final int chat_sys_bg = 2131820897;
        public static final int cmail_session_top_tip = 2131820898;
        public static final int cmail_session_top_tip_text = 2131820899;
        public static final int colorAccent = 2131820900;
        public static final int colorBackgroundFloating = 2131820901;
        public static final int colorDivider = 2131820902;
        public static final int colorPrimary = 2131820903;
        public static final int colorPrimaryDark = 2131820904;
        public static final int colorSecondary = 2131820905;
        public static final int color_15BC83 = 2131820907;
        public static final int color_1D2126 = 2131820909;
        public static final int color_1F1D2126 = 2131820910;
        public static final int color_1F1F1F = 2131820911;
        public static final int color_1F252B = 2131820912;
        public static final int color_3296FA = 2131820913;
        public static final int color_40_black = 2131820914;
        public static final int color_5A6E97 = 2131820916;
        public static final int color_6_1 = 2131820918;
        public static final int color_6_3 = 2131820919;
        public static final int color_6_6 = 2131820920;
        public static final int color_701D2126 = 2131820921;
        public static final int color_731D2126 = 2131820922;
        public static final int color_731F252B = 2131820923;
        public static final int color_7_5 = 2131820924;
        public static final int color_8F191F25 = 2131820925;
        public static final int color_989b9d = 2131820926;
        public static final int color_999b9e = 2131820927;
        public static final int color_A61D2126 = 2131820928;
        public static final int color_B9EBDA = 2131820930;
        public static final int color_CC000000 = 2131820931;
        public static final int color_D5D5D5 = 2131820932;
        public static final int color_E01D2126 = 2131820933;
        public static final int color_F55545 = 2131820935;
        public static final int color_F5F5F5 = 2131820936;
        public static final int color_FFEFEB = 2131820938;
        public static final int color_a3a5a8 = 2131820939;
        public static final int color_alpha_bg = 2131820940;
        public static final int color_babbbc = 2131820941;
        /**
         * Upper-block values resume here at 2131821964 and run through 2131821980 for the names
         * that use that block. This leaves 2131821962 and 2131821963 unused by any constant in
         * this class.
         */
        public static final int color_black_gray_selector = 2131821964;
        public static final int color_blue_selector = 2131821965;
        public static final int color_calendar_bar_background = 2131820942;
        public static final int color_category_disabled = 2131820943;
        public static final int color_common_btn = 2131820944;
        public static final int color_common_btn_dark = 2131820945;
        public static final int color_common_btn_unable = 2131820946;
        public static final int color_common_divider = 2131820947;
        public static final int color_d7d7d7 = 2131820948;
        public static final int color_f6f6f6 = 2131820949;
        public static final int color_float_tab_selector_checked = 2131821966;
        public static final int color_float_tab_selector_normal = 2131821967;
        public static final int color_gray_selector = 2131821968;
        public static final int color_index_bar_bg = 2131820950;
        public static final int color_index_selected = 2131820951;
        public static final int color_mine_grey_bg = 2131820952;
        public static final int color_month_mask = 2131820953;
        public static final int color_month_number = 2131820954;
        public static final int color_pager_tab_text_color = 2131821969;
        public static final int color_preview_text_color = 2131821970;
        public static final int color_quick_praise_button = 2131821971;
        public static final int color_remind_notification_close_selector = 2131821972;
        public static final int color_send_button = 2131821973;
        public static final int color_tools_text = 2131821974;
        public static final int comment_split_color = 2131820955;
        public static final int common_black_selector = 2131821975;
        public static final int common_dark_overlay_bg_color = 2131820958;
        /**
         * The google and plus sign-in groups each split the same way. The base name sits in the
         * upper block, for example 2131821976, and its _default, _disabled, _focused and _pressed
         * variants sit in the lower block, for example 2131820962 to 2131820965.
         */
        public static final int common_google_signin_btn_text_dark = 2131821976;
        public static final int common_google_signin_btn_text_dark_default = 2131820962;
        public static final int common_google_signin_btn_text_dark_disabled = 2131820963;
        public static final int common_google_signin_btn_text_dark_focused = 2131820964;
        public static final int common_google_signin_btn_text_dark_pressed = 2131820965;
        public static final int common_google_signin_btn_text_light = 2131821977;
        public static final int common_google_signin_btn_text_light_default = 2131820966;
        public static final int common_google_signin_btn_text_light_disabled = 2131820967;
        public static final int common_google_signin_btn_text_light_focused = 2131820968;
        public static final int common_google_signin_btn_text_light_pressed = 2131820969;
        public static final int common_plus_signin_btn_text_dark = 2131821978;
        public static final int common_plus_signin_btn_text_dark_default = 2131820972;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131820973;
        public static final int common_plus_signin_btn_text_dark_focused = 2131820974;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131820975;
        public static final int common_plus_signin_btn_text_light = 2131821979;
        public static final int common_plus_signin_btn_text_light_default = 2131820976;
        public static final int common_plus_signin_btn_text_light_disabled = 2131820977;
        public static final int common_plus_signin_btn_text_light_focused = 2131820978;
        public static final int common_plus_signin_btn_text_light_pressed = 2131820979;
        public static final int common_selected_bg_blue_color = 2131820980;
        public static final int common_white_alpha_72 = 2131820982;
        public static final int common_white_selector = 2131821980;
        public static final int conversation_links_bg = 2131820984;
        public static final int crumb_view_highlight = 2131820987;
        public static final int crumb_view_normal = 2131820988;
        public static final int ddd = 2131821006;
        public static final int default_divider_line = 2131821051;
        public static final int default_tint_bg = 2131821052;
        public static final int default_tint_bg_blue = 2131821053;
        public static final int default_viewpager_indicator_fill_color = 2131821054;
        public static final int default_viewpager_indicator_page_color = 2131821055;
        public static final int default_viewpager_indicator_stroke_color = 2131821056;
        public static final int design_bottom_navigation_shadow_color = 2131821057;
        public static final int design_default_color_primary = 2131821058;
        public static final int design_default_color_primary_dark = 2131821059;
        /**
         * design_error (2131821987) and design_tint_password_toggle (2131821988) sit in the upper
         * block while their design_ neighbours sit in the lower one. Code that loops over a range
         * of design_ ids would skip them.
         */
        public static final int design_error = 2131821987;
        public static final int design_fab_shadow_end_color = 2131821060;
        public static final int design_fab_shadow_mid_color = 2131821061;
        public static final int design_fab_shadow_start_color = 2131821062;
        public static final int design_fab_stroke_end_inner_color = 2131821063;
        public static final int design_fab_stroke_end_outer_color = 2131821064;
        public static final int design_fab_stroke_top_inner_color = 2131821065;
        public static final int design_fab_stroke_top_outer_color = 2131821066;
        public static final int design_snackbar_background_color = 2131821067;
        public static final int design_tint_password_toggle = 2131821988;
        public static final int dialog_btn_text_color = 2131821068;
        public static final int dim_foreground_disabled_material_dark = 2131821070;
        public static final int dim_foreground_disabled_material_light = 2131821071;
        public static final int dim_foreground_material_dark = 2131821072;
        public static final int dim_foreground_material_light = 2131821073;
        public static final int ding_audio_fore_color = 2131821074;
        public static final int ding_biz_ding = 2131821075;
        public static final int ding_biz_meeting = 2131821076;
        public static final int ding_biz_task = 2131821077;
        public static final int ding_conversation_indicator = 2131821078;
        public static final int ding_detail_nick_color = 2131821079;
        public static final int ding_task_urge_selector = 2131821990;
        public static final int dingding_color_red_normal = 2131821086;
        public static final int divider_enterprise_color = 2131821087;
        public static final int divider_light_gray = 2131821088;
        public static final int divider_line_color = 2131821089;
        public static final int dlg_banner_normal_dot = 2131821090;
        public static final int doc_lens_bar_bg = 2131821091;
        public static final int doc_lens_bar_text = 2131821092;
        public static final int doc_lens_bar_text_pressed = 2131821093;
        public static final int doc_lens_layout_bg = 2131821094;
        public static final int doc_lens_scan_bar_bg = 2131821095;
        public static final int doc_lens_scan_bg = 2131821096;
        public static final int doc_progress_bar_bg = 2131821097;
        public static final int doc_tool_item_gray_color = 2131821098;
        public static final int doc_tool_item_icon_default_color = 2131821099;
        public static final int doc_tool_panel_bg = 2131821100;
        public static final int doc_ui_common_content_fg_color_alpha_4 = 2131821101;
        public static final int edt_border = 2131821150;
        public static final int emotion_empty_tip = 2131821151;
        public static final int emotion_search_bg = 2131821152;
        public static final int emotion_search_color = 2131821153;
        public static final int emotion_search_text = 2131821154;
        public static final int error_color_material_dark = 2131821155;
        public static final int error_color_material_light = 2131821156;
        public static final int file_content_line_base = 2131821160;
        public static final int file_content_line_highlight = 2131821161;
        public static final int file_gradient_dark = 2131821162;
        public static final int file_gradient_light = 2131821163;
        public static final int foreground_material_dark = 2131821168;
        public static final int foreground_material_light = 2131821169;
        public static final int gray = 2131821173;
        public static final int group_cooperative_fail_tip = 2131821174;
        public static final int group_join_divider_color = 2131821175;
        public static final int grp_ad_close_color = 2131821176;
        public static final int grp_ad_line_color = 2131821177;
        public static final int half_transparent = 2131821178;
        public static final int header_widget_item = 2131821179;
        public static final int header_widget_main_title = 2131821180;
        public static final int header_widget_sub_title = 2131821181;
        public static final int highlighted_text_material_dark = 2131821182;
        public static final int highlighted_text_material_light = 2131821183;
        public static final int home_header_widget_title = 2131821184;
        public static final int icon_im_face_selector = 2131821991;
        public static final int icon_im_keyboard_selector = 2131821992;
        public static final int icon_im_more_selector = 2131821993;
        public static final int icon_im_voice_selector = 2131821994;
        public static final int im_boom_pick_color = 2131821185;
        public static final int im_boom_text_bg_color = 2131821186;
        public static final int im_boom_text_color = 2131821187;
        public static final int im_boom_time_left_color = 2131821188;
        public static final int im_btn_disable = 2131821189;
        public static final int im_btn_normal_login = 2131821190;
        public static final int im_btn_pressed = 2131821191;
        public static final int im_card_bg_anim_color = 2131821192;
        public static final int im_channel_empty_help = 2131821193;
        public static final int im_channel_empty_light = 2131821194;
        public static final int im_channel_empty_weight = 2131821195;
        public static final int im_color_menu_popup_background = 2131821196;
        public static final int im_color_topic_interaction_concern = 2131821197;
        public static final int im_common_bg_color = 2131821198;
        public static final int im_efficient_detail_title = 2131821199;
        public static final int im_efficient_head_tip = 2131821200;
        public static final int im_emotion_declare = 2131821201;
        public static final int im_emotion_weight_1 = 2131821202;
        public static final int im_emotion_weight_2_transparent = 2131821203;
        public static final int im_f2f_code_color = 2131821204;
        public static final int im_f2f_join_group_start = 2131821205;
        public static final int im_f2f_keyboard_press = 2131821206;
        public static final int im_f2f_member_color = 2131821207;
        public static final int im_f2f_member_loading = 2131821208;
        public static final int im_f2f_split_line = 2131821209;
        public static final int im_item_popup_menu_text_color = 2131821995;
        public static final int im_member_letter_bg = 2131821210;
        /**
         * This is the highest lower-block value in the class, 2131821211. Every upper-block value
         * is at least 2131821941, so the two blocks do not overlap.
         */
        public static final int im_message_bg_default = 2131821211;
    }

    /**
     * Dimension ids live in a separate, lower range from the color ids, 2131493390 to 2131493916
     * here. Every constant except dp_16 is a compile-time constant.
     */
    public static final class Dimen {
        /**
         * dp_16 has no initializer and is assigned in the static block below. That makes it a
         * blank final rather than a compile-time constant. Java does not copy it into other
         * classes, it cannot appear in a switch case label or an annotation value, and reading it
         * triggers initialization of Dimen. Giving it an initializer here would make it constant
         * and remove all three effects.
         */
        public static final int dp_16;
        /**
         * Ids from here to uik_divider_height run one apart in name order, 2131493862 through
         * 2131493916, which makes 55 names over 55 consecutive values. Inserting a name in the
         * middle of this run would shift every later id if the numbering were kept contiguous.
         */
        public static final int ui_common_text_label_float_expanded_height = 2131493862;
        public static final int ui_common_text_label_float_expanded_margin_top = 2131493863;
        public static final int ui_common_text_label_float_expanded_margin_top_in_single_line_input_non_hint = 2131493864;
        public static final int ui_common_text_label_float_expanded_margin_top_in_single_line_input_with_hint = 2131493865;
        public static final int ui_common_text_label_float_expanded_text_size = 2131493866;
        public static final int ui_common_text_label_level1_height = 2131493867;
        public static final int ui_common_text_label_level1_text_size = 2131493868;
        public static final int ui_common_text_label_level2_height = 2131493869;
        public static final int ui_common_text_label_level2_text_size = 2131493870;
        public static final int ui_common_title1_text_size = 2131493871;
        public static final int ui_common_title2_text_size = 2131493872;
        public static final int ui_common_title_text_size = 2131493873;
        public static final int ui_common_titlefont1_text_size = 2131493874;
        public static final int ui_common_titlefont2_text_size = 2131493875;
        public static final int ui_private_clear_button_margin_bottom_in_single_line_input_non_hint = 2131493876;
        public static final int ui_private_clear_button_margin_bottom_in_single_line_input_with_hint = 2131493877;
        /**
         * The uidic_cell_ entries keep the same one-apart order. For example,
         * uidic_cell_image_size is 2131493881 and uidic_cell_image_size_xxs is 2131493888, seven
         * steps on, because the size suffixes are ordered as text and not by size.
         */
        public static final int uidic_cell_desc_margin = 2131493878;
        public static final int uidic_cell_drawable_padding = 2131493879;
        public static final int uidic_cell_horizontal_padding = 2131493880;
        public static final int uidic_cell_image_size = 2131493881;
        public static final int uidic_cell_image_size_l = 2131493882;
        public static final int uidic_cell_image_size_m = 2131493883;
        public static final int uidic_cell_image_size_s = 2131493884;
        public static final int uidic_cell_image_size_xl = 2131493885;
        public static final int uidic_cell_image_size_xs = 2131493886;
        public static final int uidic_cell_image_size_xxl = 2131493887;
        public static final int uidic_cell_image_size_xxs = 2131493888;
        public static final int uidic_cell_margin_size = 2131493889;
        public static final int uidic_cell_min_margin = 2131493890;
        public static final int uidic_cell_padding_size = 2131493891;
        public static final int uidic_cell_vertical_margin = 2131493892;
        public static final int uidic_cell_vertical_padding = 2131493893;
        public static final int uidic_forms_item_horizontal_space = 2131493894;
        public static final int uidic_forms_item_min_horizontal_space = 2131493895;
        /**
         * The text-size suffixes also sort as text. So s9 is the last of the group at 2131493911,
         * after s48 at 2131493910. An id does not rise with the number in the name.
         */
        public static final int uidic_global_text_size_s10 = 2131493896;
        public static final int uidic_global_text_size_s12 = 2131493897;
        public static final int uidic_global_text_size_s13 = 2131493898;
        public static final int uidic_global_text_size_s14 = 2131493899;
        public static final int uidic_global_text_size_s15 = 2131493900;
        public static final int uidic_global_text_size_s16 = 2131493901;
        public static final int uidic_global_text_size_s17 = 2131493902;
        public static final int uidic_global_text_size_s18 = 2131493903;
        public static final int uidic_global_text_size_s19 = 2131493904;
        public static final int uidic_global_text_size_s20 = 2131493905;
        public static final int uidic_global_text_size_s22 = 2131493906;
        public static final int uidic_global_text_size_s24 = 2131493907;
        public static final int uidic_global_text_size_s28 = 2131493908;
        public static final int uidic_global_text_size_s40 = 2131493909;
        public static final int uidic_global_text_size_s48 = 2131493910;
        public static final int uidic_global_text_size_s9 = 2131493911;
        public static final int uik_choice_height = 2131493912;
        public static final int uik_choice_padding = 2131493913;
        public static final int uik_choice_text_size = 2131493914;
        public static final int uik_choice_width = 2131493915;
        public static final int uik_divider_height = 2131493916;

        static {
            // This runs once, when Dimen is first initialized, and it is the only write to dp_16
            // that the language allows. The value 2131493390 lies outside the contiguous run
            // above, so it cannot be derived from a neighbouring dimension id.
            dp_16 = 2131493390;
        }
    }
}
