/*
 * Decides whether the sandboxed app may use the current network and passes the verdict to native
 * code through H.JniEnableNetwork: -1 lets traffic through and 0 blocks it (hook logs intercept ==
 * 0 as the blocked case). hookNetwork checks the restriction flag. When restriction is on, hook()
 * reads a snapshot of the active connection from getCurrentNetworkType and compares it with the
 * configured network type and SSID. The verdict is cached in the static intercept field, which is
 * returned unchanged when the snapshot cannot be read. getSSID is a version-dependent fallback for
 * reading the SSID.
 */
package com.nq.sandbox.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.nq.sandboxImpl.jni.H;

import java.net.NetworkInterface;
import java.util.List;

import unnamed.NetworkConfig;
import unnamed.SandboxSdkImpl;
import unnamed.SandboxLog;

public class HookNetworkUtil {
    private static final String TAG = "HookNetworkUtil";

    /**
     * Last verdict, -1 or 0. It starts at -1, so if the first hook() call cannot read the network,
     * -1 (allow) is what gets returned.
     */
    private static int intercept = -1;

    /**
     * Snapshot of the active connection. type is 0 for no or other network, 1 for Wi-Fi and 3 for
     * mobile; ssid is stored without quotes, and mac and bssid are lowercased.
     */
    static final class NetworkType {
        int type = 0;
        String ssid;
        String bssid;
        String mac;

