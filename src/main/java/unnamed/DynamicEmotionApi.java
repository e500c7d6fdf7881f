/*
 * Declares the asynchronous dynamic-emotion operations, each reporting through a DataListener2:
 * loading a package by id, querying emotions by key, tag, scene and platform, fetching or
 * uploading one emotion, and counting emotions for a list of ids as a single Long.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;

import java.util.List;

public interface DynamicEmotionApi {

    void getDynamicEmotionListResult(long id, DataListener2<CustomEmotionPackage> listener);

    void queryDynamicEmotions(String key, String tag, String scene, String platform, DataListener2<CustomEmotionAddResult> listener);

    void queryDynamicEmotionsByTag(String key, String tag, String scene, DataListener2<CustomEmotionAddResult> listener);

    void getDynamicEmotion(String cid, DataListener2<DynamicEmotionObject> listener);

    /** Uploads a dynamic emotion picture; the listener gets its media ids. */
    void uploadDynamicEmotion(String filePath, DataListener2<DynamicEmotionObject> listener);

    void getDynamicEmotionCount(List<Long> cids, DataListener2<Long> listener);
}
