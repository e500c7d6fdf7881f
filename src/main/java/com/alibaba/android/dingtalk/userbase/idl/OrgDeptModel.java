package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * IDL model of a department of an organisation, packed field by field (FieldId); OrgDeptObject
 * converts from and to it.
 */
public final class OrgDeptModel implements Decodable {
    @FieldId(1)
    public Long deptId;

    @FieldId(2)
    public String deptName;

    @FieldId(3)
    public Integer memberCount;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                this.deptId = (Long) value;
                break;
            case 2:
                this.deptName = (String) value;
                break;
            case 3:
                this.memberCount = (Integer) value;
                break;
            default:
                break;
        }
    }
}
