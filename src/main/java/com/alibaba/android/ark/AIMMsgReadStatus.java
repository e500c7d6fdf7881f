package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Who read a message and who did not
 */
public final class AIMMsgReadStatus {
    public String cid;
    public String mid;
    public ArrayList<AIMUserId> readUids;
    public ArrayList<AIMUserId> unreadUids;

    public AIMMsgReadStatus() {
    }

    public AIMMsgReadStatus(String cid, String mid, ArrayList<AIMUserId> readUids, ArrayList<AIMUserId> unreadUids) {
        this.cid = cid;
        this.mid = mid;
        this.readUids = readUids;
        this.unreadUids = unreadUids;
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public ArrayList<AIMUserId> getReadUids() {
        return readUids;
    }

    public ArrayList<AIMUserId> getUnreadUids() {
        return unreadUids;
    }

    @Override
    public String toString() {
        return "AIMMsgReadStatus{" +
                "cid=" + cid +
                ",mid=" + mid +
                ",readUids=" + readUids +
                ",unreadUids=" + unreadUids +
                '}';
    }
}
