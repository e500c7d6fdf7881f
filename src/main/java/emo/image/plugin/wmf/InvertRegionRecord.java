/*
 * Inverts the colors inside a region's bounding box. Pixels are read from the environment's
 * bitmap, and each one is bit-flipped with alpha forced opaque. The result is drawn back over the
 * same box at its original position and size.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Rectangle;

import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Graphics2D;
import unnamed.GraphicsEngine;
import unnamed.PixelGrabber;
import unnamed.PixelImageSource;

public class InvertRegionRecord extends Record {

    private int rgnIndx;

    public InvertRegionRecord(int rgnIndx) {
        this.rgnIndx = rgnIndx;
    }

    /**
     * Wraps the pixel array, one int per pixel with a row stride equal to width, as an image.
     */
    private final BaseImage createImage(int width, int height, int[] pixels) {
        return GraphicsEngine.getInstance().createImage(new PixelImageSource(width, height, pixels, 0, width));
    }

    private int[] getScreenPixels(DCEnvironment env, int xx, int yy, int width, int height) {
        // Negative extents are flipped so the origin moves to the other corner: x 50 with width
        // -20 becomes x 30 with width 20.
        if (width < 0) {
            xx += width;
            width = -width;
        }
        if (height < 0) {
            yy += height;
            height = -height;
        }
        // Areas whose pixel count would not fit an int-sized array give null, so paint draws
        // nothing.
        if (width < 0 || height < 0 || (long) width * height > Integer.MAX_VALUE) {
            return null;
        }
        int[] dataBuffer = new int[width * height];
        BitmapCanvas rederingImage = env.getImage();
        // Without a target bitmap, a new blank bitmap of the area's size is read instead.
        if (rederingImage == null)
            rederingImage = new BitmapCanvas(width, height, 2);
        try {
            PixelGrabber grabber = new PixelGrabber(rederingImage, xx, yy, width, height, dataBuffer, 0, width);
            if (grabber.grabPixels())
                return dataBuffer;
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    public void paint(Graphics2D g2d, DCEnvironment env) {
        GdiObject[] objs = env.getGdiObjects();
        if (rgnIndx < 0 || rgnIndx >= objs.length) {
            return;
        }
        GdiObject region = objs[rgnIndx];
        if (region instanceof GdiRegion) {
            Rectangle rect = ((GdiRegion) region).getShape(env).getBounds();

            int[] pixels = getScreenPixels(env, rect.x, rect.y, rect.width, rect.height);
            if (pixels == null) {
                return;
            }
            for (int index = 0, length = pixels.length; index < length; ++index) {
                // Flipping every bit also clears alpha, so OR with 0xff000000 restores full
                // opacity: 0xff102030 becomes 0xffefdfcf.
                pixels[index] = (~pixels[index]) | 0xff000000;
            }
            BaseImage image = createImage(rect.width, rect.height, pixels);
            g2d.drawImage(image, rect.x, rect.y, rect.width, rect.height, null);
        }
    }
}
