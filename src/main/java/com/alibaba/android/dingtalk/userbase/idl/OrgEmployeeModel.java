package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of a user's employee record in an organisation, packed field by field (FieldId); OrgEmployeeObject converts from and to it.
 */
public final class OrgEmployeeModel implements Decodable {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Long orgId;

    @FieldId(3)
    public String orgName;

    @FieldId(4)
    public String orgUserName;

    @FieldId(5)
    public String companyName;

    @FieldId(6)
    public Integer status;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.uid = (Long) value;
                break;
            case 2:
                this.orgId = (Long) value;
                break;
            case 3:
                this.orgName = (String) value;
                break;
            case 4:
                this.orgUserName = (String) value;
                break;
            case 5:
                this.companyName = (String) value;
                break;
            case 6:
                this.status = (Integer) value;
                break;
            default:
                break;
        }
    }
}
