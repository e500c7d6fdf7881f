package com.alibaba.android.ark;

/**
 * A user added to or removed from a group, with the nick shown for him
 */
public final class AIMGroupUserInfo {
    public AIMUserId uid;
    public String nick;

    public AIMGroupUserInfo() {
    }

    public AIMGroupUserInfo(AIMUserId uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    @Override
    public String toString() {
        return "AIMGroupUserInfo{" +
                "uid=" + uid +
                ",nick=" + nick +
                '}';
    }
}
