/*
 * Pairs one ScreenshotSection with the rectangle its bitmap received on a ScreenshotCanvas, so the
 * section's position can be read back later when replacements are applied.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

class CaptureSegment {


    /**
     * Stays null until a capture draws something, so getLeft and getTop then report 0.
     */
    private Rect bounds  ;
    
    ScreenshotSection model;

    CaptureSegment(ScreenshotSection sectionModel) {
        model = sectionModel;
    }
    
    public void capture(ScreenshotCanvas builder) {
        if (builder != null) {
            Bitmap bitmap = model.getBitmap();
            if (bitmap != null) {
                // drawSegment returns null when the canvas is gone or full, which leaves bounds
                // null.
                bounds = builder.drawSegment(bitmap);
            }
        }
    }

    int getLeft() {
        return bounds == null ? 0 : bounds.left;
    }

    int getTop() {
        return bounds == null ? 0 : bounds.top;
    }
    
    
}
