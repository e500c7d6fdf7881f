package unnamed;

/**
 * Kind of a local file, told by its extension (FileTypeHelper's table: 214 images, 215 videos).
 */
public final class MediaTypeUtils {
    private MediaTypeUtils() {
    }

    public static boolean isImageFile(String path) {
        return FileTypeHelper.getFileType(path, null) == 214;
    }

    public static boolean isVideoFile(String path) {
        return FileTypeHelper.getFileType(path, null) == 215;
    }
}
