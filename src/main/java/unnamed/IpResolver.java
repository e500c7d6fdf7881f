/*
 * Turns configured host names into IP address strings through blocking DNS lookups.
 * getPnServerIpList gathers up to three names, two from the app's manifest meta-data and one from
 * HpnsPrefs, resolves each through getIpByDomain and keeps the distinct non-empty results in that
 * order. getProxyIp resolves the address from ALLOWarpper the same way. Failures are logged and
 * end in empty results rather than exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找ip
 */
public class IpResolver {

    private static final String TAG = IpResolver.class.getSimpleName();
    /**
     * Gets pn server ip list.
     *
     * @param context the context
     *
     * @return the pn server ip list
     */
    public static List<String> getPnServerIpList(Context context) {
        // The list is returned even after an exception, holding whatever addresses were added
        // before it.
        List<String> ipList = new ArrayList<String>();
        String configPnDns;
        String configPnServerIp;
        try {
            // 获取配置在AndroidManifest.xml里面的推送地址
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // A missing key gives null, which getIpByDomain turns into "" and the emptiness
                // check then skips.
                String dnsId = appInfo.metaData.getString("NPNS_DNS_ID");
                // 配置在<meta-data></meta-data>中，名称为NPNS_SERVERIP_ID
                String serverIpId = appInfo.metaData.getString("NPNS_SERVERIP_ID");
                configPnDns = getIpByDomain(dnsId);
                configPnServerIp = getIpByDomain(serverIpId);
                // The contains checks keep a single entry when two names resolve to the same
                // address.
                if (!TextUtils.isEmpty(configPnDns) && !ipList.contains(configPnDns))
                    ipList.add(configPnDns);
                if (!TextUtils.isEmpty(configPnServerIp) && !ipList.contains(configPnServerIp))
                    ipList.add(configPnServerIp);
                Logger8.debug(TAG, "getPnServerIpList===dns==" + dnsId + "   configPnDNS==" + configPnDns + "   serverIp==" +
                        serverIpId + "   configPnServerIp==" + configPnServerIp);
            }

            // Runs whether or not meta-data exists, so the list can hold this address alone.
            String url = HpnsPrefs.getHpnsServer();
            String hpnsIp = getIpByDomain(url);
            if (!TextUtils.isEmpty(hpnsIp) && !ipList.contains(hpnsIp)) {
                ipList.add(hpnsIp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger8.debug(TAG, "getPnServerIpList  occur exception = >" + Log.getStackTraceString(e));
        } catch (Exception e) {
            Logger8.debug(TAG, "getPnServerIpList occur exception = >" + Log.getStackTraceString(e));
        }
        return ipList;
    }

    /**
     * Gets proxy ip.
     *
     * @return the proxy ip
     */
    public static String getProxyIp() {
        String proxyAddr = "";
        String proxyIP = "";
        try {
            proxyAddr = ALLOWarpper.getProxyAddr();
            Logger8.debug(TAG, "getProxyIp===proxyAddr==" + proxyAddr + "   proxyIP==" + getIpByDomain(proxyAddr));
            proxyIP = getIpByDomain(proxyAddr);
        } catch (Exception e) {
            Logger8.debug(TAG, "getProxyIp occur exception = >" + Log.getStackTraceString(e));
        }
        // Stays "" when the proxy address is empty or cannot be resolved.
        return proxyIP;
    }

    /**
     * Resolves the host part of a name or URL to a textual address, or "" for an empty name or any
     * failure.
     */
    private static String getIpByDomain(String domain) {
        Logger8.debug(TAG, "getIpByDomain  before  domain = >" + domain);
        String ip = "";
        try {
            if (!TextUtils.isEmpty(domain)) {
                if (!domain.contains("http")) {
                    domain = "http://" + domain;
                }
                URL url = null;
                InetAddress ia = null;
                try {
                    url = new URL(domain);
                } catch (MalformedURLException e) {
                    Logger8.debug(TAG, "new url  occur exception = >" + Log.getStackTraceString(e));
                } catch (Exception e) {
                    Logger8.debug(TAG, "new url  occur exception = >" + Log.getStackTraceString(e));
                }
                // If parsing failed, url is still null here; the resulting exception reaches the
                // outer catch and the method returns "".
                String domain2 = url.getHost();

                try {
                    // Performs a blocking DNS query for names that are not literal addresses.
                    ia = InetAddress.getByName(domain2);
                } catch (UnknownHostException e) {
                    Logger8.debug(TAG, "getByName  occur exception = >" + Log.getStackTraceString(e));
                } catch (Exception e) {
                    Logger8.debug(TAG, "getByName  occur exception = >" + Log.getStackTraceString(e));
                }

                ip = ia.getHostAddress().toString();
                Logger8.debug(TAG, "getIpByDomain  after  domain = >" + ip);
            }
        } catch (Exception e) {
            Logger8.debug(TAG, "getIpByDomain  occur exception = >" + Log.getStackTraceString(e));
        }

        return ip;
    }

}
