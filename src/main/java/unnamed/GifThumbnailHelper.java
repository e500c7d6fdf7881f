/*
 * Computes thumbnail URLs for pictures and emotion media, and serves size limits taken from a
 * cloud setting. The limits live in static fields with fallback values. The getters call
 * loadSizeRule lazily while sizeRuleCache is empty, so a missing setting is looked up again on
 * every call, while a present one is read only once. getMediaThumbUrl and
 * getMediaThumbUrlWithGifSize turn a media id or URL into a URL and pick a bound by media type.
 * Every sized path ends in getThumbUrlWithSize, which keeps the aspect ratio.
 */
package unnamed;

import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import android.text.TextUtils;

import com.selrovel.protocol.media.MediaIdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GIF缩略图辅助类
 */
public class GifThumbnailHelper extends UrlUtils3 {
    /**
     * A non-empty value marks the cloud setting as already read, which stops further calls to
     * loadSizeRule.
     */
    private static String sizeRuleCache;
    private static int maxWidth = 300;
    private static int maxHeight = 300;
    private static long maxContentSize = 1024*1024; //1M

    public static String getThumbUrl(String url, int originalWidth, int originalHeight) {
        // A width or height of 0 or less returns the URL unchanged, with no size parameters.
        if (originalWidth > 0 && originalHeight > 0) {
            // 加载配置
            if (TextUtils.isEmpty(sizeRuleCache)) {
                loadSizeRule();
            }
            String thumbnailUrl = getThumbUrlWithSize(url, originalWidth, originalHeight, maxWidth, maxHeight);
            url = thumbnailUrl;
        }
        return url;
    }

    /**
     * 根据原始尺寸，获得160*160的小缩略图地址
     */
    public static String getSmallThumbUrl(String url, int originalWidth, int originalHeight) {
        // The 160 bound is fixed, so this path never reads the cloud setting.
        if (originalWidth > 0 && originalHeight > 0) {
            url = getThumbUrlWithSize(url, originalWidth, originalHeight, 160, 160);
        }
        return url;
    }

    public static int getMaxWidth() {
        // 加载配置
        if (TextUtils.isEmpty(sizeRuleCache)) {
            loadSizeRule();
        }
        return maxWidth;
    }

    public static int getMaxHeight() {
        // 加载配置
        if (TextUtils.isEmpty(sizeRuleCache)) {
            loadSizeRule();
        }
        return maxHeight;
    }

    public static long getMaxContentSize() {
        if (TextUtils.isEmpty(sizeRuleCache)) {
            loadSizeRule();
        }
        return maxContentSize;
    }

    /**
     * A GIF picture is sent without a still thumbnail, so the receiver shows the animation itself.
     */
    public static boolean shouldSkipThumbnail(String picturePath) {
        return UrlUtils3.isAnimatedImageUrl(picturePath);
    }

