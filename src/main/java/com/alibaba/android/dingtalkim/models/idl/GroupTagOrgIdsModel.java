/*
 * Ties a Long tag to three OrgIdNameModel lists, innerOrgIds, ownerOrgIds and memberOrgIds, set by
 * decode from field numbers 1 to 4.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GroupTagOrgIdsModel implements Decodable {
    /**
     * The numbering differs from GroupOrgIdsModel: here innerOrgIds is 2, ownerOrgIds is 3 and
     * memberOrgIds is 4, because tag takes number 1.
     */
    @FieldId(2)
    public List<OrgIdNameModel> innerOrgIds;
    @FieldId(4)
    public List<OrgIdNameModel> memberOrgIds;
    @FieldId(3)
    public List<OrgIdNameModel> ownerOrgIds;
    @FieldId(1)
    public Long tag;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.tag = (Long) object;
                return;
            case 2:
                this.innerOrgIds = (List) object;
                return;
            case 3:
                this.ownerOrgIds = (List) object;
                return;
            case 4:
                this.memberOrgIds = (List) object;
                return;
            default:
                return;
        }
    }
}
