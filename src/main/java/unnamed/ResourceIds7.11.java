package unnamed;

// Resource identifier constants.
public final class ResourceIds7 {

    /**
     * 布局id
     */
    public final static class LayoutIds {
        /**
         * These fields get their values from the static block below rather than at the
         * declaration. That means they are not constant expressions. They cannot be used as case
         * labels in a switch, and callers read the current value at run time instead of copying it
         * in. Changing a number in the block therefore takes effect after recompiling only this
         * class.
         */
        public static final int activity_account_security;
        public static final int activity_activation;
        public static final int activity_change_password;
        public static final int activity_change_phone;
        public static final int activity_device_reset_confirm_layout;
        public static final int activity_device_reset_sms_confirm_layout;
        public static final int activity_device_reset_sms_verify_layout;
        public static final int activity_find_password;
        public static final int activity_find_password_by_admin;
        public static final int activity_forget_password;
        public static final int activity_login;
        public static final int activity_new_phone;
        public static final int activity_reset_pwd_by_phone;
        public static final int dialog_password_error;
        public static final int dialog_user_change_phone_success;
        public static final int fragment_login;
        public static final int fragment_login_by_phone;
        /**
         * These ids are written inline, unlike the blank ones above. The compiler copies each
         * number into every class that reads it. If one of these values changes, every class using
         * it must be recompiled too, or it keeps the old number. They can serve as switch case
         * labels.
         */
        public static final int view_conversation_setting_robot = 2130970053;
        /**
         * Neighbouring values are not contiguous: 2130970053 is followed by 2130970056, then
         * 2130970057. An id cannot be computed from a neighbour by adding an offset, so each one
         * has to be read from its own field.
         */
        public static final int view_filter_layout = 2130970056;
        public static final int view_header_group_cooperative_org = 2130970057;
        public static final int view_market_robot_item = 2130970058;
        public static final int view_member_list_item = 2130970059;
        public static final int view_message_screenshot = 2130970060;
        public static final int view_rimet_contact_empty = 2130970062;
        public static final int view_rimet_list_empty = 2130970063;
        public static final int view_rimet_list_empty_v2 = 2130970064;
        public static final int view_titlebar_layout = 2130970068;
        public static final int view_topic_emotion = 2130970069;
        public static final int view_topic_interaction = 2130970070;
        public static final int voice_play_view = 2130970072;
        public static final int voice_record_view = 2130970073;
        public static final int widget_setup_edit_view = 2130970075;

        // Assigned here rather than inline, so these are not compile-time constants.
        static {
            // Each blank field above must be assigned exactly once in this block. A second
            // assignment to the same field does not compile. The values exist from the moment
            // LayoutIds is first initialized, which happens on the first read of any of these
            // fields.
            activity_account_security = 2130968796;
            activity_activation = 2130968797;
            activity_change_password = 2130968820;
            activity_change_phone = 2130968821;
            activity_device_reset_confirm_layout = 2130968857;
            activity_device_reset_sms_confirm_layout = 2130968858;
            activity_device_reset_sms_verify_layout = 2130968859;
            activity_find_password = 2130968868;
            activity_find_password_by_admin = 2130968869;
            activity_forget_password = 2130968871;
            activity_login = 2130968887;
            activity_new_phone = 2130968898;
            activity_reset_pwd_by_phone = 2130968911;
            dialog_password_error = 2130969221;
            dialog_user_change_phone_success = 2130969230;
            // Example of the layout ids' shared prefix: 2130968796 (activity_account_security) is
            // 0x7F0400DC, and 2130969362 here is 0x7F040212. Every layout id in this class, inline
            // or assigned in the block, falls inside 0x7F04xxxx. None of them can equal a value in
            // Id, whose prefix differs.
            fragment_login = 2130969362;
            fragment_login_by_phone = 2130969363;
        }
    }

