/*
 * Pairs a subscriber with one event and is recycled through a static pool capped at 2000 objects,
 * so most deliveries reuse one. obtain takes the last pooled object or allocates a new one.
 * dispatch delivers the event, clears both fields and returns the object to the pool.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PendingPost {

    private static final List<PendingPost> pool = new ArrayList<>(0);
    Object receiver;
    Object message;
    private PendingPost(Object receiver, Object message) {
        this.receiver = receiver;
        this.message = message;
    }

    static PendingPost obtain(Object receiver, Object event) {
        synchronized (pool) {
            int len = pool.size();
            if(len > 0) {
                PendingPost pendingPost = pool.remove(len - 1);
                pendingPost.message = event;
                pendingPost.receiver = receiver;
                return pendingPost;
            }
        }

        return new PendingPost(receiver, event);
    }

    void dispatch() {
        // If onEvent throws, the fields stay set and this object is not returned to the pool.
        Subscriber receiver = (Subscriber) this.receiver;
        receiver.onEvent((ThreadModeProvider) message);
        this.message = null;
        this.receiver = null;

        synchronized (pool) {
            if(pool.size() < 2000) {
                pool.add(this);
            }

        }
    }
}
