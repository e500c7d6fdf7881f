/*
 * Status and timestamp of one offline task, where each status constant carries an integer code; a
 * new instance starts as RUNNING with timestamp -1.
 */
package com.alibaba.android.dingtalkbase.offline.model;

public class OfflineTaskInfo {

    /**
     * 任务状态
     *
     */
    public enum TaskStatus {
        UNKNOWN(0),
        RUNNING(1),
        SUCCESS(2),
        FAIL(3);
        private int mValue = 0;

        private TaskStatus(int val) {
            mValue = val;
        }

        public int getStatus() {
            return mValue;
        }

        /**
         * Linear scan over the constants. A code that matches none of them falls back to RUNNING,
         * not UNKNOWN, so fromValue(7) gives RUNNING while fromValue(0) gives UNKNOWN.
         */
        public static TaskStatus fromValue(int value) {
            TaskStatus[] vals = TaskStatus.values();
            for (TaskStatus taskStatus : vals) {
                if (taskStatus.mValue == value) {
                    return taskStatus;
                }
            }
            return RUNNING;
        }
    }

    /** 任务状态 **/
    public TaskStatus status = TaskStatus.RUNNING;

    /** 任务时间戳 **/
    public long timestamp = -1;
}
