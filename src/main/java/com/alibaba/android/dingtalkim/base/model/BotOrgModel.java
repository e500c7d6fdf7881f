/*
 * Decodable organisation entry. decode routes each value by its FieldId (1 orgId, 2 orgName, 3
 * logoMediaId) into the matching field and ignores other indices.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class BotOrgModel implements Decodable {
    /**
     * Boxed so an absent id stays null until conversion.
     */
    @FieldId(1)
    public Long orgId;
    @FieldId(2)
    public String orgName;
    @FieldId(3)
    public String logoMediaId;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                orgId = (Long) value;
                break;
            case 2:
                orgName = (String) value;
                break;
            case 3:
                logoMediaId = (String) value;
                break;
            default:

        }
    }
}
