package unnamed;

// Holds the nested StringIds class, which declares integer resource identifiers for icons and
// interface strings.
public final class ResourceIds2 {
  /**
   * Every member is a static final int set from a literal, so each is a compile-time constant that
   * Java copies into the bytecode of any class that reads it. A changed value reaches a caller
   * only after that caller is recompiled; until then it keeps the old number. No two constants
   * here share a value, so any of them can sit together as case labels in one switch. A duplicate
   * added anywhere would make such a switch fail to compile.
   */
  public static final class StringIds {

    /**
     * From here to icon_zoom the values run gaplessly in steps of one, so each equals 2131435020
     * plus its position in the run. icon_shield at position 1 is 2131435021, and icon_zoom at
     * position 233 is 2131435253, which makes 234 entries. Code that reaches an icon by adding an
     * offset to icon_sharespace_fill holds only while this run stays unbroken and in this order.
     */
    public static final int icon_sharespace_fill = 2131435020;

    public static final int icon_shield = 2131435021;

    public static final int icon_shop_fill = 2131435022;

    public static final int icon_signal = 2131435023;

    public static final int icon_signal_fill = 2131435024;

    public static final int icon_signalweak = 2131435025;

    public static final int icon_signin = 2131435026;

    public static final int icon_signin_fill = 2131435027;

    public static final int icon_signin_line = 2131435028;

    public static final int icon_sim = 2131435029;

    public static final int icon_sim_fill = 2131435030;

    public static final int icon_simcard_one = 2131435031;

    public static final int icon_simcard_two = 2131435032;

    public static final int icon_six = 2131435033;

    public static final int icon_sketch = 2131435034;

    public static final int icon_sketch_fill = 2131435035;

    public static final int icon_skin = 2131435036;

    public static final int icon_skin_fill = 2131435037;

    public static final int icon_smile = 2131435038;

    public static final int icon_sms = 2131435039;

    public static final int icon_sound_off = 2131435040;

    public static final int icon_sound_off_fill = 2131435041;

    public static final int icon_soundtrack = 2131435042;

    public static final int icon_speakeoff_line = 2131435043;

    public static final int icon_speaker = 2131435044;

    public static final int icon_speaker_fill = 2131435045;

    public static final int icon_speaker_line = 2131435046;

    public static final int icon_speakeroff_fill = 2131435047;

    public static final int icon_speakeron_line = 2131435048;

    public static final int icon_speaking_fill = 2131435049;

    public static final int icon_speech = 2131435050;

    public static final int icon_speechinput = 2131435051;

    public static final int icon_sponsor = 2131435052;

    public static final int icon_sport = 2131435053;

    public static final int icon_square = 2131435054;

    public static final int icon_square_fill = 2131435055;

    public static final int icon_star = 2131435056;

    public static final int icon_star_fill = 2131435057;

    public static final int icon_starcancel_fill = 2131435058;

    public static final int icon_starfriends = 2131435059;

    public static final int icon_statistics = 2131435060;

    public static final int icon_statistics_fill = 2131435061;

    public static final int icon_sticky_to_top = 2131435062;

    public static final int icon_study = 2131435063;

    public static final int icon_study_fill = 2131435064;

    public static final int icon_subordinate = 2131435065;

    public static final int icon_subordinate_fill = 2131435066;

    public static final int icon_subscribe_fill = 2131435067;

    public static final int icon_summary = 2131435068;

    public static final int icon_sunglasses = 2131435069;

    public static final int icon_suspend = 2131435070;

    public static final int icon_sw_machine_fill = 2131435071;

    public static final int icon_sw_power_fill = 2131435072;

    public static final int icon_sw_relevance_fill = 2131435073;

    public static final int icon_switch_fullscreen = 2131435074;

    public static final int icon_switchcamera = 2131435075;

    public static final int icon_switchcamera_line = 2131435076;

    public static final int icon_syncdisk = 2131435077;

    public static final int icon_synergy = 2131435078;

    public static final int icon_synergy_fill = 2131435079;

    public static final int icon_tag = 2131435080;

    public static final int icon_tag_color = 2131435081;

    public static final int icon_tag_color_select = 2131435082;

    public static final int icon_tag_empty_fill = 2131435083;

    public static final int icon_tagcolor = 2131435084;

    public static final int icon_taget = 2131435085;

    public static final int icon_task = 2131435086;

    public static final int icon_task_checkbox_done_mobile = 2131435087;

    public static final int icon_task_checkbox_undo_mobile = 2131435088;

