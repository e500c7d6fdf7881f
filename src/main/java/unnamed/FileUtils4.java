package unnamed;

import android.content.Context;
import android.text.TextUtils;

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

    /** The folder pictures are saved to for the user (the device's Pictures), ending in a separator. */
    public static String getDefaultSaveDir(Context context) {
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder compressed pictures are written to, inside the cache folder. */
    public static File getCompressDir(Context context) {
        File dir = new File(getCacheDir(context), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The folder decrypted copies of encrypted files go to: open_encrypt/decrypt in the cache folder. */
    public static File getDecryptDir(Context context) {
        File dir = new File(new File(getCacheDir(context), "open_encrypt"), "decrypt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The folder the app keeps its downloaded media in (emotions, videos): the app's external files
     * folder when the device has one, else its internal files folder.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /** The app's own files folder (Context.getFilesDir). */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The folder photos taken with the camera are written to: capture in the cache folder.
     * IOException when it cannot be made.
     */
    public static File getCaptureDir(Context context) throws IOException {
        File dir = new File(getCacheDir(context), "capture");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /** The authority of the app's FileProvider, through which camera and shared files are handed out. */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** The folder thumbnails made by the app (video covers) are written to, inside the cache folder. */
    public static File getThumbnailDir(Context context) {
        File dir = new File(getCacheDir(context), "thumbnail");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The last segment of the path or URL ("a.mp4" of "/sdcard/DCIM/a.mp4"); "" when none. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The length of the file, 0 when there is none. */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    /** As getFileType: the extension without its dot, lower case. */
    public static String getFileExtension(String path) {
        return getFileType(path);
    }

    /** The extension of the path or URL without its dot, lower case ("jpg"); "" when none. */
    public static String getFileType(String path) {
        String extension = FileUtils5.getFileExtension(path);
        return extension.isEmpty() ? extension : extension.substring(1);
    }

    /** Writes length bytes of data from offset to file, after what it holds when append is set. */
    public static void writeBytes(byte[] data, int offset, int length, File file, boolean append) throws IOException {
        java.io.FileOutputStream out = new java.io.FileOutputStream(file, append);
        try {
            out.write(data, offset, length);
        } finally {
            out.close();
        }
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

    /**
     * True when the path names a readable, non-empty local file, which the encrypted chat can
     * encrypt before sending; remote URLs and missing files are sent as they are.
     */
    public static boolean isEncryptableFile(String path) {
        if (TextUtils.isEmpty(path) || isRemoteUrl(path)) {
            return false;
        }
        File file = new File(path.startsWith("file://") ? path.substring("file://".length()) : path);
        return file.isFile() && file.canRead() && file.length() > 0;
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
