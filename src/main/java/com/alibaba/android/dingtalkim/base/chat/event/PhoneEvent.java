/*
 * Declares a BaseHolder subclass typed by a call enum of three constants coded 1 to 3.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 通话相关跳转事件
 */
public class PhoneEvent extends BaseHolder<PhoneEvent.PhoneEventType> {

    public enum PhoneEventType {
        /**
         * 拨打电话
         */
        CALL_PHONE(1),

        /**
         * 拨打视频电话
         */
        VIDEO_CALL(2),

        /**
         * 回拨电话
         */
        RECALL(3);

        int type;

        /**
         * RECALL here gives 3, while RECALL in the message action enum carries 8, so each code
         * only counts within its own enum.
         */
        public final int typeValue() {
            return this.type;
        }

        PhoneEventType(int type) {
            this.type = type;
        }
    }
}
