package unnamed;

/** Makes images from pixel sources. */
public class ImageToolkit {

    private static final ImageToolkit DEFAULT = new ImageToolkit();

    public static ImageToolkit getDefaultToolkit() {
        return DEFAULT;
    }

    public BaseImage createImage(PixelImageSource source) {
        BitmapCanvas image = new BitmapCanvas(source.width, source.height, BitmapCanvas.TYPE_INT_ARGB);
        image.setRGB(0, 0, source.width, source.height, source.pixels, source.off, source.scan);
        return image;
    }
}
