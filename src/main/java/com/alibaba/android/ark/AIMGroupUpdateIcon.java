package com.alibaba.android.ark;

/**
 * New icon of a group
 */
public final class AIMGroupUpdateIcon {
    public String operatorNick;
    public String cid;
    public String icon;

    public AIMGroupUpdateIcon() {
    }

    public AIMGroupUpdateIcon(String operatorNick, String cid, String icon) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.icon = icon;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public String getCid() {
        return cid;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "AIMGroupUpdateIcon{" +
                "operatorNick=" + operatorNick +
                ",cid=" + cid +
                ",icon=" + icon +
                '}';
    }
}
