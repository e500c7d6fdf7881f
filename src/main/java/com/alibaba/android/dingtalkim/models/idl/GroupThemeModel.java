/*
 * Holds a themeId, an Integer version and content as a String, set by decode from field numbers 1
 * to 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class GroupThemeModel implements Decodable {
    @FieldId(3)
    public String content;
    @FieldId(1)
    public String themeId;
    /**
     * version is boxed and stays null when field 2 never arrives.
     */
    @FieldId(2)
    public Integer version;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.themeId = (String) object;
                return;
            case 2:
                this.version = (Integer) object;
                return;
            case 3:
                this.content = (String) object;
                return;
            default:
                return;
        }
    }
}
