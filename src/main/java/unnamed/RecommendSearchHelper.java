/*
 * Keeps an index from keyword to media ids for recommended emotions, used for exact keyword
 * lookup. Data is loaded from preferences at start and refreshed from the server whenever the
 * cloud setting version is higher than the local one. Fresh data is filtered, saved back to
 * preferences and reindexed. All of this is active only if the feature switch is on and the build
 * is not overseas; otherwise match always returns null. fetching and pendingFetch allow one
 * request at a time and rerun the version check after it ends if a change arrived meanwhile.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.models.RecommendEmotionDetailObject;
import com.alibaba.android.dingtalkim.models.RecommendEmotionObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecommendSearchHelper {
    private static final String PREFS_KEY_RECOMMEND_SEARCH = "pref_key_im_local_recommend_search";
    private static final String BIZ_LOCAL = "im";
    private static final String TAG = "[RecommendSearchHelper]";
    private static final String CHANNEL_EMOJI = "dt_emotion";
    private static final String CHANNEL_IM = "dt_im";
    private static final String IM_CHAT_RECOMMEND_EMOTION_VERSION = "im_chat_recommend_emotion_version";

    private Activity activity;
    private boolean enabled;
    private RecommendEmotionObject recommendObject;

    /**
     * 是否正在加载网络数据
     */
    private boolean fetching;
    /**
     * 是否需要加载网络数据
     */
    private boolean pendingFetch;

    private HashMap<String, List<String>> keywordIndex = new HashMap<>(); // 快速搜索建立的索引表
    private int maxKeywordLength;

    private OnRecommendChangedListener emotionChangeListener;

    /**
     * enabled is fixed here. When it is false, no data is loaded and no config listener is
     * registered.
     */
    public RecommendSearchHelper(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity cannot be null");
        }
        this.activity = activity;
        this.enabled = isFeatureEnabled();
        if (this.enabled) {
            loadLocalCache();
            fetchRemoteIfNewer();
            registerConfigListener();
        }
    }

    private void registerConfigListener() {
        CloudSettingManager2.getInstance().addListener(configListener);
    }

    private void loadLocalCache() {
        // A missing or unparsable cache leaves recommendObject unset, and rebuildIndex then yields
        // an empty index.
        String json = PreferenceUtils2.get(PREFS_KEY_RECOMMEND_SEARCH, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                recommendObject = JsonUtils.fromJson(json, RecommendEmotionObject.class);
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger2.logError(BIZ_LOCAL, null, TextHelper.concat(TAG, "parse prefs json error", e.toString()));
            }
        }
        rebuildIndex();
    }

    /**
     * Only valid details are indexed. When two details share a name, the later one replaces the
     * earlier, and maxKeywordLength ends as the longest indexed name.
     */
    private void rebuildIndex() {
        keywordIndex.clear();
        maxKeywordLength = 0;

        if (recommendObject != null
                && recommendObject.recommendEmotionDetails != null
                && !recommendObject.recommendEmotionDetails.isEmpty()) {
            for (RecommendEmotionDetailObject obj : recommendObject.recommendEmotionDetails) {
                if (obj != null && obj.isValid()) { // 只包含有效的key
                    keywordIndex.put(obj.name, obj.mediaIds);
                    maxKeywordLength = Math.max(obj.name.length(), maxKeywordLength);
                }
            }
        }
    }

    /**
     * A request already in flight only marks pendingFetch. The flag is cleared here once a check
     * actually runs.
     */
    private void fetchRemoteIfNewer() {
        if (fetching) {
            // 该频道正在loading，新的数据获取请求等待loading结束
            pendingFetch = true;
            return;
        }
        pendingFetch = false;

        String versionValue = CloudSettingManager2.getInstance().getValue(CHANNEL_EMOJI, IM_CHAT_RECOMMEND_EMOTION_VERSION);
        // A missing or non-numeric setting keeps -1, and nothing is fetched. Example: setting "12"
        // with local version 10 requests data newer than 10, while setting "10" or "0" does
        // nothing.
        long config_version = -1;
        if (!TextUtils.isEmpty(versionValue)) {
            try {
                config_version = Long.parseLong(versionValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                TraceLogger2.logError(BIZ_LOCAL, null,
                        TextHelper.concat(TAG, "load from server_version not right, version:", versionValue));
            }
        }
        long current_version = getLocalVersion();
        if (config_version <= 0 || config_version <= current_version) { // server version<=0 or local version>=server version,nothing to do
            return;
        }

        // Set before the request so a config change during it is deferred. Both the data callback
        // and the error callback clear it and rerun the check if one was deferred.
        fetching = true;
        DataListener2<RecommendEmotionObject> dataListener = new DataListener2() {
            @Override
            public void onDataReceived(Object arg) {
                this.onEmotionsReceived((RecommendEmotionObject) arg);
            }

            public void onEmotionsReceived(RecommendEmotionObject arg) {
                fetching = false;
                applyServerData(arg);

                if (pendingFetch) {
                    fetchRemoteIfNewer();
                }
            }

            @Override
            public void onProgress(Object arg0, int arg1) {

            }

            @Override
            public void onException(String code, String errorMsg) {
                TraceLogger2.logError(BIZ_LOCAL, null,
                        TextHelper.concat(TAG, "getRecommendEmotionByVersion error,code:", code, ",errorMsg:",
                                errorMsg));
                fetching = false;
                if (pendingFetch) {
                    fetchRemoteIfNewer();
                }
            }
        };
        // The listener is wrapped through ArtifactLocator with the activity before being handed to
        // the request.
        DataListener2<RecommendEmotionObject> dataListener1 = ArtifactLocator.newCallback(dataListener, DataListener2.class, activity);
        ImgResApiImpl.getInstance().getRecommendEmotions(current_version, dataListener1);
    }

    /**
     * Drops null details and details still invalid after trimming, then replaces the data and
     * saves it as JSON; a save failure is only logged. Then it rebuilds the index and notifies the
     * listener. A null result changes nothing.
     */
    private void applyServerData(RecommendEmotionObject obj) {
        if (obj == null) {
            return;
        }
        if (obj.recommendEmotionDetails != null && !obj.recommendEmotionDetails.isEmpty()) {
            Iterator<RecommendEmotionDetailObject> iter = obj.recommendEmotionDetails.iterator(); // 使用迭代器安全的过滤
            while (iter.hasNext()) {
                RecommendEmotionDetailObject detail = iter.next();
                if (detail == null) {
                    iter.remove();
                    continue;
                }
                detail.filterEmptyAndTrim();
                if (!detail.isValid()) {
                    iter.remove();
                }
            }
        }
        recommendObject = obj; // update
        try {
            String json = JsonUtils.toJson(recommendObject);
            PreferenceUtils2.putString(PREFS_KEY_RECOMMEND_SEARCH, json); // update local cache
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError(BIZ_LOCAL, null,
                    TextHelper.concat(TAG, "set local cache json error ", e.toString()));
        }

        rebuildIndex();

        if (emotionChangeListener != null) { // 通知界面更新
            emotionChangeListener.onDataChanged();
        }
    }

    /**
     * 0 when there is no data yet, so any positive server version triggers a fetch.
     */
    private long getLocalVersion() {
        return recommendObject != null ? recommendObject.version : 0L;
    }

    /**
     * Exact lookup only. Returns null when disabled, for empty input, for input longer than every
     * keyword, or for an empty index. Otherwise it returns the stored id list, or null when the
     * keyword is absent.
     */
    public List<String> match(String keyword) {
        // 如果关键字为空，或者长度大于所有关键字的最大长度，则认为不匹配
        if (!enabled || TextUtils.isEmpty(keyword) || keyword.length() > maxKeywordLength || keywordIndex.isEmpty()) {
            return null;
        }
        return keywordIndex.get(keyword);
    }

    /**
     * 是否打开了推荐功能
     */
    private boolean isFeatureEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_emotion_fast_send_recommend")
                && !ToastUtils5.isOverseasBuild();
    }

    /**
     * Only an enabled helper registered the listener, so a disabled one has nothing to remove.
     */
    public void unregisterConfigListener() {
        if (!enabled) {
            return;
        }
        CloudSettingManager2.getInstance().removeListener(configListener);
    }

    /**
     * Reacts only to the version key of the emotion channel. It ignores the passed values, and
     * fetchRemoteIfNewer reads the version again.
     */
    private CloudSettingManager2.SettingChangeListener configListener = new CloudSettingManager2.SettingChangeListener() {
        @Override
        public void onSettingChanged(String module, String key, String oldValue, String newValue, int notifyReason) {
            if (CHANNEL_EMOJI.equals(module) && IM_CHAT_RECOMMEND_EMOTION_VERSION.equals(key)) { // im_chat_recommend_emotion_version改变
                fetchRemoteIfNewer();
            }
        }
    };


    public interface OnRecommendChangedListener {
        void onDataChanged();
    }

}
