/*
 * Declares a BaseHolder subclass typed by an enum with one constant, OPEN_MICRO_APP, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 微应用相关跳转事件
 */
public class MicroAppEvent extends BaseHolder<MicroAppEvent.MicroAppEventType> {

    public enum MicroAppEventType {
        /**
         * 打开微应用
         */
        OPEN_MICRO_APP(1);

        int type;

        /**
         * Returns 1 for the only constant.
         */
        public final int typeValue() {
            return this.type;
        }

        MicroAppEventType(int type) {
            this.type = type;
        }
    }
}
