/*
 * Holds two lists of media id strings, previewMediaIds and mediaIds, a guideDoc text, a
 * moreEmotionTopicId, and an action title and URL, all set by decode from field numbers 1 to 6.
 */
package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class GuideChatEmotionModel implements Decodable {
    @FieldId(5)
    public String actionTitle;
    @FieldId(6)
    public String actionUrl;
    @FieldId(3)
    public String guideDoc;
    /**
     * previewMediaIds and mediaIds are separate lists; nothing here ties their lengths or order
     * together.
     */
    @FieldId(2)
    public List<String> mediaIds;
    @FieldId(4)
    public Long moreEmotionTopicId;
    @FieldId(1)
    public List<String> previewMediaIds;

    @Override
    public final void decode(int index, Object object) {
        switch (index) {
            case 1:
                this.previewMediaIds = (List) object;
                return;
            case 2:
                this.mediaIds = (List) object;
                return;
            case 3:
                this.guideDoc = (String) object;
                return;
            case 4:
                // If field 4 is missing, moreEmotionTopicId stays null.
                this.moreEmotionTopicId = (Long) object;
                return;
            case 5:
                this.actionTitle = (String) object;
                return;
            case 6:
                this.actionUrl = (String) object;
                return;
            default:
                return;
        }
    }
}
