/*
 * Caches the first non-null create() result under the holder's lock; a null result makes every
 * get() call create() again.
 */
package unnamed;

public abstract class LazyHolder<T> {
    private T value;

    public final T get() {
        synchronized(this) {
            if(this.value == null) {
                this.value = this.create();
            }

            return this.value;
        }
    }

    protected abstract T create();
}
