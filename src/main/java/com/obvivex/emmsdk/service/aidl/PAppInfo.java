package com.obvivex.emmsdk.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** A managed app handed to companion apps over the MDM binder: package and version. */
public class PAppInfo implements Parcelable {
    private String pkgName;
    private String versionName;
    private int versionCode;

    public PAppInfo() {
    }

    protected PAppInfo(Parcel in) {
        pkgName = in.readString();
        versionName = in.readString();
        versionCode = in.readInt();
    }

    public static final Creator<PAppInfo> CREATOR = new Creator<PAppInfo>() {
        @Override
        public PAppInfo createFromParcel(Parcel in) {
            return new PAppInfo(in);
        }

        @Override
        public PAppInfo[] newArray(int size) {
            return new PAppInfo[size];
        }
    };

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
    }
}
