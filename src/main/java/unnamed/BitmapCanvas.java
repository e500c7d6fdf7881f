package unnamed;

import android.graphics.Bitmap;

import emo.text.font.AndroidTextTarget;

/**
 * An image held in an android.graphics.Bitmap (ARGB_8888), read and written as ARGB ints, and
 * drawn into through a {@link Graphics2D} on a Canvas over the bitmap.
 */
public class BitmapCanvas extends BaseImage implements RenderedSource {

    public static final int TYPE_INT_RGB = 1;
    public static final int TYPE_INT_ARGB = 2;
    public static final int TYPE_INT_ARGB_PRE = 3;
    public static final int TYPE_4BYTE_ABGR = 6;

    private Bitmap bitmap;
    private final int type;

    public BitmapCanvas(int width, int height, int type) {
        this(Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888),
                width, height, type);
    }

    public BitmapCanvas(Bitmap bitmap, int width, int height, int type) {
        if (bitmap != null && !bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        this.bitmap = bitmap;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getImageWidth() {
        return getWidth();
    }

    public int getImageHeight() {
        return getHeight();
    }

    @Override
    public int getWidth(DrawListener observer) {
        return getWidth();
    }

    @Override
    public int getHeight(DrawListener observer) {
        return getHeight();
    }

    @Override
    public Graphics getGraphics() {
        return createGraphics();
    }

    public Graphics2D createGraphics() {
        return new AndroidTextTarget(bitmap);
    }

    @Override
    public PixelImageSource getSource() {
        int w = getWidth();
        int h = getHeight();
        return new PixelImageSource(w, h, getRGB(0, 0, w, h, null, 0, w), 0, w);
    }

    public int getRGB(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    public int getPixel(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    public void setRGB(int x, int y, int rgb) {
        bitmap.setPixel(x, y, rgb);
    }

    /** Reads w x h pixels at (x, y) into rgbArray from offset, scansize ints a row. */
    public int[] getRGB(int x, int y, int w, int h, int[] rgbArray, int offset, int scansize) {
        if (rgbArray == null) {
            rgbArray = new int[offset + h * scansize];
        }
        bitmap.getPixels(rgbArray, offset, scansize, x, y, w, h);
        return rgbArray;
    }

    public void setRGB(int x, int y, int w, int h, int[] rgbArray, int offset, int scansize) {
        bitmap.setPixels(rgbArray, offset, scansize, x, y, w, h);
    }

    public void setPixels(int x, int y, int w, int h, int[] pixels, int offset, int stride) {
        bitmap.setPixels(pixels, offset, stride, x, y, w, h);
    }

    @Override
    public void flush() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
