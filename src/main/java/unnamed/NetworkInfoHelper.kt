/*
 * Reads device and network facts for reports: the debuggable flag, the first local IPv4 address
 * and a coarse connection type. ipAddress caches the address. It looks the address up
 * synchronously when the cache is empty and refreshes it on an IO thread once the cached value is
 * older than a minute.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import kotlin.jvm.JvmStatic

object NetworkInfoHelper {
    /**
     * Last address found, shared between the ipAddress getter and its background refresh.
     */
    private var cachedIp: String? = null
    private var lastIpCheckTime = 0L

    /**
     * A null context gives flags of 0 and so false, as does any exception.
     */
    @JvmStatic
    fun isDebuggable(context: Context?) = try {
        ((context?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    } catch (t: Exception) {
        false
    }

    /**
     * 获取本机IP
     */
    val localIpAddress: String?
        get() {
            // Returns the first non-loopback IPv4 address in interface enumeration order; if there
            // is no match or a SocketException is thrown, the result is null.
            try {
                val en: Enumeration<*> = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement() as NetworkInterface
                    val enumIpAddr: Enumeration<*> = intf.getInetAddresses()
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement() as InetAddress
                        if (!inetAddress.isLoopbackAddress() && inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } catch (ex: SocketException) {
                return null
            }
            return null
        }

    /**
     * 获取ip地址
     */
    val ipAddress: String?
        get() {
            // A null or empty cache is filled on the caller's thread. A cached value older than
            // 60,000 ms is returned as is while a refresh is queued on the IO pool.
            if (TextUtils.isEmpty(cachedIp)) {
                lastIpCheckTime = System.currentTimeMillis()
                cachedIp = localIpAddress
            } else if (System.currentTimeMillis() - lastIpCheckTime > 1000 * 60) {
                // Resetting the timestamp before the refresh runs means a call at 62,000 ms, after
                // one at 61,000 ms that queued a refresh, queues no second one.
                lastIpCheckTime = System.currentTimeMillis()
                MainThreadScheduler.postToIoThread({ cachedIp = localIpAddress })
            }
            return cachedIp
        }

    /**
     * 获取当前网络类型
     *
     * @return  NetType [ wifi, 2G, 3G, 4G, none ]
     */
    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context?): String {
        var netType = "NONE"
        try {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkInfo = connectivityManager?.activeNetworkInfo
            var nType = -1
            // A connected Wi-Fi network returns WiFi at once; a disconnected or missing network
            // keeps nType at -1, which falls through to NONE.
            if (networkInfo?.isConnected == true) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    return "WiFi"
                }
                nType = networkInfo.subtype
            }
            // Mobile subtypes map to 2G, 3G or 4G; any other subtype, and any exception thrown
            // above, leaves the result as NONE.
            netType = when (nType) {
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_IDEN ->
                    "2G"
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_HSUPA ->
                    "3G"
                TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                else -> "NONE"
            }
        } catch (t: Exception) {
        }
        return netType
    }
}
