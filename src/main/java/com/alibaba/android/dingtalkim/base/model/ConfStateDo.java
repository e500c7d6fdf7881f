/*
 * Carries the state of one audio or video call. It can be read from JSON through Gson using the
 * @SerializedName keys and passed between Android components as a Parcelable. type holds one of
 * the TYPE_ constants and state one of the STATE_ constants. The Parcel constructor and
 * writeToParcel must handle the same seven fields in the same order, because a Parcel stores no
 * field names.
 */
package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 音视频通话的长链数据对象
 */
public class ConfStateDo implements Parcelable, Serializable {
    /***
     * 呼叫类型
     */
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_BIZ = 2;
    public static final int TYPE_SYS = 3;
    /***
     * 呼叫状态
     */
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_MISSED = 1;
    @SerializedName("type")
    public int type;
    @SerializedName("state")
    public int state;
    @SerializedName("confId")
    public String confId;
    @SerializedName("users")
    public Long[] users;
    @SerializedName("duration")
    public long duration;
    /**
     * The JSON key is errorCode even though the field is named errCode.
     */
    @SerializedName("errorCode")
    public int errCode;
    @SerializedName("callerUid")
    public long callerUid;

    public ConfStateDo() {}

    /**
     * Reads in exactly the order writeToParcel writes: type, state, confId, users, duration,
     * errCode, callerUid; changing one side alone shifts every later value.
     */
    public ConfStateDo(Parcel in) {
        type = in.readInt();
        state = in.readInt();
        confId = in.readString();
        users = (Long[]) in.readValue(null);
        duration = in.readLong();
        errCode = in.readInt();
        callerUid = in.readLong();
    }


    public static final Creator<ConfStateDo> CREATOR = new Creator<ConfStateDo>() {
        @Override
        public ConfStateDo createFromParcel(Parcel in) {
            return new ConfStateDo(in);
        }

        @Override
        public ConfStateDo[] newArray(int size) {
            return new ConfStateDo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(confId);
        // writeValue stores a type tag ahead of the array, which is why the read side uses
        // readValue rather than a fixed-type read.
        dest.writeValue(users);
        dest.writeLong(duration);
        dest.writeInt(errCode);
        dest.writeLong(callerUid);
    }
}
