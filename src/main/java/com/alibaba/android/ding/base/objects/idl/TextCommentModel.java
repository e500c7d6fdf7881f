/*
 * Holds a single string, textContent, which decode sets when called with index 1; any other index
 * is ignored.
 */
package com.alibaba.android.ding.base.objects.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public class TextCommentModel implements Decodable {
    @FieldId(1)
    public String textContent;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1: {
                this.textContent = (String) value;
            }
        }
    }
}
