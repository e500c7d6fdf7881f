/*
 * Decodable holder of three numbers, type, dest and inviterUid, set by @FieldId index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class AddGroupBizModel implements Decodable {
    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public Integer dest;
    @FieldId(3)
    public Long inviterUid;
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                type = (Integer) value;
                break;
            case 2:
                dest = (Integer) value;
                break;
            case 3:
                inviterUid = (Long) value;
            default:
                break;
        }
    }
}
