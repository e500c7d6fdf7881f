package unnamed;

/**
 * Serves the preloaded resources of one light app.
 */
public interface PreloadResourceHandler {
}
