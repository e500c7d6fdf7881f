/*
 * Holds one page of friend search results: the SearchFriendModel list plus totalCount, nextCursor,
 * hasMore, logMap and realQuerys. Decode fills them by @FieldId number in the same way as the
 * organisation contact list.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class SearchFriendModelList implements Decodable {
    @FieldId(value=1)
    public List<SearchFriendModel> friendModels;
    @FieldId(value=4)
    public Boolean hasMore;
    @FieldId(value=5)
    public String logMap;
    @FieldId(value=3)
    public String nextCursor;
    @FieldId(value=6)
    public List<String> realQuerys;
    /**
     * Here totalCount is a Long, while OrgContactModelList declares its field 2 as an Integer. The
     * decoder must therefore hand this class a Long, or the cast in decode fails.
     */
    @FieldId(value=2)
    public Long totalCount;

    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                // The cast is unchecked; the elements are assumed to be SearchFriendModel and are
                // not checked at this point.
                this.friendModels = (List<SearchFriendModel>) value;
                break;
            case 2:
                this.totalCount = (Long) value;
                break;
            case 3:
                this.nextCursor = (String) value;
                break;
            case 4:
                this.hasMore = (Boolean) value;
                break;
            case 5:
                this.logMap = (String) value;
                break;
            case 6:
                this.realQuerys = (List<String>) value;
                break;
            default:
                break;
        }
    }
}
