package com.elrifen.nexus.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The engine's status in a form that crosses processes (see unnamed.StatusConverter): the
 * provisioning state, the launch state and the reason of a failed launch.
 */
public class ParcelableStatus implements Parcelable {
    public final int provisionStatus;
    public final int launchStatus;
    public final int launchSubStatus;

    public ParcelableStatus(int provisionStatus, int launchStatus, int launchSubStatus) {
        this.provisionStatus = provisionStatus;
        this.launchStatus = launchStatus;
        this.launchSubStatus = launchSubStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provisionStatus);
        dest.writeInt(launchStatus);
        dest.writeInt(launchSubStatus);
    }

    public static final Creator<ParcelableStatus> CREATOR = new Creator<ParcelableStatus>() {
        @Override
        public ParcelableStatus createFromParcel(Parcel in) {
            return new ParcelableStatus(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ParcelableStatus[] newArray(int size) {
            return new ParcelableStatus[size];
        }
    };
}
