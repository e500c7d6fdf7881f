/*
 * One member of an organization attendee, with the same type and confirmation strings as Attendee
 * plus a read status.
 */
package com.alibaba.taurus.todo.model;

import android.support.annotation.Keep;

/**
* 机构人员的model
*/
@Keep
public class OrganizeMember {

    public long accountId;

    public String attendeeType;//引用了Attendee.AttendeeType

    public String confirmStatus;//引用了Schedule.ConfirmStatus

    public String displayName;
 public String image;
 public String readStatus;

}
