package unnamed;

/**
 * Told the result of one action (a feedback submitted, pictures converted, a chat detail loaded,
 * the unread notices counted): onResult, on the thread the action finishes on.
 */
public interface ActionListener<T> {

    void onResult(T result);
}
