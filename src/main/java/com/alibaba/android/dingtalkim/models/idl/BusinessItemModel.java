/*
 * Decodable business item with id, orgId, creatorType, createAt, icon, title, formatted title
 * parts, content, url, pcUrl and uid. actions is a list of the same type, so one item can hold
 * further items nested inside it.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class BusinessItemModel implements Decodable {
    @FieldId(1)
    public Long id;
    @FieldId(2)
    public Long orgId;
    @FieldId(3)
    public Integer creatorType;
    @FieldId(4)
    public Long createAt;
    @FieldId(5)
    public String icon;
    @FieldId(6)
    public String title;
    @FieldId(7)
    public List<FormatModel> titleFormat;
    @FieldId(8)
    public String content;
    @FieldId(9)
    public String url;
    @FieldId(10)
    public String pcUrl;
    @FieldId(11)
    public Long uid;
    @FieldId(12)
    public List<BusinessItemModel> actions;
    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                id = (Long)o;
                break;
            case 2:
                orgId = (Long)o;
                break;
            case 3:
                creatorType = (Integer)o;
                break;
            case 4:
                createAt = (Long)o;
                break;
            case 5:
                icon = (String)o;
                break;
            case 6:
                title = (String)o;
                break;
            case 7:
                titleFormat = (List<FormatModel>)o;
                break;
            case 8:
                content = (String)o;
                break;
            case 9:
                url = (String)o;
                break;
            case 10:
                pcUrl = (String)o;
                break;
            case 11:
                uid = (Long)o;
                break;
            case 12:
                actions = (List<BusinessItemModel>)o;
                break;
            default:
                break;
        }
    }
}
