package com.alibaba.android.ark;

/**
 * A sync topic the engine subscribes to: its name, the business it carries, the app it belongs to
 * and whether it is acknowledged
 */
public final class AIMSyncProtocolInfo {
    public String topic;
    public long bizType;
    public String appName;
    public AIMSyncProtocolType type;
    public AIMSyncProtocolInfo() {
    }
    public AIMSyncProtocolInfo(String topic, long bizType, String appName, AIMSyncProtocolType type) {
        this.topic = topic;
        this.bizType = bizType;
        this.appName = appName;
        this.type = type;
    }
    public String getTopic() {
        return topic;
    }
    public long getBizType() {
        return bizType;
    }
    public String getAppName() {
        return appName;
    }
    public AIMSyncProtocolType getType() {
        return type;
    }
    @Override
    public String toString() {
        return "AIMSyncProtocolInfo{" +
                "topic=" + topic +
                ",bizType=" + bizType +
                ",appName=" + appName +
                ",type=" + type +
                '}';
    }
}
