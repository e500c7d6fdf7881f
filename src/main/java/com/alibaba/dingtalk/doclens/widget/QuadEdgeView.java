/*
 * Draws a four-corner outline over an image and, in EDIT mode, lets the user drag its corners. The
 * corners live in one flat x,y array in view coordinates. setSourcePoints fills that array by
 * passing source-image corners through QuadConverter with the source size, canvas size, rotation
 * and a translation offset, and getTransformedPoints runs the same steps in reverse. Every change
 * to the corners goes through updateLinePoints, which rebuilds the edge segments and invalidates
 * the view. onDraw then paints the optional fill, the edges and, in EDIT mode, ringed vertex
 * markers. Canvas size and translation must be set, or layout done, before setSourcePoints, or the
 * corners are mapped to a zero-sized canvas.
 */
package com.alibaba.dingtalk.doclens.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.QuadConverter;
import unnamed.AppUtils;
import unnamed.ResIds;

public class QuadEdgeView extends View {

    /**
     * onDraw draws nothing while this is null, and initPaint sets it during construction.
     */
    @Nullable
    private StyleBuilder style;

    /**
     * Corners are interleaved as x0,y0,x1,y1,x2,y2,x3,y3 in view coordinates, with the translation
     * offset already added.
     */
    private float[] points;

    /**
     * There are four edges of four floats each (16 values), laid out the way Canvas.drawLines
     * reads separate segments.
     */
    private float[] linePoints;

    private Path path;

    /**
     * Zero means unset, so getCanvasWidth falls back to the measured width.
     */
    private int canvasWidth;

    private int canvasHeight;

    /**
     * setSourcePoints adds this offset to the corners, and getTransformedPoints subtracts it
     * before mapping back.
     */
    private int translateX;

    private int translateY;

    private Paint paint;

    /**
     * In DETECT mode touches are not handled and no vertex markers are drawn.
     */
    private Mode mode = Mode.DETECT;

    /**
     * -1 means no corner is being dragged.
     */
    private int selectedIndex = -1;

    private Context context;

    /**
     * The shifts used throughout multiply by this count: pointCount << 1 = 8 coordinates and
     * pointCount << 2 = 16 edge floats.
     */
    private static int pointCount = 4;

    public enum Mode {
        DETECT, EDIT
    }

