/*
 * Converts each result with transform before handing it to a DataListener2 of a different type,
 * and forwards errors unchanged.
 */
package unnamed;

public abstract class MappedListenerCallback<T, V> extends ResultCallback4<T> {
	DataListener2<V> listener;

	public MappedListenerCallback(DataListener2<V> listener) {
		this.listener = listener;
	}

	@Override
	public void dispatchError(String errorCode, String genericErrorMessage, Throwable throwable) {
		if (listener != null) {
			listener.onException(errorCode, genericErrorMessage);
		}
	}

	@Override
	public void dispatchResult(T data) {
		if (listener != null) {
			// transform runs only when a listener is set, during the posted dispatch; errors never
			// go through it.
			listener.onDataReceived(transform(data));
		}
	}

	public void reportError(String errorCode, String genericErrorMessage) {
		dispatchError(errorCode, genericErrorMessage, null);
	}

	public abstract V transform(T value);
}
