package unnamed;

/**
 * Resource ids that callers read as {@code ResourceIds14.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ResourceIds14 {
    public static final class AnimIds {
        public static final int bottom_in = R.anim.bottom_in;
        public static final int bottom_out = R.anim.bottom_out;
        public static final int left_in = R.anim.left_in;
        public static final int left_out = R.anim.left_out;
        public static final int right_in = R.anim.right_in;
        public static final int right_out = R.anim.right_out;
        public static final int top_in = R.anim.top_in;
        public static final int top_out = R.anim.top_out;
    }

    public static final class ColorIds {
        public static final int avatar_download_bg = R.color.avatar_download_bg;
        public static final int icon_im_face_selector = R.color.icon_im_face_selector;
        public static final int icon_im_keyboard_selector = R.color.icon_im_keyboard_selector;
        public static final int icon_im_more_selector = R.color.icon_im_more_selector;
        public static final int icon_im_voice_selector = R.color.icon_im_voice_selector;
        public static final int ui_common_content_fg_color_alpha_56 = R.color.ui_common_content_fg_color_alpha_56;
        public static final int ui_common_level1_contrary_color = R.color.ui_common_level1_contrary_color;
        public static final int uidic_global_color_6_5 = R.color.uidic_global_color_6_5;
    }

    public static final class ColorRes {
        public static final int chat_app_footer_container_bg = R.color.chat_app_footer_container_bg;
        public static final int search_hint_color = R.color.search_hint_color;
        public static final int text_color_white = R.color.text_color_white;
        public static final int ui_common_level3_text_color = R.color.ui_common_level3_text_color;
        public static final int ui_common_theme_text_color = R.color.ui_common_theme_text_color;
        public static final int uidic_global_color_transparent = R.color.uidic_global_color_transparent;
    }

    public static final class DimenIds {
        public static final int text_size_14 = R.dimen.text_size_14;
    }

    public static final class DimenRes {
        public static final int checkable_textview_padding_left = R.dimen.checkable_textview_padding_left;
        public static final int checkable_textview_padding_top = R.dimen.checkable_textview_padding_top;
        public static final int input_panel_app_vertical_spacing = R.dimen.input_panel_app_vertical_spacing;
        public static final int keyboard_height = R.dimen.keyboard_height;
        public static final int uidic_global_text_size_s14 = R.dimen.uidic_global_text_size_s14;
    }

    public static final class DrawableRes {
        public static final int emotion_slide_dot_hover = R.drawable.emotion_slide_dot_hover;
        public static final int emotion_slide_dot_normal = R.drawable.emotion_slide_dot_normal;
    }

    public static final class EmotionResIds {
        public static final int avatar_inactive_en = R.drawable.avatar_inactive_en;
        public static final int avatar_inactive_zh = R.drawable.avatar_inactive_zh;
        public static final int cell_click_selector = R.drawable.cell_click_selector;
        public static final int chat_burn_fuzzy_icon = R.drawable.chat_burn_fuzzy_icon;
        public static final int check_text_bg_checked = R.drawable.check_text_bg_checked;
        public static final int check_text_bg_unchecked = R.drawable.check_text_bg_unchecked;
        public static final int dynamic_emotion_reddot_icon_selected = R.drawable.dynamic_emotion_reddot_icon_selected;
        public static final int emotion_001 = R.drawable.emotion_001;
        public static final int emotion_002 = R.drawable.emotion_002;
        public static final int emotion_003 = R.drawable.emotion_003;
        public static final int emotion_004 = R.drawable.emotion_004;
        public static final int emotion_005 = R.drawable.emotion_005;
        public static final int emotion_006 = R.drawable.emotion_006;
        public static final int emotion_007 = R.drawable.emotion_007;
        public static final int emotion_008 = R.drawable.emotion_008;
        public static final int emotion_009 = R.drawable.emotion_009;
        public static final int emotion_010 = R.drawable.emotion_010;
        public static final int emotion_011 = R.drawable.emotion_011;
        public static final int emotion_012 = R.drawable.emotion_012;
        public static final int emotion_013 = R.drawable.emotion_013;
        public static final int emotion_014 = R.drawable.emotion_014;
        public static final int emotion_015 = R.drawable.emotion_015;
        public static final int emotion_016 = R.drawable.emotion_016;
        public static final int emotion_017 = R.drawable.emotion_017;
        public static final int emotion_018 = R.drawable.emotion_018;
        public static final int emotion_019 = R.drawable.emotion_019;
        public static final int emotion_020 = R.drawable.emotion_020;
        public static final int emotion_021 = R.drawable.emotion_021;
        public static final int emotion_022 = R.drawable.emotion_022;
        public static final int emotion_023 = R.drawable.emotion_023;
        public static final int emotion_024 = R.drawable.emotion_024;
        public static final int emotion_025 = R.drawable.emotion_025;
        public static final int emotion_026 = R.drawable.emotion_026;
        public static final int emotion_027 = R.drawable.emotion_027;
        public static final int emotion_028 = R.drawable.emotion_028;
        public static final int emotion_029 = R.drawable.emotion_029;
        public static final int emotion_030 = R.drawable.emotion_030;
        public static final int emotion_031 = R.drawable.emotion_031;
        public static final int emotion_032 = R.drawable.emotion_032;
        public static final int emotion_033 = R.drawable.emotion_033;
        public static final int emotion_034 = R.drawable.emotion_034;
        public static final int emotion_035 = R.drawable.emotion_035;
        public static final int emotion_036 = R.drawable.emotion_036;
        public static final int emotion_037 = R.drawable.emotion_037;
        public static final int emotion_038 = R.drawable.emotion_038;
        public static final int emotion_039 = R.drawable.emotion_039;
        public static final int emotion_040 = R.drawable.emotion_040;
        public static final int emotion_041 = R.drawable.emotion_041;
        public static final int emotion_042 = R.drawable.emotion_042;
        public static final int emotion_043 = R.drawable.emotion_043;
        public static final int emotion_044 = R.drawable.emotion_044;
        public static final int emotion_045 = R.drawable.emotion_045;
        public static final int emotion_046 = R.drawable.emotion_046;
        public static final int emotion_047 = R.drawable.emotion_047;
        public static final int emotion_048 = R.drawable.emotion_048;
        public static final int emotion_049 = R.drawable.emotion_049;
        public static final int emotion_050 = R.drawable.emotion_050;
        public static final int emotion_051 = R.drawable.emotion_051;
        public static final int emotion_052 = R.drawable.emotion_052;
        public static final int emotion_053 = R.drawable.emotion_053;
        public static final int emotion_054 = R.drawable.emotion_054;
        public static final int emotion_055 = R.drawable.emotion_055;
        public static final int emotion_056 = R.drawable.emotion_056;
        public static final int emotion_057 = R.drawable.emotion_057;
        public static final int emotion_058 = R.drawable.emotion_058;
        public static final int emotion_059 = R.drawable.emotion_059;
        public static final int emotion_060 = R.drawable.emotion_060;
        public static final int emotion_061 = R.drawable.emotion_061;
        public static final int emotion_063 = R.drawable.emotion_063;
        public static final int emotion_064 = R.drawable.emotion_064;
        public static final int emotion_066 = R.drawable.emotion_066;
        public static final int emotion_067 = R.drawable.emotion_067;
        public static final int emotion_068 = R.drawable.emotion_068;
        public static final int emotion_069 = R.drawable.emotion_069;
        public static final int emotion_070 = R.drawable.emotion_070;
        public static final int emotion_071 = R.drawable.emotion_071;
        public static final int emotion_072 = R.drawable.emotion_072;
        public static final int emotion_073 = R.drawable.emotion_073;
        public static final int emotion_074 = R.drawable.emotion_074;
        public static final int emotion_075 = R.drawable.emotion_075;
        public static final int emotion_076 = R.drawable.emotion_076;
        public static final int emotion_077 = R.drawable.emotion_077;
        public static final int emotion_078 = R.drawable.emotion_078;
        public static final int emotion_079 = R.drawable.emotion_079;
        public static final int emotion_080 = R.drawable.emotion_080;
        public static final int emotion_081 = R.drawable.emotion_081;
        public static final int emotion_082 = R.drawable.emotion_082;
        public static final int emotion_083 = R.drawable.emotion_083;
        public static final int emotion_084 = R.drawable.emotion_084;
        public static final int emotion_085 = R.drawable.emotion_085;
        public static final int emotion_086 = R.drawable.emotion_086;
        public static final int emotion_087 = R.drawable.emotion_087;
        public static final int emotion_088 = R.drawable.emotion_088;
        public static final int emotion_089 = R.drawable.emotion_089;
        public static final int emotion_090 = R.drawable.emotion_090;
        public static final int emotion_091 = R.drawable.emotion_091;
        public static final int emotion_092 = R.drawable.emotion_092;
        public static final int emotion_093 = R.drawable.emotion_093;
        public static final int emotion_094 = R.drawable.emotion_094;
        public static final int emotion_095 = R.drawable.emotion_095;
        public static final int emotion_096 = R.drawable.emotion_096;
        public static final int emotion_097 = R.drawable.emotion_097;
        public static final int emotion_098 = R.drawable.emotion_098;
        public static final int emotion_099 = R.drawable.emotion_099;
        public static final int emotion_100 = R.drawable.emotion_100;
        public static final int emotion_101 = R.drawable.emotion_101;
        public static final int emotion_102 = R.drawable.emotion_102;
        public static final int emotion_103 = R.drawable.emotion_103;
        public static final int emotion_104 = R.drawable.emotion_104;
        public static final int emotion_105 = R.drawable.emotion_105;
        public static final int emotion_106 = R.drawable.emotion_106;
        public static final int emotion_107 = R.drawable.emotion_107;
        public static final int emotion_108 = R.drawable.emotion_108;
        public static final int emotion_109 = R.drawable.emotion_109;
        public static final int emotion_110 = R.drawable.emotion_110;
        public static final int emotion_111 = R.drawable.emotion_111;
        public static final int emotion_112 = R.drawable.emotion_112;
        public static final int emotion_113 = R.drawable.emotion_113;
        public static final int emotion_114 = R.drawable.emotion_114;
        public static final int emotion_115 = R.drawable.emotion_115;
        public static final int emotion_116 = R.drawable.emotion_116;
        public static final int emotion_117 = R.drawable.emotion_117;
        public static final int emotion_119 = R.drawable.emotion_119;
        public static final int emotion_120 = R.drawable.emotion_120;
        public static final int emotion_121 = R.drawable.emotion_121;
        public static final int emotion_122 = R.drawable.emotion_122;
        public static final int emotion_123 = R.drawable.emotion_123;
        public static final int emotion_124 = R.drawable.emotion_124;
        public static final int emotion_125 = R.drawable.emotion_125;
        public static final int emotion_126 = R.drawable.emotion_126;
        public static final int emotion_127 = R.drawable.emotion_127;
        public static final int emotion_128 = R.drawable.emotion_128;
        public static final int emotion_130 = R.drawable.emotion_130;
        public static final int emotion_131 = R.drawable.emotion_131;
        public static final int emotion_132 = R.drawable.emotion_132;
        public static final int emotion_133 = R.drawable.emotion_133;
        public static final int emotion_134 = R.drawable.emotion_134;
        public static final int emotion_135 = R.drawable.emotion_135;
        public static final int emotion_136 = R.drawable.emotion_136;
        public static final int emotion_137 = R.drawable.emotion_137;
        public static final int emotion_138 = R.drawable.emotion_138;
        public static final int emotion_139 = R.drawable.emotion_139;
        public static final int emotion_140 = R.drawable.emotion_140;
        public static final int emotion_141 = R.drawable.emotion_141;
        public static final int emotion_142 = R.drawable.emotion_142;
        public static final int emotion_143 = R.drawable.emotion_143;
        public static final int emotion_144 = R.drawable.emotion_144;
        public static final int emotion_145 = R.drawable.emotion_145;
        public static final int emotion_146 = R.drawable.emotion_146;
        public static final int emotion_148 = R.drawable.emotion_148;
        public static final int emotion_149 = R.drawable.emotion_149;
        public static final int emotion_150 = R.drawable.emotion_150;
        public static final int emotion_151 = R.drawable.emotion_151;
        public static final int emotion_152 = R.drawable.emotion_152;
        public static final int emotion_153 = R.drawable.emotion_153;
        public static final int emotion_154 = R.drawable.emotion_154;
        public static final int emotion_155 = R.drawable.emotion_155;
        public static final int emotion_156 = R.drawable.emotion_156;
        public static final int emotion_157 = R.drawable.emotion_157;
        public static final int emotion_158 = R.drawable.emotion_158;
        public static final int emotion_159 = R.drawable.emotion_159;
        public static final int emotion_160 = R.drawable.emotion_160;
        public static final int emotion_161 = R.drawable.emotion_161;
        public static final int emotion_162 = R.drawable.emotion_162;
        public static final int emotion_163 = R.drawable.emotion_163;
        public static final int emotion_164 = R.drawable.emotion_164;
        public static final int emotion_165 = R.drawable.emotion_165;
        public static final int emotion_166 = R.drawable.emotion_166;
        public static final int emotion_167 = R.drawable.emotion_167;
        public static final int emotion_168 = R.drawable.emotion_168;
        public static final int emotion_169 = R.drawable.emotion_169;
        public static final int emotion_bg_action_btn_bg = R.drawable.emotion_bg_action_btn_bg;
        public static final int emotion_delete = R.drawable.emotion_delete;
        public static final int emotion_slide_dot_hover = R.drawable.emotion_slide_dot_hover;
        public static final int emotion_slide_dot_normal = R.drawable.emotion_slide_dot_normal;
        public static final int emotion_store_icon = R.drawable.emotion_store_icon;
        public static final int emotion_store_reddot_icon_selected = R.drawable.emotion_store_reddot_icon_selected;
        public static final int topic_gif = R.drawable.topic_gif;
        public static final int ui_translate_loading = R.drawable.ui_translate_loading;
        public static final int voice_thumb_hover = R.drawable.voice_thumb_hover;
        public static final int voice_thumb_normal = R.drawable.voice_thumb_normal;
    }

    public static final class Id {
        public static final int cell_content = R.id.cell_content;
        public static final int cell_content_image = R.id.cell_content_image;
        public static final int cell_custom_content = R.id.cell_custom_content;
        public static final int cell_indicator = R.id.cell_indicator;
        public static final int cell_left_image = R.id.cell_left_image;
        public static final int cell_right_image = R.id.cell_right_image;
        public static final int cell_subTitle = R.id.cell_subTitle;
        public static final int cell_subTitle_right = R.id.cell_subTitle_right;
        public static final int cell_title = R.id.cell_title;
    }

    public static final class IdRes {
        public static final int chat_app_grid = R.id.chat_app_grid;
        public static final int chat_app_indicator_layout = R.id.chat_app_indicator_layout;
        public static final int chat_app_pager = R.id.chat_app_pager;
        public static final int icon_left = R.id.icon_left;
        public static final int icon_right = R.id.icon_right;
        public static final int image1 = R.id.image1;
        public static final int rl_left = R.id.rl_left;
        public static final int rl_right = R.id.rl_right;
        public static final int tag_faceimage_delete = R.id.tag_faceimage_delete;
        public static final int tv_avatar = R.id.tv_avatar;
        public static final int tv_empty = R.id.tv_empty;
        public static final int tv_empty_description = R.id.tv_empty_description;
        public static final int tv_extended_description = R.id.tv_extended_description;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_right = R.id.tv_right;
        public static final int view_split = R.id.view_split;
    }

    public static final class Layout {
        public static final int layout_cell_c1l1 = R.layout.layout_cell_c1l1;
        public static final int layout_cell_c1t1 = R.layout.layout_cell_c1t1;
        public static final int layout_cell_c1t2 = R.layout.layout_cell_c1t2;
        public static final int layout_cell_c1t4 = R.layout.layout_cell_c1t4;
    }

    public static final class LayoutIds {
        public static final int dialog_big_text = R.layout.dialog_big_text;
        public static final int layout_comment_direct_undown = R.layout.layout_comment_direct_undown;
        public static final int layout_comment_view = R.layout.layout_comment_view;
        public static final int layout_hint_down_anchor_left_pop = R.layout.layout_hint_down_anchor_left_pop;
        public static final int layout_hint_left_pop = R.layout.layout_hint_left_pop;
        public static final int layout_hint_right_pop = R.layout.layout_hint_right_pop;
        public static final int layout_hint_up_anchor_right_pop = R.layout.layout_hint_up_anchor_right_pop;
        public static final int layout_input_panel = R.layout.layout_input_panel;
        public static final int layout_input_panel_v2 = R.layout.layout_input_panel_v2;
        public static final int layout_select_emoji_activity = R.layout.layout_select_emoji_activity;
        public static final int layout_select_emoji_item = R.layout.layout_select_emoji_item;
        public static final int layout_time_period = R.layout.layout_time_period;
        public static final int voice_play_view = R.layout.voice_play_view;
    }

    public static final class LayoutRes {
        public static final int alm_list_footer_view = R.layout.alm_list_footer_view;
        public static final int chat_app_grid_item_place_holder = R.layout.chat_app_grid_item_place_holder;
        public static final int layout_chat_app_footer_container = R.layout.layout_chat_app_footer_container;
        public static final int layout_chat_app_pager = R.layout.layout_chat_app_pager;
        public static final int tv_avatar = R.layout.tv_avatar;
        public static final int two_split_operations_view = R.layout.two_split_operations_view;
        public static final int view_rimet_contact_empty = R.layout.view_rimet_contact_empty;
    }

    public static final class RawIds {
        public static final int audio_505 = R.raw.audio_505;
        public static final int audio_509 = R.raw.audio_509;
        public static final int audio_522 = R.raw.audio_522;
        public static final int ding = R.raw.ding;
        public static final int general = R.raw.general;
    }

    public static final class StringIds {
        public static final int and_alm_cmail_load_complete = R.string.and_alm_cmail_load_complete;
        public static final int and_alm_cmail_loading_error = R.string.and_alm_cmail_loading_error;
        public static final int and_alm_cmail_loading_from_server = R.string.and_alm_cmail_loading_from_server;
        public static final int and_alm_cmail_loading_mails = R.string.and_alm_cmail_loading_mails;
        public static final int and_calendar_solar_bailu_day = R.string.and_calendar_solar_bailu_day;
        public static final int and_calendar_solar_chunfen_day = R.string.and_calendar_solar_chunfen_day;
        public static final int and_calendar_solar_chushu_day = R.string.and_calendar_solar_chushu_day;
        public static final int and_calendar_solar_dahan_day = R.string.and_calendar_solar_dahan_day;
        public static final int and_calendar_solar_dashu_day = R.string.and_calendar_solar_dashu_day;
        public static final int and_calendar_solar_daxue_day = R.string.and_calendar_solar_daxue_day;
        public static final int and_calendar_solar_dongzhi_day = R.string.and_calendar_solar_dongzhi_day;
        public static final int and_calendar_solar_guyu_day = R.string.and_calendar_solar_guyu_day;
        public static final int and_calendar_solar_hanlu_day = R.string.and_calendar_solar_hanlu_day;
        public static final int and_calendar_solar_jingzhe_day = R.string.and_calendar_solar_jingzhe_day;
        public static final int and_calendar_solar_lichun_day = R.string.and_calendar_solar_lichun_day;
        public static final int and_calendar_solar_lidong_day = R.string.and_calendar_solar_lidong_day;
        public static final int and_calendar_solar_liqiu_day = R.string.and_calendar_solar_liqiu_day;
        public static final int and_calendar_solar_lixia_day = R.string.and_calendar_solar_lixia_day;
        public static final int and_calendar_solar_mangzhong_day = R.string.and_calendar_solar_mangzhong_day;
        public static final int and_calendar_solar_qingming_day = R.string.and_calendar_solar_qingming_day;
        public static final int and_calendar_solar_qiufen_day = R.string.and_calendar_solar_qiufen_day;
        public static final int and_calendar_solar_shuangjiang_day = R.string.and_calendar_solar_shuangjiang_day;
        public static final int and_calendar_solar_xiaohan_day = R.string.and_calendar_solar_xiaohan_day;
        public static final int and_calendar_solar_xiaoman_day = R.string.and_calendar_solar_xiaoman_day;
        public static final int and_calendar_solar_xiaoshu_day = R.string.and_calendar_solar_xiaoshu_day;
        public static final int and_calendar_solar_xiaoxue_day = R.string.and_calendar_solar_xiaoxue_day;
        public static final int and_calendar_solar_xiazhi_day = R.string.and_calendar_solar_xiazhi_day;
        public static final int and_calendar_solar_yushui_day = R.string.and_calendar_solar_yushui_day;
        public static final int and_notification_chat = R.string.and_notification_chat;
        public static final int and_setting_notification_atme_msg = R.string.and_setting_notification_atme_msg;
        public static final int audio_file_not_exist = R.string.audio_file_not_exist;
        public static final int audio_in_focues = R.string.audio_in_focues;
        public static final int audio_play_failed = R.string.audio_play_failed;
        public static final int dt_accessbility_conversation_keyboard = R.string.dt_accessbility_conversation_keyboard;
        public static final int dt_accessibility_conversation_switch_to_audio = R.string.dt_accessibility_conversation_switch_to_audio;
        public static final int dt_accessibility_conversation_video_send_pause = R.string.dt_accessibility_conversation_video_send_pause;
        public static final int dt_accessibility_conversation_video_send_play = R.string.dt_accessibility_conversation_video_send_play;
        public static final int dt_accessibility_selected = R.string.dt_accessibility_selected;
        public static final int dt_accessibility_unselected = R.string.dt_accessibility_unselected;
        public static final int dt_audio_name_505 = R.string.dt_audio_name_505;
        public static final int dt_audio_name_509 = R.string.dt_audio_name_509;
        public static final int dt_audio_name_519 = R.string.dt_audio_name_519;
        public static final int dt_audio_name_520 = R.string.dt_audio_name_520;
        public static final int dt_audio_name_522 = R.string.dt_audio_name_522;
        public static final int dt_base_click_too_frequently = R.string.dt_base_click_too_frequently;
        public static final int dt_channel_attendance = R.string.dt_channel_attendance;
        public static final int dt_channel_calendar = R.string.dt_channel_calendar;
        public static final int dt_channel_contact = R.string.dt_channel_contact;
        public static final int dt_channel_focus = R.string.dt_channel_focus;
        public static final int dt_channel_mail = R.string.dt_channel_mail;
        public static final int dt_channel_telephony = R.string.dt_channel_telephony;
        public static final int dt_chat_quick_message_praise = R.string.dt_chat_quick_message_praise;
        public static final int dt_chatbox_toolbar_emotion = R.string.dt_chatbox_toolbar_emotion;
        public static final int dt_conversation_translate_refresh = R.string.dt_conversation_translate_refresh;
        public static final int dt_dynamic_so_error_msg_cpu_no_support = R.string.dt_dynamic_so_error_msg_cpu_no_support;
        public static final int dt_dynamic_so_error_msg_hook_system_fail = R.string.dt_dynamic_so_error_msg_hook_system_fail;
        public static final int dt_dynamic_so_error_msg_load_error = R.string.dt_dynamic_so_error_msg_load_error;
        public static final int dt_dynamic_so_error_msg_md5_error = R.string.dt_dynamic_so_error_msg_md5_error;
        public static final int dt_dynamic_so_error_msg_params_error = R.string.dt_dynamic_so_error_msg_params_error;
        public static final int dt_dynamic_so_error_msg_rename_error = R.string.dt_dynamic_so_error_msg_rename_error;
        public static final int dt_dynamic_so_error_msg_write_error = R.string.dt_dynamic_so_error_msg_write_error;
        public static final int dt_im_group_sound_customize = R.string.dt_im_group_sound_customize;
        public static final int dt_im_notification_group_mute = R.string.dt_im_notification_group_mute;
        public static final int dt_im_notification_group_other = R.string.dt_im_notification_group_other;
        public static final int dt_lightapp_screenshot_jieping = R.string.dt_lightapp_screenshot_jieping;
        public static final int dt_lightapp_screenshot_jietu = R.string.dt_lightapp_screenshot_jietu;
        public static final int dt_reaction_icon_comment = R.string.dt_reaction_icon_comment;
        public static final int dt_setting_notification_ding_msg = R.string.dt_setting_notification_ding_msg;
        public static final int dt_setting_notification_redenvelop_msg = R.string.dt_setting_notification_redenvelop_msg;
        public static final int dt_setting_notification_sound_none = R.string.dt_setting_notification_sound_none;
        public static final int dt_setting_notification_special_msg = R.string.dt_setting_notification_special_msg;
        public static final int dt_system_alert_permission_apply = R.string.dt_system_alert_permission_apply;
        public static final int dt_system_alert_permission_ignore = R.string.dt_system_alert_permission_ignore;
        public static final int dt_system_alert_permission_none_tip = R.string.dt_system_alert_permission_none_tip;
        public static final int icon_ding_ding_fill = R.string.icon_ding_ding_fill;
        public static final int icon_dingplay_fill = R.string.icon_dingplay_fill;
        public static final int icon_dingstop_fill = R.string.icon_dingstop_fill;
        public static final int icon_im_face = R.string.icon_im_face;
        public static final int icon_im_keyboard = R.string.icon_im_keyboard;
        public static final int icon_im_more = R.string.icon_im_more;
        public static final int icon_im_voice = R.string.icon_im_voice;
        public static final int icon_likegood = R.string.icon_likegood;
        public static final int icon_likegood_fill = R.string.icon_likegood_fill;
        public static final int icon_pause = R.string.icon_pause;
        public static final int icon_play_arrow = R.string.icon_play_arrow;
        public static final int icon_search = R.string.icon_search;
        public static final int loading = R.string.loading;
        public static final int save_to_phone = R.string.save_to_phone;
        public static final int saving_image = R.string.saving_image;
        public static final int silence_mode = R.string.silence_mode;
        public static final int switch_to_handset = R.string.switch_to_handset;
        public static final int switch_to_speaker = R.string.switch_to_speaker;
        public static final int water_logo = R.string.water_logo;
    }

    public static final class StyleIds {
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int DtTheme_Widget_Dialog_Alert = R.style.DtTheme_Widget_Dialog_Alert;
    }

    public static final class Styleable {
        public static final int[] C1T1TextCell = R.styleable.C1T1TextCell;
        public static final int C1T1TextCell_content = R.styleable.C1T1TextCell_content;
        public static final int C1T1TextCell_contentColor = R.styleable.C1T1TextCell_contentColor;
        public static final int C1T1TextCell_contentSize = R.styleable.C1T1TextCell_contentSize;
        public static final int C1T1TextCell_drawableLeftContent = R.styleable.C1T1TextCell_drawableLeftContent;
        public static final int C1T1TextCell_drawableLeftTitle = R.styleable.C1T1TextCell_drawableLeftTitle;
        public static final int C1T1TextCell_drawableRightContent = R.styleable.C1T1TextCell_drawableRightContent;
        public static final int C1T1TextCell_drawableRightTitle = R.styleable.C1T1TextCell_drawableRightTitle;
        public static final int C1T1TextCell_rightImage = R.styleable.C1T1TextCell_rightImage;
        public static final int C1T1TextCell_title = R.styleable.C1T1TextCell_title;
        public static final int C1T1TextCell_titleColor = R.styleable.C1T1TextCell_titleColor;
        public static final int C1T1TextCell_titleSize = R.styleable.C1T1TextCell_titleSize;
        public static final int[] C1T2TextCell = R.styleable.C1T2TextCell;
        public static final int C1T2TextCell_content = R.styleable.C1T2TextCell_content;
        public static final int C1T2TextCell_contentColor = R.styleable.C1T2TextCell_contentColor;
        public static final int C1T2TextCell_contentSize = R.styleable.C1T2TextCell_contentSize;
        public static final int C1T2TextCell_drawableLeftContent = R.styleable.C1T2TextCell_drawableLeftContent;
        public static final int C1T2TextCell_drawableLeftSubTitle = R.styleable.C1T2TextCell_drawableLeftSubTitle;
        public static final int C1T2TextCell_drawableLeftTitle = R.styleable.C1T2TextCell_drawableLeftTitle;
        public static final int C1T2TextCell_drawableRightContent = R.styleable.C1T2TextCell_drawableRightContent;
        public static final int C1T2TextCell_drawableRightSubTitle = R.styleable.C1T2TextCell_drawableRightSubTitle;
        public static final int C1T2TextCell_drawableRightTitle = R.styleable.C1T2TextCell_drawableRightTitle;
        public static final int C1T2TextCell_rightImage = R.styleable.C1T2TextCell_rightImage;
        public static final int C1T2TextCell_subTitle = R.styleable.C1T2TextCell_subTitle;
        public static final int C1T2TextCell_subTitleColor = R.styleable.C1T2TextCell_subTitleColor;
        public static final int C1T2TextCell_subTitleSingleLine = R.styleable.C1T2TextCell_subTitleSingleLine;
        public static final int C1T2TextCell_subTitleSize = R.styleable.C1T2TextCell_subTitleSize;
        public static final int C1T2TextCell_title = R.styleable.C1T2TextCell_title;
        public static final int C1T2TextCell_titleColor = R.styleable.C1T2TextCell_titleColor;
        public static final int C1T2TextCell_titleSize = R.styleable.C1T2TextCell_titleSize;
        public static final int[] C1T4TextCell = R.styleable.C1T4TextCell;
        public static final int C1T4TextCell_contentImage = R.styleable.C1T4TextCell_contentImage;
        public static final int C1T4TextCell_drawableLeftSubTitle = R.styleable.C1T4TextCell_drawableLeftSubTitle;
        public static final int C1T4TextCell_drawableLeftTitle = R.styleable.C1T4TextCell_drawableLeftTitle;
        public static final int C1T4TextCell_drawableRightSubTitle = R.styleable.C1T4TextCell_drawableRightSubTitle;
        public static final int C1T4TextCell_drawableRightTitle = R.styleable.C1T4TextCell_drawableRightTitle;
        public static final int C1T4TextCell_rightImage = R.styleable.C1T4TextCell_rightImage;
        public static final int C1T4TextCell_subTitle = R.styleable.C1T4TextCell_subTitle;
        public static final int C1T4TextCell_subTitleColor = R.styleable.C1T4TextCell_subTitleColor;
        public static final int C1T4TextCell_subTitleSize = R.styleable.C1T4TextCell_subTitleSize;
        public static final int C1T4TextCell_title = R.styleable.C1T4TextCell_title;
        public static final int C1T4TextCell_titleColor = R.styleable.C1T4TextCell_titleColor;
        public static final int C1T4TextCell_titleSize = R.styleable.C1T4TextCell_titleSize;
    }

    public static final class StyleableIds {
        public static final int[] AvatarImageView = R.styleable.AvatarImageView;
        public static final int AvatarImageView_borderColor = R.styleable.AvatarImageView_borderColor;
        public static final int AvatarImageView_borderWidth = R.styleable.AvatarImageView_borderWidth;
        public static final int AvatarImageView_hasBorder = R.styleable.AvatarImageView_hasBorder;
        public static final int AvatarImageView_textSize = R.styleable.AvatarImageView_textSize;
        public static final int[] CommentView = R.styleable.CommentView;
        public static final int CommentView_directLeftRight = R.styleable.CommentView_directLeftRight;
        public static final int CommentView_mode = R.styleable.CommentView_mode;
        public static final int CommentView_showNumber = R.styleable.CommentView_showNumber;
        public static final int CommentView_showSplit = R.styleable.CommentView_showSplit;
        public static final int CommentView_textColor = R.styleable.CommentView_textColor;
        public static final int[] ConstraintHeightListView = R.styleable.ConstraintHeightListView;
        public static final int ConstraintHeightListView_bottomLeftRadius = R.styleable.ConstraintHeightListView_bottomLeftRadius;
        public static final int ConstraintHeightListView_bottomRightRadius = R.styleable.ConstraintHeightListView_bottomRightRadius;
        public static final int ConstraintHeightListView_cornerRadius = R.styleable.ConstraintHeightListView_cornerRadius;
        public static final int ConstraintHeightListView_maxHeight = R.styleable.ConstraintHeightListView_maxHeight;
        public static final int ConstraintHeightListView_topLeftRadius = R.styleable.ConstraintHeightListView_topLeftRadius;
        public static final int ConstraintHeightListView_topRightRadius = R.styleable.ConstraintHeightListView_topRightRadius;
        public static final int[] Emojicon = R.styleable.Emojicon;
        public static final int Emojicon_emojiconSize = R.styleable.Emojicon_emojiconSize;
    }

    public static final class StyleableRes {
        public static final int[] AvatorHorizontalListView = R.styleable.AvatorHorizontalListView;
        public static final int AvatorHorizontalListView_m_height = R.styleable.AvatorHorizontalListView_m_height;
        public static final int AvatorHorizontalListView_m_width = R.styleable.AvatorHorizontalListView_m_width;
        public static final int[] LimitedSizeHorizontalScrollView = R.styleable.LimitedSizeHorizontalScrollView;
        public static final int LimitedSizeHorizontalScrollView_max_height = R.styleable.LimitedSizeHorizontalScrollView_max_height;
        public static final int LimitedSizeHorizontalScrollView_max_width = R.styleable.LimitedSizeHorizontalScrollView_max_width;
        public static final int[] ListFooterView = R.styleable.ListFooterView;
        public static final int ListFooterView_footBackgroundClickResource = R.styleable.ListFooterView_footBackgroundClickResource;
        public static final int ListFooterView_footBackgroundNormalResource = R.styleable.ListFooterView_footBackgroundNormalResource;
        public static final int ListFooterView_footEndText = R.styleable.ListFooterView_footEndText;
        public static final int ListFooterView_footErrorText = R.styleable.ListFooterView_footErrorText;
        public static final int ListFooterView_footLoadingText = R.styleable.ListFooterView_footLoadingText;
        public static final int ListFooterView_footRefreshMoreText = R.styleable.ListFooterView_footRefreshMoreText;
        public static final int ListFooterView_footTextColor = R.styleable.ListFooterView_footTextColor;
        public static final int ListFooterView_footTextSize = R.styleable.ListFooterView_footTextSize;
        public static final int[] MarqueeViewStyle = R.styleable.MarqueeViewStyle;
        public static final int MarqueeViewStyle_mvAnimDuration = R.styleable.MarqueeViewStyle_mvAnimDuration;
        public static final int MarqueeViewStyle_mvDirection = R.styleable.MarqueeViewStyle_mvDirection;
        public static final int MarqueeViewStyle_mvGravity = R.styleable.MarqueeViewStyle_mvGravity;
        public static final int MarqueeViewStyle_mvInterval = R.styleable.MarqueeViewStyle_mvInterval;
        public static final int MarqueeViewStyle_mvSingleLine = R.styleable.MarqueeViewStyle_mvSingleLine;
        public static final int MarqueeViewStyle_mvTextColor = R.styleable.MarqueeViewStyle_mvTextColor;
        public static final int MarqueeViewStyle_mvTextSize = R.styleable.MarqueeViewStyle_mvTextSize;
        public static final int[] MsgItemOperationsView = R.styleable.MsgItemOperationsView;
        public static final int MsgItemOperationsView_colorLeft = R.styleable.MsgItemOperationsView_colorLeft;
        public static final int MsgItemOperationsView_colorRight = R.styleable.MsgItemOperationsView_colorRight;
        public static final int MsgItemOperationsView_iconLeft = R.styleable.MsgItemOperationsView_iconLeft;
        public static final int MsgItemOperationsView_iconRight = R.styleable.MsgItemOperationsView_iconRight;
        public static final int MsgItemOperationsView_textLeft = R.styleable.MsgItemOperationsView_textLeft;
        public static final int MsgItemOperationsView_textRight = R.styleable.MsgItemOperationsView_textRight;
    }

    public static final class ViewIds {
        public static final int add_app = R.id.add_app;
        public static final int btn_face = R.id.btn_face;
        public static final int btn_left_text = R.id.btn_left_text;
        public static final int btn_play_pause = R.id.btn_play_pause;
        public static final int btn_right_text = R.id.btn_right_text;
        public static final int btn_send = R.id.btn_send;
        public static final int btn_start_chat = R.id.btn_start_chat;
        public static final int btn_translate_setting = R.id.btn_translate_setting;
        public static final int btn_translate_setting_from = R.id.btn_translate_setting_from;
        public static final int btn_translate_setting_to = R.id.btn_translate_setting_to;
        public static final int btn_voice_record = R.id.btn_voice_record;
        public static final int btn_voice_switcher = R.id.btn_voice_switcher;
        public static final int chat_add_app_footer_container = R.id.chat_add_app_footer_container;
        public static final int chat_add_app_footer_container_stub = R.id.chat_add_app_footer_container_stub;
        public static final int dlg_bottom_line = R.id.dlg_bottom_line;
        public static final int dlg_close = R.id.dlg_close;
        public static final int dy_emotion_view = R.id.dy_emotion_view;
        public static final int edt_translate_result = R.id.edt_translate_result;
        public static final int emoji_grid = R.id.emoji_grid;
        public static final int emotion_footer_view = R.id.emotion_footer_view;
        public static final int et_sendmessage = R.id.et_sendmessage;
        public static final int et_sendmessage_banned = R.id.et_sendmessage_banned;
        public static final int fl_quick_parent = R.id.fl_quick_parent;
        public static final int fl_response_container = R.id.fl_response_container;
        public static final int fl_sendmessage_parent = R.id.fl_sendmessage_parent;
        public static final int icon_translate_retry = R.id.icon_translate_retry;
        public static final int img = R.id.img;
        public static final int img_translate_loading = R.id.img_translate_loading;
        public static final int input_divider_top = R.id.input_divider_top;
        public static final int input_footer_container = R.id.input_footer_container;
        public static final int input_root = R.id.input_root;
        public static final int iv_comment = R.id.iv_comment;
        public static final int iv_full_edit_enter = R.id.iv_full_edit_enter;
        public static final int iv_like_good = R.id.iv_like_good;
        public static final int iv_quick_celebrate = R.id.iv_quick_celebrate;
        public static final int iv_quick_praise = R.id.iv_quick_praise;
        public static final int line = R.id.line;
        public static final int ll_cancel = R.id.ll_cancel;
        public static final int ll_end = R.id.ll_end;
        public static final int ll_middle_operation = R.id.ll_middle_operation;
        public static final int ll_start = R.id.ll_start;
        public static final int ll_start_chat = R.id.ll_start_chat;
        public static final int ll_translate_view = R.id.ll_translate_view;
        public static final int rl_comment = R.id.rl_comment;
        public static final int rl_comment_tip = R.id.rl_comment_tip;
        public static final int rl_input = R.id.rl_input;
        public static final int rl_like_good = R.id.rl_like_good;
        public static final int rl_send_request = R.id.rl_send_request;
        public static final int seekbar_voice = R.id.seekbar_voice;
        public static final int switch_to_menu = R.id.switch_to_menu;
        public static final int switch_to_menu_diver = R.id.switch_to_menu_diver;
        public static final int tv_audio_length = R.id.tv_audio_length;
        public static final int tv_comment = R.id.tv_comment;
        public static final int tv_comment_content = R.id.tv_comment_content;
        public static final int tv_comment_tip = R.id.tv_comment_tip;
        public static final int tv_comment_type = R.id.tv_comment_type;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_end_date = R.id.tv_end_date;
        public static final int tv_end_time = R.id.tv_end_time;
        public static final int tv_hint_title = R.id.tv_hint_title;
        public static final int tv_like_good = R.id.tv_like_good;
        public static final int tv_send_request = R.id.tv_send_request;
        public static final int tv_sendmessage_single_tips = R.id.tv_sendmessage_single_tips;
        public static final int tv_start_date = R.id.tv_start_date;
        public static final int tv_start_time = R.id.tv_start_time;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_translate_retry = R.id.tv_translate_retry;
        public static final int view_increased = R.id.view_increased;
        public static final int view_split = R.id.view_split;
        public static final int voice_to_text_footer_view = R.id.voice_to_text_footer_view;
        public static final int vs_comment = R.id.vs_comment;
        public static final int vs_dynamic = R.id.vs_dynamic;
        public static final int vs_send_request = R.id.vs_send_request;
        public static final int vs_translate = R.id.vs_translate;
        public static final int waveform_view = R.id.waveform_view;
    }

    public static final class c {
        public static final int text_color_black = R.color.text_color_black;
        public static final int text_color_gray = R.color.text_color_gray;
        public static final int ui_common_theme_text_color = R.color.ui_common_theme_text_color;
    }

    public static final class color {
        public static final int color_calendar_bar_background = R.color.color_calendar_bar_background;
        public static final int color_month_number = R.color.color_month_number;
        public static final int dialog_btn_text_color = R.color.dialog_btn_text_color;
        public static final int divider_line_color = R.color.divider_line_color;
        public static final int input_icon_text_color_normal = R.color.input_icon_text_color_normal;
        public static final int scroll_text_black = R.color.scroll_text_black;
        public static final int ui_common_level1_plus_icon_bg_color = R.color.ui_common_level1_plus_icon_bg_color;
        public static final int ui_common_level1_white_text_color = R.color.ui_common_level1_white_text_color;
        public static final int ui_common_level4_text_color = R.color.ui_common_level4_text_color;
        public static final int ui_common_theme_no_pressed_icon_bg_v2 = R.color.ui_common_theme_no_pressed_icon_bg_v2;
        public static final int ui_common_theme_text_color = R.color.ui_common_theme_text_color;
        public static final int ui_common_transparent_cell_bg_color = R.color.ui_common_transparent_cell_bg_color;
        public static final int uidic_global_color_transparent = R.color.uidic_global_color_transparent;
    }

    public static final class drawable {
        public static final int bg_corner_red = R.drawable.bg_corner_red;
        public static final int calendar_arrow_shape_down = R.drawable.calendar_arrow_shape_down;
        public static final int calendar_arrow_shape_up = R.drawable.calendar_arrow_shape_up;
        public static final int chatting_default_image = R.drawable.chatting_default_image;
        public static final int dd_rating_bar_selected = R.drawable.dd_rating_bar_selected;
        public static final int dd_rating_bar_unselected = R.drawable.dd_rating_bar_unselected;
        public static final int dot_focused = R.drawable.dot_focused;
        public static final int dot_normal = R.drawable.dot_normal;
        public static final int emotion_bg_action_btn_bg = R.drawable.emotion_bg_action_btn_bg;
        public static final int label_selector_radius_bottom = R.drawable.label_selector_radius_bottom;
        public static final int label_selector_radius_none = R.drawable.label_selector_radius_none;
        public static final int tab_remind = R.drawable.tab_remind;
        public static final int ui_common_level1_button_bg = R.drawable.ui_common_level1_button_bg;
        public static final int ui_common_level3_button_bg = R.drawable.ui_common_level3_button_bg;
        public static final int ui_common_red_dot_icon = R.drawable.ui_common_red_dot_icon;
    }

    public static final class f {
        public static final int iv_base_mode_toggle = R.id.iv_base_mode_toggle;
        public static final int tv_base_mode = R.id.tv_base_mode;
        public static final int view_bottom = R.id.view_bottom;
        public static final int view_top_line = R.id.view_top_line;
    }

    public static final class h {
        public static final int item_base_mode = R.layout.item_base_mode;
    }

    public static final class id {
        public static final int ads_view = R.id.ads_view;
        public static final int avatar = R.id.avatar;
        public static final int bottom_container = R.id.bottom_container;
        public static final int btn_divider = R.id.btn_divider;
        public static final int btn_layout = R.id.btn_layout;
        public static final int btn_left = R.id.btn_left;
        public static final int btn_left_text = R.id.btn_left_text;
        public static final int btn_right = R.id.btn_right;
        public static final int btn_right_text = R.id.btn_right_text;
        public static final int btn_single_action = R.id.btn_single_action;
        public static final int btn_start_chat = R.id.btn_start_chat;
        public static final int calendar_bottom_view = R.id.calendar_bottom_view;
        public static final int calendar_list_view = R.id.calendar_list_view;
        public static final int calendar_ll_list_empty_view = R.id.calendar_ll_list_empty_view;
        public static final int calendar_month_pager = R.id.calendar_month_pager;
        public static final int calendar_tv_month_id = R.id.calendar_tv_month_id;
        public static final int calendar_tv_month_layer = R.id.calendar_tv_month_layer;
        public static final int calendar_tv_week_id = R.id.calendar_tv_week_id;
        public static final int calendar_week_month_switcher = R.id.calendar_week_month_switcher;
        public static final int calendar_week_pager = R.id.calendar_week_pager;
        public static final int calendar_weekdar_forground = R.id.calendar_weekdar_forground;
        public static final int cell_content = R.id.cell_content;
        public static final int cell_indicator = R.id.cell_indicator;
        public static final int cell_left_avatar = R.id.cell_left_avatar;
        public static final int cell_right_image = R.id.cell_right_image;
        public static final int cell_subTitle = R.id.cell_subTitle;
        public static final int cell_tips = R.id.cell_tips;
        public static final int cell_title = R.id.cell_title;
        public static final int chat_app_button_icon = R.id.chat_app_button_icon;
        public static final int chat_app_button_title = R.id.chat_app_button_title;
        public static final int divider_emotion_store = R.id.divider_emotion_store;
        public static final int divider_line = R.id.divider_line;
        public static final int dlg_banner_dot_layout = R.id.dlg_banner_dot_layout;
        public static final int dlg_banner_viewPager = R.id.dlg_banner_viewPager;
        public static final int dlg_bottom_line = R.id.dlg_bottom_line;
        public static final int dlg_close = R.id.dlg_close;
        public static final int dt_red_view = R.id.dt_red_view;
        public static final int emotion_del = R.id.emotion_del;
        public static final int emotion_pager = R.id.emotion_pager;
        public static final int emotion_pager_point = R.id.emotion_pager_point;
        public static final int emotion_setting = R.id.emotion_setting;
        public static final int emotion_store = R.id.emotion_store;
        public static final int emotion_tabs = R.id.emotion_tabs;
        public static final int empty_layout = R.id.empty_layout;
        public static final int fl_extend_container = R.id.fl_extend_container;
        public static final int fl_footer = R.id.fl_footer;
        public static final int fl_top_container = R.id.fl_top_container;
        public static final int fragment_content = R.id.fragment_content;
        public static final int fragment_img = R.id.fragment_img;
        public static final int fragment_title = R.id.fragment_title;
        public static final int img = R.id.img;
        public static final int img_close = R.id.img_close;
        public static final int img_dynamic_emotion = R.id.img_dynamic_emotion;
        public static final int img_name_extra = R.id.img_name_extra;
        public static final int iv = R.id.iv;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_banner = R.id.iv_banner;
        public static final int iv_biz_type = R.id.iv_biz_type;
        public static final int iv_dynamic_dot = R.id.iv_dynamic_dot;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_img = R.id.iv_img;
        public static final int iv_notify_cancel = R.id.iv_notify_cancel;
        public static final int iv_qrcode = R.id.iv_qrcode;
        public static final int iv_qrcode_avatar = R.id.iv_qrcode_avatar;
        public static final int iv_red_dot = R.id.iv_red_dot;
        public static final int iv_reddot = R.id.iv_reddot;
        public static final int iv_right_arrow = R.id.iv_right_arrow;
        public static final int iv_up_arrow = R.id.iv_up_arrow;
        public static final int line_dynamic_emotion = R.id.line_dynamic_emotion;
        public static final int list_view = R.id.list_view;
        public static final int ll_bottom_items = R.id.ll_bottom_items;
        public static final int ll_bottom_tips = R.id.ll_bottom_tips;
        public static final int ll_cancel = R.id.ll_cancel;
        public static final int ll_content = R.id.ll_content;
        public static final int ll_content_container = R.id.ll_content_container;
        public static final int ll_horizontal_action = R.id.ll_horizontal_action;
        public static final int ll_start_chat = R.id.ll_start_chat;
        public static final int ll_vertical_action = R.id.ll_vertical_action;
        public static final int pb_org_qrcode = R.id.pb_org_qrcode;
        public static final int rl_dynamic_emotion = R.id.rl_dynamic_emotion;
        public static final int rl_org_qrcode_shotcut = R.id.rl_org_qrcode_shotcut;
        public static final int rl_qrcode_container = R.id.rl_qrcode_container;
        public static final int rl_red_in_img = R.id.rl_red_in_img;
        public static final int text1 = R.id.text1;
        public static final int tv_biz_type = R.id.tv_biz_type;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content_in_red = R.id.tv_content_in_red;
        public static final int tv_des = R.id.tv_des;
        public static final int tv_fps = R.id.tv_fps;
        public static final int tv_fps_min = R.id.tv_fps_min;
        public static final int tv_header_tips = R.id.tv_header_tips;
        public static final int tv_horizontal_action_1 = R.id.tv_horizontal_action_1;
        public static final int tv_horizontal_action_2 = R.id.tv_horizontal_action_2;
        public static final int tv_horizontal_action_3 = R.id.tv_horizontal_action_3;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_notify_content_1 = R.id.tv_notify_content_1;
        public static final int tv_notify_content_2 = R.id.tv_notify_content_2;
        public static final int tv_notify_subtitle = R.id.tv_notify_subtitle;
        public static final int tv_notify_title = R.id.tv_notify_title;
        public static final int tv_org_tip = R.id.tv_org_tip;
        public static final int tv_save_phone = R.id.tv_save_phone;
        public static final int tv_share = R.id.tv_share;
        public static final int tv_sub_title = R.id.tv_sub_title;
        public static final int tv_tip_title = R.id.tv_tip_title;
        public static final int tv_tip_title_1 = R.id.tv_tip_title_1;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_vertical_action_1 = R.id.tv_vertical_action_1;
        public static final int tv_vertical_action_2 = R.id.tv_vertical_action_2;
        public static final int v_bottom_line = R.id.v_bottom_line;
        public static final int v_container_splitter = R.id.v_container_splitter;
    }

    public static final class layout {
        public static final int _ui_private_list_action_adsview = R.layout._ui_private_list_action_adsview;
        public static final int _ui_private_list_content_avatar = R.layout._ui_private_list_content_avatar;
        public static final int ads_view_layout = R.layout.ads_view_layout;
        public static final int app_upgrade_dialog = R.layout.app_upgrade_dialog;
        public static final int cell_layout_avatar = R.layout.cell_layout_avatar;
        public static final int custom_dialog = R.layout.custom_dialog;
        public static final int custom_dialog_v3 = R.layout.custom_dialog_v3;
        public static final int dialog_scroll_text = R.layout.dialog_scroll_text;
        public static final int dingtalkbase_emotion_list_item = R.layout.dingtalkbase_emotion_list_item;
        public static final int dt_ads_view_layout = R.layout.dt_ads_view_layout;
        public static final int emotion_footer_view = R.layout.emotion_footer_view;
        public static final int emotion_footer_view_v2 = R.layout.emotion_footer_view_v2;
        public static final int item_ads_list_guide = R.layout.item_ads_list_guide;
        public static final int item_menu = R.layout.item_menu;
        public static final int layout_arrow_list_dialog = R.layout.layout_arrow_list_dialog;
        public static final int layout_chat_app_button = R.layout.layout_chat_app_button;
        public static final int layout_float_view = R.layout.layout_float_view;
        public static final int layout_fps_frame = R.layout.layout_fps_frame;
        public static final int layout_select_base_mode = R.layout.layout_select_base_mode;
        public static final int upgrade_dlg_pager = R.layout.upgrade_dlg_pager;
    }

    public static final class string {
        public static final int and_calendar_friday = R.string.and_calendar_friday;
        public static final int and_calendar_monday = R.string.and_calendar_monday;
        public static final int and_calendar_saturday = R.string.and_calendar_saturday;
        public static final int and_calendar_sunday = R.string.and_calendar_sunday;
        public static final int and_calendar_thursday = R.string.and_calendar_thursday;
        public static final int and_calendar_tuesday = R.string.and_calendar_tuesday;
        public static final int and_calendar_wednesday = R.string.and_calendar_wednesday;
        public static final int chat_app_title_album = R.string.chat_app_title_album;
        public static final int chat_app_title_favorite = R.string.chat_app_title_favorite;
        public static final int chat_app_title_file = R.string.chat_app_title_file;
        public static final int chat_app_title_gis = R.string.chat_app_title_gis;
        public static final int chat_app_title_namecard = R.string.chat_app_title_namecard;
        public static final int chat_app_title_photo = R.string.chat_app_title_photo;
        public static final int chat_app_title_redpackest = R.string.chat_app_title_redpackest;
        public static final int chat_app_title_video = R.string.chat_app_title_video;
        public static final int common_camera = R.string.common_camera;
        public static final int device_android = R.string.device_android;
        public static final int device_default = R.string.device_default;
        public static final int device_ios = R.string.device_ios;
        public static final int device_mac = R.string.device_mac;
        public static final int device_web = R.string.device_web;
        public static final int device_win = R.string.device_win;
        public static final int ding_filter_calendar = R.string.ding_filter_calendar;
        public static final int ding_filter_deadline = R.string.ding_filter_deadline;
        public static final int dt_conf_video_conf_simplified = R.string.dt_conf_video_conf_simplified;
        public static final int dt_conference_start_btntitle_video = R.string.dt_conference_start_btntitle_video;
        public static final int dt_conversation_live = R.string.dt_conversation_live;
        public static final int dt_device_ipad = R.string.dt_device_ipad;
        public static final int dt_ding_filter_new_calendar = R.string.dt_ding_filter_new_calendar;
        public static final int dt_ding_filter_notification = R.string.dt_ding_filter_notification;
        public static final int dt_im_action_activities_title = R.string.dt_im_action_activities_title;
        public static final int dt_im_add_app_voice_input = R.string.dt_im_add_app_voice_input;
        public static final int dt_im_group_vote = R.string.dt_im_group_vote;
        public static final int dt_im_message_action_ding = R.string.dt_im_message_action_ding;
        public static final int dt_msg_to_grouptask_menu_text = R.string.dt_msg_to_grouptask_menu_text;
        public static final int dt_pay_group_bill_pay = R.string.dt_pay_group_bill_pay;
        public static final int icon_activity_fill = R.string.icon_activity_fill;
        public static final int icon_calendar_fill = R.string.icon_calendar_fill;
        public static final int icon_camera_fill = R.string.icon_camera_fill;
        public static final int icon_collect_fill = R.string.icon_collect_fill;
        public static final int icon_conf_video_fill = R.string.icon_conf_video_fill;
        public static final int icon_ding_fill = R.string.icon_ding_fill;
        public static final int icon_dmail_fill = R.string.icon_dmail_fill;
        public static final int icon_facestore = R.string.icon_facestore;
        public static final int icon_file_fill = R.string.icon_file_fill;
        public static final int icon_gather_fill = R.string.icon_gather_fill;
        public static final int icon_gps_fill = R.string.icon_gps_fill;
        public static final int icon_grouptask_fill = R.string.icon_grouptask_fill;
        public static final int icon_live_fill = R.string.icon_live_fill;
        public static final int icon_meeting_fill = R.string.icon_meeting_fill;
        public static final int icon_people_fill = R.string.icon_people_fill;
        public static final int icon_photo_fill = R.string.icon_photo_fill;
        public static final int icon_redpacket_fill = R.string.icon_redpacket_fill;
        public static final int icon_speechinput = R.string.icon_speechinput;
        public static final int icon_task_fill = R.string.icon_task_fill;
        public static final int icon_video_fill = R.string.icon_video_fill;
        public static final int icon_vote_fill = R.string.icon_vote_fill;
        public static final int mail_header = R.string.mail_header;
        public static final int safe_chat_model = R.string.safe_chat_model;
        public static final int unknown_error = R.string.unknown_error;
    }

    public static final class style {
        public static final int CustomDialog = R.style.CustomDialog;
        public static final int DtTheme_Widget_Dialog_Alert = R.style.DtTheme_Widget_Dialog_Alert;
    }

    public static final class styleable {
        public static final int[] AvatarCell = R.styleable.AvatarCell;
        public static final int AvatarCell_align_bottomDivider = R.styleable.AvatarCell_align_bottomDivider;
        public static final int AvatarCell_align_topDivider = R.styleable.AvatarCell_align_topDivider;
        public static final int AvatarCell_content = R.styleable.AvatarCell_content;
        public static final int AvatarCell_contentColor = R.styleable.AvatarCell_contentColor;
        public static final int AvatarCell_contentSize = R.styleable.AvatarCell_contentSize;
        public static final int AvatarCell_indicator = R.styleable.AvatarCell_indicator;
        public static final int AvatarCell_indicator_count = R.styleable.AvatarCell_indicator_count;
        public static final int AvatarCell_indicator_text = R.styleable.AvatarCell_indicator_text;
        public static final int AvatarCell_indicator_type = R.styleable.AvatarCell_indicator_type;
        public static final int AvatarCell_right_image = R.styleable.AvatarCell_right_image;
        public static final int AvatarCell_subTitle = R.styleable.AvatarCell_subTitle;
        public static final int AvatarCell_subTitleColor = R.styleable.AvatarCell_subTitleColor;
        public static final int AvatarCell_subTitleSize = R.styleable.AvatarCell_subTitleSize;
        public static final int AvatarCell_tips = R.styleable.AvatarCell_tips;
        public static final int AvatarCell_tipsColor = R.styleable.AvatarCell_tipsColor;
        public static final int AvatarCell_tipsSize = R.styleable.AvatarCell_tipsSize;
        public static final int AvatarCell_title = R.styleable.AvatarCell_title;
        public static final int AvatarCell_titleColor = R.styleable.AvatarCell_titleColor;
        public static final int AvatarCell_titleSize = R.styleable.AvatarCell_titleSize;
        public static final int AvatarCell_visibility_bottomDivider = R.styleable.AvatarCell_visibility_bottomDivider;
        public static final int AvatarCell_visibility_topDivider = R.styleable.AvatarCell_visibility_topDivider;
        public static final int[] CalendarLayout = R.styleable.CalendarLayout;
        public static final int CalendarLayout_c_initial_type = R.styleable.CalendarLayout_c_initial_type;
        public static final int[] CalendarWeekDayBar = R.styleable.CalendarWeekDayBar;
        public static final int CalendarWeekDayBar_week_day_bar_bg_color = R.styleable.CalendarWeekDayBar_week_day_bar_bg_color;
        public static final int CalendarWeekDayBar_week_day_bar_padding_bottom = R.styleable.CalendarWeekDayBar_week_day_bar_padding_bottom;
        public static final int CalendarWeekDayBar_week_day_bar_padding_top = R.styleable.CalendarWeekDayBar_week_day_bar_padding_top;
        public static final int CalendarWeekDayBar_week_day_bar_text_color = R.styleable.CalendarWeekDayBar_week_day_bar_text_color;
        public static final int CalendarWeekDayBar_week_day_bar_text_size = R.styleable.CalendarWeekDayBar_week_day_bar_text_size;
        public static final int[] DtBizListItemView = R.styleable.DtBizListItemView;
        public static final int DtBizListItemView_dt_biz_list_avatar_type = R.styleable.DtBizListItemView_dt_biz_list_avatar_type;
        public static final int[] SmoothCheckBox = R.styleable.SmoothCheckBox;
        public static final int SmoothCheckBox_color_disable_checked_fill = R.styleable.SmoothCheckBox_color_disable_checked_fill;
        public static final int SmoothCheckBox_color_disable_checked_stroke = R.styleable.SmoothCheckBox_color_disable_checked_stroke;
        public static final int SmoothCheckBox_color_disable_tick = R.styleable.SmoothCheckBox_color_disable_tick;
        public static final int SmoothCheckBox_color_disable_unchecked_fill = R.styleable.SmoothCheckBox_color_disable_unchecked_fill;
        public static final int SmoothCheckBox_color_disable_unchecked_stroke = R.styleable.SmoothCheckBox_color_disable_unchecked_stroke;
        public static final int SmoothCheckBox_color_enable_checked_fill = R.styleable.SmoothCheckBox_color_enable_checked_fill;
        public static final int SmoothCheckBox_color_enable_checked_stroke = R.styleable.SmoothCheckBox_color_enable_checked_stroke;
        public static final int SmoothCheckBox_color_enable_tick = R.styleable.SmoothCheckBox_color_enable_tick;
        public static final int SmoothCheckBox_color_enable_unchecked_fill = R.styleable.SmoothCheckBox_color_enable_unchecked_fill;
        public static final int SmoothCheckBox_color_enable_unchecked_stroke = R.styleable.SmoothCheckBox_color_enable_unchecked_stroke;
        public static final int SmoothCheckBox_duration = R.styleable.SmoothCheckBox_duration;
        public static final int SmoothCheckBox_stroke_width = R.styleable.SmoothCheckBox_stroke_width;
        public static final int SmoothCheckBox_tick_width = R.styleable.SmoothCheckBox_tick_width;
        public static final int[] SpaceRatingBar = R.styleable.SpaceRatingBar;
        public static final int SpaceRatingBar_spacing_rating_bar_num_stars = R.styleable.SpaceRatingBar_spacing_rating_bar_num_stars;
        public static final int SpaceRatingBar_spacing_rating_bar_star_between_star = R.styleable.SpaceRatingBar_spacing_rating_bar_star_between_star;
        public static final int SpaceRatingBar_spacing_rating_bar_star_height = R.styleable.SpaceRatingBar_spacing_rating_bar_star_height;
        public static final int SpaceRatingBar_spacing_rating_bar_star_width = R.styleable.SpaceRatingBar_spacing_rating_bar_star_width;
    }
}
