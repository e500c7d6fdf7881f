/*
 * Decodes bitmaps directly with Android's BitmapFactory from a byte range or a stream, with no
 * intermediate copy.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.InputStream;

import javax.annotation.concurrent.ThreadSafe;

/**
 * 使用android 系统函数实现的图片解码。
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
@ThreadSafe
public class SystemBitmapDecoder extends BaseBitmapDecoder {

    @Override
    Bitmap decodeByteArray(byte[] bitmapBytes, int maxLength, BitmapFactory.Options options) {
        // A positive maxLength caps the range at the array length, and zero or a negative value
        // means the whole array. For example, maxLength 5000 on a 3000-byte array decodes 3000
        // bytes.
        maxLength = maxLength > 0 ? Math.min(maxLength, bitmapBytes.length) : bitmapBytes.length;
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, maxLength, options);
    }

    @Override
    Bitmap decodeStream(InputStream is, BitmapFactory.Options options) {
        return BitmapFactory.decodeStream(is, null, options);
    }
}
