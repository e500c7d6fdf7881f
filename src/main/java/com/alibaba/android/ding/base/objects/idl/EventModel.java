/*
 * Holds one decoded event: type, start and end times, subject, description, organizer, location,
 * alarms, attendees, recurrence rules and exception dates. decode(index, value) casts value to the
 * type of the field whose @FieldId equals index and stores it; list elements such as AttendeeModel
 * and RecurRuleModel must already be built objects. Every field is a wrapper or reference type and
 * stays null if its index never arrives.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;

public class EventModel implements Decodable {
    @FieldId(9)
    public List<Long> alarmList;
    @FieldId(13)
    public Integer alarmType;
    @FieldId(4)
    public Boolean allDayEvent;
    @FieldId(10)
    public List<AttendeeModel> attendeeList;
    @FieldId(6)
    public String desc;
    @FieldId(3)
    public Long endTime;
    @FieldId(1)
    public String eventType;
    /**
     * extension uses number 19 and no field uses 18, so a value sent under index 18 matches no
     * case and is dropped.
     */
    @FieldId(12)
    public List<Long> exceptionDateList;
    @FieldId(19)
    public Map<String, String> extension;
    @FieldId(8)
    public String location;
    @FieldId(16)
    public Long locationCode;
    @FieldId(17)
    public Long locationOrgId;
    @FieldId(14)
    public String organizerEmail;
    @FieldId(15)
    public String organizerName;
    @FieldId(7)
    public Long organizerUid;
    @FieldId(11)
    public List<RecurRuleModel> recurRuleList;
    /**
     * startTime (2) and endTime (3) are stored as given; decode does not check that endTime comes
     * after startTime, nor that allDayEvent agrees with them.
     */
    @FieldId(2)
    public Long startTime;
    @FieldId(5)
    public String subject;

    /**
     * Casts follow the field types, so strings and numbers cannot be swapped: a Long under index 5
     * for subject throws ClassCastException, while the unchecked list casts let wrongly typed
     * elements through until they are read.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.eventType = (String) value;
                break;
            }
            case 2: {
                this.startTime = (Long) value;
                break;
            }
            case 3: {
                this.endTime = (Long) value;
                break;
            }
            case 4: {
                this.allDayEvent = (Boolean) value;
                break;
            }
            case 5: {
                this.subject = (String) value;
                break;
            }
            case 6: {
                this.desc = (String) value;
                break;
            }
            case 7: {
                this.organizerUid = (Long) value;
                break;
            }
            case 8: {
                this.location = (String) value;
                break;
            }
            case 9: {
                this.alarmList = (List<Long>) value;
                break;
            }
            case 10: {
                this.attendeeList = (List<AttendeeModel>) value;
                break;
            }
            case 11: {
                this.recurRuleList = (List<RecurRuleModel>) value;
                break;
            }
            case 12: {
                this.exceptionDateList = (List<Long>) value;
                break;
            }
            case 13: {
                this.alarmType = (Integer) value;
                break;
            }
            case 14: {
                this.organizerEmail = (String) value;
                break;
            }
            case 15: {
                this.organizerName = (String) value;
                break;
            }
            case 16: {
                this.locationCode = (Long) value;
                break;
            }
            case 17: {
                this.locationOrgId = (Long) value;
                break;
            }
            case 19: {
                this.extension = (Map<String, String>) value;
                break;
            }
        }
    }
}
