/*
 * Declares a BaseHolder subclass typed by an enum with one constant, OPEN_VIDEO_PAGE, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * video相关的跳转事件
 */
public class VideoEvent extends BaseHolder<VideoEvent.VideoEventType> {

    public enum VideoEventType {
        /**
         * 打开视频页面
         */
        OPEN_VIDEO_PAGE(1);

        int type;

        /**
         * Returns the declared code 1, not the ordinal 0.
         */
        public final int typeValue() {
            return this.type;
        }

        VideoEventType(int type) {
            this.type = type;
        }
    }
}
