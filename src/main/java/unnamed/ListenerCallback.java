/*
 * Forwards dispatched results and errors to a DataListener2 and drops them when the listener is
 * null; the Throwable is not passed on.
 */
package unnamed;

public abstract class ListenerCallback<T> extends ResultCallback4<T> {
	DataListener2<T> listener;

	public ListenerCallback(DataListener2<T> listener) {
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
			listener.onDataReceived(data);
		}
	}

	/**
	 * Dispatches at once on the calling thread with a null cause, unlike errors that come through
	 * caught.
	 */
	public void reportError(String errorCode, String genericErrorMessage) {
		dispatchError(errorCode, genericErrorMessage, null);
	}
}
