/*
 * Holds the inputs of a translation request: the query text, from and to values, scene,
 * organization id, an extension string and an attribute map. decode sets each field from the index
 * that matches its @FieldId and ignores any other index.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class TranslateRequest implements Decodable {
    @FieldId(1)
    public String query;
    @FieldId(2)
    public String from;
    @FieldId(3)
    public String to;
    @FieldId(4)
    public String scene;
    @FieldId(5)
    public String orgId;
    @FieldId(6)
    public String extension;
    @FieldId(7)
    public Map<String, String> attributes;

    @Override
    public void decode(int index, Object value) {
        switch (index) {
            case 1:
                query = (String)value;
                break;
            case 2:
                from = (String)value;
                break;
            case 3:
                to = (String)value;
                break;
            case 4:
                scene = (String)value;
                break;
            case 5:
                orgId = (String)value;
                break;
            case 6:
                extension = (String)value;
                break;
            case 7:
                // Unchecked cast, so map entries are not type-checked until they are read.
                attributes = (Map<String, String>)value;
                break;
            default:
                break;
        }
    }
}
