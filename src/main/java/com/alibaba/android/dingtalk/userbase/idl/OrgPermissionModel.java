package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgPermissionModel implements Decodable {
    @FieldId(1)
    public String unableClickReason;

    @FieldId(2)
    public String unableSelectReason;

    @FieldId(3)
    public Boolean canManage;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.unableClickReason = (String) value;
                break;
            case 2:
                this.unableSelectReason = (String) value;
                break;
            case 3:
                this.canManage = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
