/*
 * Draws a popup menu container as a rounded rectangle with a small arrow on its top or bottom
 * edge, behind its children. init fixes the sizes and colors, reserves padding on the arrow side
 * and sets a transparent background so onDraw runs. On each draw the arrow's x is recomputed from
 * the view's screen position and the screen x set by setAngleScreenCenter. The outline is built in
 * the shared borderPath and stroked, then a rounded body is added and filled, with an optional
 * gradient near the bottom that onSizeChanged rebuilds. bounds is a scratch rectangle reused for
 * every arc and for the body.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.Dimens;
import unnamed.AppResources11;

/**
 * A container layout drawing a rounded popup background with an arrow.
 *
 */
public class MenuLayout extends LinearLayout {

    /**
     * The orientation of up or down.
     */
    private Orientation orientation;

    /**
     * The arrow X offset.
     */
    private int arrowX;

    /**
     * The angle screen center X.
     */
    private int angleScreenCenter;

    /**
     * The corner radius.
     */
    private int cornerRadius;

    /**
     * The stroke width.
     */
    private int strokeWidth;

    /**
     * The radius of the arcs at the arrow base.
     */
    private int arrowWidth;

    /**
     * The arrow size.
     */
    private int arrowSize;

    /**
     * The radius of the arc at the arrow tip.
     */
    private int arrowRadius;

    /**
     * The popup background color.
     */
    private int popupBackgroundColor;

    /**
     * The start color of the gradient.
     */
    private int gradientStartColor;

    /**
     * The end color of the gradient.
     */
    private int gradientEndColor;

    /**
     * The current screen location of this view.
     */
    private int[] screenLocation;

    /**
     * The border path for popup window.
     */
    private Path borderPath;

    /**
     * The gradient paint.
     */
    private Paint gradientPaint;

    /**
     * The popup background fill paint.
     */
    private Paint fillPaint;

    /**
     * The popup background stroke paint.
     */
    private Paint strokePaint;

    /**
     * The rectangle size and arc radius.
     */
    private RectF bounds;

    /**
     * Enabled flag of the gradient for the popup.
     */
    private boolean gradientEnabled;

    /**
     * If the orientation should be top or bottom refer to the arrow.
     */
    public enum Orientation {
        /**
         * BOTTOM is the default set in init; TOP puts the arrow above the body pointing up.
         */
        TOP, BOTTOM
    }


    public MenuLayout(@NonNull Context context) {
        this(context, null);
    }

