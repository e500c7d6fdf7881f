/*
 * Enumerates session header kinds as plain constants with no fields. Ordinals follow declaration
 * order, so inserting a constant shifts the ordinal of every later one.
 */
package com.alibaba.android.dingtalkim.session.header;

public enum Header {
    EMPTY,
    SEARCH,
    NETWORK_ERROR,
    SESSION_RETRY,
    TASK_LIST,
    TASK,
    BANNER,
    EFFICIENT,
    DEVICE_STATUS,
    IPAD_STATUS,//IPAD在线状态入口
    CMAIL,
    MICRO_APP,
    AT_ME,
    GUIDE,
    TELE_CONF,
    LIVE,
    BACKGROUND_AUDIO,//后台语音状态
    RECORD,          //后台录音
    NOTIFICATION_SETTING,//消息提醒沟通方式
    LINE,
    CONTACT_MATCH_GUIDE,
    CAMPUS_HR, //校园HR相关
    CAMPUS_STUDENT, //校园学生群相关
    SPACE_SYNC_DRIVE_GUIDE,//同步存储空间提示
    MESSAGE_SHORTCUT_LIST, // 群快捷消息列表
    CUSTOM_PLUGIN_HEADER,

}
