/*
 * Receives a guide chat style through decode, keyed by FieldId indexes 1 to 5, and relies on the
 * implicit no-argument constructor.
 */
package com.alibaba.android.dingtalk.ads.base.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GuideChatStyleModel implements Decodable {

    @FieldId(1)
    public List<String> previewMediaIds;

    @FieldId(2)
    public List<String> mediaIds;

    @FieldId(3)
    public Integer guideType;

    @FieldId(4)
    public String guideDoc;

    @FieldId(5)
    public Integer version;

    @Override
    public void decode(int currentIndex, Object value) {
        switch (currentIndex) {
            case 1:
                // The cast to List<String> is unchecked: only the List type is checked at runtime,
                // so a list holding non-String elements fails later, when an element is read as a
                // String.
                previewMediaIds = (List<String>) value;
                break;
            case 2:
                mediaIds = (List<String>) value;
                break;
            case 3:
                guideType = (Integer) value;
                break;
            case 4:
                guideDoc = (String) value;
                break;
            case 5:
                version = (Integer) value;
                break;
            default:
                break;
        }
    }

}
