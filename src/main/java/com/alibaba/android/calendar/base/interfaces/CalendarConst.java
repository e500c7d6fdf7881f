/*
 * Holds the calendar module's integer codes and its tables of reminder choices, all as enums.
 * CALENDAR_TYPE and CALENDAR_SOURCE only pair each constant with an int code read through
 * getValue. The two reminder enums pair each choice with a lead time in minutes and a string
 * resource id. They keep ordered lists of the choices for all-day events and for other events, and
 * position indexes map into those lists. Parallel resource-id lists give the labels in the same
 * order, and fromValue maps a stored minute count back to a constant, falling back to NONE for any
 * count it does not recognise.
 */
package com.alibaba.android.calendar.base.interfaces;

import java.util.ArrayList;

import unnamed.StringRes;

/**
 * 日历常量
 */
public class CalendarConst {

    /**
     * Each constant stores the int code passed to its constructor and returns it from getValue;
     * the enum has no lookup from a code back to a constant.
     */
    public enum CALENDAR_TYPE {
        TASK(1),
        MEETING(2),
        NOTIFICATION(3),

        NEW_CALENDAR(20),
        ;

        CALENDAR_TYPE(int value) {
            mValue = value;
        }

        private int mValue;

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Same pattern as CALENDAR_TYPE; its NEW_CALENDAR is a separate constant with its own code,
     * unrelated to CALENDAR_TYPE.NEW_CALENDAR.
     */
    public enum CALENDAR_SOURCE {
        DING(1),
        JOURNAL(2),
        ATTENDANCE(3),
        MANAGER_REPORT(4),
        HRM(5),
        SCHEDULE(6),
        IM(7),

        NEW_CALENDAR(88)
        ;
        CALENDAR_SOURCE(int value) {
            mValue = value;
        }

        private int mValue;

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 日程提醒枚举
     */
    public enum SCHEDULE_EVENT_DAY_REMIND_MODE {

        // 无提醒
        NONE(Integer.MIN_VALUE, StringRes.Text.dt_calendar_event_remind_none),
        // 事件发生时提醒
        HAPPEN(0, StringRes.Text.dt_ding_schedule_event_remind_happen),
        // 事件发生前5分钟提醒
        FIVE_MINUTES(5, StringRes.Text.dt_calendar_event_remind_five_minutes),
        // 事件发生前15分钟提醒
        FIFTEEN_MINUTES(15, StringRes.Text.dt_calendar_event_remind_fifteen_minutes),
        // 事件发生前30分钟提醒
        HALF_HOUR(30, StringRes.Text.dt_calendar_event_remind_half_hour),
        // 事件发生前60分钟提醒
        ONE_HOUR(60, StringRes.Text.dt_calendar_event_remind_one_hour),
        // 事件发生前一天早上9点提醒也就是900分钟(就是15小时)
        YESTERDAY_9(900, StringRes.Text.dt_calendar_event_remind_yesterday_9),
        // 事件发生前一天提醒
        ONE_DAY(24 * 60, StringRes.Text.dt_calendar_event_remind_one_day),
        // 事件发生前两天早上9点提醒也就是39小时(1560  + 780)
        DAY_BEFORE_YESTERDAY_9(2340, StringRes.Text.dt_calendar_event_remind_day_before_yesterday_9),
        // 事件发生前一周早上9点提醒也就是6天15小时(9540分钟)
        ONE_WEEK_AGO_9(9540, StringRes.Text.dt_calendar_event_remind_one_week_ago_9);


        /**
         * Order matters: a position in this list is the index that getMode reads and
         * convertToModeIndex returns, and each entry must line up with the same position in
         * ALL_DAY_DES_RES_IDS.
         */
        public static final ArrayList<SCHEDULE_EVENT_DAY_REMIND_MODE> ALL_DAY_VALUES = new ArrayList<SCHEDULE_EVENT_DAY_REMIND_MODE>() {
            {
                add(NONE);
                add(HAPPEN);
                add(YESTERDAY_9);
                add(DAY_BEFORE_YESTERDAY_9);
                add(ONE_WEEK_AGO_9);
            }
        };

        /**
         * Choices for events that are not all-day; same index contract as ALL_DAY_VALUES, paired
         * with NOT_ALL_DAY_DES_RES_IDS.
         */
        public static final ArrayList<SCHEDULE_EVENT_DAY_REMIND_MODE> NOT_ALL_DAY_VALUES = new ArrayList<SCHEDULE_EVENT_DAY_REMIND_MODE>() {
            {
                add(NONE);
                add(HAPPEN);
                add(FIVE_MINUTES);
                add(FIFTEEN_MINUTES);
                add(HALF_HOUR);
                add(ONE_HOUR);
                add(ONE_DAY);
            }
        };

