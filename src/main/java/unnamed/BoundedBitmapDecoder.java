/*
 * Decodes within the limits of a ChatImageLoader.SizeBoundary: scaleLargeBitmap shrinks bitmaps
 * past the max size, enlarges those smaller than the min size on both axes, and otherwise defers
 * to the parent class. When a bound branch produces a bitmap, the parent's scaling is skipped.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

public class BoundedBitmapDecoder extends BaseBoundedDecoder {

    public BoundedBitmapDecoder(ChatImageLoader.SizeBoundary bound) {
        super(bound);
    }

    /**
     * The max branch fires when the height is strictly above the max height or the width is at
     * least the max width; a non-positive source size in either branch falls through to the
     * parent.
     */
    @Override
    protected Bitmap scaleLargeBitmap(Bitmap srcBitmap) {
        Bitmap scaledBitmap = null;
        if(srcBitmap != null) {
            if (bound != null && bound.getMaxSize() != null
                    && (bound.getMaxSize().getHeight() < srcBitmap.getHeight() || bound.getMaxSize().getWidth() <= srcBitmap
                            .getWidth())) {

                int biasMaxHeight = bound.getMaxSize().getHeight();
                int biasMaxWidth = bound.getMaxSize().getWidth();
                int biasSrcHeight = srcBitmap.getHeight();
                int biasSrcWidth = srcBitmap.getWidth();
                if (biasSrcHeight > 0 && biasSrcWidth > 0) {
                    float r1 = 1.0F * biasMaxHeight / biasSrcHeight;
                    float r2 = 1.0F * biasMaxWidth / biasSrcWidth;
                    // The smaller ratio keeps both sides within max; max 1000x1000 and source
                    // 2000x500 give ratios 2 and 0.5, so the result is 1000x250.
                    float ratio = Math.min(r1, r2);

                    int targetWidth = (int) (biasSrcWidth * ratio);
                    int targetHeight = (int) (biasSrcHeight * ratio);
                    scaledBitmap = BitmapsFactory.createScaledBitmap(srcBitmap, targetWidth, targetHeight, false);
                    // Recycle only when a new bitmap was made, so the returned one stays usable.
                    if (scaledBitmap != srcBitmap) {
                        BitmapsFactory.recycle(srcBitmap);
                    }
                    return scaledBitmap;
                }
            } else if (bound != null && bound.getMinSize() != null
                    && (bound.getMinSize().getHeight() > srcBitmap.getHeight() && bound.getMinSize().getWidth() > srcBitmap
                            .getWidth())) {

                int minHeight = bound.getMinSize().getHeight();
                int minWidth = bound.getMinSize().getWidth();
                int srcHeight = srcBitmap.getHeight();
                int srcWidth = srcBitmap.getWidth();
                if (srcHeight > 0 && srcWidth > 0) {
                    float r1 = 1.0F * minHeight / srcHeight;
                    float r2 = 1.0F * minWidth / srcWidth;
                    // The smaller ratio brings one side up to its minimum while the other stays at
                    // or below its own; min 200x200 and source 100x50 give ratios 4 and 2, so the
                    // result is 200x100.
                    float targetRatio = Math.min(r1, r2);
                    int targetWidth = (int) (srcWidth * targetRatio);
                    int targetHeight = (int) (srcHeight * targetRatio);
                    scaledBitmap = BitmapsFactory.createScaledBitmap(srcBitmap, targetWidth, targetHeight, false);
                    if (scaledBitmap != srcBitmap) {
                        BitmapsFactory.recycle(srcBitmap);
                    }
                    return scaledBitmap;
                }
            }
        }

        scaledBitmap = super.scaleLargeBitmap(srcBitmap);

        return scaledBitmap;
    }
}
