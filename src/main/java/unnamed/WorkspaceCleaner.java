package unnamed;

import java.io.File;

/** Empties a working directory (the app's external cache) without removing the directory itself. */
public final class WorkspaceCleaner {

    private WorkspaceCleaner() {
    }

    public static void clean(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileDeleter.delete(child.getPath());
            }
        }
    }
}
