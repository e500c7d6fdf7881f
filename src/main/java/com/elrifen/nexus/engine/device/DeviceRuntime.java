package com.elrifen.nexus.engine.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of the device runtime check: ready when the device may use the tunnel.
 */
public class DeviceRuntime implements Parcelable {
    private final boolean ready;

    public DeviceRuntime(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ready ? 1 : 0);
    }

    public static final Creator<DeviceRuntime> CREATOR = new Creator<DeviceRuntime>() {
        @Override
        public DeviceRuntime createFromParcel(Parcel in) {
            return new DeviceRuntime(in.readInt() != 0);
        }

        @Override
        public DeviceRuntime[] newArray(int size) {
            return new DeviceRuntime[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceRuntime{ready=" + ready + "}";
    }
}
