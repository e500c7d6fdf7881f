/*
 * Decodes one custom button from tagged values. Tags 1 to 5 map onto the fields with the same
 * FieldId numbers, and any other tag leaves the button unchanged.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CustomButtonModel implements Decodable {
    @FieldId(3)
    public String actionData;
    @FieldId(5)
    public String buttonId;
    @FieldId(1)
    public String label;
    /**
     * Holds buttons of this same type, so menus can nest as deep as the data goes.
     */
    @FieldId(4)
    public List<CustomButtonModel> subMenu;
    @FieldId(2)
    public Integer type;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.label = (String) obj;
                break;
            case 2:
                this.type = (Integer) obj;
                break;
            case 3:
                this.actionData = (String) obj;
                break;
            case 4:
                // Only the List itself is checked by this cast, not whether its items are
                // CustomButtonModel.
                this.subMenu = (List) obj;
                break;
            case 5:
                this.buttonId = (String) obj;
                break;
            default:
                break;
        }
    }
}
