/*
 * Records the default app chosen by the server: the current value is written both under the server
 * key and as the current default app, together with the last server flow value. It uses
 * SharedPreferenceManager's instance directly rather than the inherited store.
 */
package unnamed;

public final class DefaultAppPrefs extends ConfigBase {
  public static void setDefaultApp(final String app){
    SharedPreferenceManager.getInstance().putString("defaultaapp_current", app);
  }
  public static String getLastServerFlowDefaultApp() {
    return SharedPreferenceManager.getInstance().getString("LastServerFlowDefaultApp");
  }
  /**
   * Writes three keys in turn. "DefualtAppByServer" is spelled as its readers expect, and
   * currentDefaultApp is also copied to "defaultaapp_current" through setDefaultApp.
   */
  public static void saveDefaultAppByServer(final String currentDefaultApp, final String lastServerFlowDefaultApp){
    SharedPreferenceManager.getInstance().putString("DefualtAppByServer", currentDefaultApp);
    SharedPreferenceManager.getInstance().putString("LastServerFlowDefaultApp", lastServerFlowDefaultApp);
    setDefaultApp(currentDefaultApp);
  }
}
