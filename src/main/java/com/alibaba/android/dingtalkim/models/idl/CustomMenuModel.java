/*
 * Decodes a custom menu. It holds a list of buttons, a time value, a latest version and two
 * Boolean flags, each set by the tag that matches its FieldId.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CustomMenuModel implements Decodable {
    @FieldId(5)
    public Boolean enableInput;
    @FieldId(3)
    public Long latestVersion;
    /**
     * Holds the top-level buttons, and each of them may carry its own subMenu.
     */
    @FieldId(1)
    public List<CustomButtonModel> menu;
    @FieldId(4)
    public Boolean showMenuFirst;
    /**
     * Arrives as an Integer, and stays null when tag 2 is absent.
     */
    @FieldId(2)
    public Integer validSecondTime;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.menu = (List) obj;
                break;
            case 2:
                this.validSecondTime = (Integer) obj;
                break;
            case 3:
                this.latestVersion = (Long) obj;
                break;
            case 4:
                // Both flags are Boolean objects, so each can be true, false or null, and null
                // means the tag never arrived.
                this.showMenuFirst = (Boolean) obj;
                break;
            case 5:
                this.enableInput = (Boolean) obj;
                break;
            default:
                break;
        }
    }
}
