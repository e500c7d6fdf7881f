/*
 * Declares a BaseHolder subclass typed by a mini program enum with one constant, CHECK_MINIAPP,
 * coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 小程序跳转事件
 */
public class MiniAppEvent extends BaseHolder<MiniAppEvent.MiniAppEventType> {
    public enum MiniAppEventType {
        /**
         * 点击小程序
         */
        CHECK_MINIAPP(1);

        int type;

        /**
         * Gives the declared code 1, not the ordinal 0.
         */
        public final int typeValue() {
            return this.type;
        }

        MiniAppEventType(int type) {
            this.type = type;
        }
    }
}
