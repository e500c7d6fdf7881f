package unnamed;

/**
 * Holds only int constants and is final, so it is never subclassed. It is reached through the
 * nested class below. No code here runs except the static block that sets debug_divider.
 */
public final class ResourceIds2 {
  /**
   * Each field name is the lookup key and each int is its id. Fields are listed alphabetically by
   * name. Their values mostly rise in the same order, but not everywhere, so code must not infer
   * one id from a neighbour's name or position. No two ids in this class share a value, so an id
   * maps back to exactly one name here.
   */
  public static final class Drawable2 {
    /**
     * This is a blank final with no initializer. Java requires it to be assigned exactly once,
     * which the static block does. Because it is not a constant expression, it is not inlined into
     * other classes. Each use reads the field at run time, after this class has been initialized.
     * For the same reason it cannot appear as a case label in a switch, unlike every other field
     * here.
     */
    public static final int debug_divider;

    /**
     * Every field from here on has a literal initializer, so each is a compile-time constant. The
     * compiler copies the value into every class that reads it. If a number here changes, those
     * classes must be recompiled, or they keep the old value. The block starting at 2130841181
     * runs without gaps to 2130841405 (taorecorder_uik_shape_waitview). That is 225 consecutive
     * ids for 225 names. The one exception in that stretch is taopai_pissarro_placeholder.
     */
    public static final int taopai_btn_shape = 2130841181;

    public static final int taopai_btn_speed_selector = 2130841182;

    public static final int taopai_check = 2130841183;

    public static final int taopai_checked_bg = 2130841184;

    public static final int taopai_default_jy = 2130841185;

    public static final int taopai_discrete_foreground = 2130841186;

    public static final int taopai_edit_effect_bg = 2130841187;

    public static final int taopai_editor_playback_btn = 2130841188;

    public static final int taopai_editor_playback_btn_pause = 2130841189;

    public static final int taopai_editor_playback_btn_play = 2130841190;

    public static final int taopai_ensure = 2130841191;

    public static final int taopai_ensure_disabled = 2130841192;

    public static final int taopai_ensure_enabled = 2130841193;

    public static final int taopai_enter = 2130841194;

    public static final int taopai_face_cheekbone = 2130841195;

    public static final int taopai_face_chin = 2130841196;

    public static final int taopai_face_eyeangle = 2130841197;

    public static final int taopai_face_eyedist = 2130841198;

    public static final int taopai_face_eyestrength = 2130841199;

    public static final int taopai_face_facestrength1 = 2130841200;

    public static final int taopai_face_facestrength2 = 2130841201;

    public static final int taopai_face_facestrength3 = 2130841202;

    public static final int taopai_face_headstrength = 2130841203;

    public static final int taopai_face_mouthhigh = 2130841204;

    public static final int taopai_face_mouthstrength = 2130841205;

    public static final int taopai_face_noselength = 2130841206;

    public static final int taopai_face_nosestrength = 2130841207;

    public static final int taopai_face_nosewing = 2130841208;

    public static final int taopai_face_tpl_babi_gz = 2130841209;

    public static final int taopai_face_tpl_girl = 2130841210;

    public static final int taopai_face_tpl_goddess = 2130841211;

    public static final int taopai_face_tpl_modern_queen = 2130841212;

    public static final int taopai_face_tpl_natural = 2130841213;

    public static final int taopai_face_tpl_none = 2130841214;

    public static final int taopai_face_tpl_tianxin = 2130841215;

    public static final int taopai_face_tpl_tongyan = 2130841216;

    public static final int taopai_face_tpl_wanghong = 2130841217;

    public static final int taopai_facetype_choose = 2130841218;

    public static final int taopai_facetype_reset = 2130841219;

    public static final int taopai_filter_none = 2130841220;

    public static final int taopai_filter_none_131 = 2130841221;

    public static final int taopai_goods_detail_item_divider = 2130841222;

    public static final int taopai_goods_detail_list_background_long = 2130841223;

    public static final int taopai_goods_detail_list_background_short = 2130841224;

    public static final int taopai_ic_baobei = 2130841225;

    public static final int taopai_ic_cut = 2130841226;

    public static final int taopai_ic_divider = 2130841227;

    public static final int taopai_ic_effect_graffiti = 2130841228;

    public static final int taopai_ic_effect_jitter = 2130841229;

    public static final int taopai_ic_effect_soulstuff = 2130841230;

    public static final int taopai_ic_effect_undo = 2130841231;

    public static final int taopai_ic_effect_undo_fg = 2130841232;

