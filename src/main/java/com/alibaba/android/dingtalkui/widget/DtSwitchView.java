/*
 * Draws an on/off switch directly on a canvas: a rounded track whose left part uses the track
 * color and right part grey, and a round thumb, both placed by a progress value from 0 to 1. A
 * click flips the checked state, animates progress toward 1 or 0 over 200 ms and notifies the
 * listener, while setChecked jumps straight to the end value without notifying. Skin support comes
 * through DtSkinAttributes: while attached the view is registered with SkinManager, and refresh
 * swaps in the skin's switch color only when the manager is ready and skinning is enabled.
 */
package com.alibaba.android.dingtalkui.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;
import com.alibaba.android.dingtalkui.widget.base.AbstractView;

import unnamed.AppContext2;
import unnamed.R2;
import unnamed.Refreshable;
import unnamed.SkinManager;

/**
 * 普通开关
 *
 */
public class DtSwitchView extends AbstractView implements Refreshable {
    /**
     * Default size, used unless the parent gives an exact measure.
     */
    private static final int switchWidth = AppContext2.getDimensionOffset(R2.DimenRes._ui_private_control_switch_width);
    private static final int switchHeight = AppContext2.getDimensionOffset(R2.DimenRes._ui_private_control_switch_height);
    /**
     * Fill color of the thumb.
     */
    private static final int contentBgColor = AppContext2.getColor2(R2.ColorResources.ui_common_content_bg_color);
    private static final int blueColor = AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color);
    /**
     * Gap kept between the thumb and the edge of the track.
     */
    private static final int dp2Px = AppContext2.getDimensionOffset(R2.DimenRes.dp2);

    /**
     * Color of the checked part of the track; reset to blueColor whenever skinning does not apply.
     */
    private int trackColor = blueColor;

    private final int animDuration = 200;
    private boolean checked = false;

    /**
     * Thumb centers at the two ends, measured from the left padding edge; set in onLayout.
     */
    private float leftCenterX;
    private float rightCenterX;
    private RectF trackRect;
    private Paint paint;
    private DtSkinAttributes skinAttributes;

    /**
     * At most one toggle animation runs; it is cancelled before a new one starts and by
     * setChecked.
     */
    private ValueAnimator animator;

    /**
     * 0~1之间，Checked状态时为1
     */
    private float progress = 0;

    public DtSwitchView(Context context) {
        super(context);
        // With null attrs skinning ends up disabled, whereas the XML constructors default it to on
        // when no skin attribute is set.
        skinAttributes = new DtSkinAttributes(context, null);
        initView();
    }

    public DtSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        skinAttributes = new DtSkinAttributes(context, attrs, Boolean.TRUE);
        initView();
    }

    public DtSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinAttributes = new DtSkinAttributes(context, attrs, Boolean.TRUE);
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackRect = new RectF();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers first, then refresh applies the current skin color at once.
        SkinManager.getInstance().registerView(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops skin refresh callbacks once the view has left the window.
        SkinManager.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    /**
     * EXACTLY takes the given size; UNSPECIFIED and AT_MOST both take the default, e.g. AT_MOST 30
     * with a default of 50 measures 50.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;

        width = measureDimension(switchWidth, widthMeasureSpec);
        height = measureDimension(switchHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        float allWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each end center sits half the content height in from its side, e.g. width 100 and height
        // 60 with no padding give 30 and 70.
        float circleCenterX = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        this.leftCenterX = circleCenterX;
        this.rightCenterX = allWidth - leftCenterX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        float originallyWidth = getWidth(), originallyHeight = getHeight();

        // Everything below draws in content coordinates, starting at the padding corner.
        canvas.translate(left, top);

        float contentWidth = originallyWidth - left - right;
        float contentHeight = originallyHeight - top - bottom;
        float roundRxy = contentHeight / 2;

        paint.setStyle(Paint.Style.FILL);

        /**
         * 中分线
         */
        float middleLine = progress * contentWidth;

        /**
         * 绘制背景轨道
         */
        trackRect.set(0, 0, contentWidth, contentHeight);
        // The same rounded rect is drawn twice, clipped at middleLine: progress 0.25 on a width of
        // 100 paints 0 to 25 in the track color and 25 to 100 grey.
        paint.setColor(trackColor);
        // 绘制轨迹
        canvas.save();
        canvas.clipRect(0, 0, middleLine, contentHeight);
        canvas.drawRoundRect(trackRect, roundRxy, roundRxy, paint);
        canvas.restore();

        // 绘制Uncheck轨迹
        paint.setColor(0xFF9B9DA0);
        canvas.save();
        canvas.clipRect(middleLine, 0, contentWidth, contentHeight);
        canvas.drawRoundRect(trackRect, roundRxy, roundRxy, paint);
        canvas.restore();

        /**
         * 绘制Thumb
         */
        paint.setColor(contentBgColor);
        // Leaves dp2Px of track visible above and below the thumb.
        float radius = (contentHeight - 2 * dp2Px) / 2;
        // Linear between the two end centers, e.g. progress 0.5 with centers 30 and 70 gives 50.
        float circleCenterX = leftCenterX + progress * (rightCenterX - leftCenterX);
        // The center Y is roundRxy, half the content height, so the thumb is vertically centered.
        canvas.drawCircle(circleCenterX, roundRxy, radius, paint);
    }

    /**
     * The listener is told at once, before the animation has finished.
     */
    private void toggle() {
        checked = !checked;
        animateToggle(checked);
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, checked);
        }
    }

    private void animateToggle(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        PropertyValuesHolder toggleBoundXHolder;
        if (checked) {
            // Starting from the current progress means a toggle reversed mid-animation continues
            // from where the thumb is.
            toggleBoundXHolder = PropertyValuesHolder.ofFloat("boundX", progress, 1);
        } else {
            toggleBoundXHolder = PropertyValuesHolder.ofFloat("boundX", progress, 0);
        }
        animator = ValueAnimator.ofPropertyValuesHolder(toggleBoundXHolder);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and redraws.
                progress = (Float) animation.getAnimatedValue("boundX");
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Cancels any running animation and jumps progress to 0 or 1 without calling the checked
     * listener.
     */
    public void setChecked(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        if (checked) {
            progress = 1;
        } else {
            progress = 0;
        }
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedListener = checkedChangeListener;
    }

    private OnCheckedChangeListener checkedListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean checked);
    }

    @Override
    public boolean needsRefresh() {
        // When the manager is not ready, or skinning is disabled or unset, no skin color is used.
        if (SkinManager.getInstance().isReady()) {
            // 有设置才生效
            if (skinAttributes != null) {
                return skinAttributes.isSkinEnabled();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Changes only the flag; the color follows at the next refresh.
     */
    public void setSupportSkin(boolean supportSkin) {
        if (skinAttributes != null) {
            skinAttributes.setSkinEnabled(supportSkin);
        }
    }

    @Override
    public void refresh() {
        if (needsRefresh()) {
            int newColor = SkinManager.getInstance().getSwitchColor(1);
            if (newColor == 1) {
                // 返回 1 时使用默认颜色
                newColor = blueColor;
            }

            // Invalidates only when the color actually changes.
            if (newColor != trackColor) {
                trackColor = newColor;
                invalidate();
            }
        } else {
            // No invalidate here, so the reset color shows at the next draw.
            this.trackColor = blueColor;
        }
    }
}
