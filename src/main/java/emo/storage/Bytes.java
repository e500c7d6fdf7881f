/*
 * Big-endian encoding helpers. putShort, putInt and putLong write a value's bytes most significant
 * first into the caller's array. Each array converter presizes a ByteBuilder, reserves one
 * element's width with advance, then encodes at index i times that width. Strings instead use
 * UTF-16LE, falling back to the platform charset. A null array gives null.
 */
package emo.storage;

import java.io.UnsupportedEncodingException;

public class Bytes {

    /**
     * Writes four bytes from the top down: 0x01020304 at off 0 gives b[0]=1, b[1]=2, b[2]=3,
     * b[3]=4. off+3 must lie within b.
     */
    public static void putInt(byte[] b, int off, int val) {
        b[off] = (byte) (val >> 24);
        b[off + 1] = (byte) (val >> 16);
        b[off + 2] = (byte) (val >> 8);
        b[off + 3] = (byte) val;
    }

    /**
     * The high 32 bits go first, so the eight bytes read back as one big-endian long.
     */
    public static void putLong(byte[] b, int off, long val) {
        putInt(b, off, (int) (val >> 32));
        putInt(b, off + 4, (int) val);
    }

    public static void putShort(byte[] b, int off, short val) {
        b[off] = (byte) (val >> 8);
        b[off + 1] = (byte) val;
    }

    /**
     * Byte order here is little-endian, unlike the put helpers. The catch falls back to the
     * default charset if UTF-16LE is unavailable.
     */
    public static byte[] stringToBytes(String s) {
         byte[] arr;
        try {
            arr = s.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException x) {
            arr = s.getBytes();
        }
         return arr;
    }

    /**
     * Each char is cast to short and stored as two big-endian bytes, so n chars give 2n bytes.
     * advance runs before putShort so that size already covers the bytes being written.
     */
    public static byte[] charsToBytes(char[] arr) {
         byte[] res = null;
         if (arr == null) {
             res = null;
         } else {
             int len = arr.length;
             ByteBuilder bb = new ByteBuilder(len * 2);
             for (int i = 0; i < len; i++) {
                 bb.advance(2);
                 putShort(bb.data, i * 2, (short) arr[i]);
             }
             res = bb.toByteArray();
         }
         return res;
    }

    /**
     * Stores the IEEE 754 bits from doubleToLongBits as eight big-endian bytes per element.
     */
    public static byte[] doublesToBytes(double[] arr) {
         byte[] res = null;
         if (arr == null) {
             res = null;
         } else {
             int len = arr.length;
             ByteBuilder bb = new ByteBuilder(len * 8);
             for (int i = 0; i < len; i++) {
                 bb.advance(8);
                 putLong(bb.data, i * 8, Double.doubleToLongBits(arr[i]));
             }
             res = bb.toByteArray();
         }
         return res;
    }

    /**
     * Same layout, using floatToIntBits and four bytes per element.
     */
    public static byte[] floatsToBytes(float[] arr) {
         byte[] res = null;
         if (arr == null) {
             res = null;
         } else {
             int len = arr.length;
             ByteBuilder bb = new ByteBuilder(len * 4);
             for (int i = 0; i < len; i++) {
                 bb.advance(4);
                 putInt(bb.data, i * 4, Float.floatToIntBits(arr[i]));
             }
             res = bb.toByteArray();
         }
         return res;
    }

    public static byte[] intsToBytes(int[] arr) {
         byte[] res = null;
         if (arr == null) {
             res = null;
         } else {
             int len = arr.length;
             ByteBuilder bb = new ByteBuilder(len * 4);
             for (int i = 0; i < len; i++) {
                 bb.advance(4);
                 putInt(bb.data, i * 4, arr[i]);
             }
             res = bb.toByteArray();
         }
         return res;
    }

    public static byte[] longsToBytes(long[] arr) {
         byte[] res = null;
         if (arr == null) {
             res = null;
         } else {
             int len = arr.length;
             ByteBuilder bb = new ByteBuilder(len * 8);
             for (int i = 0; i < len; i++) {
                 bb.advance(8);
                 putLong(bb.data, i * 8, arr[i]);
             }
             res = bb.toByteArray();
         }
         return res;
    }

    public static byte[] shortsToBytes(short[] arr) {
        byte[] res = null;
        if (arr == null) {
            res = null;
        } else {
            int len = arr.length;
            ByteBuilder bb = new ByteBuilder(len * 2);
            for (int i = 0; i < len; i++) {
                bb.advance(2);
                putShort(bb.data, i * 2, arr[i]);
            }
            res = bb.toByteArray();
        }
        return res;
    }

}
