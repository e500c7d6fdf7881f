/*
 * Serializable holder for one calendar event instance: identity, colour, title and location,
 * organizer, day, time and millisecond bounds, alarm and recurrence data, attendee status, the
 * linked mail message, parent calendar, folder and display name. Plain accessors set and read the
 * fields. merge copies every field from another instance, equals compares every field, and
 * hashCode mixes only the id and the start and end millis. A new field must be added to both merge
 * and equals to keep them complete.
 */
package com.alibaba.dingtalk.cmailbase.calendar;

import java.io.Serializable;

public class EventInstanceObject implements Serializable{
    /**
     * Identity value that merge overwrites like every other field, so merging takes on the
     * source's id as well.
     */
    private long mId;
    /**
     * Colour is an int that equals compares but hashCode ignores.
     */
    private int mColor;
    /**
     * Title and location are CharSequence, so equality depends on the runtime class: a String
     * never equals a non-String sequence with the same characters.
     */
    private CharSequence mTitle;
    private CharSequence mLocation;
    /**
     * The all-day flag is stored independently and not derived from the day or time fields.
     */
    private boolean mAllDay;
    private String mOrganizer;
    private String mOrganizerName;
    private boolean mGuestsCanModify;
    /**
     * Day and time-of-day bounds are ints kept apart from the millisecond bounds; nothing here
     * keeps the two forms in step, so callers setting one must set the other.
     */
    private int mStartDay;
    private int mEndDay;
    private int mStartTime;
    private int mEndTime;
    /**
     * The millisecond bounds take part in both equals and hashCode.
     */
    private long mStartMillis;
    private long mEndMillis;
    private boolean mHasAlarm;
    private boolean mIsRepeating;
    /**
     * The recurrence rule is stored as given; mIsRepeating is a separate flag that is not derived
     * from it.
     */
    private String mRrule;
    /**
     * Attendee status and organizer response are plain ints with no range checks; any value is
     * accepted and compared as is.
     */
    private int mSelfAttendeeStatus;
    private int mCanOrganizerResponse;
    private String mOwerAccount;
    /**
     * The fields from here through mMessageType describe the linked mail message, and equals
     * checks each of them.
     */
    private String mMessageServerId;
    private long mMessageAccountId;
    private long mMessageMailboxId;
    private String mMessageThreadTopic;
    private int mMessageThreadTopicNumber;
    private int mMessageType;
    /**
     * A long id, distinct from the String that CalendarObject.getCalendarId builds.
     */
    private long mParentCalendarId;

    private String mDisplayName;
    //服务端文件夹ID
    private String mFolderServerId;

    private boolean mIsSystem; //用于识别是否是系统创建日程

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    public CharSequence getLocation() {
        return mLocation;
    }

