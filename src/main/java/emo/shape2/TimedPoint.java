package emo.shape2;

import unnamed.Point2D;

/**
 * For moves, StrokeController stores a speed value of 0..1023 in timestamp (the pen pressure
 * ShapeBinder reads and writes through getTimestamp/setTimestamp). The first and last
 * points get 0.
 */
public class TimedPoint {
    private Point2D.Point2 point ;
    private long timestamp;

    public TimedPoint() {
        point = new Point2D.Point2(0f,0f);
        timestamp = 0L;
    }

    public TimedPoint(Point2D.Point2 pt, long time) {
        timestamp = time;
        point = pt;
    }

    protected long getTimestamp() {
        return timestamp;
    }

    protected void scaleBy(float factor) {
        point.x *= factor;
        point.y *= factor;
    }

    protected void setPosition(float x, float y) {
        point.x = x;
        point.y = y;
    }

    protected void setTimestamp(long time) {
        timestamp = time;
    }

    protected float getX() {
        return (float) point.x;
    }

    /**
     * Each axis is clamped at 0 separately. For example, (3,5) minus (4,2) gives (0,3).
     */
    protected void subtractClamped(float dx, float dy) {
        point.x -= dx;
        if (point.x < 0f) {
            point.x = 0f;
        }
        point.y -= dy;

        if (point.y < 0f) {
            point.y = 0f;
        }

    }

    protected float getY() {
        return (float) point.y;
    }

    protected Point2D.Point2 getPoint() {
        return point;
    }
}
