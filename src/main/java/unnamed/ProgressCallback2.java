/*
 * Extends ResultCallback with progress reports given as progress out of total.
 */
package unnamed;

public interface ProgressCallback2<T> extends ResultCallback<T> {
    public void onProgress(long progress, long total);
}
