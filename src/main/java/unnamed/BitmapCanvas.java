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
    private android.graphics.Paint bitmapPaint;
    private android.graphics.Canvas canvas;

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

    /** An image the size of the raster (placed at its position) holding its pixels. */
    public BitmapCanvas(ColorModel cm, PixelRaster raster, boolean premultiplied, java.util.Hashtable<?, ?> properties) {
        this(raster.getMinX() + raster.getWidth(), raster.getMinY() + raster.getHeight(),
                cm != null && !cm.hasAlpha() ? TYPE_INT_RGB : TYPE_INT_ARGB);
        copyFrom(raster);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getImageType() {
        return type;
    }

    /** The paint this image is drawn with onto a canvas (bitmap filtering on). */
    public android.graphics.Paint getBitmapPaint() {
        if (bitmapPaint == null) {
            bitmapPaint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
        }
        return bitmapPaint;
    }

    /** Copies the raster's pixels into this image at the raster's position. */
    public void copyFrom(Raster r) {
        setRGB(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight(), r.getDataElements(), 0, r.getWidth());
    }

    /** Copies this image's pixels under the raster into it. */
    public void copyTo(PixelRaster r) {
        getRGB(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight(), r.getDataElements(), 0, r.getWidth());
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    /** A canvas drawing on this image's bitmap, made once per bitmap and kept. */
    public android.graphics.Canvas getCanvas() {
        if (canvas == null) {
            canvas = new android.graphics.Canvas(bitmap);
        }
        return canvas;
    }

    /** The image's pixels as a writable raster: what is written into it goes to the image. */
    public PixelRaster getRaster() {
        final int w = getWidth();
        final int h = getHeight();
        return new PixelRaster(0, 0, w, h, getRGB(0, 0, w, h, null, 0, w)) {
            @Override
            public void setPixel(int x, int y, int[] iArray) {
                super.setPixel(x, y, iArray);
                bitmap.setPixel(x, y, argb[y * width + x]);
            }
        };
    }

    /** The image's pixels, a row after another; null once it holds none. */
    public int[] getPixels() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = getWidth();
        return getRGB(0, 0, w, getHeight(), null, 0, w);
    }

    /** The colour model of the image's type: with alpha for the ARGB and ABGR types. */
    public ColorModel getColorModel() {
        return new ColorModel(type == TYPE_INT_ARGB || type == TYPE_INT_ARGB_PRE || type == TYPE_4BYTE_ABGR
                || type == 7);
    }

    public int getPixelWidth() {
        return getWidth();
    }

    public int getPixelHeight() {
        return getHeight();
    }

    /** Drops the bitmap (once it is recycled); the image holds no pixels afterwards. */
    public void release() {
        bitmap = null;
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

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.canvas = null;
	}
}
