package unnamed;

/** Told when more of an image being loaded can be drawn. */
public interface DrawListener {

    boolean imageUpdate(BaseImage img, int infoflags, int x, int y, int width, int height);
}
