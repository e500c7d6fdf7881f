package unnamed;

import com.obvivex.download.exception.DownloadException;

/** The events of one download of DownloadManager2. */
public interface DownloadObserver {
    void onStarted();

    void onProgress(int progress);

    void onCompleted();

    void onPaused();

    void onCanceled();

    void onFailed(DownloadException exception);
}
