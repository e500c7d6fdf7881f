/*
 * Receives one decoded content item: decode maps field numbers 1 to 4 onto conversationId,
 * senderId, msgId and a nested MessageModel, matching each field's @FieldId.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.alibaba.wukong.idl.im.models.MessageModel;
import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class MsgFilterContentItemModel implements Decodable {

    @FieldId(1)
    public String conversationId;

    @FieldId(2)
    public Long senderId;

    @FieldId(3)
    public String msgId;

    @FieldId(4)
    public MessageModel messageModel;

    @Override
    public void decode(int i, Object o) {
        // Numbers without a case fall out of the switch with nothing changed; a value of the wrong
        // type throws ClassCastException, and a null value clears the field.
        switch (i) {
            case 1:
                conversationId = (String) o;
                break;
            case 2:
                senderId = (Long) o;
                break;
            case 3:
                msgId = (String) o;
                break;
            case 4:
                messageModel = (MessageModel) o;
                break;
        }
    }
}
