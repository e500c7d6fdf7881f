package com.alibaba.android.ark;

/**
 * The current user leaves a group
 */
public final class AIMGroupLeave {
    public String operatorNick;
    public String cid;

    public AIMGroupLeave() {
    }

    public AIMGroupLeave(String operatorNick, String cid) {
        this.operatorNick = operatorNick;
        this.cid = cid;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public String getCid() {
        return cid;
    }

    @Override
    public String toString() {
        return "AIMGroupLeave{" +
                "operatorNick=" + operatorNick +
                ",cid=" + cid +
                '}';
    }
}
