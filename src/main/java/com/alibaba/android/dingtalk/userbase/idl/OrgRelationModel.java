package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgRelationModel implements Decodable {
    @FieldId(1)
    public Boolean isInExternalContact;

    @FieldId(2)
    public Boolean isReverseExternalContact;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.isInExternalContact = (Boolean) value;
                break;
            case 2:
                this.isReverseExternalContact = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
