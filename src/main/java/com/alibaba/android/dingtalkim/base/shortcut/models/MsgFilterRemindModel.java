/*
 * Receives one decoded remind entry: an item id, an operation type, the conversation, sender and
 * message ids, and a last modify time, set by decode from field numbers 1 to 6.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MsgFilterRemindModel implements Decodable {

    @FieldId(1)
    public Long itemId;

    @FieldId(2)
    public Integer opType;

    @FieldId(3)
    public String conversationId;

    @FieldId(4)
    public Long senderId;

    @FieldId(5)
    public String msgId;

    @FieldId(6)
    public Long lastModifyTime;

    @Override
    public void decode(int i, Object o) {
        // Each case casts to its field's boxed type, so a Long sent under number 2 throws
        // ClassCastException because opType expects an Integer; unknown numbers are ignored.
        switch (i) {
            case 1:
                itemId = (Long) o;
                break;
            case 2:
                opType = (Integer) o;
                break;
            case 3:
                conversationId = (String) o;
                break;
            case 4:
                senderId = (Long) o;
                break;
            case 5:
                msgId = (String) o;
                break;
            case 6:
                lastModifyTime = (Long) o;
                break;
            default:
                break;
        }
    }

}
