/*
 * Returns the SSID of the current Wi-Fi connection with its surrounding quotes removed, reading it
 * from a source chosen by Android version. On API 28 and above it prefers the matching saved
 * network configuration, on API 26 and 27 it uses the Wi-Fi NetworkInfo extra info, and below that
 * it reads WifiInfo. The result can be null or empty when no source yields an SSID.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public final class WifiUtil {

    public static String getWifiSsid(Context context) {
        String ssid = null;
        // On API 28 and above, the SSID is taken from the configured network whose networkId
        // matches the current connection. If none matches, the connection's own SSID is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // networkId links the live connection to a saved configuration; it is -1 when not
            // connected, which matches no configuration.
            int currentNetworkId = wifiInfo.getNetworkId();
            List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
            if (configured != null) {
                for (WifiConfiguration configuration : configured) {
                    if (configuration.networkId == currentNetworkId) {
                        ssid = configuration.SSID;
                        break;
                    }
                }
            }
            if (ssid == null) {
                ssid = wifiInfo.getSSID();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // On API 26 and 27 the Wi-Fi network's extra info holds the SSID, normally quoted like
            // the other sources.
            ssid = networkInfo.getExtraInfo();
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }
        // strip the surrounding quotes Android adds to SSIDs
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.startsWith("\"")) {
                // Example: an SSID read as quote, Office, quote (8 characters) loses its first
                // character here and its last below, leaving Office (6 characters).
                ssid = ssid.substring(1, ssid.length());
            }
            // Each end is checked on its own, so a value with a quote at only one end is still
            // trimmed at that end.
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }
        return ssid;
    }

}
