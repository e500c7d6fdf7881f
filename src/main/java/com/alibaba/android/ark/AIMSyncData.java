package com.alibaba.android.ark;

/**
 * A piece of data the sync channel delivers
 */
public final class AIMSyncData {
    public int bizType;
    public int objectType;
    public byte[] binaryData;

    public AIMSyncData() {
    }

    public AIMSyncData(int bizType, int objectType, byte[] binaryData) {
        this.bizType = bizType;
        this.objectType = objectType;
        this.binaryData = binaryData;
    }

    public int getBizType() {
        return bizType;
    }

    public int getObjectType() {
        return objectType;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    @Override
    public String toString() {
        return "AIMSyncData{" +
                "bizType=" + bizType +
                ",objectType=" + objectType +
                ",binaryData=" + binaryData +
                '}';
    }
}