    public void setLocation(CharSequence location) {
        this.mLocation = location;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public void setAllDay(boolean allDay) {
        this.mAllDay = allDay;
    }

    public String getOrganizer() {
        return mOrganizer;
    }

    public void setOrganizer(String organizer) {
        this.mOrganizer = organizer;
    }

    public String getOrganizerName() {
        return mOrganizerName;
    }

    public void setOrganizerName(String organizerName) {
        this.mOrganizerName = organizerName;
    }

    public boolean isGuestsCanModify() {
        return mGuestsCanModify;
    }

    public void setGuestsCanModify(boolean guestsCanModify) {
        this.mGuestsCanModify = guestsCanModify;
    }

    public int getStartDay() {
        return mStartDay;
    }

    public void setStartDay(int startDay) {
        this.mStartDay = startDay;
    }

    public int getEndDay() {
        return mEndDay;
    }

    public void setEndDay(int endDay) {
        this.mEndDay = endDay;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int startTime) {
        this.mStartTime = startTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public void setEndTime(int endTime) {
        this.mEndTime = endTime;
    }

    public long getStartMillis() {
        return mStartMillis;
    }

    public void setStartMillis(long startMillis) {
        this.mStartMillis = startMillis;
    }

    public long getEndMillis() {
        return mEndMillis;
    }

    public void setEndMillis(long endMillis) {
        this.mEndMillis = endMillis;
    }

    public boolean isHasAlarm() {
        return mHasAlarm;
    }

    public void setHasAlarm(boolean hasAlarm) {
        this.mHasAlarm = hasAlarm;
    }

    public boolean isRepeating() {
        return mIsRepeating;
    }

    public void setRepeating(boolean repeating) {
        this.mIsRepeating = repeating;
    }

    public String getRrule() {
        return mRrule;
    }

    public void setRrule(String rrule) {
        this.mRrule = rrule;
    }

    public int getSelfAttendeeStatus() {
        return mSelfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.mSelfAttendeeStatus = selfAttendeeStatus;
    }

    public int getCanOrganizerResponse() {
        return mCanOrganizerResponse;
    }

    public void setCanOrganizerResponse(int canOrganizerResponse) {
        this.mCanOrganizerResponse = canOrganizerResponse;
    }

    public String getOwerAccount() {
        return mOwerAccount;
    }

    public void setOwerAccount(String owerAccount) {
        this.mOwerAccount = owerAccount;
    }

    public String getMessageServerId() {
        return mMessageServerId;
    }

    public void setMessageServerId(String messageServerId) {
        this.mMessageServerId = messageServerId;
    }

    public long getMessageAccountId() {
        return mMessageAccountId;
    }

    public void setMessageAccountId(long messageAccountId) {
        this.mMessageAccountId = messageAccountId;
    }

    public long getMessageMailboxId() {
        return mMessageMailboxId;
    }

    public void setMessageMailboxId(long messageMailboxId) {
        this.mMessageMailboxId = messageMailboxId;
    }

    public String getMessageThreadTopic() {
        return mMessageThreadTopic;
    }

    public void setMessageThreadTopic(String messageThreadTopic) {
        this.mMessageThreadTopic = messageThreadTopic;
    }

    public int getMessageThreadTopicNumber() {
        return mMessageThreadTopicNumber;
    }

    public void setMessageThreadTopicNumber(int messageThreadTopicNumber) {
        this.mMessageThreadTopicNumber = messageThreadTopicNumber;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        this.mMessageType = messageType;
    }

    public long getParentCalendarId() {
        return mParentCalendarId;
    }

    public void setParentCalendarId(long parentCalendarId) {
        this.mParentCalendarId = parentCalendarId;
    }

    public boolean isSystem() {
        return mIsSystem;
    }

    public void setSystem(boolean system) {
        this.mIsSystem = system;
    }



    public void setDisplayName(String displayName) {
       this.mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFolderServerId() {
        return mFolderServerId;
    }

    public void setFolderServerId(String folderServerId) {
        this.mFolderServerId = folderServerId;
    }

    /**
     * 修改event，将传入的数据merge进本地
     */
    public void merge(EventInstanceObject eventInstanceObject){
        // A null source leaves this object unchanged. Otherwise all thirty fields are overwritten,
        // including mId, and the CharSequence and String fields then refer to the same objects as
        // the source's, so a mutable title or location becomes shared.
        if (eventInstanceObject == null){
            return ;
        }
        this.mId = eventInstanceObject.getId();
        this.mColor = eventInstanceObject.getColor();
        this.mTitle = eventInstanceObject.getTitle();
        this.mLocation = eventInstanceObject.getLocation();
        this.mAllDay = eventInstanceObject.isAllDay();
        this.mOrganizer = eventInstanceObject.getOrganizer();
        this.mOrganizerName = eventInstanceObject.getOrganizerName();
        this.mGuestsCanModify = eventInstanceObject.isGuestsCanModify();
        this.mStartDay = eventInstanceObject.getStartDay();
        this.mEndDay = eventInstanceObject.getEndDay();
        this.mStartTime = eventInstanceObject.getStartTime();
        this.mEndTime = eventInstanceObject.getEndTime();
        this.mStartMillis = eventInstanceObject.getStartMillis();
        this.mEndMillis = eventInstanceObject.getEndMillis();
        this.mHasAlarm = eventInstanceObject.isHasAlarm();
        this.mIsRepeating = eventInstanceObject.isRepeating();
        this.mRrule = eventInstanceObject.getRrule();
        this.mSelfAttendeeStatus = eventInstanceObject.getSelfAttendeeStatus();
        this.mCanOrganizerResponse = eventInstanceObject.getCanOrganizerResponse();
        this.mOwerAccount = eventInstanceObject.getOwerAccount();
        this.mMessageServerId = eventInstanceObject.getMessageServerId();
        this.mMessageAccountId = eventInstanceObject.getMessageAccountId();
        this.mMessageMailboxId = eventInstanceObject.getMessageMailboxId();
        this.mMessageThreadTopic = eventInstanceObject.getMessageThreadTopic();
        this.mMessageThreadTopicNumber = eventInstanceObject.getMessageThreadTopicNumber();
        this.mMessageType = eventInstanceObject.getMessageType();
        this.mParentCalendarId = eventInstanceObject.getParentCalendarId();
        this.mIsSystem = eventInstanceObject.isSystem();
        this.mDisplayName = eventInstanceObject.getDisplayName();
        this.mFolderServerId = eventInstanceObject.getFolderServerId();
    }

    /**
     * Equal only when all thirty fields match. Primitives are compared first, then the nullable
     * references with null-safe checks in which two nulls count as equal. The instanceof test lets
     * a subclass instance equal an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventInstanceObject)) {
            return false;
        }

        EventInstanceObject that = (EventInstanceObject) o;

        if (mId != that.mId) {
            return false;
        }
        if (mColor != that.mColor) {
            return false;
        }
        if (mAllDay != that.mAllDay) {
            return false;
        }
        if (mGuestsCanModify != that.mGuestsCanModify) {
            return false;
        }
        if (mStartDay != that.mStartDay) {
            return false;
        }
        if (mEndDay != that.mEndDay) {
            return false;
        }
        if (mStartTime != that.mStartTime) {
            return false;
        }
        if (mEndTime != that.mEndTime) {
            return false;
        }
        if (mStartMillis != that.mStartMillis) {
            return false;
        }
        if (mEndMillis != that.mEndMillis) {
            return false;
        }
        if (mHasAlarm != that.mHasAlarm) {
            return false;
        }
        if (mIsRepeating != that.mIsRepeating) {
            return false;
        }
        if (mSelfAttendeeStatus != that.mSelfAttendeeStatus) {
            return false;
        }
        if (mCanOrganizerResponse != that.mCanOrganizerResponse) {
            return false;
        }

        if (mMessageAccountId != that.mMessageAccountId) {
            return false;
        }
        if (mMessageMailboxId != that.mMessageMailboxId) {
            return false;
        }
        if (mMessageThreadTopicNumber != that.mMessageThreadTopicNumber) {
            return false;
        }
        if (mMessageType != that.mMessageType) {
            return false;
        }
        if (mParentCalendarId != that.mParentCalendarId) {
            return false;
        }
        if (mIsSystem != that.mIsSystem) {
            return false;
        }
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) {
            return false;
        }
        if (mLocation != null ? !mLocation.equals(that.mLocation) : that.mLocation != null) {
            return false;
        }
        if (mOrganizer != null ? !mOrganizer.equals(that.mOrganizer) : that.mOrganizer != null) {
            return false;
        }
        if (mOrganizerName != null ? !mOrganizerName.equals(that.mOrganizerName)
                : that.mOrganizerName != null) {
            return false;
        }
        if (mRrule != null ? !mRrule.equals(that.mRrule) : that.mRrule != null) {
            return false;
        }
        if (mOwerAccount != null ? !mOwerAccount.equals(that.mOwerAccount)
                : that.mOwerAccount != null) {
            return false;
        }
        if (mMessageServerId != null ? !mMessageServerId.equals(that.mMessageServerId)
                : that.mMessageServerId != null) {
            return false;
        }
        if (mMessageThreadTopic != null ? !mMessageThreadTopic.equals(that.mMessageThreadTopic)
                : that.mMessageThreadTopic != null) {
            return false;
        }
        if (mFolderServerId != null ? !mFolderServerId.equals(that.mFolderServerId)
                : that.mFolderServerId != null) {
            return false;
        }

        // The display name decides the final result: equal names, or both null, make the objects
        // equal.
        return mDisplayName != null ? mDisplayName.equals(that.mDisplayName)
                : that.mDisplayName == null;

    }

    /**
     * Uses only mId, mStartMillis and mEndMillis, all of which equals also checks, so equal
     * objects always share a hash. Each long is folded into an int by xoring its high and low
     * halves. For mId 5 and both millis 0 the steps give 5, then 31*5 = 155, then 31*155 = 4805.
     */
    @Override
    public int hashCode() {
        int result = (int) (mId ^ (mId >>> 32));
        result = 31 * result + (int) (mStartMillis ^ (mStartMillis >>> 32));
        result = 31 * result + (int) (mEndMillis ^ (mEndMillis >>> 32));
        return result;
    }
}
