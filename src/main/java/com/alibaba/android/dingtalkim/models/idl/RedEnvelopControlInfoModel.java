/*
 * Holds a single Boolean set by decode from field id 1; it stays null, not false, until that field
 * arrives.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class RedEnvelopControlInfoModel implements Decodable{

    @FieldId(1)
    public Boolean enableEnvelop;
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                enableEnvelop = (Boolean) value;
                break;
        }
    }
}
