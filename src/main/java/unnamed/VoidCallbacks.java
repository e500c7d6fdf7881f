/*
 * Holds a callback interface that signals completion without a result.
 */
package unnamed;

public interface VoidCallbacks {

	interface VoidCallback {

		void onComplete();
	}
}
