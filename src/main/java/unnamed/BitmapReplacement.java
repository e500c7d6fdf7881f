/*
 * Temporarily covers a rectangle of a bitmap with substitute pixels and can restore it later.
 * initSource must run before reset can restore anything: it fixes the area via computeArea and
 * saves the original pixels once. replace fills the area with pixels from extractPixels, computed
 * on the first call and reused afterwards, and reset writes the saved originals back. Each call
 * shifts the stored area by the offsets: area (0,0,10,10) with offset (5,20) is drawn at
 * (5,20,15,30).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class BitmapReplacement {
    protected Object params;
    protected Rect area;
    protected int backgroundColor;
    /**
     * Captured once by initSource and null until then, in which case reset does nothing.
     */
    private int[] originalPixels;
    /**
     * Cached on the first replace, and later calls reuse it even if the bitmap or offset changes.
     */
    private int[] replacedPixels;

    public BitmapReplacement(Rect rect) {
        area = rect;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Hook for subclasses to adjust the area given the bitmap size. The base returns it unchanged.
     */
    protected Rect computeArea(int outerWidth, int outerHeight) {
        return area;
    }

    public void initSource(Bitmap bmp, int offsetX, int offsetY) {
        try {
            if (bmp == null) {
                return;
            }
            // A second call is ignored, so the first captured area and pixels stay.
            if (this.originalPixels != null) {
                return;
            }
            this.area = computeArea(bmp.getWidth(), bmp.getHeight());
            Rect drawArea = new Rect(this.area);
            drawArea.offset(offsetX, offsetY);
            this.originalPixels = ImageFileSaver.getBitmapPixels(bmp, drawArea);
        } catch (Throwable t) {
            ImLogger.logStrings("BitmapReplacement", new String[]{"BitmapReplacement", "initSource exception " + t.getMessage()});
        }
    }

    public void replace(Bitmap bmp, int offsetX, int offsetY) {
        if (bmp != null) {
            try {
                Rect drawArea = new Rect(this.area);
                drawArea.offset(offsetX, offsetY);
                if (this.replacedPixels == null) {
                    this.replacedPixels = extractPixels(bmp, drawArea);
                }
                fillPixels(bmp, drawArea, this.replacedPixels);
            } catch (Throwable t) {
                ImLogger.logStrings("BitmapReplacement", new String[]{"BitmapReplacement", "replace exception " + t.getMessage()});
            }
        }
    }

    public void reset(Bitmap bmp, int offsetX, int offsetY) {
        try {
            if (bmp == null) {
                return;
            }
            if (this.originalPixels == null) {
                return;
            }
            Rect drawArea = new Rect(this.area);
            drawArea.offset(offsetX, offsetY);
            fillPixels(bmp, drawArea, this.originalPixels);
        } catch (Throwable t) {
            ImLogger.logStrings("BitmapReplacement", new String[]{"BitmapReplacement", "reset exception " + t.getMessage()});
        }
    }

    public abstract int[] extractPixels(Bitmap bitmap, Rect rect);

    /**
     * Pixels are written row by row with stride equal to the area width, so the array must hold at
     * least width*height values.
     */
    private void fillPixels(Bitmap bmp, Rect drawArea, int[] pixels) {
        if (bmp != null) {
            int w = drawArea.right - drawArea.left;
            int h = drawArea.bottom - drawArea.top;
            if (pixels != null) {
                bmp.setPixels(pixels, 0, w, drawArea.left, drawArea.top, w, h);
            }
        }
    }
}
