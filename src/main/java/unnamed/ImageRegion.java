package unnamed;

/** A rectangle of an image, in its pixels. */
public class ImageRegion {

    final int x;
    final int y;
    final int width;
    final int height;

    public ImageRegion(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
