/*
 * Lists the switch keys that the ConfigInterface getters accept, each pairing a string identifier
 * with the Module it belongs to. Constant names and identifiers are independent and several differ
 * in wording, so renaming a constant leaves value unchanged, while editing a value changes the
 * identifier that key carries.
 */
package com.alibaba.android.dingtalk.config.base.constant

import com.alibaba.android.dingtalk.config.base.annotation.Constant

/**
 * value is the identifier string; model holds the owning Module, not a data model.
 */
enum class ConfigKey(val value: String, val model: Module) {
    @Constant
    CONVERSATION_TOOLONG2("conversation_toolong2", Module.IM),
    @Constant
    DRAG_ENABLED("drag_enabled", Module.IM),
    @Constant
    ACESSIBILITY_DOWNGRADE("accessibility_downgrade", Module.IM),
    @Constant
    LINK_CARD_REMOVE_COMMENT("and_link_card_remove_comment", Module.IM),
    @Constant
    WELCOME_NEW_MEMBERS_REPLY_ENABLE("welcome_new_members_reply", Module.IM),
    @Constant
    WELCOME_NEW_MEMBERS_REPLY_FEATURE_OPEN("welcome_new_members_reply_feature_open", Module.IM),
    @Constant
    REPLY_SUPPORT_TRANSLATE("and_reply_support_translate", Module.IM),
    @Constant
    OA_SYNC_HANDLER("init_oa_syncdata_handler_v3", Module.HYBRID),
    @Constant
    EMOTION_REPORT("emotion_report", Module.IM),
    /**
     * From here the entries are unmarked until TOAST_WINDOW_TOKEN.
     */
    SHOW_ANCHOR_VIEW("show_anchor_view", Module.IM),
    NAVIGATION_BAR_HEIGHT_HUAWEI("navigation_bar_height_huawei", Module.IM),
    BATCH_SAVE_MEDIA("batch_save_media", Module.IM),
    ROBOT_ASSIST_SETTING_ENTRANCE("robot_assist_setting_entrance", Module.IM),
    AT_ALL_2_GROUP_ANNOUNCEMENT("convert_at_all_msg_to_group_announcement", Module.IM),
    CHAT_LISTVIEW_SCROLL_TO_BOTTOM_OPT("chat_listview_scroll_to_bottom_opt", Module.IM),
    MESSAGE_DING_NEW_CARD("message_ding_new_card_android", Module.DING),
    /**
     * This pair shares a stem: GRAY_SWITCH_WORK_STATUS_V2 carries "work_status_v2" and
     * TECHNICAL_SWITCH_WORK_STATUS_V2 carries "work_status_v2_switch", so the two identifiers must
     * stay distinct.
     */
    GRAY_SWITCH_WORK_STATUS_V2("work_status_v2", Module.IM),
    TECHNICAL_SWITCH_WORK_STATUS_V2("work_status_v2_switch", Module.IM),
    @Constant
    TOAST_WINDOW_TOKEN("toast_window_token", Module.IM),
    @Constant
    FILTER_SPECIAL_EMOJI("filter_special_emoji", Module.IM),
    CHAT_TOOLBAR_NATIVE("chat_toolbar_native", Module.IM),
    CHAT_TOOLBAR_HIDE_ON_INPUT("chat_toolbar_hide_on_input", Module.IM),
    LARGE_GROUP_MEMBER_OPTIMIZE("large_group_member_optimize_v4", Module.IM),
    PICTURE_CHOOSE_USE_ALUBM_V2("plus_pic_choose_use_album_v2", Module.IM),
    @Constant
    SINGLE_CHAT_DB_WEAK_DEPEND("single_chat_db_weak_depend", Module.IM),
    MAKEUP_FOR_SINGLE_CHAT_DB_WEAK_DEPEND("makeup_for_single_chat_db_weak_depend", Module.IM),
    GROUP_ASSIST_GUIDE_RED_DOT_ENABLE("group_assist_guide_red_dot", Module.IM),
    RICHTEXT_REEDIT_ENABLE("richtext_reedit", Module.IM),
    /**
     * This is the only CUSTOMIZE entry, and its identifier shares little with the constant name,
     * so search by value when tracing it.
     */
    GROUP_TASK_ENABLE("task_modul", Module.CUSTOMIZE),
    IM_ADD_APP_VOICE_TO_TEXT_ENABLE("v2_voice_to_text", Module.IM),
    DING_TAB_V2_ENABLE("new_ding_tab_v2_android", Module.DING),
    FILTER_OLD_EFFICIENT_CONVERSATION("filter_old_efficient_conversation", Module.IM),
    AI_TRANSLATE_REFRESH_ORIGIN_TEXT("ai_translate_refresh_origin_text", Module.IM),
    GROUP_MEMBER_PRELOAD("group_member_preload_android", Module.IM),
    CHECK_INPUT_PANEL_STATUS("check_input_panel_status", Module.IM),
    FORBID_GROUP_PRIVATE_CHAT("forbid_group_private_chat", Module.IM),
    ONE_BOX_FINISH_NOT_DELETE("one_box_finish_not_delete", Module.IM),
    /**
     * Several switches come in pairs: a plain key and a FEATURE_ key whose identifier adds the
     * "feature_" prefix, such as "welcome_colleague" and "feature_welcome_colleague".
     */
    WELCOME_COLLEAGUE("welcome_colleague", Module.IM),
    FEATURE_WELCOME_COLLEAGUE("feature_welcome_colleague", Module.IM),
    WEEX_CHAT_WELCOME_NEW("weex_chat_welcome_new", Module.IM),
    FEATURE_WEEX_CHAT_WELCOME_NEW("feature_weex_chat_welcome_new", Module.IM),
    MARKDOWN_BUBBLE_BTN("markdown_bubble_btn", Module.IM),
    FEATURE_MARKDOWN_BUBBLE_BTN("feature_markdown_bubble_btn", Module.IM),
    CHAT_TOOLBAR_HIDE_ON_INPUT_V2("chat_toolbar_hide_on_input_v2", Module.IM),
    MARKDOWN_MUST_AVATAR("markdown_must_avatar", Module.IM),
    FEATURE_MARKDOWN_MUST_AVATAR("feature_markdown_must_avatar", Module.IM),
    DING_FLOAT_WINDOW_ENABLE("float_window_enable", Module.DING),
    MERGE_SAME_CALENDAR("merge_same_calendar_android", Module.DING),
    GROUP_PLUGIN_BLUE_TIPS("group_plugin_blue_tips", Module.IM),
    REMOVE_CORPORATE_HOMEPAGE_READDOT("remove_corporate_homepage_reddot", Module.IM),
    /**
     * "service_group_v2" and "service_group_v2_enable" are separate identifiers, both under IM.
     */
    IM_SERVICE_GROUP_V2_FEATURE("service_group_v2", Module.IM),


