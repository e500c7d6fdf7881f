// Stand-in for the vision engine's installed scripts (com.taobao.ugcvision.script.ScriptResourceMgr):
// which version of each script is installed. Installing keeps the downloaded package's path and
// version in the app's preferences; nothing runs scripts here.
package com.taobao.ugcvision.script;

import android.content.Context;
import android.content.SharedPreferences;

public final class ScriptResourceMgr {

    private static final String PREFS = "ugcvision_scripts";

    private ScriptResourceMgr() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getScriptVersion(Context context, String id) {
        return prefs(context).getString(id + ".version", null);
    }

    public static void installScript(Context context, String id, String version, String packagePath) {
        prefs(context).edit().putString(id + ".version", version).putString(id + ".path", packagePath).apply();
    }
}
