/*
 * Wraps the list of SearchOrgModel hits returned by an organisation search. It is decoded through
 * field 1 only.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class SearchOrgResult implements Decodable {
    @FieldId(value=1)
    public List<SearchOrgModel> orgModelList;

    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                // The unchecked cast stores the list as given, without checking its elements.
                this.orgModelList = (List<SearchOrgModel>) value;
                break;
            default: break;
        }
    }
}
