/*
 * Declares a BaseHolder subclass typed by an enum of six constants coded 1 to 6. Three of them
 * clear red-dot reminders instead of sending or clicking.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 红包相关跳转事件
 */
public class RedPacketsEvent extends BaseHolder<RedPacketsEvent.RedPaperPacketsType> {

    /**
     * The enum's name does not follow the class name, so refer to it as
     * RedPacketsEvent.RedPaperPacketsType.
     */
    public enum RedPaperPacketsType {
        /**
         * 发送红包
         */
        SEND_REDPACKET(1),

        /**
         * 点击红包
         */
        CLICK_REDPACKET(2),

        /**
         * 发送群账单
         */
        SEND_GROUP_BILL(3),

        /**
         * 清空群账单的小红点
         */
        CLEAR_GROUP_BILL_REMIND_INFO(4),

        /**
         * 清空lucky time的小红点
         */
        CLEAR_LUCKY_TIME_REMIND_INFO(5),

        /**
         * 清空企业入口的小红点
         */
        CLEAR_ENTERPRISE_REMIND_INFO(6);

        int type;

        /**
         * Returns the declared code, for example 6 for CLEAR_ENTERPRISE_REMIND_INFO, whose ordinal
         * is 5.
         */
        public final int typeValue() {
            return this.type;
        }

        RedPaperPacketsType(int type) {
            this.type = type;
        }

    }
}
