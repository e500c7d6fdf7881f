package com.alibaba.android.dingtalkim.base.chat.event;

/**
 * The modules whose events the chat screen hands to a handler of their own.
 */
public enum ModuleType {
    IMAGE,
    MESSAGE_ACTION,
    REDPACKETS,
    CMAIL,
    NAMECARD,
    SPACE,
    OA,
    GEO,
    MINIAPP,
    LIVE,
    MEMBER,
    COMMON,
    MICRO_APP,
    PHONE,
    DING,
    TASK,
    MEETING,
    VIDEO,
    FAVORITE,
    ACTIVITY,
    AUDIO,
    FILE,
    SEARCH,
    CONVERSATION,
    ROBOT
}
