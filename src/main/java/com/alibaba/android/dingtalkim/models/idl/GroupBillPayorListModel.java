/*
 * The groupBillList field here holds GroupBillPayorModel entries; decode stores the raw List under
 * field number 1 as passed.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GroupBillPayorListModel implements Decodable {
    @FieldId(1)
    public List<GroupBillPayorModel> groupBillList;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.groupBillList = (List) object;
                return;
            default:
                return;
        }
    }
}
