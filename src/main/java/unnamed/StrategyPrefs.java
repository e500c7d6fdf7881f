/*
 * Stores policy ("strategy") settings keyed by a caller-supplied type: each setter or getter joins
 * the type with a fixed suffix such as "_stra_version". A few keys (version used, appli version,
 * last upload time) have no type prefix.
 */
package unnamed;

public final class StrategyPrefs extends ConfigBase {
  public static void setStraVersion(String type, String version) {
      // Type "app" gives the key "app_stra_version". getAppliStraVersion reads
      // "appli_stra_version", the same key that getStraVersion("appli") reads.
      store.putString(type + "_stra_version",
              version);
  }

  public static String getStraVersion(String type) {
      return store.getString(type
              + "_stra_version");
  }

  public static void setStraPeriod(String type, int period) {
      store.putInt(type + "_stra_period",
              period);
  }
  public static void setStraValidDay(String type, String str) {
      store.putString(type + "_stra_valid_day",
              str);
  }

  public static void setStraBeg(String type, String str) {
      store.putString(type + "_stra_beg", str);
  }

  public static void setStraIntevalFre(String type, int interval) {
      store.putInt(type + "_stra_inteval_fre",
              interval);
  }

  public static int getStraIntevalFre(String type) {
      return store.getInt(type
              + "_stra_inteval_fre");
  }

  public static void setStraStatus(String type, int status) {
      store.putInt(type + "_stra_status", status);
  }
  public static void setVersionUsed(String verUsed) {
      // No type prefix, so the key is the fixed "_stra_version_used", shared by all types.
      store.putString("_stra_version_used", verUsed);
  }

  public static String getAppliStraVersion() {
      return store.getString("appli_stra_version");
  }

    public static void setStrategyLastUploadTime(String time) {
        store.putString("strategy_last_upload_time", time);
    }
}