    IM_SERVICE_GROUP_V2_ENABLE("service_group_v2_enable", Module.IM),
    @Constant
    IM_BIZ_TYPE_TAG_ENABLE("biz_type_tag_enable", Module.IM),
    IM_INTERACTIVE_CARD_V2_ENABLE("interactive_card_v2", Module.IM),


    /**
     * These two are the only SCAN entries.
     */
    SCAN_AUTO_SCALE_ENABLE("auto_scale_v2", Module.SCAN),
    SCAN_RETURN_BROADCAST("return_broadcast", Module.SCAN),


    UNREAD_COUNT_SYNC("unread_count_sync", Module.IM),
    DING_TAB_V2_SYNC_ENABLE("new_ding_tab_v2_sync_android", Module.DING),
    /**
     * The LEMON_CONFIG_ entries span CONTACT, IM, GENERAL and CSPACE, so the prefix does not imply
     * a module.
     */
    LEMON_CONFIG_ORIENTATION_SWITCH_V2_ENABLE("orientation_switch_enable_v2", Module.CONTACT),
    LEMON_CONFIG_XPN_SMART_PUSH_ENABLE("xpn_smart_push_enable", Module.IM),
    LEMON_CONFIG_PICK_IMG_STYLE2("pick_img_style2_v4", Module.GENERAL),
    /**
     * This is the last entry; the enum has no body, so no semicolon follows.
     */
    LEMON_CONFIG_GROUP_SPACE_OPTIMIZE("group_space_optimize_enable_android", Module.CSPACE)
}
