/*
 * Stores server connection settings (proxy IP, host and tenant ids, server IP, IDS address, app
 * key and secret) in the inherited store. The server IP is also cached in a static field.
 */
package unnamed;

public final class ServerPrefs extends ConfigBase {
  private static String serverIpCache;

  public static void setProxyIp(String proxyIp) {
      store.putString("proxy_IP", proxyIp);
  }

  public static String getProxyIp() {
      return store.getString("proxy_IP");
  }

  public static void setHostId(String hostId) {
      store.putString("hostId", hostId);
  }

  public static String getHostId() {
      return store.getString("hostId");
  }

  /**
   * The parameter is named hostId, but the value is written under "TenantID" and read back by
   * getTenantId.
   */
  public static void setTenantId(String hostId) {
      store.putString("TenantID", hostId);
  }

  public static String getTenantId() {
      return store.getString("TenantID");
  }

  public static void setServerIp(String address) {
      serverIpCache = address;
      store.putString("server_ip", address);
  }

  public static String getServerIp() {
      // Only a non-null value stays cached. If the store returns null, the cache stays null and
      // the next call reads the store again.
      if (serverIpCache != null) {
          return serverIpCache;
      } else {
          serverIpCache = store.getString("server_ip");
          return serverIpCache;
      }
  }

  public static String getIdsServerAddress() {
      return store.getString("idsServerAddress");
  }

  public static String getAppKey() {
      return store.getString("app_key");
  }

  public static String getAppSecret() {
      return store.getString("app_secret");
  }

}