        /**
         * Entry i equals getDescId of ALL_DAY_VALUES entry i, so label i belongs to mode i;
         * reordering one list without the other pairs choices with the wrong labels.
         */
        private static final ArrayList<Integer> ALL_DAY_DES_RES_IDS = new ArrayList<Integer>() {{
            add(StringRes.Text.dt_calendar_event_remind_none);
            add(StringRes.Text.dt_ding_schedule_event_remind_happen);
            add(StringRes.Text.dt_calendar_event_remind_yesterday_9);
            add(StringRes.Text.dt_calendar_event_remind_day_before_yesterday_9);
            add(StringRes.Text.dt_calendar_event_remind_one_week_ago_9);
        }};

        /**
         * Parallel to NOT_ALL_DAY_VALUES in the same way, entry for entry.
         */
        private static final ArrayList<Integer> NOT_ALL_DAY_DES_RES_IDS = new ArrayList<Integer>() {{
            add(StringRes.Text.dt_calendar_event_remind_none);
            add(StringRes.Text.dt_ding_schedule_event_remind_happen);
            add(StringRes.Text.dt_calendar_event_remind_five_minutes);
            add(StringRes.Text.dt_calendar_event_remind_fifteen_minutes);
            add(StringRes.Text.dt_calendar_event_remind_half_hour);
            add(StringRes.Text.dt_calendar_event_remind_one_hour);
            add(StringRes.Text.dt_calendar_event_remind_one_day);
        }};

        /**
         * Lead time in minutes before the event; NONE stores Integer.MIN_VALUE widened to long,
         * which equals none of the other offsets.
         */
        private long mMinute;
        private int mDescId;

        SCHEDULE_EVENT_DAY_REMIND_MODE(long minute, int desc) {
            mMinute = minute;
            mDescId = desc;
        }

        public long getMinutes() {
            return mMinute;
        }

        public int getDescId() {
            return mDescId;
        }

        /**
         * Out-of-range indexes, negative or past the end, fall back to element 0, which is NONE in
         * both lists. Example: getMode(2, true) gives YESTERDAY_9, getMode(2, false) gives
         * FIVE_MINUTES, and getMode(5, true) gives NONE because ALL_DAY_VALUES has five entries.
         */
        public static  SCHEDULE_EVENT_DAY_REMIND_MODE getMode(int index, boolean isAllDayEvent) {
            return  isAllDayEvent ?
                    (index<0||index>=ALL_DAY_VALUES.size()?ALL_DAY_VALUES.get(0):ALL_DAY_VALUES.get(index)):
                    (index<0||index>=NOT_ALL_DAY_VALUES.size()?NOT_ALL_DAY_VALUES.get(0):NOT_ALL_DAY_VALUES.get(index));
        }

        public static SCHEDULE_EVENT_DAY_REMIND_MODE fromValue(long minute) {
            // Compares the minute count with each constant's offset in turn; the offsets are all
            // distinct, so at most one branch matches. The result is not limited to either list:
            // fromValue(900) returns YESTERDAY_9, fromValue(5) returns FIVE_MINUTES even for an
            // all-day event, and fromValue(10) returns NONE.
            SCHEDULE_EVENT_DAY_REMIND_MODE reminder;
            if (minute == HAPPEN.getMinutes()) {
                reminder = HAPPEN;
            } else if (minute == FIVE_MINUTES.getMinutes()) {
                reminder = FIVE_MINUTES;
            } else if (minute == FIFTEEN_MINUTES.getMinutes()) {
                reminder = FIFTEEN_MINUTES;
            } else if (minute == HALF_HOUR.getMinutes()) {
                reminder = HALF_HOUR;
            } else if (minute == ONE_HOUR.getMinutes()) {
                reminder = ONE_HOUR;
            } else if (minute == ONE_DAY.getMinutes()) {
                reminder = ONE_DAY;
            } else if (minute == YESTERDAY_9.getMinutes()) {
                reminder = YESTERDAY_9;
            } else  if (minute == DAY_BEFORE_YESTERDAY_9.getMinutes()) {
                reminder = DAY_BEFORE_YESTERDAY_9;
            } else  if (minute == ONE_WEEK_AGO_9.getMinutes()) {
                reminder = ONE_WEEK_AGO_9;
            } else {
                // NONE is never tested explicitly, so Integer.MIN_VALUE and every other unmatched
                // count land here.
                reminder = NONE;
            }
            return reminder;
        }

