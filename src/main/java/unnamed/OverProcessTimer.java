/*
 * Measures wall-clock time since start against a timeout; a zero or negative timeout is replaced
 * by 1000 ms.
 */
package unnamed;

public class OverProcessTimer {
    private static final long defaultTimeoutMs = 1000;
    private final long timeoutMs;
    private long startTimeMs;

    public OverProcessTimer(long timeoutMs) {
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        } else {
            this.timeoutMs = defaultTimeoutMs;
        }
    }

    public void start() {
        startTimeMs = System.currentTimeMillis();
    }

    public boolean isTimedOut() {
        long now = System.currentTimeMillis();
        // Before start is called, startTimeMs is 0, so any check reports a timeout.
        return now - startTimeMs > timeoutMs;
    }
}
