package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

@Keep
public class WorkflowSearchCondition {

    private int pageSize;
    private int pageNum;
    private String keyword;
    private String type;

    public String getType() {
        return type;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    private WorkflowSearchCondition(WorkflowSearchConditionBuilder builder) {
        this.keyword = builder.keyword;
        this.pageNum = builder.pageNum;
        this.pageSize = builder.pageSize;
        this.type = builder.type;
    }

    public static class WorkflowSearchConditionBuilder {
        /**
         * Defaults to the to-do list, so a builder that never calls setType still carries a type.
         */
        private String type = WorkflowTask.Type.TODO;

        /**
         * @param type 类型参照  WorkflowTask.Type
         */
        public WorkflowSearchConditionBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * These stay zero until set, since int fields default to 0.
         */
        private int pageSize;
        private int pageNum;
        /**
         * No builder method sets this, so it stays null when the constructor copies it.
         */
        private String keyword;


        public WorkflowSearchConditionBuilder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public WorkflowSearchConditionBuilder setPageNum(int pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        /**
         * Each call creates a new condition from the builder's current values.
         */
        public WorkflowSearchCondition build() {
            return new WorkflowSearchCondition(this);
        }

    }
}
