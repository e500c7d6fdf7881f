package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FriendModelList implements Decodable {
    @FieldId(1)
    public List<FriendModel> friendList;

    @FieldId(2)
    public Long cursor;

    @FieldId(3)
    public Boolean hasMore;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.friendList = (List<FriendModel>) value;
                break;
            case 2:
                this.cursor = (Long) value;
                break;
            case 3:
                this.hasMore = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
