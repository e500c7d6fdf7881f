package com.almeto.android.dingtalk.redpackets.base.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A planned ("lucky time") red packet announced in a group (content type 906): its sender, the
 * time it opens, its cluster id and greeting, and the tip shown in the banner.
 */
public class LuckyTimeRedPacketsPlanDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("senderId")
    public long senderId;
    @SerializedName("uid")
    public long uid;
    @SerializedName("nick")
    public String nick;
    @SerializedName("avatarMediaId")
    public String avatarMediaId;
    @SerializedName("timePlan")
    public long timePlan;
    @SerializedName("clusterid")
    public String clusterid;
    @SerializedName("congrats")
    public String congrats;
    @SerializedName("festivalType")
    public String festivalType;
    @SerializedName("messagePlanTip")
    public String messagePlanTip;
    @SerializedName("redPacketBombType")
    public String redPacketBombType;

    public LuckyTimeRedPacketsPlanDo() {
    }

    protected LuckyTimeRedPacketsPlanDo(Parcel in) {
        senderId = in.readLong();
        uid = in.readLong();
        nick = in.readString();
        avatarMediaId = in.readString();
        timePlan = in.readLong();
        clusterid = in.readString();
        congrats = in.readString();
        festivalType = in.readString();
        messagePlanTip = in.readString();
        redPacketBombType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(senderId);
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatarMediaId);
        dest.writeLong(timePlan);
        dest.writeString(clusterid);
        dest.writeString(congrats);
        dest.writeString(festivalType);
        dest.writeString(messagePlanTip);
        dest.writeString(redPacketBombType);
    }

    public boolean isRedPacketBomb() {
        return !TextUtils.isEmpty(redPacketBombType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LuckyTimeRedPacketsPlanDo> CREATOR = new Creator<LuckyTimeRedPacketsPlanDo>() {
        @Override
        public LuckyTimeRedPacketsPlanDo createFromParcel(Parcel in) {
            return new LuckyTimeRedPacketsPlanDo(in);
        }

        @Override
        public LuckyTimeRedPacketsPlanDo[] newArray(int size) {
            return new LuckyTimeRedPacketsPlanDo[size];
        }
    };
}