        @Override
        public final String toString() {
            return "NetworkType{" +
                    "type=" + type +
                    ", ssid='" + ssid + '\'' +
                    ", bssid='" + bssid + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

    /**
     * Entry point, also run on each connectivity change. When restriction is off, native is told
     * -1 but the cached intercept field is left as it was.
     */
    public static void hookNetwork() {
        boolean flag = NetworkConfig.isRestrictNetwork();
        SandboxLog.logDebug(TAG, "=====hookNetwork===restrictNetwork==" + flag);
        if (!flag) {
            H.JniEnableNetwork(-1);
        } else {
            intercept = hook();
            H.JniEnableNetwork(intercept);
            SandboxLog.logDebug(TAG, "=====hookNetwork===intercept==" + intercept);
        }
    }

    /**
     * Computes and stores the verdict. Config types 1 and 2 allow only Wi-Fi, optionally pinned to
     * one SSID; any other config value allows only mobile. Example: config 1 on Wi-Fi "Office"
     * with configured SSID "Office" gives -1, with "Guest" gives 0, and on mobile gives 0; config
     * 0 on Wi-Fi gives 0.
     */
    private static int hook() {
        NetworkType current = getCurrentNetworkType();
        // getCurrentNetworkType returns null only after an exception, and in that case the
        // previous verdict is kept.
        if (current == null) {
            return intercept;
        }
        SandboxLog.logDebug(TAG, "current network : " + current);
        int mobileIntercept = NetworkConfig.getNetworkType();
        int networkType = current.type;
        SandboxLog.logDebug(TAG, "config network type : " + mobileIntercept + "  cur network type: " + networkType);
        // networkType : 1 wifi /3 mobile
        switch (mobileIntercept) {
            case 1:
            case 2:
                if (networkType == 1) {//当前网络为wifi
                    String ssid = NetworkConfig.getSsid();
                    SandboxLog.logDebug(TAG, "==ssid==" + ssid);
                    SandboxLog.logDebug(TAG, "==macList==null");
                    // An empty configured SSID allows any Wi-Fi network; otherwise the match is
                    // exact and case-sensitive against the unquoted current SSID, so a null
                    // current SSID never matches.
                    boolean allow = true;
                    if (!TextUtils.isEmpty(ssid)) {
                        allow = TextUtils.equals(ssid, current.ssid);
                    }
                    intercept = allow ? -1 : 0;
                } else {
                    intercept = 0;
                }
                break;

            default:
                // Type 0 (no active network or an unknown type) is blocked here too.
                if (networkType != 3) {
                    intercept = 0;
                } else {
                    intercept = -1;
                }
                break;
        }
        SandboxLog.logDebug(TAG, "==intercept==" + (intercept == 0));
        return intercept;

    }

    /**
     * Returns a type-0 snapshot rather than null when there is no context, no ConnectivityManager
     * or no active network; null comes back only when an exception is thrown.
     */
    private static NetworkType getCurrentNetworkType() {
        NetworkType type = null;
        try {
            type = new NetworkType();
            Context context = SandboxSdkImpl.getContext();
            if (context == null) {
                return type;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (null == networkInfo) {
                return type;
            }
            int netWorkType = networkInfo.getType();
            if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                type.type = 1;
                // Without ACCESS_WIFI_STATE the type is already Wi-Fi but ssid, mac and bssid stay
                // null, so a configured SSID will not match.
                if (context.checkPermission("android.permission.ACCESS_WIFI_STATE",
                        Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return type;
                }
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = null;
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
                SandboxLog.logDebug(TAG, "===wifiInfo===" + wifiInfo);
                if (null != wifiInfo) {
                    String ssid = wifiInfo.getSSID();
                    SandboxLog.logDebug(TAG, "===cur ssid===" + ssid);
                    // Falls back to getSSID when WifiInfo gives no SSID.
                    if (TextUtils.isEmpty(ssid)) {
                        ssid = getSSID(context);
                    }
                    // Removes every quote character, so "\"Office\"" becomes Office.
                    if (!TextUtils.isEmpty(ssid) && ssid.contains("\"")) {
                        ssid = ssid.replaceAll("\"", "");
                    }

                    type.ssid = ssid;
                    type.mac = wifiInfo.getMacAddress();
                    type.bssid = wifiInfo.getBSSID();
                }
                try {
                    // read the MAC from the network interface when WifiInfo hides it
                    if ((TextUtils.isEmpty(type.mac) || type.mac.startsWith("02:00:00:00:00:")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // eth1 is tried first and wlan0 only when eth1 does not exist; any
                        // exception is caught below and leaves mac as WifiInfo reported it.
                        NetworkInterface nif = NetworkInterface.getByName("eth1");
                        if (nif == null) {
                            nif = NetworkInterface.getByName("wlan0");
                        }
                        if (nif != null) {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes != null) {
                                StringBuffer stringBuffer = new StringBuffer(macBytes.length);
                                // Writes each byte as two hex digits joined by colons, for example
                                // {0x0A, 0xFF} becomes "0a:ff". Masking with 0xFF stops sign
                                // extension, so byte -1 gives "ff" rather than "ffffffff".
                                for (int i = 0, length = macBytes.length; i < length; ++i) {
                                    String temp = Integer.toHexString(0xFF & macBytes[i]);
                                    if (temp.length() == 1) {
                                        stringBuffer = stringBuffer.append("0").append(temp);
                                    } else {
                                        stringBuffer = stringBuffer.append(temp);
                                    }
                                    if (i != length - 1) {
                                        stringBuffer.append(":");
                                    }
                                }
                                type.mac = String.valueOf(stringBuffer);
                            }
                        }
                    }
                } catch (Exception e) {
                    SandboxLog.logWarning(TAG, "===getByName===exception: " + e);
                }

                // Lowercases the MAC so it matches the lowercase hex built from the interface.
                if (!TextUtils.isEmpty(type.mac)) {
                    type.mac = type.mac.toLowerCase();
                }
                if (!TextUtils.isEmpty(type.bssid)) {
                    type.bssid = type.bssid.toLowerCase();
                }
            } else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                type.type = 3;
                //mobile
            }
        } catch (Exception e1) {
            // Any failure throws away the partial snapshot; hook then keeps its previous verdict.
            e1.printStackTrace();
            type = null;
        }
        return type;
    }

    /**
     * API 28 and later look up the configured network whose id matches the current connection; API
     * 26–27 read the extra info of the Wi-Fi NetworkInfo; older versions read WifiInfo directly. A
     * null manager, info or list throws here, and when this is called from getCurrentNetworkType
     * that exception is caught there.
     */
    public static String getSSID(Context context) {
        String ssid = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int netId = wifiInfo.getNetworkId();
            List<WifiConfiguration> netIdList = wifiManager.getConfiguredNetworks();
            // If no configured network matches, ssid stays null.
            for (WifiConfiguration n : netIdList) {
                if (n.networkId == netId) {
                    ssid = n.SSID;
                    break;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            ssid = networkInfo.getExtraInfo();
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }
        // Unlike the cleanup in getCurrentNetworkType, this removes only one leading and one
        // trailing quote, so "\"A\"B\"" becomes A"B.
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
        }
        SandboxLog.logDebug(TAG, "===getSSID===" + ssid);
        return ssid;
    }

}
