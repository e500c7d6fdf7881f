/*
 * Describes one work item with ids, a creation time, icon, title, form-item contents, mobile and
 * PC URLs, an action list, an item type and an IM sync flag. decode writes each value into the
 * field whose @FieldId equals the given index, so any field that no call sets stays null.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class WorkItemModel implements Decodable {
    @FieldId(1)
    public Long id;
    @FieldId(2)
    public Long orgId;
    @FieldId(3)
    public Long createAt;
    @FieldId(4)
    public String icon;
    @FieldId(5)
    public String title;
    @FieldId(6)
    public List<FormItemModel> contents;
    @FieldId(7)
    public String url;
    @FieldId(8)
    public String pcUrl;
    @FieldId(9)
    public List<ActionModel> actions;
    @FieldId(10)
    public String itemType;
    @FieldId(11)
    public Boolean isSyncIM;

    @Override
    public void decode(int index, Object value) {
        // An index outside 1 to 11 reaches default and is ignored.
        switch (index) {
            case 1:
                id = (Long)value;
                break;
            case 2:
                orgId = (Long)value;
                break;
            case 3:
                createAt = (Long)value;
                break;
            case 4:
                icon = (String)value;
                break;
            case 5:
                title = (String)value;
                break;
            case 6:
                // The list casts here and for actions are unchecked, so wrong element types
                // surface only when elements are read, not here.
                contents = (List<FormItemModel>)value;
                break;
            case 7:
                url = (String)value;
                break;
            case 8:
                pcUrl = (String)value;
                break;
            case 9:
                actions = (List<ActionModel>)value;
                break;
            case 10:
                itemType = (String)value;
                break;
            case 11:
                isSyncIM = (Boolean)value;
                break;
            default:
                break;
        }
    }
}
