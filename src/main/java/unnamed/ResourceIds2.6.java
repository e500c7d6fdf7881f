package unnamed;

/**
 * Holds only a static nested class of constants, so nothing here is meant to be instantiated. The
 * class is final and cannot be subclassed.
 */
public final class ResourceIds2 {

    /**
     * Every member is a static final int set from a literal, so Java inlines each value into any
     * class that reads it. Changing a number here has no effect on already-compiled callers until
     * they are recompiled too. Members are declared in character-code order of their names, not in
     * value order. Digits sort before uppercase, uppercase before '_', and '_' before lowercase,
     * so icon_2Dbarcode_pc, icon_Aa_fill and icon_a_fill fall in that sequence. New names should
     * keep that order, and existing values should not be shifted to make room. All values in this
     * class are distinct. Two equal values used as case labels in one switch would fail to
     * compile.
     */
    public static final class StringIds {
        /**
         * The first run goes up by one per line, from 2131429217 here to 2131429246 at
         * dt_user_report_user, which makes 30 entries.
         */
        public static final int dt_streamline_mode_pull_down_popup_btn1 = 2131429217;
        public static final int dt_streamline_mode_pull_down_popup_content = 2131429218;
        public static final int dt_streamline_mode_pull_down_popup_title = 2131429219;
        public static final int dt_system_alert_permission_apply = 2131429220;
        public static final int dt_system_alert_permission_ignore = 2131429221;
        public static final int dt_system_alert_permission_none_tip = 2131429222;
        public static final int dt_task_confirm_urge = 2131429223;
        public static final int dt_task_create_quicktime_six_title = 2131429224;
        public static final int dt_the_member_not_in_group = 2131429225;
        public static final int dt_third_safety_desc = 2131429226;
        public static final int dt_third_safety_desc_no_org = 2131429227;
        public static final int dt_title_must_not_empty = 2131429228;
        public static final int dt_title_select_to_at = 2131429229;
        public static final int dt_topic_emotiion_search_empty = 2131429230;
        public static final int dt_topic_emotion_like = 2131429231;
        public static final int dt_topic_emotion_nick_AT = 2131429232;
        public static final int dt_topic_emotion_recent_empty_tips = 2131429233;
        public static final int dt_topic_emotion_rectect_used = 2131429234;
        public static final int dt_topic_emotion_search_failed = 2131429235;
        public static final int dt_topic_emotion_search_loading = 2131429236;
        public static final int dt_topic_emotion_search_tips = 2131429237;
        public static final int dt_topic_emotion_source_tips = 2131429238;
        public static final int dt_translation_same_language_tip = 2131429239;
        public static final int dt_ui_datepikcer_after_one_hour = 2131429240;
        public static final int dt_ui_datepikcer_after_three_hour = 2131429241;
        public static final int dt_ui_datepikcer_after_two_hour = 2131429242;
        public static final int dt_update_msg_remind_success = 2131429243;
        public static final int dt_upgrade_dingtalk_app = 2131429244;
        public static final int dt_upgrade_to_service_group_from_normal = 2131429245;
        public static final int dt_user_report_user = 2131429246;
        /**
         * These four values, 2131429964 to 2131429967, lie far above their neighbours. The name
         * order puts them here, but their values sit outside the surrounding run.
         */
        public static final int dt_video_record_record_at_least = 2131429964;
        public static final int dt_video_record_record_delete = 2131429965;
        public static final int dt_video_record_record_hold = 2131429966;
        public static final int dt_video_record_record_send = 2131429967;
        /**
         * The run picks up again at 2131429247, one above dt_user_report_user's 2131429246, so the
         * four entries above do not break its numbering.
         */
        public static final int dt_view_detail = 2131429247;
        public static final int dt_view_total_message = 2131429248;
        public static final int dt_work_agent_empty_tips_AT = 2131429249;
        public static final int dt_work_agent_empty_tips_for_ov_conv = 2131429250;
        public static final int dt_work_circle_entry = 2131429251;
        public static final int dt_work_connection_circle_entry = 2131429252;
        public static final int dt_work_message_go_service = 2131429253;
        public static final int dt_work_oa_message_filter_option_prefix = 2131429254;
        public static final int dt_work_oa_message_filter_title = 2131429255;
        public static final int dt_work_oa_tab_other_app = 2131429256;
        /**
         * Names that no longer begin with dt_ continue the same numeric run. The prefix does not
         * choose the range.
         */
        public static final int edt_conversation_title = 2131429257;
        public static final int empty_conversation_content = 2131429258;
        public static final int empty_conversation_desc = 2131429259;
        public static final int empty_search_content = 2131429260;
        public static final int encrypt_conv = 2131429261;
        /**
         * This value is in the 21314341xx range while its neighbours are in the 21314292xx range.
         * The two ranges are interleaved purely by name order.
         */
        public static final int ensure = 2131434160;
        public static final int enter_safe_chat_model_2 = 2131429262;
        public static final int enter_the_name_of_group = 2131429263;
        public static final int enterprise_conv_create_msg = 2131429264;
        public static final int enterprise_conv_create_title = 2131429265;
        public static final int exit_app = 2131429266;
        public static final int experience = 2131429267;
        public static final int extract_img_txt = 2131429268;
        /**
         * This pair takes consecutive values, 2131434164 and 2131434165, from the higher range.
         */
        public static final int fab_transformation_scrim_behavior = 2131434164;
        public static final int fab_transformation_sheet_behavior = 2131434165;
        public static final int file_count = 2131429269;
        /**
         * The daily and online hosts form an adjacent pair in which daily is one lower: 2131434167
         * and 2131434168. The upload pair at 2131434175/2131434176 and the gateway pair at
         * 2131434198/2131434199 follow the same pattern.
         */
        public static final int file_download_host_daily = 2131434167;
        public static final int file_download_host_online = 2131434168;
        public static final int file_upload_error_not_found = 2131429270;
        public static final int file_upload_error_too_large = 2131429271;
        public static final int file_upload_error_type = 2131429272;
        public static final int file_upload_host_daily = 2131434175;
        public static final int file_upload_host_online = 2131434176;
        /**
         * The lower-range run continues here at 2131429278 and then climbs one per line.
         */
        public static final int fileshelper_assistant_description = 2131429278;
        public static final int fileshelper_assistant_settings = 2131429279;
        public static final int fileshelper_logo_assistant = 2131429280;
        public static final int force_update = 2131429281;
        public static final int friday_shorthand = 2131429282;
        public static final int gateway_host_daily = 2131434198;
        public static final int gateway_host_online = 2131434199;
        public static final int group_extension_apps = 2131429283;
        public static final int group_qrcode = 2131429284;
        public static final int group_qrcode_verify_failed = 2131429285;
        /**
         * Its value, 2131429290, is higher than the four guide_ entries declared after it
         * (2131429286 to 2131429289), because "encrypt" sorts before "enterprise".
         * guide_text_i_know_that then continues at 2131429291, so the values around this entry are
         * a permutation, not a gap.
         */
        public static final int guide_encrypt_chat_conv_tips = 2131429290;
        public static final int guide_enterprise_conv_tips = 2131429286;
        public static final int guide_enterprise_dept_tips = 2131429287;
        public static final int guide_more = 2131429288;
        public static final int guide_setting = 2131429289;
        public static final int guide_text_i_know_that = 2131429291;
        /**
         * This and the next few entries come from the higher range with irregular steps:
         * 2131434217, 2131434219, 2131434224.
         */
        public static final int hello_world = 2131434217;
        public static final int hide_bottom_view_on_scroll_behavior = 2131434219;
        public static final int hold_update = 2131429292;
        public static final int home_menu_create_conv_tips = 2131434224;
        public static final int home_menu_create_conversation = 2131429293;
        public static final int home_menu_item_conference = 2131429294;
        /**
         * From here to the end of the class, one value per line in unbroken sequence: 2131434229
         * up to 2131434565, which is 337 entries. A value can be worked out from its position.
         * icon_add is 48 lines below this one, so it is 2131434229 + 48 = 2131434277. Putting a
         * name in the middle of this block without renumbering would break that link. Renumbering
         * would change every value after it and, because of inlining, would need a rebuild of
         * every caller. "icn" sorts before "icon" because 'n' comes before 'o'.
         */
        public static final int icn_flash = 2131434229;
        /**
         * Entries with uppercase letters right after the prefix, from here through
         * icon_Y_work_fill, come before all-lowercase names such as icon_a_fill. This follows from
         * character-code order.
         */
        public static final int icon_2Dbarcode_pc = 2131434230;
        public static final int icon_Aa_fill = 2131434231;
        public static final int icon_C1_device = 2131434232;
        public static final int icon_C1_networking = 2131434233;
        public static final int icon_C1_networksuc = 2131434234;
        public static final int icon_C1_suc = 2131434235;
        public static final int icon_C1_unlink = 2131434236;
        public static final int icon_C1_wifi = 2131434237;
        public static final int icon_Eapp = 2131434238;
        public static final int icon_Eapp_line = 2131434239;
        public static final int icon_GPS = 2131434240;
        public static final int icon_HRM = 2131434241;
        public static final int icon_Hscreen_fill = 2131434242;
        public static final int icon_Mac = 2131434243;
        public static final int icon_PC = 2131434244;
        public static final int icon_Photo_Camera_Bu = 2131434245;
        public static final int icon_QRcode = 2131434246;
        public static final int icon_SIMCard = 2131434247;
        public static final int icon_VIP = 2131434248;
        public static final int icon_VIP_five = 2131434249;
        public static final int icon_VIP_four = 2131434250;
        public static final int icon_VIP_one = 2131434251;
        public static final int icon_VIP_six = 2131434252;
        public static final int icon_VIP_three = 2131434253;
        public static final int icon_VIP_two = 2131434254;
        public static final int icon_Y_eye = 2131434255;
        public static final int icon_Y_eye_fill = 2131434256;
        public static final int icon_Y_focus = 2131434257;
        public static final int icon_Y_message = 2131434258;
        public static final int icon_Y_message_fill = 2131434259;
        public static final int icon_Y_my = 2131434260;
        public static final int icon_Y_news = 2131434261;
        public static final int icon_Y_news_fill = 2131434262;
        public static final int icon_Y_study = 2131434263;
        public static final int icon_Y_study_fill = 2131434264;
        public static final int icon_Y_subordinate = 2131434265;
        public static final int icon_Y_superior = 2131434266;
        public static final int icon_Y_video = 2131434267;
        public static final int icon_Y_video_fill = 2131434268;
        public static final int icon_Y_work = 2131434269;
        public static final int icon_Y_work_fill = 2131434270;
        public static final int icon_a_fill = 2131434271;
        public static final int icon_accept = 2131434272;
        public static final int icon_access = 2131434273;
        public static final int icon_act_close = 2131434274;
        public static final int icon_act_open = 2131434275;
        public static final int icon_activity_fill = 2131434276;
        public static final int icon_add = 2131434277;
        public static final int icon_add_big = 2131434278;
        public static final int icon_add_piazza = 2131434279;
        public static final int icon_addapp = 2131434280;
        public static final int icon_addcspace = 2131434281;
        public static final int icon_addnew_fill = 2131434282;
        public static final int icon_addpeople = 2131434283;
        public static final int icon_addperson = 2131434284;
        public static final int icon_addperson_fill = 2131434285;
        public static final int icon_addpost = 2131434286;
        public static final int icon_addressbook = 2131434287;
        public static final int icon_addressbook_fill = 2131434288;
        public static final int icon_addressbook_head_fill = 2131434289;
        public static final int icon_addresslist = 2131434290;
        public static final int icon_addresslist_fill = 2131434291;
        public static final int icon_administrator_line = 2131434292;
        public static final int icon_affiliations = 2131434293;
        public static final int icon_affiliations_line = 2131434294;
        public static final int icon_airplay = 2131434295;
        public static final int icon_alarmclock = 2131434296;
        public static final int icon_alarmclock_fill = 2131434297;
        public static final int icon_alifile = 2131434298;
        public static final int icon_alipay = 2131434299;
        public static final int icon_alipay_line = 2131434300;
        public static final int icon_alisheet = 2131434301;
        public static final int icon_allapp = 2131434302;
        public static final int icon_allapp_fill = 2131434303;
        public static final int icon_allmute_line = 2131434304;
        public static final int icon_allpicture = 2131434305;
        public static final int icon_annex = 2131434306;
        public static final int icon_anticlockwise = 2131434307;
        public static final int icon_app = 2131434308;
        public static final int icon_app_fill = 2131434309;
        public static final int icon_appcenter_add = 2131434310;
        public static final int icon_appcenter_add_two = 2131434311;
        public static final int icon_appcenter_setting = 2131434312;
        public static final int icon_appcenter_setting_two = 2131434313;
        public static final int icon_apply = 2131434314;
        public static final int icon_apply_fill = 2131434315;
        public static final int icon_approval_fill = 2131434316;
        public static final int icon_arrow_flat_down = 2131434317;
        public static final int icon_arrow_flat_up = 2131434318;
        public static final int icon_arrow_more = 2131434319;
        public static final int icon_arrow_up = 2131434320;
        public static final int icon_arrowhead = 2131434321;
        public static final int icon_asterisk = 2131434322;
        public static final int icon_asterisk_L = 2131434323;
        public static final int icon_at = 2131434324;
        public static final int icon_at_fill = 2131434325;
        public static final int icon_at_shortway_fill = 2131434326;
        public static final int icon_atention_fill = 2131434327;
        public static final int icon_attachment = 2131434328;
        public static final int icon_attestation = 2131434329;
        public static final int icon_attestation_two = 2131434330;
        public static final int icon_backarrow = 2131434331;
        public static final int icon_backarrow_right = 2131434332;
        public static final int icon_barcode_fill = 2131434333;
        public static final int icon_barrage_off = 2131434334;
        public static final int icon_barrage_on = 2131434335;
        public static final int icon_beacon = 2131434336;
        public static final int icon_beauty = 2131434337;
        public static final int icon_beauty_line = 2131434338;
        public static final int icon_bilibili = 2131434339;
        public static final int icon_bill = 2131434340;
        public static final int icon_bill_fill = 2131434341;
        public static final int icon_bizcall = 2131434342;
        public static final int icon_bizcall_fill = 2131434343;
        public static final int icon_bizcall_phone = 2131434344;
        public static final int icon_bizsdirectory = 2131434345;
        public static final int icon_blacklistI_fill = 2131434346;
        public static final int icon_bluetooth = 2131434347;
        public static final int icon_bluetooth_fail = 2131434348;
        public static final int icon_bluetooth_line = 2131434349;
        public static final int icon_bluetooth_succe = 2131434350;
        public static final int icon_board_fill = 2131434351;
        public static final int icon_bold = 2131434352;
        public static final int icon_boss = 2131434353;
        public static final int icon_boss_fill = 2131434354;
        public static final int icon_branch = 2131434355;
        public static final int icon_briefcase = 2131434356;
        public static final int icon_btn = 2131434357;
        public static final int icon_bubble = 2131434358;
        public static final int icon_bubble_smile = 2131434359;
        public static final int icon_bubble_smile_fi = 2131434360;
        public static final int icon_businesscard = 2131434361;
        public static final int icon_c_comment = 2131434362;
        public static final int icon_c_error = 2131434363;
        public static final int icon_c_like = 2131434364;
        public static final int icon_c_like_fill = 2131434365;
        public static final int icon_cal_afternoon = 2131434366;
        public static final int icon_cal_afternoon_arr = 2131434367;
        public static final int icon_cal_next = 2131434368;
        public static final int icon_cal_none = 2131434369;
        public static final int icon_cal_others = 2131434370;
        public static final int icon_cal_sun = 2131434371;
        public static final int icon_calendar = 2131434372;
        /**
         * The double underscore sorts before icon_calendar_afternoon because '_' has a lower code
         * than 'a'. That is why these four entries open the calendar group.
         */
        public static final int icon_calendar__eighteen = 2131434373;
        public static final int icon_calendar__eleven = 2131434374;
        public static final int icon_calendar__fifteen = 2131434375;
        public static final int icon_calendar__fourteen = 2131434376;
        public static final int icon_calendar__twenty = 2131434377;
        public static final int icon_calendar_afternoon = 2131434378;
        public static final int icon_calendar_close = 2131434379;
        public static final int icon_calendar_eight = 2131434380;
        public static final int icon_calendar_fill = 2131434381;
        public static final int icon_calendar_five = 2131434382;
        public static final int icon_calendar_four = 2131434383;
        /**
         * The name is used exactly as declared. A reference has to match its spelling character
         * for character or it will not compile.
         */
        public static final int icon_calendar_icon_calendar_thrity_one = 2131434384;
        public static final int icon_calendar_morningsvg = 2131434385;
        public static final int icon_calendar_next = 2131434386;
        public static final int icon_calendar_nine = 2131434387;
        public static final int icon_calendar_nineteen = 2131434388;
        public static final int icon_calendar_one = 2131434389;
        public static final int icon_calendar_others = 2131434390;
        public static final int icon_calendar_seven = 2131434391;
        public static final int icon_calendar_seventeen = 2131434392;
        public static final int icon_calendar_six = 2131434393;
        public static final int icon_calendar_sixteen = 2131434394;
        public static final int icon_calendar_sun = 2131434395;
        public static final int icon_calendar_ten = 2131434396;
        public static final int icon_calendar_thirteen = 2131434397;
        public static final int icon_calendar_three = 2131434398;
        public static final int icon_calendar_thrity = 2131434399;
        public static final int icon_calendar_twelve = 2131434400;
        public static final int icon_calendar_twenty_eight = 2131434401;
        public static final int icon_calendar_twenty_five = 2131434402;
        public static final int icon_calendar_twenty_four = 2131434403;
        public static final int icon_calendar_twenty_nine = 2131434404;
        public static final int icon_calendar_twenty_one = 2131434405;
        public static final int icon_calendar_twenty_seven = 2131434406;
        public static final int icon_calendar_twenty_six = 2131434407;
        public static final int icon_calendar_twenty_three = 2131434408;
        public static final int icon_calendar_twenty_two = 2131434409;
        public static final int icon_calendar_two = 2131434410;
        public static final int icon_callrecord = 2131434411;
        public static final int icon_camera = 2131434412;
        public static final int icon_camera_fill = 2131434413;
        public static final int icon_cancel = 2131434414;
        public static final int icon_care_fill = 2131434415;
        public static final int icon_cc_fill = 2131434416;
        public static final int icon_cellectfile = 2131434417;
        public static final int icon_certificate_fill = 2131434418;
        public static final int icon_certification = 2131434419;
        public static final int icon_certification_f = 2131434420;
        public static final int icon_change_emoji = 2131434421;
        public static final int icon_chat_switch_to_keyboard = 2131434422;
        public static final int icon_chat_switch_to_menu = 2131434423;
        public static final int icon_check = 2131434424;
        public static final int icon_checkbox = 2131434425;
        public static final int icon_checkbox_fill = 2131434426;
        public static final int icon_checkbox_select = 2131434427;
        public static final int icon_checkbox_square = 2131434428;
        public static final int icon_checkbox_square_done = 2131434429;
        public static final int icon_circle = 2131434430;
        public static final int icon_circle_line = 2131434431;
        public static final int icon_class = 2131434432;
        public static final int icon_clock = 2131434433;
        public static final int icon_clock_fill = 2131434434;
        public static final int icon_clock_fill_two = 2131434435;
        public static final int icon_clockcard = 2131434436;
        public static final int icon_clockin = 2131434437;
        public static final int icon_clockin_fail = 2131434438;
        public static final int icon_clockin_line = 2131434439;
        public static final int icon_clockin_succeed = 2131434440;
        public static final int icon_clockwise = 2131434441;
        public static final int icon_close = 2131434442;
        public static final int icon_closecamera_hov = 2131434443;
        public static final int icon_closeeye = 2131434444;
        public static final int icon_cloud_history = 2131434445;
        public static final int icon_cloud_history_fill = 2131434446;
        public static final int icon_cloudup = 2131434447;
        public static final int icon_cloudup_fill = 2131434448;
        public static final int icon_cmail = 2131434449;
        public static final int icon_coinpurse = 2131434450;
        public static final int icon_coinpurse_line = 2131434451;
        public static final int icon_collect = 2131434452;
        public static final int icon_collect_fill = 2131434453;
        public static final int icon_collectfile_fill = 2131434454;
        public static final int icon_combine = 2131434455;
        public static final int icon_come_go_fill = 2131434456;
        public static final int icon_comment_fill = 2131434457;
        public static final int icon_comment_line = 2131434458;
        public static final int icon_comments = 2131434459;
        public static final int icon_community = 2131434460;
        public static final int icon_community_line = 2131434461;
        public static final int icon_company_page = 2131434462;
        public static final int icon_compile = 2131434463;
        public static final int icon_compile_thick = 2131434464;
        public static final int icon_computer_fill = 2131434465;
        public static final int icon_conf_call_fill = 2131434466;
        public static final int icon_conf_video_fill = 2131434467;
        public static final int icon_conference = 2131434468;
        public static final int icon_conference_fill = 2131434469;
        public static final int icon_confm_line = 2131434470;
        public static final int icon_connect_bluetoo = 2131434471;
        public static final int icon_connection = 2131434472;
        public static final int icon_connection_shut = 2131434473;
        public static final int icon_consignee = 2131434474;
        public static final int icon_consult = 2131434475;
        public static final int icon_contact = 2131434476;
        public static final int icon_contact_fill = 2131434477;
        public static final int icon_content_fill = 2131434478;
        public static final int icon_continue_fill = 2131434479;
        public static final int icon_control = 2131434480;
        public static final int icon_cooperation = 2131434481;
        public static final int icon_cooperation_line = 2131434482;
        public static final int icon_copy = 2131434483;
        public static final int icon_copy_fill = 2131434484;
        public static final int icon_copylink_fill = 2131434485;
        public static final int icon_copylink_samll = 2131434486;
        public static final int icon_coupon_fill = 2131434487;
        public static final int icon_credit_fill = 2131434488;
        public static final int icon_cspace = 2131434489;
        public static final int icon_cspace_fill = 2131434490;
        public static final int icon_cspace_notrends = 2131434491;
        public static final int icon_cspace_nouse = 2131434492;
        public static final int icon_dail = 2131434493;
        public static final int icon_dail_fill = 2131434494;
        public static final int icon_dail_up_fill = 2131434495;
        public static final int icon_daildelet = 2131434496;
        public static final int icon_daildown = 2131434497;
        public static final int icon_dashedadd = 2131434498;
        public static final int icon_data_fill = 2131434499;
        public static final int icon_deadline = 2131434500;
        public static final int icon_decline_fill = 2131434501;
        public static final int icon_delete = 2131434502;
        public static final int icon_delete_fill = 2131434503;
        public static final int icon_delete_press = 2131434504;
        public static final int icon_deletet = 2131434505;
        public static final int icon_details = 2131434506;
        public static final int icon_details_fill = 2131434507;
        public static final int icon_develop_tool = 2131434508;
        public static final int icon_diagonal_lines = 2131434509;
        public static final int icon_dialrecord = 2131434510;
        public static final int icon_ding = 2131434511;
        public static final int icon_ding_ding_fill = 2131434512;
        public static final int icon_ding_fill = 2131434513;
        public static final int icon_ding_meeting = 2131434514;
        public static final int icon_ding_meeting_fi = 2131434515;
        public static final int icon_ding_task = 2131434516;
        public static final int icon_ding_task_fill = 2131434517;
        public static final int icon_dingattestation = 2131434518;
        public static final int icon_dingdelete = 2131434519;
        public static final int icon_dingplay_fill = 2131434520;
        public static final int icon_dingstop_fill = 2131434521;
        public static final int icon_dingtab = 2131434522;
        public static final int icon_dingtalk = 2131434523;
        public static final int icon_dingtalk_addres = 2131434524;
        public static final int icon_dingtalk_line = 2131434525;
        public static final int icon_dingtype_fill = 2131434526;
        public static final int icon_dingvoices_fill = 2131434527;
        public static final int icon_discern_fill = 2131434528;
        public static final int icon_discern_round_fill = 2131434529;
        public static final int icon_discovery = 2131434530;
        public static final int icon_discovery_fill = 2131434531;
        public static final int icon_dispose = 2131434532;
        public static final int icon_dmail = 2131434533;
        public static final int icon_dmail_fill = 2131434534;
        public static final int icon_doc = 2131434535;
        public static final int icon_doc_fill = 2131434536;
        public static final int icon_document_fill = 2131434537;
        public static final int icon_doneline = 2131434538;
        public static final int icon_double_triangle = 2131434539;
        public static final int icon_doublearrow = 2131434540;
        public static final int icon_down = 2131434541;
        public static final int icon_download = 2131434542;
        public static final int icon_draftpackup_line = 2131434543;
        public static final int icon_drawer = 2131434544;
        public static final int icon_dynamic = 2131434545;
        public static final int icon_eapp_close = 2131434546;
        public static final int icon_eapp_more = 2131434547;
        public static final int icon_ear_line = 2131434548;
        public static final int icon_edit = 2131434549;
        public static final int icon_efficiency_line = 2131434550;
        public static final int icon_eight = 2131434551;
        /**
         * The uppercase 'R' does not move this name, because the order is already settled at
         * "emoj" against "empt", and 'j' comes before 'p'.
         */
        public static final int icon_emojiReport_line = 2131434552;
        public static final int icon_empty_call = 2131434553;
        public static final int icon_empty_ding = 2131434554;
        public static final int icon_empty_dinghold = 2131434555;
        public static final int icon_empty_onebox = 2131434556;
        public static final int icon_empty_person_one = 2131434557;
        public static final int icon_empty_person_two = 2131434558;
        public static final int icon_eraser = 2131434559;
        public static final int icon_eskm = 2131434560;
        public static final int icon_essentials = 2131434561;
        public static final int icon_evaluate = 2131434562;
        public static final int icon_example_cn = 2131434563;
        public static final int icon_example_en = 2131434564;
        /**
         * This is the top of the contiguous icon run. All values in the class stay well below
         * Integer.MAX_VALUE, 2147483647, so there is no risk of overflow.
         */
        public static final int icon_example_fill = 2131434565;
    }
}
