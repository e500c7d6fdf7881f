/*
 * Holds one first-level task entry and its list of second-level tasks. fromIdlModel builds it from
 * a CommonTaskListModel, and Android's Parcelable support carries it between components.
 * fromIdlModel copies the strings as they are. It unwraps the numeric and boolean model fields
 * through NumberParser and converts the nested list through CommonTaskObject.fromIdlModels.
 * writeToParcel and the Parcel constructor must keep one field order, because a Parcel is read
 * back by position. newTaskNum is set by neither fromIdlModel nor Gson's @Expose rules, yet it
 * does travel through the parcel.
 */
package com.alibaba.android.dingtalkim.session.header.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.models.CommonTaskListModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.NumberParser;

/**
 * 通用二级任务列表对象
 *
 */
public class CommonTaskListObject implements Parcelable, Serializable {

    /**
     * This is the Java serialization version stamp, so changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long    serialVersionUID  = 43697314403375555L;
    private static final String  TAG               = "CommonTaskListObject";
    @Expose
    public List<CommonTaskObject> tasks;                            // 二级任务列表
    @Expose
    public String                title;                           // 一级任务标题

    @Expose
    public String                titleColor;                      // 标题颜色

    @Expose
    public String                bgColor;                         // 背景色

    @Expose
    public long                  expiredTime;                     // 过期时间

    @Expose
    public long               taskCount;                       // 一级任务数

    @Expose
    public String                iconUrl;                         // icon地址

    @Expose
    public String                actionUrl;                       // 跳转地址

    @Expose
    public int                iconHeight;                      // icon高

    @Expose
    public int                iconWidth;                       // icon宽

    @Expose
    public boolean              clickDisappear;                  // 是否点击后消失

    @Expose
    public long               groupId;                         // 任务组Id

    public int newTaskNum = 0;                                       // new任务数

    public CommonTaskListObject() {

    }

    /**
     * 从idl模型对象中转化
     *
     * @param idlObject
     *            idl模型对象
     * @return 通用二级任务列表对象
     */
    public static CommonTaskListObject fromIdlModel(CommonTaskListModel idlObject) {
        // A null model gives a null result, so callers must check it before use.
        CommonTaskListObject object = null;
        if (idlObject != null) {
            object = new CommonTaskListObject();
            // fromIdlModels returns null for a null or empty list, so tasks can be null here
            // rather than an empty list.
            object.tasks = CommonTaskObject.fromIdlModels(idlObject.tasks);
            object.title = idlObject.title;
            object.titleColor = idlObject.titleColor;
            object.bgColor = idlObject.bgColor;
            object.expiredTime = NumberParser.unboxLong(idlObject.expiredTime);
            object.taskCount = NumberParser.unboxLong(idlObject.taskCount);
            object.iconUrl = idlObject.iconUrl;
            object.actionUrl = idlObject.actionUrl;
            object.iconHeight = NumberParser.unboxInt(idlObject.iconHeight);
            object.iconWidth = NumberParser.unboxInt(idlObject.iconWidth);
            object.clickDisappear = NumberParser.unboxBoolean(idlObject.clickDisappear);
            object.groupId = NumberParser.unboxLong(idlObject.groupId);
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When tasks is null, writeTypedList writes a -1 length and createTypedArrayList reads it
        // back as null, so a null list survives the round trip.
        dest.writeTypedList(this.tasks);
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeString(this.bgColor);
        dest.writeLong(this.expiredTime);
        dest.writeLong(this.taskCount);
        dest.writeString(this.iconUrl);
        dest.writeString(this.actionUrl);
        dest.writeInt(this.iconHeight);
        dest.writeInt(this.iconWidth);
        // The boolean goes out as a single byte, 1 or 0, and the constructor turns any non-zero
        // byte back into true.
        dest.writeByte((byte) (this.clickDisappear ? 1 : 0));
        dest.writeLong(this.groupId);
        dest.writeInt(this.newTaskNum);
    }

    public CommonTaskListObject(Parcel in) {
        // Reads happen in exactly the write order of writeToParcel, so a field added to one method
        // must be added at the same position in the other.
        this.tasks = in.createTypedArrayList(CommonTaskObject.CREATOR);
        this.title = in.readString();
        this.titleColor = in.readString();
        this.bgColor = in.readString();
        this.expiredTime = in.readLong();
        this.taskCount = in.readLong();
        this.iconUrl = in.readString();
        this.actionUrl = in.readString();
        this.iconHeight = in.readInt();
        this.iconWidth = in.readInt();
        this.clickDisappear = in.readByte() != 0;
        this.groupId = in.readLong();
        this.newTaskNum = in.readInt();
    }

    /**
     * Android unparcels this type through a public static CREATOR; both methods just delegate to
     * the Parcel constructor or allocate an array.
     */
    public static final Creator<CommonTaskListObject> CREATOR = new Creator<CommonTaskListObject>() {
        @Override
        public CommonTaskListObject createFromParcel(Parcel source) {
            return new CommonTaskListObject(source);
        }

        @Override
        public CommonTaskListObject[] newArray(int size) {
            return new CommonTaskListObject[size];
        }
    };

    @Override
    public String toString() {
        // The caller gets the JSON text from JsonUtils, or an empty string when it returns null or
        // throws anything, so toString itself does not throw.
        try {
            String result = JsonUtils.toJson(this);
            return result == null ? "" : result;
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }
}
