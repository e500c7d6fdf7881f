package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Admins to add to or remove from a group
 */
public final class AIMGroupUpdateAdmins {
    public String cid;
    public String operatorNick;
    public ArrayList<AIMGroupUserInfo> members;

    public AIMGroupUpdateAdmins() {
    }

    public AIMGroupUpdateAdmins(String cid, String operatorNick, ArrayList<AIMGroupUserInfo> members) {
        this.cid = cid;
        this.operatorNick = operatorNick;
        this.members = members;
    }

    public String getCid() {
        return cid;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public ArrayList<AIMGroupUserInfo> getMembers() {
        return members;
    }

    @Override
    public String toString() {
        return "AIMGroupUpdateAdmins{" +
                "cid=" + cid +
                ",operatorNick=" + operatorNick +
                ",members=" + members +
                '}';
    }
}
