package unnamed;

/** A rectangle of ARGB pixels, read one pixel at a time as {r, g, b, a}. */
public class Raster {

    protected final int minX;
    protected final int minY;
    protected final int width;
    protected final int height;
    protected final int[] argb;

    public Raster(int minX, int minY, int width, int height, int[] argb) {
        this.minX = minX;
        this.minY = minY;
        this.width = width;
        this.height = height;
        this.argb = argb != null ? argb : new int[width * height];
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Pixel (x, y), counted from the top-left of this raster, as r, g, b, a in 0..255. */
    public int[] getPixel(int x, int y, int[] iArray) {
        int[] p = iArray != null ? iArray : new int[4];
        int v = argb[y * width + x];
        p[0] = (v >> 16) & 0xFF;
        p[1] = (v >> 8) & 0xFF;
        p[2] = v & 0xFF;
        p[3] = (v >>> 24) & 0xFF;
        return p;
    }

    public int[] getDataElements() {
        return argb;
    }

    public PixelRaster createCompatibleWritableRaster() {
        return new PixelRaster(minX, minY, width, height, null);
    }
}
