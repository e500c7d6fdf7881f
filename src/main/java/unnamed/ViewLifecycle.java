package unnamed;

import android.view.View;

/**
 * Contract for a page view that can be shown, hidden and activated.
 */
public interface ViewLifecycle {
	public void show();
	public void hide();
	public void activate();
	public void deactivate();
	/** Clears the page shown, before another url is loaded into it. */
	public void reset();
	public View getView();
	public void setTitle(String title);
}