        /**
         * Returns this constant's position in the list for the given event kind, the inverse of
         * getMode for constants that list contains.
         */
        public int convertToModeIndex(boolean isAllDayEvent) {
            if(isAllDayEvent) {
                for (int i = 0; i < ALL_DAY_VALUES.size(); i++) {
                    if (this == ALL_DAY_VALUES.get(i)) {
                        return i;
                    }
                }
                // A constant missing from the all-day list, such as FIVE_MINUTES, yields 1, which
                // getMode(1, true) maps back to HAPPEN rather than to the original choice.
                return 1;
            } else {
                for (int i = 0; i < NOT_ALL_DAY_VALUES.size(); i++) {
                    if (this == NOT_ALL_DAY_VALUES.get(i)) {
                        return i;
                    }
                }
                // Likewise YESTERDAY_9, DAY_BEFORE_YESTERDAY_9 and ONE_WEEK_AGO_9 yield 1 here,
                // which is HAPPEN in this list.
                return 1;
            }
        }

        /**
         * Returns the static list itself, whose order matches the VALUES list for the same event
         * kind.
         */
        public static ArrayList<Integer> getResIdList(boolean isAllDayEvent) {
            return isAllDayEvent ? ALL_DAY_DES_RES_IDS : NOT_ALL_DAY_DES_RES_IDS;
        }

    }

    /**
     * Pairs minutes with labels like SCHEDULE_EVENT_DAY_REMIND_MODE but adds TWO_HOUR, TODAY_9 and
     * YESTERDAY_17, and its HAPPEN uses a different label resource.
     */
    public enum EVENT_REMIND_MODE {

        // 无提醒
        NONE(Integer.MIN_VALUE, StringRes.Text.dt_calendar_event_remind_none),
        // 事件发生时提醒
        HAPPEN(0, StringRes.Text.dt_calendar_event_remind_happen),
        // 事件发生前5分钟提醒
        FIVE_MINUTES(5, StringRes.Text.dt_calendar_event_remind_five_minutes),
        // 事件发生前15分钟提醒
        FIFTEEN_MINUTES(15, StringRes.Text.dt_calendar_event_remind_fifteen_minutes),
        // 事件发生前30分钟提醒
        HALF_HOUR(30, StringRes.Text.dt_calendar_event_remind_half_hour),
        // 事件发生前60分钟提醒
        ONE_HOUR(60, StringRes.Text.dt_calendar_event_remind_one_hour),
        // 事件发生前120分钟提醒
        TWO_HOUR(120, StringRes.Text.dt_calendar_event_remind_two_hour),
        // 事件发生前一天提醒
        ONE_DAY(24 * 60, StringRes.Text.dt_calendar_event_remind_one_day),
        // 事件当天早上9点提醒
        TODAY_9(-540, StringRes.Text.dt_calendar_event_remind_today_9),
        // 事件发生前一天下午5点提醒
        YESTERDAY_17(420, StringRes.Text.dt_calendar_event_remind_yesterday_17),
        // 事件发生前一天早上9点提醒也就是15小时(900分钟)
        YESTERDAY_9(900, StringRes.Text.dt_calendar_event_remind_yesterday_9),
        // 事件发生前两天早上9点提醒也就是39小时(1560  + 780)
        DAY_BEFORE_YESTERDAY_9(2340, StringRes.Text.dt_calendar_event_remind_day_before_yesterday_9),
        // 事件发生前一周早上9点提醒也就是6天15小时(9540分钟)
        ONE_WEEK_AGO_9(9540, StringRes.Text.dt_calendar_event_remind_one_week_ago_9);

