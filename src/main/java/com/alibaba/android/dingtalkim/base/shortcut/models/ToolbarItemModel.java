/*
 * Receives one decoded toolbar item: display fields such as icon media id, title, icon font and
 * colors, an action url and ext url, a context string, a red dot key, a plugin id, and tips key
 * and text. decode stores each value in the field whose @FieldId matches its number, from 1 to 13.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ToolbarItemModel implements Decodable {

    @FieldId(1)
    public String iconMediaId;
    @FieldId(2)
    public String title;
    @FieldId(3)
    public String actionUrl;
    @FieldId(4)
    public Long itemId;
    @FieldId(5)
    public String iconFont;
    @FieldId(6)
    public String iconColor;
    @FieldId(7)
    public String iconBgColor;
    @FieldId(8)
    public String context;
    @FieldId(9)
    public String redDotKey;
    @FieldId(10)
    public Long pluginId;
    @FieldId(11)
    public String extUrl;

    @FieldId(12)
    public String tipsKey;

    @FieldId(13)
    public String tipsText;

    @Override
    public void decode(int i, Object o) {
        // Only itemId and pluginId take Long values; every other number expects a String, so a
        // mismatched value throws ClassCastException. A null value clears the field, and numbers
        // outside 1 to 13 are ignored.
        switch (i) {
            case 1:
                iconMediaId = (String) o;
                break;
            case 2:
                title = (String) o;
                break;
            case 3:
                actionUrl = (String) o;
                break;
            case 4:
                itemId = (Long) o;
                break;
            case 5:
                iconFont = (String) o;
                break;
            case 6:
                iconColor = (String) o;
                break;
            case 7:
                iconBgColor = (String) o;
                break;
            case 8:
                context = (String) o;
                break;
            case 9:
                redDotKey = (String) o;
                break;
            case 10:
                pluginId = (Long) o;
                break;
            case 11:
                extUrl = (String) o;
                break;

            // Numbers 12 and 13 follow the same pattern; any new field needs both a new @FieldId
            // and a case here with the same number.
            case 12:
                tipsKey = (String) o;
                break;
            case 13:
                tipsText = (String) o;
                break;
            default:
                break;
        }
    }
}
