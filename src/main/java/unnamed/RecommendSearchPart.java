/*
 * Builds a recommendation result from a list of md5 strings: each non-empty string becomes an
 * emotion detail with fixed emotionId, packageId and type and the given id as its name, is turned
 * into a grid item by EmotionTabHelper.toEmotionGridItem, and is then sorted by whether the image
 * cache already holds its imageUrl. Cached items are shuffled and capped at five; uncached items
 * keep input order. create returns null when the input or id is empty or when no item survives
 * conversion.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendSearchPart {

    /**
     * Null when no item had a cached image; otherwise at most five entries in random order.
     */
    public List<EmotionGridView.EmotionItem> cachedEmotions;

    /**
     * Null when every item was cached; otherwise all uncached items in input order.
     */
    public List<EmotionGridView.EmotionItem> uncachedEmotions;

    public static RecommendSearchPart create(final List<String> unescapedMd5List,
                                             final String id) {
        if (unescapedMd5List == null
                || unescapedMd5List.isEmpty() || TextUtils.isEmpty(id)) {
            return null;
        }

        final List<EmotionDetailObject> detailObjectList = new ArrayList<EmotionDetailObject>(unescapedMd5List.size());
        for (String key : unescapedMd5List) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            EmotionDetailObject emotionDetailObject = new EmotionDetailObject();
            // These fixed values are set on every item; only emotionMediaId differs between them.
            emotionDetailObject.emotionId = 1L;
            emotionDetailObject.emotionMediaId = key;
            emotionDetailObject.packageId = -13L;
            emotionDetailObject.type = 0;
            emotionDetailObject.name = id;
            detailObjectList.add(emotionDetailObject);
        }

        if (detailObjectList.isEmpty()) {
            return null;
        }

        final List<EmotionGridView.EmotionItem> modelList = new ArrayList<EmotionGridView.EmotionItem>(detailObjectList.size());
        for (EmotionDetailObject detailObject : detailObjectList) {
            EmotionGridView.EmotionItem emotionGridItemModel = EmotionTabHelper.toEmotionGridItem(detailObject);
            if (emotionGridItemModel == null) {
                continue;
            }
            modelList.add(emotionGridItemModel);
        }

        if (modelList.isEmpty()) {
            return null;
        }
        // Created lazily, but since modelList is non-empty here and both branches create it, it is
        // non-null after the loop.
        RecommendSearchPart recommendSearchPart = null;
        final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        for (EmotionGridView.EmotionItem emotionGridItemModel : modelList) {
            boolean hasImageCache = imageMagician.hasImageCache(emotionGridItemModel.imageUrl);
            if (hasImageCache) {
                if (recommendSearchPart == null) {
                    recommendSearchPart = new RecommendSearchPart();
                }

                if (recommendSearchPart.cachedEmotions == null) {
                    recommendSearchPart.cachedEmotions = new ArrayList<EmotionGridView.EmotionItem>();
                }
                recommendSearchPart.cachedEmotions.add(emotionGridItemModel);
            } else {
                if (recommendSearchPart == null) {
                    recommendSearchPart = new RecommendSearchPart();
                }

                if (recommendSearchPart.uncachedEmotions == null) {
                    recommendSearchPart.uncachedEmotions = new ArrayList<EmotionGridView.EmotionItem>();
                }
                recommendSearchPart.uncachedEmotions.add(emotionGridItemModel);
            }
        }

        // Shuffle the cached candidates and keep at most five of them
        if (recommendSearchPart != null
                && recommendSearchPart.cachedEmotions != null
                && recommendSearchPart.cachedEmotions.size() > 1) {
            Collections.shuffle(recommendSearchPart.cachedEmotions);
            if (recommendSearchPart.cachedEmotions.size() > 5) {
                // Copied into a new list rather than keeping the subList view; for example, 7
                // cached items give 5 random ones and the other 2 are dropped, while uncached
                // items are untouched.
                recommendSearchPart.cachedEmotions = new ArrayList<EmotionGridView.EmotionItem>(recommendSearchPart.cachedEmotions.subList(0, 5));
            }
        }

        return recommendSearchPart;
    }
}
