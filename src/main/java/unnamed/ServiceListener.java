/*
 * Observer that ServiceManager notifies when a service is bound to or unbound from a type key.
 */
package unnamed;

public interface ServiceListener {

    void onServiceAdded(Class<?> type, Object service);
    void onServiceRemoved(Class<?> type, Object service);
}
