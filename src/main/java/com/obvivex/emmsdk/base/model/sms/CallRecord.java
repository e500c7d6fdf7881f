/*
 * Carries one call log entry as an Android Parcelable, so it can travel in an Intent or through
 * Binder. Its public fields are written and read in one fixed order: int, three strings, int,
 * string.
 */
package com.obvivex.emmsdk.base.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话记录 bean
 */
public class CallRecord implements Parcelable {

	public int callType;// Type of call，如 0表示呼出，1表示呼入，2表示未接。
	public String originalNo;
	public String terminalNo;
	public String startTime;// 开始时间
	public int duration;// 持续时间
	public String location;

	/**
	 * The Parcel framework uses this to rebuild single instances and arrays of this type from a
	 * parcel.
	 */
	public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {

		@Override
		public final CallRecord createFromParcel(final Parcel parcel) {
			return new CallRecord(parcel);
		}

		@Override
		public final CallRecord[] newArray(final int size) {
			return new CallRecord[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
	 * must change both methods together, or every later field is read from the wrong position.
	 */
	protected CallRecord(Parcel in) {
		callType = in.readInt();
		originalNo = in.readString();
		terminalNo = in.readString();
		startTime = in.readString();
		duration = in.readInt();
		location = in.readString();
	}

	public CallRecord() {
	}

	@Override
	public int describeContents() {
		// No file descriptors are carried, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(callType);
		dest.writeString(originalNo);
		dest.writeString(terminalNo);
		dest.writeString(startTime);
		dest.writeInt(duration);
		dest.writeString(location);
	}

	@Override
	public String toString() {
		return "CallRecord{" + "callType=" + callType + ", originalNo='" + originalNo + '\'' + ", terminalNo='"
				+ terminalNo + '\'' + ", startTime='" + startTime + '\'' + ", duration=" + duration + ", location='"
				+ location + '\'' + '}';
	}
}
