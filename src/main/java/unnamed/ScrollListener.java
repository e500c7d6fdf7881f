/*
 * Callback notified with x and y offsets when a scroll starts and ends.
 */
package unnamed;

public interface ScrollListener {
	void onScrollStart(float dx, float dy);


	void onScrollEnd(float dx, float dy);
}
