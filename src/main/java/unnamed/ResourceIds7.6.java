package unnamed;

// Constant identifiers for icon resources.
public final class ResourceIds7 {

  /**
   * Holds 454 int constants, one per icon name. Their values run from 2131434437 to 2131434890
   * with no gap and no repeat. Every field is static final and set from a literal, so javac copies
   * each value into any class that reads it. A changed number here does not reach classes compiled
   * earlier until those classes are rebuilt too.
   */
  public static final class ActionController {
    /**
     * This is the first and lowest value, and each following field is exactly one greater. So a
     * field's value is 2131434437 plus its zero-based position in this list; for example,
     * icon_close at position 5 is 2131434442. The run has no holes, so a new field placed between
     * two existing names can only reuse a number already taken unless every later value is shifted
     * too.
     */
    public static final int icon_clockin=2131434437;
    public static final int icon_clockin_fail=2131434438;
    public static final int icon_clockin_line=2131434439;
    public static final int icon_clockin_succeed=2131434440;
    public static final int icon_clockwise=2131434441;
    /**
     * The values follow the same order as the names, so reordering fields by hand would break the
     * rule that each value is one more than the field above it.
     */
    public static final int icon_close=2131434442;
    public static final int icon_closecamera_hov=2131434443;
    public static final int icon_closeeye=2131434444;
    public static final int icon_cloud_history=2131434445;
    public static final int icon_cloud_history_fill=2131434446;
    public static final int icon_cloudup=2131434447;
    public static final int icon_cloudup_fill=2131434448;
    public static final int icon_cmail=2131434449;
    public static final int icon_coinpurse=2131434450;
    public static final int icon_coinpurse_line=2131434451;
    public static final int icon_collect=2131434452;
    public static final int icon_collect_fill=2131434453;
    public static final int icon_collectfile_fill=2131434454;
    public static final int icon_combine=2131434455;
    public static final int icon_come_go_fill=2131434456;
    public static final int icon_comment_fill=2131434457;
    public static final int icon_comment_line=2131434458;
    public static final int icon_comments=2131434459;
    public static final int icon_community=2131434460;
    public static final int icon_community_line=2131434461;
    public static final int icon_company_page=2131434462;
    public static final int icon_compile=2131434463;
    public static final int icon_compile_thick=2131434464;
    public static final int icon_computer_fill=2131434465;
    public static final int icon_conf_call_fill=2131434466;
    public static final int icon_conf_video_fill=2131434467;
    public static final int icon_conference=2131434468;
    public static final int icon_conference_fill=2131434469;
    public static final int icon_confm_line=2131434470;
    public static final int icon_connect_bluetoo=2131434471;
    public static final int icon_connection=2131434472;
    public static final int icon_connection_shut=2131434473;
    public static final int icon_consignee=2131434474;
    public static final int icon_consult=2131434475;
    public static final int icon_contact=2131434476;
    public static final int icon_contact_fill=2131434477;
    public static final int icon_content_fill=2131434478;
    public static final int icon_continue_fill=2131434479;
    public static final int icon_control=2131434480;
    public static final int icon_cooperation=2131434481;
    public static final int icon_cooperation_line=2131434482;
    public static final int icon_copy=2131434483;
    public static final int icon_copy_fill=2131434484;
    public static final int icon_copylink_fill=2131434485;
    public static final int icon_copylink_samll=2131434486;
    public static final int icon_coupon_fill=2131434487;
    public static final int icon_credit_fill=2131434488;
    public static final int icon_cspace=2131434489;
    public static final int icon_cspace_fill=2131434490;
    public static final int icon_cspace_notrends=2131434491;
    public static final int icon_cspace_nouse=2131434492;
    public static final int icon_dail=2131434493;
    public static final int icon_dail_fill=2131434494;
    public static final int icon_dail_up_fill=2131434495;
    public static final int icon_daildelet=2131434496;
    public static final int icon_daildown=2131434497;
    public static final int icon_dashedadd=2131434498;
    public static final int icon_data_fill=2131434499;
    public static final int icon_deadline=2131434500;
    public static final int icon_decline_fill=2131434501;
    public static final int icon_delete=2131434502;
    public static final int icon_delete_fill=2131434503;
    public static final int icon_delete_press=2131434504;
    public static final int icon_deletet=2131434505;
    public static final int icon_details=2131434506;
    public static final int icon_details_fill=2131434507;
    public static final int icon_develop_tool=2131434508;
    public static final int icon_diagonal_lines=2131434509;
    public static final int icon_dialrecord=2131434510;
    public static final int icon_ding=2131434511;
    public static final int icon_ding_ding_fill=2131434512;
    public static final int icon_ding_fill=2131434513;
    public static final int icon_ding_meeting=2131434514;
    public static final int icon_ding_meeting_fi=2131434515;
    public static final int icon_ding_task=2131434516;
    public static final int icon_ding_task_fill=2131434517;
    public static final int icon_dingattestation=2131434518;
    public static final int icon_dingdelete=2131434519;
    public static final int icon_dingplay_fill=2131434520;
    public static final int icon_dingstop_fill=2131434521;
    public static final int icon_dingtab=2131434522;
    public static final int icon_dingtalk=2131434523;
    public static final int icon_dingtalk_addres=2131434524;
    public static final int icon_dingtalk_line=2131434525;
    public static final int icon_dingtype_fill=2131434526;
    public static final int icon_dingvoices_fill=2131434527;
    public static final int icon_discern_fill=2131434528;
    public static final int icon_discern_round_fill=2131434529;
    public static final int icon_discovery=2131434530;
    public static final int icon_discovery_fill=2131434531;
    public static final int icon_dispose=2131434532;
    public static final int icon_dmail=2131434533;
    public static final int icon_dmail_fill=2131434534;
    public static final int icon_doc=2131434535;
    public static final int icon_doc_fill=2131434536;
    public static final int icon_document_fill=2131434537;
    public static final int icon_doneline=2131434538;
    public static final int icon_double_triangle=2131434539;
    public static final int icon_doublearrow=2131434540;
    public static final int icon_down=2131434541;
    public static final int icon_download=2131434542;
    public static final int icon_draftpackup_line=2131434543;
    public static final int icon_drawer=2131434544;
    public static final int icon_dynamic=2131434545;
    public static final int icon_eapp_close=2131434546;
    public static final int icon_eapp_more=2131434547;
    public static final int icon_ear_line=2131434548;
    public static final int icon_edit=2131434549;
    public static final int icon_efficiency_line=2131434550;
    /**
     * icon_eight, icon_num_eight further down and the icon_number_ entries are separate constants
     * with different values. Code that picks one by name gets only that one's value, not any of
     * the others.
     */
    public static final int icon_eight=2131434551;
    public static final int icon_emojiReport_line=2131434552;
    public static final int icon_empty_call=2131434553;
    public static final int icon_empty_ding=2131434554;
    public static final int icon_empty_dinghold=2131434555;
    public static final int icon_empty_onebox=2131434556;
    public static final int icon_empty_person_one=2131434557;
    public static final int icon_empty_person_two=2131434558;
    public static final int icon_eraser=2131434559;
    public static final int icon_eskm=2131434560;
    public static final int icon_essentials=2131434561;
    public static final int icon_evaluate=2131434562;
    public static final int icon_example_cn=2131434563;
    public static final int icon_example_en=2131434564;
    public static final int icon_example_fill=2131434565;
    public static final int icon_excel_fill=2131434566;
    public static final int icon_exchange=2131434567;
    public static final int icon_exchange_fill=2131434568;
    public static final int icon_exchangecard=2131434569;
    public static final int icon_exclamation=2131434570;
    public static final int icon_exclusive_fill=2131434571;
    public static final int icon_expand_face=2131434572;
    public static final int icon_expand_line=2131434573;
    public static final int icon_expire=2131434574;
    public static final int icon_explore=2131434575;
    public static final int icon_exponent=2131434576;
    public static final int icon_exportroster_fill=2131434577;
    public static final int icon_eye=2131434578;
    public static final int icon_eyes_line=2131434579;
    public static final int icon_face=2131434580;
    public static final int icon_face_fill=2131434581;
    public static final int icon_facebook_fill=2131434582;
    public static final int icon_facegroup=2131434583;
    public static final int icon_facegroup_fill=2131434584;
    public static final int icon_facestore=2131434585;
    public static final int icon_fdisplay=2131434586;
    public static final int icon_feed=2131434587;
    public static final int icon_feeds=2131434588;
    public static final int icon_female_fill=2131434589;
    public static final int icon_file=2131434590;
    public static final int icon_file_fill=2131434591;
    public static final int icon_file_noprompt=2131434592;
    public static final int icon_filelock=2131434593;
    public static final int icon_filesafe=2131434594;
    /**
     * Names are ordered by character code, and capitals sort before lower case. That is why
     * icon_fill_Later, with 'L', comes ahead of icon_fill_at. Its value, 2131434595, is one below
     * icon_fill_at's 2131434596.
     */
    public static final int icon_fill_Later=2131434595;
    public static final int icon_fill_at=2131434596;
    public static final int icon_filter=2131434597;
    public static final int icon_filter_fill=2131434598;
    public static final int icon_findgroup_fill=2131434599;
    public static final int icon_fire_fill=2131434600;
    public static final int icon_five=2131434601;
    public static final int icon_flash_auto=2131434602;
    public static final int icon_flash_off=2131434603;
    public static final int icon_flash_on=2131434604;
    public static final int icon_flashlight_off=2131434605;
    public static final int icon_flashlight_on=2131434606;
    public static final int icon_flipcamera_fill=2131434607;
    public static final int icon_focusoff=2131434608;
    public static final int icon_focuson=2131434609;
    public static final int icon_focusover=2131434610;
    public static final int icon_folder_add=2131434611;
    public static final int icon_foot=2131434612;
    public static final int icon_foot_fill=2131434613;
    public static final int icon_force_close=2131434614;
    public static final int icon_forward_fill=2131434615;
    public static final int icon_forward_left_fill=2131434616;
    public static final int icon_found=2131434617;
    public static final int icon_found_fill=2131434618;
    public static final int icon_four=2131434619;
    public static final int icon_framework=2131434620;
    public static final int icon_friends=2131434621;
    public static final int icon_fscreen=2131434622;
    public static final int icon_full_screen=2131434623;
    public static final int icon_fullscreen_line=2131434624;
    public static final int icon_function=2131434625;
    public static final int icon_gallery_line=2131434626;
    public static final int icon_garbage=2131434627;
    public static final int icon_gather_fill=2131434628;
    public static final int icon_genius=2131434629;
    public static final int icon_gif=2131434630;
    public static final int icon_gift=2131434631;
    public static final int icon_gift_fill=2131434632;
    public static final int icon_gl_finger=2131434633;
    public static final int icon_glass=2131434634;
    public static final int icon_glass_fill=2131434635;
    public static final int icon_gm=2131434636;
    public static final int icon_gm_fill=2131434637;
    public static final int icon_goodmorning=2131434638;
    public static final int icon_goodnight=2131434639;
    public static final int icon_gps_fill=2131434640;
    public static final int icon_group=2131434641;
    public static final int icon_group_fill=2131434642;
    public static final int icon_group_live=2131434643;
    public static final int icon_groupcollection_fill=2131434644;
    public static final int icon_groupfriends_fill=2131434645;
    public static final int icon_grouptask=2131434646;
    public static final int icon_grouptask_fill=2131434647;
    public static final int icon_h_loading=2131434648;
    public static final int icon_hand=2131434649;
    public static final int icon_hangup_line=2131434650;
    public static final int icon_hardware=2131434651;
    public static final int icon_hardware_fill=2131434652;
    public static final int icon_hash=2131434653;
    public static final int icon_help_fill=2131434654;
    public static final int icon_historyfile=2131434655;
    public static final int icon_holiday_fill=2131434656;
    public static final int icon_home=2131434657;
    public static final int icon_homepage=2131434658;
    public static final int icon_homepage_fill=2131434659;
    public static final int icon_horn=2131434660;
    public static final int icon_hr_fill=2131434661;
    public static final int icon_hrm_fill=2131434662;
    /**
     * icon_iPad precedes icon_id for the same reason: 'P' has a lower character code than 'd'.
     * Comparing names while ignoring case would put these two in the other order and no longer
     * match their values.
     */
    public static final int icon_iPad=2131434663;
    public static final int icon_id=2131434664;
    public static final int icon_im_camera=2131434665;
    public static final int icon_im_face=2131434666;
    public static final int icon_im_keyboard=2131434667;
    public static final int icon_im_more=2131434668;
    public static final int icon_im_voice=2131434669;
    public static final int icon_importroster_fill=2131434670;
    public static final int icon_imtop=2131434671;
    public static final int icon_inbox=2131434672;
    public static final int icon_inbox_fill=2131434673;
    public static final int icon_index=2131434674;
    public static final int icon_index_line=2131434675;
    public static final int icon_inform=2131434676;
    public static final int icon_inform_fill=2131434677;
    public static final int icon_international_call=2131434678;
    public static final int icon_intoapp=2131434679;
    public static final int icon_invite=2131434680;
    public static final int icon_invite_fill=2131434681;
    public static final int icon_invitefriends_fill=2131434682;
    public static final int icon_invoice=2131434683;
    public static final int icon_joingroup=2131434684;
    public static final int icon_joingroup_flii=2131434685;
    public static final int icon_journal=2131434686;
    public static final int icon_journal_fill=2131434687;
    public static final int icon_journal_line=2131434688;
    public static final int icon_keyboard=2131434689;
    public static final int icon_keyboard_hide=2131434690;
    public static final int icon_ku_fill=2131434691;
    public static final int icon_lab=2131434692;
    public static final int icon_later_shortway_line=2131434693;
    public static final int icon_launch_page=2131434694;
    /**
     * icon_launch_page_fil and icon_launch_page_fill are two distinct fields, 2131434695 and
     * 2131434696. The shorter name sorts first because it is a prefix of the longer one. Renaming
     * either to match the other would declare the same field twice, which does not compile.
     */
    public static final int icon_launch_page_fil=2131434695;
    public static final int icon_launch_page_fill=2131434696;
    public static final int icon_layout=2131434697;
    public static final int icon_leave_fill=2131434698;
    public static final int icon_left=2131434699;
    public static final int icon_lightning=2131434700;
    public static final int icon_lightning_fill=2131434701;
    public static final int icon_likegood=2131434702;
    public static final int icon_likegood_fill=2131434703;
    public static final int icon_line=2131434704;
    public static final int icon_line_data=2131434705;
    public static final int icon_line_live_cross=2131434706;
    public static final int icon_link=2131434707;
    public static final int icon_list=2131434708;
    public static final int icon_list_smart_device=2131434709;
    public static final int icon_little_taget=2131434710;
    public static final int icon_live=2131434711;
    public static final int icon_live_fill=2131434712;
    public static final int icon_loca=2131434713;
    public static final int icon_locatechat=2131434714;
    public static final int icon_location=2131434715;
    public static final int icon_location_fill=2131434716;
    public static final int icon_locform_fill=2131434717;
    public static final int icon_lock_fill=2131434718;
    public static final int icon_login_eye=2131434719;
    public static final int icon_login_face=2131434720;
    public static final int icon_login_password_eye=2131434721;
    public static final int icon_logo=2131434722;
    public static final int icon_loose_change_fill=2131434723;
    public static final int icon_m2=2131434724;
    public static final int icon_mail_read_fill=2131434725;
    public static final int icon_mail_setting=2131434726;
    public static final int icon_male_fill=2131434727;
    public static final int icon_manage_fill=2131434728;
    public static final int icon_mask_fill=2131434729;
    public static final int icon_medal=2131434730;
    public static final int icon_medal_fill=2131434731;
    public static final int icon_medal_hidden=2131434732;
    public static final int icon_medal_list=2131434733;
    public static final int icon_medal_open=2131434734;
    public static final int icon_meeting=2131434735;
    public static final int icon_meeting_fill=2131434736;
    public static final int icon_meeting_signin=2131434737;
    /**
     * icon_meeting_signin_ with its trailing underscore is a separate field from
     * icon_meeting_signin on the line above, with a value one higher. References must spell it
     * exactly, or they will pick up the other constant or fail to compile.
     */
    public static final int icon_meeting_signin_=2131434738;
    public static final int icon_meetingroom=2131434739;
    public static final int icon_meetinground=2131434740;
    public static final int icon_member=2131434741;
    public static final int icon_member_fill=2131434742;
    public static final int icon_memo=2131434743;
    public static final int icon_message=2131434744;
    public static final int icon_message_fill=2131434745;
    /**
     * The two iOS9 names sort ahead of icon_message_read and icon_message_unread because "iOS9"
     * begins with 'i', which is lower than 'r' and 'u'. Their values, 2131434746 and 2131434747,
     * sit just below those two.
     */
    public static final int icon_message_iOS9_read=2131434746;
    public static final int icon_message_iOS9_unread=2131434747;
    public static final int icon_message_read=2131434748;
    public static final int icon_message_unread=2131434749;
    public static final int icon_microphone=2131434750;
    public static final int icon_mine=2131434751;
    public static final int icon_mine_fill=2131434752;
    public static final int icon_miniapp=2131434753;
    public static final int icon_miniapp_full=2131434754;
    public static final int icon_minimize=2131434755;
    public static final int icon_mobilephone=2131434756;
    public static final int icon_mobilephone_fill=2131434757;
    public static final int icon_module=2131434758;
    public static final int icon_module_fill=2131434759;
    public static final int icon_moments_fill=2131434760;
    public static final int icon_more=2131434761;
    public static final int icon_more_group_fill=2131434762;
    public static final int icon_more_line=2131434763;
    public static final int icon_more_two_fill=2131434764;
    public static final int icon_morephoto=2131434765;
    public static final int icon_mosaic=2131434766;
    public static final int icon_move=2131434767;
    public static final int icon_multiset=2131434768;
    public static final int icon_music=2131434769;
    public static final int icon_mustsee=2131434770;
    public static final int icon_mute=2131434771;
    public static final int icon_mute_all=2131434772;
    public static final int icon_mute_fill=2131434773;
    public static final int icon_mute_line=2131434774;
    public static final int icon_mute_play=2131434775;
    public static final int icon_muteoff_fill=2131434776;
    public static final int icon_mutiwindow_back_line=2131434777;
    public static final int icon_mutiwindow_home_line=2131434778;
    public static final int icon_mutiwindow_line=2131434779;
    public static final int icon_namecard=2131434780;
    public static final int icon_namecard_fill=2131434781;
    public static final int icon_new_people_add=2131434782;
    public static final int icon_new_recruit=2131434783;
    public static final int icon_new_recruit_fill=2131434784;
    public static final int icon_newapplication_fill=2131434785;
    public static final int icon_newding=2131434786;
    public static final int icon_newfriend_fill=2131434787;
    public static final int icon_newgroup=2131434788;
    public static final int icon_newgroup_fill=2131434789;
    public static final int icon_next_arrow=2131434790;
    public static final int icon_nine=2131434791;
    public static final int icon_no_people_fill=2131434792;
    public static final int icon_nocertification_fill=2131434793;
    public static final int icon_nomemo=2131434794;
    public static final int icon_nonotice=2131434795;
    public static final int icon_noprotect_fill=2131434796;
    public static final int icon_normalphone_fill=2131434797;
    public static final int icon_notice=2131434798;
    public static final int icon_notice_feeds=2131434799;
    public static final int icon_notice_fill=2131434800;
    public static final int icon_notice_round_fill=2131434801;
    public static final int icon_nowifi=2131434802;
    public static final int icon_num_eight=2131434803;
    public static final int icon_num_five=2131434804;
    public static final int icon_num_four=2131434805;
    public static final int icon_num_nine=2131434806;
    public static final int icon_num_one=2131434807;
    public static final int icon_num_seven=2131434808;
    public static final int icon_num_six=2131434809;
    public static final int icon_num_three=2131434810;
    public static final int icon_num_two=2131434811;
    public static final int icon_num_zero=2131434812;
    public static final int icon_number_one=2131434813;
    public static final int icon_number_three=2131434814;
    public static final int icon_number_two=2131434815;
    public static final int icon_official=2131434816;
    public static final int icon_official_certif=2131434817;
    public static final int icon_one=2131434818;
    /**
     * The double underscore is part of these two names as written, and they sort by the second
     * underscore against the letters of icon_online_editing. References must match the spelling
     * character for character.
     */
    public static final int icon_onebox__arrow_down=2131434819;
    public static final int icon_onebox__arrow_up=2131434820;
    public static final int icon_online_editing=2131434821;
    public static final int icon_organize_fill=2131434822;
    public static final int icon_orientation_fill=2131434823;
    public static final int icon_original=2131434824;
    public static final int icon_otherapp=2131434825;
    public static final int icon_outline=2131434826;
    public static final int icon_overtime_fill=2131434827;
    public static final int icon_overturn=2131434828;
    public static final int icon_packup_line=2131434829;
    public static final int icon_packup_text=2131434830;
    public static final int icon_paint=2131434831;
    public static final int icon_password=2131434832;
    public static final int icon_patriarch=2131434833;
    public static final int icon_pause=2131434834;
    public static final int icon_pause_fill=2131434835;
    public static final int icon_payment=2131434836;
    public static final int icon_pc_access=2131434837;
    public static final int icon_pc_copy=2131434838;
    public static final int icon_pc_download=2131434839;
    public static final int icon_pc_folder_add=2131434840;
    public static final int icon_pc_folder_uploa=2131434841;
    public static final int icon_pc_invite=2131434842;
    public static final int icon_pc_online_edit=2131434843;
    public static final int icon_pc_rename=2131434844;
    public static final int icon_pc_sharelink=2131434845;
    public static final int icon_pc_sort=2131434846;
    public static final int icon_pc_sync=2131434847;
    public static final int icon_pc_synced=2131434848;
    public static final int icon_pc_transpond=2131434849;
    public static final int icon_pc_upload=2131434850;
    public static final int icon_pen=2131434851;
    public static final int icon_pen_edit=2131434852;
    public static final int icon_people_fill=2131434853;
    public static final int icon_person_ding=2131434854;
    public static final int icon_person_message=2131434855;
    public static final int icon_person_phone=2131434856;
    public static final int icon_person_secret=2131434857;
    public static final int icon_person_secret_three=2131434858;
    public static final int icon_person_secret_two=2131434859;
    public static final int icon_person_write=2131434860;
    public static final int icon_personcard=2131434861;
    public static final int icon_personcard_pc=2131434862;
    public static final int icon_personclock=2131434863;
    public static final int icon_personclock_fill=2131434864;
    public static final int icon_personwarm=2131434865;
    public static final int icon_personwarm_fill=2131434866;
    public static final int icon_petal=2131434867;
    public static final int icon_ph_unvideo_fill=2131434868;
    public static final int icon_ph_video_fill=2131434869;
    public static final int icon_phone=2131434870;
    public static final int icon_phone_fill=2131434871;
    public static final int icon_phonefriends_fill=2131434872;
    public static final int icon_phonemeeting=2131434873;
    public static final int icon_phonemeeting_fi=2131434874;
    public static final int icon_phoneperson_fill=2131434875;
    public static final int icon_photo=2131434876;
    public static final int icon_photo_fill=2131434877;
    public static final int icon_piczoomin=2131434878;
    public static final int icon_piczoomout=2131434879;
    public static final int icon_ping_fill=2131434880;
    public static final int icon_plaint=2131434881;
    public static final int icon_play=2131434882;
    public static final int icon_play_arrow=2131434883;
    public static final int icon_prform_fill=2131434884;
    public static final int icon_principal=2131434885;
    public static final int icon_print=2131434886;
    public static final int icon_printer=2131434887;
    public static final int icon_prohibt_line=2131434888;
    public static final int icon_project=2131434889;
    /**
     * This is the last and highest value: 2131434890 is 2131434437 + 453, which gives 454 fields
     * in all. It is still well below Integer.MAX_VALUE (2147483647), so every value here is a
     * positive int and needs no widening to long.
     */
    public static final int icon_protect_fill=2131434890;
  }
}