    /**
     * id类
     */
    public final static class Id {
        /**
         * Every value in this class lies between 2131951671 (0x7F130037) and 2131956602
         * (0x7F13137A), so all share the upper half 0x7F13. Example: ALT = 2131951976 =
         * 0x7F130168. The upper half keeps these ids apart from the 0x7F04 layout ids, even though
         * both classes hold plain ints.
         */
        public static final int ALT = 2131951976;
        public static final int CTRL = 2131951977;
        public static final int FUNCTION = 2131951978;
        public static final int META = 2131951979;
        public static final int MyView1 = 2131955509;
        public static final int NEW = 2131951941;
        public static final int SHIFT = 2131951980;
        public static final int SYM = 2131951981;
        public static final int _uidic_forms_item_arrow = 2131956470;
        public static final int aab_add = 2131952671;
        public static final int about_dingtalk_gov_icon = 2131954865;
        public static final int above_divider = 2131952653;
        public static final int account;
        /**
         * Field order here is only roughly alphabetical and says nothing about value order. act_tv
         * (2131953641) sits next to action0 (2131953966), and action_bar_container (2131952801)
         * comes after action_bar_view_stub. Lookups must go by name, never by position or by
         * range.
         */
        public static final int act_tv = 2131953641;
        /**
         * action0, action1 and action2 happen to be consecutive (2131953966 to 2131953968), but
         * nothing in this class guarantees it. Looping over them by incrementing the first value
         * would break as soon as one of them moves.
         */
        public static final int action0 = 2131953966;
        public static final int action1 = 2131953967;
        public static final int action2 = 2131953968;
        public static final int action_bar;
        public static final int action_bar_activity_content = 2131951671;
        public static final int action_bar_root = 2131952797;
        public static final int action_bar_spinner = 2131951672;
        public static final int action_bar_subtitle = 2131952770;
        public static final int action_bar_title = 2131952769;
        public static final int action_bar_view_stub = 2131952903;
        public static final int action_bar_container = 2131952801;
        public static final int action_container = 2131952656;
        public static final int action_context_bar = 2131952803;
        public static final int action_divider = 2131955544;
        public static final int action_image = 2131955539;
        public static final int action_list = 2131955987;
        public static final int action_menu_divider = 2131951673;
        public static final int action_menu_presenter = 2131951674;
        public static final int action_mode_bar = 2131952799;
        public static final int action_mode_bar_stub = 2131952798;
        public static final int action_mode_close_button = 2131952771;
        public static final int action_name = 2131955337;
        public static final int action_text = 2131955540;
        public static final int actions = 2131955551;
        public static final int active = 2131955511;
        public static final int activity_chooser_view_content = 2131952772;
        public static final int add = 2131951850;
        public static final int add_app = 2131955249;
        public static final int add_view = 2131952642;
        public static final int adjust_height = 2131951967;
        public static final int adjust_width = 2131951968;
        public static final int admin_name;
        public static final int admin_org_info;
        public static final int ads_red_dot = 2131954728;
        public static final int ads_view = 2131952692;
        public static final int ads_view_layout = 2131952651;
        public static final int adsview_entrance = 2131955074;
        public static final int ai_auto_trans_receive_language_from = 2131952878;
        public static final int ai_auto_trans_receive_setting = 2131952876;
        public static final int ai_auto_trans_receive_setting_switch = 2131952877;
        public static final int ai_auto_trans_receive_setting_tip = 2131952880;
        public static final int ai_auto_trans_receive_show = 2131952879;
        public static final int ai_auto_trans_send_language_from = 2131952884;
        public static final int ai_auto_trans_send_show = 2131952885;
        public static final int ai_auto_trans_setting = 2131953407;
        public static final int aiv_head = 2131953588;
        public static final int aiv_header = 2131955118;
        public static final int aiv_user = 2131954849;
        public static final int album_container = 2131955951;
        public static final int album_cover = 2131956013;
        public static final int album_display_name = 2131956014;
        public static final int album_gv = 2131954542;
        /**
         * The album_item_media ids sit close together but out of step with their names: cbx is
         * 2131954908, cbx_icon is 2131954910, iv is 2131954906 and tv is 2131954912. Any code that
         * tells these views apart must compare each id exactly.
         */
        public static final int album_item_media_cbx = 2131954908;
        public static final int album_item_media_cbx_icon = 2131954910;
        public static final int album_item_media_iv = 2131954906;
        public static final int album_item_media_tv = 2131954912;
        public static final int album_name = 2131955952;
        public static final int album_photo = 2131953475;
        public static final int album_total = 2131956015;
        public static final int album_video_icon = 2131954907;
        public static final int alert = 2131955406;
        public static final int alertTitle = 2131952789;
        public static final int alert_activity_ok_txt = 2131955495;
        public static final int alert_activity_title_txt = 2131955493;
        /**
         * alignContent and align_content (further down) are separate ids with different values,
         * 2131951790 and 2131951938. The same holds for alignHeader and align_header, and for
         * alignParent and align_parent. Code that compares against one spelling never matches a
         * view tagged with the other, so the two cannot be merged or swapped.
         */
        public static final int alignContent = 2131951790;
        public static final int alignHeader = 2131951791;
        public static final int alignParent = 2131951792;
        public static final int align_content = 2131951938;
        public static final int align_header = 2131951939;
        public static final int align_panel_align_both_end_tv = 2131953481;
        public static final int align_panel_align_left_tv = 2131953478;
        public static final int align_panel_align_middle_tv = 2131953479;
        public static final int align_panel_align_right_tv = 2131953480;
        public static final int align_panel_indent_left_tv = 2131953482;
        public static final int align_panel_indent_right_tv = 2131953483;
        public static final int align_panel_olist_tv = 2131953477;
        public static final int align_panel_ulist_tv = 2131953476;
        public static final int align_parent = 2131951940;
        public static final int all = 2131951876;
        public static final int all_view = 2131955287;
        public static final int always = 2131951982;
        public static final int amount_plus_tv = 2131953525;
        public static final int amount_sub_tv = 2131953522;
        public static final int amount_unit_tv = 2131953524;
        public static final int amount_value_tv = 2131953523;
        public static final int announce_container = 2131953526;
        public static final int announce_edit_button = 2131953532;
        public static final int announce_edit_button_div = 2131953531;
        public static final int announce_edit_text = 2131953537;
        public static final int announce_empty_container = 2131953533;
        public static final int announce_empty_create = 2131953535;
        public static final int announce_empty_tip_edit = 2131953534;
        public static final int announce_info_name = 2131953527;
        public static final int announce_info_time = 2131953528;
        public static final int announce_info_unread_count = 2131953529;
        public static final int announce_text = 2131953530;
        public static final int answer_hint_layout_stub = 2131953824;
        public static final int apb_add = 2131952673;
        public static final int apply_text_editor = 2131954696;
        public static final int arrow = 2131951932;
        public static final int arrow_group_nick = 2131954676;
        public static final int arrow_group_upgrade = 2131954661;
        public static final int async = 2131951962;
        /**
         * Short names such as atv_alert, av_arrow and avaiv_right_person_icon stand as given. The
         * number is all that identifies the view, and the prefix carries no value the code reads.
         */
        public static final int atv_alert = 2131952677;
        public static final int auto = 2131951863;
        public static final int auto_trans_setting_toggle = 2131952883;
        public static final int av_arrow = 2131952681;
        public static final int avaiv_right_person_icon = 2131956403;
        public static final int avatar = 2131952703;
        public static final int avatar_icon = 2131955101;
        public static final int avatar_image = 2131951919;
        public static final int avatar_preview = 2131954697;
        public static final int avatar_user_icon = 2131955558;
        public static final int back = 2131955050;
        public static final int back_btn = 2131953494;
        public static final int back_button_tv = 2131955920;
        public static final int back_layout = 2131951675;
        public static final int background = 2131953174;
        public static final int banner = 2131954708;
        public static final int banner_icon = 2131955457;
        public static final int banner_title = 2131955458;
        public static final int barrier = 2131951820;
        public static final int baseline = 2131951959;
        public static final int beginning = 2131951936;
        public static final int bg_view = 2131956131;
        public static final int bill_banner_root = 2131954749;
        public static final int bill_detail = 2131954753;
        public static final int bill_detail_name_des = 2131954756;
        public static final int bill_detail_name_des_pre = 2131954755;
        public static final int bill_detail_name_des_suf = 2131954757;
        public static final int bill_detail_summary = 2131954754;
        public static final int bill_detail_title = 2131954759;
        public static final int bill_detail_total_remain = 2131954758;
        public static final int bill_pay_now = 2131954760;
        public static final int bill_sender = 2131954750;
        public static final int bill_sender_avatar = 2131954751;
        public static final int bill_sender_tips = 2131954752;
        public static final int bind_phone;
        public static final int bl_hide_conv_guide_layout = 2131955780;
        public static final int black_layout = 2131953512;
        public static final int blocking = 2131951963;
        public static final int blue = 2131951944;
        public static final int blue_linear = 2131951920;
        public static final int blue_main = 2131951921;
        public static final int blue_support = 2131951922;
        public static final int body = 2131955510;
        public static final int bold = 2131951912;
        public static final int border = 2131956152;
        public static final int border_img = 2131956153;
        public static final int border_list = 2131956155;
        public static final int border_style_dash_dot = 2131955861;
        public static final int border_style_dash_dot_dot = 2131955859;
        public static final int border_style_dash_dot_dot_iv = 2131955860;
        public static final int border_style_dash_dot_iv = 2131955862;
        public static final int border_style_dashed = 2131955863;
        public static final int border_style_dashed_iv = 2131955864;
        public static final int border_style_dotted = 2131955857;
        public static final int border_style_dotted_iv = 2131955858;
        public static final int border_style_double = 2131955879;
        public static final int border_style_double_iv = 2131955880;
        public static final int border_style_hair = 2131955855;
        public static final int border_style_hair_iv = 2131955856;
        public static final int border_style_medium = 2131955875;
        public static final int border_style_medium_dash_dot = 2131955871;
        public static final int border_style_medium_dash_dot_dot = 2131955867;
        public static final int border_style_medium_dash_dot_dot_iv = 2131955868;
        public static final int border_style_medium_dash_dot_iv = 2131955872;
        public static final int border_style_medium_dashed = 2131955873;
        public static final int border_style_medium_dashed_iv = 2131955874;
        public static final int border_style_medium_iv = 2131955876;
        public static final int border_style_slanted_dash_dot = 2131955869;
        public static final int border_style_slanted_dash_dot_iv = 2131955870;
        public static final int border_style_sub_panel_ll = 2131955854;
        public static final int border_style_thick = 2131955877;
        public static final int border_style_thick_iv = 2131955878;
        public static final int border_style_thin = 2131955865;
        public static final int border_style_thin_iv = 2131955866;
        public static final int bottom = 2131951793;
        public static final int bottom_avatar = 2131954703;
        public static final int bottom_avatar_select = 2131954704;
        public static final int bottom_bar = 2131956062;
        public static final int bottom_bar_container = 2131956070;
        public static final int bottom_container = 2131952978;
        public static final int bottom_cut = 2131956019;
        public static final int bottom_divider = 2131952657;
        public static final int bottom_edit = 2131956018;
        public static final int bottom_filter = 2131956016;
        public static final int bottom_goods = 2131956020;
        public static final int bottom_image = 2131956029;
        public static final int bottom_left_tip = 2131954403;
        public static final int bottom_line = 2131952893;
        public static final int bottom_right_tip = 2131954404;
        public static final int bottom_sticker = 2131956017;
        public static final int bottom_tag = 2131956021;
        public static final int bottom_title = 2131956159;
        public static final int bottom_to_top = 2131951971;
        public static final int bt_clear = 2131952678;
        public static final int btnClose = 2131956223;
        public static final int btn_action = 2131956299;
        public static final int btn_add_robot_next = 2131952869;
        public static final int btn_add_session = 2131954486;
        public static final int btn_add_to_group = 2131953186;
        public static final int btn_apply = 2131952965;
        public static final int btn_attention = 2131954921;
        public static final int btn_back = 2131952902;
        /**
         * btn_cancel (2131952087) and btn_ok (2131952833) are separate values from cancel and the
         * other cancel ids. Each name is its own id.
         */
        public static final int btn_cancel = 2131952087;
        public static final int btn_card_action_01 = 2131953851;
        public static final int btn_card_action_02 = 2131953853;
        public static final int btn_check = 2131952713;
        public static final int btn_close_card = 2131953846;
        public static final int btn_complete = 2131956154;
        public static final int btn_confirm = 2131955340;
        public static final int btn_continue = 2131953118;
        public static final int btn_continue_scan = 2131954529;
        public static final int btn_create = 2131953011;
        public static final int btn_create_burn_chat = 2131954512;
        public static final int btn_decrypt_message = 2131953116;
        public static final int btn_delete_last_clip = 2131956323;
        public static final int btn_divider = 2131954035;
        public static final int btn_done = 2131954521;
        public static final int btn_download_emotion = 2131954982;
        public static final int btn_edit = 2131954526;
        public static final int btn_edit_apply = 2131955434;
        public static final int btn_edit_cancel = 2131955432;
        public static final int btn_edit_font_default = 2131956420;
        public static final int btn_edit_font_monospace = 2131956421;
        public static final int btn_empty_action = 2131956543;
        public static final int btn_exit = 2131955488;
        public static final int btn_face = 2131955248;
        public static final int btn_fast = 2131956216;
        public static final int btn_fastest = 2131956217;
        public static final int btn_finish_select = 2131955286;
        public static final int btn_horizontal_headerline = 2131953893;
        public static final int btn_join_group = 2131955206;
        public static final int btn_layout = 2131953509;
        public static final int btn_left = 2131954034;
        public static final int btn_left_text = 2131953467;
        public static final int btn_load_message = 2131953114;
        public static final int btn_login;
        public static final int btn_next = 2131955489;
        public static final int btn_next_step;
        public static final int btn_normal = 2131956215;
        public static final int btn_ok = 2131952833;
        public static final int btn_play_pause = 2131956570;
        public static final int btn_preview_back = 2131955430;
        public static final int btn_preview_done = 2131955429;
        public static final int btn_receive_msg_able = 2131953121;
        public static final int btn_receive_msg_unable = 2131953120;
        public static final int btn_recommend_feedback = 2131954469;
        public static final int btn_record = 2131956207;
        public static final int btn_record_animated = 2131951676;
        public static final int btn_record_bg = 2131951677;
        public static final int btn_remove_admin = 2131955226;
        public static final int btn_remove_emotion = 2131954983;
        public static final int btn_remove_item = 2131955916;
        public static final int btn_right = 2131954036;
        public static final int btn_right_text = 2131953468;
        public static final int btn_robot_webhook_copy = 2131955336;
        public static final int btn_save = 2131952115;
        public static final int btn_save_space = 2131954530;
        public static final int btn_selected = 2131954550;
        public static final int btn_selected_clickable_area = 2131954551;
        public static final int btn_send = 2131953134;
        public static final int btn_send_origin = 2131954549;
        public static final int btn_send_origin_clickable_area = 2131954547;
        public static final int btn_session_hide = 2131955831;
        public static final int btn_share_material_save = 2131955986;
        public static final int btn_share_publish = 2131955985;
        public static final int btn_shoot = 2131954535;
        public static final int btn_single_action = 2131954457;
        public static final int btn_slow = 2131956214;
        public static final int btn_slowest = 2131956213;
        public static final int btn_start_chat = 2131953547;
        public static final int btn_sure = 2131954604;
        public static final int btn_taopai_share_confirm_cover = 2131956000;
        public static final int btn_taopai_share_confirm_tags = 2131956012;
        public static final int btn_taopai_share_result_confirm_share_result = 2131955997;
        public static final int btn_to_see_space = 2131954533;
        public static final int btn_toggle_flash = 2131951678;
        public static final int btn_translate_setting = 2131955400;
        public static final int btn_translate_setting_from = 2131955401;
        public static final int btn_translate_setting_to = 2131955402;
        public static final int btn_verify_code;
        public static final int btn_voice_record = 2131955250;
        public static final int btn_voice_switcher = 2131955246;
        public static final int btngroup_taopai_goods_list_bottom_btn = 2131956231;
        public static final int bubble_btn = 2131951679;
        public static final int bubble_btns_layout = 2131953808;
        public static final int bubble_btns_recycler_view = 2131953809;
        public static final int burn_chat_header_text = 2131953594;
        public static final int burn_chat_list_empty_info_btn = 2131954513;
        public static final int button = 2131951933;
        /**
         * The numeric suffix in these names does not follow value order: button3 (2131954693) is
         * lower than button2 (2131954694). Code should pick the field by name and must not assume
         * that a higher suffix means a higher id.
         */
        public static final int button1 = 2131954692;
        public static final int button2 = 2131954694;
        public static final int button3 = 2131954693;
        public static final int buttonPanel = 2131952777;
        public static final int button_check = 2131955479;
        public static final int button_layout = 2131955083;
        public static final int button_text = 2131955454;
        public static final int bv_piker_file_num = 2131956146;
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
        /**
         * cancel (2131952831), cancel_action (2131955541) and cancel_button (2131953485) are three
         * unrelated values. Matching on any one of them does not cover the others.
         */
        public static final int cancel = 2131952831;
        public static final int cancel_action = 2131955541;
        public static final int cancel_activate_tips_txt = 2131955494;
        public static final int cancel_btn_txt = 2131955516;
        public static final int cancel_button = 2131953485;
        public static final int cancel_tip = 2131954611;
        public static final int cancel_tip_bg = 2131954610;
        public static final int card_authed_badge = 2131954929;
        public static final int card_view_container = 2131953949;
        public static final int category_button = 2131956057;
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
        /**
         * cell_title (2131953612) and cell_left_title (2131953619) are distinct ids, and so are
         * cell_subTitle and cell_left_subTitle. A view found under one of them is not found under
         * the other.
         */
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
        public static final int chat_float_dialog_title = 2131953650;
        public static final int chat_float_dialog_stub = 2131955315;
        public static final int chat_grp_ad_banner_stub = 2131955312;
        public static final int chat_lucktime_banner = 2131955317;
        public static final int chat_task_tip = 2131954861;
        public static final int chatting_at_all_2_announcemen_divide_line = 2131953718;
    }

}
