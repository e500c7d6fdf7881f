/*
 * Describes one attendee of a schedule, either an individual or an organization, with fastjson
 * reading the JSON key displayName into name. For an organization, childMember lists its members
 * along with read and unread counts.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Keep
public class Attendee {

    public String confirmStatus;//引用了Schedule.ConfirmStatus

    public String attendeeType;//引用了Attendee.AttendeeType

    public long organizationId;

    public String image;

    public String phone;

    public String accountId;

    @JSONField(name = "displayName")
    public String name;

    public List<OrganizeMember> childMember;

    public int childMemberReadNum;

    public int childMemberUnReadNum;


    /**
     * Source-only constants for attendeeType, so nothing checks the values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AttendeeType {
        /*机构*/
        String GROUP_ORGANIZATION = "organization";
        /*个人*/
        String INDIVIDUAL_EMPLOYEE_ = "employee";
    }

}
