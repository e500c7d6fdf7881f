/*
 * Describes one like emotion through fifteen wire fields, most of them media id strings, each set
 * by decode from its numeric field id. The case numbers mirror the @FieldId annotations, so adding
 * a field means adding both. Ids outside 1 to 15 are ignored, and a repeated id overwrites the
 * earlier value.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

/**
 * 点赞表情包。
 */
public class LikeEmotionModel implements Decodable {

    @FieldId(1)
    public String smallMediaId;
    @FieldId(2)
    public String mediumMediaId;
    @FieldId(3)
    public String largeMediaId;
    @FieldId(4)
    public Long praiseId;
    @FieldId(5)
    public Integer praiseType;
    @FieldId(6)
    public Integer weight;
    @FieldId(7)
    public String urlPrefix;
    @FieldId(8)
    public String praiseUuid;
    @FieldId(9)
    public String title;
    @FieldId(10)
    public List<Long> orgIds;
    @FieldId(11)
    public String shareMediaId;
    @FieldId(12)
    public String smallAuthMediaId;
    @FieldId(13)
    public String mediumAuthMediaId;
    @FieldId(14)
    public String largeAuthMediaId;
    @FieldId(15)
    public String shareAuthMediaId;

    /**
     * Each case casts the value to the declared type; a mismatched type throws ClassCastException
     * and a null value clears the field.
     */
    @Override
    public void decode(int key, Object value) {
        switch (key) {
            case 1:
                smallMediaId = (String) value;
                break;
            case 2:
                mediumMediaId = (String) value;
                break;
            case 3:
                largeMediaId = (String) value;
                break;
            case 4:
                praiseId = (Long) value;
                break;
            case 5:
                praiseType = (Integer) value;
                break;
            case 6:
                weight = (Integer) value;
                break;
            case 7:
                urlPrefix = (String) value;
                break;
            case 8:
                praiseUuid = (String) value;
                break;
            case 9:
                title = (String) value;
                break;
            // The raw List cast checks nothing about the elements, so orgIds holds whatever list
            // the decoder built, and an element that is not a Long fails only when it is read as
            // one.
            case 10:
                orgIds = (List) value;
                break;
            case 11:
                shareMediaId = (String) value;
                break;
            case 12:
                smallAuthMediaId = (String) value;
                break;
            case 13:
                mediumAuthMediaId = (String) value;
                break;
            case 14:
                largeAuthMediaId = (String) value;
                break;
            case 15:
                shareAuthMediaId = (String) value;
                break;
        }
    }
}
