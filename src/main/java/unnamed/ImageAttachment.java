package unnamed;

/**
 * A picture ding: the picture's url and its size in pixels.
 */
public class ImageAttachment extends AttachmentInfo {
    public String path;
    public int width;
    public int height;

    public ImageAttachment(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
