/*
 * Handles a named action with Bundle extras, reporting to a listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface ActionHandler {
	public void handle(Context context, String action, Bundle extras,
			MiniPageInitListener listener);
}
