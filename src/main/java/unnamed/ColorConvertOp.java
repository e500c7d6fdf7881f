package unnamed;

import com.android.java.awt.color.ColorSpace;

/**
 * Converts every pixel into a colour space; the gray space (ColorSpace.CS_GRAY) gives each
 * pixel its luminance (0.299 R + 0.587 G + 0.114 B) in all three components, alpha kept. src and
 * dst may be the same image.
 */
public class ColorConvertOp implements BitmapConverter {

    private final ColorSpace space;

    /** hints are not used (the conversion has no quality choices). */
    public ColorConvertOp(ColorSpace space, RenderingHints hints) {
        if (space == null) {
            throw new NullPointerException("space");
        }
        this.space = space;
    }

    @Override
    public BitmapCanvas convert(BitmapCanvas src, BitmapCanvas dst) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (dst == null) {
            dst = new BitmapCanvas(w, h, BitmapCanvas.TYPE_INT_ARGB);
        }
        w = Math.min(w, dst.getWidth());
        h = Math.min(h, dst.getHeight());
        if (w <= 0 || h <= 0) {
            return dst;
        }
        int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
        if (space.getType() == ColorSpace.CS_GRAY) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int gray = (int) Math.round(0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff)
                        + 0.114 * (p & 0xff));
                gray = Math.min(255, gray);
                pixels[i] = (p & 0xff000000) | (gray << 16) | (gray << 8) | gray;
            }
        }
        dst.setRGB(0, 0, w, h, pixels, 0, w);
        return dst;
    }
}
