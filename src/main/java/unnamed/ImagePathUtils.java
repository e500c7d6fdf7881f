package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the path of a picture handed to the photo editor (PhotoDealActivity) into a local file path:
 * a file:// uri loses its scheme, a content:// uri is copied into the cache; anything else is
 * returned as it is.
 */
public final class ImagePathUtils {
    private ImagePathUtils() {
    }

    public static String toLocalPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        if (!path.startsWith("content://")) {
            return path;
        }
        File file = new File(context.getCacheDir(), "photo_deal_src_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return path;
            }
            FileUtils4.copy(in, out);
            return file.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
