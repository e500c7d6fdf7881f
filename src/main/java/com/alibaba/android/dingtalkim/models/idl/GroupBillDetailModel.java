/*
 * Combines a list of GroupBillItem entries, a GroupBillModel and a currentUid, all set by decode
 * from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GroupBillDetailModel implements Decodable {
    @FieldId(3)
    public Long currentUid;
    @FieldId(1)
    public List<GroupBillItem> groupBillItem;
    @FieldId(2)
    public GroupBillModel groupBillModel;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                // The raw List is stored as passed, without element checks; GroupBillModel carries
                // its own groupBillItem list as field 15, which is a separate field from this one.
                this.groupBillItem = (List) object;
                return;
            case 2:
                this.groupBillModel = (GroupBillModel) object;
                return;
            case 3:
                this.currentUid = (Long) object;
                return;
            default:
                return;
        }
    }
}
