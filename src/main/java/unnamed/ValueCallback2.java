/*
 * Generic callback with a reset signal and an apply signal that carries an id of type T and
 * whether it is selected.
 */
package unnamed;

public interface ValueCallback2<T> {

    void onReset();

    void onApply(T id, boolean isSelect);
}
