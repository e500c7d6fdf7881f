/*
 * Hands each post to the EventBus executor as its own task, with no queue here, so order and
 * concurrency are whatever that executor provides.
 */
package unnamed;

public class ExecutorPoster {
    private final EventBus threadManager;

    ExecutorPoster(EventBus manager) {
        this.threadManager = manager;
    }

    void post(final PendingPost pendingPost) {
        threadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                pendingPost.dispatch();
            }
        });
    }
}
