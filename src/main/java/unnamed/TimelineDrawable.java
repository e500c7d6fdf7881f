package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the clips of a timeline from the left, each with the background its refresher gives it,
 * and, when shown, a cursor after the last clip.
 */
public class TimelineDrawable extends Drawable {

    private final Paint cursorPaint = new Paint();
    private TimelineLayout.LayoutRefresher refresher;
    private boolean cursorVisible;

    public TimelineDrawable() {
        cursorPaint.setColor(0xffffffff);
    }

    public void setLayoutRefresher(TimelineLayout.LayoutRefresher refresher) {
        this.refresher = refresher;
    }

    public void setCursorVisible(boolean visible) {
        if (cursorVisible != visible) {
            cursorVisible = visible;
            invalidateSelf();
        }
    }

    public boolean isCursorVisible() {
        return cursorVisible;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float x = bounds.left;
        if (refresher != null) {
            float whole = refresher.getWeight(0);
            for (int i = 0; whole > 0 && i < refresher.getClipCount(); i++) {
                float width = bounds.width() * refresher.getClipWeight(i, 2) / whole;
                Drawable background = refresher.getItemBackground(i);
                if (background != null) {
                    background.setBounds((int) x, bounds.top, (int) (x + width), bounds.bottom);
                    background.draw(canvas);
                }
                x += width;
            }
        }
        if (cursorVisible) {
            canvas.drawRect(x, bounds.top, x + 4, bounds.bottom, cursorPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        cursorPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        cursorPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
