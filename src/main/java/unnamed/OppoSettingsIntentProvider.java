/*
 * Builds an explicit intent for a vendor permission-manager activity, naming its package and class
 * and passing this app's package name as the "packageName" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class OppoSettingsIntentProvider implements IntentFactory {

    @Override
    public Intent buildIntent(@NonNull Context context) {
        return new Intent()
            .setClassName("com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity")
            .putExtra("packageName", context.getPackageName());
    }
}
