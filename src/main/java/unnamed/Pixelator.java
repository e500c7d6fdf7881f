/*
 * Pixelates a rectangle of a bitmap and returns the changed pixels as a row-major int array. The
 * source bitmap itself is left unchanged. It returns null when the inputs are null, intensity is
 * outside (0, 1], or the rectangle's right or bottom edge lies beyond the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class Pixelator {
    public static int[] pixelate(final Bitmap source, final Rect rect, final double intensity) {
        int[] array = null;
        if (source != null && rect != null) {
            if (!(intensity <= 0.0) && !(intensity > 1.0)) {
                // Only right and bottom are checked against the bitmap; left and top are taken as
                // given.
                if (rect.right <= source.getWidth() && rect.bottom <= source.getHeight()) {
                    final int rWidth = rect.right - rect.left;
                    final int rHeight = rect.bottom - rect.top;
                    // Row stride is rWidth, so pixel (x, y) of the rectangle sits at y * rWidth +
                    // x.
                    array = new int[rWidth * rHeight];
                    source.getPixels(array, 0, rWidth, rect.left, rect.top, rWidth, rHeight);
                    // Block size is rWidth / (rWidth * intensity), roughly 1 / intensity. For
                    // rWidth 100 and intensity 0.1, temp is 10 and blocks are 10 px; intensity 1.0
                    // gives 1 px blocks. When temp truncates to 0, as with 0.005, the block spans
                    // the whole width.
                    final int temp = (int) (rWidth * intensity);
                    int gridsize;
                    if (temp == 0) {
                        gridsize = rWidth;
                    } else {
                        gridsize = rWidth / temp;
                    }
                    // The block size is clamped to both the width and the height, so it never
                    // exceeds either side.
                    int gh = gridsize <= rWidth ? gridsize : rWidth;
                    gh = ((gh <= rHeight) ? gh : rHeight);
                    gridsize = gh;
                    int blocky = 0;
                    for (int y = 0; y < rHeight; ++y) {
                        // A new block row starts every gridsize rows. Rows inside a block read
                        // from the block's first row, which was already filled with block colors
                        // when it was processed.
                        if (y - blocky == gridsize) {
                            blocky = y;
                        }
                        int blockx = 0;
                        final int scanpixindex = blocky * rWidth;
                        final int currentrowIndex = y * rWidth;
                        int pixel = array[scanpixindex];
                        for (int x = 0; x < rWidth; ++x) {
                            // Each block takes the colour of its top-left pixel. With gridsize 10,
                            // columns 0 to 9 copy x=0 and columns 10 to 19 copy x=10, and the
                            // final block may be narrower.
                            if (x - blockx == gridsize) {
                                blockx = x;
                                pixel = array[scanpixindex + blockx];
                            }
                            array[currentrowIndex + x] = pixel;
                        }
                    }
                }
            }
        }
        return array;
    }
}
