package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Users to add to a group
 */
public final class AIMGroupJoin {
    public String operatorNick;
    public String cid;
    public ArrayList<AIMGroupUserInfo> users;

    public AIMGroupJoin() {
    }

    public AIMGroupJoin(String operatorNick, String cid, ArrayList<AIMGroupUserInfo> users) {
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
        return "AIMGroupJoin{" +
                "operatorNick=" + operatorNick +
                ",cid=" + cid +
                ",users=" + users +
                '}';
    }
}
