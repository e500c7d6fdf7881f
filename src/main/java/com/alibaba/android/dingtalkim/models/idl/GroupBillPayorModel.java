/*
 * Holds one bill row as decoded: creatorUid, groupBillId, billStatus, amount as a String,
 * payStatus, unPaidCount, createTime and remark, set by decode from field numbers 1 to 8. It keeps
 * a billStatus and a payStatus side by side, and decode fills each only when its own number
 * appears.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupBillPayorModel implements Decodable {
    @FieldId(4)
    public String amount;
    /**
     * billStatus and payStatus are separate; an absent one stays null even when the other is set,
     * so check each for null before unboxing.
     */
    @FieldId(3)
    public Integer billStatus;
    @FieldId(7)
    public Long createTime;
    @FieldId(1)
    public Long creatorUid;
    @FieldId(2)
    public String groupBillId;
    @FieldId(5)
    public Integer payStatus;
    @FieldId(8)
    public String remark;
    @FieldId(6)
    public Integer unPaidCount;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.creatorUid = (Long) object;
                return;
            case 2:
                this.groupBillId = (String) object;
                return;
            case 3:
                this.billStatus = (Integer) object;
                return;
            case 4:
                this.amount = (String) object;
                return;
            case 5:
                this.payStatus = (Integer) object;
                return;
            case 6:
                this.unPaidCount = (Integer) object;
                return;
            case 7:
                this.createTime = (Long) object;
                return;
            case 8:
                this.remark = (String) object;
                return;
            default:
                return;
        }
    }
}
