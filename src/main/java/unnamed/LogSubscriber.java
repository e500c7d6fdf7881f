package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer for completable, single and observable streams. Every event is ignored
 * except errors, which are logged.
 */
public class LogSubscriber<T> implements CompletableObserver, SingleObserver<T>, Observer<T> {
    public static <T> LogSubscriber<? super T> create() {
        return new LogSubscriber<T>();
    }

    LogSubscriber() {
    }

    @Override
    public void onSubscribe(Disposable job) {

    }

    @Override
    public void onNext(T o) {

    }

    @Override
    public void onError(Throwable t) {
        Logger2.logError(this, "Subscriber", t, t);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(T t) {

    }
}
