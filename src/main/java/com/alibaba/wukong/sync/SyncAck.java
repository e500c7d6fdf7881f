/*
 * Acknowledgement handle for a piece of sync data, optionally tied to a MergeAck that collects
 * several acks. Construction registers the ack with its MergeAck, and success or failed reports
 * its outcome there. Without a MergeAck both calls do nothing. The tag, reconnect type and xpn
 * state are plain carried values.
 */
package com.alibaba.wukong.sync;

import unnamed.MergeAck;

public class SyncAck {
    private MergeAck mMergeAck;
    private String mTag;
    private int mReconnectType;
    private int mXpnState;

    /**
     * @Deprecated You should not use this constructor
     */
    @Deprecated
    public SyncAck() {
        this(null, null);
    }

    public SyncAck(MergeAck ack) {
        this(ack, null);
    }

    public SyncAck(MergeAck ack, String tag) {
        mMergeAck = ack;
        mTag = tag;

        // Registering in the constructor makes the MergeAck aware of each ack before any success
        // or failure arrives.
        if (mMergeAck != null) {
            mMergeAck.addAck(this);
        }
    }

    public void success() {
        if (mMergeAck != null) {
            mMergeAck.ackSuccess(this);
        }
    }

    public void failed(String error) {
        if (mMergeAck != null) {
            mMergeAck.failAck(this, error);
        }
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public String toString() {
        // Returns the tag, which may be null.
        return mTag;
    }

    public int getReconnectType() {
        return mReconnectType;
    }

    public void setReconnectType(int type) {
        mReconnectType = type;
    }

    public int getXpnState() {
        return mXpnState;
    }

    public void setXpnState(int xpnState) {
        mXpnState = xpnState;
    }
}
