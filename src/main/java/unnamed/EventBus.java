/*
 * Type-keyed publish/subscribe bus: subscribers register for an exact event class, and post
 * delivers an event to each subscriber registered for its runtime class, with no lookup through
 * superclasses or interfaces. Every delivery is wrapped in a pooled PendingPost and routed by the
 * event's getThreadMode value to the calling thread, the main-thread poster, the background poster
 * or the executor poster. The subscriber map is guarded by synchronizing on itself.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class EventBus {

    private final Map<Class<?>, List<Subscriber>> receiversByType = new HashMap<>();
    private final Map<String, List<Object>> receiversByKey = new HashMap<>();

    private final MainThreadPoster mainPoster = new MainThreadPoster(this, Looper.getMainLooper(), 100);
    private final BackgroundPoster backgroundPoster  = new BackgroundPoster(this);
    private final ExecutorPoster asyncPoster  = new ExecutorPoster(this);

    private final ExecutorService executor;

    public EventBus(ExecutorService executorService) {
        executor = executorService;
    }

    public <T extends ThreadModeProvider> void register(Class<T> type, Subscriber<T> receiver) {
        if(type != null && receiver != null) {
            synchronized (receiversByType) {
                List<Subscriber> receivers = receiversByType.get(type);
                if(receivers == null) {
                    receivers = new CopyOnWriteArrayList<>();
                    receiversByType.put(type, receivers);
                }

                // A duplicate registration is ignored, so a subscriber gets each posted event at
                // most once.
                if(!(receivers.contains(receiver))) {
                    receivers.add(receiver);
                }
            }
        }
    }

    public <T extends ThreadModeProvider>  void unregister(Class<T> type, Subscriber<T> receiver) {
        if(type != null && receiver != null) {
            synchronized (receiversByType) {
                List<Subscriber> receivers = receiversByType.get(type);
                if(receivers != null) {
                    receivers.remove(receiver);
                }
            }
        }
    }

    public <T extends ThreadModeProvider> void post(T data) {
        if(data != null) {
            dispatch(data);

        }
    }

    @SuppressWarnings("unchecked")
    private boolean dispatch(ThreadModeProvider data) {
        List<Subscriber> receivers;
        synchronized (receiversByType) {
            receivers = receiversByType.get(data.getClass());
            if(receivers == null || receivers.isEmpty()) {
                return false;
            }

            // Copying under the lock and delivering outside it lets callbacks register or
            // unregister without holding the lock or changing the current delivery.
            receivers = new ArrayList<>(receivers);
        }

        for(Subscriber subscriber : receivers) {
            dispatchMode(data.getThreadMode(), PendingPost.obtain(subscriber, data));
        }

        return true;
    }

    /**
     * Mode 2 runs on the main thread, directly if already there, otherwise through the main
     * poster. Mode 3 avoids the main thread, enqueueing to the background poster only when called
     * from it. Mode 4 always goes to the executor poster. Any other value runs synchronously on
     * the caller. Example: a mode 3 event posted from a worker thread is delivered inline on that
     * worker.
     */
    private void dispatchMode(int mode, PendingPost pendingPost) {

        boolean isInMainThread = (Looper.getMainLooper() == Looper.myLooper());

        switch (mode) {
            case 2:
                if(isInMainThread) {
                    pendingPost.dispatch();
                } else {
                    mainPoster.enqueue(pendingPost);
                }
                break;
            case 3:
                if(isInMainThread) {
                    backgroundPoster.enqueue(pendingPost);
                } else {
                    pendingPost.dispatch();
                }
                break;
            case 4:
                asyncPoster.post(pendingPost);
                break;
            default:
                pendingPost.dispatch();
                break;
        }
    }

    ExecutorService getExecutor() {
        return executor;
    }
}
