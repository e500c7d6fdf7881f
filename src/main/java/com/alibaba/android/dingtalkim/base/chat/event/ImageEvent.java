/*
 * Declares a BaseHolder subclass typed by an enum of two constants: IMAGE_PREVIEW coded 1 and
 * IMAGE_DOWNLOAD coded 2.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 图片相关跳转事件
 */
public class ImageEvent extends BaseHolder<ImageEvent.ImageEventType> {

    public enum ImageEventType {
        /**
         * 打开图片预览界面
         */
        IMAGE_PREVIEW(1),

        /**
         * 下载图片
         */
        IMAGE_DOWNLOAD(2);

        int type;

        /**
         * Reads the stored code; ordinal() would give 0 and 1 instead.
         */
        public final int typeValue() {
            return this.type;
        }

        ImageEventType(int type) {
            this.type = type;
        }
    }
}
