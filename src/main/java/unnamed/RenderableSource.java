package unnamed;

/** An image that can be drawn at any resolution. */
public interface RenderableSource {

    float getWidth();

    float getHeight();
}
