/*
 * Applies a VPN-prohibit policy sent by broadcast. On the PROHIBIT_VPN action it stores the
 * "prohibit" extra, which defaults to false, in the policy preferences. When prohibited, it logs
 * out through the DDRouterManager singleton. It reports the outcome with a PROHIBIT_VPN_RESULT
 * broadcast that is limited to this app's package. Lifting the prohibition only stores the flag
 * and reports success straight away.
 */
package com.obvivex.ddroutersdk;

import sdk.router.PolicyConfigStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class EMMPolicyReceiver extends BroadcastReceiver {
    public static final String logTag = EMMPolicyReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored, and no result broadcast is sent.
        if (action.equals("com.obvivex.ddrouter.PROHIBIT_VPN")) {
            Log.i(logTag, "Received PROHIBIT_VPN");
            boolean prohibit = intent.getBooleanExtra("prohibit", false);
            PolicyConfigStore store = PolicyConfigStore.getInstance(context);
            // apply() writes asynchronously, so the flag is recorded before logout starts, without
            // waiting for disk.
            store.prefs.edit().putBoolean("prohibit", prohibit).apply();
            if (prohibit) {
                // The result broadcast goes out from the logout callback, which can fire after
                // onReceive has returned, so context is captured as final.
                DDRouterManager.getInstance().logout(context,
                        new DDRouterManager.LogoutResultListener() {
                            @Override
                            public void onLogoutSuccess() {
                                Log.i(logTag, "PROHIBIT_VPN disabled");
                                sendResultBroadcast(context, true, true);
                            }

                            @Override
                            public void onError() {
                                Log.i(logTag, "PROHIBIT_VPN disable failed");
                                sendResultBroadcast(context, true, false);
                            }
                        });
            } else {
                Log.i(logTag, "PROHIBIT_VPN enabled");
                sendResultBroadcast(context, false, true);
            }
        }
    }

    public final void sendResultBroadcast(Context context, boolean prohibit, boolean result) {
        Log.i(logTag, "Send result: " + prohibit + " " + result);
        Intent response = new Intent("com.obvivex.ddrouter.PROHIBIT_VPN_RESULT");
        // Restricts delivery to receivers in this app's own package.
        response.setPackage(context.getPackageName());
        // "prohibit" echoes the requested policy and "result" says whether it took effect; for
        // example, prohibit true with a failed logout sends (true, false).
        response.putExtra("prohibit", prohibit);
        response.putExtra("result", result);
        context.sendBroadcast(response);
    }
}
