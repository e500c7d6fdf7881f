package com.almeto.android.dingtalk.redpackets.base.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A red packet carried by a message: who sent it (sid, sname), its cluster id, the greeting, the
 * amount and how many shares, its type and the receivers who picked it. Self-happy packets are
 * read from a system message's extension and marked with imLocalRedPacketBombType.
 */
public class RedPacketsMessageBodyDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("sid")
    public long sid;
    @SerializedName("sname")
    public String sname;
    @SerializedName("clusterid")
    public String clusterid;
    @SerializedName("congrats")
    public String congrats;
    @SerializedName("amount")
    public String amount;
    @SerializedName("size")
    public int size;
    @SerializedName("type")
    public int type;
    @SerializedName("receivers")
    public long[] receivers;
    @SerializedName("packageName")
    public String packageName;
    @SerializedName("bgMediaId")
    public String bgMediaId;
    @SerializedName("festivalType")
    public String festivalType;
    @SerializedName("orgId")
    public String orgId;
    @SerializedName("mid")
    public long mid;
    @SerializedName("bannerTitle")
    public String bannerTitle;
    @SerializedName("amountRange")
    public String amountRange;
    @SerializedName("redPacketBombType")
    public String redPacketBombType;
    /** Set on this side only, for packets read from a system message's extension. */
    public String imLocalRedPacketBombType;

    public RedPacketsMessageBodyDo() {
    }

    protected RedPacketsMessageBodyDo(Parcel in) {
        sid = in.readLong();
        sname = in.readString();
        clusterid = in.readString();
        congrats = in.readString();
        amount = in.readString();
        size = in.readInt();
        type = in.readInt();
        receivers = in.createLongArray();
        packageName = in.readString();
        bgMediaId = in.readString();
        festivalType = in.readString();
        orgId = in.readString();
        mid = in.readLong();
        bannerTitle = in.readString();
        amountRange = in.readString();
        redPacketBombType = in.readString();
        imLocalRedPacketBombType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sid);
        dest.writeString(sname);
        dest.writeString(clusterid);
        dest.writeString(congrats);
        dest.writeString(amount);
        dest.writeInt(size);
        dest.writeInt(type);
        dest.writeLongArray(receivers);
        dest.writeString(packageName);
        dest.writeString(bgMediaId);
        dest.writeString(festivalType);
        dest.writeString(orgId);
        dest.writeLong(mid);
        dest.writeString(bannerTitle);
        dest.writeString(amountRange);
        dest.writeString(redPacketBombType);
        dest.writeString(imLocalRedPacketBombType);
    }

    /** Receivers in ascending uid order. */
    public void sortReceivers() {
        if (receivers != null) {
            Arrays.sort(receivers);
        }
    }

    public boolean isRedPacketBomb() {
        return !TextUtils.isEmpty(redPacketBombType);
    }

    public boolean isSelfHappyRedPacket() {
        return !TextUtils.isEmpty(imLocalRedPacketBombType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketsMessageBodyDo> CREATOR = new Creator<RedPacketsMessageBodyDo>() {
        @Override
        public RedPacketsMessageBodyDo createFromParcel(Parcel in) {
            return new RedPacketsMessageBodyDo(in);
        }

        @Override
        public RedPacketsMessageBodyDo[] newArray(int size) {
            return new RedPacketsMessageBodyDo[size];
        }
    };
}
