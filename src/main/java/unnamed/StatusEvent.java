/*
 * Event that carries an int status; getThreadMode always returns 2, and the private constructor
 * leaves status 0.
 */
package unnamed;

public class StatusEvent implements ThreadModeProvider {

	private int status;

	@SuppressWarnings("unused")
	private StatusEvent() {
	}

	public StatusEvent(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public int getThreadMode() {
		return 2;
	}
}
