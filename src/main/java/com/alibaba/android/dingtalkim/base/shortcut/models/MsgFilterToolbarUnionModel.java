/*
 * Receives one decoded reply that combines three lists (unread statuses, toolbar items and last
 * view time items) with retCode and errorMsg; decode sets each from the number that matches its
 * @FieldId.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class MsgFilterToolbarUnionModel implements Decodable {

    @FieldId(1)
    public List<MsgFilterToolbarUnreadStatus> msgFilterToolbarUnreadStatus;

    @FieldId(2)
    public List<ToolbarItemModel> toolbarItemModel;

    @FieldId(3)
    public List<MsgFilterContentLastViewTimeItem> msgFilterContentLastViewTimeItems;

    @FieldId(4)
    public Integer retCode;

    @FieldId(5)
    public String errorMsg;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                // These raw List casts check only that the value is a List; element types go
                // unchecked until an element is read as its declared type.
                this.msgFilterToolbarUnreadStatus = (List) o;
                break;
            case 2:
                this.toolbarItemModel = (List) o;
                break;
            case 3:
                this.msgFilterContentLastViewTimeItems = (List) o;
                break;
            // Numbers 4 and 5 carry the return code and message; any other number is ignored.
            case 4:
                retCode = (Integer) o;
                break;
            case 5:
                errorMsg = (String) o;
                break;
            default:
                break;

        }

    }

}
