/*
 * Wraps the list of SearchProfessionModel entries from a profession search.
 * SearchProfessionResultObject.fromIdl reads this list.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class SearchProfessionResult implements Decodable {
    @FieldId(value=1)
    public List<SearchProfessionModel> modelList;

    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                // The unchecked cast leaves element types unverified until the elements are read.
                this.modelList = (List<SearchProfessionModel>) value;
                break;
            default:
                break;
        }
    }
}
