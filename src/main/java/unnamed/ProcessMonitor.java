/*
 * Derives one process-wide state from the per-activity states held in a concurrent map and caches
 * the result under a lock. getState runs computeState on its first call and returns the cached
 * value after that. Listeners go into a SafeIterableList, which ignores null and duplicate
 * registrations.
 */
package unnamed;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessMonitor {

    private ProcessMonitor() {
    }

    public interface StateListener {
    }

    private static final String TAG = ProcessMonitor.class.getSimpleName();
    private static final Map<Activity, ActivityState> activityStates = new ConcurrentHashMap<>();
    private static final SafeIterableList<Object> pendingObjects = new SafeIterableList<>();
    private static final SafeIterableList<StateListener> listeners = new SafeIterableList<>();
    private static final SafeIterableList<Object> observers = new SafeIterableList<>();
    private static final Object lock = new Object();

    /**
     * Stays null until the first getState call and is read and written only while holding lock.
     */
    private static Integer cachedState = null;

    public static void registerListener(StateListener listener) {
        listeners.add(listener);
    }

    public static int getState() {
        int state;
        synchronized (lock) {
            if (cachedState == null) {
                cachedState = computeState();
            }
            state = cachedState;
        }
        return state;
    }

    static class ActivityState {

        private final SafeIterableList<Object> listeners = new SafeIterableList<>();
        private int state;

        /**
         * A new activity state starts at 6, one of the three values computeState accepts without
         * returning 1.
         */
        private ActivityState() {
            state = 6;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Any activity whose state is not 4, 5 or 6 makes the result 1 at once. Otherwise a 4 anywhere
     * gives 2, else a 5 anywhere gives 3, else 4. For example, states {6, 5, 6} give 3, and an
     * empty map gives 4.
     */
    public static int computeState() {
        boolean hasPaused = false;
        boolean hasStopped = false;

        for (ActivityState state : activityStates.values()) {
            int current = state.getState();
            if (current == 4 || current == 5 || current == 6) {
                if (current == 4) {
                    hasStopped = true;
                } else if (current == 5) {
                    hasPaused = true;
                }
            } else {
                return 1;
            }
        }

        int status = hasStopped ? 2 : hasPaused ? 3 : 4;
        return status;
    }
}
