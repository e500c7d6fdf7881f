/*
 * Carries a title and content pair; decode maps field number 1 to title and field number 2 to
 * content, casting each value to String.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class FormItemModel implements Decodable {
    @FieldId(2)
    public String content;
    @FieldId(1)
    public String title;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.title = (String) object;
                return;
            case 2:
                this.content = (String) object;
                return;
            // A value of the wrong type makes the cast throw ClassCastException; numbers with no
            // case are ignored.
            default:
                return;
        }
    }
}
