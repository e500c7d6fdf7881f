/*
 * Declares a BaseHolder subclass for general chat events, typed by an enum of three constants
 * coded 1 to 3.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 一些公共的事件
 */
public class CommonEvent extends BaseHolder<CommonEvent.CommonEventType> {

    public enum CommonEventType {
        // 打开聊天设置
        OPEN_CHAT_SETTING(1),

        // 标记和过滤用户消息
        TAG_USER_MSG_FILTER(2),

        // 处理markdown中的url
        HANDLE_MARKDOWN_URL(3);

        int type;

        /**
         * Returns the declared code, for example 3 for HANDLE_MARKDOWN_URL.
         */
        public final int typeValue() {
            return this.type;
        }

        CommonEventType(int type) {
            this.type = type;
        }
    }
}
