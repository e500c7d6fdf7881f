package com.taobao.taopai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/** Where the recording flow keeps its files. */
public final class TPFileUtils {

    private TPFileUtils() {
    }

    /** The path of the flow's working directory in the app's cache, made on first use. */
    public static String getDefaultFileDir(Context context) {
        File dir = new File(context.getCacheDir(), "taopai");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Where the upload task list is kept. */
    public static File getTaskManagerWorkDir(Context context) {
        File dir = new File(context.getFilesDir(), "taopai_upload");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Makes the finished video known to the gallery. */
    public static void createVideoInMediaStore(Context context, File videoFile) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            com.taobao.taopai.logging.Log.e("TPFileUtils", "not added to the gallery: " + videoFile, e);
        }
    }

    public static boolean isDirExist(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** A new file "name_time.mp4" in dir; temp names (temp_...) are cleared by clearTempFiles. */
    public static String getOutputFile(String dir, String name) {
        return new File(dir, name + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /** Deletes the temp files (named temp_...) left in dir. */
    public static void clearTempFiles(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith("temp_")) {
                file.delete();
            }
        }
    }
}
