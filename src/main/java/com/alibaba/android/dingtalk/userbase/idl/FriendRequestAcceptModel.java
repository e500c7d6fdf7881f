package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FriendRequestAcceptModel implements Decodable {
    @FieldId(1)
    public String alias;

    @FieldId(2)
    public List<String> tags;

    @FieldId(3)
    public String remark;

    @FieldId(4)
    public Boolean isShowMobile;

    @FieldId(5)
    public Boolean isHide;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.alias = (String) value;
                break;
            case 2:
                this.tags = (List<String>) value;
                break;
            case 3:
                this.remark = (String) value;
                break;
            case 4:
                this.isShowMobile = (Boolean) value;
                break;
            case 5:
                this.isHide = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
