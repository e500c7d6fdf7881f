/*
 * Stand-in for a record of the sandbox engine's shared clipboard (outside code, shipped with the
 * engine): the copied text and when it was copied.
 */
package com.sandbox.clip.data.model.record;

import android.os.Parcel;
import android.os.Parcelable;

public class ClipDataRecord implements Parcelable {
    public String text;
    public long time;

    public ClipDataRecord() {
    }

    protected ClipDataRecord(Parcel in) {
        text = in.readString();
        time = in.readLong();
    }

    public static final Parcelable.Creator<ClipDataRecord> CREATOR = new Parcelable.Creator<ClipDataRecord>() {
        @Override
        public ClipDataRecord createFromParcel(Parcel in) {
            return new ClipDataRecord(in);
        }

        @Override
        public ClipDataRecord[] newArray(int size) {
            return new ClipDataRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeLong(time);
    }
}
