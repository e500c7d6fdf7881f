/*
 * Holds one friend search hit with uid, nick, avatarMediaId, callBackMode and type. Decode fills
 * each field from the value sent under its @FieldId number.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class SearchFriendModel implements Decodable {
    @FieldId(value=4)
    public String callBackMode;
    @FieldId(value=2)
    public String nick;
    @FieldId(value=1)
    public Long uid;
    @FieldId(value=5)
    public Integer type;
    @FieldId(value=3)
    public String avatarMediaId;

    /**
     * Maps numbers 1 to 5 in that order onto uid, nick, avatarMediaId, callBackMode and type. Each
     * cast throws ClassCastException if the value has another runtime type, and any other number
     * is ignored.
     */
    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                this.uid = (Long) value;
                break;
            case 2:
                this.nick = (String) value;
                break;
            case 3:
                this.avatarMediaId = (String) value;
                break;
            case 4:
                this.callBackMode = (String) value;
                break;
            case 5:
                this.type = (Integer) value;
                break;
            default:
                break;
        }
    }
}