    public MenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init runs once for every construction path.
     */
    public MenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        // The shader uses absolute y coordinates, so it must be rebuilt when the size changes.
        super.onSizeChanged(newW, newH, oldW, oldH);
        // The gradient color always depend on view size.
        if (newW != oldW || newH != oldH) {
            // The fade covers the bottom dimen30 plus arrowSize pixels; if dimen30 is 30,
            // arrowSize 12 and the height 200, the gradient runs from y 158 to 200, and CLAMP
            // keeps the start color above that band.
            int fadeHeight = Dimens.dimen30 + arrowSize;
            LinearGradient gradient = new LinearGradient(0, newH - fadeHeight, 0, newH,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            gradient.setLocalMatrix(matrix);

            if (gradientPaint == null) {
                gradientPaint = new Paint();
            }
            gradientPaint.setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw because the view's screen position can change without a size
        // change.
        updateArrowX();
        // Insetting by half the stroke keeps the stroke, which straddles the path, inside the
        // view's edges.
        int offset = strokeWidth / 2;
        int w = getWidth();
        int h = getHeight();

        // rewind clears the path but keeps its storage for reuse on the next frame.
        borderPath.rewind();
        buildBorderPath(w, h, offset);
        // The outline leaves a gap on the arrow side, which the arrow contour drawn here fills
        // before the whole path is stroked.
        switch (orientation) {
            case TOP:
                drawTopArrow(offset);
                break;
            case BOTTOM:
            default:
                drawBottomArrow(h, offset);
                break;
        }
        canvas.drawPath(borderPath, strokePaint);

        // bounds is reused for the body rectangle, shortened by arrowSize on the arrow side.
        bounds.left = offset;
        bounds.top = offset;
        bounds.right = w - offset;
        bounds.bottom = h - offset;
        switch (orientation) {
            case TOP:
                bounds.top += arrowSize;
                break;
            case BOTTOM:
            default:
                bounds.bottom -= arrowSize;
                break;
        }
        // The round rect is appended to the path that still holds the outline and arrow; filling
        // closes each contour, so the fill covers the arrow as well. Because it is drawn after the
        // stroke, it also covers the stroke's inner half.
        borderPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(borderPath, fillPaint);
        if (gradientEnabled) {
            canvas.drawPath(borderPath, gradientPaint);
        }
    }

    /***
     * Get the minimum allowed width.
     * @return The minimum allowed width.
     */
    @Override
    public int getSuggestedMinimumWidth() {
        // Two corners plus the arrow, whose base is 2 * arrowSize wide.
        return cornerRadius * 2 + arrowSize * 2;
    }

    /**
     * Get the minimum allowed height.
     * @return The minimum allowed height.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        // Two corners plus the arrow's height.
        return cornerRadius * 2 + arrowSize;
    }

    private void init() {
        borderPath = new Path();
        bounds = new RectF();
        screenLocation = new int[2];
        orientation = Orientation.BOTTOM;
        cornerRadius = Dimens.dimen21 + Dimens.dimen1;
        // The shift halves dimen1; if dimen1 is 1 this gives 0, which Paint draws as a one-pixel
        // hairline.
        strokeWidth = Dimens.dimen1 >> 1;
        arrowSize = Dimens.dimen12;
        // Truncated fractions of arrowSize: with arrowSize 12, arrowWidth is 3 (from 3.6) and
        // arrowRadius is 2 (from 2.4).
        arrowWidth = (int) (arrowSize * .3f);
        arrowRadius = (int) (arrowSize * .2f);

        popupBackgroundColor = ContextCompat.getColor(getContext(), AppResources11.ColorIds.im_color_menu_popup_background);
        gradientStartColor = ContextCompat.getColor(getContext(), AppResources11.ColorIds.ui_common_content_fg_color_alpha_4);
        gradientEndColor = ContextCompat.getColor(getContext(), AppResources11.ColorIds.ui_common_content_fg_color);
        initStrokePaint();
        initFillPaint();
        setAngleScreenCenter(0);
        // Must follow setting orientation, since the padding side depends on it.
        applyArrowPadding();
        // A non-null transparent background clears the layout's will-not-draw state so onDraw is
        // called, while painting nothing over the custom shape.
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void buildBorderPath(int width, int hight, int offset) {
        // The outline starts just right of the top-left corner, moved down by arrowSize when the
        // arrow is on top.
        int startX = offset + cornerRadius, startY = offset;
        if (orientation == Orientation.TOP) {
            startY += arrowSize;
        }
        borderPath.moveTo(startX, startY);

        if (orientation == Orientation.TOP) {
            // On top the edge runs to arrowX and then jumps 2 * arrowSize right, leaving the gap
            // the top arrow fills.
            borderPath.lineTo(arrowX, startY);
            borderPath.rMoveTo(arrowSize * 2, 0);
        }

        bounds.left = width - offset - (cornerRadius * 2);
        bounds.top = offset;
        if (orientation == Orientation.TOP) {
            bounds.top += arrowSize;
        }
        bounds.right = bounds.left + (cornerRadius * 2);
        bounds.bottom = bounds.top + (cornerRadius * 2);
        // arcTo first joins the current point with a straight line, then sweeps the top-right
        // corner clockwise from 270 to 360 degrees.
        borderPath.arcTo(bounds, 270, 90);

        bounds.top = hight - offset - (cornerRadius * 2);
        if (orientation == Orientation.BOTTOM) {
            bounds.top -= arrowSize;
        }
        bounds.bottom = bounds.top + (cornerRadius * 2);
        // Bottom-right corner; bounds.left and right keep their values from the previous corner.
        borderPath.arcTo(bounds, 0, 90);

        if (orientation == Orientation.BOTTOM) {
            // On the bottom the edge runs right to left up to the arrow's right base, then jumps
            // back to arrowX, leaving a gap of 2 * arrowSize.
            borderPath.lineTo(arrowX + arrowSize * 2, bounds.bottom);
            borderPath.rMoveTo(-arrowSize * 2, 0);
        }

        bounds.left = offset;
        bounds.top = hight - offset - (cornerRadius * 2);
        if (orientation == Orientation.BOTTOM) {
            bounds.top -= arrowSize;
        }
        bounds.right = bounds.left + (cornerRadius * 2);
        bounds.bottom = bounds.top + (cornerRadius * 2);
        // Bottom-left and then top-left corners finish the outline near the start point without
        // closing it explicitly.
        borderPath.arcTo(bounds, 90, 90);

        bounds.top = offset;
        if (orientation == Orientation.TOP) {
            bounds.top += arrowSize;
        }
        bounds.right = bounds.left + (cornerRadius * 2);
        bounds.bottom = bounds.top + (cornerRadius * 2);
        borderPath.arcTo(bounds, 180, 90);
    }

    private void drawTopArrow(float offset) {
        // Starts at the arrow's left base; the contour goes through a base arc of radius
        // arrowWidth, a tip arc of radius arrowRadius centred on arrowX + arrowSize, and a
        // mirrored right base arc. The arcTo joins form the slanted sides.
        borderPath.moveTo(arrowX, arrowSize + offset);
        bounds.left = arrowX - arrowWidth;
        bounds.top = (arrowSize + offset) - arrowWidth * 2;
        bounds.right = bounds.left + arrowWidth * 2;
        bounds.bottom = bounds.top + arrowWidth * 2;
        // A negative sweep runs counterclockwise; Android angles grow clockwise from the positive
        // x axis.
        borderPath.arcTo(bounds, 90, -45);
        bounds.left = arrowX + arrowSize - arrowRadius;
        bounds.top = offset;
        bounds.right = bounds.left + arrowRadius * 2;
        bounds.bottom = bounds.top + arrowRadius * 2;
        borderPath.arcTo(bounds, 225, 90);
        bounds.left = arrowX + arrowSize * 2 - arrowWidth;
        bounds.top = (arrowSize + offset) - arrowWidth * 2;
        bounds.right = bounds.left + arrowWidth * 2;
        bounds.bottom = bounds.top + arrowWidth * 2;
        borderPath.arcTo(bounds, 135, -45);
    }

    private void drawBottomArrow(float hight, float offset) {
        // Mirror of drawTopArrow: the base sits arrowSize above the bottom inset and the tip arc
        // touches the bottom edge.
        borderPath.moveTo(arrowX, hight - offset - arrowSize);

        bounds.left = arrowX - arrowWidth;
        bounds.top = hight - offset - arrowSize;
        bounds.right = bounds.left + arrowWidth * 2;
        bounds.bottom = bounds.top + arrowWidth * 2;
        borderPath.arcTo(bounds, 270, 45);

        bounds.left = arrowX + arrowSize - arrowRadius;
        bounds.top = hight - offset - arrowRadius * 2;
        bounds.right = bounds.left + arrowRadius * 2;
        bounds.bottom = bounds.top + arrowRadius * 2;
        borderPath.arcTo(bounds, 135, -90);

        bounds.left = arrowX + arrowSize * 2 - arrowWidth;
        bounds.top = hight - offset - arrowSize;
        bounds.right = bounds.left + arrowWidth * 2;
        bounds.bottom = bounds.top + arrowWidth * 2;
        borderPath.arcTo(bounds, 225, 45);
    }

    private void initStrokePaint() {
        // The outline is always black, independent of the popup colors.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private void initFillPaint() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The body and arrow are filled with the menu background color resolved in init.
        fillPaint.setColor(popupBackgroundColor);
    }

    /**
     * setPadding replaces all four sides, so padding from XML attributes is overwritten and only
     * the arrow strip is reserved for the children.
     */
    private void applyArrowPadding() {
        switch (orientation) {
            case TOP:
                this.setPadding(0, arrowSize, 0, 0);
                break;
            case BOTTOM:
            default:
                this.setPadding(0, 0, 0, arrowSize);
                break;
        }
    }

    private void updateArrowX() {
        getLocationOnScreen(screenLocation);
        // Screen x becomes local x, then moves left by arrowSize so the arrow, 2 * arrowSize wide,
        // is centered there. It is clamped to lie between the corners: center 500, view at screen
        // x 100, arrowSize 12, cornerRadius 22 and width 300 give 388, clamped to 300 - 46 = 254.
        arrowX = this.angleScreenCenter - screenLocation[0];
        arrowX -= arrowSize;
        arrowX = Math.max(arrowX, cornerRadius);
        arrowX = Math.min(arrowX, getWidth() - (cornerRadius + arrowSize * 2));
    }

    public void setArrowOrientation(Orientation orientation) {
        // Padding and redraw are only applied on a real change of side.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            applyArrowPadding();
            this.invalidate();
        }
    }

    /**
     * Update the popup angle screen center X position.
     *
     * @param screenX The angle screen center in X axis.
     */
    public void setAngleScreenCenter(int screenX) {
        // Only the target is stored here; arrowX itself is derived at draw time from this value.
        if (this.angleScreenCenter != screenX) {
            this.angleScreenCenter = screenX;
            this.invalidate();
        }
    }

    /**
     * Set the gradient enabled.
     *
     * @param enabled The enabled flag of the gradient for the popup.
     */
    public void setGradientEnabled(boolean enabled) {
        // Unlike the other setters, this redraws even when the flag is unchanged.
        gradientEnabled = enabled;
        this.invalidate();
    }
}
