package com.alibaba.android.ark;

/**
 * Where a sync package stands in its topic
 */
public final class AIMSyncDataExtend {
    public String topic;
    public long pts;

    public AIMSyncDataExtend() {
    }

    public AIMSyncDataExtend(String topic, long pts) {
        this.topic = topic;
        this.pts = pts;
    }

    public String getTopic() {
        return topic;
    }

    public long getPts() {
        return pts;
    }

    @Override
    public String toString() {
        return "AIMSyncDataExtend{" +
                "topic=" + topic +
                ",pts=" + pts +
                '}';
    }
}
