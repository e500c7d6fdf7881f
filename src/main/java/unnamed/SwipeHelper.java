/*
 * Measures a view into a SwipeObject holding the given id, the displayed content size and the
 * view's center on screen. Size comes from a GestureImageView's source size times its scale, else
 * from an ImageView's drawable bounds times its image-matrix scale, else from the view's own width
 * and height. Every call shares the static scratch arrays, so calls must stay on one thread.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.davemorrissey.labs.subscaleview.GestureImageView;

public class SwipeHelper {
    private static final int[] tmpLocation = new int[2];
    private static final float[] matrixValues = new float[9];

    public static SwipeObject buildSwipeObject(long id, View sourceView) {
        SwipeObject swipeObject = new SwipeObject();
        swipeObject.id = id;
        if (sourceView != null) {
            boolean fillSwipe = false;
            if (sourceView instanceof ImageView) {
                boolean fillFromImageView = fillFromImageView((ImageView) sourceView, swipeObject);
                if (fillFromImageView) {
                    fillSwipe = true;
                }
            }
            if (!fillSwipe) {
                swipeObject.width = sourceView.getWidth();
                swipeObject.height = sourceView.getHeight();
            }
            sourceView.getLocationOnScreen(tmpLocation);
            // The center is the screen position plus half the scaled size, minus the current
            // translation. For example, location x 100, width 400, scale 1 and translation 0 give
            // centerX 300.
            swipeObject.centerX = tmpLocation[0] + sourceView.getWidth() * sourceView.getScaleX() / 2 - sourceView.getTranslationX();
            swipeObject.centerY = tmpLocation[1] + sourceView.getHeight() * sourceView.getScaleY() / 2 - sourceView.getTranslationY();
        }
        return swipeObject;
    }

    //just calc width && height
    private static boolean fillFromImageView(ImageView sourceView, SwipeObject fillTarget) {
        if (sourceView == null || fillTarget == null) {
            return false;
        }
        int scaleWidth, scaleHeight;
        if (sourceView instanceof GestureImageView) {
            GestureImageView gestureView = (GestureImageView) sourceView;
            boolean fillFromGestureView = fillFromGestureView(gestureView, fillTarget);
            if (fillFromGestureView) {
                return true;
            }
        }
        Drawable drawable = sourceView.getDrawable();
        if (drawable == null) {
            return false;
        }
        int drawableWidth = drawable.getBounds().width();
        int drawableHeight = drawable.getBounds().height();
        Matrix matrix = sourceView.getImageMatrix();
        // Only the scale entries of the image matrix are used. For example, a 1000x500 drawable at
        // scale 0.5 becomes 500x250, and in a 400-wide view the width is then capped at 400.
        matrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        scaleWidth = (int) (drawableWidth * scaleX);
        scaleHeight = (int) (drawableHeight * scaleY);
        fillTarget.width = scaleWidth;//sourceView.getWidth()==0,calc from drawable
        fillTarget.height = scaleHeight;
        if (sourceView.getWidth() > 0) {
            fillTarget.width = Math.min(fillTarget.width, sourceView.getWidth());
        }
        if (sourceView.getHeight() > 0) {
            fillTarget.height = Math.min(fillTarget.height, sourceView.getHeight());
        }

        // Any drawable returns true, even when the computed size is 0, so the view-size fallback
        // in buildSwipeObject is then skipped.
        return true;
    }

    //just calc src width && height
    private static boolean fillFromGestureView(GestureImageView sourceView, SwipeObject fillTarget) {
        if (sourceView == null || fillTarget == null) {
            return false;
        }
        fillTarget.width = (int) (sourceView.getSWidth() * sourceView.getScale());
        fillTarget.height = (int) (sourceView.getSHeight() * sourceView.getScale());
        if (sourceView.getWidth() > 0) {
            fillTarget.width = Math.min(fillTarget.width, sourceView.getWidth());
        }
        if (sourceView.getHeight() > 0) {
            fillTarget.height = Math.min(fillTarget.height, sourceView.getHeight());
        }
        // A zero size returns false, so the drawable path runs and overwrites these values.
        return fillTarget.width > 0 && fillTarget.height > 0;
    }
}
