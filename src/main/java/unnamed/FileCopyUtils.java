package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Copies of downloaded packages kept in the app's data directory (the EMM shell package must be installed from
 * there); readable by the installer, removed once installed.
 */
public final class FileCopyUtils {
    private static final String TAG = "FileCopyUtils";
    private static final String DIR = "shell";

    private FileCopyUtils() {
    }

    private static File dir() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : new File(context.getFilesDir(), DIR);
    }

    /** Copies the package into the data directory (readable by everyone) and returns the copy, or null. */
    public static File copyToDataDir(File source) {
        File dir = dir();
        if (dir == null || source == null) {
            return null;
        }
        File target = new File(dir, source.getName());
        try {
            FileUtils6.copyRecursively(source, target);
            dir.setExecutable(true, false);
            target.setReadable(true, false);
            return target;
        } catch (Exception e) {
            Logger8.error(TAG, "copy " + source + " failed: " + e);
            return null;
        }
    }

    /** Makes the kept copies readable by the installer again (some vendors reset the mode at start). */
    public static void copy() {
        File dir = dir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        dir.setExecutable(true, false);
        for (File file : files) {
            file.setReadable(true, false);
        }
    }

    /** Removes the kept copies. */
    public static void cleanUp() {
        File dir = dir();
        if (dir != null) {
            FileDeleter.delete(dir.getPath());
        }
    }
}
