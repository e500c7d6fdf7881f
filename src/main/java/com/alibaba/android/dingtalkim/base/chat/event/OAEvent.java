/*
 * Declares a BaseHolder subclass typed by an enum with one constant, CHECK_OA, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * OA相关跳转事件
 */
public class OAEvent extends BaseHolder<OAEvent.OAEventType> {

    public enum OAEventType {
        /**
         * OA点击事件
         */
        CHECK_OA(1);

        int type;

        /**
         * Returns 1 whatever the ordinal is.
         */
        public final int typeValue() {
            return this.type;
        }

        OAEventType(int type) {
            this.type = type;
        }

    }
}
