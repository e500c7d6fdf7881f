/*
 * Stores the push (HPNS) token, status, server and port settings through the inherited store. Each
 * server or port setter first copies the current value into a matching "last_" key, so exactly one
 * previous value is kept next to the current one.
 */
package unnamed;

public final class HpnsPrefs extends ConfigBase {
  public static String getHpnsToken() {
      return store.getString("hpns_token_key");
  }

  public static void setHpnsUploadedToken(String uploadedToken) {
      store.putString("hpns_uploaded_token_key", uploadedToken);
  }

  public static void setHpnsStatus(int status) {
      store.putInt("hpns_status_key", status);
  }

  public static void setHpnsServer(String server) {
      // The old value is read before the overwrite. Swapping these two writes would copy the new
      // server into "last_hpns_server".
      String hpnsServerOld = store.getString("hpns_server");
      store.putString("last_hpns_server", hpnsServerOld);
      store.putString("hpns_server", server);
  }

  public static String getHpnsServer() {
      return store.getString("hpns_server");
  }

  public static void setHpnsPort(int port) {
      // For example, setting 443 and then 8443 leaves last_hpns_port = 443 and hpns_port = 8443.
      // Setting 8443 again makes both keys 8443. The other port setters below work the same way.
      int hpnsPortOld = store.getInt("hpns_port");
      store.putInt("last_hpns_port", hpnsPortOld);
      store.putInt("hpns_port", port);
  }

  public static void setHpnsPortNumber(int portNumber) {
      int hpnsPortNumberOld = store.getInt("hpns_port_number");
      store.putInt("last_hpns_port_number", hpnsPortNumberOld);
      store.putInt("hpns_port_number", portNumber);
  }

  public static void setHpnsTcpPort(int tcpPort) {
      int hpnsTcpPortOld = store.getInt("hpns_tcp_port");
      store.putInt("last_hpns_tcp_port", hpnsTcpPortOld);
      store.putInt("hpns_tcp_port", tcpPort);
  }
}
