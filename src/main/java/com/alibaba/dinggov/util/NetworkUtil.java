/*
 * Reads a non-loopback IP address from the network interfaces and checks whether
 * ConnectivityManager reports an active network that is connected.
 */
package com.alibaba.dinggov.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import unnamed.LogUtil;

public class NetworkUtil {

    public static String getIpAddress() {
        String ip = "0.0.0.0";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAdd = networkInterface.getInetAddresses(); enumIpAdd
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAdd.nextElement();
                    Boolean isIpAddress = (inetAddress instanceof Inet4Address) || (inetAddress instanceof Inet6Address);

                    if (!inetAddress.isLoopbackAddress() && isIpAddress) {
                        String iAddress = inetAddress.getHostAddress();
                        ip = iAddress;
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.logException("HOME", "NetworkUtil", "getIpAddress: ", e);
        }
        return ip;
    }

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO,
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, which makes this false; otherwise
     * the result is NetworkInfo.isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetInfo = getActiveNetworkInfo(context);
        return activeNetInfo != null && activeNetInfo.isConnected(); // 网络连接
    }
}
