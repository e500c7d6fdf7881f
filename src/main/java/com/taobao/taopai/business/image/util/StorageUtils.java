package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the picture pages cache files: the external cache when mounted, else the internal one. */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
