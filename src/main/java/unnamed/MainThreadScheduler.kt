/*
 * Runs one-off callbacks on the Android main thread or the RxJava IO pool, optionally after a
 * delay, and returns a Cancellable that wraps the RxJava worker running the task. Each call gets
 * its own worker, and the task disposes that worker when it finishes.
 */
package unnamed

import android.os.Looper
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable as CancellableJob
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainThreadScheduler {
    private class SchedulerDisposable(
        private val delegate: CancellableJob,
    ) : Cancellable {
        override fun isDisposed(): Boolean = delegate.isDisposed

        override fun dispose() {
            delegate.dispose()
        }
    }

    interface Cancellable {
        fun isDisposed(): Boolean

        fun dispose()
    }

    companion object {
        /**
         * Threads without a Looper get null from myLooper, so they report false.
         */
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

        fun postToMainThread(r: () -> Unit, delayMillis: Long = 0L): Cancellable =
            schedule(AndroidSchedulers.mainThread(), r, delayMillis)

        fun postToIoThread(r: () -> Unit, delayMillis: Long = 0L): Cancellable =
            schedule(Schedulers.io(), r, delayMillis)

        fun schedule(scheduler: Scheduler, r: () -> Unit, delayMillis: Long): Cancellable {
            val worker = scheduler.createWorker()
            //任务执行完后释放worker
            worker.schedule({
                try {
                    r.invoke()
                } finally {
                    // Disposing in finally frees the worker even when r throws, and afterwards the
                    // returned handle reports isDisposed as true.
                    worker.dispose()
                }
            }, delayMillis, TimeUnit.MILLISECONDS)
            return SchedulerDisposable(worker)
        }
    }
}
