/*
 * Typed getters and setters over a private SharedPreferences file that holds connection, host and
 * test settings. Building an instance loads the XML preference defaults into that file.
 * getInstance keeps one shared instance built from the first context it is given. Numeric settings
 * are read as ints and fall back to parsing a stored string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UeConfig {
    public static final String PREFS_NAME = UeConfig.class.getName() + ".ue_config";

    private final SharedPreferences prefs;
    private static UeConfig instance;

    private UeConfig(Context context) {
        this(context, PREFS_NAME);
    }

    public UeConfig(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        applyDefaults(context, name);
    }

    /**
     * The first call's context builds the instance; contexts passed later are ignored.
     */
    public static UeConfig getInstance(Context context) {
        EngineHolder.ensureInitialized();

        if (instance == null) {
            instance = new UeConfig(context);
        }
        return instance;
    }

    /**
     * On the first run readAgain is true, so the defaults are applied even if PreferenceManager
     * recorded them before, and then ue_pre_default_ready is set to 1. Later constructions pass
     * false, so PreferenceManager skips defaults it has already applied.
     */
    private void applyDefaults(Context context, String name) {
        int ready = prefs.getInt("ue_pre_default_ready", 0);
        if (ready == 0) {
            PreferenceManager.setDefaultValues(context, name, Context.MODE_PRIVATE, AppResources8.id.nxs_preferences, true);
            prefs.edit().putInt("ue_pre_default_ready", 1).apply();
        } else {
            PreferenceManager.setDefaultValues(context, name, Context.MODE_PRIVATE, AppResources8.id.nxs_preferences, false);
        }
    }

    /**
     * A value saved from a text preference is a String, so getInt throws ClassCastException and
     * the string is parsed: "12" gives 12, while a non-numeric string throws
     * NumberFormatException.
     */
    public int getHostId() {
        int result;
        try {
            result = prefs.getInt("ue_host_id", 0);
        } catch (ClassCastException e) {
            result = Integer.parseInt(prefs.getString("ue_host_id", "0"));
        }

        return result;
    }

    public String getTestPackageName(String s) {
        return prefs.getString("ue_test_package_name", s);
    }

    public int getRemotePort() {
        int result;
        try {
            result = prefs.getInt("ue_remote_port", 0);
        } catch (ClassCastException e) {
            result = Integer.parseInt(prefs.getString("ue_remote_port", "0"));
        }

        return result;
    }

    public String getOtapUrl(String s) {
        return prefs.getString("ue_otap_url", s);
    }

    public String getRemoteAddress() {
        return prefs.getString("ue_remote_address", "");
    }

    public void setMultiProcessPins(String value) {
        prefs.edit().putString("ue_multi_process_pins", value).apply();
    }

    public String getServerRequirements() {
        return prefs.getString("ue_server_requirements", "com.elrifen.nexus.server.proxy");
    }

    public String getHostName() {
        return prefs.getString("ue_host_name", "testHost");
    }

    public boolean needsProvision() {
        return prefs.getBoolean("ue_need_provision", true);
    }

    public String getTestPinHash() {
        return prefs.getString("ue_test_pin_hash", "");
    }

    public String getOtapHostUrl() {
        return getOtapUrl("https://otap.example/api/otap/host");
    }

    public String getMultiProcessUsername() {
        return prefs.getString("ue_multi_process_username", "");
    }

    /**
     * Removes and returns the first entry of the comma-separated pin list. "a,b,c" returns "a" and
     * stores "b,c"; "a" returns "a" and stores an empty string; an empty list returns an empty
     * string.
     */
    public String popMultiProcessPin() {
        String pins = prefs.getString("ue_multi_process_pins", "");
        String[] parts = pins.split(",");
        String result = "";
        if (parts.length > 1) {
            for (int i = 1; i < parts.length; i++) {
                result = result + parts[i] + ",";
            }
        }
        if (result.length() > 0) {
            setMultiProcessPins(result.substring(0, result.length() - 1));
        } else {
            setMultiProcessPins("");
        }
        return parts[0];
    }

}
