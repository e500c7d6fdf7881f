/*
 * Paged query for a schedule's attendees, filtered by confirmation status and identified by bizId
 * and calendarId.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

@Keep
public class AttendeeQueryCondition {

    public String confirmStatus;//引用了Schedule.ConfirmStatus.ACCEPT_INVITATION

    public int pageSize;

    public boolean returnTotalSize;//是否返回总条数

    public int startCursor;


    public String bizId;
    public Long calendarId;
}
