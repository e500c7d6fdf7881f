package unnamed;

/**
 * A video ding: path is the cover picture the list shows, url the video itself; duration in
 * milliseconds, size in bytes.
 */
public class VideoAttachment extends AttachmentInfo {
    public String path;
    public String url;
    public int width;
    public int height;
    public long duration;
    public long size;

    public VideoAttachment(String path, String url, int width, int height, long duration, long size) {
        this.path = path;
        this.url = url;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
    }
}
