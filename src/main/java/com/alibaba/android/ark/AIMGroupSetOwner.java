package com.alibaba.android.ark;

/**
 * New owner of a group
 */
public final class AIMGroupSetOwner {
    public String cid;
    public String operatorNick;
    public AIMGroupUserInfo owner;

    public AIMGroupSetOwner() {
    }

    public AIMGroupSetOwner(String cid, String operatorNick, AIMGroupUserInfo owner) {
        this.cid = cid;
        this.operatorNick = operatorNick;
        this.owner = owner;
    }

    public String getCid() {
        return cid;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public AIMGroupUserInfo getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        return "AIMGroupSetOwner{" +
                "cid=" + cid +
                ",operatorNick=" + operatorNick +
                ",owner=" + owner +
                '}';
    }
}
