package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

import java.io.InputStream;

/**
 * A BitmapDecoder2 whose subclasses decode with plain BitmapFactory options; the photo kit's
 * decode options are such options.
 */
public abstract class BaseBitmapDecoder extends BitmapDecoder2 {

    abstract Bitmap decodeByteArray(byte[] bitmapBytes, int maxLength, BitmapFactory.Options options);

    abstract Bitmap decodeStream(InputStream is, BitmapFactory.Options options);

    @Override
    public Bitmap decodeStream(InputStream is, BitmapsFactory.DecodeOptions options) {
        return decodeStream(is, (BitmapFactory.Options) options);
    }

    @Override
    public Bitmap decodeByteArray(byte[] target, int len, BitmapsFactory.DecodeOptions options) {
        return decodeByteArray(target, len, (BitmapFactory.Options) options);
    }
}
