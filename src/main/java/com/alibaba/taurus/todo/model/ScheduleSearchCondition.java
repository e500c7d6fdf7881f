/*
 * Immutable search filter for schedules, built through the nested builder and read through
 * getters. The builder collects a time window as millisecond stamps and lists of type and status
 * strings. build copies every field into a new condition through the private constructor. The
 * lists are passed by reference, so adding a type or status after build also changes an earlier
 * condition if that list already existed.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ScheduleSearchCondition {

    /**
     * Boxed stamps, so an unset bound stays null rather than zero.
     */
    private Long startTimeStamp;
    private Long endTimeStamp;
    private List<String> types;
    private List<String> status;
    private String bizId;
    private Long calendarId;
    private ScheduleTime end;
    private ScheduleTime start;


    public ScheduleTime getStart() {
        return start;
    }

    public ScheduleTime getEnd() {
        return end;
    }

    public Long getStartTimeStamp() {
        return startTimeStamp;
    }

    public Long getEndTimeStamp() {
        return endTimeStamp;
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

    public Long getCalendarId() {
        return calendarId;
    }


    private ScheduleSearchCondition(ScheduleSearchConditionBuilder builder) {
        this.endTimeStamp = builder.endTimeStamp;
        this.startTimeStamp = builder.startTimeStamp;
        this.status = builder.status;
        this.types = builder.types;
        this.bizId = builder.bizId;
        this.calendarId = builder.calendarId;
        this.start = builder.start;
        this.end = builder.end;
    }

    public static class ScheduleSearchConditionBuilder {
        private Long startTimeStamp;
        private Long endTimeStamp;
        private List<String> types;
        private List<String> status;
        private String bizId;
        private Long calendarId;
        private ScheduleTime start;
        private ScheduleTime end;

        /**
         * @param startTimeStamp
         * @return
         */
        public ScheduleSearchConditionBuilder setStartTimeStamp(Long startTimeStamp) {
            // Stores the stamp as given; passing null leaves the bound unset.
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        public ScheduleSearchConditionBuilder setEndTimeStamp(Long endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
            return this;
        }

        /**
         * Creates the list on first use, so a builder with no types yields a null list rather than
         * an empty one; duplicates are kept.
         */
        public ScheduleSearchConditionBuilder addType(String type) {
            if (this.types == null) {
                types = new ArrayList<String>();
            }
            types.add(type);
            return this;
        }

        /**
         * Creates the list lazily in the same way as addType, but for status strings.
         */
        public ScheduleSearchConditionBuilder addStatus(String status) {
            if (this.status == null) {
                this.status = new ArrayList<String>();
            }
            this.status.add(status);
            return this;
        }

        /**
         * Each call makes a new condition that shares the builder's current lists.
         */
        public ScheduleSearchCondition build() {
            return new ScheduleSearchCondition(this);
        }

    }
}
