package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Members exempt from a group-wide mute
 */
public final class AIMGroupUpdateSilencedWhiteList {
    public String cid;
    public String operatorNick;
    public ArrayList<AIMGroupUserInfo> members;

    public AIMGroupUpdateSilencedWhiteList() {
    }

    public AIMGroupUpdateSilencedWhiteList(String cid, String operatorNick, ArrayList<AIMGroupUserInfo> members) {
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
        return "AIMGroupUpdateSilencedWhiteList{" +
                "cid=" + cid +
                ",operatorNick=" + operatorNick +
                ",members=" + members +
                '}';
    }
}
