package com.alibaba.android.ark;

/**
 * Content the application defines: a custom type and its serialized payload
 */
public final class AIMMsgCustomContent {
    public int type;
    public byte[] binaryData;
    public String title;
    public String summary;
    public String degrade;

    public AIMMsgCustomContent() {
    }

    public AIMMsgCustomContent(int type, byte[] binaryData, String title, String summary, String degrade) {
        this.type = type;
        this.binaryData = binaryData;
        this.title = title;
        this.summary = summary;
        this.degrade = degrade;
    }

    public int getType() {
        return type;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDegrade() {
        return degrade;
    }

    @Override
    public String toString() {
        return "AIMMsgCustomContent{" +
                "type=" + type +
                ",binaryData=" + binaryData +
                ",title=" + title +
                ",summary=" + summary +
                ",degrade=" + degrade +
                '}';
    }
}
