/*
 * Receives a decoded last view time reply: the same three fields as
 * MsgFilterContentLastViewTimeItem plus retCode and errorMsg, each set by decode from the number
 * that matches its @FieldId.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MsgFilterContentLastViewTimeModel implements Decodable {

    @FieldId(1)
    public Long lastViewTimeMs;

    @FieldId(2)
    public Long itemId;

    @FieldId(3)
    public Integer syncVersion;

    @FieldId(4)
    public Integer retCode;

    @FieldId(5)
    public String errorMsg;

    @Override
    public void decode(int i, Object o) {
        // Numbers 4 and 5 carry the return code and message; a wrong value type throws
        // ClassCastException, and other numbers reach default and are ignored.
        switch (i) {
            case 1:
                lastViewTimeMs = (Long) o;
                break;
            case 2:
                itemId = (Long) o;
                break;
            case 3:
                syncVersion = (Integer) o;
                break;
            case 4:
                retCode = (Integer) o;
                break;
            case 5:
                errorMsg = (String) o;
                break;
            default:
                break;
        }
    }

}