    public static final int icon_task_connect = 2131435089;

    public static final int icon_task_done = 2131435090;

    public static final int icon_task_done_fill = 2131435091;

    public static final int icon_task_fill = 2131435092;

    public static final int icon_task_square_fill = 2131435093;

    public static final int icon_task_square_line = 2131435094;

    public static final int icon_tax_number = 2131435095;

    public static final int icon_tb_menu_fill = 2131435096;

    public static final int icon_tb_redpacket = 2131435097;

    public static final int icon_tb_redpacket_fi = 2131435098;

    public static final int icon_tb_shop_fill = 2131435099;

    public static final int icon_tb_text_fill = 2131435100;

    public static final int icon_tb_ticket = 2131435101;

    public static final int icon_tb_ticket_fill = 2131435102;

    public static final int icon_telecontrol = 2131435103;

    public static final int icon_texttop = 2131435104;

    public static final int icon_three = 2131435105;

    public static final int icon_threeline_fill = 2131435106;

    public static final int icon_tie = 2131435107;

    public static final int icon_tip = 2131435108;

    public static final int icon_tip_bubble_fill = 2131435109;

    public static final int icon_today_en_fill = 2131435110;

    public static final int icon_today_fill = 2131435111;

    public static final int icon_todo = 2131435112;

    public static final int icon_top = 2131435113;

    public static final int icon_topic = 2131435114;

    public static final int icon_towards_merge = 2131435115;

    /**
     * The trailing underscore is part of this identifier, and every reference must spell it
     * exactly so. Dropping it names a different constant that does not exist here.
     */
    public static final int icon_towards_single_ = 2131435116;

    public static final int icon_translate = 2131435117;

    public static final int icon_transpond = 2131435118;

    public static final int icon_transpond_fill = 2131435119;

    public static final int icon_transport_line = 2131435120;

    public static final int icon_trashcan = 2131435121;

    public static final int icon_trashcan_fill = 2131435122;

    public static final int icon_trip_fill = 2131435123;

    public static final int icon_trophy_fill = 2131435124;

    public static final int icon_trumpet_fill = 2131435125;

    public static final int icon_two = 2131435126;

    public static final int icon_unicom = 2131435127;

    public static final int icon_univerisity = 2131435128;

    public static final int icon_unlock = 2131435129;

    public static final int icon_unlock_fill = 2131435130;

    public static final int icon_unmute_line = 2131435131;

    public static final int icon_unprohibit_line = 2131435132;

    public static final int icon_unwatch = 2131435133;

    public static final int icon_up = 2131435134;

    public static final int icon_upload = 2131435135;

    public static final int icon_video = 2131435136;

    public static final int icon_video_fill = 2131435137;

    public static final int icon_videomeeting = 2131435138;

    public static final int icon_videooff_line = 2131435139;

    public static final int icon_videoon_line = 2131435140;

    public static final int icon_videoplay = 2131435141;

    public static final int icon_videoplay_fill = 2131435142;

    public static final int icon_viewmore = 2131435143;

    public static final int icon_vip_fill = 2131435144;

    public static final int icon_voice = 2131435145;

    public static final int icon_voice_arrow = 2131435146;

    public static final int icon_voice_fill = 2131435147;

    public static final int icon_voice_to_text = 2131435148;

    public static final int icon_voicephone_fill = 2131435149;

    public static final int icon_voip = 2131435150;

    public static final int icon_voip_bluetooth_fill = 2131435151;

    public static final int icon_voip_bluetooth_select_fill = 2131435152;

    public static final int icon_voipphone = 2131435153;

    public static final int icon_volume_up = 2131435154;

    public static final int icon_vote_fill = 2131435155;

    public static final int icon_vote_line = 2131435156;

    public static final int icon_wallet = 2131435157;

    public static final int icon_warn = 2131435158;

    public static final int icon_warn_fill = 2131435159;

    public static final int icon_warning = 2131435160;

    public static final int icon_watch = 2131435161;

    public static final int icon_watchpost = 2131435162;

    public static final int icon_watchpost_fill = 2131435163;

    public static final int icon_wd_addfollowing = 2131435164;

    public static final int icon_wd_allstrokes = 2131435165;

    public static final int icon_wd_areafollow = 2131435166;

    public static final int icon_wd_arrow = 2131435167;

    public static final int icon_wd_at = 2131435168;

    public static final int icon_wd_automaticlin = 2131435169;

    public static final int icon_wd_backgroundco = 2131435170;

    public static final int icon_wd_bold = 2131435171;

