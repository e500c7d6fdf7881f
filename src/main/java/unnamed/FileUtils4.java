package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the media and IM code: the app's cache folder, local-path checks and stream
 * copies.
 */
public class FileUtils4 {

    /** The external cache folder when the device has one, else the internal one. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** True for an absolute path or a file: URI. */
    public static boolean isLocalFile(String url) {
        return com.alibaba.doraemon.utils.FileUtils.isLocalFile(url) || (url != null && url.startsWith("file:"));
    }

    /** True for an http or https URL. */
    public static boolean isRemoteUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(java.util.Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Copies in to out up to the end of in; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
