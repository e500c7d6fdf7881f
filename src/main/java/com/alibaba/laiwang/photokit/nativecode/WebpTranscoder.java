package com.alibaba.laiwang.photokit.nativecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Re-encodes a WebP picture as JPEG or PNG (for saving to the gallery).
 */
public class WebpTranscoder {

    public static void transcodeToJpeg(InputStream in, OutputStream out, int quality) throws IOException {
        transcode(in, out, Bitmap.CompressFormat.JPEG, quality);
    }

    public static void transcodeToPng(InputStream in, OutputStream out) throws IOException {
        transcode(in, out, Bitmap.CompressFormat.PNG, 100);
    }

    private static void transcode(InputStream in, OutputStream out, Bitmap.CompressFormat format, int quality)
            throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("encoding failed");
            }
        } finally {
            bitmap.recycle();
        }
    }
}
