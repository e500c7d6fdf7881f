/*
 * Receives the progress, the typed result on success, or an error code and message from an upload.
 */
package unnamed;

public interface UploadCallback<T> {
    void onProgress(long total, long current, int persent);

    void onSuccess(T uploadResult);

    void onException(int code, String msg);
}
