/*
 * Holds the look of one rounded text background: four GradientDrawables in one color, plus
 * paddings, a drawing priority and a cached text height. The full drawable rounds all corners for
 * spans on a single line. Start, middle and end drawables cover spans across several lines; start
 * rounds only its left corners, end only its right, and middle none.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class RoundedBackgroundSpan {
    private Drawable fullDrawable;
    private GradientDrawable startDrawable;
    private GradientDrawable middleDrawable;
    private GradientDrawable endDrawable;
    private int paddingHorizontal;
    private int paddingVertical;
    /**
     * Starts at 0; measureTextHeight recomputes only while it holds -1.
     */
    private float cachedTextHeight;
    /**
     * Defaults to 0 and is used by the drawer's sort.
     */
    private int priority;

    public RoundedBackgroundSpan(int backgroundColor, int radius, int paddingHorizontal, int paddingVertical) {
        GradientDrawable fullDrawable = new GradientDrawable();
        fullDrawable.setShape(GradientDrawable.RECTANGLE);
        fullDrawable.setColor(backgroundColor);
        fullDrawable.setCornerRadius(radius);
        this.fullDrawable = fullDrawable;

        startDrawable = new GradientDrawable();
        startDrawable.setShape(GradientDrawable.RECTANGLE);
        startDrawable.setColor(backgroundColor);
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // left side is rounded.
        startDrawable.setCornerRadii(new float[] {
                radius, radius,
                0, 0,
                0, 0,
                radius, radius
        });

        middleDrawable = new GradientDrawable();
        middleDrawable.setShape(GradientDrawable.RECTANGLE);
        middleDrawable.setColor(backgroundColor);

        endDrawable = new GradientDrawable();
        endDrawable.setShape(GradientDrawable.RECTANGLE);
        endDrawable.setColor(backgroundColor);
        // The same order rounds only the top-right and bottom-right corners.
        endDrawable.setCornerRadii(new float[] {
                0, 0,
                radius, radius,
                radius, radius,
                0, 0
        });

        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    public Drawable getStartDrawable() {
        return startDrawable;
    }

    public Drawable getMiddleDrawable() {
        return middleDrawable;
    }

    public Drawable getEndDrawable() {
        return endDrawable;
    }

    public Drawable getFullDrawable() {
        return fullDrawable;
    }

    public int getPaddingHorizontal() {
        return paddingHorizontal;
    }

    public int getPaddingVertical() {
        return paddingVertical;
    }

    /**
     * Height is font bottom minus top for the given size; later calls return the stored value,
     * even with another size, until resetTextHeight stores -1.
     */
    public float measureTextHeight(float textSize) {
        if (cachedTextHeight == -1) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            cachedTextHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        }
        return cachedTextHeight;
    }

    public void resetTextHeight() {
        cachedTextHeight = -1;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
