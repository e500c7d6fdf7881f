package com.android.java.awt.geom;

import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * A 2D affine transform: x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12.
 * Composition follows java.awt: {@link #concatenate} applies the argument first, then this
 * transform; {@link #preConcatenate} applies this transform first, then the argument.
 */
public class AffineTransform implements Cloneable {

    private double m00;
    private double m10;
    private double m01;
    private double m11;
    private double m02;
    private double m12;

    public AffineTransform() {
        m00 = m11 = 1.0;
    }

    public AffineTransform(AffineTransform tx) {
        setTransform(tx);
    }

    public AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        setTransform(m00, m10, m01, m11, m02, m12);
    }

    public AffineTransform(float m00, float m10, float m01, float m11, float m02, float m12) {
        setTransform(m00, m10, m01, m11, m02, m12);
    }

    /** Four or six values in the order of {@link #getMatrix}. */
    public AffineTransform(double[] flatmatrix) {
        m00 = flatmatrix[0];
        m10 = flatmatrix[1];
        m01 = flatmatrix[2];
        m11 = flatmatrix[3];
        if (flatmatrix.length > 5) {
            m02 = flatmatrix[4];
            m12 = flatmatrix[5];
        }
    }

    public static AffineTransform getTranslateInstance(double tx, double ty) {
        AffineTransform t = new AffineTransform();
        t.setToTranslation(tx, ty);
        return t;
    }

    public static AffineTransform getScaleInstance(double sx, double sy) {
        AffineTransform t = new AffineTransform();
        t.setToScale(sx, sy);
        return t;
    }

    public static AffineTransform getRotateInstance(double theta) {
        AffineTransform t = new AffineTransform();
        t.setToRotation(theta);
        return t;
    }

    public static AffineTransform getRotateInstance(double theta, double anchorx, double anchory) {
        AffineTransform t = new AffineTransform();
        t.setToRotation(theta, anchorx, anchory);
        return t;
    }

    public static AffineTransform getShearInstance(double shx, double shy) {
        AffineTransform t = new AffineTransform();
        t.setToShear(shx, shy);
        return t;
    }

    public static final int TYPE_IDENTITY = 0;
    public static final int TYPE_TRANSLATION = 1;
    public static final int TYPE_UNIFORM_SCALE = 2;
    public static final int TYPE_GENERAL_SCALE = 4;
    public static final int TYPE_QUADRANT_ROTATION = 8;
    public static final int TYPE_GENERAL_ROTATION = 16;
    public static final int TYPE_GENERAL_TRANSFORM = 32;
    public static final int TYPE_FLIP = 64;

    /**
     * What the transform does, as TYPE_* bits: translation, uniform or general scale, a flip, a
     * rotation by a multiple of 90 degrees or any other angle, or a general (shearing) transform.
     */
    public int getType() {
        int type = (m02 != 0.0 || m12 != 0.0) ? TYPE_TRANSLATION : TYPE_IDENTITY;
        double len0;
        double len1;
        if (m01 == 0.0 && m10 == 0.0) {
            if ((m00 < 0) != (m11 < 0)) {
                type |= TYPE_FLIP;
            } else if (m00 < 0) {
                type |= TYPE_QUADRANT_ROTATION;
            }
            len0 = Math.abs(m00);
            len1 = Math.abs(m11);
        } else if (m00 == 0.0 && m11 == 0.0) {
            type |= (m01 < 0) != (m10 < 0) ? TYPE_QUADRANT_ROTATION : (TYPE_FLIP | TYPE_QUADRANT_ROTATION);
            len0 = Math.abs(m10);
            len1 = Math.abs(m01);
        } else {
            if (m00 * m01 + m10 * m11 != 0.0) {
                return type | TYPE_GENERAL_TRANSFORM;
            }
            type |= TYPE_GENERAL_ROTATION;
            if (getDeterminant() < 0) {
                type |= TYPE_FLIP;
            }
            len0 = Math.hypot(m00, m10);
            len1 = Math.hypot(m01, m11);
        }
        if (len0 != len1) {
            type |= TYPE_GENERAL_SCALE;
        } else if (len0 != 1.0) {
            type |= TYPE_UNIFORM_SCALE;
        }
        return type;
    }

    public double getScaleX() {
        return m00;
    }

    public double getScaleY() {
        return m11;
    }

    public double getShearX() {
        return m01;
    }

    public double getShearY() {
        return m10;
    }

    public double getTranslateX() {
        return m02;
    }

    public double getTranslateY() {
        return m12;
    }

    public double getDeterminant() {
        return m00 * m11 - m01 * m10;
    }

    /** Fills m00, m10, m01, m11 and, when the array holds six, m02, m12. */
    public void getMatrix(double[] flatmatrix) {
        flatmatrix[0] = m00;
        flatmatrix[1] = m10;
        flatmatrix[2] = m01;
        flatmatrix[3] = m11;
        if (flatmatrix.length > 5) {
            flatmatrix[4] = m02;
            flatmatrix[5] = m12;
        }
    }

    public boolean isIdentity() {
        return m00 == 1.0 && m11 == 1.0 && m01 == 0.0 && m10 == 0.0 && m02 == 0.0 && m12 == 0.0;
    }

    public void setToIdentity() {
        setTransform(1, 0, 0, 1, 0, 0);
    }

    public void setToTranslation(double tx, double ty) {
        setTransform(1, 0, 0, 1, tx, ty);
    }

    public void setToScale(double sx, double sy) {
        setTransform(sx, 0, 0, sy, 0, 0);
    }

    public void setToShear(double shx, double shy) {
        setTransform(1, shy, shx, 1, 0, 0);
    }

    public void setToRotation(double theta) {
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        // quarter turns give exact 0 and 1, not 6.1E-17
        if (Math.abs(cos) < 1E-15) {
            cos = 0.0;
            sin = Math.signum(sin);
        } else if (Math.abs(sin) < 1E-15) {
            sin = 0.0;
            cos = Math.signum(cos);
        }
        setTransform(cos, sin, -sin, cos, 0, 0);
    }

    public void setToRotation(double theta, double anchorx, double anchory) {
        setToRotation(theta);
        double sin = m10;
        double oneMinusCos = 1.0 - m00;
        m02 = anchorx * oneMinusCos + anchory * sin;
        m12 = anchory * oneMinusCos - anchorx * sin;
    }

    public void setTransform(AffineTransform tx) {
        setTransform(tx.m00, tx.m10, tx.m01, tx.m11, tx.m02, tx.m12);
    }

    public void setTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
    }

    public void translate(double tx, double ty) {
        m02 = tx * m00 + ty * m01 + m02;
        m12 = tx * m10 + ty * m11 + m12;
    }

    public void scale(double sx, double sy) {
        m00 *= sx;
        m10 *= sx;
        m01 *= sy;
        m11 *= sy;
    }

    public void shear(double shx, double shy) {
        double a = m00;
        double b = m10;
        m00 = a + m01 * shy;
        m10 = b + m11 * shy;
        m01 = a * shx + m01;
        m11 = b * shx + m11;
    }

    public void rotate(double theta) {
        AffineTransform r = new AffineTransform();
        r.setToRotation(theta);
        concatenate(r);
    }

    public void rotate(double theta, double anchorx, double anchory) {
        translate(anchorx, anchory);
        rotate(theta);
        translate(-anchorx, -anchory);
    }

    /** this = this x tx: tx is applied to a point first. */
    public void concatenate(AffineTransform tx) {
        double n00 = m00 * tx.m00 + m01 * tx.m10;
        double n01 = m00 * tx.m01 + m01 * tx.m11;
        double n02 = m00 * tx.m02 + m01 * tx.m12 + m02;
        double n10 = m10 * tx.m00 + m11 * tx.m10;
        double n11 = m10 * tx.m01 + m11 * tx.m11;
        double n12 = m10 * tx.m02 + m11 * tx.m12 + m12;
        setTransform(n00, n10, n01, n11, n02, n12);
    }

    /** this = tx x this: tx is applied to a point after this transform. */
    public void preConcatenate(AffineTransform tx) {
        double n00 = tx.m00 * m00 + tx.m01 * m10;
        double n01 = tx.m00 * m01 + tx.m01 * m11;
        double n02 = tx.m00 * m02 + tx.m01 * m12 + tx.m02;
        double n10 = tx.m10 * m00 + tx.m11 * m10;
        double n11 = tx.m10 * m01 + tx.m11 * m11;
        double n12 = tx.m10 * m02 + tx.m11 * m12 + tx.m12;
        setTransform(n00, n10, n01, n11, n02, n12);
    }

    /**
     * The transform that undoes this one.
     * @throws IllegalStateException when the determinant is zero (or not finite).
     */
    public AffineTransform createInverse() {
        double det = getDeterminant();
        if (det == 0.0 || Double.isNaN(det) || Double.isInfinite(det)) {
            throw new IllegalStateException("Determinant is " + det);
        }
        return new AffineTransform(m11 / det, -m10 / det, -m01 / det, m00 / det,
                (m01 * m12 - m11 * m02) / det, (m10 * m02 - m00 * m12) / det);
    }

    public void invert() {
        setTransform(createInverse());
    }

    public Point2D transform(Point2D src, Point2D dst) {
        double x = src.getX();
        double y = src.getY();
        if (dst == null) {
            dst = new Point2D.Double();
        }
        dst.setLocation(m00 * x + m01 * y + m02, m10 * x + m11 * y + m12);
        return dst;
    }

    public void transform(double[] src, int srcOff, double[] dst, int dstOff, int numPts) {
        // copying first makes overlapping ranges of one array safe
        double[] pts = new double[numPts * 2];
        System.arraycopy(src, srcOff, pts, 0, numPts * 2);
        for (int i = 0; i < numPts; i++) {
            double x = pts[i * 2];
            double y = pts[i * 2 + 1];
            dst[dstOff + i * 2] = m00 * x + m01 * y + m02;
            dst[dstOff + i * 2 + 1] = m10 * x + m11 * y + m12;
        }
    }

    public void transform(float[] src, int srcOff, float[] dst, int dstOff, int numPts) {
        float[] pts = new float[numPts * 2];
        System.arraycopy(src, srcOff, pts, 0, numPts * 2);
        for (int i = 0; i < numPts; i++) {
            double x = pts[i * 2];
            double y = pts[i * 2 + 1];
            dst[dstOff + i * 2] = (float) (m00 * x + m01 * y + m02);
            dst[dstOff + i * 2 + 1] = (float) (m10 * x + m11 * y + m12);
        }
    }

    public void transform(float[] src, int srcOff, double[] dst, int dstOff, int numPts) {
        for (int i = 0; i < numPts; i++) {
            double x = src[srcOff + i * 2];
            double y = src[srcOff + i * 2 + 1];
            dst[dstOff + i * 2] = m00 * x + m01 * y + m02;
            dst[dstOff + i * 2 + 1] = m10 * x + m11 * y + m12;
        }
    }

    public void transform(double[] src, int srcOff, float[] dst, int dstOff, int numPts) {
        for (int i = 0; i < numPts; i++) {
            double x = src[srcOff + i * 2];
            double y = src[srcOff + i * 2 + 1];
            dst[dstOff + i * 2] = (float) (m00 * x + m01 * y + m02);
            dst[dstOff + i * 2 + 1] = (float) (m10 * x + m11 * y + m12);
        }
    }

    public Point2D inverseTransform(Point2D src, Point2D dst) {
        return createInverse().transform(src, dst);
    }

    public void inverseTransform(double[] src, int srcOff, double[] dst, int dstOff, int numPts) {
        createInverse().transform(src, srcOff, dst, dstOff, numPts);
    }

    /** Maps a vector: the translation is left out. */
    public Point2D deltaTransform(Point2D src, Point2D dst) {
        double x = src.getX();
        double y = src.getY();
        if (dst == null) {
            dst = new Point2D.Double();
        }
        dst.setLocation(m00 * x + m01 * y, m10 * x + m11 * y);
        return dst;
    }

    public Shape2 createTransformedShape(Shape2 s) {
        if (s == null) {
            return null;
        }
        return new PathBuilder(s, this);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AffineTransform)) {
            return false;
        }
        AffineTransform a = (AffineTransform) obj;
        return m00 == a.m00 && m01 == a.m01 && m02 == a.m02
                && m10 == a.m10 && m11 == a.m11 && m12 == a.m12;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(m00);
        bits = bits * 31 + Double.doubleToLongBits(m01);
        bits = bits * 31 + Double.doubleToLongBits(m02);
        bits = bits * 31 + Double.doubleToLongBits(m10);
        bits = bits * 31 + Double.doubleToLongBits(m11);
        bits = bits * 31 + Double.doubleToLongBits(m12);
        return ((int) bits) ^ ((int) (bits >> 32));
    }

    @Override
    public String toString() {
        return "AffineTransform[[" + m00 + ", " + m01 + ", " + m02 + "], ["
                + m10 + ", " + m11 + ", " + m12 + "]]";
    }
}
