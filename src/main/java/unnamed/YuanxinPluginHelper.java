package unnamed;

import android.content.Context;
import android.content.Intent;

/** The Yuanxin device-policy plugin (a separate app): whether it is installed, and waking it up. */
public final class YuanxinPluginHelper {
    public static final String PACKAGE = "com.obvivex.emm.yuanxinplugin";
    private static Context context;

    private YuanxinPluginHelper() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static boolean isInstalled() {
        return context != null && AppUtil.getInstalledVersionCode(context, PACKAGE) > 0;
    }

    /** Starts the plugin's launch activity so its service runs. */
    public static void start() {
        if (!isInstalled()) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
