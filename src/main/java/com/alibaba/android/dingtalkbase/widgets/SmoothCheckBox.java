/*
 * Draws a rounded-square checkbox on a Canvas and animates between unchecked and checked through
 * one progress value running from 0 to 1 or back. setCheckedAnimated either starts a
 * ValueAnimator, whose update listener derives stroke and fill colors, box scale and tick length
 * from progress, or snaps those fields to their resting values. onLayout places the three tick
 * vertices inside the padding and measures both tick segments, and onDraw paints fill, border,
 * then tick from the current* fields. An optional OnStateChangeListener receives progress on every
 * draw and the checked state when an animation ends or is cancelled.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public class SmoothCheckBox extends View implements Checkable {
    private static final int COLOR_UNCHECKED_STROKE;
    private static final int COLOR_CHECKED_FILL;
    private static final int COLOR_CHECKED_STROKE;
    private static final int COLOR_DISABLE_UNCHECKED_STROKE;
    private static final int COLOR_DISABLE_CHECKED_FILL;
    private static final int COLOR_DISABLE_CHECKED_STROKE;
    /**
     * Animator length in milliseconds, 3000 unless the duration attribute gives another value; it
     * is read only when each animator is first built.
     */
    private int duration;
    private int enableTickColor;
    private int enableUncheckedFillColor;
    private int enableUncheckedStrokeColor;
    private int enableCheckedFillColor;
    private int enableCheckedStrokeColor;
    private int disableTickColor;
    private int disableUncheckedFillColor;
    private int disableUncheckedStrokeColor;
    private int disableCheckedFillColor;
    private int disableCheckedStrokeColor;
    private Paint fillPaint;
    private Paint tickPaint;
    private Paint borderPaint;
    private ValueAnimator checkAnimator;
    private ValueAnimator uncheckAnimator;
    /**
     * Size and padding cached by onLayout; the rect getters and tick geometry read these instead
     * of querying the view.
     */
    private int viewWidth;
    private int viewHeight;
    private int leftPadding;
    private int rightPadding;
    /**
     * A single RectF reused by both scale-rect getters, so each returned rect is only valid until
     * the next getter call.
     */
    private RectF rect;
    private int topPadding;
    private int bottomPadding;
    private int cornerRadius;
    private int strokeWidth;
    /**
     * Tick vertices: start, lowest corner, end; the Point objects are allocated once in init and
     * mutated by every layout.
     */
    private Point[] tickPoints;
    private Path tickPath;
    /**
     * Lengths in pixels of the two tick segments; both are 0 until the first layout.
     */
    private float leftTickLength;
    private float rightTickLength;
    /**
     * 0 means unchecked and 1 means checked; animators write values in between, while
     * cancelAnimations and setCheckedAnimated reset it to the resting value of checked.
     */
    private float progress;
    private boolean checked;
    private OnStateChangeListener listener;
    /**
     * Fraction of the padded content area the box fills; 1 at rest and down to 0.8 halfway through
     * an animation.
     */
    private float scale;
    /**
     * The colors onDraw actually paints; the get* helpers supply resting values and the animators
     * supply blends.
     */
    private int currentStrokeColor;
    private int currentFillColor;
    private int currentTickColor;
    /**
     * How many pixels of the tick polyline to draw, from 0 up to leftTickLength + rightTickLength.
     */
    private float tickDistance;
    /**
     * True while an animator runs; set on start and cleared by end, cancel or cancelAnimations.
     */
    private boolean animating;

    public SmoothCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.rect = new RectF();
        // Both other constructors delegate here, so init runs exactly once per instance.
        this.init(attrs);
    }

    public SmoothCheckBox(final Context context) {
        // A null AttributeSet means init keeps every default.
        this(context, null);
    }

    public SmoothCheckBox(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setListener(final OnStateChangeListener listener) {
        // A null listener turns off both callbacks, since every call site checks for null.
        this.listener = listener;
    }

    /**
     * Defaults are assigned first, and the same values are passed as fallbacks to the TypedArray,
     * so a missing attribute keeps the default. A color of -1 is 0xFFFFFFFF, opaque white.
     */
    private void init(final AttributeSet attrs) {
        this.duration = 3000;
        // tickWidth stays local because it only sets tickPaint's stroke width below.
        this.strokeWidth = ToastUtils5.dipToPixel(this.getContext(), 1.5f);
        int tickWidth = ToastUtils5.dipToPixel(this.getContext(), 1.5f);
        this.enableTickColor = -1;
        this.enableUncheckedFillColor = -1;
        this.enableUncheckedStrokeColor = SmoothCheckBox.COLOR_UNCHECKED_STROKE;
        this.enableCheckedFillColor = SmoothCheckBox.COLOR_CHECKED_FILL;
        this.enableCheckedStrokeColor = SmoothCheckBox.COLOR_CHECKED_STROKE;
        this.disableTickColor = -1;
        this.disableUncheckedFillColor = -1;
        this.disableUncheckedStrokeColor = SmoothCheckBox.COLOR_DISABLE_UNCHECKED_STROKE;
        this.disableCheckedFillColor = SmoothCheckBox.COLOR_DISABLE_CHECKED_FILL;
        this.disableCheckedStrokeColor = SmoothCheckBox.COLOR_DISABLE_CHECKED_STROKE;
        final TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, ResourceIds14.styleable.SmoothCheckBox);
        if (typedArray != null) {
            this.duration = typedArray.getInt(ResourceIds14.styleable.SmoothCheckBox_duration, 3000);
            this.strokeWidth = typedArray.getDimensionPixelSize(ResourceIds14.styleable.SmoothCheckBox_stroke_width, ToastUtils5.dipToPixel(this.getContext(), 1.5f));
            tickWidth = typedArray.getDimensionPixelSize(ResourceIds14.styleable.SmoothCheckBox_tick_width, ToastUtils5.dipToPixel(this.getContext(), 1.5f));
            this.enableTickColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_enable_tick, -1);
            this.enableUncheckedFillColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_enable_unchecked_fill, -1);
            this.enableUncheckedStrokeColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_enable_unchecked_stroke, SmoothCheckBox.COLOR_UNCHECKED_STROKE);
            this.enableCheckedFillColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_enable_checked_fill, SmoothCheckBox.COLOR_CHECKED_FILL);
            this.enableCheckedStrokeColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_enable_checked_stroke, SmoothCheckBox.COLOR_CHECKED_STROKE);
            this.disableTickColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_disable_tick, -1);
            this.disableUncheckedFillColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_disable_unchecked_fill, -1);
            this.disableUncheckedStrokeColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_disable_unchecked_stroke, SmoothCheckBox.COLOR_DISABLE_UNCHECKED_STROKE);
            this.disableCheckedFillColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_disable_checked_fill, SmoothCheckBox.COLOR_DISABLE_CHECKED_FILL);
            this.disableCheckedStrokeColor = typedArray.getColor(ResourceIds14.styleable.SmoothCheckBox_color_disable_checked_stroke, SmoothCheckBox.COLOR_DISABLE_CHECKED_STROKE);
            typedArray.recycle();
        }
        (this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.FILL);
        (this.tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.STROKE);
        // Round caps round the ends of each drawn segment, including the corner where the two tick
        // segments meet.
        this.tickPaint.setStrokeCap(Paint.Cap.ROUND);
        this.tickPaint.setStrokeWidth((float)tickWidth);
        (this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth((float)this.strokeWidth);
        (this.tickPoints = new Point[3])[0] = new Point();
        this.tickPoints[1] = new Point();
        this.tickPoints[2] = new Point();
        this.tickPath = new Path();
        // The corner radius is fixed at 3dp and is not read from attributes.
        this.cornerRadius = ToastUtils5.dipToPixel(this.getContext(), 3.0f);
        this.scale = 1.0f;
        // checked is still false here, so these pick the unchecked colors and a tickDistance of 0.
        this.currentStrokeColor = this.getColorStroke();
        this.currentFillColor = this.getColorFill();
        this.currentTickColor = this.getColorTick();
        this.tickDistance = this.getTickDistanceToDraw();
        this.invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state and the checked flag are stored under the same keys
        // onRestoreInstanceState reads.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("InstanceState", super.onSaveInstanceState());
        bundle.putBoolean("IsChecked", this.checked);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle)state;
            // Restored without animation; because setCheckedAnimated strips listeners before
            // cancelling, no onCheckedChanged is sent.
            this.setChecked(bundle.getBoolean("IsChecked"));
            super.onRestoreInstanceState(bundle.getParcelable("InstanceState"));
        }
        else {
            // A state not produced by onSaveInstanceState goes straight to the parent.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        // Flips without animation.
        this.setChecked(!this.checked);
    }

    @Override
    public void setChecked(final boolean checked) {
        // Non-animated: the visuals jump straight to the resting state of the new value.
        this.setCheckedAnimated(checked, false);
    }

    /**
     * Sets the flag first so the animators, cancelAnimations and the get* helpers all read the new
     * state; then either animates toward it or snaps the visual fields to it.
     */
    public void setCheckedAnimated(final boolean checked, final boolean animate) {
        final boolean hasChanged = checked != this.checked;
        this.checked = checked;
        // Order matters: removing listeners before cancelling means the interrupted animation
        // sends no onAnimationCancel and thus no onCheckedChanged for the old run.
        this.removeAnimatorListeners();
        this.cancelAnimations();
        // An animation starts only on a real change; animating to the current value falls through
        // to the snap branch.
        if (hasChanged && animate) {
            if (this.checked) {
                this.startCheckAnimation();
            }
            else {
                this.startUncheckAnimation();
            }
        }
        else if (hasChanged || !this.animating) {
            float restingProgress;
            if (this.checked) {
                restingProgress = 1.0f;
            }
            else {
                restingProgress = 0.0f;
            }
            this.progress = restingProgress;
            // Resting visuals: full-size box, colors from the checked and enabled flags, and the
            // tick either fully drawn or empty.
            this.scale = 1.0f;
            this.currentStrokeColor = this.getColorStroke();
            this.currentFillColor = this.getColorFill();
            this.currentTickColor = this.getColorTick();
            this.tickDistance = this.getTickDistanceToDraw();
            this.invalidate();
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        this.viewWidth = this.getMeasuredWidth();
        this.viewHeight = this.getMeasuredHeight();
        this.leftPadding = this.getPaddingLeft();
        this.topPadding = this.getPaddingTop();
        this.rightPadding = this.getPaddingRight();
        this.bottomPadding = this.getPaddingBottom();
        // Tick vertices placed on a 30-unit grid inside the padded content area
        this.tickPoints[0].x = Math.round((this.viewWidth - this.leftPadding - this.rightPadding) / 30.0f * 7.0f) + this.leftPadding;
        this.tickPoints[0].y = Math.round((this.viewHeight - this.topPadding - this.bottomPadding) / 30.0f * 14.0f) + this.topPadding;
        // Each coordinate is a fixed fraction of the content size plus the leading padding,
        // rounded to whole pixels.
        this.tickPoints[1].x = Math.round((this.viewWidth - this.leftPadding - this.rightPadding) / 30.0f * 13.0f) + this.leftPadding;
        this.tickPoints[1].y = Math.round((this.viewHeight - this.topPadding - this.bottomPadding) / 30.0f * 20.0f) + this.topPadding;
        this.tickPoints[2].x = Math.round((this.viewWidth - this.leftPadding - this.rightPadding) / 30.0f * 22.0f) + this.leftPadding;
        this.tickPoints[2].y = Math.round((this.viewHeight - this.topPadding - this.bottomPadding) / 30.0f * 10.0f) + this.topPadding;
        // Previous lengths are kept to detect a change; for a 30x30 content area with no padding
        // the vertices are (7,14), (13,20), (22,10), giving segments of sqrt(72) ≈ 8.49 and
        // sqrt(181) ≈ 13.45.
        final float oldLeftTickLength = this.leftTickLength;
        final float oldRightTickLength = this.rightTickLength;
        this.leftTickLength = (float)(Math.sqrt(Math.pow(this.tickPoints[1].x - this.tickPoints[0].x, 2.0) + Math.pow(this.tickPoints[1].y - this.tickPoints[0].y, 2.0)));
        this.rightTickLength = (float)(Math.sqrt(Math.pow(this.tickPoints[2].x - this.tickPoints[1].x, 2.0) + Math.pow(this.tickPoints[2].y - this.tickPoints[1].y, 2.0)));
        // Without this refresh a box checked before its first layout would keep tickDistance 0
        // from the zero lengths and show no tick.
        if (this.leftTickLength != oldLeftTickLength || this.rightTickLength != oldRightTickLength) {
            this.tickDistance = this.getTickDistanceToDraw();
            this.invalidate();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.listener != null) {
            // onProgress fires on every draw, including redraws not caused by an animation, before
            // anything is painted.
            this.listener.onProgress(this.progress);
        }
        // Fill first, then the border over its edge, then the tick on top.
        this.drawCenter(canvas);
        this.drawBorder(canvas);
        this.drawTick(canvas);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus ends any animation at its resting state; a listener still attached to a
        // running animator receives onAnimationCancel and so reports onCheckedChanged.
        if (!hasWindowFocus) {
            this.cancelAnimations();
            this.scale = 1.0f;
            this.currentStrokeColor = this.getColorStroke();
            this.currentFillColor = this.getColorFill();
            this.currentTickColor = this.getColorTick();
            this.tickDistance = this.getTickDistanceToDraw();
            this.invalidate();
        }
    }

    private void drawBorder(final Canvas canvas) {
        this.borderPaint.setColor(this.currentStrokeColor);
        canvas.drawRoundRect(this.getBorderScaleRectF(), (float)this.cornerRadius, (float)this.cornerRadius, this.borderPaint);
    }

    private void drawCenter(final Canvas canvas) {
        this.fillPaint.setColor(this.currentFillColor);
        canvas.drawRoundRect(this.getCenterScaleRectF(), (float)this.cornerRadius, (float)this.cornerRadius, this.fillPaint);
    }

    /**
     * Shrinks the content area symmetrically by scale, then insets by half the stroke width so the
     * centered stroke stays inside the box. Example: 30 px content, scale 0.8, stroke 4 px gives
     * 30 * 0.2 / 2 = 3 px plus 2 px, so left = leftPadding + 5. strokeWidth / 2 is integer
     * division, so an odd width loses half a pixel.
     */
    private RectF getBorderScaleRectF() {
        final float left = this.leftPadding + (this.viewWidth - this.leftPadding - this.rightPadding) * (1.0f - this.scale) / 2.0f + this.strokeWidth / 2;
        final float right = this.viewWidth - this.rightPadding - (this.viewWidth - this.leftPadding - this.rightPadding) * (1.0f - this.scale) / 2.0f - this.strokeWidth / 2;
        final float top = this.topPadding + (this.viewHeight - this.topPadding - this.bottomPadding) * (1.0f - this.scale) / 2.0f + this.strokeWidth / 2;
        final float bottom = this.viewHeight - this.bottomPadding - (this.viewHeight - this.topPadding - this.bottomPadding) * (1.0f - this.scale) / 2.0f - this.strokeWidth / 2;
        this.rect.set(left, top, right, bottom);
        return this.rect;
    }

    /**
     * Same shrink without the stroke inset, so the fill reaches under the inner half of the
     * border.
     */
    private RectF getCenterScaleRectF() {
        final float left = this.leftPadding + (this.viewWidth - this.leftPadding - this.rightPadding) * (1.0f - this.scale) / 2.0f;
        final float right = this.viewWidth - this.rightPadding - (this.viewWidth - this.leftPadding - this.rightPadding) * (1.0f - this.scale) / 2.0f;
        final float top = this.topPadding + (this.viewHeight - this.topPadding - this.bottomPadding) * (1.0f - this.scale) / 2.0f;
        final float bottom = this.viewHeight - this.bottomPadding - (this.viewHeight - this.topPadding - this.bottomPadding) * (1.0f - this.scale) / 2.0f;
        this.rect.set(left, top, right, bottom);
        return this.rect;
    }

    private void drawTick(final Canvas canvas) {
        this.tickPaint.setColor(this.currentTickColor);
        this.drawTickPath(canvas);
    }

    /**
     * Draws tickDistance pixels along p0 to p1 to p2. Below leftTickLength it draws only part of
     * the first segment, scaled by tickDistance / leftTickLength; otherwise it draws the whole
     * first segment plus the remainder on the second. Example with segments 8.49 and 13.45:
     * tickDistance 10 draws all of the first and (10 − 8.49) / 13.45 ≈ 0.11 of the second.
     */
    private void drawTickPath(final Canvas canvas) {
        if (this.tickDistance < this.leftTickLength) {
            final float stopX = this.tickPoints[0].x + (this.tickPoints[1].x - this.tickPoints[0].x) * this.tickDistance / this.leftTickLength;
            final float stopY = this.tickPoints[0].y + (this.tickPoints[1].y - this.tickPoints[0].y) * this.tickDistance / this.leftTickLength;
            // The shared Path is reset before each segment so each drawPath strokes only that
            // segment.
            this.tickPath.reset();
            this.tickPath.moveTo((float)this.tickPoints[0].x, (float)this.tickPoints[0].y);
            this.tickPath.lineTo(stopX, stopY);
            canvas.drawPath(this.tickPath, this.tickPaint);
        }
        else {
            this.tickPath.reset();
            this.tickPath.moveTo((float)this.tickPoints[0].x, (float)this.tickPoints[0].y);
            this.tickPath.lineTo((float)this.tickPoints[1].x, (float)this.tickPoints[1].y);
            canvas.drawPath(this.tickPath, this.tickPaint);
            this.tickPath.reset();
            this.tickPath.moveTo((float)this.tickPoints[1].x, (float)this.tickPoints[1].y);
            // A distance at or past the total draws the second segment to its end rather than
            // interpolating beyond p2.
            if (this.tickDistance >= this.leftTickLength + this.rightTickLength) {
                this.tickPath.lineTo((float)this.tickPoints[2].x, (float)this.tickPoints[2].y);
                canvas.drawPath(this.tickPath, this.tickPaint);
            }
            else {
                final float stopX = this.tickPoints[1].x + (this.tickPoints[2].x - this.tickPoints[1].x) * (this.tickDistance - this.leftTickLength) / this.rightTickLength;
                final float stopY = this.tickPoints[1].y + (this.tickPoints[2].y - this.tickPoints[1].y) * (this.tickDistance - this.leftTickLength) / this.rightTickLength;
                this.tickPath.lineTo(stopX, stopY);
                canvas.drawPath(this.tickPath, this.tickPaint);
            }
        }
    }

    private void startCheckAnimation() {
        // The animator and its update listener are built once and reused, so duration is read only
        // at this point.
        if (this.checkAnimator == null) {
            this.checkAnimator = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f });
            this.checkAnimator.setDuration(this.duration);
            this.checkAnimator.setInterpolator(new LinearInterpolator());
            this.checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    // With the linear interpolator this equals elapsed ms / 500 clamped to 1, so
                    // the visible motion lasts 500 ms while the animator itself runs for the full
                    // duration.
                    SmoothCheckBox.this.progress = SmoothCheckBox.this.computeProgress(0.0f, (float)valueAnimator.getAnimatedValue());
                    // Only the enabled colors are blended; currentTickColor is left unchanged
                    // during the animation.
                    SmoothCheckBox.this.currentStrokeColor = blendColor(SmoothCheckBox.this.enableUncheckedStrokeColor, SmoothCheckBox.this.enableCheckedStrokeColor, SmoothCheckBox.this.progress);
                    SmoothCheckBox.this.currentFillColor = blendColor(SmoothCheckBox.this.enableUncheckedFillColor, SmoothCheckBox.this.enableCheckedFillColor, SmoothCheckBox.this.progress);
                    // Scale is 1 at progress 0 and 1 and 0.8 at 0.5; progress 0.25 gives 0.8 + 0.2
                    // * 0.25 / 0.5 = 0.9.
                    SmoothCheckBox.this.scale = 0.8f + 0.2f * Math.abs(SmoothCheckBox.this.progress - 0.5f) / 0.5f;
                    SmoothCheckBox.this.tickDistance = SmoothCheckBox.this.progress * (SmoothCheckBox.this.leftTickLength + SmoothCheckBox.this.rightTickLength);
                    SmoothCheckBox.this.postInvalidate();
                }
            });
        }
        // A new lifecycle listener is added on each start; setCheckedAnimated strips it before the
        // next change, so listeners do not pile up.
        this.checkAnimator.addListener(this.getAnimatorListener());
        // Set here, before the animator's own onAnimationStart, so the flag is true as soon as
        // start is requested.
        this.animating = true;
        this.checkAnimator.start();
    }

    private void startUncheckAnimation() {
        if (this.uncheckAnimator == null) {
            this.uncheckAnimator = ValueAnimator.ofFloat(new float[] { 1.0f, 0.0f });
            this.uncheckAnimator.setDuration(this.duration);
            this.uncheckAnimator.setInterpolator(new LinearInterpolator());
            this.uncheckAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    // Starting from 1 the result is 1 − elapsed ms / 500, so the box reaches the
                    // unchecked look after 500 ms.
                    SmoothCheckBox.this.progress = SmoothCheckBox.this.computeProgress(1.0f, (float)valueAnimator.getAnimatedValue());
                    SmoothCheckBox.this.currentStrokeColor = blendColor(SmoothCheckBox.this.enableUncheckedStrokeColor, SmoothCheckBox.this.enableCheckedStrokeColor, SmoothCheckBox.this.progress);
                    SmoothCheckBox.this.currentFillColor = blendColor(SmoothCheckBox.this.enableUncheckedFillColor, SmoothCheckBox.this.enableCheckedFillColor, SmoothCheckBox.this.progress);
                    SmoothCheckBox.this.scale = 0.8f + 0.2f * Math.abs(SmoothCheckBox.this.progress - 0.5f) / 0.5f;
                    SmoothCheckBox.this.tickDistance = SmoothCheckBox.this.progress * (SmoothCheckBox.this.leftTickLength + SmoothCheckBox.this.rightTickLength);
                    SmoothCheckBox.this.postInvalidate();
                }
            });
        }
        this.uncheckAnimator.addListener(this.getAnimatorListener());
        // The tick is zeroed before the first frame; each update then derives it from progress
        // again.
        this.tickDistance = 0.0f;
        this.uncheckAnimator.start();
    }

    // Speeds the raw animated value up by duration / 500 and clamps it to [0, 1]
    private float computeProgress(final float startValue, final float value) {
        // value moves by elapsed / duration, so duration * (value − startValue) / 500 is ±elapsed
        // / 500; with duration 3000 a check value of 0.1 gives 0.6. The result reaches the far end
        // only when duration is at least 500.
        float result = startValue + this.duration * (value - startValue) / 500.0f;
        if (result > 1.0f) {
            result = 1.0f;
        }
        else if (result < 0.0f) {
            result = 0.0f;
        }
        return result;
    }

    /**
     * Only progress and the animators are reset here; callers that need the colors, scale and tick
     * at rest reset them too.
     */
    private void cancelAnimations() {
        float restingProgress;
        if (this.checked) {
            restingProgress = 1.0f;
        }
        else {
            restingProgress = 0.0f;
        }
        this.progress = restingProgress;
        if (this.checkAnimator != null) {
            // cancel delivers onAnimationCancel to whatever lifecycle listener is still attached.
            this.checkAnimator.cancel();
        }
        if (this.uncheckAnimator != null) {
            this.uncheckAnimator.cancel();
        }
        this.animating = false;
    }

    /**
     * removeAllListeners drops the lifecycle listeners only; the update listeners added at
     * creation stay, which the reuse in the start methods depends on.
     */
    private void removeAnimatorListeners() {
        if (this.checkAnimator != null) {
            this.checkAnimator.removeAllListeners();
        }
        if (this.uncheckAnimator != null) {
            this.uncheckAnimator.removeAllListeners();
        }
    }

    /**
     * End and cancel both report the checked flag already set by setCheckedAnimated, so each
     * animation that finishes or is interrupted with this listener attached reports the final
     * state once.
     */
    private Animator.AnimatorListener getAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
                SmoothCheckBox.this.animating = true;
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                SmoothCheckBox.this.animating = false;
                if (SmoothCheckBox.this.listener != null) {
                    SmoothCheckBox.this.listener.onCheckedChanged(SmoothCheckBox.this.checked);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                SmoothCheckBox.this.animating = false;
                if (SmoothCheckBox.this.listener != null) {
                    SmoothCheckBox.this.listener.onCheckedChanged(SmoothCheckBox.this.checked);
                }
            }

            @Override
            public void onAnimationRepeat(final Animator animator) {
            }
        };
    }

    /**
     * Resting stroke color from the checked and enabled flags; getColorFill follows the same
     * four-way choice for the fill.
     */
    private int getColorStroke() {
        int color;
        if (this.checked) {
            if (this.isEnabled()) {
                color = this.enableCheckedStrokeColor;
            }
            else {
                color = this.disableCheckedStrokeColor;
            }
        }
        else if (this.isEnabled()) {
            color = this.enableUncheckedStrokeColor;
        }
        else {
            color = this.disableUncheckedStrokeColor;
        }
        return color;
    }

    private int getColorFill() {
        int color;
        if (this.checked) {
            if (this.isEnabled()) {
                color = this.enableCheckedFillColor;
            }
            else {
                color = this.disableCheckedFillColor;
            }
        }
        else if (this.isEnabled()) {
            color = this.enableUncheckedFillColor;
        }
        else {
            color = this.disableUncheckedFillColor;
        }
        return color;
    }

    /**
     * Stores the color and redraws but does not recompute currentFillColor, so the new color
     * appears when the fill is next derived by setCheckedAnimated, an animation or a focus loss.
     */
    public void setEnableCheckedFillColor(final int color) {
        this.enableCheckedFillColor = color;
        this.invalidate();
    }

    /**
     * Tick color depends only on enabled; whether any tick shows is governed by tickDistance.
     */
    private int getColorTick() { int color = this.isEnabled() ? this.enableTickColor : this.disableTickColor; return color; }

    /**
     * Full polyline length when checked, 0 when not; before the first layout both lengths are 0,
     * so the result is 0 either way.
     */
    private float getTickDistanceToDraw() {
        float distance;
        if (this.checked) {
            distance = this.leftTickLength + this.rightTickLength;
        }
        else {
            distance = 0.0f;
        }
        return distance;
    }

    /**
     * Per-channel linear RGB mix; the alpha bits of both inputs are ignored and the result is
     * always opaque. Example: red 0 to 200 at fraction 0.5 gives 100; the int cast truncates, so
     * 0.75 of the way from 0 to 1 gives 0.
     */
    private static int blendColor(final int startColor, final int endColor, final float fraction) {
        final int startRed = (startColor & 0xFF0000) >> 16;
        final int startGreen = (startColor & 0xFF00) >> 8;
        final int startBlue = startColor & 0xFF;
        final int endRed = (endColor & 0xFF0000) >> 16;
        final int endGreen = (endColor & 0xFF00) >> 8;
        final int endBlue = endColor & 0xFF;
        return Color.argb(255, (int)(startRed * (1.0f - fraction) + endRed * fraction), (int)(startGreen * (1.0f - fraction) + endGreen * fraction), (int)(startBlue * (1.0f - fraction) + endBlue * fraction));
    }

    static {
        // Parsed once at class load; init uses them both as field defaults and as attribute
        // fallbacks.
        COLOR_UNCHECKED_STROKE = Color.parseColor("#BFC0C1");
        COLOR_CHECKED_FILL = Color.parseColor("#15BC83");
        COLOR_CHECKED_STROKE = Color.parseColor("#15BC83");
        COLOR_DISABLE_UNCHECKED_STROKE = Color.parseColor("#E3E4E4");
        COLOR_DISABLE_CHECKED_FILL = Color.parseColor("#E3E4E4");
        COLOR_DISABLE_CHECKED_STROKE = Color.parseColor("#E3E4E4");
    }

    /**
     * onCheckedChanged comes only from the end or cancel of an animation with its listener
     * attached, never from setChecked; onProgress comes from every onDraw.
     */
    public interface OnStateChangeListener
    {
        void onCheckedChanged(final boolean checked);

        void onProgress(final float progress);
    }
}
