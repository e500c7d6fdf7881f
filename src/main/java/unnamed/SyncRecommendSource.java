/*
 * Receives batches delivered by sync for storage.
 */
package unnamed;

import java.util.Collection;

public interface SyncRecommendSource<T> {

    void onSyncReceived(Collection<T> data);
}
