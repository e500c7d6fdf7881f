/*
 * Wraps a decoded list of LikeEmotionModel entries with a version number, both set by decode from
 * field ids 1 and 2.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class LikeEmotionResultModel implements Decodable {

    @FieldId(1)
    public List<LikeEmotionModel> likeEmotionModelList;
    @FieldId(2)
    public Long version;

    @Override
    public void decode(int key, Object value) {
        switch (key) {
            // The list is stored as the decoder built it; element types are not checked here.
            case 1:
                likeEmotionModelList = (List) value;
                break;
            case 2:
                version = (Long) value;
                break;
        }
    }
}
