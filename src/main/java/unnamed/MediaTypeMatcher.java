/*
 * Decides whether a file format can be previewed as video or image by checking remote config
 * switches and then matching the format against fixed extension lists. Each public check returns
 * false unless its switches are on. Both checks then call one matcher that treats each list entry
 * as a case-insensitive regex, with "*" expanded to ".*".
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaTypeMatcher {
    public MediaTypeMatcher() {
    }

    private static final String[] imageExtensions = {"bmp", "png", "jpg", "jpeg", "webp", "ico", "tiff", "tif", "tga"};

    private static final String[] videoExtensions = {"3gp", "asf", "avi", "dat", "dv", "flv", "f4v", "m2t", "m3u8", "m4v", "mj2", "mjpeg", "mkv", "mov", "mp4", "mpe", "mpg", "mpeg", "mts", "qt", "rm", "rmvb", "ts", "vob", "wmv", "webm"};

    /**
     * Both switches must be on, and they default to false. The second switch is only read when the
     * first one is enabled.
     */
    public static boolean isVideoPreviewable(String format) {
        ContactInterface contactInterface = ContactInterface.getInterfaceImpl();
        if (contactInterface.getConfigSwitch("cspace_video_preview_online_enable", false)) {
            boolean b2 = contactInterface.getConfigSwitch("space_bubble_video_enable", false);
            if (b2) {
                return matchesAnyPattern(format, videoExtensions);
            }
        }
        return false;
    }

    /**
     * A single switch, which defaults to false, gates image matching against the image extension
     * list.
     */
    public static boolean isImagePreviewable(String extension) {
        boolean isImagePreviewEnable = ContactInterface.getInterfaceImpl().getConfigSwitch("space_bubble_image_enable", false);
        if (isImagePreviewEnable) {
            return matchesAnyPattern(extension, imageExtensions);
        }
        return false;
    }

    /**
     * This returns false for a null or empty target or list, and it skips empty entries. Each
     * pattern is compiled again on every call.
     */
    private static boolean matchesAnyPattern(String target, String[] patterns) {
        if (TextUtils.isEmpty(target) || patterns == null || patterns.length == 0) {
            return false;
        }
        String lowText = target.toLowerCase();
        for (String pattern : patterns) {
            if (!TextUtils.isEmpty(pattern)) {
                // "*" acts as a wildcard; matching ignores case
                Pattern compiledPattern = Pattern.compile(pattern.replaceAll("\\*", "\\.\\*"), Pattern.CASE_INSENSITIVE);
                // matches() needs the whole target to fit, so "MP4" matches "mp4" but "mp4.bak"
                // does not.
                Matcher matcher = compiledPattern.matcher(lowText);
                if (matcher.matches()) {
                    return true;
                }
            }
        }
        return false;
    }
}
