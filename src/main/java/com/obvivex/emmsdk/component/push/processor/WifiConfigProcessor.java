/*
 * Applies a pushed list of Wi-Fi networks. parseWifiList turns the JSON array into Wifi objects,
 * and handlePush replaces the history for the push's flow number and adds the networks. When
 * saving succeeds it makes sure Wi-Fi is on. If Wi-Fi was already on and the last network is set
 * to auto-join, it waits five seconds and reports success only when the device is connected to
 * that SSID. Parsing also stores allowWifiHotspot in preferences as a side effect.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig.Wifi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.DeviceUtil2;
import unnamed.PushPolicyUtil;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class WifiConfigProcessor extends BasePushProcessor {

    public WifiConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel model) {
        Logger8.i(logTag, "  下发WiFi配置cmd=21");
        ArrayList<Wifi> wifiList = parseWifiList(model.getWifiCnt());
        Logger8.i(logTag, "wifiList=" + wifiList);
        // A null list (empty or malformed content) or an empty array leaves resultCode as it
        // stood.
        if (wifiList != null && wifiList.size() > 0) {
            PolicyUtil.deleteWifiHistory(context, model.getFlownum());
            boolean addwifiRet = PushPolicyUtil.addWifiConfigs(context, model.getFlownum(), wifiList);
            // resultCode follows whether addWifiConfigs succeeded.
            resultCode = addwifiRet ? 1 : 0;
            Logger8.i(logTag, "=====addWifi over result=======" + resultCode);
            if (resultCode == 1) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                boolean isWifiEnabled = wifiManager.isWifiEnabled();
                // When Wi-Fi was off and turning it on succeeds, the method returns 1 without the
                // connection check below.
                if (!isWifiEnabled) {
                    isWifiEnabled = wifiManager.setWifiEnabled(true);
                    if (!isWifiEnabled) {
                        Logger8.i(logTag, "wifi无法打开，操作失败");
                        return 0;
                    }
                } else {
                    try {
                        //延时5秒
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Logger8.e(logTag, "exception:" + e);
                    }
                    // 自动加入wifi才进行连接判断
                    Wifi wifi = wifiList.get(wifiList.size() - 1);
                    if (wifi.auto == 1) {
                        String currentWifiName = DeviceUtil2.getCurrentWifiName(context);
                        if (!TextUtils.isEmpty(currentWifiName)) {
                            Logger8.i(logTag,
                                    "=====cur wifi ssid=======" + currentWifiName
                                            + "    config wifi ssid: " + wifi.SSID
                                            + "   RESULT:" +
                                            (currentWifiName.equalsIgnoreCase(wifi.SSID) ? 1 : 0));
                            // Compared ignoring case. Example: a current "Office" against a
                            // configured "office" returns 1, while an empty current name or a
                            // different SSID returns 0.
                            if (currentWifiName.equalsIgnoreCase(wifi.SSID)) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                }
            }
        }
        return resultCode;
    }

    private ArrayList<Wifi> parseWifiList(String wifiCnt) {
        // Returns null for empty input or on JSONException, so one malformed entry discards the
        // whole list.
        ArrayList<Wifi> wifiInfos = null;
        if (!TextUtils.isEmpty(wifiCnt)) {
            try {
                ArrayList<Wifi> parsedInfos = new ArrayList<Wifi>();
                JSONArray jsonArray = new JSONArray(wifiCnt);
                // Wifi is an inner class, so one DeviceConfig instance serves as the enclosing
                // object for every entry.
                DeviceConfig config = new DeviceConfig();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Wifi wifi = config.new Wifi();
                    if (!json.isNull("SSID")) {
                        wifi.SSID = json.getString("SSID");
                    }
                    if (!json.isNull("encryptionType")) {
                        wifi.type = json.getString("encryptionType");
                    }
                    if (!json.isNull("autoJoin")) {
                        // autoJoin and hiddenNetwork are read as text and converted. Non-numeric
                        // text throws NumberFormatException, which the JSONException catch does
                        // not handle. Absent fields keep Wifi's defaults.
                        wifi.auto = Integer.parseInt(json.getString("autoJoin"));
                    }
                    if (!json.isNull("hiddenNetwork")) {
                        wifi.hide = Integer.parseInt(json.getString("hiddenNetwork"));
                    }
                    if (!json.isNull("password")) {
                        wifi.pass = json.getString("password");
                    }
                    if (!json.isNull("eap")) {
                        wifi.eap = json.getString("eap");
                    }
                    if (!json.isNull("phase2")) {
                        wifi.phase2 = json.getString("phase2");
                    }
                    if (!json.isNull("ident")) {
                        wifi.ident = json.getString("ident");
                    }
                    if (!json.isNull("anonIdent")) {
                        wifi.anonIdent = json.getString("anonIdent");
                    }
                    if (!json.isNull("caCertId")) {
                        wifi.caCertId = json.getString("caCertId");
                    }
                    if (!json.isNull("clientCertId")) {
                        wifi.clientCertId = json.getString("clientCertId");
                    }
                    if (!json.isNull("wifiHotspotMacUrl")) {
                        // The JSON key wifiHotspotMacUrl fills the macAddress field.
                        wifi.macAddress = json.getString("wifiHotspotMacUrl");
                    }
                    if (!json.isNull("allowWifiHotspot")) {
                        wifi.allowWifiHotspot = json.getString("allowWifiHotspot");
                        // Written as soon as an entry is parsed, so it persists even if a later
                        // entry fails. With several entries, the last non-empty value wins.
                        if (!TextUtils.isEmpty(wifi.allowWifiHotspot)) {
                            AppPrefs.setAllowWifiHotspot(wifi.allowWifiHotspot);
                        }
                    }
                    parsedInfos.add(wifi);
                }
                wifiInfos = parsedInfos;
            } catch (JSONException e) {
                Logger8.e(logTag, "exception:" + e);
            }
        }
        return wifiInfos;
    }
}
