/*
 * Holds a sync position (pts, highPts, seq, timestamp) plus a TooLong2 tag and a topic, and
 * converts it to and from SyncInfoModel. Equality and hashing use only the four numeric fields, so
 * two instances that differ only in tag or topic are equal.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.idl.sync.models.SyncInfoModel;

import java.io.Serializable;

import unnamed.ConvertUtils;

/**
 * 同步信息
 */
public class SyncInfo implements Serializable {

    private static final long serialVersionUID = -7288113403066695348L;

    public long mPts;
    public long mSeq;
    public long mTimestamp;
    public long mHighPts;
    public String mTooLong2Tag; // tooLong2标记
    public String mTopic;

    public SyncInfoModel toModel() {
        SyncInfoModel model = new SyncInfoModel();
        model.pts = this.mPts;
        model.seq = this.mSeq;
        model.timestamp = this.mTimestamp;
        model.highPts = this.mHighPts;
        model.tooLong2Tag = this.mTooLong2Tag;
        model.topic = this.mTopic;
        return model;
    }

    public static SyncInfo fromModel(SyncInfoModel model) {
        // A null model yields null, so callers must check the result; numeric fields pass through
        // ConvertUtils.longOrZero.
        SyncInfo info = null;
        if (null != model) {
            info = new SyncInfo();
            info.mPts = ConvertUtils.longOrZero(model.pts);
            info.mSeq = ConvertUtils.longOrZero(model.seq);
            info.mTimestamp = ConvertUtils.longOrZero(model.timestamp);
            info.mHighPts = ConvertUtils.longOrZero(model.highPts);
            info.mTooLong2Tag = model.tooLong2Tag;
            info.mTopic = model.topic;
        }
        return info;
    }

    /**
     * Copies all six fields into a new object; the two strings are shared references to the same
     * immutable String values.
     */
    public SyncInfo cloneSyncInfo() {
        SyncInfo clone = new SyncInfo();
        clone.mPts = mPts;
        clone.mSeq = mSeq;
        clone.mTimestamp = mTimestamp;
        clone.mHighPts = mHighPts;
        clone.mTooLong2Tag = mTooLong2Tag;
        clone.mTopic = mTopic;
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o == this) {
            ret = true;
        } else {
            if (o instanceof SyncInfo) {
                SyncInfo that = (SyncInfo) o;
                if (this.mPts == that.mPts
                        && this.mHighPts == that.mHighPts
                        && this.mSeq == that.mSeq
                        && this.mTimestamp == that.mTimestamp) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Each long is folded by XORing its high and low 32 bits, then combined with factor 31;
        // e.g. pts 1 with the rest 0 steps through 1, 31, 961 and ends at 29791.
        int result = (int) (mPts ^ (mPts >>> 32));
        result = 31 * result + (int) (mHighPts ^ (mHighPts >>> 32));
        result = 31 * result + (int) (mSeq ^ (mSeq >>> 32));
        result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Pts is followed by a comma and the other fields by semicolons, and a null tag prints as
        // empty, e.g. "5,6;7;8;".
        sb.append(mPts).append(",");
        sb.append(mHighPts).append(";");
        sb.append(mSeq).append(";");
        sb.append(mTimestamp).append(";");
        sb.append(null == mTooLong2Tag ? "" : mTooLong2Tag);
        return sb.toString();
    }


}