    public static final int taopai_ic_flash_off = 2130841233;

    public static final int taopai_ic_flash_on = 2130841234;

    public static final int taopai_ic_hashtag = 2130841235;

    public static final int taopai_ic_mosaic = 2130841236;

    public static final int taopai_ic_new_edit = 2130841237;

    public static final int taopai_ic_new_filter = 2130841238;

    public static final int taopai_ic_new_sticker = 2130841239;

    public static final int taopai_ic_new_tag = 2130841240;

    public static final int taopai_ic_pen = 2130841241;

    public static final int taopai_ic_picture = 2130841242;

    public static final int taopai_ic_ww_default_pic_left = 2130841243;

    public static final int taopai_icon_add_paster = 2130841244;

    public static final int taopai_icon_delete = 2130841245;

    public static final int taopai_icon_delete_black = 2130841246;

    public static final int taopai_icon_edit_black = 2130841247;

    public static final int taopai_icon_edittool_cover = 2130841248;

    public static final int taopai_icon_edittool_cut = 2130841249;

    public static final int taopai_icon_edittool_effect = 2130841250;

    public static final int taopai_icon_edittool_filter = 2130841251;

    public static final int taopai_icon_edittool_font = 2130841252;

    public static final int taopai_icon_edittool_music = 2130841253;

    public static final int taopai_icon_font_delete = 2130841254;

    public static final int taopai_icon_font_move = 2130841255;

    public static final int taopai_icon_ok = 2130841256;

    public static final int taopai_icon_preview_delete_item = 2130841257;

    public static final int taopai_icon_preview_exit = 2130841258;

    public static final int taopai_icon_preview_thumb_sep = 2130841259;

    public static final int taopai_icon_scale = 2130841260;

    public static final int taopai_icon_td_filter = 2130841261;

    public static final int taopai_icon_td_make_video = 2130841262;

    public static final int taopai_icon_td_music = 2130841263;

    public static final int taopai_image_edit_dowload_failed = 2130841264;

    public static final int taopai_image_edit_downloading = 2130841265;

    public static final int taopai_image_goods_list_no_items = 2130841266;

    public static final int taopai_image_goods_list_request_error = 2130841267;

    public static final int taopai_image_selector_album_camera_choosed = 2130841268;

    public static final int taopai_image_selector_global_img_default = 2130841269;

    public static final int taopai_image_selector_select_album = 2130841270;

    public static final int taopai_image_selector_select_checked = 2130841271;

    public static final int taopai_image_selector_select_photo = 2130841272;

    public static final int taopai_image_selector_select_uncheck = 2130841273;

    public static final int taopai_info_action_btn_bg = 2130841274;

    public static final int taopai_item_bind_card = 2130841275;

    public static final int taopai_item_template_text_param = 2130841276;

    public static final int taopai_item_template_text_param_disabled = 2130841277;

    public static final int taopai_item_template_text_param_enabled = 2130841278;

    public static final int taopai_loading_icon = 2130841279;

    public static final int taopai_multiple_bottombar_button_selector = 2130841280;

    public static final int taopai_multiple_bottombar_selected = 2130841281;

    public static final int taopai_music_select_choose_btn = 2130841282;

    public static final int taopai_music_select_cover_bg = 2130841283;

    public static final int taopai_music_select_edit_btn = 2130841284;

    public static final int taopai_music_select_like = 2130841285;

    public static final int taopai_music_select_no_like = 2130841286;

    public static final int taopai_music_select_pause = 2130841287;

    public static final int taopai_music_select_play = 2130841288;

    public static final int taopai_music_select_progress = 2130841289;

    public static final int taopai_music_wave_frame = 2130841290;

    public static final int taopai_music_wave_frame_gray = 2130841291;

    public static final int taopai_onion_tag_edit_bg = 2130841292;

    public static final int taopai_option_dialog_bg = 2130841293;

    public static final int taopai_original_checked = 2130841294;

    public static final int taopai_original_normal = 2130841295;

    public static final int taopai_original_selector = 2130841296;

    public static final int taopai_oval_shape = 2130841297;

    public static final int taopai_permission_album = 2130841298;

    public static final int taopai_permission_camera = 2130841299;

    public static final int taopai_permission_choose = 2130841300;

    public static final int taopai_permission_mic = 2130841301;

    public static final int taopai_picker_files = 2130841302;

    public static final int taopai_picker_radius_rect = 2130841303;

