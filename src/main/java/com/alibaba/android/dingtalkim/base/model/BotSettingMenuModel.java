/*
 * Decodable settings menu item. decode stores each value in the field whose FieldId equals the
 * index (1 bizId, 2 type, 3 title, 4 linkUrl) and ignores other indices.
 */
package com.alibaba.android.dingtalkim.base.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class BotSettingMenuModel implements Decodable {
    @FieldId(1)
    public String bizId;
    /**
     * Boxed so a missing type stays null until conversion.
     */
    @FieldId(2)
    public Integer type;
    @FieldId(3)
    public String title;
    @FieldId(4)
    public String linkUrl;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                bizId = (String) value;
                break;
            case 2:
                type = (Integer) value;
                break;
            case 3:
                title = (String) value;
                break;
            case 4:
                linkUrl = (String) value;
                break;
            default:
        }
    }
}
