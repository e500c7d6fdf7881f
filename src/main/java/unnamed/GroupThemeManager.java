/*
 * Keeps group themes in a local store behind an eight-entry in-memory LRU cache. fetchTheme asks
 * the theme service for a theme version. On a worker thread named "GroupTheme" it saves a
 * successful result, or deletes the local copy for one specific error code. getTheme, saveTheme
 * and removeTheme are synchronized on the instance, so cache and store updates from the worker
 * thread and from readers do not interleave.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.android.dingtalkim.chat.grouptheme.GroupThemeObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.service.GroupThemeIService;
import com.alibaba.android.dingtalkim.models.idl.GroupThemeModel;
import com.alibaba.wukong.im.Conversation;

public class GroupThemeManager {
    private static GroupThemeManager instance;
    /**
     * Holds at most eight themes; putting a ninth evicts the least recently used one.
     */
    private static final LruCache<String, GroupThemeObject> cache = new LruCache<>(8);

    private GroupThemeManager() {
    }


    /**
     * Synchronized lazy creation, so each call takes the class lock.
     */
    public synchronized static GroupThemeManager getInstance() {
        if (instance == null) {
            instance = new GroupThemeManager();
        }
        return instance;
    }

    public void fetchTheme(final String themeId, final int version) {
        if (!TextUtils.isEmpty(themeId)) {
            ResultCallback4<GroupThemeModel> handler = new ResultCallback4<GroupThemeModel>() {
                @Override
                public void onSuccess(GroupThemeModel groupThemeModel) {
                    // Conversion runs on the callback thread; only the storing moves to the worker
                    // thread.
                    final GroupThemeObject object = GroupThemeObject.fromGroupThemeModel(groupThemeModel);
                    ToastUtils5.getThread("GroupTheme").start(new Runnable() {
                        @Override
                        public void run() {
                            saveTheme(object);
                        }
                    });

                }

                /**
                 * Not reached: onSuccess above takes the result on the callback thread instead of
                 * posting it here.
                 */
                @Override
                public void dispatchResult(GroupThemeModel groupThemeModel) {
                }

                @Override
                public void dispatchError(final String s, final String s1, Throwable throwable) {
                    TraceUtils2.error("GroupTheme", TextHelper.concat("getTheme err ", s, s1), "im");
                    // Only this one error code removes the stored theme and its cache entry; any
                    // other error is only logged.
                    if (TextUtils.equals(s, "12080")) {
                        ToastUtils5.getThread("GroupTheme").start(new Runnable() {
                            @Override
                            public void run() {
                                removeTheme(themeId);
                            }
                        });
                    }
                }

            };
            GroupThemeIService service = ServiceLocator3.getService(GroupThemeIService.class);
            service.getCurrentTheme(themeId, version, handler);
        }

    }

    /**
     * 先查内存缓存，否则从本地存储读取并缓存
     */
    public synchronized GroupThemeObject getTheme(String themeId) {
        if (TextUtils.isEmpty(themeId)) {
            return null;
        }
        // On a cache miss the store is read; a theme absent there returns null and is not cached,
        // so the next call reads the store again.
        GroupThemeObject object = cache.get(themeId);
        if (object == null) {
            GroupThemeStore store = (GroupThemeStore) DataSourceFactory.getInstance().getDataSource(GroupThemeDao.TAG);
            object = store.getGroupTheme(themeId);
            if (object != null) {
                // The loaded object is cached under its own themeId field, not under the argument.
                cache.put(object.themeId, object);
            }
        }
        return object;
    }


    private synchronized long saveTheme(GroupThemeObject object) {
        if (object == null) {
            // -1 marks a null theme, and nothing is written.
            return -1;
        }
        GroupThemeStore store = (GroupThemeStore) DataSourceFactory.getInstance().getDataSource(GroupThemeDao.TAG);
        long rowId = store.saveGroupTheme(object);
        // The cache is filled only when the store reports a positive row id, so it holds no theme
        // whose save failed.
        if (rowId > 0) {
            cache.put(object.themeId, object);
        } else {
            TraceUtils2.error("GroupTheme", "saveGroupTheme fail, id:" + object.themeId, "im");
        }
        return rowId;
    }


    private synchronized void removeTheme(String themeId) {
        GroupThemeStore store = (GroupThemeStore) DataSourceFactory.getInstance().getDataSource(GroupThemeDao.TAG);
        store.deleteGroupTheme(themeId);
        cache.remove(themeId);
    }


    /**
     * True when the conversation's "groupTheme" extension is non-empty; whether that theme is
     * stored is not checked.
     */
    public static boolean hasTheme(Conversation conversation) {
        if (conversation != null) {
            String themeId = conversation.extension("groupTheme");
            if (!TextUtils.isEmpty(themeId)) {
                return true;
            }
        }
        return false;
    }
}
