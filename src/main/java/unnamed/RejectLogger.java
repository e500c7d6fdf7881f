/*
 * Handles tasks the request pool cannot accept by logging them and doing nothing else. A rejected
 * request therefore never runs, and its callback is never called.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectLogger implements RejectedExecutionHandler {
    final AndroidPlatform platform;

    RejectLogger(AndroidPlatform androidPlatform) {
        this.platform = androidPlatform;
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadExecutor) {
        Log.e("pillar", "AndroidPlatform Reject " + runnable.toString());
    }
}
