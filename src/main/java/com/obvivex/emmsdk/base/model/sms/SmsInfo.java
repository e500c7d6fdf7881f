/*
 * Carries one message record as an Android Parcelable, written and read as two ints followed by
 * four strings.
 */
package com.obvivex.emmsdk.base.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsInfo implements Parcelable {

	public int msgType;// 短信类型
	public int smsType;// 短信方式
	public String originalNo;
	public String terminalNo;
	public String happenTime;// 产生时间
	public String content;// 短信内容
	public String attachment;// 彩信附件

	/**
	 * The Parcel framework uses this to rebuild single instances and arrays of this type.
	 */
	public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {

		@Override
		public final SmsInfo createFromParcel(final Parcel parcel) {
			return new SmsInfo(parcel);
		}

		@Override
		public final SmsInfo[] newArray(final int size) {
			return new SmsInfo[size];
		}
	};

	/**
	 * Must read in the same order writeToParcel writes. Changing one side without the other shifts
	 * every later field.
	 */
	public SmsInfo(Parcel in) {
		msgType = in.readInt();
		smsType = in.readInt();
		originalNo = in.readString();
		terminalNo = in.readString();
		happenTime = in.readString();
		content = in.readString();
	}

	public SmsInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(msgType);
		dest.writeInt(smsType);
		dest.writeString(originalNo);
		dest.writeString(terminalNo);
		dest.writeString(happenTime);
		dest.writeString(content);
	}
}
