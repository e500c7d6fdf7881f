package unnamed;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

/** Makes images from pixel sources and measures fonts. */
public class GraphicsEngine {

    private static final GraphicsEngine INSTANCE = new GraphicsEngine();

    public static GraphicsEngine getInstance() {
        return INSTANCE;
    }

    public BaseImage createImage(PixelImageSource source) {
        BitmapCanvas image = new BitmapCanvas(source.width, source.height, BitmapCanvas.TYPE_INT_ARGB);
        image.setRGB(0, 0, source.width, source.height, source.pixels, source.off, source.scan);
        return image;
    }

    public FontMetrics getFontMetrics(Font font) {
        return new FontMetrics(font) { };
    }
}
