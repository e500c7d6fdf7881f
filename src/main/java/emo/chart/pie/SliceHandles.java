/*
 * Groups ChartPart points with an origin, style, visibility and angle and radius values. clear
 * calls clear on each point, nulls its slot and drops the array, after which size reports 0.
 */
package emo.chart.pie;

public class SliceHandles {

    protected float originX, originY;
    protected int style;
    protected boolean visible;
    protected ChartPart[] points;
    protected double startAngle, sweepAngle, radius;

    public int size() {
        return points != null ? points.length : 0;
    }

    public void clear() {
        if (points != null) {
            int n = points.length;
            for (int i = 0; i < n; ++i) {
                points[i].clear();
                points[i] = null;
            }
            points = null;
        }
    }
}
