package unnamed;

/**
 * Told when a recording that reached its time cap has been stopped and uploaded (AudioService).
 */
public interface RecordListener {
    void onRecordSuccess(String mediaId, int duration);

    void onRecordFailed(int errorCode, String errorMsg);
}
