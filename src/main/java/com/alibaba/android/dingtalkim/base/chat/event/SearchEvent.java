/*
 * Declares a BaseHolder subclass typed by a message search enum with one constant, SEARCH_MSG,
 * coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 消息搜索跳转事件
 */
public class SearchEvent extends BaseHolder<SearchEvent.SearchEventType> {

    public enum SearchEventType {
        /**
         * 搜索消息
         */
        SEARCH_MSG(1);

        int type;

        /**
         * Returns 1, where ordinal() would give 0.
         */
        public final int typeValue() {
            return this.type;
        }

        SearchEventType(int type) {
            this.type = type;
        }
    }
}
