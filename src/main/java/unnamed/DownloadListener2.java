package unnamed;

/**
 * Told how fetching an audio by mediaId ended (AudioService.fetchAudio): the local audio id that
 * playback takes, or the error.
 */
public interface DownloadListener2 {
    void onDownloadSuccess(String localAudioId);

    void onDownloadFailed(int errorCode, String errorMsg);
}
