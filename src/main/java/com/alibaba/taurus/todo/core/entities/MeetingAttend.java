/*
 * Attendee entry that pairs an account id with an attendee type, which defaults to "employee".
 */
package com.alibaba.taurus.todo.core.entities;

import android.support.annotation.Keep;

@Keep
public class MeetingAttend {
    public String attendeeType = "employee";
    public String accountId;

    public MeetingAttend(String accountId) {
        this.accountId = accountId;
    }
}
