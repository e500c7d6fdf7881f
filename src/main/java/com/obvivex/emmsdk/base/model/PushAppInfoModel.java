package com.obvivex.emmsdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

/**
 * An app pushed for install: package, download url, version, class and whether it goes into the Knox container.
 * It is parcelable so the list of apps waiting for Wi-Fi can travel in an Intent.
 */
public class PushAppInfoModel implements Parcelable {
    private int appClass;
    private int id;
    private int inKnox;
    private String pakname;
    private String url;
    private String version;

    public PushAppInfoModel() {
    }

    /** The install entry of an app of the server's app list. */
    public PushAppInfoModel(AppInfo app) {
        this.id = app.appId;
        this.appClass = app.appClass;
        this.inKnox = app.inKnox;
        this.pakname = app.packageName;
        this.url = app.url;
        this.version = app.version;
    }

    protected PushAppInfoModel(Parcel in) {
        appClass = in.readInt();
        id = in.readInt();
        inKnox = in.readInt();
        pakname = in.readString();
        url = in.readString();
        version = in.readString();
    }

    public static final Creator<PushAppInfoModel> CREATOR = new Creator<PushAppInfoModel>() {
        @Override
        public PushAppInfoModel createFromParcel(Parcel in) {
            return new PushAppInfoModel(in);
        }

        @Override
        public PushAppInfoModel[] newArray(int size) {
            return new PushAppInfoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appClass);
        dest.writeInt(id);
        dest.writeInt(inKnox);
        dest.writeString(pakname);
        dest.writeString(url);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppClass() {
        return appClass;
    }

    public int getId() {
        return id;
    }

    public int getInKnox() {
        return inKnox;
    }

    public String getPakname() {
        return pakname;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAppClass(int appClass) {
        this.appClass = appClass;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInKnox(int inKnox) {
        this.inKnox = inKnox;
    }

    public void setPakname(String pakname) {
        this.pakname = pakname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

