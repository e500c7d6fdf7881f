/*
 * Decodable result with two lists: noCertifiedOrgUids of Long values and toAddOrgs of
 * OrgIdNameModel entries.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CoopGroupCheckMembersResultModel implements Decodable {
    @FieldId(1)
    public List<Long> noCertifiedOrgUids;
    @FieldId(2)
    public List<OrgIdNameModel> toAddOrgs;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                noCertifiedOrgUids = (List<Long>)o;
                break;
            case 2:
                toAddOrgs = (List<OrgIdNameModel>)o;
            default:
                break;
        }
    }
}
