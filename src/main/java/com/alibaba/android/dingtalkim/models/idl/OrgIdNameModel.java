/*
 * Pairs an organization id and name with a coop id and a token string, set by decode from field
 * ids 1 to 4.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class OrgIdNameModel implements Decodable {

    /**
     * corp id
     */
    @FieldId(1)
    public Long orgId;

    /**
     * corp name
     */
    @FieldId(2)
    public String orgName;

    /**
     * corp coopId
     */
    @FieldId(3)
    public String coopId;

    /**
     * corp coopToken
     */
    @FieldId(4)
    public String token;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                orgId = (Long) value;
                break;

            case 2:
                orgName = (String) value;
                break;

            case 3:
                coopId = (String) value;
                break;

            // Field 4 fills the field named token, so the wire id and the Java name differ from
            // the coopToken wording.
            case 4:
                token = (String) value;
                break;
        }
    }
}
