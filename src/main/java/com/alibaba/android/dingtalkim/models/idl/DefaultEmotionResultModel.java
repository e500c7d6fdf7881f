/*
 * Decodes the full set of default emotions. It holds their list, a Long version and two String
 * media ids for the package, from tags 1 to 4.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class DefaultEmotionResultModel implements Decodable {
    @FieldId(1)
    public List<DefaultEmotionModel> defaultEmotionModelList;
    @FieldId(4)
    public String packageAuthMediaId;
    @FieldId(3)
    public String packageMediaId;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                // The items are expected to be DefaultEmotionModel, but the raw cast does not
                // check this.
                this.defaultEmotionModelList = (List) obj;
                break;
            case 2:
                this.version = (Long) obj;
                break;
            case 3:
                this.packageMediaId = (String) obj;
                break;
            case 4:
                this.packageAuthMediaId = (String) obj;
                break;
            default:
                break;
        }
    }
}
