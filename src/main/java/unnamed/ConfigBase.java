/*
 * Gives subclasses one preference store, initialized with the application context when this class
 * loads.
 */
package unnamed;

import android.content.Context;

class ConfigBase {
	static Context context = AppContextHolder.getContext();
	static SharedPreferenceManager store = SharedPreferenceManager.getInstance();
	static {
		store.init(context);
	}
}
