/*
 * Overlays a badge drawable on the top-right corner of another drawable. addRedDot stacks the
 * original and a RedDotDrawable wrapper in a LayerDrawable. The wrapper draws the badge at its
 * intrinsic size, pinned to the top-right of its own bounds, and passes the badge's redraw
 * requests on to its own callback.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Drawable utils
 */
public class RedDotUtils {
    public static Drawable addRedDot(Drawable d) {
        return addRedDot(d, AppContext2.getDrawable3(R.drawable.ui_common_red_dot_icon));
    }

    public static Drawable addRedDot(Drawable d, Drawable mark) {
        // LayerDrawable draws its layers in array order, so the badge is painted over the
        // original.
        Drawable[] drawables = new Drawable[]{d, new RedDotDrawable(mark)};
        return new LayerDrawable(drawables);
    }

    static class RedDotDrawable extends Drawable {
        private Drawable drawable;

        public RedDotDrawable(Drawable drawable) {
            this.drawable = drawable;
            // This replaces any callback the badge already had. Each request is passed to the
            // callback set on this wrapper, such as the LayerDrawable, and is dropped while none
            // is set.
            this.drawable.setCallback(new Drawable.Callback() {
                @Override
                public void invalidateDrawable(@NonNull Drawable who) {
                    if (RedDotDrawable.this.getCallback() != null) {
                        RedDotDrawable.this.getCallback().invalidateDrawable(who);
                    }
                }

                @Override
                public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                    if (RedDotDrawable.this.getCallback() != null) {
                        RedDotDrawable.this.getCallback().scheduleDrawable(who, what, when);
                    }
                }

                @Override
                public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                    if (RedDotDrawable.this.getCallback() != null) {
                        RedDotDrawable.this.getCallback().unscheduleDrawable(who, what);
                    }
                }
            });
        }

        @Override
        public int getIntrinsicWidth() {
            // The wrapper's intrinsic size follows the badge, and the LayerDrawable reports the
            // larger size of its layers.
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect rect = getBounds();
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Example: bounds (0,0,100,100) and a 12x12 badge give badge bounds (88,0,100,12). The
            // bounds are recomputed on every draw, so resizes are followed.
            drawable.setBounds(rect.right - w, rect.top, rect.right, rect.top + h);
            drawable.draw(canvas);
        }

        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }
}
