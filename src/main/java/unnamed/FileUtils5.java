package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The extension of a file path or URL, lower case with its dot (".gif"); "" when it has none.
 */
public class FileUtils5 {

    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String name = path.substring(path.lastIndexOf('/', end - 1) + 1, end);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }

    public static String getExtension(String path) {
        return getFileExtension(path);
    }

    public static String getSuffix(String path) {
        return getFileExtension(path);
    }
}
