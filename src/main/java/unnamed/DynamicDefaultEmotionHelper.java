/*
 * Keeps one shared instance that maps default emotion names to local image files and turns
 * matching text into image spans. The emotion list is loaded lazily from
 * DefaultEmotionUtils.loadDefaultEmotion and cached in uiModels, which also sets emotionVersion.
 * refreshEmotionList builds emotionPaths and emotionNames from that list, and
 * refreshDynamicEmojiStatus then checks that the unzipped directory holds a file for each emotion
 * id. init, onLoginSuccess and a finished unzip all rerun those two steps on a background thread,
 * and downloadEmotionZip fetches and unzips a version's package when it is not yet on disk. The
 * rebuild, lookup and span methods synchronize on the instance, and clearState resets every cached
 * value, including the lazily read enabled value.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DynamicDefaultEmotion;
import com.alibaba.android.dingtalkim.models.DynamicDefaultEmotionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicDefaultEmotionHelper {

    private static final String LOG_TAG = "emoDynamic";

    private static final String TAG = "DynamicDefaultEmotionHelper";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile DynamicDefaultEmotionHelper instance = null;

    //动态默认表情的版本号
    private String emotionVersion;
    //动态默认表情的本地目录
    private String emotionDir;
    //动态默认表情后台配置的key和路径（本地地址）的map
    private HashMap<String, String> emotionPaths = new HashMap<>();
    //动态默认表情后台配置中的name列表
    private ArrayList<String> emotionNames = new ArrayList<>();
    /**
     * Cached UI models; an empty list counts as not loaded, so getDefaultEmotionUIModels keeps
     * reloading until a load yields at least one entry.
     */
    private List<DefaultEmotionUiModel> uiModels = new CopyOnWriteArrayList<>();

    //本地是否存在动态默认表情zip包
    private boolean isReady;
    /**
     * Null until isEmotionReady first reads it; clearState sets it back to null so the next check
     * reads it again.
     */
    private volatile Boolean enabled;

    public static DynamicDefaultEmotionHelper getInstance() {
        if (instance == null) {
            synchronized (DynamicDefaultEmotionHelper.class) {
                if (instance == null) {
                    instance = new DynamicDefaultEmotionHelper();
                }
            }
        }
        return instance;
    }

    private DynamicDefaultEmotionHelper() {
    }

    /**
     * True only when content equals a name key built by refreshEmotionList; empty or null content
     * gives false before the map is consulted.
     */
    public synchronized boolean containsEmotion(CharSequence content) {
        return !TextUtils.isEmpty(content) && emotionPaths.containsKey(content);
    }

    /**
     * Uses a 24dp image size and the non-centered span type.
     */
    public SpannableString toSpannable(Context context, CharSequence html) {
        return toSpannableSized(context, html, 24.0f);
    }

    public synchronized SpannableString toSpannableSized(Context context, CharSequence html, float emotionSizeDp) {
        return toSpannableSizedAligned(context, html, emotionSizeDp, false);
    }

    /**
     * Copies html (null becomes empty) into a SpannableString and overlays an image span on each
     * regex match whose name has a local path and whose drawable loads; other matches stay plain
     * text. The pattern is rebuilt from emotionNames on every call, so results follow the latest
     * refreshEmotionList, and with no names the copy is returned without spans. alignCenter picks
     * CenteredImageSpan, otherwise EmotionImageSpan.
     */
    public synchronized SpannableString toSpannableSizedAligned(Context context, CharSequence html, float emotionSizeDp, boolean alignCenter) {
        if (html == null) {
            html = "";
        }
        SpannableString spannableString = new SpannableString(html);

        String regexString = DefaultEmotionUtils.buildEmotionKeyPattern(emotionNames); //从默认表情的name列表中拼出正则表达式
        if (TextUtils.isEmpty(regexString)) {
            return spannableString;
        }

        Pattern pattern = Pattern.compile(regexString);
        Matcher matcher = pattern.matcher(html);

        while (matcher.find()) {
            //解析出表情标记
            String match = matcher.group();
            Drawable imageDrawable = null;
            // A match may have no entry in emotionPaths or its drawable may fail to load; a load
            // exception is only logged and the text is left unchanged.
            if (emotionPaths.containsKey(match)) {
                try {
                    imageDrawable = DefaultEmotionUtils.getBitmapDrawable(emotionPaths.get(match));
                } catch (Exception e) {
                    ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " handleEmotions getImageDrawable Exception = ", e.getMessage()));
                }
            }
            if (imageDrawable != null) {
                // Square bounds: width and height are the same converted emotionSizeDp value.
                imageDrawable.setBounds(0, 0, ToastUtils5.dipToPixel(context, emotionSizeDp), ToastUtils5.dipToPixel(context, emotionSizeDp));
                if (matcher.start() > html.length() || matcher.end() > html.length()) {
                    return spannableString;
                }
                //命中到了可显示的表情，显示出来
                spannableString.setSpan(alignCenter
                                ? new CenteredImageSpan(imageDrawable) : new EmotionImageSpan(imageDrawable),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * 启动时刷新动态默认表情
     */
    public void init() {
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " init"));
        // Returns at once; the rebuild runs on a separate thread.
        refreshEmotionAsync();
    }

    /**
     * 登录成功后刷新动态默认表情
     */
    public void onLoginSuccess() {
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " onLoginSuccess"));
        refreshEmotionAsync();
    }

    /**
     * 清空动态默认表情内存中的状态
     */
    public void reset() {
        // Only clears memory; nothing is reloaded until a later refresh or a call to
        // getDefaultEmotionUIModels.
        clearState();
    }

    /**
     * 更新动态默认表情的状态
     */
    private void refreshEmotionAsync() {
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshEmotion"));
        // 异步刷新表情状态
        com.alibaba.doraemon.threadpool.Thread emotionThread = ToastUtils5.newThread(TAG);
        // The two steps run in order on one new thread but take the lock separately, so between
        // them readers can see the rebuilt names while isReady is still false from clearState.
        emotionThread.start(new Runnable() {
            @Override
            public void run() {
                refreshEmotionList();
                refreshDynamicEmojiStatus();
            }
        });
    }

    /**
     * 重建表情name到本地路径的映射
     */
    private synchronized void refreshEmotionList() {
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshEmotionList"));
        // clearState nulls emotionVersion and empties uiModels first, so the following
        // getDefaultEmotionUIModels call reloads the list and sets emotionVersion again before
        // buildImagePath uses it.
        clearState();
        List<DefaultEmotionUiModel> emotions = getDefaultEmotionUIModels();
        if (!ListUtils.isNullOrEmpty(emotions)) {
            int emotionSize = emotions.size();
            for (int i = 0; i < emotionSize; ++i) {
                DefaultEmotionUiModel emotion = emotions.get(i);
                // Entries lacking a name or id are left out of both the path map and the name
                // list; a duplicate name keeps the later path in the map but appears twice in
                // emotionNames.
                if (emotion == null || TextUtils.isEmpty(emotion.name) || TextUtils.isEmpty(emotion.emotionId)) {
                    continue;
                }
                // Stored even when empty, which happens when no emotion directory is known for the
                // version; such a name still matches the regex, but its drawable is requested with
                // an empty path.
                String imagePath = buildImagePath(emotionVersion, emotion.emotionId);
                emotionPaths.put(emotion.name, imagePath);
                emotionNames.add(emotion.name);
            }
        }
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshEmotionList end"));
    }

    /**
     * 清空所有状态
     */
    private synchronized void clearState() {
        isReady = false;
        enabled = null;
        emotionVersion = null;
        emotionPaths.clear();
        emotionNames.clear();
        uiModels.clear();
        emotionDir = null;
    }

    /**
     * 刷新动态默认表情是否可用的状态
     */
    private synchronized void refreshDynamicEmojiStatus() {
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshDynamicEmojiStatus begin"));
        // Reset before checking so every early return below leaves the status not ready.
        isReady = false;
        // Relies on emotionVersion set by the earlier refreshEmotionList; without a version there
        // is no directory and the status stays false.
        String dirPath = getEmotionDir(emotionVersion);
        if (TextUtils.isEmpty(dirPath)) {
            ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshDynamicEmojiStatus end dirPath = null, mIsDynamicEmojiReady = ", String.valueOf(isReady)));
            return;
        }
        List<String> unzipFileNames = EmotionFileManager.listFileNames(dirPath);
        List<String> unzipFileNameWithoutSufs = EmotionFileManager.getFileBaseNames(unzipFileNames);
        List<DefaultEmotionUiModel> defaultEmotionUIModels = getDefaultEmotionUIModels();
        // Keyed by the names getFileBaseNames returns, so each emotion id can be looked up
        // directly.
        Map<String, String> unzipFileNameMap = new HashMap<>();
        for (String filename : unzipFileNameWithoutSufs) {
            unzipFileNameMap.put(filename, filename);
        }
        if (ListUtils.isNullOrEmpty(unzipFileNames) || ListUtils.isNullOrEmpty(defaultEmotionUIModels)) {
            ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshDynamicEmojiStatus end mIsDynamicEmojiReady = ", String.valueOf(isReady)));
            return;
        }
        // Ready only when every non-null model's emotionId is among those names; for example, ids
        // a and b with names a and c in the map stop at b and leave isReady false. A null id also
        // fails, since the lookup returns null for it.
        for (DefaultEmotionUiModel emotionUiModel : defaultEmotionUIModels) {
            if (emotionUiModel != null) {
                String result = unzipFileNameMap.get(emotionUiModel.emotionId);
                if (TextUtils.isEmpty(result)) {
                    ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshDynamicEmojiStatus netconfig is not contained by local zip"));
                    return;
                }
            }
        }
        isReady = true;
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " refreshDynamicEmojiStatus end mIsDynamicEmojiReady = ", String.valueOf(isReady)));
    }

    /**
     * 判断动态默认表情是否准备好了
     */
    public synchronized boolean isEmotionReady() {
        // The enabled value is read once and reused until clearState; readiness needs both it and
        // a passed directory check.
        if (enabled == null) {
            enabled = ImGrayFeatures.isDefaultEmotionV2Enabled();
        }
        return enabled && isReady;
    }

    /**
     * 根据默认表情的fileName，拿到表情的本地路径
     */
    public String getEmotionImagePath(String fileName) {
        // Uses the currently loaded version; returns an empty string before a version is known.
        return buildImagePath(emotionVersion, fileName);
    }

    /**
     * 给UI层使用的默认表情的数据结构
     */
    public synchronized List<DefaultEmotionUiModel> getDefaultEmotionUIModels() {
        // Loads only when the cache is empty; each load also overwrites emotionVersion, which path
        // building depends on.
        if (ListUtils.isNullOrEmpty(uiModels)) {
            List<DefaultEmotionUiModel> defaultEmotionUIModels = new CopyOnWriteArrayList<>();
            DynamicDefaultEmotionObject defaultEmotionObject = DefaultEmotionUtils.loadDefaultEmotion();
            if (defaultEmotionObject != null) {
                emotionVersion = String.valueOf(defaultEmotionObject.version);
                ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " getDefaultEmotionUIModels mEmotionVersion = ", emotionVersion));

                if (!ListUtils.isNullOrEmpty(defaultEmotionObject.dynamicDefaultEmotionList)) {
                    for (DynamicDefaultEmotion dynamicDefaultEmotion : defaultEmotionObject.dynamicDefaultEmotionList) {
                        if (dynamicDefaultEmotion != null) {
                            DefaultEmotionUiModel uiModel = new DefaultEmotionUiModel();
                            // nameEn stays null when there is no non-empty en_US entry.
                            if (dynamicDefaultEmotion.nameMap != null && !TextUtils.isEmpty(dynamicDefaultEmotion.nameMap.get("en_US"))) {
                                uiModel.nameEn = DefaultEmotionUtils.wrapWithBrackets(dynamicDefaultEmotion.nameMap.get("en_US"));
                            }
                            // Names are wrapped by wrapWithBrackets here, so the keys in
                            // emotionPaths and the regex built from emotionNames use the wrapped
                            // form.
                            uiModel.name = DefaultEmotionUtils.wrapWithBrackets(dynamicDefaultEmotion.name);
                            uiModel.emotionId = dynamicDefaultEmotion.emotionId;
                            uiModel.showType = dynamicDefaultEmotion.showType;
                            defaultEmotionUIModels.add(uiModel);
                        }
                    }
                }
            }
            // The new list replaces the field; lists handed out earlier are not refilled, and
            // clearState empties the current one in place.
            uiModels = defaultEmotionUIModels;
        }
        return uiModels;
    }

    /**
     * 动态默认表情，给UI层使用的数据结构
     */
    public List<EmotionInfo> toWwEmotions(final List<DefaultEmotionUiModel> emotionUIModels) {
        List<EmotionInfo> emotions = new ArrayList<>();
        if (!ListUtils.isNullOrEmpty(emotionUIModels)) {
            for (DefaultEmotionUiModel defaultEmotionUIModel : emotionUIModels) {
                if (defaultEmotionUIModel != null) {
                    String imagePath = buildImagePath(emotionVersion, defaultEmotionUIModel.emotionId);
                    // The index is the position among kept entries, so null models leave no gaps:
                    // [a, null, b] gives indices 0 and 1.
                    EmotionInfo info = new EmotionInfo(defaultEmotionUIModel.name, defaultEmotionUIModel.nameEn, imagePath, emotions.size());
                    emotions.add(info);
                }
            }
        }
        return emotions;
    }

    /**
     * 下载基线表情的zip包
     */
    public void downloadEmotionZip(String packageMediaId, final String emotionVersion) {
        // The emotionVersion parameter shadows the field; download and unzip use this value, not
        // the loaded one. An empty media id or version ends the call without doing anything.
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " startDownloadEmotionZip packageMediaId = ", packageMediaId, ", emotionVersion = ", emotionVersion));
        if (TextUtils.isEmpty(packageMediaId) || TextUtils.isEmpty(emotionVersion)) {
            return;
        }
        // Three outcomes: no zip means download, then unzip on success; zip present but not
        // unzipped means unzip only; both present means nothing is done. Failures are only logged.
        if (!DefaultEmotionUtils.isEmotionZipExists(emotionVersion)) {
            //准备下载zip包
            ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " startDownloadEmotionZip emotionZipFile not exist packageMediaId = ", packageMediaId, ", emotionVersion = ", emotionVersion));
            DefaultEmotionUtils.downloadEmotionPackage(packageMediaId, emotionVersion, new DataListener2<HashMap<String, Object>>() {
                @Override
                public void onDataReceived(HashMap<String, Object> params) {
                    ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " startDownloadEmotionZip success emotionVersion = ", emotionVersion));
                    //解压zip包
                    unzipEmotionZip(emotionVersion);
                }

                @Override
                public void onProgress(Object o, int i) {
                }

                @Override
                public void onException(String s, String s1) {
                    ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " startDownloadEmotionZip onException s =", s, ", s1 = ", s1));
                }
            });
        } else {
            //zip包已经存在，不需要下载
            if (!DefaultEmotionUtils.isEmotionUnzipped(emotionVersion)) {
                //还没有解压，执行解压的动作
                ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " startDownloadEmotionZip emotionUnZipFile not exist packageMediaId = ", packageMediaId, ", emotionVersion = ", emotionVersion));
                unzipEmotionZip(emotionVersion);
            }
        }
    }

    /**
     * 执行解压缩的动作
     */
    private void unzipEmotionZip(final String emotionVersion) {
        ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " unzipFile begin emotionVersion = ", emotionVersion));
        DefaultEmotionUtils.unzipEmotionPackage(emotionVersion, new DataListener2<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " unzipFile success emotionVersion = ", emotionVersion));
                // Rebuilds the maps and readiness so the newly unzipped files are picked up; the
                // refresh takes its version from loadDefaultEmotion, not from this parameter.
                refreshEmotionAsync();
            }

            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onException(String s, String s1) {
                ImLogger.logWithTag(LOG_TAG, TextHelper.concat(TAG, " unzipFile onException s =", s, ", s1 = ", s1, ", emotionVersion = ", emotionVersion));
            }
        });
    }


    //*************** 相关手机本地路径的 **************//


    /**
     * 获取默认表情zip包解压到的本地目录，首次获取后缓存
     */
    public synchronized String getEmotionDir(String version) {
        // An empty version returns null without touching the cache. Once cached, the same
        // directory is returned for any non-empty version until clearState resets it, which
        // refreshEmotionList does before rebuilding.
        if (TextUtils.isEmpty(version)) {
            return null;
        } else {
            if (TextUtils.isEmpty(emotionDir)) {
                emotionDir = DefaultEmotionUtils.getEmotionUnzipPath(version);
            }
            return emotionDir;
        }
    }

    /**
     * 拼出本地表情文件的路径
     */
    public String buildImagePath(String emotionVersion, String emotionId) {
        String path = "";
        // The second getEmotionDir call returns the cached value. The result is the directory, the
        // id and ".png" concatenated in that order, or an empty string when the id is empty or no
        // directory is known.
        if (!TextUtils.isEmpty(emotionId) && !TextUtils.isEmpty(getEmotionDir(emotionVersion))) {
            path = TextHelper.concat(new String[]{getEmotionDir(emotionVersion), emotionId, ".png"});
        }
        return path;
    }

}
