package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.android.java.awt.geom.AffineTransform;

/**
 * Draws an image through an affine transform (scaling, rotating) into another. The
 * interpolation type is TYPE_NEAREST_NEIGHBOR (1) or a smoothed one (TYPE_BILINEAR 2,
 * TYPE_BICUBIC 3, both drawn with bitmap filtering). Parts that land outside dst are cut off.
 */
public class AffineTransformOp implements BitmapConverter {

    public static final int TYPE_NEAREST_NEIGHBOR = 1;
    public static final int TYPE_BILINEAR = 2;
    public static final int TYPE_BICUBIC = 3;

    private final AffineTransform transform;
    private final int interpolationType;

    public AffineTransformOp(AffineTransform transform, int interpolationType) {
        if (interpolationType < TYPE_NEAREST_NEIGHBOR || interpolationType > TYPE_BICUBIC) {
            throw new IllegalArgumentException("Unknown interpolation type " + interpolationType);
        }
        this.transform = new AffineTransform(transform);
        this.interpolationType = interpolationType;
    }

    /**
     * Draws src through the transform into dst; without dst, into a new image as large as the
     * transformed image's right and bottom edges.
     */
    @Override
    public BitmapCanvas convert(BitmapCanvas src, BitmapCanvas dst) {
        if (src == dst) {
            throw new IllegalArgumentException("src and dst are the same image");
        }
        double[] m = new double[6];
        transform.getMatrix(m);
        if (dst == null) {
            double w = src.getWidth();
            double h = src.getHeight();
            double maxX = 0.0;
            double maxY = 0.0;
            double[][] corners = {{0, 0}, {w, 0}, {0, h}, {w, h}};
            for (double[] c : corners) {
                maxX = Math.max(maxX, m[0] * c[0] + m[2] * c[1] + m[4]);
                maxY = Math.max(maxY, m[1] * c[0] + m[3] * c[1] + m[5]);
            }
            dst = new BitmapCanvas(Math.max(1, (int) Math.ceil(maxX)), Math.max(1, (int) Math.ceil(maxY)),
                    BitmapCanvas.TYPE_INT_ARGB);
        }
        Matrix matrix = new Matrix();
        matrix.setValues(new float[] {(float) m[0], (float) m[2], (float) m[4],
                (float) m[1], (float) m[3], (float) m[5], 0.0F, 0.0F, 1.0F});
        Paint paint = new Paint();
        paint.setFilterBitmap(interpolationType != TYPE_NEAREST_NEIGHBOR);
        Canvas canvas = dst.getCanvas();
        canvas.drawBitmap(src.getBitmap(), matrix, paint);
        return dst;
    }
}
