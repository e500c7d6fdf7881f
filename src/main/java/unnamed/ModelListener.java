package unnamed;

import java.util.List;

/**
 * Registered per model class through registerListener, which hands it to SyncManager.
 */
public interface ModelListener<T> {

    /**
     * Notify the clients should clear the local cache of the model.
     */
    void onReset();

    /**
     * Notify the clients the model changed and push new items to client.
     */
    void onDataChanged(List<T> models);

}
