package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A mini app card carried by a custom message (content type 1203).
 */
public class MiniAppDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String miniAppName;
    public String miniAppIcon;
    public String miniAppTitle;
    public String miniAppContent;
    public String miniAppImg;
    public String miniAppLink;
    public String markdown;

    public MiniAppDo() {
    }

    protected MiniAppDo(Parcel in) {
        miniAppName = in.readString();
        miniAppIcon = in.readString();
        miniAppTitle = in.readString();
        miniAppContent = in.readString();
        miniAppImg = in.readString();
        miniAppLink = in.readString();
        markdown = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(miniAppName);
        dest.writeString(miniAppIcon);
        dest.writeString(miniAppTitle);
        dest.writeString(miniAppContent);
        dest.writeString(miniAppImg);
        dest.writeString(miniAppLink);
        dest.writeString(markdown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MiniAppDo> CREATOR = new Creator<MiniAppDo>() {
        @Override
        public MiniAppDo createFromParcel(Parcel in) {
            return new MiniAppDo(in);
        }

        @Override
        public MiniAppDo[] newArray(int size) {
            return new MiniAppDo[size];
        }
    };
}
