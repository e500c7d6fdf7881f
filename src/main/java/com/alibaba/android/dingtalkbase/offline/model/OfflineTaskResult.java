/*
 * Result of an offline-send request: task key, channel, response text, status code, success flag,
 * storage key, URL, retry limit and request id. It implements Parcelable so instances can be
 * passed through Parcels between components or processes. The Parcel constructor reads the fields
 * in exactly the order that writeToParcel writes them, and the framework rebuilds instances
 * through CREATOR.
 */
package com.alibaba.android.dingtalkbase.offline.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发送离线消息服务接口返回的结果
 *
 */
public class OfflineTaskResult implements Parcelable {

    public OfflineTaskResult() {

    }

    /**
     * 存储任务唯一key
     */
    public String mTaskKey;

    /**
     * 通道标识
     */
    public String mTaskDomain;
    /**
     * 用于解析response的Json字段
     */
    public String mTaskResponseText;

    /**
     * MTOP返回码
     */
    public String mStatusCode;

    /**
     * 网络请求成功/失败
     */
    public int mStatus;

    /**
     * 存储key
     */
    public String mStorageKey;

    /**
     * MTOP URL
     */
    public String mUrl;

    /***
     * 最大重试次数
     */
    public int mMaxRetryTime;

    /**
     * request id for url
     */
    public String mRequestId;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field. Reordering, adding or removing a field on only
     * one side shifts every later value.
     */
    protected OfflineTaskResult(Parcel in) {
        mTaskKey = in.readString();
        mTaskDomain = in.readString();
        mTaskResponseText = in.readString();
        mStatusCode = in.readString();
        mStatus = in.readInt();
        mStorageKey = in.readString();
        mUrl = in.readString();
        mMaxRetryTime = in.readInt();
        mRequestId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTaskKey);
        dest.writeString(mTaskDomain);
        dest.writeString(mTaskResponseText);
        dest.writeString(mStatusCode);
        dest.writeInt(mStatus);
        dest.writeString(mStorageKey);
        dest.writeString(mUrl);
        dest.writeInt(mMaxRetryTime);
        dest.writeString(mRequestId);
    }

    /**
     * The Parcelable contract requires this static field; unparcelling looks it up to create
     * instances and arrays.
     */
    public static final Creator<OfflineTaskResult> CREATOR = new Creator<OfflineTaskResult>() {
        @Override
        public OfflineTaskResult createFromParcel(Parcel in) {
            return new OfflineTaskResult(in);
        }

        @Override
        public OfflineTaskResult[] newArray(int size) {
            return new OfflineTaskResult[size];
        }
    };

}
