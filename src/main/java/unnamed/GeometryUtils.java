package unnamed;

/**
 * Plane geometry of the photo editor's text stickers (TextSticker).
 */
public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * Whether (x, y) lies in the rectangle, possibly turned, with corners a (top left), b (top
     * right), c (bottom left) and d (bottom right): its projections on the sides ab and ac fall
     * within them. d is the corner opposite a.
     */
    public static boolean isPointInRect(float ax, float ay, float bx, float by, float cx, float cy,
                                        float dx, float dy, float x, float y) {
        float abx = bx - ax;
        float aby = by - ay;
        float acx = cx - ax;
        float acy = cy - ay;
        float apx = x - ax;
        float apy = y - ay;
        float onAb = apx * abx + apy * aby;
        float onAc = apx * acx + apy * acy;
        return onAb >= 0 && onAb <= abx * abx + aby * aby
                && onAc >= 0 && onAc <= acx * acx + acy * acy;
    }
}
