/*
 * Declares a BaseHolder subclass typed by a live enum of three constants coded 1 to 3.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * live相关的跳转事件
 */
public class LiveEvent extends BaseHolder<LiveEvent.LiveEventType> {

    public enum LiveEventType {
        /**
         * 打开直播
         */
        START_LIVE(1),


        /**
         * 查看直播记录
         */
        CHECK_LIVE_RECORD(2),

        /**
         * 会话直播记录
         */
        CHAT_LIVE_RECORDS(3);

        int type;

        /**
         * Returns the code set at declaration, for example 3 for CHAT_LIVE_RECORDS. The same
         * numbers appear in the other event enums, so a code only has meaning together with its
         * enum type.
         */
        public final int typeValue() {
            return this.type;
        }

        LiveEventType(int type) {
            this.type = type;
        }
    }
}
