/*
 * Holds one page of attendees as public fields: the paging cursor, the attendee list, and whether
 * more pages remain.
 */
package com.alibaba.taurus.todo.callback;

import android.support.annotation.Keep;

import com.alibaba.taurus.todo.model.Attendee;

import java.util.List;

@Keep
public class AttendeePageResutCallback {
    /**
     * 分页游标
     */
    public int cursor;
    /**
     * 列表
     */
    public List<Attendee> data;
    /**
     * 是否有更多记录，true有更多结果可以分页加载，false没有更多分页
     */
    public boolean hasMore;
}
