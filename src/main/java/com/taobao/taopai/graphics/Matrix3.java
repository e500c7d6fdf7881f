package com.taobao.taopai.graphics;

/**
 * 3x3 matrices of 2D transforms, row-major in a float[9]: x' = m0 x + m1 y + m2,
 * y' = m3 x + m4 y + m5. The post* calls apply the new step after the given matrix; in and out
 * may be the same array.
 */
public final class Matrix3 {

    private Matrix3() {
    }

    public static void setTranslate(float x, float y, float[] out) {
        out[0] = 1; out[1] = 0; out[2] = x;
        out[3] = 0; out[4] = 1; out[5] = y;
        out[6] = 0; out[7] = 0; out[8] = 1;
    }

    public static void postTranslate(float[] in, float x, float y, float[] out) {
        float[] step = new float[9];
        setTranslate(x, y, step);
        multiply(step, in, out);
    }

    /** Turns by angle (radians) about the point (px, py). */
    public static void postRotateZ(float[] in, float px, float py, float angle, float[] out) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float[] step = {
                c, -s, px - c * px + s * py,
                s, c, py - s * px - c * py,
                0, 0, 1,
        };
        multiply(step, in, out);
    }

    /** out = a * b. */
    public static void multiply(float[] a, float[] b, float[] out) {
        float[] r = new float[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
            }
        }
        System.arraycopy(r, 0, out, 0, 9);
    }
}
