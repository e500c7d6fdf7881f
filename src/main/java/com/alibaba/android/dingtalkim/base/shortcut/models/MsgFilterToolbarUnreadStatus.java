/*
 * Receives one toolbar item's decoded unread status: decode stores field 1 in itemId, 2 in
 * queryTimestampMs and 3 in hasUnread, which is an Integer rather than a boolean.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MsgFilterToolbarUnreadStatus implements Decodable {
    @FieldId(1)
    public Long itemId;
    @FieldId(2)
    public Long queryTimestampMs;
    @FieldId(3)
    public Integer hasUnread;

    @Override
    public void decode(int i, Object o) {
        // Unknown numbers are ignored; wrong value types throw ClassCastException.
        switch (i) {
            case 1:
                itemId = (Long) o;
                break;
            case 2:
                queryTimestampMs = (Long) o;
                break;
            case 3:
                hasUnread = (Integer) o;
                break;
            default:
                break;
        }
    }

}
