package com.obvivex.emmsdk.base.model.fence;

/**
 * One period of a time fence: a type (weekdays or a date), the days ("1,2,3" or "yyyy-MM-dd") and
 * the start and end time of day.
 */
public class TimeFenceUnitModel {
    public String type;
    public String day;
    public String startTime;
    public String endTime;
}
