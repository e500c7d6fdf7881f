/*
 * Lets a presenter hold its view weakly: attachView stores it, detachView drops it, and getView
 * returns null after detaching or once the view has been garbage-collected.
 */
package unnamed;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class BasePresenter2<V> {
    private WeakReference<V> viewRef;

    @CallSuper
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @CallSuper
    public void detachView() {
        viewRef = null;
    }

    public void onDestroy() {
    }

    @Nullable
    public final V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
