/*
 * Stores push-related state (per-package deleted flags, push type, highest command number,
 * per-type latest times) in the inherited store. Several keys are built by joining a fixed text
 * with the caller's argument.
 */
package unnamed;

public final class PushPrefs extends ConfigBase {
  public static void setAppDeleted(String pkgName, boolean deleted) {
      // The key is "delapp" followed by the package name, so each package gets its own flag, and a
      // missing key reads as false.
      store.putBoolean("delapp" + pkgName, deleted);
  }

  public static boolean isAppDeleted(String pkgName) {
      return store.getBoolean("delapp" + pkgName, false);
  }

  public static void setPushType(int pushType) {
      store.putInt("push_type_key", pushType);
  }

  public static void setLastMaxCmdNum(long commandNum) {
      store.putLong("LastMaxCmdNum", commandNum);
  }

  public static long getLastMaxCmdNum() {
      return store.getLong("LastMaxCmdNum");
  }


  public static void setLatestTime(int type, String time) {
      // The type number is placed before the text: type 3 gives the key "3latestTime_", so each
      // type keeps its own time string.
      store.putString(type
              + "latestTime_", time);
  }

  public static String getLatestTime(int type) {
      return store.getString(type
              + "latestTime_");
  }

  public static int getAndroidPushType() {
      // The key is spelled "andriod_push_type" in both methods. A stored -1 is returned as 0, and
      // every other value is returned as stored.
      int pushType = store.getInt("andriod_push_type");
      if (pushType == -1) {
          pushType = 0;
      }

      return pushType;
  }

  public static void setAndroidPushType(int type) {
      store.putInt("andriod_push_type", type);
  }
}
