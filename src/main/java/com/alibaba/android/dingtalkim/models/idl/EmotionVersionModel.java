/*
 * Decodes a set of Long version numbers. It holds versions for liked emotions, hot search words,
 * the icon red point and the default emotions, plus a mainOrgId and a list of versions for each
 * topic.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class EmotionVersionModel implements Decodable {
    @FieldId(6)
    public Long defaultEmotionVer;
    @FieldId(2)
    public List<TopicVersionModel> emotionTopicVer;
    @FieldId(4)
    public Long hotSearchWordsVer;
    @FieldId(5)
    public Long iconRedPointVer;
    @FieldId(1)
    public Long likeEmotionVer;
    @FieldId(3)
    public Long mainOrgId;

    @Override
    public void decode(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.likeEmotionVer = (Long) obj;
                break;
            case 2:
                // The only list field, holding TopicVersionModel items through an unchecked raw
                // cast.
                this.emotionTopicVer = (List) obj;
                break;
            case 3:
                this.mainOrgId = (Long) obj;
                break;
            case 4:
                this.hotSearchWordsVer = (Long) obj;
                break;
            case 5:
                // Tag 5 fills iconRedPointVer here, while EmotionResultModel uses tag 4 for the
                // same name.
                this.iconRedPointVer = (Long) obj;
                break;
            case 6:
                this.defaultEmotionVer = (Long) obj;
                break;
            default:
                break;
        }
    }
}
