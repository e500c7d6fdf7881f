package com.alibaba.android.ark;

/**
 * A mentioned user inside structured content
 */
public final class AIMMsgStructElementUid {
    public AIMUserId uid;
    public String defaultNick;
    public String prefix;

    public AIMMsgStructElementUid() {
    }

    public AIMMsgStructElementUid(AIMUserId uid, String defaultNick, String prefix) {
        this.uid = uid;
        this.defaultNick = defaultNick;
        this.prefix = prefix;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public String getDefaultNick() {
        return defaultNick;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String toString() {
        return "AIMMsgStructElementUid{" +
                "uid=" + uid +
                ",defaultNick=" + defaultNick +
                ",prefix=" + prefix +
                '}';
    }
}
