/*
 * Finds the device's DNS servers by trying three sources in order, moving on only when the
 * previous one gives no result. The sources are ConnectivityManager link properties, the net.dns1
 * to net.dns4 system properties read through reflection (below Android O only), and the output of
 * the getprop command. getDnsServers returns the first non-empty array, or null when all three
 * fail. getFirstIpv4DnsServer picks the first IPv4 entry from it. Each source signals "nothing
 * found" with null rather than an empty array.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides DNS server lookup helpers.
 */
public class DnsServerResolver {
   private static final String TAG = "b";

   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   private static String[] getDnsFromConnectivityManager(Context context) {
      String[] dnsServers = null;
      List<String> defaultServers = new ArrayList<>();
      List<String> nonDefaultServers = new ArrayList<>();

      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
         for (Network network : connectivityManager.getAllNetworks()) {
            int type;
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isConnected() && ((type = networkInfo.getType()) == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI)) { // 0: mobile; 1: wifi
               LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
               List<InetAddress> dnsList = linkProperties.getDnsServers();
               if (hasDefaultRoute(linkProperties)) {
                  for (InetAddress address : dnsList) {
                     String dnsServer = address.getHostAddress();
                     Logger9.logDebug(TAG, "getServersMethodConnectivityManager, Has default route, DNS server:" + dnsServer);
                     defaultServers.add(dnsServer);
                  }
               } else {
                  for (InetAddress address : dnsList) {
                     String dnsServer = address.getHostAddress();
                     Logger9.logDebug(TAG, "getServersMethodConnectivityManager, No default route, DNS server:" + dnsServer);
                     nonDefaultServers.add(dnsServer);
                  }
               }
            }
         }
      }
      // Fallback step: the non-default servers count only when no network with a default route
      // gave any.
      if (defaultServers.isEmpty()) {
         defaultServers.addAll(nonDefaultServers);
      }
      if (defaultServers.size() > 0) {
         dnsServers = defaultServers.toArray(new String[0]);
      }
      return dnsServers;
   }

   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   private static boolean hasDefaultRoute(LinkProperties linkProperties) {
      for (RouteInfo routeInfo : linkProperties.getRoutes()) {
         if (routeInfo.isDefaultRoute()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Reads net.dns1 to net.dns4 through the hidden SystemProperties API, below Android O only.
    */
   private static String[] getDnsFromSystemProperties() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // O
         return null;
      }

      List<String> dnsServers = new ArrayList<>();
      try {
         Class<?> systemProperties = Class.forName("android.os.SystemProperties");
         Method getMethod = systemProperties.getMethod("get", String.class);

         String[] nameArray = {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
         for (String name : nameArray) {
            String value = (String) getMethod.invoke(null, name);
            // Only IP literals are accepted. The first pattern matches dotted forms such as
            // 8.8.4.4. The second matches lowercase hex-and-colon forms such as fe80::1, though
            // not ones starting with a colon such as ::1. Repeated values are skipped.
            if (value != null &&
                (value.matches("^\\d+(\\.\\d+){3}$") || value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$")) &&
                !dnsServers.contains(value)) {
               Logger9.logDebug(TAG, "getServersMethodSystemProperties, DNS server:" + value);
               dnsServers.add(value);
            }
         }

         if (dnsServers.size() > 0) {
            return dnsServers.toArray(new String[0]);
         }
      } catch (Exception e) {
         Logger9.logWarning(TAG, "getServersMethodSystemProperties failed,", e);
      }

      return null;
   }

   /**
    * Runs getprop and parses its output. Returns null when the command fails or yields no DNS
    * property. The reader is closed and the process destroyed in every case.
    */
   private static String[] getDnsFromGetprop() {
      Process process = null;
      LineNumberReader bufferedReader = null;
      try {
         process = Runtime.getRuntime().exec("getprop");
         InputStream inputStream = process.getInputStream();
         bufferedReader = new LineNumberReader(new InputStreamReader(inputStream));
         Set<String> dnsServers = parseDnsFromProps(bufferedReader);
         if (dnsServers.size() > 0) {
            return dnsServers.toArray(new String[0]);
         }
      } catch (Exception e) {
         Logger9.logWarning(TAG, "getServersMethodExec failed,", e);
      } finally {
         if (bufferedReader != null) {
            try {
               bufferedReader.close();
            } catch (IOException ignored) {
            }
         }
         if (process != null) {
            process.destroy();
         }
      }
      return null;
   }

   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public static String getFirstIpv4DnsServer(Context ctx) {
      String[] dnsServers = getDnsServers(ctx);
      if (dnsServers == null) {
         return null;
      }
      for (String dnsServer : dnsServers) {
         try {
            InetAddress address = InetAddress.getByName(dnsServer);
            if (address instanceof Inet4Address) {
               return dnsServer;
            }
         } catch (UnknownHostException e) {
            e.printStackTrace();
         }
      }
      return null;
   }

   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public static String[] getDnsServers(Context context) {
      String[] dnsServers;

      dnsServers = getDnsFromConnectivityManager(context);
      if (dnsServers == null || dnsServers.length <= 0) {
         dnsServers = getDnsFromSystemProperties();
         if (dnsServers == null || dnsServers.length <= 0) {
            dnsServers = getDnsFromGetprop();
            if (dnsServers == null || dnsServers.length <= 0) {
               dnsServers = null;
            }
         }
      }

      return dnsServers;
   }

   /**
    * Parses "getprop" output lines of the form [name]: [value] and keeps the
    * resolved addresses of properties ending in .dns or .dns1 to .dns4.
    */
   private static Set<String> parseDnsFromProps(BufferedReader bufferedReader) throws IOException {
      Set<String> dnsServers = new HashSet<>();

      String line;
      while ((line = bufferedReader.readLine()) != null) {
         int split = line.indexOf("]: [");
         if (split == -1) {
            continue;
         }

         String property = line.substring(1, split);
         split += 4;
         int valueLength = line.length() - 1;
         // Skips lines too short to hold a value after the separator, where substring would
         // otherwise throw.
         if (valueLength < split) {
            continue;
         }

         String value = line.substring(split, valueLength);
         if (value.isEmpty()) {
            continue;
         }

         if (property.endsWith(".dns") || property.endsWith(".dns1") ||
             property.endsWith(".dns2") ||
             property.endsWith(".dns3") ||
             property.endsWith(".dns4")) {
            // Passes each matching value through InetAddress.getByName and stores its host-address
            // form. Because the set is a HashSet, a server listed under several properties is kept
            // once and order is lost.
            InetAddress ipAddr = InetAddress.getByName(value);
            if (ipAddr == null) {
               continue;
            }

            String dnsServer = ipAddr.getHostAddress();
            if (dnsServer == null || dnsServer.length() == 0) {
               continue;
            }

            Logger9.logDebug(TAG, "methodExecParseProps, DNS server:" + dnsServer);
            dnsServers.add(dnsServer);
         }
      }
      return dnsServers;
   }
}
