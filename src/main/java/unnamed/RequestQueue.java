package unnamed;

import com.melnorix.pillar.Response;
import com.melnorix.pillar.interfaces.Platform;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * This RequestQueue class is responsible for scheduling requests on the platform's executors.
 */
public final class RequestQueue {
    /**
     * Requests
     */
    private final Deque<PillarRequest> requests = new ArrayDeque<>();
    /**
     * Requests need to be handled
     */
    private final Deque<PillarRequest.RequestTask> pending = new ArrayDeque<>();
    /**
     * Lock guarding requests
     */
    private final Object requestLock = new Object();
    /**
     * Lock guarding pending
     */
    private final Object pendingLock = new Object();
    /**
     * platform for executor
     */
    private Platform platform;

    /**
     * The constructor which need the specific platform by injection.
     * @param platform the specific platform which provide executor for method scheduling.
     */
    public RequestQueue(Platform platform) {
        // The platform is kept and its executors are fetched on every call, not cached here.
        this.platform = platform;
    }

    /**
     * This method places the RequestTask in the pending deque, then drains all pending tasks
     * and runs them one by one. A task whose request is not canceled is executed on the
     * platform's request executor; a canceled one is skipped.
     * @param requestTask the task of PillarRequest.
     */
    public final void schedule(PillarRequest.RequestTask requestTask) {
        PillarRequest.RequestTask requestTask2;
        synchronized (pendingLock) {
            // Adding and draining take the lock separately, so another thread's schedule may drain
            // this task first. A call can then run other callers' tasks, or none at all.
            pending.add(requestTask);
        }
        // Tasks are copied out under the lock and executed after it is released, so schedule and
        // removePending on other threads never wait on executor work.
        List<PillarRequest.RequestTask> list = new ArrayList<>();
        synchronized (pendingLock) {
            Iterator<PillarRequest.RequestTask> it = pending.iterator();
            while (it.hasNext()) {
                PillarRequest.RequestTask next = it.next();
                list.add(next);
                it.remove();
            }
        }
        // Tasks run in deque order, oldest first.
        for (int i = 0; i < list.size(); i++) {
            requestTask2 = list.get(i);
            Executor executor = platform.requestExecutor();
            // Cancellation is checked only at dispatch. A task canceled after execute has been
            // called is not stopped here, and a skipped task is already gone from pending.
            if (!requestTask2.owner.canceled.get()) {
                executor.execute(requestTask2);
            }
        }
    }

    /**
     * This method uses lock to synchronize the block of requests. Then use the requests' remove()
     * method to remove the request.
     * @param request the request needed to be removed.
     */
    public final void removeRequest(PillarRequest request) {
        synchronized (requestLock) {
            requests.remove(request);
        }
    }

    /**
     * This method uses lock to synchronize the block of pending. Then use the pending's remove()
     * method to remove the request.
     * @param requestTask the task of request needed to be removed.
     */
    public final void removePending(PillarRequest.RequestTask requestTask) {
        synchronized (pendingLock) {
            // This has effect only before a drain in schedule takes the task.
            pending.remove(requestTask);
        }
    }

    /**
     * This method deliver result from queue base on whether the request is canceled.
     * @param requestTask the task of request.
     * @param result the result of request.
     */
    public final void deliverResponse(PillarRequest.RequestTask requestTask, Response result) {
        Executor executor = platform.callbackExecutor();
        // This is the same dispatch-time check as schedule: a canceled request gets no
        // ResponseDelivery.
        if (!requestTask.owner.canceled.get()) {
            executor.execute(new ResponseDelivery(requestTask, result));
        }
    }
}
