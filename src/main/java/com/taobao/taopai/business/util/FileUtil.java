package com.taobao.taopai.business.util;

import android.os.Environment;
import android.os.StatFs;

/** Storage checks of the recording flow. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Free space of the external storage in MB (the data partition when none is mounted). */
    public static float megabytesAvailable() {
        java.io.File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes() / (1024f * 1024f);
    }
}
