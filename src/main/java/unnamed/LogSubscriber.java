package unnamed;

/**
 * Observer for completable, single, observable and subscriber streams. Every event is ignored
 * except errors, which are logged.
 */
public class LogSubscriber<T> implements RxCompletableObserver, RxSingleObserver<T>, RxObserver<T>, RxSubscriber<T> {
    public static <T> LogSubscriber<? super T> create() {
        return new LogSubscriber<T>();
    }

    LogSubscriber() {
    }

    @Override
    public void onSubscribe(CancellableJob job) {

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
