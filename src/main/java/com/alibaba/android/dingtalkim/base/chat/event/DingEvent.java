/*
 * Declares a BaseHolder subclass typed by an enum of two constants: SEND_DING coded 1 and
 * CHECK_DING coded 2.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * ding相关跳转事件
 */
public class DingEvent extends BaseHolder<DingEvent.DingEventType> {

    public enum DingEventType {
        /**
         * 发送ding
         */
        SEND_DING(1),

        /**
         * 查看ding消息
         */
        CHECK_DING(2);

        int type;

        /**
         * Returns the declared code, not ordinal(), which is one lower for both constants.
         */
        public final int typeValue() {
            return this.type;
        }

        DingEventType(int type) {
            this.type = type;
        }
    }
}
