/*
 * Keeps a lookup from message keywords to celebration items, built from a list stored as JSON in
 * preferences and refreshed from a server when a cloud setting reports a newer version number. The
 * constructor loads the stored list, builds one alternation regex over all lowercased keywords,
 * preloads images, then checks the server and subscribes to setting changes. A successful fetch
 * goes through saveCache, which replaces the list, writes it back, rebuilds the matcher, preloads
 * again and notifies the listener. The updating and pendingRefresh flags fold overlapping refresh
 * requests into at most one follow-up check after the current fetch ends.
 * unregisterSettingsListener ends the subscription.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 喜闻乐见缓存
 *
 */
public class CelebrateCache {
    private Context context;
    /**
     * Null until a stored or fetched list exists; getVersion then reports 0, so any positive
     * server version triggers a fetch.
     */
    private CelebrateList cacheData; // 缓存数据结构
    /**
     * Keys are lowercased keywords; when two items share a keyword, the item later in the list
     * wins because put overwrites.
     */
    private Map<String, CelebrateItem> keywordMap; // 将关键字对象转换成map
    /**
     * Reused across lookups through reset; null when there are no usable keywords or compiling
     * failed, which makes findCelebrate return null.
     */
    private Matcher keywordMatcher;
    private boolean updating; // 当前是不是刷新json文件中
    private boolean pendingRefresh; // 刷新中又收到刷新请求，等刷新结束后重新判断是不是刷新
    private CacheChangeListener listener;
    private Activity activity;

    /**
     * A change to this namespace and key reruns the version check; other settings are ignored.
     */
    private CloudSettingManager2.SettingChangeListener settingsListener = new CloudSettingManager2.SettingChangeListener() {
        @Override
        public void onSettingChanged(String namespace, String key, String oldValue, String newValue, int status) {
            if ("dt_im".equals(namespace) && "im_chat_interaction".equals(key)) {
                syncFromServer();
            }
        }
    };

    /**
     * The local list must load before syncFromServer so the version comparison uses the stored
     * version rather than 0; preferences use the application context, while the activity is only
     * kept for the server callback.
     */
    public CelebrateCache(Activity activity) {
        context = DingtalkBase.getInstance().getApplication();
        this.activity = activity;
        keywordMap = new HashMap<String, CelebrateItem>();
        loadLocalCache();
        syncFromServer();
        registerSettingsListener();
    }

    private void registerSettingsListener() {
        CloudSettingManager2.getInstance().addListener(settingsListener);
    }

