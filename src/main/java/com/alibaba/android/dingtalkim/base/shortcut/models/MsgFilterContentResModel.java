/*
 * Receives a decoded content page: the items list, a hasMore flag, a cursor, and a return code and
 * message, each set by decode from its field number.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class MsgFilterContentResModel implements Decodable {

    @FieldId(1)
    public List<MsgFilterContentItemModel> items;

    @FieldId(2)
    public Integer hasMore;

    @FieldId(3)
    public String cursor;

    @FieldId(4)
    public Integer returnCode;

    @FieldId(5)
    public String returnMsg;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                // The raw List cast checks only that the value is a List; a wrong element type
                // fails only when an element is read as MsgFilterContentItemModel.
                items = (List) o;
                break;
            case 2:
                hasMore = (Integer) o;
                break;
            case 3:
                cursor = (String) o;
                break;
            case 4:
                returnCode = (Integer) o;
                break;
            case 5:
                returnMsg = (String) o;
                break;
            default:
                break;
        }
    }
}
