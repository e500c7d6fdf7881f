package com.alibaba.android.dingtalk.search.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Narrows a message search: only messages of these conversations (cids), from these senders
 * (uids), sent at or after fromTime. An empty or unset condition does not narrow.
 */
public class MsgNarrowModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> cids;
    private List<Long> uids;
    private long fromTime;

    public List<String> getCids() {
        return cids;
    }

    public List<Long> getUids() {
        return uids;
    }

    public void setUids(List<Long> uids) {
        this.uids = uids;
    }

    public long getFromTime() {
        return fromTime;
    }
}