    public static final int icon_wd_bothsidesali = 2131435172;

    public static final int icon_wd_bottomalignm = 2131435173;

    public static final int icon_wd_bottomstroke = 2131435174;

    public static final int icon_wd_cellsetting = 2131435175;

    public static final int icon_wd_centeralignm = 2131435176;

    public static final int icon_wd_centerstroke = 2131435177;

    public static final int icon_wd_check_box = 2131435178;

    public static final int icon_wd_clearformat = 2131435179;

    public static final int icon_wd_close = 2131435180;

    public static final int icon_wd_decrease = 2131435181;

    public static final int icon_wd_decreaseinde = 2131435182;

    public static final int icon_wd_deleteallfol = 2131435183;

    public static final int icon_wd_deletecolumn = 2131435184;

    public static final int icon_wd_deleteline = 2131435185;

    public static final int icon_wd_expandkeyboa = 2131435186;

    public static final int icon_wd_face_line = 2131435187;

    public static final int icon_wd_finish = 2131435188;

    public static final int icon_wd_follow = 2131435189;

    public static final int icon_wd_font = 2131435190;

    public static final int icon_wd_fontcolor = 2131435191;

    public static final int icon_wd_fontsize = 2131435192;

    public static final int icon_wd_framecolor = 2131435193;

    public static final int icon_wd_framestyle = 2131435194;

    public static final int icon_wd_function = 2131435195;

    public static final int icon_wd_hidefollowin = 2131435196;

    public static final int icon_wd_increase = 2131435197;

    public static final int icon_wd_increaseinde = 2131435198;

    public static final int icon_wd_insertcell = 2131435199;

    public static final int icon_wd_insertcolumnleft = 2131435200;

    public static final int icon_wd_insertcolumnright = 2131435201;

    public static final int icon_wd_inserthorizo = 2131435202;

    public static final int icon_wd_insertlinebo = 2131435203;

    public static final int icon_wd_insertlineto = 2131435204;

    public static final int icon_wd_insertlink = 2131435205;

    public static final int icon_wd_insertpictur = 2131435206;

    public static final int icon_wd_insertsheet = 2131435207;

    public static final int icon_wd_italic = 2131435208;

    public static final int icon_wd_leftalignmen = 2131435209;

    public static final int icon_wd_leftarrow = 2131435210;

    public static final int icon_wd_leftstroke = 2131435211;

    public static final int icon_wd_mergecell = 2131435212;

    public static final int icon_wd_nonstroke = 2131435213;

    public static final int icon_wd_orderedlist = 2131435214;

    public static final int icon_wd_packupkeyboa = 2131435215;

    public static final int icon_wd_paragraph = 2131435216;

    public static final int icon_wd_redo = 2131435217;

    public static final int icon_wd_rightalignme = 2131435218;

    public static final int icon_wd_rightstroke = 2131435219;

    public static final int icon_wd_splitcell = 2131435220;

    public static final int icon_wd_strikethroug = 2131435221;

    public static final int icon_wd_strokearound = 2131435222;

    public static final int icon_wd_topalignment = 2131435223;

    public static final int icon_wd_topstroke = 2131435224;

    public static final int icon_wd_triangle = 2131435225;

    public static final int icon_wd_underline = 2131435226;

    public static final int icon_wd_undo = 2131435227;

    public static final int icon_wd_unorderedlis = 2131435228;

    public static final int icon_wd_verticalalig = 2131435229;

    public static final int icon_wd_viewdata = 2131435230;

    public static final int icon_wd_whitestroke = 2131435231;

    public static final int icon_wechat = 2131435232;

    public static final int icon_wechat_fill = 2131435233;

    public static final int icon_whatsapp_fill = 2131435234;

    public static final int icon_wifi_fill = 2131435235;

    public static final int icon_wififail_fill = 2131435236;

    public static final int icon_wifiwarning_fill = 2131435237;

    public static final int icon_window = 2131435238;

    public static final int icon_work = 2131435239;

    public static final int icon_work_fill = 2131435240;

    public static final int icon_workcontact = 2131435241;

    public static final int icon_workfile = 2131435242;

    public static final int icon_workfile_line = 2131435243;

    public static final int icon_workmore = 2131435244;

    public static final int icon_workphone = 2131435245;

    public static final int icon_workphone_fill = 2131435246;

    public static final int icon_workset = 2131435247;

    public static final int icon_workwifi = 2131435248;

    public static final int icon_writelog_fill = 2131435249;

