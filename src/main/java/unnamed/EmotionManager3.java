/*
 * A lazily created singleton that answers emotion lookups by delegating to a registered
 * EmotionCallback. With no callback, isEnabled is false, findEmotion and getEmotionPack return
 * null, and toEnglishKey returns an empty string.
 */
package unnamed;

import android.text.TextUtils;

public class EmotionManager3 {

    private EmotionCallback callback;

    public void setCallback(EmotionCallback callback) {
        this.callback = callback;
    }

    private static volatile EmotionManager3 sInstance = null;

    /**
     * Double-checked locking; sInstance is volatile, so other threads never see a partly built
     * instance.
     */
    public static EmotionManager3 getInstance() {
        if (sInstance == null) {
            synchronized (EmotionManager3.class) {
                if (sInstance == null) {
                    sInstance = new EmotionManager3();
                }
            }
        }
        return sInstance;
    }

    private EmotionManager3() {
    }

    public String toEnglishKey(String key) {
        // An empty string, not null, is returned for an empty key, an unknown key, or an entry
        // without an English key.
        String englishKey = "";
        if (TextUtils.isEmpty(key)) {
            return englishKey;
        }

        EmotionInfo info = findEmotion(key);
        if (info != null && info.getEnglishKey() != null) {
            englishKey = info.getEnglishKey();
        }

        return englishKey;
    }

    public boolean isEnabled() {
        return callback != null ? callback.isEnabled() : false;
    }

    public EmotionInfo findEmotion(String key) {
        // A linear scan that returns the first entry whose key matches exactly. getItems is called
        // twice: once for the emptiness check and once to iterate.
        if (!TextUtils.isEmpty(key) && callback != null && !CollectionUtils4.isEmpty(callback.getItems())) {
            for (EmotionInfo info : callback.getItems()) {
                if (info != null && key.equals(info.getKey())) {
                    return info;
                }
            }
        }
        return null;
    }

    public EmotionTabModel getEmotionPack() {
        return callback != null ? callback.getEmotionPack() : null;
    }

}
