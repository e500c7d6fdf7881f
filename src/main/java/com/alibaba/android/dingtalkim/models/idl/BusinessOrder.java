/*
 * Decodable record with appId, title, actText, actPage and formList, a list of BusinessForm
 * entries, each set by @FieldId index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class BusinessOrder implements Decodable {
    @FieldId(1)
    public Long appId;
    @FieldId(2)
    public String title;
    @FieldId(3)
    public String actText;
    @FieldId(4)
    public String actPage;
    @FieldId(5)
    public List<BusinessForm> formList;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                appId = (Long) o;
                break;
            case 2:
                title = (String) o;
                break;
            case 3:
                actText = (String) o;
                break;
            case 4:
                actPage = (String) o;
                break;
            case 5:
                formList = (List<BusinessForm>) o;
                break;
            default:
                break;
        }
    }
}
