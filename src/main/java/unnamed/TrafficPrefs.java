/*
 * Stores traffic data (limit, month, total and per-network byte counts, last network type, cache
 * date) in the inherited store.
 */
package unnamed;

public final class TrafficPrefs extends ConfigBase {
  public static void setTrafficMax(int trafficMax) {
      store.putInt("traffic_max", trafficMax);
  }

  /**
   * The stored value is an int and is only widened to long on return, so the limit set through
   * setTrafficMax is capped at Integer.MAX_VALUE.
   */
  public static long getTrafficMax() {
      return store.getInt("traffic_max");
  }


  /**
   * Only a getter is here. The value comes from whatever else writes "month".
   */
  public static int getMonth() {
      return store.getInt("month");
  }

  public static void setLastDataTotal(long total) {
      // Counters are stored as longs, so byte totals above the int range keep their full value.
      store.putLong("last_data_total", total);
  }

  public static long getLastDataTotal() {
      return store.getLong("last_data_total");
  }

  public static void setDeviceMobileData(long mData) {
      store.putLong("device_mobile_data",
              mData);
  }

  public static long getDeviceMobileData() {
      return store.getLong("device_mobile_data");
  }

  public static void setDeviceWifiData(long wData) {
      store.putLong("device_wifi_data",
              wData);
  }

  public static long getDeviceWifiData() {
      return store.getLong("device_wifi_data");
  }

  public static void setLastNetType(int type) {
      store.putInt("last_net_type", type);
  }

  public static int getLastNetType() {
      return store.getInt("last_net_type");
  }


  public static void setCacheDate(String date) {
      store.putString("cache_date", date);
  }

  public static String getCacheDate() {
      return store.getString("cache_date");
  }
}
