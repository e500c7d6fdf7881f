package com.taobao.taopai.business.image.util.disk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Keeps pictures taken by the flow in its picture cache directory. */
public final class DiskLruCacheHelper {

    private DiskLruCacheHelper() {
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "taopai_image");
        dir.mkdirs();
        return dir;
    }

    /** Removes the cache entry at path (a path syncStoreBitmap gave); paths outside the cache stay. */
    public static void syncRemove(Context context, String path) {
        File file = new File(path);
        if (getCacheDir(context).equals(file.getParentFile())) {
            file.delete();
        }
    }

    /** Writes the bitmap as a JPEG named name; its path, or null when it could not be written. */
    public static String syncStoreBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(context), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
