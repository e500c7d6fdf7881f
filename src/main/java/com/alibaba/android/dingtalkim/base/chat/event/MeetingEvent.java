/*
 * Declares a BaseHolder subclass typed by an enum with one constant, SEND_MEETING, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 会议相关跳转事件
 */
public class MeetingEvent extends BaseHolder<MeetingEvent.MeetingEventType> {

    public enum MeetingEventType {
        /**
         * 发送会议
         */
        SEND_MEETING(1);

        int type;

        /**
         * Gives 1, not the ordinal 0.
         */
        public final int typeValue() {
            return this.type;
        }

        MeetingEventType(int type) {
            this.type = type;
        }
    }
}
