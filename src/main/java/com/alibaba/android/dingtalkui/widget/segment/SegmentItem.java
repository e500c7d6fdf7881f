/*
 * Draws one segment of DtSegmentView: a centred label truncated with an ellipsis, whose background
 * and text colour follow the selected and pressed states, plus a themed outline drawn in onDraw.
 * The ViewType passed to the constructor decides which corners are rounded in both the background
 * and the outline, so FIRST rounds the left side, LAST the right side, and MIDDLE neither. init
 * builds the state drawables once and allocates the paints and path that onDraw reuses on every
 * draw.
 */
package com.alibaba.android.dingtalkui.widget.segment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.android.dingtalkui.widget.text.font.DtContentTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.AppContext2;
import unnamed.R2;

class SegmentItem extends DtContentTextView {

    /**
     * SOURCE retention means only lint checks these values; any other int reaches type unchanged
     * and falls to the MIDDLE-style defaults in applyBackground and onDraw.
     */
    @IntDef({
            ViewType.FIRST,
            ViewType.MIDDLE,
            ViewType.LAST
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        int FIRST = 0;
        int MIDDLE = 1;
        int LAST = 2;
    }

    private static final int themeColor = AppContext2.getColor2(R2.ColorResources.ui_common_theme_bg_color);
    private static final int pressedColor = AppContext2.getColor2(R2.ColorResources.ui_common_theme_bg_color_dark_overlay_10);
    private static final int contentBgColor = AppContext2.getColor2(R2.ColorResources.ui_common_content_bg_color);
    private static final int strokeWidth = AppContext2.getDimensionOffset(R2.DimenRes.dp1);
    private static final int cornerRadius = AppContext2.getDimensionOffset(R2.DimenRes.dp3);
    private
    @ViewType
    int type = ViewType.MIDDLE;

    /**
     * Created once in init and reused by onDraw, so drawing allocates nothing; because path is
     * reused, it must be reset before each use.
     */
    private Paint bgPaint;
    private Paint strokePaint;

    private Path path;
    private RectF rect;
    private RectF arcRect;

    public SegmentItem(Context context, @ViewType int viewType) {
        super(context);
        this.type = viewType;
        init();
    }

    private void init() {
        int dp12 = getResources().getDimensionPixelOffset(R2.DimenRes.dp12);
        setPadding(dp12, 0, dp12, 0);

        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);

        applyBackground();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        rect = new RectF();
        arcRect = new RectF();
    }

