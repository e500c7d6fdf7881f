/*
 * Places label rectangles around a cross point p and two end points, writing each rectangle's x
 * and y, and in layoutAtCross sometimes its width, in place. layoutParallel spaces centers between
 * two points found by scaling both rays. layoutAlongLine spaces them along the segment from p to a
 * second point. layoutAtCross works inside the angle, starting from pptOrigin's bisector point and
 * heading to pptBase, with pptPos moving or narrowing each label. When labels overlap or space is
 * judged too small, each layout calls itself on a shorter array holding the same Rectangle
 * objects, so callers must use the returned array; layoutAtCross may also return null.
 */
package app.text.layout;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

/**
 * 标签布置类
 *
 */
class LabelPlacer {
    /**
     * 根据交叉点与两条发射线的位置关系调整矩形的位置或宽度
     *
     * @param p0       交叉点
     * @param p1       发射点1
     * @param p2       发射点2
     * @param p        要调整的矩形
     * @param position 位置标识，1 重新计算位置，2 调整宽度
     * @return 大于0表示已调整，0表示未调整，小于0表示无法布置
     */
    private static int pptPos(Point p0, Point p1, Point p2, Rectangle p, int position) {
        // need is the value returned when no branch returns early; result is the success value,
        // lowered to 0 when a width needs no change.
        int need = 0;
        int result = 1;
        // General case: p0 shares neither an x nor a y with either end point, so the ratios in
        // this branch have nonzero denominators.
        if (p0.y != p1.y && p0.y != p2.y && p0.x != p1.x && p0.x != p2.x) {
            // 竖线
            if (p1.x == p2.x && p2.y > p1.y) {
                // Width mode (bit 2) is tested before bit 1, so a position of 3 only fits the
                // width.
                if ((position & 2) > 0) {
                    // k1 and k2 are reciprocal ratios of the two ends' vertical offsets from p0;
                    // the width is their gap at p.x, less the label height, divided by k2.
                    // Example: p0=(0,0), p1=(100,20), p2=(100,80), p.x=40 and height 10 give
                    // k1=0.25, k2=4 and width (3.75*40-10)/4=35, so a 50-wide label is cut to 35.
                    float k1 = (p1.y - p0.y) * 1.0f / (p2.y - p0.y);
                    float k2 = (p2.y - p0.y) * 1.0f / (p1.y - p0.y);
                    float width = ((k2 - k1) * (p.x - p0.x) - p.height) / k2;
                    boolean changed;
                    if (width < p.width) {
                        changed = true;
                    } else {
                        width = p.width;
                        changed = false;
                    }
                    // Keeps the right edge from passing x = p2.x; in the example p.x=40 caps the
                    // width at 60.
                    if (width > p2.x - p.x) {
                        width = p2.x - p.x;
                        changed = true;
                    }
                    if (changed) {
                        // The cast truncates, so a fitted 35.9 becomes 35.
                        p.width = (int) width;
                    }
                    if (!changed) {
                        result = 0;
                    }
                    return result;
                }
                if ((position & 1) > 0) {
                    // Position mode moves the rectangle to pptOrigin's point for offset 2, using
                    // the rectangle's own size, and leaves its width alone.
                    p.setLocation(pptOrigin(p0, p1, p2, 2, p.width, p.height));
                    return result;
                }
                // 水平线
            } else if (p1.y == p2.y && p1.x > p2.x) {
                if ((position & 2) > 0) {
                    // Slopes here are dx/dy; the width is the horizontal gap between lines p0-p1
                    // and p0-p2 at p.y, less k1 times the height. Example: p0=(0,0), p1=(100,100),
                    // p2=(20,100), p.y=50 and height 10 give ratios 1 and 0.2 and width
                    // 0.8*50-10=30.
                    float k1 = (p1.x - p0.x) * 1.0f / (p1.y - p0.y);
                    float width = (k1 - (p2.x - p0.x) * 1.0f / (p2.y - p0.y)) * (p.y - p0.y)
                            - k1 * p.height;
                    boolean changed;
                    if (width < p.width) {
                        changed = true;
                    } else {
                        width = p.width;
                        changed = false;
                    }
                    // Only a narrower width is written; a wider computed value keeps the current
                    // width and returns 0.
                    if (changed) {
                        p.width = (int) width;
                    }
                    if (!changed) {
                        result = 0;
                    }
                    return result;
                }
                if ((position & 1) > 0) {
                    p.setLocation(pptOrigin(p0, p1, p2, 2, p.width, p.height));
                    return result;
                }
            }
        } else if (p1.x == p2.x) {//x横坐标与直线的两端点相等   p1.x==p2.x;
            // p0 differs from both ends in y, so to leave the general case it must share their x.
            if (p0.y != p1.y && p2.y != p0.y) {
                float base = p.height * 1.0f
                        / ((p1.y > p2.y ? p1.y - p2.y : p2.y - p1.y) * 1.0f)
                        * (p1.x - p0.x) + p0.x;
                float x;
                if (p0.x > p1.x) {
                    x = base - p.width / 2.0f;
                } else {
                    x = base + p.width / 2.0f;
                }
                if ((position & 1) > 0) {
                    float cy = (p1.y + p2.y) / 2.0f;
                    float cx = p1.x;
                    float ey = (cy - p0.y) * (x - p0.x) / (cx - p0.x) + p0.y;
                    // need stays 0 in this branch, so the caller sees 0 even after the move.
                    p.x = (int) x;
                    p.y = (int) ey;
                }
            } else {//如果与p1,p2的y相等
                // p0 is level with one end of the vertical segment. base moves from p0.x toward
                // p1.x by the share of the segment's height that the label height takes. Example:
                // p0=(0,0), p1=(100,0), p2=(100,200) and height 20 give base 20/200*100 = 10.
                float base = p.height * 1.0f
                        / ((p1.y > p2.y ? p1.y - p2.y : p2.y - p1.y) * 1.0f)
                        * (p1.x - p0.x) + p0.x;
                float x;
                boolean inside; //x方向点是否在矩形范围内
                // x is one full label width beyond base on the side facing the segment; inside
                // says whether that edge passes the rectangle's x. In the example a width of 30
                // gives x=40, inside when p.x is under 40.
                if (p0.x > p1.x) {
                    x = base - p.width / 1.0f;
                    inside = x < p.x;
                } else {
                    x = p.width / 1.0f + base;
                    inside = x > p.x;
                    // When the edge does not pass p.x, fall back to the segment's x and count it
                    // inside only if the rectangle's middle already lies past p1.x.
                    if (!inside) {
                        inside = p.x + p.width / 2 > p1.x;
                        x = p1.x;
                    }
                }
                // Any x not strictly between p0.x and p1.x is rejected with 0, meaning nothing
                // moved.
                if (inside) {
                    //严格的看 是否是在p1和外侧点之间
                    if (p0.x > p1.x && (x <= p1.x || x >= p0.x)) {
                        return 0;
                    }
                    if (p0.x < p1.x && (x >= p1.x || x <= p0.x)) {
                        return 0;
                    }
                    if ((position & 2) > 0) {
                        float width = p.width;
                        if (p.width < width) {
                            return -1;
                        }
                        p.width = (int) width;
                        if (p.width > width) {
                            result = -1;
                        }
                        return result;
                    }
                    // Position mode puts the rectangle at x, with y on the line from p0 to the
                    // segment's midpoint at that x, and returns 1. Example: midpoint (100,100) and
                    // x=40 give y = 100*40/100 = 40.
                    if ((position & 1) > 0) {
                        float cy = (p1.y + p2.y) / 2.0f;
                        float cx = p1.x;
                        float ey = (cy - p0.y) * (x - p0.x) / (cx - p0.x) + p0.y;
                        p.x = (int) x;
                        p.y = (int) ey;
                        need = 1;
                    }
                }
            }
        } else if (p1.y == p2.y && (p0.x == p1.x || p0.x == p2.x)) {//点在y轴与线交叉位置的处理
            // Mirror of the level case for a horizontal segment with p0 sharing an x with one end:
            // base moves from p0.y toward p1.y by the share of the segment's length that the label
            // width takes, and y is one label height further on.
            float base = p.width * 1.0f
                    / ((p1.x > p2.x ? p1.x - p2.x : p2.x - p1.x) * 1.0f) * (p1.y - p0.y)
                    + p0.y;
            float y;
            boolean inside;
            if (p0.y > p1.y) {
                y = base - p.height / 1.0f;
                inside = y < p.y;
            } else {
                y = p.height / 1.0f + base;
                inside = y > p.y;
            }
            if (inside) {
                // Only a position of exactly 1 moves the label; any other value, including 0, fits
                // the width instead.
                if (position == 1) {
                    float half = p.height / 2.0f;
                    // Rejects a y whose half-height band touches p1.y or p0.y. Example:
                    // p0=(0,100), p1=(0,0), p2=(80,0), width 20 and height 10 give base 75 and
                    // y=65, a band of 60 to 70 that stays clear.
                    if (p1.y < p0.y && (y - half <= p1.y || y + half >= p0.y)) {
                        return 0;
                    }
                    if (p1.y > p0.y && (y + half >= p1.y || y - half <= p0.y)) {
                        return 0;
                    }
                    float cx = (p1.x + p2.x) / 2.0f;
                    float cy = p1.y;
                    // x is read off the line from p0 through the segment midpoint at height y; in
                    // the example the midpoint (40,0) gives 40*(-35)/(-100) = 14.
                    p.x = (int) ((cx - p0.x) * (y - p0.y) / (cy - p0.y) + p0.x);
                    p.y = (int) y;
                    return result;
                }
                float cy = p0.y > p1.y ? p.y + p.height / 2.0f
                        : p.y + p.height / 2.0f;
                // The width is the segment length scaled by the label middle's distance from p0
                // over p1's distance, as in similar triangles. Example: p0.y=100, p1.y=0, length
                // 80 and a middle at 50 give 40.
                p.width = (int) ((p0.y - cy) * Math.abs(p1.x - p2.x) / (p0.y - p1.y));
                return result;
            }
        }
        // Returns 0 when no branch applied, or 1 after the level-end branch moved the rectangle.
        return need;
    }

