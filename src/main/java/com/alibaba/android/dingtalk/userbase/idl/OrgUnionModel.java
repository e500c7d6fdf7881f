package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgUnionModel implements Decodable {
    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public Long deptId;

    @FieldId(3)
    public Long unionOrgId;

    @FieldId(4)
    public String orgName;

    @FieldId(5)
    public String deptName;

    @FieldId(6)
    public String qrCodeUrl;

    @FieldId(7)
    public Integer unionType;

    @FieldId(8)
    public Boolean hasSubDept;

    @FieldId(9)
    public String unionOrgName;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.orgId = (Long) value;
                break;
            case 2:
                this.deptId = (Long) value;
                break;
            case 3:
                this.unionOrgId = (Long) value;
                break;
            case 4:
                this.orgName = (String) value;
                break;
            case 5:
                this.deptName = (String) value;
                break;
            case 6:
                this.qrCodeUrl = (String) value;
                break;
            case 7:
                this.unionType = (Integer) value;
                break;
            case 8:
                this.hasSubDept = (Boolean) value;
                break;
            case 9:
                this.unionOrgName = (String) value;
                break;
            default:
                break;
        }
    }
}
