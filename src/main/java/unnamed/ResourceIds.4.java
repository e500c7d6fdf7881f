package unnamed;

/**
 * This class holds only nested constant classes. Being final, it cannot be extended, so callers
 * reach the constants as ResourceIds.StringIds.name.
 */
public final class ResourceIds
{
  /**
   * Every initialized field here is a public static final int set from a literal, so it is a
   * compile-time constant and javac copies the number into each class that uses it. A changed
   * value does not reach already compiled callers until they are recompiled too. The same property
   * lets these names serve as case labels in a switch, where two labels with equal values fail to
   * compile, so every value has to stay distinct.
   */
  public static final class StringIds
  {

    /**
     * Entries are sorted by name, and in the main series each next entry's value is one higher:
     * icon_qq is 2131434891, icon_qq_fill 2131434892, icon_qrcodebrand 2131434893. All values lie
     * below Integer.MAX_VALUE (2147483647), so they stay positive as int.
     */
    public static final int icon_qq = 2131434891;
    public static final int icon_qq_fill = 2131434892;
    public static final int icon_qrcodebrand = 2131434893;
    public static final int icon_question = 2131434894;
    public static final int icon_quickreply_fill = 2131434895;
    public static final int icon_railway = 2131434896;
    public static final int icon_ranklist = 2131434897;
    public static final int icon_read = 2131434898;
    public static final int icon_readlog_fill = 2131434899;
    public static final int icon_realname_fill = 2131434900;
    public static final int icon_receipt_fill = 2131434901;
    public static final int icon_receipt_over_fill = 2131434902;
    public static final int icon_recharge = 2131434903;
    public static final int icon_record_fill = 2131434904;
    public static final int icon_recorder_fill = 2131434905;
    public static final int icon_recover = 2131434906;
    public static final int icon_recover_fill = 2131434907;
    public static final int icon_redpacket = 2131434908;
    public static final int icon_redpacket_fill = 2131434909;
    public static final int icon_refresh = 2131434910;
    public static final int icon_refused = 2131434911;
    public static final int icon_register = 2131434912;
    public static final int icon_reject_fill = 2131434913;
    public static final int icon_relationship = 2131434914;
    public static final int icon_relevance = 2131434915;
    public static final int icon_relevance_new = 2131434916;
    public static final int icon_remark = 2131434917;
    public static final int icon_remark_fill = 2131434918;
    public static final int icon_remind = 2131434919;
    public static final int icon_remind_fill = 2131434920;
    public static final int icon_removedialogue = 2131434921;
    public static final int icon_reorder_fill = 2131434922;
    public static final int icon_repeat = 2131434923;
    public static final int icon_replay = 2131434924;
    public static final int icon_reply = 2131434925;
    public static final int icon_reply_fill = 2131434926;
    public static final int icon_replyall = 2131434927;
    public static final int icon_replyall_fill = 2131434928;
    public static final int icon_replymessage = 2131434929;
    public static final int icon_report = 2131434930;
    public static final int icon_report_fill = 2131434931;
    public static final int icon_return = 2131434932;
    public static final int icon_return_fill = 2131434933;
    public static final int icon_revise = 2131434934;
    public static final int icon_revise_fill = 2131434935;
    public static final int icon_revocation = 2131434936;
    public static final int icon_right = 2131434937;
    public static final int icon_right_fill = 2131434938;
    public static final int icon_right_line = 2131434939;
    public static final int icon_right_thick = 2131434940;
    public static final int icon_rise_fill = 2131434941;
    public static final int icon_riskcheck_fill = 2131434942;
    /**
     * Name order does not imply value order. This entry takes 2131429295 from a second, lower
     * series, while its neighbours icon_riskcheck_fill and icon_robot_fill keep 2131434942 and
     * 2131434943 with no step between them. Code that assumes a run of names maps to a contiguous
     * run of values would miss this one.
     */
    public static final int icon_robot_creator = 2131429295;
    public static final int icon_robot_fill = 2131434943;
    public static final int icon_robot_round_fill = 2131434944;
    public static final int icon_robot_two_round_fill = 2131434945;
    public static final int icon_round = 2131434946;
    public static final int icon_round_fill = 2131434947;
    public static final int icon_round_wifi = 2131434948;
    public static final int icon_roundadd = 2131434949;
    public static final int icon_roundadd_fill = 2131434950;
    public static final int icon_roundarrow_left = 2131434951;
    /**
     * Names are used exactly as spelled, short forms included. Renaming a constant breaks every
     * source file that refers to it, while already compiled callers keep the inlined number.
     */
    public static final int icon_roundarrow_righ = 2131434952;
    public static final int icon_roundclose = 2131434953;
    public static final int icon_roundclose_fill = 2131434954;
    public static final int icon_roundclose_thick = 2131434955;
    public static final int icon_roundcopy_fill = 2131434956;
    public static final int icon_rounddown = 2131434957;
    public static final int icon_roundgarbage_fill = 2131434958;
    public static final int icon_roundreduce = 2131434959;
    public static final int icon_roundreduce_fill = 2131434960;
    public static final int icon_roundservice_fi = 2131434961;
    public static final int icon_roundshare = 2131434962;
    public static final int icon_roundshare_fill = 2131434963;
    public static final int icon_roundwork_fill = 2131434964;
    public static final int icon_safe_fill = 2131434965;
    public static final int icon_safecenter_fill = 2131434966;
    public static final int icon_safety = 2131434967;
    public static final int icon_safety_fill = 2131434968;
    public static final int icon_safety_round_fill = 2131434969;
    public static final int icon_save_fill = 2131434970;
    public static final int icon_save_shut = 2131434971;
    public static final int icon_savecellphone = 2131434972;
    public static final int icon_savecellphone_fill = 2131434973;
    public static final int icon_savememo = 2131434974;
    public static final int icon_savereplay = 2131434975;
    public static final int icon_scan = 2131434976;
    public static final int icon_scan_fill = 2131434977;
    public static final int icon_scan_namecard = 2131434978;
    public static final int icon_scanfriends_fill = 2131434979;
    public static final int icon_school = 2131434980;
    public static final int icon_school_line = 2131434981;
    public static final int icon_school_round = 2131434982;
    public static final int icon_screenshot = 2131434983;
    public static final int icon_search = 2131434984;
    public static final int icon_search_fill = 2131434985;
    public static final int icon_searchfriends_fill = 2131434986;
    public static final int icon_secret = 2131434987;
    public static final int icon_secret_fill = 2131434988;
    public static final int icon_secretbubble = 2131434989;
    public static final int icon_secretbubble_fill = 2131434990;
    public static final int icon_securecall = 2131434991;
    public static final int icon_security_face = 2131434992;
    public static final int icon_seelog = 2131434993;
    public static final int icon_seelog_fill = 2131434994;
    public static final int icon_sel_triangle_fill = 2131434995;
    public static final int icon_select_download = 2131434996;
    public static final int icon_send = 2131434997;
    public static final int icon_send_fill = 2131434998;
    public static final int icon_send_plane = 2131434999;
    public static final int icon_sendcontacts = 2131435000;
    public static final int icon_sender = 2131435001;
    public static final int icon_sendfile = 2131435002;
    public static final int icon_service = 2131435003;
    public static final int icon_service_fill = 2131435004;
    public static final int icon_servicecenter_fill = 2131435005;
    public static final int icon_servicewindow_fill = 2131435006;
    public static final int icon_setting = 2131435007;
    public static final int icon_setting_fill = 2131435008;
    public static final int icon_settinground_fill = 2131435009;
    public static final int icon_seven = 2131435010;
    public static final int icon_shakehand_fill = 2131435011;
    public static final int icon_shakehands = 2131435012;
    public static final int icon_shakehands_fill = 2131435013;
    public static final int icon_share = 2131435014;
    public static final int icon_share_fill = 2131435015;
    public static final int icon_share_new = 2131435016;
    public static final int icon_share_new_fill = 2131435017;
    public static final int icon_sharelink = 2131435018;
    public static final int icon_sharespace = 2131435019;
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
     * From here the two series interleave. The lower one continues from icon_robot_creator
     * (2131429295, then 2131429296, 2131429297, and 2131429298 at im_dolater_added_tip), stepping
     * over the entries that take values from the higher series.
     */
    public static final int im_chat_auto_to_text_exceed_duration = 2131429296;
    public static final int im_chat_workspace_title = 2131429297;
    /**
     * At 2131435257 this is four above icon_zoom's 2131435253, and 2131435254 to 2131435256 are
     * not assigned in this list. The number of constants is therefore not the width of the value
     * span.
     */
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
    public static final int innerOrg = 2131435260;
    public static final int input_account_or_phone_placeholder = 2131435261;
    public static final int input_account_placeholder = 2131435262;
    public static final int input_name = 2131435263;
    public static final int input_new_phone = 2131435264;
    public static final int input_new_psd_again_str = 2131435265;
    public static final int input_optional = 2131429327;
    public static final int input_password_again = 2131435266;
    public static final int input_password_placeholder = 2131435267;
    public static final int input_password_with_rule = 2131435268;
    public static final int input_smart_tip_error = 2131429328;
    public static final int input_smart_tip_send = 2131429329;
    public static final int input_sms_verify_code_str = 2131435269;
    public static final int input_valid_password;
    public static final int input_verify_code = 2131435271;
    public static final int install = 2131429330;
    public static final int install_new = 2131435272;
    public static final int ios_red_envelop_setting_title = 2131429331;
    /**
     * This is an int constant like every other entry, not a boolean. The is_ prefix does not
     * change its type or let it be used as a condition.
     */
    public static final int is_group_files_enabled = 2131435273;
    public static final int is_group_robot_enabled = 2131435274;
    public static final int is_hide_cspace_message_operations = 2131435275;
    public static final int keep_scan_tips = 2131429332;
    public static final int load_error = 2131429333;
    public static final int load_error_retry = 2131429334;
    public static final int loading = 2131429335;
    /**
     * The previous higher-series value is 2131435275 (is_hide_cspace_message_operations), so the
     * 17 values from 2131435276 to 2131435292 go unused in this list.
     */
    public static final int local_package_exist = 2131435293;
    public static final int login = 2131435294;
    public static final int login_by_account = 2131435295;
    public static final int login_by_phone = 2131435296;
    public static final int login_empty_phone_number = 2131429336;
    public static final int login_host_daily = 2131435297;
    public static final int login_host_online = 2131435298;
    public static final int login_now = 2131435300;
    public static final int logout;
    public static final int logout_tips;
    public static final int long_link_host_daily = 2131435303;
    public static final int long_link_host_online = 2131435304;
    public static final int lst_msg_tip_at = 2131429337;
    public static final int lst_msg_tip_burn_msg = 2131429338;
  }


}
