package com.alibaba.android.dingtalk.userbase.idl.ownness;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service: one work status a user can pick (its kind, key, icon, text and emoji key).
 */
public final class OwnnessBriefModel implements Decodable {
    @FieldId(1)
    public Integer type;

    @FieldId(2)
    public String uniqueKey;

    @FieldId(3)
    public String icon;

    @FieldId(4)
    public String status;

    @FieldId(5)
    public String emojiKey;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.type = (Integer) value;
                break;
            case 2:
                this.uniqueKey = (String) value;
                break;
            case 3:
                this.icon = (String) value;
                break;
            case 4:
                this.status = (String) value;
                break;
            case 5:
                this.emojiKey = (String) value;
                break;
            default:
                break;
        }
    }
}
