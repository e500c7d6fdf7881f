/*
 * Receives one event type; EventBus picks the thread from the event's mode.
 */
package unnamed;

public interface Subscriber<T extends ThreadModeProvider> {

    void onEvent(T event);
}
