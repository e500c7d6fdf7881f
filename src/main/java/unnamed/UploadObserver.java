/*
 * Older upload listener keyed by file id, reporting progress as int counts and success as a URL.
 */
package unnamed;

@Deprecated
public interface UploadObserver {
    void onProgress(String fid, int current, int total, int percent);

    void onSuccess(String fid, String url);

    void onError(String fid, int code, String msg);
}
