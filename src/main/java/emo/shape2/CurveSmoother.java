/*
 * Builds a filled outline around a stroke's centre points. Each new point adds a piece bounded by
 * offset curves on both sides, joined through the midpoints of successive offset points. All state
 * is static, so only one stroke can be built at a time. begin must run first because it creates or
 * resets the shared path. The first addPoint only records its point, later calls append pieces and
 * copy the result into the caller's Path, and end caps the stroke and nulls the path, so further
 * calls do nothing until begin runs again.
 */
package emo.shape2;

import android.graphics.Path;

/**
 * 平滑笔迹生成器。沿输入点两侧各偏移一段距离，用二次曲线连接中点，生成笔迹轮廓。
 */
class CurveSmoother {
    /**
     * 累积的轮廓路径。
     */
    private static Path path;

    /**
     * 上一个中心点坐标，X。
     */
    private static float startX;

    /**
     * 上一个中心点坐标，Y。
     */
    private static float startY;

    /**
     * 一侧的控制点，X。
     */
    private static float c1X;

    /**
     * 一侧的控制点，Y。
     */
    private static float c1Y;

    /**
     * 另一侧的控制点，X。
     */
    private static float c2X;

    /**
     * 另一侧的控制点，Y。
     */
    private static float c2Y;

    private static float midX;

    private static float midY;

    /**
     * 当前中心点坐标，X。
     */
    private static float curX;

    /**
     * 当前中心点坐标，Y。
     */
    private static float curY;

    private static float nextX;

    private static float nextY;

    private static float nextMidX;

    private static float nextMidY;

    /**
     * 一侧轮廓的起点，X。
     */
    private static float firstX;

    /**
     * 一侧轮廓的起点，Y。
     */
    private static float firstY;

    /**
     * 另一侧轮廓的起点，X。
     */
    private static float lastX;

    /**
     * 另一侧轮廓的起点，Y。
     */
    private static float lastY;

    /**
     * Midpoint of {@link #c1X} and {@link #nextX}.
     */
    private static float joinX;

    /**
     * Midpoint of {@link #c1Y} and {@link #nextY}.
     */
    private static float joinY;

    /**
     * Midpoint of {@link #c2X} and {@link #nextMidX}.
     */
    private static float endMidX;

    /**
     * Midpoint of {@link #c2Y} and {@link #nextMidY}.
     */
    private static float endMidY;

    /**
     * 轮廓相对中心点的偏移距离。
     */
    private static float halfWidth;

    private static double lenA;

    private static double lenB;

    private static double lenAvg;

    /**
     * 符号值。
     */
    private static int sign;

    /**
     * -2 means no side has been taken yet; appendSegment then uses the side of c1 as the
     * reference.
     */
    private static int prevSign = -2;

    /**
     * 是否已开始平滑。
     */
    private static boolean started;

    /**
     * 以给定的起点重置状态。
     */
    protected static void begin(float fX, float fY) {
        lastX = fX;
        firstX = fX;
        c2X = fX;
        c1X = fX;
        startX = fX;

        lastY = fY;
        firstY = fY;
        c2Y = fY;
        c1Y = fY;
        startY = fY;

        prevSign = -2;
        started = false;

        if(path == null){
            path = new Path();
        }else {
            path.reset();
            path.setFillType(Path.FillType.WINDING);
        }
    }

    /**
     * 以给定的终点结束笔迹，并封闭末端。
     * @see CurveSmoother#addPoint(Path, float, float, float, boolean)
     */
    protected static void end(Path dst, float fX, float fY){
        if(dst == null || path == null){
            return;
        }

        if(started){
            appendSegment(dst, fX, fY, halfWidth, false);
        }else{
            // With no segment yet, dst is only cleared, and the cap below runs from the begin
            // point to the end point, since c1 still equals the begin point.
            dst.reset();
        }

        dst.moveTo(firstX, firstY);
        dst.quadTo(c1X, c1Y, fX, fY);
        dst.quadTo(c2X, c2Y, lastX, lastY);

        path = null;
    }

