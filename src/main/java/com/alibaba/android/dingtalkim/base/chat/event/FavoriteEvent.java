/*
 * Declares a BaseHolder subclass typed by an enum whose only constant is coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 收藏相关跳转事件
 */
public class FavoriteEvent extends BaseHolder<FavoriteEvent.FavoriteEventType> {
    public enum FavoriteEventType {
        /**
         * 发送收藏
         */
        SEND_FAVORITE(1);

        /**
         * There is no typeValue() accessor, so only code in the same package reads this value.
         */
        int type;

        FavoriteEventType(int type) {
            this.type = type;
        }
    }
}
