package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Users to remove from a group
 */
public final class AIMGroupKick {
    public String operatorNick;
    public String cid;
    public ArrayList<AIMGroupUserInfo> users;

    public AIMGroupKick() {
    }

    public AIMGroupKick(String operatorNick, String cid, ArrayList<AIMGroupUserInfo> users) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.users = users;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public String getCid() {
        return cid;
    }

    public ArrayList<AIMGroupUserInfo> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        return "AIMGroupKick{" +
                "operatorNick=" + operatorNick +
                ",cid=" + cid +
                ",users=" + users +
                '}';
    }
}
