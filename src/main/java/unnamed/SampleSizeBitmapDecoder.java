/*
 * Requests a power-of-two reduction for large images: bitmaps under 1,048,576 bytes at
 * Bitmaps.bytesPerPixel keep their size, and larger ones are divided by the factor from
 * computeSampleSize.
 */
package unnamed;

import com.alibaba.laiwang.photokit.nativecode.Bitmaps;

public class SampleSizeBitmapDecoder extends BitmapDecoder {

    @Override
    public ResizeSize getResizeOptions(int sWidth, int sHeight) {
        // Stays null for non-positive sizes.
        ResizeSize rs = null;
        if(sWidth > 0 && sHeight > 0) {
            if(sWidth * sHeight * Bitmaps.bytesPerPixel < 1048576) {
                rs = new ResizeSize(sWidth, sHeight);
            } else {
                int scale = computeSampleSize(sWidth, sHeight);
                // Integer division truncates, e.g. 4001/2 gives 2000.
                rs = new ResizeSize(sWidth / scale, sHeight / scale);
            }
        }

        return rs;
    }

    /**
     * Doubles scale until the downsampled bytes fit within memoryClass * 1024 * 100; with
     * memoryClass 256 the budget is 26,214,400, and if bytesPerPixel were 4 a 4000x3000 source
     * needs 48,000,000 at scale 1 and 12,000,000 at scale 2, so 2 is returned.
     */
    public static int computeSampleSize(int sWidth, int sHeight) {
        int maxMemoryForImage = MessagingBootstrap.memoryClass * 1024 * 100;
        int scale = 1;

        while(sWidth / scale * (sHeight / scale) * Bitmaps.bytesPerPixel > maxMemoryForImage) {
            scale *= 2;
        }

        return scale;
    }
}
