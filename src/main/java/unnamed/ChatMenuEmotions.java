/*
 * Builds and caches quick-reply emotion menu items: a full list of all emotions, and a short
 * header list of recently used ones. Both caches are static and shared, and both are cleared when
 * the default locale differs from the one recorded at the last header build. Header order starts
 * with "OK", then the names saved by recordRecentEmotion, most recent first, padded with built-in
 * defaults. Each name is matched against the full list by display name. Recording a use updates
 * the saved preference and empties the header cache, so the next call rebuilds it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMenuEmotions {
    /**
     * Preference key under which recent names are stored as one comma-separated string.
     */
    private static final String PREF_HEAD_EMOTION_NAMES = "im_menu_header_emotion_names";
    /**
     * Limits the names considered for the header, the header items kept, and the names saved.
     */
    private static final int HEADER_MAX_COUNT = 6;
    private static List<String> defaultEmotionNames = new CopyOnWriteArrayList<>();
    private static List<MenuItem2> cachedEmotionMenus = new CopyOnWriteArrayList<>();
    private static List<MenuItem2> cachedHeaderMenus = new CopyOnWriteArrayList<>();
    /**
     * Locale at the last header build; null until then, so no invalidation happens before the
     * first build.
     */
    private static Locale locale;

    static {
        defaultEmotionNames.add("赞");
        defaultEmotionNames.add("鼓掌");
        defaultEmotionNames.add("送花花");
        defaultEmotionNames.add("比心");
        defaultEmotionNames.add("加一");
        defaultEmotionNames.add("你强");
    }

    static List<MenuItem2> getHeaderMenus(boolean isEmotionPanelExpand) {
        // At most five emotions, then an up or down toggle matching the expand state; e.g. six
        // cached items give five plus the toggle, and with no emotions the result is empty with no
        // toggle.
        List<MenuItem2> headerEmotionMenuList = getTopEmotionMenus(5);
        List<MenuItem2> menuObjectList = new ArrayList<>();
        if (!headerEmotionMenuList.isEmpty()) {
            menuObjectList.addAll(headerEmotionMenuList);
            if (isEmotionPanelExpand) {
                menuObjectList.add(ChatMenuBuilder.ChatMenuItem.SCROLL_UP);
            } else {
                menuObjectList.add(ChatMenuBuilder.ChatMenuItem.SCROLL_DOWN);
            }
        }

        return menuObjectList;
    }

    /**
     * 构建所有的消息快捷回复表情菜单
     */
    public static List<MenuItem2> getAllEmotionMenus() {
        invalidateCacheIfLocaleChanged();
        // Returns the shared cached list itself, not a copy.
        if (!cachedEmotionMenus.isEmpty()) {
            return cachedEmotionMenus;
        }

        // Each emotion becomes an item with id 37 carrying its icon model; a null tab or null item
        // list leaves the cache empty, so the build is tried again on the next call.
        EmotionTabModel emotionTabModel = EmotionTabHelper.buildWwEmotionTab(false);
        if (emotionTabModel != null && emotionTabModel.items != null) {
            for (EmotionGridView.EmotionItem itemModel : emotionTabModel.items) {
                MenuIconModel menuIcon = new MenuIconModel(itemModel);
                // 37: emotion menu item id
                MenuItem2 object = new MenuItem2(37, 0, null, menuIcon);
                cachedEmotionMenus.add(object);
            }
        }

        return cachedEmotionMenus;
    }

    public static List<MenuItem2> getTopEmotionMenus(int maxCount) {
        List<MenuItem2> menuObjects = buildTopEmotionMenus();
        List<MenuItem2> result = new ArrayList<>();
        // A maxCount of zero or less means no limit; the result is always a fresh list, separate
        // from the cache.
        if (maxCount > 0 && menuObjects.size() > maxCount) {
            result.addAll(menuObjects.subList(0, maxCount));
        } else {
            result.addAll(menuObjects);
        }
        return result;
    }

    /**
     * 获取用户选择的、最常用的n个表情
     */
    private static List<MenuItem2> buildTopEmotionMenus() {
        invalidateCacheIfLocaleChanged();
        if (!cachedHeaderMenus.isEmpty()) {
            return cachedHeaderMenus;
        }

        List<MenuItem2> menuObjects = getAllEmotionMenus();
        if (menuObjects.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> emotionNames = loadHeaderEmotionNames();
        // Padding example: a saved "赞,比心" gives [OK, 赞, 比心], then the defaults add 鼓掌, 送花花 and 加一,
        // and the loop stops at six.
        if (emotionNames.size() < HEADER_MAX_COUNT) {
            for (String key : defaultEmotionNames) {
                if (!emotionNames.contains(key)) {
                    emotionNames.add(key);
                }

                if (emotionNames.size() >= HEADER_MAX_COUNT) {
                    break;
                }
            }
        }

        // Names with no matching display name are skipped, so the header can hold fewer items than
        // there are names; each header item is a new item sharing the matched icon model.
        for (String name : emotionNames) {
            for (MenuItem2 menuObject : menuObjects) {
                if (menuObject == null) {
                    continue;
                }

                if (!(menuObject.extra instanceof MenuIconModel)) {
                    continue;
                }

                MenuIconModel menuIcon = (MenuIconModel) menuObject.extra;
                String emotionName = menuIcon.getDisplayName();
                if (TextUtils.equals(name, emotionName)) {
                    MenuItem2 object = new MenuItem2(37, 0, null, menuIcon);
                    cachedHeaderMenus.add(object);
                    break;
                }
            }

            if (cachedHeaderMenus.size() >= HEADER_MAX_COUNT) {
                break;
            }
        }

        if (cachedHeaderMenus.size() > HEADER_MAX_COUNT) {
            cachedHeaderMenus = cachedHeaderMenus.subList(0, HEADER_MAX_COUNT);
        }

        // Recording the locale here lets invalidateCacheIfLocaleChanged clear both caches after a
        // locale change.
        locale = Locale.getDefault();
        return cachedHeaderMenus;
    }

    /**
     * 记录最近用过的表情
     */
    public static void recordRecentEmotion(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        List<String> names = loadHeaderEmotionNames();
        // Moves the name to the front without duplicating it, e.g. [OK, 赞, 鼓掌] with 鼓掌 becomes
        // [鼓掌, OK, 赞].
        names.remove(name);
        names.add(0, name);
        saveHeaderEmotionNames(names);
        cachedHeaderMenus.clear();
    }

    /**
     * 读取记录的最近用过的表情，包含ok
     */
    private static List<String> loadHeaderEmotionNames() {
        List<String> emotionNames = new ArrayList<>(8);
        // "OK" always leads the loaded list, and one stored "OK" is removed so it does not appear
        // twice.
        emotionNames.add("OK");

        String names = PreferenceUtils2.getString(PREF_HEAD_EMOTION_NAMES);
        if (!TextUtils.isEmpty(names)) {
            List<String> temp = new ArrayList<String>(Arrays.asList(names.split(",")));
            temp.remove("OK");
            emotionNames.addAll(temp);
        }

        return emotionNames;
    }

    /**
     * 保存记录的最近用过的表情
     */
    private static void saveHeaderEmotionNames(List<String> emotionNames) {
        if (emotionNames == null || emotionNames.isEmpty()) {
            return;
        }

        // Only the first six names are saved, joined with commas, e.g. [鼓掌, OK, 赞] is stored as
        // "鼓掌,OK,赞".
        if (emotionNames.size() > HEADER_MAX_COUNT) {
            emotionNames = emotionNames.subList(0, HEADER_MAX_COUNT);
        }
        int count = emotionNames.size();
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(emotionNames.get(i));

            if (i < count - 1) {
                sb.append(",");
            }
        }
        PreferenceUtils2.putString(PREF_HEAD_EMOTION_NAMES, sb.toString());
    }

    private static void invalidateCacheIfLocaleChanged() {
        if (locale != null && !locale.equals(Locale.getDefault())) {
            cachedEmotionMenus.clear();
            cachedHeaderMenus.clear();
        }
    }
}
