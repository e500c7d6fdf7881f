/*
 * Contract for reading a context-based string value and applying a silence flag to an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface AppConfigProvider {
    String getConfigValue(Context context);
    void applySilence(Activity activity, boolean silence);
}
