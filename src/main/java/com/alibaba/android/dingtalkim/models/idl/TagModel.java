/*
 * Holds a tag's display text and an Integer color code, set by decode from field ids 1 and 2.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Managed Tag Data Object
 */
public final class TagModel implements Decodable {
    /**
     * show text
     */
    @FieldId(1)
    public String text;

    /**
     * rgb color type
     */
    @FieldId(2)
    public Integer color;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                text = (String) value;
                break;

            // color is stored exactly as received; nothing here converts it to a color value.
            case 2:
                color = (Integer) value;
                break;
        }
    }
}
