/*
 * Holds one department entry of a contact's depts list: deptId, deptName and memberCount. Decode
 * sets each from @FieldId number 1, 2 or 3.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class SearchDeptModel implements Decodable {
    @FieldId(value=3)
    public Integer memberCount;
    @FieldId(value=1)
    public Long deptId;
    @FieldId(value=2)
    public String deptName;

    /**
     * Any other number leaves the object untouched, and fields never decoded stay null.
     */
    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                this.deptId = (Long) value;
                break;
            case 2:
                this.deptName = (String) value;
                break;
            case 3:
                this.memberCount = (Integer) value;
                break;
        }
    }
}
