package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrganizationChangeModel implements Decodable {
    @FieldId(1)
    public Long time;

    @FieldId(2)
    public String brief;

    @FieldId(3)
    public Long orgId;

    @FieldId(4)
    public Boolean isLevelChange;

    @FieldId(5)
    public Boolean userRightsChange;

    @FieldId(6)
    public Boolean crmChange;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.time = (Long) value;
                break;
            case 2:
                this.brief = (String) value;
                break;
            case 3:
                this.orgId = (Long) value;
                break;
            case 4:
                this.isLevelChange = (Boolean) value;
                break;
            case 5:
                this.userRightsChange = (Boolean) value;
                break;
            case 6:
                this.crmChange = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
