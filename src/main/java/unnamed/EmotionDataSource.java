/*
 * Contract for emotion detail objects grouped by package id: save one or a list, list a package,
 * and delete selected ids from a package.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;

import java.util.List;

public interface EmotionDataSource {
    int saveEmotion(EmotionDetailObject emotionObject);

    List<EmotionDetailObject> getEmotions(long packageId);

    boolean deleteEmotions(long packageId, List<Long> idList);

    boolean saveEmotions(List<EmotionDetailObject> list);
}
