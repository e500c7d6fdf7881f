/*
 * Base class for every request. A subclass fills its parameters and implements executeRequest, and
 * a caller runs it once, either synchronously with execute() or through the dispatcher with
 * enqueue(). Each instance gets a process-wide sequential id from a static counter that starts at
 * 0. started and canceled are atomic, so only one of enqueue and execute can succeed, and
 * cancellation is checked only before the work starts.
 */
package unnamed;

import android.util.Log;

import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.interfaces.Callback;
import com.melnorix.pillar.interfaces.Request;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PillarRequest implements Request {
    Callback<byte[]> callback;
    protected Pillar pillar;
    private static AtomicInteger idCounter = new AtomicInteger();
    private final AtomicBoolean started = new AtomicBoolean(false);
    final AtomicBoolean canceled = new AtomicBoolean(false);
    private int requestId;

    final class RequestTask implements Runnable {
        // the request this task runs, used when delivering the response
        final PillarRequest owner = PillarRequest.this;

        RequestTask() {
        }

        @Override
        public final void run() {
            // A request canceled before its task runs does nothing at all: no callback fires and
            // removePending is not called. Canceling after this check does not stop
            // executeRequest.
            if (!canceled.get()) {
                Response response = executeRequest();
                // Without a callback the result is discarded, but the task is still removed from
                // the pending set.
                if (callback != null) {
                    if (response == null) {
                        response = new Response(-1, "Unknown Error".getBytes());
                    }
                    pillar.dispatcher().deliverResponse(this, response);
                }
                pillar.dispatcher().removePending(this);
            }
        }
    }

    protected abstract Response executeRequest();

    public PillarRequest(Pillar pillar) {
        this.pillar = pillar;
        this.requestId = idCounter.getAndIncrement();
    }

    protected final int getRequestId() {
        return this.requestId;
    }

    @Override
    public void enqueue(Callback<byte[]> responseCallback) {
        // compareAndSet lets exactly one of enqueue and execute proceed, even across threads. A
        // second call, or any call after cancel(), throws.
        if (!this.started.compareAndSet(false, true) || this.canceled.get()) {
            throw new IllegalArgumentException("The request cannot run twice!");
        }
        this.callback = responseCallback;
        this.pillar.dispatcher().schedule(new RequestTask());
    }

    @Override
    public Response execute() {
        if (!this.started.compareAndSet(false, true) || this.canceled.get()) {
            throw new IllegalArgumentException("The request cannot run twice!");
        }
        // Runs on the caller's thread. Unlike the enqueue path, a null result from executeRequest
        // is returned as is.
        Response response = executeRequest();
        this.pillar.dispatcher().removeRequest(this);
        return response;
    }

    @Override
    public void cancel() {
        if (!this.canceled.compareAndSet(false, true)) {
            Log.d("pillar", "The Request has been canceled!");
        }
    }
}
