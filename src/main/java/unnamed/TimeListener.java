/*
 * Callbacks reporting a start-or-stop flag, a duration with its maximum, and progress, in
 * milliseconds.
 */
package unnamed;

public interface TimeListener {
    void onStateChanged(boolean startOrStop);

    void onRangeChanged(long durationMs, long maxDurationMs);

    void onProgress(long progressMs);
}
