/*
 * Wraps a view's clicks in an RxJava observable and delivers only the first click of each 500 ms
 * window to a listener. ViewClickSource installs the view's click listener when subscribed and
 * emits each clicked view. setThrottledClickListener subscribes once, so the throttled listener
 * replaces whatever click listener the view held.
 */
package unnamed;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class ClickThrottle {
    static class ViewClickSource implements ObservableOnSubscribe<View> {

        ViewClickSource(View view) {
            this.view = view;
        }

        @Override
        public void subscribe(final ObservableEmitter<View> emitter) throws Exception {
            // A view holds a single OnClickListener, so this subscription displaces any listener
            // set earlier.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emitter.onNext(v);
                }
            });
        }

        private View view;
    }

    public static void setThrottledClickListener(View view, final View.OnClickListener listener) {
        // A null view or listener makes the call a no-op and leaves the view's current listener in
        // place.
        if (view != null && listener != null) {
            // throttleFirst passes a click and drops the others for the next 500 ms; clicks at 0,
            // 200 and 600 ms deliver the ones at 0 and 600.
            Observable.create(new ViewClickSource(view))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object element) throws Exception {
                            listener.onClick((View)element);
                        }
                    });
        }
    }
}
