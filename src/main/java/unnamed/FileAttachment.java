package unnamed;

/**
 * A file ding: url, name and size in bytes.
 */
public class FileAttachment extends AttachmentInfo {
    public String url;
    public String fileName;
    public long fileSize;

    public FileAttachment(String url, String fileName, long fileSize) {
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }
}
