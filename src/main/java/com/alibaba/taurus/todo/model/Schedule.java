/*
 * Holds one calendar entry: its identity, time range, creator, place, meeting details and attendee
 * lists. Times appear both as plain Date fields and as ScheduleTime values. The type, status,
 * sourceType and confirmStatus fields carry strings from the nested constant annotations. Those
 * annotations have source retention, so nothing checks the values at runtime.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

@Keep
public class Schedule {
    /*日历bizId*/
    public String bizId;
    /*接入业务方保存的日历ID*/
    public Long calendarId;
    /*主题*/
    public String title;
    /*开始时间*/
    public Date startTime;
    /*结束时间*/
    public Date endTime;
    /*日历创建者,仅返回日历创建人/组织机构的id*/
    @Deprecated
    public String creatorId;
    /*日历的创建者信息*/
    public Attendee creator;
    /*地点*/
    public String location;

    /**
     * Meeting details such as subject, host unit, meeting type and meeting status.
     */
    public ScheduleEvent event;

    /**
     * Start and end as ScheduleTime, each pairing a Date with a millisecond stamp and an offset
     * string.
     */
    public ScheduleTime start;
    public ScheduleTime end;
    public String type;//引用了EventType 
    public String status;//引用了Status
    public String sourceType;//引用了CalendarSourceType 
    public String sourceName;

    /*参与人员*/
    public List<Attendee> attendees;
    /**
     * Attendee changes to apply, held apart from the full attendees list.
     */
    public List<Attendee> attendeesAdd;
    public List<Attendee> attendeesDel;

    /*仅返回调用者的确认状态*/
    public String confirmStatus;//引用了ConfirmStatus 
    /*是否删除：仅返回boolean值，删除后，则表示已取消*/
    public boolean removeFlag;

    public Date dateTime;

    public String organizer;

    public String otherAttends;

    /**
     * Number of attendees who accepted, alongside the total number of attendees.
     */
    public int acceptedNum;
    public int attendeeNum;

    /**
     * Source-only constants; ALL appears here and in Status alongside the specific values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        String ALL = "all";
        /*会议*/
        String CONFERENCE = "conference";
        /*值班*/
        String ONDUTY = "onDuty";
    }

    /*会议类型*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingType {
        /*常委会*/
        String EXECUTIVE_MEETING = "executive_meeting";
        /*党组会*/
        String PARTY_GROUP_MEETING = "party_group_meeting";
        /*讨论会*/
        String DISCUSSION_MEETING = "discussion_meeting";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String ALL = "all";
        /*未开始*/
        String NOT_START = "notStarted";
        /*进行中*/
        String IN_PROGRESS = "inProgress";
        /*已结束*/
        String ALREADY_OVER = "alreadyOver";
        /*已取消*/
        String CANCELLED = "cancelled";
    }

    /**
     * Strings stored in confirmStatus here and in Attendee and OrganizeMember.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmStatus {
        /*接受邀请*/
        String ACCEPT_INVITATION = "accepted";
        /*拒绝邀请*/
        String REJECT_INVITATION = "rejected";
        /*未确认日程邀请*/
        String UNCONFIRM_CALENDAR = "unconfirmed";
        /*移除参与人*/
        String REMOVED_ATTENDEE = "removed";
    }

    /*三方系统信息源头判定字段*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface CalendarSourceType {
        /**
         * Marks entries whose source is the platform's own system, as opposed to
         * THIRD_PARTY_SYSTEM.
         */
        String ZWDD_SYSTEM = "zwdd_system";
        /*三方系统*/
        String THIRD_PARTY_SYSTEM = "third_party_system";
    }
}
