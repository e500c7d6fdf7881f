/*
 * Decodes one page of dynamic emotion search results. It holds the emotions on the page, a Long
 * cursor, a hasMore flag and a Long factor.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class DynamicEmotionSearchModel implements Decodable {
    /**
     * The cursor and the hasMore flag are decoded separately, and each stays null if its tag is
     * missing.
     */
    @FieldId(2)
    public Long cursor;
    @FieldId(4)
    public Long factor;
    @FieldId(3)
    public Boolean hasMore;
    @FieldId(1)
    public List<DynamicEmotionModel> dynamicEmotions;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.dynamicEmotions = (List) obj;
                break;
            case 2:
                this.cursor = (Long) obj;
                break;
            case 3:
                this.hasMore = (Boolean) obj;
                break;
            case 4:
                this.factor = (Long) obj;
                break;
            default:
                break;
        }
    }
}
