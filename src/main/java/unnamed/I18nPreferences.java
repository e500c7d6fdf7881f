/*
 * Reads one string from a shared-preferences file named after the package plus _preferences_i18n,
 * reopened on each call in multi-process mode so that writes from other processes are picked up.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

public class I18nPreferences {
  private static final String preferencesName = DingtalkBase.getInstance().getApplication().getPackageName() + "_preferences_i18n";

  public static String getString(String key, String defValue) {
    SharedPreferences sp = DingtalkBase.getInstance().getApplication().getSharedPreferences(preferencesName, Application.MODE_MULTI_PROCESS);
    return sp.getString(key, defValue);
  }
}
