/*
 * Declares a BaseHolder subclass typed by an enum with one constant, SEND_TASK, coded 1.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import unnamed.BaseHolder;

/**
 * 任务相关跳转事件
 */
public class TaskEvent extends BaseHolder<TaskEvent.TaskEventType> {
    public enum TaskEventType {
        /**
         * 发送任务
         */
        SEND_TASK(1);

        int type;

        /**
         * Returns 1 for SEND_TASK, whose ordinal is 0.
         */
        public final int typeValue() {
            return this.type;
        }

        TaskEventType(int type) {
            this.type = type;
        }

    }
}
