/*
 * Lists attendees to add and remove for the schedule identified by bizId and calendarId.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class AttendeeUpdateCondition {

    public List<Attendee> attendeesAdd;

    public List<Attendee> attendeesDel;


    public String bizId;
    public Long calendarId;

}
