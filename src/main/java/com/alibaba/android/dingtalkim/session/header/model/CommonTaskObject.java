/*
 * Models one second-level task, converted from a CommonTaskModel and parceled as an element of
 * CommonTaskListObject.tasks through CREATOR. fromIdlModel parses the model's status string into
 * an int and falls back to 1 when parsing fails. isNewTask treats status 1 as new. isClicked is
 * local state only: it is neither filled from the model nor written to the parcel, so it comes
 * back false after unparceling.
 */
package com.alibaba.android.dingtalkim.session.header.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalkim.models.CommonTaskModel;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

/**
 * 通用任务对象
 *
 */
public class CommonTaskObject implements Parcelable, Serializable {

    private static final long   serialVersionUID  = 436973144033375777L;
    private static final String TAG               = "CommonTaskObject";
    @Expose
    public String               iconUrl;          // 任务icon

    @Expose
    public String               title;            // 任务标题

    @Expose
    public String               titleColor;       // 标题颜色

    @Expose
    public int                  status;           // 任务状态描述

    @Expose
    public String               actionUrl;        // 任务action URL

    @Expose
    public long               taskId;           // 任务id

    @Expose
    public long                 groupId;          // 任务组Id

    public boolean              isClicked  = false;         //是否已经被点击过

    public CommonTaskObject() {

    }

    /**
     * 从idl模型对象中转化
     *
     * @param idlObject
     *            idl模型对象
     * @return 本地通用任务对象
     */
    public static CommonTaskObject fromIdlModel(CommonTaskModel idlObject) {
        // A null model gives a null result.
        CommonTaskObject object = null;
        if (idlObject != null) {
            object = new CommonTaskObject();
            object.iconUrl = idlObject.iconUrl;
            object.title = idlObject.title;
            object.titleColor = idlObject.titleColor;
            try {
                // Integer.parseInt throws on null, empty or non-numeric text. So "7" gives status
                // 7, while "abc" falls into the catch and gives 1, which isNewTask then reports as
                // new.
                object.status = NumberParser.unboxInt(Integer.parseInt(idlObject.status));
            } catch (Exception e) {
                // 解析数字失败用1代替
                object.status = 1;
            }
            object.actionUrl = idlObject.actionUrl;
            object.taskId = NumberParser.unboxLong(idlObject.taskId);
            object.groupId = NumberParser.unboxLong(idlObject.groupId);
        }
        return object;
    }

    public static List<CommonTaskObject> fromIdlModels(List<CommonTaskModel> idlList) {
        // The result is null, not an empty list, when the input is null or empty. A null entry
        // inside a non-empty list becomes a null element, because fromIdlModel returns null for
        // it.
        List<CommonTaskObject> objects = null;
        if (idlList != null && !idlList.isEmpty()) {
            objects = new ArrayList<>(idlList.size());
            for (CommonTaskModel model : idlList) {
                objects.add(fromIdlModel(model));
            }
        }
        return objects;
    }

    /**
     * Only status exactly 1 counts as new, and that includes the fallback value used when status
     * cannot be parsed.
     */
    public boolean isNewTask() {
        return this.status == 1;
    }

    @Override
    public int describeContents() {
     return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven fields are written in the order the Parcel constructor reads them, and isClicked
        // is not among them.
        dest.writeString(this.iconUrl);
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeInt(this.status);
        dest.writeString(this.actionUrl);
        dest.writeLong(this.taskId);
        dest.writeLong(this.groupId);
    }

    /**
     * These reads must mirror writeToParcel one for one. isClicked keeps its false default.
     */
    public CommonTaskObject(Parcel in) {
        this.iconUrl = in.readString();
        this.title = in.readString();
        this.titleColor = in.readString();
        this.status = in.readInt();
        this.actionUrl = in.readString();
        this.taskId = in.readLong();
        this.groupId = in.readLong();
    }

    public static final Parcelable.Creator<CommonTaskObject> CREATOR = new Parcelable.Creator<CommonTaskObject>() {
        @Override
        public CommonTaskObject createFromParcel(Parcel source) {
            return new CommonTaskObject(source);
        }

        @Override
        public CommonTaskObject[] newArray(int size) {
            return new CommonTaskObject[size];
        }
    };
}
