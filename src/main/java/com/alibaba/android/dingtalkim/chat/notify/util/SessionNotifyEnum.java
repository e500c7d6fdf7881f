package com.alibaba.android.dingtalkim.chat.notify.util;

/**
 * What the conversation row shows at its end (SessionNotifyHelper.getSessionNotify): nothing, the
 * unread count, a birthday or chat-guide icon, a red dot, or the muted mark.
 */
public enum SessionNotifyEnum {
    NONE,
    UNREAD_COUNT,
    BIRTH_DAY,
    CHAT_GUIDE,
    NOTICE_RED,
    SILENCE
}
