package unnamed;

/**
 * ResourceIds2 only groups constant holders. Every value in it is a compile-time constant int, and
 * nothing is computed at run time.
 */
public final class ResourceIds2 {

    /**
     * Each field is static final with a constant initializer, so javac copies the number into
     * every class that reads it. If a value here changes, callers keep the old number until they
     * are recompiled. The same rule makes these fields valid as case labels in a switch. Names are
     * ordered by character code, and apart from one entry the values climb by exactly one in that
     * order.
     */
    public final static class StringIds {
        /**
         * This is the start of the consecutive run. It ends at icon_sharespace = 2131435019, and
         * 2131435019 - 2131434566 = 453, so the run covers 454 values for 454 entries with no
         * gaps. A new entry needs a value no other field uses. Reusing a number makes two names
         * compare equal in any lookup or switch.
         */
        public final static int icon_excel_fill = 2131434566;
        public final static int icon_exchange = 2131434567;
        public final static int icon_exchange_fill = 2131434568;
        public final static int icon_exchangecard = 2131434569;
        public final static int icon_exclamation = 2131434570;
        public final static int icon_exclusive_fill = 2131434571;
        public final static int icon_expand_face = 2131434572;
        public final static int icon_expand_line = 2131434573;
        public final static int icon_expire = 2131434574;
        public final static int icon_explore = 2131434575;
        public final static int icon_exponent = 2131434576;
        public final static int icon_exportroster_fill = 2131434577;
        public final static int icon_eye = 2131434578;
        public final static int icon_eyes_line = 2131434579;
        public final static int icon_face = 2131434580;
        public final static int icon_face_fill = 2131434581;
        public final static int icon_facebook_fill = 2131434582;
        public final static int icon_facegroup = 2131434583;
        public final static int icon_facegroup_fill = 2131434584;
        public final static int icon_facestore = 2131434585;
        public final static int icon_fdisplay = 2131434586;
        public final static int icon_feed = 2131434587;
        public final static int icon_feeds = 2131434588;
        public final static int icon_female_fill = 2131434589;
        public final static int icon_file = 2131434590;
        public final static int icon_file_fill = 2131434591;
        public final static int icon_file_noprompt = 2131434592;
        public final static int icon_filelock = 2131434593;
        public final static int icon_filesafe = 2131434594;
        /**
         * Uppercase letters sort before lowercase ones ('L' is 76, 'a' is 97). That is why
         * icon_fill_Later (2131434595) comes just before icon_fill_at (2131434596). A new name
         * goes where this case-sensitive order puts it.
         */
        public final static int icon_fill_Later = 2131434595;
        public final static int icon_fill_at = 2131434596;
        public final static int icon_filter = 2131434597;
        public final static int icon_filter_fill = 2131434598;
        public final static int icon_findgroup_fill = 2131434599;
        public final static int icon_fire_fill = 2131434600;
        public final static int icon_five = 2131434601;
        public final static int icon_flash_auto = 2131434602;
        public final static int icon_flash_off = 2131434603;
        public final static int icon_flash_on = 2131434604;
        public final static int icon_flashlight_off = 2131434605;
        public final static int icon_flashlight_on = 2131434606;
        public final static int icon_flipcamera_fill = 2131434607;
        public final static int icon_focusoff = 2131434608;
        public final static int icon_focuson = 2131434609;
        public final static int icon_focusover = 2131434610;
        public final static int icon_folder_add = 2131434611;
        public final static int icon_foot = 2131434612;
        public final static int icon_foot_fill = 2131434613;
        public final static int icon_force_close = 2131434614;
        public final static int icon_forward_fill = 2131434615;
        public final static int icon_forward_left_fill = 2131434616;
        public final static int icon_found = 2131434617;
        public final static int icon_found_fill = 2131434618;
        public final static int icon_four = 2131434619;
        public final static int icon_framework = 2131434620;
        public final static int icon_friends = 2131434621;
        public final static int icon_fscreen = 2131434622;
        public final static int icon_full_screen = 2131434623;
        public final static int icon_fullscreen_line = 2131434624;
        public final static int icon_function = 2131434625;
        public final static int icon_gallery_line = 2131434626;
        public final static int icon_garbage = 2131434627;
        public final static int icon_gather_fill = 2131434628;
        public final static int icon_genius = 2131434629;
        public final static int icon_gif = 2131434630;
        public final static int icon_gift = 2131434631;
        public final static int icon_gift_fill = 2131434632;
        public final static int icon_gl_finger = 2131434633;
        public final static int icon_glass = 2131434634;
        public final static int icon_glass_fill = 2131434635;
        public final static int icon_gm = 2131434636;
        public final static int icon_gm_fill = 2131434637;
        public final static int icon_goodmorning = 2131434638;
        public final static int icon_goodnight = 2131434639;
        public final static int icon_gps_fill = 2131434640;
        public final static int icon_group = 2131434641;
        public final static int icon_group_fill = 2131434642;
        public final static int icon_group_live = 2131434643;
        public final static int icon_groupcollection_fill = 2131434644;
        public final static int icon_groupfriends_fill = 2131434645;
        public final static int icon_grouptask = 2131434646;
        public final static int icon_grouptask_fill = 2131434647;
        public final static int icon_h_loading = 2131434648;
        public final static int icon_hand = 2131434649;
        public final static int icon_hangup_line = 2131434650;
        public final static int icon_hardware = 2131434651;
        public final static int icon_hardware_fill = 2131434652;
        public final static int icon_hash = 2131434653;
        public final static int icon_help_fill = 2131434654;
        public final static int icon_historyfile = 2131434655;
        public final static int icon_holiday_fill = 2131434656;
        public final static int icon_home = 2131434657;
        public final static int icon_homepage = 2131434658;
        public final static int icon_homepage_fill = 2131434659;
        public final static int icon_horn = 2131434660;
        public final static int icon_hr_fill = 2131434661;
        public final static int icon_hrm_fill = 2131434662;
        /**
         * icon_iPad sorts before icon_id because 'P' (80) precedes 'd' (100). Case is kept exactly
         * as written, so a reference must spell it icon_iPad.
         */
        public final static int icon_iPad = 2131434663;
        public final static int icon_id = 2131434664;
        public final static int icon_im_camera = 2131434665;
        public final static int icon_im_face = 2131434666;
        public final static int icon_im_keyboard = 2131434667;
        public final static int icon_im_more = 2131434668;
        public final static int icon_im_voice = 2131434669;
        public final static int icon_importroster_fill = 2131434670;
        public final static int icon_imtop = 2131434671;
        public final static int icon_inbox = 2131434672;
        public final static int icon_inbox_fill = 2131434673;
        public final static int icon_index = 2131434674;
        public final static int icon_index_line = 2131434675;
        public final static int icon_inform = 2131434676;
        public final static int icon_inform_fill = 2131434677;
        public final static int icon_international_call = 2131434678;
        public final static int icon_intoapp = 2131434679;
        public final static int icon_invite = 2131434680;
        public final static int icon_invite_fill = 2131434681;
        public final static int icon_invitefriends_fill = 2131434682;
        public final static int icon_invoice = 2131434683;
        public final static int icon_joingroup = 2131434684;
        /**
         * icon_joingroup_flii is spelled as shown. It is a separate field from any name ending in
         * _fill and has its own value, 2131434685.
         */
        public final static int icon_joingroup_flii = 2131434685;
        public final static int icon_journal = 2131434686;
        public final static int icon_journal_fill = 2131434687;
        public final static int icon_journal_line = 2131434688;
        public final static int icon_keyboard = 2131434689;
        public final static int icon_keyboard_hide = 2131434690;
        public final static int icon_ku_fill = 2131434691;
        public final static int icon_lab = 2131434692;
        public final static int icon_later_shortway_line = 2131434693;
        public final static int icon_launch_page = 2131434694;
        /**
         * icon_launch_page_fil (2131434695) and icon_launch_page_fill (2131434696) are two
         * distinct fields with adjacent values. Using one in place of the other compiles but
         * yields a different number.
         */
        public final static int icon_launch_page_fil = 2131434695;
        public final static int icon_launch_page_fill = 2131434696;
        public final static int icon_layout = 2131434697;
        public final static int icon_leave_fill = 2131434698;
        public final static int icon_left = 2131434699;
        public final static int icon_lightning = 2131434700;
        public final static int icon_lightning_fill = 2131434701;
        public final static int icon_likegood = 2131434702;
        public final static int icon_likegood_fill = 2131434703;
        public final static int icon_line = 2131434704;
        public final static int icon_line_data = 2131434705;
        public final static int icon_line_live_cross = 2131434706;
        public final static int icon_link = 2131434707;
        public final static int icon_list = 2131434708;
        public final static int icon_list_smart_device = 2131434709;
        public final static int icon_little_taget = 2131434710;
        public final static int icon_live = 2131434711;
        public final static int icon_live_fill = 2131434712;
        public final static int icon_loca = 2131434713;
        public final static int icon_locatechat = 2131434714;
        public final static int icon_location = 2131434715;
        public final static int icon_location_fill = 2131434716;
        public final static int icon_locform_fill = 2131434717;
        public final static int icon_lock_fill = 2131434718;
        public final static int icon_login_eye = 2131434719;
        public final static int icon_login_face = 2131434720;
        public final static int icon_login_password_eye = 2131434721;
        public final static int icon_logo = 2131434722;
        public final static int icon_loose_change_fill = 2131434723;
        public final static int icon_m2 = 2131434724;
        public final static int icon_mail_read_fill = 2131434725;
        public final static int icon_mail_setting = 2131434726;
        public final static int icon_male_fill = 2131434727;
        public final static int icon_manage_fill = 2131434728;
        public final static int icon_mask_fill = 2131434729;
        public final static int icon_medal = 2131434730;
        public final static int icon_medal_fill = 2131434731;
        public final static int icon_medal_hidden = 2131434732;
        public final static int icon_medal_list = 2131434733;
        public final static int icon_medal_open = 2131434734;
        public final static int icon_meeting = 2131434735;
        public final static int icon_meeting_fill = 2131434736;
        public final static int icon_meeting_signin = 2131434737;
        /**
         * icon_meeting_signin_ keeps its trailing underscore and holds 2131434738. That is one
         * more than icon_meeting_signin at 2131434737, so the two names are not interchangeable.
         */
        public final static int icon_meeting_signin_ = 2131434738;
        public final static int icon_meetingroom = 2131434739;
        public final static int icon_meetinground = 2131434740;
        public final static int icon_member = 2131434741;
        public final static int icon_member_fill = 2131434742;
        public final static int icon_memo = 2131434743;
        public final static int icon_message = 2131434744;
        public final static int icon_message_fill = 2131434745;
        /**
         * The iOS9 entries sort ahead of icon_message_read and icon_message_unread because 'i'
         * precedes 'r' and 'u'. Their values follow that order, 2131434746 through 2131434749.
         */
        public final static int icon_message_iOS9_read = 2131434746;
        public final static int icon_message_iOS9_unread = 2131434747;
        public final static int icon_message_read = 2131434748;
        public final static int icon_message_unread = 2131434749;
        public final static int icon_microphone = 2131434750;
        public final static int icon_mine = 2131434751;
        public final static int icon_mine_fill = 2131434752;
        public final static int icon_miniapp = 2131434753;
        public final static int icon_miniapp_full = 2131434754;
        public final static int icon_minimize = 2131434755;
        public final static int icon_mobilephone = 2131434756;
        public final static int icon_mobilephone_fill = 2131434757;
        public final static int icon_module = 2131434758;
        public final static int icon_module_fill = 2131434759;
        public final static int icon_moments_fill = 2131434760;
        public final static int icon_more = 2131434761;
        public final static int icon_more_group_fill = 2131434762;
        public final static int icon_more_line = 2131434763;
        public final static int icon_more_two_fill = 2131434764;
        public final static int icon_morephoto = 2131434765;
        public final static int icon_mosaic = 2131434766;
        public final static int icon_move = 2131434767;
        public final static int icon_multiset = 2131434768;
        public final static int icon_music = 2131434769;
        public final static int icon_mustsee = 2131434770;
        public final static int icon_mute = 2131434771;
        public final static int icon_mute_all = 2131434772;
        public final static int icon_mute_fill = 2131434773;
        public final static int icon_mute_line = 2131434774;
        public final static int icon_mute_play = 2131434775;
        public final static int icon_muteoff_fill = 2131434776;
        public final static int icon_mutiwindow_back_line = 2131434777;
        public final static int icon_mutiwindow_home_line = 2131434778;
        public final static int icon_mutiwindow_line = 2131434779;
        public final static int icon_namecard = 2131434780;
        public final static int icon_namecard_fill = 2131434781;
        public final static int icon_new_people_add = 2131434782;
        public final static int icon_new_recruit = 2131434783;
        public final static int icon_new_recruit_fill = 2131434784;
        public final static int icon_newapplication_fill = 2131434785;
        public final static int icon_newding = 2131434786;
        public final static int icon_newfriend_fill = 2131434787;
        public final static int icon_newgroup = 2131434788;
        public final static int icon_newgroup_fill = 2131434789;
        public final static int icon_next_arrow = 2131434790;
        public final static int icon_nine = 2131434791;
        public final static int icon_no_people_fill = 2131434792;
        public final static int icon_nocertification_fill = 2131434793;
        public final static int icon_nomemo = 2131434794;
        public final static int icon_nonotice = 2131434795;
        public final static int icon_noprotect_fill = 2131434796;
        public final static int icon_normalphone_fill = 2131434797;
        public final static int icon_notice = 2131434798;
        public final static int icon_notice_feeds = 2131434799;
        public final static int icon_notice_fill = 2131434800;
        public final static int icon_notice_round_fill = 2131434801;
        public final static int icon_nowifi = 2131434802;
        public final static int icon_num_eight = 2131434803;
        public final static int icon_num_five = 2131434804;
        public final static int icon_num_four = 2131434805;
        public final static int icon_num_nine = 2131434806;
        public final static int icon_num_one = 2131434807;
        public final static int icon_num_seven = 2131434808;
        public final static int icon_num_six = 2131434809;
        public final static int icon_num_three = 2131434810;
        public final static int icon_num_two = 2131434811;
        public final static int icon_num_zero = 2131434812;
        public final static int icon_number_one = 2131434813;
        public final static int icon_number_three = 2131434814;
        public final static int icon_number_two = 2131434815;
        public final static int icon_official = 2131434816;
        public final static int icon_official_certif = 2131434817;
        public final static int icon_one = 2131434818;
        /**
         * The double underscore is part of both icon_onebox__arrow names. A single-underscore
         * spelling does not match either field.
         */
        public final static int icon_onebox__arrow_down = 2131434819;
        public final static int icon_onebox__arrow_up = 2131434820;
        public final static int icon_online_editing = 2131434821;
        public final static int icon_organize_fill = 2131434822;
        public final static int icon_orientation_fill = 2131434823;
        public final static int icon_original = 2131434824;
        public final static int icon_otherapp = 2131434825;
        public final static int icon_outline = 2131434826;
        public final static int icon_overtime_fill = 2131434827;
        public final static int icon_overturn = 2131434828;
        public final static int icon_packup_line = 2131434829;
        public final static int icon_packup_text = 2131434830;
        public final static int icon_paint = 2131434831;
        public final static int icon_password = 2131434832;
        public final static int icon_patriarch = 2131434833;
        public final static int icon_pause = 2131434834;
        public final static int icon_pause_fill = 2131434835;
        public final static int icon_payment = 2131434836;
        public final static int icon_pc_access = 2131434837;
        public final static int icon_pc_copy = 2131434838;
        public final static int icon_pc_download = 2131434839;
        public final static int icon_pc_folder_add = 2131434840;
        public final static int icon_pc_folder_uploa = 2131434841;
        public final static int icon_pc_invite = 2131434842;
        public final static int icon_pc_online_edit = 2131434843;
        public final static int icon_pc_rename = 2131434844;
        public final static int icon_pc_sharelink = 2131434845;
        public final static int icon_pc_sort = 2131434846;
        public final static int icon_pc_sync = 2131434847;
        public final static int icon_pc_synced = 2131434848;
        public final static int icon_pc_transpond = 2131434849;
        public final static int icon_pc_upload = 2131434850;
        public final static int icon_pen = 2131434851;
        public final static int icon_pen_edit = 2131434852;
        public final static int icon_people_fill = 2131434853;
        public final static int icon_person_ding = 2131434854;
        public final static int icon_person_message = 2131434855;
        public final static int icon_person_phone = 2131434856;
        public final static int icon_person_secret = 2131434857;
        public final static int icon_person_secret_three = 2131434858;
        public final static int icon_person_secret_two = 2131434859;
        public final static int icon_person_write = 2131434860;
        public final static int icon_personcard = 2131434861;
        public final static int icon_personcard_pc = 2131434862;
        public final static int icon_personclock = 2131434863;
        public final static int icon_personclock_fill = 2131434864;
        public final static int icon_personwarm = 2131434865;
        public final static int icon_personwarm_fill = 2131434866;
        public final static int icon_petal = 2131434867;
        public final static int icon_ph_unvideo_fill = 2131434868;
        public final static int icon_ph_video_fill = 2131434869;
        public final static int icon_phone = 2131434870;
        public final static int icon_phone_fill = 2131434871;
        public final static int icon_phonefriends_fill = 2131434872;
        public final static int icon_phonemeeting = 2131434873;
        public final static int icon_phonemeeting_fi = 2131434874;
        public final static int icon_phoneperson_fill = 2131434875;
        public final static int icon_photo = 2131434876;
        public final static int icon_photo_fill = 2131434877;
        public final static int icon_piczoomin = 2131434878;
        public final static int icon_piczoomout = 2131434879;
        public final static int icon_ping_fill = 2131434880;
        public final static int icon_plaint = 2131434881;
        public final static int icon_play = 2131434882;
        public final static int icon_play_arrow = 2131434883;
        public final static int icon_prform_fill = 2131434884;
        public final static int icon_principal = 2131434885;
        public final static int icon_print = 2131434886;
        public final static int icon_printer = 2131434887;
        public final static int icon_prohibt_line = 2131434888;
        public final static int icon_project = 2131434889;
        public final static int icon_protect_fill = 2131434890;
        public final static int icon_qq = 2131434891;
        public final static int icon_qq_fill = 2131434892;
        public final static int icon_qrcodebrand = 2131434893;
        public final static int icon_question = 2131434894;
        public final static int icon_quickreply_fill = 2131434895;
        public final static int icon_railway = 2131434896;
        public final static int icon_ranklist = 2131434897;
        public final static int icon_read = 2131434898;
        public final static int icon_readlog_fill = 2131434899;
        public final static int icon_realname_fill = 2131434900;
        public final static int icon_receipt_fill = 2131434901;
        public final static int icon_receipt_over_fill = 2131434902;
        public final static int icon_recharge = 2131434903;
        public final static int icon_record_fill = 2131434904;
        public final static int icon_recorder_fill = 2131434905;
        public final static int icon_recover = 2131434906;
        public final static int icon_recover_fill = 2131434907;
        public final static int icon_redpacket = 2131434908;
        public final static int icon_redpacket_fill = 2131434909;
        public final static int icon_refresh = 2131434910;
        public final static int icon_refused = 2131434911;
        public final static int icon_register = 2131434912;
        public final static int icon_reject_fill = 2131434913;
        public final static int icon_relationship = 2131434914;
        public final static int icon_relevance = 2131434915;
        public final static int icon_relevance_new = 2131434916;
        public final static int icon_remark = 2131434917;
        public final static int icon_remark_fill = 2131434918;
        public final static int icon_remind = 2131434919;
        public final static int icon_remind_fill = 2131434920;
        public final static int icon_removedialogue = 2131434921;
        public final static int icon_reorder_fill = 2131434922;
        public final static int icon_repeat = 2131434923;
        public final static int icon_replay = 2131434924;
        public final static int icon_reply = 2131434925;
        public final static int icon_reply_fill = 2131434926;
        public final static int icon_replyall = 2131434927;
        public final static int icon_replyall_fill = 2131434928;
        public final static int icon_replymessage = 2131434929;
        public final static int icon_report = 2131434930;
        public final static int icon_report_fill = 2131434931;
        public final static int icon_return = 2131434932;
        public final static int icon_return_fill = 2131434933;
        public final static int icon_revise = 2131434934;
        public final static int icon_revise_fill = 2131434935;
        public final static int icon_revocation = 2131434936;
        public final static int icon_right = 2131434937;
        public final static int icon_right_fill = 2131434938;
        public final static int icon_right_line = 2131434939;
        public final static int icon_right_thick = 2131434940;
        public final static int icon_rise_fill = 2131434941;
        public final static int icon_riskcheck_fill = 2131434942;
        /**
         * icon_robot_creator is the only entry outside the consecutive run. Its value, 2131429295,
         * is 2131434942 - 2131429295 = 5647 below the entry before it. The next entry,
         * icon_robot_fill, picks the run back up at 2131434943. So a range test from 2131434566 to
         * 2131435019 does not include this field, and its value cannot be found by counting from a
         * neighbour.
         */
        public final static int icon_robot_creator = 2131429295;
        /**
         * The run continues here, one above icon_riskcheck_fill at 2131434942. Every field from
         * this one to icon_sharespace keeps the plus-one step.
         */
        public final static int icon_robot_fill = 2131434943;
        public final static int icon_robot_round_fill = 2131434944;
        public final static int icon_robot_two_round_fill = 2131434945;
        public final static int icon_round = 2131434946;
        public final static int icon_round_fill = 2131434947;
        public final static int icon_round_wifi = 2131434948;
        public final static int icon_roundadd = 2131434949;
        public final static int icon_roundadd_fill = 2131434950;
        public final static int icon_roundarrow_left = 2131434951;
        /**
         * icon_roundarrow_righ is spelled as shown and holds 2131434952. A reference spelled
         * icon_roundarrow_right does not compile against this class.
         */
        public final static int icon_roundarrow_righ = 2131434952;
        public final static int icon_roundclose = 2131434953;
        public final static int icon_roundclose_fill = 2131434954;
        public final static int icon_roundclose_thick = 2131434955;
        public final static int icon_roundcopy_fill = 2131434956;
        public final static int icon_rounddown = 2131434957;
        public final static int icon_roundgarbage_fill = 2131434958;
        public final static int icon_roundreduce = 2131434959;
        public final static int icon_roundreduce_fill = 2131434960;
        /**
         * icon_roundservice_fi is spelled as shown. It is the only roundservice entry here, at
         * 2131434961.
         */
        public final static int icon_roundservice_fi = 2131434961;
        public final static int icon_roundshare = 2131434962;
        public final static int icon_roundshare_fill = 2131434963;
        public final static int icon_roundwork_fill = 2131434964;
        public final static int icon_safe_fill = 2131434965;
        public final static int icon_safecenter_fill = 2131434966;
        public final static int icon_safety = 2131434967;
        public final static int icon_safety_fill = 2131434968;
        public final static int icon_safety_round_fill = 2131434969;
        public final static int icon_save_fill = 2131434970;
        public final static int icon_save_shut = 2131434971;
        public final static int icon_savecellphone = 2131434972;
        public final static int icon_savecellphone_fill = 2131434973;
        public final static int icon_savememo = 2131434974;
        public final static int icon_savereplay = 2131434975;
        public final static int icon_scan = 2131434976;
        public final static int icon_scan_fill = 2131434977;
        public final static int icon_scan_namecard = 2131434978;
        public final static int icon_scanfriends_fill = 2131434979;
        public final static int icon_school = 2131434980;
        public final static int icon_school_line = 2131434981;
        public final static int icon_school_round = 2131434982;
        public final static int icon_screenshot = 2131434983;
        public final static int icon_search = 2131434984;
        public final static int icon_search_fill = 2131434985;
        public final static int icon_searchfriends_fill = 2131434986;
        public final static int icon_secret = 2131434987;
        public final static int icon_secret_fill = 2131434988;
        public final static int icon_secretbubble = 2131434989;
        public final static int icon_secretbubble_fill = 2131434990;
        public final static int icon_securecall = 2131434991;
        public final static int icon_security_face = 2131434992;
        public final static int icon_seelog = 2131434993;
        public final static int icon_seelog_fill = 2131434994;
        public final static int icon_sel_triangle_fill = 2131434995;
        public final static int icon_select_download = 2131434996;
        public final static int icon_send = 2131434997;
        public final static int icon_send_fill = 2131434998;
        /**
         * icon_send_plane is 2131434999, and icon_sendcontacts is 2131435000. The step across the
         * thousands boundary is still plus one, so arithmetic over the run need not treat it
         * specially.
         */
        public final static int icon_send_plane = 2131434999;
        public final static int icon_sendcontacts = 2131435000;
        public final static int icon_sender = 2131435001;
        public final static int icon_sendfile = 2131435002;
        public final static int icon_service = 2131435003;
        public final static int icon_service_fill = 2131435004;
        public final static int icon_servicecenter_fill = 2131435005;
        public final static int icon_servicewindow_fill = 2131435006;
        public final static int icon_setting = 2131435007;
        public final static int icon_setting_fill = 2131435008;
        public final static int icon_settinground_fill = 2131435009;
        public final static int icon_seven = 2131435010;
        public final static int icon_shakehand_fill = 2131435011;
        public final static int icon_shakehands = 2131435012;
        public final static int icon_shakehands_fill = 2131435013;
        public final static int icon_share = 2131435014;
        public final static int icon_share_fill = 2131435015;
        public final static int icon_share_new = 2131435016;
        public final static int icon_share_new_fill = 2131435017;
        public final static int icon_sharelink = 2131435018;
        /**
         * This is the last and highest field. Any loop or range check over the run that stops
         * before 2131435019 skips icon_sharespace.
         */
        public final static int icon_sharespace = 2131435019;
    }
}
