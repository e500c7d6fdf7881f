/*
 * Groups int- and long-coded enums and two int flags, each enum turning a constant into its code
 * through getValue and most turning a code back through fromValue. Every fromValue falls back to a
 * default constant rather than failing on an unknown code. DEADLINE_REMIND_TYPE also pairs each
 * constant with a string resource and exposes two parallel lists of constants and resource ids.
 */
package com.alibaba.android.ding.base.interfaces;

import java.util.ArrayList;
import java.util.List;

import unnamed.DingResources;
import unnamed.DingtalkBase;

public class DingConstants {
    public static int enabledFlag = 1;
    public static int disabledFlag = 0;

    public static enum MeetingType {
        MEETING(0),
        MEETING_TEL(1),
        MEETING_VIDEO(2);

        private int mValue;

        private MeetingType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }

        /**
         * Codes 0 to 2 map to their constants; any other code, such as -1 or 7, yields MEETING, so
         * an unknown code cannot be told apart from 0.
         */
        public static MeetingType fromValue(int value) {
            MeetingType type;
            switch (value) {
                case 0:
                    type = MEETING;
                    break;
                case 1:
                    type = MEETING_TEL;
                    break;
                case 2:
                    type = MEETING_VIDEO;
                    break;
                default:
                    type = MEETING;
            }

            return type;
        }

    }

    public static enum DING_DEADLINE_TYPE {
        SET(0), UNSET(1);

        private int mValue;

        private DING_DEADLINE_TYPE(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }
    }

    public static enum DING_SEND_TYPE {
        SEND_NOW(0), SEND_LATER(1);

        private int mValue;

        private DING_SEND_TYPE(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }

        /**
         * Any code other than 1, such as 2, falls back to SEND_NOW, the same result as 0.
         */
        public static DING_SEND_TYPE fromValue(int value) {
            DING_SEND_TYPE type;
            switch (value) {
                case 0:
                    type = SEND_NOW;
                    break;
                case 1:
                    type = SEND_LATER;
                    break;
                default:
                    type = SEND_NOW;
            }
            return type;
        }
    }

    public static enum DEADLINE_REMIND_TYPE {
        /**
         * Each constant pairs the numeric value matched by fromValue and fromApproximateValue with
         * the string resource id that getDesc resolves.
         */
        DO_NOT_REMIND(0L, DingResources.string.dt_ding_create_remind_deadline_before_noremind), FIFTY_MINUTES(
                15L, DingResources.string.dt_ding_create_remind_deadline_before_15min), ONE_HOUR(60L,
                DingResources.string.dt_ding_create_remind_deadline_before_1hour), THREE_HOUR(180L,
                DingResources.string.dt_ding_create_remind_deadline_before_3hour), ONE_DAY(1440L,
                DingResources.string.dt_ding_create_remind_deadline_before_1Day);

        private static final long APPROXIMATE_THRESHOLD = 3L;

        /**
         * VALUES and RES_IDS hold the constants in the same order, so index i in one matches index
         * i in the other; a new constant must be added to both at the same position.
         */
        public static final ArrayList<DEADLINE_REMIND_TYPE> VALUES = new ArrayList<DEADLINE_REMIND_TYPE>() {
            {
                add(DO_NOT_REMIND);
                add(FIFTY_MINUTES);
                add(ONE_HOUR);
                add(THREE_HOUR);
                add(ONE_DAY);
            }
        };
        /**
         * Reading mDescId here works because enum constants are fully built before the enum's
         * other static fields are initialized.
         */
        public static final List<Integer> RES_IDS = new ArrayList<Integer>() {
            {
                add(DEADLINE_REMIND_TYPE.DO_NOT_REMIND.mDescId);
                add(DEADLINE_REMIND_TYPE.FIFTY_MINUTES.mDescId);
                add(DEADLINE_REMIND_TYPE.ONE_HOUR.mDescId);
                add(DEADLINE_REMIND_TYPE.THREE_HOUR.mDescId);
                add(DEADLINE_REMIND_TYPE.ONE_DAY.mDescId);
            }
        };
        private long mValue;

        private int mDescId;

        private DEADLINE_REMIND_TYPE(long value, int descId) {
            this.mValue = value;
            this.mDescId = descId;
        }

        public long getValue() {
            return this.mValue;
        }

        public String getDesc() {
            // Resolves the resource through the application held by the DingtalkBase singleton, so
            // that application must already be available when this is called.
            return DingtalkBase.getInstance().getApplication().getString(mDescId);
        }

        /**
         * Only exact values match; anything else, such as 30, returns DO_NOT_REMIND, just as 0
         * does.
         */
        public static DEADLINE_REMIND_TYPE fromValue(long value) {
            return value == 0 ? DO_NOT_REMIND : value == 15 ? FIFTY_MINUTES : value == 60L ? ONE_HOUR : value == 180L ? THREE_HOUR : value == 1440L ? ONE_DAY : DO_NOT_REMIND;
        }

        /**
         * Tests constants in declared order and returns the first whose value differs from the
         * input by strictly less than 3. For example, 62 gives ONE_HOUR, -2 gives DO_NOT_REMIND,
         * and 63 misses every constant and also falls back to DO_NOT_REMIND.
         */
        public static DEADLINE_REMIND_TYPE fromApproximateValue(long value) {
            return Math.abs(value - DO_NOT_REMIND.mValue) < APPROXIMATE_THRESHOLD ? DO_NOT_REMIND : Math.abs(value - FIFTY_MINUTES.mValue) < APPROXIMATE_THRESHOLD ? FIFTY_MINUTES : Math.abs(value - ONE_HOUR.mValue) < APPROXIMATE_THRESHOLD ? ONE_HOUR : Math.abs(value - THREE_HOUR.mValue) < APPROXIMATE_THRESHOLD ? THREE_HOUR : Math.abs(value - ONE_DAY.mValue) < APPROXIMATE_THRESHOLD ? ONE_DAY : DO_NOT_REMIND;
        }
    }

    public static enum DING_REMIND_TYPE_ENUM {
        CALL(0), SMS(1), APP(2);

        private int value;

        private DING_REMIND_TYPE_ENUM(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Unlike the other enums here, unknown codes fall back to the last constant: 5 or -1 gives
         * APP, not CALL.
         */
        public static DING_REMIND_TYPE_ENUM fromValue(int value) {
            DING_REMIND_TYPE_ENUM type;
            switch (value) {
                case 0:
                    type = CALL;
                    break;
                case 1:
                    type = SMS;
                    break;
                case 2:
                    type = APP;
                    break;
                default:
                    type = APP;
            }

            return type;
        }
    }
}
