/*
 * Lazily created singleton over the private "policy_config" preferences. RouterClient.activate
 * reads its "prohibit" flag, and when it is set, a new activation fails with ERROR_DISABLED.
 */
package sdk.router;

import android.content.Context;
import android.content.SharedPreferences;

public class PolicyConfigStore {

    public static PolicyConfigStore instance;

    public final SharedPreferences prefs;

    public PolicyConfigStore(Context context) {
        this.prefs = context.getSharedPreferences("policy_config", Context.MODE_PRIVATE);
    }

    public static PolicyConfigStore getInstance(Context context) {
        RouterWorker.ensureReady();
        if (instance == null) {
            instance = new PolicyConfigStore(context);
        }
        return instance;
    }
}
