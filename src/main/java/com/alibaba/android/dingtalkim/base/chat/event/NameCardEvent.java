/*
 * Declares a BaseHolder subclass typed by an enum of two constants: SEND_NAME_CARD coded 1 and
 * CHECK_NAME_CARD coded 2.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 名片相关跳转事件
 */
public class NameCardEvent extends BaseHolder<NameCardEvent.NameCardEventType> {

    public enum NameCardEventType {
        /**
         * 发送名片
         */
        SEND_NAME_CARD(1),

        /**
         * 查看名片
         */
        CHECK_NAME_CARD(2);

        int type;

        /**
         * Returns the stored code, which is one above each constant's ordinal.
         */
        public final int typeValue() {
            return this.type;
        }

        NameCardEventType(int type) {
            this.type = type;
        }
    }
}
