/*
 * Persists device registration and identity data (ddUserId, token, short UDID, device name, SD
 * card path and state, lost flag) through the inherited store. The registration flag is also
 * cached in a static field, so it is read from the store at most once per process.
 */
package unnamed;

import android.text.TextUtils;

public final class DevicePrefs extends ConfigBase {
  /**
   * Null until setRegisterDiviceComplete or the first isRegisterDiviceComplete call. After that,
   * the store is not read again for this flag.
   */
  private static Boolean registerCompleteCache;

  public static void setRegisterDiviceComplete(boolean register) {
      registerCompleteCache = register;
      store.putBoolean("register_divice_complete", registerCompleteCache);
  }

  public static void setDdUserId(String ddUserId) {
      // A null id removes the key instead of storing null, so getDdUserId then behaves as for a
      // key that was never set. An empty string is still stored.
      if (ddUserId == null) {
          store.remove("dd_user_id");
      } else {
          store.putString("dd_user_id", ddUserId);
      }
  }

  public static String getDdUserId() {
      return store.getString("dd_user_id");
  }

  public static boolean isRegisterDiviceComplete() {
      if (registerCompleteCache != null) {
          return registerCompleteCache;
      } else {
          registerCompleteCache = store.getBoolean("register_divice_complete", false);
          return registerCompleteCache;
      }
  }

  public static void setSdcardPath(String sdcardPath) {
      store.putString("sdcard_path", sdcardPath);
  }

  public static String getSdcardPath() {
      return store.getString("sdcard_path");
  }

  public static void setUserDeviceName(String deviceName) {
      // Null or empty names are ignored and the earlier value is kept. setShortUdid below follows
      // the same rule.
      if (!TextUtils.isEmpty(deviceName)) {
          store.putString("user_device_name_key", deviceName);
      }
  }

  public static void setDisableSdcard(boolean bool) {
      store.putBoolean("disable_sdcard_key", bool);
  }

  public static boolean isDisableSdcard() {
      return store.getBoolean("disable_sdcard_key", false);
  }

  public static void setShortUdid(String shortUdid) {
      if (!TextUtils.isEmpty(shortUdid)) {
          store.putString("ShortUdid", shortUdid);
      }
  }

  public static void setToken(String token) {
      store.putString("token", token);
  }

  public static String getToken() {
      return store.getString("token");
  }

    public static void setDeviceLost(boolean lost){
        store.putBoolean("device_lost", lost);
    }

    public static boolean isDeviceLost(){
       return store.getBoolean("device_lost", false);
    }

}
