/*
 * One entry in a group bill: a uid, an amount kept as a String rather than a number, and an
 * integer payStatus, set by decode from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupBillItem implements Decodable {
    /**
     * The amount stays as text, so any arithmetic on it needs explicit parsing by the caller.
     */
    @FieldId(2)
    public String amount;
    @FieldId(3)
    public Integer payStatus;
    @FieldId(1)
    public Long uid;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.uid = (Long) object;
                return;
            case 2:
                this.amount = (String) object;
                return;
            case 3:
                this.payStatus = (Integer) object;
                return;
            default:
                return;
        }
    }
}
