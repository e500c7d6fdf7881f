package com.obvivex.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/** Data used by one app as counted by the Knox plugin: bytes in and out on Wi-Fi and mobile. */
public class NNetworkStat implements Parcelable {
    public String packageName;
    public long wifiRxBytes;
    public long wifiTxBytes;
    public long mobileRxBytes;
    public long mobileTxBytes;

    public NNetworkStat() {
    }

    protected NNetworkStat(Parcel in) {
        packageName = in.readString();
        wifiRxBytes = in.readLong();
        wifiTxBytes = in.readLong();
        mobileRxBytes = in.readLong();
        mobileTxBytes = in.readLong();
    }

    public static final Creator<NNetworkStat> CREATOR = new Creator<NNetworkStat>() {
        @Override
        public NNetworkStat createFromParcel(Parcel in) {
            return new NNetworkStat(in);
        }

        @Override
        public NNetworkStat[] newArray(int size) {
            return new NNetworkStat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(wifiRxBytes);
        dest.writeLong(wifiTxBytes);
        dest.writeLong(mobileRxBytes);
        dest.writeLong(mobileTxBytes);
    }
}
