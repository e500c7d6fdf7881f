/*
 * Holds one page of organisation contact results: the list of OrgContactModel entries together
 * with totalCount, nextCursor, hasMore, logMap, realQuerys and showText. Each field is set through
 * decode by its @FieldId number.
 */
package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class OrgContactModelList implements Decodable {
    @FieldId(value=4)
    public Boolean hasMore;
    @FieldId(value=1)
    public List<OrgContactModel> orgContactModelList;
    @FieldId(value=5)
    public String logMap;
    @FieldId(value=3)
    public String nextCursor;
    @FieldId(value=6)
    public List<String> realQuerys;
    @FieldId(value=7)
    public String showText;
    @FieldId(value=2)
    public Integer totalCount;
    

    /**
     * There is no default branch, but a number outside 1 to 7 matches no case and is ignored. That
     * gives the same result as the default in the other models.
     */
    @Override
    public void decode(int field, Object value) {
        switch (field) {
            case 1:
                // The cast is unchecked, so a wrong element type surfaces only when an element is
                // read as OrgContactModel.
                this.orgContactModelList = (List<OrgContactModel>) value;
                break;
            case 2:
                this.totalCount = (Integer) value;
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
            case 7:
                this.showText = (String) value;
                break;
        }
    }
}
