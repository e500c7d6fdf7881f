package com.alibaba.android.dingtalkbase.models.dos.namecard;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A name card sent in a chat, as its message extension carries it (DoUtils): whose card (uid and
 * kind, 5 a bot), the name, avatar and phone shown.
 */
public class NamecardDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public int type;
    public String name;
    public String avatarMediaId;
    public String phone;

    public NamecardDo() {
    }

    protected NamecardDo(Parcel in) {
        uid = in.readLong();
        type = in.readInt();
        name = in.readString();
        avatarMediaId = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(avatarMediaId);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NamecardDo> CREATOR = new Creator<NamecardDo>() {
        @Override
        public NamecardDo createFromParcel(Parcel in) {
            return new NamecardDo(in);
        }

        @Override
        public NamecardDo[] newArray(int size) {
            return new NamecardDo[size];
        }
    };
}
