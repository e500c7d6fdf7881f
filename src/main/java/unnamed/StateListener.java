/*
 * Receives start, stop, pause, resume and destroy lifecycle events.
 */
package unnamed;

public interface StateListener {
	public void onStart();

	public void onStop();

	public void onPause();

	public void onResume();

	public void onDestroy();
}
