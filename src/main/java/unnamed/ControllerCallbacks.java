package unnamed;

/**
 * Holds callback interfaces used by controllers.
 */
public class ControllerCallbacks {
	public interface TimerListener {
		void onTimerTrigger();
	}

	public interface AlertListener {
		/**
		 * @param open
		 *            open or not
		 */
		void updateAlert(boolean open);

	}

}
