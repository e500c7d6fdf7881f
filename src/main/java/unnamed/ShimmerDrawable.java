package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkbase.shimmer.Shimmer;

/**
 * Drawable that draws a sliding shimmer gradient configured by a {@link Shimmer}.
 * <br/>
 * Be sure to call {@link #start()} whenever you wish to animate the shimmer effect, and
 * {@link #stop()} when you wish to finish and clean up.
 */
public final class ShimmerDrawable extends Drawable {

    @Nullable
    private Shimmer shimmer;

    @Nullable
    private ValueAnimator animator;

    private final ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidateSelf();
                }
            };

    private final Paint paint = new Paint();

    private final Rect contentBounds = new Rect();

    private final Matrix matrix = new Matrix();

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    /**
     * Sets the corresponding {@link Shimmer} object to take the parameters from.
     * @param shimmer defines the various shimmer effect parameters
     */
    public void setShimmer(@Nullable Shimmer shimmer) {
        this.shimmer = shimmer;

        if(this.shimmer != null) {
            // DST_IN keeps the content already drawn only where the gradient is opaque; SRC_IN
            // paints the gradient colors only over pixels that are already drawn.
            paint.setXfermode(new PorterDuffXfermode(this.shimmer.alphaShimmer ? PorterDuff.Mode.DST_IN :
                    PorterDuff.Mode.SRC_IN));
        }

        // With a null shimmer the old shader and animator are kept, but draw() returns early, so
        // nothing is drawn.
        updateShader();
        createAnimator();
        invalidateSelf();
    }

    /**
     * Starts the shimmer animation.
     */
    public void start() {
        // Without a callback invalidateSelf() reaches no view, so the frames would never be
        // redrawn.
        if (animator == null || isStarted() || getCallback() == null) {
            return;
        }

        animator.start();
    }

    /**
     * Stops the shimmer animation.
     */
    public void stop() {
        if (animator == null || !isStarted()) {
            return;
        }

        animator.cancel();
    }

    /**
     * @return whether the shimmer animation has been started
     */
    public boolean isStarted() {
        return animator != null && animator.isStarted();
    }

    /**
     * Draws the shimmer effect.
     * @param canvas the effect is drawn ontop of this canvas
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing to draw without a shimmer or a shader.
        if (shimmer == null || paint.getShader() == null) {
            return;
        }

        // The travel distance grows with the tilt so the band starts and ends fully outside the
        // bounds. For example, 100x50 bounds at 20 degrees (tan about 0.364) give translateHeight
        // of about 68.2 and translateWidth of about 118.2.
        final float tiltTan =
                (float) Math.tan(Math.toRadians(shimmer.tilt));
        final float translateHeight = contentBounds.height() + (tiltTan * contentBounds.width());
        final float translateWidth = contentBounds.width() + (tiltTan * contentBounds.height());

        float dx = 0, dy = 0;

        // The fraction is used, not the animated value, so the offset always spans 0 to 1 of the
        // travel.
        final float animatedValue = animator != null ? animator.getAnimatedFraction() : 0f;

        // Direction 1 moves down, 2 moves left, 3 moves up, and any other value moves right.
        switch (shimmer.direction) {
            case 1:
                dy = interpolate(-translateHeight, translateHeight, animatedValue);
                break;
            case 2:
                dx = interpolate(translateWidth, -translateWidth, animatedValue);
                break;
            case 3:
                dy = interpolate(translateHeight, -translateHeight, animatedValue);
                break;
            default:
                dx = interpolate(-translateWidth, translateWidth, animatedValue);
                break;
        }

        matrix.reset();
        // The rotation is set before the translation so the offset is applied in canvas space
        // after the tilt.
        matrix.setRotate(shimmer.tilt, contentBounds.width() / 2f,
                contentBounds.height() / 2f);
        matrix.postTranslate(dx, dy);

        // Move the gradient by the rotation and the animated offset
        paint.getShader().setLocalMatrix(matrix);

        // contentBounds always starts at 0,0, so the bounds' left and top offset is not applied
        // here.
        canvas.drawRect(contentBounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // No-op.
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // No-op.
    }

    @Override
    public int getOpacity() {
        // Both clipping and alpha mode leave parts of the drawable see-through.
        return shimmer != null && (shimmer.clipToChildren || shimmer.alphaShimmer)
                ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    private float interpolate(final float start, final float end, final float percent) {
        return start + (end - start) * percent;
    }

    private void createAnimator() {
        if (shimmer == null) {
            return;
        }

        // The running state is carried over so that changing the configuration does not stop a
        // visible shimmer.
        final boolean started;
        if (animator != null) {
            started = animator.isStarted();
            animator.cancel();
            // This prevents the cancelled animator from invalidating this drawable.
            animator.removeAllUpdateListeners();
        } else {
            started = false;
        }

        animator = ValueAnimator.ofFloat(0f,
                1f + (shimmer.repeatDelay / shimmer.animationDuration));
        animator.setRepeatMode(shimmer.repeatMode);
        animator.setRepeatCount(shimmer.repeatCount);
        // The delay is folded into each cycle's duration instead of being set as a start delay.
        animator.setDuration(shimmer.animationDuration +
                shimmer.repeatDelay);
        animator.addUpdateListener(updateListener);

        if (started) {
            animator.start();
        }
    }

    /**
     * This uses the same callback requirement as start().
     */
    public void startIfAutoStart() {
        // If auto start is enabled and we're not already started, start the animator
        if (animator != null && !animator.isStarted() && shimmer != null && shimmer.autoStart &&
                getCallback() != null) {
            animator.start();
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Once our size has changed, update the shader to reflect the new size
        final int width = bounds.width();
        final int height = bounds.height();

        contentBounds.set(0,0,width,height);

        // Gradient sizes come from the bounds, so the shader has to be rebuilt on every resize.
        updateShader();
        startIfAutoStart();
    }

    private void updateShader() {
        final Rect bounds = getBounds();
        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();

        if (boundsWidth == 0 || boundsHeight == 0 || shimmer == null) {
            // Current height or width is 0, need to wait for it to layout.
            return;
        }
        int width = shimmer.width(boundsWidth);
        int height = shimmer.height(boundsHeight);

        Shader shader;

        switch (shimmer.shape) {
            case 1:
                // Dividing the larger side by the square root of 2 gives the radius. For example,
                // 200x100 gives about 141.4.
                shader = new RadialGradient(
                        width / 2f,
                        height / 2f,
                        (float) (Math.max(width, height) / Math.sqrt(2)),
                        shimmer.colors,
                        shimmer.positions,
                        Shader.TileMode.CLAMP);
                break;
            default:
                // Directions 1 and 3 run vertically
                final boolean vertical =
                        shimmer.direction == 1
                                || shimmer.direction == 3;

                // The gradient runs along one axis only, and the tilt is added later through the
                // matrix in draw().
                int endX = vertical ? 0 : width;
                int endY = vertical ? height : 0;

                shader = new LinearGradient(
                        0,
                        0,
                        endX,
                        endY,
                        shimmer.colors,
                        shimmer.positions,
                        Shader.TileMode.CLAMP);
                break;
        }

        paint.setShader(shader);
    }
}