    /**
     * 从配置中加载GIF尺寸规则
     */
    private static void loadSizeRule() {
        String content = CloudSettingManager2.getInstance().getValue("dt_emotion", "gif_size_rule");
        if (!TextUtils.isEmpty(content)) {
            // The cache is set before parsing. Malformed JSON throws in the constructor, so the
            // limits keep their current values and, with the cache now non-empty, parsing is never
            // retried.
            sizeRuleCache = content;
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optInt gives 0 for a missing key, and the clamp below turns that 0 into 300.
                int max_width  = jsonObject.optInt("maxWidth");
                int max_height  = jsonObject.optInt("maxHeight");

                // 超出范围时使用 300*300
                if (max_width > 300 || max_width <= 160) {
                    max_width = 300;
                }
                if (max_height > 300 || max_height <=160) {
                    max_height = 300;
                }
                maxWidth = max_width;
                maxHeight = max_height;

                // A missing key falls back to 1048576 bytes, the same as the field's starting
                // value.
                maxContentSize = jsonObject.optLong("maxContentSize",1024*1024);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否连发
     * @return true = 连发, false = 不连发
     */
    public static boolean isContinuousSendEnabled() {
        String value = CloudSettingManager2.getInstance().getValue("dt_emotion", "im_chat_continuous_send_emotion_enable");
        // Only the exact string "0" disables it; an empty value or any other text enables it.
        return TextUtils.isEmpty(value) ? true : !TextUtils.equals("0", value);
    }

    public static String getMediaThumbUrl(String urlOrMediaId, int gifThumbnailWidth, int gifThumbnailHeight,
                                          int thumbnailWidth, int thumbnailHeight) {
        String thumbUrl = null;
        // Empty input returns null rather than an empty string.
        if (!TextUtils.isEmpty(urlOrMediaId)) {
            boolean canCreateThumbnail = false;
            boolean isGifFile = false;
            // A media id is turned into an http URL and that URL is returned. A plain URL is
            // checked for a media id form; when it has none, the URL is returned unchanged without
            // thumbnail parameters.
            if (MediaIdManager.isMediaIdString(urlOrMediaId)) {
                urlOrMediaId = MediaIdUtils.toHttpUrl(urlOrMediaId);
                isGifFile = EmotionFileStruct.getMediaType(urlOrMediaId) == 2;
                canCreateThumbnail = true;
            } else {
                String mediaId = MediaIdUtils.toMediaIdUrl(urlOrMediaId);
                if (!TextUtils.isEmpty(mediaId)) {
                    isGifFile = EmotionFileStruct.getMediaType(mediaId) == 2;
                    canCreateThumbnail = true;
                }
            }

            if (canCreateThumbnail) {
                // Media type 2 uses the fixed 160 bound with the gif dimensions; any other type
                // uses the cloud limits with the regular dimensions.
                if (isGifFile) {
                    thumbUrl = getSmallThumbUrl(urlOrMediaId, gifThumbnailWidth, gifThumbnailHeight);
                } else {
                    thumbUrl = getThumbUrl(urlOrMediaId, thumbnailWidth, thumbnailHeight);
                }
            } else {
                thumbUrl = urlOrMediaId;
            }
        }

        return thumbUrl;
    }

    /**
     * Same flow as getMediaThumbUrl except the media type 2 branch, which is bounded by
     * getGifThumbSize instead of 160.
     */
    public static String getMediaThumbUrlWithGifSize(String urlOrMediaId, int gifThumbnailWidth, int gifThumbnailHeight,
                                          int thumbnailWidth, int thumbnailHeight) {
        String thumbUrl = null;
        if (!TextUtils.isEmpty(urlOrMediaId)) {
            boolean canCreateThumbnail = false;
            boolean isGifFile = false;
            if (MediaIdManager.isMediaIdString(urlOrMediaId)) {
                urlOrMediaId = MediaIdUtils.toHttpUrl(urlOrMediaId);
                isGifFile = EmotionFileStruct.getMediaType(urlOrMediaId) == 2;
                canCreateThumbnail = true;
            } else {
                String mediaId = MediaIdUtils.toMediaIdUrl(urlOrMediaId);
                if (!TextUtils.isEmpty(mediaId)) {
                    isGifFile = EmotionFileStruct.getMediaType(mediaId) == 2;
                    canCreateThumbnail = true;
                }
            }

            if (canCreateThumbnail) {
                if (isGifFile) {
                    // A 1000x800 original bounded by 500 gives scale 0.5 and a 500x400 thumbnail;
                    // a non-positive dimension returns the URL as is.
                    thumbUrl = gifThumbnailWidth > 0 && gifThumbnailHeight > 0
                            ? getThumbUrlWithSize(urlOrMediaId,gifThumbnailWidth, gifThumbnailHeight,getGifThumbSize(),getGifThumbSize())
                            : urlOrMediaId;
                } else {
                    thumbUrl = getThumbUrl(urlOrMediaId, thumbnailWidth, thumbnailHeight);
                }
            } else {
                thumbUrl = urlOrMediaId;
            }
        }

        return thumbUrl;
    }


    public static int getGifThumbSize(){
        return 500;
    }

    /**
     * The thumbnail of url in the original's proportions, no larger than maxWidth x maxHeight
     * (an original already inside the bounds keeps its size).
     */
    private static String getThumbUrlWithSize(String url, int originalWidth, int originalHeight, int maxWidth, int maxHeight) {
        // Never scales up: 600x400 under 300x300 gives min(0.5, 0.75) = 0.5 and so 300x200, while
        // 100x50 keeps scale 1.
        float scale = Math.min(1f, Math.min(maxWidth / (float) originalWidth, maxHeight / (float) originalHeight));
        // The floor of 1 keeps thin images valid: 1000x1 under 300 gives a height of 0.3, which
        // rounds to 0 and is raised to 1.
        int width = Math.max(1, Math.round(originalWidth * scale));
        int height = Math.max(1, Math.round(originalHeight * scale));
        return com.alibaba.laiwang.photokit.utils.ImageUtils.buildThumbnailUrl(url, width, height);
    }
}
