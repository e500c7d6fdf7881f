/*
 * Handles files used when sharing. It finds or creates a share folder in the app cache and builds
 * paths there that avoid existing files. It also reads a whole file into a byte array and copies a
 * content URI into a temporary folder. copyUriToTempFile takes its name from the cursor's
 * display-name column, reduces it to a bare file name, and streams the content through
 * writeToFile, which stops at a byte limit. Failures come back as null or false rather than thrown
 * exceptions, with writeToFile the one method that can throw IOException.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * dingtalk客户端文件操作辅助类
 *
 */
public class ShareFileUtils {

    /**
     * 获取share目录
     */
    public static File getShareDir() {
        // If the share subfolder neither exists nor can be created, the parent cache directory is
        // returned instead.
        File parentDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication().getApplicationContext());

        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        File file = new File(parentDir, "share");

        if (file.exists() || file.mkdirs()) {
            return file;
        } else {
            return parentDir;
        }

    }

    /**
     * 合成路径
     *
     * @param name 名字
     * @param ext  后缀
     */
    public static String buildSharePath(String name, String ext) {
        // Joins directory, separator, name and ext as given, so ext needs its own dot, e.g. ("a",
        // ".png") gives <share dir>/a.png.
        return TextHelper.concat(ShareFileUtils.getShareDir().getAbsolutePath(), File.separator, name, ext);
    }

    /**
     * 创建一个唯一的Share路径
     */
    public static String buildUniqueSharePath(String name, String ext) {
        // Tries numbered names until one is free: with a.png taken, it tries a(1).png, then
        // a(2).png. No file is created, so the name is known to be free only at the moment of the
        // check.
        String result = buildSharePath(name, ext);
        int i = 1;
        // 文件存在，尝试重命名
        while ((new File(result)).exists()) {
            result = buildSharePath(name + "(" + i + ")", ext);
            i++;
        }

        return result;
    }

    /**
     * 关闭
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any exception from close is printed and swallowed.
                closeable.close();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * 脱去文件的扩展名
     */
    public static String stripExtension(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Only a dot after the first character counts. "a.tar.gz" becomes "a.tar", while
            // ".bashrc" and "readme" come back unchanged.
            int dry = fileName.lastIndexOf(".");
            if (dry > 0) {
                return fileName.substring(0, dry);
            }
        }

        return fileName;
    }

    /**
     * 读取文件字节
     */
    public static byte[] readFileBytes(String filepath) {
        byte[] dataFile = null;
        if (TextUtils.isEmpty(filepath)) {
            return dataFile;
        }
        File fp = new File(filepath);
        if (fp.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(fp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            long file_size = fp.length();
            // A file longer than Integer.MAX_VALUE bytes cannot fit in one array, so null is
            // returned.
            if (file_size > Integer.MAX_VALUE) { // 2GB limit for a java array
                return dataFile;
            }
            if (in == null) {
                return dataFile;
            }
            dataFile = new byte[(int) file_size];
            int offset = 0;
            int numRead = 0;
            try {
                // read may return fewer bytes than requested, so the loop continues until the
                // array is full or read returns -1.
                while (offset < dataFile.length && (numRead = in.read(dataFile, offset, dataFile.length - offset)) >= 0) {
                    offset += numRead;
                }

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(in);
            }

            // A short read, from an IOException or a file that shrank, yields null rather than a
            // partial array.
            if (offset < dataFile.length) {
                dataFile = null;
            }
        }

        return dataFile;
    }

    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches ".gif" at the end of the whole string or at the end of the last path segment. So
        // "x.gif?w=1" still matches, since its last segment is "x.gif". The check is
        // case-sensitive.
        return url.endsWith(".gif") || (Uri.parse(url).getLastPathSegment() != null &&
                Uri.parse(url).getLastPathSegment().endsWith(".gif"));
    }

    /**
     * 获取分享文件的线程
     */
    public static com.alibaba.doraemon.threadpool.Thread getShareFileThread() {
        return ToastUtils5.createThread("ShareFileUtils", 1);
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 分享时需要的临时文件夹路径
     *
     * @return 无缓存目录且外部存储不可用时返回null
     */
    public static String getShareTempDir() {
        // Prefers <cache dir>/shareTemps. With no cache dir, it uses DingTalk/shareTemps on
        // mounted external storage. The folder is only named here, not created.
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        String sharetempdir = null;
        File cacheDir = FileUtils4.getCacheDir(DingtalkBase.getInstance().getApplication());

        if (cacheDir != null) {
            sb.append(cacheDir.getPath());
            sb.append(File.separator);
            sb.append("shareTemps");
            sharetempdir = sb.toString();
        } else if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            sb.append(Environment.getExternalStorageDirectory().toString());
            sb.append(File.separator);
            sb.append("DingTalk");
            sb.append(File.separator);
            sb.append("shareTemps");
            sharetempdir = sb.toString();
        }
        return sharetempdir;
    }

    /**
     * 将uri对应的内容复制到临时文件夹中，返回临时文件路径
     */
    public static String copyUriToTempFile(Uri uri, Cursor cursor, String uriTempDir) {
        int column = -1;
        try {
            // Without a display-name column, the error is logged and column stays -1, so no name
            // is read and the method returns null.
            column = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
        } catch (IllegalArgumentException e) {
            TraceLogger2.logError("im", "ShareTypeForwardHandler", TextHelper.concat(
                    "ShareTypeForwardHandler and on tempFile mode, I can not get available file name", uri.toString()));
        }

        String uriName = null;
        if (column >= 0) {
            uriName = cursor.getString(column);
        }
        if (!TextUtils.isEmpty(uriName)) {
            // Keeps only the last path element, so "a/b/x.pdf" becomes "x.pdf". "." and ".." are
            // dropped, so the file is placed directly inside uriTempDir.
            uriName = new File(uriName).getName();
            if (".".equals(uriName) || "..".equals(uriName)) {
                uriName = null;
            }
        }

        if (!TextUtils.isEmpty(uriTempDir) && !TextUtils.isEmpty(uriName)) {
            File tempFile = new File(uriTempDir, uriName);
            try {
                ContentResolver resolver = DingtalkBase.getInstance().getApplication().getContentResolver();
                InputStream fis = resolver.openInputStream(uri);
                // available() only estimates the readable bytes, so writeToFile enforces the
                // 52428800-byte limit while copying. On overrun the partial file is deleted and a
                // too-large toast is shown.
                if (fis != null && fis.available() < 52428800) {
                    if (!writeToFile(fis, tempFile, 52428800L)) {
                        tempFile.delete();
                        ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.file_upload_error_too_large,
                                ToastUtils5.formatFileSize(52428800L)));
                    }
                } else {
                    // writeToFile, which would close the stream, is not reached on this branch, so
                    // the stream is closed here.
                    closeQuietly(fis);
                    ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.file_upload_error_too_large,
                            ToastUtils5.formatFileSize(52428800L)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during opening or copying deletes the partial temp file.
                tempFile.delete();
            }
            // Success means a non-empty file on disk, so an empty source also returns null.
            if (tempFile.length() > 0) {
                return tempFile.getPath();
            }
        }
        return null;
    }

    /**
     * Copies the stream into the file (replacing it) and closes the stream. Stops and returns
     * false once the copied size reaches the limit.
     */
    private static boolean writeToFile(InputStream in, File file, long limit) throws IOException {
        // Both the passed stream and the output are closed on every exit, including early return
        // and exceptions. The limit is checked before each write. With limit 10 and chunks of 6
        // then 4, the second chunk brings the total to 10, so false is returned with 6 bytes on
        // disk.
        try (InputStream input = in; java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                total += read;
                if (total >= limit) {
                    return false;
                }
                out.write(buffer, 0, read);
            }
        }
        return true;
    }
}
