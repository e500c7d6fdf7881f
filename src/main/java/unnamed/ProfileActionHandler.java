/*
 * Callback that acts on a user identity within an Android Context.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public interface ProfileActionHandler {
    void handle(@NonNull Context context, @NonNull UserIdentity identity);
}
