/*
 * Receives typed data, an error code with a message, or progress values.
 */
package unnamed;

public interface DataListener2<T> {
	public void onDataReceived(T data);

	public void onException(String errorCode, String genericErrorMessage);

	public void onProgress(Object data, int progress);
}
