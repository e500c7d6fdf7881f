package com.alibaba.android.ark;

/**
 * A user of the IM engine: uid within a domain
 */
public final class AIMUserId {
    public String uid;
    public String domain;

    public AIMUserId() {
    }

    public AIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "AIMUserId{" +
                "uid=" + uid +
                ",domain=" + domain +
                '}';
    }
}
