package unnamed;

import android.os.Looper;

import java.lang.ref.SoftReference;

/**
 * Holds one value through a SoftReference, main thread only. If the GC clears it, the factory
 * recreates it.
 */
public class SoftRefCache<T> {
    /**
     * 软引用
     */
    private SoftReference<T> softValue = null;

    private Factory2<T> factory = null;

    /**
     * Sets the factory method for creating an object.
     */
    public void setFactory(Factory2 creator) {
        factory = creator;
    }

    /**
     * Gets an instance from the cache.
     */
    public T get() {

        T t = null;

        if (Looper.myLooper() == Looper.getMainLooper()) { // Cache in mainthread.
            if (softValue != null) {
                t = softValue.get();
            }

            if (t == null) {
                t = create();
                // A null result is not cached, so the factory is asked again next time.
                if (t != null) {
                    softValue = new SoftReference<T>(t);
                }
            }
        } else { // Not in mainthread, don't cache.
            // Off the main thread nothing is shared, so every call creates a new value.
            t = create();
        }
        return t;
    }

    private T create() {
        T t = null;
        // Without a factory, get() always returns null.
        if (factory != null) {
            t = factory.create();
        }
        return t;
    }

    public interface Factory2<T> {
        T create();
    }
}
