/*
 * Holds a value with a fallback default and notifies registered observers on the main thread when
 * the value changes. assignValue compares old and new with equals, stores the new value and posts
 * one onChanged call per observer to a shared main-looper Handler. Observers whose shouldObserve
 * returns true also track which values they are bound to, and after attach they watch activity
 * lifecycles: when the recorded activity is destroyed they remove themselves from every bound
 * value. Bookkeeping of bound values runs in tasks posted to the main thread, so that set is
 * touched from one thread only.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 带观察者模式的值类
 *
 * @param <T> 值类型
 */
public class ObservableValue<T>
{
    private static final Handler mainHandler;
    static
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 数据观察者
     *
     * @param <T> 值类型
     */
    public abstract static class ScopedObserver<T>
    {
        /**
         * 数值变化事件回调
         *
         * @param value 新的数值
         */
        public abstract void onChanged(T value);

        /**
         * 默认不使用生命周期管理，如果需要进行生命周期的管理，复写此方法，返回true
         *
         * @return ScopedObserver所在组件的生命周期监听开关
         */
        protected boolean shouldObserve()
        {
            return false;
        }

        /**
         * 当该观察者接收数据时，调用此方法。
         * 该方法会自动监听observer所在组件的生命周期，当组件结束，会自动检查是否存在不必要的引用绑定，并进行自动清除
         * shouldObserve()被复写并且返回为true时才生效
         *
         * @param context     调用该方法时的Context
         * @param application 所在的Application
         */
        public void attach(Context context, Application application)
        {
            // While no activity is recorded, the first attach with both arguments non-null records
            // the context's hashCode as the activity to watch and registers this observer's
            // watcher; later calls do nothing until that activity is destroyed.
            if (shouldObserve())
            {
                if (context == null || application == null)
                {
                    return;
                }

                if (activityHash == 0)
                {
                    activityHash = context.hashCode();
                    // The application field is static, so the one recorded last is shared by all
                    // observers for unregistering.
                    ScopedObserver.application = application;
                    if (lifecycleWatcher == null)
                    {
                        lifecycleWatcher = new ActivityWatcher();
                        ScopedObserver.application.registerActivityLifecycleCallbacks(lifecycleWatcher);
                    }
                }
            }
        }

        private static Application application = null;

        private ActivityWatcher lifecycleWatcher = null;
        private int activityHash = 0;

        private void detachAll()
        {
            // Runs on the main thread like bindValue and unbindValue; removeObserver posts its
            // unbindValue instead of running it, so the loop never sees the set change underneath
            // it, and those later tasks find the set already null.
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (observedValues != null)
                    {
                        for (ObservableValue<T> value : observedValues)
                        {
                            if (value == null || ScopedObserver.this == null)
                            {
                                continue;
                            }

                            value.removeObserver(ScopedObserver.this);
                        }

                        observedValues.clear();
                        observedValues = null;
                    }
                }
            });
        }

        class ActivityWatcher implements Application.ActivityLifecycleCallbacks
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {

            }

            @Override
            public void onActivityStarted(Activity activity)
            {

            }

            @Override
            public void onActivityResumed(Activity activity)
            {

            }

            @Override
            public void onActivityPaused(Activity activity)
            {

            }

            @Override
            public void onActivityStopped(Activity activity)
            {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // Matched by hashCode only, as recorded in attach; after cleanup the hash resets
                // to 0 so a later attach can register again.
                if (activity != null && activity.hashCode() == activityHash)
                {
                    detachAll();

                    if (application != null)
                    {
                        application.unregisterActivityLifecycleCallbacks(lifecycleWatcher);
                        lifecycleWatcher = null;
                    }

                    activityHash = 0;
                }
            }
        }

        private Set<ObservableValue<T>> observedValues = null;

        /**
         * Posted rather than run directly, so observedValues, a plain HashSet, is only mutated on
         * the main thread.
         */
        void bindValue(final ObservableValue<T> observer)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (observedValues == null)
                    {
                        observedValues = new HashSet<ObservableValue<T>>();
                    }

                    observedValues.add(observer);
                }
            });
        }

        void unbindValue(final ObservableValue<T> observer)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (observedValues != null)
                    {
                        observedValues.remove(observer);
                        // An empty set is dropped so the observer holds no collection once it is
                        // unbound from everything.
                        if (observedValues.isEmpty())
                        {
                            observedValues = null;
                        }
                    }
                }
            });
        }
    }

    private volatile T data = null;
    /**
     * Returned by getValue while data is null; observers are never given it.
     */
    private T defaultValue;

    /**
     * Created lazily in addObserver with double-checked locking, which is why it is volatile;
     * copy-on-write lets assignValue iterate while observers are added or removed.
     */
    private volatile CopyOnWriteArraySet<ScopedObserver<T>> observers = null;

    public ObservableValue(T data, T defaultValue)
    {
        this.data = data;
        this.defaultValue = defaultValue;
    }

    public T getValue()
    {
        return null == data ? defaultValue : data;
    }

    public void setValue(T data)
    {
        updateValue(data);
    }

    /**
     * 更新数据，当且仅当数据改变时进行通知
     *
     * @param data 新的数据
     * @return 数据发生改变时返回true
     */
    public boolean updateValue(T data)
    {
        return assignValue(data, false);
    }

    /**
     * 给当前数据赋值，并决定是否触发对观察者的回调
     *
     * @param data       当前的值
     * @param alwaysFire 即使值没有改变，是否触发回调
     * @return 新值与旧值是否不同，不同为true
     */
    public synchronized boolean assignValue(T data, boolean alwaysFire)
    {
        boolean valueChanged = false;
        // Examples: null to null and "a" to an equal "a" are unchanged; null to "a", "a" to "b"
        // and "a" to null are changes.
        if (null == data && null == this.data)
        {
            valueChanged = false;
        }
        else if (null != data && null != this.data)
        {
            if (!this.data.equals(data))
            {
                valueChanged = true;
            }
            else
            {
                valueChanged = false;
            }
        }
        else
        {
            valueChanged = true;
        }

        // With alwaysFire the value is stored and observers fire even when unchanged, but the
        // return value still reports only a real change.
        if (valueChanged || alwaysFire)
        {
            this.data = data;

            if (observers != null)
            {
                for (final ScopedObserver<T> o : observers)
                {
                    if (o == null)
                    {
                        continue;
                    }

                    // Each observer gets its own posted task carrying the new value as passed,
                    // which may be null even when a default exists.
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            o.onChanged(data);
                        }
                    });
                }
            }
        }

        return valueChanged;
    }

    public void addObserver(ScopedObserver<T> observer)
    {
        if (observer == null)
        {
            return;
        }

        if (observers == null)
        {
            synchronized (this)
            {
                if (observers == null)
                {
                    observers = new CopyOnWriteArraySet<>();
                }
            }
        }

        observers.add(observer);

        // Only lifecycle-aware observers record this value, so detachAll can later remove them
        // from it.
        if (observer.shouldObserve())
        {
            observer.bindValue(this);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares getValue results, so a null value compares through its default.
        if (obj == null || !(obj instanceof ObservableValue)) {
            return false;
        }
        ObservableValue other = (ObservableValue) obj;
        return ((this.getValue() == null && other.getValue() == null)
                || (this.getValue() != null && this.getValue().equals(other.getValue())));
    }

    public void removeObserver(ScopedObserver<T> observer)
    {
        if (observers != null)
        {
            observers.remove(observer);
        }

        // unbindValue is called even when the observer was never bound; with no set it does
        // nothing.
        if (observer != null)
        {
            observer.unbindValue(this);
        }
    }

}
