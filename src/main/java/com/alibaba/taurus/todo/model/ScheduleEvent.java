/*
 * Meeting details attached to a schedule, all held as plain strings, including the meeting type
 * name and status.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

@Keep
public class ScheduleEvent {
    /*主题*/
    public String subject;

    public String location;//会议地点

    public String sponsoringDepartment;//主办单位

    public String otherAttendees;//列席人员

    public String description;//描述

    public String meetingTypeName;//会议类型

    public String meetingStatus;//会议状态
}
