package unnamed;

import java.io.File;
import java.util.regex.Pattern;

/** Files of the record screen. */
public final class RecordFileUtil {

    /** The recorded segments, temp_0.mp4, temp_1.mp4 ... */
    private static final Pattern SEGMENT = Pattern.compile("temp_\\d+\\.mp4");

    private RecordFileUtil() {
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Removes the segment files; what was made from them stays. */
    public static void cleanTempFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (SEGMENT.matcher(file.getName()).matches()) {
                file.delete();
            }
        }
    }
}
