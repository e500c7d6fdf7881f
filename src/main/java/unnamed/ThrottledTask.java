/*
 * Gates calls through shouldExecute, passing the milliseconds since the last accepted call; the
 * timestamp starts at zero and advances only when a call is accepted.
 */
package unnamed;

public abstract class ThrottledTask<T> {

    private long lastCallTime;

    public final boolean tryExecute(T param) {
        final long now = android.os.SystemClock.elapsedRealtime();
        final long delta = now - lastCallTime;
        if (shouldExecute(param, delta)) {
            lastCallTime = android.os.SystemClock.elapsedRealtime();
            return true;
        } else {
            return false;
        }
    }

    protected abstract boolean shouldExecute(T param, final long timeSinceLastCall);

}
