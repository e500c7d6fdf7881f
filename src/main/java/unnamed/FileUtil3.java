package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers of the EMM core: file MD5, moving a downloaded file into place, the device id file.
 */
public final class FileUtil3 {
    private static final String TAG = "FileUtil3";
    private static final String DEVICE_ID_FILE = "device_id";
    private static final String DEVICE_INFO_FILE = "device_info";

    private FileUtil3() {
    }

    /** Lower-case hex MD5 of the file; "" when it is missing or unreadable. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger8.error(TAG, "md5 exception:" + e);
            return "";
        } finally {
            close(in);
        }
    }

    /** Renames src to dest, copying (then deleting src) when a rename is not possible. */
    public static boolean moveFile(File src, File dest) {
        if (src == null || !src.exists()) {
            return false;
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            close(out);
            out = null;
            src.delete();
            return true;
        } catch (Exception e) {
            Logger8.error(TAG, "move exception:" + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Keeps the id the server gave the device in the app's files directory. */
    public static void saveDeviceId(Context context, String deviceId) {
        writeText(new File(context.getFilesDir(), DEVICE_ID_FILE), deviceId == null ? "" : deviceId);
    }

    /** Keeps the device's make and model in the app's files directory. */
    public static void saveDeviceInfo(Context context) {
        writeText(new File(context.getFilesDir(), DEVICE_INFO_FILE), Build.MANUFACTURER + "," + Build.MODEL);
    }

    private static void writeText(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger8.error(TAG, "write " + file + " exception:" + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
