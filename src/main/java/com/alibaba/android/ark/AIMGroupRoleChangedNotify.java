package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Members whose role in a group changed
 */
public final class AIMGroupRoleChangedNotify {
    public String cid;
    public int role;
    public ArrayList<AIMUserId> uids;

    public AIMGroupRoleChangedNotify() {
    }

    public AIMGroupRoleChangedNotify(String cid, int role, ArrayList<AIMUserId> uids) {
        this.cid = cid;
        this.role = role;
        this.uids = uids;
    }

    public String getCid() {
        return cid;
    }

    public int getRole() {
        return role;
    }

    public ArrayList<AIMUserId> getUids() {
        return uids;
    }

    @Override
    public String toString() {
        return "AIMGroupRoleChangedNotify{" +
                "cid=" + cid +
                ",role=" + role +
                ",uids=" + uids +
                '}';
    }
}
