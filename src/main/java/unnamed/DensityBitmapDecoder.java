/*
 * Requests a decode size no larger than half the screen on each axis, keeping the aspect ratio and
 * never enlarging; processBitmap keeps the parent behavior.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.alibaba.doraemon.Doraemon;

public class DensityBitmapDecoder extends BitmapDecoder {
    @Override
    public Bitmap processBitmap(Bitmap bitmap) {
        return super.processBitmap(bitmap);
    }

    /**
     * Returns null for non-positive sizes, which makes decodeBitmap fall back to the raw bounds.
     */
    @Override
    public ResizeSize getResizeOptions(int sWidth, int sHeight) {
        ResizeSize rs = null;
        if(sWidth > 0 && sHeight > 0) {
            float ratio = computeRatio(sWidth, sHeight);
            int targetWidth = (int) (sWidth * ratio);
            int targetHeight = (int) (sHeight * ratio);
            rs = new ResizeSize(targetWidth, targetHeight);
        }
        return rs;
    }

    /**
     * Each axis ratio is capped at 1 and the smaller wins; with a 1080x1920 screen and a 2160x1000
     * source, r1 is 540/2160 = 0.25 and r2 is 960/1000 = 0.96, giving 540x250.
     */
    private float computeRatio(int sWidth, int sHeight) {
        DisplayMetrics dm = Doraemon.getContext().getResources().getDisplayMetrics();
        float r1 = Math.min((float)dm.widthPixels / 2.0F, (float)sWidth)/ (float)sWidth;
        float r2 = Math.min((float)dm.heightPixels / 2.0F, (float)sHeight) / (float)sHeight;
        return Math.min(r1, r2);
    }
}
