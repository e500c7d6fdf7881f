/*
 * Holds a single authMediaId, set by decode when field number 1 arrives; the class and decode are
 * not final, so a subclass may override decode.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class GifEmotionIconModel implements Decodable {
    @FieldId(1)
    public String authMediaId;

    @Override
    public void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.authMediaId = (String) object;
                return;
            default:
                return;
        }
    }
}
