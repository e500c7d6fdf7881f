/*
 * Builds a blurred banner background. The decode size is reduced only as far as the image still
 * covers a screen-width by 300 pixel area, and processBitmap then blurs the image and scales it to
 * exactly that size. The constructor overwrites the static width and area that every instance
 * shares, so an instance must exist before processBitmap relies on them.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

public class BackgroundImageDecoder extends BitmapDecoder {
    private static int maxWidth = 1080;
    private static int maxHeight = 300;
    /**
     * Stays 0 until the first constructor runs.
     */
    private static int maxPixelArea;

    public BackgroundImageDecoder() {
        maxWidth = AppUtils.getScreenWidth(Doraemon.getContext());
        maxPixelArea = maxWidth * maxHeight;
    }

    @Override
    public ResizeSize getResizeOptions(int sWidth, int sHeight) {
        ResizeSize resizeSize = null;
        int height, width;
        if (sWidth > 0 && sHeight > 0) {
            // The larger ratio keeps both sides at or above the target, and the cap at 1 means the
            // image is never enlarged. For example, 2160x600 with width 1080 gives 0.5 and 0.5,
            // which yields 1080x300.
            float wRatio = (float) maxWidth / (float) sWidth;
            float hRatio = (float) maxHeight / (float) sHeight;
            float oRatio = Math.max(wRatio, hRatio);
            if (oRatio > 1) {
                oRatio = 1;
            }
            width = (int) (sWidth * oRatio);
            height = (int) (sHeight * oRatio);
            resizeSize = new ResizeSize(width, height);
        }
        return resizeSize;
    }

    @Override
    public Bitmap processBitmap(Bitmap srcBitmap) {
        Bitmap workBitmap;
        Bitmap ret;
        // Small sources are blurred first and then scaled up; large ones are scaled down first and
        // then blurred.
        if (srcBitmap.getWidth() * srcBitmap.getHeight() < maxPixelArea) {
            workBitmap = BlurUtils.blur(Doraemon.getContext(), srcBitmap, 30);
            ret = BitmapsFactory.createScaledBitmap(workBitmap, maxWidth, maxHeight, false);
        } else {
            workBitmap = BitmapsFactory.createScaledBitmap(srcBitmap, maxWidth, maxHeight, false);
            ret = BlurUtils.blur(Doraemon.getContext(), workBitmap, 30);
        }
        if (ret != workBitmap) {
            // a new bitmap was returned, so recycle the intermediate one
            BitmapsFactory.recycle(workBitmap);
        }
        return ret;
    }
}
