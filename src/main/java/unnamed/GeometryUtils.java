package unnamed;

/**
 * Hit tests on rotated rectangles (TextSticker's frame).
 */
public class GeometryUtils {

    /**
     * Whether (x, y) lies inside the rectangle whose corners are a (top left), b (top right),
     * c (bottom left) and d (bottom right), after any rotation: the point must be on the same side
     * of all four edges a-b, b-d, d-c and c-a.
     */
    public static boolean isPointInRect(float ax, float ay, float bx, float by, float cx, float cy,
                                        float dx, float dy, float x, float y) {
        float ab = cross(ax, ay, bx, by, x, y);
        float bd = cross(bx, by, dx, dy, x, y);
        float dc = cross(dx, dy, cx, cy, x, y);
        float ca = cross(cx, cy, ax, ay, x, y);
        return (ab >= 0 && bd >= 0 && dc >= 0 && ca >= 0) || (ab <= 0 && bd <= 0 && dc <= 0 && ca <= 0);
    }

    private static float cross(float x1, float y1, float x2, float y2, float x, float y) {
        return (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
    }
}
