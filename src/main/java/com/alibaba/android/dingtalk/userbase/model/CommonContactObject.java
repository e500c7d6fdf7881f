package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Client object of the contact layer, passed between ContactInterface and its callers and, as a
 * Parcelable, across processes (IUserService).
 */
public class CommonContactObject implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public CommonContactObject() {
    }

    protected CommonContactObject(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CommonContactObject> CREATOR = new Creator<CommonContactObject>() {
        @Override
        public CommonContactObject createFromParcel(Parcel in) {
            return new CommonContactObject(in);
        }

        @Override
        public CommonContactObject[] newArray(int size) {
            return new CommonContactObject[size];
        }
    };
}
