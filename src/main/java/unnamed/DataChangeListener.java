/*
 * Receives notice after stored data is inserted, updated or cleared.
 */
package unnamed;

import java.util.Collection;

public interface DataChangeListener<T> {

    void onInserted(Collection<T> newData);

    void onUpdated(Collection<T> updatedData);

    void onCleared();
}
