/*
 * Holds a type code, a button icon and a list of texts to send, set by decode from field ids 1 to
 * 3.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class QuickLikeModel implements Decodable {

    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public String btnIcon;
    @FieldId(3)
    public List<String> sendTexts;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                type = (Integer) value;
                break;
            case 2:
                btnIcon = (String) value;
                break;
            // The raw cast does not check that the list's elements are Strings.
            case 3:
                sendTexts = (List) value;
                break;
        }
    }
}
