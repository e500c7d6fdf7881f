/*
 * Carries space, file and conversation ids together with a SpaceDo across Android components as a
 * Parcelable. fix only turns null into an empty instance. The fields are written and read in one
 * fixed order, with spaceDo nested last as its own Parcelable.
 */
package com.alibaba.dingtalk.cspacebase.space;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

public class OnlineEditStatisticArgs implements Parcelable {

    /**
     * 空间id
     */
    public String spaceId;
    /**
     * 文件id
     */
    public String fileId;
    /**
     * 会话id
     */
    public String convId;
    public SpaceDo spaceDo;

    public OnlineEditStatisticArgs() {
    }

    /**
     * 检测值：有值用原值，否则用给的默认值
     */
    public static OnlineEditStatisticArgs fix(OnlineEditStatisticArgs bean) {
        // Unlike EditOnlineCollaboratorArgs.fix, no defaults are filled in; a non-null bean comes
        // back unchanged, and a null one becomes an instance with every field null.
        if (bean == null) {
            bean = new OnlineEditStatisticArgs();
        }
        return bean;
    }

    public OnlineEditStatisticArgs(Parcel in) {
        this.spaceId = in.readString();
        this.fileId = in.readString();
        this.convId = in.readString();
        // SpaceDo's class loader is passed so the nested object can be rebuilt. It must be read
        // last, after the three strings, to match writeToParcel.
        this.spaceDo = in.readParcelable(SpaceDo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaceId);
        dest.writeString(this.fileId);
        dest.writeString(this.convId);
        // The flags are handed on to the nested SpaceDo.
        dest.writeParcelable(this.spaceDo, flags);
    }

    public static final Creator<OnlineEditStatisticArgs> CREATOR = new Creator<OnlineEditStatisticArgs>() {

        @Override
        public OnlineEditStatisticArgs createFromParcel(Parcel source) {
            return new OnlineEditStatisticArgs(source);
        }

        @Override
        public OnlineEditStatisticArgs[] newArray(int size) {
            return new OnlineEditStatisticArgs[size];
        }
    };
}
