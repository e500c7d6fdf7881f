package unnamed;

/**
 * Told how the upload of a recording ended (AudioService.uploadAudio): its mediaId and length in
 * seconds, or the upload's error.
 */
public interface RecordUploadListener {
    void onUploadSuccess(String mediaId, int duration);

    void onUploadFailed(int errorCode, String errorMsg);
}