    /**
     * This value, 2130841612, sits outside the surrounding run. Its neighbours are 2130841303 and
     * 2130841304. Alphabetical order here does not match numeric order. A range check over this
     * stretch, such as 2130841181..2130841405, would miss this entry.
     */
    public static final int taopai_pissarro_placeholder = 2130841612;

    /**
     * The run picks up at 2130841304, directly after taopai_picker_radius_rect's 2130841303. It
     * skips over the out-of-order entry above.
     */
    public static final int taopai_qn_icon_pause = 2130841304;

    public static final int taopai_record_paster_none = 2130841305;

    public static final int taopai_record_qan_modify_shape = 2130841306;

    public static final int taopai_record_qan_shape = 2130841307;

    public static final int taopai_record_tag_selector = 2130841308;

    public static final int taopai_record_video_setting = 2130841309;

    public static final int taopai_recorder_aspect_ratio_16x9 = 2130841310;

    public static final int taopai_recorder_aspect_ratio_1x1 = 2130841311;

    public static final int taopai_recorder_aspect_ratio_3x4 = 2130841312;

    public static final int taopai_recorder_aspect_ratio_9x16 = 2130841313;

    public static final int taopai_recorder_camera_curtain = 2130841314;

    public static final int taopai_recorder_self_timer_off = 2130841315;

    public static final int taopai_recorder_self_timer_on = 2130841316;

    public static final int taopai_recorder_switch_camera = 2130841317;

    public static final int taopai_recorder_title_bg = 2130841318;

    public static final int taopai_rect_preview_thumb_fg = 2130841319;

    public static final int taopai_rotation = 2130841320;

    public static final int taopai_round_rect_loading_bg = 2130841321;

    public static final int taopai_seekbar_beauty_pointericon = 2130841322;

    public static final int taopai_shape_dialog_paster_goods = 2130841323;

    public static final int taopai_shape_face_back = 2130841324;

    public static final int taopai_shape_model = 2130841325;

    public static final int taopai_shape_picker_nextstep = 2130841326;

    public static final int taopai_shape_share_gradient = 2130841327;

    public static final int taopai_shape_speed_layout = 2130841328;

    public static final int taopai_shape_tev_recorder_speed = 2130841329;

    public static final int taopai_shape_tev_recorder_speed_normal = 2130841330;

    public static final int taopai_share_bindgoods_ok = 2130841331;

    public static final int taopai_share_edit_text_bg = 2130841332;

    public static final int taopai_share_publish_save = 2130841333;

    public static final int taopai_share_publish_save_off = 2130841334;

    public static final int taopai_share_publish_save_on = 2130841335;

    public static final int taopai_share_shop_tag_item_bg = 2130841336;

    public static final int taopai_share_shop_tag_item_selected_bg = 2130841337;

    public static final int taopai_share_shop_tag_item_unselected_bg = 2130841338;

    public static final int taopai_share_tag_item_bg = 2130841339;

    public static final int taopai_sl_share_confirm_btn_bg = 2130841340;

    public static final int taopai_sl_share_publish_confim = 2130841341;

    public static final int taopai_sl_share_video_covers_frame_fg = 2130841342;

    public static final int taopai_sl_share_video_covers_photo_bg = 2130841343;

    public static final int taopai_smartr_back_icon = 2130841344;

    public static final int taopai_smartr_empty = 2130841345;

    public static final int taopai_social_btn_recorder = 2130841346;

    public static final int taopai_social_btn_recorder_checked = 2130841347;

    public static final int taopai_social_btn_recorder_normal = 2130841348;

    public static final int taopai_social_btn_recorder_pic = 2130841349;

    public static final int taopai_social_close = 2130841350;

    public static final int taopai_social_countdown = 2130841351;

    public static final int taopai_social_countdown_3s = 2130841352;

    public static final int taopai_social_countdown_off = 2130841353;

    public static final int taopai_social_cover = 2130841354;

    public static final int taopai_social_cut = 2130841355;

    public static final int taopai_social_delete = 2130841356;

    public static final int taopai_social_effect = 2130841357;

    public static final int taopai_social_ensure = 2130841358;

    public static final int taopai_social_filter = 2130841359;

    public static final int taopai_social_flash = 2130841360;

    public static final int taopai_social_flash_no = 2130841361;

    public static final int taopai_social_flash_off = 2130841362;

    public static final int taopai_social_flash_on = 2130841363;

    public static final int taopai_social_goods = 2130841364;

    public static final int taopai_social_music = 2130841365;

    public static final int taopai_social_preview = 2130841366;

