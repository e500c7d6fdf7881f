/*
 * Runs a lambda once after a delay on a scheduler worker and disposes that worker after it runs.
 * postDelayedOnMain targets the Android main thread, with no delay by default.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

fun postDelayedOnMain(r: () -> Unit, delayMillis: Long = 0L) {
    val scheduler = AndroidSchedulers.mainThread()
    scheduleDelayed(scheduler, r, delayMillis)
}

fun scheduleDelayed(scheduler: Scheduler, r: () -> Unit, delayMillis: Long) {
    val worker = scheduler.createWorker()
    worker.schedule({
        r()
        worker.dispose()
    }, delayMillis, TimeUnit.MILLISECONDS)
}
