package unnamed;

import com.android.java.awt.Rectangle;

/**
 * Rectangles of whole pixels (or of rows and columns): one filled in place, and what of one is
 * left outside another.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /** The rectangle (x, y, width, height), put into dest when one is given (else a new one). */
    public static Rectangle toRectangle(int x, int y, int width, int height, Rectangle dest) {
        if (dest == null) {
            return new Rectangle(x, y, width, height);
        }
        dest.setBounds(x, y, width, height);
        return dest;
    }

    /**
     * The parts of a that b does not cover, as at most four rectangles (the band above b, the band
     * below it, and the parts left and right of b between them). None when b does not meet a or
     * covers it whole.
     */
    public static Rectangle[] splitRectangles(Rectangle a, Rectangle b) {
        int left = Math.max(a.x, b.x);
        int top = Math.max(a.y, b.y);
        int right = Math.min(a.x + a.width, b.x + b.width);
        int bottom = Math.min(a.y + a.height, b.y + b.height);
        if (right <= left || bottom <= top) {
            return new Rectangle[0];
        }
        java.util.ArrayList<Rectangle> parts = new java.util.ArrayList<Rectangle>(4);
        if (top > a.y) {
            parts.add(new Rectangle(a.x, a.y, a.width, top - a.y));
        }
        if (bottom < a.y + a.height) {
            parts.add(new Rectangle(a.x, bottom, a.width, a.y + a.height - bottom));
        }
        if (left > a.x) {
            parts.add(new Rectangle(a.x, top, left - a.x, bottom - top));
        }
        if (right < a.x + a.width) {
            parts.add(new Rectangle(right, top, a.x + a.width - right, bottom - top));
        }
        return parts.toArray(new Rectangle[parts.size()]);
    }
}
