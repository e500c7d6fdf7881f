package com.alibaba.android.ark;

/**
 * A permission switch to set in a group
 */
public final class AIMGroupSetMemberPermission {
    public String cid;
    public String operatorNick;
    public AIMGroupPermission memberPermission;

    public AIMGroupSetMemberPermission() {
    }

    public AIMGroupSetMemberPermission(String cid, String operatorNick, AIMGroupPermission memberPermission) {
        this.cid = cid;
        this.operatorNick = operatorNick;
        this.memberPermission = memberPermission;
    }

    public String getCid() {
        return cid;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public AIMGroupPermission getMemberPermission() {
        return memberPermission;
    }

    @Override
    public String toString() {
        return "AIMGroupSetMemberPermission{" +
                "cid=" + cid +
                ",operatorNick=" + operatorNick +
                ",memberPermission=" + memberPermission +
                '}';
    }
}
