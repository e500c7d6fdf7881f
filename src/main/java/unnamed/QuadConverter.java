/*
 * Maps quad corner points between two image frames. It rotates by the difference of two EXIF
 * orientations and then scales each axis by a size ratio; translateQuad offsets the points
 * instead. The rotation pivots are chosen so the rotated points start again at the origin before
 * postScale applies the ratios.
 */
package unnamed;

import android.graphics.Matrix;
import android.media.ExifInterface;

import java.util.Locale;

/**
 * 点坐标系统变换：将 fromWidth * fromHeight 大小的2D 坐标系变换到 toWidth * toHeight 的坐标系中
 */
public class QuadConverter {

    public static float[] transformQuad(float[] points, int fromWidth, int fromHeight, int toWidth, int toHeight,
            int fromOrientation, int toOrientation) {
        float[] result = null;
        // Returns null for a null or odd-length array or any zero dimension; the zero checks also
        // guard the divisions below.
        if (points == null || points.length % 2 != 0 || fromHeight  == 0 || fromWidth == 0
                || toHeight == 0 || toWidth == 0) {
            return result;
        }

        result = new float[points.length];

        //横竖屏切换，fromSize与toSize不在一个横竖切换系统
        float xAxisPercent;
        float yAxisPercent;
        // The product is positive only when both frames are strictly portrait or both strictly
        // landscape; a square frame on either side takes the crossed ratios.
        if ((fromHeight - fromWidth) * (toHeight - toWidth) > 0) {
            xAxisPercent = (toWidth * 1.0f) / fromWidth;
            yAxisPercent = (toHeight * 1.0f) / fromHeight;
        } else {
            xAxisPercent = (toHeight * 1.0f) / fromWidth;
            yAxisPercent = (toWidth * 1.0f) / fromHeight;
        }

        // rotateDegree 是我们期望的旋转角度
        int rotateDegree = orientationToDegrees(toOrientation) - orientationToDegrees(fromOrientation);
        ImLog.logIm(TAG, String.format(Locale.getDefault(), "get rotateDegree = %d", rotateDegree));
        // Brings the difference into the range above -180 up to 180. For example, going from
        // ROTATE_90 to ROTATE_270 gives -90 - 90 = -180, which becomes 180.
        if (rotateDegree > 180) {
            rotateDegree -= 360;
        } else if (rotateDegree <= -180) {
            rotateDegree += 360;
        }

        // A difference of 0 matches none of the branches below, leaving an identity matrix so only
        // scaling applies.
        Matrix matrix = new Matrix();
        if (rotateDegree == 180) {
            matrix.setRotate(rotateDegree, fromWidth / 2, fromHeight / 2);
        } else if (rotateDegree == 90) {
            // Example: a 720x1280 frame rotated 90 degrees about (360, 360) and then shifted by
            // 560 sends (0, 0) to (1280, 0) and (720, 1280) to (0, 720), so the points fill a 1280
            // by 720 frame.
            if (fromWidth <= fromHeight) {
                matrix.setRotate(rotateDegree, fromWidth / 2, fromWidth / 2);
                matrix.postTranslate(fromHeight - fromWidth, 0);
            } else if (fromWidth > fromHeight) {
                matrix.setRotate(rotateDegree, fromHeight / 2, fromHeight / 2);
            }
        } else if (rotateDegree == -90) {
            if (fromWidth <= fromHeight) {
                matrix.setRotate(rotateDegree, fromWidth / 2, fromWidth / 2);
            } else if (fromWidth > fromHeight) {
                matrix.setRotate(rotateDegree, fromHeight / 2, fromHeight / 2);
                matrix.postTranslate(0, fromWidth - fromHeight);
            }
        }

        // 缩放
        matrix.postScale(xAxisPercent, yAxisPercent);

        // mapPoints reads points.length / 2 pairs and writes into a fresh array, so the input is
        // left unchanged.
        matrix.mapPoints(result, 0, points, 0, points.length / 2);
        return result;
    }

    /**
     * Only the three rotation tags map to angles, with ROTATE_270 as -90; every other value,
     * mirrored ones included, counts as 0.
     */
    private static int orientationToDegrees(int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = -90;
                break;
            default:
                degrees = 0;
                break;
        }

        return degrees;
    }


    /**
     * Adds x at every even index and y at every odd index; returns null for null or odd-length
     * input.
     */
    public static float[] translateQuad(float[] points, int x, int y) {
        float[] result = null;

        if (points != null && points.length % 2 == 0) {
            result = new float[points.length];
            for (int i = 0; i < points.length / 2; ++i) {
                result[i * 2] = points[i * 2] + x;
                result[i * 2 + 1] = points[i * 2 + 1] + y;
            }
        }

        return result;
    }

    private static final String TAG = "QuadConverter";
}
