package unnamed;

import android.net.Uri;

import java.io.File;

/** Urls of local files for the image loaders. */
public final class FileUrlHelper {

    private FileUrlHelper() {
    }

    /** A drawable of the app as an android.resource: url (file-type icons shown by url). */
    public static String getDrawableUri(int resId) {
        return "android.resource://" + AppContext2.getContext().getPackageName() + "/" + resId;
    }

    /** A local path as a file: url; a url (with a scheme) is given back as it is. */
    public static String toFileUrl(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
