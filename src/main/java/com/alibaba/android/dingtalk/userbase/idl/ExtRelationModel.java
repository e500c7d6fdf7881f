package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of a user's relation as an external contact, packed field by field (FieldId); ExternalRelationObject converts from and to it.
 */
public final class ExtRelationModel implements Decodable {
    @FieldId(1)
    public Boolean orgExtUser;

    @FieldId(2)
    public Boolean selfExtUser;

    @FieldId(3)
    public OrgEmployeeModel extModel;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.orgExtUser = (Boolean) value;
                break;
            case 2:
                this.selfExtUser = (Boolean) value;
                break;
            case 3:
                this.extModel = (OrgEmployeeModel) value;
                break;
            default:
                break;
        }
    }
}
