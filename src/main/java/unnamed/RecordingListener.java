package unnamed;

/**
 * Told when DBHelper has saved a new recording.
 */
public interface RecordingListener {
    void onRecordingAdded();
}
