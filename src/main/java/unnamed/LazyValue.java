/*
 * Holds a value that is either set directly or fetched from a DataSource2 and then reused.
 * deliverTo asks the source only while no value is held and a source exists, caching what arrives.
 * Otherwise it passes the current value, possibly null, straight to the listener.
 */
package unnamed;

public class LazyValue<T> {

    private boolean hasValue;
    private T value;
    private DataSource2<T> source;

    public void setHasValue(boolean val) {
        hasValue = val;
    }

    public void setValue(T object) {
        value = object;
    };

    public void deliverTo(final DataListener2<T> listener) {
        if (listener != null) {
            // Setting hasValue through setHasValue suppresses the fetch even if value was never
            // set.
            if (!hasValue && source != null) {
                source.requestData(
                        new DataListener2<T>() {
                            @Override
                            public void onDataReceived(T data) {
                                hasValue = true;
                                value = data;
                                listener.onDataReceived(value);
                            }

                            @Override
                            public void onProgress(Object progressData, int progress) {
                                listener.onProgress(progressData, progress);
                            }

                            @Override
                            public void onException(String code, String exception) {
                                // Cleared on failure so that the next deliverTo asks the source
                                // again.
                                hasValue = false;
                                listener.onException(code, exception);
                            }
                        });
            } else {
                listener.onDataReceived(value);
            }
        }
    }
}
