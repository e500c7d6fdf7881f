package unnamed;

// Resource id constants for emoji, emotion, file and icon drawables.
public final class ResourceIds7 {

    /**
     * Every field here is an int compile-time constant, so javac copies each value into the
     * classes that read it. Changing a number without recompiling all of those readers leaves them
     * holding the old value. No value repeats, so the ids can serve together as switch case
     * labels; a repeated value would make such a switch fail to compile.
     */
    public static final class Drawable {
        /**
         * From emoji_26bd through encrypted_and_protected_file the ids form one gap-free run:
         * 2130839864 to 2130840123, which is 260 ids with a step of one.
         */
        public static final int emoji_26bd = 2130839864;
        public static final int emoji_26be = 2130839865;
        public static final int emoji_26c5 = 2130839866;
        public static final int emoji_26c8 = 2130839867;
        public static final int emoji_26ce = 2130839868;
        public static final int emoji_26cf = 2130839869;
        public static final int emoji_26d1 = 2130839870;
        public static final int emoji_26d3 = 2130839871;
        public static final int emoji_26d4 = 2130839872;
        public static final int emoji_26e9 = 2130839873;
        public static final int emoji_26ea = 2130839874;
        public static final int emoji_26f0 = 2130839875;
        public static final int emoji_26f1 = 2130839876;
        public static final int emoji_26f2 = 2130839877;
        public static final int emoji_26f4 = 2130839878;
        public static final int emoji_26f5 = 2130839879;
        public static final int emoji_26f7 = 2130839880;
        public static final int emoji_26f8 = 2130839881;
        public static final int emoji_26f9 = 2130839882;
        public static final int emoji_26fa = 2130839883;
        public static final int emoji_26fd = 2130839884;
        public static final int emoji_2705 = 2130839885;
        public static final int emoji_2708 = 2130839886;
        public static final int emoji_2709 = 2130839887;
        public static final int emoji_270a = 2130839888;
        public static final int emoji_270c = 2130839889;
        public static final int emoji_270f = 2130839890;
        public static final int emoji_2714 = 2130839891;
        public static final int emoji_2716 = 2130839892;
        public static final int emoji_271d = 2130839893;
        public static final int emoji_2721 = 2130839894;
        public static final int emoji_2728 = 2130839895;
        public static final int emoji_2733 = 2130839896;
        public static final int emoji_2744 = 2130839897;
        public static final int emoji_2747 = 2130839898;
        public static final int emoji_274c = 2130839899;
        public static final int emoji_2754 = 2130839900;
        public static final int emoji_2755 = 2130839901;
        public static final int emoji_2757 = 2130839902;
        public static final int emoji_2763 = 2130839903;
        public static final int emoji_2795 = 2130839904;
        public static final int emoji_2796 = 2130839905;
        public static final int emoji_2797 = 2130839906;
        public static final int emoji_27b0 = 2130839907;
        public static final int emoji_27bf = 2130839908;
        public static final int emoji_2b1c = 2130839909;
        public static final int emoji_2b50 = 2130839910;
        public static final int emoji_3030 = 2130839911;
        public static final int emoji_303d = 2130839912;
        /**
         * emoji_a9 (2130839913) and emoji_ae (2130839914) close the emoji run. emotion_001 follows
         * directly at 2130839915.
         */
        public static final int emoji_a9 = 2130839913;
        public static final int emoji_ae = 2130839914;
        /**
         * For emotion_001 through emotion_077 the id is 2130839914 + n. For example, emotion_077 =
         * 2130839914 + 77 = 2130839991. The offset changes twice further on, so one formula does
         * not cover the whole range.
         */
        public static final int emotion_001 = 2130839915;
        public static final int emotion_002 = 2130839916;
        public static final int emotion_003 = 2130839917;
        public static final int emotion_004 = 2130839918;
        public static final int emotion_005 = 2130839919;
        public static final int emotion_006 = 2130839920;
        public static final int emotion_007 = 2130839921;
        public static final int emotion_008 = 2130839922;
        public static final int emotion_009 = 2130839923;
        public static final int emotion_010 = 2130839924;
        public static final int emotion_011 = 2130839925;
        public static final int emotion_012 = 2130839926;
        public static final int emotion_013 = 2130839927;
        public static final int emotion_014 = 2130839928;
        public static final int emotion_015 = 2130839929;
        public static final int emotion_016 = 2130839930;
        public static final int emotion_017 = 2130839931;
        public static final int emotion_018 = 2130839932;
        public static final int emotion_019 = 2130839933;
        public static final int emotion_020 = 2130839934;
        public static final int emotion_021 = 2130839935;
        public static final int emotion_022 = 2130839936;
        public static final int emotion_023 = 2130839937;
        public static final int emotion_024 = 2130839938;
        public static final int emotion_025 = 2130839939;
        public static final int emotion_026 = 2130839940;
        public static final int emotion_027 = 2130839941;
        public static final int emotion_028 = 2130839942;
        public static final int emotion_029 = 2130839943;
        public static final int emotion_030 = 2130839944;
        public static final int emotion_031 = 2130839945;
        public static final int emotion_032 = 2130839946;
        public static final int emotion_033 = 2130839947;
        public static final int emotion_034 = 2130839948;
        public static final int emotion_035 = 2130839949;
        public static final int emotion_036 = 2130839950;
        public static final int emotion_037 = 2130839951;
        public static final int emotion_038 = 2130839952;
        public static final int emotion_039 = 2130839953;
        public static final int emotion_040 = 2130839954;
        public static final int emotion_041 = 2130839955;
        public static final int emotion_042 = 2130839956;
        public static final int emotion_043 = 2130839957;
        public static final int emotion_044 = 2130839958;
        public static final int emotion_045 = 2130839959;
        public static final int emotion_046 = 2130839960;
        public static final int emotion_047 = 2130839961;
        public static final int emotion_048 = 2130839962;
        public static final int emotion_049 = 2130839963;
        public static final int emotion_050 = 2130839964;
        public static final int emotion_051 = 2130839965;
        public static final int emotion_052 = 2130839966;
        public static final int emotion_053 = 2130839967;
        public static final int emotion_054 = 2130839968;
        public static final int emotion_055 = 2130839969;
        public static final int emotion_056 = 2130839970;
        public static final int emotion_057 = 2130839971;
        public static final int emotion_058 = 2130839972;
        public static final int emotion_059 = 2130839973;
        public static final int emotion_060 = 2130839974;
        public static final int emotion_061 = 2130839975;
        public static final int emotion_062 = 2130839976;
        public static final int emotion_063 = 2130839977;
        public static final int emotion_064 = 2130839978;
        public static final int emotion_065 = 2130839979;
        public static final int emotion_066 = 2130839980;
        public static final int emotion_067 = 2130839981;
        public static final int emotion_068 = 2130839982;
        public static final int emotion_069 = 2130839983;
        public static final int emotion_070 = 2130839984;
        public static final int emotion_071 = 2130839985;
        public static final int emotion_072 = 2130839986;
        public static final int emotion_073 = 2130839987;
        public static final int emotion_074 = 2130839988;
        public static final int emotion_075 = 2130839989;
        public static final int emotion_076 = 2130839990;
        public static final int emotion_077 = 2130839991;
        /**
         * emotion_077_1 takes the slot right after emotion_077. From emotion_078 through
         * emotion_146 the id is therefore 2130839915 + n. For example, emotion_078 = 2130839993
         * and emotion_146 = 2130840061.
         */
        public static final int emotion_077_1 = 2130839992;
        public static final int emotion_078 = 2130839993;
        public static final int emotion_079 = 2130839994;
        public static final int emotion_080 = 2130839995;
        public static final int emotion_081 = 2130839996;
        public static final int emotion_082 = 2130839997;
        public static final int emotion_083 = 2130839998;
        public static final int emotion_084 = 2130839999;
        public static final int emotion_085 = 2130840000;
        public static final int emotion_086 = 2130840001;
        public static final int emotion_087 = 2130840002;
        public static final int emotion_088 = 2130840003;
        public static final int emotion_089 = 2130840004;
        public static final int emotion_090 = 2130840005;
        public static final int emotion_091 = 2130840006;
        public static final int emotion_092 = 2130840007;
        public static final int emotion_093 = 2130840008;
        public static final int emotion_094 = 2130840009;
        public static final int emotion_095 = 2130840010;
        public static final int emotion_096 = 2130840011;
        public static final int emotion_097 = 2130840012;
        public static final int emotion_098 = 2130840013;
        public static final int emotion_099 = 2130840014;
        public static final int emotion_100 = 2130840015;
        public static final int emotion_101 = 2130840016;
        public static final int emotion_102 = 2130840017;
        public static final int emotion_103 = 2130840018;
        public static final int emotion_104 = 2130840019;
        public static final int emotion_105 = 2130840020;
        public static final int emotion_106 = 2130840021;
        public static final int emotion_107 = 2130840022;
        public static final int emotion_108 = 2130840023;
        public static final int emotion_109 = 2130840024;
        public static final int emotion_110 = 2130840025;
        public static final int emotion_111 = 2130840026;
        public static final int emotion_112 = 2130840027;
        public static final int emotion_113 = 2130840028;
        public static final int emotion_114 = 2130840029;
        public static final int emotion_115 = 2130840030;
        public static final int emotion_116 = 2130840031;
        public static final int emotion_117 = 2130840032;
        public static final int emotion_118 = 2130840033;
        public static final int emotion_119 = 2130840034;
        public static final int emotion_120 = 2130840035;
        public static final int emotion_121 = 2130840036;
        public static final int emotion_122 = 2130840037;
        public static final int emotion_123 = 2130840038;
        public static final int emotion_124 = 2130840039;
        public static final int emotion_125 = 2130840040;
        public static final int emotion_126 = 2130840041;
        public static final int emotion_127 = 2130840042;
        public static final int emotion_128 = 2130840043;
        public static final int emotion_129 = 2130840044;
        public static final int emotion_130 = 2130840045;
        public static final int emotion_131 = 2130840046;
        public static final int emotion_132 = 2130840047;
        public static final int emotion_133 = 2130840048;
        public static final int emotion_134 = 2130840049;
        public static final int emotion_135 = 2130840050;
        public static final int emotion_136 = 2130840051;
        public static final int emotion_137 = 2130840052;
        public static final int emotion_138 = 2130840053;
        public static final int emotion_139 = 2130840054;
        public static final int emotion_140 = 2130840055;
        public static final int emotion_141 = 2130840056;
        public static final int emotion_142 = 2130840057;
        public static final int emotion_143 = 2130840058;
        public static final int emotion_144 = 2130840059;
        public static final int emotion_145 = 2130840060;
        public static final int emotion_146 = 2130840061;
        /**
         * There is no emotion_147. emotion_148 takes 2130840062, immediately after emotion_146, so
         * the offset drops back to 2130839914 + n. For example, emotion_169 = 2130839914 + 169 =
         * 2130840083. Computing a numbered emotion id as "first id plus index" is off by one
         * between 078 and 146. It also yields no valid emotion id for 147.
         */
        public static final int emotion_148 = 2130840062;
        public static final int emotion_149 = 2130840063;
        public static final int emotion_150 = 2130840064;
        public static final int emotion_151 = 2130840065;
        public static final int emotion_152 = 2130840066;
        public static final int emotion_153 = 2130840067;
        public static final int emotion_154 = 2130840068;
        public static final int emotion_155 = 2130840069;
        public static final int emotion_156 = 2130840070;
        public static final int emotion_157 = 2130840071;
        public static final int emotion_158 = 2130840072;
        public static final int emotion_159 = 2130840073;
        public static final int emotion_160 = 2130840074;
        public static final int emotion_161 = 2130840075;
        public static final int emotion_162 = 2130840076;
        public static final int emotion_163 = 2130840077;
        public static final int emotion_164 = 2130840078;
        public static final int emotion_165 = 2130840079;
        public static final int emotion_166 = 2130840080;
        public static final int emotion_167 = 2130840081;
        public static final int emotion_168 = 2130840082;
        public static final int emotion_169 = 2130840083;
        /**
         * The named emotion drawables continue the run without gaps, from 2130840084 here to
         * 2130840121 at emotion_store_reddot_icon_selected. Adding a numbered emotion would
         * therefore collide with these values unless the run is renumbered.
         */
        public static final int emotion_bd_fav_add_no_border_normal = 2130840084;
        public static final int emotion_bd_fav_add_no_border_press = 2130840085;
        public static final int emotion_bd_fav_add_normal = 2130840086;
        public static final int emotion_bd_fav_add_press = 2130840087;
        public static final int emotion_bd_icon_fav = 2130840088;
        public static final int emotion_bg_action_btn_bg = 2130840089;
        public static final int emotion_bg_fav_add = 2130840090;
        public static final int emotion_bg_fav_add_no_border = 2130840091;
        public static final int emotion_bg_selector = 2130840092;
        public static final int emotion_bg_selector_pressed = 2130840093;
        public static final int emotion_bg_shape = 2130840094;
        public static final int emotion_custom_manager_item_check = 2130840095;
        public static final int emotion_default_image = 2130840096;
        public static final int emotion_delete = 2130840097;
        public static final int emotion_detail_gif_tip = 2130840098;
        public static final int emotion_download_done_icon = 2130840099;
        public static final int emotion_download_icon_normal = 2130840100;
        public static final int emotion_download_icon_pressed = 2130840101;
        public static final int emotion_download_icon_selector = 2130840102;
        public static final int emotion_download_progressbar_bg = 2130840103;
        public static final int emotion_fav_item_border = 2130840104;
        public static final int emotion_placeholder = 2130840105;
        public static final int emotion_pop_up = 2130840106;
        public static final int emotion_reddot_icon_normal = 2130840107;
        public static final int emotion_reddot_icon_pressed = 2130840108;
        public static final int emotion_search_bg = 2130840109;
        public static final int emotion_setting_icon = 2130840110;
        public static final int emotion_setting_icon_normal = 2130840111;
        public static final int emotion_setting_icon_press = 2130840112;
        public static final int emotion_slide_dot_hover = 2130840113;
        public static final int emotion_slide_dot_normal = 2130840114;
        public static final int emotion_sort_icon = 2130840115;
        public static final int emotion_store_icon = 2130840116;
        public static final int emotion_store_icon_normal = 2130840117;
        public static final int emotion_store_icon_press = 2130840118;
        public static final int emotion_store_reddot_icon_normal = 2130840119;
        public static final int emotion_store_reddot_icon_pressed = 2130840120;
        public static final int emotion_store_reddot_icon_selected = 2130840121;
        /**
         * encrypt_retry (2130840122) and encrypted_and_protected_file (2130840123) are the last
         * ids of the gap-free run that starts at emoji_26bd.
         */
        public static final int encrypt_retry = 2130840122;
        public static final int encrypted_and_protected_file = 2130840123;
        /**
         * The ids jump here: 2130840124 through 2130840143 (20 values) are not assigned in this
         * class. Iterating from one known id to the next by adding one would land on values this
         * class does not name.
         */
        public static final int enter_channel_selector = 2130840144;
        public static final int enterprise_conv_guide = 2130840145;
        public static final int enterprise_cornor_icon_for_session_fragment = 2130840146;
        public static final int enterprise_cornor_icon_for_session_fragment_en = 2130840147;
        public static final int enterprise_cornor_icon_for_session_fragment_en_encrypt = 2130840148;
        public static final int enterprise_cornor_icon_for_session_fragment_encrypt = 2130840149;
        public static final int enterprise_cornor_icon_for_session_fragment_encrypt_tw = 2130840150;
        public static final int enterprise_cornor_icon_for_session_fragment_tw = 2130840151;
        public static final int enterprise_dept_cornor_icon_for_session_fragment_en = 2130840152;
        public static final int enterprise_dept_cornor_icon_for_session_fragment_en_encrypt = 2130840153;
        public static final int enterprise_red_packets_avatar_bg = 2130840154;
        public static final int enterprise_red_packets_avatar_layout_bg = 2130840155;
        public static final int enterprise_red_packets_default_avatar = 2130840156;
        public static final int enterprise_redpackets_b2c_banner_bg = 2130840157;
        public static final int enterprise_service_icon_for_session_fragment = 2130840158;
        public static final int enterprise_service_icon_for_session_fragment_en = 2130840159;
        public static final int enterprise_service_icon_for_session_fragment_tw = 2130840160;
        /**
         * 2130840161 and 2130840162 are skipped between the enterprise ids and
         * face_del_ico_dafeult. Likewise, 2130840167 and 2130840168 are skipped before file_adoc.
         */
        public static final int face_del_ico_dafeult = 2130840163;
        public static final int face_del_ico_pressed = 2130840164;
        public static final int fast_send_down_arrow = 2130840165;
        public static final int festival_msg_bg = 2130840166;
        /**
         * File-type icons have no fixed stride. file_adoc = 2130840169 and file_ai = 2130840171
         * are two apart. file_content_bg through file_doc run 2130840181 to 2130840186 with step
         * one. file_keynot = 2130840192 is four above file_eml. Look each one up by name rather
         * than stepping from a neighbour.
         */
        public static final int file_adoc = 2130840169;
        public static final int file_ai = 2130840171;
        public static final int file_app = 2130840173;
        public static final int file_audio = 2130840175;
        public static final int file_axls = 2130840177;
        public static final int file_c4d = 2130840179;
        public static final int file_content_bg = 2130840181;
        public static final int file_content_empty = 2130840182;
        public static final int file_content_inner_bg = 2130840183;
        public static final int file_content_line_dark = 2130840184;
        public static final int file_content_lines = 2130840185;
        public static final int file_doc = 2130840186;
        public static final int file_eml = 2130840188;
        public static final int file_keynot = 2130840192;
        public static final int file_number = 2130840195;
        public static final int file_pages = 2130840197;
        public static final int file_pdf = 2130840199;
        public static final int file_pic = 2130840201;
        public static final int file_ppt = 2130840203;
        public static final int file_psd = 2130840205;
        public static final int file_rar = 2130840207;
        public static final int file_sketch = 2130840209;
        public static final int file_txt = 2130840211;
        public static final int file_unkonwn = 2130840214;
        public static final int file_video = 2130840215;
        public static final int file_web = 2130840218;
        public static final int file_xls = 2130840219;
        public static final int file_zip = 2130840220;
        /**
         * After file_zip = 2130840220, values 2130840221 through 2130840229 are not assigned in
         * this class before filter_item_text_selector.
         */
        public static final int filter_item_text_selector = 2130840230;
        public static final int first_guide = 2130840233;
        public static final int full_screen_voice_top_red = 2130840240;
        public static final int gb_notification_icon_big = 2130840241;
        public static final int gif_icon = 2130840242;
        public static final int global_search_bg_normal = 2130840246;
        public static final int global_search_frame_selector = 2130840247;
        public static final int global_search_plate_selector = 2130840248;
        public static final int gray_border = 2130840249;
        public static final int hint_down_anchor_left_background = 2130840253;
        public static final int hint_down_anchor_right_background = 2130840254;
        public static final int hint_left_background = 2130840255;
        public static final int hint_right_background = 2130840256;
        public static final int hint_up_anchor_left_background = 2130840257;
        public static final int hint_up_anchor_right_background = 2130840258;
        public static final int home_drop_box_arrow_down = 2130840259;
        public static final int home_red_dot = 2130840260;
        public static final int home_scale_red_dot = 2130840261;
        public static final int hongbao_emotion_package = 2130840262;
        public static final int ib_face_disabled = 2130840263;
        public static final int ib_face_new = 2130840264;
        public static final int ib_face_normal = 2130840265;
        public static final int ib_face_normal_selector = 2130840266;
        public static final int ib_face_pressed = 2130840267;
        public static final int ic_act_o2o_conv_setting = 2130840268;
        public static final int ic_actbar_conv_create = 2130840269;
        public static final int ic_actbar_conv_delete = 2130840270;
        public static final int ic_actbar_conv_ok = 2130840271;
        public static final int ic_actbar_conv_ok_disabled = 2130840272;
        public static final int ic_actbar_conv_ok_selector = 2130840273;
        public static final int ic_actbar_conv_setting = 2130840274;
        public static final int ic_actbar_conv_setting_red = 2130840275;
        public static final int ic_actbar_conv_tel = 2130840276;
        public static final int ic_actbar_filter_oa = 2130840277;
        public static final int ic_actbar_guide = 2130840278;
        public static final int ic_actbar_mail = 2130840279;
        public static final int ic_actbar_member_index = 2130840280;
        public static final int ic_actbar_more = 2130840281;
        public static final int ic_actbar_search = 2130840282;
        public static final int ic_actbar_setting_white = 2130840283;
        public static final int ic_action_add_black = 2130840284;
        /**
         * 2130840285 and 2130840286 are skipped between ic_action_add_black and ic_back.
         */
        public static final int ic_back = 2130840287;
        public static final int ic_back_light = 2130840288;
        public static final int ic_burn_chat_add = 2130840289;
        public static final int ic_burn_chat_more = 2130840290;
        public static final int ic_cameraalbum_overlay = 2130840291;
        public static final int ic_chat_menu_go_url = 2130840292;
        public static final int ic_chat_safe_lock_icon = 2130840293;
        public static final int ic_conversation_safe_lock = 2130840295;
        /**
         * 2130840296 through 2130840310 (15 values) are not assigned in this class between
         * ic_conversation_safe_lock and ic_dingsanduo_net_error.
         */
        public static final int ic_dingsanduo_net_error = 2130840311;
        public static final int ic_dingsanduo_no_privilege = 2130840312;
        public static final int ic_dingsanduo_page_error = 2130840313;
        public static final int ic_efficient_detail = 2130840314;
        public static final int ic_efficient_open = 2130840315;
        public static final int ic_external_contact = 2130840316;
        public static final int ic_fingerprint_error = 2130840322;
        public static final int ic_fingerprint_success = 2130840323;
        public static final int ic_im_login_tips_close = 2130840325;
        public static final int ic_launcher = 2130840326;
        /**
         * ic_launcher = 2130840326 and ic_message_notify = 2130840358 are 32 apart. This is the
         * widest gap in the class.
         */
        public static final int ic_message_notify = 2130840358;
        public static final int ic_mtrl_chip_checked_black = 2130840363;
        public static final int ic_mtrl_chip_checked_circle = 2130840364;
        public static final int ic_mtrl_chip_close_circle = 2130840365;
        public static final int ic_nxs_stat_notify_message_white = 2130840366;
        public static final int ic_palyer_share = 2130840367;
        public static final int ic_pattern_back = 2130840368;
        public static final int ic_pattern_round_original = 2130840369;
        public static final int ic_pattern_round_selected = 2130840370;
        public static final int ic_pattern_round_selected_error = 2130840371;
        public static final int ic_player_back = 2130840374;
        public static final int ic_player_center_start = 2130840375;
        public static final int ic_player_enlarge = 2130840376;
        public static final int ic_player_pause = 2130840377;
        public static final int ic_player_replay = 2130840378;
        public static final int ic_player_shrink = 2130840379;
        public static final int ic_player_start = 2130840380;
        public static final int ic_qrcode = 2130840381;
        public static final int ic_quick_praise_big = 2130840382;
        public static final int ic_safe_avatar = 2130840385;
        public static final int ic_titlebar_back = 2130840391;
        public static final int icon_account_warn = 2130840392;
        public static final int icon_add_business_normal = 2130840393;
        public static final int icon_advanced_certify = 2130840394;
        public static final int icon_avatar_choose_tips = 2130840395;
        public static final int icon_avatar_default_round = 2130840396;
        public static final int icon_back_white = 2130840397;
        public static final int icon_box = 2130840398;
        public static final int icon_box_business_item = 2130840399;
        public static final int icon_box_empty = 2130840400;
        public static final int icon_burn_chat_avatar = 2130840401;
        public static final int icon_burn_chat_avatar_small = 2130840402;
        /**
         * The six icon_chat_* ids are contiguous (2130840403 to 2130840408) and pair each level
         * with a _normal and a _press entry in the same name order. The code may step between them
         * by one only within this block.
         */
        public static final int icon_chat_high_normal = 2130840403;
        public static final int icon_chat_high_press = 2130840404;
        public static final int icon_chat_low_normal = 2130840405;
        public static final int icon_chat_low_press = 2130840406;
        public static final int icon_chat_mid_normal = 2130840407;
        public static final int icon_chat_mid_press = 2130840408;
        /**
         * 2130840409 through 2130840417 are not assigned in this class between icon_chat_mid_press
         * and icon_clear.
         */
        public static final int icon_clear = 2130840418;
        public static final int icon_close = 2130840419;
        public static final int icon_close_dialog = 2130840420;
        public static final int icon_conv_member_no_auth = 2130840429;
        /**
         * The three icon_conv_search_* groups each hold hover, normal and selector in that name
         * order. This gives consecutive ids, for example file at 2130840430 to 2130840432 and img
         * at 2130840433 to 2130840435.
         */
        public static final int icon_conv_search_file_hover = 2130840430;
        public static final int icon_conv_search_file_normal = 2130840431;
        public static final int icon_conv_search_file_selector = 2130840432;
        public static final int icon_conv_search_img_hover = 2130840433;
        public static final int icon_conv_search_img_normal = 2130840434;
        public static final int icon_conv_search_img_selector = 2130840435;
        public static final int icon_conv_search_link_hover = 2130840436;
        public static final int icon_conv_search_link_normal = 2130840437;
        public static final int icon_conv_search_link_selector = 2130840438;
        public static final int icon_create_av_meeting = 2130840439;
        public static final int icon_create_group_chat = 2130840440;
        public static final int icon_dash_dot = 2130840441;
        public static final int icon_dash_dot_dot = 2130840442;
        public static final int icon_dashed = 2130840443;
        public static final int icon_dot_line_item = 2130840448;
        public static final int icon_dotted = 2130840449;
        public static final int icon_double = 2130840450;
        public static final int icon_drag = 2130840451;
        public static final int icon_duplicate_message_btn = 2130840453;
        /**
         * icon_efficient_tip_1 through icon_efficient_tip_3 are consecutive (2130840456 to
         * 2130840458). So tip k is 2130840455 + k for k from 1 to 3 only.
         */
        public static final int icon_efficient_tip_1 = 2130840456;
        public static final int icon_efficient_tip_2 = 2130840457;
        public static final int icon_efficient_tip_3 = 2130840458;
        public static final int icon_emotion_download_record_empty = 2130840459;
        public static final int icon_emotion_store_empty = 2130840460;
        public static final int icon_empty_detail_arrow = 2130840461;
    }
}
