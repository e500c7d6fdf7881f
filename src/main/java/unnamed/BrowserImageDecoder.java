/*
 * Sizes images for full-screen browsing. getResizeOptions scales the source down by one ratio, so
 * the aspect ratio is kept within three quarters of the screen, or within the super-long rule for
 * very long images. processBitmap adds nothing to the base step.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

public class BrowserImageDecoder extends BitmapDecoder {
    /**
     * DisplayModeDecoder routes this mode value to this decoder.
     */
    public static final int DISPLAY_MODE = 6;

    @Override
    public Bitmap processBitmap(Bitmap srcBitmap) {
        return super.processBitmap(srcBitmap);
    }

    @Override
    public ResizeSize getResizeOptions(int sWidth, int sHeight) {
        ResizeSize resizeSize = null;
        int height, width;
        if (sWidth > 0 && sHeight > 0) {
            float oRatio = getRatio(sWidth, sHeight);
            width = (int) (sWidth * oRatio);
            height = (int) (sHeight * oRatio);
            resizeSize = new ResizeSize(width, height);
        }
        return resizeSize;
    }

    /**
     * Returns the uniform scale, at most 1. Screen 1080x1920 gives a 810x1440 limit, so a
     * 1620x1000 image gets ratios 0.5 and 1, and 0.5 wins, giving 810x500.
     */
    private float getRatio(int sWidth, int sHeight) {
        float wRatio = 1;
        float hRatio = 1;
        float oRatio = 1;
        DisplayMetrics dm = Doraemon.getContext().getResources().getDisplayMetrics();
        float maxWidth = dm.widthPixels / 4.0f * 3.0f;
        float maxHeight = dm.heightPixels / 4.0f * 3.0f;
        boolean isSuperLongImg = ImageUtils.isSuperLongImage(sWidth, sHeight);
        if (isSuperLongImg) {
            ChatImageLoader.ImageSize maxImgSize = new ChatImageLoader.ImageSize((int) maxWidth, (int) maxHeight);
            // The same three-quarter size is passed as both sizes of the boundary.
            ChatImageLoader.SizeBoundary boundary = new ChatImageLoader.SizeBoundary(maxImgSize, maxImgSize);
            ChatImageLoader.ImageSize orgImgSize = new ChatImageLoader.ImageSize(sWidth, sHeight);
            ChatImageLoader.ImageSize targetSize = ChatImageLoader.adjustSuperLongSize(boundary, orgImgSize);
            // If no super-long size comes back, both ratios stay 1 and the image is not scaled.
            if (targetSize != null) {
                wRatio = targetSize.getWidth() * 1.0f / sWidth;
                hRatio = targetSize.getHeight() * 1.0f / sHeight;
            }
        } else {
            wRatio = Math.min(maxWidth, sWidth) * 1.0f / sWidth;
            hRatio = Math.min(maxHeight, sHeight) * 1.0f / sHeight;
        }
        oRatio = Math.min(wRatio, hRatio);
        if (oRatio > 1) {
            oRatio = 1;
        }
        return oRatio;
    }
}
