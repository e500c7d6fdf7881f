package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of the user service, packed field by field (FieldId); its client object converts
 * from and to it.
 */
public final class OrgMemberModel implements Decodable {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public String mobile;

    @FieldId(4)
    public Long deptId;

    @FieldId(5)
    public Integer opt;

    @FieldId(6)
    public Boolean isBoss;

    @FieldId(7)
    public String applyReason;

    @FieldId(8)
    public String avatarMediaId;

    @FieldId(9)
    public Boolean isAdmin;

    @FieldId(10)
    public String jobDesc;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.uid = (Long) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.mobile = (String) value;
                break;
            case 4:
                this.deptId = (Long) value;
                break;
            case 5:
                this.opt = (Integer) value;
                break;
            case 6:
                this.isBoss = (Boolean) value;
                break;
            case 7:
                this.applyReason = (String) value;
                break;
            case 8:
                this.avatarMediaId = (String) value;
                break;
            case 9:
                this.isAdmin = (Boolean) value;
                break;
            case 10:
                this.jobDesc = (String) value;
                break;
            default:
                break;
        }
    }
}
