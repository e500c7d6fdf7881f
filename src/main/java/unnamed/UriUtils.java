/*
 * Derives a file extension from a path, and a file system path from a Uri, falling back to the
 * Uri's own path.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * URI工具类
 *
 */

public class UriUtils {

    /**
     * 获取文件的扩展名 eg: wav|jpg
     */
    @Nullable
    public static String getFileExtension(String filePath) {
        String result = null;
        if (!TextUtils.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(".");
            int slash = filePath.lastIndexOf('/');
            // The dot must come after the last slash, must not be the name's first character and
            // must not be at the end. "a/b.jpg" gives "jpg", while ".hidden", "dir.d/file" and
            // "name." give null.
            if (index > slash + 1 && index < filePath.length() - 1) {
                result = filePath.substring(index + 1);
            }
        }
        return result;
    }

    /**
     * 根据URI获取文件真实路径
     */
    @Nullable
    public static String getFilePathFromUri(Uri uri) {
        String filePath = null;
        if (uri != null && uri.getScheme() != null) {
            // The scheme match ignores case. Schemes other than file and content go straight to
            // the fallback below.
            switch (uri.getScheme().toLowerCase()) {
                case ContentResolver.SCHEME_FILE:
                    filePath = uri.getPath();
                    break;
                case ContentResolver.SCHEME_CONTENT:
                    Cursor cursor = null;
                    try {
                        // Reads the DATA column of the first row. A failed query is logged, and
                        // the cursor is closed in every case.
                        cursor = DingtalkBase.getInstance().getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                filePath = cursor.getString(0);
                            }
                        }
                    } catch (Exception e) {
                        ImLogger.logWithTag(null, ChatTextUtils.concat("MediaUtils getFilePathByUri failed, error=", e.getMessage()));
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;

                default:
                    break;
            }
            // When no path was found, the Uri's own path is returned, so a content Uri can yield a
            // provider path rather than a real file.
            if (TextUtils.isEmpty(filePath)) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

}
