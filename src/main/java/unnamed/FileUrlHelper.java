package unnamed;

import android.net.Uri;

import java.io.File;

/** Urls of local files for the image loaders. */
public final class FileUrlHelper {

    private FileUrlHelper() {
    }

    /** A local path as a file: url; a url (with a scheme) is given back as it is. */
    public static String toFileUrl(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