        /**
         * Six all-day choices; position i pairs with entry i of ALL_DAY_DES_RES_IDS, and both
         * lists are public so callers can index them directly.
         */
        public static final ArrayList<EVENT_REMIND_MODE> ALL_DAY_VALUES = new ArrayList<EVENT_REMIND_MODE>() {
            {
                add(NONE);
                add(TODAY_9);
                add(YESTERDAY_17);
                add(YESTERDAY_9);
                add(DAY_BEFORE_YESTERDAY_9);
                add(ONE_WEEK_AGO_9);
            }
        };
        public static final ArrayList<Integer> ALL_DAY_DES_RES_IDS = new ArrayList<Integer>() {{
            add(StringRes.Text.dt_calendar_event_remind_none);
            add(StringRes.Text.dt_calendar_event_remind_today_9);
            add(StringRes.Text.dt_calendar_event_remind_yesterday_17);
            add(StringRes.Text.dt_calendar_event_remind_yesterday_9);
            add(StringRes.Text.dt_calendar_event_remind_day_before_yesterday_9);
            add(StringRes.Text.dt_calendar_event_remind_one_week_ago_9);
        }};
        /**
         * Seven choices for events that are not all-day, parallel to NOT_ALL_DAY_DES_RES_IDS.
         */
        public static final ArrayList<EVENT_REMIND_MODE> NOT_ALL_DAY_VALUES = new ArrayList<EVENT_REMIND_MODE>() {
            {
                add(EVENT_REMIND_MODE.NONE);
                add(EVENT_REMIND_MODE.HAPPEN);
                add(EVENT_REMIND_MODE.FIVE_MINUTES);
                add(EVENT_REMIND_MODE.FIFTEEN_MINUTES);
                add(EVENT_REMIND_MODE.HALF_HOUR);
                add(EVENT_REMIND_MODE.ONE_HOUR);
                add(EVENT_REMIND_MODE.ONE_DAY);
            }
        };
        public static final ArrayList<Integer> NOT_ALL_DAY_DES_RES_IDS = new ArrayList<Integer>() {{
            add(StringRes.Text.dt_calendar_event_remind_none);
            add(StringRes.Text.dt_calendar_event_remind_happen);
            add(StringRes.Text.dt_calendar_event_remind_five_minutes);
            add(StringRes.Text.dt_calendar_event_remind_fifteen_minutes);
            add(StringRes.Text.dt_calendar_event_remind_half_hour);
            add(StringRes.Text.dt_calendar_event_remind_one_hour);
            add(StringRes.Text.dt_calendar_event_remind_one_day);
        }};

        private long mMinute;
        private int mDescId;

        EVENT_REMIND_MODE(long minute, int desc) {
            mMinute = minute;
            mDescId = desc;
        }

        public long getMinutes() {
            return mMinute;
        }

        public int getDescId() {
            return mDescId;
        }

        /**
         * Unlike getMode there is no range check: the index must be 0 to 5 for all-day or 0 to 6
         * otherwise, or ArrayList.get throws IndexOutOfBoundsException. Example: getRemindMode(1,
         * true) gives TODAY_9 and getRemindMode(1, false) gives HAPPEN.
         */
        public static EVENT_REMIND_MODE getRemindMode(int index, boolean isAllDayEvent) {
            return  isAllDayEvent ? ALL_DAY_VALUES.get(index) : NOT_ALL_DAY_VALUES.get(index);
        }

        public static EVENT_REMIND_MODE fromValue(long minute) {
            // Exact match on the stored offset, including the negative one, so fromValue(-540)
            // returns TODAY_9 and fromValue(120) returns TWO_HOUR.
            EVENT_REMIND_MODE reminder;
            if (minute == HAPPEN.getMinutes()) {
                reminder = HAPPEN;
            } else if (minute == FIVE_MINUTES.getMinutes()) {
                reminder = FIVE_MINUTES;
            } else if (minute == FIFTEEN_MINUTES.getMinutes()) {
                reminder = FIFTEEN_MINUTES;
            } else if (minute == HALF_HOUR.getMinutes()) {
                reminder = HALF_HOUR;
            } else if (minute == ONE_HOUR.getMinutes()) {
                reminder = ONE_HOUR;
            } else if (minute == TWO_HOUR.getMinutes()) {
                reminder = TWO_HOUR;
            } else if (minute == ONE_DAY.getMinutes()) {
                reminder = ONE_DAY;
            } else if (minute == TODAY_9.getMinutes()) {
                reminder = TODAY_9;
            } else if (minute == YESTERDAY_17.getMinutes()) {
                reminder = YESTERDAY_17;
            } else if (minute == YESTERDAY_9.getMinutes()) {
                reminder = YESTERDAY_9;
            } else  if (minute == DAY_BEFORE_YESTERDAY_9.getMinutes()) {
                reminder = DAY_BEFORE_YESTERDAY_9;
            } else  if (minute == ONE_WEEK_AGO_9.getMinutes()) {
                reminder = ONE_WEEK_AGO_9;
            } else {
                // Unmatched counts, including NONE's own Integer.MIN_VALUE, fall back to NONE.
                reminder = NONE;
            }
            return reminder;
        }

    }
}
