/*
 * Decodable holder of orgId, title, a list of Long uids and processInstanceId, each set through
 * its @FieldId index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class ApprovalGroupCreateModel implements Decodable {
    @FieldId(1)
    public Long orgId;
    @FieldId(2)
    public String title;
    @FieldId(3)
    public List<Long> uids;
    @FieldId(4)
    public String processInstanceId;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                orgId = (Long)o;
                break;
            case 2:
                title = (String)o;
                break;
            case 3:
                uids = (List<Long>)o;
                break;
            case 4:
                processInstanceId = (String)o;
            default:
                break;
        }
    }
}
