package com.obvivex.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/** An APN handed to the Knox plugin to create. */
public class NAPNSettings implements Parcelable {
    public String name;
    public String apn;
    public String mcc;
    public String mnc;
    public String user;
    public String password;
    public String server;
    public String type;
    public String proxy;
    public int port;
    public String mmsProxy;
    public String mmsPort;
    public String mmsc;
    public int authType;

    public NAPNSettings() {
    }

    protected NAPNSettings(Parcel in) {
        name = in.readString();
        apn = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        user = in.readString();
        password = in.readString();
        server = in.readString();
        type = in.readString();
        proxy = in.readString();
        port = in.readInt();
        mmsProxy = in.readString();
        mmsPort = in.readString();
        mmsc = in.readString();
        authType = in.readInt();
    }

    public static final Creator<NAPNSettings> CREATOR = new Creator<NAPNSettings>() {
        @Override
        public NAPNSettings createFromParcel(Parcel in) {
            return new NAPNSettings(in);
        }

        @Override
        public NAPNSettings[] newArray(int size) {
            return new NAPNSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(apn);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(user);
        dest.writeString(password);
        dest.writeString(server);
        dest.writeString(type);
        dest.writeString(proxy);
        dest.writeInt(port);
        dest.writeString(mmsProxy);
        dest.writeString(mmsPort);
        dest.writeString(mmsc);
        dest.writeInt(authType);
    }
}
