/*
 * Wraps a single list of GroupBillModel under field number 1; decode stores the raw List as passed
 * and ignores every other number.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GroupBillListModel implements Decodable {
    @FieldId(1)
    public List<GroupBillModel> groupBillList;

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