    public static final int icon_yes_people_fill = 2131435250;

    public static final int icon_zero = 2131435251;

    public static final int icon_zip = 2131435252;

    public static final int icon_zoom = 2131435253;

    /**
     * Declarations follow name order, not value order. This entry is 2131429296, far below
     * icon_zoom just above it at 2131435253. Nothing in the class keeps values ascending, so
     * neighbouring names say nothing about neighbouring numbers.
     */
    public static final int im_chat_auto_to_text_exceed_duration = 2131429296;

    public static final int im_chat_workspace_title = 2131429297;

    public static final int im_conversation_gb_encryption_tips = 2131435257;

    public static final int im_custom_file_view_holder_tips = 2131435258;

    public static final int im_dolater_added_tip = 2131429298;

    public static final int im_dolater_switchoff_alert_message = 2131429299;

    public static final int im_dolater_switchoff_alert_title = 2131429300;

    public static final int im_encrypt_decrypt_error_prefix = 2131429301;

    public static final int im_encrypt_decrypt_error_suffix = 2131429302;

    public static final int im_encrypt_error = 2131429303;

    public static final int im_encrypt_message_forward_error = 2131429304;

    public static final int im_enterprise_redpackets = 2131429305;

    public static final int im_enterprise_redpackets_rewarded = 2131429306;

    public static final int im_is_encrypt_message = 2131429307;

    public static final int im_larger_image = 2131429308;

    public static final int im_member_at_all_off = 2131429309;

    public static final int im_member_at_all_on = 2131429310;

    public static final int im_normal_redpackets = 2131429311;

    public static final int im_pick_redpackets = 2131429312;

    public static final int im_quick_praise_sys_msg_tip = 2131429313;

    public static final int im_random_redpackets = 2131429314;

    public static final int im_redpackest_received_detail = 2131429315;

    public static final int im_redpackets_resend = 2131429316;

    public static final int im_redpackets_sent_to = 2131429317;

    public static final int im_redpackets_yuan = 2131429318;

    public static final int im_redpackets_yuan_per_one = 2131429319;

    public static final int im_remove_group_icon = 2131429320;

    public static final int im_reward_myself = 2131429321;

    public static final int im_setting_sendmail = 2131429322;

    public static final int im_setting_sendmail_chat = 2131429323;

    public static final int im_typing = 2131429324;

    public static final int im_update_group_icon = 2131429325;

    public static final int in_my_local_contact = 2131429326;

    public static final int input_optional = 2131429327;

    public static final int input_smart_tip_error = 2131429328;

    public static final int input_smart_tip_send = 2131429329;

    public static final int install = 2131429330;

    public static final int ios_red_envelop_setting_title = 2131429331;

    /**
     * Despite the is_ prefix these three are ints like every other member, holding 2131435273 to
     * 2131435275 in sequence. Java will not accept them where a boolean is expected.
     */
    public static final int is_group_files_enabled = 2131435273;

    public static final int is_group_robot_enabled = 2131435274;

    public static final int is_hide_cspace_message_operations = 2131435275;

    public static final int keep_scan_tips = 2131429332;

    public static final int load_error = 2131429333;

    public static final int load_error_retry = 2131429334;

    public static final int loading = 2131429335;

    public static final int login_empty_phone_number = 2131429336;

    /**
     * login_host_daily and login_host_online are 2131435297 and 2131435298. long_link_host_daily
     * and long_link_host_online are 2131435303 and 2131435304. Each daily/online pair differs by
     * exactly one.
     */
    public static final int login_host_daily = 2131435297;

    public static final int login_host_online = 2131435298;

    public static final int long_link_host_daily = 2131435303;

    public static final int long_link_host_online = 2131435304;

    public static final int lst_msg_tip_at = 2131429337;

    public static final int lst_msg_tip_burn_msg = 2131429338;

    public static final int lst_msg_tip_calendar = 2131429339;

    public static final int lst_msg_tip_ding = 2131429340;

    public static final int lst_msg_tip_draft = 2131429341;

    public static final int lst_msg_tip_enterprise_lucky_money = 2131429342;

    public static final int lst_msg_tip_file = 2131429343;

    public static final int lst_msg_tip_folder = 2131429344;

    public static final int lst_msg_tip_gis = 2131429345;

    public static final int lst_msg_tip_group_announce = 2131429346;

    public static final int lst_msg_tip_lucky_money = 2131429347;

    public static final int lst_msg_tip_mail = 2131429348;

    public static final int lst_msg_tip_namecard = 2131429349;

