package unnamed;

/**
 * What a request call hands back: cancel() stops the request.
 */
public interface RequestHandle {
    void cancel();
}
