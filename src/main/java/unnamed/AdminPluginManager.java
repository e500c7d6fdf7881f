package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The device-admin plugin (com.nq.mdm.admin): before it is uninstalled it is asked to restore the settings it
 * changed.
 */
public final class AdminPluginManager {
    private static AdminPluginManager instance;
    private final Context context;

    private AdminPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdminPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdminPluginManager(context);
        }
        return instance;
    }

    public void restoreSettings() {
        Intent intent = new Intent("com.nq.mdm.admin.restore");
        intent.setPackage("com.nq.mdm.admin");
        context.sendBroadcast(intent);
    }
}
