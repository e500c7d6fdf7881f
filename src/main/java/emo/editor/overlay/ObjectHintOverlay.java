/*
 * Shows a small floating label over an editing view while a shape is sized, moved or rotated, or
 * when the view is zoomed. While enabled is false, which is its initial value, every show method
 * returns at once. Otherwise each show method formats a string and sizes the one shared TextView
 * through createHintText. The size, position and angle hints are then clamped into view, and a
 * show method adds the label to the host only when it is not already attached. showAngleHint also
 * stores line and point coordinates that drawMessage paints while the label exists, and hide
 * detaches the label so the next show rebuilds it.
 */
package emo.editor.overlay;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.java.awt.Color;
import com.syrotro.office.base.R;

import emo.ebeans.Theme;
import emo.hit.EditorView;
import emo.hit.ObjectContainer;
import app.text.warp.GeometryUtil;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.text.handler.WpEditView;
import emo.unit.UnitUtil;

import unnamed.Point2D;
import unnamed.Graphics2D;
import unnamed.StrokeStyle;

/**
 * 修改（移动、改变大小，旋转）选择对象时，显示以上操作的Note和位置的hint
 */
public class ObjectHintOverlay {

    /**
     * accentColor draws the angle lines normally; highlightColor replaces it when the angle is a
     * multiple of 45.
     */
    private final Color accentColor = new Color(220, 104, 0);
    private final Color highlightColor = new Color(255, 204, 0);

    private TextView hintView;
    private GradientDrawable background;
    /**
     * Padding pads the measured text by 4*6+1 = 25 px in width and 2*6+3 = 15 px in height.
     */
    private final int padding = 6;

    /**
     * The tick runs along the rotation direction from just behind the hint point to the label's
     * edge.
     */
    private int tickStartX;
    private int tickStartY;
    private int tickEndX;
    private int tickEndY;
    /**
     * The ruler is a 12 px crossbar through the hint point, perpendicular to the tick.
     */
    private int rulerStartX;
    private int rulerStartY;
    private int rulerEndX;
    private int rulerEndY;
    /**
     * This is the point from computeCorner, where the tick and ruler meet and drawMessage draws
     * its circle.
     */
    private int hintX;
    private int hintY;
    private int angleDegrees;

    private boolean enabled = false;

    /**
     * Reuses one TextView and sets its fixed size from the measured text plus padding, e.g. text
     * bounds 100x20 give 125x35.
     */
    private Rect createHintText(View host, String text) {
        if (hintView == null) {
            hintView = new TextView(host.getContext());
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hintView.setLayoutParams(params);
            hintView.setTextColor(0xFFFFCC00);
            hintView.setTextSize(16);
            hintView.setTypeface(Typeface.create(Theme.currentFontName, Typeface.BOLD));
            hintView.setPadding(0, padding / 3, 0, 0);
        }

        hintView.setText(text);

        Rect bounds = new Rect();
        hintView.getPaint().getTextBounds(text, 0, text.length(), bounds);

        int w = bounds.width() + padding * 4 + 1;
        int h = bounds.height() + padding * 2 + 3;

        // When the padded width exceeds the host, text with ", " is split after the comma onto two
        // lines. The new width is the wider line + 25, and the height is twice the single-line
        // height + 15, e.g. 20 gives 55.
        if (host.getWidth() < w) {
            int index = text.indexOf(", ");
            if (index != -1) {
                String first = text.substring(0, index + 2);
                String second = text.substring(index + 2);
                String hintContent = first + "\n" + second;
                hintView.setText(hintContent);
                Rect firstBounds = new Rect();
                Rect secondBounds = new Rect();
                hintView.getPaint().getTextBounds(first, 0, first.length(), firstBounds);
                hintView.getPaint().getTextBounds(second, 0, second.length(), secondBounds);
                bounds.right = bounds.left + (firstBounds.width() > secondBounds.width() ? firstBounds.width() : secondBounds.width()) + padding * 4 + 1;
                // bounds.height() here is still the single-line height, because only right was
                // changed on the line above.
                bounds.bottom = bounds.top + bounds.height() * 2 + padding * 2 + 3;
                w = bounds.width();
                h = bounds.height();
            }
        } else {
            bounds.right = bounds.left + w;
            bounds.bottom = bounds.top + h;
        }
        ((ViewGroup.LayoutParams)hintView.getLayoutParams()).width = w;
        ((ViewGroup.LayoutParams)hintView.getLayoutParams()).height = h;

        hintView.setHeight(h);
        hintView.setGravity(Gravity.NO_GRAVITY);
        hintView.setGravity(Gravity.CENTER);
        hintView.setWidth(w);
        return bounds;
    }

