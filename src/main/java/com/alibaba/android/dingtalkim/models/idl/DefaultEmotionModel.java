/*
 * Decodes one default emotion. It holds an id, a name, a map of names, a media id and an Integer
 * showType, each from its matching tag.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.Map;

import unnamed.Decodable;

public final class DefaultEmotionModel implements Decodable {
    @FieldId(1)
    public String emotionId;
    @FieldId(4)
    public String mediaId;
    @FieldId(2)
    public String name;
    @FieldId(3)
    public Map<String, String> nameMap;
    @FieldId(5)
    public Integer showType;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.emotionId = (String) obj;
                break;
            case 2:
                this.name = (String) obj;
                break;
            case 3:
                // Cast as a raw Map, so neither keys nor values are checked to be String until
                // they are read.
                this.nameMap = (Map) obj;
                break;
            case 4:
                this.mediaId = (String) obj;
                break;
            case 5:
                // Stays null when tag 5 is missing, so unboxing it without a check throws
                // NullPointerException.
                this.showType = (Integer) obj;
                break;
            default:
                break;
        }
    }
}
