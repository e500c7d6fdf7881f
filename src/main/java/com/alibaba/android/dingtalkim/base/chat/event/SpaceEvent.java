/*
 * Declares a BaseHolder subclass typed by an enum with one constant, CHECK_SPACE, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 空间相关跳转事件
 */
public class SpaceEvent extends BaseHolder<SpaceEvent.SpaceEventType> {
    public enum SpaceEventType {
        /**
         * 空间点击
         */
        CHECK_SPACE(1);

        int type;

        /**
         * Returns the code 1, not the ordinal 0.
         */
        public final int typeValue() {
            return this.type;
        }

        SpaceEventType(int type) {
            this.type = type;
        }
    }
}
