package unnamed;

/** The state a paint keeps while one fill is drawn. */
public interface PaintContext {

    void dispose();
}
