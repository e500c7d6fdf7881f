/*
 * A bitmap paired with a rotation in degrees, with the display size and the drawing matrix derived
 * from that rotation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The bitmap's center moves to the origin, is rotated, then moves to the center of the display
     * box. Example: 100x60 at 90 degrees gives cx 50 and cy 30, and the result is placed at (30,
     * 50).
     */
    public Matrix getRotationMatrix() {
        Matrix m = new Matrix();
        if (rotation != 0) {
            int cx = bitmap.getWidth() / 2;
            int cy = bitmap.getHeight() / 2;
            m.preTranslate(-cx, -cy);
            m.postRotate(rotation);
            m.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return m;
    }

    /**
     * 90, 270 and -90 count as sideways, 0 and 180 do not; an angle below 90, such as 45, divides
     * to 0.
     */
    public boolean isSideways() {
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