    /**
     * 从perference中加载数据结构对象
     */
    private void loadLocalCache() {
        String localCelebrateInfo = PreferenceUtils.getStringWithDefault(context, "pref_key_local_celebrate_info", null);
        if (!TextUtils.isEmpty(localCelebrateInfo)) {
            try {
                // A parse failure is logged and leaves cacheData null, so the cache starts empty
                // instead of throwing.
                cacheData = JsonUtils.fromJson(localCelebrateInfo, CelebrateList.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                TraceLogger2.logError("im", null,
                    TextHelper.concat("parse chatSceneCache prefs json error", throwable.toString()));
            }
        }
        // Runs even when nothing was loaded, so the matcher is reset to null in that case.
        rebuildKeywordMatcher();
        preloadResources();

    }

    /**
     * 提前把图片缓存起来
     */
    private void preloadResources() {
        if (cacheData == null || cacheData.celebrateObjects == null || cacheData.celebrateObjects.isEmpty()) {
            return;
        }

        for (CelebrateItem celebrateObject : cacheData.celebrateObjects) {
            if (celebrateObject != null) {
                // 遍历图片信息，将对应的图片全量缓存起来
                MediaImageUtils.preloadImages(celebrateObject.fallImages);
            }

            // Items without quick likes still had their falling images preloaded above; only the
            // button icon loop is skipped.
            if (celebrateObject == null || celebrateObject.quickLikes == null || celebrateObject.quickLikes.isEmpty()) {
                continue;
            }
            for (QuickLike quickLikeObject : celebrateObject.quickLikes) {
                if (quickLikeObject != null) {
                    // 预加载每个QuickLike的按钮icon
                    MediaImageUtils.preloadImage(quickLikeObject.buttonIcon);
                }
            }
        }
    }

    /**
     * 更新关键字map，通过关键字制作正则匹配
     */
    private void rebuildKeywordMatcher() {
        // Cleared first so keywords from a previous list do not survive a refresh.
        keywordMap.clear();
        if (cacheData != null && cacheData.celebrateObjects != null && !cacheData.celebrateObjects.isEmpty()) {
            for (CelebrateItem celebrateObject : cacheData.celebrateObjects) {
                if (celebrateObject == null || celebrateObject.keyWords == null
                    || celebrateObject.keyWords.isEmpty()) {
                    continue;
                }
                for (String keyword : celebrateObject.keyWords) {
                    // 关键字是可以重复的
                    if (!TextUtils.isEmpty(keyword)) {
                        // Lowercasing here pairs with findCelebrate lowercasing the text, which
                        // makes matching case-insensitive; for example keywords Happy and happy
                        // collapse into the single key happy.
                        keywordMap.put(keyword.toLowerCase(), celebrateObject);
                    }
                }
            }
        }

        if (!keywordMap.isEmpty()) { // 制作正则匹配
            StringBuilder sb = new StringBuilder();
            for (String key : keywordMap.keySet()) {
                // Quoting makes regex metacharacters match literally; keys a.b and cd give
                // \Qa.b\E|\Qcd\E. The alternation order follows HashMap iteration, not list order.
                String escapedKey = java.util.regex.Pattern.quote(key);
                if (!TextUtils.isEmpty(escapedKey)) {
                    sb.append(escapedKey).append("|");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1); // 去掉最后一个 “|”
            }
            if (sb.length() > 0) { // 生成正则表达式
                Pattern pattern = null;
                try {
                    // A compile failure is logged and falls through to clearing the matcher below.
                    pattern = Pattern.compile(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceLogger2.logError(
                        "im",
                        null,
                        TextHelper.concat("chatscenemodel make regex error:", e.toString(),
                            ",sb content:", sb.toString()));
                }
                if (pattern != null) {
                    // The matcher is made on empty input and later reset with the real text, so
                    // each lookup avoids building a new Matcher.
                    keywordMatcher = pattern.matcher("");
                    return;
                }
            }
        }

        // Reached when no keywords exist or the pattern could not be compiled.
        keywordMatcher = null;
    }

    /**
     * A null fetch result is ignored and the current list stays. A failure to serialize or store
     * is only logged: the in-memory list, matcher, preloads and listener still update, so the
     * running cache can be newer than the stored copy.
     */
    private void saveCache(CelebrateList newCacheData) {
        if (newCacheData == null) {
            return;
        }
        cacheData = newCacheData;
        try {
            String jsonString = JsonUtils.toJson(cacheData);
            PreferenceUtils2.putString(context, "pref_key_local_celebrate_info", jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("im", null,
                TextHelper.concat("chatSceneCache set local cache json error ", e.toString()));
        }

        rebuildKeywordMatcher();
        preloadResources();

        if (listener != null) {
            listener.onCacheChanged();
        }
    }

    /**
     * 根据传递过来的string内容，找到相应的Celebrate实体
     *
     * @param emotionKey
     * @return
     */
    public CelebrateItem findCelebrate(String emotionKey) {
        // Empty text, or no matcher because no keywords exist, gives null.
        if (TextUtils.isEmpty(emotionKey) || keywordMatcher == null) {
            return null;
        }
        // 先重置匹配内容
        keywordMatcher.reset(emotionKey.toLowerCase());
        // Only the first match in the lowercased text counts; for text Happy Birthday with keyword
        // birthday, the match birthday is the key whose item is returned.
        String mapKey = findMatchedKeyword(keywordMatcher, keywordMap);
        if (!TextUtils.isEmpty(mapKey)) {
            return keywordMap.get(mapKey);
        }
        return null;
    }

    /**
     * 通过正则表达式，找到有关键字的句子
     *
     * @param matcher
     * @param compareMap
     * @return
     */
    private String findMatchedKeyword(Matcher matcher, Map<String, CelebrateItem> compareMap) {
        if (compareMap == null || matcher == null) {
            return null;
        }

        // Uses the first find only; since every alternative is a quoted lowercase key matched
        // against lowercased text, the matched group normally equals a map key.
        if (matcher.find()) {
            String group = matcher.group(0);
            if (compareMap.containsKey(group)) {
                return group;
            }
        }

        return null;
    }

    public long getVersion() {
        // 0 stands for no list, and syncFromServer compares the server version against this value.
        return cacheData != null ? cacheData.version : 0;
    }

    public void setListener(CacheChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 服务器版本较新时拉取最新数据
     */
    private void syncFromServer() {
        // While a fetch is outstanding, a new request only sets pendingRefresh; both fetch
        // callbacks call this method again once the fetch ends.
        if (updating) {
            pendingRefresh = true;
            return;
        } else {
            pendingRefresh = false;
        }

        String versionStr = CloudSettingManager2.getInstance().getValue("dt_im",
            "im_chat_interaction");

        // -1 marks a missing or unparsable value, which stops the sync below.
        long serverVersion = -1;
        if (!TextUtils.isEmpty(versionStr)) {
            try {
                serverVersion = Long.parseLong(versionStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null,
                    TextHelper.concat("chatSceneCache load from server_version not right, version:",
                        versionStr));
            }
        }

        long localVersion = getVersion();
        // Fetches only when the server version is strictly newer; server 5 with local 5 returns
        // without a request, server 6 with local 5 fetches.
        if (serverVersion < 0 || serverVersion <= localVersion) {
            return;
        }
        // Set before the request so calls arriving before the reply are deferred rather than
        // starting a second fetch.
        updating = true;
        DataListener2<CelebrateList> listener = new DataListener2<CelebrateList>() {

            @Override
            public void onException(String errorCode, String errorMessage) {
                // On failure the flag is cleared so a deferred request can try again; the cached
                // list stays unchanged.
                updating = false;
                if (pendingRefresh) {
                    syncFromServer();
                }
            }

            @Override
            public void onProgress(Object progress, int progressIndex) {

            }

            @Override
            public void onDataReceived(CelebrateList emotionList) {
                onEmotionListReceived(emotionList);
            }

            public void onEmotionListReceived(CelebrateList celebrateList) {
                // Cleared before saveCache so the follow-up check sees the new list's version
                // through getVersion and skips a redundant fetch.
                updating = false;
                saveCache(celebrateList);
                if (pendingRefresh) {
                    syncFromServer();
                }
            }

        };

        if (activity != null) {
            listener = ArtifactLocator.newCallback(listener, DataListener2.class, activity);
        }
        // The current local version is sent with the request.
        ImgResApiImpl.getInstance().getCelebrateList(localVersion, listener);
    }

    public void unregisterSettingsListener() {
        CloudSettingManager2.getInstance().removeListener(settingsListener);
    }

    /**
     * 缓存修改监听
     *
     */
    public interface CacheChangeListener {
        void onCacheChanged();
    }
}
