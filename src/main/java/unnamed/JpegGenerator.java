package unnamed;

import android.graphics.Bitmap;

import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.image.memory.PooledByteBufferFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferOutputStream;

/**
 * Makes a JPEG of a given size (a blank picture) in a pooled buffer, for decoders that can only
 * allocate bitmaps by decoding.
 */
public class JpegGenerator {

    private final PooledByteBufferFactory factory;

    public JpegGenerator(PooledByteBufferFactory factory) {
        this.factory = factory;
    }

    public PooledByteBuffer generate(short width, short height) {
        Bitmap blank = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        PooledByteBufferOutputStream out = factory.newOutputStream();
        try {
            blank.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return out.toByteBuffer();
        } finally {
            blank.recycle();
            out.close();
        }
    }
}
