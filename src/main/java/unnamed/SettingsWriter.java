/*
 * Writes the server address and clears stored data for a Context.
 */
package unnamed;

import android.content.Context;

public interface SettingsWriter {
	void setServerAddress(String address);

	void clearData(Context context);
}
