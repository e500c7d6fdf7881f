package com.alibaba.android.ark;

/**
 * Mute or unmute a whole group
 */
public final class AIMGroupUpdateSilenceAll {
    public String cid;
    public String operatorNick;

    public AIMGroupUpdateSilenceAll() {
    }

    public AIMGroupUpdateSilenceAll(String cid, String operatorNick) {
        this.cid = cid;
        this.operatorNick = operatorNick;
    }

    public String getCid() {
        return cid;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    @Override
    public String toString() {
        return "AIMGroupUpdateSilenceAll{" +
                "cid=" + cid +
                ",operatorNick=" + operatorNick +
                '}';
    }
}
