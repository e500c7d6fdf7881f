/*
 * Declares a BaseHolder subclass typed by a location enum of two constants coded 1 and 2.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 地点相关跳转事件
 */
public class GeoEvent extends BaseHolder<GeoEvent.GeoEventType> {

    public enum GeoEventType {
        /**
         * 发送地点
         */
        SEND_GEO(1),

        /**
         * 查看地点消息
         */
        CHECK_GEO(2);

        int type;

        /**
         * Returns the declared code: CHECK_GEO gives 2, although its ordinal is 1.
         */
        public final int typeValue() {
            return this.type;
        }

        GeoEventType(int type) {
            this.type = type;
        }
    }
}
