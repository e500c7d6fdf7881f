package unnamed;

/**
 * The model (or presenter) side of a screen's contract; destroy releases what it holds when the
 * screen finishes.
 */
public interface Model {
    void destroy();
}
