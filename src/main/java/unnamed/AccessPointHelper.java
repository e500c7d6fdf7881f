/*
 * Gathers details about the device's active network link: a local IPv4 address, the interface it
 * sits on, that interface's MTU and, through DnsServerResolver, the first IPv4 DNS server.
 * getActiveAccessPoint is the entry point and picks a path by connection type: the WifiManager
 * address for type 2, or a scan of the system interfaces for types 3 to 5. Both paths build their
 * result through buildAccessPoint and fill hostAddress afterwards. When no address is found, the
 * shared AccessPoint.EMPTY is returned, so callers must copy it before writing to it, as
 * getActiveAccessPoint does.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.elrifen.nexus.engine.net.AccessPoint;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Enumeration;

public class AccessPointHelper {
   private static final String TAG = "a";

   /**
    * Returns the smallest MTU among non-virtual interfaces, for example 1430 when wlan0 reports
    * 1500 and a mobile interface reports 1430. If no interface qualifies, or enumeration fails
    * before one is read, the MAX_VALUE sentinel is left untouched and 0 is returned.
    */
   public static int getMinimumMtu() {
      int mtu = Integer.MAX_VALUE;
      try {
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
         while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            if (!networkInterface.isVirtual())
               mtu = Math.min(mtu, networkInterface.getMTU());
         }
      } catch (SocketException e) {
         Logger9.logError(TAG, "Unable to get host address.", e);
      }
      return mtu == Integer.MAX_VALUE ? 0 : mtu;
   }

   /**
    * Runs in two passes. The first pass, on Lollipop and later, records the interface name of a
    * connected mobile network; if several match, the last one wins. The second pass returns the
    * first non-loopback, colon-free (IPv4-style) address on an interface that is up and not
    * virtual. When a mobile interface name was found, only that interface is accepted. Below
    * Lollipop, or when no mobile network is connected, any qualifying interface is accepted.
    */
   private static AccessPoint findLinkAccessPoint(Context ctx) {
      String linkInterfaceName = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (connectivityManager != null) {
            for (Network network : connectivityManager.getAllNetworks()) {
               NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
               if (networkInfo != null && networkInfo.isConnected()) {
                  int type = networkInfo.getType(); // deprecated
                  if (type == ConnectivityManager.TYPE_MOBILE) {
                     LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                     if (linkProperties != null) {
                       linkInterfaceName = linkProperties.getInterfaceName();
                        Logger9.logVerbose(TAG, "linkInterfaceName : " + linkInterfaceName, new Object[0]);
                     }
                  }
               }
            }
         }
      }
      try {
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
         while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
               InetAddress address = addresses.nextElement();
               if (!address.isLoopbackAddress()) {
                  String hostAddress = address.getHostAddress();
                  if (isUsableInterface(networkInterface)) {
                     if (!hostAddress.contains(":")) {
                       // only the mobile link's interface, when one was found
                       if (linkInterfaceName == null || linkInterfaceName.equals(networkInterface.getName())) {
                         AccessPoint accessPoint = buildAccessPoint(networkInterface);
                         accessPoint.hostAddress = hostAddress;
                         return accessPoint;
                       }
                     }
                  }
               }
            }
         }
      } catch (SocketException e) {
         Logger9.logError(TAG, "Unable to get host address.", e);
      }

      return AccessPoint.EMPTY;
   }

   /**
    * Returns AccessPoint.EMPTY itself only for unsupported types. Both supported branches always
    * return a fresh object carrying a DNS address, which may be null if no IPv4 DNS server is
    * found.
    */
   public static AccessPoint getActiveAccessPoint(Context ctx, int connectionType) {
      Logger9.logVerbose(TAG, "getActiveAccessPoint for connectionType: %d", connectionType);
      AccessPoint accessPoint;
      switch (connectionType) {
         case 2:
            accessPoint = getWifiAccessPoint(ctx);
            // EMPTY is shared: the DNS server goes into a new object instead.
            if (accessPoint == AccessPoint.EMPTY)
               accessPoint = new AccessPoint();
            accessPoint.dnsAddress = DnsServerResolver.getFirstIpv4DnsServer(ctx);
            Logger9.logWarning(TAG, "CONNECTION_WIFI getActiveAccessPoint: %s", accessPoint.dnsAddress);
            break;

         case 3:
         case 4:
         case 5:
            // Types 3, 4 and 5 share the interface scan, so they differ only in the type that was
            // logged.
            accessPoint = findLinkAccessPoint(ctx);
            if (accessPoint == AccessPoint.EMPTY)
               accessPoint = new AccessPoint();
            accessPoint.dnsAddress = DnsServerResolver.getFirstIpv4DnsServer(ctx);
            Logger9.logWarning(TAG, "CONNECTION_4G getActiveAccessPoint: %s", accessPoint.dnsAddress);
            break;

         default:
            Logger9.logWarning(TAG, "unsupported connectionType: %d", connectionType);
            accessPoint = AccessPoint.EMPTY;
      }
      return accessPoint;
   }

   /**
    * Declares SocketException because isUp can throw it; callers catch it around their whole
    * enumeration loop.
    */
   private static boolean isUsableInterface(NetworkInterface networkInterface) throws SocketException {
      return !networkInterface.isVirtual() && networkInterface.isUp();
   }

   /**
    * WifiManager reports the IPv4 address as an int in little-endian byte order. On little-endian
    * hardware it is reversed so the first octet becomes the high byte.
    */
   private static AccessPoint getWifiAccessPoint(Context ctx) {
      int ip = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();

      if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
         ip = Integer.reverseBytes(ip);
      }

      byte[] byteAddress = BigInteger.valueOf(ip).toByteArray();
      AccessPoint accessPoint;
      try {
         InetAddress address = InetAddress.getByAddress(byteAddress);
         NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
         accessPoint = buildAccessPoint(networkInterface);

         accessPoint.hostAddress = address.getHostAddress();
      } catch (SocketException | UnknownHostException e) {
         Logger9.logError(TAG, "Unable to get host address.");
         accessPoint = AccessPoint.EMPTY;
      }
      return accessPoint;
   }

   /**
    * Returns a new object with the interface's name, display name and MTU. hostAddress is left for
    * the caller to fill. If the MTU read fails, hostMTU keeps whatever value AccessPoint gives it
    * by default.
    */
   private static AccessPoint buildAccessPoint(NetworkInterface networkInterface) {
      AccessPoint accessPoint = new AccessPoint();
      accessPoint.name = networkInterface.getName();
      accessPoint.displayName = networkInterface.getDisplayName();
      try {
         accessPoint.hostMTU = networkInterface.getMTU();
      } catch (SocketException e) {
         Logger9.logError(TAG, "unable to get MTU for " + accessPoint.name);
      }
      return accessPoint;
   }
}
