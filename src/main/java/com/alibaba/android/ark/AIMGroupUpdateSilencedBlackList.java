package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Members to mute in a group, and for how long
 */
public final class AIMGroupUpdateSilencedBlackList {
    public String cid;
    public String operatorNick;
    public ArrayList<AIMGroupUserInfo> members;
    public long duration;

    public AIMGroupUpdateSilencedBlackList() {
    }

    public AIMGroupUpdateSilencedBlackList(String cid, String operatorNick, ArrayList<AIMGroupUserInfo> members, long duration) {
        this.cid = cid;
        this.operatorNick = operatorNick;
        this.members = members;
        this.duration = duration;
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

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "AIMGroupUpdateSilencedBlackList{" +
                "cid=" + cid +
                ",operatorNick=" + operatorNick +
                ",members=" + members +
                ",duration=" + duration +
                '}';
    }
}
