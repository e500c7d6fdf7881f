/*
 * Callback receiving movement offsets and updated bounds rectangles during touch handling.
 */
package unnamed;

import android.graphics.RectF;

public interface TouchListener {
    void onMove(float dx, float dy);
    void onBoundsChanged(RectF rectF);
}
