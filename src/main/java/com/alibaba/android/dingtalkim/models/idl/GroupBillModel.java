/*
 * Holds one group bill as decoded: creator uid, status, groupBillId, size, paid and unpaid counts,
 * four money amounts as strings, remark, createTime, type, cid and a GroupBillItem list. decode
 * assigns each value by its field number from 1 to 15 and ignores other numbers. Nothing here
 * checks that the counts or amounts agree with each other.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GroupBillModel implements Decodable {
    /**
     * All four amount fields are Strings; comparing or summing them needs parsing.
     */
    @FieldId(7)
    public String amount;
    @FieldId(14)
    public String cid;
    @FieldId(12)
    public Long createTime;
    @FieldId(1)
    public Long creatorUid;
    @FieldId(3)
    public String groupBillId;
    @FieldId(15)
    public List<GroupBillItem> groupBillItem;
    @FieldId(9)
    public String paidAmount;
    @FieldId(5)
    public Integer paidCount;
    @FieldId(8)
    public String realAmount;
    @FieldId(11)
    public String remark;
    /**
     * size, paidCount and unPaidCount are decoded values of their own; none is computed from
     * groupBillItem, so they can differ from that list's length.
     */
    @FieldId(4)
    public Integer size;
    @FieldId(2)
    public Integer status;
    @FieldId(13)
    public Integer type;
    @FieldId(10)
    public String unPaidAmount;
    @FieldId(6)
    public Integer unPaidCount;

    @Override
    public final void decode(int index, Object object) {
        // The switch covers numbers 1 through 15, one case per annotated field; a new field needs
        // both a FieldId and a matching case, or its value is dropped.
        switch (index) {
            case 1:
                this.creatorUid = (Long) object;
                return;
            case 2:
                this.status = (Integer) object;
                return;
            case 3:
                this.groupBillId = (String) object;
                return;
            case 4:
                this.size = (Integer) object;
                return;
            case 5:
                this.paidCount = (Integer) object;
                return;
            case 6:
                this.unPaidCount = (Integer) object;
                return;
            case 7:
                this.amount = (String) object;
                return;
            case 8:
                this.realAmount = (String) object;
                return;
            case 9:
                this.paidAmount = (String) object;
                return;
            case 10:
                this.unPaidAmount = (String) object;
                return;
            case 11:
                this.remark = (String) object;
                return;
            case 12:
                this.createTime = (Long) object;
                return;
            case 13:
                this.type = (Integer) object;
                return;
            case 14:
                this.cid = (String) object;
                return;
            case 15:
                this.groupBillItem = (List) object;
                return;
            default:
                return;
        }
    }
}
