package com.taobao.taopai.utils;

import java.io.File;

/** Checks of recorded video files. */
public final class TPVideoUtil {

    private TPVideoUtil() {
    }

    /** The file is there, can be read and is not empty. */
    public static boolean videoIsReadable(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /**
     * A clip left outside the video directory is moved into it under its own name; true when it
     * is there and readable afterwards.
     */
    public static boolean renameVideoFile(String dir, String path) {
        if (dir == null || path == null) {
            return false;
        }
        File file = new File(path);
        File target = new File(dir, file.getName());
        if (!file.isFile()) {
            return false;
        }
        if (!file.getAbsoluteFile().equals(target.getAbsoluteFile()) && !file.renameTo(target)) {
            return false;
        }
        return videoIsReadable(target.getPath());
    }
}
