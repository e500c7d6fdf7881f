/*
 * Stores a short title per organization and user in a 500-entry in-memory LRU backed by the
 * "MiniProfile" shared preferences. save trims the title before writing both layers, and get reads
 * memory first and refills it from preferences on a miss. Every public method is synchronized on
 * the instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.doraemon.performance.DDStringBuilderProxy;

/**
 * 按组织和用户缓存的 mini title
 */
public class ProfileCache {
    private LruCache<String, String> memoryCache;
    private SharedPreferences prefs;

    public ProfileCache() {
        memoryCache = new LruCache<>(500);
        prefs = DingtalkBase.getInstance().getApplication()
                .getSharedPreferences("MiniProfile", Context.MODE_PRIVATE);
    }

    /**
     * Key is orgId, an underscore, then uid: org 12 and user 34 give "12_34".
     */
    private static String buildKey(long orgId, long uid) {
        return DDStringBuilderProxy.getDDStringBuilder().append(orgId).append("_").append(uid).toString();
    }

    public synchronized void save(long orgId, long uid, String miniTitle) {
        // Zero or negative ids and empty titles are ignored and nothing is written.
        if (orgId > 0 && uid > 0 && !TextUtils.isEmpty(miniTitle)) {
            String key = buildKey(orgId, uid);
            // 将title转化成真正需要的名字。
            String finalMiniTitle = extractTitle(miniTitle);
            if (!TextUtils.isEmpty(finalMiniTitle)) {
                memoryCache.put(key, finalMiniTitle);
            }

            // apply writes to disk in the background, while later getString calls see the new
            // value at once.
            prefs.edit().putString(key, finalMiniTitle).apply();
        }
    }

    private static String extractTitle(String miniTitle) {
        String finalMiniTitle = miniTitle;
        if (!TextUtils.isEmpty(miniTitle)) {
            int start = miniTitle.indexOf('(');
            int end = miniTitle.lastIndexOf(')');
            // 解析标题
            if (start != -1 && end != -1 && end > start) {
                String temp = miniTitle.substring(start + 1, end);
                if (!TextUtils.isEmpty(temp)) {
                    String[] split = temp.split("-");
                    if (split.length > 0) {
                        finalMiniTitle = split[split.length - 1];
                    }
                }

            }
        }
        return finalMiniTitle;
    }

    public synchronized String get(long orgId, long uid) {
        if (orgId > 0 && uid > 0) {
            String key = buildKey(orgId, uid);
            String title = memoryCache.get(key);
            if (title == null) {
                title = prefs.getString(key, null);
                if (!TextUtils.isEmpty(title)) {
                    memoryCache.put(key, title);
                }
            }

            return title;
        } else {
            return null;
        }
    }

    /**
     * Only memory is cleared; get reloads the entries from preferences afterwards.
     */
    public synchronized void clear() {
        memoryCache.evictAll();
    }
}
