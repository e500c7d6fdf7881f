/*
 * Read-only filter of statuses, types and bizId for listing schedule dates, marked deprecated. Its
 * private constructor takes its values from the nested builder class.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
@Deprecated
public class ScheduleDateListQueryCondition {
    private List<String> status;
    private List<String> types;
    private String bizId;
    private ScheduleTime start;
    private ScheduleTime end;

    public ScheduleTime getEnd() {
        return end;
    }

    public ScheduleTime getStart() {
        return start;
    }

    public List<String> getStatus() {
        return status;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getBizId() {
        return bizId;
    }

    /**
     * Private, so only code inside this class or its nested builder can construct it.
     */
    private ScheduleDateListQueryCondition(ScheduleDateListQueryConditionBuilder builder) {
        this.status = builder.status;
        this.types = builder.types;
        this.bizId = builder.bizId;
    }

    public static class ScheduleDateListQueryConditionBuilder {
        private List<String> status;
        private List<String> types;
        private String bizId;
    }
}
