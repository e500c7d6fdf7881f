/*
 * Decodes a department group's members. It holds a Boolean allowQuit and two lists of Long ids,
 * one for deptMembers and one for outMembers.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class DeptGroupMemberModel implements Decodable {
    @FieldId(1)
    public Boolean allowQuit;
    @FieldId(2)
    public List<Long> deptMembers;
    @FieldId(3)
    public List<Long> outMembers;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.allowQuit = (Boolean) obj;
                break;
            case 2:
                // Both member lists are unchecked raw casts, so an item that is not a Long fails
                // only when it is unboxed.
                this.deptMembers = (List) obj;
                break;
            case 3:
                this.outMembers = (List) obj;
                break;
            default:
                break;
        }
    }
}
