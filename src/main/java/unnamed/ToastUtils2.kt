/*
 * Shows short toasts from any thread.
 */
package unnamed

import android.content.Context
import android.widget.Toast

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

object ToastUtils2 {
    @JvmStatic
    fun showToast(resId: Int, context: Context) {
        // Observing an already-complete Completable on the main thread posts the toast there, so
        // callers on background threads are allowed; even from the main thread it appears
        // asynchronously.
        Completable.complete()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() }
            .subscribe(LogSubscriber.create<Any>())
    }

    /**
     * Same as above, for a literal message instead of a string resource.
     */
    @JvmStatic
    fun showToast(msg: String, context: Context) {
        Completable.complete()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
            .subscribe(LogSubscriber.create<Any>())
    }
}
