package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Client object of the contact layer, passed between ContactInterface and its callers and, as a
 * Parcelable, across processes (IUserService).
 */
public class UserEmployeeInfoObject implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public UserEmployeeInfoObject() {
    }

    protected UserEmployeeInfoObject(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<UserEmployeeInfoObject> CREATOR = new Creator<UserEmployeeInfoObject>() {
        @Override
        public UserEmployeeInfoObject createFromParcel(Parcel in) {
            return new UserEmployeeInfoObject(in);
        }

        @Override
        public UserEmployeeInfoObject[] newArray(int size) {
            return new UserEmployeeInfoObject[size];
        }
    };
}
