/*
 * Keeps a most-recently-used list of at most 21 emotion keys, shared through a lazily created
 * singleton. The list is loaded from shared preferences when the instance is built and changed in
 * memory by addRecent. It is written back only when flush is called while changes are pending, and
 * getChangeCount lets callers see whether the list has moved. The two build methods turn the keys
 * into grid items, taken either from built-in resources or from the callback-supplied pack.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;

import java.util.ArrayList;
import java.util.List;

public class RecentEmotionManager {

    /**
     * Set when recentKeys has changed since the last flush; only flush clears it.
     */
    private boolean dirty;
    private List<String> recentKeys;
    private int changeCount;

    private static volatile RecentEmotionManager sInstance = null;

    public static RecentEmotionManager getInstance() {
        if (sInstance == null) {
            synchronized (RecentEmotionManager.class) {
                if (sInstance == null) {
                    sInstance = new RecentEmotionManager();
                }
            }
        }
        return sInstance;
    }

    private RecentEmotionManager() {
        // A capacity of 22 covers the moment after an insert at the front and before the oldest
        // entry is trimmed.
        this.recentKeys = new ArrayList<String>(22);
        List<String> temp = loadRecentKeys();
        if (temp != null && !temp.isEmpty()) {
            recentKeys.addAll(temp);
        }
        changeCount = 0;
    }

    /**
     * Example: with [a, b, c], addRecent("c") gives [c, a, b] and addRecent("d") gives [d, a, b,
     * c]. addRecent("a") when a is already first changes nothing. A 22nd key pushes out the entry
     * at index 21, which is the oldest.
     */
    public void addRecent(String key) {
        if (!TextUtils.isEmpty(key)) {
            int index = recentKeys.indexOf(key);
            if (index < 0) {
                recentKeys.add(0, key);
                dirty = true;
                // Only needed after adding a new key, since moving an existing key keeps the size
                // unchanged.
                if (recentKeys.size() > 21) {
                    recentKeys.remove(21);
                }
            } else if (index > 0) {
                recentKeys.remove(key);
                recentKeys.add(0, key);
                dirty = true;
            }
            // The counter follows the dirty flag rather than this call. Once a change is pending,
            // every later call with a non-empty key increments it, even a call that changed
            // nothing, until flush clears dirty.
            if (dirty) {
                changeCount++;
            }
        }
    }

    public int getChangeCount() {
        return changeCount;
    }

    public void flush() {
        if (dirty) {
            // If serialization throws, json stays null and that null is what gets stored; dirty is
            // cleared either way.
            String json = null;
            try {
                json = JsonUtils.toJson(recentKeys);
            } catch (Exception e) {
                TraceLogger2.logError("im", null, TextHelper.concat("[RecentInnerEmotionManager]", "flush2File exception:", e.toString()));
            }
            PreferenceUtils.putString(DingtalkBase.getInstance().getApplication(), "im_inner_emotion_recent", json);
            dirty = false;
        }
    }

    private List<String> loadRecentKeys() {
        List<String> fileRecentDbKeyList = null;
        // Falls back to UrlStore.specialTags when nothing is stored, the JSON does not
        // parse, or it holds an empty list.
        String str = PreferenceUtils.getString(DingtalkBase.getInstance().getApplication(), "im_inner_emotion_recent");
        if (!TextUtils.isEmpty(str)) {
            fileRecentDbKeyList = JsonUtils.fromJsonList(str, String.class);
            // A non-empty stored string that fails to parse is logged and then handled by the
            // fallback below.
            if (fileRecentDbKeyList == null) {
                TraceLogger2.logError("im", null, TextHelper.concat("[RecentInnerEmotionManager]", "getFileKeyList exception ret null"));
            }
        }
        if (fileRecentDbKeyList == null || fileRecentDbKeyList.isEmpty()) {
            fileRecentDbKeyList = new ArrayList<String>();
            List<String> recentKeyList = UrlStore.specialTags;
            if (recentKeyList != null && !recentKeyList.isEmpty()) {
                fileRecentDbKeyList.addAll(recentKeyList);
            }
        }

        // Copying the sub-list gives an independent list rather than a view onto the longer one.
        if (fileRecentDbKeyList.size() > 21) {// 最多21项内置
            fileRecentDbKeyList = new ArrayList<String>(fileRecentDbKeyList.subList(0, 21));
        }

        return fileRecentDbKeyList;
    }

    /**
     * Returns null, not an empty list, when there are no recent keys. Keys unknown to
     * UrlStore are skipped, so the result can be shorter than recentKeys.
     */
    public List<EmotionGridView.EmotionItem> buildRecentGridItems() {
        List<EmotionGridView.EmotionItem> recentGridItemModelList = null;
        List<String> recentDbKeyList = recentKeys;
        if (recentDbKeyList != null && !recentDbKeyList.isEmpty()) {
            recentGridItemModelList = new ArrayList<EmotionGridView.EmotionItem>();
            for (String textKey : recentDbKeyList) {
                UrlStore.Emotion emotion = UrlStore.getEmotionByText(textKey);
                if (emotion != null) {
                    // Every item gets type 0 and id 1; only resId and mediaInfo vary with the key.
                    EmotionGridView.EmotionItem model = new EmotionGridView.EmotionItem();
                    model.type = 0;
                    model.id = 1;
                    model.resId = emotion.getResId();
                    model.mediaInfo = emotion;
                    recentGridItemModelList.add(model);
                }
            }
        }
        return recentGridItemModelList;
    }

    /**
     * Follows the same null-or-list contract as buildRecentGridItems, but the source of each item
     * depends on EmotionManager3.
     */
    public List<EmotionGridView.EmotionItem> buildRecentGridItemsWithEmotionPack() {
        List<EmotionGridView.EmotionItem> recentGridItemModelList = null;
        List<String> recentDbKeyList = recentKeys;
        if (recentDbKeyList != null && !recentDbKeyList.isEmpty()) {
            recentGridItemModelList = new ArrayList<EmotionGridView.EmotionItem>();
            for (String textKey : recentDbKeyList) {
                // When the callback is enabled, items carry icon URLs from EmotionInfo; otherwise
                // they carry resource ids from UrlStore. Keys found by neither are dropped.
                if (EmotionManager3.getInstance().isEnabled()) {
                    // The enabled flag is read again for each key, not once per call.
                    EmotionInfo info = EmotionManager3.getInstance().findEmotion(textKey);
                    if (info != null) {
                        EmotionGridView.EmotionItem model = new EmotionGridView.EmotionItem();
                        model.type = 0;
                        model.id = 1;
                        model.imageUrl = info.getIconUrl();
                        model.mediaInfo = info;
                        recentGridItemModelList.add(model);
                    }
                } else {
                    UrlStore.Emotion emotion = UrlStore.getEmotionByText(textKey);
                    if (emotion != null) {
                        EmotionGridView.EmotionItem model = new EmotionGridView.EmotionItem();
                        model.type = 0;
                        model.id = 1;
                        model.resId = emotion.getResId();
                        model.mediaInfo = emotion;
                        recentGridItemModelList.add(model);
                    }
                }
            }
        }
        return recentGridItemModelList;
    }

}
