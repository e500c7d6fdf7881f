package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The Lenovo device's policy plugin: on unregistration of a jailed (duty-mode) device its policies are reset.
 */
public final class VendorPluginHelper {
    private static Context context;

    private VendorPluginHelper() {
    }

    public static void prepare(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void resetPolicies() {
        if (context != null) {
            context.sendBroadcast(new Intent("com.obvivex.emm.lenovoplugin.reset"));
        }
    }
}