    /**
     * One GradientDrawable is shared by all hints: half-transparent white, black, white from top
     * to bottom with 4 px corners. Only its bounds change per call.
     */
    private Drawable backgroundFor(int left, int top, int right, int bottom) {
        if (background == null) {
            background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0x7fffffff, 0x7f000000, 0x7fffffff });
            background.setCornerRadius(4);
        }
        background.setBounds(left, top, right, bottom);
        return background;
    }

    /**
     * Shifts the rectangle without resizing it so it stays inside the host's scrolled visible
     * area. Example: left -10/right 90 becomes 0/100, and with visible right 300, 250/350 becomes
     * 200/300. The right and bottom checks run last, so a label bigger than the view keeps its
     * right/bottom edge in view.
     */
    private void layoutClamped(ViewGroup host, int left, int top, int right, int bottom) {
        Rect visibleBounds = new Rect(0, 0, host.getWidth(), host.getHeight());
        visibleBounds.offset(host.getScrollX(), host.getScrollY());

        if (left < 0) {
            right -= left;
            left = 0;
        }
        if (top < 0) {
            bottom -= top;
            top = 0;
        }
        if (right > visibleBounds.right) {
            left += visibleBounds.right - right;
            right = visibleBounds.right;
        }
        if (bottom > visibleBounds.bottom) {
            top += visibleBounds.bottom - bottom;
            bottom = visibleBounds.bottom;
        }
        hintView.layout(left, top, right, bottom);
    }

    /** 显示size的提示 */
    public void showSizeHint(float x, float y, ViewGroup host, ShapeObject shape) {
        if (!enabled) {
            return;
        }

        // The absolute value keeps a negative stored width from showing a negative size. Rounding
        // to hundredths turns 3.14159 into 3.14.
        float value = UnitUtil.fromPixelsUnit(Math.abs(shape.getWidth()));
        float w = UnitUtil.fromPixels(value, 1);

        value = UnitUtil.fromPixelsUnit(Math.abs(shape.getHeight()));
        float h = UnitUtil.fromPixels(value, 1);

        w = Math.round(w * 100f) / 100f;
        h = Math.round(h * 100f) / 100f;

        StringBuffer sb = new StringBuffer();

        sb.append(host.getContext().getString(R.string.a0000_object_width));
        sb.append(": ");
        sb.append(w);
        sb.append(host.getContext().getString(R.string.a0000_object_unit));
        sb.append(", ");
        sb.append(host.getContext().getString(R.string.a0000_object_height));
        sb.append(": ");
        sb.append(h);
        sb.append(host.getContext().getString(R.string.a0000_object_unit));

        Rect bounds = createHintText(host, sb.toString());
        int width = bounds.width();
        int height = bounds.height();

        // The label's left edge sits at x and its bottom 30 px above y, so it stays clear of the
        // touch point.
        int top = (int)y - height - 30;
        int left = (int)x;
        int right = (int)x + width;
        int bottom = (int)y - 30;

        layoutClamped(host, left, top, right, bottom);

        // The background is attached only when the label is first added; later calls just move it
        // through layoutClamped.
        if (hintView.getParent() == null) {
            hintView.setBackgroundDrawable(backgroundFor(left, top, right, bottom));
            host.addView(hintView);
        }
    }

    /** 显示位置的提示 */
    public void showPositionHint(float x, float y, ViewGroup host, ObjectContainer container, ShapeObject shape) {
        if (!enabled) {
            return;
        }
        if (shape == null) {
            return;
        }

        double zeroX = 0;
        double zeroY = 0;

        Point2D orign = container.getOrigin();
        // The container origin is subtracted except in WpEditView hosts, so elsewhere x/y are
        // reported relative to that origin.
        if (orign != null && !(host instanceof WpEditView)) {
            zeroX = orign.getX();
            zeroY = orign.getY();
        }

        float value = UnitUtil.fromPixelsUnit((float) (shape.getX() - zeroX));
        float dx = UnitUtil.fromPixels(value, 1);

        value = UnitUtil.fromPixelsUnit((float) (shape.getY() - zeroY));
        float dy = UnitUtil.fromPixels(value, 1);

        dx = Math.round(dx * 100f) / 100f;
        dy = Math.round(dy * 100f) / 100f;

        StringBuffer sb = new StringBuffer();

        sb.append("x: ");
        sb.append(dx);
        sb.append(host.getContext().getString(R.string.a0000_object_unit));
        sb.append(", y: ");
        sb.append(dy);
        sb.append(host.getContext().getString(R.string.a0000_object_unit));

        Rect bounds = createHintText(host, sb.toString());
        int width = bounds.width();
        int height = bounds.height();

        int top = (int)y - height - 30;
        // Unlike the size hint, this label is centred horizontally on x.
        int left = (int)x - width/2;
        int right = (int)x + width/2;
        int bottom = (int)y - 30;

        layoutClamped(host, left, top, right, bottom);

        if (hintView.getParent() == null) {
            hintView.setBackgroundDrawable(backgroundFor(left, top, right, bottom));
            host.addView(hintView);
        }
    }

    /** 隐藏提示 */
    public void hide(ViewGroup host) {
        if (hintView != null) {
            host.removeView(hintView);
            // Nulling forces createHintText to rebuild the view and its style, and stops
            // drawMessage from drawing.
            hintView = null;
        }
    }

    /** 显示旋转角度的提示 */
    public void showAngleHint(ViewGroup host, EditorView view, ShapeObject shape, double zeroX, double zeroY, final Point2D point) {
        if (!enabled) {
            return;
        }

        // Adjusting is cleared before the rotation center is computed: the geometry's centre,
        // pinned while a resize adjusts the frame (ShapeObject.isResized), follows the box again.
        shape.getShape().setCenterOverridden(false);

        final Point2D origin = shape.computeCorner(zeroX, zeroY, point);

        hintX = (int) origin.getX();
        hintY = (int) origin.getY();

        double angle = 0;
        ObjectEditor editor = shape.getEditor();
        boolean isTextEditing = (editor != null && editor.isEditing());

        // While text is being edited the angle stays 0. Only content type 7 whose text is not
        // empty (the shape's content has content) shows the real rotation.
        if (isTextEditing && ((editor.getContentType() == 7 && !shape.hasContent()) || editor.getContentType() != 7)) {
            // 编辑文本时角度按0显示
        } else {
            angle = shape.getRotation();
            if(shape.isFlipVertical()) { // 如果在反转
                // A vertical flip adds 180 with no wrap, e.g. 30 becomes 210.
                angle += 180;
            }
        }

        angleDegrees = (int) angle;

        Rect bounds = createHintText(host, angleDegrees + "°");
        int w = bounds.width();
        int h = bounds.height();

        // Angle 0 points straight up: direction (sin, -cos) in screen coordinates. cx/cy lies
        // rulerLength/2 along it from the origin, and ex/ey a further offsetEF, which is half the
        // label diagonal plus half a handle. Example at 0 degrees: ex equals the origin x and ey =
        // origin y - rulerLength/2 - offsetEF.
        final double angleInRadians = angle * Math.PI / 180.0;
        final double startX = origin.getX();
        final double offsetY = GeometryUtil.HANDLE_SIZE / 2.0;
        final double offsetEF = Math.sqrt(w * w / 4 + h * h / 4) + offsetY;
        // The ruler length is the shape height times zeroY, with 6 px more for content type 7.
        final double length = shape.getHeight() * zeroY;
        double rulerLength = length;
        if (editor != null && editor.getContentType() == 7) {
            rulerLength += 6;
        }

        final double cx = startX + rulerLength / 2 * Math.sin(angleInRadians);
        final double cy = origin.getY() - rulerLength / 2 * Math.cos(angleInRadians);
        final double ex = cx + offsetEF * Math.sin(angleInRadians);
        final double ey = cy - offsetEF * Math.cos(angleInRadians);

        double offsetEL;
        final double tangent = Math.tan(angleInRadians);
        final double cosin = Math.cos(angleInRadians);
        // Distance from the label centre to its border along the line: through the top/bottom when
        // |tan| < w/h, so h/2/|cos|, otherwise through a side, so w/2/|sin|. At 0 degrees this is
        // h/2, so the tick stops at the label's lower edge.
        if (Math.abs(tangent) < 1.0 * w / h) {
            offsetEL = h / 2 / Math.abs(cosin);
        } else {
            offsetEL = w / 2 / Math.abs(Math.sin(angleInRadians));
        }

        // The tick starts 6 px behind the hint point, on the side opposite the label.
        tickStartX = (int) Math.round(hintX - 6 * Math.sin(angleInRadians));
        tickStartY = (int) Math.round(hintY + 6 * Math.cos(angleInRadians));
        tickEndX   = (int) Math.round(cx + (offsetEF - offsetEL) * Math.sin(angleInRadians));
        tickEndY   = (int) Math.round(cy - (offsetEF - offsetEL) * Math.cos(angleInRadians));

        rulerStartX = (int) Math.round(hintX - 6 * Math.cos(angleInRadians));
        rulerStartY = (int) Math.round(hintY - 6 * Math.sin(angleInRadians));
        rulerEndX   = (int) Math.round(hintX + 6 * Math.cos(angleInRadians));
        rulerEndY   = (int) Math.round(hintY + 6 * Math.sin(angleInRadians));

        // The label is centred on ex/ey before clamping.
        int top = (int)ey - h/2;
        int left = (int)ex - w/2;
        int right = (int)ex + w/2;
        int bottom = (int)ey + h/2;

        layoutClamped(host, left, top, right, bottom);

        if (hintView.getParent() == null) {
            hintView.setBackgroundDrawable(backgroundFor(left, top, right, bottom));

            // On first attach the label grows from 20% around its centre and slides from cx/cy to
            // its place over 150 ms.
            ScaleAnimation scaleAnim = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, w / 2f, h / 2f);
            TranslateAnimation translateAnim = new TranslateAnimation(
                Animation.ABSOLUTE, (float) (cx - ex),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, (float) (cy - ey),
                Animation.ABSOLUTE, 0
            );
            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(scaleAnim);
            animSet.addAnimation(translateAnim);
            animSet.setDuration(150);
            hintView.setAnimation(animSet);

            host.addView(hintView);
        }
    }

    public void drawMessage(Graphics2D g) {
        if (hintView != null) {
            // Any multiple of 45, including 0 and negatives such as -90, gets the highlight color
            // and a 1.3 stroke.
            g.setColor(angleDegrees % 45 == 0 ? highlightColor : accentColor);
            g.setStroke(new StrokeStyle(angleDegrees % 45 == 0 ? 1.3f : 1.0f));
            g.drawLine(tickStartX, tickStartY, tickEndX, tickEndY);
            g.drawLine(rulerStartX, rulerStartY, rulerEndX, rulerEndY);
            // An 8 px circle centred on the hint point.
            g.drawOval(hintX - 4, hintY - 4, 8, 8);
        }
    }

    public void showZoomHint(EditorView view) {
        if (!enabled) {
            return;
        }

        ViewGroup host = view.getComponent();

        // The label's bottom-right corner sits at half of the host's right and bottom; this hint
        // is laid out directly without clamping.
        float x = host.getRight() / 2.0f;
        float y = host.getBottom() / 2.0f;

        // A view scale of 1.5 gives " 150% "; the cast truncates, so 1.234 gives " 123% ".
        String txt = " " + (int)(view.getViewScale() * 100.0) + "% ";

        Rect bounds = createHintText(host, txt);
        int w = bounds.width();
        int h = bounds.height();

        int left = (int)x - w;
        int top = (int)y - h;
        int right = (int)x;
        int bottom = (int)y;

        hintView.layout(left, top, right, bottom);

        if (hintView.getParent() == null) {
            hintView.setBackgroundDrawable(backgroundFor(left, top, right, bottom));
            host.addView(hintView);
        }
    }
}
