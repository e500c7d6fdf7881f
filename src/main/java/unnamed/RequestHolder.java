/*
 * Holds one request's config, a tag copied from that config, its callback, and the handles used to
 * cancel it. cancelFuture cancels with interruption through a local copy of the field, so a
 * concurrent reset cannot cause a null dereference. Both cancel methods clear their handle and do
 * nothing once it is null.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

class RequestHolder {
    public final String tag;
    public volatile AtomicBoolean cancelled = new AtomicBoolean();
    public volatile CancelableTask call = null;
    public volatile Future future = null;
    public final RequestConfig config;
    public ResponseCallback callback;

    public RequestHolder(RequestConfig config, ResponseCallback callback) {
        this.config = config;
        this.tag = config.tag;
        this.callback = callback;
    }

    public void cancelFuture() {
        Future current = future;
        if (current != null) {
            current.cancel(true);
            future = null;
        }
    }

    public void cancelCall() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
