package unnamed;

/** A raster whose pixels can be written. */
public class PixelRaster extends Raster {

    public PixelRaster(int minX, int minY, int width, int height, int[] argb) {
        super(minX, minY, width, height, argb);
    }

    /** Writes r, g, b, a (each taken modulo 256) at (x, y). */
    public void setPixel(int x, int y, int[] iArray) {
        argb[y * width + x] = ((iArray[3] & 0xFF) << 24) | ((iArray[0] & 0xFF) << 16)
                | ((iArray[1] & 0xFF) << 8) | (iArray[2] & 0xFF);
    }
}
