package unnamed;

/** Directories of the EMM's files on external storage. */
public final class FilePaths {
    /** The safe launcher's images (background). */
    public static final String launcherDir = StoragePaths.basePath + "launcher/";

    private FilePaths() {
    }
}
