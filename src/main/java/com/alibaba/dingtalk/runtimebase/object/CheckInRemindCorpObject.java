/*
 * Carries one organization's check-in reminder plan and can be passed through an Android Parcel,
 * where writeToParcel and the Parcel constructor must handle the fields in the same order.
 * Equality and hashing use only corpId and onTime, so two objects that differ in plan, times or
 * URLs still count as one entry in a Set.
 */
package com.alibaba.dingtalk.runtimebase.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.doraemon.performance.DDStringBuilder;

public class CheckInRemindCorpObject implements Parcelable {
    public String corpId;

    public long mPlanId;
    public boolean onTime;
    public String mDutyType;
    public long mCheckTime; //打卡时间
    public long mStartTime; //开始时间
    public long mEndTime; //结束时间
    public long mAlertTime; //提醒时间

    public String mAttachUrl;
    public String mCid;

    /**
     * Only corpId and onTime are set here; every other field keeps its default of null or 0 until
     * assigned directly.
     */
    public CheckInRemindCorpObject(String corpId, boolean lateAttendanceEnable) {
        this.corpId = corpId;
        onTime = lateAttendanceEnable;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts values into
     * the wrong fields.
     */
    protected CheckInRemindCorpObject(Parcel in) {
        corpId = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        onTime = in.readByte() != 0;
        mAttachUrl = in.readString();
        mCid = in.readString();
        mDutyType = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mCheckTime = in.readLong();
        mPlanId = in.readLong();
        mAlertTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(corpId);
        dest.writeByte((byte) (onTime ? 1 : 0));
        dest.writeString(mAttachUrl);
        dest.writeString(mCid);
        dest.writeString(mDutyType);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeLong(mCheckTime);
        dest.writeLong(mPlanId);
        dest.writeLong(mAlertTime);
    }

    /**
     * Lets Parcel rebuild objects through the protected Parcel constructor; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<CheckInRemindCorpObject> CREATOR = new Creator() {

        @Override
        public CheckInRemindCorpObject createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public CheckInRemindCorpObject[] newArray(int size) {
            return newArrayOf(size);
        }

        private CheckInRemindCorpObject readFromParcel(Parcel source) {
            return new CheckInRemindCorpObject(source);
        }

        private CheckInRemindCorpObject[] newArrayOf(int size) {
            return new CheckInRemindCorpObject[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CheckInRemindCorpObject object = (CheckInRemindCorpObject) o;
        // A null corpId on this object throws NullPointerException here, and hashCode has the same
        // need.
        return onTime == object.onTime && corpId.equals(object.corpId);
    }

    @Override
    public int hashCode() {
        int result = corpId.hashCode();
        // Mixes in the same two fields equals compares, so equal objects get equal hash codes.
        result = 31 * result + (onTime ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the start, end and alert times, the attach URL and the cid.
        DDStringBuilder sb = new DDStringBuilder("RemindCorp{");
        sb.append("corpId='").append(corpId).append('\'');
        sb.append(", planId=").append(mPlanId);
        sb.append(", onTime=").append(onTime);
        sb.append(", dutyType=").append(mDutyType);
        sb.append(", checkTime=").append(mCheckTime);
        sb.append('}');
        return sb.toString();
    }
}
