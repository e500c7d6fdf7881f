package unnamed;

// Drawable resource identifiers.
public final class ResourceIds2 {

  /**
   * Every constant here is a literal static final int, so javac copies its value into each class
   * that reads it. Changing a number here without recompiling those classes leaves them holding
   * the old value. All values are distinct, so any of them can serve as a case label in one switch
   * without a duplicate-label error.
   */
  public static final class Drawable2 {
    /**
     * Every value in this class shares the high 16 bits 0x7f02 and differs only in the low 16
     * bits. For example, 0x7f020958 is 2130706432 + 133464 = 2130839896. The top byte 0x7f is
     * below 0x80, so each value is a positive int, and signed and unsigned comparisons of these
     * ids agree.
     */
    public static final int emoji_2733=0x7f020958;
    public static final int emoji_2744=0x7f020959;
    public static final int emoji_2747=0x7f02095a;
    public static final int emoji_274c=0x7f02095b;
    public static final int emoji_2754=0x7f02095c;
    public static final int emoji_2755=0x7f02095d;
    public static final int emoji_2757=0x7f02095e;
    public static final int emoji_2763=0x7f02095f;
    public static final int emoji_2795=0x7f020960;
    public static final int emoji_2796=0x7f020961;
    public static final int emoji_2797=0x7f020962;
    public static final int emoji_27b0=0x7f020963;
    public static final int emoji_27bf=0x7f020964;
    public static final int emoji_2b1c=0x7f020965;
    public static final int emoji_2b50=0x7f020966;
    public static final int emoji_3030=0x7f020967;
    public static final int emoji_303d=0x7f020968;
    /**
     * This entry follows emoji_303d because '3' sorts before 'a' in ASCII. The suffix is compared
     * as text, not as a number, so emoji_a9 gets a larger id than emoji_303d.
     */
    public static final int emoji_a9=0x7f020969;
    public static final int emoji_ae=0x7f02096a;
    /**
     * From here through emotion_077 the ids are contiguous, so emotion_N equals emotion_001 + (N -
     * 1). For example, emotion_077 is 0x7f02096b + 76 = 0x7f0209b7.
     */
    public static final int emotion_001=0x7f02096b;
    public static final int emotion_002=0x7f02096c;
    public static final int emotion_003=0x7f02096d;
    public static final int emotion_004=0x7f02096e;
    public static final int emotion_005=0x7f02096f;
    public static final int emotion_006=0x7f020970;
    public static final int emotion_007=0x7f020971;
    public static final int emotion_008=0x7f020972;
    public static final int emotion_009=0x7f020973;
    public static final int emotion_010=0x7f020974;
    public static final int emotion_011=0x7f020975;
    public static final int emotion_012=0x7f020976;
    public static final int emotion_013=0x7f020977;
    public static final int emotion_014=0x7f020978;
    public static final int emotion_015=0x7f020979;
    public static final int emotion_016=0x7f02097a;
    public static final int emotion_017=0x7f02097b;
    public static final int emotion_018=0x7f02097c;
    public static final int emotion_019=0x7f02097d;
    public static final int emotion_020=0x7f02097e;
    public static final int emotion_021=0x7f02097f;
    public static final int emotion_022=0x7f020980;
    public static final int emotion_023=0x7f020981;
    public static final int emotion_024=0x7f020982;
    public static final int emotion_025=0x7f020983;
    public static final int emotion_026=0x7f020984;
    public static final int emotion_027=0x7f020985;
    public static final int emotion_028=0x7f020986;
    public static final int emotion_029=0x7f020987;
    public static final int emotion_030=0x7f020988;
    public static final int emotion_031=0x7f020989;
    public static final int emotion_032=0x7f02098a;
    public static final int emotion_033=0x7f02098b;
    public static final int emotion_034=0x7f02098c;
    public static final int emotion_035=0x7f02098d;
    public static final int emotion_036=0x7f02098e;
    public static final int emotion_037=0x7f02098f;
    public static final int emotion_038=0x7f020990;
    public static final int emotion_039=0x7f020991;
    public static final int emotion_040=0x7f020992;
    public static final int emotion_041=0x7f020993;
    public static final int emotion_042=0x7f020994;
    public static final int emotion_043=0x7f020995;
    public static final int emotion_044=0x7f020996;
    public static final int emotion_045=0x7f020997;
    public static final int emotion_046=0x7f020998;
    public static final int emotion_047=0x7f020999;
    public static final int emotion_048=0x7f02099a;
    public static final int emotion_049=0x7f02099b;
    public static final int emotion_050=0x7f02099c;
    public static final int emotion_051=0x7f02099d;
    public static final int emotion_052=0x7f02099e;
    public static final int emotion_053=0x7f02099f;
    public static final int emotion_054=0x7f0209a0;
    public static final int emotion_055=0x7f0209a1;
    public static final int emotion_056=0x7f0209a2;
    public static final int emotion_057=0x7f0209a3;
    public static final int emotion_058=0x7f0209a4;
    public static final int emotion_059=0x7f0209a5;
    public static final int emotion_060=0x7f0209a6;
    public static final int emotion_061=0x7f0209a7;
    public static final int emotion_062=0x7f0209a8;
    public static final int emotion_063=0x7f0209a9;
    public static final int emotion_064=0x7f0209aa;
    public static final int emotion_065=0x7f0209ab;
    public static final int emotion_066=0x7f0209ac;
    public static final int emotion_067=0x7f0209ad;
    public static final int emotion_068=0x7f0209ae;
    public static final int emotion_069=0x7f0209af;
    public static final int emotion_070=0x7f0209b0;
    public static final int emotion_071=0x7f0209b1;
    public static final int emotion_072=0x7f0209b2;
    public static final int emotion_073=0x7f0209b3;
    public static final int emotion_074=0x7f0209b4;
    public static final int emotion_075=0x7f0209b5;
    public static final int emotion_076=0x7f0209b6;
    public static final int emotion_077=0x7f0209b7;
    /**
     * This name sorts between emotion_077 and emotion_078 because at the tenth character '7' is
     * less than '8'. It takes the next id, 0x7f0209b8, which shifts every later numbered emotion
     * id up by one.
     */
    public static final int emotion_077_1=0x7f0209b8;
    /**
     * From here through emotion_146 the offset is N rather than N - 1. For example, emotion_078 is
     * 0x7f02096b + 78 = 0x7f0209b9. Code that finds these ids by adding to emotion_001 must
     * account for the extra entry at 0x7f0209b8.
     */
    public static final int emotion_078=0x7f0209b9;
    public static final int emotion_079=0x7f0209ba;
    public static final int emotion_080=0x7f0209bb;
    public static final int emotion_081=0x7f0209bc;
    public static final int emotion_082=0x7f0209bd;
    public static final int emotion_083=0x7f0209be;
    public static final int emotion_084=0x7f0209bf;
    public static final int emotion_085=0x7f0209c0;
    public static final int emotion_086=0x7f0209c1;
    public static final int emotion_087=0x7f0209c2;
    public static final int emotion_088=0x7f0209c3;
    public static final int emotion_089=0x7f0209c4;
    public static final int emotion_090=0x7f0209c5;
    public static final int emotion_091=0x7f0209c6;
    public static final int emotion_092=0x7f0209c7;
    public static final int emotion_093=0x7f0209c8;
    public static final int emotion_094=0x7f0209c9;
    public static final int emotion_095=0x7f0209ca;
    public static final int emotion_096=0x7f0209cb;
    public static final int emotion_097=0x7f0209cc;
    public static final int emotion_098=0x7f0209cd;
    public static final int emotion_099=0x7f0209ce;
    public static final int emotion_100=0x7f0209cf;
    public static final int emotion_101=0x7f0209d0;
    public static final int emotion_102=0x7f0209d1;
    public static final int emotion_103=0x7f0209d2;
    public static final int emotion_104=0x7f0209d3;
    public static final int emotion_105=0x7f0209d4;
    public static final int emotion_106=0x7f0209d5;
    public static final int emotion_107=0x7f0209d6;
    public static final int emotion_108=0x7f0209d7;
    public static final int emotion_109=0x7f0209d8;
    public static final int emotion_110=0x7f0209d9;
    public static final int emotion_111=0x7f0209da;
    public static final int emotion_112=0x7f0209db;
    public static final int emotion_113=0x7f0209dc;
    public static final int emotion_114=0x7f0209dd;
    public static final int emotion_115=0x7f0209de;
    public static final int emotion_116=0x7f0209df;
    public static final int emotion_117=0x7f0209e0;
    public static final int emotion_118=0x7f0209e1;
    public static final int emotion_119=0x7f0209e2;
    public static final int emotion_120=0x7f0209e3;
    public static final int emotion_121=0x7f0209e4;
    public static final int emotion_122=0x7f0209e5;
    public static final int emotion_123=0x7f0209e6;
    public static final int emotion_124=0x7f0209e7;
    public static final int emotion_125=0x7f0209e8;
    public static final int emotion_126=0x7f0209e9;
    public static final int emotion_127=0x7f0209ea;
    public static final int emotion_128=0x7f0209eb;
    public static final int emotion_129=0x7f0209ec;
    public static final int emotion_130=0x7f0209ed;
    public static final int emotion_131=0x7f0209ee;
    public static final int emotion_132=0x7f0209ef;
    public static final int emotion_133=0x7f0209f0;
    public static final int emotion_134=0x7f0209f1;
    public static final int emotion_135=0x7f0209f2;
    public static final int emotion_136=0x7f0209f3;
    public static final int emotion_137=0x7f0209f4;
    public static final int emotion_138=0x7f0209f5;
    public static final int emotion_139=0x7f0209f6;
    public static final int emotion_140=0x7f0209f7;
    public static final int emotion_141=0x7f0209f8;
    public static final int emotion_142=0x7f0209f9;
    public static final int emotion_143=0x7f0209fa;
    public static final int emotion_144=0x7f0209fb;
    public static final int emotion_145=0x7f0209fc;
    public static final int emotion_146=0x7f0209fd;
    /**
     * This entry takes 0x7f0209fe, one past emotion_146, so the offset returns to N - 1. For
     * example, emotion_148 - emotion_001 = 0x9fe - 0x96b = 147, and emotion_169 - emotion_001 =
     * 0xa13 - 0x96b = 168. No single formula covers the whole numbered range, so a name-to-id
     * table is the dependable lookup.
     */
    public static final int emotion_148=0x7f0209fe;
    public static final int emotion_149=0x7f0209ff;
    /**
     * The low byte wraps from 0xff to 0x00 here, and the 0x09 byte above it becomes 0x0a. The id
     * still increases by exactly one over emotion_149.
     */
    public static final int emotion_150=0x7f020a00;
    public static final int emotion_151=0x7f020a01;
    public static final int emotion_152=0x7f020a02;
    public static final int emotion_153=0x7f020a03;
    public static final int emotion_154=0x7f020a04;
    public static final int emotion_155=0x7f020a05;
    public static final int emotion_156=0x7f020a06;
    public static final int emotion_157=0x7f020a07;
    public static final int emotion_158=0x7f020a08;
    public static final int emotion_159=0x7f020a09;
    public static final int emotion_160=0x7f020a0a;
    public static final int emotion_161=0x7f020a0b;
    public static final int emotion_162=0x7f020a0c;
    public static final int emotion_163=0x7f020a0d;
    public static final int emotion_164=0x7f020a0e;
    public static final int emotion_165=0x7f020a0f;
    public static final int emotion_166=0x7f020a10;
    public static final int emotion_167=0x7f020a11;
    public static final int emotion_168=0x7f020a12;
    public static final int emotion_169=0x7f020a13;
    /**
     * These named entries follow emotion_169 because after "emotion_" the letter 'b' sorts above
     * the digit '1'. Their ids continue the same contiguous run up to
     * emotion_store_reddot_icon_selected at 0x7f020a39.
     */
    public static final int emotion_bd_fav_add_no_border_normal=0x7f020a14;
    public static final int emotion_bd_fav_add_no_border_press=0x7f020a15;
    public static final int emotion_bd_fav_add_normal=0x7f020a16;
    public static final int emotion_bd_fav_add_press=0x7f020a17;
    public static final int emotion_bd_icon_fav=0x7f020a18;
    public static final int emotion_bg_action_btn_bg=0x7f020a19;
    public static final int emotion_bg_fav_add=0x7f020a1a;
    public static final int emotion_bg_fav_add_no_border=0x7f020a1b;
    public static final int emotion_bg_selector=0x7f020a1c;
    public static final int emotion_bg_selector_pressed=0x7f020a1d;
    public static final int emotion_bg_shape=0x7f020a1e;
    public static final int emotion_custom_manager_item_check=0x7f020a1f;
    public static final int emotion_default_image=0x7f020a20;
    public static final int emotion_delete=0x7f020a21;
    public static final int emotion_detail_gif_tip=0x7f020a22;
    public static final int emotion_download_done_icon=0x7f020a23;
    public static final int emotion_download_icon_normal=0x7f020a24;
    public static final int emotion_download_icon_pressed=0x7f020a25;
    public static final int emotion_download_icon_selector=0x7f020a26;
    public static final int emotion_download_progressbar_bg=0x7f020a27;
    public static final int emotion_fav_item_border=0x7f020a28;
    public static final int emotion_placeholder=0x7f020a29;
    public static final int emotion_pop_up=0x7f020a2a;
    public static final int emotion_reddot_icon_normal=0x7f020a2b;
    public static final int emotion_reddot_icon_pressed=0x7f020a2c;
    public static final int emotion_search_bg=0x7f020a2d;
    public static final int emotion_setting_icon=0x7f020a2e;
    public static final int emotion_setting_icon_normal=0x7f020a2f;
    public static final int emotion_setting_icon_press=0x7f020a30;
    public static final int emotion_slide_dot_hover=0x7f020a31;
    public static final int emotion_slide_dot_normal=0x7f020a32;
    public static final int emotion_sort_icon=0x7f020a33;
    public static final int emotion_store_icon=0x7f020a34;
    public static final int emotion_store_icon_normal=0x7f020a35;
    public static final int emotion_store_icon_press=0x7f020a36;
    public static final int emotion_store_reddot_icon_normal=0x7f020a37;
    public static final int emotion_store_reddot_icon_pressed=0x7f020a38;
    public static final int emotion_store_reddot_icon_selected=0x7f020a39;
    /**
     * The contiguous run that began at emoji_2733 ends with encrypted_and_protected_file at
     * 0x7f020a3b.
     */
    public static final int encrypt_retry=0x7f020a3a;
    public static final int encrypted_and_protected_file=0x7f020a3b;
    /**
     * This id jumps from 0x7f020a3b to 0x7f020a50, leaving 20 unused values between them in this
     * class. Ids here are ordered but not dense, so a loop over a numeric range would reach values
     * no constant names.
     */
    public static final int enter_channel_selector=0x7f020a50;
    public static final int enterprise_conv_guide=0x7f020a51;
    public static final int enterprise_cornor_icon_for_session_fragment=0x7f020a52;
    public static final int enterprise_cornor_icon_for_session_fragment_en=0x7f020a53;
    public static final int enterprise_cornor_icon_for_session_fragment_en_encrypt=0x7f020a54;
    public static final int enterprise_cornor_icon_for_session_fragment_encrypt=0x7f020a55;
    public static final int enterprise_cornor_icon_for_session_fragment_encrypt_tw=0x7f020a56;
    public static final int enterprise_cornor_icon_for_session_fragment_tw=0x7f020a57;
    public static final int enterprise_dept_cornor_icon_for_session_fragment_en=0x7f020a58;
    public static final int enterprise_dept_cornor_icon_for_session_fragment_en_encrypt=0x7f020a59;
    public static final int enterprise_red_packets_avatar_bg=0x7f020a5a;
    public static final int enterprise_red_packets_avatar_layout_bg=0x7f020a5b;
    public static final int enterprise_red_packets_default_avatar=0x7f020a5c;
    public static final int enterprise_redpackets_b2c_banner_bg=0x7f020a5d;
    public static final int enterprise_service_icon_for_session_fragment=0x7f020a5e;
    public static final int enterprise_service_icon_for_session_fragment_en=0x7f020a5f;
    public static final int enterprise_service_icon_for_session_fragment_tw=0x7f020a60;
    /**
     * Another jump: 0x7f020a60 to 0x7f020a63. Neighbouring names do not imply neighbouring ids.
     */
    public static final int face_del_ico_dafeult=0x7f020a63;
    public static final int face_del_ico_pressed=0x7f020a64;
    public static final int fast_send_down_arrow=0x7f020a65;
    public static final int festival_msg_bg=0x7f020a66;
    /**
     * The file_ entries mostly step by two, for example 0x7f020a69, 0x7f020a6b, 0x7f020a6d. The
     * step varies further on (0x7f020a7a to 0x7f020a7c, then to 0x7f020a80), so no stride can be
     * assumed between them.
     */
    public static final int file_adoc=0x7f020a69;
    public static final int file_ai=0x7f020a6b;
    public static final int file_app=0x7f020a6d;
    public static final int file_audio=0x7f020a6f;
    public static final int file_axls=0x7f020a71;
    public static final int file_c4d=0x7f020a73;
    /**
     * file_content_bg through file_doc are contiguous, 0x7f020a75 to 0x7f020a7a, unlike the
     * alternating ids around them.
     */
    public static final int file_content_bg=0x7f020a75;
    public static final int file_content_empty=0x7f020a76;
    public static final int file_content_inner_bg=0x7f020a77;
    public static final int file_content_line_dark=0x7f020a78;
    public static final int file_content_lines=0x7f020a79;
    public static final int file_doc=0x7f020a7a;
    public static final int file_eml=0x7f020a7c;
    public static final int file_keynot=0x7f020a80;
    public static final int file_number=0x7f020a83;
    public static final int file_pages=0x7f020a85;
    public static final int file_pdf=0x7f020a87;
    public static final int file_pic=0x7f020a89;
    public static final int file_ppt=0x7f020a8b;
    public static final int file_psd=0x7f020a8d;
    public static final int file_rar=0x7f020a8f;
    public static final int file_sketch=0x7f020a91;
    public static final int file_txt=0x7f020a93;
    public static final int file_unkonwn=0x7f020a96;
    public static final int file_video=0x7f020a97;
    public static final int file_web=0x7f020a9a;
    public static final int file_xls=0x7f020a9b;
    public static final int file_zip=0x7f020a9c;
    public static final int filter_item_text_selector=0x7f020aa6;
    public static final int first_guide=0x7f020aa9;
    public static final int full_screen_voice_top_red=0x7f020ab0;
    public static final int gb_notification_icon_big=0x7f020ab1;
    public static final int gif_icon=0x7f020ab2;
    public static final int global_search_bg_normal=0x7f020ab6;
    public static final int global_search_frame_selector=0x7f020ab7;
    public static final int global_search_plate_selector=0x7f020ab8;
    public static final int gray_border=0x7f020ab9;
    public static final int hint_down_anchor_left_background=0x7f020abd;
    public static final int hint_down_anchor_right_background=0x7f020abe;
    public static final int hint_left_background=0x7f020abf;
    public static final int hint_right_background=0x7f020ac0;
    public static final int hint_up_anchor_left_background=0x7f020ac1;
    public static final int hint_up_anchor_right_background=0x7f020ac2;
    public static final int home_drop_box_arrow_down=0x7f020ac3;
    public static final int home_red_dot=0x7f020ac4;
    public static final int home_scale_red_dot=0x7f020ac5;
    public static final int hongbao_emotion_package=0x7f020ac6;
    public static final int ib_face_disabled=0x7f020ac7;
    public static final int ib_face_new=0x7f020ac8;
    public static final int ib_face_normal=0x7f020ac9;
    public static final int ib_face_normal_selector=0x7f020aca;
    public static final int ib_face_pressed=0x7f020acb;
    /**
     * "ic_" sorts before "icon_" because '_' (0x5f) is less than 'o' (0x6f). That is why every ic_
     * entry comes before the first icon_ entry, whatever follows the prefix.
     */
    public static final int ic_act_o2o_conv_setting=0x7f020acc;
    public static final int ic_actbar_conv_create=0x7f020acd;
    public static final int ic_actbar_conv_delete=0x7f020ace;
    public static final int ic_actbar_conv_ok=0x7f020acf;
    public static final int ic_actbar_conv_ok_disabled=0x7f020ad0;
    public static final int ic_actbar_conv_ok_selector=0x7f020ad1;
    public static final int ic_actbar_conv_setting=0x7f020ad2;
    public static final int ic_actbar_conv_setting_red=0x7f020ad3;
    public static final int ic_actbar_conv_tel=0x7f020ad4;
    public static final int ic_actbar_filter_oa=0x7f020ad5;
    public static final int ic_actbar_guide=0x7f020ad6;
    public static final int ic_actbar_mail=0x7f020ad7;
    public static final int ic_actbar_member_index=0x7f020ad8;
    public static final int ic_actbar_more=0x7f020ad9;
    public static final int ic_actbar_search=0x7f020ada;
    public static final int ic_actbar_setting_white=0x7f020adb;
    public static final int ic_action_add_black=0x7f020adc;
    public static final int ic_burn_chat_add=0x7f020ae1;
    public static final int ic_burn_chat_more=0x7f020ae2;
    public static final int ic_cameraalbum_overlay=0x7f020ae3;
    public static final int ic_chat_menu_go_url=0x7f020ae4;
    public static final int ic_chat_safe_lock_icon=0x7f020ae5;
    public static final int ic_conversation_safe_lock=0x7f020ae7;
    public static final int ic_dingsanduo_net_error=0x7f020af7;
    public static final int ic_dingsanduo_no_privilege=0x7f020af8;
    public static final int ic_dingsanduo_page_error=0x7f020af9;
    public static final int ic_efficient_detail=0x7f020afa;
    public static final int ic_efficient_open=0x7f020afb;
    public static final int ic_external_contact=0x7f020afc;
    /**
     * ic_launcher sits at 0x7f020b06, 10 above ic_external_contact at 0x7f020afc. The next entry,
     * ic_mtrl_chip_checked_black, is a further 0x25 higher at 0x7f020b2b.
     */
    public static final int ic_launcher=0x7f020b06;
    public static final int ic_mtrl_chip_checked_black=0x7f020b2b;
    public static final int ic_mtrl_chip_checked_circle=0x7f020b2c;
    public static final int ic_mtrl_chip_close_circle=0x7f020b2d;
    public static final int ic_palyer_share=0x7f020b2f;
    public static final int ic_player_back=0x7f020b36;
    public static final int ic_player_center_start=0x7f020b37;
    public static final int ic_player_enlarge=0x7f020b38;
    public static final int ic_player_pause=0x7f020b39;
    public static final int ic_player_replay=0x7f020b3a;
    public static final int ic_player_shrink=0x7f020b3b;
    public static final int ic_player_start=0x7f020b3c;
    public static final int ic_qrcode=0x7f020b3d;
    public static final int ic_quick_praise_big=0x7f020b3e;
    public static final int ic_safe_avatar=0x7f020b41;
    /**
     * icon_ entries start at 0x7f020b49, eight above ic_safe_avatar at 0x7f020b41.
     */
    public static final int icon_add_business_normal=0x7f020b49;
    public static final int icon_advanced_certify=0x7f020b4a;
    public static final int icon_avatar_choose_tips=0x7f020b4b;
    public static final int icon_avatar_default_round=0x7f020b4c;
    public static final int icon_back_white=0x7f020b4d;
    public static final int icon_box=0x7f020b4e;
    public static final int icon_box_business_item=0x7f020b4f;
    public static final int icon_box_empty=0x7f020b50;
    public static final int icon_burn_chat_avatar=0x7f020b51;
    public static final int icon_burn_chat_avatar_small=0x7f020b52;
    public static final int icon_chat_high_normal=0x7f020b53;
    public static final int icon_chat_high_press=0x7f020b54;
    public static final int icon_chat_low_normal=0x7f020b55;
    public static final int icon_chat_low_press=0x7f020b56;
    public static final int icon_chat_mid_normal=0x7f020b57;
    public static final int icon_chat_mid_press=0x7f020b58;
    /**
     * This entry sorts after icon_chat_mid_press because "cl" is greater than "ch". Its id,
     * 0x7f020b62, is 10 above the previous one.
     */
    public static final int icon_clear=0x7f020b62;
    public static final int icon_close=0x7f020b63;
    public static final int icon_conv_member_no_auth=0x7f020b6d;
    public static final int icon_conv_search_file_hover=0x7f020b6e;
    public static final int icon_conv_search_file_normal=0x7f020b6f;
    public static final int icon_conv_search_file_selector=0x7f020b70;
    public static final int icon_conv_search_img_hover=0x7f020b71;
    public static final int icon_conv_search_img_normal=0x7f020b72;
    public static final int icon_conv_search_img_selector=0x7f020b73;
    public static final int icon_conv_search_link_hover=0x7f020b74;
    public static final int icon_conv_search_link_normal=0x7f020b75;
    public static final int icon_conv_search_link_selector=0x7f020b76;
    public static final int icon_dash_dot=0x7f020b79;
    public static final int icon_dash_dot_dot=0x7f020b7a;
    /**
     * icon_dashed sorts after icon_dash_dot_dot because at the tenth character '_' is less than
     * 'e'. Its id is still the next value, 0x7f020b7b.
     */
    public static final int icon_dashed=0x7f020b7b;
    public static final int icon_dot_line_item=0x7f020b80;
    public static final int icon_dotted=0x7f020b81;
    public static final int icon_double=0x7f020b82;
    public static final int icon_drag=0x7f020b83;
    public static final int icon_duplicate_message_btn=0x7f020b85;
    public static final int icon_efficient_tip_1=0x7f020b88;
    public static final int icon_efficient_tip_2=0x7f020b89;
    public static final int icon_efficient_tip_3=0x7f020b8a;
    public static final int icon_emotion_download_record_empty=0x7f020b8b;
    public static final int icon_emotion_store_empty=0x7f020b8c;
    public static final int icon_empty_detail_arrow=0x7f020b8d;
    public static final int icon_eye=0x7f020b8e;
    public static final int icon_eye_close=0x7f020b8f;
    public static final int icon_fight_emotion=0x7f020b91;
    public static final int icon_file_link=0x7f020b92;
    public static final int icon_fileshelper=0x7f020b93;
    public static final int icon_filter_selected=0x7f020b94;
    public static final int icon_focus=0x7f020b95;
    public static final int icon_hair=0x7f020b98;
    public static final int icon_im_efficient_empty=0x7f020b99;
    public static final int icon_im_focus_pull_new=0x7f020b9a;
    public static final int icon_medium=0x7f020b9e;
    public static final int icon_medium_dash_dot=0x7f020b9f;
    public static final int icon_medium_dash_dot_dot=0x7f020ba0;
    public static final int icon_medium_dashed=0x7f020ba1;
    public static final int icon_more_white=0x7f020ba5;
    public static final int icon_no_conversation_list=0x7f020ba6;
    public static final int icon_no_search_result=0x7f020ba7;
    public static final int icon_none_data=0x7f020ba8;
    public static final int icon_one_box_guide_1=0x7f020baa;
    public static final int icon_one_box_guide_2=0x7f020bab;
    public static final int icon_one_box_guide_3=0x7f020bac;
    public static final int icon_project_circle_entry=0x7f020bb0;
    public static final int icon_slanted_dash_dot=0x7f020bb9;
    public static final int icon_thick=0x7f020bbb;
    public static final int icon_thin=0x7f020bbc;
    public static final int icon_time_period_arrow=0x7f020bbd;
    /**
     * im_ entries come after all icon_ entries because 'm' sorts above 'c'. The first im_ id,
     * 0x7f020bd6, is 25 above icon_time_period_arrow at 0x7f020bbd.
     */
    public static final int im_alert_dialog_item_bg=0x7f020bd6;
    public static final int im_announce_ding_from_bg_right_normal=0x7f020bd7;
    public static final int im_announce_ding_from_bg_right_pressed=0x7f020bd8;
    public static final int im_announce_ding_to_bg_left_normal=0x7f020bd9;
    public static final int im_announce_ding_to_bg_left_pressed=0x7f020bda;
    public static final int im_banner_bg=0x7f020bdb;
    public static final int im_bg_corner_blue=0x7f020bdc;
    public static final int im_bg_corner_bottom_white=0x7f020bdd;
    public static final int im_bg_corner_white=0x7f020bde;
    public static final int im_bg_expand_msg_to_task_normal=0x7f020bdf;
    public static final int im_bg_expand_msg_to_task_pressed=0x7f020be0;
    public static final int im_bg_expand_msg_to_task_selector=0x7f020be1;
    public static final int im_bg_guide_task_desc=0x7f020be2;
    public static final int im_bg_oval_white=0x7f020be3;
    public static final int im_bg_remove_members_item=0x7f020be4;
    public static final int im_bg_ring_red_dot=0x7f020be5;
    /**
     * This is the largest value in the class, 0x7f020be6, so every id here lies in 0x7f020958
     * through 0x7f020be6. A check that an int falls within that range does not show that a
     * constant here has that value, because of the unused ids inside it.
     */
    public static final int im_bg_stroke_corner_gray=0x7f020be6;
  }
}
