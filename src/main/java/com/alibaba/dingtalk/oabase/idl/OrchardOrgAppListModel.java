/*
 * Wraps a single list of app models and serves as the value type of OrchardModel.orgAppsMap;
 * decode reacts only to id 1 and ignores others.
 */
package com.alibaba.dingtalk.oabase.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class OrchardOrgAppListModel implements Decodable {
     @FieldId(1)
     public List<OrchardOrgAppModel> orgAppModelList;

    @Override
     public void decode(int i, Object o) {
        switch (i) {
            case 1:
                orgAppModelList = (List<OrchardOrgAppModel>) o;
                break;
        }
    }
}
