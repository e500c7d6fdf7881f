/*
 * Wire-format pair of an RGB value and an alpha value, held in nullable Integers and decoded by
 * field ids 1 and 2. Any other id is ignored.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CreateChatThemeModel implements Decodable {
    @FieldId(1)
    public Integer rgbValue;
    @FieldId(2)
    public Integer alphaValue;

    /**
     * @see Decodable#decode(int, Object)
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        // Each case casts to Integer, so a value of another type throws ClassCastException.
        switch (fieldId) {
            case 1: {
                this.rgbValue = (Integer)fieldValue;
                break;
            }
            case 2: {
                this.alphaValue = (Integer)fieldValue;
                break;
            }
            default:
        }
    }
}