    /**
     * 加入一个点。首次调用只记录该点并返回 {@code false}。
     */
    protected static boolean addPoint(Path dst, float fX, float fY, float partWidth, boolean nouse) {
        boolean flag = true;

        if(!started){
            curX = fX;
            curY = fY;
            halfWidth = partWidth;
            // lenA is measured from the current point back to the previous one; appendSegment
            // keeps this argument order when it advances.
            lenA = ShapeBinder.angleBetween(curX, curY, startX, startY);
            started = true;
            flag = false;
        }else{
            appendSegment(dst, fX, fY, partWidth, nouse);
        }

        return flag;
    }

    private static void appendSegment(Path dst, float fX, float fY, float partWidth, boolean nouse){
        if(dst == null || path == null){
            return;
        }

        lenB = ShapeBinder.angleBetween(curX, curY, fX, fY);
        // 两角度（弧度）的平均值。
        lenAvg = (lenA + lenB) / 2;
        // Example: lenA 0 and lenB π/2 give lenAvg π/4, and adding π below gives 5π/4 for the
        // opposite offset point.
        midX = ShapeBinder.offsetX(curX, halfWidth, lenAvg);
        midY = ShapeBinder.offsetY(curY, halfWidth, lenAvg);

        // 判断偏移点在上一段的哪一侧，使两侧轮廓不交换。
        sign = ShapeBinder.sideOfLine(startX, startY, curX, curY, midX, midY);
        if(prevSign == -2){
            prevSign = ShapeBinder.sideOfLine(startX, startY, curX, curY, c1X, c1Y);
        }

        // A zero sum, for example 1 and -1, means the new offset lies on the other side from
        // before. It then goes to the c2 side and the point at lenAvg+π goes to c1, and prevSign
        // keeps -sign so the next comparison uses the flipped reference.
        if(prevSign + sign == 0){
            nextMidX = midX;
            nextMidY = midY;
            lenAvg += Math.PI;
            nextX = ShapeBinder.offsetX(curX, halfWidth, lenAvg);
            nextY = ShapeBinder.offsetY(curY, halfWidth, lenAvg);
            prevSign = -sign;
        }else{
            nextX = midX;
            nextY = midY;
            lenAvg += Math.PI;
            nextMidX = ShapeBinder.offsetX(curX, halfWidth, lenAvg);
            nextMidY = ShapeBinder.offsetY(curY, halfWidth, lenAvg);
            prevSign = sign;
        }

        // Example: c1X 10 and nextX 20 give joinX 15. Each piece ends at these midpoints and the
        // next piece starts there, so the curves meet without a gap.
        joinX = (c1X + nextX) / 2;
        joinY = (c1Y + nextY) / 2;
        endMidX = (c2X + nextMidX) / 2;
        endMidY = (c2Y + nextMidY) / 2;

        // Each call appends one piece: along the c1 side to the join point, across to endMid, then
        // back along the c2 side. Pieces build up and are never removed.
        path.moveTo(firstX, firstY);
        path.quadTo(c1X, c1Y, joinX, joinY);
        path.lineTo(endMidX, endMidY);
        path.quadTo(c2X, c2Y, lastX, lastY);

        startX = curX;
        startY = curY;
        c1X = nextX;
        c1Y = nextY;
        c2X = nextMidX;
        c2Y = nextMidY;
        firstX = joinX;
        firstY = joinY;
        lastX = endMidX;
        lastY = endMidY;

        // The arguments are swapped so that, once fX becomes current and curX becomes previous,
        // lenA again runs from current to previous.
        lenA = ShapeBinder.angleBetween(fX, fY, curX, curY);

        curX = fX;
        curY = fY;
        // The width given with a point is used only on the next call, when that point is the
        // current centre.
        halfWidth = partWidth;

        dst.reset();
        dst.set(path);

        if(nouse){
            // 临时封闭到当前点。
            dst.moveTo(firstX, firstY);
            // Example: firstX 0 and fX 10 give a control X of 5.
            dst.quadTo((firstX + fX) / 2, (firstY + fY) / 2, fX, fY);
            dst.quadTo((lastX + fX) / 2, (lastY + fY) / 2, lastX, lastY);
        }
    }
}