    /**
     * 按系数缩放两条发射线后，求第一个标签的中心点
     *
     * @param p     交叉点
     * @param p1    发射点1
     * @param p2    发射点2
     * @param scale 缩放系数
     * @param count 标签个数
     * @return
     */
    private static Point firstCenter(Point p, Point p1, Point p2, float scale, int count) {
        Point repeat = new Point();
        Point repeat1 = new Point();
        // Each ray is cut to scale times its length from p, and the center lies one (count+1)th of
        // the way from the cut p1 toward the cut p2. Example: p=(0,0), p1=(100,0), p2=(0,100),
        // scale 0.5 and count 3 give cut points (50,0) and (0,50) and center (37,12) after
        // truncation.
        repeat.x = (int) (p.x + (p1.x - p.x) * scale);
        repeat.y = (int) (p.y + (p1.y - p.y) * scale);
        repeat1.x = (int) (p.x + (p2.x - p.x) * scale);
        repeat1.y = (int) (p.y + (p2.y - p.y) * scale);
        int parts = count + 1;
        int x = (int) (repeat.x + (repeat1.x - repeat.x) * 1.0f / parts);
        float startY = repeat.y;
        int y = (int) ((repeat1.y - repeat.y) * 1.0f / parts + startY);
        return new Point(x, y);
    }

