package unnamed;

/** Pixels in an int array (ARGB, scan ints a row from off) that an image can be made from. */
public class PixelImageSource {

    final int width;
    final int height;
    final int[] pixels;
    final int off;
    final int scan;

    public PixelImageSource(int width, int height, int[] pixels, int off, int scan) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.off = off;
        this.scan = scan;
    }
}