    public static final int lst_msg_tip_oa = 2131429350;

    public static final int lst_msg_tip_pic = 2131429351;

    public static final int lst_msg_tip_pub = 2131429352;

    public static final int lst_msg_tip_share = 2131429353;

    public static final int lst_msg_tip_special = 2131429354;

    public static final int lst_msg_tip_video = 2131429355;

    public static final int lst_msg_tip_voice = 2131429356;

    /**
     * The digits in this name bear no relation to the value 2131429357. Matching on the number in
     * the name will not find this constant.
     */
    public static final int lwp_error_40001 = 2131429357;

    public static final int mail_header = 2131429358;

    public static final int me = 2131429359;

    /**
     * Identifiers such as meaasge_voice_remaining and messgae_voice_fullscreen_releaseandslide are
     * referenced by callers exactly as spelled. Renaming one to another spelling breaks every such
     * reference at compile time.
     */
    public static final int meaasge_voice_remaining = 2131429360;

    public static final int meaasge_voice_remaining_seconds = 2131429361;

    public static final int member_count = 2131429362;

    public static final int message1min_to_ding = 2131429363;

    public static final int message_auto_voice_to_text_remind = 2131429364;

    public static final int message_auto_voice_to_text_remind_v2 = 2131429365;

    public static final int message_low = 2131429366;

    public static final int message_more = 2131429367;

    public static final int message_more_delete = 2131429368;

    public static final int message_more_delete_confirmation = 2131429369;

    public static final int message_more_favorite = 2131429370;

    public static final int message_more_favorite_filter = 2131429371;

    public static final int message_more_forward = 2131429372;

    public static final int message_more_forward_failure = 2131429373;

    public static final int message_more_forward_nopermossion = 2131429374;

    public static final int message_more_mail = 2131429375;

    public static final int message_more_max = 2131429376;

    public static final int message_more_microapp_filter = 2131429377;

    public static final int message_more_to_task = 2131429378;

    public static final int message_more_to_task_filter = 2131429379;

    public static final int message_more_voice_translate_hide = 2131429380;

    public static final int message_more_voice_translate_show = 2131429381;

    public static final int message_multiple_choice = 2131429382;

    public static final int message_translate_score = 2131429383;

    public static final int message_voice_cancel = 2131429384;

    public static final int message_voice_globalswitch_remind = 2131429385;

    public static final int message_voice_hold = 2131429386;

    public static final int message_voice_release_cancle = 2131429387;

    public static final int message_voice_release_send = 2131429388;

    public static final int message_voice_short = 2131429389;

    public static final int message_voice_slide_cancle = 2131429390;

    public static final int messgae_voice_fullscreen_releaseandslide = 2131429391;

    public static final int monday_shorthand = 2131429392;

    public static final int more = 2131429393;

    public static final int msg_all_unread = 2131429402;

    public static final int msg_confirmer_all_confirmed = 2131429403;

    public static final int msg_confirmer_all_unconfirmed = 2131429404;

    public static final int msg_forward_failed = 2131429405;

    public static final int msg_forward_failed_recall = 2131429406;

    public static final int msg_forward_success = 2131429407;

    public static final int msg_notification_default_user = 2131429408;

    public static final int msg_notification_encrypt_group_default = 2131429409;

    public static final int msg_notification_group_default = 2131429410;

    public static final int msg_read_count = 2131429411;

    /**
     * msg_recall through msg_space_uploading hold 2131429394 to 2131429401. Numerically that
     * places them between more (2131429393) and msg_all_unread (2131429402), yet they are declared
     * after msg_read_count (2131429411). Anything that walks these constants by value will meet
     * them in a different order from the source.
     */
    public static final int msg_recall = 2131429394;

    public static final int msg_recall_default = 2131429395;

    public static final int msg_recall_failed = 2131429396;

    public static final int msg_recall_me = 2131429397;

    public static final int msg_recall_success = 2131429398;

    public static final int msg_recalling = 2131429399;

    public static final int msg_show_more = 2131429400;

    public static final int msg_space_uploading = 2131429401;

    public static final int msg_transform_audio_to_text_failed = 2131429412;

    public static final int msg_translate_power_by_ali = 2131429413;

    public static final int msg_unread_count = 2131429414;