    /**
     * 根据整体变化的走向找到用来参考的直线点,offset偏移数
     *
     * @param p0
     * @param p1
     * @param p2
     * @param offset 计算中的第几个
     * @return
     */
    private static Point pptBase(Point p0, Point p1, Point p2, int offset) {
        Point base;
        // Same general test as pptPos; there, a slanted p1-p2 yields null.
        if (p0.y != p1.y && p0.y != p2.y && p0.x != p1.x && p0.x != p2.x) {
            if (p1.y == p2.y) {
                int parts = offset + 1;
                // k1 and k2 are dx/dy of lines p0-p1 and p0-p2, and k comes from the half-angle
                // identity; k1=1 and k2=3 give (sqrt(20)+2)/4, about 1.618.
                float k1 = (p1.x - p0.x) * 1.0f / (p1.y - p0.y);
                float k2 = (p2.x - p0.x) * 1.0f / (p2.y - p0.y);
                // 两条直线夹角平分线的斜率
                float k = ((float) Math.sqrt((k1 * k1 + 1.0f) * (k2 * k2 + 1.0f)) + (k1 * k2 - 1.0f)) / (k1 + k2);
                // From here p2 is the end with the smaller x, p1 on ties.
                if (p1.x <= p2.x) {
                    p2 = p1;
                }
                // The intersection supplies only a y: it lies on the line from p2 toward p0's
                // vertical line, a 1/(offset+1) share of the height from p2. x is then replaced by
                // the bisector's x at that y. pptInter gives (0,0) for parallel lines.
                base = pptInter(p0, new Point((p2.x + p0.x) / 2, p2.y), p2,
                        new Point(p0.x, p2.y - (int) ((p2.y - p0.y) * 1.0f / parts)));
                base.x = (int) (k * (base.y - p0.y) + p0.x);
            } else if (p1.x == p2.x) {
                // Transpose of the branch above for a vertical segment: slopes are dy/dx, p2
                // becomes the end with the smaller y (p1 on ties), and the bisector supplies y.
                int parts = offset + 1;
                float k1 = (p1.y - p0.y) * 1.0f / (p1.x - p0.x);
                float k2 = (p2.y - p0.y) * 1.0f / (p2.x - p0.x);
                // 两条直线夹角平分线的斜率
                float k = ((float) Math.sqrt((k1 * k1 + 1.0f) * (k2 * k2 + 1.0f)) + (k1 * k2 - 1.0f)) / (k1 + k2);
                if (p1.y <= p2.y) {
                    p2 = p1;
                }
                base = pptInter(p0, new Point(p2.x, (int) ((p0.y + p2.y) / 2.0f)), p2,
                        new Point((int) (p2.x - (p2.x - p0.x) * 1.0f / parts), p0.y));
                base.y = (int) (k * (base.x - p0.x) + p0.y);
            } else {
                base = null;
            }
        } else {
            // p0 shares a coordinate: crosses the line from p0 to the segment midpoint with the
            // line from p1 to a point 1/(offset+1) of the way from p2 toward p0, using truncating
            // integer division.
            int parts = offset + 1;
            base = pptInter(p0, new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2), p1,
                    new Point((p0.x - p2.x) / parts + p2.x, (p0.y - p2.y) / parts + p2.y));
        }
        return base;
    }

    /**
     * 根据标签的宽高求第一个标签的放置点
     *
     * @param p0     交叉点
     * @param p1     发射点1
     * @param p2     发射点2
     * @param offset 计算中的第几个
     * @param width  标签宽
     * @param height 标签高
     * @return
     */
    private static Point pptOrigin(Point p0, Point p1, Point p2, int offset, float width, float height) {
        Point origin;
        if (p0.y != p1.y && p0.y != p2.y && p0.x != p1.x && p0.x != p2.x) {
            // 标签对角线长度
            float diagonal = (float) Math.sqrt((1.0f + width) * (1.0f + width) + (1.0f + height) * (1.0f + height));
            if (p1.x == p2.x) {
                float k1 = (p1.y - p0.y) * 1.0f / (p1.x - p0.x);
                float b1 = p0.y - p0.x * k1;
                float k2 = (p2.y - p0.y) * 1.0f / (p2.x - p0.x);
                float k = ((float) Math.sqrt((k1 * k1 + 1.0f) * (k2 * k2 + 1.0f)) + (k1 * k2 - 1.0f)) / (k1 + k2);
                float b = p0.y - p0.x * k;
                // x is the point on the bisector whose perpendicular distance from line p0-p1 is
                // half the diagonal. Because b - b1 equals p0.x*(k1 - k), this is p0.x plus that
                // distance term, and abs keeps it non-negative.
                float x = Math.abs((float) (diagonal / 2.0 * Math.sqrt(1.0f + k1 * k1) + b - b1) / (k1 - k));
                // minX is where the vertical gap (k2 - k1)*(x - p0.x) between the lines first
                // equals the label height. Example: k1=-0.5, k2=0.5 and height 10 put it 10 right
                // of p0.
                float minX = (0.0f * k2 + height) / (k2 - k1) + p0.x;
                // The negated test also swaps a NaN x for minX, since NaN compares false.
                if (!(x > minX)) {
                    x = minX;
                }
                float dy = (x - p0.x) * k;
                float y = p0.y + dy;
                origin = new Point((int) x, (int) y);
            } else if (p1.y == p2.y) {
                // Transpose for a horizontal segment: slopes are dx/dy, and y is found first, at
                // half the diagonal from line p0-p1 and no closer than minY.
                float k1 = (p1.x - p0.x) * 1.0f / (p1.y - p0.y);
                float b1 = p0.x - p0.y * k1;
                float k2 = (p2.x - p0.x) * 1.0f / (p2.y - p0.y);
                float k = ((float) Math.sqrt((k1 * k1 + 1.0f) * (k2 * k2 + 1.0f)) + (k1 * k2 - 1.0f)) / (k1 + k2);
                float b = p0.x - p0.y * k;
                float y = Math.abs((float) (diagonal / 2.0 * Math.sqrt(1.0f + k1 * k1) + b - b1) / (k1 - k));
                float minY = (k1 * height + 0.0f) / (k1 - k2) + p0.y;
                if (!(y > minY)) {
                    y = minY;
                }
                float dx = (y - p0.y) * k;
                float x = p0.x + dx;
                origin = new Point((int) x, (int) y);
            } else {
                origin = null;
            }
        } else {
            // p0 shares a coordinate: crosses the line from p0 to the segment midpoint with the
            // line from p1 to a point 1/(offset+1) of the way from p0 to p2.
            int parts = offset + 1;
            origin = pptInter(p0, new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2), p1,
                    new Point((int) ((p2.x - p0.x) * 1.0f / parts + p0.x),
                            (int) ((p2.y - p0.y) * 1.0f / parts + p0.y)));
        }
        return origin;
    }

    /**
     * 计算四点连线相交点坐标
     *
     * @param l0p0
     * @param l0p1
     * @param l1p0
     * @param l1p1
     * @return 平行时返回(0, 0)
     */
    private static Point pptInter(Point l0p0, Point l0p1, Point l1p0, Point l1p1) {
        float k0 = (l0p0.x - l0p1.x) * 1.0f / ((l0p0.y - l0p1.y) * 1.0f);
        float k1 = (l1p0.x - l1p1.x) * 1.0f / ((l1p0.y - l1p1.y) * 1.0f);
        if (k0 != k1) {
            float x0 = ((k0 * k1) * (l0p0.y - l1p0.y) + (l1p0.x * k0 - l0p0.x * k1)) / (k0 - k1);
            float x1 = (l1p0.x - l0p0.x + (l0p0.y * k0 - l1p0.y * k1)) / (k0 - k1);
            return new Point((int) x0, (int) x1);
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * 数组对象交换(倒序)
     *
     * @param a
     */
    public static void swap(Object a[]) {
        int length = a.length;
        int count = length / 2;
        Object temp = null;
        // Swaps mirror pairs up to the middle; an odd length keeps its middle element, and arrays
        // of length 0 or 1 are untouched.
        for (int index = 0; index < count; index++) {
            temp = a[index];
            a[index] = a[length - 1 - index];
            a[length - 1 - index] = temp;
        }
    }

    /**
     * 判断标签在x轴或者y轴的空间上是否超出三点范围
     *
     * @param p0 交叉点
     * @param p1 直线1
     * @param p2 直线2
     * @param cp 中点
     * @param h  高
     * @param w  宽
     * @return
     */
    private static boolean collidesWidthAxis(Point p0, Point p1, Point p2, Point cp, float h, float w) {
        //小矩形的左上角
        float xLeft = cp.x - w / 2.0f < 0.0f ? 1.0f : cp.x - w / 2.0f;
        // cp is the label center, and a negative left edge becomes 1. The result is true when the
        // left edge reaches the smallest x of the three points or the top reaches their smallest
        // y. Example: cp=(30,40), w=20 and h=10 give left 20, which collides when that smallest x
        // is 20 or more.
        float xTop = cp.y - h / 2.0f;
        //三点所占的范围
        int minX = Math.min(Math.min(p0.x, p1.x), p2.x);
        int minY = Math.min(Math.min(p0.y, p1.y), p2.y);
        return xLeft <= minX || xTop <= minY;
    }

    /**
     * 判断是否需要标签平移
     *
     * @param p      当前中心点
     * @param p1     直线1
     * @param p2     直线2
     * @param rects  包含的矩形坐标
     * @param offset 已经布置的矩形个数
     * @return
     */
    private static boolean needTranslate(Point p, Point p1, Point p2, Rectangle[] rects, int offset) {
        // offset must index rects, since its height is read before the length check; a single
        // label is never moved.
        boolean need = false;
        int len = rects.length;
        float sy = rects[offset].height;
        //只有一个标签不用平移
        if (len > 1) {
            // Moving is needed when p is at least as far vertically from p1 as from p2.
            if (Math.abs(p.y - p1.y) >= Math.abs(p.y - p2.y)) {
                need = true;
            } else {
                // Otherwise the len-1 gaps are compared with the label size, using the width of
                // the rectangle before offset, or the first when offset is 0. Example: p1=(0,0),
                // p2=(30,40) and three labels 20 wide and 25 high give gaps of 15 across and 20
                // down, both short, so true.
                float space = Math.abs(p2.x - p1.x) * 1.0f / (len - 1);
                float ll = Math.abs(p2.y - p1.y) * 1.0f;
                len--;
                // 单个标签间隔没有高度高，平移
                if (ll / len < sy - 0.0f && space < rects[offset - 1 < 0 ? 0 : offset - 1].width - 0.0f) {
                    need = true;
                }
            }
        }
        return need;
    }

    /**
     * 平行布置
     *
     * @param p     鼠标点击交叉点
     * @param p1    发射点1坐标
     * @param p2    发射点2坐标
     * @param scale 发射线缩放系数
     * @param r     矩形坐标集
     */
    public static Rectangle[] layoutParallel(Point p, Point p1, Point p2, float scale, Rectangle[] r) {
        // Needs at least one rectangle; the fit checks use only r[0]'s size.
        int len = r.length;
        float h = r[0].height;
        float w = r[0].width;
        Point first = firstCenter(p, p1, p2, scale, len);
        Point last = lastCenter(p, p1, p2, scale, len);
        float dx = last.x - first.x;
        float ystep = (float) (last.y - first.y) / (len - 1);
        float xstep = dx / (len - 1);
        // 标签放不下时减少标签个数
        while ((collidesWidthAxis(p, p1, p2, first, h, w) || ystep < h && xstep < w) && len > 2) {
            len--;
            first = firstCenter(p, p1, p2, scale, len);
            Point end = lastCenter(p, p1, p2, scale, len);
            float diffY = end.y - first.y;
            float diffX = end.x - first.x;
            ystep = diffY / (len - 1);
            xstep = diffX / (len - 1);
        }
        int i = 0;
        float offy = 0.0f;
        float offx = 0.0f;
        while (i < len) {
            float x = first.x + offx;
            // x holds the label's center and y its top edge.
            float y = first.y + offy - r[i].height / 2;
            r[i].x = (int) x;
            r[i].y = (int) y;
            float width = r[i].width + 0.0f;
            // Shape where p is left of both ends and has a y at least as large as both. anchor is
            // the end with the smaller y, and k is the dx/dy of the line to the other end.
            if (p.x <= p.x && p.x <= p1.x && p.x <= p2.x && p.y >= p1.y && p.y >= p2.y) {
                float minX;
                if (p1.x > p2.x) {
                    minX = p2.x;
                } else {
                    minX = p1.x;
                }
                Point anchor;
                if (p1.y > p2.y) {
                    anchor = p2;
                } else {
                    anchor = p1;
                }
                Point other;
                if (anchor == p2) {
                    other = p1;
                } else {
                    other = p2;
                }
                float k = (other.x - anchor.x) * 1.0f / (other.y - anchor.y);
                // If the label's right edge at its top passes that line, the label is
                // right-aligned on the line at y, but never left of one past the smaller end x;
                // otherwise it is centered on x.
                if ((0.5f * width + x - anchor.x) * 1.0f / (y - anchor.y) > k) {
                    x = k * (y - anchor.y) + anchor.x;
                    if (x - width < minX) {
                        r[i].x = (int) minX + 1;
                    } else {
                        r[i].x = (int) (x - width);
                    }
                } else {
                    r[i].x = (int) (x - 0.5 * width);
                }
            }
            // Shape where p is level with p1 (to its right) and shares p2's x above it: the same
            // clamp is done at the label's bottom edge, with anchor the end with the larger y.
            if (p.x < p1.x && p.x == p2.x && p.y == p1.y && p.y < p2.y) {
                float minX;
                if (p1.x > p2.x) {
                    minX = p2.x;
                } else {
                    minX = p1.x;
                }
                Point anchor;
                if (p1.y > p2.y) {
                    anchor = p1;
                } else {
                    anchor = p2;
                }
                Point other;
                if (anchor == p2) {
                    other = p1;
                } else {
                    other = p2;
                }
                float bottom = y + r[i].height;
                float k = (other.x - anchor.x) * 1.0f / (other.y - anchor.y);
                if ((0.5f * width + x - anchor.x) * 1.0f / (bottom - anchor.y) < k) {
                    float edge = (bottom - anchor.y) * k + anchor.x;
                    if (edge - width < minX) {
                        r[i].x = (int) minX + 1;
                    } else {
                        r[i].x = (int) (edge - width);
                    }
                } else {
                    r[i].x = (int) (x - width * 0.5);
                }
            }
            // In other shapes r[i].x keeps the center x set above.
            i++;
            offy += ystep;
            offx += xstep;
        }

        // Only adjacent pairs over the whole array are checked. Any overlap drops the last
        // rectangle, which keeps its last position, and lays out the rest again until no pair
        // overlaps.
        int collision = 0;// 标签冲突判定
        for (int k = 0; k < r.length - 1; k++) {
            if (r[k].intersects(r[k + 1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 1) {
            Rectangle[] newData = new Rectangle[r.length - 1];
            System.arraycopy(r, 0, newData, 0, newData.length);
            r = layoutParallel(p, p1, p2, scale, newData);
        }
        return r;
    }

    /**
     * 沿直线布置
     *
     * @param p  鼠标点击交叉点
     * @param p1 发射点1坐标
     * @param p2 直线终点坐标
     * @param p3 发射点2坐标
     * @param r  矩形坐标集
     */
    public static Rectangle[] layoutAlongLine(Point p, Point p1, Point p2, Point p3, Rectangle[] r) {
        // Swaps p1 and p3 when p and p3 lie on the same side of p1 in x; both are only passed on
        // to the recursive call.
        if (p3.x > p1.x && p.x > p1.x || p.x < p1.x && p3.x < p1.x) {
            Point temp;
            temp = p1;
            p1 = p3;
            p3 = temp;
        }
        p.getX();
        p.getY();
        p2.getX();
        p2.getY();
        p1.getX();
        p1.getY();
        // 最新的坐标顺序
        double p0i = 0;
        double p0i1 = 0;
        double p1i = 0;
        double p1i1 = 0;
        // The end with the smaller y becomes the start, p2 on ties.
        if (p.y < p2.y) {
            p0i = p.x;
            p0i1 = p.y;
            p1i = p2.x;
            p1i1 = p2.y;
        } else {
            p0i = p2.x;
            p0i1 = p2.y;
            p1i = p.x;
            p1i1 = p.y;
        }
        double pptl = r.length;
        // (x0,y0) is 1/(n+1) of the way from start to end, and (x1,y1) is the step, so center i
        // sits (i+1)/(n+1) along the segment. Example: start (0,0), end (0,100) and four labels
        // give centers at y 20, 40, 60 and 80.
        double x0 = p0i - (p0i - p1i) / (pptl + 1);
        double y0 = p0i1 - (p0i1 - p1i1) / (pptl + 1);
        double x1 = p1i + (-x0);
        x1 = x1 / pptl;
        double y1 = p1i1 + (-y0);
        y1 = y1 / pptl;
        int m = 0;
        for (int i = 0; i < r.length; i++) {
            // Half the width and height turn each center into a top-left corner; m moves in step
            // with i.
            int x = (int) ((i + 1) * x1 + p0i) - r[m].width / 2;
            int y = (int) ((i + 1) * y1 + p0i1) - r[m].height / 2;
            r[m].x = x;
            r[m].y = y;
            m++;
        }
        // Same adjacent-overlap retry as layoutParallel, one label fewer each time.
        int collision = 0;// 标签冲突判定
        for (int k = 0; k < r.length - 1; k++) {
            if (r[k].intersects(r[k + 1])) {
                collision = 1;
                break;
            }
        }
        if (collision == 1) {
            Rectangle[] newData = new Rectangle[r.length - 1];
            System.arraycopy(r, 0, newData, 0, newData.length);
            r = layoutAlongLine(p, p1, p2, p3, newData);
        }
        return r;
    }

    /**
     * 在交叉点与两条发射线之间布置
     *
     * @param p    鼠标点击交叉点
     * @param p1   发射点1坐标
     * @param p2   发射点2坐标
     * @param rect 矩形坐标集
     * @return 放不下时可能返回null
     */
    public static Rectangle[] layoutAtCross(Point p, Point p1, Point p2, Rectangle[] rect) {
        Rectangle[] pty;
        // 交叉点在线上
        if (p.y == p1.y || p.y == p2.y || p.x == p1.x || p.x == p2.x) {
            // minX, the smallest x among p, p1 and p2, is a left bound for every label.
            float minX;
            if (p1.x > p2.x) {
                minX = p2.x;
            } else {
                minX = p1.x;
            }
            if (minX > p.x) {
                minX = p.x;
            }
            // When p lies below either end, the caller's array is reversed in place so filling
            // starts from the other side; the result is reversed back before returning.
            if (p.y > p1.y || p.y > p2.y) {
                swap(rect);
            }
            float count = rect.length;
            // Both points take the label count as their offset, and start uses zero label size.
            Point start = pptOrigin(p, p1, p2, (int) count, 0.0f, 0.0f);
            Point end = pptBase(p, p1, p2, (int) count);
            // count-1 gaps, or 1 for a single label, so a lone label sits at start.
            float xStep = (end.x - start.x) / (count == 1.0f ? 1.0f : count - 1.0f);
            float dy = end.y - start.y;
            int i = 0;
            float offy = 0.0f;
            float offx = 0.0f;
            float yStep = dy / (count == 1.0f ? 1.0f : count - 1.0f);
            pty = rect;
            for (; i < count; i++) {
                float x = start.x + offx;
                float y = start.y + offy;
                pty[i].x = (int) x;
                pty[i].y = (int) y;
                float nextY = y + yStep;
                // The first label is moved (mode 1) and later ones narrowed (mode 2); a first
                // label beside a vertical segment level with p is narrowed too.
                int position = 1;
                if (i > 0) {
                    position = 2;
                } else if (p1.x == p2.x && (p.y == p1.y || p2.y == p.y)) {
                    position = 2;
                }
                int need = pptPos(p, p1, p2, pty[i], position);
                // If the first label needs moving, the pass stops and counts as not all placed.
                if (i == 0 && needTranslate(p, start, end, pty, i)) {
                    break;
                }
                // A first label that cannot be narrowed gets one try at being moved.
                if (need < 0 && position == 2 && i == 0) {
                    position = 1;
                    need = pptPos(p, p1, p2, pty[i], 1);
                }
                if (need < 0) {
                    break;
                }
                // 标签跟据点在直线上的起点，重新设置步长
                if (need > 0 && i == 0 && position == 1) {
                    // Stepping right with the next center below the moved label, or stepping left
                    // with it above, restarts the steps from the label toward end, and steps short
                    // in both axes end the pass. Any other outcome ends the pass when there is
                    // more than one label.
                    if (xStep > 0.0f && nextY - pty[i].y > 0.0f || xStep < 0.0f && pty[i].y - nextY > 0.0f) {
                        xStep = (end.x - pty[i].x) / (count == 1.0f ? 1.0f : count - 1.0f);
                        yStep = (end.y - pty[i].y) / (count == 1.0f ? 1.0f : count - 1.0f);
                        if (Math.abs(yStep) + 0.0f < pty[i].height && Math.abs(xStep) < pty[i].width / 2.0f) {
                            break;
                        }
                        start.x = pty[i].x;
                        start.y = pty[i].y;
                    } else if (count > 1.0f) {
                        break;
                    }
                } else if (need > 0 && position == 2 && pty == rect) {
                    // After a narrowing the array is copied once; the copy holds the same
                    // Rectangle objects, so later writes still reach the caller's rectangles.
                    pty = new Rectangle[rect.length];
                    System.arraycopy(rect, 0, pty, 0, rect.length);
                }
                offx += xStep;
                offy += yStep;
                // The center becomes a top-left corner, and x is pushed one past minX when it sits
                // at or left of it.
                pty[i].x = (int) (pty[i].x - pty[i].width / 2.0f);
                pty[i].y = (int) (pty[i].y - pty[i].height / 2.0f);
                if (pty[i].x <= (int) minX) {
                    pty[i].x = (int) (1.0f + minX);
                }
                if (i > 0 && pty[i].intersects(pty[i - 1])) {
                    break;
                }
            }
            // 没有全部放下，减少一个标签后重新布置
            if (i < count) {
                // A single label that does not fit is replaced by an empty rectangle at the origin
                // rather than removed.
                if (count == 1.0f) {
                    pty[0] = new Rectangle(0, 0, 0, 0);
                    return pty;
                }
                Rectangle[] newData;
                // Both branches hand the recursion the caller's order minus its last label: in a
                // reversed array the first entry is dropped and the rest reversed back. Example:
                // [a,b,c] reversed to [c,b,a] becomes [b,a], then [a,b].
                if (p.y <= p1.y && p.y <= p2.y) {
                    newData = new Rectangle[rect.length - 1];
                    System.arraycopy(rect, 0, newData, 0, newData.length);
                } else {
                    newData = new Rectangle[rect.length - 1];
                    System.arraycopy(rect, 1, newData, 0, newData.length);
                    swap(newData);
                }
                return layoutAtCross(p, p1, p2, newData);
            }
            if (p.y > p1.y || p.y > p2.y) {
                swap(pty);
            }
            rect = pty;
        } else if (p1.x == p2.x || p1.y == p2.y) {
            // p shares no coordinate with either end and the segment is vertical or horizontal.
            // pStart is p1 when p1 is at or above p2 and p2 is at or left of p1, otherwise p2;
            // start and end use the real label size.
            Point pEnd;
            Point pStart;
            if (p1.y <= p2.y && p2.x <= p1.x) {
                pEnd = p2;
                pStart = p1;
            } else {
                pEnd = p1;
                pStart = p2;
            }
            int len = rect.length;
            Point start = pptOrigin(p, pStart, pEnd, len, rect[0].width, rect[0].height);
            Point end = pptBase(p, pStart, pEnd, len);
            // Too little room drops the last label and lays out again; one label never triggers
            // this, since needShrink is then false.
            if (needShrink(p, start, end, rect)) {
                int newLen = len - 1;
                if (newLen == 0) {
                    return null;
                }
                Rectangle[] newData = new Rectangle[newLen];
                System.arraycopy(rect, 0, newData, 0, newLen);
                rect = layoutAtCross(p, pStart, pEnd, newData);
            } else if (len == 1) {
                // A lone label is centered midway between start and end, set to end when it would
                // lie right of it, then moved by pptPos.
                rect[0].x = (start.x + end.x) / 2;
                rect[0].y = (start.y + end.y) / 2;
                if (rect[0].x > end.x) {
                    rect[0].setLocation(end.x, end.y);
                }
                int need = pptPos(p, pStart, pEnd, rect[0], 1);
                if (need > 0) {
                    Rectangle[] newData = new Rectangle[len];
                    System.arraycopy(rect, 0, newData, 0, len);
                    rect = newData;
                } else if (need < 0) {
                    if (rect.length != 1) {
                        return null;
                    }
                    pptPos(p, pStart, pEnd, rect[0], 1);
                }
                rect[0].x = (int) (rect[0].x - rect[0].width / 2.0f);
                rect[0].y = (int) (rect[0].y - rect[0].height / 2.0f);
            } else {
                float xStep = 0.0f;
                float yStep = 0.0f;
                // Integer arithmetic: start.y is half of end.y - p.y, and start.x is the point at
                // that y on the line from p to pEnd, with truncating division.
                start.y = (end.y - p.y) / 2;
                start.x = p.x - (p.x - pEnd.x) * (p.y - start.y) / (p.y - pEnd.y);
                pty = rect;
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        // The first label is placed and moved; its center becomes the new start
                        // for len-1 gaps, and needShrink is checked against it, possibly dropping
                        // the last label.
                        Rectangle first = pty[i];
                        first.x = start.x;
                        first.y = start.y;
                        pptPos(p, pStart, pEnd, first, 1);
                        // Read before the shift to top-left, so start keeps the center.
                        start = first.getLocation();
                        xStep = (end.x - start.x) * 1.0f / (len - 1);
                        yStep = (end.y - start.y) * 1.0f / (len - 1);
                        pty[i].x -= (int) (pty[0].width / 2.0f);
                        pty[i].y -= (int) (pty[0].height / 2.0f);
                        if (needShrink(p, start, end, pty)) {
                            if (--len == 0) {
                                return null;
                            }
                            Rectangle[] newData = new Rectangle[len];
                            System.arraycopy(pty, 0, newData, 0, len);
                            return layoutAtCross(p, pStart, pEnd, newData);
                        }
                    } else {
                        // Later labels sit i steps from the moved start, with each offset
                        // truncated separately, then shift to top-left.
                        pty[i].x = start.x + (int) (i * xStep);
                        pty[i].y = start.y + (int) (i * yStep);
                        if (pptPos(p, pStart, pEnd, pty[i], 0) > 0 && rect == pty) {
                            pty = new Rectangle[len];
                            System.arraycopy(rect, 0, pty, 0, len);
                        }
                        pty[i].x -= (int) (pty[i].width / 2.0f);
                        pty[i].y -= (int) (pty[i].height / 2.0f);
                    }
                }
                rect = pty;
            }
        }
        pty = rect;
        return pty;
    }

    /**
     * 按系数缩放两条发射线后，求最后一个标签的中心点
     *
     * @param p     交叉点
     * @param p1    发射点1
     * @param p2    发射点2
     * @param scale 缩放系数
     * @param count 标签个数
     * @return
     */
    private static Point lastCenter(Point p, Point p1, Point p2, float scale, int count) {
        Point repeat = new Point();
        Point repeat1 = new Point();
        repeat.x = (int) (p.x + (p1.x - p.x) * scale);
        repeat.y = (int) (p.y + (p1.y - p.y) * scale);
        repeat1.x = (int) (p.x + (p2.x - p.x) * scale);
        repeat1.y = (int) (p.y + (p2.y - p.y) * scale);
        int parts = count + 1;
        int x = (int) (repeat1.x + (repeat.x - repeat1.x) * 1.0f / parts);
        float endY = repeat1.y;
        int y = (int) ((repeat.y - repeat1.y) * 1.0f / parts + endY);
        return new Point(x, y);
    }

    /**
     * 判断标签在两点间是否放不下，需要减少标签个数
     *
     * @param p     交叉点
     * @param p1    起点
     * @param p2    终点
     * @param rects 矩形坐标集
     * @return
     */
    private static boolean needShrink(Point p, Point p1, Point p2, Rectangle[] rects) {
        // Defaults to needing fewer labels; a single label never does.
        boolean need = true;
        int len = rects.length;
        float h = rects[0].height;
        if (len > 1) {
            // True when p is at least as far vertically from start as from end.
            if (Math.abs(p.y - p1.y) >= Math.abs(p.y - p2.y)) {
                return need;
            }
            float ll = Math.abs(p2.y - p1.y) * 1.0f;
            len--;
            // 单个标签间隔没有高度高
            if (ll / len < h + 2.0f) {
                return need;
            }
        }
        return false;
    }
}
