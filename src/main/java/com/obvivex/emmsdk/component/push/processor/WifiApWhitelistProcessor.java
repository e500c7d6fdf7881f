/*
 * Stores a pushed Wi-Fi hotspot whitelist. The config is parsed as a JSON array of SSID strings
 * only to check that it is non-empty; then the raw config text replaces the history record for the
 * push's flow number, and the hotspot is prepared. handlePush returns 1 whether or not anything
 * was stored.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.HotspotUtil;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class WifiApWhitelistProcessor extends BasePushProcessor {

    public WifiApWhitelistProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel model) {
        String wifiApConfig = model.getWifiApWhitelistConfig();
        Logger8.i("WifiApWhitelistProcessor", "下发WIFI热点白名单策略====" + wifiApConfig);
        List<String> wifiApList = parseWhitelist(wifiApConfig);
        if (wifiApList.size() > 0) {
            PolicyUtil.deleteWifiApWhitelistConfigHistory(context, model.getFlownum());
            PolicyUtil.addWifiApWhitelistConfigHistory(context, model.getFlownum(), model.getName(), wifiApConfig);
            HotspotUtil.prepareHotspot();
        }
        return 1;
    }

    private static List<String> parseWifiApInfoNew(String wifiApConfig) {
        List<String> wifiApList = new ArrayList<>();
        try {
            // A parse error keeps the entries read before it, so a config that is not a JSON array
            // yields an empty list and nothing is stored.
            JSONArray jsonArray = new JSONArray(wifiApConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                String ssid = jsonArray.getString(i);
                wifiApList.add(ssid);
            }

        } catch (JSONException e) {
            Logger8.e("WifiApWhitelistProcessor", "parse wifi ap config info error:" + e);
        }
        return wifiApList;
    }

    private static List<String> parseWhitelist(String wifiApConfig) {
        List<String> wifiApList = new ArrayList<>();
        // A null or empty config gives an empty list, never null, so handlePush can call size
        // directly.
        if (!TextUtils.isEmpty(wifiApConfig)) {
            wifiApList = parseWifiApInfoNew(wifiApConfig);
        }
        return wifiApList;
    }
}
