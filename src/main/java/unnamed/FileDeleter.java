package unnamed;

import java.io.File;

/** Deletes a file, or a directory with everything in it. */
public final class FileDeleter {

    private FileDeleter() {
    }

    /** True when nothing is left at the path. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
