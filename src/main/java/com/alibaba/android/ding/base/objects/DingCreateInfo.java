/*
 * Holds everything needed to create one ding: text, attachments, time range, recipients, reminder
 * settings, share data and origin fields, in a mutable Serializable object. An instance is built
 * only through the nested Builder, which writes into one private instance and hands it back from
 * build(); after that the public setters keep changing the same object. The business type decides
 * how callers classify it through isNormalDing, isTask, isMeeting and the meeting sub-type checks.
 * Getters return field references directly, so lists and maps handed out are shared with the
 * caller rather than copied.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.interfaces.DingConstants;
import com.alibaba.android.ding.base.objects.draft.DingContentAudio;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NumberParser;

public class DingCreateInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added or
	 * removed, as long as the change stays compatible under Java serialization rules.
	 */
	private static final long serialVersionUID = -4216684784483534324L;

    private String mDingIdStr;
    private String mParentDingIdStr;
	private String mShareAction;
	private String mShareType;
    private String mShareText;
    private String mShareImageUriStr;
    /**
     * Independent of mShareImageUriStr; the Builder only fills the single URI, and this list is
     * set only through setShareImageUriList.
     */
    private List<String> mShareImageUriList;
    private String mShareStreamUriStr;
	private String mContent;
    private String mLocation;
    /**
     * Starts as an empty list so Builder.attachment can append without a null check;
     * setAttachmentObjects may later replace it with null, which is why getAttachment and
     * setAttachment both test for null.
     */
    private List<DingAttachmentObject> mAttachmentObjects = new ArrayList<>();
    private DingContentAudio mDingContentAudio;
    /**
     * Read by the type checks below: 0 is a normal ding, 2 a meeting, and 1, 3 or 100 a task.
     * Builder.bizType maps anything outside 0..3 to 0, so 100 can only be stored through
     * setBizType.
     */
    private int mBizType;
    /**
     * Only consulted when mBizType is 2: 0 means a normal meeting, 1 a telephone meeting, 2 a
     * video meeting.
     */
    private int mSubBizType;
    private boolean mAllDay;
    private long mStartTime;
    private long mEndTime;

	/**
	 * Defaults to true, so selected users are editable unless a caller turns this off with
	 * setCanModifySelectUsers.
	 */
	private boolean mCanModifySelectUsers = true;
    /**
     * The same list is returned by both getSelectedUsers and the deprecated getAtList.
     */
    private List<Long> mSelectedUsers;

    private String mCid;
    private Message mMessage;
    private long mMessageId;
    private long mOrgId;
	private String mSourceType;
    private int mSourceFrom;
	private String mStatisticSource;
	private boolean mNavToHome = true;
    private boolean mContentEditable = true;

    /**
     * All three reminder-type fields start as APP, so a ding built without alertType or
     * meetingRemindType still carries a non-null reminder type.
     */
    private DingConstants.DING_REMIND_TYPE_ENUM mAlertType = DingConstants.DING_REMIND_TYPE_ENUM.APP;// 消息提醒
    private DingConstants.DING_REMIND_TYPE_ENUM mTaskRemindType = DingConstants.DING_REMIND_TYPE_ENUM.APP;
    private long mAlertDate;

    private DingConstants.DING_REMIND_TYPE_ENUM mMeetingRemindType = DingConstants.DING_REMIND_TYPE_ENUM.APP;
    /**
     * Boxed so that null can mean "not set"; isRemindMinutesNotNull tells this apart from an
     * explicit 0.
     */
    private Integer mMeetingRemindMinutes;//开会提醒时间
    private long mTaskDeadlineTime; // 任务截止时间
    /**
     * Starts at FIFTY_MINUTES; only setTaskRemind changes it, since the Builder has no method for
     * it.
     */
    private DingConstants.DEADLINE_REMIND_TYPE mTaskRemind = DingConstants.DEADLINE_REMIND_TYPE.FIFTY_MINUTES;// 任务提醒
    private boolean mDingInWhisperMode; // 悄悄话形式发钉
    private List<Long> mTaskCCUserList;// 抄送人名单
    /**
     * Stored separately from mTaskCCUserList; nothing in this class derives the count from the
     * list, so callers must keep the two consistent.
     */
    private int mTaskCCUserCount; // 抄送人数
    private long mRecorderId;
    private long mSeed;
    private CycleRemindRuleObject mCycleRemindRuleObject;

    /**
     * Stays null until putExtension creates a HashMap or Builder.extension supplies a map.
     */
    private Map<String, String> mExtension;

    private String mComment;
    private String mLocationCode;
    private String mLocationOrgId;
	
	/**
	 * Private, so the Builder below is the only way to obtain an instance.
	 */
	private DingCreateInfo() {}

    private String mShouldJumpToDate;// 跳转到指定日期

    private boolean mToEPage;

    public void setToEPage(boolean toEPage) {
        mToEPage = toEPage;
    }

    public boolean getToEPage() {
        return mToEPage;
    }

    public String getShouldJumpToDate() {
        return mShouldJumpToDate;
    }

    public String getDingIdStr() {
        return mDingIdStr;
    }

    public String getParentDingIdStr() {
        return mParentDingIdStr;
    }

    public String getShareAction() {
        return mShareAction;
    }

    public String getShareType() {
        return mShareType;
    }

    public String getShareText() {
        return mShareText;
    }

    public String getShareImageUriStr() {
        return mShareImageUriStr;
    }

    public List<String> getShareImageUriList() { return mShareImageUriList; }

    public String getShareStreamUriStr() {
        return mShareStreamUriStr;
    }

    public String getContent() {
        return mContent;
    }

    public String getLocation() {
        return mLocation;
    }

    /**
     * Returns the first entry only, or null when the list is null or empty; with attachments [a,
     * b] added in that order, the result is a.
     */
    public DingAttachmentObject getAttachment() {
        /* 只返回第一个附件 */
        return (mAttachmentObjects == null || mAttachmentObjects.isEmpty() ? null : mAttachmentObjects.get(0));
    }

    public List<DingAttachmentObject> getAttachmentObjects() {
        return mAttachmentObjects;
    }

    public int getBizType() {
        return mBizType;
    }

    public int getSubBizType() {
        return mSubBizType;
    }

    public DingContentAudio getDingContentAudio() {
        return mDingContentAudio;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * 获取@的人
     * @deprecated 使用{@link DingCreateInfo#getSelectedUsers()} 替代。
     */
    @Deprecated
    public List<Long> getAtList() {
        // Returns the very same list as getSelectedUsers, so changes made through either one are
        // visible through both.
        return mSelectedUsers;
    }

    /**
     * @return true：可以修改dingSelectUser，
     *          false：不可以修改
     */
    public boolean isCanModifySelectUsers() {
        return mCanModifySelectUsers;
    }

    public List<Long> getSelectedUsers() {
        return mSelectedUsers;
    }

    public String getCid() {
        return mCid;
    }

    public Message getMessage() {
        return mMessage;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public boolean isNormalDing() {
        // Compares only mBizType, with no check of mSubBizType.
        return mBizType == 0;
    }

    public boolean isTask() {
        // A task is any of the values 1, 3 or 100. Builder.bizType turns 100 into 0, so a task
        // with value 100 can only come from setBizType.
        return mBizType == 1 || mBizType == 3 ||
                mBizType == 100;
    }

    public boolean isMeeting() {
        return mBizType == 2;
    }

    public boolean isNormalMeeting() {
        // Needs both conditions: bizType 2 with subBizType 0 is a normal meeting, while bizType 2
        // with subBizType 2 is reported by isVideoMeeting instead.
        return isMeeting() && mSubBizType == 0;
    }

    @Deprecated
    public boolean isCallMeeting() {
        // Performs exactly the same test as isTelMeeting, so both return the same answer for every
        // instance.
        return isMeeting() && mSubBizType == 1;
    }

    public boolean isTelMeeting() {
        return isMeeting() && mSubBizType == 1;
    }

    public boolean isVideoMeeting() {
        return isMeeting() && mSubBizType == 2;
    }

    public String getSourceType() { return mSourceType; }

    public int getSourceFrom() {
        return mSourceFrom;
    }

	public boolean isNavToHome() {
		return mNavToHome;
	}

    public boolean isContentEditable() {
        return mContentEditable;
    }

    public DingConstants.DING_REMIND_TYPE_ENUM getAlertType() {
        return mAlertType;
    }

    public DingConstants.DING_REMIND_TYPE_ENUM getTaskRemindType() {
        return mTaskRemindType;
    }

    public long getAlertDate() {
        return mAlertDate;
    }

    public DingConstants.DING_REMIND_TYPE_ENUM getMeetingRemindType() {
        return mMeetingRemindType;
    }

    public boolean isRemindMinutesNotNull() {
        // Callers check this before getMeetingRemindMinutes, because that getter returns a plain
        // int and cannot signal that no value was set.
        return mMeetingRemindMinutes != null;
    }

    public int getMeetingRemindMinutes() {
        // Unboxing is delegated to NumberParser.toInt rather than done by auto-unboxing of the
        // boxed field.
        return NumberParser.toInt(mMeetingRemindMinutes);
    }

    public List<Long> getTaskCCUserList() {
        return mTaskCCUserList;
    }

    public int getTaskCCUserCount() {
        return mTaskCCUserCount;
    }

    public long getTaskDeadlineTime() {
        return mTaskDeadlineTime;
    }

    public DingConstants.DEADLINE_REMIND_TYPE getTaskRemind() {
        return mTaskRemind;
    }

    public boolean isDingInWhisperMode() {
        return mDingInWhisperMode;
    }

    public long getRecorderId() {
        return mRecorderId;
    }

    public long getSeed() {
        return mSeed;
    }

    public boolean hasExtension(String key){
        // Unlike extension(key), this separates a key stored with a null value from a missing key,
        // since both of those make extension return null.
        return mExtension == null ? false : mExtension.containsKey(key);
    }
    public String extension(String key){
        return mExtension == null ? null : mExtension.get(key);
    }
    public Map<String, String> getExtension(){
        return mExtension;
    }

    public String getComment(){
        return mComment;
    }

    public static class Builder {
        /**
         * The single instance being filled; build() returns this same object without copying, so
         * later builder calls keep changing an info that was already returned.
         */
        private DingCreateInfo info = new DingCreateInfo();

		public Builder() {}

        public Builder shareAction(String shareAction) {
            info.mShareAction = shareAction;
            return this;
        }

        public Builder shareType(String shareType) {
            info.mShareType = shareType;
            return this;
        }

		public Builder shareImageUri(String shareImageUri) {
			info.mShareImageUriStr = shareImageUri;
			return this;
		}

		public Builder content(String content) {
        	info.mContent = content;
        	return this;
		}

		public Builder attachment(DingAttachmentObject attachment) {
        	// Null attachments are skipped. Each non-null call appends, so the first attachment
        	// passed in is the one getAttachment returns.
        	if (attachment != null) {
        	    info.mAttachmentObjects.add(attachment);
            }
			return this;
		}

		public Builder bizType(int bizType) {
        	// 超出范围的类型按0处理
            bizType = (bizType > 3 || bizType < 0)?
                    0 : bizType;
			info.mBizType = bizType;
            return this;
		}

		public Builder allDay(boolean allDay) {
        	info.mAllDay = allDay;
        	return this;
		}

		public Builder startTime(long confStartTime) {
			info.mStartTime = confStartTime;
			return this;
		}

		public Builder endTime(long confEndTime) {
			info.mEndTime = confEndTime;
			return this;
		}

        public Builder selectedUsers(List<Long> selectedUsers) {
            // Cleared first so that a null or empty argument removes any earlier selection instead
            // of keeping it. An empty list is therefore stored as null, and getSelectedUsers
            // returns null.
            info.mSelectedUsers = null;
            if(selectedUsers != null && !selectedUsers.isEmpty()) {
                // Copied, so later changes to the caller's list do not reach this info;
                // setSelectedUsers, by contrast, stores the caller's reference.
                info.mSelectedUsers = new ArrayList<>(selectedUsers);
            }
            return this;
        }

        public Builder cid(String cid) {
            info.mCid = cid;
            return this;
        }

        public Builder message(Message message) {
            info.mMessage = message;
            return this;
        }

        public Builder messageId(long messageId) {
            info.mMessageId = messageId;
            return this;
        }

        public Builder orgId(long orgId) {
            info.mOrgId = orgId;
            return this;
        }

        public Builder sourceType(String sourceType) {
            info.mSourceType = sourceType;
            return this;
        }

        public Builder sourceFrom(int sourceFrom) {
            info.mSourceFrom = sourceFrom;
            return this;
        }

		public Builder navToHome(boolean navToHome) {
			info.mNavToHome = navToHome;
			return this;
		}

        public Builder alertType(int alertType) {
			// Converts the integer code into the enum through fromValue, replacing the APP
			// default.
			info.mAlertType = DingConstants.DING_REMIND_TYPE_ENUM.fromValue(alertType);
			return this;
		}

		/**
		 * 设置开会类型提醒方式
		 */
		public Builder meetingRemindType(int meetingRemindType) {
			info.mMeetingRemindType = DingConstants.DING_REMIND_TYPE_ENUM.fromValue(meetingRemindType);
			return this;
		}

		/**
		 * 设置开会预定时间多久前提醒
		 */
		public Builder meetingRemindMinutes(int meetingRemindMinutes) {
			// Autoboxed into the Integer field, so after this call isRemindMinutesNotNull is true,
			// even when the value passed is 0.
			info.mMeetingRemindMinutes = meetingRemindMinutes;
			return this;
		}

        public Builder cycleRemindRuleObject(CycleRemindRuleObject cycleRemindRuleObject) {
            info.mCycleRemindRuleObject = cycleRemindRuleObject;
            return this;
        }

        public Builder seed(long seed) {
            info.mSeed = seed;
            return this;
        }

        public Builder comment(String comment){
            info.mComment = comment;
            return this;
        }

        public Builder extension(Map<String, String> extension){
            // Stores the caller's map by reference; later putExtension calls write into that same
            // map instead of creating a new one.
            info.mExtension = extension;
            return this;
        }

        public DingCreateInfo build() {
            // Returns the builder's own instance, so calling build() twice yields the same object
            // both times.
            return info;
        }
    }

    public void setDingIdStr(String dingIdStr) {
        mDingIdStr = dingIdStr;
    }

    public void setParentDingIdStr(String parentDingIdStr) {
        mParentDingIdStr = parentDingIdStr;
    }

    public void setShareAction(String shareAction) {
        mShareAction = shareAction;
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    public void setShareText(String shareText) {
        mShareText = shareText;
    }

    public void setShareImageUriStr(String shareImageUriStr) {
        mShareImageUriStr = shareImageUriStr;
    }

    public void setShareImageUriList(List<String> shareImageUriList) {
        mShareImageUriList = shareImageUriList;
    }

    public void setShareStreamUriStr(String shareStreamUriStr) {
        mShareStreamUriStr = shareStreamUriStr;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getLocationCode() {
        return mLocationCode;
    }

    public String getLocationOrgId() {
        return mLocationOrgId;
    }

    public void setLocationCode(String locationCode) {
        mLocationCode = locationCode;
    }

    public void setLocationOrgId(String locationOrgId) {
        mLocationOrgId = locationOrgId;
    }

    @Deprecated
    public void setAttachment(DingAttachmentObject attachment) {
        // Despite its name this appends rather than replaces. If setAttachmentObjects had set the
        // list to null, a new list is created first, so the attachment becomes the only entry.
        if (attachment != null) {
            if (mAttachmentObjects == null) {
                mAttachmentObjects = new ArrayList<>();
            }
            mAttachmentObjects.addAll(Arrays.asList(attachment));
        }
    }

    public void setBizType(int bizType) {
        // Stores the value as given, with no range check, unlike Builder.bizType; for example 100
        // is kept here, and isTask then returns true.
        mBizType = bizType;
    }

    public void setSubBizType(int subBizType) {
        mSubBizType = subBizType;
    }

    public void setDingContentAudio(DingContentAudio dingContentAudio) {
        mDingContentAudio = dingContentAudio;
    }

    public void setAllDay(boolean allDay) {
        mAllDay = allDay;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setCanModifySelectUsers(boolean canModifySelectUsers) {
        mCanModifySelectUsers = canModifySelectUsers;
    }

    public void setSelectedUsers(List<Long> selectedUsers) {
        // Keeps the caller's reference, and an empty list stays empty rather than becoming null as
        // it does in Builder.selectedUsers.
        mSelectedUsers = selectedUsers;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setMessage(Message message) {
        mMessage = message;
    }

    public void setMessageId(long messageId) {
        mMessageId = messageId;
    }

    public void setOrgId(long orgId) {
        mOrgId = orgId;
    }

    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void setSourceFrom(int sourceFrom) {
        mSourceFrom = sourceFrom;
    }

    public String getStatisticSource() {
        return mStatisticSource;
    }

    public void setStatisticSource(String statisticSource) {
        mStatisticSource = statisticSource;
    }

    public void setNavToHome(boolean navToHome) {
        mNavToHome = navToHome;
    }

    public void setContentEditable(boolean contentEditable) {
        mContentEditable = contentEditable;
    }

    public void setAlertType(DingConstants.DING_REMIND_TYPE_ENUM alertType) {
        mAlertType = alertType;
    }

    public void setTaskRemindType(DingConstants.DING_REMIND_TYPE_ENUM taskRemindType) {
        mTaskRemindType = taskRemindType;
    }

    public void setAlertDate(long alertDate) {
        mAlertDate = alertDate;
    }

    public void setMeetingRemindType(DingConstants.DING_REMIND_TYPE_ENUM meetingRemindType) {
        mMeetingRemindType = meetingRemindType;
    }

    public void setMeetingRemindMinutes(int meetingRemindMinutes) {
        // Autoboxes into the Integer field; no setter here resets it to null once a value has been
        // set.
        mMeetingRemindMinutes = meetingRemindMinutes;
    }

    public void setTaskCCUserList(List<Long> taskCCUserList) {
        mTaskCCUserList = taskCCUserList;
    }

    public void setTaskCCUserCount(int taskCCUserCount) {
        mTaskCCUserCount = taskCCUserCount;
    }

    public void setTaskDeadlineTime(long taskDeadlineTime) {
        mTaskDeadlineTime = taskDeadlineTime;
    }

    public void setTaskRemind(DingConstants.DEADLINE_REMIND_TYPE taskRemind) {
        mTaskRemind = taskRemind;
    }

    public void setDingInWhisperMode(boolean dingInWhisperMode) {
        mDingInWhisperMode = dingInWhisperMode;
    }

    public CycleRemindRuleObject getCycleRemindRuleObject() {
        return mCycleRemindRuleObject;
    }

    public void setCycleRemindRuleObject(CycleRemindRuleObject cycleRemindRuleObject) {
        mCycleRemindRuleObject = cycleRemindRuleObject;
    }

    public void setRecorderId(long recorderId) {
        mRecorderId = recorderId;
    }

    public void setSeed(long seed) {
        mSeed = seed;
    }

    public void putExtension(String key, String value){
        // Created on the first put, so getExtension stays null until a key is stored or
        // Builder.extension supplies a map.
        if(mExtension == null){
            mExtension = new HashMap<>();
        }
        // Replaces any earlier value for the same key. When the map came from Builder.extension,
        // how it handles null keys or values depends on that map's implementation.
        mExtension.put(key, value);
    }

    public void setAttachmentObjects(List<DingAttachmentObject> attachmentObjects) {
        // Replaces the list reference itself. Passing null makes getAttachment return null, and
        // the next setAttachment call creates a fresh list.
        this.mAttachmentObjects = attachmentObjects;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    @Override
    public String toString() {
        // Prints only scalar and identifier fields plus the selected users. The attachment list,
        // share image URI list, audio, Message object, CC list, extension map and cycle remind
        // rule are left out.
        return "DingCreateInfo{" +
                "mDingIdStr='" + mDingIdStr + '\'' +
                ", mParentDingIdStr='" + mParentDingIdStr + '\'' +
                ", mShareAction='" + mShareAction + '\'' +
                ", mShareType='" + mShareType + '\'' +
                ", mShareText='" + mShareText + '\'' +
                ", mShareImageUriStr='" + mShareImageUriStr + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mLocationCode='" + mLocationCode + '\'' +
                ", mLocationOrgId='" + mLocationOrgId + '\'' +
                ", mBizType=" + mBizType +
                ", mSubBizType=" + mSubBizType +
                ", mAllDay=" + mAllDay +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mCanModifySelectUsers=" + mCanModifySelectUsers +
                ", mSelectedUsers=" + mSelectedUsers +
                ", mCid='" + mCid + '\'' +
                ", mMessageId=" + mMessageId +
                ", mOrgId=" + mOrgId +
                ", mSourceType='" + mSourceType + '\'' +
                ", mSourceFrom=" + mSourceFrom +
                ", mStatisticSource=" + mStatisticSource +
                ", mNavToHome=" + mNavToHome +
                ", mContentEditable=" + mContentEditable +
                ", mAlertType=" + mAlertType +
                ", mTaskRemindType=" + mTaskRemindType +
                ", mAlertDate=" + mAlertDate +
                ", mMeetingRemindType=" + mMeetingRemindType +
                ", mMeetingRemindMinutes=" + mMeetingRemindMinutes +
                ", mTaskDeadlineTime=" + mTaskDeadlineTime +
                ", mTaskRemind=" + mTaskRemind +
                ", mDingInWhisperMode=" + mDingInWhisperMode +
                ", mComment=" + mComment +
                '}';
    }
}
