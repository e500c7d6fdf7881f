/*
 * Declares a BaseHolder subclass typed by an enum whose single constant, SEND_ACTIVITY, carries
 * the integer code 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 动态push相关跳转事件
 */
public class ActivityEvent extends BaseHolder<ActivityEvent.ActivityEventType> {

    public enum ActivityEventType {
        /**
         * 动态push发布动态
         */
        SEND_ACTIVITY(1);

        /**
         * There is no typeValue() accessor here, so only code in the same package can read this
         * value.
         */
        int type;

        ActivityEventType(int type) {
            this.type = type;
        }
    }
}
