/*
 * Decodable list result with totalCount, a Long cursor, a hasMore flag and the businessItems list,
 * each set by its @FieldId index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class BusinessItemModelList implements Decodable {
    @FieldId(1)
    public Integer totalCount;
    @FieldId(2)
    public Long cursor;
    @FieldId(3)
    public Boolean hasMore;
    @FieldId(4)
    public List<BusinessItemModel> businessItems;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                totalCount = (Integer) o;
                break;
            case 2:
                cursor = (Long) o;
                break;
            case 3:
                hasMore = (Boolean) o;
                break;
            case 4:
                businessItems = (List<BusinessItemModel>) o;
                break;
            default:
                break;
        }
    }
}
