package unnamed;

import android.content.Intent;

/**
 * The intent a notification about a pushed app opens: the app store's install list (install) or its update list.
 */
public final class AppIntentFactory {

    private AppIntentFactory() {
    }

    public static Intent createAppIntent(boolean install, int appId) {
        Intent intent = new Intent(install ? "com.nq.mam.action.APP_INSTALL" : "com.nq.mam.action.APP_UPDATE");
        intent.putExtra("appId", appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