    /**
     * No invalidate here, so the change of vertex markers shows at the next redraw.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public QuadEdgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        points = new float[pointCount << 1];
        linePoints = new float[pointCount << 2];
        initPaint();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public QuadEdgeView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        // All sizes are converted from dp; the outer ring radius is 8dp and the inner one 6dp, so
        // a 2dp ring of the theme color shows. Filling is off, so onDraw skips the fill path.
        style = new StyleBuilder().setEdgeColor(getResources().getColor(ResIds.color.ui_common_theme_bg_color))
            .setEdgeWidth((float) AppUtils.dpToPx(context, 2.0F))
            .setNeedFilling(false)
            .setVertexCircleColor(getResources().getColor(ResIds.color.ui_common_theme_bg_color))
            .setVertexRadius((float) AppUtils.dpToPx(context, 8.0F))
            .setVertexInnerCircleColor(getResources().getColor(ResIds.color.pure_white))
            .setVertexInnerRadius((float) AppUtils.dpToPx(context, 6.0F));
    }

    public void setSourcePoints(float[] srcPoints, int srcWidth, int srcHeight, int sourceImageDegree) {
        // Any array that is not exactly 8 values long is ignored and the current corners are kept.
        if (srcPoints != null && srcPoints.length == pointCount << 1) {
            // The last two arguments are the source rotation and 1; getTransformedPoints passes
            // the same pair in swapped order for the reverse mapping.
            float[] quad = QuadConverter.transformQuad(srcPoints,
                srcWidth,
                srcHeight,
                getCanvasWidth(),
                getCanvasHeight(),
                sourceImageDegree,
                1);
            // The offset is applied after the mapping, so the reverse path must remove it first.
            points = QuadConverter.translateQuad(quad, getTranslateX(), getTranslateY());
            updateLinePoints();
        }
    }

    private int getCanvasWidth() {
        // getMeasuredWidth is 0 before measurement, so the field stays 0 and is re-read on the
        // next call until layout has happened.
        if (canvasWidth == 0) {
            canvasWidth = getMeasuredWidth();
        }
        return canvasWidth;
    }

    public int getCanvasHeight() {
        if (canvasHeight == 0) {
            canvasHeight = getMeasuredHeight();
        }
        return canvasHeight;
    }

    /**
     * Passing 0 for either side brings back the measured-size fallback for it.
     */
    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setTranslation(int translateX, int translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public float[] getTransformedPoints(int srcWidth, int srcHeight, int srcImageDegree) {
        // This reads the canvas fields directly, so it depends on setCanvasSize or an earlier
        // getter call having filled them.
        float[] translatePoints = QuadConverter.translateQuad(points, -translateX, -translateY);
        return QuadConverter.transformQuad(translatePoints, canvasWidth, canvasHeight, srcWidth, srcHeight, 1,
            srcImageDegree);
    }

    // Each edge is stored as (startX, startY, endX, endY); the last edge closes the quad.
    private void updateLinePoints() {
        if (linePoints == null) {
            linePoints = new float[pointCount << 2];
        }
        for (int i = 0; i < pointCount; i++) {
            // Example: i = 1 gives idx 2 and linePointsIdx 4, so floats 4..7 become the segment
            // (points[2], points[3]) to (points[4], points[5]).
            int idx = i << 1;
            int linePointsIdx = idx << 1;
            // The last corner (i = 3, floats 12..15) joins back to corner 0.
            if (i == pointCount - 1) {
                linePoints[linePointsIdx] = points[idx];
                linePoints[linePointsIdx + 1] = points[idx + 1];
                linePoints[linePointsIdx + 2] = points[0];
                linePoints[linePointsIdx + 3] = points[1];
            } else {
                linePoints[linePointsIdx] = points[idx];
                linePoints[linePointsIdx + 1] = points[idx + 1];
                linePoints[linePointsIdx + 2] = points[idx + 2];
                linePoints[linePointsIdx + 3] = points[idx + 3];
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch fall through to views underneath.
        if (mode == Mode.DETECT) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedIndex = findNearestPoint(x, y);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (selectedIndex != -1) {
                    // The dragged corner goes to the raw touch position and is not clamped to the
                    // view bounds.
                    points[selectedIndex << 1] = x;
                    points[(selectedIndex << 1) + 1] = y;
                    updateLinePoints();
                }
                break;
            default:
                return false;
        }
        // Returning false on a DOWN away from every corner tells Android to stop sending that
        // gesture's later events to this view.
        return selectedIndex != -1;
    }

    private int findNearestPoint(float x, float y) {
        // The first corner within range in index order wins, not the closest one.
        for (int i = 0; i < pointCount; i++) {
            float dx = points[i << 1] - x;
            float dy = points[(i << 1) + 1] - y;
            int slop = AppUtils.dpToPx(context, 24.0F);
            // Squared distances avoid a square root. Example: at 2x density the slop is 48px, so a
            // touch 30px off on each axis gives 1800 < 2304, which is a hit.
            if (dx * dx + dy * dy < slop * slop) {
                selectedIndex = i;
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == null || this.linePoints == null || this.points == null) {
            return;
        }
        if (style.fillEnabled) {
            paint.setColor(style.fillColor);
            if (null == path) {
                path = new Path();
            } else {
                path.reset();
            }

            // The Paint keeps its default FILL style, so this open path is filled as if it were
            // closed from corner 3 back to corner 0.
            path.moveTo(this.points[0], this.points[1]);
            for (int i = 1; i < pointCount; ++i) {
                path.lineTo(points[(i << 1)], (this.points[(i << 1) + 1]));
            }

            canvas.drawPath(path, paint);
        }
        paint.setColor(style.edgeColor);
        paint.setStrokeWidth(style.edgeWidth);
        // Each group of four floats is drawn as its own segment, which yields the closed outline.
        canvas.drawLines(linePoints, paint);

        if (mode != Mode.EDIT) {
            return;
        }

        paint.setColor(style.vertexColor);
        for (int i = 0; i < pointCount; i++) {
            canvas.drawCircle(this.points[(i << 1)],
                this.points[((i << 1) + 1)],
                style.vertexRadius,
                paint);
        }

        // Drawing the smaller inner circle over the outer one leaves only a ring of vertexColor.
        paint.setColor(style.vertexInnerColor);
        for (int i = 0; i < pointCount; i++) {
            canvas.drawCircle(this.points[(i << 1)],
                this.points[((i << 1) + 1)],
                style.vertexInnerRadius,
                paint);
        }
    }

    /**
     * There is no build step: the view keeps the builder itself as its style and reads these
     * private fields directly. Each setter returns this so calls can be chained.
     */
    public static class StyleBuilder {
        private int edgeColor;
        private float edgeWidth;
        private boolean fillEnabled;
        private int fillColor;
        private float vertexRadius;
        private int vertexColor;
        private float vertexInnerRadius;
        private int vertexInnerColor;

        public StyleBuilder setEdgeColor(int edgeColor) {
            this.edgeColor = edgeColor;
            return this;
        }

        public StyleBuilder setEdgeWidth(float edgeWidth) {
            this.edgeWidth = edgeWidth;
            return this;
        }

        public StyleBuilder setNeedFilling(boolean needFilling) {
            this.fillEnabled = needFilling;
            return this;
        }

        public StyleBuilder setVertexRadius(float radius) {
            this.vertexRadius = radius;
            return this;
        }

        public StyleBuilder setVertexCircleColor(int vertexCircleColor) {
            this.vertexColor = vertexCircleColor;
            return this;
        }

        public StyleBuilder setVertexInnerRadius(float innerRadius) {
            this.vertexInnerRadius = innerRadius;
            return this;
        }

        public StyleBuilder setVertexInnerCircleColor(int vertexInnerCircleColor) {
            this.vertexInnerColor = vertexInnerCircleColor;
            return this;
        }
    }
}
