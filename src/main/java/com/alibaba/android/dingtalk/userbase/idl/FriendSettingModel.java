package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class FriendSettingModel implements Decodable {
    @FieldId(1)
    public Boolean isShield;

    @FieldId(2)
    public Boolean isHide;

    @FieldId(3)
    public Boolean isShowMobile;

    @FieldId(4)
    public Boolean isShowMail;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.isShield = (Boolean) value;
                break;
            case 2:
                this.isHide = (Boolean) value;
                break;
            case 3:
                this.isShowMobile = (Boolean) value;
                break;
            case 4:
                this.isShowMail = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
