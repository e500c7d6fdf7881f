package unnamed;

/**
 * Told of the message-box notifications synced from the IM server: a change of one box, or a reset
 * after which everything is loaded again.
 */
public interface MessageWindowSyncListener {

    void onSynced(SyncModel messageWindowSyncModel);

    void onSyncReset();
}
