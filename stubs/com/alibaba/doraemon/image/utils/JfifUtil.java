// Stand-in for the Doraemon JfifUtil (not published): the EXIF orientation (1..8) of a JPEG stream, 0
// when it has none.
package com.alibaba.doraemon.image.utils;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class JfifUtil {
    private JfifUtil() {
    }

    public static int getOrientation(InputStream in) throws IOException {
        return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }
}
