package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

/**
 * Decodes a single emotion within a package. It holds the emotion and package ids as Long, several
 * String media ids, a name and an Integer type.
 */
public final class EmotionModel implements Decodable {
    @FieldId(8)
    public String emotionAuthMediaId;
    @FieldId(1)
    public Long emotionId;
    @FieldId(3)
    public String emotionMediaId;
    @FieldId(6)
    public String name;
    @FieldId(2)
    public Long packageId;
    @FieldId(4)
    public String packageMediaId;
    @FieldId(7)
    public String previewAuthMediaId;
    @FieldId(5)
    public Integer type;

    @Override
    public void decode(int tag, Object obj) {
        // Each tag from 1 to 8 fills one field, and the order differs from the declaration order.
        // For example, tag 8 fills emotionAuthMediaId, which is declared first.
        switch (tag) {
            case 1:
                this.emotionId = (Long) obj;
                break;
            case 2:
                this.packageId = (Long) obj;
                break;
            case 3:
                this.emotionMediaId = (String) obj;
                break;
            case 4:
                this.packageMediaId = (String) obj;
                break;
            case 5:
                // An Integer that stays null when tag 5 is absent, so check it before unboxing.
                this.type = (Integer) obj;
                break;
            case 6:
                this.name = (String) obj;
                break;
            case 7:
                this.previewAuthMediaId = (String) obj;
                break;
            case 8:
                this.emotionAuthMediaId = (String) obj;
                break;
            default:
                break;
        }
    }
}
