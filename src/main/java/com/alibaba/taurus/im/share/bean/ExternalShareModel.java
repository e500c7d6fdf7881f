/*
 * Carries shared text content, its title, and the name and package of the sending app, and moves
 * them between Android components as a Parcelable.
 */
package com.alibaba.taurus.im.share.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

@Keep
public class ExternalShareModel implements Parcelable {
    public String title;
    public String content;
    /**
     * The icon is not written to the parcel, so a copy rebuilt from one always has it null.
     */
    public Drawable appIcon;
    public CharSequence sourceAppName;
    public String sourceAppPackageName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the parcel values overwrite
     * the empty defaults.
     */
    protected ExternalShareModel(Parcel in) {
        sourceAppName = "";
        sourceAppPackageName = "";
        this.title = in.readString();
        this.content = in.readString();
        this.sourceAppName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.sourceAppPackageName = in.readString();
    }

    public ExternalShareModel(@NonNull String title, @NonNull String content) {
        sourceAppName = "";
        sourceAppPackageName = "";
        this.title = title;
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // The app name is a CharSequence, so it goes through TextUtils to keep any styled text,
        // matching CHAR_SEQUENCE_CREATOR on the read side.
        TextUtils.writeToParcel(sourceAppName, dest, flags);
        dest.writeString(sourceAppPackageName);
    }

    public static final Parcelable.Creator<ExternalShareModel> CREATOR = new Parcelable.Creator<ExternalShareModel>() {
        @Override
        public ExternalShareModel createFromParcel(Parcel source) {
            return new ExternalShareModel(source);
        }

        @Override
        public ExternalShareModel[] newArray(int size) {
            return new ExternalShareModel[size];
        }
    };
}
