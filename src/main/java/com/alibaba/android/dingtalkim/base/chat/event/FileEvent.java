/*
 * Declares a BaseHolder subclass typed by an enum with a single constant, SEND_FILE, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 文件相关跳转事件
 */
public class FileEvent extends BaseHolder<FileEvent.FileEventType> {
    public enum FileEventType {
        /**
         * 发送文件
         */
        SEND_FILE(1);

        int type;

        /**
         * Gives 1 for SEND_FILE, although its ordinal is 0.
         */
        public final int typeValue() {
            return this.type;
        }

        FileEventType(int type) {
            this.type = type;
        }
    }
}
