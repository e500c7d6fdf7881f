/*
 * Decodes like BitmapDecoder, then sets the drawable to repeat in both directions so it tiles when
 * drawn larger than the bitmap; a null result is returned as is.
 */
package unnamed;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.doraemon.image.ImageInputStream;

public class RepeatTileDecoder extends BitmapDecoder {
    @Override
    public BitmapDrawable decode(ImageInputStream inputStream, String url) {
        BitmapDrawable bitmapDrawable = super.decode(inputStream, url);

        if(bitmapDrawable != null) {
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        return bitmapDrawable;
    }
}
