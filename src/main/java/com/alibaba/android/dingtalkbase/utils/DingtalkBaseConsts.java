package com.alibaba.android.dingtalkbase.utils;

import unnamed.R;

/**
 * Constants the base layer shares with the IM screens: how a member's name is chosen in each
 * kind of conversation, the trace names, message tags and the weekday labels.
 */
public class DingtalkBaseConsts {

    /** Trace names (TraceLogger2.startTrace / logError). */
    public static final String TRACE_LOAD_SESSION = "im_load_session";
    public static final String TRACE_LOAD_SESSION_CATEGORY = "im_load_session_category";
    public static final String TRACE_BURN_CONVERSATION = "im_burn_conversation";
    public static final String TRACE_LOAD_CONVERSATION = "im_load_conversation";
    public static final String TRACE_MESSAGE_SEND = "im_message_send";
    public static final String TRACE_NEW_MESSAGE = "im_new_message";

    /** Message tags: the private tag of a Ding message (2), the tag of a mail message (3). */
    public static final Long PRIVATE_TAG_DING = 2L;
    public static final Long TAG_MAIL = 3L;

    /** Private tag of a message the user asked to be reminded of later. */
    public static final long PRIVATE_TAG_LATER_REMIND = 4L;
    public static final Long SCHEDULE_REMIND_PRIVATE_TAG = PRIVATE_TAG_LATER_REMIND;

    public static final String playStoreUrl = "market://details?id=com.alibaba.taurus";

    /** Labels of the calendar's weekday bar, Sunday first. */
    public static final int[] weekdayNames = {
            R.string.and_calendar_sunday, R.string.and_calendar_monday, R.string.and_calendar_tuesday,
            R.string.and_calendar_wednesday, R.string.and_calendar_thursday, R.string.and_calendar_friday,
            R.string.and_calendar_saturday};

    /** Where a name is shown; with the conversation it decides the NAME_SCHEME. */
    public enum NAME_SCHEME_CATEGORY {
        CHAT, SESSION, AT_CONTENT, AT_LIST, SYSTEM_MSG, MEMBER, NOTIFICATION
    }

    /** Which of a member's names is shown: single chat, or a normal, enterprise or real-name-only group. */
    public enum NAME_SCHEME {
        CHAT_SINGLE,
        CHAT_GROUP_NORMAL, CHAT_GROUP_ENTERPRISE, CHAT_GROUP_ENTERPRISE_ONLY_REAL_NAME,
        SESSION_GROUP_NORMAL, SESSION_GROUP_ENTERPRISE, SESSION_GROUP_ENTERPRISE_ONLY_REAL_NAME,
        AT_CONTENT_GROUP_NORMAL, AT_CONTENT_GROUP_ENTERPRISE, AT_CONTENT_GROUP_ENTERPRISE_ONLY_REAL_NAME,
        AT_LIST_GROUP_NORMAL, AT_LIST_GROUP_ENTERPRISE, AT_LIST_GROUP_ENTERPRISE_ONLY_REAL_NAME,
        SYSTEM_MSG_GROUP_NORMAL, SYSTEM_MSG_GROUP_ENTERPRISE, SYSTEM_MSG_GROUP_ENTERPRISE_ONLY_REAL_NAME,
        MEMBER_GROUP_NORMAL, MEMBER_GROUP_ENTERPRISE, MEMBER_GROUP_ENTERPRISE_ONLY_REAL_NAME,
        NOTIFICATION_GROUP_NORMAL, NOTIFICATION_GROUP_ENTERPRISE, NOTIFICATION_GROUP_ENTERPRISE_ONLY_REAL_NAME
    }

    /** Notification sound of a chat; DEFAULT is the system's. */
    public enum CHAT_SOUND_TYPE {
        DEFAULT(0);

        private final int value;

        CHAT_SOUND_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
