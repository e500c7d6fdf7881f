/*
 * Maps a guide-chat emotion model into a GuideChatEmotionObject, returning null for a null model.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.base.model.GuideChatEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.GuideChatEmotionModel;

public class GuideChatEmotionConverter {

    @Nullable
    public static GuideChatEmotionObject convertModel(GuideChatEmotionModel model) {
        if (model == null) {
            return null;
        }

        GuideChatEmotionObject object = new GuideChatEmotionObject();
        object.previewMediaIds = model.previewMediaIds;
        object.mediaIds = model.mediaIds;
        object.guideDoc = model.guideDoc;
        // The topic id is the only field converted, parsed by NumberParser; the rest are assigned
        // as they are, so reference fields are shared with the model.
        object.moreEmotionTopicId = NumberParser.parseLong(model.moreEmotionTopicId);
        object.actionTitle = model.actionTitle;
        object.actionUrl = model.actionUrl;
        return object;
    }
}
