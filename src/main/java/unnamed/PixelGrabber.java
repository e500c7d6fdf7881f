package unnamed;

/** Copies a rectangle of an image's pixels (ARGB) into an int array. */
public class PixelGrabber {

    private final BaseImage image;
    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final int[] pix;
    private final int off;
    private final int scansize;

    public PixelGrabber(BaseImage image, int x, int y, int w, int h, int[] pix, int off, int scansize) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.pix = pix;
        this.off = off;
        this.scansize = scansize;
    }

    /**
     * Copies the pixels; the part of the rectangle outside the image stays as it was.
     * @return false when the image holds no pixels to read
     */
    public boolean grabPixels() throws InterruptedException {
        if (!(image instanceof BitmapCanvas)) {
            return false;
        }
        BitmapCanvas b = (BitmapCanvas) image;
        int x0 = Math.max(x, 0);
        int y0 = Math.max(y, 0);
        int x1 = Math.min(x + w, b.getWidth());
        int y1 = Math.min(y + h, b.getHeight());
        if (x1 > x0 && y1 > y0) {
            b.getRGB(x0, y0, x1 - x0, y1 - y0, pix, off + (y0 - y) * scansize + (x0 - x), scansize);
        }
        return true;
    }
}