    public static final int taopai_social_ratio_16_9 = 2130841367;

    public static final int taopai_social_ratio_1_1 = 2130841368;

    public static final int taopai_social_ratio_3_4 = 2130841369;

    public static final int taopai_social_ratio_9_16 = 2130841370;

    public static final int taopai_social_recorder = 2130841371;

    public static final int taopai_social_recorder_complete = 2130841372;

    public static final int taopai_social_recorder_ok = 2130841373;

    public static final int taopai_social_recorder_speed = 2130841374;

    public static final int taopai_social_recorder_timeline_clip_item_selector = 2130841375;

    public static final int taopai_social_recording = 2130841376;

    public static final int taopai_social_segment_selected = 2130841377;

    public static final int taopai_social_segment_unselected = 2130841378;

    public static final int taopai_social_shape_speed_layout = 2130841379;

    public static final int taopai_social_switch_camera = 2130841380;

    public static final int taopai_social_timeline_bg = 2130841381;

    public static final int taopai_social_timeline_delete = 2130841382;

    public static final int taopai_social_timeline_segment_bg = 2130841383;

    public static final int taopai_social_timeline_selected = 2130841384;

    public static final int taopai_social_upload = 2130841385;

    public static final int taopai_sp_goods_list_refresh = 2130841386;

    public static final int taopai_sp_share_result_confirm_btn_bg = 2130841387;

    public static final int taopai_sp_share_video_covers_cover_bg = 2130841388;

    public static final int taopai_sticker_status = 2130841389;

    public static final int taopai_td_icon_play = 2130841390;

    public static final int taopai_td_num_bg = 2130841391;

    public static final int taopai_template_radius_rect = 2130841392;

    public static final int taopai_toast_bg = 2130841393;

    public static final int taopai_top_corner = 2130841394;

    public static final int taopai_tp_play_progress = 2130841395;

    public static final int taopai_undo = 2130841396;

    public static final int taopai_unipublish_add_more_bg = 2130841397;

    public static final int taopai_unipublish_play_icon = 2130841398;

    public static final int taopai_unipublish_search = 2130841399;

    public static final int taopai_upload_progress = 2130841400;

    public static final int taopai_video_delete = 2130841401;

    public static final int taopai_video_duration = 2130841402;

    public static final int taorecorder_back = 2130841403;

    public static final int taorecorder_timeline_clip_selector = 2130841404;

    public static final int taorecorder_uik_shape_waitview = 2130841405;

    /**
     * After 2130841405, the ids jump to 2130841413. From this point on, the values have gaps
     * between some neighbours, so consecutive names do not mean consecutive ids.
     */
    public static final int textview_letter_overlay = 2130841413;

    public static final int toapai_video_choose = 2130841417;

    public static final int toapai_video_normal = 2130841418;

    public static final int tool_panel_horizontal_divider = 2130841419;

    public static final int tool_panel_vertical_divider = 2130841420;

    public static final int toolbar_view_item_selector = 2130841431;

    public static final int tooltip_frame_dark = 2130841433;

    public static final int tooltip_frame_light = 2130841434;

    public static final int topic_emotion_applause = 2130841436;

    public static final int topic_emotion_flower = 2130841437;

    public static final int topic_emotion_laugh = 2130841438;

    public static final int topic_emotion_ok = 2130841439;

    public static final int topic_emotion_praise = 2130841440;

    public static final int topic_gif = 2130841441;

    public static final int topic_gif_1 = 2130841442;

    public static final int topic_gif_2 = 2130841443;

    public static final int topic_gif_3 = 2130841444;

    public static final int topic_gif_4 = 2130841445;

    public static final int topic_gif_5 = 2130841446;

    public static final int topic_gif_6 = 2130841447;

    public static final int topic_gif_7 = 2130841448;

    /**
     * From tp_close (2130841449) through tp_upload_retry_bg (2130841511) the ids are consecutive
     * again. That is 63 values for 63 names.
     */
    public static final int tp_close = 2130841449;

    public static final int tp_edit_cut_delete = 2130841450;

    public static final int tp_edit_cut_drag_bar = 2130841451;

    public static final int tp_edit_cut_index = 2130841452;

    public static final int tp_edit_filter_ok_bt_shape = 2130841453;

    public static final int tp_edit_font_add = 2130841454;

    public static final int tp_edit_font_hintimage = 2130841455;

    public static final int tp_edit_indicator_black = 2130841456;

    public static final int tp_edit_indicator_white = 2130841457;

    public static final int tp_edit_select_left_bar_shape = 2130841458;

