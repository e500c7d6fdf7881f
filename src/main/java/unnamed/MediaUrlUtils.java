/*
 * Chooses the URL to load for image, audio and video-cover content. A plain or auth URL is
 * preferred when it is already in the local image or audio cache, and otherwise ImMessageHelper
 * resolves one. The resolve* variants also convert a media-id string into an HTTP URL through
 * MediaIdUtils. The image and audio services are looked up lazily and kept in static fields.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.net.URL;
import java.util.Map;

public class MediaUrlUtils {
    private static ImageMagician imageMagician;
    private static AudioMagician audioMagician;

    /**
     * The lookup is cached only once it returns non-null. A null result is retried on the next
     * call.
     */
    private static ImageMagician getImageMagician() {
        if (null == imageMagician) {
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }
        return imageMagician;
    }

    private static AudioMagician getAudioMagician() {
        if (null == audioMagician) {
            audioMagician = (AudioMagician) Doraemon.getArtifact("AUDIO");
        }
        return audioMagician;
    }

    public static String getMediaUrl(MessageContent.MediaContent mediaContent, Message message) {
        String ret = null;
        if (mediaContent != null) {
            boolean forceFetchNewUrl = false;
            if (mediaContent instanceof MessageContent.ImageContent) {
                // For images the cached plain URL wins, then the cached auth URL, and only after
                // that does resolution happen.
                if (hasImageCache(mediaContent.url())) {
                    ret = mediaContent.url();
                } else if (hasImageCache(mediaContent.getAuthUrl())) {
                    ret = mediaContent.getAuthUrl();
                } else if (mediaContent.type() == 2
                    || mediaContent.type() == 251) {
                    ret = ImMessageHelper.INSTANCE.resolveMediaUrl(mediaContent, message);
                    // If the resolved URL is oversized, ret is cleared and forceFetchNewUrl
                    // becomes true, so the fallback at the end resolves again with a forced fetch.
                    forceFetchNewUrl = ImageUtils.isOversizedImageUrl(ret);
                    if (!forceFetchNewUrl) {
                        return ret;
                    }
                    ret = null;
                }
            } else if (mediaContent instanceof MessageContent.AudioContent) {
                // Audio uses the audio cache in the same order, plain URL before auth URL. A miss
                // falls through to resolution without forcing.
                if (hasAudioCache(mediaContent.url())) {
                    ret = mediaContent.url();
                } else if (hasAudioCache(mediaContent.getAuthUrl())) {
                    ret = mediaContent.getAuthUrl();
                }
            }
            // This also catches media types that are neither image nor audio, which always go to
            // the resolver.
            if (ret == null) {
                ret = ImMessageHelper.INSTANCE.resolveMediaUrl(mediaContent, message, forceFetchNewUrl);
            }
        }
        return ret;
    }

    public static String getResolvedMediaUrl(MessageContent.MediaContent mediaContent, Message message) {
        String chosed = getMediaUrl(mediaContent, message);
        return resolveMediaId(chosed);
    }

    /**
     * Strings that are not media ids are returned unchanged.
     */
    private static String resolveMediaId(String chosed) {
        if (MediaIdManager.isMediaIdString(chosed)) {
            chosed = MediaIdUtils.toHttpUrl(chosed);
        }
        return chosed;
    }

    /**
     * Only the image cache is consulted here, whatever kind of media the URLs point to.
     */
    public static String chooseMediaId(String mediaUrl, String mediaAuthUrl, Map<String, String> extension) {
        String ret;
        if (hasImageCache(mediaUrl)) {
            ret = mediaUrl;
        } else if (hasImageCache(mediaAuthUrl)) {
            ret = mediaAuthUrl;
        } else {
            ret = ImMessageHelper.INSTANCE.resolveAuthMediaUrl(mediaUrl, mediaAuthUrl, extension);
        }
        return ret;
    }

    public static String resolveChosenMediaId(String mediaUrl, String mediaAuthUrl, Map<String, String> extension) {
        String chosed = chooseMediaId(mediaUrl, mediaAuthUrl, extension);
        return resolveMediaId(chosed);
    }

    public static String getVideoCoverUrl(MessageContent.CommonVideoContent commonVideoContent, Message message) {
        String ret = null;
        if (commonVideoContent != null) {
            // Video covers follow the image order: cached picture URL, then cached auth URL, then
            // resolution.
            if (hasImageCache(commonVideoContent.picUrl())) {
                ret = commonVideoContent.picUrl();
            } else if (hasImageCache(commonVideoContent.getPicAuthUrl())) {
                ret = commonVideoContent.getPicAuthUrl();
            } else {
                ret = ImMessageHelper.INSTANCE.resolvePicUrl(commonVideoContent, message);
            }
        }
        return ret;
    }

    /**
     * An empty URL, or an image service that can't be found, gives false rather than an error.
     */
    private static boolean hasImageCache(String url) {
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            ImageMagician magician = getImageMagician();
            if (magician != null) {
                ret = magician.hasImageCache(url);
            }
        }
        return ret;
    }

    private static boolean hasAudioCache(String url) {
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            AudioMagician magician = getAudioMagician();
            if (magician != null) {
                ret = magician.hasAudioCache(url);
            }
        }
        return ret;
    }

    /**
     * Returns true only when java.net.URL can parse the string. Any exception, such as a null
     * string or an unknown protocol, gives false.
     */
    public static boolean isValidUrl(String url) {
        try {

            new URL(url);
            return true;
        } catch (Throwable e) {
            return false;
        }

    }
}
