/*
 * Get and set pairs over the inherited store for location data: GPS command, map view type, last
 * coordinates and address, location and fence intervals. Several values here have only a getter.
 */
package unnamed;

public final class LocationPrefs extends ConfigBase {

  public static void setGpsCmd(int gps) {
      store.putInt("gps_cmd", gps);
  }

  public static int getGpsCmd() {
      return store.getInt("gps_cmd");
  }

  public static void setMapViewType(int viewType) {
      store.putInt("map_view_type_key", viewType);
  }

  public static int getMapViewType() {
      return store.getInt("map_view_type_key");
  }

  /**
   * Coordinates are stored and returned as strings, so any numeric parsing is left to the caller.
   */
  public static String getLongitude() {
      return store.getString("longitude_key");
  }

  public static String getLatitude() {
      return store.getString("latitude_key");
  }


  /**
   * Read as a string. LocateIntervalHelper turns it into an int and uses 30 if it is empty or not
   * a whole number.
   */
  public static String getLocationTimeInterval() {
      return store.getString("location_time_interval");
  }

  public static String getLocationTime() {
      return store.getString("location_time");
  }

  public static void setFenceInterval(int rectime) {
      store.putInt("fence_interval", rectime);
  }

  public static int getFenceInterval() {
      return store.getInt("fence_interval");
  }

  public static void setFenceTimeInterval(String fencetimeInterval) {
      store.putString("fence_time_interval", fencetimeInterval);
  }

  public static String getFenceTimeInterval() {
      return store.getString("fence_time_interval");
  }

  public static String getLocationLastAddr() {
      return store.getString("location_last_addr");
  }

  /**
   * Stored as a long, unlike location_time, which is a string.
   */
  public static long getLocationLastTime() {
      return store.getLong("location_last_time");
  }
}