    public static final int tp_edit_select_right_bar_shape = 2130841459;

    public static final int tp_filter_choose = 2130841460;

    public static final int tp_filter_wu = 2130841461;

    public static final int tp_icon_back = 2130841462;

    public static final int tp_icon_choose_ok = 2130841463;

    public static final int tp_icon_close = 2130841464;

    public static final int tp_icon_edit_filter = 2130841465;

    public static final int tp_icon_edit_selectmusic = 2130841466;

    public static final int tp_icon_location = 2130841467;

    public static final int tp_icon_tag = 2130841468;

    public static final int tp_icon_tag_delete = 2130841469;

    public static final int tp_indicator_bar_btn_pressed = 2130841470;

    public static final int tp_indicator_bar_btn_unpressed = 2130841471;

    public static final int tp_layerlist_beauty_seekbar = 2130841472;

    public static final int tp_music_logo_default = 2130841473;

    public static final int tp_music_selected = 2130841474;

    public static final int tp_music_sound_bg = 2130841475;

    public static final int tp_music_sound_red = 2130841476;

    public static final int tp_music_sound_seek_bar = 2130841477;

    public static final int tp_music_sound_seekbar_layer = 2130841478;

    public static final int tp_music_un_download = 2130841479;

    public static final int tp_music_wave = 2130841480;

    public static final int tp_noface_detected = 2130841481;

    public static final int tp_pic_scan_line = 2130841482;

    public static final int tp_qn_goodslist_34logo = 2130841483;

    public static final int tp_qn_templete_view_bg = 2130841484;

    public static final int tp_qna_tips = 2130841485;

    public static final int tp_record_focus = 2130841486;

    public static final int tp_record_music_logo = 2130841487;

    public static final int tp_recorder_add_video = 2130841488;

    public static final int tp_recorder_back = 2130841489;

    public static final int tp_recorder_backdelete2 = 2130841490;

    public static final int tp_recorder_ok = 2130841491;

    public static final int tp_recorder_ratio_34 = 2130841492;

    public static final int tp_recorder_ratio_landscape = 2130841493;

    public static final int tp_recorder_ratio_portrait = 2130841494;

    public static final int tp_recorder_ratio_square = 2130841495;

    public static final int tp_recorder_timeline_clip_item_selector = 2130841496;

    public static final int tp_select_music_activity_bg = 2130841497;

    public static final int tp_selecter_edit_font_fonttype = 2130841498;

    public static final int tp_selecter_edit_font_showcolor = 2130841499;

    public static final int tp_selector_permission_layout = 2130841500;

    public static final int tp_shape_confirm_btn = 2130841501;

    public static final int tp_shape_scanresult_bg = 2130841502;

    public static final int tp_shape_scanresult_bottom_bg = 2130841503;

    public static final int tp_share_edit_cut = 2130841504;

    public static final int tp_share_edit_effect = 2130841505;

    public static final int tp_share_edit_filter = 2130841506;

    public static final int tp_share_edit_font = 2130841507;

    public static final int tp_share_edit_selectmusic = 2130841508;

    public static final int tp_tag_bt_shape = 2130841509;

    public static final int tp_template_next_shape = 2130841510;

    public static final int tp_upload_retry_bg = 2130841511;

    /**
     * Here 2130841512 continues directly from tp_upload_retry_bg's 2130841511.
     */
    public static final int translate_switch_bg = 2130841512;

    /**
     * This is 2130841613, from the same high group as taopai_pissarro_placeholder (2130841612).
     * The next name goes back down to 2130841513.
     */
    public static final int transprent = 2130841613;

    /**
     * The lower sequence resumes at 2130841513, one past translate_switch_bg, so the entry above
     * does not leave a hole in it.
     */
    public static final int tv_robot_add = 2130841513;

    public static final int tv_robot_settting = 2130841514;

    public static final int tv_robot_stopped = 2130841515;

    /**
     * This is 2130841517, with 2130841516 not used by any name in this class. From here through
     * unipublish_input_recommend_item_bg (2130841550) the ids are consecutive: 34 values for 34
     * names.
     */
    public static final int ui_common_action_icon_bg = 2130841517;

    public static final int ui_common_alert_button_bg = 2130841518;

    public static final int ui_common_cell_bg = 2130841519;

    public static final int ui_common_checkbox_disable = 2130841520;

    public static final int ui_common_checkbox_normal = 2130841521;

    public static final int ui_common_checkbox_pressed = 2130841522;

    public static final int ui_common_checkbox_selector = 2130841523;

