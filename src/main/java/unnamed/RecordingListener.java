package unnamed;

/**
 * Listener of the saved recordings table; DBHelper tells it of each recording added.
 */
public interface RecordingListener {
    void onRecordingAdded();
}
