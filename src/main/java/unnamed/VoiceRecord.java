/*
 * Recording operations keyed by order id: start, stop, check, upload of saved records, and
 * wake-lock control.
 */
package unnamed;

/**
 * Voice Record API.
 */
public interface VoiceRecord {

    boolean startRecord(long orderId);

    boolean stopRecord(long orderId);

    boolean isRecordingOrder(long orderId);

    boolean uploadRecords(long orderId, DataListener2<Void> apiEventListener);

    boolean acquireWakeLock();

    boolean releaseWakeLock();
}
