/*
 * Holds a group bill id and a creator uid, set by decode from field ids 1 and 2.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * StopGroupBill
 */
public final class StopGroupBillResultModel implements Decodable {

    /**
     * bill unique id
     */
    @FieldId(1)
    public String groupBillId;

    @FieldId(2)
    public Long creatorUid;

    /**
     * Other ids are ignored; creatorUid stays null until field 2 is decoded.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                groupBillId = (String) value;
                break;

            case 2:
                creatorUid = (Long) value;
                break;
        }
    }
}