    /**
     * This entry's value, 2131435367, sits in the upper band with the icon_ and path_ entries, not
     * among the message strings declared around it.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131435367;

    public static final int multiface_crop_help = 2131429415;

    public static final int my_group_conversation = 2131429416;

    /**
     * Values in this class fall into two bands, 2131429296 to 2131430021 and 2131435020 to
     * 2131435504. The name prefix does not pick the band: name is 2131435379, while network_error
     * just below it is 2131429417. A value's size therefore says nothing about which kind of entry
     * it is.
     */
    public static final int name = 2131435379;

    public static final int network_error = 2131429417;

    public static final int new_msg_unread_active_close_alert = 2131429418;

    public static final int new_msg_unread_active_tip = 2131429419;

    public static final int new_msg_unread_active_tip2 = 2131429420;

    public static final int new_msg_unread_active_tip2_action = 2131429421;

    public static final int new_msg_unread_active_tip_action = 2131429422;

    public static final int new_string = 2131429423;

    public static final int new_version_title = 2131429424;

    public static final int no_files_helper_conversation_tip = 2131429425;

    public static final int no_group_conversation = 2131429426;

    public static final int no_update = 2131429427;

    public static final int not_active = 2131429428;

    public static final int not_support_oa = 2131429429;

    public static final int notification_at_title = 2131429430;

    public static final int notification_attendance_content = 2131429431;

    public static final int notification_attendance_title = 2131429432;

    public static final int notification_content_not_detail = 2131429433;

    public static final int notification_encrypt_content_not_detail = 2131429434;

    public static final int ok = 2131429435;

    public static final int org_conv = 2131429436;

    public static final int org_team_member = 2131429437;

    /**
     * origin_pic and origin_pic_choose jump to 2131429664 and 2131429665 after org_team_member at
     * 2131429437. parent_conversation_guide_content, declared next, drops back to 2131429438.
     * Alphabetical placement hides this break in the numbers.
     */
    public static final int origin_pic = 2131429664;

    public static final int origin_pic_choose = 2131429665;

    public static final int parent_conversation_guide_content = 2131429438;

    public static final int parent_conversation_guide_title = 2131429439;

    /**
     * password_toggle_content_description is 2131435446, and the path_password entries that follow
     * take 2131435448 to 2131435451. The value 2131435447 between them belongs to no member of
     * this class.
     */
    public static final int password_toggle_content_description = 2131435446;

    public static final int path_password_eye = 2131435448;

    public static final int path_password_eye_mask_strike_through = 2131435449;

    public static final int path_password_eye_mask_visible = 2131435450;

    public static final int path_password_strike_through = 2131435451;

    public static final int pic_download_failed = 2131429666;

    public static final int pic_download_origin_failed = 2131429667;

    /**
     * pic_empty_tip is 2131429968 and lies outside the 2131429664 to 2131429670 run. That run is
     * formed by origin_pic, origin_pic_choose and the other pic_ entries around it, so this entry
     * cannot be found by stepping from its neighbours.
     */
    public static final int pic_empty_tip = 2131429968;

    public static final int pic_save_fail = 2131429668;

    public static final int pic_save_no_download_fail = 2131429669;

    public static final int pic_save_success = 2131429670;

    public static final int picker_videos_title_shop = 2131435458;

    public static final int picker_videos_title_weitao = 2131435459;

    public static final int please_select_group_icon = 2131429440;

    public static final int preview_menu_delete = 2131429441;

    public static final int private_conversation_can_searchable_tips = 2131429442;

    public static final int processing = 2131429443;

    /**
     * pulldown_index_text, at 2131430021, is the highest value in the lower band. Every other
     * lower-band entry here is at or below 2131429968.
     */
    public static final int pulldown_index_text = 2131430021;

    public static final int qn_picker_videos_title = 2131435480;

    public static final int record_access_denied = 2131429444;

    public static final int remove_conversation_avatar_confirm = 2131429445;

    public static final int remove_member = 2131429446;

    public static final int removing = 2131429447;

    public static final int report_success_toast = 2131429448;

    public static final int report_title = 2131429449;

    /**
     * These four response_ entries are consecutive, 2131435501 to 2131435504, and are the highest
     * values in the class.
     */
    public static final int response_code_error_default = 2131435501;

    public static final int response_code_error_server = 2131435502;

    public static final int response_tip_error_default = 2131435503;

    public static final int response_tip_error_server = 2131435504;

    public static final int rimet_alipay_lucky_money = 2131429450;

    public static final int rimet_enterprise_lucky_money = 2131429451;

    public static final int rimet_lucky_money = 2131429452;

    public static final int running_face_detection = 2131429453;

    public static final int safe_chat_model = 2131429454;

    public static final int saturday_shorthand = 2131429455;
  }
}
