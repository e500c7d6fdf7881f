package com.obvivex.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/** A VPN profile handed to the Knox plugin: its server, account, type and secrets. */
public class VpnProfile implements Parcelable {
    public String id;
    public boolean enabled;
    public int type;
    public String name;
    public String server;
    public String username;
    public String password;
    public int operation;
    public int l2tpSecretEnable;
    public String ipsecPreSharedKey;

    public VpnProfile(String id) {
        this.id = id;
    }

    protected VpnProfile(Parcel in) {
        id = in.readString();
        enabled = in.readInt() != 0;
        type = in.readInt();
        name = in.readString();
        server = in.readString();
        username = in.readString();
        password = in.readString();
        operation = in.readInt();
        l2tpSecretEnable = in.readInt();
        ipsecPreSharedKey = in.readString();
    }

    public static final Creator<VpnProfile> CREATOR = new Creator<VpnProfile>() {
        @Override
        public VpnProfile createFromParcel(Parcel in) {
            return new VpnProfile(in);
        }

        @Override
        public VpnProfile[] newArray(int size) {
            return new VpnProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(server);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeInt(operation);
        dest.writeInt(l2tpSecretEnable);
        dest.writeString(ipsecPreSharedKey);
    }
}
