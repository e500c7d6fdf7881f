package com.alibaba.android.ark;

/**
 * A member of a group conversation; role 1 owner, 2 admin, 3 ordinary
 */
public final class AIMGroupMember {
    public String cid;
    public AIMUserId uid;
    public int role;
    public String groupNick;

    public AIMGroupMember() {
    }

    public AIMGroupMember(String cid, AIMUserId uid, int role, String groupNick) {
        this.cid = cid;
        this.uid = uid;
        this.role = role;
        this.groupNick = groupNick;
    }

    public String getCid() {
        return cid;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public int getRole() {
        return role;
    }

    public String getGroupNick() {
        return groupNick;
    }

    @Override
    public String toString() {
        return "AIMGroupMember{" +
                "cid=" + cid +
                ",uid=" + uid +
                ",role=" + role +
                ",groupNick=" + groupNick +
                '}';
    }
}
