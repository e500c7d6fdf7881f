/*
 * Holds creatorUid, groupBillId and a status, set by decode from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupBillPayStatusModel implements Decodable {
    @FieldId(1)
    public Long creatorUid;
    @FieldId(2)
    public String groupBillId;
    /**
     * status is a String here, while GroupBillModel and GroupBillPayorModel keep their statuses as
     * Integer, so the values cannot be compared across them directly.
     */
    @FieldId(3)
    public String status;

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
                this.status = (String) object;
                return;
            default:
                return;
        }
    }
}
