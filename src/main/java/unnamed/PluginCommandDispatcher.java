package unnamed;

import android.content.Context;
import android.content.Intent;

/** Hands a command to the device-policy plugins (a broadcast they listen to, extra "type"). */
public final class PluginCommandDispatcher {

    private PluginCommandDispatcher() {
    }

    public static void dispatch(String type, Context context) {
        Intent intent = new Intent("com.obvivex.emm.plugin.command");
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }
}
