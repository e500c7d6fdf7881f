/*
 * Runnable request unit. onPrepare is an optional no-op hook, and handleResponse receives a
 * Converter.
 */
package unnamed;

public abstract class RequestTask implements Runnable {
	public void onPrepare() {
	}

	public abstract void handleResponse(Converter converter);
}
