/*
 * Decodes an emotion group's id, name and size from tags 1, 2 and 3. The id and the size arrive as
 * Long and the name as a String.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CustomEmotionGroupModel implements Decodable {
    @FieldId(1)
    public Long emotionGroupId;
    @FieldId(2)
    public String emotionGroupName;
    @FieldId(3)
    public Long emotionGroupSize;

    @Override
    public void decode(int tag, Object obj) {
        // Any field whose tag never arrives stays null, because all three fields are boxed types.
        switch (tag) {
            case 1:
                this.emotionGroupId = (Long) obj;
                break;
            case 2:
                this.emotionGroupName = (String) obj;
                break;
            case 3:
                this.emotionGroupSize = (Long) obj;
                break;
            default:
                break;
        }
    }
}
