/*
 * Decodable request holding a cid string and two Long lists, uids and toAddOrgIds.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CoopGroupAddMembersRequestModel implements Decodable {
    @FieldId(1)
    public String cid;
    @FieldId(2)
    public List<Long> uids;
    @FieldId(3)
    public List<Long> toAddOrgIds;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                cid = (String)o;
                break;
            case 2:
                uids = (List<Long>)o;
                break;
            case 3:
                toAddOrgIds = (List<Long>)o;
            default:
                break;
        }
    }
}
