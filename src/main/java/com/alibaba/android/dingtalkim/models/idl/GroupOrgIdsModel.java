/*
 * Groups OrgIdNameModel entries into four lists, innerOrgIds, ownerOrgIds, memberOrgIds and
 * serviceOrgIds, plus two single entries, innerServiceOrgId and deptServiceOrgId, all set by
 * decode from field numbers 1 to 6.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GroupOrgIdsModel implements Decodable {
    /**
     * The two single entries are numbers 5 and 6, after the lists; each holds one OrgIdNameModel,
     * or stays null when absent.
     */
    @FieldId(6)
    public OrgIdNameModel deptServiceOrgId;
    @FieldId(1)
    public List<OrgIdNameModel> innerOrgIds;
    @FieldId(5)
    public OrgIdNameModel innerServiceOrgId;
    @FieldId(3)
    public List<OrgIdNameModel> memberOrgIds;
    @FieldId(2)
    public List<OrgIdNameModel> ownerOrgIds;
    @FieldId(4)
    public List<OrgIdNameModel> serviceOrgIds;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                // Lists are stored as raw Lists without copying, so their element types are not
                // checked at this point.
                this.innerOrgIds = (List) object;
                return;
            case 2:
                this.ownerOrgIds = (List) object;
                return;
            case 3:
                this.memberOrgIds = (List) object;
                return;
            case 4:
                this.serviceOrgIds = (List) object;
                return;
            case 5:
                this.innerServiceOrgId = (OrgIdNameModel) object;
                return;
            case 6:
                this.deptServiceOrgId = (OrgIdNameModel) object;
                return;
            default:
                return;
        }
    }
}
