package unnamed;

import java.io.File;

/** The downloader's set-up: the download directory and how many downloads run at once. */
public final class DownloadManager2Task {
    int maxThreads = 1;

    /** Creates the download directory. */
    public void prepare() {
        new File(StoragePaths.DOWNLOAD_DIR).mkdirs();
    }

    /** Three downloads at once. */
    public void configure() {
        maxThreads = 3;
    }
}