    public static final int ui_common_checkbox_unable = 2130841524;

    public static final int ui_common_item_divider = 2130841525;

    public static final int ui_common_level1_button_bg = 2130841526;

    public static final int ui_common_level2_button_bg = 2130841527;

    public static final int ui_common_level3_button_bg = 2130841528;

    public static final int ui_common_level4_button_bg = 2130841529;

    public static final int ui_common_list_item_bg = 2130841530;

    public static final int ui_common_red_dot_icon = 2130841531;

    public static final int ui_common_right_arrow = 2130841532;

    public static final int ui_common_search_bg = 2130841533;

    public static final int ui_common_toolbar_bg = 2130841534;

    public static final int ui_common_transparent_cell_bg = 2130841535;

    public static final int ui_common_util_divider = 2130841536;

    public static final int ui_private_list_popwindow_divider = 2130841537;

    public static final int ui_private_toast_frame = 2130841538;

    public static final int ui_send_button_bg = 2130841539;

    public static final int ui_session_header_network_bg = 2130841540;

    public static final int ui_translate_loading = 2130841541;

    public static final int uik_imagesave_btn = 2130841542;

    public static final int unactive_member_tip = 2130841543;

    public static final int unactive_member_tip_normal = 2130841544;

    public static final int unactive_member_tip_press = 2130841545;

    public static final int unipublish_comment_fill = 2130841546;

    public static final int unipublish_gradient_color_orange = 2130841547;

    public static final int unipublish_gradient_cover_tag_bg = 2130841548;

    public static final int unipublish_input_logo_bg = 2130841549;

    public static final int unipublish_input_recommend_item_bg = 2130841550;

    /**
     * The ids jump from 2130841550 to 2130841555 here.
     */
    public static final int video_play_button = 2130841555;

    public static final int video_play_button_normal = 2130841556;

    public static final int video_play_button_press = 2130841557;

    public static final int video_player_cancel = 2130841558;

    public static final int view_pics_btn = 2130841559;

    public static final int view_pics_btn_normal = 2130841560;

    public static final int view_pics_btn_press = 2130841561;

    public static final int voice_record_cancel = 2130841562;

    public static final int voice_record_short = 2130841563;

    public static final int voice_recording_tip = 2130841564;

    public static final int voice_recording_tip_cancel = 2130841565;

    public static final int voice_seekbar_progress = 2130841566;

    public static final int voice_thumb_hover = 2130841567;

    public static final int voice_thumb_normal = 2130841568;

    public static final int voice_tips = 2130841569;

    /**
     * This skips 2130841570 and continues at 2130841571.
     */
    public static final int webview_activity_back_icon = 2130841571;

    public static final int webview_activity_white_back_icon = 2130841572;

    public static final int webview_activity_white_back_pressed_icon = 2130841573;

    public static final int weex_error = 2130841574;

    /**
     * This is 2130841614, from the high group again, between weex_error (2130841574) and
     * white_actbar_selector (2130841576).
     */
    public static final int white = 2130841614;

    /**
     * This resumes at 2130841576. 2130841575 belongs to no name in this class.
     */
    public static final int white_actbar_selector = 2130841576;

    public static final int white_actionbar_indicator = 2130841577;

    public static final int white_actionbar_pressed_indicator = 2130841578;

    public static final int white_actionbar_selector = 2130841579;

    public static final int white_btn_normal = 2130841580;

    public static final int white_btn_pressed = 2130841581;

    /**
     * This is 2130841615, the last of the high group after 2130841612, 2130841613 and 2130841614.
     * The entries before and after it are 2130841581 and 2130841582.
     */
    public static final int white_drawable = 2130841615;

    /**
     * This resumes the lower sequence at 2130841582, one past white_btn_pressed.
     */
    public static final int white_guide_up_arrow = 2130841582;

    public static final int white_right_arrow = 2130841583;

    public static final int ww_emotion_package = 2130841586;

    /**
     * This is the largest id in the lower sequence, 2130841595. Only the four high-group entries,
     * 2130841612 to 2130841615, are greater.
     */
    public static final int yw_1222 = 2130841595;

    static {
      // This runs once, when Drawable2 is initialized, and is the only assignment to
      // debug_divider. Any code that reads debug_divider triggers this initialization first, so it
      // never sees the field's default 0. The value, 2130838890, lies far below every other id
      // here (the next smallest is 2130841181). It has to be listed separately from the ranges
      // above.
      debug_divider = 2130838890;
    }
  }
}
