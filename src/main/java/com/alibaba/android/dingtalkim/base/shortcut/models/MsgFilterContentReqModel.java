/*
 * Holds the request fields type, cursor and count, which decode fills from field numbers 1 to 3.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MsgFilterContentReqModel implements Decodable {
    @FieldId(1)
    public Integer type;

    @FieldId(2)
    public String cursor;

    @FieldId(3)
    public Integer count;

    @Override
    public void decode(int i, Object o) {
        // There is no default branch, so numbers outside 1 to 3 change nothing; type and count
        // must arrive as Integer or the cast throws.
        switch (i) {
            case 1:
                type = (Integer) o;
                break;
            case 2:
                cursor = (String) o;
                break;
            case 3:
                count = (Integer) o;
                break;
        }
    }
}
