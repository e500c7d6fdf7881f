/*
 * Decodable entry with two string lists, keyWords and fallImages, an Integer type, and a list of
 * QuickLikeModel items.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public class CelebrateModel implements Decodable {
    @FieldId(1)
    public List<String> keyWords;
    @FieldId(2)
    public List<String> fallImages;
    @FieldId(3)
    public Integer type;
    @FieldId(4)
    public List<QuickLikeModel> quickLikes;

    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                keyWords = (List<String>)o;
                break;
            case 2:
                fallImages = (List<String>)o;
                break;
            case 3:
                type = (Integer)o;
                break;
            case 4:
                quickLikes = (List<QuickLikeModel>)o;
            default:
                break;
        }
    }
}
