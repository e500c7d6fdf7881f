/*
 * The at-me switch counts as open only when the f_lab_at_me_enable feature is on and the stored
 * preference is true (default false). setOpen stores the choice, then sends
 * action_at_me_open_change through LocalBroadcastManager on the application context for in-process
 * receivers.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;

public class AtMeSwitchHelper {
    public static boolean isFeatureEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_lab_at_me_enable");
    }

    public static void setOpen(boolean open) {
        PreferenceUtils2.putBoolean("sp_at_me_open", open);

        sendOpenChangeBroadcast();
    }

    public static boolean isOpen() {
        return isFeatureEnabled() ? PreferenceUtils2.getBoolean("sp_at_me_open", false) : false;
    }

    private static void sendOpenChangeBroadcast() {
        Intent intent = new Intent("action_at_me_open_change");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
        localBroadcastManager.sendBroadcast(intent);
    }
}
