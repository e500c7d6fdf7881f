/*
 * Sets and queries an on/off mode and its lock state for a Context.
 */
package unnamed;

import android.content.Context;

public interface ModeController {

	void setEnabled(Context context, boolean mode);

	boolean isEnabled(Context context);

	boolean isLocked(Context context);
}
