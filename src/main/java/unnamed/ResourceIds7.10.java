package unnamed;

// Layout resource identifiers for chat items, dialogs, fragments and other views.
public final class ResourceIds7 {
    /**
     * Holds one int id per layout resource name. Every value has the form 0x7f04XXXX. Under
     * Android's resource id layout, the top byte 0x7f is the application package, the next byte
     * 0x04 is the type index shared by every entry here, and the low 16 bits are the entry index.
     * With a top byte of 0x7f every id stays below 0x80000000, so each one is a positive int. Each
     * field with a constant initializer is a compile-time constant that the compiler copies into
     * every class reading it, so a changed value only reaches callers once they are recompiled
     * too.
     */
    public static final class LayoutHistory {
        /**
         * Names are listed in ascending character order, and the ids rise with them one step per
         * entry within a run. From here down to color_selector_cell_container the run has no gaps:
         * 0x7f04022e - 0x7f0401b6 = 0x78 = 120, matching the 120 steps between the two names.
         */
        public static final int chatting_item_from_alipay_redpackets        = 0x7f0401b6;
        public static final int chatting_item_from_announce                  = 0x7f0401b7;
        public static final int chatting_item_from_announce_ding             = 0x7f0401b8;
        public static final int chatting_item_from_biz_namecard              = 0x7f0401b9;
        public static final int chatting_item_from_common_video              = 0x7f0401ba;
        public static final int chatting_item_from_conf_result               = 0x7f0401bb;
        public static final int chatting_item_from_crm_link                  = 0x7f0401bc;
        public static final int chatting_item_from_custom_file               = 0x7f0401bd;
        public static final int chatting_item_from_ding_card                 = 0x7f0401be;
        /**
         * The spelling decides the position: chatting_item_from_encrpt_picture sorts before
         * chatting_item_from_encrypt_voice because 'p' comes before 'y'. The matching entry on the
         * to side is named chatting_item_to_encrypt_picture. Building one name from the other by
         * swapping from and to will therefore not find the pair.
         */
        public static final int chatting_item_from_encrpt_picture            = 0x7f0401bf;
        public static final int chatting_item_from_encrypt_voice             = 0x7f0401c0;
        public static final int chatting_item_from_encrypted_file            = 0x7f0401c1;
        public static final int chatting_item_from_encrypted_file_v2         = 0x7f0401c2;
        public static final int chatting_item_from_enterprise_redpackets     = 0x7f0401c3;
        public static final int chatting_item_from_festival_redpackets       = 0x7f0401c4;
        public static final int chatting_item_from_file                      = 0x7f0401c5;
        public static final int chatting_item_from_file_link                 = 0x7f0401c6;
        public static final int chatting_item_from_file_v2                   = 0x7f0401c7;
        public static final int chatting_item_from_forward_combine           = 0x7f0401c8;
        public static final int chatting_item_from_gis                       = 0x7f0401c9;
        public static final int chatting_item_from_link                      = 0x7f0401ca;
        public static final int chatting_item_from_luckytime_plan            = 0x7f0401cb;
        public static final int chatting_item_from_luckytime_remind          = 0x7f0401cc;
        public static final int chatting_item_from_markdown_ex_bubble_btns   = 0x7f0401cd;
        public static final int chatting_item_from_markdown_ex_text          = 0x7f0401ce;
        public static final int chatting_item_from_markdown_text             = 0x7f0401cf;
        public static final int chatting_item_from_namecard                  = 0x7f0401d0;
        public static final int chatting_item_from_normal_redpackets         = 0x7f0401d1;
        public static final int chatting_item_from_picture                   = 0x7f0401d2;
        public static final int chatting_item_from_reply_msg                 = 0x7f0401d3;
        public static final int chatting_item_from_rich_text                 = 0x7f0401d4;
        public static final int chatting_item_from_space_picture             = 0x7f0401d5;
        public static final int chatting_item_from_space_video               = 0x7f0401d6;
        public static final int chatting_item_from_tao_coupon                = 0x7f0401d7;
        public static final int chatting_item_from_tao_goods                 = 0x7f0401d8;
        public static final int chatting_item_from_tao_redpackage            = 0x7f0401d9;
        public static final int chatting_item_from_tao_res                   = 0x7f0401da;
        public static final int chatting_item_from_text                      = 0x7f0401db;
        public static final int chatting_item_from_text_ding                 = 0x7f0401dc;
        public static final int chatting_item_from_third_party               = 0x7f0401dd;
        public static final int chatting_item_from_unknown                   = 0x7f0401de;
        public static final int chatting_item_from_unknown_v2                = 0x7f0401df;
        public static final int chatting_item_from_video                     = 0x7f0401e0;
        public static final int chatting_item_from_voice                     = 0x7f0401e1;
        public static final int chatting_item_from_voice_ding                = 0x7f0401e2;
        /**
         * Ids are laid out by name alone, so these single-sided entries sit between the from and
         * to groups and push the to ids further from their from partners.
         */
        public static final int chatting_item_greeting                       = 0x7f0401e3;
        public static final int chatting_item_group_activity_card            = 0x7f0401e4;
        public static final int chatting_item_group_bill                     = 0x7f0401e5;
        public static final int chatting_item_job                            = 0x7f0401e6;
        public static final int chatting_item_link                           = 0x7f0401e7;
        public static final int chatting_item_live_card_record               = 0x7f0401e8;
        public static final int chatting_item_markdown_btn                   = 0x7f0401e9;
        public static final int chatting_item_markdown_bubble_btn            = 0x7f0401ea;
        public static final int chatting_item_markdown_ex_btns               = 0x7f0401eb;
        public static final int chatting_item_markdown_from                  = 0x7f0401ec;
        public static final int chatting_item_markdown_no_avatar_card        = 0x7f0401ed;
        public static final int chatting_item_markdown_to                    = 0x7f0401ee;
        public static final int chatting_item_multiple_link                  = 0x7f0401ef;
        public static final int chatting_item_new_ding_card                  = 0x7f0401f0;
        public static final int chatting_item_new_ding_card_v2_from          = 0x7f0401f1;
        public static final int chatting_item_new_ding_card_v2_to            = 0x7f0401f2;
        public static final int chatting_item_no_avatar_card                 = 0x7f0401f3;
        public static final int chatting_item_oa_ex_btns                     = 0x7f0401f4;
        public static final int chatting_item_recording_footer               = 0x7f0401f5;
        public static final int chatting_item_resume                         = 0x7f0401f6;
        public static final int chatting_item_resume_auth                    = 0x7f0401f7;
        public static final int chatting_item_split_view                     = 0x7f0401f8;
        public static final int chatting_item_system                         = 0x7f0401f9;
        public static final int chatting_item_system_markdown                = 0x7f0401fa;
        /**
         * The to group, 48 names counting this one, is not the same set as the 45 from names
         * above. The distance between matching names therefore varies: from_alipay_redpackets to
         * to_alipay_redpackets is 0x7f0401fc - 0x7f0401b6 = 0x46 (70), while from_text to to_text
         * is 0x7f040223 - 0x7f0401db = 0x48 (72). A to id can never be derived from a from id by
         * adding a fixed offset.
         */
        public static final int chatting_item_to                             = 0x7f0401fb;
        public static final int chatting_item_to_alipay_redpackets           = 0x7f0401fc;
        public static final int chatting_item_to_announce                    = 0x7f0401fd;
        public static final int chatting_item_to_announce_ding               = 0x7f0401fe;
        public static final int chatting_item_to_biz_namecard                = 0x7f0401ff;
        /**
         * The id rolls from 0x7f0401ff to 0x7f040200 here. The carry stays inside the low 16-bit
         * entry index, so the package byte and type byte are unchanged.
         */
        public static final int chatting_item_to_common_video                = 0x7f040200;
        public static final int chatting_item_to_conf_result                 = 0x7f040201;
        public static final int chatting_item_to_crm_link                    = 0x7f040202;
        public static final int chatting_item_to_custom_file                 = 0x7f040203;
        public static final int chatting_item_to_encrypt_picture             = 0x7f040204;
        public static final int chatting_item_to_encrypt_voice               = 0x7f040205;
        public static final int chatting_item_to_encrypted_file              = 0x7f040206;
        public static final int chatting_item_to_encrypted_file_v2           = 0x7f040207;
        public static final int chatting_item_to_enterprise_redpackets       = 0x7f040208;
        public static final int chatting_item_to_festival_redpackets         = 0x7f040209;
        public static final int chatting_item_to_file                        = 0x7f04020a;
        public static final int chatting_item_to_file_link                   = 0x7f04020b;
        public static final int chatting_item_to_file_v2                     = 0x7f04020c;
        public static final int chatting_item_to_forward_combine             = 0x7f04020d;
        public static final int chatting_item_to_gis                         = 0x7f04020e;
        /**
         * This to entry has no chatting_item_from_ name. The name
         * im_chatting_item_from_interactive_card exists further down under the im_ prefix, with an
         * id outside this run. The same holds for mini_app_markdown_text and rich_text_card, so a
         * lookup that only rewrites the from/to word will miss them.
         */
        public static final int chatting_item_to_interactive_card            = 0x7f04020f;
        public static final int chatting_item_to_link                        = 0x7f040210;
        public static final int chatting_item_to_luckytime_plan              = 0x7f040211;
        public static final int chatting_item_to_luckytime_remind            = 0x7f040212;
        public static final int chatting_item_to_markdown_ex_text            = 0x7f040213;
        public static final int chatting_item_to_markdown_text               = 0x7f040214;
        public static final int chatting_item_to_mini_app_markdown_text      = 0x7f040215;
        public static final int chatting_item_to_namecard                    = 0x7f040216;
        public static final int chatting_item_to_normal_redpackets           = 0x7f040217;
        public static final int chatting_item_to_picture                     = 0x7f040218;
        public static final int chatting_item_to_reply_msg                   = 0x7f040219;
        public static final int chatting_item_to_rich_text                   = 0x7f04021a;
        public static final int chatting_item_to_rich_text_card              = 0x7f04021b;
        public static final int chatting_item_to_space_picture               = 0x7f04021c;
        public static final int chatting_item_to_space_video                 = 0x7f04021d;
        /**
         * Only the to side has a status layout under the chatting_item_ prefix; the related names
         * encrypt_chatting_item_status and chatting_item_system are separate entries.
         */
        public static final int chatting_item_to_status                      = 0x7f04021e;
        public static final int chatting_item_to_tao_coupon                  = 0x7f04021f;
        public static final int chatting_item_to_tao_goods                   = 0x7f040220;
        public static final int chatting_item_to_tao_redpackage              = 0x7f040221;
        public static final int chatting_item_to_tao_res                     = 0x7f040222;
        public static final int chatting_item_to_text                        = 0x7f040223;
        public static final int chatting_item_to_text_ding                   = 0x7f040224;
        public static final int chatting_item_to_third_party                 = 0x7f040225;
        public static final int chatting_item_to_unknown                     = 0x7f040226;
        public static final int chatting_item_to_unknown_v2                  = 0x7f040227;
        public static final int chatting_item_to_video                       = 0x7f040228;
        public static final int chatting_item_to_voice                       = 0x7f040229;
        public static final int chatting_item_to_voice_ding                  = 0x7f04022a;
        public static final int chatting_recruitment_top_tips                = 0x7f04022b;
        public static final int chatting_small_link                          = 0x7f04022c;
        public static final int color_selector_cell                          = 0x7f04022d;
        public static final int color_selector_cell_container                = 0x7f04022e;
        /**
         * The sequence jumps here from 0x7f04022e to 0x7f040232, so three index values have no
         * field in this class. From this point ids are not contiguous and cannot be worked out by
         * counting rows from a neighbour. Each one must be read by name.
         */
        public static final int common_action                                = 0x7f040232;
        public static final int common_btn_dark                              = 0x7f040236;
        public static final int common_dialog_bottom_sheet                   = 0x7f040237;
        public static final int common_dialog_hint_style                     = 0x7f040238;
        public static final int common_dialog_input_style                    = 0x7f040239;
        /**
         * A larger jump: 0x7f040239 to 0x7f04024e leaves 0x15 (21) index values without a field.
         * Later jumps follow the same rule, for example 0x7f040255 to 0x7f040259 and 0x7f04028f to
         * 0x7f0402ad.
         */
        public static final int conversation_links_list_footview             = 0x7f04024e;
        public static final int cropimage                                    = 0x7f04024f;
        public static final int cube_ptr_classic_default_header              = 0x7f040250;
        public static final int cube_ptr_simple_loading                      = 0x7f040251;
        public static final int custom_dialog                                = 0x7f040252;
        public static final int custom_dialog_v2                             = 0x7f040253;
        public static final int custom_dialog_v3                             = 0x7f040254;
        public static final int custom_plugin_header_view                    = 0x7f040255;
        /**
         * Ids still rise with the name order across the jumps. A field inserted by hand must keep
         * both orders, or code that assumes ascending ids for ascending names will misplace it.
         */
        public static final int dd_empty_layout                              = 0x7f040259;
        public static final int design_bottom_navigation_item                = 0x7f04026b;
        public static final int design_bottom_sheet_dialog                   = 0x7f04026c;
        public static final int design_layout_snackbar                       = 0x7f04026d;
        public static final int design_layout_snackbar_include               = 0x7f04026e;
        public static final int design_layout_tab_icon                       = 0x7f04026f;
        public static final int design_layout_tab_text                       = 0x7f040270;
        public static final int design_menu_item_action_area                 = 0x7f040271;
        public static final int design_navigation_item                       = 0x7f040272;
        public static final int design_navigation_item_header                = 0x7f040273;
        public static final int design_navigation_item_separator             = 0x7f040274;
        public static final int design_navigation_item_subheader             = 0x7f040275;
        public static final int design_navigation_menu                       = 0x7f040276;
        public static final int design_navigation_menu_item                  = 0x7f040277;
        public static final int design_text_input_password_icon              = 0x7f040278;
        public static final int dg_progress_bar_dialog                       = 0x7f040279;
        public static final int dialog_big_text                              = 0x7f04027b;
        public static final int dialog_custom_date_picker                    = 0x7f04027c;
        public static final int dialog_edit                                  = 0x7f04027d;
        public static final int dialog_external_share_image                  = 0x7f04027e;
        public static final int dialog_external_share_link                   = 0x7f04027f;
        public static final int dialog_external_share_text                   = 0x7f040280;
        public static final int dialog_image_folder                          = 0x7f040281;
        public static final int dialog_message_later_remind                  = 0x7f040282;
        public static final int dialog_password_error;
        public static final int dialog_pwd_input                             = 0x7f040286;
        public static final int dialog_rating                                = 0x7f040287;
        public static final int dialog_scroll_text                           = 0x7f040288;
        public static final int dialog_select_date                           = 0x7f040289;
        public static final int dialog_select_date_time                      = 0x7f04028a;
        public static final int dialog_select_items                          = 0x7f04028b;
        public static final int dialog_share_emotion_package                 = 0x7f04028c;
        public static final int dialog_user_change_phone_success;
        public static final int dialog_user_verify_view                      = 0x7f04028f;
        /**
         * The jump from 0x7f04028f to 0x7f0402ad is 0x1e (30) values wide; neighbouring names do
         * not imply neighbouring ids.
         */
        public static final int dingding_timeline                            = 0x7f0402ad;
        public static final int dingtalkbase_emotion_list_item               = 0x7f0402ae;
        public static final int doc_font_panel_layout                        = 0x7f0402b0;
        public static final int doc_home_activity                            = 0x7f0402b1;
        public static final int doc_view_keyboard                            = 0x7f0402b2;
        public static final int doc_webview_activity                         = 0x7f0402b3;
        public static final int doc_webview_popup_activity                   = 0x7f0402b4;
        public static final int drop_menu_item                               = 0x7f0402b7;
        public static final int dt_ads_view_layout                           = 0x7f0402b8;
        public static final int dtpulltorefreshlayout_header                 = 0x7f0402b9;
        public static final int dynamic_emotion_item                         = 0x7f0402ba;
        public static final int dynamic_emotion_view                         = 0x7f0402bb;
        public static final int email_action                                 = 0x7f0402d4;
        public static final int emotion_detail_activity                      = 0x7f0402d5;
        public static final int emotion_detail_grid_item                     = 0x7f0402d6;
        public static final int emotion_download_record                      = 0x7f0402d7;
        public static final int emotion_fav                                  = 0x7f0402d8;
        public static final int emotion_fav_item                             = 0x7f0402d9;
        public static final int emotion_footer_view                          = 0x7f0402da;
        public static final int emotion_footer_view_v2                       = 0x7f0402db;
        public static final int emotion_grid_item                            = 0x7f0402dc;
        public static final int emotion_mine                                 = 0x7f0402dd;
        public static final int emotion_mine_adjust_sequence                 = 0x7f0402de;
        public static final int emotion_popupwindow_layout                   = 0x7f0402df;
        public static final int emotion_preview                              = 0x7f0402e0;
        public static final int emotion_single_grid_item                     = 0x7f0402e1;
        public static final int emotion_store                                = 0x7f0402e2;
        public static final int empty_header_view                            = 0x7f0402e3;
        public static final int empty_work_layout                            = 0x7f0402e4;
        public static final int encrypt_chatting_item_from                   = 0x7f0402e5;
        public static final int encrypt_chatting_item_status                 = 0x7f0402e6;
        public static final int encrypt_chatting_item_to                     = 0x7f0402e7;
        public static final int encrypt_picture_chatting_item_from           = 0x7f0402e8;
        public static final int filter_item_layout                           = 0x7f0402ea;
        public static final int filter_layout                                = 0x7f0402eb;
        public static final int float_weex_fragment_main                     = 0x7f0402ec;
        public static final int float_window_notify_type_general_remind_v3   = 0x7f0402ed;
        public static final int floating_toolbar_container_layout            = 0x7f0402ee;
        public static final int floating_toolbar_item_layout                 = 0x7f0402ef;
        public static final int footer_loading_view                          = 0x7f0402f0;
        public static final int footer_svg_recommend_feedback                = 0x7f0402f1;
        public static final int force_update_layout                          = 0x7f0402f2;
        public static final int forward_combine_to_task_tip                  = 0x7f0402f3;
        public static final int forward_session_item                         = 0x7f0402f4;
        public static final int four_avartar_view_large                      = 0x7f0402f5;
        public static final int fragment_category_session_empty              = 0x7f0402f8;
        public static final int fragment_common_entrance_empty               = 0x7f0402fa;
        public static final int fragment_conversation_members_empty_view     = 0x7f040301;
        public static final int fragment_group_chat_member                   = 0x7f040302;
        public static final int fragment_group_conversation                  = 0x7f040303;
        public static final int fragment_group_robot                         = 0x7f040304;
        public static final int fragment_im_list                             = 0x7f040305;
        public static final int fragment_im_list_burn_chat_empty             = 0x7f040306;
        public static final int fragment_im_list_default_empty               = 0x7f040307;
        public static final int fragment_layout_browser                      = 0x7f040308;
        public static final int fragment_layout_doc_edit                     = 0x7f040309;
        public static final int fragment_layout_doc_preview                  = 0x7f04030a;
        public static final int fragment_layout_doc_scan                     = 0x7f04030b;
        public static final int fragment_layout_grid                         = 0x7f04030c;
        public static final int fragment_layout_photo_browser                = 0x7f04030d;
        public static final int fragment_layout_picker                       = 0x7f04030e;
        public static final int fragment_layout_picker2                      = 0x7f04030f;
        public static final int fragment_layout_preview                      = 0x7f040310;
        public static final int fragment_layout_preview2                     = 0x7f040311;
        public static final int fragment_login;
        public static final int fragment_login_by_phone;
        public static final int fragment_member_session_empty                = 0x7f040318;
        public static final int fragment_message                             = 0x7f040319;
        public static final int fragment_message_titlebar                    = 0x7f04031a;
        public static final int fragment_new_group_conversation              = 0x7f04031c;
        public static final int fragment_recruitment_hr_empty                = 0x7f04031d;
        public static final int fragment_recruitment_student_empty           = 0x7f04031e;
        public static final int fragment_tp_permission                       = 0x7f040321;
        public static final int fragment_with_actionbar_layout               = 0x7f040323;
        public static final int full_screen_voice_record                     = 0x7f040325;
        public static final int group_desc_edit                              = 0x7f040327;
        public static final int group_item_layout                            = 0x7f040328;
        public static final int group_item_title_layout                      = 0x7f040329;
        public static final int group_robot_list                             = 0x7f04032a;
        public static final int grp_chat_ad_view                             = 0x7f04032b;
        public static final int header_at_all                                = 0x7f04032c;
        public static final int header_check                                 = 0x7f04032d;
        public static final int home_drop_menu_item                          = 0x7f040330;
        public static final int home_header_widget_title                     = 0x7f040331;
        public static final int im_activity_chat_member_v2                   = 0x7f040332;
        public static final int im_activity_conversation_setting             = 0x7f040333;
        public static final int im_activity_remove_my_added_members          = 0x7f040334;
        public static final int im_alert_dialog                              = 0x7f040335;
        public static final int im_apply_join_group_activity                 = 0x7f040336;
        public static final int im_avatar_setting                            = 0x7f040337;
        public static final int im_avatar_setting_activity                   = 0x7f040338;
        public static final int im_avatar_setting_item                       = 0x7f040339;
        public static final int im_banner                                    = 0x7f04033a;
        public static final int im_chat_task                                 = 0x7f04033b;
        public static final int im_chatting_item_detail_markdown_text        = 0x7f04033c;
        /**
         * These sort after im_chat_task because names are compared character by character. After
         * the shared "im_chat", '_' (0x5f) comes before 't' (0x74), so im_chat_task precedes
         * im_chatting_item_detail_markdown_text.
         */
        public static final int im_chatting_item_from_interactive_card       = 0x7f04033d;
        public static final int im_chatting_item_from_mini_app_markdown_text = 0x7f04033e;
        public static final int im_chatting_item_from_rich_text_card         = 0x7f04033f;
        public static final int im_chatting_item_gmic_namecard               = 0x7f040340;
        public static final int im_connection_circle_chat_head               = 0x7f040341;
        public static final int im_conversation_create_guide                 = 0x7f040342;
        public static final int im_conversation_search_result                = 0x7f040343;
        public static final int im_dialog_share_success_title_layout         = 0x7f040344;
        public static final int im_enterprise_redpackets_b2c_banner_layout   = 0x7f040345;
        public static final int im_enterprise_redpackets_banner_layout       = 0x7f040346;
        public static final int im_fragment_members_v2                       = 0x7f040347;
        /**
         * The im_gmic_ from/to pair is adjacent, 0x7f040348 and 0x7f040349. Unlike the
         * chatting_item_ pairs, nothing else sorts between the two names.
         */
        public static final int im_gmic_chatting_item_from                   = 0x7f040348;
        public static final int im_gmic_chatting_item_to                     = 0x7f040349;
        public static final int im_group_bill_banner_layout                  = 0x7f04034a;
        public static final int im_group_name_setting_activity               = 0x7f04034b;
        public static final int im_img_btn_container                         = 0x7f04034c;
        public static final int im_layout_conversation_setting_function      = 0x7f04034d;
        public static final int im_layout_conversation_setting_header        = 0x7f04034e;
        public static final int im_layout_conversation_setting_member        = 0x7f04034f;
        public static final int im_layout_ding_grid_avatar                   = 0x7f040350;
        public static final int im_layout_md_core_content                    = 0x7f040351;
        public static final int im_layout_mini_app_tips                      = 0x7f040352;
        public static final int im_layout_reply_msg_content                  = 0x7f040353;
        public static final int im_layout_reply_msg_quote_content            = 0x7f040354;
        public static final int im_layout_session_chat_not_success           = 0x7f040355;
        public static final int im_layout_session_chat_safe_icon             = 0x7f040356;
        public static final int im_layout_session_notify                     = 0x7f040357;
        public static final int im_layout_session_recruitment                = 0x7f040358;
        public static final int im_layout_session_remind                     = 0x7f040359;
        public static final int im_layout_session_right                      = 0x7f04035a;
        public static final int im_layout_session_shortcut_entry             = 0x7f04035b;
        public static final int im_layout_title_security_animation           = 0x7f04035c;
        public static final int im_member_item                               = 0x7f04035d;
        public static final int im_new_push_task_more_item                   = 0x7f04035e;
        public static final int im_project_cycle_chat_head                   = 0x7f04035f;
        public static final int im_push_task_item                            = 0x7f040360;
        public static final int im_quick_bar_item_layout                     = 0x7f040361;
        public static final int im_quick_reply_message_item_view             = 0x7f040362;
        public static final int im_quick_reply_message_panel_view            = 0x7f040363;
        public static final int im_recruitment_sub_session_item_layout       = 0x7f040364;
        public static final int im_remove_my_added_members_item              = 0x7f040365;
        public static final int im_select_dialog                             = 0x7f040366;
        public static final int im_select_dialog_item                        = 0x7f040367;
        public static final int im_select_dialog_multichoice                 = 0x7f040368;
        public static final int im_select_dialog_singlechoice                = 0x7f040369;
        public static final int im_self_happy_redpackets_banner_layout       = 0x7f04036a;
        public static final int im_single_chat_task_head                     = 0x7f04036b;
        public static final int im_stub_topic_interaction                    = 0x7f04036c;
        public static final int im_user_status_layout                        = 0x7f04036d;
        public static final int include_accout_security_change_phone_layout  = 0x7f040370;
        public static final int include_common_dialog_bottom_sheet_item_view = 0x7f040371;
        public static final int include_divider_line                         = 0x7f040379;
        public static final int input_smart_tip_view                         = 0x7f040383;
        public static final int insert_link_popup_panel_layout               = 0x7f040384;
        public static final int insert_panel_layout                          = 0x7f040385;
        public static final int item_ads_list_guide                          = 0x7f040386;
        public static final int item_album_media                             = 0x7f040387;
        public static final int item_album_media2                            = 0x7f040388;
        public static final int item_album_media_camera                      = 0x7f040389;
        public static final int item_base_mode                               = 0x7f04038b;
        public static final int item_channel                                 = 0x7f04038c;
        public static final int item_channel_session                         = 0x7f04038d;
        public static final int item_chat_biz_namecard                       = 0x7f04038e;
        public static final int item_chat_toolbar                            = 0x7f040390;
        public static final int item_comment_link                            = 0x7f040391;
        /**
         * From here the runs are short: item_conversation_search_result_list at 0x7f040396 follows
         * item_comment_link at 0x7f040391, a gap of five values.
         */
        public static final int item_conversation_search_result_list         = 0x7f040396;
        public static final int item_conversation_setting_function           = 0x7f040397;
        public static final int item_custom_file                             = 0x7f040399;
        public static final int item_emotion_fast_send                       = 0x7f04039c;
        public static final int item_emotion_package                         = 0x7f04039d;
        public static final int item_emotion_search                          = 0x7f04039e;
        public static final int item_encrypted_file                          = 0x7f04039f;
        public static final int item_encrypted_file_v2                       = 0x7f0403a0;
        public static final int item_file                                    = 0x7f0403a1;
        public static final int item_file_link                               = 0x7f0403a2;
        public static final int item_file_v2                                 = 0x7f0403a3;
        public static final int item_file_v2_content_lines                   = 0x7f0403a4;
        public static final int item_file_v2_default_content                 = 0x7f0403a5;
        public static final int item_file_v2_footer                          = 0x7f0403a6;
        public static final int item_file_v2_header                          = 0x7f0403a7;
        public static final int item_form                                    = 0x7f0403a9;
        public static final int item_group_cooperative_org_select            = 0x7f0403aa;
        public static final int item_group_org_select                        = 0x7f0403ab;
        public static final int item_k_v                                     = 0x7f0403ad;
        public static final int item_member                                  = 0x7f0403b4;
        public static final int item_member_conversation                     = 0x7f0403b5;
        public static final int item_menu                                    = 0x7f0403b6;
        public static final int item_message_recipients_select_result        = 0x7f0403b7;
        public static final int item_msg_shortcut                            = 0x7f0403b8;
        public static final int item_msg_shortcut_single                     = 0x7f0403b9;
        public static final int item_new_msg_unread_member                   = 0x7f0403ba;
        public static final int item_oa_tab                                  = 0x7f0403bb;
        public static final int item_oa_tab2                                 = 0x7f0403bc;
        public static final int item_own_channel_session                     = 0x7f0403be;
        public static final int item_pic_compete_icon                        = 0x7f0403bf;
        public static final int item_pic_emotion_origin                      = 0x7f0403c0;
        public static final int item_popup_menu                              = 0x7f0403c1;
        public static final int item_robot_assist_setting                    = 0x7f0403c2;
        public static final int item_setting                                 = 0x7f0403c6;
        public static final int item_svr_grp_recommend_answer                = 0x7f0403c8;
        public static final int item_topic_interaction                       = 0x7f0403c9;
        public static final int item_tp_clip_frame                           = 0x7f0403ca;
        public static final int layout_action_menu_dialog                    = 0x7f0403ce;
        public static final int layout_arrow_list_dialog                     = 0x7f0403cf;
        public static final int layout_at_me_item                            = 0x7f0403d0;
        public static final int layout_base_qr                               = 0x7f0403d1;
        public static final int layout_bf_tabbar                             = 0x7f0403d2;
        public static final int layout_birth_conversation_settings           = 0x7f0403d3;
        public static final int layout_category_manager                      = 0x7f0403d4;
        public static final int layout_category_manager_footer               = 0x7f0403d5;
        public static final int layout_category_manager_header               = 0x7f0403d6;
        public static final int layout_category_manager_item                 = 0x7f0403d7;
        public static final int layout_category_move_header                  = 0x7f0403d8;
        public static final int layout_category_no_disturb_setting           = 0x7f0403d9;
        public static final int layout_category_session_list                 = 0x7f0403da;
        public static final int layout_category_setting                      = 0x7f0403db;
        /**
         * layout_categroy_footer_add sorts after layout_category_setting because, after the shared
         * "categ", 'o' comes before 'r'. Keep the name exactly as written, since both the sort
         * position and every lookup depend on it.
         */
        public static final int layout_categroy_footer_add                   = 0x7f0403dc;
        public static final int layout_categroy_head_edit                    = 0x7f0403dd;
        /**
         * The layout_cell_ entries run without gaps from 0x7f0403de to 0x7f0403e8, eleven ids for
         * eleven names, in the character order of their suffixes.
         */
        public static final int layout_cell_c1l1                             = 0x7f0403de;
        public static final int layout_cell_c1t1                             = 0x7f0403df;
        public static final int layout_cell_c1t2                             = 0x7f0403e0;
        public static final int layout_cell_c1t4                             = 0x7f0403e1;
        public static final int layout_cell_c2a1                             = 0x7f0403e2;
        public static final int layout_cell_c2a2                             = 0x7f0403e3;
        public static final int layout_cell_c3i1                             = 0x7f0403e4;
        public static final int layout_cell_c3i2                             = 0x7f0403e5;
        public static final int layout_cell_c4t1                             = 0x7f0403e6;
        public static final int layout_cell_c5c1                             = 0x7f0403e7;
        public static final int layout_cell_c5c2                             = 0x7f0403e8;
    }
}
