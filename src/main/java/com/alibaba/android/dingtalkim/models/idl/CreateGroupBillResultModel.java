/*
 * Decodes the result of creating a group bill. Tag 1 sets groupBillId, tag 2 sets creatorUid as a
 * Long, and any other tag is skipped.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CreateGroupBillResultModel implements Decodable {
    @FieldId(2)
    public Long creatorUid;
    @FieldId(1)
    public String groupBillId;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.groupBillId = (String) obj;
                break;
            case 2:
                this.creatorUid = (Long) obj;
                break;
            default:
                break;
        }
    }
}
