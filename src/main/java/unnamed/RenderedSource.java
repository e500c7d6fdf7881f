package unnamed;

/** An image whose pixels are at hand. */
public interface RenderedSource {

    int getWidth();

    int getHeight();
}
