/*
 * Holds a single string, text, set by decode for index 1 and left unchanged for any other index.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class TextContentModel implements Decodable {
    @FieldId(1)
    public String text;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.text = (String) value;
            }
        }
    }
}
