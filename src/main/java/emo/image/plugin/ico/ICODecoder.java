package emo.image.plugin.ico;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import emo.image.plugin.common.PICDateInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the largest picture of an icon file into ARGB pixels, top row first. A picture is a
 * PNG or a device-independent bitmap (1, 4, 8, 24 or 32 bits a pixel) whose rows run bottom-up
 * and are followed by a 1-bit mask marking the transparent pixels.
 */
public class ICODecoder {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    private int width;
    private int height;
    private int[] imageData;

    public void initDecoder(String path) throws IOException {
        byte[] file = readAll(new File(path));
        PICDateInputStream in = new PICDateInputStream(new ByteArrayInputStream(file));
        ICODir dir = new ICODir(in);
        ICODirEntry best = null;
        for (int i = 0; i < dir.getCount(); i++) {
            ICODirEntry e = dir.getEntry(i);
            if (best == null || e.getWidth() * e.getHeight() > best.getWidth() * best.getHeight()
                    || e.getWidth() * e.getHeight() == best.getWidth() * best.getHeight()
                    && e.getBitCount() > best.getBitCount()) {
                best = e;
            }
        }
        dir.dispose();
        if (best == null) {
            throw new IOException("icon without pictures");
        }
        int off = best.getImageOffset();
        int len = Math.min(best.getBytesInRes(), file.length - off);
        if (off < 0 || len <= 0) {
            throw new IOException("picture outside the file");
        }
        if (startsWith(file, off, PNG_SIGNATURE)) {
            Bitmap b = BitmapFactory.decodeByteArray(file, off, len);
            if (b == null) {
                throw new IOException("unreadable PNG picture");
            }
            width = b.getWidth();
            height = b.getHeight();
            imageData = new int[width * height];
            b.getPixels(imageData, 0, width, 0, 0, width, height);
            b.recycle();
        } else {
            decodeDib(file, off);
        }
    }

    private static boolean startsWith(byte[] data, int off, byte[] prefix) {
        if (off + prefix.length > data.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[off + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static int le16(byte[] d, int p) {
        return (d[p] & 0xFF) | ((d[p + 1] & 0xFF) << 8);
    }

    private static int le32(byte[] d, int p) {
        return le16(d, p) | (le16(d, p + 2) << 16);
    }

    private void decodeDib(byte[] d, int off) throws IOException {
        if (off + 40 > d.length) {
            throw new IOException("truncated icon picture");
        }
        int headerSize = le32(d, off);
        int w = le32(d, off + 4);
        int h = le32(d, off + 8) / 2;
        int bitCount = le16(d, off + 14);
        int clrUsed = le32(d, off + 32);
        if (w <= 0 || h <= 0 || (long) w * h > 4096L * 4096L) {
            throw new IOException("bad icon size");
        }
        int paletteSize = bitCount <= 8 ? (clrUsed != 0 ? clrUsed : 1 << bitCount) : 0;
        int palette = off + headerSize;
        int xor = palette + paletteSize * 4;
        int xorStride = ((w * bitCount + 31) / 32) * 4;
        int and = xor + xorStride * h;
        int andStride = ((w + 31) / 32) * 4;
        if (xor + xorStride * h > d.length) {
            throw new IOException("truncated icon picture");
        }
        boolean hasMask = and + andStride * h <= d.length;
        int[] out = new int[w * h];
        boolean anyAlpha = false;
        for (int row = 0; row < h; row++) {
            int src = xor + (h - 1 - row) * xorStride;
            for (int x = 0; x < w; x++) {
                int argb;
                switch (bitCount) {
                    case 32: {
                        int p = src + x * 4;
                        argb = ((d[p + 3] & 0xFF) << 24) | ((d[p + 2] & 0xFF) << 16) | ((d[p + 1] & 0xFF) << 8) | (d[p] & 0xFF);
                        anyAlpha |= (argb >>> 24) != 0;
                        break;
                    }
                    case 24: {
                        int p = src + x * 3;
                        argb = 0xFF000000 | ((d[p + 2] & 0xFF) << 16) | ((d[p + 1] & 0xFF) << 8) | (d[p] & 0xFF);
                        break;
                    }
                    case 8:
                    case 4:
                    case 1: {
                        int bit = x * bitCount;
                        int b = d[src + bit / 8] & 0xFF;
                        int index = (b >> (8 - bitCount - bit % 8)) & ((1 << bitCount) - 1);
                        int p = palette + index * 4;
                        argb = index < paletteSize
                                ? 0xFF000000 | ((d[p + 2] & 0xFF) << 16) | ((d[p + 1] & 0xFF) << 8) | (d[p] & 0xFF)
                                : 0xFF000000;
                        break;
                    }
                    default:
                        throw new IOException("unsupported icon colour depth " + bitCount);
                }
                out[row * w + x] = argb;
            }
        }
        // a 32-bit picture carries its own alpha; otherwise the mask's set bits are transparent
        if (!(bitCount == 32 && anyAlpha)) {
            for (int row = 0; row < h; row++) {
                int src = and + (h - 1 - row) * andStride;
                for (int x = 0; x < w; x++) {
                    boolean transparent = hasMask && ((d[src + x / 8] >> (7 - x % 8)) & 1) != 0;
                    int i = row * w + x;
                    out[i] = transparent ? 0 : (out[i] | 0xFF000000);
                }
            }
        }
        width = w;
        height = h;
        imageData = out;
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] buf = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
        }
        return buf;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getImageData() {
        return imageData;
    }

    public void dispose() {
        imageData = null;
    }
}