    private void applyBackground() {
        // The first matching entry wins in both ColorStateList and StateListDrawable, so selected
        // beats pressed, and the empty set, which matches any state, must stay last.
        int[][] states = {
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        // Selected or pressed text uses the content background colour so it shows on the filled
        // background; in every other state the text is theme-coloured.
        int[] textColors = {
                contentBgColor,
                contentBgColor,
                themeColor
        };
        ColorStateList textFg = new ColorStateList(states, textColors);
        setTextColor(textFg);


        float[] outerRadius;
        float radius = cornerRadius;
        switch (type) {
            case SegmentItem.ViewType.FIRST:
                // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right
                // and bottom-left, so FIRST rounds the two left corners and LAST the two right
                // ones.
                outerRadius = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                break;
            case SegmentItem.ViewType.LAST:
                outerRadius = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                break;
            default:
                outerRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                break;
        }

        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setCornerRadii(outerRadius);
        selectedBg.setColor(themeColor);
        GradientDrawable pressBg = new GradientDrawable();
        pressBg.setCornerRadii(outerRadius);
        pressBg.setColor(pressedColor);
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setCornerRadii(outerRadius);
        normalBg.setColor(contentBgColor);
        // From Lollipop on, press feedback is a ripple in pressedColor drawn over a selector that
        // knows only the selected and normal states, so pressBg goes unused there; older versions
        // show pressBg as a plain pressed state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[][] rippleStates = new int[][]{
                    new int[]{}
            };
            int[] rippleColor = new int[]{
                    pressedColor
            };
            ColorStateList rippleBgColor = new ColorStateList(rippleStates, rippleColor);
            StateListDrawable selectorBg = new StateListDrawable();
            selectorBg.addState(states[0], selectedBg);
            selectorBg.addState(states[2], normalBg);
            RippleDrawable rippleBg = new RippleDrawable(rippleBgColor, selectorBg, null);
            setBackgroundDrawable(rippleBg);
        } else {
            StateListDrawable selectorBg = new StateListDrawable();
            selectorBg.addState(states[0], selectedBg);
            selectorBg.addState(states[1], pressBg);
            selectorBg.addState(states[2], normalBg);
            setBackgroundDrawable(selectorBg);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = this.getWidth();
        float height = this.getHeight();

        Paint bgPaint = this.bgPaint;
        Paint strokePaint = this.strokePaint;
        Path path = this.path;
        RectF arcAssistant = arcRect;
        bgPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(themeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // Arc radius for the outline, read from resources on every draw; rxyTimes2 is the side of
        // the square that bounds each 90-degree arc.
        int rxy = getResources().getDimensionPixelOffset(R2.DimenRes._ui_private_control_segment_corner_radius);
        float rxyTimes2 = rxy * 2;
        // A stroke is centred on its path, so the lines run half a stroke inside the edges to keep
        // the whole stroke within the view. For example, a 2px stroke at y = 1 covers y 0 to 2
        // instead of being half clipped at y = 0.
        float halfStrokeWidth = strokeWidth / 2f;
        switch (type) {
            // MIDDLE, and any unknown type, strokes the top, left and bottom edges but no right
            // edge; the left edge of the next item closes it, so neighbours never draw a doubled
            // divider.
            default:
            case ViewType.MIDDLE:
                path.reset();
                path.moveTo(width, halfStrokeWidth);     // | 右上
                path.lineTo(0, halfStrokeWidth);         // - 左上
                path.moveTo(halfStrokeWidth, halfStrokeWidth);         // - 左上
                path.lineTo(halfStrokeWidth, height);    // | 左侧
                path.moveTo(halfStrokeWidth, height - halfStrokeWidth);    // - 左下
                path.lineTo(width, height - halfStrokeWidth);    // - 右下
                canvas.drawPath(path, strokePaint);
                break;
            case ViewType.FIRST:
                // The outline runs counter-clockwise: the top edge leads to the top-left arc (270
                // to 180 degrees), then down the left side, round the bottom-left arc (180 to 90),
                // and along the bottom edge; arcTo joins each arc with a straight line.
                path.reset();
                path.moveTo(width, halfStrokeWidth);
                path.lineTo(rxy - halfStrokeWidth, halfStrokeWidth);
                arcAssistant.set(halfStrokeWidth, halfStrokeWidth, rxyTimes2 + halfStrokeWidth, rxyTimes2 + halfStrokeWidth);
                path.arcTo(arcAssistant, 270, -90);
                path.lineTo(halfStrokeWidth, height - rxy - halfStrokeWidth);
                arcAssistant.set(halfStrokeWidth, height - rxyTimes2 - halfStrokeWidth, rxyTimes2 + halfStrokeWidth, height - halfStrokeWidth);
                path.arcTo(arcAssistant, 180, -90);
                path.lineTo(width, height - halfStrokeWidth);
                canvas.drawPath(path, strokePaint);
                break;
            case ViewType.LAST:
                // The outline runs clockwise round the right side with positive sweeps, then a
                // separate move draws the left edge that divides this item from its neighbour.
                path.reset();
                path.moveTo(0, halfStrokeWidth);
                path.lineTo(width - rxy - halfStrokeWidth, halfStrokeWidth);
                arcAssistant.set(width - rxyTimes2 - halfStrokeWidth, halfStrokeWidth, width - halfStrokeWidth, rxyTimes2 + halfStrokeWidth);
                path.arcTo(arcAssistant, 270, 90);
                path.lineTo(width - halfStrokeWidth, height - rxyTimes2 - halfStrokeWidth);
                arcAssistant.set(width - rxyTimes2 - halfStrokeWidth, height - rxyTimes2 - halfStrokeWidth, width - halfStrokeWidth, height - halfStrokeWidth);
                path.arcTo(arcAssistant, 0, 90);
                path.lineTo(0, height - halfStrokeWidth);
                path.moveTo(halfStrokeWidth, height - halfStrokeWidth);
                path.lineTo(halfStrokeWidth, halfStrokeWidth);
                canvas.drawPath(path, strokePaint);
                break;
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // When disabled, the item's own alpha is set back to 1, so any dimming seen comes from the
        // parent; DtSegmentView applies 0.4 to the whole row.
        if (!enabled) {
            this.setAlpha(1f);
        }
    }

}
