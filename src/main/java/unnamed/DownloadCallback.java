package unnamed;

import com.obvivex.download.exception.DownloadException;

/** A download observer that only wants the outcome: success, or the error. */
public abstract class DownloadCallback implements DownloadObserver {

    public abstract void onSuccess();

    public abstract void onError(DownloadException exception);

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onCompleted() {
        onSuccess();
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onFailed(DownloadException exception) {
        onError(exception);
    }
}
