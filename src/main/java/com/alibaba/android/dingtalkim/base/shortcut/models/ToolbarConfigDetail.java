/*
 * Receives one toolbar item's decoded display config: item id, icon font, icon and background
 * colors, title, sync version, status and tooltip, set by decode from field numbers 1 to 8.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ToolbarConfigDetail implements Decodable {
    @FieldId(1)
    public Long itemId;

    @FieldId(2)
    public String iconFont;

    @FieldId(3)
    public String iconColor;

    @FieldId(4)
    public String iconBgColor;

    @FieldId(5)
    public String title;

    @FieldId(6)
    public Integer syncVersion;

    @FieldId(7)
    public Integer status;

    @FieldId(8)
    public String tooltip;


    @Override
    public void decode(int i, Object o) {
        // Each case number equals the @FieldId of the field it sets, so a new field needs both an
        // annotation number and a matching case, or decode ignores it. Longs go to itemId,
        // Integers to syncVersion and status, and Strings to the rest.
        switch (i) {
            case 1:
                itemId = (Long) o;
                break;
            case 2:
                iconFont = (String) o;
                break;
            case 3:
                iconColor = (String) o;
                break;
            case 4:
                iconBgColor = (String) o;
                break;
            case 5:
                title = (String) o;
                break;
            case 6:
                syncVersion = (Integer) o;
                break;
            case 7:
                status = (Integer) o;
                break;
            case 8:
                tooltip = (String) o;
                break;
            default:
                break;
        }

    }

}
