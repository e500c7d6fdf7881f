package com.alibaba.android.ark;

/**
 * New title of a group
 */
public final class AIMGroupUpdateTitle {
    public String operatorNick;
    public String cid;
    public String title;

    public AIMGroupUpdateTitle() {
    }

    public AIMGroupUpdateTitle(String operatorNick, String cid, String title) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.title = title;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "AIMGroupUpdateTitle{" +
                "operatorNick=" + operatorNick +
                ",cid=" + cid +
                ",title=" + title +
                '}';
    }
}
