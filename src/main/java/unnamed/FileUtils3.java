package unnamed;

import android.text.TextUtils;

/**
 * File and URL helpers.
 */
public class FileUtils3 {

    /** Whether the string is an http or https URL. */
    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
