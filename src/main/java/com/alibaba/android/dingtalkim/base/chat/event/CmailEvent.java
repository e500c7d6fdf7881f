/*
 * Declares a BaseHolder subclass typed by a mail enum of five constants with codes 1 to 5, read
 * through typeValue().
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 企业邮箱相关跳转事件
 */
public class CmailEvent extends BaseHolder<CmailEvent.CmailEventType> {

    public enum CmailEventType {
        /**
         * 企业邮箱邮件点击事件
         */
        CHECK_CMAIL(1),

        /**
         * 企业邮箱邮件回复
         */
        CMAIL_REPLY(2),

        /**
         * 企业邮箱邮件全部回复
         */
        CMAIL_REPLY_ALL(3),

        /**
         * 企业邮箱邮件转发
         */
        CMAIL_REPLY_TRANSMIT(4),

        /**
         * 发送邮件
         */
        SEND_CMAIL(5);

        /**
         * The code does not depend on the ordinal or the constant name: SEND_CMAIL has ordinal 4
         * and returns 5, so compare typeValue() results, not ordinal().
         */
        int type;

        public final int typeValue() {
            return this.type;
        }

        CmailEventType(int type) {
            this.type = type;
        }

    }
}
