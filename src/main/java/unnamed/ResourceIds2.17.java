package unnamed;

/** Resource IDs. */
public final class ResourceIds2 {

    /** IDs of views. */
    public static final class ViewIds {

        /**
         * Each field is a static final int set from a literal, which makes it a compile-time
         * constant. Java copies the number into every class that reads it, so a changed value
         * reaches those classes only when they are recompiled as well. Being constants, the names
         * can also serve as case labels in a switch. Fields are listed in ASCII order of their
         * names, so capitals and digits sort before the underscore: showCustom comes before
         * show_always, and tv0 before tvError before tv_. The listing order has no effect on any
         * value, because each field carries its own literal; inserting, moving or deleting a line
         * leaves every other value as it is. Value order and name order do not agree in general.
         * The first two fields here are 2131955346 and 2131955348, while select_dialog_listview a
         * few lines down is 2131952816. Two names given the same number could not be told apart by
         * any code that compares IDs.
         */
        public static final int seek_timeline_choose_recycleview                        = 2131955346;
        public static final int seek_timeline_choose_seekBarLayout                      = 2131955348;
        public static final int seekbar_voice                                           = 2131956571;
        public static final int segment_image                                           = 2131956275;
        public static final int select_dialog_listview                                  = 2131952816;
        public static final int select_icon                                             = 2131955065;
        public static final int select_layout                                           = 2131953519;
        public static final int select_line                                             = 2131955064;
        public static final int select_list_view                                        = 2131952887;
        public static final int select_txt                                              = 2131955066;
        public static final int selected                                                = 2131951865;
        public static final int selector_container                                      = 2131952654;
        public static final int send_answer                                             = 2131955089;
        public static final int send_button                                             = 2131953495;
        public static final int send_success                                            = 2131954736;
        public static final int sender_icon                                             = 2131954742;
        /**
         * The three session_3 icons run consecutively from 2131956345 to 2131956347, so icon0 plus
         * an index of 0 to 2 reaches each one. The run sits directly after text_tip_textview
         * (2131956342), text_tip_arrow (2131956343) and three_avatar (2131956344).
         */
        public static final int session_3_user_icon0                                    = 2131956345;
        public static final int session_3_user_icon1                                    = 2131956346;
        public static final int session_3_user_icon2                                    = 2131956347;
        /**
         * The four session_4 icons run from 2131954480 to 2131954483, so icon0 plus 0 to 3 reaches
         * each. This base is far from the session_3 base of 2131956345, so each set needs its own
         * starting value.
         */
        public static final int session_4_user_icon0                                    = 2131954480;
        public static final int session_4_user_icon1                                    = 2131954481;
        public static final int session_4_user_icon2                                    = 2131954482;
        public static final int session_4_user_icon3                                    = 2131954483;
        public static final int session_content_tv                                      = 2131954848;
        public static final int session_gmt                                             = 2131954808;
        public static final int session_icon                                            = 2131954473;
        public static final int session_item                                            = 2131954471;
        public static final int session_list                                            = 2131954511;
        public static final int session_notice                                          = 2131954805;
        public static final int session_right_arrow                                     = 2131954478;
        public static final int session_silence                                         = 2131954804;
        public static final int session_title                                           = 2131954474;
        public static final int session_top                                             = 2131954477;
        public static final int session_unread                                          = 2131954803;
        public static final int setting_filter_at                                       = 2131955131;
        /**
         * The robot settings sit close together in value, though the listing scatters them.
         * Numerically they go robot_name 2131953347, robot_avatar 2131953348, target_conv_group
         * 2131953349, message_push_toggle 2131953350 and webhook_tips 2131953351. reset_webhook
         * (2131953354) and remove_robot (2131953355) follow after a gap.
         */
        public static final int setting_message_push_toggle                             = 2131953350;
        public static final int setting_qa                                              = 2131952874;
        public static final int setting_remove_robot                                    = 2131953355;
        public static final int setting_reset_webhook                                   = 2131953354;
        public static final int setting_robot_avatar                                    = 2131953348;
        public static final int setting_robot_name                                      = 2131953347;
        public static final int setting_smart_time                                      = 2131955121;
        public static final int setting_target_conv_group                               = 2131953349;
        public static final int setting_webhook_tips                                    = 2131953351;
        public static final int sfl_file_preview_loading                                = 2131954210;
        public static final int shape_id                                                = 2131956604;
        public static final int share_from                                              = 2131954105;
        public static final int share_image                                             = 2131954104;
        public static final int share_link_default_icon                                 = 2131954108;
        public static final int share_link_text_description                             = 2131954109;
        public static final int share_mup_framelayout                                   = 2131955993;
        public static final int share_mup_layout                                        = 2131956306;
        public static final int share_mup_progress_layout                               = 2131956307;
        public static final int share_mup_progress_tv                                   = 2131956308;
        public static final int share_mup_tip_tv                                        = 2131956309;
        public static final int share_publish_textview                                  = 2131955983;
        public static final int share_save_textview                                     = 2131955982;
        public static final int share_text                                              = 2131954110;
        public static final int share_title                                             = 2131954107;
        public static final int share_to_edit_cut                                       = 2131955988;
        public static final int share_to_edit_effect                                    = 2131955990;
        public static final int share_to_edit_filter                                    = 2131955991;
        public static final int share_to_edit_font                                      = 2131955992;
        public static final int share_to_edit_selectmusic                               = 2131955989;
        public static final int share_to_select_cover                                   = 2131956241;
        /**
         * The eight border types run from 2131955841 to 2131955848. Subtracting the value of
         * sheet_align_border_type_none gives 0 for none, then 1 top, 2 bottom, 3 left, 4 right, 5
         * outline, 6 inside and 7 all. The alphabetical listing hides that order; for example,
         * left is 2131955844 - 2131955841 = 3.
         */
        public static final int sheet_align_border_type_all                             = 2131955848;
        public static final int sheet_align_border_type_bottom                          = 2131955843;
        public static final int sheet_align_border_type_inside                          = 2131955847;
        public static final int sheet_align_border_type_left                            = 2131955844;
        public static final int sheet_align_border_type_none                            = 2131955841;
        public static final int sheet_align_border_type_outline                         = 2131955846;
        public static final int sheet_align_border_type_right                           = 2131955845;
        public static final int sheet_align_border_type_top                             = 2131955842;
        /**
         * The five panel IDs continue straight on from the border types. They are bg_color
         * 2131955849, border_color 2131955850, border_style 2131955851, auto_line_icon 2131955852
         * and auto_line 2131955853, so the icon precedes its line numerically even though it is
         * listed after it.
         */
        public static final int sheet_align_panel_auto_line                             = 2131955853;
        public static final int sheet_align_panel_auto_line_icon                        = 2131955852;
        public static final int sheet_align_panel_bg_color                              = 2131955849;
        public static final int sheet_align_panel_border_color                          = 2131955850;
        public static final int sheet_align_panel_border_style                          = 2131955851;
        public static final int shimmer_view_container                                  = 2131953880;
        public static final int shopping_conv_logo_indicator                            = 2131953195;
        public static final int shortcut                                                = 2131952792;
        /**
         * showCustom, showHome and showTitle are consecutive (2131951839 to 2131951841).
         * show_always and show_on_touch form a separate pair at 2131952024 and 2131952025.
         */
        public static final int showCustom                                              = 2131951839;
        public static final int showHome                                                = 2131951840;
        public static final int showTitle                                               = 2131951841;
        public static final int show_always                                             = 2131952024;
        public static final int show_on_touch                                           = 2131952025;
        public static final int single                                                  = 2131951833;
        public static final int single_avatar                                           = 2131952989;
        /**
         * The seven size IDs run from 2131951802 to 2131951808 in name order: l, m, s, xl, xs,
         * xxl, xxs. That is not size order. Comparing two of these values therefore says nothing
         * about which size is larger; xs (2131951806) is above xl (2131951805).
         */
        public static final int size_l                                                  = 2131951802;
        public static final int size_m                                                  = 2131951803;
        public static final int size_s                                                  = 2131951804;
        public static final int size_selector                                           = 2131956030;
        public static final int size_xl                                                 = 2131951805;
        public static final int size_xs                                                 = 2131951806;
        public static final int size_xxl                                                = 2131951807;
        public static final int size_xxs                                                = 2131951808;
        public static final int small                                                   = 2131951831;
        public static final int smallLabel                                              = 2131954084;
        /**
         * small_text_tip (2131955803) shares a run with arrow_left (2131955804) and arrow_right
         * (2131955805). small_text_tip_textview (2131955912) and small_text_tip_arrow (2131955913)
         * form a separate pair despite the shared prefix.
         */
        public static final int small_text_tip                                          = 2131955803;
        public static final int small_text_tip_arrow                                    = 2131955913;
        public static final int small_text_tip_arrow_left                               = 2131955804;
        public static final int small_text_tip_arrow_right                              = 2131955805;
        public static final int small_text_tip_textview                                 = 2131955912;
        public static final int small_window_layout                                     = 2131954445;
        public static final int smv                                                     = 2131952900;
        public static final int snackbar_action                                         = 2131951751;
        public static final int snackbar_text                                           = 2131951752;
        public static final int snap                                                    = 2131951848;
        /**
         * space_around, space_between and space_evenly are consecutive at 2131951956 to
         * 2131951958. stretch, at 2131951960, is close to them but not adjacent.
         */
        public static final int space_around                                            = 2131951956;
        public static final int space_between                                           = 2131951957;
        public static final int space_evenly                                            = 2131951958;
        public static final int spacer                                                  = 2131952778;
        public static final int special_tips                                            = 2131953659;
        public static final int split                                                   = 2131953794;
        public static final int split_action_bar                                        = 2131951753;
        /**
         * spread (2131951816) and spread_inside (2131951819) are three apart, so one cannot be
         * reached from the other by adding 1.
         */
        public static final int spread                                                  = 2131951816;
        public static final int spread_inside                                           = 2131951819;
        public static final int square                                                  = 2131952022;
        /**
         * src_atop, src_in and src_over are consecutive at 2131951853 to 2131951855.
         */
        public static final int src_atop                                                = 2131951853;
        public static final int src_in                                                  = 2131951854;
        public static final int src_over                                                = 2131951855;
        public static final int standard                                                = 2131951826;
        public static final int start                                                   = 2131951797;
        public static final int status                                                  = 2131956144;
        public static final int status_bar_latest_event_content                         = 2131955542;
        public static final int stick                                                   = 2131953489;
        public static final int sticker                                                 = 2131956117;
        public static final int sticker_group                                           = 2131956031;
        public static final int sticker_imageView                                       = 2131956035;
        public static final int stretch                                                 = 2131951960;
        public static final int stub_chat_not_success                                   = 2131955826;
        public static final int stub_new_message_start                                  = 2131953947;
        public static final int stub_onebox_container                                   = 2131955327;
        public static final int stub_safe_chat_icon                                     = 2131955825;
        public static final int stub_session_remind                                     = 2131954802;
        public static final int stub_svr_layout                                         = 2131953697;
        public static final int stub_tao_benefit_body                                   = 2131953817;
        public static final int stub_tao_card_bottom                                    = 2131953821;
        public static final int stv_count                                               = 2131952680;
        public static final int sub_panel_back_layout                                   = 2131955919;
        public static final int sub_split                                               = 2131955785;
        public static final int sub_title                                               = 2131956134;
        public static final int sub_title_item                                          = 2131956335;
        public static final int submenuarrow                                            = 2131952793;
        public static final int submit_area                                             = 2131952813;
        public static final int suggest_container                                       = 2131956278;
        /**
         * sunday 2131951885, thursday 2131951886 and tuesday 2131951887 rise in alphabetical
         * order, not weekday order. The values therefore cannot be used to order days.
         */
        public static final int sunday                                                  = 2131951885;
        public static final int surface_view                                            = 2131953109;
        public static final int sv_container                                            = 2131953343;
        public static final int sv_seg                                                  = 2131952666;
        public static final int sv_switch                                               = 2131952667;
        public static final int svc_layout                                              = 2131953728;
        public static final int swipe_layout                                            = 2131955061;
        public static final int swipe_list                                              = 2131954510;
        public static final int switch_mute                                             = 2131953323;
        public static final int switch_to_keybord                                       = 2131955456;
        public static final int switch_to_menu                                          = 2131955244;
        public static final int switch_to_menu_diver                                    = 2131955245;
        public static final int switch_top                                              = 2131953321;
        public static final int switch_view                                             = 2131952714;
        public static final int switcher                                                = 2131951935;
        public static final int tabMode                                                 = 2131951836;
        public static final int tab_layout                                              = 2131952889;
        /**
         * Numerically the tabs go tab_one 2131955115, tab_two 2131955116, tab_three 2131955117,
         * although the listing shows three before two. Subtracting tab_one's value gives 0, 1 and
         * 2.
         */
        public static final int tab_one_textview                                        = 2131955115;
        public static final int tab_three_textview                                      = 2131955117;
        public static final int tab_two_textview                                        = 2131955116;
        public static final int tag_indicator_container                                 = 2131955536;
        public static final int tag_item_data                                           = 2131951756;
        public static final int tag_text_view                                           = 2131954829;
        public static final int tag_track                                               = 2131951757;
        public static final int tag_transition_group                                    = 2131951758;
        public static final int tag_unhandled_key_event_manager                         = 2131951759;
        public static final int tag_unhandled_key_listeners                             = 2131951760;
        public static final int tag_url                                                 = 2131951761;
        /**
         * The eight single-word taopai_ IDs run from 2131956107 to 2131956114. Their numeric order
         * is subtitles, audio, filter, sticker, beauty, shape, effect, result, which differs from
         * the listing. text_filter (2131956116), sticker (2131956117), text_sticker (2131956118)
         * and text_edit (2131956119) follow just after.
         */
        public static final int taopai_audio                                            = 2131956108;
        public static final int taopai_beauty                                           = 2131956111;
        public static final int taopai_before_hub_container                             = 2131956265;
        public static final int taopai_discrete_scroll_view                             = 2131956243;
        public static final int taopai_editor_playback_btn                              = 2131955425;
        public static final int taopai_effect                                           = 2131956113;
        public static final int taopai_face_detail                                      = 2131956173;
        public static final int taopai_face_reset_process                               = 2131956175;
        public static final int taopai_face_reset_textview                              = 2131956176;
        public static final int taopai_facetype_support_tip                             = 2131956178;
        public static final int taopai_filter                                           = 2131956109;
        public static final int taopai_filter_name_layout                               = 2131956267;
        public static final int taopai_filter_name_txt                                  = 2131956268;
        public static final int taopai_filter_title_txt                                 = 2131956270;
        public static final int taopai_loading_parent_view                              = 2131956269;
        public static final int taopai_preview_surface                                  = 2131955915;
        /**
         * Here the parent is one below its surface: 2131955914 against 2131955915. The share pair
         * further down is 2131955967 for the parent against 2131955423 for the surface, so no
         * single offset links a surface to its parent.
         */
        public static final int taopai_preview_surface_parent                           = 2131955914;
        public static final int taopai_record_face_detail_list                          = 2131956174;
        public static final int taopai_record_face_pop_list                             = 2131956172;
        public static final int taopai_record_filter_pop_list                           = 2131956179;
        public static final int taopai_record_ratio                                     = 2131956246;
        public static final int taopai_record_root_view                                 = 2131956259;
        public static final int taopai_record_self_imageview                            = 2131956196;
        public static final int taopai_record_self_timer_countdown_text                 = 2131956271;
        public static final int taopai_record_video_camera_rotate_img                   = 2131956194;
        public static final int taopai_record_video_mask_view                           = 2131956260;
        public static final int taopai_record_video_ok_img                              = 2131956204;
        public static final int taopai_record_video_recordtime_txt                      = 2131956209;
        public static final int taopai_record_video_setting_container                   = 2131956449;
        public static final int taopai_record_video_setting_img                         = 2131956197;
        public static final int taopai_record_video_timeline                            = 2131956208;
        public static final int taopai_recorder_filter_text                             = 2131956200;
        public static final int taopai_recorder_preview                                 = 2131951762;
        public static final int taopai_recorder_self_timer_text                         = 2131956195;
        public static final int taopai_recorder_shift_speed_text                        = 2131956192;
        public static final int taopai_recorder_video_delete_last_clip_cb               = 2131956203;
        public static final int taopai_recorder_video_recorder_controller               = 2131956198;
        public static final int taopai_recorder_video_timeline_clip_list                = 2131956458;
        public static final int taopai_recorder_video_topfunction_layout                = 2131956191;
        public static final int taopai_result                                           = 2131956114;
        public static final int taopai_shape                                            = 2131956112;
        public static final int taopai_share_result_review_tip                          = 2131955996;
        public static final int taopai_share_surface                                    = 2131955423;
        public static final int taopai_share_surface_parent                             = 2131955967;
        public static final int taopai_share_tags_group_subtitle                        = 2131956311;
        public static final int taopai_share_tags_group_title                           = 2131956310;
        public static final int taopai_social_close                                     = 2131956242;
        public static final int taopai_social_goods_imageview                           = 2131956248;
        public static final int taopai_social_goods_layout                              = 2131956247;
        /**
         * The seven modle IDs are consecutive from 2131956252 to 2131956258. They go layout first,
         * then layout, textview and view for pic (2131956253 to 2131956255), then the same three
         * for video (2131956256 to 2131956258). Each video ID is its pic counterpart plus 3; for
         * example, pic_view 2131956255 + 3 = video_view 2131956258.
         */
        public static final int taopai_social_modle_layout                              = 2131956252;
        public static final int taopai_social_modle_pic_layout                          = 2131956253;
        public static final int taopai_social_modle_pic_textview                        = 2131956254;
        public static final int taopai_social_modle_pic_view                            = 2131956255;
        public static final int taopai_social_modle_video_layout                        = 2131956256;
        public static final int taopai_social_modle_video_textview                      = 2131956257;
        public static final int taopai_social_modle_video_view                          = 2131956258;
        public static final int taopai_social_player                                    = 2131956245;
        public static final int taopai_social_timeline_container                        = 2131956251;
        public static final int taopai_sticker                                          = 2131956110;
        public static final int taopai_subtitles                                        = 2131956107;
        public static final int taopai_thumb_list                                       = 2131955928;
        public static final int taopai_toolbar_layout                                   = 2131955947;
        public static final int taorecorder_uik_circularProgress                        = 2131956330;
        public static final int taorecorder_uik_progressText                            = 2131956331;
        public static final int task_icon                                               = 2131955364;
        public static final int task_iconfont                                           = 2131955363;
        public static final int task_iconmore                                           = 2131955368;
        public static final int task_top_tip                                            = 2131955361;
        /**
         * The templete_ IDs run container 2131956164, player 2131956165, desc 2131956166, time
         * 2131956167, so player comes before desc despite the alphabetical listing.
         */
        public static final int templete_container_layout                               = 2131956164;
        public static final int templete_record_desc                                    = 2131956166;
        public static final int templete_record_player                                  = 2131956165;
        public static final int templete_record_time                                    = 2131956167;
        public static final int tev_edit_font                                           = 2131955451;
        public static final int text                                                    = 2131951763;
        /**
         * text1 (2131955044) and text2 (2131951764) are far apart and do not form a numeric pair.
         * textView (2131955475), textView3 (2131955477) and textView2 (2131955491) likewise follow
         * no step.
         */
        public static final int text1                                                   = 2131955044;
        public static final int text2                                                   = 2131951764;
        public static final int textSpacerNoButtons                                     = 2131952784;
        public static final int textSpacerNoTitle                                       = 2131952783;
        public static final int textType                                                = 2131951813;
        public static final int textView                                                = 2131955475;
        public static final int textView2                                               = 2131955491;
        public static final int textView3                                               = 2131955477;
        public static final int text_caption                                            = 2131952711;
        public static final int text_color_pick_box                                     = 2131953502;
        public static final int text_content                                            = 2131952712;
        public static final int text_copy                                               = 2131956610;
        public static final int text_count                                              = 2131953514;
        /**
         * Numerically these go text_date 2131955167, text_tip 2131955168 and text_time 2131955169,
         * so the tip sits between date and time.
         */
        public static final int text_date                                               = 2131955167;
        public static final int text_edit                                               = 2131956119;
        public static final int text_encrypted                                          = 2131953399;
        public static final int text_filter                                             = 2131956116;
        public static final int text_input_password_toggle                              = 2131954094;
        public static final int text_music_sound                                        = 2131955440;
        public static final int text_original_sound                                     = 2131955442;
        public static final int text_righttext                                          = 2131952693;
        public static final int text_select_all                                         = 2131956611;
        public static final int text_sticker                                            = 2131956118;
        public static final int text_time                                               = 2131955169;
        public static final int text_tip                                                = 2131955168;
        public static final int text_tip_arrow                                          = 2131956343;
        public static final int text_tip_textview                                       = 2131956342;
        /**
         * text_title, text_caption and text_content are consecutive at 2131952710 to 2131952712.
         * text_title_main, sub1 and sub2 form their own run at 2131952700 to 2131952702.
         */
        public static final int text_title                                              = 2131952710;
        public static final int text_title_main                                         = 2131952700;
        public static final int text_title_sub1                                         = 2131952701;
        public static final int text_title_sub2                                         = 2131952702;
        public static final int textinput_counter                                       = 2131951765;
        public static final int textinput_error                                         = 2131951766;
        public static final int textinput_helper_text                                   = 2131951767;
        public static final int texture_view                                            = 2131955935;
        public static final int theEndView                                              = 2131955269;
        public static final int three_avatar                                            = 2131956344;
        public static final int thursday                                                = 2131951886;
        /**
         * time is 2131955408 and time_text1 to time_text5 follow it directly, so time_textN equals
         * time plus N. For example, time_text3 = 2131955408 + 3 = 2131955411. time_text without a
         * digit (2131954607) lies outside that run.
         */
        public static final int time                                                    = 2131955408;
        public static final int time_text                                               = 2131954607;
        public static final int time_text1                                              = 2131955409;
        public static final int time_text2                                              = 2131955410;
        public static final int time_text3                                              = 2131955411;
        public static final int time_text4                                              = 2131955412;
        public static final int time_text5                                              = 2131955413;
        public static final int time_tip                                                = 2131952896;
        public static final int timeline_underlay                                       = 2131954240;
        public static final int tip                                                     = 2131955832;
        public static final int tip_content                                             = 2131955331;
        public static final int tips_setting                                            = 2131953673;
        public static final int title                                                   = 2131951768;
        public static final int titleDivider                                            = 2131954690;
        public static final int titleDividerNoCustom                                    = 2131952790;
        public static final int title_bar                                               = 2131953484;
        public static final int title_item                                              = 2131956333;
        public static final int title_layout                                            = 2131955095;
        public static final int title_layout_divider                                    = 2131955096;
        public static final int title_suffix_tips                                       = 2131953660;
        public static final int title_suffix_tips_2                                     = 2131953661;
        public static final int title_template                                          = 2131952788;
        public static final int title_text                                              = 2131953486;
        public static final int title_text_view                                         = 2131954828;
        public static final int tiv_icon                                                = 2131956128;
        public static final int tiv_item                                                = 2131956297;
        public static final int todo_layout                                             = 2131955052;
        public static final int todo_red_dot                                            = 2131955063;
        public static final int todo_selected_line                                      = 2131955055;
        public static final int todo_tab                                                = 2131951769;
        public static final int toggle                                                  = 2131952894;
        public static final int toggle_announce_ding                                    = 2131953539;
        public static final int toggle_sync_file_to_cspace                              = 2131953074;
        public static final int toolbar                                                 = 2131951770;
        public static final int toolbar_taopai_gooods_decoration                        = 2131956229;
        public static final int toolbar_taopai_gooods_decoration_title                  = 2131956230;
        public static final int toolbar_taopai_image_crop                               = 2131955962;
        public static final int toolbar_taopai_image_crop_title                         = 2131955963;
        public static final int toolbar_taopai_share                                    = 2131955998;
        public static final int toolbar_taopai_share_img_picker                         = 2131955965;
        public static final int toolbar_taopai_share_result                             = 2131955994;
        public static final int toolbar_taopai_share_result_title                       = 2131955995;
        public static final int toolbar_taopai_share_title                              = 2131955999;
        public static final int toolbar_taopai_share_video_tags                         = 2131956009;
        public static final int toolbar_taopai_share_video_tags_title                   = 2131956010;
        public static final int toolbar_view_container_layout                           = 2131954269;
        public static final int toolbar_view_content_split_line                         = 2131954275;
        public static final int toolbar_view_keyboard_layout                            = 2131954270;
        public static final int toolbar_view_layout                                     = 2131954274;
        public static final int tools                                                   = 2131954515;
        /**
         * top (2131951798) directly follows start (2131951797).
         */
        public static final int top                                                     = 2131951798;
        public static final int topPanel                                                = 2131952787;
        public static final int top_avatar                                              = 2131954701;
        public static final int top_avatar_select                                       = 2131954702;
        public static final int top_line                                                = 2131952892;
        public static final int top_right                                               = 2131951918;
        public static final int top_task_divider                                        = 2131954810;
        public static final int top_task_list                                           = 2131955369;
        public static final int top_title                                               = 2131955823;
        public static final int top_to_bottom                                           = 2131951974;
        public static final int topic_bottom_container                                  = 2131956407;
        public static final int topic_container_splitter                                = 2131956405;
        public static final int topic_emotion_pager                                     = 2131956406;
        public static final int topic_emotion_store                                     = 2131956408;
        public static final int touch_outside                                           = 2131954087;
        /**
         * tp_beauty_tab (2131956170) and tp_beauty_page (2131956171) open a run. The face-related
         * taopai_ fields continue it: face_pop_list 2131956172, face_detail 2131956173,
         * face_detail_list 2131956174, reset_process 2131956175, reset_textview 2131956176,
         * tp_face_process 2131956177, facetype_support_tip 2131956178 and filter_pop_list
         * 2131956179.
         */
        public static final int tp_beauty_page                                          = 2131956171;
        public static final int tp_beauty_tab                                           = 2131956170;
        public static final int tp_choose_tag_close                                     = 2131956294;
        public static final int tp_clip_local_total_duration_textview                   = 2131955345;
        public static final int tp_content                                              = 2131956169;
        public static final int tp_duke_topic_list                                      = 2131955945;
        public static final int tp_edit_back                                            = 2131955538;
        public static final int tp_edit_effect_horizontal_view                          = 2131955435;
        public static final int tp_edit_font_ok                                         = 2131955449;
        public static final int tp_edit_font_seekbar                                    = 2131955450;
        public static final int tp_edit_root                                            = 2131955530;
        public static final int tp_edit_video_filter                                    = 2131955438;
        public static final int tp_edit_video_preview                                   = 2131955531;
        /**
         * In both beauty pairs the textview is one below its control: tp_face_beauty_textview
         * 2131956187 against tp_face_beauty 2131956188, and tp_skin_beauty_textview 2131956189
         * against tp_skin_beauty 2131956190.
         */
        public static final int tp_face_beauty                                          = 2131956188;
        public static final int tp_face_beauty_textview                                 = 2131956187;
        public static final int tp_face_process                                         = 2131956177;
        public static final int tp_fl_error_flow                                        = 2131956185;
        public static final int tp_goods                                                = 2131956050;
        public static final int tp_goods_des                                            = 2131956052;
        public static final int tp_goods_img                                            = 2131956083;
        public static final int tp_goods_logo                                           = 2131956051;
        /**
         * The merge IDs are consecutive in the order root 2131956427, back 2131956428, video_play
         * 2131956429, progress 2131956430, tips 2131956431.
         */
        public static final int tp_merge_back                                           = 2131956428;
        public static final int tp_merge_progress                                       = 2131956430;
        public static final int tp_merge_root                                           = 2131956427;
        public static final int tp_merge_tips                                           = 2131956431;
        public static final int tp_merge_video_play                                     = 2131956429;
        public static final int tp_paster_none                                          = 2131956181;
        public static final int tp_paster_retry                                         = 2131956142;
        public static final int tp_player                                               = 2131956149;
        public static final int tp_record_pb                                            = 2131956143;
        public static final int tp_record_qan_root                                      = 2131956218;
        public static final int tp_record_retry                                         = 2131956186;
        public static final int tp_scence                                               = 2131956145;
        public static final int tp_share_qan_root                                       = 2131955969;
        public static final int tp_skin_beauty                                          = 2131956190;
        public static final int tp_skin_beauty_textview                                 = 2131956189;
        public static final int tp_tab                                                  = 2131956182;
        public static final int tp_tag_ok                                               = 2131956296;
        /**
         * The tp_template_ IDs from 2131956279 to 2131956293 run in this numeric order: back_img,
         * tab_button_take, tab_button_filter, tab_take, tab_filter, track_list, effect_audio,
         * audio_img, audio_text, audio_button, effect, effect_img, effect_text, filter_button,
         * next. That is unrelated to the alphabetical listing.
         */
        public static final int tp_template_audio_button                                = 2131956288;
        public static final int tp_template_audio_img                                   = 2131956286;
        public static final int tp_template_audio_text                                  = 2131956287;
        public static final int tp_template_back_img                                    = 2131956279;
        public static final int tp_template_effect                                      = 2131956289;
        public static final int tp_template_effect_audio                                = 2131956285;
        public static final int tp_template_effect_img                                  = 2131956290;
        public static final int tp_template_effect_text                                 = 2131956291;
        public static final int tp_template_filter_button                               = 2131956292;
        public static final int tp_template_next                                        = 2131956293;
        public static final int tp_template_tab_button_filter                           = 2131956281;
        public static final int tp_template_tab_button_take                             = 2131956280;
        public static final int tp_template_tab_filter                                  = 2131956283;
        public static final int tp_template_tab_take                                    = 2131956282;
        public static final int tp_template_track_list                                  = 2131956284;
        /**
         * The track list item IDs are consecutive from 2131956459: title_index, title_text,
         * title_time, edit_tag, img_file, desc, then take_button at 2131956465. Just below them
         * sits taopai_recorder_video_timeline_clip_list at 2131956458.
         */
        public static final int tp_template_track_list_item_desc                        = 2131956464;
        public static final int tp_template_track_list_item_edit_tag                    = 2131956462;
        public static final int tp_template_track_list_item_img_file                    = 2131956463;
        public static final int tp_template_track_list_item_take_button                 = 2131956465;
        public static final int tp_template_track_list_item_title_index                 = 2131956459;
        public static final int tp_template_track_list_item_title_text                  = 2131956460;
        public static final int tp_template_track_list_item_title_time                  = 2131956461;
        public static final int tp_video_choose_imageview                               = 2131956105;
        public static final int tp_video_cover_view                                     = 2131956106;
        public static final int tp_vp_paster                                            = 2131956183;
        public static final int tp_vp_pb                                                = 2131956184;
        /**
         * The five transition_ IDs are consecutive at 2131951771 to 2131951775 and follow name
         * order.
         */
        public static final int transition_current_scene                                = 2131951771;
        public static final int transition_layout_save                                  = 2131951772;
        public static final int transition_position                                     = 2131951773;
        public static final int transition_scene_layoutid_cache                         = 2131951774;
        public static final int transition_transform                                    = 2131951775;
        public static final int tuesday                                                 = 2131951887;
        public static final int tv                                                      = 2131952650;
        /**
         * tv0 to tv3 step by 3, not 1: 2131955810, 2131955813, 2131955816, 2131955819. So tvN
         * equals tv0 plus 3 times N; for example, tv2 = 2131955810 + 6 = 2131955816.
         */
        public static final int tv0                                                     = 2131955810;
        public static final int tv1                                                     = 2131955813;
        public static final int tv2                                                     = 2131955816;
        public static final int tv3                                                     = 2131955819;
        public static final int tvError                                                 = 2131955267;
        public static final int tvTheEnd                                                = 2131955268;
        public static final int tv_                                                     = 2131956141;
        public static final int tv_about_robot                                          = 2131954509;
        public static final int tv_action                                               = 2131953845;
        public static final int tv_action_btn                                           = 2131956129;
        public static final int tv_add                                                  = 2131955272;
        public static final int tv_add_favorite                                         = 2131954715;
        public static final int tv_add_memeber                                          = 2131953388;
        public static final int tv_add_music                                            = 2131955445;
        public static final int tv_add_new_tips                                         = 2131953375;
        public static final int tv_add_robot                                            = 2131954623;
        public static final int tv_admin_num                                            = 2131953156;
        public static final int tv_admin_prompt                                         = 2131955225;
        public static final int tv_all_group                                            = 2131953159;
        public static final int tv_already_off_loading                                  = 2131954985;
        public static final int tv_amount_range                                         = 2131954739;
        public static final int tv_anonymous                                            = 2131954135;
        /**
         * The key comes one below its value: 2131955086 against 2131955087.
         */
        public static final int tv_apply_rate_key                                       = 2131955086;
        public static final int tv_apply_rate_value                                     = 2131955087;
        public static final int tv_at_all                                               = 2131954631;
        public static final int tv_at_all_auth_prompt                                   = 2131953054;
        /**
         * Numerically the order is uid 2131953707, status 2131953708, divider 2131953709, not the
         * listed status, uid, divider.
         */
        public static final int tv_at_read_status                                       = 2131953708;
        public static final int tv_at_read_uid                                          = 2131953707;
        public static final int tv_at_read_uid_divider                                  = 2131953709;
    }
}
