package unnamed;

/** An image that can be drawn and drawn into. */
public abstract class BaseImage {

    public abstract int getWidth(DrawListener observer);

    public abstract int getHeight(DrawListener observer);

    public abstract Graphics getGraphics();

    /** The image's pixels, to make other images from. */
    public abstract PixelImageSource getSource();

    /** Lets go of the pixel memory held for this image. */
    public void flush() {
    }
}
