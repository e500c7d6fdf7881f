// Stand-in for the Doraemon JfifUtil (not published): the EXIF orientation (1..8) of a JPEG stream, 0
// when it has none.
package com.alibaba.doraemon.image.utils;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class JfifUtil {
    private JfifUtil() {
    }

    /** 0 also when the stream cannot be read (its only caller, ImageUtils, expects no exception). */
    public static int getOrientation(InputStream in) {
        try {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            return 0;
        }
    }
}
