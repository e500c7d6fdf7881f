/*
 * Process-wide singleton, created lazily through a holder class. It keeps the notify flag that
 * AbstractNotifier checks and a one-second rate limiter.
 */
package unnamed;

public class NotifyGate {


    public static final long NOTIFY_INTERVAL_MILLIS = 1000L;

    private long lastTimeMillis = 0L;
    private boolean shouldNotify = false;

    private static class InstanceHolder {
        private final static NotifyGate instance = new NotifyGate();
    }

    public static final NotifyGate getInstance() {
        return InstanceHolder.instance;
    }

    public boolean tryAcquire() {
        long currTime = System.currentTimeMillis();
        // Acquires when more than 1000 ms have passed or the clock went backwards. Example: last
        // 5000, now 6000 is refused and 6001 is acquired; the first call always acquires.
        boolean aquired = currTime > lastTimeMillis + NOTIFY_INTERVAL_MILLIS || currTime < lastTimeMillis;
        if (aquired) {
            lastTimeMillis = currTime;
        }
        return aquired;
    }

    public void setShouldNotify(boolean notify) {
        shouldNotify = notify;
    }

    public boolean getShouldNotify(){
        return shouldNotify;
    }
}
