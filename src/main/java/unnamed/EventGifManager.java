/*
 * Keeps a lazily created singleton that caches one event emotion icon (topic id, auth media id,
 * version) both in memory and as JSON in preferences. When a cloud setting advertises a newer
 * version, it refreshes that icon from the server. fetchEmotionIcon runs on a worker thread and
 * compares the stored version with dt_im_emotion_icon_version. If the cloud value is larger it
 * asks ImgResApiImpl for a fresh icon; otherwise it hands back the cached one. saveEmotionIcon
 * updates the memory copy and the preference, and loadEmotionIcon reads the preference back when
 * the instance is built.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventGifManager {
    private static final String PREF_KEY_EVENT_GIF_VERSION = "pref_key_event_gif_version";
    private static final String PREF_KEY_EVENT_ICON_RESULT_OBJECT = "pref_key_event_icon_result_object";
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile EventGifManager instance;
    /**
     * Filled from preferences when the singleton is constructed; after that it changes only
     * through saveEmotionIcon.
     */
    private EmotionIcon emotionIconResult = loadEmotionIcon();

    private EventGifManager() {
    }

    public static EventGifManager getInstance() {
        if (instance == null) {
            synchronized (EventGifManager.class) {
                if (instance == null) {
                    instance = new EventGifManager();
                }
            }
        }
        return instance;
    }

    public void saveGifVersion(long newVersion) {
        // Zero or negative versions are ignored and the previous stored version stays.
        // fetchEmotionIcon never writes this key itself.
        if (newVersion > 0) {
            PreferenceUtils2.putLong(PREF_KEY_EVENT_GIF_VERSION, newVersion);
        }
    }

    public void fetchEmotionIcon(final DataListener2<EmotionIcon> listener) {
        getWorkerThread().start(new Runnable() {
            @Override
            public void run() {
                // The worker reads the stored version and the cloud setting, so neither read runs
                // on the caller's thread.
                final long localVersion = PreferenceUtils2.getLong(EventGifManager.PREF_KEY_EVENT_GIF_VERSION);
                String versionFromCS = CloudSettingManager2.getInstance().getValue("dt_emotion", "dt_im_emotion_icon_version");
                // With an empty cloud setting no comparison is made and nothing is delivered.
                if (!TextUtils.isEmpty(versionFromCS)) {
                    final long newVersion = NumberParser.parseLong(versionFromCS);
                    // Example: stored version 3 and cloud value "5" gives 5 > 3, so a fresh icon
                    // is requested. A cloud value of "3" instead delivers the cached icon, if one
                    // exists.
                    if (newVersion > localVersion) {
                        TraceLogger2.logError("im", null, TextHelper.concat("Gif event newVersion:", String.valueOf(newVersion), " localVersion:", String.valueOf(localVersion)));
                        ImgResApiImpl.getInstance().getEmotionIcon(new DataListener2<EmotionIcon>() {
                            @Override
                            public void onProgress(Object object, int progress) {
                            }

                            @Override
                            public void onDataReceived(EmotionIcon emotionIconResultObject) {
                                handleEmotionIcon(emotionIconResultObject);
                            }

                            public void handleEmotionIcon(EmotionIcon emotionIconResultObject) {
                                if (listener != null) {
                                    if (emotionIconResultObject != null) {
                                        // The cloud version is stamped on the icon so
                                        // saveEmotionIcon persists it as the JSON version field.
                                        emotionIconResultObject.extraValue = newVersion;
                                        EventGifManager.this.saveEmotionIcon(emotionIconResultObject);
                                        TraceLogger2.logError("im", null, TextHelper.concat("Gif event newVersion topic:", String.valueOf(emotionIconResultObject.topicId), " mediaId:", emotionIconResultObject.authMediaId));
                                    } else {
                                        // A null server result clears the cache, and the listener
                                        // still receives a blank icon that carries the new
                                        // version.
                                        EventGifManager.this.saveEmotionIcon(null);
                                        emotionIconResultObject = new EmotionIcon();
                                        emotionIconResultObject.extraValue = newVersion;
                                        TraceLogger2.logError("im", null, TextHelper.concat("[EventGifManager] getEmotionIcon result null"));
                                    }
                                    listener.onDataReceived(emotionIconResultObject);
                                }
                            }

                            @Override
                            public void onException(String errorCode, String reason) {
                                if (listener != null) {
                                    listener.onException(errorCode, reason);
                                }
                                TraceLogger2.logError("im", null, TextHelper.concat("[EventGifManager] getEmotionIcon fail code:", errorCode, " reason:", reason));
                            }
                        });
                    } else if (EventGifManager.this.emotionIconResult != null && listener != null) {
                        listener.onDataReceived(EventGifManager.this.emotionIconResult);
                    }
                }
            }
        });
    }

    private com.alibaba.doraemon.threadpool.Thread getWorkerThread() {
        return ToastUtils5.newThread("EventGifManager", 1);
    }

    public void clearCache() {
        // Clears both the memory copy and the preference but leaves the stored version key alone.
        // A later fetch therefore re-requests only if the cloud version exceeds it.
        saveEmotionIcon(null);
    }

    private void saveEmotionIcon(EmotionIcon resultObject) {
        this.emotionIconResult = resultObject;
        if (resultObject == null) {
            // An empty string is what loadEmotionIcon reads back as no icon.
            PreferenceUtils2.putString(PREF_KEY_EVENT_ICON_RESULT_OBJECT, "");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", resultObject.topicId);
            jsonObject.put("authMediaId", resultObject.authMediaId);
            jsonObject.put("version", resultObject.extraValue);
            PreferenceUtils2.putString(PREF_KEY_EVENT_ICON_RESULT_OBJECT, jsonObject.toString());
        } catch (JSONException e) {
            // If JSON building fails, the preference keeps its previous value while the in-memory
            // field already holds the new icon.
            e.printStackTrace();
        }
    }

    private EmotionIcon loadEmotionIcon() {
        String emotionIconJsonString = PreferenceUtils2.getString(PREF_KEY_EVENT_ICON_RESULT_OBJECT);
        if (TextUtils.isEmpty(emotionIconJsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(emotionIconJsonString);
            EmotionIcon emotionIcon = new EmotionIcon();
            // The opt getters fall back to 0 or an empty string for missing keys, so a partial
            // record still yields an icon instead of null.
            emotionIcon.topicId = jsonObject.optInt("topicId");
            emotionIcon.authMediaId = jsonObject.optString("authMediaId");
            emotionIcon.extraValue = jsonObject.optLong("version");
            return emotionIcon;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
