package unnamed;

/**
 * Answer of an HTTP request the light app runtime sends over the IM long link.
 */
public interface LwpHttpCallback {
}
