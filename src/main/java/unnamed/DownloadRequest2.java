package unnamed;

import java.io.File;

/** What DownloadManager2 fetches: the URL, and the directory and file name it is saved under. */
public final class DownloadRequest2 {
    public final String url;
    public final File destinationDir;
    public final String fileName;

    private DownloadRequest2(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.destinationDir = builder.destinationDir;
        this.fileName = builder.fileName;
    }

    public File getFile() {
        return new File(destinationDir, fileName);
    }

    public static final class DownloadRequestBuilder {
        private String url;
        private File destinationDir;
        private String fileName;

        public DownloadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequestBuilder setDestinationDir(File dir) {
            this.destinationDir = dir;
            return this;
        }

        public DownloadRequestBuilder setSavePath(File dir) {
            return setDestinationDir(dir);
        }

        public DownloadRequestBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadRequest2 build() {
            return new DownloadRequest2(this);
        }
    }
}
