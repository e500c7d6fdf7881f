/*
 * Top-level payload handed to getData's handler; it links a user's org list (orgModelList) with
 * app lists held in orgAppsMap under Long keys. decode fills one field per call, keyed by the same
 * ids as the @FieldId annotations, and ignores any other id.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;
import java.util.Map;

import unnamed.Decodable;

public final class OrchardModel implements Decodable {
     @FieldId(1)
     public Long uid;
     @FieldId(2)
     public Long version;
     @FieldId(3)
     public String defaultHomeName;
     @FieldId(4)
     public String defaultHomePage;
     @FieldId(5)
     public List<OrchardOrgModel> orgModelList;
     @FieldId(6)
     public Map<Long,OrchardOrgAppListModel> orgAppsMap;
     @FieldId(7)
     public String signature;

     @FieldId(8)
     public String pushSeqId;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                uid = (Long)o;
                break;
            case 2:
                version = (Long)o;
                break;
            case 3:
                defaultHomeName = (String) o;
                break;
            case 4:
                defaultHomePage = (String)o;
                break;
            // These casts are unchecked, so list and map elements are not verified here. A wrong
            // element type fails only later, when an element is read as OrchardOrgModel or
            // OrchardOrgAppListModel.
            case 5:
                orgModelList = (List<OrchardOrgModel>) o;
                break;
            case 6:
                orgAppsMap = (Map<Long, OrchardOrgAppListModel>) o;
                break;
            case 7:
                signature = (String) o;
                break;
            case 8:
                pushSeqId = (String)o;
                break;
            default:
                break;
        }
    }
}
