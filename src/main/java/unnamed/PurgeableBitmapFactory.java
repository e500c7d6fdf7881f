/*
 * Bitmap factory for Honeycomb up to Lollipop. It makes a bitmap by decoding a generated JPEG of
 * the requested size through the purgeable decoder, then clearing it to transparent. The JPEG
 * buffer and the pooled byte array are released in every case, including when decoding throws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

import javax.annotation.concurrent.ThreadSafe;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@ThreadSafe
public class PurgeableBitmapFactory extends PlatformBitmapFactory {
    private final JpegGenerator jpegGenerator;
    private final BitmapDecoder2 purgeableDecoder;

    public PurgeableBitmapFactory(
            JpegGenerator jpegGenerator,
            BitmapDecoder2 purgeableDecoder) {
        this.jpegGenerator = jpegGenerator;
        this.purgeableDecoder = purgeableDecoder;
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        // Width and height are narrowed to short, so each must not exceed 32767.
        PooledByteBuffer jpgBuf = jpegGenerator.generate((short) width, (short) height);
        byte[] bytes = ByteArrayPool.getBuf(jpgBuf.size());
        try {
            jpgBuf.read(0, bytes, 0, jpgBuf.size());
            BitmapsFactory.DecodeOptions decodeOptions = new BitmapsFactory.DecodeOptions();
            decodeOptions.inPreferredConfig = bitmapConfig;
            // The JPEG length is passed explicitly, so only those bytes are decoded whatever the
            // pooled array's own length.
            Bitmap result = purgeableDecoder.decodeByteArray(bytes, jpgBuf.size(), decodeOptions);
            if (result != null) {
                // mark pixels as initially transparent
                result.eraseColor(Color.TRANSPARENT);
                // Enable alpha for ARGB_8888 bitmaps
                if (bitmapConfig == Bitmap.Config.ARGB_8888) {
                    result.setHasAlpha(true);
                }
            }

            return result;
        } finally {
            jpgBuf.close();
            ByteArrayPool.returnBuf(bytes);
        }
    }
}
